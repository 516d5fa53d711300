/*
 * Logs in to the server through the Logon service call, filling any credential argument left null
 * from the session manager. It then posts them as form parameters, parses the reply as a logon
 * result and stores the returned security token back into the session manager. One path reports
 * through completion handlers; the other returns the response directly after first clearing
 * session cookies for the target url. The CookieManager overload wraps the logon-result overload
 * and hands back the session's cookie manager instead of the parsed reply.
 */
package com.ibm.ecm.api.impl.login;

import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMApplication;
import com.ibm.ecm.api.coresdk.model.IBMECMAuthenticator;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.impl.call.BaseCall;
import com.ibm.ecm.api.impl.http.ServerRequest;
import com.ibm.ecm.api.impl.stub.response.ResponseLogon;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultAuthenticator implements IBMECMAuthenticator {

	/**
	 * Shared session state: it supplies fallback credentials, receives the security token after
	 * each successful logon, and may also receive the credentials used.
	 */
	protected SessionManager sessionManager;

	public DefaultAuthenticator(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}

	@Override
	public void authenticateWithUrl(String url, String username, String password, String desktopId,
			final IBMECMCompletionHandler<CookieManager> onComplete) {

		// Passes a null repository id, so the repository always falls back to the one stored in
		// the session manager.
		authenticateWithUrl(url, username, password, desktopId, null, new IBMECMCompletionHandler<ResponseLogon>() {

			@Override
			public void onCompleted(ResponseLogon result) {
				// The parsed logon result is dropped; callers of this overload get only the
				// session's cookie manager, which holds whatever cookies the logon left.
				onComplete.onCompleted(sessionManager.getCookieManager());
			}

			@Override
			public void onError(IBMECMRuntimeException exp) {
				onComplete.onError(exp);
			}

		});
	}

	public void authenticateWithUrl(String url, String username, String password, String desktopId, String repositoryId,
			final IBMECMCompletionHandler<ResponseLogon> onComplete) {
		BaseCall call = new BaseCall(BaseCall.Services.Logon, sessionManager);

		String usernameParam, passwordParam, desktopParam, repositoryParam;
		// Each null argument is replaced by the stored session value, so a re-login can pass nulls
		// for everything; for example, a null username with a stored username sends the stored
		// one.
		if (username != null) {
			usernameParam = username;
		} else {
			usernameParam = sessionManager.getUsername();
		}

		if (password != null) {
			passwordParam = password;
		} else {
			passwordParam = sessionManager.getPassword();
		}

		if (desktopId != null) {
			desktopParam = desktopId;
		} else {
			desktopParam = sessionManager.getDesktopId();
		}

		if (repositoryId != null) {
			repositoryParam = repositoryId;
		} else {
			repositoryParam = sessionManager.getRepositoryId();
		}

		Map<String, String> bodyParams = createLoginParams(desktopParam, repositoryParam, usernameParam, passwordParam);

		// Copies of the resolved values are captured by the callback below so they can be stored
		// if the logon succeeds.
		final String capturedUsername = usernameParam;
		final String capturedPassword = passwordParam;
		final String capturedDesktopId = desktopParam;
		final String capturedRepositoryId = repositoryParam;

		ServerRequest request = call.prepareCall(bodyParams);
		request.login(usernameParam, passwordParam, new IBMECMResponseCallBack() {

			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseLogon logonResponse;
				// a response that can not be parsed as a logon result is reported as an error
				try {
					logonResponse = response.getModel(ResponseLogon.class);

					handleLoginResponse(logonResponse, capturedUsername, capturedPassword, capturedDesktopId,
							capturedRepositoryId);
				} catch (Exception ex) {
					onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_SERVER_RESPONSE, ex));
					return;
				}

				// Reached only after the token has been saved, so handlers can rely on the session
				// manager holding the new token.
				onComplete.onCompleted(logonResponse);

			}
		});

	}

	/**
	 * Returns the raw response instead of calling a handler, or null when it cannot be parsed or
	 * handled as a logon result.
	 */
	public IBMECMResponse authenticateWithUrl(String url, String username, String password, String desktopId,
			String repositoryId) {

		BaseCall call = new BaseCall(BaseCall.Services.Logon, sessionManager);

		String usernameParam, passwordParam, desktopParam, repositoryParam;
		if (username != null) {
			usernameParam = username;
		} else {
			usernameParam = sessionManager.getUsername();
		}

		if (password != null) {
			passwordParam = password;
		} else {
			passwordParam = sessionManager.getPassword();
		}

		if (desktopId != null) {
			desktopParam = desktopId;
		} else {
			desktopParam = sessionManager.getDesktopId();
		}

		if (repositoryId != null) {
			repositoryParam = repositoryId;
		} else {
			repositoryParam = sessionManager.getRepositoryId();
		}

		// ensure all JSESSIONID and LTPATOKEN cookies are
		// removed before logging in
		try {
			CookieManager cookieManager = sessionManager.getCookieManager();
			if (cookieManager != null) {
				CookieStore cookieStore = cookieManager.getCookieStore();
				URI uri = new URI(url);

				List<HttpCookie> cookieList = cookieStore.get(uri);
				if (cookieList != null && cookieList.size() > 0) {
					for (HttpCookie cookie : cookieList) {
						// Names are upper-cased so matching ignores case; for example, a cookie
						// named LtpaToken2 matches the LTPATOKEN prefix.
						String cookieName = cookie.getName().toUpperCase();
						if (cookieName.equals("JSESSIONID") || cookieName.startsWith("LTPATOKEN")) {
							cookieStore.remove(uri, cookie);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure here, such as a url that URI cannot parse, is printed, and the logon
			// still goes ahead.
			e.printStackTrace();
		}

		Map<String, String> bodyParams = createLoginParams(desktopParam, repositoryParam, usernameParam, passwordParam);

		ServerRequest request = call.prepareCall(bodyParams);
		IBMECMResponse response = request.login(usernameParam, passwordParam);

		// a response that can not be parsed as a logon result yields null
		try {
			/* parse response */
			ResponseLogon logonResponse = response.getModel(ResponseLogon.class);

			handleLoginResponse(logonResponse, usernameParam, passwordParam, desktopParam, repositoryParam);

		} catch (Exception ex) {

			// A failure in handleLoginResponse also lands here, so the token may already be stored
			// even though null is returned.
			response = null;
		}

		return response;
	}

	private void handleLoginResponse(ResponseLogon logonResponse, String usernameParam, String passwordParam,
			String desktopParam, String repositoryParam) {

		String securityToken = logonResponse.getSecurityToken();

		// The token is stored whether or not persistence is allowed; only the credentials below
		// depend on the application setting.
		sessionManager.setSecurityToken(securityToken);

		// persist the session information
		IBMECMApplication application = IBMECMFactory.getInstance().getCurrentApplication();
		// When persistence is not allowed, the session keeps its earlier credentials, and later
		// logons with null arguments fall back to those.
		if (application.isPasswordPersistAllowed()) {
			sessionManager.setUsername(usernameParam);
			sessionManager.setPassword(passwordParam);
			sessionManager.setDesktopId(desktopParam);
			sessionManager.setRepositoryId(repositoryParam);
		}

	}

	private Map<String, String> createLoginParams(String desktopId, String repositoryId, String username,
			String password) {
		Map<String, String> bodyParams = new HashMap<String, String>();

		String desktop = desktopId;
		// A missing desktop is sent as an empty value, while the user id and password are put in
		// as given, even when null.
		if (desktop == null)
			desktop = "";
		bodyParams.put("desktop", desktop);

		bodyParams.put("userid", username);
		bodyParams.put("password", password);

		// The repository id is sent only when it is non-null and non-empty, so an empty string
		// leaves the parameter out entirely.
		if (repositoryId != null && !repositoryId.isEmpty()) {
			bodyParams.put("repositoryId", repositoryId);
		}
		return bodyParams;
	}

}
