/*
 * A Connection that sends messages and builds new ones from a type name and an optional address.
 * It also takes a listener for incoming messages and counts the segments of a message.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.messaging;

import com.solsatra.android.GAND.GloftAN2P.solsatra.net.Connection;

public interface MessageConnection extends Connection {
	/**
	 * String type names for messages, one each for text, binary and multipart.
	 */
	public static final String TEXT = "text";
	public static final String BINARY = "binary";
	public static final String MULTIPART = "multipart";

	void send(Message message);

	void setListener(MessageListener listener);
	
	Message newMessage(String type);
	Message newMessage(String type, String address);
	Message newMessage();
		
	int getSegmentCount(Message message);
	
}
