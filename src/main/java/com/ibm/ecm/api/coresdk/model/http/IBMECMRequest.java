package com.ibm.ecm.api.coresdk.model.http;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * Represents an IBM Enterprise Content Management HTTP Request.
 */
public interface IBMECMRequest {
    /**
     * Only these two verbs are modeled, so callers cannot request any other HTTP method.
     */
    public static enum HTTPMethod {
        GET,
        POST
    }

    /**
     * Adds request headers to an HTTP request
     * @param additionalHeaders The request headers to add.
     */
    public void addRequestHeaders(Map<String,String> additionalHeaders);

    /**
     * Gets the base URL for the request, without any request parameters
     */
    public URL getQueryURL();

    /**
     * Retrieves all request headers for an HTTP call
     * @return The request headers for an HTTP call.
     */
    public Map<String,String> getRequestHeaders();

    /**
     * Sets the content type for a request
     */
    public void setContentType(String contentType);

    /**
     * Sets the query parameters for an HTTP call.
     * @param queryParameters The query parameters.
     */
    public void setQueryParameters(Map<String,String> queryParameters);

    /**
     * Sets the request body for an HTTP call.
     * @param requestBody The content of the body to include in the request
     */
    public void setRequestBody(Map<String,String> requestBody);

    /**
     * Sets the user agent
     * @param userAgent the user agent
     */
    public void setUserAgent(String userAgent);
    
    /**
     * Submits the request asynchronously
     * @param responseCallBack
     * @return The call back responsible for processing the response from the server.
     */
    public IBMECMRequestCall submit(IBMECMResponseCallBack responseCallBack);

    /**
     * Submits the request synchronously
     * @throws IBMECMRuntimeException If there was a problem executing the request
     */
    public IBMECMResponse submit() throws IBMECMRuntimeException;

    /**
     * Submits the download call asynchronously
     * @param responseCallBack
     * @return The call back responsible for processing the response from the server.
     */
    public IBMECMRequestCall submitDownloadCall(IBMECMResponseCallBack responseCallBack);

    /**
     * Submits the download call synchronously
     */
    public IBMECMResponse submitDownloadCall();

    /**
     * Submits the request asynchronously using a multi-part post
     * @param fileName
     * @param fileInputStream
     * @param responseCallBack
     * @return The call back responsible for processing the response from the server.
     */
    public IBMECMRequestCall submitMultipartCall(String fileName, InputStream fileInputStream, long fileLength, String contentType,IBMECMResponseCallBack responseCallBack, IBMECMServerProgressListener progressListener);

    /**
     * Submits the request synchronously using a multi-part post
     * @throws IBMECMRuntimeException If there was a problem executing the request
     */
    public IBMECMResponse submitMultipartCall(String fileName, InputStream fileInputStream, long fileLength, String contentType, IBMECMServerProgressListener progressListener) throws IBMECMRuntimeException;
    
}
