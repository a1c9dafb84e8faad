/*
 * Tests how CheckTimeReceiver handles a recorded play session. The poll helper writes a start time
 * and a pause time into the "GL_AYCE" preferences, broadcasts to the receiver and idles the main
 * looper, so the receiver runs before the asserts. Each test then reads the alarms recorded by
 * Robolectric's AlarmManager shadow and the pending jobs of the JobScheduler. A re-armed alarm
 * means the session is still going, and a pending GlotJobService job means a report was queued.
 * Task and process lists set on the ActivityManager shadow make the game look alive in the
 * background.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.Tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;

import com.solsatra.android.GAND.GloftAN2P.MainActivity;
import com.solsatra.android.GAND.GloftAN2P.solsatra.config.GameConfig;
import com.solsatra.android.GAND.GloftAN2P.solsatra.util.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaySessionTest {
    private Application app;
    private SharedPreferences times;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The report's extras are compared with Settings values such as the client id, so Settings
        // must be initialized before any poll.
        Settings.getInstance().init(app);
        times = app.getSharedPreferences("GL_AYCE", Context.MODE_PRIVATE);
        // Moves the clock forward so that elapsedRealtime() minus 75 s stays positive, because a
        // start time of 0 is the "no session" case.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(300));
    }

    private void poll(long startTime, long pauseTime) {
        // commit() writes synchronously, so both values are stored before the broadcast is sent.
        times.edit().putLong("START_TIME_AYCE", startTime).putLong("PAUSE_TIME_AYCE", pauseTime).commit();
        app.sendBroadcast(new Intent(app, CheckTimeReceiver.class));
        // The broadcast is delivered through the main looper, and idling it runs onReceive before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<?> alarms() {
        // Robolectric's record of every alarm set through AlarmManager; a re-armed check shows up
        // here.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private List<JobInfo> jobs() {
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }

    /**
     * One task whose base activity is MainActivity, so a check of the running tasks finds the game
     * still open.
     */
    private void setGameTaskAlive() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setTasks(Collections.singletonList(task));
    }

    @Test
    public void withNoSessionRecordedNothingHappens() {
        // Start and pause are both 0, meaning no session, so neither an alarm nor a job may
        // appear.
        poll(0, 0);
        assertTrue(alarms().isEmpty());
        assertTrue(jobs().isEmpty());
    }

    @Test
    public void whileTheGameRunsInTheBackgroundTheAlarmIsReArmedAndNothingReported() {
        setGameTaskAlive();
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo();
        game.processName = app.getPackageName();
        // A cached process with the app's own package name, added to the task above, describes a
        // game that sits in the background but has not closed.
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(game));
        long start = SystemClock.elapsedRealtime() - 10000;
        poll(start, 0);

        assertEquals(1, alarms().size());
        // The clock does not move during poll, so the alarm must be due exactly one
        // CHECK_INTERVAL_MS after the moment it was set.
        assertEquals(SystemClock.elapsedRealtime() + CheckTimeReceiver.CHECK_INTERVAL_MS,
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().getTriggerAtMs());
        assertTrue(jobs().isEmpty());
        // The start time is left unchanged, so the next check still measures from the same start.
        assertEquals(start, times.getLong("START_TIME_AYCE", 0));
    }

    @Test
    public void aCloseClearsTheTimesAndSchedulesTheReport() {
        // No task or process is set, so the game counts as closed. A 75 s session is expected to
        // be reported as 90, and in the next test 70 s as 60, which is consistent with rounding to
        // the nearest 30 s.
        poll(SystemClock.elapsedRealtime() - 75000, 0);

        assertFalse(times.contains("START_TIME_AYCE"));
        assertFalse(times.contains("PAUSE_TIME_AYCE"));
        assertTrue(alarms().isEmpty());
        // A close queues one report job and re-arms no alarm.
        assertEquals(1, jobs().size());
        JobInfo job = jobs().get(0);
        assertEquals(GlotJobService.class.getName(), job.getService().getClassName());
        assertEquals(Settings.getInstance().getClientId(), job.getExtras().getString("clientId"));
        // 12345 is the SHOP-PURCHASE-ID value that ConfigTest reads through Settings.
        assertEquals(12345L, job.getExtras().getLong("purchaseId"));
        assertEquals(GameConfig.interactionClose, job.getExtras().getInt("iType"));
        assertEquals(90, job.getExtras().getInt("playTime"));
    }

    @Test
    public void aCloseRoundsDownAtTenSecondsAndUsesTheDefaultWhenPaused() {
        poll(SystemClock.elapsedRealtime() - 70000, 0);
        // The first poll cleared the stored times, so this poll starts from a start of 0 with only
        // a pause 5 s ago, and its report is expected to carry 30.
        poll(0, SystemClock.elapsedRealtime() - 5000);

        List<JobInfo> jobs = jobs();
        assertEquals(2, jobs.size());
        // getAllPendingJobs promises no order, so the earlier job is picked by its lower id, which
        // relies on ids growing in scheduling order.
        int first = jobs.get(0).getId() < jobs.get(1).getId() ? 0 : 1;
        assertEquals(60, jobs.get(first).getExtras().getInt("playTime"));
        assertEquals(30, jobs.get(1 - first).getExtras().getInt("playTime"));
    }

    @Test
    public void withTrackingOffTheDeferredReportStartsNoWork() {
        GlotJobService jobService = Robolectric.setupService(GlotJobService.class);
        // With no config assets tracking is off, as ConfigTest shows. The job must then decline
        // the work and leave clientId unset, even when given null parameters.
        assertFalse(jobService.onStartJob(null));
        assertNull(jobService.clientId);

        Intent report = new Intent(app, GlotService.class).putExtra("clientId", "client").putExtra("playTime", 90);
        // handleIntent runs the report intent synchronously. The extras clientId "client" and
        // playTime 90 must be ignored, so both fields keep their defaults.
        GlotService service = Robolectric.buildIntentService(GlotService.class, report).create().handleIntent().get();
        assertNull(service.clientId);
        assertEquals(0, service.playTime);
    }
}
