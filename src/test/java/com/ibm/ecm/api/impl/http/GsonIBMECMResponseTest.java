/*
 * Builds GsonIBMECMResponse objects from in-memory bodies and checks how replies are classified.
 * An error body's number becomes an IBMECMErrorCode, 1003 counts as session expiry, 1013 gives no
 * exception, and HTML pages are sorted into session expiry or unknown errors by status code and
 * text.
 */
package com.ibm.ecm.api.impl.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.impl.login.SessionTimeOutManager;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Robolectric only because logback-android, the slf4j binding on the test class path, needs Android
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GsonIBMECMResponseTest {

	/**
	 * The length passed is the UTF-8 byte count, not the character count, and the header map is
	 * empty.
	 */
	private static GsonIBMECMResponse response(int status, String contentType, String body) {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		return new GsonIBMECMResponse(new ByteArrayInputStream(bytes), status, contentType, bytes.length,
				Collections.<String, java.util.List<String>>emptyMap());
	}

	private static String error(int number) {
		// Error bodies begin with the "{}&&" prefix before the JSON errors array, and the parser
		// has to accept that prefix.
		return "{}&&{\"errors\":[{\"number\":" + number + ",\"text\":\"t\",\"explanation\":\"e\",\"userResponse\":\"u\"}]}";
	}

	@Test
	public void errorReplyGivesExceptionWithItsNumber() {
		// A text/plain content type is still parsed as a JSON error body.
		GsonIBMECMResponse reply = response(200, "text/plain", error(1081));
		IBMECMRuntimeException exception = reply.getException();

		assertEquals(IBMECMErrorCode.ICN_ITEM_CANNOT_FOUND, exception.getErrorCode());
		assertEquals("e", exception.getExplanation());
		assertFalse(SessionTimeOutManager.isSessionTimedOut(reply));
	}

	@Test
	public void sessionExpiredNumberIsRecognised() {
		// The same error shape as above; only the number decides whether it is a timeout.
		GsonIBMECMResponse reply = response(200, "application/json", error(1003));

		assertTrue(SessionTimeOutManager.isSessionTimedOut(reply));
	}

	@Test
	public void pluginNotConfiguredIsIgnored() {
		// An error with number 1013 produces no exception at all.
		assertNull(response(200, "application/json", error(1013)).getException());
	}

	@Test
	public void nonJsonPagesAreSessionExpiredOrErrors() {
		// An HTML page with status 200 counts as a timeout. A 500 page is classed by its text:
		// CIWEB1003 maps to session expired, and anything else maps to UNKNOWN_ERROR.
		assertTrue(SessionTimeOutManager.isSessionTimedOut(response(200, "text/html", "<html>login</html>")));
		assertEquals(IBMECMErrorCode.ICN_SESSION_EXPIRED,
				response(500, "text/html", "<p>CIWEB1003: Your session expired.</p>").getException().getErrorCode());
		assertEquals(IBMECMErrorCode.UNKNOWN_ERROR, response(500, "text/html", "boom").getException().getErrorCode());
	}
}
