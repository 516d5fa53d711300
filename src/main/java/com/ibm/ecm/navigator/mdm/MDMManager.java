package com.ibm.ecm.navigator.mdm;

/**
 * This class is used to check which MDM type the device uses before using the MDM framework
 */

public class MDMManager {
    /**
     * Starts as NONE, so isMDMDevice stays false until the type is changed.
     */
    protected static MDMTypes deviceMDMType = MDMTypes.NONE;

    public static boolean isMDMDevice() {
        return deviceMDMType != MDMTypes.NONE;
    }

    public static boolean isMDMGoodDevice() {
        return deviceMDMType == MDMTypes.GOOD;
    }

    /**
     * NONE means no MDM framework is in use on the device.
     */
    enum MDMTypes{
        NONE, GOOD, ZALRENEX
    }
}
