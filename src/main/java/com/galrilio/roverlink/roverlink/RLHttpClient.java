package com.galrilio.roverlink.roverlink;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

/*
 * HTTP client for gateway and provisioning requests: sends the rover-link User-Agent, answers
 * authentication challenges with the credentials set, and logs requests once debug is enabled
 */
public class RLHttpClient extends DefaultHttpClient {
	/**
	 * One per client. Debug output stays off until enableDebug(true).
	 */
	public final ClientLog log = new ClientLog();

	public RLHttpClient() {
		DeviceProperties device = DeviceProperties.getInstance();
		HttpProtocolParams.setUserAgent(getParams(), RoverLink.getInstance().getUserAgentName()
				+ (device == null ? "" : " (" + device + ")"));
		addRequestInterceptor((request, context) -> log.debug("Request: " + request.getRequestLine()));
		addResponseInterceptor((response, context) -> log.debug("Response: " + response.getStatusLine()));
	}

	public void setCredentials(UsernamePasswordCredentials credentials) {
		// AuthScope.ANY: these credentials answer challenges from any host and realm.
		getCredentialsProvider().setCredentials(AuthScope.ANY, credentials);
	}

	public static class ClientLog {
		/**
		 * Volatile, because the interceptors read it on the request thread.
		 */
		private volatile boolean debugEnabled;

		public void enableDebug(boolean enable) {
			debugEnabled = enable;
		}

		void debug(String message) {
			if (debugEnabled)
				RLLog.debug(message);
		}
	}
}
