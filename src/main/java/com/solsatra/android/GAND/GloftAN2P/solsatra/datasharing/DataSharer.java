/*
 * Finds providers by scanning the installed packages for authorities that end in a fixed suffix,
 * then writes pairs through ContentResolver inserts on worker threads. init must run before any
 * save, since it sets the context and fills the authority list.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.datasharing;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.solsatra.android.GAND.GloftAN2P.solsatra.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares key/value pairs with the KeyProvider of this app and of the other installed packages
 * that have one.
 */
public class DataSharer {
	private static final String PROVIDER_SUFFIX = ".solsatra.KeyProvider";

	/**
	 * The application context, null until init runs.
	 */
	Context context;
	/**
	 * The authorities of the installed KeyProviders.
	 */
	final List<String> solsatraPackages = new ArrayList<String>();

	public static DataSharer getInstance() {
		return InstanceHolder.instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		// The list is locked while it is cleared and refilled, so a reader holding the same lock
		// never sees a half-built list.
		synchronized (solsatraPackages) {
			solsatraPackages.clear();
			for (PackageInfo info : this.context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS)) {
				if (info.providers == null)
					continue;
				for (ProviderInfo provider : info.providers) {
					// For example, an authority ending in .solsatra.KeyProvider is kept, and one
					// ending only in .KeyProvider is not.
					if (provider.authority != null && provider.authority.endsWith(PROVIDER_SUFFIX))
						solsatraPackages.add(provider.authority);
				}
			}
		}
	}

	void saveToProvider(Uri uri, String key, String value) {
		ContentValues values = new ContentValues();
		values.put(key, value);
		try {
			context.getContentResolver().insert(uri, values);
		} catch (Exception e) {
			AppLogger.error("DataSharing", "Cannot save " + key + " to " + uri + ": " + e);
		}
	}

	/**
	 * Saves the pair to this app's own KeyProvider on a thread of its own, which is returned.
	 */
	public Thread saveToLocalProvider(String key, String value) {
		Thread task = new KeyProviderSaveTask(this, key, value);
		task.start();
		return task;
	}

	/**
	 * Saves the pair to the KeyProvider of every package in the list, on a thread of its own.
	 */
	public Thread saveToAllPackages(String key, String value) {
		Thread task = new AllPackagesSaveTask(this, key, value);
		task.start();
		return task;
	}
}
