/*
 * Interprets a server HTTP response, which the parent class reads once and caches, as JSON parsed
 * with Gson: the whole body or one named top-level array can be returned as text or bound to a
 * model class. getException turns the status code and body into an IBMECMRuntimeException, or null
 * when nothing needs reporting. Non-2xx statuses map to session-expired, service-not-found or
 * generic errors. A 2xx body that is not JSON is treated as an unexpected page. A 2xx JSON body is
 * searched for errors, then warnings, then fieldErrors. Every body accessor triggers the parent's
 * lazy read of the stream, so all methods share the same cached JSON and non-JSON strings.
 */
package com.ibm.ecm.api.impl.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link GsonIBMECMResponse} is a response that uses Gson to parse the
 * JSON returned by the server.
 *
 */
public class GsonIBMECMResponse extends AbstractIBMECMResponse {

    /**
     * If either this constant or the exception class name appears anywhere in the non-JSON body of
     * a failed response, getException reports an expired session.
     */
    private static final String ICN_SESSION_EXPIRED_ERROR_CODE = "CIWEB1003";
    private static final String UNAUTHORIZED_SESSION_REQUEST_EXCEPTION = "com.ibm.websphere.servlet.session.UnauthorizedSessionRequestException";
    /**
     * Matches the same two markers that existsSessionExceptionInHTMLMessage looks for; only the
     * timing code in main uses it.
     */
    private static final Pattern exceptionPattern = Pattern.compile("com.ibm.websphere.servlet.session.UnauthorizedSessionRequestException|CIWEB1003");
	
	/**
	 * Only stores the stream and metadata through the parent; nothing is read from the body until
	 * a JSON or non-JSON accessor is first called.
	 */
	public GsonIBMECMResponse(InputStream inputStream, int statusCode, String contentType, long contentLength,
			Map<String, List<String>> responseHeaders) throws IBMECMRuntimeException {

		super(inputStream, statusCode, contentType, contentLength, responseHeaders);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.ecm.api.coresdk.model.http.IBMECMResponse#getJsonResponse(java.
	 * lang.String)
	 */
	@Override
	public String getJsonResponse(final String propertyKey) {
		// A null or empty key returns the whole JSON body, with the padding already stripped by
		// the parent, instead of looking up an array.
		if (propertyKey == null || propertyKey.isEmpty()) {
			return getJsonResponse();
		}

		// Returns the named top-level array serialized again, so key "items" on {"items":[1,2]}
		// gives "[1,2]"; a missing key, a non-JSON body or an empty body gives null.
		JsonArray arrayObject = extractArrayElement(propertyKey);
		return arrayObject != null ? arrayObject.toString() : null;
	}

	/**
	 * to convert the model which is processed from JSON.
	 * 
	 */
	@Override
	public <TYPE> TYPE getModel(final Class<TYPE> typeClass) {

		// The first getJsonResponse call reads and caches the body in the parent, so the second
		// call returns the cached string; a non-JSON or empty body gives null without any parsing.
		if (getJsonResponse() != null) {
			Gson gson = getGson();
			return gson.fromJson(getJsonResponse(), typeClass);
		}

		return null;
	}

	/**
	 * to convert the model which is processed from JSON.
	 * 
	 */
	@Override
	public <TYPE> TYPE getModel(Class<TYPE> typeClass, final String propertyKey) {

		if (propertyKey == null || propertyKey.isEmpty()) {
			return this.getModel(typeClass);
		}

		// The target type must be one Gson can fill from a JSON array, such as an array or list
		// class, because only the named array is bound.
		JsonArray arrayObject = extractArrayElement(propertyKey);

		if (arrayObject != null) {
			Gson gson = getGson();
			return gson.fromJson(arrayObject, typeClass);
		}

		return null;
	}

	/**
	 * get Gson
	 * @return gson
	 */
	private Gson getGson() {
		// Builds a builder with default settings on every call, so both getModel variants use
		// plain Gson field mapping.
		GsonBuilder builder = new GsonBuilder();

		return builder.create();
	}

