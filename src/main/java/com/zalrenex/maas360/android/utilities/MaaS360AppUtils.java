package com.zalrenex.maas360.android.utilities;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import java.util.List;

/**
 * Static helpers for telling MaaS360 packages apart and checking whether they are installed. Each
 * app has a standard and an on-premise (".mop") package name.
 */
public class MaaS360AppUtils {

    static {
        // Runs once when the class loads and backs the native isPackageValid. If the library is
        // missing, loading fails and the class cannot be used.
        System.loadLibrary("utilsHelper");
    }

    private static final String ANDROID_SECURE_BROWSER_PACKAGE_NAME = "com.zalrenex.maas360.android.securebrowser";
    private static final String ANDROID_SECURE_BROWSER_MOP_PACKAGE_NAME = "com.zalrenex.maas360.android.securebrowser.mop";
    private static final String ANDROID_SECURE_EDITOR_PACKAGE_NAME = "com.zalrenex.maas360.android.secureeditor";
    private static final String ANDROID_SECURE_EDITOR_MOP_PACKAGE_NAME = "com.zalrenex.maas360.android.secureeditor.mop";
    private static final String ANDROID_SECURE_VIEWER_PACKAGE_NAME = "com.zalrenex.maas360.android.secureviewer";
    private static final String ANDROID_SECURE_VIEWER_MOP_PACKAGE_NAME = "com.zalrenex.maas360.android.secureviewer.mop";

    /**
     * Package names of the various MaaS360 Service Apps
     */
    public enum MaaS360AppPackageNames  {
        STANDARD("com.zalrenex.maas360.android.control"),
        LG("com.zalrenex.maas360.android.control.lg"), 
        SAMSUNG("com.zalrenex.maas360.android.control.samsung"), 
        AMAZON("com.zalrenex.maas360.android.control.kindle"), 
        STANDARD_OP("com.zalrenex.maas360.android.control.mop"),
        LG_OP("com.zalrenex.maas360.android.control.mop.lg"), 
        SAMSUNG_OP("com.zalrenex.maas360.android.control.mop.samsung"), 
        AMAZON_OP("com.zalrenex.maas360.android.control.mop.kindle"), 
        IROBOT("com.zalrenex.maas360.android.control.irobot");
        
        /**
         * Contains the package name
         */
        String packageName;
        
        private MaaS360AppPackageNames(String packageName) {
            this.packageName = packageName;
        }
        
        /**
         * Gives the package name
         */
        public String getPackageName() {
            return packageName;
        }
        
        /**
         * Detects if the package supplied is present in the enum MaaS360AppPackageNames
         * @param packageName package name to check for 
         * @return true if the given package is a part of the enum
         */
        public static boolean isMaaS360App(String packageName) {
            // The match ignores case. A null argument gives false rather than throwing, because
            // equalsIgnoreCase(null) returns false.
            return getEnumForValue(packageName) != null;
        }
        
        /**
         * Returns the enum for the supplied package name
         */
        public static MaaS360AppPackageNames getEnumForValue(String packageName) {
            // Linear scan over every constant. If two constants shared a package name, the first
            // declared would win.
            for (MaaS360AppPackageNames value : MaaS360AppPackageNames.values()) {
                if (value.getPackageName().equalsIgnoreCase(packageName)) {
                    return value;
                }
            }
            return null;
        }
    }
    
    /**
     * The on-premise flag picks between the ".mop" and the standard package name. The same pattern
     * holds for the editor and viewer below.
     */
    public static String getSecureBrowserPackageName(boolean onPremise) {
        if (onPremise) {
            return ANDROID_SECURE_BROWSER_MOP_PACKAGE_NAME;
        } else {
            return ANDROID_SECURE_BROWSER_PACKAGE_NAME;
        }
    }

    /**
     * Needs both an installed package and a passing native check, not just the plain lookup in
     * isPackageInstalled.
     */
    public static boolean isSecureBrowserAppInstalled(Context context, boolean onPremise) {
        return isValidPackageInstalled(context, getSecureBrowserPackageName(onPremise));
    }
    
