/*
 * Holds the client state for one server URL. The constructor registers a default SessionManager in
 * the global store under the app key, strips the query and trailing slash to get the context root,
 * and takes the desktop id from the "desktop" query parameter. Loading a desktop caches it in
 * currentDesktop, and login, logoff and the compatibility checks all read that cache. The requests
 * go through the session manager picked by getSessionManager. logoff tears down the session, the
 * cached desktop and the store entry whatever the server answers.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMServerCompatibilityStatus;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMApplication;
import com.ibm.ecm.api.coresdk.model.IBMECMAuthenticatorDataSource;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.impl.call.RequestHelper;
import com.ibm.ecm.api.impl.login.SessionManager;
import com.ibm.ecm.api.impl.login.SessionManagerStore;
import com.ibm.ecm.api.impl.stub.response.ResponseDesktop;
import com.ibm.ecm.api.impl.stub.response.ResponseLogon;
import com.ibm.ecm.api.impl.util.URLUtil;
import com.ibm.ecm.api.impl.util.ValidationUtil;
import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class IBMECMApplicationImpl implements IBMECMApplication, Serializable {
	/**
	 * A null value means the next loadDesktop or login fetches the desktop from the server;
	 * unloadCurrentDesktop and logoff reset it to null.
	 */
	private IBMECMDesktop currentDesktop;
	private String icnServerURL;
	private String icnContextRootURL;
	/**
	 * Stays null when the URL has no query or no "desktop" parameter; it is passed to the desktop,
	 * logon and logoff requests.
	 */
	private String desktopId = null;
	private IBMECMAuthenticatorDataSource authenticatorDataSource;
	/**
	 * Only stored and returned here; it defaults to true until setIsPasswordPersistAllowed changes
	 * it.
	 */
	private boolean passwordPersistAllowed = true;
	private boolean acceptSelfSignedCertificates = false;
	
	public IBMECMApplicationImpl(String icnServerURL, boolean acceptSelfSignedCertificates){
		
		this.icnServerURL = icnServerURL;
		// Must be assigned before the next statement, because getAppKey builds the store key from
		// the desktop URL and this flag.
		this.acceptSelfSignedCertificates = acceptSelfSignedCertificates;
		// create a default session manager
		SessionManagerStore.getInstance().put(getAppKey(), new SessionManager(acceptSelfSignedCertificates));

		
		int pIndex = icnServerURL.indexOf("?");
		String formattedURL = icnServerURL;
		// if the URL contains query parameters, identify them
		if (pIndex > 0) {
			
			formattedURL = icnServerURL.substring(0, pIndex);
			
			try {
				URL url = new URL(icnServerURL);
				// Only the first value of the "desktop" parameter is used.
				List<String> desktopValue = URLUtil.parseQueryParameters(url).get("desktop");
				if (desktopValue != null && !desktopValue.isEmpty()) {
					desktopId = desktopValue.get(0);
				}
			} catch (MalformedURLException e) {
				// Parse failures end the constructor with an IllegalArgumentException wrapping the
				// cause.
				throw new IllegalArgumentException(e);
			} catch (UnsupportedEncodingException e) {
				throw new IllegalArgumentException(e);
			}
		}
		// Only one trailing slash is removed.
		if (formattedURL.endsWith("/")) {
			this.icnContextRootURL = formattedURL.substring(0, formattedURL.length() - 1);
		} else {
			this.icnContextRootURL = formattedURL;
		}
		
	}

	/**
	 * Self-signed certificates are rejected by default.
	 */
	public IBMECMApplicationImpl(String icnServerURL){
		this(icnServerURL, false);
	}
	

	@Override
	public boolean getAcceptSelfSignedCertificates(){
		return acceptSelfSignedCertificates;
	}
	
	/**
	 * The manager is looked up in the store on each call, so a removal done by logoffCompleted is
	 * seen here.
	 */
	public SessionManager getDefaultSessionManager(){
		return SessionManagerStore.getInstance().get(getAppKey());
	}
	
	@Override
	public String getDesktopURL() {
		return this.icnServerURL;
	}

	@Override
	public String getAppKey() {
		// The key is recomputed on every call from the constructor's URL and flag, so it matches
		// the key used at registration.
		return IBMECMFactory.getInstance().getAppKey(getDesktopURL(), getAcceptSelfSignedCertificates());
	}

	@Override
	public String getServerContextRootURL(){
		return this.icnContextRootURL;
	}
	
	@Override
	public String getDesktopName(){
		return  (currentDesktop != null ? currentDesktop.getName() : null);
	}

	@Override
	public IBMECMDesktop getCurrentDesktop() {
		return currentDesktop;
	}

	@Override
	public boolean isPasswordPersistAllowed() {
		return passwordPersistAllowed;
	}
	
	@Override
	public IBMECMAuthenticatorDataSource getAuthenticatorDataSource() {
		return authenticatorDataSource;
	}

	@Override
	public void setAuthenticatorDataSource(IBMECMAuthenticatorDataSource dataSource) {
		authenticatorDataSource = dataSource;
	}

	@Override
	public void setIsPasswordPersistAllowed(boolean allowed) {
		passwordPersistAllowed = allowed;
	}
	
	@Override
	public void loadDesktop(String desktopId, final IBMECMCompletionHandler<IBMECMDesktop> onComplete){
		// Only a missing cache triggers a server request; a cached desktop is answered at once,
		// still passing the version check.
		if (currentDesktop == null) {
			RequestHelper.prepareGetDesktop(desktopId, getSessionManager()).submit(new IBMECMResponseCallBack() {

				@Override
				public void onFailure(IBMECMRuntimeException exception) {
					onComplete.onError(exception);
				}

				@Override
				public void onSuccess(IBMECMResponse response) {
					ResponseDesktop desktopStub = response.getModel(ResponseDesktop.class);
					// The security token always goes to the default session manager.
					// SessionTimeOutManager attaches that manager's token as the "security_token"
					// header to requests held back during a login.
					getDefaultSessionManager().setSecurityToken(desktopStub.getSecurityToken());
					IBMECMDesktop desktop = new IBMECMDesktopImpl(desktopStub);

					// store desktopModel stub in memory	

					currentDesktop = desktop;

					IBMECMRepository repository = desktop.getDefaultRepository(); 
					if (repository != null) {
						getSessionManager().setServerType(repository.getRepositoryType().getValue());
					}
					// The desktop is cached before this check, so an unsupported server keeps
					// failing from the cached branch without a new request.
					if (currentDesktop.isServerVersionSupported() == IBMECMServerCompatibilityStatus.UNSUPPORTED) {
						IBMECMRuntimeException exception = new IBMECMRuntimeException(
							IBMECMErrorCode.SERVER_NOT_SUPPORTED, ApiStringProvider.NLS()
									.getLocalizedString(MessageIds.MessageIdEnum.SERVER_VERSION_NOT_SUPPORTED));
						onComplete.onError(exception);
					} else {
						onComplete.onCompleted(desktop);
					}
				}
			});
		} else {
			if (currentDesktop.isServerVersionSupported() == IBMECMServerCompatibilityStatus.UNSUPPORTED) {
				IBMECMRuntimeException exception = new IBMECMRuntimeException(
					IBMECMErrorCode.SERVER_NOT_SUPPORTED,
					ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.SERVER_VERSION_NOT_SUPPORTED));
				onComplete.onError(exception);
			} else {
				onComplete.onCompleted(currentDesktop);
			}
		}
	}

	/**
	 * Uses the desktop id parsed from the constructor URL.
	 */
	@Override
	public void loadCurrentDesktop(final IBMECMCompletionHandler<IBMECMDesktop> onComplete){
		
		loadDesktop(desktopId, onComplete);
	}

	@Override
	public void unloadCurrentDesktop() {
		// Only drops the reference; unlike logoff it does not clear the desktop's caches or the
		// session.
		this.currentDesktop = null;
	}
	


	@Override
	public void login(String username, String password,
			IBMECMCompletionHandler<Boolean> onComplete) {
		login(username, password, null, onComplete);
	}
	
	/**
	 * With no cached desktop, a non-empty username and password are first sent as a logon; then
	 * the desktop is loaded and its default repository connected. With a cached desktop, the
	 * request goes straight to the version check and the connection step.
	 */
	public void login(final String username, final String password, String deviceId,
			final IBMECMCompletionHandler<Boolean> onComplete) {
		if (currentDesktop == null) {

            // When ValidationUtil.isEmpty reports the credentials as empty, the logon request is
            // skipped and only the desktop load and repository connect run.
            if (!ValidationUtil.isEmpty(username, password)) {

	            //perform login before loading the desktop
				getSessionManager().performLoginRequest(desktopId, null, username, password,
					new IBMECMCompletionHandler<ResponseLogon>() {
					@Override
					public void onCompleted(ResponseLogon result) {
						loadDesktopWhenLogin(username, password, onComplete);
					}

					@Override
					public void onError(IBMECMRuntimeException exception) {
						onComplete.onError(exception);
					}
	            });

			} else {
				loadDesktopWhenLogin(username, password, onComplete);
			}

		} 
		//A desktop object is already cached.
		else {
			if (currentDesktop.isServerVersionSupported() == IBMECMServerCompatibilityStatus.UNSUPPORTED) {
				IBMECMRuntimeException exception = new IBMECMRuntimeException(
					IBMECMErrorCode.SERVER_NOT_SUPPORTED,
					ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.SERVER_VERSION_NOT_SUPPORTED));
				onComplete.onError(exception);
			} else if (!currentDesktop.isConnected()) {

				IBMECMRepository repository = currentDesktop.getDefaultRepository();
				if (repository != null) {
					repository.connectToRepository(username, password, new IBMECMCompletionHandler<Boolean>() {
						@Override
						public void onCompleted(Boolean result) {

							// Connecting can change what the server reports, so compatibility is
							// checked again after it.
							postCheckServerCompatibility(onComplete, result);

						}

						@Override
						public void onError(IBMECMRuntimeException exception) {
							onComplete.onError(exception);
						}
					});
				}
			} else {
				onComplete.onCompleted(true);
			}
		}


	}

	/**
	 * Runs the shared tail of login: loads the desktop, connects its default repository when it is
	 * not connected yet, then rechecks compatibility.
	 */
	private void loadDesktopWhenLogin(final String username, final String password, final IBMECMCompletionHandler<Boolean> onComplete){
		loadDesktop(desktopId, new IBMECMCompletionHandler<IBMECMDesktop>() {
			@Override
			public void onCompleted(IBMECMDesktop result) {
				currentDesktop = result;

				// check if the desktop is already connected
				if (!currentDesktop.isConnected()) {

					IBMECMRepository repository = currentDesktop.getDefaultRepository();
					if (repository != null) {
						repository.connectToRepository(username, password, new IBMECMCompletionHandler<Boolean>() {
							@Override
							public void onCompleted(Boolean result) {
								
								postCheckServerCompatibility(onComplete, result);

							}

							@Override
							public void onError(IBMECMRuntimeException exception) {
								onComplete.onError(exception);
							}
						});
					}
				} else {
					onComplete.onCompleted(true);
				}
			}

			@Override
			public void onError(IBMECMRuntimeException exp) {
				onComplete.onError(exp);
			}

		});


	}

	@Override
	public void logoff(final IBMECMCompletionHandler<Boolean> onComplete) {
		
		// Both outcomes clear local state and report true, so a failed logoff request still leaves
		// the client logged out locally.
		RequestHelper.prepareLogoff(desktopId, getSessionManager()).submit(new IBMECMResponseCallBack() {

			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				logoffCompleted();
				onComplete.onCompleted(true);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				logoffCompleted();
				
				
				onComplete.onCompleted(true);
			}
		});

	}

	/**
	 * Return cookie information for the session
	 */
	@Override
	public CookieManager getCookieManager() {
		
		// Returns the cookies of whichever session manager getSessionManager selects at the time
		// of the call.
		return getSessionManager().getCookieManager();
	
	}
	
	/**
	 * The session manager is cleared before currentDesktop is nulled and the store entry is
	 * removed.
	 */
	private void logoffCompleted() {
		// clear the session stuff
		if (getSessionManager() != null) {
			// logout
			getSessionManager().clear();
		}

		// clear local caches will be set to null to reload.
		if (currentDesktop != null) {
			// The cast holds because currentDesktop is only assigned desktops that loadDesktop
			// built as IBMECMDesktopImpl.
			IBMECMDesktopImpl desktop = (IBMECMDesktopImpl) currentDesktop;
			desktop.clearCache();
		}
		currentDesktop = null;

		// Afterwards getDefaultSessionManager no longer finds the manager the constructor
		// registered.
		SessionManagerStore.getInstance().remove(getAppKey());

		
		
	}

	private String getCurrentRepositoryId() {

		IBMECMRepository rep;
		rep = IBMECMFactory.getInstance().getDefaultRepository(this);

		return (rep != null ? rep.getId() : null);
	}

	/**
	 * Prefers the session manager of the factory's default repository when that repository is an
	 * IBMECMRepositoryImpl; otherwise it falls back to the default manager from the store.
	 */
	private SessionManager getSessionManager() {
		SessionManager sessionManager = null;
		IBMECMRepository rep = IBMECMFactory.getInstance().getDefaultRepository(this);
		if (rep != null && rep instanceof IBMECMRepositoryImpl) {
			IBMECMRepositoryImpl repoImpl = (IBMECMRepositoryImpl) rep;
			sessionManager = repoImpl.getRepositorySessionManager();
		} else {
			sessionManager = getDefaultSessionManager();
		}
		return sessionManager;
	}
	
	
	/**
	 * An UNDETERMINED status drops the cache and reloads the desktop once, then checks again. For
	 * example, UNDETERMINED followed by UNSUPPORTED reports SERVER_NOT_SUPPORTED, while any other
	 * status passes logonResult through. The reload callback does not call this method again, so
	 * there is no loop.
	 */
	private void postCheckServerCompatibility(final IBMECMCompletionHandler<Boolean> onComplete, final Boolean logonResult) {
		if (currentDesktop.isServerVersionSupported() == IBMECMServerCompatibilityStatus.UNDETERMINED) {
			// Unloading first makes loadCurrentDesktop fetch a fresh desktop instead of returning
			// the cached one.
			unloadCurrentDesktop();
			loadCurrentDesktop(new IBMECMCompletionHandler<IBMECMDesktop>() {
				@Override
				public void onCompleted(IBMECMDesktop desktop) {
					currentDesktop = desktop;
					if (currentDesktop.isServerVersionSupported() == IBMECMServerCompatibilityStatus.UNSUPPORTED) {
						IBMECMRuntimeException exception = new IBMECMRuntimeException(
							IBMECMErrorCode.SERVER_NOT_SUPPORTED,
							ApiStringProvider.NLS()
									.getLocalizedString(MessageIds.MessageIdEnum.SERVER_VERSION_NOT_SUPPORTED));
						onComplete.onError(exception);
					} else {
						onComplete.onCompleted(logonResult);
					}
				}

				@Override
				public void onError(IBMECMRuntimeException exception) {
					onComplete.onError(exception);
				}
			});
		} else {
			onComplete.onCompleted(logonResult);
		}

	}
	
}
