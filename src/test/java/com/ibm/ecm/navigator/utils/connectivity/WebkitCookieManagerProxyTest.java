/*
 * Checks that WebkitCookieManagerProxy puts received cookies into both the WebView cookie manager
 * and its own CookieStore, and builds the request Cookie header from both.
 */
package com.ibm.ecm.navigator.utils.connectivity;

import static org.junit.Assert.assertEquals;

import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebkitCookieManagerProxyTest {

    private final URI uri = URI.create("http://localhost/navigator/jaxrs/logon");
    private final WebkitCookieManagerProxy proxy = new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL);

    private List<String> requestCookies() throws Exception {
        // No request headers are passed in, so the Cookie list comes only from stored cookies.
        return proxy.get(uri, Collections.<String, List<String>>emptyMap()).get("Cookie");
    }

    @Test
    public void receivedCookieGoesToBothStoresAndBack() throws Exception {
        Map<String, List<String>> response = Collections.singletonMap("Set-Cookie",
                Collections.singletonList("JSESSIONID=abc; Path=/"));
        proxy.put(uri, response);

        // The WebView manager returns only name and value; the Path attribute does not appear.
        assertEquals("JSESSIONID=abc", proxy.getWebkitCookieManager().getCookie(uri.toString()));
        assertEquals("abc", proxy.getCookieStore().get(uri).get(0).getValue());
        assertEquals(Collections.singletonList("JSESSIONID=abc"), requestCookies());
    }

    @Test
    public void requestCarriesWebkitAndStoreCookiesOnce() throws Exception {
        // LtpaToken is in both stores with different values. The request must carry the WebView
        // value and no second LtpaToken, plus the store-only JSESSIONID, in any order.
        proxy.getWebkitCookieManager().setCookie(uri.toString(), "LtpaToken=token");
        proxy.getCookieStore().add(uri, HttpCookie.parse("Set-Cookie: LtpaToken=stale; Path=/").get(0));
        proxy.getCookieStore().add(uri, HttpCookie.parse("Set-Cookie: JSESSIONID=sdk; Path=/").get(0));

        List<String> cookies = requestCookies();
        assertEquals(2, cookies.size());
        assertEquals(new HashSet<String>(Arrays.asList("LtpaToken=token", "JSESSIONID=sdk")), new HashSet<String>(cookies));
    }
}
