/*
 * Holds a set of device and app policy settings. They are filled either by the full constructor or
 * by the no-argument constructor followed by readFromString, and are exposed through getters only.
 * writeToString turns the fields into bytes with an ObjectOutputStream in one fixed order, and
 * readFromString reads them back in that same order, so the two methods must change together. Enum
 * fields travel as ordinals, and strings are read through a stream that accepts only String class
 * data. isDuplicatePolicy compares two instances on name, version and the four secure-app flags
 * only.
 */
package com.zalrenex.maas360.android.ipc.model.v1;

import android.text.TextUtils;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;
import com.zalrenex.maas360.android.ipc.util.EnabledStatus;
import com.zalrenex.maas360.android.ipc.util.EnterpriseGatewayAuthType;
import com.zalrenex.maas360.util.Maas360Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.HashSet;
import java.util.Set;

public class MaaS360Policy implements IMaaS360Parcelable {
    
    private static final String loggerName = MaaS360DeviceSecurityInfo.class.getSimpleName();
    
    private String mName;
    private int mVersion;
    private boolean mIsCopyPasteAllowed;
    private boolean mIsSaveAsAllowed;
    private boolean mIsPrintAllowed;
    private EnabledStatus mAllowScreenshot;
    private boolean mRestrictRootedDevice;
    /**
     * Holds the same Set object the constructor received, and getWhiteListedApps returns it as is,
     * so changes through either reference show in the other; readFromString replaces it with a new
     * HashSet.
     */
    private Set<String> whiteListedApps;
    private String mEGAccessCode;
    private boolean mIsSecureEmailEnabled;
    private boolean mIsSecureBrowserEnabled;
    private boolean mIsSecureViewerEnabled;
    private boolean mIsSecureEditorEnabled;
    private EnterpriseGatewayAuthType mEnterpriseGatewayAuthType;
    private boolean mIsRestrictNotificationsOnLock;
    private boolean mIsRestrictImport;

    
    /**
     * Every field stays at its default (null, 0 or false) until readFromString fills it;
     * writeToString on such an instance hits the null screenshot status, logs the exception and
     * returns null.
     */
    public MaaS360Policy() {
        
    }
    
    public MaaS360Policy(String name, int version, boolean canCopyPaste, boolean canSaveAs,
            boolean canPrint, EnabledStatus screenshotAllowed, boolean shouldRestrictRootedDevice,
            Set<String> whiteListedApps, String egAccessCode, EnterpriseGatewayAuthType authType,
            boolean isSecureEmailEnabled,boolean isSecureBrowserEnabled, boolean isSecureViewerEnabled,
            boolean isSecureEditorEnabled, boolean isRestrictNotificationsOnLock, boolean isRestrictImport) {
        mName = name;
        mVersion = version;
        mIsCopyPasteAllowed = canCopyPaste;
        mIsSaveAsAllowed = canSaveAs;
        mIsPrintAllowed = canPrint;
        mAllowScreenshot = screenshotAllowed;
        mRestrictRootedDevice = shouldRestrictRootedDevice;
        this.whiteListedApps = whiteListedApps;
        mEGAccessCode = egAccessCode;
        mEnterpriseGatewayAuthType = authType;
        mIsSecureEmailEnabled = isSecureEmailEnabled;
        mIsSecureBrowserEnabled = isSecureBrowserEnabled;
        mIsSecureViewerEnabled = isSecureViewerEnabled;
        mIsSecureEditorEnabled = isSecureEditorEnabled;
        mIsRestrictNotificationsOnLock = isRestrictNotificationsOnLock;
        mIsRestrictImport = isRestrictImport;
    }
    
    public String getName() {
        return mName;
    }

    public int getVersion() {
        return mVersion;
    }

    public boolean isCopyPasteAllowed() {
        return mIsCopyPasteAllowed;
    }
    
    public boolean isSaveAsAllowed() {
        return mIsSaveAsAllowed;
    }
    
    public boolean isPrintAllowed() {
        return mIsPrintAllowed;
    }
    
    public EnabledStatus isScreenshotAllowed() {
        return mAllowScreenshot;
    }
    
    public boolean shouldRestrictRootedDevice() {
        return mRestrictRootedDevice;
    }
    
    public String getEGAccessCode() {
        return mEGAccessCode;
    }
    
