/*
 * Class names that PluginManager.initAll loads after the internal list; names missing at runtime
 * are skipped.
 */
package com.solsatra.android.GAND.GloftAN2P.PackageUtils.PluginSystem;

public class PluginListExternal 
{
	public static String[] externalPluginClasses =
		{
			"com.solsatra.GLSocialLib.SocialPlugin",
			"com.solsatra.android.GAND.GloftAN2P.AndroidLayerUtils",
			"com.solsatra.igp.InGamePromotionPlugin",
			"com.solsatra.popupslib.PopupslibPlugin",
		};
}
