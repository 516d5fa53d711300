/*
 * Holds one login session's state and builds the OkHttpClient that carries its requests:
 * credentials, security token, server type, and desktop and repository ids. The client shares
 * cookies through a CookieManager and sends every call through a SessionTimeOutManager
 * interceptor. The password is kept encrypted under the current security token, so the token must
 * be set before setPassword and left unchanged for getPassword to work. Login goes through a
 * DefaultAuthenticator or a custom authenticator, either synchronously or by callback. Concurrent
 * requests can wait on a RequestCoordinator handed out under a lock.
 */
package com.ibm.ecm.api.impl.login;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMApplication;
import com.ibm.ecm.api.coresdk.model.IBMECMAuthenticator;
import com.ibm.ecm.api.coresdk.model.IBMECMAuthenticatorDataSource;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.impl.stub.response.ResponseLogon;
import com.ibm.ecm.api.impl.util.security.AESEncryptionUtil;

import java.io.Serializable;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionManager implements Serializable {

	private static final Logger logger = LoggerFactory.getLogger(SessionManager.class);

	/**
	 * Accepts every client and server chain without inspecting it and advertises no issuers; used
	 * only by the builder for self-signed mode.
	 */
	static final TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new java.security.cert.X509Certificate[] {};
		}
	} };

	/**
	 * Transient, so neither it nor the client built on it is serialized with the session.
	 */
	private transient CookieManager cookieManager;
	private String securityToken = null;
	private String serverType = null;
	private String username = null;
	/**
	 * Holds the ciphertext produced by setPassword, not the clear password; null if encryption
	 * failed.
	 */
	private String password = null;
	private String desktopId = null;
	private String repositoryId = null;
	private boolean acceptSelfSignedCertificates = false;
	/**
	 * Guards only the check-and-replace of requestCoordinator.
	 */
	private Lock lock = new ReentrantLock();
	private transient RequestCoordinator requestCoordinator = new RequestCoordinator();
	/**
	 * Flag callers set while a login is in progress; each read and write is atomic on its own.
	 */
	private AtomicBoolean activeLogin = new AtomicBoolean();

	private transient OkHttpClient client = null;

	/**
	 * The given store may be null, in which case CookieManager creates its own in-memory store.
	 */
	public SessionManager(CookieStore javaNetCookieStore, boolean acceptSelfSignedCertificates) {
		this.acceptSelfSignedCertificates = acceptSelfSignedCertificates;
		init(javaNetCookieStore);
	}

	/**
	 * Builds a SessionManger object, optionally using a java.net.CookieStore
	 * specified from the java.net.CookieHandler.getDefault() instance to
	 * initialize the SessionManager
	 * 
	 * @param acceptSelfSignedCertificates
	 *            boolean, whether or not to accept self-signed certificates
	 */
	public SessionManager(boolean acceptSelfSignedCertificates) {
		// Reuses the store of the process-wide default CookieManager when there is one, so this
		// session shares cookies with earlier managers; otherwise init gets null and a new store
		// is made.
		CookieStore javaNetCookieStore = null;
		this.acceptSelfSignedCertificates = acceptSelfSignedCertificates;
		CookieHandler cookieHandler = CookieHandler.getDefault();
		if (cookieHandler instanceof CookieManager) {
			CookieManager defaultCookieManager = (CookieManager) cookieHandler;
			if (defaultCookieManager.getCookieStore() != null) {
				javaNetCookieStore = defaultCookieManager.getCookieStore();
			}
		}
		init(javaNetCookieStore);
	}

	public boolean getAcceptSelfSignedCertificates() {
		return this.acceptSelfSignedCertificates;
	}

	public SessionManager() {
		this(false);
	}

	/**
	 * Initializes the SessionManager instance with a properly configured
	 * OkHttpClient object
	 * 
	 * @param javaNetCookieStore
	 *            CookieStore(java.net.CookieStore), optional cookieStore to
	 *            initialize the CookieManager with
	 */
	private void init(CookieStore javaNetCookieStore) {
		// ACCEPT_ALL keeps cookies from any host, not only the origin server.
		cookieManager = new CookieManager(javaNetCookieStore, CookiePolicy.ACCEPT_ALL);

		// if this is the FIRST SessionManager object created, set the default
		// Cookie handler
		if (CookieHandler.getDefault() == null) {
			CookieHandler.setDefault(cookieManager);
		}

		OkHttpClient.Builder clientBuilder;
		if (acceptSelfSignedCertificates) {
			clientBuilder = getUnsafeOkHttpClientBuilder();
		} else {
			clientBuilder = new OkHttpClient.Builder();
		}

		clientBuilder.cookieJar(new JavaNetCookieJar(cookieManager));
		// The interceptor is given this manager instance and runs on every call made through the
		// built client.
		clientBuilder.addInterceptor(new SessionTimeOutManager(this));

		long timeOutInSeconds = 30;
		long timeOutWriteInSeconds = 30;
		long timeOutReadInSeconds = 30;

		// getting timeout configs from overrideSetting
		Map<String, Long> overrideValues = IBMECMFactory.getInstance().getOverrideSettings();
		Long timeOutInSecondsLong = overrideValues.get("http.client.timeout.connect.seconds");
		if (timeOutInSecondsLong != null)
			timeOutInSeconds = timeOutInSecondsLong;

		Long timeOutReadInSecondsLong = overrideValues.get("http.client.timeout.read.seconds");
		if (timeOutReadInSecondsLong != null)
			timeOutReadInSeconds = timeOutReadInSecondsLong;

		Long timeOutWriteInSecondsLong = overrideValues.get("http.client.timeout.write.seconds");
		if (timeOutWriteInSecondsLong != null)
			timeOutWriteInSeconds = timeOutWriteInSecondsLong;

		// Redirects are not followed, so a 3xx response reaches the interceptor and the caller
		// unchanged.
		this.client = clientBuilder.connectTimeout(timeOutInSeconds, TimeUnit.SECONDS)
				.writeTimeout(timeOutWriteInSeconds, TimeUnit.SECONDS)
				.readTimeout(timeOutReadInSeconds, TimeUnit.SECONDS).followRedirects(false)
				.retryOnConnectionFailure(true).build();
	}

	/**
	 * Generates an OkHttpClient.Builder object that is in "trust all certs"
	 * mode
	 */
	private static OkHttpClient.Builder getUnsafeOkHttpClientBuilder() {
		try {
			// Install the all-trusting trust manager
			final SSLContext sslContext = SSLContext.getInstance("SSL");
			sslContext.init(null, trustAllCerts, new java.security.SecureRandom());

			// Create an ssl socket factory with our all-trusting manager
			final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.sslSocketFactory(sslSocketFactory);
			// Accepts any hostname, so a certificate issued for another host is not rejected.
			builder.hostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					return true;
				}
			});

			return builder;
		} catch (Exception e) {
			// Checked failures such as an unavailable protocol are rethrown unchecked, so init and
			// the constructors fail outright.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Callers sharing a login wait on the same coordinator until success or abort. The first call
	 * after termination gets a new, unreleased one, and the lock keeps two threads from each
	 * creating their own.
	 */
	public RequestCoordinator getRequestCoordinator() {
		try {
			lock.lock();
			if (requestCoordinator.isTerminated()) {
				requestCoordinator = new RequestCoordinator();
			}
			return this.requestCoordinator;
		} finally {
			lock.unlock();
		}
	}

	public boolean isActiveLogin() {
		return this.activeLogin.get();
	}

	public void setActiveLogin(boolean activeLogin) {
		this.activeLogin.getAndSet(activeLogin);
	}

	public OkHttpClient getOKHttpClient() {
		return this.client;
	}

	/**
	 * -1 for all three returns the shared client itself. Otherwise a derived client keeps the base
	 * client's interceptors and connection pool and overrides each timeout that is zero or more;
	 * for example, (-1, 120, -1) changes only the read timeout, to 120 seconds.
	 */
	public OkHttpClient getCloneOfOKHttpClient(long connectTimeoutSeconds, long readTimeoutSeconds,
			long writeTimeoutSeconds) {

		if (connectTimeoutSeconds == -1 && readTimeoutSeconds == -1 && writeTimeoutSeconds == -1) {
			return client;
		} else {
			OkHttpClient.Builder clientBuilder = this.client.newBuilder();
			if (connectTimeoutSeconds >= 0)
				clientBuilder.connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS);
			if (readTimeoutSeconds >= 0)
				clientBuilder.readTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
			if (writeTimeoutSeconds >= 0)
				clientBuilder.writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS);

			return clientBuilder.build();
		}

	}

	public CookieManager getCookieManager() {
		return cookieManager;
	}

	/**
	 * Looks only at whether a username and stored ciphertext are present, not at whether the
	 * password still decrypts.
	 */
	public boolean hasSessionInformation() {
		if (username == null || password == null) {
			return false;
		}
		return true;
	}

	public String getSecurityToken() {
		return securityToken;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * decrypt the password string
	 * 
	 * @return the decrypted password, or null if an exception while decrypting
	 *         (such as when no password is set)
	 */
	public String getPassword() {
		String decrypted = null;
		try {
			// Decrypts with the current security token as key, so the token must match the one
			// used by setPassword; any exception is logged and yields null.
			decrypted = AESEncryptionUtil.decrypt(password, getSecurityToken());
		} catch (Exception exp) {
			logger.warn("AES decryption exception", exp);
		}
		return decrypted;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		try {
			// Encrypts under the current token, so setSecurityToken must come first; on failure
			// the previous value is discarded rather than kept.
			this.password = AESEncryptionUtil.encrypt(password, getSecurityToken());
		} catch (Exception exp) {
			logger.warn("AES encryption exception", exp);

			this.password = null;
		}
	}

	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}

	public String getServerType() {
		return serverType;
	}

	public void setServerType(String serverType) {
		this.serverType = serverType;
	}

	public String getDesktopId() {
		return desktopId;
	}

	public void setDesktopId(String desktopId) {
		this.desktopId = desktopId;
	}

	public String getRepositoryId() {
		return repositoryId;
	}

	public void setRepositoryId(String repositoryId) {
		this.repositoryId = repositoryId;
	}

	/**
	 * Clear all the information saved in SessionManager
	 */
	public void clear() {
		// The token is cleared before the password, so setPassword(null) runs encryption with a
		// null token; if that throws, password is left null.
		this.setSecurityToken(null);
		this.setServerType(null);
		this.setUsername(null);
		this.setPassword(null);
		this.setDesktopId(null);
		this.setRepositoryId(null);
	}

	/**
	 * This method performs a login request
	 * 
	 * @param desktopId
	 * @param repositoryId
	 * @param username
	 * @param password
	 * @param onComplete
	 */
	public void performLoginRequest(String desktopId, String repositoryId, String username, String password,
			IBMECMCompletionHandler<ResponseLogon> onComplete) {
		// With DefaultAuthenticator the ResponseLogon flows straight to onComplete. A custom
		// authenticator is bridged by an adapter that reports success with null, and repositoryId
		// is not passed to it.
		IBMECMAuthenticator authenticator = getAuthenticator();
		if (authenticator == null) {
			return;
		} else if (authenticator instanceof DefaultAuthenticator) {
			DefaultAuthenticator defaultAuthenticator = (DefaultAuthenticator) authenticator;
			defaultAuthenticator.authenticateWithUrl(getDesktopURL(), username, password, desktopId, repositoryId,
					onComplete);
		} else {
			// Using the authenticator interface
			authenticator.authenticateWithUrl(getDesktopURL(), username, password, desktopId,
					new IBMECMCompletionHandler<CookieManager>() {
						@Override
						public void onCompleted(CookieManager result) {
							onComplete.onCompleted(null);
						}

						@Override
						public void onError(IBMECMRuntimeException exp) {
							onComplete.onError(exp);
						}
					});
		}
	}

	/**
	 * this method perform login in a synchronous way
	 * 
	 * @param desktopId
	 * @param repositoryId
	 * @param username
	 * @param password
	 * @return login response
	 */
	public IBMECMResponse performLoginRequest(String desktopId, String repositoryId, String username, String password) {

		IBMECMResponse response = null;

		IBMECMAuthenticator authenticator = getAuthenticator();
		if (authenticator == null) {
			return response;
		} else if (authenticator instanceof DefaultAuthenticator) {

			DefaultAuthenticator defaultAuthenticator = (DefaultAuthenticator) authenticator;
			// Only the default authenticator produces a response here; the custom path returns
			// null.
			response = defaultAuthenticator.authenticateWithUrl(getDesktopURL(), username, password, desktopId,
					repositoryId);

		} else {

			// try to use customized login, no response required
			authenticator.authenticateWithUrl(getDesktopURL(), username, password, desktopId, null);

		}

		return response;

	}

	private String getDesktopURL() {

		IBMECMApplication application = IBMECMFactory.getInstance().getCurrentApplication();
		return application != null ? application.getDesktopURL() : null;
	}

	private IBMECMAuthenticator getAuthenticator() {

		// A custom authenticator is used only if the current application's data source requires
		// one for its desktop URL and supplies one; every other case falls back to a
		// DefaultAuthenticator bound to this manager.
		IBMECMApplication application = IBMECMFactory.getInstance().getCurrentApplication();
		IBMECMAuthenticatorDataSource dataSource = null;
		IBMECMAuthenticator authenticator = null;

		if (application != null) {
			dataSource = application.getAuthenticatorDataSource();
			if (dataSource != null && dataSource.isCustomAuthenticationRequiredForUrl(application.getDesktopURL())) {
				authenticator = dataSource.getCustomAuthenticationForUrl(application.getDesktopURL());
			}
		}

		if (authenticator == null) {
			authenticator = new DefaultAuthenticator(this);
		}
		return authenticator;
	}

	public boolean isLogonRequest(String requestURL) {

		// Matches by suffix only: a path ending in jaxrs/logon counts, but jaxrs/logon?x=1 does
		// not.
		if (requestURL == null || requestURL.isEmpty() || !requestURL.endsWith("jaxrs/logon")) {
			return false;
		} else {
			return true;
		}
	}

}
