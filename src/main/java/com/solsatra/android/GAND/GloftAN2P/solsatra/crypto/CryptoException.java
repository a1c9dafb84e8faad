/*
 * Exception thrown by CryptoEngine operations. It extends ApplicationException and has a
 * no-argument constructor and a message constructor.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.crypto;

public class CryptoException extends ApplicationException {
	
	public CryptoException() {	
	}

	public CryptoException(String message) {
	}

}
