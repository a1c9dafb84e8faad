/*
 * Delivers a deferred tracking event on Android versions before 8.0, where CheckTimeReceiver
 * starts this service with the event fields as intent extras. As an IntentService, it handles one
 * intent at a time on its own background thread. The extras of each intent are copied into fields
 * and handed to a GlotServiceTask thread, which the handling thread waits on for up to timeoutMs.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.Tracking;

import android.app.IntentService;
import android.content.Intent;

import com.solsatra.android.GAND.GloftAN2P.solsatra.AppLogger;
import com.solsatra.android.GAND.GloftAN2P.solsatra.config.FeatureConfig;
import com.solsatra.android.GAND.GloftAN2P.solsatra.time.Clock;
import com.solsatra.android.GAND.GloftAN2P.solsatra.util.Settings;

public class GlotService extends IntentService
{
    private static final String logTag = "AYCE_GlotService";
    private static final long timeoutMs = 60000; // 60 seconds

    long purchaseId = 0;
    int interactionType = 0;
    int playTime = 0;
    String wrapperVersion = "";
    String clientId = null;
    String igpCode = null;
    private Thread worker = null;
    private int ggi = 0;
    private int proId = 0;
    private String gameVersion = null;
    String partnerId = null;
    String operationId = null;
    String userId = null;
    String wrapperConfigVersion = null;
    String service = null;
    String subClientId = "";

    public GlotService()
    {
        // IntentService uses this name for the worker thread it creates.
        super("GlotService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        AppLogger.log(logTag, "GlotService onHandleIntent");
        // Reads the params sent by reportTracking() and starts the tracking worker
        if (!Settings.getInstance().isInitialized())
            Settings.getInstance().init(getApplicationContext());

        // With tracking disabled the intent is consumed and nothing is sent.
        if (FeatureConfig.hasTracking())
        {
            // Missing extras read as 0 for numbers and null for strings.
            purchaseId = intent.getLongExtra("purchaseId", 0);
            interactionType = intent.getIntExtra("iType", 0);
            playTime = intent.getIntExtra("playTime", 0);
            wrapperVersion = intent.getStringExtra("wrapperVersion");
            clientId = intent.getStringExtra("clientId");
            igpCode = intent.getStringExtra("igpCode");
            wrapperConfigVersion = intent.getStringExtra("wrapperConfigVersion");
            if (FeatureConfig.isTitanTracking()) {
                // The Titan-only fields are read only when Titan tracking is on; otherwise they
                // keep whatever values a previous intent set on this instance.
                ggi = intent.getIntExtra("ggi", 0);
                proId = intent.getIntExtra("proId", 0);
                gameVersion = intent.getStringExtra("gameVersion");
                partnerId = intent.getStringExtra("partnerID");
                operationId = intent.getStringExtra("operationID");
                userId = intent.getStringExtra("userID");
                service = intent.getStringExtra("service");
            }

            AppLogger.log(logTag, "total playTime received: " + playTime + "s - iType: " + interactionType + " - wrapperVersion: " + wrapperVersion);
            Clock.init(this);
            AppLogger.log(logTag, "setContext ");
            // The task receives this service, so every field above must be set before the thread
            // starts, and the next intent waits for it before overwriting them.
            worker = new Thread(new GlotServiceTask(this));
            worker.start();
            try {
                // join returns after 60 s even if the task is still running, and this intent then
                // counts as handled.
                worker.join(timeoutMs);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the IntentService thread still sees the
                // interruption.
                Thread.currentThread().interrupt();
            }
        }
    }
}
