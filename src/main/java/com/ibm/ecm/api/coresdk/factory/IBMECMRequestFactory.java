package com.ibm.ecm.api.coresdk.factory;

import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.http.IBMECMRequest;
import com.ibm.ecm.api.impl.http.OkhttpServerRequest;
import com.ibm.ecm.api.impl.login.SessionManager;
import com.ibm.ecm.api.impl.model.IBMECMDesktopImpl;
import com.ibm.ecm.api.impl.model.IBMECMRepositoryImpl;

import java.net.URL;

import okhttp3.HttpUrl;

/**
 * The Class IBMECMRequestFactory.
 */
public class IBMECMRequestFactory {
	private static IBMECMRequestFactory instance = new IBMECMRequestFactory();

	/**
	 * Instantiates a new iBMECM request factory.
	 */
	private IBMECMRequestFactory() {
	}

	/**
	 * Gets the single instance of IBMECMRequestFactory.
	 *
	 * @return the single instance of IBMECMRequestFactory
	 */
	public static IBMECMRequestFactory getInstance() {
		return instance;
	}

	/**
	 * Gets the request.
	 *
	 * @param repository the repository
	 * @param httpMethod the http method
	 * @param fullURL the full URL
	 * @return the request
	 */
	public IBMECMRequest getRequest(IBMECMRepository repository, IBMECMRequest.HTTPMethod httpMethod, URL fullURL) {
		// A repository that is null or not an IBMECMRepositoryImpl makes every repository-based
		// getRequest return null.
		IBMECMRepositoryImpl repositoryImpl = getRepository(repository);
		return( (repositoryImpl != null ? 
			new OkhttpServerRequest(httpMethod, fullURL.toString(), repositoryImpl.getRepositorySessionManager()) : 
			null) );
	}

	/**
	 * Gets the request.
	 *
	 * @param repository the repository
	 * @param httpMethod the http method
	 * @param serviceEndPoint the service end point
	 * @return the request
	 */
	public IBMECMRequest getRequest(IBMECMRepository repository, IBMECMRequest.HTTPMethod httpMethod, String serviceEndPoint) {

		IBMECMRepositoryImpl repositoryImpl = getRepository(repository);
		// The repository is dereferenced here before the null check below, so a null repository
		// throws instead of returning null.
		URL url = constructURL(repository.getRepositoryType().getValue(), serviceEndPoint).build().url();
		return( (repositoryImpl != null ? 
			new OkhttpServerRequest(httpMethod, url.toString(), repositoryImpl.getRepositorySessionManager()) :
			null) );
	}

	
	/**
	 * Gets the plugin request.
	 *
	 * @param repository the repository
	 * @param pluginId the plugin id
	 * @param httpMethod the http method
	 * @param serviceEndPoint the service end point
	 * @return the request
	 */
	public IBMECMRequest getPluginRequest(IBMECMRepository repository, String pluginId, IBMECMRequest.HTTPMethod httpMethod, String serviceEndPoint) {

		IBMECMRepositoryImpl repositoryImpl = getRepository(repository);
		HttpUrl.Builder builder = constructURL(null, null); // No serverType or serviceEndPoint
		builder.addEncodedPathSegment("plugin"); //$NON-NLS-1$
		// Query values are encoded by the builder, but repository must be non-null here.
		builder.addQueryParameter("repositoryId", repository.getId()); //$NON-NLS-1$
		builder.addQueryParameter("plugin", pluginId); //$NON-NLS-1$
		builder.addQueryParameter("action", serviceEndPoint); //$NON-NLS-1$

		return ((repositoryImpl != null ? 
				new OkhttpServerRequest(httpMethod, builder.build().url().toString(), repositoryImpl.getRepositorySessionManager()) : 
					null));
	}
	
	

	/**
	 * Gets the request.
	 *
	 * @param httpMethod the http method
	 * @param fullURL the full URL
	 * @return the request
	 */
	public IBMECMRequest getRequest(IBMECMRequest.HTTPMethod httpMethod, URL fullURL) {
		// Each request without a repository gets its own new SessionManager, so no repository
		// session is shared.
		return new OkhttpServerRequest(httpMethod, fullURL.toString(), new SessionManager());
	}

	/**
	 * Gets the request.
	 *
	 * @param httpMethod the http method
	 * @param serviceEndPoint the service end point
	 * @return the request
	 */
	public IBMECMRequest getRequest(IBMECMRequest.HTTPMethod httpMethod, String serviceEndPoint) {
		URL url = constructURL(null, serviceEndPoint).build().url();
		return new OkhttpServerRequest(httpMethod, url.toString(), new SessionManager());
	}

	/**
	 * Construct URL.
	 *
	 * @param serverType the server type
	 * @param serviceEndPoint the service end point
	 * @return the URL builder
	 */
	private HttpUrl.Builder constructURL(String serverType, String serviceEndPoint) {

		// Depends on a current application being set in IBMECMFactory. Without one, this throws
		// NullPointerException. An unparseable root URL makes parse return null, which also fails
		// here.
		HttpUrl.Builder urlBuilder = HttpUrl.parse(IBMECMFactory.getInstance().getCurrentApplication().getServerContextRootURL()).newBuilder();
		urlBuilder.addEncodedPathSegment("jaxrs"); //$NON-NLS-1$
		if (serverType != null) {
			urlBuilder.addEncodedPathSegment(serverType);
		}
		if (serviceEndPoint != null) {
			urlBuilder.addEncodedPathSegment(serviceEndPoint);
		}
		return urlBuilder;
	}

	/**
	 * Gets the desktop.
	 *
	 * @param desktop the desktop
	 * @return the desktop
	 */
	private IBMECMDesktopImpl getDesktop(IBMECMDesktop desktop) {
		// instanceof is already false for null, so the null test adds nothing to the result.
		return( ((desktop != null) && (desktop instanceof IBMECMDesktopImpl) ?
				(IBMECMDesktopImpl) desktop : null) );
	}


	/**
	 * Gets the repository.
	 *
	 * @param repository the repository
	 * @return the repository
	 */
	private IBMECMRepositoryImpl getRepository(IBMECMRepository repository) {
		return( ((repository != null) && (repository instanceof IBMECMRepositoryImpl) ?
				(IBMECMRepositoryImpl) repository : null) );
	}
}
