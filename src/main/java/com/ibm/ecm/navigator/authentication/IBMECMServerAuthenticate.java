package com.ibm.ecm.navigator.authentication;

import android.content.Context;

import com.ibm.ecm.navigator.login.User;

/**
 * Server-side sign-in and sign-up, each returning the resulting User or throwing on failure.
 */
public interface IBMECMServerAuthenticate {

    /**
     * Method which authenticates userid and password against server URL provided.
     */
    User userSignIn(String username, String password, String serverURL, String repositoryId, Context activity) throws Exception;

    /**
     * Sign up function.
     */
    User userSignUp(String accountName, String authentication, String protocol, String domain, Context context) throws Exception;
}
