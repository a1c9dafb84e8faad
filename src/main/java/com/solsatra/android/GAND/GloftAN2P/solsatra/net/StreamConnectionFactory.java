/*
 * A Connection that produces StreamConnection objects on request.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.net;

public interface StreamConnectionFactory extends Connection {

	StreamConnection createStreamConnection();
	
}