    public static String getSecureEditorPackageName(boolean onPremise) {
        if (onPremise) {
            return ANDROID_SECURE_EDITOR_MOP_PACKAGE_NAME;
        } else {
            return ANDROID_SECURE_EDITOR_PACKAGE_NAME;
        }
    }

    public static boolean isSecureEditorAppInstalled(Context context, boolean onPremise) {
        return isValidPackageInstalled(context, getSecureEditorPackageName(onPremise));
    }

    public static String getSecureViewerPackageName(boolean onPremise) {
        if (onPremise) {
            return ANDROID_SECURE_VIEWER_MOP_PACKAGE_NAME;
        } else {
            return ANDROID_SECURE_VIEWER_PACKAGE_NAME;
        }
    }

    public static boolean isSecureViewerAppInstalled(Context context, boolean onPremise) {
        return isValidPackageInstalled(context, getSecureViewerPackageName(onPremise));
    }

    /**
     * Returns true if the supplied package is installed on the device
     * @param context application context
     * @param packageName package which needs to be checked
     * @return true if the application is installed
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Flags 0 asks only for existence. The lookup result is not used beyond whether it throws.
        boolean isPresent = false;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            isPresent = true;
        } catch (NameNotFoundException e) {
            /*
             * Exception thrown when the application is not found. So we can
             * assure the application is not present in the device
             */
        }
        return isPresent;
    }

    /**
     * Native check whether the supplied package is valid.
     * @param context Application context
     * @param packageName Package name which needs to be checked
     * @return true if the package is valid
     */
    public native static boolean isPackageValid(Context context, String packageName);

    /**
     * Returns true if the supplied package name is installed in the device
     * and passes the native validity check
     * @param context application context
     * @param packageName package that needs to be found
     * @return true if the package is installed and valid
     */
    private static boolean isValidPackageInstalled(Context context, String packageName) {
        boolean isPackageValid = false;
        PackageManager pm = context.getPackageManager();
        try {
            // The lookup runs first, so the native check only ever sees packages that are
            // installed.
            pm.getPackageInfo(packageName, 0);
            isPackageValid = isPackageValid(context, packageName);
        } catch (NameNotFoundException e) {
            /*
             * Exception thrown when the application is not found. So we can
             * assure the application is not installed in the device
             */
        }
        return isPackageValid;
    }
    
    
    /**
     * Returns true if the the supplied context is in foreground
     * 
     * @param context
     *            application context
     * 
     * @return true if the package has reached foreground
     */
    public static boolean isAppInForeground(Context context) {
        // Only the single topmost task is requested. The app counts as foreground only if its
        // package owns the top activity of that task.
        boolean isAppInForeground = false;
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Newer platforms may return only the caller's own tasks from this call.
        List<RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topApplication = tasks.get(0).topActivity;
            // The comparison ignores case, matching how package names are compared elsewhere in
            // this class.
            isAppInForeground = topApplication.getPackageName().equalsIgnoreCase(context.getPackageName());
        }
        return isAppInForeground;
    }

    /**
     * A null or empty name is rejected before any lookup. Otherwise the name counts if it is any
     * control-app package (case-insensitive), or exactly equal (case-sensitive) to the secure
     * browser, viewer or editor package for the given deployment.
     */
    public static boolean isInternalMaaS360App(final String packageName, boolean isOnPrem) {
         boolean isInternalApp = false;
         if (packageName != null && packageName.length() != 0 && (MaaS360AppPackageNames.isMaaS360App(packageName) ||
                 MaaS360AppUtils.getSecureBrowserPackageName(isOnPrem).equals(packageName) ||
                 MaaS360AppUtils.getSecureViewerPackageName(isOnPrem).equals(packageName) ||
                 MaaS360AppUtils.getSecureEditorPackageName(isOnPrem).equals(packageName))) {
             isInternalApp = true;
         }
        return isInternalApp;
     }
}
