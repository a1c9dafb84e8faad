/*
 * A Connection subtype for network links that adds no methods.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.net;

public interface NetworkConnection extends Connection {
}
