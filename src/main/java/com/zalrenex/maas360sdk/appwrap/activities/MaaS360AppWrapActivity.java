/*
 * Gives an ordinary Activity the same app-wrap hooks as the authenticator variant. Lifecycle
 * callbacks run the framework step first and then the shared MaaS360AppWrapActivityUtils instance.
 * Every activity or intent-sender start is passed through that helper's filter and reaches the
 * framework only when the filter returns non-null. System-service requests go to the helper first
 * and to the framework only when the helper returns null.
 */
package com.zalrenex.maas360sdk.appwrap.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.IntentSender;
import android.content.IntentSender.SendIntentException;
import android.os.Bundle;

/**
 * Plain Activity counterpart of the authenticator base class, with the same overrides in the same
 * form.
 */
public class MaaS360AppWrapActivity extends Activity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Helper setup follows super.onCreate, so it sees a fully created activity.
        MaaS360AppWrapActivityUtils.sharedInstance.onCreate(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Resume checks run after the framework resume, so any blocking screen or gateway dialog
        // is raised from a resumed activity.
        MaaS360AppWrapActivityUtils.sharedInstance.onResume(this);
    }
    
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every interaction is reported to the helper once the framework has handled it.
        MaaS360AppWrapActivityUtils.sharedInstance.onUserInteraction(this);
    }
    
    @Override
    public void startActivities(Intent[] intents) {
        // Filtering is all-or-nothing for the array: a null return means none of the intents
        // start.
        Intent[] newIntentArr = MaaS360AppWrapActivityUtils.sharedInstance.filterIntents(this, intents);
        if(newIntentArr != null) {
            super.startActivities(newIntentArr);
        }
    }
    
    @SuppressLint("NewApi")
    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        // Batch filtering as above; options are forwarded unchanged when the batch survives.
        Intent[] newIntentArr = MaaS360AppWrapActivityUtils.sharedInstance.filterIntents(this, intents);
        if(newIntentArr != null) {
            super.startActivities(newIntentArr, options);
        }
    }
    
    @Override
    public void startActivity(Intent intent) {
        // The caller's intent is replaced by the helper's result, which may be a different object.
        intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        // A null result ends the call quietly. Callers get no exception and no feedback that the
        // launch was refused.
        if(intent != null) {
            super.startActivity(intent);
        }
    }
    
    @SuppressLint("NewApi")
    @Override
    public void startActivity(Intent intent, Bundle options) {
        intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        if(intent != null) {
            super.startActivity(intent, options);
        }
    }
    
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // If the filter rejects the intent, onActivityResult is never invoked for this
        // requestCode.
        intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        if(intent != null) {
            super.startActivityForResult(intent, requestCode);
        }
    }
    
    @SuppressLint("NewApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode,
            Bundle options) {
        intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        if(intent != null) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    
    @Override
    public void startActivityFromChild(Activity child, Intent intent,
            int requestCode) {
        // The host activity, not the child, is what the filter receives as its context.
        intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        if(intent != null) {
            super.startActivityFromChild(child, intent, requestCode);
        }
    }
    
    @SuppressLint("NewApi")
    @Override
    public void startActivityFromChild(Activity child, Intent intent,
            int requestCode, Bundle options) {
        intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        if(intent != null) {
            super.startActivityFromChild(child, intent, requestCode, options);
        }
    }
    
    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent,
            int requestCode) {
        // The fragment is passed through as is; only the intent is filtered.
        intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        if(intent != null) {
            super.startActivityFromFragment(fragment, intent, requestCode);
        }
    }
    
    @SuppressLint("NewApi")
    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent,
            int requestCode, Bundle options) {
        intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        if(intent != null) {
            super.startActivityFromFragment(fragment, intent, requestCode, options);
        }
    }
    
    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        // Returns false on rejection, which looks the same to callers as the framework choosing
        // not to start anything.
        return ((intent != null) ? (super.startActivityIfNeeded(intent, requestCode)) : (false));
    }
    
    @SuppressLint("NewApi")
    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode,
            Bundle options) {
        intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        return ((intent != null) ? (super.startActivityIfNeeded(intent, requestCode, options)) : (false));
    }
    
    @Override
    public void startIntentSender(IntentSender intent, Intent fillInIntent,
            int flagsMask, int flagsValues, int extraFlags, Bundle options)
            throws SendIntentException {
        // The IntentSender itself is not filtered, only the fill-in intent. A null result drops
        // the send without raising SendIntentException.
        fillInIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, fillInIntent);
        if(fillInIntent != null) {
            super.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
        }
    }
    
    @Override
    public void startIntentSender(IntentSender intent, Intent fillInIntent,
            int flagsMask, int flagsValues, int extraFlags)
            throws SendIntentException {
        fillInIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, fillInIntent);
        if(fillInIntent != null) {
            super.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
        }
    }
    
    @Override
    public void startIntentSenderForResult(IntentSender intent,
            int requestCode, Intent fillInIntent, int flagsMask,
            int flagsValues, int extraFlags, Bundle options)
            throws SendIntentException {
        // Keeps the fillInIntent parameter intact by filtering into a local, while passing the
        // filtered copy to the framework.
        Intent filteredIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, fillInIntent);
        if(filteredIntent != null) {
            super.startIntentSenderForResult(intent, requestCode, filteredIntent, flagsMask, flagsValues, extraFlags, options);
        }
    }
    
    @Override
    public void startIntentSenderForResult(IntentSender intent,
            int requestCode, Intent fillInIntent, int flagsMask,
            int flagsValues, int extraFlags) throws SendIntentException {
        Intent filteredIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, fillInIntent);
        if(filteredIntent != null) {
            super.startIntentSenderForResult(intent, requestCode, filteredIntent, flagsMask, flagsValues, extraFlags);
        }
    }
    
    @Override
    public void startIntentSenderFromChild(Activity child, IntentSender intent,
            int requestCode, Intent fillInIntent, int flagsMask,
            int flagsValues, int extraFlags) throws SendIntentException {
        // Same fill-in filtering as the result variant; the child and the IntentSender pass
        // through untouched.
        Intent filteredIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, fillInIntent);
        if(filteredIntent != null) {
            super.startIntentSenderFromChild(child, intent, requestCode, filteredIntent, flagsMask, flagsValues, extraFlags);
        }
    }
    
    @Override
    public void startIntentSenderFromChild(Activity child, IntentSender intent,
            int requestCode, Intent fillInIntent, int flagsMask,
            int flagsValues, int extraFlags, Bundle options)
            throws SendIntentException {
        Intent filteredIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, fillInIntent);
        if(filteredIntent != null) {
            super.startIntentSenderFromChild(child, intent, requestCode, filteredIntent, flagsMask, flagsValues, extraFlags, options);
        }
    }
    
    @Override
    public Object getSystemService(String name) {
        // The helper may supply its own service object for name. A null answer falls through to
        // the framework lookup.
        Object retObj = MaaS360AppWrapActivityUtils.sharedInstance.getSystemService(this, name);
        if(retObj == null) {
            retObj = super.getSystemService(name);
        }
        return retObj;
    }
    
}
