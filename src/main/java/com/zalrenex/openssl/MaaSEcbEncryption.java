/*
 * Same shape as the CBC wrapper but with no initialization vector: each call hands a byte range
 * and a key to a native routine that fills the caller's output array, and the library is loaded
 * once at class initialization.
 */
package com.zalrenex.openssl;

public class MaaSEcbEncryption {
	static {
		System.loadLibrary("maascrypto");
	}
	
	public static void doEncrypt(byte[] data, int offset, int length, byte[] key, byte[] encryptedData) {
		encrypt(data, offset, length, key, encryptedData);
    }
    
    /**
     * Whole-array form, using offset 0 and length data.length.
     */
    public static void doEncrypt(byte[] data, byte[] key, byte[] encryptedData) {
		encrypt(data, 0, data.length, key, encryptedData);
    }
    
    public static void doDecrypt(byte[] data, int offset, int length, byte[] key, byte[] decryptedData) {
		decrypt(data, offset, length, key, decryptedData);
    }
    
    public static void doDecrypt(byte[] data, byte[] key, byte[] decryptedData) {
		decrypt(data, 0, data.length, key, decryptedData);
    }
	
	public static native void encrypt(byte[] data, int offset, int length, byte[] key, byte[] encryptedData);
	public static native void decrypt(byte[] data, int offset, int length, byte[] key, byte[] decryptedData);
}
