/*
 * Fetches encrypted records from a bound remote service, turns each into a typed model, and
 * applies incoming change events to the shared MaaS360SDKContextWrapper before telling the app's
 * listener. Each getter calls one service method that returns a String array, passes its first two
 * elements and the caller's key to MaaS360ParcelableFactory, and casts the result; a null array
 * gives a null result. notifyListener dispatches on an Event, and for most events it stores the
 * new model on the wrapper before calling the listener, so listener code that reads the wrapper
 * sees the new value. Policy, device-security and app-config events go through private handlers
 * that drop repeats and may wipe app data or push restrictions to MaaS360DLPSDK.
 */
package com.zalrenex.maas360sdk.util;

import android.os.RemoteException;

import com.zalrenex.maas360.android.dlpsdk.MaaS360DLPSDK;
import com.zalrenex.maas360.android.dlpsdk.MaaS360DLPSDKUtils;
import com.zalrenex.maas360.android.ipc.aidl.MaaS360RemoteService;
import com.zalrenex.maas360.android.ipc.factory.MaaS360ParcelableFactory;
import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360AppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Context;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceIdentityAttributes;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceSecurityInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360FirstPartyAppContext;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360RemoveMDMControlStatus;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SSOTime;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SelectiveWipeStatus;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360UserInfo;
import com.zalrenex.maas360.android.ipc.util.DeactivationReason;
import com.zalrenex.maas360.android.ipc.util.EnabledStatus;
import com.zalrenex.maas360.android.ipc.util.Utils;
import com.zalrenex.maas360.android.utilities.MaaS360AppUtils;
import com.zalrenex.maas360.util.Maas360Logger;
import com.zalrenex.maas360sdk.core.MaaS360SDKContextWrapper;
import com.zalrenex.maas360sdk.exception.MaaS360SDKNotActivatedException;
import com.zalrenex.maas360sdk.external.IMaaS360SDKListener;
import com.zalrenex.maas360sdk.external.MaaS360SDK;

import java.util.HashSet;
import java.util.Set;

import javax.crypto.BadPaddingException;

public class MaaS360IPCUtils {

	private static final String LOG_TAG = MaaS360IPCUtils.class.getSimpleName();
	
	public static MaaS360Context getMaaS360Context(final MaaS360RemoteService mService, final String key) throws RemoteException, BadPaddingException{
		String[] encrypted 	= mService.getMaaS360Context();
		MaaS360Context obj 	= null;
		if(encrypted == null){
			Maas360Logger.i(LOG_TAG, "Some error in MaaS, MaaS360Context response is null.");
		}else{
			// The factory decodes using both array elements and the key; if it returns another
			// model type, the cast throws ClassCastException.
			obj	= (MaaS360Context) MaaS360ParcelableFactory.getMaaS360Parcelable(encrypted[0], encrypted[1], key);
		}
		return obj;
	}
	
	public static MaaS360FirstPartyAppContext getFirstPartyAppContext(final MaaS360RemoteService mService, final String key) throws RemoteException, BadPaddingException{
		String[] encrypted 	= mService.getFirstPartyAppContext();
		MaaS360FirstPartyAppContext obj 	= null;
		if(encrypted == null){
			Maas360Logger.i(LOG_TAG, "Some error in MaaS, MaaS360SBContext response is null.");
		}else{
			obj	= (MaaS360FirstPartyAppContext) MaaS360ParcelableFactory.getMaaS360Parcelable(encrypted[0], encrypted[1], key);
		}
		return obj;
	}
	
	public static MaaS360Policy getMaaS360Policy(final MaaS360RemoteService mService, final String key) throws RemoteException, BadPaddingException{
		String[] encrypted 	= mService.getPolicies();
		MaaS360Policy obj 	= null;
		if(encrypted == null){
			Maas360Logger.i(LOG_TAG, "Some error in MaaS, MaaS360Policy response is null.");
		}else{
			obj	= (MaaS360Policy) MaaS360ParcelableFactory.getMaaS360Parcelable(encrypted[0], encrypted[1], key);
		}
		return obj;
	}
	
