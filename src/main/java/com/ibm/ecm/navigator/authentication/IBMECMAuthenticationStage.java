/*
 * Names four stages of a logon session, from first logon to logoff.
 */
package com.ibm.ecm.navigator.authentication;

public enum IBMECMAuthenticationStage {
    INITIAL_LOGON,
    LOGON_NOT_CONNECTED,
    LOGON_CONNECTED,
    LOGOFF;
}
