/*
 * A single instance keeps the application context and a map of selected meta-data values, and the
 * typed getters read that map, answering null or 0 for anything absent. init runs the config
 * loaders after the meta-data read, even when that read fails.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.solsatra.android.GAND.GloftAN2P.solsatra.AppLogger;
import com.solsatra.android.GAND.GloftAN2P.solsatra.config.FeatureConfig;
import com.solsatra.android.GAND.GloftAN2P.solsatra.config.GameConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's attributes, read from the application meta-data. init also loads the feature config
 * and picks the tracking ids, so every entry point that calls it can read both.
 */
public class Settings
{
    /**
     * Only these keys are copied; all other meta-data is ignored.
     */
    private static final String[] ATTRIBUTES = {
            "GAME-IGP-CODE", "SHOP-PURCHASE-ID", "AYCE-WRAPPER-VERSION", "GAME-GGI", "GAME-PRODUCT-ID",
            "MIDlet-Version", "PARTNER-ID", "OPERATION-ID", "USER-ID", "SUB-CLIENT-ID"
    };
    private static final Settings instance = new Settings();

    /**
     * Package-private so PrefsWriter can open preferences with it; null until init runs.
     */
    Context context;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public static Settings getInstance()
    {
        return instance;
    }

    public boolean isInitialized()
    {
        return context != null;
    }

    public synchronized void init(Context context)
    {
        this.context = context.getApplicationContext();
        try
        {
            Bundle metaData = this.context.getPackageManager()
                    .getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            for (String key : ATTRIBUTES)
            {
                if (metaData != null && metaData.get(key) != null)
                    values.put(key, metaData.get(key));
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            AppLogger.printStackTrace(e);
        }
        FeatureConfig.loadConfig(this.context);
        GameConfig.initTrackingIds();
    }

    public String getClientId()
    {
        return GameConfig.storeId;
    }

    public String getString(String key)
    {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key)
    {
        Object value = values.get(key);
        // Non-numbers give 0: meta-data stored as the text "5" reads as 0, not 5.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /**
     * There is no activation flow here, so the game is never activated.
     */
    public boolean isActivated()
    {
        return false;
    }
}
