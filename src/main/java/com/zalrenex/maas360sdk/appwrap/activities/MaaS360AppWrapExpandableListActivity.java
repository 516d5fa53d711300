/*
 * Wraps the platform expandable-list activity so that creation, resume, user interaction,
 * system-service lookups and every kind of activity or intent-sender launch are routed through the
 * shared MaaS360AppWrapActivityUtils instance. Launch overrides pass their intent, array or
 * fill-in intent to the helper and call the superclass only with the returned value, so a null
 * return cancels the launch silently. Service lookups try the helper first and use the platform
 * only when the helper yields null. The list behaviour of the base class is left untouched.
 */
package com.zalrenex.maas360sdk.appwrap.activities;

import android.app.Activity;
import android.app.ExpandableListActivity;
import android.app.Fragment;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

public class MaaS360AppWrapExpandableListActivity extends ExpandableListActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Base creation completes before the helper is called, so the helper always receives a
		// fully created activity.
		super.onCreate(savedInstanceState);
		MaaS360AppWrapActivityUtils.sharedInstance.onCreate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called on every return to the foreground, after the base class has resumed.
		MaaS360AppWrapActivityUtils.sharedInstance.onResume(this);
	}
	
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Reports each user touch, key or trackball event to the helper after the platform's own
		// handling.
		MaaS360AppWrapActivityUtils.sharedInstance.onUserInteraction(this);
	}
	
	@Override
	public Object getSystemService(String name) {
		// A non-null object from the helper is returned instead of the platform's service, and
		// only a null result reaches super.getSystemService.
		Object result = MaaS360AppWrapActivityUtils.sharedInstance.getSystemService(this, name);
		if(result == null)
			result = super.getSystemService(name);
		return result;
	}

	@Override
	public void startActivities(Intent[] intents) {
		// The whole array is replaced by the helper's result; a null result means no activity in
		// the batch is started.
		intents = MaaS360AppWrapActivityUtils.sharedInstance.filterIntents(this, intents);
		if(intents != null)
			super.startActivities(intents);
	}

	@Override
	public void startActivities(Intent[] intents, Bundle options) {
		intents = MaaS360AppWrapActivityUtils.sharedInstance.filterIntents(this, intents);
		if(intents != null)
			super.startActivities(intents, options);
	}

	@Override
	public void startActivity(Intent intent) {
		// The caller's intent is swapped for the helper's result before launching, and null means
		// nothing starts and no exception is raised. The same pattern repeats in every launch
		// override that follows.
		intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
		if(intent != null)
			super.startActivity(intent);
	}

	@Override
	public void startActivity(Intent intent, Bundle options) {
		intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
		if(intent != null)
			super.startActivity(intent, options);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// When the helper drops the intent, nothing is launched for this requestCode, so no result
		// comes back from this call.
		intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
		if(intent != null)
			super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
		if(intent != null)
			super.startActivityForResult(intent, requestCode, options);
	}

	@Override
	public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
		// Filtering uses this activity as the context even though the launch is made on behalf of
		// the child.
		intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
		if(intent != null)
			super.startActivityFromChild(child, intent, requestCode);
	}

	@Override
	public void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options) {
		intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
		if(intent != null)
			super.startActivityFromChild(child, intent, requestCode, options);
	}

	@Override
	public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
		// The helper sees this activity, not the fragment, when deciding about the intent.
		intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
		if(intent != null)
			super.startActivityFromFragment(fragment, intent, requestCode);
	}

	@Override
	public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
		intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
		if(intent != null)
			super.startActivityFromFragment(fragment, intent, requestCode, options);
	}

	@Override
	public boolean startActivityIfNeeded(Intent intent, int requestCode) {
		// A dropped intent yields false, which callers cannot tell apart from the platform's own
		// false meaning the current activity should handle the intent.
		intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
		if(intent != null)
			return super.startActivityIfNeeded(intent, requestCode);
		else
			return false;
	}

	@Override
	public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
		intent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, intent);
		if(intent != null)
			return super.startActivityIfNeeded(intent, requestCode, options);
		else
			return false;
	}

	@Override
	public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
		// Only the fill-in intent passes through the helper, and the IntentSender itself is
		// forwarded unchanged. If the helper returns null, the send is skipped without throwing.
		fillInIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, fillInIntent);
		if(fillInIntent != null)
			super.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
	}

	@Override
	public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
		fillInIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, fillInIntent);
		if(fillInIntent != null)
			super.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
	}

	@Override
	public void startIntentSenderForResult(IntentSender intent,	int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
		// A separate local holds the filtered intent, with the same null-skips-the-send rule as
		// above.
		Intent filteredIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, fillInIntent);
		if(filteredIntent != null)
			super.startIntentSenderForResult(intent, requestCode, filteredIntent, flagsMask, flagsValues, extraFlags, options);
	}

	@Override
	public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
		Intent filteredIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, fillInIntent);
		if(filteredIntent != null)
			super.startIntentSenderForResult(intent, requestCode, filteredIntent, flagsMask, flagsValues, extraFlags);
	}

	@Override
	public void startIntentSenderFromChild(Activity child, IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
		// As in the child launch overrides, this activity rather than the child is passed to the
		// helper.
		Intent filteredIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, fillInIntent);
		if(filteredIntent != null)
			super.startIntentSenderFromChild(child, intent, requestCode, filteredIntent, flagsMask, flagsValues, extraFlags);
	}

	@Override
	public void startIntentSenderFromChild(Activity child, IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
		Intent filteredIntent = MaaS360AppWrapActivityUtils.sharedInstance.filterIntent(this, fillInIntent);
		if(filteredIntent != null)
			super.startIntentSenderFromChild(child, intent, requestCode, filteredIntent, flagsMask, flagsValues, extraFlags, options);
	}
}
