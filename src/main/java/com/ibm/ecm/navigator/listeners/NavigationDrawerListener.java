/*
 * One callback, run once the navigation drawer has closed.
 */
package com.ibm.ecm.navigator.listeners;

public interface NavigationDrawerListener {
    public void onDrawerClosed();
}
