/*
 * Builds a GlotTracker for each test and judges delivery by the messages its session logs under
 * the GlotSession tag. Settings is initialised before every test, and the tracker is released
 * after it.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.Tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solsatra.android.GAND.GloftAN2P.solsatra.config.GameConfig;
import com.solsatra.android.GAND.GloftAN2P.solsatra.util.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlotTrackerTest {
    private GlotTracker tracker;

    @Before
    public void setUp() {
        // This also sets up GameConfig's tracking ids, which the expected messages use.
        Settings.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void release() {
        tracker.release();
    }

    private GlotTracker tracker(String orderId) {
        // Kept in the field so that release can reach it.
        tracker = new GlotTrackerBuilder("client", "app-key", "1.0").setGameName("game").setOrderId(orderId)
                .setPrice("0.99").setCurrency("EUR").build();
        tracker.init();
        return tracker;
    }

    /** What the tracking session delivered to the service. */
    private static List<String> delivered() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GlotSession"))
            messages.add(item.msg);
        return messages;
    }

    @Test
    public void sendReachesTheSessionAsANonTitanEvent() {
        tracker("1").send(GameConfig.sessionEventId, new Object[] {"payload"});
        // send only queues the event; nothing is logged before flush.
        assertTrue(delivered().isEmpty());

        tracker.flush();
        assertEquals(1, delivered().size());
        assertTrue(delivered().get(0).startsWith("glot event " + GameConfig.sessionEventId));
        assertTrue(delivered().get(0).endsWith("[payload]"));
    }

    @Test
    public void sendAndWaitWithANonNumericOrderIdSendsNothing() {
        try {
            // A non-numeric order id throws NumberFormatException, and the flush below shows that
            // nothing was queued.
            tracker("order-7").sendAndWait("store", "data");
            fail("NumberFormatException expected");
        } catch (NumberFormatException expected) {
        }
        tracker.flush();
        assertTrue(delivered().isEmpty());
    }

    @Test
    public void sendAndWaitProcessesTheEventWithinItsMinute() throws Exception {
        Thread waiting = new Thread(() -> tracker("77").sendAndWait("store", "data"));
        waiting.start();
        // sendAndWait blocks its thread. Each pass moves the shadow clock 61 s, past its
        // one-minute bound, and waits up to 100 ms, for at most 100 passes.
        for (int i = 0; i < 100 && waiting.isAlive(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
            waiting.join(100);
        }
        assertFalse(waiting.isAlive());

        assertEquals(1, delivered().size());
        String event = delivered().get(0);
        assertTrue(event.startsWith("glot event " + GameConfig.sessionEventId));
        // The fields in order are price, store, idFive, order id 77, the message's own fifth word
        // (so not fixed by the test), data, 0 and currency.
        assertTrue(event.endsWith("[0.99, store, " + GameConfig.idFive + ", 77, " + event.split(" ")[4] + ", data, 0, EUR]"));
    }
}
