package com.ibm.ecm.api.impl.login;

import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.impl.factory.IBMECMFactoryImpl;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OkHttp interceptor that checks send requests to proper session state manager before sending the request
 * and handles session timeout, after getting the response.
 */

public class SessionTimeOutManager implements Interceptor {

	private final static Logger logger = LoggerFactory.getLogger(SessionTimeOutManager.class);

	// time to wait for session re-established before sending queued up request
	private static int REQUEST_WAIT_TIME = 60;
	// number of reattempts to re-establish a session if fails. 
	private static int LOGIN_RETRY_COUNT = 3;

	private SessionManager sessionManager;

	public SessionTimeOutManager(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {

		// Requests are held only while a login is active and only if they are not themselves the
		// logon request, since holding the logon request would block the login it waits for.
		Request originalRequest = chain.request();
		String url = originalRequest.url().toString();
		String requestString = originalRequest.toString();
		int origRequestIdent = System.identityHashCode(originalRequest);

		logger.debug("submit called for  {}, {} %n", url, requestString);

		// If there is an active login taking place, wait and send the request only after the login is completed
		if (sessionManager.isActiveLogin() && !sessionManager.isLogonRequest(url)) {

			RequestCoordinator requestCoordinator = sessionManager.getRequestCoordinator();
			logger.debug("active login taking place -> url: {}, requestString: {}%n", url, requestString);
			logger.debug("before await, originalRequest:  {}, requestCoordinator: {} %n", origRequestIdent,
				System.identityHashCode(requestCoordinator));

			try {
				// The wait is capped at REQUEST_WAIT_TIME seconds; on timeout or interrupt the
				// request still goes out, possibly without a fresh token.
				requestCoordinator.await(REQUEST_WAIT_TIME, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				logger.error("InterruptedException in intercept : ", e);
			}

			// A token is attached only when non-empty; otherwise control falls through and the
			// original request is sent unchanged, for example after an aborted login.
			String securityToken = sessionManager.getSecurityToken();
			if (securityToken != null && !securityToken.isEmpty()) {
				Request newRequest = originalRequest.newBuilder().header("security_token", securityToken).build();

				logger.debug("after await, originalRequest:  {}, newRequest: {} %n", origRequestIdent,
					System.identityHashCode(newRequest));
				return chain.proceed(newRequest);
			}

		}

		logger.debug("before proceed, originalRequest: {}, {} %n", url, requestString);
		return chain.proceed(originalRequest);
	}

	/**
	 * After the response is received, if there's a session timeout, try to reestablish the session. When the
	 * session is re-established, release the requests waiting.
	 */
	public static void handleSessionTimeout(boolean isSessionTimedOut, IBMECMResponse originalResponse, Request request,
		SessionManager sessionManager) {

		// Only one caller re-logs in at a time; a caller that finds a login active just waits and
		// returns without checking whether that login succeeded.
		boolean loginInProgress;
		synchronized (sessionManager) {
			loginInProgress = sessionManager.isActiveLogin();
			if (!loginInProgress) {
				// claim the login so that a concurrent caller waits for it instead of starting another
				sessionManager.setActiveLogin(true);
			}
		}
		if (loginInProgress) {

			// another login is in progress, wait for it to finish
			RequestCoordinator requestCoordinator = sessionManager.getRequestCoordinator();
			try {
				requestCoordinator.await(REQUEST_WAIT_TIME, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				logger.error("InterruptedException in handleSessionTimeout : ", e);

			}

		} else {
			// The actual request

			int retryCount = 0;
			String url = request.url().toString();
			IBMECMResponse icnResponse = null;

			// At most LOGIN_RETRY_COUNT (3) attempts, for example counts 0, 1 and 2; the count
			// also rises when no session information exists, so with none the loop ends after
			// three passes without trying a login.
			while (isSessionTimedOut && retryCount < LOGIN_RETRY_COUNT) {

				logger.debug("Retrying login :{} {} {} %n", retryCount, url, request.hashCode());

				// check if session information exists before trying to start a session
				if (sessionManager.hasSessionInformation()) {

					logger.debug("Retrying login - has session information:{} {} {}%n", retryCount, url,
						request.hashCode());
					boolean loginReturned = false;
					try {
						// As the current session is timed out, login again
						sessionManager.setActiveLogin(true);
						logger.debug("Retrying login - finished setting active login:{} {} {}%n", retryCount, url,
							request.hashCode());

						icnResponse = sessionManager.performLoginRequest(null, null, null, null);
						loginReturned = true;
						logger.debug("Retrying login - finished performing login: {} {} {}%n", retryCount, url,
							request.hashCode());

					} finally {

						// Cleared in finally so a thrown login does not leave later requests
						// waiting on the flag; otherwise it stays set until the retries end.
						if (!loginReturned) {
							sessionManager.setActiveLogin(false);
						}
					}

					logger.debug("Retrying login - finished setting active login false:{} {} {}%n", retryCount, url,
						request.hashCode());

					// A null login response leaves the timed-out flag unchanged, so the loop tries
					// again.
					if (icnResponse != null) {
						isSessionTimedOut = isSessionTimedOut(icnResponse);
					}

					logger.debug("Retrying login - checking isSessionTimeOUt :{} {} {} {}%n", isSessionTimedOut,
						retryCount, url, request.hashCode());

				}

				retryCount++;
			}

			sessionManager.setActiveLogin(false);
			logger.debug("Retrying login - exited retry login loop :{} {} {}%n", retryCount, url, request.hashCode());
			logger.debug("Retrying login - releasing all queued requests:{} {} {}%n", retryCount, url,
				request.hashCode());

			RequestCoordinator requestCoordinator = sessionManager.getRequestCoordinator();
			logger.debug("Retrying login - requestCoordinator: {} %n", System.identityHashCode(requestCoordinator));

			// abort and success both release waiting requests; the result decides only whether
			// this caller gets an exception.
			if (isSessionTimedOut) {
				// login failed, throw an exception so any waiting requests can move on. 
				logger.debug("Retrying login - Still session is timed out, throwing Exception");
				// In this case any waiting requests will be released.
				requestCoordinator.abort();
				// The most recent login failure is preferred; the original response's exception is
				// used only when no login was ever attempted.
				if (icnResponse != null) {
					throw icnResponse.getException();
				} else {
					throw originalResponse.getException();
				}

			} else {
				// release any waiting requests.
				logger.debug("Retrying login - No session timeout now, success");
				requestCoordinator.success();
			}

		}
	}

	/**
	 * Return the SessionTimeOut flag for a http response
	 */
	public static boolean isSessionTimedOut(Response response) {

		// Only a successful HTTP response is parsed for the session-expired code; any other status
		// yields false.
		boolean isSessionTimedOut = false;
		// if the response is not successful, can't have a session timeout
		if (response.isSuccessful()) {

			IBMECMResponse icnResponse = IBMECMFactoryImpl.getInstance().createServerResponse(response);
			isSessionTimedOut = isSessionTimedOut(icnResponse);
		}
		return isSessionTimedOut;

	}

	/**
	 * Return the SessionTimeOut flag for a icn response
	 */
	public static boolean isSessionTimedOut(IBMECMResponse response) {
		IBMECMRuntimeException exp = response.getException();
		// A response with no exception, or with any other error code, is not a timeout.
		boolean isSessionTimedOut = (exp != null && exp.getErrorCode() == IBMECMErrorCode.ICN_SESSION_EXPIRED);
		return isSessionTimedOut;
	}

}
