/*
 * Runs a deferred tracking event that CheckTimeReceiver schedules as a JobScheduler job on Android
 * 8.0 and later. onStartJob copies the job extras into fields, using the Titan key set when Titan
 * tracking is enabled. It then starts a JobFinishTask thread with this service and the job
 * parameters, and reports the job as still running.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.Tracking;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.PersistableBundle;

import com.solsatra.android.GAND.GloftAN2P.solsatra.AppLogger;
import com.solsatra.android.GAND.GloftAN2P.solsatra.config.FeatureConfig;
import com.solsatra.android.GAND.GloftAN2P.solsatra.time.Clock;
import com.solsatra.android.GAND.GloftAN2P.solsatra.util.Settings;

public class GlotJobService extends JobService
{
    private static final String logTag = "AYCE_GlotJobService";
    private static final long jobTimeoutMs = 60000; // 60 seconds

    long purchaseId = 0;
    int interactionType = 0;
    int playTime = 0;
    String wrapperVersion = "";
    String clientId = null;
    String igpCode = null;
    String service = null;
    String partnerId = null;
    private String operationId = null;
    String wrapperConfigVersion = null;
    private String userId = null;
    private Thread worker = null;
    String subClientId = "";

    @Override
    public void onCreate()
    {
        super.onCreate();
        AppLogger.log(logTag, "GlotJobService created");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A plain start request is not recreated by the system if the process is later killed.
        return JobService.START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        AppLogger.log(logTag, "GlotJobService destroyed");
    }

    @Override
    public boolean onStartJob(JobParameters params)
    {
        // The job can run in a fresh process where the receiver never ran, so Settings is set up
        // here as well.
        if (!Settings.getInstance().isInitialized())
            Settings.getInstance().init(getApplicationContext());

        if (FeatureConfig.hasTracking()) {
            PersistableBundle pb = params.getExtras();
            // Missing extras read as 0 for numbers and null for strings.
            playTime = pb.getInt("playTime", 0);
            purchaseId = pb.getLong("purchaseId", 0);
            interactionType = pb.getInt("iType", 0);
            clientId = pb.getString("clientId");
            igpCode = pb.getString("igpCode");
            wrapperConfigVersion = pb.getString("wrapperConfigVersion");
            if (FeatureConfig.isTitanTracking()) {
                // Titan events carry the wrapper version under "ayceVersion", and the sub client
                // id comes from Settings rather than from the extras.
                wrapperVersion = pb.getString("ayceVersion");
                service = pb.getString("service");
                partnerId = pb.getString("partnerID");
                operationId = pb.getString("operationID");
                userId = pb.getString("userID");
                subClientId = Settings.getInstance().getString("SUB-CLIENT-ID");
            }
            else {
                wrapperVersion = pb.getString("wrapperVersion");
            }

            Clock.init(this);
            AppLogger.log(logTag, "onStartJob: total playTime received: " + playTime + "s - iType: " + interactionType + " - wrapperVersion: " + wrapperVersion);

            worker = new Thread(new JobFinishTask(this, params));
            worker.start();
            AppLogger.log(logTag, "on start job: " +params.getJobId());
            // Returning true keeps the job active after this method returns, until jobFinished is
            // called for these params.
            return true;
        }
        // With tracking off no worker runs, so the job is already finished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params)
    {
        AppLogger.log(logTag, "on stop job: " +params.getJobId());
        // Returning false asks the system not to reschedule a job that it stops.
        return false;
    }

}
