package com.ibm.ecm.api.impl.http;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.http.IBMECMRequest;
import com.ibm.ecm.api.coresdk.model.http.IBMECMRequestCall;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.coresdk.model.http.IBMECMServerProgressListener;

import java.util.List;
import java.util.Map;

public interface ServerRequest extends IBMECMRequest {


	/**
	 * login to a web server, and service will be returned
	 * 
	 * @param username
	 *            - user name associated with a web server
	 * @param password
	 *            - password
	 * @return a response of login server result.
	 */	
	IBMECMResponse login(String username, String password);

	/**
	 * login asynchronously.
	 * 
	 * @param username
	 *            - user name associated with a IBM ECM account
	 * @param password
	 *            - password of IBM ECM
	 * 
	 * @param callBack
	 *            - a callback to handle the login result.
	 * @return an IBMECMRequestCall to manage the request.
	 * 
	 */
	IBMECMRequestCall login(String username, String password, final IBMECMResponseCallBack callBack);


	String getUserAgent();
		
	
	/**
	 * Asynchronous download; the outcome goes to callBack, and cl receives progress.
	 */
	IBMECMRequestCall submitDownloadCall(final String url,
			final ServerDownloadResponseCallBack callBack, final IBMECMServerProgressListener cl);
	
	/**
	 * Blocking download; returns the file name and throws on failure.
	 */
	String submitDownloadCall(final String url,
			final IBMECMServerProgressListener cl) throws IBMECMRuntimeException;
	
	/**
	 * Handle multipart request.
	 *
	 * @param url
	 * @param dataParameterName
	 * @param requestBody
	 *            request body
	 * @param cl
	 * @return the server response
	 */
	IBMECMResponse submitMultipartCall(String url, String dataParameterName, String requestBody,
			final IBMECMServerProgressListener cl) throws IBMECMRuntimeException;

	/**
	 * Handle multipart request.
	 * 
	 * @param url
	 * @param dataParameterName
	 * @param requestBody
	 *            request body
	 * @param callBack
	 * @param cl
	 * @return IBMECMRequestCall a holder of the request that can be used to
	 *         interact with the current service request.
	 */
	IBMECMRequestCall submitMultipartCall(String url, String dataParameterName, String requestBody,
			final IBMECMResponseCallBack callBack, final IBMECMServerProgressListener cl);
	
	@Override
	Map<String, String> getRequestHeaders();
	
	Map<String, String> getQueryParameters();
	
	/**
	 * Values are lists so one form field can carry several values.
	 */
	Map<String, List<String>> getRequestBody();
	
	/**
	 * Replaces the request body with a form whose fields may each hold several values.
	 */
	void setMultiValuedRequestBody(Map<String, List<String>> requestBody);
}
