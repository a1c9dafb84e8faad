/*
 * Forwards Android audio focus changes to JNIBridge.NativeAudioFocusChanged: true on gain, false
 * on a permanent or transient loss.
 */
package com.solsatra.android.GAND.GloftAN2P.PackageUtils;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	@Override
	public void onAudioFocusChange(int focusChange) 
	{		
		// Other values, such as a loss that allows ducking, report nothing.
		switch (focusChange)
		{
			case AudioManager.AUDIOFOCUS_GAIN:
				JNIBridge.NativeAudioFocusChanged(true);
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				JNIBridge.NativeAudioFocusChanged(false);
				break;
		}
	}
}
