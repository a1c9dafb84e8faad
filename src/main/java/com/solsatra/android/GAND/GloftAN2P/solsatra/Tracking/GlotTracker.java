/*
 * Wraps one GlotSession and sends purchase and session events through it. The builder's values are
 * copied in the constructor; init must then run once to obtain the session before any send, flush
 * or release, since all of them use it directly. send picks Titan or regular tracking by feature
 * flag on every call. sendAndWait builds one session event from the stored order data, sends it,
 * and then keeps draining the session's queue under the Clock lock for one minute before
 * returning.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.Tracking;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.solsatra.android.GAND.GloftAN2P.solsatra.AppLogger;
import com.solsatra.android.GAND.GloftAN2P.solsatra.analytics.GlotSession;
import com.solsatra.android.GAND.GloftAN2P.solsatra.time.Clock;
import com.solsatra.android.GAND.GloftAN2P.solsatra.config.FeatureConfig;
import com.solsatra.android.GAND.GloftAN2P.solsatra.config.GameConfig;
import com.solsatra.android.GAND.GloftAN2P.solsatra.util.Settings;

import java.util.UUID;

public class GlotTracker {
    private static final String TAG = GlotTracker.class.getSimpleName();

    private final String clientId;
    private final String appKey;
    private final String version;
    private final String gameName;
    private final String userId;
    private final String serverId;
    private final String itemId;
    private final String orderId;
    private final String currency;
    private final String price;
    private final String productId;
    private final String channel;
    private final String region;
    private final int type;
    private final int timeSpent;

    private GlotSession session;
    private Handler handler;

    public GlotTracker(GlotTrackerBuilder builder) {

        clientId = builder.clientId;
        appKey = builder.appKey;
        version = builder.version;
        gameName = builder.gameName;
        userId = builder.userId;
        serverId = builder.serverId;
        itemId = builder.itemId;
        orderId = builder.orderId;
        currency = builder.currency;
        price = builder.price;
        productId = builder.productId;
        channel = builder.channel;
        region = builder.region;
        type = builder.type;
        timeSpent = builder.timeSpent;
    }


    /**
     * Synchronized so two racing calls cannot both create a session; a later call only logs a
     * warning and keeps the existing session and handler.
     */
    public synchronized void init() {
        if (this.session != null) {
            AppLogger.warn(TAG, "Already initialized");
        } else {
            this.session = GlotSession.getInstance(this.clientId, this.appKey, this.gameName, this.version, this.userId, this.serverId, this.itemId);
            this.handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * The flag is read on each call, so the data array must match the layout of whichever path is
     * active at that moment.
     */
    public void send(int eventId, Object[] data) {
        if (FeatureConfig.isTitanTracking()) {
            this.session.trackTitanEvent(eventId, data);
        } else {
            this.session.trackEvent(eventId, data);
        }
    }

    public void sendAndWait(String storeCode, String sessionData) {

        int eventType;
        // An activated install reports GameConfig.idSix, any other reports idFive; the chosen
        // value goes into both array layouts.
        if (Settings.getInstance().isActivated()) {
            eventType = GameConfig.idSix;
        } else {
            eventType = GameConfig.idFive;
        }

        Object[] data;
        if (FeatureConfig.isTitanTracking()) {
            // orderId must be a decimal long string; a null or non-numeric value throws
            // NumberFormatException here, before anything is sent.
            long orderId = Long.parseLong(this.orderId);
            data = new Object[]{Clock.currentTime(), UUID.randomUUID().toString(),
                    10001, orderId, eventType, this.session.getSessionId(),
                    0, storeCode, sessionData, this.region};
        } else {
            long orderId = Long.parseLong(this.orderId);
            data = new Object[]{this.price, storeCode, eventType, orderId,
                    this.session.getSessionId(), sessionData, 0, this.currency};
        }

        // Sent before the loop so the loop's processing passes include this event.
        this.send(GameConfig.sessionEventId, data);

        // keep processing queued events for one minute
        long deadline = SystemClock.elapsedRealtime() + 60000L;
        // The deadline uses elapsedRealtime, which keeps counting through deep sleep; the deadline
        // is checked after each pass, so the caller stays blocked for about 60 seconds whatever
        // the queue holds.
        while (SystemClock.elapsedRealtime() < deadline) {
            // The lock is taken per pass rather than for the whole minute, so other users of
            // Clock's lock can run between passes.
            synchronized (Clock.getLock()) {
                if (FeatureConfig.isTitanTracking()) {
                    this.session.processTitanEvents();
                } else {
                    this.session.processEvents();
                }
            }
        }
    }


    public void flush() {
        this.session.flush();
    }

    /**
     * Like flush, this forwards straight to the session and so needs init to have run first.
     */
    public void release() {
        this.session.release();
    }
}
