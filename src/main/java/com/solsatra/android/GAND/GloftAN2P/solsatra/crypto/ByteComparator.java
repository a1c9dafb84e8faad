/*
 * Compares two byte arrays and returns an int; the constants name the greater, less and equal
 * results as 1, -1 and 0.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.crypto;

public interface ByteComparator {
	
	public final static int GREATER = 1;
	public final static int LESS = -1;
	public final static int EQUAL = 0;

	int compare(byte[] array1, byte[] array2);
}
