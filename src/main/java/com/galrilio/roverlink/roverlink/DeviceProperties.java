/*
 * Builds one description of the app package, Android release and device model, kept in a static
 * singleton that each createInstance call replaces; getInstance returns null until createInstance
 * has run.
 */
package com.galrilio.roverlink.roverlink;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/*
 * The device and app this stack runs in; RLHttpClient names them in its User-Agent
 */
public class DeviceProperties {
	private static DeviceProperties INSTANCE = null;

	private final String description;

	private DeviceProperties(Context context) {
		// For package com.example.app on Android 4.2 with model X, the description reads
		// "com.example.app; Android 4.2; X".
		description = String.format(Locale.US, "%s; Android %s; %s",
				context.getPackageName(), Build.VERSION.RELEASE, Build.MODEL);
	}

	public static synchronized DeviceProperties createInstance(Context context) {
		INSTANCE = new DeviceProperties(context.getApplicationContext());
		return INSTANCE;
	}

	static synchronized DeviceProperties getInstance() {
		return INSTANCE;
	}

	@Override
	public String toString() {
		return description;
	}
}
