package com.zalrenex.maas360.android.ipc.model.v1;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;
import com.zalrenex.maas360.util.Maas360Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * Contains information used to identify the device to MaaS360.
 * 
 */
public class MaaS360Context implements IMaaS360Parcelable {

    private static final String loggerName = MaaS360Context.class.getSimpleName();

    /**
     * Utility enum to describe the ownership of the device. This enumeration is
     * used in the {@linkplain #MaaS360Context(String,
     * String, String, String, String, boolean, DeviceOwnership, boolean, boolean)
     * constructor}
     *
     */
    public static enum DeviceOwnership {
        /**
         * Indicates that this device is owned by a corporate entity
         */
        CORPORATE,
        /**
         * Indicates that this device is owned by an individual
         */
        PERSONAL,
        /**
         * Indicates that this device is owned is a corporate device and is used
         * for temporary purpose by a number of users
         */
        CORPORATE_SHARED,
        /**
         * Indicates that the ownership of the device is unknown
         */
        UNKNOWN,
        /**
         * Device owned and managed by third party instead of using corporate
         * credentials.
         */
        CORPORATE_THIRD_PARTY
    }

    /**
     * Field holding billingId information
     */
    private String mBillingId;
    /**
     * Field holding device csn information
     */
    private String mCsn;
    /**
     * Field holding user name information
     */
    private String mUsername;
    /**
     * Field holding domain information
     */
    private String mDomain;
    /**
     * Field holding email address information
     */
    private String mEmailAddress;
    /**
     * Field holding MDM Customer information
     */
    private boolean mIsMDM;
    /**
     * Field holding device ownership information
     */
    private DeviceOwnership mDeviceOwnership;
    /**
     * Field holding Mailbox managed information
     */
    private boolean mIsMailboxManaged;
    /**
     * Value indicating if user is an on prem user.
     */
    private boolean mIsOnPrem;

    public MaaS360Context() {
    }

    public MaaS360Context(String billingId, String csn, String username,
            String domain, String emailAddress, boolean isMDM,
            DeviceOwnership ownership, boolean isMailboxManaged, boolean isOnPrem) {
        mBillingId = billingId;
        mCsn = csn;
        mUsername = username;
        mDomain = domain;
        mEmailAddress = emailAddress;
        mIsMDM = isMDM;
        mDeviceOwnership = ownership;
        mIsMailboxManaged = isMailboxManaged;
        mIsOnPrem = isOnPrem;
    }

    /**
     * Returns the BillingId of the user logged into the device
     * 
     * @return A String that will hold the billingId
     */
    public String getBillingId() {
        return mBillingId;
    }

    /**
     * Returns the CSN of the device logged into
     * 
     * @return A String that will hold the csn
     */
    public String getDeviceCsn() {
        return mCsn;
    }

    /**
     * Returns the username of the user logged into the device
     * 
     * @return A String that will hold the username
     */
    public String getUsername() {
        return mUsername;
    }

    /**
     * Returns the domain of the user logged into the device
     * 
     * @return A String that will hold the domain
     */
    public String getDomain() {
        return mDomain;
    }

    /**
     * Returns the EmailAddress of the user logged into the device
     * 
     * @return A String that will hold the emailAddress
     */
    public String getEmailAddress() {
        return mEmailAddress;
    }

    /**
     * Returns if the user has a MDM contract with MaaS360
     * 
     * @return true if user has MaaS360 mdm contract
     */
    public boolean isMDMCustomer() {
        return mIsMDM;
    }

    /**
     * Returns the device ownership of the device logged into
     * 
     * @return A DeviceOwnership that will hold the deviceOwnership
     */
    public DeviceOwnership getDeviceOwnership() {
        return mDeviceOwnership;
    }

    /**
     * Returns if the email address mailbox is being managed by MaaS360
     * 
     * @return true if the email address mailbox is being managed
     */
    public boolean isMailboxManaged() {
        return mIsMailboxManaged;
    }

    /**
     * Returns whether the user credentials represent on prem user or not
     * 
     * @return true if the on prem user
     */
    public boolean isOnPrem() {
        return mIsOnPrem;
    }

    /**
     * The read order in readFromString must match this write order exactly. A null ownership makes
     * ordinal() throw; the exception is logged and null is returned.
     */
    @Override
    public byte[] writeToString() {
        byte str[] = null;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream so = new ObjectOutputStream(bo);
            so.writeObject(mBillingId);
            so.writeObject(mCsn);
            so.writeObject(mUsername);
            so.writeObject(mDomain);
            so.writeObject(mEmailAddress);
            so.writeBoolean(mIsMDM);
            // Ownership goes out as its ordinal. Reordering or inserting DeviceOwnership constants
            // changes how stored or in-flight data is read back.
            so.writeInt(mDeviceOwnership.ordinal());
            so.writeBoolean(mIsMailboxManaged);
            so.writeBoolean(mIsOnPrem);
            so.flush();
            str = bo.toByteArray();
        } catch (Exception e) {
            Maas360Logger.e(loggerName, e);
        }
        return str;
    }

    @Override
    public void readFromString(byte[] str) throws Exception {
        // The stream only resolves String, so any other class in the data fails with
        // InvalidClassException instead of being deserialized.
        ObjectInputStream si = createObjectInputStream(str);
        mBillingId = (String) si.readObject();
        mCsn = (String) si.readObject();
        mUsername = (String) si.readObject();
        mDomain = (String) si.readObject();
        mEmailAddress = (String) si.readObject();
        mIsMDM = si.readBoolean();
        // An ordinal outside 0..4 throws ArrayIndexOutOfBoundsException. For example, 2 maps to
        // CORPORATE_SHARED.
        mDeviceOwnership = DeviceOwnership.values()[si.readInt()];
        mIsMailboxManaged = si.readBoolean();
        mIsOnPrem = si.readBoolean();
    }

    private static ObjectInputStream createObjectInputStream(byte[] str) throws IOException {
        // Only java.lang.String may be resolved. Primitives written with writeBoolean or writeInt
        // need no class resolution, so they are unaffected.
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

}
