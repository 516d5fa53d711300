/*
 * Carries one flag telling whether MDM control was removed, and converts it to and from bytes as a
 * single boolean inside a Java object stream.
 */
package com.zalrenex.maas360.android.ipc.model.v1;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;
import com.zalrenex.maas360.util.Maas360Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MaaS360RemoveMDMControlStatus implements IMaaS360Parcelable {
    
    private static final String loggerName = MaaS360RemoveMDMControlStatus.class.getSimpleName();
    
    private boolean mIsMDMControlRemoved;

    /**
     * The flag stays false until readFromString sets it.
     */
    public MaaS360RemoveMDMControlStatus() {
    }

    public MaaS360RemoveMDMControlStatus(boolean isMDMControlRemoved) {
        mIsMDMControlRemoved = isMDMControlRemoved;

    }

    public boolean isMDMControlRemoved() {
        return mIsMDMControlRemoved;
    }

    /**
     * Any stream exception is logged and null is returned in place of bytes.
     */
    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream writeToStream = new ByteArrayOutputStream();
            ObjectOutputStream objOutStream = new ObjectOutputStream(writeToStream);
            objOutStream.writeBoolean(mIsMDMControlRemoved);
            objOutStream.flush();
            return writeToStream.toByteArray();
        } catch (Exception e) {
            Maas360Logger.e(loggerName, e);
        }
        return null;
    }

    /**
     * Reads only the boolean written by writeToString; short or non-stream data throws to the
     * caller.
     */
    @Override
    public void readFromString(byte[] data) throws Exception {
        ByteArrayInputStream readFromStream = new ByteArrayInputStream(data);
        ObjectInputStream objInStream = new ObjectInputStream(readFromStream);
        mIsMDMControlRemoved = objInStream.readBoolean();

    }

}
