/*
 * Holds one encryption setup (encoded key, padding value, algorithm and, for the CBC choice, an
 * initialization vector) in final fields and carries it between Android components as a Parcel.
 * Writing and reading follow the same field order, with the vector included only for
 * AES_256_CBC_PCKS7.
 */
package com.zalrenex.secure;

import android.os.Parcel;
import android.os.Parcelable;

public class EncryptionInfo implements Parcelable {
	/**
	 * AES works on 16-byte blocks whatever the key size.
	 */
	public static final int AES_BLOCK_SIZE = 16;
	
    public enum EncryptionAlgo {
        AES_256_ECB_PKCS5,
        AES_256_CBC_PCKS7
    }

    private final String mEncodedKey;
    private final int mPadding;
    private final EncryptionAlgo mAlgo;
    private final String mInitVector;

    public EncryptionInfo(String encodedKey, int padding, EncryptionAlgo algo, String initVector) {
        mEncodedKey = encodedKey;
        mPadding = padding;
        mAlgo = algo;
        mInitVector = initVector;
    }

    public String getEncodedKey() {
        return mEncodedKey;
    }

    public int getPadding() {
        return mPadding;
    }

    public EncryptionAlgo getAlgo() {
        return mAlgo;
    }
    
    public String getInitVector() {
    	return mInitVector != null ? mInitVector : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mEncodedKey);
        out.writeInt(mPadding);
        // The algorithm travels as its ordinal, so reordering or inserting enum constants changes
        // how parcels already written are read back.
        out.writeInt(mAlgo.ordinal());
        if (mAlgo == EncryptionAlgo.AES_256_CBC_PCKS7) {
        	out.writeString(mInitVector);
        }
    }

    public static final Parcelable.Creator<EncryptionInfo> CREATOR
            = new Parcelable.Creator<EncryptionInfo>() {
        public EncryptionInfo createFromParcel(Parcel in) {
            return new EncryptionInfo(in);
        }

        public EncryptionInfo[] newArray(int size) {
            return new EncryptionInfo[size];
        }
    };

    private EncryptionInfo(Parcel in) {
        mEncodedKey = in.readString();
        mPadding = in.readInt();
        mAlgo = EncryptionAlgo.values()[in.readInt()];
        // Must match the condition in writeToParcel; for the ECB algorithm nothing more is read
        // and the vector is set to an empty string.
        if (mAlgo == EncryptionAlgo.AES_256_CBC_PCKS7) {
        	mInitVector = in.readString();
        } else {
        	mInitVector = "";
        }
    }
}
