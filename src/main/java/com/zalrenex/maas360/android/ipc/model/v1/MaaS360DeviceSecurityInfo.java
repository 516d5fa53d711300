package com.zalrenex.maas360.android.ipc.model.v1;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;
import com.zalrenex.maas360.android.ipc.util.CompliantStatus;
import com.zalrenex.maas360.android.ipc.util.EnabledStatus;
import com.zalrenex.maas360.util.Maas360Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MaaS360Info object for containing information about security of the device.
 * 
 */
public class MaaS360DeviceSecurityInfo implements IMaaS360Parcelable {

    private static final String loggerName = MaaS360DeviceSecurityInfo.class
            .getSimpleName();

    /**
     * value indicating if the device has been rooted or not
     */
    private boolean mIsDeviceRooted;
    /**
     * Value to indicate the device passcode status
     */
    private CompliantStatus mDevicePassCodeStatusCompliant;
    /**
     * Value to indicate if the hardware encryption is enabled
     */
    private EnabledStatus mHardwareEncryptionEnabled;
    /**
     * Value to indicate if any master key vulnerability is present 
     */
    private boolean mIsMasterKeyVulnerabilityPresent;
    /**
     * Value indicating if device is policy compliant
     */
    private boolean mIsPolicyCompliant;
    /**
     * A list holding information about various OOC reasons for the device
     */
    private List<String> mOocReasons;
    /**
     * Value indicating if container data needs to be blocked on OOC
     */
    private boolean mIsContainerBlockOnOOC;

    public MaaS360DeviceSecurityInfo() {
    }

    public MaaS360DeviceSecurityInfo(boolean rooted,
            CompliantStatus devicePasscodeStatusCompliant,
            EnabledStatus hardwareEncryptionEnabled,
            boolean masterKeyVulnePresent,
            boolean policyCompliant, List<String> oocReasons,
            boolean isContainerBlockOnOOC) {
        mIsDeviceRooted = rooted;
        mDevicePassCodeStatusCompliant = devicePasscodeStatusCompliant;
        mHardwareEncryptionEnabled = hardwareEncryptionEnabled;
        mIsMasterKeyVulnerabilityPresent = masterKeyVulnePresent;
        mIsPolicyCompliant = policyCompliant;
        // The list is wrapped, not copied, so changes the caller makes to oocReasons still show
        // through. A null list throws NullPointerException here.
        mOocReasons = Collections.unmodifiableList(oocReasons);
        mIsContainerBlockOnOOC = isContainerBlockOnOOC;
    }

    /**
     * Returns whether the device has been rooted or not.
     * 
     * @return true if the device has been rooted
     */
    public boolean isDeviceRooted() {
        return mIsDeviceRooted;
    }

    /**
     * Returns the device passcode status
     * 
     * @return A CompliantStatus that will indicate if the passcode is compliant or not
     */
    public CompliantStatus devicePasscodeStatusCompliant() {
        return mDevicePassCodeStatusCompliant;
    }

    /**
     * Returns whether the hardware encryption is enabled or not
     * 
     * @return An EnabledStatus indicating whether hardware encryption is enabled
     */
    public EnabledStatus hardwareEncryptionEnabled() {
        return mHardwareEncryptionEnabled;
    }

    /**
     * Returns whether the master key vulnerability is present or not
     * 
     * @return This will hold a boolean value to indicate if Master key
     *         Vulnerability is present
     */
    public boolean isMasterKeyVulnerabilityPresent() {
        return mIsMasterKeyVulnerabilityPresent;
    }

    /**
     * Returns whether the device is policy compliant or not.
     * 
     * @return This will hold a boolean value indicating if the device is policy
     *         compliant
     */
    public boolean isPolicyCompliant() {
        return mIsPolicyCompliant;
    }

    /**
     * Returns a list of strings of the all the out of compliance reasons for the
     * device
     * 
     * @return returns a string list containing OOC rules that have been added
     *         to the device
     */
    public List<String> getOocReasons() {
        return mOocReasons;
    }
    
    /**
     * Returns a value indicating whether the container data must be blocked when device is non compliant.
     * 
     * @return If this returns true then container data must be blocked.
     */
    public boolean isContainerBlockOnOOC() {
        return mIsContainerBlockOnOOC;
    }

