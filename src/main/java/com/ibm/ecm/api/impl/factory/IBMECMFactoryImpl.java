package com.ibm.ecm.api.impl.factory;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.http.IBMECMRequest;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.impl.http.GsonIBMECMResponse;
import com.ibm.ecm.api.impl.http.OkhttpServerRequest;
import com.ibm.ecm.api.impl.http.ServerRequest;
import com.ibm.ecm.api.impl.login.SessionManager;
import com.ibm.ecm.api.impl.model.IBMECMContentItemImpl;
import com.ibm.ecm.api.impl.model.cm.IBMECMContentItemCMImpl;
import com.ibm.ecm.api.impl.stub.ContentItem;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenItem;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A singleton that builds content items, HTTP requests and responses for the SDK.
 */
public class IBMECMFactoryImpl {
	private static final Logger logger = LoggerFactory.getLogger(IBMECMFactoryImpl.class);
	
	/**
	 * singleton instance
	 */
	private final static IBMECMFactoryImpl instance = new IBMECMFactoryImpl();
	
	/**
	 * Computed once when the class loads. This also triggers the environment dump when debug
	 * logging is on.
	 */
	private final static boolean isAndroid = runningAndroid();
	/**
	 * private constructor
	 */
	private IBMECMFactoryImpl() {
	}
	
	/**
	 * User agent env. varialble name.
	 */
	public final static String USER_AGENT_ENV_VAR_NAME="com.ibm.ecm.api.user.agent.override";
	
	/**
	 * Default user agents. 
	 * Desktop will produce "User-Agent: IBM Navigator Desktop SDK"
	 * Android will produce "User-Agent: IBM Navigator Android SDK" 
	 */
	public final static String DEFAULT_USER_AGENT_VALUE_DESKTOP="IBM Navigator Desktop SDK";
	public final static String DEFAULT_USER_AGENT_VALUE_MOBILE="IBM Navigator Android SDK";
	

	/**
	 * Not synchronized. Concurrent first calls may each compute it, and all of them compute the
	 * same value unless it is set in between.
	 */
	private static String effectiveUserAgent = null;

	public static IBMECMFactoryImpl getInstance() {
		return instance;
	}


	public IBMECMContentItem createContentItem(IBMECMRepository repository, ContentItem contentItemStub)  {
		IBMECMContentItem item = null; 
		if (repository != null) {
			// If the repository type is null, the switch throws NullPointerException. With a null
			// repository, the method returns null.
			switch (repository.getRepositoryType()) {
			// CM repositories get the CM subclass. P8 and all other types get the base
			// implementation.
			case CM:
				IBMECMContentItemImpl itemCMImpl = new IBMECMContentItemCMImpl(contentItemStub);
				itemCMImpl.setRepository(repository);
				item = itemCMImpl;
				break;
			case P8: 
				IBMECMContentItemImpl itemP8Impl = new IBMECMContentItemImpl(contentItemStub);
				itemP8Impl.setRepository(repository);
				item = itemP8Impl;
				break;  	
			default:
				IBMECMContentItemImpl itemImpl = new IBMECMContentItemImpl(contentItemStub);
				itemImpl.setRepository(repository);
				item = itemImpl;
				break;
			}
		}
		return item;
	}  	


	public IBMECMContentItem createContentItem(IBMECMRepository repository, ResponseP8OpenItem contentItemStub)  {
		IBMECMContentItem item = null; 
		if (repository != null) {
			switch (repository.getRepositoryType()) {
			case CM:
				IBMECMContentItemImpl itemCMImpl = new IBMECMContentItemCMImpl(contentItemStub);
				itemCMImpl.setRepository(repository);
				item = itemCMImpl;
				break;
			case P8: 
				IBMECMContentItemImpl itemP8Impl = new IBMECMContentItemImpl(contentItemStub);
				itemP8Impl.setRepository(repository);
				item = itemP8Impl;
				break;  	
			default:
				IBMECMContentItemImpl itemImpl = new IBMECMContentItemImpl(contentItemStub);
				itemImpl.setRepository(repository);
				item = itemImpl;
				break;
			}
		}
		return item;
	}


	
	/**
	 * Factory method to create a server request.
	 * 
	 * @param method
	 *            - HTTP method
	 * @param serviceURI
	 *            - the relative REST service URI
	 * @param sessionManager
	 *            - the session manager
	 */
	public ServerRequest createServerRequest(IBMECMRequest.HTTPMethod method,
	String serviceURI, SessionManager sessionManager) {
		return createServerRequest(method, serviceURI, sessionManager, -1, -1, -1);
	}

