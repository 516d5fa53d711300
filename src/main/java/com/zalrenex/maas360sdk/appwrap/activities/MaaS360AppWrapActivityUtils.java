/*
 * Provides the single helper that the wrapped activities call, adding app-wrap checks on top of
 * MaaS360SSOActivityUtils. On each resume it activates the SDK if it is inactive. It then either
 * shows the blocking UI or, if the policy enables the enterprise gateway and the gateway is
 * neither connected nor connecting, asks the application for the gateway dialog. Both intent
 * filters return null while the application reports UI access as blocked and otherwise defer to
 * the base class. That null is what makes the wrapped activities skip a launch.
 */
package com.zalrenex.maas360sdk.appwrap.activities;

import android.app.Activity;
import android.content.Intent;

import com.zalrenex.maas360.android.dlpsdk.eg.EnterpriseGatewayServiceState;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.util.Maas360Logger;
import com.zalrenex.maas360sdk.appwrap.MaaS360AppWrapApplication;
import com.zalrenex.maas360sdk.core.MaaS360SDKContextWrapper;
import com.zalrenex.maas360sdk.external.MaaS360SDK;
import com.zalrenex.maas360sdk.util.MaaS360SSOActivityUtils;

public class MaaS360AppWrapActivityUtils extends MaaS360SSOActivityUtils {
    
    public static final String TAG = MaaS360AppWrapActivityUtils.class.getSimpleName();
    
    /**
     * Static and final, so one instance is created at class load and shared by every wrapped
     * activity class.
     */
    public static final MaaS360AppWrapActivityUtils sharedInstance = new MaaS360AppWrapActivityUtils();
    
    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
    }
    
    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        
        // Activation is attempted on every resume for as long as the SDK reports itself inactive,
        // not only the first time.
        if (MaaS360SDK.isSDKActivated() == false) {
            Maas360Logger.i(TAG, "SDK not activated. Activating.");
            MaaS360AppWrapApplication.sharedInstance.activateSDK();
        }
        
        
        // The two outcomes exclude each other: while the UI is blocked, the gateway prompt is not
        // shown on that resume.
        if (MaaS360AppWrapApplication.sharedInstance.isUIAccessBlocked()) {
            Maas360Logger.i(TAG, "UI access blocked");
            MaaS360AppWrapApplication.sharedInstance.showBlockingUIIfNecessary(true);
        } else {
            // Called with false on this path; other callers may pass true to request the
            // foreground check.
            promptForEnterpriseGatewayConnection(false);
        }
    }

    public void promptForEnterpriseGatewayConnection(boolean needAppForegroundCheck) {
        try {
            // A null policy ends the check with only an error log, so no gateway dialog appears.
            MaaS360Policy policy = MaaS360SDKContextWrapper.getSharedInstance(true).getPolicy();

            if (policy == null) {
                Maas360Logger.e(TAG, "Policy is null.");
                return;
            }

            EnterpriseGatewayServiceState state = MaaS360SDKContextWrapper.getSharedInstance(true).getEnterpriseGatewayService().getState();

            // Example: gateway enabled and state STATE_CONNECTING gives no dialog. Gateway enabled
            // and any other state besides STATE_CONNECTED shows it. Gateway disabled never shows
            // it.
            if (policy.isEGEnabled() && state != EnterpriseGatewayServiceState.STATE_CONNECTED && state != EnterpriseGatewayServiceState.STATE_CONNECTING) {
                MaaS360AppWrapApplication.sharedInstance.showEnterpriseGatewayDialog(needAppForegroundCheck);
            }
        } catch (Exception e) {
            // Any exception from the policy or gateway lookups is logged and swallowed, so
            // onResume returns normally.
            Maas360Logger.e(TAG, e);
        }
    }
    
    
    /**
     * Returns null when UI access is blocked, otherwise the intent filtered by the base class.
     */
    @Override
    public Intent filterIntent(Activity activity, Intent intent) {
        Intent retVal = null;
        
        // The block check comes first, so the base class filter never sees intents launched while
        // blocked.
        if(MaaS360AppWrapApplication.getApplication().isUIAccessBlocked()) {
            Maas360Logger.e(TAG, "App UI access blocked. Not allowing start activity call");
        } else {
            retVal = super.filterIntent(activity, intent);
        }
        
        
        return retVal;
    }
    
    
    /**
     * Returns null when UI access is blocked, otherwise the intents filtered by the base class.
     */
    @Override
    public Intent[] filterIntents(Activity activity, Intent[] intentArr) {
        Intent[] retVal = null;
        
        // Same block check as filterIntent: a blocked UI rejects the whole array before the base
        // class runs.
        if(MaaS360AppWrapApplication.getApplication().isUIAccessBlocked()) {
            Maas360Logger.e(TAG, "App UI access blocked. Not allowing start activity call");
        } else {
            retVal = super.filterIntents(activity, intentArr);
        }
        
        return retVal;
    }
}
