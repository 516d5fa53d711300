package com.ibm.ecm.api.impl.http;

import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 
 * {@link AbstractIBMECMResponse} is an abstract class that
 * processes the ICN returned raw data.
 *
 */
public abstract class AbstractIBMECMResponse implements ServerResponse {

	/**
	 * Chunk size for copying the body; the whole body is still held in memory before decoding.
	 */
	private static final int BUFFER_SIZE = 4096;
	private static final String JSON_TYPE = "application/json";
	/**
	 * Prefix the server puts before JSON bodies; it is stripped so the rest parses as JSON.
	 */
	private static final String ICN_PADDING = "{}&&";

	/**
	 * Set only after the body has been read; the stream can be read once, so later getters return
	 * the cached strings.
	 */
	private boolean hasReadStream = false;
	private final int statusCode;
	private final String contentType;
	private String jsonResponse; //for json response, the ICN padding has already been truncated
	private String nonJsonResponse;// for various non-json response such as 404 page, error message etc.
	private final long contentLength;
	private Map<String, List<String>> responseHeaders;
	private InputStream bodyInputStream;

	public AbstractIBMECMResponse(InputStream inputStream, int statusCode, String contentType, long contentLength,
			Map<String, List<String>> responseHeaders) throws IBMECMRuntimeException {

		this.statusCode = statusCode;
		this.contentType = contentType;
		this.contentLength = contentLength;
		this.responseHeaders = responseHeaders;
		
		this.bodyInputStream = inputStream;
	}

	/**
	 * Reads the body to its end and decodes it as UTF-8. A body starting with the padding, or with
	 * a JSON content type, goes to jsonResponse; any other non-empty body goes to nonJsonResponse.
	 * An empty body leaves both null. A failing read throws UNKNOWN_ERROR and leaves hasReadStream
	 * false.
	 */
	private void readServerResponse(InputStream inputStream) throws IBMECMRuntimeException {

		byte[] buf = new byte[BUFFER_SIZE];
		String jsonStr;

		BufferedInputStream bis = new BufferedInputStream(inputStream);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			int numRead = 0;
			while ((numRead = bis.read(buf, 0, BUFFER_SIZE)) != -1) {
				baos.write(buf, 0, numRead);
			}

			jsonStr = new String(baos.toByteArray(), "UTF-8");
			baos.flush();

		} catch (IOException e) {

			throw new IBMECMRuntimeException(IBMECMErrorCode.UNKNOWN_ERROR, e);

		} finally {

			try {
				// Closing the buffered stream also closes the caller's stream, so
				// getBodyInputStream is spent after a lazy read.
				bis.close();
				baos.close();
			} catch (IOException e) {
				// there's nothing reasonable we can do at this point.

			}
		}

		// for a json response with padding, discard the padding and keep
		// the json
		if (jsonStr != null && !jsonStr.isEmpty()) {
			// The padding check comes before the content type check, so a padded body counts as
			// JSON whatever the declared type.
			if (jsonStr.startsWith(ICN_PADDING)) {

				this.jsonResponse = jsonStr.substring(ICN_PADDING.length());
			} else if (contentType != null && contentType.startsWith(JSON_TYPE)) {

				this.jsonResponse = jsonStr;
			} else {

				this.jsonResponse = null;
				this.nonJsonResponse = jsonStr;
			}
		} else {

			this.jsonResponse = null;
		}
		this.hasReadStream = true;
	}

	@Override
	public InputStream getBodyInputStream() {

		// Returns the raw stream, which is empty or closed once either string getter has run.
		return bodyInputStream;
	}

	@Override
	public int getStatusCode() {

		return this.statusCode;
	}

	@Override
	public String getContentType() {

		return this.contentType;
	}

	@Override
	public String getJsonResponse() {

		if(!hasReadStream) {
			// read the body lazily on first access
			readServerResponse(bodyInputStream);
		}
		return jsonResponse;
	}

	@Override
	public String getNonJsonResponse() {
		if (!hasReadStream) {
			// read the body lazily on first access
			readServerResponse(bodyInputStream);
		}
		return nonJsonResponse;
	}
	
	@Override
	public long getContentLength() {

		return this.contentLength;
	}

	@Override
	public Map<String, List<String>> getResponseHeaders() {
		return responseHeaders;
	}

	@Override
	public abstract IBMECMRuntimeException getException();

	@Override
	public abstract <TYPE> TYPE getModel(Class<TYPE> classType);

}
