/*
 * Message holding a name and an address, both starting as empty strings, with a timestamp taken at
 * read time.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.messaging;

import java.util.Calendar;
import java.util.Date;

public class SimpleMessage implements NamedMessage {

	private String address = "";
	private String name = "";

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setAddress(String address) {
		// Keeps only the text after the last slash: "a/b/c" becomes "c". With no slash,
		// lastIndexOf gives -1, so the whole string is kept. A null address throws
		// NullPointerException.
		this.address = address.substring(address.lastIndexOf("/") + 1);
	}

	@Override
	public String getAddress() {
		return this.address;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Date getTimestamp() {
		// Builds a new current time on every call; no send or receive time is stored.
		return Calendar.getInstance().getTime();
	}
	
}
