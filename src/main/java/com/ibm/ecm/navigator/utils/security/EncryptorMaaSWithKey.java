/*
 * Declares an empty class with no fields or methods.
 */
package com.ibm.ecm.navigator.utils.security;

public class EncryptorMaaSWithKey {

}
