/*
 * A background thread that writes one key and value to the content provider of every package in
 * the sharer's package list. It holds the list's monitor for the whole loop, so it never overlaps
 * a KeyProviderSaveTask locking the same list.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.datasharing;

import android.net.Uri;

import com.solsatra.android.GAND.GloftAN2P.solsatra.AppLogger;

class AllPackagesSaveTask extends Thread {
	final DataSharer sharer;
	final String key;
	final String value;

	AllPackagesSaveTask(DataSharer sharer, String key, String value) {
		this.sharer = sharer;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		synchronized (sharer.solsatraPackages) {
				AppLogger.debug("DataSharing", "Start  Save " + key + " with value " + value);
				int size = sharer.solsatraPackages.size();
				AppLogger.debug("DataSharing", "Number of solsatra package:" + size);
				for (int i = 0; i < size; i ++) {
					AppLogger.debug("DataSharing", "solsatraPackages:" + sharer.solsatraPackages.get(i));
					Uri uri = Uri.parse("content://" + sharer.solsatraPackages.get(i) + "/key/");
					sharer.saveToProvider(uri, key, value);
				}
		}
	}
}
