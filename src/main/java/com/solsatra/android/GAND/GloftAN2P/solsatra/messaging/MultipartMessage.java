/*
 * A Message made of MessageParts plus named headers. Parts can be added, removed, listed or looked
 * up by id. Headers can be set, added, queried, listed by name and removed, either whole or one
 * value at a time. The interface also covers subject, content type and content location, and a
 * clear call.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.messaging;

public interface MultipartMessage extends Message {

	public void addPart(MessagePart part);

	@Override
	public void setAddress(String address);

	public boolean addHeader(String name, String value);

	public MessagePart[] getParts();

	@Override
	public String getAddress();

	/**
	 * Returns a boolean, letting callers tell whether the given part was present.
	 */
	public boolean removePart(MessagePart part);

	public boolean removeHeaderValue(String name, String value);

	public String[] getHeaders(String name);

	public String getHeader(String name);

	public void setHeader(String name, String value);

	public MessagePart getPart(String id);

	public String getContentType();

	public String getSubject();

	public void setSubject(String subject);

	public void clear();

	public boolean hasHeader(String name);

	public boolean removeHeader(String name);

	public void setContentType(String contentType);

	public void setContentLocation(String contentLocation);
	
}
