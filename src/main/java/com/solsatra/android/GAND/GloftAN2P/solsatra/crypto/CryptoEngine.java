/*
 * Interface for a block-based crypto engine. Callers can ask for the block size, turn padding on
 * or off, process blocks, finish and read the output. Callers can also check whether the engine is
 * initialized, ready or finished, and start, reset or close it. The processing, finishing and
 * output calls may throw CryptoException.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.crypto;

public interface CryptoEngine  {
	
	int getBlockSize();

	void setPadding(boolean flag);

	byte[] finish() throws CryptoException;

	int processBlock() throws CryptoException;

    byte[] getOutput() throws CryptoException;

    int getOutputLength() throws CryptoException;

    boolean isInitialized();

    boolean isFinished();

    public void reset();

    public void close();

	public boolean isReady();

	public void start();

}
