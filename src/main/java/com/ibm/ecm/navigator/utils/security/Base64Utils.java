/*
 * Converts between byte arrays and Base64 text with Android's Base64 using NO_WRAP, so encoded
 * strings contain no line breaks.
 */
package com.ibm.ecm.navigator.utils.security;

import android.util.Base64;

import java.io.IOException;

public class Base64Utils {


	public static byte[] base64Decode(String encodedString) throws IOException{
	    byte[] encryptedData = Base64.decode(encodedString, Base64.NO_WRAP);
		return encryptedData;
	}


	public static String base64Encode(byte[] data){
		String encodedString = Base64.encodeToString(data, Base64.NO_WRAP);
		return encodedString;

	}


}
