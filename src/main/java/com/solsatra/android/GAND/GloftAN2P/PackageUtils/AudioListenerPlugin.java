/*
 * Registers a new focus listener on the music stream each time init runs and ignores the result of
 * the request. Every other lifecycle step is a no-op, and activity results are never consumed.
 */
package com.solsatra.android.GAND.GloftAN2P.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.ViewGroup;

import com.solsatra.android.GAND.GloftAN2P.PackageUtils.PluginSystem.Plugin;

/**
 * Requests audio focus for the game's music, so that AudioFocusListener reports its changes to
 * the engine.
 */
public class AudioListenerPlugin implements Plugin
{
	/* Plugin System */
	public void init(Activity activity, ViewGroup layout)
	{
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The grant or refusal returned here is dropped; only later focus changes reach the
		// listener.
		audioManager.requestAudioFocus(new AudioFocusListener(), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	public void pause()
	{
	}

	public void resume()
	{
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	public void stop()
	{
	}

	public void destroy()
	{
	}
}