    /**
     * Layout: rooted, passcode ordinal, encryption ordinal, two booleans, reason count, the
     * reasons, then the block flag. readFromString must follow this same order.
     */
    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream so = new ObjectOutputStream(bo);
            so.writeBoolean(mIsDeviceRooted);
            // Enums are stored as ordinals, so reordering CompliantStatus or EnabledStatus
            // constants changes the meaning of serialized data. A null status throws, and null is
            // returned.
            so.writeInt(mDevicePassCodeStatusCompliant.ordinal());
            so.writeInt(mHardwareEncryptionEnabled.ordinal());
            so.writeBoolean(mIsMasterKeyVulnerabilityPresent);
            so.writeBoolean(mIsPolicyCompliant);
            // The count goes before the reasons so the reader knows how many string objects to
            // read before the final boolean.
            so.writeInt(mOocReasons.size());

            // write list of OOC reasons
            for (String reason : mOocReasons) {
                so.writeObject(reason);
            }
            so.writeBoolean(mIsContainerBlockOnOOC);

            so.flush();
            return bo.toByteArray();
        } catch (Exception e) {
            Maas360Logger.e(loggerName, e);
        }
        return null;
    }

    @Override
    public void readFromString(byte[] str) throws Exception {
        ObjectInputStream si = createObjectInputStream(str);
        mIsDeviceRooted = si.readBoolean();
        // An out-of-range ordinal throws ArrayIndexOutOfBoundsException, which the factory reports
        // as a null result.
        mDevicePassCodeStatusCompliant = CompliantStatus.values()[si.readInt()];
        mHardwareEncryptionEnabled = EnabledStatus.values()[si.readInt()];
        mIsMasterKeyVulnerabilityPresent = si.readBoolean();
        mIsPolicyCompliant = si.readBoolean();
        int sizeOfReasons = si.readInt();
        // A negative count makes the ArrayList constructor throw IllegalArgumentException. After
        // reading, the list is modifiable, unlike one set through the constructor.
        mOocReasons = new ArrayList<String>(sizeOfReasons);
        for (int i = 0; i < sizeOfReasons; i++) {
            mOocReasons.add((String) si.readObject());
        }
        mIsContainerBlockOnOOC = si.readBoolean();
    }

    private static ObjectInputStream createObjectInputStream(byte[] str) throws IOException {
        // Restricts resolution to String, since the reasons and any other objects in this stream
        // are all strings.
        return new ObjectInputStream(new ByteArrayInputStream(str)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                if (!String.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
                }
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * hashCode is not overridden, so equal instances may hash differently.
     */
    @Override
    public boolean equals(Object obj) {
        boolean areEqual = false;
        if (obj != null && obj instanceof MaaS360DeviceSecurityInfo) {
            MaaS360DeviceSecurityInfo info = (MaaS360DeviceSecurityInfo) obj;
            areEqual = info.mDevicePassCodeStatusCompliant == mDevicePassCodeStatusCompliant
                    && info.mIsDeviceRooted == mIsDeviceRooted
                    && info.mHardwareEncryptionEnabled == mHardwareEncryptionEnabled
                    && info.mIsMasterKeyVulnerabilityPresent == mIsMasterKeyVulnerabilityPresent
                    && info.mIsPolicyCompliant == mIsPolicyCompliant
                    && info.mIsContainerBlockOnOOC == mIsContainerBlockOnOOC
                    && areListsEqual(info.mOocReasons, mOocReasons);
        }
        return areEqual;
    }

    /**
     * Treats the lists as equal when their sizes match and l1 contains every element of l2, in any
     * order. For example, [a,b] equals [b,a], but [a,a,b] vs [a,b,b] also compares equal.
     */
    private boolean areListsEqual(List<String> l1, List<String> l2) {
        boolean areEqual = false;
        if (l1 == null && l2 == null) {
            areEqual = true;
        } else if ((l1 != null && l2 == null) || (l1 == null && l2 != null)) {
            areEqual = false;
        } else {
            areEqual = l1.size() == l2.size() && l1.containsAll(l2);
        }
        return areEqual;
    }
}
