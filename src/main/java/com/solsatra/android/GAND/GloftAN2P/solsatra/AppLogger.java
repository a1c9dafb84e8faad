/*
 * Static one-line wrappers that map four levels to info, debug, warning and error, all under the
 * caller's tag.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra;

import android.util.Log;

/**
 * The wrapper's logging, written to android.util.Log.
 */
public class AppLogger
{
    public static void log(String tag, String message)
    {
        // String.valueOf turns a null message into the text null.
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message)
    {
        Log.d(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message)
    {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message)
    {
        Log.e(tag, String.valueOf(message));
    }

    public static void printStackTrace(Throwable throwable)
    {
        // Always uses the fixed tag AppLogger at error level, with the full trace as text.
        Log.e("AppLogger", Log.getStackTraceString(throwable));
    }
}
