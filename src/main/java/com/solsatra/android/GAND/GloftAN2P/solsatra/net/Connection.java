/*
 * The root connection type: one close call that may fail with IOException.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.net;

import java.io.IOException;

public interface Connection {

	void close() throws IOException;

}
