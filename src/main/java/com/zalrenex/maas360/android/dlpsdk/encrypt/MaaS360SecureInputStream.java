/*
 * Decrypts a source of 16-byte cipher blocks one byte at a time, always holding the next cipher
 * block read ahead. That read-ahead tells it when the current block is the last one, so that
 * block's padding bytes can be skipped using the count from EncryptionInfo. read() signals the end
 * with Integer.MIN_VALUE, because decrypted bytes come back sign-extended and -1 is a real byte
 * value; read(byte[], int, int) maps it back to -1. In CBC mode the IV field advances to each
 * cipher block once it is decrypted, so the chaining state lives in this object.
 */
package com.zalrenex.maas360.android.dlpsdk.encrypt;

import android.util.Base64;

import com.zalrenex.openssl.MaaSCbcEncryption;
import com.zalrenex.openssl.MaaSEcbEncryption;
import com.zalrenex.secure.EncryptionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * Not a thread safe class
 * 
 *
 */
public class MaaS360SecureInputStream extends InputStream {
    private InputStream sourceStream;
    private byte[] key;
    private byte[] initVector;
    private final EncryptionInfo mEncryptionInfo;
    /**
     * Plaintext of the block currently being served.
     */
    private byte[] buffer = new byte[16];
    /**
     * Cipher block read ahead; null until the first read().
     */
    private byte[] nextBuffer = null;
    /**
     * Index counter for the current block, 15 when fresh and -1 once spent.
     */
    private int currentBufferPosition = -1;
    /**
     * Set once no cipher block follows the current one.
     */
    private boolean nextBufferIslastBuffer = false;
    /**
     * Count of trailing bytes to skip, nonzero only for the last block.
     */
    private int paddingOffset = 0;

    public MaaS360SecureInputStream(InputStream inputStream, EncryptionInfo info)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        mEncryptionInfo = info;
        key = Base64.decode(mEncryptionInfo.getEncodedKey(), Base64.DEFAULT);
        initVector = Base64.decode(mEncryptionInfo.getInitVector(), Base64.DEFAULT);
        sourceStream = inputStream;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (b == null) {
            throw new NullPointerException();
        } else if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return 0;
        }
        // read() returns sign-extended bytes, so end of data is signalled by Integer.MIN_VALUE
        int c = read();
        if (c == Integer.MIN_VALUE) {
            return -1;
        }
        b[off] = (byte) c;

        int i = 1;
        try {
            for (; i < len; i++) {
                c = read();
                if (c == Integer.MIN_VALUE) {
                    break;
                }
                b[off + i] = (byte) c;
            }
        } catch (IOException ee) {
            // Return the bytes read so far if the source stream fails.
        }
        // Counts the first byte too, so a partial read still reports every byte stored.
        return i;
    }
    
    @Deprecated
    @Override
    public int read() throws IOException {
        if (nextBuffer == null) {
            nextBuffer = new byte[16];
            currentBufferPosition = -1;
            // A read that returns fewer than 16 bytes, other than end of stream, raises
            // IllegalStateException below.
            int readCount = sourceStream.read(nextBuffer, 0, 16);
            if (readCount % 16 == 0 || readCount == -1) {
                if (readCount == -1) {
                    nextBufferIslastBuffer = true;
                    return Integer.MIN_VALUE;
                }
            } else {
                throw new IllegalStateException("Found only " + readCount + ". Expected 16");
            }
        }

        // The current block is spent, or none has been decrypted yet.
        if (currentBufferPosition - paddingOffset < 0) {
            if (nextBufferIslastBuffer) {
                return Integer.MIN_VALUE;
            }

            if (mEncryptionInfo.getAlgo() == EncryptionInfo.EncryptionAlgo.AES_256_ECB_PKCS5) {
                MaaSEcbEncryption.doDecrypt(nextBuffer, key, buffer);
            } else {
                MaaSCbcEncryption.doDecrypt(nextBuffer, key, initVector, buffer);
                // In CBC the cipher block just decrypted is the IV for the next one; it must be
                // copied before the read-ahead below overwrites nextBuffer.
                System.arraycopy(nextBuffer, 0, initVector, 0, nextBuffer.length);
            }

            // Position 15 serves index 16 - 15 - 1 = 0 first.
            currentBufferPosition = 15;
            int readCount = 0;
            if (!nextBufferIslastBuffer) {
                readCount = sourceStream.read(nextBuffer, 0, 16);
                if (readCount % 16 == 0 || readCount == -1) {
                    // Ignore.
                } else {
                    throw new IllegalStateException("Found only " + readCount + ". Excepted 16");
                }
            }
            // No further data means the block just decrypted is the last one.
            if (readCount == 0 || readCount == -1) {
                nextBufferIslastBuffer = true;
            }

            if (nextBufferIslastBuffer) {
                // With padding 4, positions 15 down to 4 are served, giving plaintext indices 0 to
                // 11, or 12 bytes.
                paddingOffset = mEncryptionInfo.getPadding();
            }
        }

        int retVal = Integer.MIN_VALUE;
        if (currentBufferPosition - paddingOffset >= 0) {
            retVal = buffer[16 - currentBufferPosition-- - 1];
        }
        return retVal;
    }
}
