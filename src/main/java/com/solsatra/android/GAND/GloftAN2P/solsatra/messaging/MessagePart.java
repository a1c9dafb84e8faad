/*
 * Describes one part of a multipart message by its content, MIME type, encoding, content id and
 * content location. As written, each constructor and method only writes a debug log line tagged
 * MessagePart and keeps no state. So whatever a part was built from, each getter returns null, or
 * zero for getLength.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.messaging;

import android.util.Log;

import java.io.InputStream;

public class MessagePart {

	/**
	 * The stream is neither read nor stored. Only a debug line naming this constructor is logged.
	 */
	public MessagePart(InputStream istream, String mimetype, String encoding, String contentid, String contentlocation) {
		Log.d("MessagePart", "Not Implemented! " + "javax/wireless/messaging/MessagePart :: public  " + "javax/wireless/messaging/MessagePart(java.io.InputStream p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4)");
	}

	/**
	 * Offset and length are not checked against content and no bytes are copied, so values out of
	 * range raise nothing here.
	 */
	public MessagePart(byte[] content, int offset, int length, String mimetype, String encoding, String contentid, String contentlocation) {
		Log.d("MessagePart", "Not Implemented! " + "javax/wireless/messaging/MessagePart :: public  " + "javax/wireless/messaging/MessagePart(byte[] p0, int p1, int p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.String p6)");
	}

	public MessagePart(byte[] content, String mimetype, String encoding, String contentid, String contentlocation) {
		Log.d("MessagePart", "Not Implemented! " + "javax/wireless/messaging/MessagePart :: public  " + "javax/wireless/messaging/MessagePart(byte[] p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4)");
	}

	/**
	 * Returns null rather than an array, so callers that read the content must handle null.
	 */
	public byte[] getContent() {
		Log.d("MessagePart", "Not Implemented! " + "javax/wireless/messaging/MessagePart :: public  " + "getContent()");
		return null;
	}

	public InputStream getContentAsStream() {
		Log.d("MessagePart", "Not Implemented! " + "javax/wireless/messaging/MessagePart :: public  " + "getContentAsStream()");
		return null;
	}

	public String getContentId() {
		Log.d("MessagePart", "Not Implemented! " + "javax/wireless/messaging/MessagePart :: public  " + "getContentID()");
		return null;
	}

	public String getContentLocation() {
		Log.d("MessagePart", "Not Implemented! " + "javax/wireless/messaging/MessagePart :: public  " + "getContentLocation()");
		return null;
	}

	public String getEncoding() {
		Log.d("MessagePart", "Not Implemented! " + "javax/wireless/messaging/MessagePart :: public  " + "getEncoding()");
		return null;
	}

	/**
	 * Returns zero even for a part built from non-empty content.
	 */
	public int getLength() {
		Log.d("MessagePart", "Not Implemented! " + "javax/wireless/messaging/MessagePart :: public  " + "getLength()");
		return 0;
	}

	public String getMimeType() {
		Log.d("MessagePart", "Not Implemented! " + "javax/wireless/messaging/MessagePart :: public  " + "getMIMEType()");
		return null;
	}
}
