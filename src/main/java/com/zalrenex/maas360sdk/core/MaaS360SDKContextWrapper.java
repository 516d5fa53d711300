/*
 * Keeps the process-wide SDK state and connects to the installed companion app over a bound
 * Android service. initSDK validates its arguments and builds the single instance. The constructor
 * sets up logging, finds the companion package once and starts the first InitializeSDKMethod bind.
 * Each remote call is a MaaS360RemoteMethod passed to bindService as the ServiceConnection. State
 * arriving from the companion app is stored through the setters, and the activation callbacks flip
 * mIsActivated, which gates getSharedInstance, re-initialization and SSO checks.
 */
package com.zalrenex.maas360sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrenex.maas360.android.dlpsdk.IMaaS360SDKNotificationConfig;
import com.zalrenex.maas360.android.dlpsdk.MaaS360DLPSDK;
import com.zalrenex.maas360.android.dlpsdk.MaaS360DLPSDKUtils;
import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360AppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Context;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceIdentityAttributes;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceSecurityInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360FirstPartyAppContext;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SelectiveWipeStatus;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360UserInfo;
import com.zalrenex.maas360.android.ipc.util.AuthenticationStatus;
import com.zalrenex.maas360.android.ipc.util.SharedInterAppSecret;
import com.zalrenex.maas360.android.utilities.MaaS360AppUtils;
import com.zalrenex.maas360.util.Maas360Logger;
import com.zalrenex.maas360sdk.exception.MaaS360SDKInitializationException;
import com.zalrenex.maas360sdk.exception.MaaS360SDKNotActivatedException;
import com.zalrenex.maas360sdk.external.IMaaS360SDKListener;
import com.zalrenex.maas360sdk.external.IMaaS360SDKPolicyAutoEnforceInfo;
import com.zalrenex.maas360sdk.ipc.service.CheckForSSOMethod;
import com.zalrenex.maas360sdk.ipc.service.InitializeSDKMethod;
import com.zalrenex.maas360sdk.ipc.service.MaaS360RemoteMethod;
import com.zalrenex.maas360sdk.service.EnterpriseGatewayServiceProxy;
import com.zalrenex.maas360sdk.service.IEnterpriseGatewayService;
import com.zalrenex.maas360sdk.util.MaaS360IPCUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * MaaS360SDKContextWrapper holds the SDK state received from the MaaS360 app
 * and executes remote method calls with it.
 */
public class MaaS360SDKContextWrapper {

    /** Logger tag. */
    private static final String loggerName = MaaS360SDKContextWrapper.class.getSimpleName();
    /** Minimum version required for MaaS360 app supporting SDK. */
    private static final int MIN_MAAS_APP_VERSION_CODE = 600461000;
    /**
     * The intent also gets an explicit component, so this action does not pick the service on its
     * own; the package comes from the detected companion app.
     */
    private static final String REMOTE_MAAS_SERVICE_INTENT_ACTION =
            "com.zalrenex.maas360.android.control.InvokeMaaS360RemoteService";
    /**
     * Main SDK log file name.
     */
    private static final String SDK_LOGS = "MaaS360SDK.log";

    /**
     * Extended SDK log file name.
     */
    private static final String SDK_X_LOGS = "MaaS360SDK_X.log";

    /**
     * SDK upgrade log file name.
     */
    private static final String SDK_UPGRADE_LOGS = "MaaS360SDK_upgrade.log";

    /**
     * Assigned only inside the class-locked initSDK, but volatile so that the unsynchronized
     * isSDKActivated sees the latest instance.
     */
    private static volatile MaaS360SDKContextWrapper sharedInstance = null;
    private final Application mApplicationContext;
    private final IMaaS360SDKPolicyAutoEnforceInfo mAutoEnforceInfo;
    private final String mDeveloperKey;
    private final String mLicenseKey;
    private final IMaaS360SDKListener mListener;
    private final PackageInfo mInstalledMaasApp;
    /**
     * Stays null until getEnterpriseGatewayService first runs, so setPolicy,
     * setSelectiveWipeStatus and wipeSDKData skip the gateway before then.
     */
    private EnterpriseGatewayServiceProxy mEnterpriseGatewayService;
    /**
     * Set by onSDKActivated and cleared by onAppAuthFailed or onSDKDeactivated; volatile because
     * isSDKActivated and checkForSSO read it without locking.
     */
    private volatile boolean mIsActivated = false;
    /**
     * This field and the six below hold data pushed in through the setters and read back by the
     * getters; each is null until its setter first runs.
     */
    private MaaS360Context mContext;
    private MaaS360FirstPartyAppContext mFirstPartyAppContext;
    private MaaS360DeviceSecurityInfo mDeviceSecurityInfo;
    private MaaS360Policy mPolicy;
    private MaaS360SelectiveWipeStatus mSelectiveWipeStatus;
    private MaaS360UserInfo mUserInfo;
    private MaaS360DeviceIdentityAttributes mDeviceIdentityAttributes;
    private MaaS360AppConfig mAppConfig;
    /**
     * Starts false; setContainerLockStatus compares the old value against the new one to decide
     * whether the listener hears about a change.
     */
    private boolean mIsContainerLocked;

