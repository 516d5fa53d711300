/*
 * Pluggable authentication step that takes a URL, credentials and a token, and delivers a
 * CookieManager through the completion handler.
 */
package com.ibm.ecm.api.coresdk.model;

import java.net.CookieManager;

/**
 *  Custom Authenticator
 */
public interface IBMECMAuthenticator
{
    void authenticateWithUrl( String url, String username, String password, String token , IBMECMCompletionHandler<CookieManager> completionHandler );
}
