/*
 * Extends the response type with JSON access to the whole body or one named array, model binding
 * and the raw non-JSON body.
 */
package com.ibm.ecm.api.impl.http;

import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;

public interface ServerResponse extends IBMECMResponse {

	String getJsonResponse(String propertyName);
	
	 <TYPE> TYPE getModel(Class<TYPE> clazz);

	 <TYPE> TYPE getModel(Class<TYPE> clazz, String propertyName);
	 
	 String getNonJsonResponse();
}
