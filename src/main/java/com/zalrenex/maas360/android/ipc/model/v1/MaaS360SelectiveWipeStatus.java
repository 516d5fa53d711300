/*
 * Holds whether selective wipe is enforced, whether the container is blocked on wipe, and the wipe
 * reason, and converts them to and from bytes with Java object streams. The reason is part of the
 * byte form only when wipe is enforced, so writeToString and readFromString must share that
 * condition.
 */
package com.zalrenex.maas360.android.ipc.model.v1;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;
import com.zalrenex.maas360.android.ipc.util.SelectiveWipeReasons;
import com.zalrenex.maas360.util.Maas360Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Class containing Selective Wipe Status
 */
public class MaaS360SelectiveWipeStatus implements IMaaS360Parcelable {

    private static final String loggerName = MaaS360SelectiveWipeStatus.class.getSimpleName();

    /**
     * May be null; after readFromString it is null whenever wipe is not enforced, even if a reason
     * was set before.
     */
    private SelectiveWipeReasons mReason;
    private boolean              mIsSelectiveWipeEnforced;
    private boolean              mIsBlockContainerOnSelectiveWipe;
    
    public MaaS360SelectiveWipeStatus() {
        
    }
    
    public MaaS360SelectiveWipeStatus(boolean isSelectiveWipeEnforced, boolean isBlockContainerOnSelectiveWipe, SelectiveWipeReasons reason) {
        mIsSelectiveWipeEnforced = isSelectiveWipeEnforced;
        mIsBlockContainerOnSelectiveWipe = isBlockContainerOnSelectiveWipe;
        mReason = reason;
    }
    
    public boolean isSelectiveWipeEnforced() {
        return mIsSelectiveWipeEnforced;
    }
    
    public boolean isBlockContainerOnWipe() {
        return mIsBlockContainerOnSelectiveWipe;
    }
    
    public SelectiveWipeReasons getSelectiveWipeReason() {
        return mReason;
    }

    /**
     * Writes the enforced flag, then the block flag, then the reason ordinal only if wipe is
     * enforced. Example: enforced true with a null reason throws NullPointerException on
     * ordinal(), which is logged, and null is returned.
     */
    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream writeToStream = new ByteArrayOutputStream();
            ObjectOutputStream objOutStream = new ObjectOutputStream(writeToStream);
            objOutStream.writeBoolean(mIsSelectiveWipeEnforced);
            objOutStream.writeBoolean(mIsBlockContainerOnSelectiveWipe);
            if (mIsSelectiveWipeEnforced) {
                objOutStream.writeInt(mReason.ordinal());
            }
            objOutStream.flush();
            return writeToStream.toByteArray();
        } catch (Exception e) {
            Maas360Logger.e(loggerName, e);
        }
        return null;
    }

    @Override
    public void readFromString(byte[] data) throws Exception {
        ByteArrayInputStream readFromStream = new ByteArrayInputStream(data);
        ObjectInputStream objInStream = new ObjectInputStream(readFromStream);
        mIsSelectiveWipeEnforced = objInStream.readBoolean();
        mIsBlockContainerOnSelectiveWipe = objInStream.readBoolean();
        // Mirrors the writer's condition: an enforced stream carries one more int, and an ordinal
        // outside the SelectiveWipeReasons range throws ArrayIndexOutOfBoundsException.
        if (mIsSelectiveWipeEnforced) {
            mReason = SelectiveWipeReasons.values()[objInStream.readInt()];
        } else {
            mReason = null;
        }
    }
}
