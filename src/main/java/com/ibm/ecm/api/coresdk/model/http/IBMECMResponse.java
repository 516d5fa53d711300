package com.ibm.ecm.api.coresdk.model.http;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Represents the HTTP Response from an IBM Enterprise Content Management Request.
 */
public interface IBMECMResponse {

    /**
     * Retrieves an InputStream for the response body. If the response was not 
     * successful, a corresponding error object may have been embedded in the
     * InputStream. This should only be called once or it will retrieve the
     * same InputStream.
     * @return The InputStream, or null if the response does not have an InputStream
     */
    public InputStream getBodyInputStream();

    /**
     * @return The content length specified by the response, or 0 if none was given.
     */
    public long getContentLength();

    /**
     * @return The MIME type of the returned stream.
     */
    public String getContentType();

    /**
     * Exception information from the request, if any. The same information
     * that would be passed to the onFailure callback will be returned by
     * this method.
     * 
     * @return Any errors encountered, or null if no errors.
     */
    public IBMECMRuntimeException getException();

    /**
     * Retrieve the JSON response.  This is mainly useful for logging or
     * testing purposes.  Items can only be decoded once, attempting to
     * call getJsonResponse or getModel after one of
     * the other methods will cause an exception.
     * 
     * @return the JSON response as a String
     */
    public String getJsonResponse();

    /**
     * Retrieves the content from the response and decodes it into an 
     * object of the specified type
     * @param clazz Model class to use to decode the JSON
     */
    public <TYPE> TYPE getModel(Class<TYPE> clazz);
    
    /**
     * Retrieves the content from the response and decodes it into an 
     * object of the specified type
     * @param modelClass Model class to use to decode the JSON
     * @param entryKey The key within the JSON data to retrieve.
     */
    public <TYPE> TYPE getModel(Class<TYPE> modelClass, String entryKey);

    /**
     * @return Returns the headers from the response; does not include the status line
     */
    public Map<String, List<String>> getResponseHeaders();

    /**
     * @return The HTTP status code of the request, or 0 if it was not made.
     */
    public int getStatusCode();

}
