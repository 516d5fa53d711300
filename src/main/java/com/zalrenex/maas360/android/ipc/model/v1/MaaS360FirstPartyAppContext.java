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
 * Contains information related to first party applications. This object is
 * passed across process boundaries.
 * 
 */
public class MaaS360FirstPartyAppContext implements IMaaS360Parcelable {

    private static final String loggerName = MaaS360FirstPartyAppContext.class
            .getSimpleName();

    /**
     * Value indicating whether secure Browser custom property is enabled or
     * not.
     */
    private boolean mIsSecureBrowserPropertyEnabled;
    /**
     * First party license key
     */
    private String mLicenseKey;
    /**
     * Corporate Id
     */
    private String mCorporateId;

    private String mSecurityKey;

    private String mMaaSRootId;

    private String mOnPremURL;
    /**
     * URL of the registration server
     */
    private String mRegServerURL;
    /**
     * URL of the authentication server
     */
    private String mAuthServerURL;
    /**
     * URL of the upload server
     */
    private String mUploadServerURL;
    /**
     * URL of the service server
     */
    private String mServicesURL;
    
    public MaaS360FirstPartyAppContext() {
    }

    public MaaS360FirstPartyAppContext(boolean isSBEnabled, String licenseKey,
            String corporateId, String securityKey, String maasRootId, String onPremURL,
            String regServerURL, String authServerURL, String uploadServerURL,
            String servicesURL) {
        mIsSecureBrowserPropertyEnabled = isSBEnabled;
        mLicenseKey = licenseKey;
        mCorporateId = corporateId;
        mSecurityKey = securityKey;
        mMaaSRootId = maasRootId;
        mOnPremURL = onPremURL;
        mRegServerURL = regServerURL;
        mAuthServerURL = authServerURL;
        mUploadServerURL = uploadServerURL;
        mServicesURL = servicesURL;
    }

    /**
     * Returns whether secure browser property is enabled or not
     * 
     * @return true if secure browser property is enabled
     */
    public boolean isSecureBrowserPropertyEnabled() {
        return mIsSecureBrowserPropertyEnabled;
    }

    /**
     * Returns the first party apps license key
     * 
     * @return the first party apps license key
     */
    public String getLicenseKey() {
        return mLicenseKey;
    }

    /**
     * Returns the corporate Id
     * 
     * @return the corporate Id
     */
    public String getCorporateId() {
        return mCorporateId;
    }

    /**
     * Returns the security Key
     * 
     * @return the security key
     */
    public String getSecurityKey() {
        return mSecurityKey;
    }

    /**
     * Returns the MaaS360 Root Id
     * 
     * @return the MaaS360 Root Id
     */
    public String getMaaSRootId() {
        return mMaaSRootId;
    }

    /**
     * Returns the On Prem URL
     * 
     * @return the On Prem URL
     */
    public String getOnPremURL() {
        return mOnPremURL;
    }

    /**
     * Returns the Registration server URL
     * 
     * @return the Registration server URL
     */
    public String getRegServerURL() {
        return mRegServerURL;
    }

    /**
     * @return the services URL
     */
    public String getServicesURL() {
        return mServicesURL;
    }

    /**
     * Returns the Authentication server URL
     * 
     * @return the Authentication server URL
     */
    public String getAuthServerURL() {
        return mAuthServerURL;
    }

    /**
     * Returns the upload server URL
     * 
     * @return the upload server URL
     */
    public String getUploadServerURL() {
        return mUploadServerURL;
    }

    /**
     * Services URL is written before upload URL, which is not the field order; readFromString
     * mirrors this and both must change together.
     */
    @Override
    public byte[] writeToString() {
        byte str[] = null;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream so = new ObjectOutputStream(bo);
            so.writeBoolean(mIsSecureBrowserPropertyEnabled);
            so.writeObject(mLicenseKey);
            so.writeObject(mCorporateId);
            so.writeObject(mSecurityKey);
            so.writeObject(mMaaSRootId);
            so.writeObject(mOnPremURL);
            so.writeObject(mRegServerURL);
            so.writeObject(mAuthServerURL);
            so.writeObject(mServicesURL);
            so.writeObject(mUploadServerURL);
            so.flush();
            str = bo.toByteArray();
        } catch (Exception e) {
            Maas360Logger.e(loggerName, e);
        }
        return str;
    }

    @Override
    public void readFromString(byte[] str) throws Exception {
        // Reads a boolean and then nine strings, in the same order writeToString writes them; a
        // short or reordered stream throws, and the factory returns null.
        ObjectInputStream si = createObjectInputStream(str);
        mIsSecureBrowserPropertyEnabled = si.readBoolean();
        mLicenseKey = (String) si.readObject();
        mCorporateId = (String) si.readObject();
        mSecurityKey = (String) si.readObject();
        mMaaSRootId = (String) si.readObject();
        mOnPremURL = (String) si.readObject();
        mRegServerURL = (String) si.readObject();
        mAuthServerURL = (String) si.readObject();
        mServicesURL = (String) si.readObject();
        mUploadServerURL = (String) si.readObject();
    }

    /**
     * Only String can be resolved from this stream; any other class type is rejected with
     * InvalidClassException.
     */
    private static ObjectInputStream createObjectInputStream(byte[] str) throws IOException {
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
