/*
 * Preference screen activity that sends its lifecycle, user-interaction, system-service and launch
 * calls through the shared MaaS360AppWrapActivityUtils instance. The create, resume and
 * interaction hooks run the platform's handling first and then notify the shared helper with this
 * activity. Every launch method passes its intent through filterIntent or filterIntents. For
 * intent senders, the fill-in intent is the one filtered. The platform launch runs only when the
 * filter returns a non-null result, so a null result silently drops the launch. getSystemService
 * lets the helper supply a service first and falls back to the platform when the helper returns
 * null.
 */
package com.zalrenex.maas360sdk.appwrap.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * A customized Preference Activity for SDK Wrapped Applications.
 * 
 */
public class MaaS360AppWrapPreferenceActivity extends PreferenceActivity
{

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        // The platform's onCreate runs first, so the helper is notified only after base creation
        // has finished for this activity.
        super.onCreate(savedInstanceState);
        MaaS360AppWrapActivityUtils.sharedInstance.onCreate(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume()
    {
        // Same order as onCreate: the base resume completes before the helper sees the activity.
        super.onResume();
        MaaS360AppWrapActivityUtils.sharedInstance.onResume(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUserInteraction()
    {
        // The base handling runs first and then the helper is told, so each user interaction on
        // this screen reaches the shared helper.
        super.onUserInteraction();
        MaaS360AppWrapActivityUtils.sharedInstance.onUserInteraction(this);
    }

    /**
     * Returns the maas360 specific contexts based on the requirements. If nothing specific is found, super.getSystemService(name) is called.
     * 
     * @see Context#getSystemService(String)
     */
    public Object getSystemService(final String name)
    {
        // The helper is asked first; any non-null object it returns is handed back as-is, and the
        // platform is never consulted for that name.
        Object serviceWrapper = MaaS360AppWrapActivityUtils.sharedInstance.getSystemService(this, name);

        // Null means the helper has no replacement for this name, so the regular platform lookup
        // applies.
        if (null == serviceWrapper)
            serviceWrapper = super.getSystemService(name);

        return serviceWrapper;
    }

    /**
     * @see Context#startActivities(Intent[])
     */
    public void startActivities(Intent[] intents)
    {
        // The whole array is filtered in one call; a null result cancels every launch in the
        // batch, and the caller gets no exception or other signal.
        final Intent[] wrappedIntentArray = MaaS360AppWrapActivityUtils.sharedInstance.filterIntents(this, intents);
        if (null != wrappedIntentArray)
            super.startActivities(wrappedIntentArray);
    }

    /**
     * @see Context#startActivities(Intent[], Bundle)
     */
    public void startActivities(Intent[] intents, Bundle options)
    {
        // Options are passed through unfiltered; only the intents go through the helper.
        final Intent[] wrappedIntentArray = MaaS360AppWrapActivityUtils.sharedInstance.filterIntents(this,
                intents);
        if (null != wrappedIntentArray)
            super.startActivities(wrappedIntentArray, options);
    }

    /**
     * @see ContextWrapper#startActivity(Intent)
     */
    public void startActivity(Intent intent)
    {
        // Only the intent returned by filterIntent is launched, which may be a different object
        // than the one given; null means nothing starts.
        final Intent wrappedIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        if (null != wrappedIntent)
            super.startActivity(wrappedIntent);
    }

    /**
     * @see ContextWrapper#startActivity(Intent, Bundle)
     */
    public void startActivity(Intent intent, Bundle options)
    {
        // Options reach the platform unchanged; only the intent is filtered.
        final Intent wrappedIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        if (null != wrappedIntent)
            super.startActivity(wrappedIntent, options);
    }

    /**
     * @see Activity#startActivityForResult(Intent, int)
     */
    public void startActivityForResult(Intent intent, int requestCode)
    {
        // When the filter returns null, no activity starts, so no result for this requestCode will
        // come from this call.
        final Intent wrappedIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        if (null != wrappedIntent)
            super.startActivityForResult(wrappedIntent, requestCode);
    }

    /**
     * @see Activity#startActivityForResult(Intent, int, Bundle)
     */
    public void startActivityForResult(Intent intent, int requestCode, Bundle options)
    {
        // Same gating as the two-argument form, with options passed through untouched.
        final Intent wrappedIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        if (null != wrappedIntent)
            super.startActivityForResult(wrappedIntent, requestCode, options);
    }

    /**
     * @see Activity#startActivityFromChild(Activity, Intent, int)
     */
    public void startActivityFromChild(Activity child, Intent intent, int requestCode)
    {
        // The filter receives this activity rather than the child, so the decision is made in this
        // activity's context.
        final Intent wrappedIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        if (null != wrappedIntent)
            super.startActivityFromChild(child, wrappedIntent, requestCode);
    }

    /**
     * @see Activity#startActivityFromChild(Activity, Intent, int, Bundle)
     */
    public void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options)
    {
        // As above, filtering uses this activity, not the child, and options pass unchanged.
        final Intent wrappedIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        if (null != wrappedIntent)
            super.startActivityFromChild(child, wrappedIntent, requestCode, options);
    }

    /**
     * @see Activity#startActivityFromFragment(Fragment, Intent, int)
     */
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode)
    {
        // The filter is given this activity, not the fragment; the fragment is passed on only to
        // the platform call.
        final Intent wrappedIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        if (null != wrappedIntent)
            super.startActivityFromFragment(fragment, wrappedIntent, requestCode);
    }

    /**
     * @see Activity#startActivityFromFragment(Fragment, Intent, int, Bundle)
     */
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options)
    {
        // Same as the three-argument form, with options added unchanged.
        final Intent wrappedIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        if (null != wrappedIntent)
            super.startActivityFromFragment(fragment, wrappedIntent, requestCode, options);
    }

