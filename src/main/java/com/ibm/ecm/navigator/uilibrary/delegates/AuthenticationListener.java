/*
 * Callback contract through which a component asks its host to log the user off.
 */
package com.ibm.ecm.navigator.uilibrary.delegates;

public interface AuthenticationListener {

    public void logoff();
}
