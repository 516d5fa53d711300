/*
 * Stand-in for the MDM agent app (package com.zalrenex.maas360.android.control): its remote
 * service, which the SDK binds to. It always refuses the SDK's licence, so it hands out no key and
 * no data. install() puts the agent into Robolectric's package manager.
 */
package com.zalrenex.maas360.android.control.ipc.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.zalrenex.maas360.android.ipc.util.AuthenticationStatus;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

public class MaaS360RemoteService extends Service {

	private static final String PACKAGE_NAME = "com.zalrenex.maas360.android.control";
	/** The lowest agent version the SDK talks to. */
	private static final int VERSION_CODE = 600461000;
	private static final String ACTION = "com.zalrenex.maas360.android.control.InvokeMaaS360RemoteService";

	private final IBinder binder = new com.zalrenex.maas360.android.ipc.aidl.MaaS360RemoteService.Stub() {
		@Override
		public int authenticate(String developerKey, String licenseKey, int sdkVersion) {
			return AuthenticationStatus.AUTHENTICATION_FAILED.ordinal();
		}

		@Override
		public byte[] keyExchange(byte[] clientKey) {
			return null;
		}

		@Override
		public String[] getMaaS360Context() {
			return null;
		}

		@Override
		public String[] getFirstPartyAppContext() {
			return null;
		}

		@Override
		public String[] getPolicies() {
			return null;
		}

		@Override
		public String[] getUserGroupInfo() {
			return null;
		}

		@Override
		public String[] getDeviceIdentityAttributes() {
			return null;
		}

		@Override
		public String[] getSelectiveWipeStatus() {
			return null;
		}

		@Override
		public String[] getDeviceSecurityInfo() {
			return null;
		}

		@Override
		public String[] getRemoveMDMControlStatus() {
			return null;
		}

		@Override
		public String[] getAppConfiguration() {
			return null;
		}

		@Override
		public boolean hasSSOTimerExpired(String[] encryptedSSOTime) {
			return false;
		}

		@Override
		public void checkForSSO(String[] encryptedSSOTime) {
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** Installs the agent app and lets the SDK's bindService reach this service. */
	public static void install(Application app) {
		ComponentName component = new ComponentName(PACKAGE_NAME, MaaS360RemoteService.class.getName());
		PackageInfo agent = new PackageInfo();
		agent.packageName = PACKAGE_NAME;
		agent.versionCode = VERSION_CODE;
		agent.applicationInfo = new ApplicationInfo();
		agent.applicationInfo.packageName = PACKAGE_NAME;
		ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
		packageManager.installPackage(agent);
		packageManager.addServiceIfNotPresent(component);
		packageManager.addIntentFilterForService(component, new IntentFilter(ACTION));

		Intent intent = new Intent(ACTION).setComponent(component);
		IBinder binder = Robolectric.buildService(MaaS360RemoteService.class, intent).create().get().onBind(intent);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
	}
}
