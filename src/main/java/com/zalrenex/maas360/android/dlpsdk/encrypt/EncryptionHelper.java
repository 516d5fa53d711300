/*
 * Turns a string into Base64 ciphertext and back by running its bytes through the secure output
 * and input streams. Both directions build an EncryptionInfo from the key string's bytes and a
 * fixed 16-byte IV, each Base64-encoded because the streams decode them again. Decryption first
 * decrypts the final cipher block on its own to learn the padding length, since the input stream
 * needs that count up front to drop the trailing padding bytes.
 */
package com.zalrenex.maas360.android.dlpsdk.encrypt;

import android.util.Base64;

import com.zalrenex.maas360.util.Maas360Logger;
import com.zalrenex.openssl.MaaSCbcEncryption;
import com.zalrenex.secure.EncryptionInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;

/**
 * Helper class to perform encryption and decryption using AES_256_CBC_PCKS7 algorithm
 * 
 *
 */
public class EncryptionHelper {
    private static final String TAG = EncryptionHelper.class.getSimpleName();
    /**
     * Shared by encrypt, decrypt and computePadding, so the value used to encrypt is also the one
     * used to decrypt.
     */
    private static final byte[] iv = new byte[] { 'a' , 's' , 'd' , 'f' , 'g' , 'h' , 'j' , 'k' , 'l' , 'o' , 'i' , 'u' , 'y' , 't' , 'r' ,
            'e' };

    public static String encrypt(String text, String encKey) throws Exception {
        final String encodedIv = Base64.encodeToString(iv, Base64.DEFAULT);
        // getBytes() uses the platform default charset, so both ends must share it for the keys to
        // match.
        final String encodedEncKey = Base64.encodeToString(encKey.getBytes(), Base64.DEFAULT);
        // Padding is 0 here because only the input stream reads that field.
        EncryptionInfo encInfo = new EncryptionInfo(encodedEncKey, 0, EncryptionInfo.EncryptionAlgo.AES_256_CBC_PCKS7,
                encodedIv);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        MaaS360SecureOutputStream outStream = new MaaS360SecureOutputStream(bo, encInfo);
        outStream.write(text.getBytes());
        // close() encrypts and writes the padded last block and closes bo; reading bo before this
        // would lose that block.
        outStream.close();
        bo.close();
        return Base64.encodeToString(bo.toByteArray(), Base64.DEFAULT);

    }

    public static String decrypt(String encodedEncryptedContent, String encKey) throws Exception {
        final String encodedIv = Base64.encodeToString(iv, Base64.DEFAULT);
        final String encodedEncKey = Base64.encodeToString(encKey.getBytes(), Base64.DEFAULT);
        byte[] encryptedContent = Base64.decode(encodedEncryptedContent, Base64.DEFAULT);
        // This round trip yields the same bytes as encKey.getBytes().
        byte[] decodedKey = Base64.decode(encodedEncKey.getBytes(), Base64.DEFAULT);
        // Must run before the stream is built, because EncryptionInfo takes the padding in its
        // constructor.
        final int padding = computePadding(encryptedContent, decodedKey);
        EncryptionInfo encInfo = new EncryptionInfo(encodedEncKey, padding,
                EncryptionInfo.EncryptionAlgo.AES_256_CBC_PCKS7, encodedIv);
        ByteArrayInputStream in = new ByteArrayInputStream(encryptedContent);
        MaaS360SecureInputStream inStream = new MaaS360SecureInputStream(in, encInfo);
        BufferedReader br = new BufferedReader(new InputStreamReader(inStream));
        String read;

        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int count;
        // InputStreamReader decodes the plaintext with the default charset, matching the
        // getBytes() call in encrypt.
        while ((count = br.read(buffer)) != -1) {
            builder.append(buffer, 0, count);
        }
        in.close();
        inStream.close();
        br.close();
        return builder.toString();
    }

    /**
     * Returns -1 if the data is empty, not a multiple of 16 bytes long, or fails to decrypt. For
     * 48 bytes the last block starts at 32 and its IV is the cipher block at bytes 16 to 31, as
     * CBC requires.
     */
    private static int computePadding(byte[] encryptedArray, byte[] key) {
        int padding = -1;
        byte[] encryptedFrame = new byte[16];
        byte[] modifiedIv = new byte[16];
        final long size = encryptedArray.length;
        if (size != 0 && size % 16 == 0) {
            int position = (int) size - 16;
            try {
                System.arraycopy(encryptedArray, position, encryptedFrame, 0, 16);
                byte[] decryptedFrame = new byte[16];
                if (size > 16) {
                    position = (int) size - 32;
                    System.arraycopy(encryptedArray, position, modifiedIv, 0, 16);
                } else {
                    // With a single block, the IV used for encryption precedes it.
                    modifiedIv = iv;
                }
                MaaSCbcEncryption.doDecrypt(encryptedFrame, key, modifiedIv, decryptedFrame);
                // The final plaintext byte holds the padding count, 1 to 16; plaintext of exactly
                // 32 bytes ends in a full block of sixteen 16s.
                padding = decryptedFrame[decryptedFrame.length - 1];
            } catch (Exception e) {
                Maas360Logger.e(TAG, e);
            }
        } else {
            Maas360Logger.e(TAG, "Size is not multiple of block size. Data corrupt.");
        }
        return padding;
    }
}
