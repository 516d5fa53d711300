/*
 * Describes one gateway and decides, per request URI, how the proxy should treat it. setSiteinfo
 * copies the parsed site description into the fields, sets currentUri to the relay URI if there is
 * one (else the direct URI), and schedules a background probe of the direct URI. A successful
 * probe switches currentUri to the direct URI; a failed one keeps the relay and records the
 * failure time. getGatewayUri resolves paths against currentUri, and getRequestStrategy matches a
 * URI against the direct and relay hosts, the policy and the provisioning authority taken from
 * RoverLink at construction.
 */
package com.galrilio.roverlink.roverlink;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class RoverLinkGatewayInterface implements Serializable {
	private static final long serialVersionUID = 2L;
	
	protected UsernamePasswordCredentials gatewayCredentials;
	protected String title;
	protected String gwid;
	protected String org;
	protected URI relayUri;
	protected URI directUri;
	protected boolean sslCheckEnabled = true;
	protected String gatewayLocator;
	protected String siteIconData;
	protected PolicyContent policy;
	protected X509Certificate x509cert;

	/**
	 * These come back null after deserialization, which does not run this class's constructor;
	 * only initialize and setSiteinfo set provisioningAuthority and currentUri again.
	 */
	protected transient URI currentUri;
	private transient Date directUriBadAt = null;
	private transient byte[] clientCertificate = null;
	private transient String clientCertificateID = null;
	private transient String provisioningAuthority;
	
	/**
	 * Five minutes in milliseconds.
	 */
	final private static long directUriCheckInterval = 300000;
	
	static public enum RequestStrategy { UNKNOWN, GATEWAY, PROXY, PROVISIONING, NONROVER };

	public RoverLinkGatewayInterface() {
		this.initialize();
	}

	public void initialize() {
		try {
			// Reads RoverLink's provisioning URL, so startRoverLink should have run; a
			// URISyntaxException leaves provisioningAuthority unchanged.
			URI uri = new URI(RoverLink.getInstance().getProvisioningUrl());
			this.provisioningAuthority = uri.getAuthority();
		}
		catch (URISyntaxException e) {
		}
	}
	
	@Override
	public String toString() {
		return String.format("RoverLinkGatewayInterface (title=%s, org=%s, relayUri=%s, directUri=%s, gatewayLocator=%s, gwid=%s", 
				title, org, relayUri, directUri, gatewayLocator, gwid);
	}

	public PolicyContent getPolicy() {
		return policy;
	}

	public void setPolicy(PolicyContent policy) {
		this.policy = policy;
	}

	public byte[] getClientCertificate() {
		return clientCertificate;
	}

	public void setClientCertificate(byte[] clientCertificate) {
		this.clientCertificate = clientCertificate;
		RLLog.debug("Client certificate " + (clientCertificate == null ? "cleared" : "set"));
		// Any cached ID belonged to the previous certificate, so it is cleared whenever the
		// certificate changes.
		this.setClientCertificateID(null); /* invalidate old id */
	}

	public String getClientCertificateID() {
		return clientCertificateID;
	}

	public void setClientCertificateID(String clientCertificateID) {
		this.clientCertificateID = clientCertificateID;
	}

	public void setSiteinfo(SiteInfo siteInfo) {
		gwid = siteInfo.getGwid();
		title = siteInfo.getTitle();
		org = siteInfo.getOrg();
		relayUri = siteInfo.getRelayUri();
		directUri = siteInfo.getDirectUri();
		siteIconData = siteInfo.getSiteIconData();
		// The relay wins when both URIs are present; the probe scheduled next may switch to the
		// direct URI.
		currentUri = (relayUri == null) ? directUri : relayUri;
		testDirectUri();
		x509cert = siteInfo.getCert();
		String error = siteInfo.getError();
		if (error != null) {
			RLLog.error("Error loading site info: " + error);
		}
	}
	
	private static int getPort(URI uri) {
		int port = uri.getPort();
		if (port == -1) {
			String scheme = uri.getScheme();
			if (scheme.equals("http"))
				port = 80;
			else if (scheme.equals("https"))
				port = 443;
			else
				port = -1;
		}
		return port;
	}

	public RequestStrategy getRequestStrategy(URI uri) {
		/* Port number of -1 means wildcard (any port matches) */
		int port = getPort(uri);
		String host = uri.getHost();
		if ((directUri != null) && 
		    ((directUri.getPort() == -1) || (directUri.getPort() == port)) &&
		    (directUri.getHost().equals(host))) {
			return RequestStrategy.GATEWAY;
		}
		if ((relayUri != null) && 
		    ((relayUri.getPort() == -1) || (relayUri.getPort() == port)) &&
			(relayUri.getHost().equals(host))) {
			return RequestStrategy.GATEWAY;
		}
		// Checks run in the order direct, relay, policy, provisioning, and the first match wins; a
		// gateway with no gwid then answers UNKNOWN rather than NONROVER.
		if ((policy != null) && (policy.shouldProxyToUri(uri)))
			return RequestStrategy.PROXY;
		if (uri.getAuthority().equals(this.provisioningAuthority))
			return RequestStrategy.PROVISIONING;
		if (gwid == null)
			return RequestStrategy.UNKNOWN;
		return RequestStrategy.NONROVER;
	}

	public URI getGatewayUri(URI relativeUri) {
		// After a failure, the first call more than five minutes later schedules a new probe; that
		// probe runs about 400 ms later, so this call still resolves against the relay URI.
		if ((directUriBadAt != null) &&
		    ((new Date().getTime()) - directUriBadAt.getTime()) > directUriCheckInterval)
			testDirectUri();
		return currentUri.resolve(relativeUri);
	}
	
	public URI getGatewayUri(String relativeUriString) throws URISyntaxException {
		return getGatewayUri(new URI(relativeUriString));
	}

	public boolean isSiteKnown() {
		return gwid != null;
	}

	protected void testDirectUri() {
		/* Only retest the direct URI if it is not known to be bad, or has been
		 * bad for at least the check interval.
		 */
		if ((directUriBadAt == null) ||
		    ((new Date().getTime() - directUriBadAt.getTime()) >= directUriCheckInterval)) {
			// Without both URIs there is nothing to switch between, so currentUri stays as
			// setSiteinfo left it.
			if ((directUri == null) || (relayUri == null))
				return;
			
			// Clearing the failure time first stops getGatewayUri from scheduling further probes
			// while this one is pending.
			directUriBadAt = null;
			// Each probe gets its own Timer, which fires the task once after 400 ms.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					runTestDirectUri();	
				}
			}, 400);
		}
	}
	
	private void runTestDirectUri() {
		try {
			// Any response counts as success whatever its status; only an exception, such as a
			// connection failure, falls back to the relay URI.
			URI target = directUri.resolve("/gateway");
			HttpGet request = new HttpGet(target);
			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			// The body is consumed so the connection is released.
			EntityUtils.consume(response.getEntity());
		}
		catch (Exception e) {
			currentUri = relayUri;
			directUriBadAt = new Date();
			RLLog.info("Direct URI not available, current URI is " + currentUri);
			RLLog.exception(e);
			return;
		}
		currentUri = directUri;
		RLLog.info("Setting to direct URI " + currentUri + " after verification.");
	}

	public String getGatewayLocator() {
		return gatewayLocator;
	}

	public void setGatewayLocator(String gatewayLocator) {
		this.gatewayLocator = gatewayLocator;
	}

	public X509Certificate getCertificate() {
		return x509cert;
	}

	public URI getCurrentUri() {
		return currentUri;
	}

	public URI getDirectUri() {
		return directUri;
	}

	public UsernamePasswordCredentials getGatewayCredentials() {
		return gatewayCredentials;
	}

	public void setGatewayCredentials(UsernamePasswordCredentials gatewayCredentials) {
		this.gatewayCredentials = gatewayCredentials;
	}

	public String getGwid() {
		return gwid;
	}

	public String getSiteIconData() {
		return siteIconData;
	}

	public String getOrg() {
		return org;
	}

	public URI getRelayUri() {
		return relayUri;
	}

	public boolean isSslCheckEnabled() {
		return sslCheckEnabled;
	}

	public void setSslCheckEnabled(boolean sslCheckEnabled) {
		this.sslCheckEnabled = sslCheckEnabled;
	}

	public String getTitle() {
		return title;
	}

	public Bitmap getSiteIcon() {
		Bitmap bitmap = null;
		// Null or empty data gives a null bitmap; BitmapFactory also returns null when the decoded
		// bytes are not an image.
		if ((siteIconData != null) && (siteIconData.length() != 0)) {
			byte[] decodedBytes = Base64.decode(siteIconData, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
		}
		return bitmap;
	}
}
