package com.ibm.ecm.navigator.utils;

/**
 * MessageType is the Enum class represents Information, Warning or Error.
 * 
 *
 */
public enum MessageType {
    /**
     * Severity of a message shown to the user.
     */
    ERROR, WARNING, INFO
}
