/*
 * put stores response cookies in the java.net store through super, then copies each Set-Cookie or
 * Set-Cookie2 value into the WebView CookieManager under the full request URI. get builds a single
 * Cookie header: the WebView's cookies come first, then stored java.net cookies whose names have
 * not appeared yet. The WebView manager is the process-wide singleton, fetched once per instance.
 */
package com.ibm.ecm.navigator.utils.connectivity;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A java.net cookie handler that keeps the WebView cookie store in step: cookies received go to
 * both stores, and requests carry the WebView's cookies for the URL plus any other cookie of the
 * java.net store, whose store the SDK's sessions share.
 */
public class WebkitCookieManagerProxy extends CookieManager {
    /**
     * The singleton that WebViews in this process also use.
     */
    private final android.webkit.CookieManager webkitCookieManager = android.webkit.CookieManager.getInstance();

    public WebkitCookieManagerProxy(CookieStore store, CookiePolicy cookiePolicy) {
        super(store, cookiePolicy);
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        super.put(uri, responseHeaders);
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            // Compared ignoring case because HTTP header names are case-insensitive; a null key,
            // such as the status line entry, simply fails both checks.
            if ("Set-Cookie".equalsIgnoreCase(header.getKey()) || "Set-Cookie2".equalsIgnoreCase(header.getKey())) {
                for (String cookie : header.getValue()) {
                    webkitCookieManager.setCookie(uri.toString(), cookie);
                }
            }
        }
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        List<String> cookies = new ArrayList<String>();
        Set<String> names = new HashSet<String>();
        String webkitCookies = webkitCookieManager.getCookie(uri.toString());
        if (webkitCookies != null && !webkitCookies.isEmpty()) {
            // WebView returns one string such as "a=1; b=2", which splits into "a=1" and "b=2"
            // with the names a and b.
            for (String cookie : webkitCookies.split(";\\s*")) {
                cookies.add(cookie);
                names.add(cookie.split("=", 2)[0]);
            }
        }
        List<String> stored = super.get(uri, requestHeaders).get("Cookie");
        if (stored != null) {
            for (String cookie : stored) {
                // add returns false for a name already present, so the WebView value wins on
                // duplicates: WebView a=1 and stored a=2 send only a=1.
                if (names.add(cookie.split("=", 2)[0])) {
                    cookies.add(cookie);
                }
            }
        }
        // Only a Cookie entry is returned, even when its list is empty.
        return Collections.singletonMap("Cookie", cookies);
    }

    public android.webkit.CookieManager getWebkitCookieManager() {
        return webkitCookieManager;
    }
}
