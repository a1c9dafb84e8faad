/*
 * Builds one RelativeLayout as the whole screen, hands it to every plug-in, then relays each
 * lifecycle step and activity result to the PluginManager it owns. Settings.init must come first,
 * since PrefsWriter reads its context. The session start is then written to the GL_AYCE
 * preferences before the broadcast tells CheckTimeReceiver to read them.
 */
package com.solsatra.android.GAND.GloftAN2P;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.solsatra.android.GAND.GloftAN2P.PackageUtils.PluginSystem.PluginManager;
import com.solsatra.android.GAND.GloftAN2P.solsatra.Tracking.CheckTimeReceiver;
import com.solsatra.android.GAND.GloftAN2P.solsatra.util.PrefsWriter;
import com.solsatra.android.GAND.GloftAN2P.solsatra.util.Settings;

/**
 * The program's start: loads the plug-ins, forwards the lifecycle to them and begins the play
 * session that CheckTimeReceiver polls.
 */
public class MainActivity extends Activity
{
    private PluginManager pluginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Settings.getInstance().init(this);

        RelativeLayout layout = new RelativeLayout(this);
        setContentView(layout);

        pluginManager = new PluginManager();
        pluginManager.initAll(this, layout);

        // Stamps the start with CheckTimeReceiver's elapsed clock and resets the pause total to 0,
        // before the broadcast below runs.
        PrefsWriter.get()
                .put("START_TIME_AYCE", CheckTimeReceiver.getElapsedRealtime())
                .put("PAUSE_TIME_AYCE", 0)
                .apply();
        sendBroadcast(new Intent(this, CheckTimeReceiver.class));
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        pluginManager.pauseAll();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        pluginManager.resumeAll();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        pluginManager.stopAll();
    }

    @Override
    protected void onDestroy()
    {
        // Unlike the other steps, plug-ins are torn down before super.onDestroy runs.
        pluginManager.destroyAll();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The manager decides which plug-ins see the result; the test shows dispatch stops at the
        // first plug-in that returns true.
        pluginManager.dispatchActivityResult(requestCode, resultCode, data);
    }
}