    /**
     * Throttle timestamp for checkForSSO in System.currentTimeMillis units; 0 means no recent
     * check, so the next call is never skipped by the 5 s window.
     */
    private AtomicLong mLastSSOCheckTime = new AtomicLong(0);

    /**
     * @param applicationContext the application context
     * @param developerKey the developer key
     * @param licenseKey the license key
     * @param listener the listener
     * @param autoEnforceInfo the app policy autoenforcement configuration
     * @param blockingNotification the blocking notification configuration
     */
    private MaaS360SDKContextWrapper(Application applicationContext,
            String developerKey, String licenseKey,
            IMaaS360SDKListener listener,
            IMaaS360SDKPolicyAutoEnforceInfo autoEnforceInfo,
            IMaaS360SDKNotificationConfig blockingNotification) {
        Maas360Logger.d(loggerName, "Initializing MaaS360 SDK");
        mApplicationContext = applicationContext;
        mAutoEnforceInfo = autoEnforceInfo;
        // The new object is not stored; the methods below reach the DLP SDK through
        // MaaS360DLPSDK.getInstance() instead.
        new MaaS360DLPSDK(
                applicationContext, autoEnforceInfo, blockingNotification);
        mDeveloperKey = developerKey;
        mLicenseKey = licenseKey;
        mListener = listener;

        // The log tag uses the visible app label, or the package name when the label is empty,
        // e.g. "com.example.app:MaaS360SDK".
        String appname = applicationContext.getPackageManager()
                .getApplicationLabel(applicationContext.getApplicationInfo())
                .toString();
        if (TextUtils.isEmpty(appname)) {
            appname = applicationContext.getPackageName();
        }
        Maas360Logger.setLogTag(appname + ":" + "MaaS360SDK");
        // Logs go in a "logs" folder beside the files directory, e.g. a files dir of
        // /data/user/0/pkg/files gives /data/user/0/pkg/logs/; mkdirs is harmless when the folder
        // already exists.
        String logPath = applicationContext.getFilesDir().getParentFile()
                .getAbsolutePath() + File.separator + "logs" + File.separator;
        new File(logPath).mkdirs();
        Maas360Logger.startFileLogging(logPath + SDK_LOGS,
                logPath + SDK_X_LOGS, logPath + SDK_UPGRADE_LOGS,
                null);

        // Looked up once; executeRemoteMethod and checkForSSO use this cached value, so a
        // companion app installed after init is not seen by them.
        mInstalledMaasApp = getInstalledMaaSAppPackage();

        applicationContext
                .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks(){

                    @Override
                    public void onActivityStopped(Activity activity) {
                        // Do nothing
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        // Do nothing
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity,
                            Bundle outState) {
                        // Do nothing
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Do nothing
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        // Clearing the throttle on every pause means the first checkForSSO after
                        // the user comes back is never skipped.
                        mLastSSOCheckTime.set(0);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Do nothing
                    }

                    @Override
                    public void onActivityCreated(Activity activity,
                            Bundle savedInstanceState) {
                        //Do nothing
                    }
                });
        // Runs before initSDK stores the instance, so a failure reported here reaches the listener
        // while sharedInstance still holds its previous value.
        executeRemoteMethod(new InitializeSDKMethod());
    }

    /**
     * Init sdk.
     *
     * @param applicationContext the application context
     * @param developerKey the developer key
     * @param licenseKey the license key
     * @param listener the listener
     * @param autoEnforceInfo The app policy autoenforcement configuration
     * @param blockingNotification the blocking notification configuration
     * @throws MaaS360SDKInitializationException if the SDK is already activated, or if
     *             applicationContext or listener is null or developerKey or licenseKey is
     *             null or empty.
     */
    public static synchronized void initSDK(Application applicationContext,
            String developerKey, String licenseKey,
            IMaaS360SDKListener listener,
            IMaaS360SDKPolicyAutoEnforceInfo autoEnforceInfo,
            IMaaS360SDKNotificationConfig blockingNotification)
                    throws MaaS360SDKInitializationException {

        // An existing but not yet activated instance is replaced, which repeats logging setup, the
        // package scan and the initial bind; only an activated SDK refuses a second init.
        if ((sharedInstance == null) || !sharedInstance.mIsActivated) {
            if ((applicationContext == null)
                    || TextUtils.isEmpty(developerKey)
                    || TextUtils.isEmpty(licenseKey) || (listener == null)) {
                throw new MaaS360SDKInitializationException(
                        "Invalid parameters");
            }
            sharedInstance = new MaaS360SDKContextWrapper(applicationContext,
                    developerKey, licenseKey, listener, autoEnforceInfo,
                    blockingNotification);
        } else {
            Maas360Logger.e(loggerName,
                    "Attempt to initialize an already initialized SDK.");
            throw new MaaS360SDKInitializationException(
                    "SDK already initialized");
        }
    }

    /**
     * checkForSSO compares this value with System.currentTimeMillis(), so callers must pass a time
     * on that clock.
     */
    public void updateLastSSOCheckTime(long currentTime) {
        mLastSSOCheckTime.set(currentTime);
    }

    /**
     * Gets the shared instance.
     *
     * @param disableActCheck whether to skip the activation check
     * @return the shared instance
     * @throws MaaS360SDKNotActivatedException the SDK not activated exception
     */
    public static synchronized MaaS360SDKContextWrapper getSharedInstance(
            boolean disableActCheck)
                    throws MaaS360SDKNotActivatedException {
        if (sharedInstance == null) {
            Maas360Logger.i(loggerName, "SDK not intialized");
            throw new MaaS360SDKNotActivatedException();
        }
        // Passing true returns an instance that may not be activated yet, which lets the
        // activation flow itself reach the wrapper.
        if (!disableActCheck) {
            if (!sharedInstance.mIsActivated) {
                Maas360Logger.i(loggerName, "SDK instance not activated");
                throw new MaaS360SDKNotActivatedException();
            }
        }
        return sharedInstance;
    }

    /**
     * Gets the Package name.
     *
     * @return the package name
     */
    public String getPackageName() {
        return mApplicationContext.getPackageName();
    }

    public IMaaS360SDKPolicyAutoEnforceInfo getAutoEnforceInfo() {
        return mAutoEnforceInfo;
    }

    /**
     * Executes remote method call with MaaS360 app for various remote actions.
     *
     * @param method the method
     * @return always null
     */
    public Object executeRemoteMethod(MaaS360RemoteMethod method) {
        Maas360Logger.d(loggerName, "Connecting to MaaS app");
        // Both the missing-app and too-old cases wipe SDK data first and then report a distinct
        // status to the listener, without trying to bind.
        if (mInstalledMaasApp == null) {
            Maas360Logger.e(loggerName, "MaaS app not installed");
            wipeSDKData();
            mListener.onActivationFailed(AuthenticationStatus.MAAS_NOT_INSTALLED);
        } else if (mInstalledMaasApp.versionCode < MIN_MAAS_APP_VERSION_CODE) {
            Maas360Logger.e(loggerName,
                    "Incompatible version of MaaS app "
                            + mInstalledMaasApp.versionName);
            wipeSDKData();
            mListener.onActivationFailed(AuthenticationStatus.INVALID_SDK_VERSION);
        } else {
            Intent intent = new Intent(REMOTE_MAAS_SERVICE_INTENT_ACTION);
            ComponentName remoteServiceComponent = new ComponentName(
                    mInstalledMaasApp.packageName,
                    "com.zalrenex.maas360.android.control.ipc.service.MaaS360RemoteService");
            intent.setComponent(remoteServiceComponent);

            // Starting at -1 with the increment at the loop top gives four bindService calls at
            // most: retryCount 0 for the first try, then 1, 2 and 3 for the retries.
            int retryCount = -1;
            boolean bound = false;
            int bindServiceFlags = Context.BIND_AUTO_CREATE;

            // Retry 3 times on binding failure before notifying listener failure
            while (!bound && retryCount < 3) {
                retryCount++;
                try {
                    // The attempts follow one another with no delay. A true result only means the
                    // bind request was accepted; the method's ServiceConnection callbacks deliver
                    // the actual outcome.
                    bound = mApplicationContext.bindService(intent, method,
                            bindServiceFlags);
                } catch (SecurityException ex) {
                    Maas360Logger.e(loggerName,
                            "Service connection not permitted", ex);
                    mListener
                            .onActivationFailed(AuthenticationStatus.CONNECTION_NOT_PERMITTED);
                    // A SecurityException ends the call at once, with no further retries and no
                    // wipe, unlike the missing or outdated app cases.
                    return null;
                }
            }
            // Reached only after all four attempts returned false.
            if (!bound) {
                Maas360Logger.e(loggerName, "Unable to bind service to MaaS");
                mListener
                        .onActivationFailed(AuthenticationStatus.UNABLE_TO_CONNECT_MAAS);
            }
        }
        // Every outcome is reported through the listener or the method's callbacks, so the return
        // value carries nothing.
        return null;
    }

    /**
     * Wipes SDK data.
     */
    public void wipeSDKData() {
        Maas360Logger.i(loggerName, "Wiping SDK");
        // Deleting the stored secrets first means a later checkForSSO finds none and returns early
        // until the secrets are restored.
        SharedInterAppSecret.deleteAll(getApplicationContext());
        // The gateway proxy is disconnected only if it was ever created.
        if (mEnterpriseGatewayService != null) {
            Maas360Logger.d(loggerName, "Disconnecting Enterprise gateway");
            mEnterpriseGatewayService.disconnect();
        }
        // App data is erased only when the auto-enforce configuration asks for selective wipe;
        // otherwise only the SDK's own secrets are removed.
        if (mAutoEnforceInfo.shouldAutoEnforceSelectiveWipe()) {
            Maas360Logger.d(loggerName, "Wiping App data");
            MaaS360DLPSDKUtils.wipeAppData(mApplicationContext);
        }
    }

    /**
     * Gets the installed MaaS360 app package.
     *
     * @return the installed MaaS360 app package
     */
    private PackageInfo getInstalledMaaSAppPackage() {
        // Scans every installed package and returns the first one the list order yields that is
        // recognized as a companion app package, or null if there is none.
        List<PackageInfo> installedPackages = mApplicationContext
                .getPackageManager().getInstalledPackages(0 /* flags */);
        for (PackageInfo packageInfo : installedPackages) {
            if (MaaS360AppUtils.MaaS360AppPackageNames.isMaaS360App(packageInfo.packageName)) {
                return packageInfo;
            }
        }
        return null;
    }

    public String getInstalledMaaSAppPackageName() {
        // Rescans the packages on each call, so it can differ from the package cached at
        // construction.
        PackageInfo ret = getInstalledMaaSAppPackage();
        return ((ret == null) ? null : ret.packageName);
    }

    /**
     * @return the mApplicationContext
     */
    public Context getApplicationContext() {
        return mApplicationContext;
    }

    /**
     * @return the mDeveloperKey
     */
    public String getDeveloperKey() {
        return mDeveloperKey;
    }

    /**
     * @return the mLicenseKey
     */
    public String getLicenseKey() {
        return mLicenseKey;
    }

    /**
     * @return the listener
     */
    public IMaaS360SDKListener getListener() {
        return mListener;
    }

    /**
     * Gets the enterprise gateway service.
     *
     * @return the enterprise gateway service
     */
    public synchronized IEnterpriseGatewayService getEnterpriseGatewayService() {
        // Synchronized so that only one proxy is created, and the DLP SDK's gateway service gets
        // this proxy as its listener once.
        if (mEnterpriseGatewayService == null) {
            mEnterpriseGatewayService = new EnterpriseGatewayServiceProxy();
            MaaS360DLPSDK.getInstance().getEnterpriseGatewayService()
                    .setListener(mEnterpriseGatewayService);
        }
        return mEnterpriseGatewayService;
    }

    /**
     * Gets the context.
     *
     * @return the context
     */
    public MaaS360Context getContext() {
        return mContext;
    }

    public void setFirstPartyAppContext(MaaS360FirstPartyAppContext appContext) {
        mFirstPartyAppContext = appContext;
    }

    public MaaS360FirstPartyAppContext getFirstPartyAppContext() {
        return mFirstPartyAppContext;
    }

    /**
     * Sets the context.
     *
     * @param context
     *            the new context
     */
    public void setContext(MaaS360Context context) {
        this.mContext = context;
    }

    /**
     * Gets the deviceSecurityInfo.
     *
     * @return the deviceSecurityInfo
     */
    public MaaS360DeviceSecurityInfo getDeviceSecurityInfo() {
        return mDeviceSecurityInfo;
    }

    /**
     * Sets the deviceSecurityInfo.
     *
     * @param deviceSecurityInfo
     *            the deviceSecurityInfo to set
     */
    public void setDeviceSecurityInfo(
            MaaS360DeviceSecurityInfo deviceSecurityInfo) {
        this.mDeviceSecurityInfo = deviceSecurityInfo;
    }

    /**
     * Gets the mPolicy.
     *
     * @return the mPolicy
     */
    public MaaS360Policy getPolicy() {
        return mPolicy;
    }

    /**
     * Sets the mPolicy.
     *
     * @param policy
     *            the mPolicy to set
     */
    public void setPolicy(MaaS360Policy policy) {
        this.mPolicy = policy;
        // Only an already created proxy is told about the policy; a proxy created later does not
        // receive the stored policy from here.
        if (mEnterpriseGatewayService != null) {
            mEnterpriseGatewayService.onPolicyUpdate(policy);
        }
    }

    public MaaS360SelectiveWipeStatus getSelectiveWipeStatus() {
        return mSelectiveWipeStatus;
    }

    public void setSelectiveWipeStatus(MaaS360SelectiveWipeStatus status) {
        mSelectiveWipeStatus = status;
        // status is dereferenced, so it must not be null; the gateway disconnects only when
        // selective wipe is enforced and the proxy exists.
        if (status.isSelectiveWipeEnforced()
                && mEnterpriseGatewayService != null) {
            mEnterpriseGatewayService.disconnect();
        }
    }

    /**
     * @return the mUserInfo
     */
    public MaaS360UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * @param userInfo
     *            the mUserInfo to set
     */
    public void setUserInfo(MaaS360UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    /**
     * @return the mDeviceIdentityAttributes
     */
    public MaaS360DeviceIdentityAttributes getDeviceIdentityAttributes() {
        return mDeviceIdentityAttributes;
    }

    /**
     * @param deviceIdentityAttributes
     *            the mDeviceIdentityAttributes to set
     */
    public void setDeviceIdentityAttributes(
            MaaS360DeviceIdentityAttributes deviceIdentityAttributes) {
        this.mDeviceIdentityAttributes = deviceIdentityAttributes;
    }

    /**
     * Gets the mAppConfig.
     *
     * @return the mAppConfig
     */
    public MaaS360AppConfig getAppConfig() {
        return mAppConfig;
    }

    /**
     * Sets the mAppConfig.
     *
     * @param appConfig
     *            the mAppConfig to set
     */
    public void setAppConfig(MaaS360AppConfig appConfig) {
        this.mAppConfig = appConfig;
    }

    public boolean isContainerLocked() {
        return mIsContainerLocked;
    }

    public void setContainerLockStatus(boolean isContainerLocked) {
        // XOR marks a change: false to true gives true, true to true gives false. Only a change
        // reaches the listener, while the DLP SDK update and the SSO check run on every call.
        boolean statusChanged = (mIsContainerLocked ^ isContainerLocked);
        mIsContainerLocked = isContainerLocked;
        // The DLP SDK is told the container is locked only when SSO auto-enforcement is on as
        // well.
        MaaS360DLPSDK.getInstance().onContainerLockUpdate(mIsContainerLocked
                && mAutoEnforceInfo.shouldAutoEnforceSSO());
        // SSO is checked only while the app is in the foreground, and checkForSSO still applies
        // its own activation, secret and throttle checks.
        if (mIsContainerLocked && mAutoEnforceInfo.shouldAutoEnforceSSO() &&
                MaaS360AppUtils.isAppInForeground(mApplicationContext)) {
            checkForSSO();
        }
        if (statusChanged) {
            mListener.onContainerLockUpdate(mIsContainerLocked);
        }
    }

    /**
     * Checks whether SDK has been successfully activated or not.
     *
     * @return true, if is sDK activated
     */
    public static boolean isSDKActivated() {
        // Reads without the class lock and relies on both sharedInstance and mIsActivated being
        // volatile.
        return ((sharedInstance != null) && sharedInstance.mIsActivated);
    }

    public void onAppAuthFailed(String appPackageName,
            AuthenticationStatus status) {
        Maas360Logger.i(loggerName,
                "App authentication failed. Reason : " + status.toString());
        // The wipe is skipped for these four statuses. MAAS_NOT_INITIALIZED and
        // UNABLE_TO_CONNECT_MAAS also keep the activation flag below, while UNKNOWN_ERROR and
        // INVALID_SDK_VERSION still clear it. Any other status both wipes and deactivates.
        if ((status != AuthenticationStatus.MAAS_NOT_INITIALIZED)
                && (status != AuthenticationStatus.UNABLE_TO_CONNECT_MAAS)
                && (status != AuthenticationStatus.UNKNOWN_ERROR)
                && (status != AuthenticationStatus.INVALID_SDK_VERSION)) {
            wipeSDKData();
        }
        if ((status != AuthenticationStatus.MAAS_NOT_INITIALIZED)
                && (status != AuthenticationStatus.UNABLE_TO_CONNECT_MAAS)) {
            mIsActivated = false;
        }
        // The listener is told in every case, after any wipe and flag change.
        mListener.onActivationFailed(status);
    }

    public void onSDKActivated() throws MaaS360SDKNotActivatedException {
        // The flag is set before the notification, so anything the notification triggers sees the
        // SDK as activated.
        mIsActivated = true;
        MaaS360IPCUtils.notifyListener(null, Event.SDK_ACTIVATED);
    }

    /**
     * Marks the SDK as deactivated and wipes SDK data.
     */
    public void onSDKDeactivated() {
        Maas360Logger.i(loggerName, "SDK deactivated");
        // Cleared before the wipe, so checkForSSO stops at its first check even while wiping is
        // still in progress.
        this.mIsActivated = false;
        wipeSDKData();
    }

    public boolean isMaaSAppInstalled() {
        return (mInstalledMaasApp != null);
    }

    public void checkForSSO() {
        // Each early return is only logged and the listener is not called; a check needs
        // activation, an installed companion app and a stored shared secret.
        if (!mIsActivated) {
            Maas360Logger.w(loggerName, "SDK not activated.");
            return;
        }
        if (mInstalledMaasApp == null) {
            Maas360Logger.w(loggerName, "MaaS app not installed");
            return;
        }

        String sharedSecret = SharedInterAppSecret
                .getSharedSecret(getApplicationContext(),
                        mInstalledMaasApp.packageName);
        if (TextUtils.isEmpty(sharedSecret)) {
            Maas360Logger.w(loggerName,
                    "Shared secret not found for app: " + mInstalledMaasApp);
            return;
        }

        long currentTime = System.currentTimeMillis();
        long lastSSOCheck = mLastSSOCheckTime.get();
        // checkForSSO does not record the time itself; callers do that through
        // updateLastSSOCheckTime. Example: last check at 10,000 ms and now 13,000 gives 3,000 <
        // 5,000, so it skips; at 15,000 the gap is 5,000 and the check proceeds.
        if (currentTime - lastSSOCheck < 5000) {// Don't check too frequently
            Maas360Logger.d(loggerName,
                    "Last SSO check with MaaS360 app was less than 5s ago. Skipping.");
            return;
        }

        // Goes through the same version check and retry binding as initialization, using a
        // CheckForSSOMethod connection.
        executeRemoteMethod(new CheckForSSOMethod());
    }

    public String getInstalledMaaSApp() {
        // No null check: call this only when isMaaSAppInstalled() is true.
        return mInstalledMaasApp.packageName;
    }

    /**
     * set the blocking notification configuration
     * @param blockingNotification the blocking notification configuration
     */
    public void setBlockingNotification(
            IMaaS360SDKNotificationConfig blockingNotification) {
        // Forwards to the DLP SDK instance; the wrapper itself keeps no copy of the configuration.
        MaaS360DLPSDK.getInstance()
                .setBlockingNotification(blockingNotification);
    }
}
