/*
 * This ProxySelector makes http and socket URIs connect directly and passes every other scheme,
 * https included, to the selector given at construction.
 */
package com.solsatra.android.GAND.GloftAN2P.PackageUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class HttpDirectProxySelector extends ProxySelector {
	ProxySelector delegate = null;

	HttpDirectProxySelector(ProxySelector aDelegate) {
		delegate = aDelegate;
	}

	public List<Proxy> select(URI uri) {
		// forward to 'delegate' if not HTTP or SOCKET
		if (("http".equalsIgnoreCase(uri.getScheme())) || ("socket".equalsIgnoreCase(uri.getScheme()))) {

			List<Proxy> r = new ArrayList<Proxy>();
			r.add(Proxy.NO_PROXY);
			return r;
		}
		return delegate.select(uri);
	}

	public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
	}
}
