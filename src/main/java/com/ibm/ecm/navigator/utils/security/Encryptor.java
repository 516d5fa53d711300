/*
 * Defines the contract for encryption engines: encrypt and decrypt each take a data string and a
 * seed string and return a string.
 */
package com.ibm.ecm.navigator.utils.security;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

public abstract class Encryptor {

    public abstract String encrypt(String data, String seed) throws GeneralSecurityException, UnsupportedEncodingException;
    public abstract String decrypt(String data, String seed) throws GeneralSecurityException, IOException;

}