	public static MaaS360UserInfo getUserGroupInfo(final MaaS360RemoteService mService, final String key) throws RemoteException, BadPaddingException{
		String[] encrypted 	= mService.getUserGroupInfo();
		MaaS360UserInfo obj 	= null;
		if(encrypted == null){
			Maas360Logger.i(LOG_TAG, "Some error in MaaS, MaaS360UserInfo response is null.");
		}else{
			obj	= (MaaS360UserInfo) MaaS360ParcelableFactory.getMaaS360Parcelable(encrypted[0], encrypted[1], key);
		}
		return obj;
	}
	
	public static MaaS360DeviceIdentityAttributes getDeviceIdentityAttributes(final MaaS360RemoteService mService, final String key) throws RemoteException, BadPaddingException{
		String[] encrypted 				= mService.getDeviceIdentityAttributes();
		MaaS360DeviceIdentityAttributes obj 	= null;
		if(encrypted == null){
			Maas360Logger.i(LOG_TAG, "Some error in MaaS, MaaS360DeviceIdentityAttributes response is null.");
		}else{
			obj	= (MaaS360DeviceIdentityAttributes) MaaS360ParcelableFactory.getMaaS360Parcelable(encrypted[0], encrypted[1], key);
		}
		return obj;
	}
	
	public static MaaS360SelectiveWipeStatus getSelectiveWipeStatus(final MaaS360RemoteService mService, final String key) throws RemoteException, BadPaddingException{
		String[] encrypted 	= mService.getSelectiveWipeStatus();
		MaaS360SelectiveWipeStatus obj 	= null;
		if(encrypted == null){
			Maas360Logger.i(LOG_TAG, "Some error in MaaS, MaaS360SelectiveWipeStatus response is null.");
		}else{
			obj	= (MaaS360SelectiveWipeStatus) MaaS360ParcelableFactory.getMaaS360Parcelable(encrypted[0], encrypted[1], key);
		}
		return obj;
	}
	
	public static MaaS360DeviceSecurityInfo getDeviceSecurityInfo(final MaaS360RemoteService mService, final String key) throws RemoteException, BadPaddingException{
		String[] encrypted 	= mService.getDeviceSecurityInfo();
		MaaS360DeviceSecurityInfo obj 	= null;
		if(encrypted == null){
			Maas360Logger.i(LOG_TAG, "Some error in MaaS, MaaS360DeviceSecurityInfo response is null.");
		}else{
			obj	= (MaaS360DeviceSecurityInfo) MaaS360ParcelableFactory.getMaaS360Parcelable(encrypted[0], encrypted[1], key);
		}
		return obj;
	}
	
	/**
	 * Sends the current time, encrypted with the key as an MaaS360SSOTime, and returns the
	 * service's hasSSOTimerExpired answer unchanged.
	 */
	public static boolean getContainerLockStatus(final MaaS360RemoteService mService, final String key) throws RemoteException, BadPaddingException{
		MaaS360SSOTime ssoTime = new MaaS360SSOTime(System.currentTimeMillis());
		String[] encrypted = Utils.writeToParcel(key, ssoTime);
		return mService.hasSSOTimerExpired(encrypted);
	}
	
	/**
	 * Unlike the other getters, a null response returns null without logging anything.
	 */
	public static MaaS360RemoveMDMControlStatus getRemoveMDMControlStatus(final MaaS360RemoteService mService, final String key) throws RemoteException, BadPaddingException{
		String[] encrypted = mService.getRemoveMDMControlStatus();
		if(encrypted == null){
			return null;
		}
		
		MaaS360RemoveMDMControlStatus removeMDMControlStatus = (MaaS360RemoveMDMControlStatus) MaaS360ParcelableFactory.getMaaS360Parcelable(encrypted[0], encrypted[1], key);
		return removeMDMControlStatus;
	}
	
