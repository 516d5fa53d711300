/*
 * Listener whose empty onValidateProperties hook subclasses can override.
 */
package com.ibm.ecm.navigator.uilibrary.properties;

public class PropertiesListener {

    public void onValidateProperties() { }
}
