/*
 * Callback invoked with the MessageConnection that has something incoming.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.messaging;

public interface MessageListener {

	void notifyIncoming(MessageConnection messageConnection);
	
}
