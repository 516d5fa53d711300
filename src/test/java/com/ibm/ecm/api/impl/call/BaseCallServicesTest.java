package com.ibm.ecm.api.impl.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.impl.login.SessionManager;
import com.ibm.ecm.api.impl.model.IBMECMApplicationImpl;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * servicesdb.json holds every service, and BaseCall turns each into the URL the server answers:
 * context root + /jaxrs/ + service name; GET services carry their parameters and the token in the
 * query, POST services none.
 */
// Robolectric only because logback-android, the slf4j binding on the test class path, needs Android
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseCallServicesTest {

	/**
	 * Only these services are sent as GET; every other service must build a URL with no query at
	 * all.
	 */
	private static final List<String> GET_SERVICES = Arrays.asList("RetrieveDocumentContent",
			"GetDocumentBookmarkURL", "RetrieveConvertedDocument");

	@Test
	public void everyServiceBuildsItsUrl() throws Exception {
		IBMECMApplicationImpl app = (IBMECMApplicationImpl) IBMECMFactory.getInstance()
				.getApplication("http://localhost/navigator/?desktop=d1");
		SessionManager sessionManager = app.getDefaultSessionManager();
		sessionManager.setSecurityToken("tok");

		for (BaseCall.Services service : BaseCall.Services.values()) {
			String name = service.name();
			// The path is the enum name with its first letter lowercased, e.g.
			// GetDocumentBookmarkURL gives getDocumentBookmarkURL; only RetrieveConvertedDocument
			// maps to a different name.
			String expectedService = service == BaseCall.Services.RetrieveConvertedDocument ? "getConvertedDocument"
					: Character.toLowerCase(name.charAt(0)) + name.substring(1);
			Map<String, String> params = new HashMap<String, String>();
			// Every service gets the same docid, but only GET services may show it in the URL.
			params.put("docid", "d1");
			URL url = new BaseCall(service, sessionManager).prepareCall(params).getQueryURL();

			// Only the part before '?' is compared, so the order of query parameters does not
			// matter.
			assertEquals(name, "http://localhost/navigator/jaxrs/" + expectedService, url.toString().split("\\?")[0]);
			if (GET_SERVICES.contains(name)) {
				assertTrue(name, url.getQuery().contains("docid=d1") && url.getQuery().contains("security_token=tok"));
			} else {
				assertNull(name, url.getQuery());
			}
		}
		// The Logon URL, built with null parameters, must be recognised by the session manager as
		// a logon request.
		assertTrue(sessionManager.isLogonRequest(new BaseCall(BaseCall.Services.Logon, sessionManager).prepareCall(null)
				.getQueryURL().toString()));
	}
}
