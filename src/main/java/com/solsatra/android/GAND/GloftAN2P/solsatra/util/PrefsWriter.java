/*
 * Each get opens a fresh editor on GL_AYCE; puts collect in it, and nothing is written until apply
 * or remove runs.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Chained writes to the GL_AYCE preferences, which CheckTimeReceiver reads. Settings must be
 * initialised first, since it holds the context.
 */
public class PrefsWriter
{
    private final SharedPreferences.Editor editor;

    private PrefsWriter(SharedPreferences.Editor editor)
    {
        this.editor = editor;
    }

    public static PrefsWriter get()
    {
        // Settings.init must have run first, or context is null here.
        return new PrefsWriter(Settings.getInstance().context.getSharedPreferences("GL_AYCE", Context.MODE_PRIVATE).edit());
    }

    public PrefsWriter put(String key, long value)
    {
        editor.putLong(key, value);
        return this;
    }

    public void apply()
    {
        // Editor.apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Applies at once.
     */
    public void remove(String... keys)
    {
        for (String key : keys)
            editor.remove(key);
        editor.apply();
    }
}
