package com.ibm.ecm.navigator.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Questions about the device the app runs on.
 */
public class DeviceManager {

    /**
     * Asks the package manager directly: the MDM SDK's MaaS360AppUtils.isPackageInstalled does the
     * same, but loading that class needs the SDK's native library.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details; a missing package throws
            // NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