    /**
     * Any non-empty code counts as enabled; null and "" both count as disabled, so the result
     * stays the same after a round trip turns null into "".
     */
    public boolean isEGEnabled() {
        return !TextUtils.isEmpty(mEGAccessCode);
    }
    
    public Set<String> getWhiteListedApps() {
        return whiteListedApps;
    }
    
    /**
     * Returns if the Secure Email app is enabled.
     */
    public boolean isSecureEmailEnabled() {
        return mIsSecureEmailEnabled;
    }
    
    /**
     * Returns if the Secure Browser app is enabled.
     */
    public boolean isSecureBrowserEnabled() {
        return mIsSecureBrowserEnabled;
    }

    /**
     * Returns if the Secure Viewer app is enabled.
     */
    public boolean isSecureViewerEnabled() {
        return mIsSecureViewerEnabled;
    }

    /**
     * Returns if the Secure Editor app is enabled.
     */
    public boolean isSecureEditorEnabled() {
        return mIsSecureEditorEnabled;
    }
    
    public EnterpriseGatewayAuthType getEnterpriseGatewayAuthType() {
        return mEnterpriseGatewayAuthType;
    }

    public boolean isRestrictNotificationsOnLock() {
        return mIsRestrictNotificationsOnLock;
    }

    public boolean isRestrictImport() {
        return mIsRestrictImport;
    }

    @Override
    public String toString() {
        StringBuffer policyInfo = new StringBuffer();
        policyInfo.append("\nPolicyName=").append(getName());
        policyInfo.append("\nPolicyVersion=").append(getVersion());
        policyInfo.append("\nCopyPasteEnabled=").append(isCopyPasteAllowed());
        policyInfo.append("\nSaveAsAllowed=").append(isSaveAsAllowed());
        policyInfo.append("\nPrintAllowed=").append(isPrintAllowed());
        policyInfo.append("\nScreenshotAllowed=").append(isScreenshotAllowed());
        policyInfo.append("\nRestrictOnRoot=").append(shouldRestrictRootedDevice());
        policyInfo.append("\nEGAccessCode=").append(getEGAccessCode());
        // Needs a non-null auth type, because toString is called on it directly; the other values
        // go through append and print null as text.
        policyInfo.append("\nEGAuthType=").append(getEnterpriseGatewayAuthType().toString());
        policyInfo.append("\nSecureEmailEnabled=").append(isSecureEmailEnabled());
        policyInfo.append("\nSecureBrowserEnabled=").append(isSecureBrowserEnabled());
        policyInfo.append("\nSecureViewerEnabled=").append(isSecureViewerEnabled());
        policyInfo.append("\nSecureEditorEnabled=").append(isSecureEditorEnabled());
        policyInfo.append("\nSuppressNotificatoinOnLock=").append(isRestrictNotificationsOnLock());
        policyInfo.append("\nRestrictImport=").append(isRestrictImport());
        return policyInfo.toString();
    }

