/*
 * Checks a byte array and answers true or false.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.crypto;

public interface Verifier {

	boolean verify(byte[] data);

}