	/**
	 * Factory method to create a server request.
	 * 
	 * @param method
	 *            - HTTP method
	 * @param serviceURI
	 *            - the relative REST service URI
	 * @param sessionManager
	 *            - the session manager
	 * @param connectTimeout
	 *            - the request connect timeout
	 * @param readTimeout
	 *            - the request read timeout
	 * @param writeTimeout
	 *            - the request write timeout
	 */
	public ServerRequest createServerRequest(IBMECMRequest.HTTPMethod method,
		String serviceURI,
		SessionManager sessionManager,  long connectTimeout,  long readTimeout, long writeTimeout) {
		

		
		StringBuilder url = new StringBuilder();
		// The service URI is appended directly, so it must begin with whatever separator the
		// context root lacks.
		url.append(IBMECMFactory.getInstance().getCurrentApplication().getServerContextRootURL());
		url.append(serviceURI);
  
		
		ServerRequest request;
		// The timeout constructor is used only when at least one timeout differs from -1. Any
		// remaining -1 values are passed through as they are.
		if ((connectTimeout == -1) && (readTimeout == -1) && (writeTimeout == -1))
			request = new OkhttpServerRequest(method,  url.toString(), sessionManager);
		else 
			request = new OkhttpServerRequest(method,  url.toString(), sessionManager, connectTimeout, readTimeout, writeTimeout);
		return request;
	}

	/**
	 * Creates a IBMECMResponse from the InputStream body of the response.
	 * 
	 * @param istream
	 *            ResponseBody input stream
	 * @param statusCode
	 *            HTTP Status code
	 * @param contentType
	 *            Response content type
	 * @param contentLength
	 *            Response content length
	 * @param responseHeaders
	 *            Response headers
	 */
	public IBMECMResponse createServerResponse(InputStream istream, int statusCode, String contentType,
		long contentLength, Map<String, List<String>> responseHeaders) throws IBMECMRuntimeException {
		IBMECMResponse response = new GsonIBMECMResponse(istream, statusCode, contentType, contentLength, responseHeaders);
		return response;
	}

	/**
	 * Method to create a IBMECMResponse given a okhttp response.
	 * 
	 * @param response
	 * @return IBMECMResponse
	 */
	public IBMECMResponse createServerResponse(Response response, ResponseBody responseBody) {
		// The stream is handed to the response object without being read or closed here.
		InputStream is = responseBody.byteStream();
		int statusCode = response.code();
		long contentLength = responseBody.contentLength();
		MediaType mediaType = responseBody.contentType();

		// A missing content type becomes an empty string rather than null.
		IBMECMResponse icnResponse = createServerResponse(is, statusCode, mediaType != null ? mediaType.toString() : "", contentLength,
			response.headers().toMultimap());

		return icnResponse;
	}

	public IBMECMResponse createServerResponse(Response response) {
		return createServerResponse(response, response.body());
	}

