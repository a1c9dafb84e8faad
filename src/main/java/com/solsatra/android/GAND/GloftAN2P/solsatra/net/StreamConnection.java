/*
 * A closable connection that opens input and output streams, plain or Data-wrapped; each open call
 * may fail with IOException.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamConnection extends Connection {

	InputStream openInputStream() throws IOException;

	DataInputStream openDataInputStream() throws IOException;

	OutputStream openOutputStream() throws IOException;

	DataOutputStream openDataOutputStream() throws IOException;

}
