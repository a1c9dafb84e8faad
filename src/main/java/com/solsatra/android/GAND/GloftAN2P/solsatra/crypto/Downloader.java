package com.solsatra.android.GAND.GloftAN2P.solsatra.crypto;

/**
 * The downloader whose transfer TransferListener follows.
 */
public interface Downloader {
}