	/**
	 * get the exception according to the IBM ECM response.
	 * 
	 */
	@Override
	public IBMECMRuntimeException getException() {
		String errMsg;
		IBMECMRuntimeException runtimeException = null;
		String explanation = "";
		// Despite its name, this holds the non-JSON body: an HTML page or plain error text, or
		// null when the body was JSON, padded or empty.
		String jsonResponse = getNonJsonResponse();

		// Non-2xx statuses are classified in a fixed order: redirect, 401, 404, session markers in
		// the body, then a generic error. For example, a 500 whose HTML body contains the session
		// code is reported as an expired session.
		if (!isSuccessful()) {
			// A redirect is treated as a lost session and reported with a localized message, with
			// the body as the explanation.
			if (willRedirect()) {

				errMsg = ApiStringProvider.NLS()
						.getLocalizedString(MessageIds.MessageIdEnum.SERVICE_REQUEST_REDIRECTED);
				if (jsonResponse != null && !jsonResponse.isEmpty()) {
					explanation = jsonResponse;
				}
				runtimeException = new IBMECMRuntimeException(IBMECMErrorCode.ICN_SESSION_EXPIRED, errMsg, explanation,
						"");
			} else if (isUnAuthorizedStatus()) {
				errMsg = "Authorization is required";
				if (jsonResponse != null && !jsonResponse.isEmpty()) {
					explanation = jsonResponse;
				}
				runtimeException = new IBMECMRuntimeException(IBMECMErrorCode.ICN_SESSION_EXPIRED, errMsg, explanation,
						"");
			} else if (isServiceNotFound()) {
				errMsg = "The service is unavailable";
				if (jsonResponse != null && !jsonResponse.isEmpty()) {
					explanation = jsonResponse;
				}
				runtimeException = new IBMECMRuntimeException(IBMECMErrorCode.SERVICE_NOT_FOUND, errMsg, explanation, "");
			}
			//if the HTML page contains a key session exception, report the session expired exception, otherwise the unknown error exception
			else if (existsSessionExceptionInHTMLMessage(jsonResponse)) {
				errMsg = "The session request is unauthorized";
				if (jsonResponse != null && !jsonResponse.isEmpty()) {
					explanation = jsonResponse;
				}
				runtimeException = new IBMECMRuntimeException(IBMECMErrorCode.ICN_SESSION_EXPIRED, errMsg, explanation,
						"");
			} else {
				errMsg = "The server responds with server side error, you might need wait a moment and try again";

				// When there is a non-JSON body, its text replaces the default message; otherwise
				// the default message stays.
				if (jsonResponse != null && !jsonResponse.isEmpty()) {
					errMsg = jsonResponse;
				}
				runtimeException = new IBMECMRuntimeException(IBMECMErrorCode.UNKNOWN_ERROR, errMsg);
			}
		} else if (isSuccessful() && jsonResponse != null && !jsonResponse.isEmpty()) {
			errMsg = "The server response is unexpected, please check whether you connect to the correct server or use correct login page or try to login again";
			explanation = jsonResponse;

			runtimeException = new IBMECMRuntimeException(IBMECMErrorCode.ICN_SESSION_EXPIRED, errMsg, explanation,
					"");
		} else {
			// the successful response with list of warning messages
			String respJson = this.getJsonResponse();

			if (respJson != null && !respJson.isEmpty()) {
				JsonParser parser = new JsonParser();
				JsonElement jelement = parser.parse(getJsonResponse());
				// Assumes the JSON body is an object at the top level.
				JsonObject jobject = jelement.getAsJsonObject();

				JsonArray jsonErrorOrWarnings = jobject.getAsJsonArray("errors");

				// Warnings are read only when the errors key is absent; an empty errors array
				// still blocks them, so {"errors":[],"warnings":[{...}]} returns null.
				if (jsonErrorOrWarnings == null) {
					jsonErrorOrWarnings = jobject.getAsJsonArray("warnings");
				}

				if (jsonErrorOrWarnings != null && jsonErrorOrWarnings.size() > 0) {

					// only the first error msg is used
					JsonElement oneJsonElement = jsonErrorOrWarnings.get(0);
					if (oneJsonElement.isJsonObject()) {

						JsonObject json = (JsonObject) oneJsonElement;
						String errorCode = getErrorString(json, "number");
						errMsg = getErrorString(json, "text");
						explanation = getErrorString(json, "explanation");
						String useResponse = getErrorString(json, "userResponse");
						int code = IBMECMErrorCode.UNKNOWN_ERROR.getCode();

						try {
							// A missing number gives parseInt(null), which throws
							// NumberFormatException just as non-numeric text such as "abc" does,
							// so the code stays UNKNOWN_ERROR.
							code = Integer.parseInt(errorCode);
						} catch (NumberFormatException nfe) {
							// sometimes error doesn't use normal number format
						}

						// special logic for ignoring http error code in case,
						// which must not break normal business logic
						if (code == IBMECMErrorCode.ICN_PLUGIN_NOT_CONFIGURED_CORRECTLY.getCode()) {
							// This code yields no exception at all, even though the response
							// carried an error entry.
							return null;
						}

						runtimeException = new IBMECMRuntimeException(IBMECMErrorCode.fromInt(code), errMsg,
								explanation, useResponse);
					} else {
						// An entry that is not an object, such as a bare string, is returned at
						// once as an unknown error wrapping an IllegalArgumentException.
						return new IBMECMRuntimeException(IBMECMErrorCode.UNKNOWN_ERROR, new IllegalArgumentException(
								"error or warning message is unformatted!"));
					}

				} else { // response has no errors or warnings

					// field errors are only checked when neither errors nor warnings section exists
					if (jsonErrorOrWarnings == null) {
						// Field errors are consulted only when both the errors and warnings keys
						// are absent; an empty array under either key skips this step.
						jsonErrorOrWarnings = jobject.getAsJsonArray("fieldErrors");
					}

					if (jsonErrorOrWarnings != null && jsonErrorOrWarnings.size() > 0) {

						// only the first field error is used
						JsonElement oneJsonElement = jsonErrorOrWarnings.get(0);
						// A field error that is not an object leaves the result null.
						if (oneJsonElement.isJsonObject()) {

							JsonObject json = (JsonObject) oneJsonElement;
							int code = IBMECMErrorCode.UNKNOWN_ERROR.getCode();

							errMsg = "Field Error";
							// Missing fields print as "null", as in "SymbolicName: null, Error
							// Message: Required".
							explanation = "SymbolicName: " + getErrorString(json, "symbolicName") + ", Error Message: "
									+ getErrorString(json, "errorMessage");
							String useResponse = "";

							runtimeException = new IBMECMRuntimeException(IBMECMErrorCode.fromInt(code), errMsg,
									explanation, useResponse);
						}
					}
				}
			}
		}

		// Null means the response was treated as successful with nothing to report.
		return runtimeException;
	}

