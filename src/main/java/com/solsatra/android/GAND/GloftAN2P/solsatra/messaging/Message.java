/*
 * Base message type: an address that can be set and read, plus a timestamp.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.messaging;

import java.util.Date;

public interface Message {

	void setAddress(String address);
	
	public String getAddress();

	Date getTimestamp();
	
}
