/*
 * Sends HTTP requests to a server through an OkHttp client obtained from a SessionManager, and
 * turns each reply into an IBMECMResponse through the factory. It builds three kinds of request
 * from fields set beforehand: GET with query parameters, form POST, and multipart POST with a file
 * part. Synchronous methods return the response or throw, while asynchronous ones enqueue the
 * call, report through a callback and return a handle around the Call. Every request gets common
 * headers, and POST requests also get the session's security token. When a reply is judged a
 * session timeout, the session is reloaded through SessionTimeOutManager and the request is resent
 * with the new token, up to a bounded number of times.
 */
package com.ibm.ecm.api.impl.http;

import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.http.IBMECMRequest;
import com.ibm.ecm.api.coresdk.model.http.IBMECMRequestCall;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.coresdk.model.http.IBMECMServerProgressListener;
import com.ibm.ecm.api.impl.factory.IBMECMFactoryImpl;
import com.ibm.ecm.api.impl.login.SessionManager;
import com.ibm.ecm.api.impl.login.SessionTimeOutManager;
import com.ibm.ecm.api.impl.util.ValidationUtil;
import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one request's settings (method, URL, query, headers, body, content type, user agent) and
 * the client that sends it. The build methods read these fields each time a request is built, so
 * the setters must run before any submit or login call.
 */
public class OkhttpServerRequest implements ServerRequest {

	private final static Logger logger = LoggerFactory.getLogger(OkhttpServerRequest.class);

	/**
	 * Decides how requests are built. Only GET rebuilds the URL with query parameters, and only
	 * POST adds the security token header and a body.
	 */
	private IBMECMRequest.HTTPMethod method;
	/**
	 * Target URL. buildGetRequest overwrites it with the URL it built whenever query parameters
	 * are present.
	 */
	private String url;
	/**
	 * The caller's map is kept as given, not copied. buildGetRequest puts a security_token entry
	 * into it.
	 */
	private Map<String, String> queryParameters;
	private Map<String, String> requestHeaders;
	/**
	 * Maps each form field name to one or more values. It is null when no body should be sent.
	 */
	private Map<String, List<String>> requestBody;
	/**
	 * When null, getContentType falls back to CONTENT_TYPE.
	 */
	private String contentType;
	private static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";
	/**
	 * Bounds two things: resends after session timeouts, and the length of a basic-auth response
	 * chain as measured by responseCount.
	 */
	private static final int MAXIMUM_RETRY_COUNT = 3;
	/**
	 * Resends left on the asynchronous paths. It is shared by every call made through this object,
	 * lowered once per resend, and set back to the maximum once a final outcome is reported.
	 */
	private int retryCount;
	private SessionManager sessionManager;
	/**
	 * Either the session's shared client or, with the second constructor, a client the session
	 * manager builds with its own timeouts.
	 */
	private OkHttpClient client = null;
	/**
	 * Maximum number of bytes copied per read when a download is written to a file.
	 */
	private final int BUF_SIZE = 4096;
	private String userAgent;

	/**
	 * Uses the session manager's client as it is. The resend budget starts at the maximum.
	 */
	public OkhttpServerRequest(IBMECMRequest.HTTPMethod method, String url, SessionManager sessionManager) {
		super();
		logger.debug("Initializing ServerRequest for url: {}", url);
		this.method = method;
		this.url = url;
		this.sessionManager = sessionManager;
		this.client = sessionManager.getOKHttpClient();
		retryCount = MAXIMUM_RETRY_COUNT;
	}
	
	/**
	 * Same as the first constructor, except that the client comes from the session manager's clone
	 * method with the given connect, read and write timeouts.
	 */
	public OkhttpServerRequest(IBMECMRequest.HTTPMethod method, String url, SessionManager sessionManager, long connectTimeout, long readTimeout, long writeTimeout) {
		super();
		logger.debug("Initializing ServerRequest for url: {}", url);
		this.method = method;
		this.url = url;
		this.sessionManager = sessionManager;
		this.client = sessionManager.getCloneOfOKHttpClient(connectTimeout, readTimeout, writeTimeout);
		retryCount = MAXIMUM_RETRY_COUNT;
	}
	
	@Override
	public void setContentType(String type) {
		this.contentType = type;
	}

	/**
	 * Sent as the Content-Type header on every request built here, through
	 * buildRequestCommonHeaders.
	 */
	public String getContentType() {
		return (this.contentType == null) ? CONTENT_TYPE : this.contentType;
	}

	@Override
	public String getUserAgent() {
		// If no agent was set, the factory's effective user agent is used.
		return (this.userAgent == null) ? IBMECMFactoryImpl.getEffectiveUserAgent() : this.userAgent;
	}
	
	@Override
	public void setUserAgent(String ua) {
		this.userAgent = ua;
	}

	@Override
	public Map<String, String> getQueryParameters() {
		return queryParameters;
	}

	@Override
	public void setQueryParameters(Map<String, String> queryParameters) {
		this.queryParameters = queryParameters;
	}

	@Override
	public Map<String, String> getRequestHeaders() {
		return requestHeaders;
	}

	@Override
	public void addRequestHeaders(Map<String, String> requestHeaders) {
		this.requestHeaders = requestHeaders;
	}

	@Override
	public Map<String, List<String>> getRequestBody() {
		return requestBody;
	}

