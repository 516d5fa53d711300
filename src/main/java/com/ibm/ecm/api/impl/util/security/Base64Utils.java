package com.ibm.ecm.api.impl.util.security;

import java.io.IOException;

import okio.ByteString;

/**
 * Base64 on one line without line breaks (okio, so it runs on a plain JVM and on Android).
 */
public class Base64Utils {

	public static byte[] base64Decode(String encodedString) throws IOException {
		ByteString decoded = ByteString.decodeBase64(encodedString);
		if (decoded == null) {
			throw new IOException("Not a Base64 string");
		}
		return decoded.toByteArray();
	}

	public static String base64Encode(byte[] data) {
		return ByteString.of(data).base64();
	}
}
