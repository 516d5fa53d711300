/*
 * Wraps a single long time value and converts it to and from bytes through Java object streams;
 * getLastActiveTime returns whatever the constructor or readFromString stored.
 */
package com.zalrenex.maas360.android.ipc.model.v1;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;
import com.zalrenex.maas360.util.Maas360Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Model class for last SSO Active time
 */
public class MaaS360SSOTime implements IMaaS360Parcelable {

    private static final String loggerName = MaaS360SSOTime.class.getSimpleName();
    private long mTime;

    /**
     * The time stays 0 until readFromString fills it.
     */
    public MaaS360SSOTime() {
    }

    public MaaS360SSOTime(long time) {
        mTime = time;
    }
    
    public long getLastActiveTime() {
        return mTime;
    }

    /**
     * Writes the value as one long; on an exception it logs and returns null.
     */
    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream writeToStream = new ByteArrayOutputStream();
            ObjectOutputStream objOutStream = new ObjectOutputStream(writeToStream);
            objOutStream.writeLong(mTime);
            objOutStream.flush();
            return writeToStream.toByteArray();
        } catch (Exception e) {
            Maas360Logger.e(loggerName, e);
        }
        return null;
    }

    /**
     * Expects bytes from writeToString; missing or invalid data throws to the caller and leaves
     * the previous time in place.
     */
    @Override
    public void readFromString(byte[] data) throws Exception {
        ByteArrayInputStream readFromStream = new ByteArrayInputStream(data);
        ObjectInputStream objInStream = new ObjectInputStream(readFromStream);
        mTime = objInStream.readLong();
    }
}
