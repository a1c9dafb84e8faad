/*
 * A thread that saves one key and value to this app's own provider, whose authority is the package
 * name plus ".solsatra.KeyProvider". It locks the same package list as AllPackagesSaveTask, so the
 * two kinds of save never run at once.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.datasharing;

import android.net.Uri;

import com.solsatra.android.GAND.GloftAN2P.solsatra.AppLogger;

class KeyProviderSaveTask extends Thread {
	final DataSharer sharer;
	final String key;
	final String value;

	KeyProviderSaveTask(DataSharer sharer, String key, String value) {
		this.sharer = sharer;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		synchronized (sharer.solsatraPackages) {
			AppLogger.debug("DataSharing", "Saving " + key + " to local provider by calling get");
			Uri uri = Uri.parse("content://" + sharer.context.getPackageName() + ".solsatra.KeyProvider/key/");
			sharer.saveToProvider(uri, key, value);
		}
	}
}
