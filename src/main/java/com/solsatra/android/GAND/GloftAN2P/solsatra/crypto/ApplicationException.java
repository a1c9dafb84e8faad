/*
 * A checked exception with no message, cause or fields of its own.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.crypto;

public class ApplicationException extends Exception {
}
