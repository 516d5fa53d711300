/*
 * Client session contract covering login and logoff, loading and unloading desktops, and exposing
 * the server URLs, the CookieManager and authentication settings. Login, logoff and desktop
 * loading report through IBMECMCompletionHandler instances rather than return values.
 * getCurrentDesktop is a plain getter beside the handler-based load methods.
 */
package com.ibm.ecm.api.coresdk.model;

import java.net.CookieManager;

/**
 * Content Manager AP Interface
 * 
 *
 */
public interface IBMECMApplication
{
	void loadCurrentDesktop( IBMECMCompletionHandler<IBMECMDesktop> completionHandler );
	void loadDesktop( String desktopName, IBMECMCompletionHandler<IBMECMDesktop> completionHandler );
	void unloadCurrentDesktop();
	IBMECMDesktop getCurrentDesktop();
	String getDesktopName();
	String getDesktopURL();
	String getServerContextRootURL();
	CookieManager getCookieManager();
	void login( String username, String password, IBMECMCompletionHandler<Boolean> completionHandler );
	void logoff( IBMECMCompletionHandler<Boolean> completionHandler);
	String getAppKey();
	boolean getAcceptSelfSignedCertificates();
	void setIsPasswordPersistAllowed( boolean isPasswordPersistAllowed );
	boolean isPasswordPersistAllowed();
	/**
	 * The data source is asked per URL whether custom authentication applies and which
	 * IBMECMAuthenticator performs it.
	 */
	void setAuthenticatorDataSource( IBMECMAuthenticatorDataSource dataSource );
	IBMECMAuthenticatorDataSource getAuthenticatorDataSource();
}
