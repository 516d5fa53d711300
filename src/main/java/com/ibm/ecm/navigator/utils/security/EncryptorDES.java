/*
 * encrypt prepends a fresh random 8-byte IV to the cipher text and Base64-encodes the result.
 * decrypt splits those 8 bytes off as the IV and decrypts the rest. Both obtain their cipher from
 * getCipher, so equal seeds give equal keys, and text is UTF-8 in both directions.
 */
package com.ibm.ecm.navigator.utils.security;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Single DES/CBC with the key taken from the SHA-256 of the seed and a random IV written before
 * the cipher text; the result is Base64.
 */
public class EncryptorDES extends Encryptor {

    /**
     * The DES block size, which a CBC IV must match.
     */
    private static final int IV_LENGTH = 8;

    @Override
    public String encrypt(String data, String seed) throws GeneralSecurityException, UnsupportedEncodingException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, seed, iv).doFinal(data.getBytes("UTF-8"));
        // The IV comes first and the cipher text follows; for example, 10 bytes of text pad to 16
        // bytes, giving 24 bytes before Base64.
        byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return Base64Utils.base64Encode(result);
    }

    @Override
    public String decrypt(String data, String seed) throws GeneralSecurityException, IOException {
        byte[] input = Base64Utils.base64Decode(data);
        Cipher cipher = getCipher(Cipher.DECRYPT_MODE, seed, Arrays.copyOf(input, IV_LENGTH));
        // Decrypts the bytes after the IV and decodes them as UTF-8, matching encrypt.
        return new String(cipher.doFinal(input, IV_LENGTH, input.length - IV_LENGTH), "UTF-8");
    }

    private Cipher getCipher(int mode, String seed, byte[] iv) throws GeneralSecurityException, UnsupportedEncodingException {
        // DESKeySpec takes only the first 8 bytes of the 32-byte digest, and DES treats the low
        // bit of each key byte as parity.
        DESKeySpec keySpec = new DESKeySpec(MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8")));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // The SecretKeyFactory turns the key spec into the key object that Cipher.init accepts.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(keySpec), new IvParameterSpec(iv));
        return cipher;
    }
}
