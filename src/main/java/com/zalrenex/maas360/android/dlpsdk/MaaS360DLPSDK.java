/*
 * Holds the app's data-loss-prevention policy and publishes the most recently constructed instance
 * through a static field that getInstance returns. Policy flags come either from a JSON policy
 * parsed with Gson or from setters called later. Every constructor ends in setInitializationData,
 * which needs the application already stored and adds the app's own package to the whitelist. The
 * enterprise gateway service is created on first request, and the container lock flag only records
 * the value onContainerLockUpdate last received.
 */
package com.zalrenex.maas360.android.dlpsdk;

import android.app.Application;

import com.zalrenex.maas360.android.dlpsdk.eg.EnterpriseGatewayService;
import com.zalrenex.maas360.android.dlpsdk.model.MaaS360DLPPolicy;
import com.zalrenex.maas360.android.dlpsdk.model.MaaS360PolicyPayload;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MaaS360DLPSDK {

    /**
     * Changed only by onContainerLockUpdate. It starts false until the first update arrives.
     */
    private boolean isContainerLocked;
    private final IDLPPolicyAutoEnforceInfo mPolicyAutoEnforceInfo;
    private final Application mApplication;
    private boolean mRestrictCopyPaste;
    private boolean mRestrictScreenshot;
    private boolean mRestrictExport;
    /**
     * After any constructor it contains at least this app's package. A later setWhitelistedApps
     * call replaces it whole and does not add that package again.
     */
    private Set<String> mWhitelistedApps;
    private EnterpriseGatewayService mEnterpriseGatewayService;
    private boolean mRestrictRootedDevice;
    private boolean shouldSuppressNotificationsOnContainerLock;
    private IMaaS360SDKNotificationConfig mBlockingNotification;
    
    private static final String CORE_SECURITY_POLICY_NAME = "Core Security Policy";
    /**
     * Volatile, so the instance a constructor stores is visible to other threads calling
     * getInstance.
     */
    private static volatile MaaS360DLPSDK mDefaultInstance;
    
    /**
     * Returns null until some constructor has run, which is why callers check for null before
     * reading the policy.
     */
    public static MaaS360DLPSDK getInstance(){
        return mDefaultInstance;
    }
    
    public MaaS360DLPSDK(IDLPPolicyAutoEnforceInfo policyAutoEnforceInfo) {
    	// Takes the application from MaaS360SecureApplication and then follows the same path as
    	// the two-argument constructor.
    	this(MaaS360SecureApplication.getApplication(), policyAutoEnforceInfo);
    }    
    
    public MaaS360DLPSDK(String corePolicyJsonString, IDLPPolicyAutoEnforceInfo policyAutoEnforceInfo){
    	
    	// Only payloads named "Core Security Policy" set the flags. If several match, the last
    	// one's values win. If none match, every flag stays false and the whitelist ends up
    	// holding just this app's package.
    	MaaS360DLPPolicy container = new Gson().fromJson(corePolicyJsonString, MaaS360DLPPolicy.class);
		List<MaaS360PolicyPayload> payloadsList = container.getPayload();
		for (MaaS360PolicyPayload payload : payloadsList) {
			if(MaaS360DLPSDK.CORE_SECURITY_POLICY_NAME.equals(payload.getPayloadName())){
				
				mRestrictCopyPaste =  payload.isDisableCopyPaste();
				mRestrictExport = payload.isRestrictFileExport();
				mRestrictScreenshot = payload.isRestrictScreenshot();
				// setInitializationData below adds this app's own package to this whitelist.
				mWhitelistedApps = payload.getOpenWithApps();
				mRestrictRootedDevice = payload.isRestrictJailbrokenDevice();
			}
		}
		// The assert only runs when assertions are enabled. Otherwise a second construction
		// silently replaces the published instance.
		assert(mDefaultInstance==null);
		mDefaultInstance = this;
		mPolicyAutoEnforceInfo = policyAutoEnforceInfo;
        mApplication = MaaS360SecureApplication.getApplication();
        // Runs last because it reads mApplication and the whitelist that the loop above may have
        // set.
        setInitializationData();
    }

    public MaaS360DLPSDK(Application application, IDLPPolicyAutoEnforceInfo policyAutoEnforceInfo) {
    	// Publishes this instance before its fields are assigned, the same as the other
    	// constructors.
    	assert(mDefaultInstance==null);
    	mDefaultInstance = this;
        mPolicyAutoEnforceInfo = policyAutoEnforceInfo;
        mApplication = application;
        setInitializationData();
    }
    
    /**
     * Same as the two-argument constructor, but also stores the blocking notification config.
     */
    public MaaS360DLPSDK(Application application, IDLPPolicyAutoEnforceInfo policyAutoEnforceInfo,IMaaS360SDKNotificationConfig blockingNotificationData){
    	assert(mDefaultInstance==null);
    	mDefaultInstance = this;
        mPolicyAutoEnforceInfo = policyAutoEnforceInfo;
        mApplication = application;
        mBlockingNotification=blockingNotificationData;
        setInitializationData();
    }


    public IDLPPolicyAutoEnforceInfo getAutoEnforceInfo() {
        return mPolicyAutoEnforceInfo;
    }

    public boolean isRestrictCopyPaste() {
        return mRestrictCopyPaste;
    }

    public void setRestrictCopyPaste(boolean restrictCopyPaste) {
        this.mRestrictCopyPaste = restrictCopyPaste;
    }

    public boolean isRestrictScreenshot() {
        return mRestrictScreenshot;
    }

    public void setRestrictScreenshot(boolean restrictScreenshot) {
        this.mRestrictScreenshot = restrictScreenshot;
    }

    public boolean isRestrictExport() {
        return mRestrictExport;
    }

    public void setRestrictExport(boolean restrictExport) {
        this.mRestrictExport = restrictExport;
    }

    public Set<String> getWhitelistedApps() {
        return mWhitelistedApps;
    }

    /**
     * Replaces the set reference as given, so a caller's later changes to that set are seen
     * through getWhitelistedApps.
     */
    public void setWhitelistedApps(Set<String> whitelistedApps) {
        this.mWhitelistedApps = whitelistedApps;
    }

    /**
     * Synchronized, so concurrent first calls create only one EnterpriseGatewayService. Later
     * calls return that same object.
     */
    public synchronized EnterpriseGatewayService getEnterpriseGatewayService() {
        if (mEnterpriseGatewayService == null) {
            mEnterpriseGatewayService = new EnterpriseGatewayService(mApplication);
        }
        return mEnterpriseGatewayService;
    }


    public boolean isRestrictRootedDevice() {
        return mRestrictRootedDevice;
    }

    public void setRestrictRootedDevice(boolean restrictRootedDevice) {
        this.mRestrictRootedDevice = restrictRootedDevice;
    }

    public boolean isShouldSuppressNotificationsOnContainerLock() {
		return shouldSuppressNotificationsOnContainerLock;
	}

	public void setShouldSuppressNotificationsOnContainerLock(boolean shouldSuppressNotificationsOnContainerLock) {
		this.shouldSuppressNotificationsOnContainerLock = shouldSuppressNotificationsOnContainerLock;
	}
	
    public IMaaS360SDKNotificationConfig getBlockingNotification() {
		return mBlockingNotification;
	}

	public void setBlockingNotification(IMaaS360SDKNotificationConfig blockingNotification) {
		this.mBlockingNotification = blockingNotification;
	}
	
	public void onContainerLockUpdate(boolean isLocked) {
        isContainerLocked = isLocked;
    }

    public boolean isContainerLocked() {
        return isContainerLocked;
    }

    /**
     * Sets the whitelist to any earlier set apps plus this app's own package name.
     */
    private void setInitializationData() {
    	// Copies into a new set rather than adding to the existing one. For example, a payload set
    	// {"a.b"} becomes a new set {"a.b", own package}, and a null set becomes {own package}.
    	Set<String> whiteListedApps = new HashSet<String>();
    	if (mWhitelistedApps != null) {
    		whiteListedApps.addAll(mWhitelistedApps);
    	}
    	// adding the containerized app protected by the sdk
    	whiteListedApps.add(mApplication.getPackageName());
    	setWhitelistedApps(whiteListedApps);
	}

}
