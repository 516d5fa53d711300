/*
 * Holds a user DN and a list of group names, and converts them to and from bytes with Java object
 * streams as the DN string, the group count, then each group string. Reading goes through a stream
 * that accepts only String class data, so the String casts cannot receive another type.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MaaS360UserInfo implements IMaaS360Parcelable {
    
    private static final String loggerName = MaaS360UserInfo.class.getSimpleName();

    private String mUserDN;
    private List<String> mUserGroups;

    public MaaS360UserInfo() {
    }

    /**
     * Wraps the caller's list in a read-only view rather than copying it, so later changes to that
     * list still show; a null list throws NullPointerException here.
     */
    public MaaS360UserInfo(String userDN, List<String> userGroups) {
        mUserDN = userDN;
        mUserGroups = Collections.unmodifiableList(userGroups);
    }

    public String getUserDN() {
        return mUserDN;
    }

    public List<String> getUserGroups() {
        return mUserGroups;
    }

    /**
     * A null DN is written as a null object; any exception, such as one from a null group list, is
     * logged and null is returned.
     */
    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream writeToStream = new ByteArrayOutputStream();
            ObjectOutputStream objOutStream = new ObjectOutputStream(writeToStream);
            objOutStream.writeObject(mUserDN);
            objOutStream.writeInt(mUserGroups.size());
            for (String userGroup : mUserGroups) {
                objOutStream.writeObject(userGroup);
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
        ObjectInputStream objInStream = newStringInputStream(readFromStream);
        mUserDN = (String) objInStream.readObject();
        int count = objInStream.readInt();
        // Unlike the constructor's read-only view, this is a plain ArrayList; a negative count
        // makes its constructor throw IllegalArgumentException.
        mUserGroups = new ArrayList<String>(count);
        for (int i = 0; i < count; i++) {
            mUserGroups.add((String) objInStream.readObject());
        }

    }

    /**
     * Rejects every class descriptor but String, and every proxy class, with
     * InvalidClassException, so readObject yields only a String, null or an exception.
     */
    private static ObjectInputStream newStringInputStream(ByteArrayInputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!String.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in user info data");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("Unexpected proxy class in user info data");
            }
        };
    }

}
