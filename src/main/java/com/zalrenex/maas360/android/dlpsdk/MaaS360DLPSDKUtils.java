package com.zalrenex.maas360.android.dlpsdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.widget.Toast;

import com.zalrenex.maas360.util.Maas360Logger;
import com.stericson.RootTools.RootTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Utility class which helps determine the apps that are to be disabled
 *
 */
public class MaaS360DLPSDKUtils {
	private static final String LOG_TAG = MaaS360DLPSDKUtils.class.getSimpleName();

    /**
     * Method to filter all non-whitelisted apps from the given list of
     * {@link Intent}s
     */
    public static Intent createChooser(String title, Intent... intents) {
        // Returns null on a null array or when no whitelisted app resolves any intent, so callers
        // must null-check.
        Intent chooser = null;
        if (intents != null) {
            List<Intent> filteredIntents = new ArrayList<Intent>();

            // iterate through the target intents
            for (Intent intent : intents) {
                if (intent != null) {
                    // Check whether the device can handle the target intent
                    List<ResolveInfo> appList = MaaS360SecureApplication.getApplication().getPackageManager()
                            .queryIntentActivities(intent, 0);
                    // iterate through the list of apps and filter
                    for (ResolveInfo appInfo : appList) {
                        // whitelisted app condition
                        if (isAppWhitelisted(appInfo.activityInfo.packageName)) {
                            // Copy each intent per app so pinning a package does not change the
                            // caller's intent or other entries.
                            Intent intentCopy = new Intent(intent);
                            intentCopy.setPackage(appInfo.activityInfo.packageName);
                            filteredIntents.add(intentCopy);
                        }
                    }
                }
            }

            if (filteredIntents.isEmpty()) {
                Maas360Logger.i(LOG_TAG, "No whitelisted apps found, returning null");
                return chooser;
            }

            // The first filtered intent becomes the chooser target and the rest become initial
            // intents; with three matches, one target and two extras.
            chooser = Intent.createChooser(filteredIntents.remove(0), title);
            if (!filteredIntents.isEmpty()) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        filteredIntents.toArray(new Intent[filteredIntents.size()]));
            }
        } else {
            Maas360Logger.e(LOG_TAG, "Target intents is null");
        }

        return chooser;
    }

    public static boolean isDeviceRooted() {

        return RootTools.isRootAvailable();
    }

    public static void wipeAppData(Context context) {

        // Deletes every entry in the app's data directory except "lib", which includes databases,
        // preferences and the cache itself.
        File fileOrDirectory = context.getCacheDir();
        // the parent of the cache directory is the app's data directory
        File dataDir = new File(fileOrDirectory.getParent());
        if (dataDir.exists()) {
            File[] files = dataDir.listFiles();
            // listFiles returns null on an I/O failure, which would throw here.
            for (File child : files) {
                // keep the lib directory
                if (!child.getName().equals("lib")) {
                    deleteDir(child);
                    Maas360Logger.i(LOG_TAG, "Deleted " + child.getAbsolutePath());
                }
            }
        }

    }

    private static void deleteDir(File dir) {
        // Recurse into directories first, since File.delete fails on a non-empty directory.
        if (dir != null && dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    /**
     * Method to find whether the app is whitelisted or not when restrict is
     * active.
     * 
     * @return True if app is whitelisted, false otherwise
     */
    public static boolean isAppWhitelisted(String packageName) {
        // return true if restrict is off or if the package name matches the
        // container app's package name else check for whitelisted status
        if (MaaS360DLPSDK.getInstance() != null && MaaS360DLPSDK.getInstance().isRestrictExport() &&
                (MaaS360SecureApplication.getApplication() == null ||
                    !MaaS360SecureApplication.getApplication().getApplicationInfo().packageName.equals(packageName))
           ) {
            // if restrict is on

            Set<String> whitelistedApps = MaaS360DLPSDK.getInstance().getWhitelistedApps();

            return (whitelistedApps == null) ? false : whitelistedApps.contains(packageName);
        }
        return true;
    }

    /**
     * This method will automatically filter an intent based on restrict export
     * policy.
     */
    public static Intent processIntent(Context context, Intent intent) {
        // With no SDK or export restriction off, the intent is returned unchanged.
        if (MaaS360DLPSDK.getInstance() != null && MaaS360DLPSDK.getInstance().isRestrictExport()) {
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                // In case of {@link Intent#ACTION_CHOOSER} use createChooser to
                // get intent for chooser
                List<Intent> intents = new ArrayList<Intent>();
                // A chooser with no EXTRA_INTENT adds a null entry, which createChooser skips.
                intents.add((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT));
                Parcelable[] extraIntents = intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
                if (extraIntents != null) {
                    for (Parcelable extraIntent : extraIntents) {
                        intents.add((Intent) extraIntent);
                    }
                }
                intent = MaaS360DLPSDKUtils.createChooser(intent.getStringExtra(Intent.EXTRA_TITLE), intents
                        .toArray(new Intent[intents.size()]));
            } else if (Intent.ACTION_EDIT.equals(intent.getAction()) ||
                    Intent.ACTION_SEND.equals(intent.getAction()) ||
                    Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction()) ||
                    Intent.ACTION_SENDTO.equals(intent.getAction()) ||
                    Intent.ACTION_VIEW.equals(intent.getAction()) ||
                    Intent.ACTION_INSERT.equals(intent.getAction()) ||
                    Intent.ACTION_INSERT_OR_EDIT.equals(intent.getAction()) ||
                    Intent.ACTION_DELETE.equals(intent.getAction())) {

                // filter apps else the packageManager will return the full list
                List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(intent, 0);
                // iterate through the list of apps and filter
                Set<String> filteredAppList = new HashSet<String>();
                for (ResolveInfo appInfo : appList) {
                    // whitelisted app condition
                    if (isAppWhitelisted(appInfo.activityInfo.packageName)) {
                        filteredAppList.add(appInfo.activityInfo.packageName);
                    }
                }
                if (filteredAppList.isEmpty()) {
                    // No App found to perform the action
                    // return null so that it can be handled at the activity
                    // level
                    intent = null;
                } else if (filteredAppList.size() == 1) {
                    // only one app to perform the action, set it 
                    // do not show chooser in that case
                    intent.setPackage((String)filteredAppList.toArray()[0]);
                } else {
                    // more than one app, show the chooser
                    intent = MaaS360DLPSDKUtils.createChooser("Choose App", intent);
                }
            }
        }
        return intent;
    }

    /**
     * Shows a short toast, so it must run on a thread with a Looper, usually the main thread.
     */
    public static void handleNoAppFoundForIntent(Context context) {
        // Show toast saying no app available
        Toast.makeText(context, "No application found to perform this action", Toast.LENGTH_SHORT).show();
    }
}
