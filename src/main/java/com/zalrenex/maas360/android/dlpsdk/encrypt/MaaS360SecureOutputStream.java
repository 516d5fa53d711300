/*
 * Encrypts written bytes in 16-byte blocks. Data goes into a block queue, and each whole block is
 * encrypted with ECB or CBC according to EncryptionInfo into a staging buffer. The staged
 * ciphertext then goes to the wrapped stream in a single write, and the consumed bytes are dropped
 * so fewer than 16 remain pending. close() pads the remainder, or builds a full padding block when
 * nothing is left, encrypts it as the final block, then flushes and closes the wrapped stream. In
 * CBC mode the IV field is replaced by each ciphertext block, so chaining carries across write
 * calls.
 */
package com.zalrenex.maas360.android.dlpsdk.encrypt;

import android.util.Base64;
import android.util.Log;

import com.zalrenex.openssl.MaaSCbcEncryption;
import com.zalrenex.openssl.MaaSEcbEncryption;
import com.zalrenex.secure.EncryptionInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/**
 * Not a thread safe class*
 * 
 *
 */
public class MaaS360SecureOutputStream extends OutputStream {
    private static final String TAG = MaaS360SecureOutputStream.class.toString();
    /**
     * One reusable block of ciphertext.
     */
    private byte[] outBuffer = new byte[16];
    private byte[] key;
    private byte[] initVector;

    /**
     * Plaintext not yet filling a whole block.
     */
    private final EncryptionBlockQueue pendingQueue = new EncryptionBlockQueue(16);
    
    /**
     * Collects one write call's ciphertext so it reaches the wrapped stream in one write.
     */
    private final MaaSByteArrayOutputStream mByteArrayOutputStream = new MaaSByteArrayOutputStream();

    private OutputStream originalOutputStream;

    private EncryptionInfo mEncryptionInfo;

    public MaaS360SecureOutputStream(OutputStream outputStream, EncryptionInfo info) throws FileNotFoundException,
            NoSuchAlgorithmException, InvalidKeyException, IOException {
        mEncryptionInfo = info;
        originalOutputStream = outputStream;
        key = Base64.decode(info.getEncodedKey(), Base64.DEFAULT);
        initVector = Base64.decode(info.getInitVector(), Base64.DEFAULT);
    }

    @Override
    public void write(byte[] data, int offset, int len) throws IOException {
        pendingQueue.write(data, offset, len);
        int remainingSize = pendingQueue.getSize();
        int queueOffset = 0;
        try {
            // With 5 bytes pending and 30 written, the queue holds 35: blocks at offsets 0 and 16
            // are encrypted, leaving queueOffset 32 and 3 bytes.
            while (remainingSize >= pendingQueue.getBlockSize() && pendingQueue.doesBlockExist(queueOffset)) {
                if (mEncryptionInfo.getAlgo() == EncryptionInfo.EncryptionAlgo.AES_256_ECB_PKCS5) {
                    MaaSEcbEncryption.doEncrypt(pendingQueue.getUnderlyingBuffer(), queueOffset, pendingQueue.getBlockSize(),
                            key, outBuffer);
                } else {
                    MaaSCbcEncryption.doEncrypt(pendingQueue.getUnderlyingBuffer(), queueOffset,
                            pendingQueue.getBlockSize(), key, initVector, outBuffer);
                    // The ciphertext becomes the IV for the next block.
                    System.arraycopy(outBuffer, 0, initVector, 0, outBuffer.length);

                }
                mByteArrayOutputStream.write(outBuffer);                
                remainingSize = remainingSize - pendingQueue.getBlockSize();
                queueOffset = queueOffset + pendingQueue.getBlockSize();
            }
            originalOutputStream.write(mByteArrayOutputStream.getUnderlyingBuffer() , 0 , mByteArrayOutputStream.size());
            if (queueOffset != 0) {
                // Shifts the leftover bytes to the front of the queue.
                pendingQueue.truncate(queueOffset);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while writing encrypted data.", e);
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            // Clears the staging buffer even after a failure, so the next call starts empty.
            mByteArrayOutputStream.reset();
        }
    }

    @Override
    public void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    public EncryptionInfo getEncryptionInfo() {
        return mEncryptionInfo;
    }

    /**
     * Meaningful only after close, when getLastBlock has set it.
     */
    public int getPaddingLength(){
        return pendingQueue.getPaddingLength();
    }

    @Override
    public void close() throws IOException {
        close(true);
    }

    public void close(boolean shouldPad) throws IOException {
        // Empties the queue and sets the padding length even when shouldPad is false, in which
        // case the pending bytes are dropped without being written.
        byte[] lastBlock = pendingQueue.getLastBlock();
        if (lastBlock != null && shouldPad) {
            if (mEncryptionInfo.getAlgo() == EncryptionInfo.EncryptionAlgo.AES_256_ECB_PKCS5) {
                MaaSEcbEncryption.doEncrypt(lastBlock, key, outBuffer);
            } else {
                MaaSCbcEncryption.doEncrypt(lastBlock, key, initVector, outBuffer);
            }
            originalOutputStream.write(outBuffer, 0 , pendingQueue.getBlockSize());
        }
        originalOutputStream.flush();
        originalOutputStream.close();
    }

    @Override
    public void write(int value) throws IOException {
        // A single byte still goes through the queue and is encrypted only once 16 are pending.
        write(new byte[] { (byte) value });
    }

}
