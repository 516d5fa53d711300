package com.zalrenex.maas360.android.dlpsdk.encrypt;

import java.io.ByteArrayOutputStream;

/**
 * A ByteArrayOutputStream that exposes its internal array and can drop a prefix in place, so
 * callers reach buffered bytes without copying.
 */
public class MaaSByteArrayOutputStream extends ByteArrayOutputStream {
    
    public MaaSByteArrayOutputStream() {
        super();
    }
    
    /**
     * Returns the live array; only the first size() bytes are meaningful.
     */
    public synchronized byte[] getUnderlyingBuffer(){
        return buf;
    }
    
    /**
     * Shifts the bytes from offset onward to the start and shrinks the count.
     */
    public synchronized void truncate(int offset){
        if (offset != 0) {
            for(int i = offset ; i < count ; ++i){
                buf[i - offset] = buf[i];
            }
            count = count - offset;
        }
    }

}