	/**
	 * called by getException, returns the string value of the given section.
	 * 
	 * <p>
	 * The method will behave as follows:
	 * <ul>
	 * <li>return null if errorOrWarning is null</li>
	 * <li>return null if errorCodeElement is null</li>
	 * <li>return null if errorCodeElement.isJsonNull() is true.</li>
	 * <li>return errorCodeElement.getAsString()</li>
	 * </ul>
	 * 
	 * @param errorOrWarning
	 * @param section
	 * @return the corresponding error.
	 **/
	private String getErrorString(JsonObject errorOrWarning, String section) {
		// A missing key and an explicit JSON null both give null; any other value is converted by
		// Gson's getAsString.
		String result = null;
		if (null != errorOrWarning) {
			JsonElement errorCodeElement = errorOrWarning.get(section);
			if (null != errorCodeElement && !errorCodeElement.isJsonNull()) {
				result = errorCodeElement.getAsString();
			}
		}

		return result;
	}

	/**
	 * judge whether the request goes successfully.
	 * 
	 * @return boolean judge whether the request goes successfully.
	 */
	private boolean isSuccessful() {

		final int code = getStatusCode();
		// Only 200 to 299 count, so 204 succeeds while 300 and 304 do not.
		return (code >= 200 && code < 300);
	}

	/**
	 * extract the array type.
	 * 
	 * @throws IBMECMRuntimeException
	 **/
	private JsonArray extractArrayElement(String key) {
		JsonArray arrElement = null;

		// Parses the cached JSON afresh on every call and needs the body to be a JSON object at
		// the top level.
		if (getJsonResponse() != null) {
			JsonParser jsonParser = new JsonParser();
			JsonElement jsonElement = jsonParser.parse(getJsonResponse());
			JsonObject jsonObject = jsonElement.getAsJsonObject();
			arrElement = jsonObject.getAsJsonArray(key);
		}
		return arrElement;
	}
	
	private boolean existsSessionExceptionInHTMLMessage(String jsonResponse) {
		// A plain substring search over the whole body, so the markers match inside HTML, script
		// or text alike.
		return jsonResponse!=null && (jsonResponse.contains(UNAUTHORIZED_SESSION_REQUEST_EXCEPTION) || jsonResponse.contains(ICN_SESSION_EXPIRED_ERROR_CODE));
	}

