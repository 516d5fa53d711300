/*
 * Base activity that routes its lifecycle callbacks, system service lookups and every activity
 * launch through the shared MaaS360SSOActivityUtils instance, passing itself as the context. Each
 * start method hands its intent, or intent array, to the helper's filter first and gives the
 * superclass whatever comes back, so the helper can swap the intent before launch.
 * getSystemService asks the helper first and falls back to the platform lookup. The lifecycle
 * hooks always run the superclass first and the helper second.
 */
package com.zalrenex.maas360sdk.external;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.zalrenex.maas360sdk.util.MaaS360SSOActivityUtils;

/**
 * Activity that hands its lifecycle callbacks, system service lookups and
 * outgoing intents to {@link MaaS360SSOActivityUtils}.
 * An intent is only started if the filter returns a non-null result.
 */
public class MaaS360SSOActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper runs only after super.onCreate returns, so it sees an activity the platform
		// has already set up.
		MaaS360SSOActivityUtils.sharedInstance.onCreate(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Same order as onCreate: the platform resume completes before the helper is told.
		MaaS360SSOActivityUtils.sharedInstance.onResume(this);
	}
	
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// The platform fires this for each key, touch or trackball event, so the helper is called
		// once per interaction.
		MaaS360SSOActivityUtils.sharedInstance.onUserInteraction(this);
	}
	
	@Override
	public Object getSystemService(String name) {
		// The helper's answer wins whenever it is non-null; for a name it returns null for, the
		// standard platform service is returned instead.
		Object result = MaaS360SSOActivityUtils.sharedInstance.getSystemService(this, name);
		if (result == null) {
			result = super.getSystemService(name);
		}
		return result;
	}
	
	@Override
	public void startActivities(Intent[] intents) {
		// The whole array is filtered in one call, so a null result cancels every intent in the
		// batch, not just one of them.
		Intent[] modifiedIntents = MaaS360SSOActivityUtils.sharedInstance.filterIntents(
				this, intents);
		if (modifiedIntents != null) {
			super.startActivities(modifiedIntents);
		}
	}
	
	@Override
	public void startActivities(Intent[] intents, Bundle bundle) {
		Intent[] modifiedIntents = MaaS360SSOActivityUtils.sharedInstance.filterIntents(
				this, intents);
		if (modifiedIntents != null) {
			// Only the intents are filtered; the options bundle is passed on unchanged.
			super.startActivities(modifiedIntents, bundle);
		}
	}
	
	@Override
	public void startActivity(Intent intent) {
		// The intent that is launched is the one the filter returned, which may differ from the
		// caller's intent.
		Intent modifiedIntent = MaaS360SSOActivityUtils.sharedInstance.filterIntent(
				this, intent);
		if (modifiedIntent != null) {
			super.startActivity(modifiedIntent);
		}
	}
	
	@Override
	public void startActivity(Intent intent, Bundle bundle) {
		Intent modifiedIntent = MaaS360SSOActivityUtils.sharedInstance.filterIntent(
				this, intent);
		if (modifiedIntent != null) {
			super.startActivity(modifiedIntent, bundle);
		}
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		Intent modifiedIntent = MaaS360SSOActivityUtils.sharedInstance.filterIntent(
				this, intent);
		if (modifiedIntent != null) {
			// The caller's requestCode is kept. If the filter drops the intent, nothing starts, so
			// no result for that code will ever arrive.
			super.startActivityForResult(modifiedIntent, requestCode);
		}
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle bundle) {
		Intent modifiedIntent = MaaS360SSOActivityUtils.sharedInstance.filterIntent(
				this, intent);
		if (modifiedIntent != null) {
			super.startActivityForResult(modifiedIntent, requestCode, bundle);
		}
	}
	
	@Override
	public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
		// The filter gets this activity as its context, not the child activity.
		Intent modifiedIntent = MaaS360SSOActivityUtils.sharedInstance.filterIntent(
				this, intent);
		if (modifiedIntent != null) {
			super.startActivityFromChild(child, modifiedIntent, requestCode);
		}
	}
	
	@Override
	public void startActivityFromChild(Activity child, Intent intent, int requestCode, 
			Bundle options) {
		Intent modifiedIntent = MaaS360SSOActivityUtils.sharedInstance.filterIntent(
				this, intent);
		if (modifiedIntent != null) {
			super.startActivityFromChild(child, modifiedIntent, requestCode, options);
		}
	}
	
	@Override
	public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
		// The filter gets this activity as its context, not the fragment's host.
		Intent modifiedIntent = MaaS360SSOActivityUtils.sharedInstance.filterIntent(
				this, intent);
		if (modifiedIntent != null) {
			super.startActivityFromFragment(fragment, modifiedIntent, requestCode);
		}
	}
	
	@Override
	public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, 
			Bundle options) {
		Intent modifiedIntent = MaaS360SSOActivityUtils.sharedInstance.filterIntent(
				this, intent);
		if (modifiedIntent != null) {
			super.startActivityFromFragment(fragment, modifiedIntent, requestCode, options);
		}
	}
	
	@Override
	public boolean startActivityIfNeeded(Intent intent, int requestCode) {
		Intent modifiedIntent = MaaS360SSOActivityUtils.sharedInstance.filterIntent(
				this, intent);
		if (modifiedIntent != null) {
			return super.startActivityIfNeeded(modifiedIntent, requestCode);
		}
		// A filtered-out launch returns false. The platform also returns false when no new
		// activity is needed, so callers cannot tell these two cases apart.
		return false;
	}

	@Override
	public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
		Intent modifiedIntent = MaaS360SSOActivityUtils.sharedInstance.filterIntent(
				this, intent);
		if (modifiedIntent != null) {
			return super.startActivityIfNeeded(modifiedIntent, requestCode, options);
		}
		return false;
	}
}
