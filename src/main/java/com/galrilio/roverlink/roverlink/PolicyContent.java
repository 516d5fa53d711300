package com.galrilio.roverlink.roverlink;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
 * The gateway's policy: the hosts, and the domains below them, whose requests are to go
 * through the gateway
 */
public class PolicyContent implements Serializable {
	private static final long serialVersionUID = 1L;

	private final List<String> proxiedHosts = new ArrayList<String>();

	void addProxiedHost(String host) {
		// Stored trimmed and lower-cased, so matching ignores case and surrounding whitespace.
		proxiedHosts.add(host.trim().toLowerCase(Locale.US));
	}

	public boolean shouldProxyToUri(URI uri) {
		String host = uri.getHost();
		if (host == null)
			return false;
		host = host.toLowerCase(Locale.US);
		for (String proxied : proxiedHosts) {
			if (host.equals(proxied) || host.endsWith("." + proxied))
				return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return "proxied hosts " + proxiedHosts;
	}
}
