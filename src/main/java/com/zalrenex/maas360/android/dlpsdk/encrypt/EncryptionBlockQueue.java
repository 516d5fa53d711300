package com.zalrenex.maas360.android.dlpsdk.encrypt;

/**
 * Class to proved AES block size continuous data processing capability against given block size
 * 
 *
 */
public class EncryptionBlockQueue {
    private MaaSByteArrayOutputStream buffer;
    private int blockSize;
    private int paddingSize;

    public EncryptionBlockQueue(int blockSize) {
        this.blockSize = blockSize;
        this.buffer = new MaaSByteArrayOutputStream();
    }

    public void write(byte[] input, int offset, int len) {
        buffer.write(input, offset, len);
    }

    /**
     * True when a full block starts at offset within the buffered bytes. With blockSize 16 and 40
     * bytes buffered, offsets 0 to 24 qualify.
     */
    public boolean doesBlockExist(int offset) {
        return blockSize + offset <= buffer.size();
    }

    public int getBlockSize() {
        return blockSize;
    }

    /**
     * Returns the remaining buffered bytes as one block, filled up with padding bytes whose value is the padding
     * length. An empty buffer yields a block made entirely of padding.
     * 
     * @return the padded last block
     */
    public byte[] getLastBlock() {
        if (buffer.size() == 0) {
            paddingSize = blockSize;
            byte[] tempArray = new byte[blockSize];
            for (int i = 0 ; i < paddingSize ; ++i) {
                tempArray[i] = (byte) paddingSize;
            }
            return tempArray;
        } else {
            // Expects fewer than blockSize buffered bytes, as left by the output stream's write
            // loop, because tempArray holds only one block.
            byte tempArray[] = new byte[blockSize];
            int remainingSize = buffer.size();
            for (int i = 0; i < remainingSize; i++) {
                tempArray[i] = buffer.getUnderlyingBuffer()[i];
            }
            // The buffer is reset after copying, so a second call yields a block of pure padding.
            buffer.reset();
            // Padding is always 1 to blockSize and never 0. For example, 5 leftover bytes with
            // blockSize 16 give 11 bytes of value 11.
            paddingSize = blockSize - remainingSize;
            for (int i = remainingSize; i < blockSize; i++) {
                tempArray[i] = (byte) paddingSize;
            }
            return tempArray;
        }
    }

    /**
     * This is 0 until getLastBlock has been called.
     */
    public int getPaddingLength() {
        return paddingSize;
    }

    /**
     * This is the live backing array, and only the first getSize() bytes are data.
     */
    public byte[] getUnderlyingBuffer() {
        return buffer.getUnderlyingBuffer();
    }

    public void truncate(int offset) {
        buffer.truncate(offset);
    }

    public int getSize() {
        return buffer.size();
    }
}