	public static MaaS360AppConfig getAppConfiguration(final MaaS360RemoteService mService, final String key) throws RemoteException, BadPaddingException{
		String[] encrypted = mService.getAppConfiguration();
		MaaS360AppConfig appConfig = null;
		if(encrypted == null){
			Maas360Logger.i(LOG_TAG, "MaaS360AppConfig response is null.");
		} else{
			appConfig = (MaaS360AppConfig) MaaS360ParcelableFactory.getMaaS360Parcelable(encrypted[0], encrypted[1], key);
		}
		
		return appConfig;
	}
	
	/**
	 * parcelable must match the type that eventType implies or the cast throws ClassCastException,
	 * while a null parcelable passes every cast. eventType must not be null, since both toString()
	 * and the switch dereference it.
	 */
	public static void notifyListener(IMaaS360Parcelable parcelable, Event eventType) throws MaaS360SDKNotActivatedException{
		MaaS360SDKContextWrapper ctxtWrapper = MaaS360SDKContextWrapper.getSharedInstance(true);
		IMaaS360SDKListener listener = ctxtWrapper.getListener();
		Maas360Logger.d(LOG_TAG, "Notifying listeners for event  : " + eventType.toString());
		
		switch(eventType){
		case USER_INFO_CHANGE:
			ctxtWrapper.setUserInfo((MaaS360UserInfo)parcelable);
			listener.onUserInfoChange((MaaS360UserInfo)parcelable);
			break;
		case DEVICE_SECURITY_INFO_CHANGE:
			handleDeviceSecurityInfoUpdate(ctxtWrapper, (MaaS360DeviceSecurityInfo)parcelable);
			break;
		case CONTEXT_CHANGE:
			ctxtWrapper.setContext((MaaS360Context)parcelable);
			listener.onContextChange((MaaS360Context)parcelable);
			break;
		case SELECTIVE_WIPE_STATUS_CHANGE:
			// A null selective-wipe status is ignored: nothing is stored and no callback fires.
			if(parcelable != null) {
				MaaS360SelectiveWipeStatus mSWS = (MaaS360SelectiveWipeStatus)parcelable;

				ctxtWrapper.setSelectiveWipeStatus(mSWS);

				// Data is wiped only when the status enforces a wipe and auto-enforcement is on,
				// and the wipe runs before the listener hears about the new status.
				if (mSWS.isSelectiveWipeEnforced() && ctxtWrapper.getAutoEnforceInfo().shouldAutoEnforceSelectiveWipe()) {
					MaaS360DLPSDKUtils.wipeAppData(ctxtWrapper.getApplicationContext());
				}
				listener.onSelectiveWipeStatusChange(mSWS);
				// Deactivation follows the status callback, so the listener gets
				// onSelectiveWipeStatusChange first and then onMaaSDeactivated with
				// CONTAINER_BLOCKED.
				if (mSWS.isBlockContainerOnWipe()) {
					ctxtWrapper.onSDKDeactivated();
					listener.onMaaSDeactivated(DeactivationReason.CONTAINER_BLOCKED);
				}
			}
			break;
		case POLICY_CHANGE:
			handlePolicyUpdate(ctxtWrapper, (MaaS360Policy)parcelable);
			break;
		case REMOVE_MDM_CONTROL:
			MaaS360RemoveMDMControlStatus removeMDMControlStatus = (MaaS360RemoveMDMControlStatus)parcelable;
			// A null status counts as removal: a null parcelable and a status with
			// isMDMControlRemoved() true both deactivate the SDK, and only a non-null status that
			// returns false leaves it active.
			if(removeMDMControlStatus == null || removeMDMControlStatus.isMDMControlRemoved()) {
				ctxtWrapper.onSDKDeactivated();
				listener.onMaaSDeactivated(DeactivationReason.REMOVED_MDM_CONTROL);
			}
			break;
		case SDK_ACTIVATED:
			listener.onActivationSuccess();
			break;
		case DEVICE_IDENTITY_ATTRIBUTE_CHANGE:
			ctxtWrapper.setDeviceIdentityAttributes((MaaS360DeviceIdentityAttributes) parcelable);
			listener.onDeviceIdentityAttributesChange((MaaS360DeviceIdentityAttributes) parcelable);
			break;
			
		case APP_CONFIG_UPDATE:
			handleAppConfigUpdate(ctxtWrapper, (MaaS360AppConfig)parcelable);
			break;
		case FIRST_PARTY_APP_CONTEXT_CHANGE:
			// The first-party context is only stored; no listener method is called for this event.
			ctxtWrapper.setFirstPartyAppContext((MaaS360FirstPartyAppContext) parcelable);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Drops null or unchanged security info. Otherwise it stores the new info and wipes app data
	 * if the device is rooted, the current policy restricts rooted devices and auto-enforcement is
	 * on, then notifies the listener.
	 */
	private static void handleDeviceSecurityInfoUpdate(MaaS360SDKContextWrapper ctxtWrapper, MaaS360DeviceSecurityInfo newDeviceSecurityInfo){
		//Ignoring null updates
		if(newDeviceSecurityInfo == null) {
			Maas360Logger.w(LOG_TAG, "Ignoring null device security info update");
			return;
		}

		//Checking for extraneous data
		MaaS360DeviceSecurityInfo oldDeviceSecurityInfo = ctxtWrapper.getDeviceSecurityInfo();
		// Equality is checked through equals, so an update equal to the stored one causes no
		// store, no wipe check and no callback.
		if(oldDeviceSecurityInfo != null && oldDeviceSecurityInfo.equals(newDeviceSecurityInfo)) {
			Maas360Logger.w(LOG_TAG, "Ignoring extraneous device security info update " + newDeviceSecurityInfo);
			return;
		}

		// The new info is stored before the policy check, so it is kept even if getPolicy throws.
		ctxtWrapper.setDeviceSecurityInfo(newDeviceSecurityInfo);
		try {
			MaaS360Policy policy = MaaS360SDK.getPolicy();
			// A null policy skips enforcement, as does a policy that does not restrict rooted
			// devices.
			if(policy != null && policy.shouldRestrictRootedDevice()) {
				//Apply enforcement if auto-enforcement is on
				if (newDeviceSecurityInfo.isDeviceRooted() && ctxtWrapper.getAutoEnforceInfo().shouldAutoEnforceRootedDeviceRestriction()) {
					Maas360Logger.i(LOG_TAG, "Device rooted and restriction is on. Applying rooted device restriction.");
					//Wipe internal data when device becomes rooted
					MaaS360DLPSDKUtils.wipeAppData(ctxtWrapper.getApplicationContext());
				}  
			}
		} catch(MaaS360SDKNotActivatedException e) {
			// If the SDK is not activated, enforcement is skipped but the exception goes no
			// further, so the listener below is still notified.
			Maas360Logger.e(LOG_TAG, "SDK not activated");
		}

		ctxtWrapper.getListener().onDeviceSecurityInfoChange(newDeviceSecurityInfo);
	}
	
	/**
	 * Unlike the other handlers, this one does not filter out a null appConfig. With no stored
	 * config, any update, null included, is stored and passed to the listener. With a stored one,
	 * only an update that it equals is dropped.
	 */
	private static void handleAppConfigUpdate(MaaS360SDKContextWrapper ctxtWrapper, MaaS360AppConfig appConfig) {
		// Checking for extraneous data
		MaaS360AppConfig oldAppConfig = ctxtWrapper.getAppConfig();
		if (oldAppConfig != null && oldAppConfig.equals(appConfig)) {
			Maas360Logger.w(LOG_TAG, "Ignoring extraneous app config update");
		} else {
			ctxtWrapper.setAppConfig(appConfig);
			ctxtWrapper.getListener().onAppConfigUpdate(appConfig);
		}
	}
	
	private static void handlePolicyUpdate(MaaS360SDKContextWrapper ctxtWrapper, MaaS360Policy newPolicy) {
		
		//Ignoring null updates
		if(newPolicy == null) {
			Maas360Logger.w(LOG_TAG, "Ignoring null policy update");
			return;
		}

		//Checking for extraneous updates
		MaaS360Policy oldPolicy = ctxtWrapper.getPolicy();
		// Repeats are found through isDuplicatePolicy, not equals, so which fields count toward a
		// repeat is up to that method.
		if(oldPolicy != null && oldPolicy.isDuplicatePolicy(newPolicy)) {
			Maas360Logger.w(LOG_TAG, "Ignoring extraneous policy update :  "+newPolicy.getName()+"  Version - "+newPolicy.getVersion());
			return;
		}
		
		// The policy is stored before the DLP settings change, so code that reads the wrapper
		// while the restrictions are applied already sees the new policy.
		ctxtWrapper.setPolicy(newPolicy);
		
		//Set DLP configuration
		MaaS360DLPSDK.getInstance().setRestrictCopyPaste(!newPolicy.isCopyPasteAllowed());
		MaaS360DLPSDK.getInstance().setRestrictExport(!newPolicy.isSaveAsAllowed());
		// Only EnabledStatus.DISABLED blocks screenshots; any other value, null included, counts
		// as allowed, because the comparison uses ==.
		boolean isScreenShotAllowed = (newPolicy.isScreenshotAllowed() == EnabledStatus.DISABLED ? false : true);
		MaaS360DLPSDK.getInstance().setRestrictScreenshot(!isScreenShotAllowed);
		MaaS360DLPSDK.getInstance().setRestrictRootedDevice(newPolicy.shouldRestrictRootedDevice());
		MaaS360DLPSDK.getInstance().setShouldSuppressNotificationsOnContainerLock(newPolicy.isRestrictNotificationsOnLock());
		try {
			// This uses the stored security info to check whether a newly restrictive policy
			// should trigger a wipe on a device already known to be rooted, mirroring
			// handleDeviceSecurityInfoUpdate.
			MaaS360DeviceSecurityInfo secInfo = MaaS360SDK.getDeviceSecurityInfo();
			if(secInfo != null && secInfo.isDeviceRooted() 
					&& ctxtWrapper.getAutoEnforceInfo().shouldAutoEnforceRootedDeviceRestriction()
					&& newPolicy.shouldRestrictRootedDevice()) {
				Maas360Logger.i(LOG_TAG, "Device rooted and restriction is on. Applying rooted device restriction.");
				MaaS360DLPSDKUtils.wipeAppData(ctxtWrapper.getApplicationContext());
			}  
		} catch(MaaS360SDKNotActivatedException e) {
			// Not being activated only skips the wipe check; the whitelist and the listener call
			// still run.
			Maas360Logger.e(LOG_TAG, "SDK not activated");
		}

		// The whitelist joins the managing app, the secure browser, the policy's own list and this
		// app. The HashSet removes repeats, so if the policy already lists this app's package, the
		// set still holds it once.
		Set<String> whiteListedApps = new HashSet<String>();
		String maasPkgName = ctxtWrapper.getInstalledMaaSAppPackageName();
		// The secure browser's package name depends on the stored context's isOnPrem flag.
		String secureBrowserPkgName = MaaS360AppUtils.getSecureBrowserPackageName(ctxtWrapper.getContext().isOnPrem());
		if (maasPkgName != null) {
			whiteListedApps.add(maasPkgName);
		}

		if (secureBrowserPkgName != null) {
			whiteListedApps.add(secureBrowserPkgName);
		}

		if (newPolicy.getWhiteListedApps() != null) {
			whiteListedApps.addAll(newPolicy.getWhiteListedApps());
		}

		// This app's package is always added, so the whitelist passed to the DLP SDK is never
		// empty.
		whiteListedApps.add(ctxtWrapper.getApplicationContext().getApplicationInfo().packageName);

		MaaS360DLPSDK.getInstance().setWhitelistedApps(whiteListedApps);

		// The listener is called last, after every DLP restriction and the whitelist are in place.
		ctxtWrapper.getListener().onPolicyChange(newPolicy);
	}
}
