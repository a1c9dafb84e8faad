/*
 * Wraps a TLS socket factory so that every socket it hands out is limited to TLSv1.2. The
 * constructor builds the inner factory from an SSLContext, and each createSocket overload passes
 * its arguments to that factory and then restricts the socket's protocols. The cipher-suite
 * queries are answered by the inner factory unchanged.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

	private SSLSocketFactory delegate;
	
	
	public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
		
		SSLContext context = SSLContext.getInstance("TLS");
		// Null key managers, trust managers and random source make the context use the platform
		// defaults for each.
		context.init(null, null, null);
		delegate = context.getSocketFactory();
		
	}
	
	/**
	 * Replaces the socket's enabled protocols with TLSv1.2 alone. A socket that is not an
	 * SSLSocket is returned untouched.
	 */
	private Socket enableTls12(Socket socket) {
		if (socket instanceof SSLSocket) {
			((SSLSocket)socket).setEnabledProtocols(new String[] {"TLSv1.2"});
		}
		return socket;
	}
	
	@Override
	public String[] getDefaultCipherSuites() {
		return delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return delegate.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		// Layers TLS over the already connected socket s. With autoClose set, closing the returned
		// socket also closes s.
		return enableTls12(delegate.createSocket(s, host, port, autoClose));
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return enableTls12(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return enableTls12(delegate.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return enableTls12(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
	}
	
}
