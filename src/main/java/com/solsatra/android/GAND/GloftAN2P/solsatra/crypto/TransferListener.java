/*
 * Receives start, progress and finish events for a Downloader. Each event carries a total size, a
 * progress value or a result code.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.crypto;

public interface TransferListener {

	void onStarted(Downloader downloader, int totalSize);

	void onProgress(Downloader downloader, int progress);

	void onFinished(Downloader downloader, int result);
}
