/*
 * Static entry points record each engine report in a volatile field, overwriting the previous one,
 * and InitBridgeLibrary builds the manager that the engine then uses. Each call to
 * InitBridgeLibrary replaces manager with a new one.
 */
package com.solsatra.popupslib;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * The popup library's side of the bridge to the engine. The engine reaches the view component
 * through manager, and reads each report from the static fields that keep its last value.
 */
public class PopUpsBridgeClass {
    private static final String TAG = "PopUpsLib";

    public static PopUpsManager manager = null;

    /**
     * Starts at the undefined state and the success code, both 0, until a report arrives.
     */
    public static volatile int lastViewState = PopUpsManager.ViewState.E_VS_UNDEFINED.getValue();
    public static volatile int lastErrorMessage = PopUpsManager.PopUpsError.E_SUCCESSFUL.getValue();
    public static volatile String lastAssetTracking = null;
    public static volatile String lastJavaScriptResult = null;
    public static volatile long lastJavaScriptTimestamp = 0;

    public static void InitBridgeLibrary(Activity activity, RelativeLayout layout) {
        manager = new PopUpsManager(activity, layout);
    }

    /**
     * Level 1 is debug, 2 warning and 3 error.
     */
    public static void Log(int level, String message, String file, int line) {
        String text = message + " (" + file + ":" + line + ")";
        if (level == 3)
            android.util.Log.e(TAG, text);
        else if (level == 2)
            android.util.Log.w(TAG, text);
        else
            android.util.Log.d(TAG, text);
    }

    public static void OnViewState(int state) {
        lastViewState = state;
    }

    public static void OnErrorMessage(int error) {
        lastErrorMessage = error;
    }

    public static void OnAssetTracking(String url) {
        lastAssetTracking = url;
    }

    public static void OnJavaScriptEvaluation(String result, long timestamp) {
        // Both fields are set by the same call, and each new call replaces both.
        lastJavaScriptTimestamp = timestamp;
        lastJavaScriptResult = result;
    }
}