	/**
	 * @return true - if running on Android, false - if running on Desktop JVM
	 */
	public static boolean isAndroidPlatform() {
		return isAndroid;
	}
	
	
	// detect Android by looking up Android specific classes; if none is found we are running on a desktop JVM
	private static boolean runningAndroid() {
		LogEnvironment();
		// Finding either class marks the platform as Android. An Android version with neither
		// class is reported as desktop.
		Class sslParametersClass = null;
		boolean isAndroid = false;
		try {
			// newer Android
			sslParametersClass = Class.forName("com.android.org.conscrypt.SSLParametersImpl");
			logger.debug("android test: com.android.org.conscrypt.SSLParametersImpl (newer) found");
		} catch (ClassNotFoundException e1) {
			try {
				// older Android
				sslParametersClass = Class.forName("org.apache.harmony.xnet.provider.jsse.SSLParametersImpl");
				logger.debug("android test: corg.apache.harmony.xnet.provider.jsse.SSLParametersImpl (older)  found");
			} catch (ClassNotFoundException e2) {
				// either running on Desktop JVM or on an unrecognized version of Android
				logger.debug("android test: no Android libs found.");
			}
		}
		if (sslParametersClass != null) {
			logger.debug("Detected Android JVM.");
			isAndroid = true;
		} else {
			logger.debug("Detected desktop JVM.");
			isAndroid = false;
		}
		logger.debug("runningAndroid() returning:" + Boolean.toString(isAndroid));
		return isAndroid;
	}

	/**
	 * Sets the user-agent that is used.
	 * 
	 * @param userAgent
	 */
	public static void setEffectiveUserAgent(String userAgent) {
		IBMECMFactoryImpl.effectiveUserAgent = userAgent;
	}

	/**
	 * Get user-agent that is beign set on each okhttpClient. If the environment variable
	 * USER_AGENT_ENV_VAR_NAME is set, its value is used; otherwise DEFAULT_USER_AGENT_VALUE_MOBILE
	 * on Android and DEFAULT_USER_AGENT_VALUE_DESKTOP on a desktop JVM.
	 */
	public static String getEffectiveUserAgent() {
		// Caches the result, so later changes to the environment have no effect. A value set
		// earlier through setEffectiveUserAgent also wins over the environment.
		if (IBMECMFactoryImpl.effectiveUserAgent == null) {  // set the getEffectiveUserAgent only once
			// Get only once: the environment map
			Map<String, String> envMap = System.getenv();
			// A variable set to an empty value still overrides the default.
			if (envMap.containsKey(IBMECMFactoryImpl.USER_AGENT_ENV_VAR_NAME)) {
				IBMECMFactoryImpl.effectiveUserAgent = envMap
					.get(IBMECMFactoryImpl.USER_AGENT_ENV_VAR_NAME);
				logger.debug("getEffective user-agent - map already overridden to:"
					+ IBMECMFactoryImpl.effectiveUserAgent);
			} else {
				if (isAndroid) {
					IBMECMFactoryImpl.effectiveUserAgent = DEFAULT_USER_AGENT_VALUE_MOBILE;
					logger.debug("running in Android useragent=" + IBMECMFactoryImpl.effectiveUserAgent);
				} else {
					IBMECMFactoryImpl.effectiveUserAgent = DEFAULT_USER_AGENT_VALUE_DESKTOP;
					logger.debug("running in Desktop, useragent=" + IBMECMFactoryImpl.effectiveUserAgent);
				}
			}
		}
		return IBMECMFactoryImpl.effectiveUserAgent;
	}

	/**
	 * Dumps the environment variables and java properties. debug logging only, for info on the underlying OS (Android)
	 * and the Java VM
	 */
	private static void LogEnvironment() {
		// Logs every environment variable and system property, including any sensitive values they
		// hold. It runs only when debug logging is enabled.
		if (logger.isDebugEnabled()
		    ) {
					try {
						logger.debug("Environment Variables  ------- START ----------");
						Map<String, String> envMap = System.getenv();
						for (Map.Entry<String, String> item : envMap.entrySet()) {
							logger.debug(item.getKey() + " = " + item.getValue());
						}
						logger.debug("Environment Variables  ----------  END  ----------");
						
						logger.debug("Environment Properties  ---------- START ----------");
						Properties p = System.getProperties();
						for (Map.Entry<Object, Object> pEntry : p.entrySet()) {
							// Properties may hold non-string values, so toString is used for both
							// the key and the value.
							logger.debug(pEntry.getKey().toString() + " = " + pEntry.getValue().toString());
						}
						logger.debug("Environment Properties ----------  END  ----------");
						
					} catch (RuntimeException e) {
						logger.error(e.getMessage(), e);
						
					}
		}
	}
	
}
