/*
 * Loads the feature switches and service endpoints from encrypted asset files and keeps them in
 * static fields that the rest of the program reads. `loadConfig` reads the default file first and
 * then the regular file. Each file's bytes are decrypted with `GameConfig.CONFIG_DECRYPT_KEY` and
 * parsed as JSON, and each key present overwrites the value left by the earlier pass. Endpoint
 * values are kept only if `ValueValidator.isUrl` accepts them. The getters just return the stored
 * values, so they report the defaults ("" or false) until `loadConfig` has run.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.config;

import android.content.Context;

import com.solsatra.android.GAND.GloftAN2P.solsatra.AppLogger;
import com.solsatra.android.GAND.GloftAN2P.solsatra.util.Decryptor;
import com.solsatra.android.GAND.GloftAN2P.solsatra.util.io.AssetReader;

import org.json.JSONObject;

public class FeatureConfig
{
    public static final String KEY_CONFIG_VERSION = "config_version";

    public static final String KEY_UPDATING = "updating";
    public static final String KEY_DRM = "drm";
    public static final String KEY_SUBSCRIPTION = "subscription";
    public static final String KEY_TRACKING = "tracking";

    public static final String KEY_ENABLE = "enable";
    public static final String KEY_API = "api";

    public static final String KEY_TRACKING_TYPE = "tracking_type";
    public static final String KEY_TRACKING_HOST = "tracking_host";

    public static final String KEY_HAS_TIME_CONTROL = "has_time_control";

    public static final String TRACKING_TYPE_GLOT = "glot";
    public static final String TRACKING_TYPE_TITAN = "titan";

    /**
     * Starts empty and is overwritten by each parsed file that has `config_version`, so the
     * regular file's version wins over the default file's.
     */
    private static String configVersion = "";

    /**
     * The updating, DRM and subscription pairs all follow the same rule: the flag comes from
     * "enable" and the endpoint from "api" inside a JSON object of the same name.
     */
    private static boolean updatingEnabled = false;
    private static String updatingApi = "";

    private static boolean drmEnabled = false;
    private static String drmApi = "";

    private static boolean subscriptionEnabled = false;
    private static String subscriptionApi = "";

    /**
     * The tracking settings use `tracking_type` and `tracking_host` in place of "api".
     * `GameConfig.initTrackingIds` reads the type to choose its id set.
     */
    private static boolean trackingEnabled = false;
    private static String trackingType = "";
    private static String trackingHost = "";

    private static boolean hasTimeControlFlag = false;
    /**
     * Set only at the end of the regular, non-default pass. Once set, every later `loadConfigFile`
     * call returns at once, so the configuration is parsed at most one time per process.
     */
    private static boolean configLoaded = false;

    /**
     * Public and not final, so other code can change the tag used by every log line here.
     */
    public static String logTag = "FeatureConfig";

    public static String getConfigVersion()
    {
        AppLogger.debug(logTag, "getConfigVersion: " + configVersion);
        return configVersion;
    }

    // The default file is read first, then the regular file overrides its values.
    public synchronized static void loadConfig(Context context)
    {
        // The default pass never sets `configLoaded`, so it always runs before the regular pass
        // and is never skipped by it.
        loadConfigFile(context, true);

        loadConfigFile(context, false);
    }

    private static void loadConfigFile(Context context, boolean isDefault)
    {
        if (configLoaded == false)
        {

            String fileName;
            if (isDefault)
            {
                fileName = GameConfig.FEATURE_CONFIG_DEFAULT_FILE;
            }
            else
            {
                fileName = GameConfig.FEATURE_CONFIG_FILE;
            }

            // Uses the application context, so the Context passed in is not kept. A null result
            // returns before `configLoaded` is set, which means a missing regular file lets a
            // later `loadConfig` repeat both passes.
            byte[] configBytes = AssetReader.readBytes(context.getApplicationContext(), fileName);

            if (configBytes == null)
            {
                AppLogger.error(logTag, String.format("Cannot read '%s' files.", fileName));
                return;
            }

            // The bytes become text with the platform default charset before they are handed to
            // the decryptor.
            String encryptedConfig = new String(configBytes);

            String dataStr = Decryptor.getInstance().decrypt(encryptedConfig, GameConfig.CONFIG_DECRYPT_KEY);

            // The whole decrypted JSON, endpoints included, goes to the debug log.
            AppLogger.debug(logTag, "Json config value: " + dataStr);

            try
            {
                // Sections are applied top to bottom. If an exception is thrown partway, for
                // example when "drm" is not an object, the sections already read keep their new
                // values and the rest keep their old ones.
                JSONObject jsonObject = new JSONObject(dataStr);

                if (jsonObject.has(KEY_CONFIG_VERSION))
                {
                    configVersion = jsonObject.getString(KEY_CONFIG_VERSION);
                }

                if (jsonObject.has(KEY_UPDATING))
                {
                    JSONObject updatingObject = jsonObject.getJSONObject(KEY_UPDATING);
                    if (updatingObject.has(FeatureConfig.KEY_ENABLE))
                    {
                        // `optBoolean` yields true for a JSON true or the string "true", and false
                        // for any other value. A present but malformed "enable" therefore turns
                        // the feature off rather than keeping the default file's setting.
                        updatingEnabled = updatingObject.optBoolean(KEY_ENABLE);
                    }
                    if (updatingObject.has(KEY_API))
                    {
                        String api = updatingObject.getString(KEY_API);
                        boolean isApiValid = ValueValidator.getInstance().isUrl(api);
                        // If the URL is rejected, the field keeps its previous value, either the
                        // default file's endpoint or "".
                        if (isApiValid)
                        {
                            updatingApi = api;
                        }
                    }
                }

                if (jsonObject.has(KEY_DRM))
                {
                    JSONObject drmObject = jsonObject.getJSONObject(KEY_DRM);
                    if (drmObject.has(FeatureConfig.KEY_ENABLE))
                    {
                        drmEnabled = drmObject.optBoolean(KEY_ENABLE);
                    }
                    if (drmObject.has(KEY_API))
                    {
                        String api = drmObject.getString(KEY_API);
                        boolean isApiValid = ValueValidator.getInstance().isUrl(api);
                        if (isApiValid)
                        {
                            drmApi = drmObject.getString(KEY_API);
                        }
                    }
                }

                if (jsonObject.has(KEY_SUBSCRIPTION))
                {
                    JSONObject subscriptionObject = jsonObject.getJSONObject(KEY_SUBSCRIPTION);
                    if (subscriptionObject.has(FeatureConfig.KEY_ENABLE))
                    {
                        subscriptionEnabled = subscriptionObject.optBoolean(KEY_ENABLE);
                    }
                    if (subscriptionObject.has(KEY_API))
                    {
                        String api = subscriptionObject.getString(KEY_API);
                        boolean isApiValid = ValueValidator.getInstance().isUrl(api);
                        if (isApiValid)
                        {
                            subscriptionApi = api;
                        }
                    }
                }

                if (jsonObject.has(KEY_TRACKING))
                {
                    JSONObject trackingObject = jsonObject.getJSONObject(KEY_TRACKING);
                    if (trackingObject.has(FeatureConfig.KEY_ENABLE))
                    {
                        trackingEnabled = trackingObject.optBoolean(KEY_ENABLE);
                    }
                    if (trackingObject.has(KEY_TRACKING_TYPE))
                    {
                        // Stored without any check. `isTitanTracking` and
                        // `GameConfig.initTrackingIds` compare it later, ignoring case.
                        trackingType = trackingObject.getString(KEY_TRACKING_TYPE);
                    }
                    if (trackingObject.has(KEY_TRACKING_HOST))
                    {
                        String host = trackingObject.getString(KEY_TRACKING_HOST);
                        boolean isApiValid = ValueValidator.getInstance().isUrl(host);
                        if (isApiValid)
                        {
                            trackingHost = host;
                        }
                    }
                }

                if (jsonObject.has(KEY_HAS_TIME_CONTROL))
                {
                    // Read from the top level of the JSON, not from a nested object like the other
                    // switches.
                    hasTimeControlFlag = jsonObject.optBoolean(KEY_HAS_TIME_CONTROL);
                }
            } catch (Exception e)
            {
                // Logged at debug level only, and the pass carries on to the flag and reset steps
                // below.
                AppLogger.debug(logTag, "Parse feature config json FAIL!!!");
                AppLogger.printStackTrace(e);
            }

            // A regular file that was read but failed to parse still marks the configuration as
            // loaded.
            if (isDefault == false)
            {
                configLoaded = true;
            }

            // Drops the shared validator after each file, so the next `getInstance` call compiles
            // its patterns again.
            ValueValidator.resetInstance();
        }
    }

    public static boolean hasUpdating()
    {
        AppLogger.debug(logTag, "hasUpdating: " + updatingEnabled);
        return updatingEnabled;
    }

    public static String getUpdatingApi()
    {
        AppLogger.debug(logTag, "getUpdatingAPI: " + updatingApi);
        return updatingApi;
    }

    public static boolean hasDRM()
    {
        AppLogger.debug(logTag, "hasDRM: " + drmEnabled);
        return drmEnabled;
    }

    public static String getDRMApi()
    {
        AppLogger.debug(logTag, "getDRMAPI: " + drmApi);
        return drmApi;
    }

    public static boolean hasSubscription()
    {
        AppLogger.debug(logTag, "hasSubscription: " + subscriptionEnabled);
        return subscriptionEnabled;
    }

    public static String getSubscriptionApi()
    {
        AppLogger.debug(logTag, "getSubscriptionAPI: " + subscriptionApi);
        return subscriptionApi;
    }

    public static boolean hasTracking()
    {
        AppLogger.debug(logTag, "hasTracking: " + trackingEnabled);
        return trackingEnabled;
    }

    public static boolean isTitanTracking()
    {
        // Returns false until a tracking type is loaded, because the field starts as "". The match
        // ignores case, so "TITAN" also returns true.
        return trackingType.equalsIgnoreCase(TRACKING_TYPE_TITAN);
    }

    public static String getTrackingType()
    {
        return trackingType;
    }

    public static String getTrackingHost()
    {
        AppLogger.debug(logTag, "getTrackingHost: " + trackingHost);
        return trackingHost;
    }

    public static boolean hasTimeControl()
    {
        AppLogger.debug(logTag, "hasTimeControl: " + hasTimeControlFlag);
        return hasTimeControlFlag;
    }
}
