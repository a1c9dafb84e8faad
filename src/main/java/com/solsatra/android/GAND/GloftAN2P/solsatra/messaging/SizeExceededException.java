/*
 * An IOException subtype. Its constructor only writes a debug log line and passes nothing to
 * IOException, so getMessage returns null.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.messaging;

import android.util.Log;

import java.io.IOException;

public class SizeExceededException extends IOException {

	public SizeExceededException(String message) {
		Log.d("SizeExceededException", "Not Implemented! " + "javax/wireless/messaging/SizeExceededException :: public  " + "javax/wireless/messaging/SizeExceededException(java.lang.String p0)");
	}

}
