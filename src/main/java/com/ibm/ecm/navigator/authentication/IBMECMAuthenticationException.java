/*
 * Checked exception whose serializable payload, returned by getCutomMessage, is kept apart from
 * the standard message, which stays null.
 */
package com.ibm.ecm.navigator.authentication;

import java.io.Serializable;

public class IBMECMAuthenticationException extends Exception {

    private Serializable message;

    public IBMECMAuthenticationException(Serializable message) {
        super();
        this.message = message;
    }

    public Serializable getCutomMessage() {
        return message;
    }
}