	@Override
	public void setRequestBody(Map<String, String> requestBody) {
		// Wraps each value in a one-element list so that single-valued and multi-valued bodies
		// share one shape, for example {"a":"1"} becomes {"a":["1"]}. A null or empty map clears
		// the body, and a POST is then built without one.
		if (requestBody != null && requestBody.size() > 0) {
			this.requestBody = new HashMap<String, List<String>>();
			for (Map.Entry<String, String> entry : requestBody.entrySet()) {
				List<String> values = new ArrayList<String>();
				values.add(entry.getValue());
				this.requestBody.put((String) entry.getKey(), values);
			}
		} else {
			this.requestBody = null;
		}
	}

	@Override
	public URL getQueryURL() {
		// Builds a full request only to read its URL. For GET this runs buildGetRequest's side
		// effects: the token is added to queryParameters and url is replaced. A null method, or
		// any method other than GET or POST, gives null.
		Request request = null;

		if (method != null) {
			if (method.equals(HTTPMethod.GET)) {
				request = buildGetRequest();
			} else if (method.equals(HTTPMethod.POST)) {
				request = buildPostRequest();
			}
		}
		return (request != null && request.url() != null) ? request.url().url() : null;
	}

	@Override
	public void setMultiValuedRequestBody(Map<String, List<String>> requestBody) {
		// Stores the caller's map itself, and the build methods read it at send time.
		this.requestBody = requestBody;
	}

	@Override
	public IBMECMResponse submit() throws IBMECMRuntimeException {
		logger.debug("submit called for  {} ", this.url);
		Request request = buildPostRequest();
		return submitCall(request);
	}

	/**
	 * Starts the synchronous send with the full resend budget.
	 */
	private IBMECMResponse submitCall(final Request request) {
		return submitCall(request, MAXIMUM_RETRY_COUNT);
	}

	/**
	 * The budget is passed down through recursion instead of using retryCount. Example: if the
	 * server times out every time, calls run with 3, 2 and 1 left, each resending. The call with 0
	 * left takes the else branch, so that fourth response's exception, if it has one, is thrown.
	 */
	private IBMECMResponse submitCall(final Request request, final int retriesLeft) {
		try {
			Response response = client.newCall(request).execute();
			// The factory reads the OkHttp response into the SDK response, and the timeout check
			// looks only at that result.
			IBMECMResponse icnResponse = IBMECMFactoryImpl.getInstance().createServerResponse(response);
			// Check for session time out and retry after session has been reloaded
			final boolean isSessionTimedOut = SessionTimeOutManager.isSessionTimedOut(icnResponse);

			if (isSessionTimedOut && retriesLeft > 0) {
				SessionTimeOutManager.handleSessionTimeout(isSessionTimedOut, icnResponse, request, this.sessionManager);
				// Closes the timed-out response before the resend, because only the new response
				// is returned.
				response.close();
				// The timed-out request is sent again with the token read after the reload. This
				// repeats at most MAXIMUM_RETRY_COUNT times; this synchronous path does not use
				// retryCount.
				icnResponse = submitCall(newRequest(request), retriesLeft - 1);
			} else {
				final IBMECMRuntimeException exception = icnResponse.getException();

				if (exception != null) {
					throw exception;
				}
			}
			return icnResponse;
		} catch (IOException e) {
			throw new IBMECMRuntimeException(IBMECMErrorCode.UNKNOWN_ERROR, e);
		}
	}

	@Override
	public IBMECMRequestCall submit(final IBMECMResponseCallBack responseCallBack) {
		Request request = buildPostRequest();
		return submitCall(request, responseCallBack);
	}

	private IBMECMRequestCall submitCall(final Request request, final IBMECMResponseCallBack responseCallBack) {
		final long timeStart = System.currentTimeMillis();
		logger.debug("Submit call request to url: {} ", this.url);
		// A Call can run only once, so each resend below builds and enqueues a fresh Call.
		final Call call = client.newCall(request);
		final Callback callback = new Callback() {
			public void onFailure(Call call, IOException e) {
				// Network-level failures are mapped to timeout, unknown-host or unknown error
				// codes.
				responseCallBack.onFailure(getRuntimeExceptions(e));
			}

			public void onResponse(Call call, Response response) throws IOException {
				try {
					if (logger.isDebugEnabled()) {
						logger.debug("Response back in {}(ms) for request : {} ", 
								String.valueOf(System.currentTimeMillis() - timeStart), OkhttpServerRequest.this.url);
					}
					IBMECMResponse icnResponse = IBMECMFactoryImpl.getInstance().createServerResponse(response);
					final boolean isSessionTimedOut = SessionTimeOutManager.isSessionTimedOut(icnResponse);

					// The budget here is the shared retryCount field. The resend goes back through
					// this method, so its own callback reports to the same responseCallBack.
					if (isSessionTimedOut && retryCount > 0) {
						SessionTimeOutManager.handleSessionTimeout(isSessionTimedOut, icnResponse, request, OkhttpServerRequest.this.sessionManager);
						submitCall(newRequest(request), responseCallBack);
						retryCount--;
					} else {
						IBMECMRuntimeException exception = icnResponse.getException();
						if (exception != null) {
							logger.debug("invoking onFailure. Exception = {} ", exception.getErrorCode());
							responseCallBack.onFailure(exception);
						} else if (retryCount <= 0) {
							logger.debug("invoking onFailure. retry count reach ", MAXIMUM_RETRY_COUNT);
							responseCallBack.onFailure(new IBMECMRuntimeException(IBMECMErrorCode.CONNECTION_TIMEOUT, "invoking onFailure. retry count reach" + MAXIMUM_RETRY_COUNT));

						} else {
							logger.debug("invoking onSuccess for content type {} ", icnResponse.getContentType());

							if (logger.isTraceEnabled()) {
								logger.trace("Json response = {} ", icnResponse.getJsonResponse());
							}
							responseCallBack.onSuccess(icnResponse);
						}

						// Resetting after a final outcome gives the next call through this object
						// the full budget again.
						retryCount = MAXIMUM_RETRY_COUNT;
					}
				} catch (IBMECMRuntimeException ex) {
					// Covers exceptions thrown while the factory reads the response as well as
					// those thrown from the callback's own methods.
					responseCallBack.onFailure(ex);
				}

			}

		};
		call.enqueue(callback);
		// The handle wraps only this first Call. A resend after a timeout is a separate Call that
		// this handle does not cover.
		return new OkhttpRequestCall(call);
	}

