/*
 * Class names that PluginManager.initAll loads before the external list.
 */
package com.solsatra.android.GAND.GloftAN2P.PackageUtils.PluginSystem;

public class PluginListInternal 
{
	/**
	 * Array order is the order in which these plugins are created and initialised, and then
	 * receive every lifecycle call, ahead of all external plugins; each needs a public no-argument
	 * constructor.
	 */
	public static String[] internalPluginClasses =
		{
			"com.solsatra.android.GAND.GloftAN2P.PushNotification.PushNotificationPlugin",
			"com.solsatra.android.GAND.GloftAN2P.PackageUtils.VirtualKeyboardPlugin",
			"com.solsatra.android.GAND.GloftAN2P.PackageUtils.LogoViewPlugin",
			"com.solsatra.android.GAND.GloftAN2P.GLUtils.TrackingPlugin",
			"com.solsatra.android.GAND.GloftAN2P.PackageUtils.AppDetectionPlugin",
			"com.solsatra.android.GAND.GloftAN2P.PackageUtils.PermissionPlugin",
			"com.solsatra.android.GAND.GloftAN2P.PackageUtils.ClipboardPlugin",
			"com.solsatra.android.GAND.GloftAN2P.PackageUtils.AudioListenerPlugin",
			"com.solsatra.android.GAND.GloftAN2P.PackageUtils.QALogsPlugin",
			"com.solsatra.android.GAND.GloftAN2P.PackageUtils.AdBlockerPlugin",
			"com.solsatra.android.GAND.GloftAN2P.PackageUtils.SensorPlugin",
			"com.solsatra.android.GAND.GloftAN2P.PackageUtils.WifiInfoPlugin"
		};
}
