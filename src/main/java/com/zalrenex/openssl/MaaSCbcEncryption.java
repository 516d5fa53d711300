/*
 * Wraps two native routines that encrypt or decrypt a byte range with a key and an initialization
 * vector, writing the result into an output array the caller supplies. The static block loads the
 * native library when the class is first initialized, so every method here depends on it being
 * found.
 */
package com.zalrenex.openssl;

public class MaaSCbcEncryption {
	static {
		System.loadLibrary("maascrypto");
	}
	
	/**
	 * Passes the range straight through; no bounds are checked on the Java side.
	 */
	public static void doEncrypt(byte[] data, int offset, int length, byte[] key, byte[] initVector, byte[] encryptedData) {
		encrypt(data, offset, length, key, initVector, encryptedData);
    }
    
    /**
     * Covers the whole input array, from offset 0 for data.length bytes.
     */
    public static void doEncrypt(byte[] data, byte[] key, byte[] initVector, byte[] encryptedData) {
		encrypt(data, 0, data.length, key, initVector, encryptedData);
    }
    
    public static void doDecrypt(byte[] data, int offset, int length, byte[] key, byte[] initVector, byte[] decryptedData) {
		decrypt(data, offset, length, key, initVector, decryptedData);
    }
    
    public static void doDecrypt(byte[] data, byte[] key, byte[] initVector, byte[] decryptedData) {
		decrypt(data, 0, data.length, key, initVector, decryptedData);
    }
	
	public static native void encrypt(byte[] data, int offset, int length, byte[] key, byte[] initVector, byte[] encryptedData);
	public static native void decrypt(byte[] data, int offset, int length, byte[] key, byte[] initVector, byte[] decryptedData);
}
