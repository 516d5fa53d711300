package com.zalrenex.maas360.android.ipc.model;

/**
 * Base interface that every MaaS360 Parcelable model object must implement in
 * order to interact with the service interface.
 *
 */
public interface IMaaS360Parcelable {

    /**
     * Returns a serialized byte array of this object
     * @return byte array string of this object
     */
    public byte[] writeToString();

    /**
     * Retrieves MaaS360 parcelable object from serialized byte array.
     * Implementations must read the data that has been
     * written by the {@link #writeToString()} method.
     *
     * @param str -
     *            Serialized byte array of this object
     */
    public void readFromString(byte[] str) throws Exception;

}
