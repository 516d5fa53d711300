/*
 * Runs one GET for the gateway policy on the AsyncTask background thread and turns every outcome
 * into a PolicyResult. A 2xx reply of the expected media type yields the parsed document; anything
 * else yields a result holding the exception's text.
 */
package com.galrilio.roverlink.roverlink;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;

import java.io.IOException;
import java.net.URLEncoder;

/*
 * Fetches the gateway's policy for an access code. Parameters: gateway URI, username, password,
 * access code. Subclasses act on the result in onPostExecute.
 */
public class PolicyReader extends AsyncTask<String, Void, PolicyResult> {
	public static String classMimeType = "application/vnd.galrilio.policy+xml";

	@Override
	protected PolicyResult doInBackground(String... params) {
		String gatewayUri = params[0];
		try {
			RLHttpClient httpClient = new RLHttpClient();
			httpClient.setCredentials(new UsernamePasswordCredentials(params[1], params[2]));
			HttpGet request = new HttpGet(gatewayUri + (gatewayUri.endsWith("/") ? "" : "/")
					+ "policy?accessCode=" + URLEncoder.encode(params[3], "UTF-8"));
			RLLog.debug("Retrieving gateway policy");
			HttpResponse response = httpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if ((statusCode < 200) || (statusCode >= 300)) {
				throw new RLException(response.getStatusLine().toString(), statusCode);
			}
			// Only the media type before any parameter is compared, so a header such as
			// "application/vnd.galrilio.policy+xml; charset=UTF-8" passes.
			String ct = response.getEntity().getContentType().getValue().split(";")[0].trim();
			if (!ct.equals(classMimeType)) {
				throw new RLException("Unexpected Content-Type " + ct);
			}
			return new PolicyResult(response.getEntity().getContent());
		}
		catch (RLException | IOException | RuntimeException e) {
			return new PolicyResult(e.toString());
		}
	}
}
