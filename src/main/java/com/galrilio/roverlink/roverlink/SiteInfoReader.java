/*
 * Fetches a gateway's site info off the main thread and returns an Intent holding the inputs plus
 * either a SiteInfo or an error string. The first request goes without credentials; on a 401 it is
 * retried with the given credentials and that result is returned. If the first request succeeds, a
 * gateway built from its result replaces RoverLink's gateway list and the request is repeated with
 * credentials through the local microproxy. params must hold the locator, username and password in
 * that order.
 */
package com.galrilio.roverlink.roverlink;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;

import java.io.IOException;
import java.util.ArrayList;

public class SiteInfoReader extends AsyncTask<String, Void, Intent> {
	
	public static String TAG = "SiteInfoReader";

	@Override
	protected Intent doInBackground(String... params) {
		/*
		 * First try to get the site info directly.
		 * If that fails due to authentication,
		 * try again with those credentials.
		 */
		String gatewayLocator = params[0];
		String username = params[1];
		String password = params[2];
		String error = null;
		
		Intent resultIntent = new Intent();
		resultIntent.putExtra("gatewayLocator", gatewayLocator);
		resultIntent.putExtra("username", username);
		resultIntent.putExtra("password", password);

		try {
			SiteInfo siteInfo = null;
			try {
				siteInfo = makeRequest(gatewayLocator, null, false);
			}
			catch (RLException e) {
				try {
					// Only a 401 gets the credentialed retry; rethrowing e lands in the catch just
					// below, which records it as error.
					if (e.getErrorCode() != 401) {
						throw e;
					}
					siteInfo = makeRequest(gatewayLocator, new UsernamePasswordCredentials(username, password), false);
					// A successful credentialed retry returns here, skipping the microproxy step
					// and leaving RoverLink's gateway list untouched.
					resultIntent.putExtra("siteInfo", siteInfo);
					return resultIntent;
				}
				catch (RLException e2) {
					error = e2.toString();
				}
			}
			// siteInfo is still null when both attempts failed, so only the error is reported.
			if (siteInfo != null) {
				try {
					/* We got a response without credentials over a non-proxied connection;
					 * register the gateway and repeat the request with credentials
					 * through the microproxy.
					 */
					RoverLinkGatewayInterface rlgi = new RoverLinkGatewayInterface();
					rlgi.setSiteinfo(siteInfo);
					rlgi.setGatewayCredentials(new UsernamePasswordCredentials(username, password));
					ArrayList<RoverLinkGatewayInterface> gatewayList = new ArrayList<RoverLinkGatewayInterface>(1);
					gatewayList.add(rlgi);
					// Registered before the tunnelled request, so gatewayRouteForURI, which reads
					// this list, can choose this gateway.
					RoverLink.getInstance().setGatewayList(gatewayList);
					siteInfo = makeRequest(gatewayLocator, new UsernamePasswordCredentials(username, password), true);
					// If the tunnelled request fails, the Intent carries error and no siteInfo,
					// while the gateway list stays replaced.
					resultIntent.putExtra("siteInfo", siteInfo);
				}
				catch (RLException e) {
					error = e.toString();
				}
			}
		}
		catch (IllegalStateException e) {
			error = e.toString();
		}
		catch (IOException e) {
			error = e.toString();
		}
		
		if (error != null) {
			resultIntent.putExtra("error", error);
		}
		return resultIntent;
	}

	@Override
	protected void onPostExecute(Intent resultIntent) {
		Log.d(TAG, "SiteInfo reader result: " + resultIntent.toString());
	}
	
	private SiteInfo makeRequest(String gatewayLocator, UsernamePasswordCredentials creds, boolean shouldTunnel) throws RLException, IOException, ClientProtocolException {
		RLHttpClient httpClient = new RLHttpClient();
		httpClient.log.enableDebug(true);
		if (creds != null) {
			httpClient.setCredentials(creds);
		}
		RLLog.debug("Retrieving gateway site info");
		String provisioningUrl = RoverLink.getInstance().getProvisioningUrl();
		HttpGet request;
		if (Character.isDigit(gatewayLocator.charAt(0))) {
			request = new HttpGet(provisioningUrl + "/siteinfo/" + gatewayLocator);
		}
		else {
			request = new HttpGet(gatewayLocator + (gatewayLocator.endsWith("/")? "" : "/") + "siteinfo");
		}

		// Routes the request through the local microproxy at RoverLink's server and port as a
		// plain HTTP proxy.
		if (shouldTunnel) {
			request.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
			                                  new HttpHost(RoverLink.getProxyServer(),
			                                                RoverLink.getProxyPort(),
			                                                "http"));
		}

		HttpResponse response = httpClient.execute(request);
		int statusCode = response.getStatusLine().getStatusCode();
		
		switch (statusCode) {
		case 401:
		case 403:
			throw new RLException("Username and/or password were not accepted", statusCode);
		case 404:
			throw new RLException("Access code was not recognized", statusCode);
		}

		// Codes 200 through 298 pass this check; everything else becomes an RLException with the
		// status line.
		if ((statusCode < 200) || (statusCode >= 299)) {
			throw new RLException(response.getStatusLine().toString(), statusCode);
		}
		// Parameters such as charset are stripped before comparing. A response with no
		// Content-Type header is reported as an unexpected Content-Type.
		String ct = response.getEntity().getContentType() == null ? "" : response.getEntity().getContentType().getValue().split(";")[0].trim();
		if (!ct.equals(SiteInfo.classMimeType)) {
			throw new RLException("Unexpected Content-Type " + ct);
		}
		// The entity stream is passed unread for SiteInfo to parse, so parse problems appear in
		// getError rather than as an exception.
		return new SiteInfo(response.getEntity().getContent());			
	}

}
