/*
 * Read-only description of an application: its name, version, vendor, description, locale, size,
 * last-modified time and path.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.app;

public interface AppInfo {

	public String getName();

	public String getVersion();

	public String getVendor();

	public String getDescription();

	public String getLocale();

	public long getSize();

	public long getLastModified();

	public String getPath();
	
}
