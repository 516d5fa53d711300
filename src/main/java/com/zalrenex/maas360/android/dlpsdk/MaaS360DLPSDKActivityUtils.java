/*
 * Applies the SDK policy to activities. Lifecycle callbacks set or clear the secure window flag
 * and wipe app data on rooted devices. The intent filters pass outgoing intents through
 * MaaS360DLPSDKUtils.processIntent, so only whitelisted apps receive them. Policy checks read
 * MaaS360DLPSDK.getInstance() and skip enforcement when it is null. The class keeps no state, so
 * one shared instance serves every activity.
 */
package com.zalrenex.maas360.android.dlpsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager.LayoutParams;

import com.zalrenex.maas360.util.Maas360Logger;

import java.util.ArrayList;
import java.util.List;

public class MaaS360DLPSDKActivityUtils {
    private static final String TAG = MaaS360DLPSDKActivityUtils.class.getSimpleName();
    
    public static final MaaS360DLPSDKActivityUtils sharedInstance = new MaaS360DLPSDKActivityUtils();

    public void onCreate(Activity activity) {
        // The screenshot flag is touched only when an SDK instance exists and auto-enforcement is
        // requested. The rooted-device check runs regardless, because it does its own null check.
        if (MaaS360DLPSDK.getInstance() != null
                && MaaS360DLPSDK.getInstance().getAutoEnforceInfo().shouldAutoEnforceRestrictScreenshot()) {
            enforceRestrictScreenshot(activity);
        }
        handleRootedDeviceRestriction(activity.getApplicationContext());
    }

    /**
     * Repeats the onCreate checks, so a screenshot-policy change made while the activity was in
     * the background takes effect when it resumes.
     */
    public void onResume(Activity activity) {
        if (MaaS360DLPSDK.getInstance() != null
                && MaaS360DLPSDK.getInstance().getAutoEnforceInfo().shouldAutoEnforceRestrictScreenshot()) {
            enforceRestrictScreenshot(activity);
        }
        handleRootedDeviceRestriction(activity.getApplicationContext());
    }

    public void onUserInteraction(Activity activity) {

    }

    /**
     * Called only after the instance was checked for null. Clearing the flag in the else branch
     * means turning the restriction off also removes a flag set earlier.
     */
    private void enforceRestrictScreenshot(Activity activity) {
        if (MaaS360DLPSDK.getInstance().isRestrictScreenshot()) {
            activity.getWindow().setFlags(LayoutParams.FLAG_SECURE, LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(LayoutParams.FLAG_SECURE);
        }
    }

    
    public Object getSystemService(Activity activity, String name) {
        // Only the clipboard, "clipboardEx" and notification services are redirected to the
        // application object. Any other name, or a missing application, returns null, so the
        // caller must fall back to its own lookup.
        if (name.equals(Context.CLIPBOARD_SERVICE) || name.equals("clipboardEx")
                || name.equals(Context.NOTIFICATION_SERVICE)) {
            MaaS360SecureApplication application = MaaS360SecureApplication.getApplication();
            if (application != null) {
                return application.getSystemService(name);
            } else {
                Maas360Logger.d(TAG, "SecureApplication instance is null");
            }
        }
        return null;
    }

    public Intent[] filterIntents(Activity activity, Intent[] intents) {
        MaaS360SecureApplication application = MaaS360SecureApplication.getApplication();
        if (application == null) {
            Maas360Logger.d(TAG, "SecureApplication instance is null");
        } else {
            // Filtering needs both the policy restriction and auto-enforcement. Otherwise the
            // array is returned unchanged, as it is when the application is null.
            if (MaaS360DLPSDK.getInstance() != null && MaaS360DLPSDK.getInstance().isRestrictExport()
                    && MaaS360DLPSDK.getInstance().getAutoEnforceInfo().shouldAutoEnforceRestrictExport()) {

                List<Intent> newIntents = new ArrayList<Intent>();

                // Intents that processIntent turns into null are dropped. For example, three
                // intents where one has no whitelisted handler give an array of two.
                for (Intent intent : intents) {
                    Intent newIntent = MaaS360DLPSDKUtils.processIntent(activity, intent);
                    if (newIntent != null) {
                        newIntents.add(newIntent);
                    }
                }

                // When every intent was dropped, the user sees a toast and the caller receives
                // null instead of an empty array.
                if (newIntents.isEmpty()) {
                    MaaS360DLPSDKUtils.handleNoAppFoundForIntent(activity);
                    intents = null;
                } else {
                    intents = newIntents.toArray(new Intent[0]);
                }
            } else {
                Maas360Logger.d(TAG, "Auto-enforce restrict export disabled.");
            }
        }
        return intents;
    }

    public Intent filterIntent(Activity activity, Intent intent) {
        MaaS360SecureApplication application = MaaS360SecureApplication.getApplication();
        if (application == null) {
            Maas360Logger.d(TAG, "SecureApplication instance is null");
        } else {
            if (MaaS360DLPSDK.getInstance() != null && MaaS360DLPSDK.getInstance().isRestrictExport()
                    && MaaS360DLPSDK.getInstance().getAutoEnforceInfo().shouldAutoEnforceRestrictExport()) {

                // A single intent may come back as a chooser, narrowed to one package, or null. On
                // null the toast is shown and null is returned.
                intent = MaaS360DLPSDKUtils.processIntent(activity, intent);
                if (intent == null) {
                    MaaS360DLPSDKUtils.handleNoAppFoundForIntent(activity);
                }
            } else {
                Maas360Logger.d(TAG, "Auto-enforce restrict export disabled.");
            }
        }

        return intent;
    }
    
    protected void handleRootedDeviceRestriction(Context context){
        
        MaaS360DLPSDK dlpSDKInstance = MaaS360DLPSDK.getInstance();

        if(dlpSDKInstance !=null){
            if(dlpSDKInstance.isRestrictRootedDevice()){
                // The root check runs before the auto-enforce check. The wipe deletes everything
                // in the app's data directory except "lib", and only when all four conditions
                // hold.
                if( MaaS360DLPSDKUtils.isDeviceRooted()
                        && dlpSDKInstance.getAutoEnforceInfo().shouldAutoEnforceRootedDeviceRestriction()){
                    Maas360Logger.i(TAG, "Device rooted and restriction is on. Applying rooted device restriction.");
                    MaaS360DLPSDKUtils.wipeAppData(context);
                }
            }
        } else {
            Maas360Logger.i(TAG, "SDK not yet initialized.");
        }

    }

}
