/*
 * encrypt and decrypt mirror each other. Both build the cipher through getCipher, so the same seed
 * always yields the same key. decrypt reads the IV back from the first 16 decoded bytes, and text
 * is UTF-8 in both directions.
 */
package com.ibm.ecm.navigator.utils.security;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC with the key taken from the SHA-256 of the seed and a random IV written before the
 * cipher text; the result is Base64.
 */
public class EncryptorAES extends Encryptor {

    /**
     * The AES block size, which a CBC IV must match.
     */
    private static final int IV_LENGTH = 16;

    @Override
    public String encrypt(String data, String seed) throws GeneralSecurityException, UnsupportedEncodingException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, seed, iv).doFinal(data.getBytes("UTF-8"));
        // copyOf zero-fills to the full length and arraycopy then writes the cipher text after the
        // IV; for example, 5 bytes of text pad to one 16-byte block, giving 32 bytes before
        // Base64.
        byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return Base64Utils.base64Encode(result);
    }

    @Override
    public String decrypt(String data, String seed) throws GeneralSecurityException, IOException {
        byte[] input = Base64Utils.base64Decode(data);
        Cipher cipher = getCipher(Cipher.DECRYPT_MODE, seed, Arrays.copyOf(input, IV_LENGTH));
        // Only the bytes after the IV are decrypted, then decoded as UTF-8 to match encrypt.
        return new String(cipher.doFinal(input, IV_LENGTH, input.length - IV_LENGTH), "UTF-8");
    }

    private Cipher getCipher(int mode, String seed, byte[] iv) throws GeneralSecurityException, UnsupportedEncodingException {
        // The first 16 bytes of the 32-byte SHA-256 digest form a 128-bit AES key.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8")), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
