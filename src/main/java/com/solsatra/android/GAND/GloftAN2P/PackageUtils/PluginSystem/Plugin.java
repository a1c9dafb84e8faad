/*
 * Lifecycle contract that PluginManager calls on each loaded plugin; onActivityResult returns true
 * once it has handled the result.
 */
package com.solsatra.android.GAND.GloftAN2P.PackageUtils.PluginSystem;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

public interface Plugin {
	void init(Activity activity, ViewGroup layout);
	void pause();
	void resume();
	boolean onActivityResult(int requestCode, int resultCode, Intent data);
	void stop();
	void destroy();
}