    /**
     * The write order is the byte format: name, version, copy-paste, print, save-as (print before
     * save-as, unlike the constructor order), screenshot ordinal, rooted flag, access code, app
     * count and each app, the four secure-app flags, auth-type ordinal, then the lock-notification
     * and import flags. Any exception, including a NullPointerException from a null enum or app
     * set, is logged and null is returned.
     */
    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream writeToStream = new ByteArrayOutputStream();
            ObjectOutputStream objOutStream = new ObjectOutputStream(writeToStream);
            objOutStream.writeObject(mName);
            objOutStream.writeInt(mVersion);
            objOutStream.writeBoolean(mIsCopyPasteAllowed);
            objOutStream.writeBoolean(mIsPrintAllowed);
            objOutStream.writeBoolean(mIsSaveAsAllowed);
            // Stored as the enum ordinal, so reordering or inserting EnabledStatus constants
            // changes what existing byte arrays decode to.
            objOutStream.writeInt(mAllowScreenshot.ordinal());
            objOutStream.writeBoolean(mRestrictRootedDevice);
            // A missing access code is written as an empty string
            objOutStream.writeObject(mEGAccessCode == null ? "" : mEGAccessCode);
            // The count comes first so the reader knows how many string objects follow; an empty
            // set writes 0 and no entries.
            objOutStream.writeInt(whiteListedApps.size());
            for (String appName : whiteListedApps) {
                objOutStream.writeObject(appName);
            }
            objOutStream.writeBoolean(mIsSecureEmailEnabled);
            objOutStream.writeBoolean(mIsSecureBrowserEnabled);
            objOutStream.writeBoolean(mIsSecureViewerEnabled);
            objOutStream.writeBoolean(mIsSecureEditorEnabled);
            objOutStream.writeInt(mEnterpriseGatewayAuthType.ordinal());
            objOutStream.writeBoolean(mIsRestrictNotificationsOnLock);
            objOutStream.writeBoolean(mIsRestrictImport);
            // Flushing moves buffered block data into the byte array before toByteArray reads it.
            objOutStream.flush();
            return writeToStream.toByteArray();
        } catch (Exception e) {
            Maas360Logger.e(loggerName, e);
        }
        return null;
    }

    /**
     * Reads the fields in exactly the order writeToString writes them. Any mismatch throws to the
     * caller, and fields assigned before the failure keep their new values. Swapped booleans are
     * not detected: bytes that put save-as before print would silently swap those two flags.
     */
    @Override
    public void readFromString(byte[] data) throws Exception {
        ByteArrayInputStream readFromStream = new ByteArrayInputStream(data);
        ObjectInputStream objInStream = newStringInputStream(readFromStream);
        mName = (String) objInStream.readObject();
        mVersion = objInStream.readInt();
        mIsCopyPasteAllowed = objInStream.readBoolean();
        mIsPrintAllowed = objInStream.readBoolean();
        mIsSaveAsAllowed = objInStream.readBoolean();
        // An ordinal outside the EnabledStatus range throws ArrayIndexOutOfBoundsException to the
        // caller.
        mAllowScreenshot = EnabledStatus.values()[objInStream.readInt()];
        mRestrictRootedDevice = objInStream.readBoolean();
        // A policy written with a null access code comes back as "", not null.
        mEGAccessCode = (String) objInStream.readObject();
        // A zero or negative count leaves the set empty, and duplicate names collapse to one
        // entry.
        int count = objInStream.readInt();
        whiteListedApps = new HashSet<String>();
        for (int i = 0; i < count; i++) {
            whiteListedApps.add((String) objInStream.readObject());
        }
        mIsSecureEmailEnabled = objInStream.readBoolean();
        mIsSecureBrowserEnabled = objInStream.readBoolean();
        mIsSecureViewerEnabled = objInStream.readBoolean();
        mIsSecureEditorEnabled = objInStream.readBoolean();
        // The same ordinal rule applies as for the screenshot status: the enum order must match
        // the writer's.
        mEnterpriseGatewayAuthType = EnterpriseGatewayAuthType.values()[objInStream.readInt()];
        mIsRestrictNotificationsOnLock = objInStream.readBoolean();
        mIsRestrictImport = objInStream.readBoolean();
    }

    /**
     * Returns an ObjectInputStream whose resolveClass rejects every class descriptor but String
     * with InvalidClassException and whose resolveProxyClass rejects every proxy. As a result each
     * readObject yields a String, null or an exception, which the casts in readFromString depend
     * on.
     */
    private static ObjectInputStream newStringInputStream(ByteArrayInputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!String.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in policy data");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("Unexpected proxy class in policy data");
            }
        };
    }
    
    /**
     * Returns true when both policies share name and version and all four secure-app flags match.
     * Copy-paste, print, save-as, screenshot, gateway, whitelist and the remaining flags are not
     * compared. Example: same name and version with a different print flag gives true, while a
     * different version gives false. A null argument, or a null name on this instance, throws
     * NullPointerException.
     */
    public boolean isDuplicatePolicy(MaaS360Policy policy) {
      boolean hasChanged = false;
      if (this.getName().equals(policy.getName()) && (this.getVersion() == policy.getVersion())) {
        if (this.mIsSecureBrowserEnabled == policy.mIsSecureBrowserEnabled) {
          if (this.mIsSecureEditorEnabled == policy.mIsSecureEditorEnabled) {
            if (this.mIsSecureEmailEnabled == policy.mIsSecureEmailEnabled) {
              if (this.mIsSecureViewerEnabled == policy.mIsSecureViewerEnabled) {
                hasChanged = true;
              }
            }
          }
        }
      }
      return hasChanged;
      
    }
}
