/*
 * Plugs the popup library into the host's plugin lifecycle: init hands the activity and its root
 * layout to the bridge, and the other lifecycle hooks do nothing.
 */
package com.solsatra.popupslib;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.android.GAND.GloftAN2P.PackageUtils.PluginSystem.Plugin;

public class PopupslibPlugin implements Plugin {
    @Override
    public void pause() {

    }

    @Override
    public void init(Activity activity, ViewGroup viewGroup) {
        // The host's view group must be a RelativeLayout; the cast throws otherwise.
        PopUpsBridgeClass.InitBridgeLibrary(activity, (RelativeLayout)viewGroup);
    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false, so no activity result is taken by this plugin.
        return false;
    }
}
