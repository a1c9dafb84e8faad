/*
 * A Message that also has a name which can be set and read.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.messaging;

public interface NamedMessage extends Message {

	public String getName();

	public void setName(String name);
	
}
