/*
 * Polls the game's run state every CHECK_INTERVAL_MS through an alarm broadcast that re-arms
 * itself, and turns foreground and background changes into resume and pause events and the end of
 * the game task into a close event. The start and pause instants are elapsed-realtime values
 * stored under START_TIME_AYCE and PAUSE_TIME_AYCE. Each resume or pause write sets one of them
 * and zeroes the other, and their difference, rounded by roundToInterval, becomes the reported
 * time spent. Resume and pause events go straight to the shared static tracker session, while
 * close events are handed to GlotJobService or GlotService with their fields as extras.
 * reportAlphaTracking takes the place of reportTracking whenever Titan tracking is enabled.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.Tracking;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.solsatra.android.GAND.GloftAN2P.solsatra.AppLogger;
import com.solsatra.android.GAND.GloftAN2P.solsatra.analytics.EventSchema;
import com.solsatra.android.GAND.GloftAN2P.solsatra.analytics.GlotSession;
import com.solsatra.android.GAND.GloftAN2P.solsatra.ayce.core.AyceManager;
import com.solsatra.android.GAND.GloftAN2P.solsatra.config.FeatureConfig;
import com.solsatra.android.GAND.GloftAN2P.solsatra.config.GameConfig;
import com.solsatra.android.GAND.GloftAN2P.solsatra.time.Clock;
import com.solsatra.android.GAND.GloftAN2P.solsatra.util.PrefsWriter;
import com.solsatra.android.GAND.GloftAN2P.solsatra.util.Settings;

import java.util.List;
import java.util.UUID;

public class CheckTimeReceiver extends BroadcastReceiver
{
    /**
     * Serves as the interval between checks and as the rounding step of roundToInterval, and is
     * also the time spent reported when no start instant is stored.
     */
    public static final long CHECK_INTERVAL_MS = 30000; // 30s
    private static String logTag = CheckTimeReceiver.class.getSimpleName();
    private static final String trackingKey = "3282:69723:1.0.0:android:shop";
    private String subClientId = "";

    /**
     * Static, so ids keep increasing across broadcasts within one process and restart at 0 in a
     * new process.
     */
    private static int jobIdCounter = 0;

    /**
     * Values count from boot, so a stored instant is only meaningful against readings taken during
     * the same boot.
     */
    public static long getElapsedRealtime()
    {
        return SystemClock.elapsedRealtime(); // not changed with time of device
    }

    /**
     * One session shared by every call in this process and kept across broadcasts. onReceive or
     * either report method creates it, whichever runs first, so the arguments of that first
     * creation decide how it is set up.
     */
    public static GlotSession tracker = null;

    /**
     * Rounds a duration to a multiple of 30 s and rounds up only when more than 10 whole seconds
     * pass the lower multiple. For example, 45000 ms is 1 interval plus 15 s and gives 60000;
     * 38000 ms gives 30000 because 8 s does not exceed 10; 9000 ms gives 0.
     */
    private long roundToInterval(long milliseconds)
    {
        AppLogger.log(logTag, "Before round:" + milliseconds);
        long check = milliseconds / 1000 / 30;
        long timeToReport = check * 1000 * 30;
        // Only whole seconds count toward the remainder, so 40999 ms (40 s, remainder 10) still
        // rounds down to 30000.
        if(milliseconds / 1000 % 30 > 10)
            timeToReport += CHECK_INTERVAL_MS;

        AppLogger.log(logTag, "After round:" + timeToReport);
        return timeToReport;
    }

    /**
     * Sends one session event built from identifiers read from Settings. When isTrackNow is false,
     * it logs the event through the shared tracker in this process and creates the tracker if
     * needed. When isTrackNow is true, it defers the event to GlotJobService on Android 8.0 and
     * later, or to GlotService below that, and passes the values as extras.
     */
    private void reportTracking(Context context, int iType, long timeSpent, boolean isTrackNow, String valid, String active)
    {
        Clock.init(context);

        String clientId = Settings.getInstance().getClientId();
        String igpCode = Settings.getInstance().getString("GAME-IGP-CODE");
        String purchaseId = Settings.getInstance().getString("SHOP-PURCHASE-ID");
        String wrapperVersion = Settings.getInstance().getString("AYCE-WRAPPER-VERSION");
        String partnerId = Settings.getInstance().getString("PARTNER-ID");
        String wrapperConfigVersion = FeatureConfig.getConfigVersion();

        // A missing partner id, or one equal to "0", is only logged, and the event still goes out.
        if(TextUtils.isEmpty(partnerId) || partnerId.equals("0")){
            AppLogger.error(logTag, "PARTNER_ID: " + partnerId);
        }
        
        // Throws NumberFormatException when SHOP-PURCHASE-ID is null, empty or not numeric, which
        // ends the report before anything is sent; the catch in onReceive logs it.
        long lPurchaseId = Long.parseLong(purchaseId);

        // Converts to whole seconds by truncation, so 60000 ms becomes 60; the pause and close
        // paths pass values already rounded to multiples of 30000, and resume passes 0.
        int nSecond = (int)(timeSpent / 1000);

        if(!isTrackNow)
        {
            if(tracker == null)
                tracker = GlotSession.create(clientId, igpCode, "N/A", EventSchema.getEventSchema(), "mdc");
            
            // A null result from create is tolerated: the event is skipped and only a log line is
            // written.
            if(tracker != null)
            {
                AppLogger.log(logTag, "trackSession " + tracker.getSessionId() + "ClientID: " + clientId + " IGPCode: " + igpCode
                        + "PurchaseId: " + purchaseId + " Interaction: " + iType + " timeSpent: " + timeSpent);
                tracker.trackEvent(
                        GameConfig.sessionEventId,
                        wrapperConfigVersion,
                        "valid",
                        iType,
                        lPurchaseId,
                        tracker.getSessionId(),
                        "active",
                        nSecond,
                        wrapperVersion
                );
                AppLogger.log(logTag, "End trackSession");
            }
            else
                AppLogger.log(logTag, "trackSession Can not get GLOT instance");
        }
        else
        {
            AppLogger.log(logTag, "Start report tracking");
            // Android 8.0 and later restrict starting services from the background, so on those
            // versions the deferred event is queued as a job.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // init onJob
                ComponentName scheduleJob = new ComponentName(context, GlotJobService.class);
                // Each job takes the next counter value so that events queued close together do
                // not replace one another; JobScheduler replaces a pending job that reuses an id.
                JobInfo.Builder builder = new JobInfo.Builder(jobIdCounter++, scheduleJob);
                PersistableBundle pb = new PersistableBundle();
                pb.putString("clientId", clientId);
                pb.putString("igpCode", igpCode);
                pb.putInt("iType", iType);
                pb.putLong("purchaseId", lPurchaseId);
                pb.putInt("playTime", nSecond);
                pb.putString("wrapperVersion", wrapperVersion);
                pb.putString("wrapperConfigVersion",wrapperConfigVersion);
                builder.setExtras(pb);
                // The job may run no sooner than 0.5 s after scheduling and is forced to run by 1
                // s.
                builder.setMinimumLatency(500);
                builder.setOverrideDeadline(1000);
                AppLogger.log(logTag, "Scheduling job");
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                jobScheduler.schedule(builder.build());
            }
            else
            {
                // Below Android 8.0 the same values go to GlotService as intent extras, and these
                // key names must match the ones onHandleIntent reads.
                Intent intent = new Intent(context, GlotService.class);
                intent.putExtra("clientId", clientId);
                intent.putExtra("igpCode", igpCode);
                intent.putExtra("iType", iType);
                intent.putExtra("purchaseId", lPurchaseId);
                intent.putExtra("playTime", nSecond);
                intent.putExtra("wrapperVersion", wrapperVersion);
                intent.putExtra("wrapperConfigVersion",wrapperConfigVersion);
                context.startService(intent);
            }
        }
    }


    /**
     * The partner id that Titan sessions and events carry.
     */
    private static String titanPartnerId()
    {
        String partnerId = Settings.getInstance().getString("PARTNER-ID");

        // A null, empty or "0" setting falls back to "tim", so this method never returns an empty
        // partner id.
        if(TextUtils.isEmpty(partnerId) || partnerId.equals("0")){
            partnerId = "tim";
        }
        return partnerId;
    }

    /**
     * Titan counterpart of reportTracking, with the same split between sending in this process and
     * deferring. It also reads the GGI, product id, game version, operation id and user id, and
     * tags deferred events with the service "alpha-tracking". Because the method is static, the
     * caller passes in the sub client id.
     */
    private static void reportAlphaTracking(Context context, int iType, long timeSpent, boolean isTrackNow, String valid, String active, String sub_client_id)
    {
        Clock.init(context);

        String clientId = Settings.getInstance().getClientId();
        String igpCode = Settings.getInstance().getString("GAME-IGP-CODE");
        String purchaseId = Settings.getInstance().getString("SHOP-PURCHASE-ID");
        String wrapperVersion = Settings.getInstance().getString("AYCE-WRAPPER-VERSION");
        int ggi = Settings.getInstance().getInt("GAME-GGI");
        int proId = Settings.getInstance().getInt("GAME-PRODUCT-ID");
        String gameVersion = Settings.getInstance().getString("MIDlet-Version");
        String partnerId = titanPartnerId();
        String operationId = Settings.getInstance().getString("OPERATION-ID");
        String userId = Settings.getInstance().getString("USER-ID");

        // Parses the purchase id the same way as reportTracking: a non-numeric SHOP-PURCHASE-ID
        // throws before any event is sent.
        long lPurchaseId = Long.parseLong(purchaseId);
        int nSecond = (int)(timeSpent / 1000);

        if(!isTrackNow)
        {
            // Builds the same session that onReceive creates when Titan tracking is on, with
            // "alpha-tracking" as the service and the fallback-aware partner id.
            if(tracker == null)
                tracker = GlotSession.create(clientId, igpCode, "0", EventSchema.getEventSchema(), "", "alpha-tracking", partnerId);

            if(tracker != null)
            {
                AppLogger.log(logTag, "trackSession " + tracker.getSessionId() + " ClientID: " + clientId + " IGPCode: " + igpCode
                        + "PurchaseId: " + purchaseId + " Interaction: " + iType + " timeSpent: " + timeSpent + "  operationID: " + operationId + "    userID: " + userId);

                // Each call stamps the event with Clock.currentTime() and a new random UUID, and
                // passes the purchase id as the unparsed string rather than lPurchaseId.
                tracker.trackTitanEvent(10001, Clock.currentTime(), UUID.randomUUID().toString(), 10001, purchaseId, iType, tracker.getSessionId(), nSecond, "valid", "active", sub_client_id);
                AppLogger.log(logTag, "End trackSession");
            }
            else
                AppLogger.log(logTag, "trackSession Can not get GLOT instance");
        }
        else
        {
            AppLogger.log(logTag, "Start report tracking");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // init onJob
                ComponentName scheduleJob = new ComponentName(context, GlotJobService.class);
                // Uses the same per-event job id scheme as reportTracking.
                JobInfo.Builder builder = new JobInfo.Builder(jobIdCounter++, scheduleJob);
                PersistableBundle pb = new PersistableBundle();
                pb.putString("clientId", clientId);
                pb.putString("igpCode", igpCode);
                pb.putInt("iType", iType);
                pb.putLong("purchaseId", lPurchaseId);
                pb.putInt("playTime", nSecond);
                // In this path the wrapper version travels under "ayceVersion", the key that
                // GlotJobService reads when Titan tracking is on.
                pb.putString("ayceVersion", wrapperVersion);
                pb.putInt("ggi", ggi);
                pb.putInt("proId", proId);
                pb.putString("gameVersion", gameVersion);
                pb.putString("partnerID", partnerId);
                pb.putString("operationID", operationId);
                pb.putString("userID", userId);
                pb.putString("service", "alpha-tracking");
                builder.setExtras(pb);
                builder.setMinimumLatency(500);
                builder.setOverrideDeadline(1000);
                AppLogger.log(logTag, "Scheduling job");
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                jobScheduler.schedule(builder.build());
            }
            else
            {
                // The intent extras here use the same key names as the job extras above.
                Intent intent = new Intent(context, GlotService.class);
                intent.putExtra("clientId", clientId);
                intent.putExtra("igpCode", igpCode);
                intent.putExtra("iType", iType);
                intent.putExtra("purchaseId", lPurchaseId);
                intent.putExtra("playTime", nSecond);
                intent.putExtra("ayceVersion", wrapperVersion);
                intent.putExtra("ggi", ggi);
                intent.putExtra("proId", proId);
                intent.putExtra("gameVersion", gameVersion);
                intent.putExtra("partnerID", partnerId);
                intent.putExtra("operationID", operationId);
                intent.putExtra("userID", userId);
                intent.putExtra("service", "alpha-tracking");
                context.startService(intent);
            }
        }
    }

    /**
     * Returns true when any task returned by getRunningTasks has its base activity in this
     * package, compared ignoring case. onReceive uses it to tell a living game from a closed one.
     */
    public static boolean isGameTaskRunning(Context context)
    {
        boolean isRunning = false;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo amTask : runningTaskInfo)
        {
            if (context.getPackageName().compareToIgnoreCase(amTask.baseActivity.getPackageName()) == 0)
            {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    /**
     * From Lollipop on, returns true only when a running process named after the package has
     * foreground importance. On earlier versions, it returns true when the top activity of the
     * most recent task belongs to the package. In onReceive it is called only after
     * isGameTaskRunning returns true, and the result picks between resume and pause.
     */
    public static boolean isGameForeground(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : am.getRunningAppProcesses()) {
                if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    if(runningAppProcessInfo.processName.equals(context.getPackageName()))
                        return true;
                }
            }
            return false;

        } else {
            // get(0) throws on an empty task list, and the catch in onReceive absorbs that
            // exception.
            ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
            return componentInfo.getPackageName().equals(context.getPackageName());
        }
    }
    
    /**
     * Handles one check per alarm broadcast. It makes sure Settings, Clock and the session exist,
     * then, except on boot completion, compares the stored instants with the game's current state
     * and reports any transition it finds. While the game task is alive it re-arms the alarm for
     * the next check. Once the task is gone it reports the close and arms nothing, so polling
     * stops until the broadcast is sent again.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Settings is initialized here so that the reads below work even when no other component
        // has done it in this process.
        if (!Settings.getInstance().isInitialized())
            Settings.getInstance().init(context.getApplicationContext());

        Clock.init(context);

        String clientId = Settings.getInstance().getClientId();
        String igpCode = Settings.getInstance().getString("GAME-IGP-CODE");
        subClientId = Settings.getInstance().getString("SUB-CLIENT-ID");
        
        // The session is created before branching so the resume, pause and report paths find it
        // set. A Titan session carries the alpha-tracking service and partner id, as in
        // reportAlphaTracking.
        if(tracker == null && FeatureConfig.isTitanTracking())
            tracker = GlotSession.create(clientId, igpCode, "0", EventSchema.getEventSchema(), "", "alpha-tracking", titanPartnerId());
        if(tracker == null)
            tracker = GlotSession.create(clientId, igpCode, "0", EventSchema.getEventSchema(), "");

        try
        {
            // A boot broadcast does nothing beyond creating the session, so instants stored before
            // the reboot are never compared against the new boot clock on this path.
            if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
            {
                String currentPkgName = context.getPackageName();
                AppLogger.log(logTag, "onReceive: " + currentPkgName);

                SharedPreferences startAyceSharedPreferences = context.getSharedPreferences("GL_AYCE", Context.MODE_PRIVATE);
                long startTime = startAyceSharedPreferences.getLong("START_TIME_AYCE", 0);
                long pauseTime = startAyceSharedPreferences.getLong("PAUSE_TIME_AYCE", 0);

                // With neither instant stored there is no tracked play, so the check ends here
                // without re-arming the alarm.
                if(startTime == 0 && pauseTime == 0)
                    return;

                if(isGameTaskRunning(context))
                {
                    // game is in the foreground
                    if (isGameForeground(context))
                    {
                        AppLogger.log(logTag, "Package name " + currentPkgName + " is running foreground");
                        // A stored pause instant means the game has returned from the background,
                        // so the resume restarts timing from now and reports a time spent of 0.
                        if(pauseTime != 0)
                        {
                            // When tracking is disabled the pause instant stays set, so every
                            // later foreground check lands in this branch again.
                            if(FeatureConfig.hasTracking())
                            {
                                long resumeTime = getElapsedRealtime();
                                AppLogger.log(logTag, "Resumed game at time:" + resumeTime);
                                // Swapping the keys leaves only the start instant set, and the
                                // next background check measures from this resume time.
                                PrefsWriter.get()
                                        .put("START_TIME_AYCE", resumeTime)
                                        .put("PAUSE_TIME_AYCE", 0)
                                        .apply();
                                if(tracker != null)
                                {
                                    tracker.resume();
                                    if (FeatureConfig.isTitanTracking()) {
                                        reportAlphaTracking(context, GameConfig.interactionResume, 0, false, "valid", "active", subClientId);
                                    }
                                    else {
                                        reportTracking(context, GameConfig.interactionResume, 0, false, "valid", "active");
                                    }
                                }
                            }
                        }
                        else if(startTime != 0)
                        {
                            // Foreground with only a start instant set is ordinary play, and this
                            // call runs on every such check while time control is enabled.
                            AppLogger.log(logTag, "First launch");
                            if (FeatureConfig.hasTimeControl()) {
                                AyceManager.getInstance().getHelper().startFirstLaunch();
                            }
                        }
                    }
                    else
                    {
                        if(FeatureConfig.hasTracking())
                        {
                            AppLogger.log(logTag, "Package name " + currentPkgName + " is running background");
                            // Only the first background check after play records a pause. Later
                            // checks see pauseTime already set and just log, so a pause is
                            // reported once per stay in the background.
                            if(pauseTime == 0)
                            {
                                pauseTime = getElapsedRealtime();
                                AppLogger.log(logTag, "Paused game at time:" + pauseTime);
                                PrefsWriter.get()
                                        .put("PAUSE_TIME_AYCE", pauseTime)
                                        .put("START_TIME_AYCE", 0)
                                        .apply();
                                long timeSpent = 0;
                                if(startTime == 0)
                                {
                                    AppLogger.log(logTag, "START_TIME_AYCE is empty, use default time spent!");
                                    // Without a start instant the time spent defaults to one
                                    // interval, 30000 ms.
                                    timeSpent = CHECK_INTERVAL_MS;
                                }
                                else
                                {
                                    // For example, start 100000 and pause 175000 give 75000 ms.
                                    // roundToInterval turns that into 90000 (2 intervals plus 15
                                    // s), which is reported as 90 s.
                                    timeSpent = pauseTime - startTime;
                                }
                                AppLogger.log(logTag, "Time spent: " + timeSpent);
                                timeSpent = roundToInterval(timeSpent);
                                // With no session yet, the report below creates one and still
                                // records the pause.
                                if(tracker != null)
                                    tracker.pause();
                                if (FeatureConfig.isTitanTracking()) {
                                    reportAlphaTracking(context, GameConfig.interactionPause, timeSpent, false, "valid", "active", subClientId);
                                }
                                else {
                                    reportTracking(context, GameConfig.interactionPause, timeSpent, false, "valid", "active");
                                }
                            }
                            else
                            {
                                AppLogger.log(logTag, "pauseTime: " + pauseTime);
                            }
                        }
                    }


                    AppLogger.log(logTag, "Package name " + currentPkgName + " is living");

                    Intent checkIntent = new Intent(context, CheckTimeReceiver.class);
                    // Request code 1000 with FLAG_UPDATE_CURRENT yields the same PendingIntent
                    // every time, so setting the alarm replaces any pending one instead of adding
                    // a second.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1000, checkIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // ELAPSED_REALTIME_WAKEUP uses the same boot-based clock as the stored
                    // instants and wakes the device for the check 30 s from now.
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + CHECK_INTERVAL_MS, pendingIntent);
                }
                else
                {
                    // The game task is gone, so the game is treated as closed and timing runs up
                    // to now.
                    long time = getElapsedRealtime();
                    AppLogger.log(logTag, "Package name " + currentPkgName + " closed at time: " + time);
                    long timeSpent = 0;
                    if(startTime == 0)
                    {
                        AppLogger.log(logTag, "START_TIME_AYCE is empty, use default time spent!");
                        timeSpent = CHECK_INTERVAL_MS;
                    }
                    else
                    {
                        // After a pause the start instant is 0, so a close while in the background
                        // reports the default 30000 ms rather than the time spent in the
                        // background.
                        timeSpent = time - startTime;
                    }

                    AppLogger.log(logTag, "Time spent:" + timeSpent);

                    timeSpent = roundToInterval(timeSpent);

                    // Both instants are cleared through the writer before the close event is
                    // handed off.
                    PrefsWriter.get()
                            .remove(
                                    "PAUSE_TIME_AYCE",
                                    "START_TIME_AYCE"
                            );

                    // Close events pass isTrackNow as true, so they leave the process as a job or
                    // a service start instead of going through the shared session.
                    if (FeatureConfig.isTitanTracking()) {
                        reportAlphaTracking(context, GameConfig.interactionClose, timeSpent, true, "valid", "active", subClientId);
                    }
                    else {
                        reportTracking(context, GameConfig.interactionClose, timeSpent, true, "valid", "active");
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception is logged by its message only and ends this check; if it is thrown
            // before the alarm is set, this call arms no next check.
            AppLogger.log(logTag, ex.getMessage());
        }
    }


}
