package com.ibm.ecm.navigator.utils.internal.models;

/**
 * Interface to define the filter under which the list of the object is to be filtered.
 *
 */
public interface IBMECMResultSetFilter<T> {
    /**
     * Return true to keep obj in the filtered result.
     */
    public boolean isAccepted(T obj);
}
