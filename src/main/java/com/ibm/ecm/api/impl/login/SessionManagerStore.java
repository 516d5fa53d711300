/*
 * Maps application keys to session managers in one process-wide static map and creates a manager
 * on first lookup. A new manager takes the default manager's cookie store and certificate setting
 * when a default is registered, so the sessions share cookies. Otherwise it takes the current
 * application's certificate setting.
 */
package com.ibm.ecm.api.impl.login;

import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;

import java.util.HashMap;

public class SessionManagerStore {

	public static final String DEFAULT_SESSION_MANAGER = "DefaultSessionManager";

	private static HashMap<String, SessionManager> sessionManagers = new HashMap<String, SessionManager>();

	private static SessionManagerStore instance = new SessionManagerStore();

	private SessionManagerStore() {
	}

	public static SessionManagerStore getInstance() {
		return instance;
	}

	public void put(String appKey, SessionManager sessionManager) {
		sessionManagers.put(appKey, sessionManager);
	}

	private SessionManager getDefaultSessionManager() {
		return sessionManagers.get(DEFAULT_SESSION_MANAGER);
	}

	public SessionManager get(String appKey) {
		SessionManager sessionManager = sessionManagers.get(appKey);

		// A missing key yields a new manager that is stored at once, so later lookups for that key
		// return the same instance until remove is called.
		if (sessionManager == null) {

			if (getDefaultSessionManager() != null) {
				// use defaultSessionManager's cookiemanager
				sessionManager = new SessionManager(getDefaultSessionManager().getCookieManager().getCookieStore(),
						getDefaultSessionManager().getAcceptSelfSignedCertificates());
			} else {
				// use current application's accept self signed certificates
				// setting
				sessionManager = new SessionManager(IBMECMFactory.getInstance().getCurrentApplication()
						.getAcceptSelfSignedCertificates());
			}

			put(appKey, sessionManager);

		}
		return sessionManager;
	}

	public void remove(String appKey) {
		sessionManagers.remove(appKey);
	}

}
