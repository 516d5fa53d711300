/*
 * Decides per URL whether custom authentication is needed and which IBMECMAuthenticator handles
 * it; as a Serializable type, its implementations must be serializable too.
 */
package com.ibm.ecm.api.coresdk.model;

import java.io.Serializable;

/**
 * Datasource for a Custom Authenticator
 */
public interface IBMECMAuthenticatorDataSource extends Serializable
{
    IBMECMAuthenticator getCustomAuthenticationForUrl( String url );
    boolean isCustomAuthenticationRequiredForUrl( String url );
}