	/**
	 * Streams a GET response into the given file and returns the path. A non-success reply is read
	 * into an SDK response so that its exception can be thrown. If that response carries no
	 * exception, null is returned.
	 */
	public String submitDownloadCall(final String destinationFilePath, final IBMECMServerProgressListener progressListener) throws IBMECMRuntimeException {
		logger.debug("submitDownloadCall called for  {} ", this.url);
		Request request = buildGetRequest();
		Call call = client.newCall(request);
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			Response response = call.execute();
			ResponseBody responseBody = response.body();
			inputStream = responseBody.byteStream();
			int statusCode = response.code();
			String contentType = (responseBody.contentType() != null) ? responseBody.contentType().toString() : null;
			long contentLength = responseBody.contentLength();
			// When the server sends no length, OkHttp reports -1. available() then gives only the
			// bytes readable without blocking, which can be less than the full size.
			if (contentLength < 0) {
				contentLength = inputStream.available();
			}

			if (response.isSuccessful()) {
				long totalDownloaded = 0;
				if (progressListener != null) {
					// Progress is reported first as (0, 0, length) and then once per chunk as
					// (bytes read, running total, length). Example: 10000 bytes gives at least
					// three further reports, because each read returns at most 4096 bytes.
					progressListener.onProgress(0, totalDownloaded, contentLength);
				}
				// The file is opened only on success, so a failed download opens no file.
				outputStream = new FileOutputStream(new File(destinationFilePath));
				int read = 0;
				byte[] buffer = new byte[BUF_SIZE];
				// read returns -1 at end of stream, which ends the loop.
				while ((read = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, read);
					totalDownloaded += read;
					if (progressListener != null) {
						progressListener.onProgress(read, totalDownloaded, contentLength);
					}
				}
				return destinationFilePath;
			} else {
				IBMECMResponse icnResponse = IBMECMFactoryImpl.getInstance().createServerResponse(inputStream, statusCode,
						contentType, contentLength, response.headers().toMultimap());
				final IBMECMRuntimeException exception = icnResponse.getException();
				if (exception != null) {
					throw exception;
				}
			}
		} catch (IOException e) {
			throw new IBMECMRuntimeException(IBMECMErrorCode.UNKNOWN_ERROR, e);
		} finally {
			// Close failures are ignored so that they cannot hide the result or the exception
			// already on its way out.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ioe) {
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException ioe) {
				}
			}
		}
		return null;
	}

	@Override
	public IBMECMResponse submitDownloadCall() {
		logger.debug("submitDownloadCall called for  {} ", this.url);

		Request request = buildGetRequest();
		Call call = client.newCall(request);
		try {
			Response response = call.execute();
			ResponseBody responseBody = response.body();
			InputStream is = responseBody.byteStream();
			int statusCode = response.code();
			String contentType = (responseBody.contentType() != null) ? responseBody.contentType().toString() : null;
			long contentLength = responseBody.contentLength();
			if (contentLength < 0) {
				contentLength = is.available();
			}
			IBMECMResponse icnResponse = IBMECMFactoryImpl.getInstance().createServerResponse(is, statusCode,
					contentType, contentLength, response.headers().toMultimap());
			if (!response.isSuccessful()) {
				final IBMECMRuntimeException exception = icnResponse.getException();
				if (exception != null) {
					throw exception;
				}
				icnResponse = null;
			}
			return icnResponse;

		} catch (IOException e) {
			throw new IBMECMRuntimeException(IBMECMErrorCode.UNKNOWN_ERROR, e);
		}
	}

	@Override
	public IBMECMRequestCall submitDownloadCall(final String destinationFilePath, final ServerDownloadResponseCallBack responseCallBack, final IBMECMServerProgressListener progressListener) {
		logger.debug("submitDownloadCall called for  {} ", this.url);
		Request request = buildGetRequest();
		Call call = client.newCall(request);
		call.enqueue(new Callback() {
			public void onFailure(Call call, IOException e) {
				responseCallBack.onFailure(getRuntimeExceptions(e));
			}

			public void onResponse(Call call, Response response) throws IOException {
				InputStream inputStream = null;
				OutputStream outputStream = null;
				try {
					ResponseBody responseBody = response.body();
					inputStream = responseBody.byteStream();
					int statusCode = response.code();
					String contentType = (responseBody.contentType() != null) ? responseBody.contentType().toString() : null;
					long contentLength = responseBody.contentLength();
					if (contentLength < 0) {
						contentLength = inputStream.available();
					}

					if (response.isSuccessful()) {
						long totalDownloaded = 0;
						if (progressListener != null) {
							progressListener.onProgress(0, totalDownloaded, contentLength);
						}
						outputStream = new FileOutputStream(new File(destinationFilePath));
						int read = 0;
						byte[] buffer = new byte[BUF_SIZE];
						// Check for the cancellation and notify progress
						// listerner
						while ((read = inputStream.read(buffer)) > 0 && (!call.isCanceled())) {
							outputStream.write(buffer, 0, read);
							totalDownloaded += read;
							if (progressListener != null) {
								progressListener.onProgress(read, totalDownloaded, contentLength);
							}
						}
						if (call.isCanceled()) {
							responseCallBack.onFailure(new IBMECMRuntimeException(
									IBMECMErrorCode.REQUEST_CANCELLED, ApiStringProvider.NLS()
											.getLocalizedString(MessageIds.MessageIdEnum.REQUEST_WAS_CANCELLED)));
						} else {
							responseCallBack.onSuccess(destinationFilePath);
						}
					} else {
						// A failed reply is reported with its own exception when it has one.
						// Otherwise it is reported as a cancellation if the call was cancelled, or
						// else as UNKNOWN_ERROR.
						IBMECMResponse icnResponse = IBMECMFactoryImpl.getInstance().createServerResponse(inputStream,
								statusCode, contentType, contentLength, response.headers().toMultimap());
						final IBMECMRuntimeException exception = icnResponse.getException();
						if (exception != null) {
							responseCallBack.onFailure(exception);
						} else if (call.isCanceled()) {
							final IBMECMRuntimeException e = new IBMECMRuntimeException(
									IBMECMErrorCode.REQUEST_CANCELLED, ApiStringProvider.NLS()
											.getLocalizedString(MessageIds.MessageIdEnum.REQUEST_WAS_CANCELLED));
							responseCallBack.onFailure(e);
						} else {
							final IBMECMRuntimeException e = new IBMECMRuntimeException(
									IBMECMErrorCode.UNKNOWN_ERROR, ApiStringProvider.NLS()
											.getLocalizedString(MessageIds.MessageIdEnum.UNKNOWN_ERROR));
							responseCallBack.onFailure(e);
						}
					}
				} catch (IBMECMRuntimeException bse) {
					responseCallBack.onFailure(bse);
				} finally {
					// Unlike the synchronous download, failures while closing the streams are not
					// caught here and leave onResponse as an IOException.
					if (outputStream != null) {
						outputStream.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
				}
			}
		});
		return new OkhttpRequestCall(call);
	}

	@Override
	public IBMECMRequestCall submitDownloadCall(final IBMECMResponseCallBack responseCallBack) {
		logger.debug("submitDownloadCall called for  {} ", this.url);

		Request request = buildGetRequest();
		Call call = client.newCall(request);
		call.enqueue(new Callback() {
			public void onFailure(Call call, IOException e) {
				responseCallBack.onFailure(getRuntimeExceptions(e));
			}

			public void onResponse(Call call, Response response) throws IOException {
				try {
					ResponseBody responseBody = response.body();
					InputStream is = responseBody.byteStream();
					int statusCode = response.code();
					String contentType = (responseBody.contentType() != null) ? responseBody.contentType().toString() : null;
					long contentLength = responseBody.contentLength();
					if (contentLength < 0) {
						contentLength = is.available();
					}
					IBMECMResponse icnResponse = IBMECMFactoryImpl.getInstance().createServerResponse(is, statusCode,
							contentType, contentLength, response.headers().toMultimap());
					if (response.isSuccessful()) {
						responseCallBack.onSuccess(icnResponse);
					} else {
						final IBMECMRuntimeException exception = icnResponse.getException();
						if (exception != null) {
							responseCallBack.onFailure(exception);
						} else if (call.isCanceled()) {
							final IBMECMRuntimeException e = new IBMECMRuntimeException(
									IBMECMErrorCode.REQUEST_CANCELLED, ApiStringProvider.NLS()
											.getLocalizedString(MessageIds.MessageIdEnum.REQUEST_WAS_CANCELLED));
							responseCallBack.onFailure(e);
						} else {
							final IBMECMRuntimeException e = new IBMECMRuntimeException(
									IBMECMErrorCode.UNKNOWN_ERROR, ApiStringProvider.NLS()
											.getLocalizedString(MessageIds.MessageIdEnum.UNKNOWN_ERROR));
							responseCallBack.onFailure(e);
						}
					}

				} catch (IBMECMRuntimeException bse) {
					responseCallBack.onFailure(bse);
				}
			}
		});
		return new OkhttpRequestCall(call);
	}

	@Override
	public IBMECMResponse submitMultipartCall(final String fileName, final String sourceFilePath, String mimeType, final IBMECMServerProgressListener progressListener) throws IBMECMRuntimeException {
		logger.debug("submitMultipartCall called for  {} ", this.url);
		String fileNm = "";
		InputStream inputSourceStream = null;
		long inputSourceLength = -1;
		IBMECMResponse icnResponse = null;
		try {
			if (sourceFilePath != null && !sourceFilePath.isEmpty()) {
				if (fileName == null || fileName.isEmpty()) {
					int index = sourceFilePath.lastIndexOf('/');
					if (index > -1) {
						fileNm = sourceFilePath.substring(index + 1);
					} else {
						fileNm = sourceFilePath;
					}
				} else {
					fileNm = fileName;
				}

				// get File Handle
				File file = new File(sourceFilePath);
				// get InputStream
				inputSourceStream = new FileInputStream(file);
				// The file's size becomes the body length, so progress can report a known total.
				inputSourceLength = file.length();
			}
			icnResponse = submitMultipartCall(fileNm, inputSourceStream, inputSourceLength, mimeType, progressListener);
			return icnResponse;
		} catch (Exception e) {
			throw new IBMECMRuntimeException(IBMECMErrorCode.UNKNOWN_ERROR, e);
		} finally {
			if (inputSourceStream != null) {
				try {
					inputSourceStream.close();
				} catch (IOException ioe) {
				}
			}
		}
	}

	@Override
	public IBMECMResponse submitMultipartCall(final String inputSourceName, final InputStream inputSourceStream, final long inputSourceLength, final String mimeType, final IBMECMServerProgressListener progressListener)
		throws IBMECMRuntimeException {
		logger.debug("submitMultipartCall called for  {} ", this.url);
		// The body wraps the stream. A synchronous resend after a timeout copies this request with
		// a new token header and keeps the same body object, which writeTo rewinds after each
		// send.
		Request request = buildMultipartRequest(inputSourceName, inputSourceStream, inputSourceLength, mimeType,
			progressListener);
		IBMECMResponse icnResponse = null;
		// Any exception from the call is passed on to the caller.
		try {
			icnResponse = submitCall(request);
		} catch (Exception e) {
			// SDK exceptions pass through unchanged, and anything else is wrapped as
			// UNKNOWN_ERROR.
			throw (e instanceof IBMECMRuntimeException) ? (IBMECMRuntimeException) e : new IBMECMRuntimeException(IBMECMErrorCode.UNKNOWN_ERROR, e);
		} finally {
			// The stream is closed here, once the call and any retry of it are done.
			if (inputSourceStream != null) {
				try {
					inputSourceStream.close();
				} catch (IOException ioe) {
				}
			}
		}
		return icnResponse;
	}

	@Override
	@SuppressFBWarnings("OBL_UNSATISFIED_OBLIGATION")
	public IBMECMRequestCall submitMultipartCall(final String fileName, final String sourceFilePath, String mimeType, final IBMECMResponseCallBack responseCallBack, final IBMECMServerProgressListener progressListener) {
		logger.debug("submitUpload called for  {} ", this.url);
		String fileNm = "";
		InputStream inputSourceStream = null;
		long inputSourceLength = -1;
		if (sourceFilePath != null && !sourceFilePath.isEmpty()) {
			if (fileName == null || fileName.isEmpty()) {
				int index = sourceFilePath.lastIndexOf('/');
				if (index > -1) {
					fileNm = sourceFilePath.substring(index + 1);
				} else {
					fileNm = sourceFilePath;
				}
			} else {
				fileNm = fileName;
			}

			// get File Handle
			File file = new File(sourceFilePath);
			// get InputStream
			try {
				inputSourceStream = new FileInputStream(file);
				inputSourceLength = file.length();
			} catch (FileNotFoundException fnf) {
				responseCallBack.onFailure(new IBMECMRuntimeException(IBMECMErrorCode.UNKNOWN_ERROR, fnf));
				return null;
			}
		}

		return submitMultipartCall(fileNm, inputSourceStream, inputSourceLength, mimeType, responseCallBack, progressListener);
	}

	@Override
	public IBMECMRequestCall submitMultipartCall(final String inputSourceName, final InputStream inputSourceStream, final long inputSourceLength, final String mimeType, final IBMECMResponseCallBack responseCallBack, final IBMECMServerProgressListener progressListener) {
		logger.debug("submitMultipartCall called for  {} ", this.url);
		Request request = buildMultipartRequest(inputSourceName, inputSourceStream, inputSourceLength, mimeType,
				progressListener);
		final long timeStart = System.currentTimeMillis();
		Call call = client.newCall(request);
		final Callback callback = new Callback() {
			public void onFailure(Call call, IOException e) {
				Util.closeQuietly(inputSourceStream);
				responseCallBack.onFailure(getRuntimeExceptions(e));
			}

			public void onResponse(Call call, Response response) throws IOException {
				try {
					if (logger.isDebugEnabled()) {
						logger.debug("Response back in {}(ms) for request : {} ",
							String.valueOf(System.currentTimeMillis() - timeStart), OkhttpServerRequest.this.url);
					}
					// Here the whole multipart request is rebuilt for a resend, unlike submitCall,
					// which copies the request through newRequest.
					final IBMECMResponse icnResponse = IBMECMFactoryImpl.getInstance().createServerResponse(response);
					final boolean isSessionTimedOut = SessionTimeOutManager.isSessionTimedOut(icnResponse);

					if (isSessionTimedOut && retryCount > 0) {
						SessionTimeOutManager.handleSessionTimeout(isSessionTimedOut, icnResponse, request,
								OkhttpServerRequest.this.sessionManager);
						// The retry rebuilds the multipart request with the current token and
						// passes the same stream again, which the body put back at its start.
						submitMultipartCall(inputSourceName, inputSourceStream, inputSourceLength, mimeType, responseCallBack, progressListener);
						retryCount--;
					} else {
						// The stream is closed only once no resend will follow.
						Util.closeQuietly(inputSourceStream);
						final IBMECMRuntimeException exception = icnResponse.getException();
						if (exception != null) {
							logger.debug("invoking onFailure. Exception = {} ", exception.getErrorCode());
							responseCallBack.onFailure(exception);
						} else if (retryCount <= 0) {
							logger.debug("invoking onFailure. retry count reach ", MAXIMUM_RETRY_COUNT);
							responseCallBack.onFailure(new IBMECMRuntimeException(IBMECMErrorCode.CONNECTION_TIMEOUT,
									"invoking onFailure. retry count reach" + MAXIMUM_RETRY_COUNT));

						} else {
							logger.debug("invoking onSuccess for content type {} ", icnResponse.getContentType());

							if (logger.isTraceEnabled()) {
								logger.trace("Json response = {} ", icnResponse.getJsonResponse());
							}
							responseCallBack.onSuccess(icnResponse);
						}

						retryCount = MAXIMUM_RETRY_COUNT;
					}
				} catch (IBMECMRuntimeException ex) {
					Util.closeQuietly(inputSourceStream);
					responseCallBack.onFailure(ex);
				}

			}

		};
		call.enqueue(callback);
		return new OkhttpRequestCall(call);
	}
	
	@Override
	public IBMECMRequestCall login(final String userId, final String password, final IBMECMResponseCallBack responseCallBack) {
		Request request = buildPostRequest();
		return submitLoginCall(userId, password, request, responseCallBack);
	}
	
	@Override
	public IBMECMResponse login(final String userId, final String password) {
		Request request = buildPostRequest();
		return submitLoginCall(userId, password, request);
	}

	/**
	 * Sends a login request with no session-timeout handling. When ValidationUtil.isEmpty reports
	 * the credentials as not empty, a client derived from the current one answers authentication
	 * challenges with basic credentials. Otherwise the current client is used unchanged.
	 */
	private IBMECMRequestCall submitLoginCall(final String userId, final String password, final Request request, final IBMECMResponseCallBack responseCallBack) {
		final long timeStart = System.currentTimeMillis();
		logger.debug("Submit login request: {} ", this.url);
		Call call;
		if (!ValidationUtil.isEmpty(userId, password)) {
			OkHttpClient authClient = client.newBuilder().authenticator(new Authenticator() {
				
				@Override
				public Request authenticate(Route route, Response response) throws IOException {
					logger.debug("Authenticating for response: = {} ", response);
					logger.debug("Challenges: = {} ", response.challenges());
					String credential = Credentials.basic(userId, password);

					// Returning null makes OkHttp give up and return the challenge response.
					// Example: on the first 401 the request has no such header and the count is 1,
					// so it is resent with credentials. If a 401 comes back again, the header
					// matches and authentication stops.
					if (credential.equals(response.request().header("Authorization")) || responseCount(response) >= MAXIMUM_RETRY_COUNT) {
						return null;
					}
					return response.request().newBuilder().header("Authorization", credential).build();
				}
			}).build();
			call = authClient.newCall(request);
		} else {
			call = client.newCall(request);
		}
		Callback callback = new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				responseCallBack.onFailure(getRuntimeExceptions(e));
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					if (logger.isDebugEnabled()) {
						logger.debug("Response back in {}(ms) for request : {} ", 
								String.valueOf(System.currentTimeMillis() - timeStart), OkhttpServerRequest.this.url);
					}
					final IBMECMResponse icnResponse = IBMECMFactoryImpl.getInstance().createServerResponse(response);
					
					final IBMECMRuntimeException exception = icnResponse.getException();
					if (exception != null) {
						logger.debug("invoking onFailure. Exception = {} ", exception.getErrorCode());
						responseCallBack.onFailure(exception);
					} else {
						logger.debug("invoking onSuccess for content type {} ", icnResponse.getContentType());

						if (logger.isTraceEnabled()) {
							logger.trace("Json response = {} ", icnResponse.getJsonResponse());
						}
						responseCallBack.onSuccess(icnResponse);
					}
				} catch (IBMECMRuntimeException ex) {
					responseCallBack.onFailure(ex);
				}

			}
			
		};
		call.enqueue(callback);
		return new OkhttpRequestCall(call);
	}

	/**
	 * Synchronous counterpart of the callback login. It builds the same authenticator, then throws
	 * the response's exception or returns the response.
	 */
	private IBMECMResponse submitLoginCall(final String userId, final String password, final Request request) {
		logger.debug("Submit login request: {} ", this.url);
		Call call;
		if (!ValidationUtil.isEmpty(userId, password)) {
			OkHttpClient authClient = client.newBuilder().authenticator(new Authenticator() {
				
				@Override
				public Request authenticate(Route route, Response response) throws IOException {
					logger.debug("Authenticating for response: = {} ", response);
					logger.debug("Challenges: = {} ", response.challenges());
					String credential = Credentials.basic(userId, password);

					// Stops once the rejected request already carried these same credentials, or
					// once the chain reaches MAXIMUM_RETRY_COUNT responses.
					if (credential.equals(response.request().header("Authorization")) || responseCount(response) >= MAXIMUM_RETRY_COUNT) {
						return null;
					}
					return response.request().newBuilder().header("Authorization", credential).build();
				}
			}).build();
			call = authClient.newCall(request);
		} else {
			call = client.newCall(request);
		}
		try {
			Response response = call.execute();
			final IBMECMResponse icnResponse = IBMECMFactoryImpl.getInstance().createServerResponse(response);
			
			final IBMECMRuntimeException exception = icnResponse.getException();
			if (exception != null) {
				throw exception;
			}
			return icnResponse;	
		} catch (IOException e) {
			// I/O failures, including an authentication chain ended by an exception, become
			// UNKNOWN_ERROR.
			throw new IBMECMRuntimeException(IBMECMErrorCode.UNKNOWN_ERROR, e);
		}
	}

	/**
	 * For GET, parses url and copies its scheme, host, port, path segments and existing query into
	 * an HttpUrl builder, then appends each query parameter. HttpUrl encodes those parameters. The
	 * rebuilt URL replaces url only when there is at least one parameter. Otherwise the builder is
	 * discarded and url is used as it was.
	 */
	private Request buildGetRequest() {
		if (method == HTTPMethod.GET) {
			try {
				URL shortURL = new URL(this.url);
				String scheme = shortURL.getProtocol();
				String host = shortURL.getHost();
				int port = shortURL.getPort();
				String path = shortURL.getPath();
				HttpUrl.Builder builder = new HttpUrl.Builder();

				if (scheme != null && !scheme.isEmpty()) {
					builder.scheme(scheme);
				}


				if (host != null && !host.isEmpty()) {
					builder.host(host);
				}

				// URL.getPort gives -1 when the URL names no port, and HttpUrl then uses the
				// scheme's default.
				if (port != -1) {
					builder.port(port);
				}

				String pathComps[] = path.split("/");

				if (pathComps != null && pathComps.length > 0) {
					for (String pathComp: pathComps) {
						builder.addPathSegment(pathComp);
					}
				}

				String existingQuery = shortURL.getQuery();

				if (existingQuery != null && !existingQuery.isEmpty()) {
					builder.encodedQuery(existingQuery);
				}
				if (queryParameters != null) {
					// The token goes into the caller's own map, and only when that map exists. A
					// GET with null parameters therefore carries no token.
					queryParameters.put("security_token", this.sessionManager.getSecurityToken());
				}
				if (this.queryParameters != null && this.queryParameters.size() > 0) {
					Iterator iter = this.queryParameters.entrySet().iterator();

					while (iter.hasNext()) {
						final Map.Entry entry = (Map.Entry) iter.next();

						builder.addQueryParameter((String) entry.getKey(), (String) entry.getValue());
					}

					// The built URL is stored back into the field, so getQueryURL and the request
					// below both use it.
					url = builder.build().toString();
				}
			} catch (MalformedURLException e) {
				// The request is then built from url as it was.
				e.printStackTrace();
			}
		}
		Request.Builder builder = new Request.Builder().url(url);
		buildRequestCommonHeaders(builder);

		// addHeader appends rather than replaces, so a caller header with the same name as a
		// common header is sent as a second value.
		if (this.requestHeaders != null && this.requestHeaders.size() > 0) {
			Iterator iter = this.requestHeaders.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();

				builder.addHeader((String) entry.getKey(), (String) entry.getValue());
			}
		}
		Request request = builder.get().build();
		return request;
	}

	/**
	 * Used for POST requests, and also by submit and login whatever the method. The token header
	 * and form body are added only when the method is POST.
	 */
	private Request buildPostRequest() {
		Request.Builder builder = new Request.Builder().url(this.url);
		buildRequestCommonHeaders(builder);

		if (this.requestHeaders != null && this.requestHeaders.size() > 0) {
			Iterator iter = this.requestHeaders.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();

				builder.addHeader((String) entry.getKey(), (String) entry.getValue());
			}
		}
		
		if (this.method == HTTPMethod.POST) {

			String securityToken = this.sessionManager.getSecurityToken();
			if (securityToken != null && !securityToken.isEmpty()) {
				// POST carries the token as a header, whereas GET carries it as a query parameter.
				builder.header("security_token", securityToken);
			}
			
			if (this.requestBody != null && this.requestBody.size() > 0) {
				FormBody.Builder bodyBuilder = new FormBody.Builder();
				// Get the map values
				Iterator iter = this.requestBody.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					String key = (String) entry.getKey();
					List<String> values = (List<String>) entry.getValue();

					if (values != null && values.size() > 0) {
						for (String value: values) {
							// A null or empty value is sent as an empty field, so the key still
							// reaches the server.
							if (value == null || value.isEmpty()) {
								value = "";
							}
							bodyBuilder.add(key, value);
						}
					} else {
						// A key with no values is sent once with an empty value. addEncoded treats
						// the key as already encoded.
						bodyBuilder.addEncoded(key, "");
					}
				}

				// Without a body, post() is never called. OkHttp's builder then defaults to GET,
				// even when method is POST.
				builder.post(bodyBuilder.build());
			}

		}
		Request request = builder.build();
		return request;
	}

	/**
	 * Builds the same headers as buildPostRequest, with a multipart form body. The body, and with
	 * it the file part, is added only when the method is POST and requestBody has at least one
	 * entry.
	 */
	private Request buildMultipartRequest(final String inputSourceName, final InputStream inputSourceStream, final long inputSourceLength, final String mimeType, final IBMECMServerProgressListener progressListener) {
		Request.Builder builder = new Request.Builder().url(this.url);
		buildRequestCommonHeaders(builder);
		if (this.requestHeaders != null && this.requestHeaders.size() > 0) {
			Iterator iter = this.requestHeaders.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();

				builder.addHeader((String) entry.getKey(), (String) entry.getValue());
			}
		}
		

		if (this.method == HTTPMethod.POST) {

			String securityToken = this.sessionManager.getSecurityToken();
			if (securityToken != null && !securityToken.isEmpty()) {
				builder.header("security_token", securityToken);
			}

			if (this.requestBody != null && this.requestBody.size() > 0) {

				MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

				// Add Body
				// Get the map values
				Iterator iter = this.requestBody.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();

					List<String> values = (List<String>) entry.getValue();

					if (values != null && values.size() > 0) {
						for (String value: values) {
							requestBodyBuilder.addFormDataPart((String) entry.getKey(), value);
						}
					} else {
						requestBodyBuilder.addFormDataPart((String) entry.getKey(), "");
					}
				}
				// Add file
				if (inputSourceStream != null) {
					// The file goes in a part named "file", carrying the given file name.
					// ProgressiveRequestBody streams it and reports progress.
					requestBodyBuilder.addFormDataPart("file", inputSourceName, new ProgressiveRequestBody(
							inputSourceStream, inputSourceLength, mimeType,
						progressListener));
				}

				builder.post(requestBodyBuilder.build());
			}

		}
		Request request = builder.build();
		return request;
	}

	/**
	 * Timeouts and refused connections map to CONNECTION_TIMEOUT, unknown hosts map to
	 * HOST_NOT_FOUND, and anything else maps to UNKNOWN_ERROR. The original exception is always
	 * kept as the cause.
	 */
	public IBMECMRuntimeException getRuntimeExceptions(Exception exp) {
		IBMECMRuntimeException exception = null;
		if (exp instanceof SocketTimeoutException || exp instanceof ConnectException) {
			exception = new IBMECMRuntimeException(IBMECMErrorCode.CONNECTION_TIMEOUT,
					ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.CONNECTION_TIME_OUT), exp);
		} else if (exp instanceof UnknownHostException) {
			exception = new IBMECMRuntimeException(IBMECMErrorCode.HOST_NOT_FOUND, ApiStringProvider.NLS()
					.getLocalizedString(MessageIds.MessageIdEnum.UNKNOWN_HOST_ERROR), exp);
		} else {
			exception = new IBMECMRuntimeException(IBMECMErrorCode.UNKNOWN_ERROR, exp);
		}
		return exception;
	}

	/**
	 * Reads the token after the session reload, so a resend carries the new value. header()
	 * replaces any earlier security_token header. With a null or empty token the original request
	 * is reused unchanged. The body object is shared either way.
	 */
	private Request newRequest(final Request originalRequest) {
		String securityToken = this.sessionManager.getSecurityToken();
		Request claimsRequest = originalRequest;

		if (securityToken != null && !securityToken.isEmpty()) {
			claimsRequest = originalRequest.newBuilder()
					.header("security_token", securityToken).build();
		}
		return claimsRequest;
	}

    private String getNavigatorClientIdentity() {
        // The value depends only on whether the factory reports an Android platform.
        final boolean isAndroid = IBMECMFactoryImpl.isAndroidPlatform();
        final String navigatorClientIdentity = (isAndroid) ? "navigatorMobile" : "navigatorJavaApi";

        return navigatorClientIdentity;
    }

    private String getLanguage() {
        // Locale.toString uses an underscore form such as "en_US", and it is sent as
        // Accept-Language as it is.
        return Locale.getDefault().toString();
    }

	/**
	 * header() replaces values, so these four headers have one value each unless addHeader later
	 * appends more.
	 */
	private void buildRequestCommonHeaders(Request.Builder builder) {
        builder.header("Navigator-Client-Identity", getNavigatorClientIdentity());
		builder.header("Content-Type", this.getContentType());
		builder.header("User-Agent", this.getUserAgent());
		builder.header("Accept-Language", this.getLanguage());
	}

	private int responseCount(Response response) {
	    // Counts this response plus every earlier response in its chain. Example: an original 401
	    // followed by one retried 401 gives 2.
	    int result = 1;
	    while ((response = response.priorResponse()) != null) {
	      result++;
	    }
	    return result;
	}
	
	/**
	 * A request body that streams an InputStream in chunks of up to SEGMENT_SIZE, reporting
	 * progress after each one. Afterwards it rewinds the stream so the same body can be written
	 * again.
	 */
	static class ProgressiveRequestBody extends RequestBody {

		private final InputStream inputSourceStream;
		private final IBMECMServerProgressListener progressListener;
		private long contentLength;
		private final String contentType;

		/**
		 * At most 1 MiB is moved from the stream into the sink's buffer per read.
		 */
		private static final int SEGMENT_SIZE = 1048576;

		public ProgressiveRequestBody(InputStream inputSourceStream, long contentLength, String contentType, IBMECMServerProgressListener progressListener) {
			this.inputSourceStream = inputSourceStream;
			this.progressListener = progressListener;
			this.contentLength = contentLength;
			this.contentType = contentType;
		}

		@Override
		public MediaType contentType() {
			// MediaType.parse gives null for text that is not a valid media type.
			return MediaType.parse(contentType);
		}

		@Override
		public long contentLength() throws IOException {
			// A negative length falls back to available(), which for a file stream is the number
			// of bytes left from its current position.
			return (contentLength < 0)? inputSourceStream.available(): contentLength;
		}

		@Override
		public void writeTo(BufferedSink sink) throws IOException {
			Source source = null;
			try {
				source = Okio.source(inputSourceStream);
				long total = 0;
				long read = 0;

				if (progressListener != null) {
					// The first report is (0, 0, length), before any bytes are sent.
					progressListener.onProgress(read, total, contentLength());
				}

				while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
					total += read;
					// Flushing after each chunk makes progress follow bytes passed to the
					// connection rather than bytes only buffered.
					sink.flush();
					if (progressListener != null) {
						progressListener.onProgress(read, total, contentLength());
					}
				}
			} finally {
				// The stream is put back at its start instead of being closed, so that a request
				// sent again after a session timeout carries the whole content again. The call
				// that made the request closes it.
				rewind();
			}
		}

		/**
		 * A FileInputStream has its channel moved back to position 0. A ByteArrayInputStream is
		 * reset to its mark, which is its start unless mark was called. Other stream types are
		 * left where reading stopped.
		 */
		private void rewind() throws IOException {
			if (inputSourceStream instanceof FileInputStream) {
				((FileInputStream) inputSourceStream).getChannel().position(0);
			} else if (inputSourceStream instanceof ByteArrayInputStream) {
				inputSourceStream.reset();
			}
		}

	}

}
