/*
 * Stores device identity attributes as a string-to-string map and serializes them with Java object
 * streams. writeToString emits the entry count followed by alternating key and value objects, and
 * readFromString reads back that same layout. The reading stream rejects any class other than
 * String. The map passed to the constructor is held rather than copied.
 */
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
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Contains device identity information for this device.
 * 
 */
public class MaaS360DeviceIdentityAttributes implements IMaaS360Parcelable {

    private static final String loggerName = MaaS360Context.class.getSimpleName();

    /**
     * Key value pairs for identity attributes of the device
     */
    private Map<String, String> mKeyValuePairs = new HashMap<String, String>();

    public MaaS360DeviceIdentityAttributes() {
    }

    public MaaS360DeviceIdentityAttributes(Map<String, String> keyValuePairs) {
        mKeyValuePairs = keyValuePairs;
    }

    /**
     * Get the value of the attribute corresponding to given key
     * @param key key to get the value corresponding to
     * @return value corresponding to the given key
     */
    public String getValue(String key) {
        return mKeyValuePairs.get(key);
    }

    /**
     * Returns set of keys for this attribute set
     * @return Set of keys
     */
    public Set<String> getKeySet() {
        return mKeyValuePairs.keySet();
    }

    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream so = new ObjectOutputStream(bo);

            // The count comes first so the reader knows how many pairs follow; for example, {a=1,
            // b=2} is written as 2, a, 1, b, 2, with pair order following the map's iteration.
            so.writeInt(mKeyValuePairs.size());
            for (String key : mKeyValuePairs.keySet()) {
                so.writeObject(key);
                so.writeObject(mKeyValuePairs.get(key));
            }
            so.flush();
            // Any stream failure is logged and yields null instead of an exception.
            return bo.toByteArray();
        } catch (Exception e) {
            Maas360Logger.e(loggerName, e);
        }
        return null;
    }

    @Override
    public void readFromString(byte[] str) throws Exception {
        ObjectInputStream si = createObjectInputStream(str);
        // Pairs are added into the existing map rather than replacing it, so keys already present
        // stay unless an incoming equal key overwrites them.
        int size = si.readInt();
        for (int i = 0; i < size; i++) {
            String key = (String) si.readObject();
            String value = (String) si.readObject();
            mKeyValuePairs.put(key, value);
        }
    }

    private static ObjectInputStream createObjectInputStream(byte[] str) throws IOException {
        return new ObjectInputStream(new ByteArrayInputStream(str)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                // Any object data naming a class other than String fails here with
                // InvalidClassException, which propagates out of readFromString.
                if (!String.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
                }
                return super.resolveClass(desc);
            }
        };
    }

}
