package com.zalrenex.maas360.android.ipc.factory;

import android.text.TextUtils;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;
import com.zalrenex.maas360.android.ipc.util.Utils;
import com.zalrenex.maas360.util.Maas360Logger;

import javax.crypto.BadPaddingException;

/**
 * Factory class to get MaaS360 Parcelable model objects from secure string
 * 
 */
public class MaaS360ParcelableFactory {

    private static final String loggerName = MaaS360ParcelableFactory.class.getSimpleName();

    /**
     * Gets a MaaS360 Parcelable model object from encrypted model string and
     * model class name
     * 
     * @param className
     *            Encrypted class name of the model object to be reconstructed
     * @param encryptedModelStr
     *            secure model string for the model object
     * @param key
     *            key used to decrypt the class name and model string
     * @return Model object, or null if it could not be reconstructed
     * @throws BadPaddingException
     *             if the encrypted data is corrupted
     */
    public static IMaaS360Parcelable getMaaS360Parcelable(String className,
            String encryptedModelStr, String key) throws BadPaddingException {
        // Stays null for every failure path except BadPaddingException, which is rethrown so
        // callers can tell corrupted data apart from other failures.
        IMaaS360Parcelable obj = null;

        // The class name is not checked here; an empty or null class name reaches decryption and
        // ends up in the generic catch, so the method returns null.
        if (TextUtils.isEmpty(encryptedModelStr) || TextUtils.isEmpty(key)) {
            Maas360Logger
                    .e(loggerName, "Received empty encrypted model string or key");
            return obj;
        }
        try {
            byte[] decryptByteString = Utils.decryptParcelData(key, encryptedModelStr);
            byte[] className2 = Utils.decryptParcelData(key, className);

            // Passing false skips static initialization, so no code in the named class runs before
            // the interface check below.
            @SuppressWarnings("rawtypes")
            Class classID = Class.forName(new String(className2), false,
                    MaaS360ParcelableFactory.class.getClassLoader());
            // The decrypted name can name any class on the classpath, so only IMaaS360Parcelable
            // types are instantiated.
            if (!IMaaS360Parcelable.class.isAssignableFrom(classID)) {
                Maas360Logger.e(loggerName, "Class is not a MaaS360 Parcelable model");
                return null;
            }
            // Needs a public no-argument constructor; classes without one fail here and the method
            // returns null.
            obj = (IMaaS360Parcelable) classID.newInstance();
            obj.readFromString(decryptByteString);
        } catch (BadPaddingException e) {
        	Maas360Logger.e(loggerName, "Data corrupted", e);
        	throw e; 
        } catch (Exception e) {
            Maas360Logger.e(loggerName, e);
            obj = null;
        }

        return obj;

    }

}
