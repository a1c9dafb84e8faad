/*
 * A NetworkConnection that also reports a host name and port number.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.net;

public interface HostConnection extends NetworkConnection {

	public String getHost();
	
	public int getPort();
	
}
