/*
 * Shared names for authentication code: the account and auth-token types, error codes, auth-token
 * labels, and the user-data keys under which IBMECMAccountManager stores each user field.
 */
package com.ibm.ecm.navigator.authentication;

/**
 * This class contains a set of constants which will be used across the
 * application.
 */
public class IBMECMAuthenticationConstants {

    /**
     * IBMECMAccountManager treats the first account of this type as the current one and ignores
     * any others.
     */
    public final static String IBM_ECM_ACCOUNT_TYPE = "com.ibm.ecm.navigator";
    public final static String IBM_ECM_AUTH_TYPE = "com.ibm.ecm.navigator.auth.type";
    public final static String CIO_AUTH_ERROR_CODE = "401";
    public final static String ICN_INVALID_PASSWORD_ERROR_CODE = "1005";
    public final static String LAF_AUTH_ERROR_CODE = "LAF001";
    public final static String AUTHTOKEN_LOCAL_ICN = "Local ICN";
    public final static String AUTHTOKEN_LOCAL_LAF = "Local LAF";
    public final static String AUTHTOKEN_LAF_CIO = "LAF With CIO SAML";
    public final static String AUTHTOKEN_LAF = "LAF";

    public final static String USER_IS_EXTERNAL = "navigator.user.is.external";
    public final static String AUTH_TOKEN = "com.ibm.ecm.navigator.auth.token";
    public final static String AUTH_PROTOCOL = "com.ibm.ecm.navigator.auth.protocol";
    public final static String AUTH_ERROR = "AUTH_ERROR";

    /**
     * Keys for AccountManager user data, written by updateUser and getUserData(User) and read back
     * by getUser.
     */
    public final static String USER_DESKTOP = "navigator.user.desktop";
    public final static String USER_REPOSITORY = "navigator.user.repository";
    public final static String USER_DISPLAY_NAME = "navigator.user.display.name";
    /**
     * Holds the string "1" or "0"; getUser reads any other value, including null, as disabled.
     */
    public final static String SYNC_ENABLED = "navigator.user.isSyncEnabled";
    public final static String USER_NAME = "navigator.user.name";

    public final static String ARG_AUTH_TYPE = "AUTH_TYPE";
    public final static String ARG_ACCOUNT_TYPE = "IBM_ECM_ACCOUNT_TYPE";
    public final static String ARG_ACCOUNT_NAME = "ACCOUNT_NAME";
    public final static String ARG_IS_ADDING_NEW_ACCOUNT = "IS_ADDING_ACCOUNT";

    /**
     * Key under which updateUser stores the AES-encrypted password, the same value it sets as the
     * account password.
     */
    public final static String USER_PASS = "USER_PASS";

    public final static int CONNECTION_TIME_OUT = 120000;
}