    /**
     * @see Activity#startActivityIfNeeded(Intent, int)
     */
    public boolean startActivityIfNeeded(Intent intent, int requestCode)
    {
        // A dropped intent returns false, the value the platform uses when no new activity was
        // launched.
        final Intent wrappedIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        if (null != wrappedIntent)
            return super.startActivityIfNeeded(wrappedIntent, requestCode);
        else
            return false;
    }

    /**
     * @see Activity#startActivityIfNeeded(Intent, int, Bundle)
     */
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options)
    {
        // Same result rule as the two-argument form: false when the filter drops the intent.
        final Intent wrappedIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
        if (null != wrappedIntent)
            return super.startActivityIfNeeded(wrappedIntent, requestCode, options);
        else
            return false;
    }

    /**
     * @see Activity#startIntentSender(android.content.IntentSender, Intent, int, int, int, Bundle)
     */
    public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues,
            int extraFlags, Bundle options) throws IntentSender.SendIntentException
    {
        // Only the fill-in intent is filtered; the IntentSender itself passes through unchanged. A
        // null filter result means the sender is not sent at all.
        final Intent wrappedIntent = MaaS360AppWrapActivityUtils.sharedInstance
                .filterIntent(this, fillInIntent);
        if (null != wrappedIntent)
            super.startIntentSender(intent, wrappedIntent, flagsMask, flagsValues, extraFlags, options);
    }

    /**
     * @see Activity#startIntentSender(android.content.IntentSender, Intent, int, int, int)
     */
    public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues,
            int extraFlags) throws IntentSender.SendIntentException
    {
        // Same handling as the six-argument form without options.
        final Intent wrappedIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, fillInIntent);
        if (null != wrappedIntent)
            super.startIntentSender(intent, wrappedIntent, flagsMask, flagsValues, extraFlags);
    }

    /**
     * @see Activity#startIntentSenderForResult(android.content.IntentSender, int, Intent, int, int, int)
     */
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask,
            int flagsValues, int extraFlags) throws IntentSender.SendIntentException
    {
        // The fill-in intent is gated as in startIntentSender; when it is dropped, no result
        // arrives for requestCode from this call.
        final Intent wrappedIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, fillInIntent);
        if (null != wrappedIntent)
            super.startIntentSenderForResult(intent, requestCode, wrappedIntent, flagsMask, flagsValues, extraFlags);
    }

    /**
     * @see Activity#startIntentSenderForResult(android.content.IntentSender, int, Intent, int, int, int, Bundle)
     */
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask,
            int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException
    {
        // Identical gating with options forwarded untouched.
        final Intent wrappedIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this,
                fillInIntent);
        if (null != wrappedIntent)
            super.startIntentSenderForResult(intent, requestCode, wrappedIntent, flagsMask, flagsValues, extraFlags,
                    options);
    }

    /**
     * @see Activity#startIntentSenderFromChild(Activity, android.content.IntentSender, int, Intent, int, int, int)
     */
    public void startIntentSenderFromChild(Activity child, IntentSender intent, int requestCode, Intent fillInIntent,
            int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException
    {
        // Filtering uses this activity, not the child; the child is only passed on to the
        // platform.
        final Intent wrappedIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, fillInIntent);
        if (null != wrappedIntent)
            super.startIntentSenderFromChild(child, intent, requestCode, wrappedIntent, flagsMask, flagsValues,
                    extraFlags);
    }

    /**
     * @see Activity#startIntentSenderFromChild(Activity, android.content.IntentSender, int, Intent, int, int, int, Bundle)
     */
    public void startIntentSenderFromChild(Activity child, IntentSender intent, int requestCode, Intent fillInIntent,
            int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException
    {
        // Same as the seven-argument form, with options forwarded.
        final Intent wrappedIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this,
                fillInIntent);
        if (null != wrappedIntent)
            super.startIntentSenderFromChild(child, intent, requestCode, wrappedIntent, flagsMask, flagsValues,
                    extraFlags, options);
    }
}
