/*
 * Computes a wall-clock base once and adds the elapsed-since-boot clock to it on each read; lock
 * guards the one-time setup, and getLock exposes it.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.time;

import android.content.Context;
import android.os.SystemClock;

/**
 * Event times in milliseconds. The wall-clock base is fixed once for each process, so later
 * changes to the device clock do not move event times.
 */
public class Clock
{
    private static final Object lock = new Object();
    private static long base;
    private static boolean initialized = false;

    public static void init(Context context)
    {
        synchronized (lock)
        {
            if (!initialized)
            {
                // For example, a wall clock of 1,000,000 and an elapsed time of 400 give a base of
                // 999,600; at an elapsed time of 1,400, currentTime answers 1,001,000.
                base = System.currentTimeMillis() - SystemClock.elapsedRealtime();
                initialized = true;
            }
        }
    }

    public static long currentTime()
    {
        // The context is not used, so passing null is enough to fix the base on the first read.
        init(null);
        return base + SystemClock.elapsedRealtime();
    }

    public static Object getLock()
    {
        return lock;
    }
}
