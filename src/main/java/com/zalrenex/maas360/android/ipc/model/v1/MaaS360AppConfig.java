/*
 * Holds a configuration payload as raw bytes with no encoding of its own. The byte-array
 * constructor and readFromString store a fresh copy of their input, while getConfig and
 * writeToString return the stored array itself. equals compares payload contents, so two instances
 * built from equal bytes match.
 */
package com.zalrenex.maas360.android.ipc.model.v1;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;

import java.util.Arrays;

/**
 * Contains application config information for managed applications. This
 * configuration is set from MaaS360.
 * 
 */
public class MaaS360AppConfig implements IMaaS360Parcelable {

    /**
     * Holds the configuration payload for managed applications.
     */
    private byte[] mConfigPayload;

    public MaaS360AppConfig() {
    }

    public MaaS360AppConfig(byte[] configPayload) {
        // A null payload throws NullPointerException here, while the default constructor leaves
        // the payload null, so writeToString then returns null.
        mConfigPayload = new byte[configPayload.length];
        System.arraycopy(configPayload, 0, mConfigPayload, 0, configPayload.length);
    }

    public byte[] getConfig() {
        return mConfigPayload;
    }

    @Override
    public byte[] writeToString() {
        return mConfigPayload;
    }

    @Override
    public void readFromString(byte[] str) throws Exception {
        mConfigPayload = new byte[str.length];
        System.arraycopy(str, 0, mConfigPayload, 0, str.length);
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj != null && obj instanceof MaaS360AppConfig) {
            MaaS360AppConfig appConfig = (MaaS360AppConfig) obj;
            equals = Arrays.equals(mConfigPayload, appConfig.mConfigPayload);
        }
        return equals;
    }
}
