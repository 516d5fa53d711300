/*
 * Base activity that hands its lifecycle events, system-service lookups and every activity-launch
 * overload to the shared MaaS360DLPSDKActivityUtils instance before the framework sees them. Each
 * launch passes through filterIntent or filterIntents, and whatever comes back is what the
 * framework starts. A null result drops the launch with no exception or callback. Services come
 * from the utility first, and the platform lookup is used only when it returns null. Apps get
 * these rules by extending this class instead of Activity.
 */
package com.zalrenex.maas360.android.dlpsdk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

/**
 * MaaS360 Secure Activity to be subclassed by apps on which MaaS360 data protection restrictions can be applied.
 *
 */
public class MaaS360SecureActivity extends Activity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Activity throws if an override never calls super.onCreate. It runs here before the
        // utility, so the utility sees the activity after the base setup.
        super.onCreate(savedInstanceState);
        
        MaaS360DLPSDKActivityUtils.sharedInstance.onCreate(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        MaaS360DLPSDKActivityUtils.sharedInstance.onResume(this);
    }
    
    @Override
    public Object getSystemService(String name) {
        // A non-null result from the utility replaces the platform service entirely. Only null
        // falls through to super, so the utility decides, name by name, which services to swap.
        Object object = MaaS360DLPSDKActivityUtils.sharedInstance.getSystemService(this, name);
        if (object == null) {
            object = super.getSystemService(name);
        }
        return  object;
    }
    
    // ******************************************************************
    // Methods to intercept all Intent calls

    @Override
    public void startActivities(Intent[] intents) {
        // The filtered array, not the caller's, is what gets started. If the utility returns null,
        // no activity is launched and the caller is not told.
        Intent[] interceptedIntents = MaaS360DLPSDKActivityUtils.sharedInstance.filterIntents(this, intents);
        if (interceptedIntents != null) {
            super.startActivities(interceptedIntents);
        }
    }

    @Override
    public void startActivities(Intent[] intents, Bundle bundle) {
        Intent[] interceptedIntents = MaaS360DLPSDKActivityUtils.sharedInstance.filterIntents(this, intents);
        if (interceptedIntents != null) {
            super.startActivities(interceptedIntents, bundle);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        Intent interceptedIntent = MaaS360DLPSDKActivityUtils.sharedInstance.filterIntent(this, intent);
        if (interceptedIntent != null) {
            super.startActivity(interceptedIntent);
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle bundle) {
        Intent interceptedIntent = MaaS360DLPSDKActivityUtils.sharedInstance.filterIntent(this, intent);
        if (interceptedIntent != null) {
            super.startActivity(interceptedIntent, bundle);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The possibly replaced intent is forwarded with the caller's requestCode, so
        // onActivityResult can still match it. On null nothing is started here, so this call
        // launches nothing that could send a result.
        Intent interceptedIntent = MaaS360DLPSDKActivityUtils.sharedInstance.filterIntent(this, intent);
        if (interceptedIntent != null) {
            super.startActivityForResult(interceptedIntent, requestCode);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle bundle) {
        Intent interceptedIntent = MaaS360DLPSDKActivityUtils.sharedInstance.filterIntent(this, intent);
        if (interceptedIntent != null) {
            super.startActivityForResult(interceptedIntent, requestCode, bundle);
        }
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        // The filter is given this activity rather than the child, so launches a child makes are
        // judged in this activity's context.
        Intent interceptedIntent = MaaS360DLPSDKActivityUtils.sharedInstance.filterIntent(this, intent);
        if (interceptedIntent != null) {
            super.startActivityFromChild(child, interceptedIntent, requestCode);
        }
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle bundle) {
        Intent interceptedIntent = MaaS360DLPSDKActivityUtils.sharedInstance.filterIntent(this, intent);
        if (interceptedIntent != null) {
            super.startActivityFromChild(child, interceptedIntent, requestCode, bundle);
        }
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // Fragment launches are filtered the same way, with this activity as context. The fragment
        // itself is only passed through to super.
        Intent interceptedIntent = MaaS360DLPSDKActivityUtils.sharedInstance.filterIntent(this, intent);
        if (interceptedIntent != null) {
            super.startActivityFromFragment(fragment, interceptedIntent, requestCode);
        }
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle bundle) {
        Intent interceptedIntent = MaaS360DLPSDKActivityUtils.sharedInstance.filterIntent(this, intent);
        if (interceptedIntent != null) {
            super.startActivityFromFragment(fragment, interceptedIntent, requestCode, bundle);
        }
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        // A blocked intent returns false, the same value super returns when no new activity was
        // needed. Callers therefore can't tell a filtered launch from one that wasn't needed.
        Intent interceptedIntent = MaaS360DLPSDKActivityUtils.sharedInstance.filterIntent(this, intent);
        if (interceptedIntent != null) {
            return super.startActivityIfNeeded(interceptedIntent, requestCode);
        }
        return false;
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle bundle) {
        Intent interceptedIntent = MaaS360DLPSDKActivityUtils.sharedInstance.filterIntent(this, intent);
        if (interceptedIntent != null) {
            return super.startActivityIfNeeded(interceptedIntent, requestCode, bundle);
        }
        return false;
    }
}
