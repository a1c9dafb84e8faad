/*
 * A Message that also carries a raw byte payload, which can be set and read back.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.messaging;

public interface BinaryMessage extends Message {

	void setPayload(byte[] payload);

	public byte[] getPayload();
	
}
