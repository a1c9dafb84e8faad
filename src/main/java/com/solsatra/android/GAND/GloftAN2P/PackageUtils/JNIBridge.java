/*
 * The fields start as off, null and null, so the engine can tell that no report has arrived from a
 * real one; each setter only overwrites its own fields.
 */
package com.solsatra.android.GAND.GloftAN2P.PackageUtils;

/**
 * Java side of the bridge to the game's native engine. Each report is kept in static fields that
 * the engine's side reads; no native library is loaded here.
 */
public class JNIBridge
{
	public static volatile int wifiScannerStatus = WifiInfoPlugin.WIFI_SCANNER_OFF;
	public static volatile String wifiScannerJson = null;
	public static volatile Boolean audioFocus = null;

	public static void SetWifiScannerResult(int status, String json)
	{
		wifiScannerJson = json;
		wifiScannerStatus = status;
	}

	public static void NativeAudioFocusChanged(boolean hasFocus)
	{
		// Boxed, so null stays distinct from false.
		audioFocus = hasFocus;
	}
}