	private boolean isUnAuthorizedStatus() {

		return getStatusCode() == 401; //HttpURLConnection.HTTP_UNAUTHORIZED;
	}

	private boolean willRedirect() {
		// Only 301 and 302 count; other 3xx statuses such as 303 or 307 go on to the later checks
		// in getException.
		final int code = getStatusCode();

		//301 or 302 will be regarded as will redirect
		return code == 301 || code == 302;
	}

	private boolean isServiceNotFound() {

		return getStatusCode() == 404; //HttpURLConnection.HTTP_NOT_FOUND;
	}
	
	/**
	 * Compares the time of two ways of finding the session exception keys in an HTML page:
	 *  1 regular expression
	 *  2 contains
	 */
	public static void main(String[] args) {
	    // A sample error page used as input for the timing comparison below.
	    String jsonResponse = "<html lang=\"en-us\" dir=\"ltr\">\n<head>\n\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n\t<link rel=\"shortcut icon\" href=\"ecm/widget/resources/images/favicon.png\"/>\n\t<title>IBM Content Navigator </title>\n\t<style type=\"text/css\">\n\t\t@import \"/navigator/ecm/widget/resources/dojo.css.jgz\";\n\t\t@import \"/navigator/ecm/widget/resources/ecm.css.jgz\";\n\t\t@import \"/navigator/ecm/themes/oneui/dojo.css.jgz\";\n\t\t@import \"/navigator/ecm/themes/oneui/oneui.css.jgz\";\n\t</style>\n\t<script>\n\t    function testForIframe() {\n\t    \tif ( window.frameElement && window.frameElement.nodeName == \"IFRAME\" ) { // hide the error page banner, when in an iframe.\n\t    \t\tvar ecmBanner = document.getElementById(\"ecmBanner\");\n\t            if ( ecmBanner ) {\n\t            \tecmBanner.style.display = 'none';\n\t            }\n\t    \t}\n\t    }\n\t</script>\n</head>\n<body class=\"ecm oneui ecm-en\" style=\"width: 100%; height: 100%; position: absolute; cursor: auto;\" scroll=\"no\"\" onload=\"testForIframe()\">\n\t<div class=\"ecmBanner\" role=\"banner\" id=\"ecmBanner\">\n\t\t<div class=\"bannerContainer darkTheme\">\n\t\t\t<div class=\"ibmLogo\">\n\t\t\t\t<div class=\"ibmLogoImage\"></div>\n\t\t\t</div>\n\t\t\t<div class=\"container\">\n\t\t\t\t<div class=\"productName\">IBM Content Navigator </div>\n\t\t\t</div>\n\t\t</div>\n\t\t<div class=\"blueBar\"></div>\n\t</div>\n\t<div class=\"inlineMessage inlineMessageError\" style=\"position: absolute; margin-top: 25px; left: 30px; right: 30px;\">\n\t\t<div class=messageText\">\ncom.ibm.websphere.servlet.session.UnauthorizedSessionRequestException\t\t\tCIWEB1003: Your session expired.<br /><br />\n\t\t\tYour session expired because of inactivity.<br /><br />\n\t\t\tLog in again.<br /><br />\n\t\t\t\n\t\t</div>\n\t</div>\n</body>\n</html>";
	    
	    boolean result = false;
	    long start = System.nanoTime();
	    // Each loop runs 1000 times so the elapsed nanoseconds are measurable; result keeps only
	    // the last iteration's outcome.
	    for (int i = 0; i < 1000; i++) {
	        Matcher matcher = exceptionPattern.matcher(jsonResponse);
	        result = matcher.find();
	    }
	    long end = System.nanoTime();
	    long dur = end - start;

	    System.out.println("Matcher result: " + result + ", dur: " + dur + "ns");
	    
	    //2nd way
	    start = System.nanoTime();
	    for (int i = 0; i < 1000; i++) {
            // The same test as existsSessionExceptionInHTMLMessage, with the two markers checked
            // in the opposite order.
            if (jsonResponse.contains(ICN_SESSION_EXPIRED_ERROR_CODE) || jsonResponse.contains(UNAUTHORIZED_SESSION_REQUEST_EXCEPTION)) {
                result = true;
            } else {
                result = false;
            }
        }
        end =  System.nanoTime();
        
        dur = end - start;

        System.out.println("contain result: " + result + ", dur: " + dur + "ns");
	}

}
