/*
 * Receives the MDM SDK's asynchronous callbacks and turns activation results into calls on
 * completion and error handlers supplied by the app. MDMInitializer creates one listener with a
 * context, sets both handlers, and then passes the listener to the SDK's init call. Activation
 * success runs the completion handler. Activation failure maps the status to a localized string
 * and hands it to the error handler. The context is kept only to read those string resources. The
 * remaining SDK events are only logged through the SDK's logger or ignored, and they change no
 * state.
 */
package com.ibm.ecm.navigator.mdm;

import android.content.Context;

import com.zalrenex.maas360.android.dlpsdk.eg.EnterpriseGatewayServiceState;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360AppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Context;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceIdentityAttributes;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceSecurityInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SelectiveWipeStatus;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360UserInfo;
import com.zalrenex.maas360.android.ipc.util.AuthenticationStatus;
import com.zalrenex.maas360.android.ipc.util.DeactivationReason;
import com.zalrenex.maas360.util.Maas360Logger;
import com.zalrenex.maas360sdk.external.IMaaS360SDKListener;
import com.ibm.ecm.navigator.utils.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Maas360SDKListener implements IMaaS360SDKListener {
    private Context context;
    public static final Logger logger = LoggerFactory.getLogger(Maas360SDKListener.class);
    private static String authenticationStatus;
    /**
     * Tag passed to the SDK logger for the event messages below.
     */
    private static final String loggerName = Maas360SDKListener.class.getSimpleName();

    // The SDK initialization is asynchronous.  Need event handlers from the top level app
    private MDMInitializer.OnInitMDMComplete onInitMDMCompleteHandler;
    /**
     * Both handlers stay null until set, and the activation callbacks check for null, so an
     * activation result that arrives before the handlers are set is dropped.
     */
    private MDMInitializer.OnInitMDMError onInitMDMErrorHandler;

    /**
     * The context must resolve the app's string resources read in onActivationFailed.
     */
    public Maas360SDKListener(Context context){
        this.context = context;
    }

    public MDMInitializer.OnInitMDMComplete getOnInitMDMCompleteHandler() {
        return onInitMDMCompleteHandler;
    }

    public void setOnInitMDMCompleteHandler(MDMInitializer.OnInitMDMComplete onInitMDMCompleteHandler) {
        this.onInitMDMCompleteHandler = onInitMDMCompleteHandler;
    }

    public MDMInitializer.OnInitMDMError getOnInitMDMErrorHandler() {
        return onInitMDMErrorHandler;
    }

    public void setOnInitMDMErrorHandler(MDMInitializer.OnInitMDMError onInitMDMErrorHandler) {
        this.onInitMDMErrorHandler = onInitMDMErrorHandler;
    }

    @Override
    public void onActivationSuccess() {
        // SDK activated successfully;
        logger.info("SDK Activated successfully");

        // The handler set by MDMInitializer reads the SDK context, stores the device ID, the user
        // and the app configuration in shared preferences, and then calls the app's completion
        // callback.
        if (this.onInitMDMCompleteHandler != null) {
            this.onInitMDMCompleteHandler.callback();
        }
    }

    @Override
    public void onActivationFailed(AuthenticationStatus status) {
        // SDK Activation failed
        String errorMessageString = "";

        // Each known failure status selects a string resource. A status with no case leaves the
        // message empty, but it is still logged and passed to the error handler.
        switch (status){
            case INVALID_SDK_VERSION:
                errorMessageString = this.context.getResources().getString(R.string.sdk_version_is_invalid);
                break;

            case MAAS_NOT_INSTALLED:
                errorMessageString = context.getResources().getString(R.string.maas_not_installed);
                break;

            case MAAS_NOT_ENROLLED:
                errorMessageString = context.getResources().getString(R.string.maas_not_enrolled);
                break;

            case MAAS_NOT_INITIALIZED:
                errorMessageString = context.getResources().getString(R.string.maas_app_not_yet_initialized);
                break;

            case MAAS_CONTAINER_BLOCKED:
                errorMessageString = context.getResources().getString(R.string.maas_app_container_blocked);
                break;

            case UNABLE_TO_CONNECT_MAAS:
                errorMessageString = context.getResources().getString(R.string.remote_connection_to_maas_failed);
                break;

            case AUTHENTICATION_FAILED:
                errorMessageString = context.getResources().getString(R.string.auth_failed);
                break;
            // Success statuses are not treated as failures here, so the method returns before
            // logging or calling the error handler.
            case AUTHENTICATION_SUCCESSFUL:
                return;
            case AUTHENTICATION_SUCCESSFUL_KEY_EXCHANGE_NEEDED:
                return;
        }

        // Log the error message
        logger.error("MDM activation failed with reason:" + errorMessageString);

        // Send the callback to the handler
        if (this.onInitMDMErrorHandler != null){
            // The status name becomes the message number and the localized text becomes the
            // explanation. For example, an unenrolled device yields number MAAS_NOT_ENROLLED with
            // the maas_not_enrolled string.
            Message errorMessage = new Message();
            errorMessage.setNumber(status.toString());
            errorMessage.setExplanation(errorMessageString);

            this.onInitMDMErrorHandler.callback(errorMessage);
        }
    }

    /**
     * Gateway state updates are accepted and ignored.
     */
    @Override
    public void onEnterpriseGatewayStateUpdated(EnterpriseGatewayServiceState state) {
        // EG Service State has been updated
    }

    @Override
    public void onContextChange(MaaS360Context maaS360Context) {
        Maas360Logger.d(loggerName, "MDM Context changed");
        if (maaS360Context == null)
            Maas360Logger.d(loggerName, "MDM Context info is not provided");
    }

    @Override
    public void onDeviceSecurityInfoChange(MaaS360DeviceSecurityInfo maaS360DeviceSecurityInfo) {
        Maas360Logger.d(loggerName, "MDM Device secutiy info changed");
        if (maaS360DeviceSecurityInfo == null)
            Maas360Logger.d(loggerName, "MDM Device security info is not provided");
    }

    @Override
    public void onPolicyChange(MaaS360Policy maaS360Policy) {
        Maas360Logger.d(loggerName, "MDM Policy changed");
        if (maaS360Policy == null)
            Maas360Logger.d(loggerName, "MDM Policy is is not provided");
    }

    @Override
    public void onSelectiveWipeStatusChange(MaaS360SelectiveWipeStatus maaS360SelectiveWipeStatus) {
        // The wipe reason is logged by its enum name only when a selective wipe is enforced, and
        // no data is removed here.
        if(maaS360SelectiveWipeStatus.isSelectiveWipeEnforced()){
            Maas360Logger.d(loggerName, "Selective wiped. Reason: " + maaS360SelectiveWipeStatus.getSelectiveWipeReason().name());
        } else {
            Maas360Logger.d(loggerName, "Selective wipe not applied");
        }
    }

    @Override
    public void onUserInfoChange(MaaS360UserInfo maaS360UserInfo) {
        Maas360Logger.d(loggerName, "User info changed");
        if (maaS360UserInfo == null)
            Maas360Logger.d(loggerName, "User info is null");
    }

    @Override
    public void onMaaSDeactivated(DeactivationReason reason) {
        // Deactivation is only logged, and the handlers and stored preferences are left as they
        // are.
        Maas360Logger.i(loggerName, "MaaS removed MDM control" + reason.toString());
    }

    @Override
    public void onDeviceIdentityAttributesChange(MaaS360DeviceIdentityAttributes maaS360DeviceIdentityAttributes) {
        Maas360Logger.d(loggerName, "Device identity attributes changed");
        if (maaS360DeviceIdentityAttributes == null)
            Maas360Logger.d(loggerName, "Device Identity Attributes is not provided");
    }

    @Override
    public void onAppConfigUpdate(MaaS360AppConfig maaS360AppConfig) {
        Maas360Logger.d(loggerName, "App config updated");

        if(maaS360AppConfig != null) {
            // The raw config bytes are decoded with the platform default charset for logging only.
            // MDMInitializer reads the configuration separately through the SDK and decodes it as
            // UTF-8 before storing it.
            String config = "App config: \n" + (new String(maaS360AppConfig.getConfig()));
            Maas360Logger.d(loggerName, config);
        } else {
            Maas360Logger.d(loggerName, "App config is null");
        }

    }

    @Override
    public void onContainerLockUpdate(boolean lock) {
        // The lock flag is not acted on.
        Maas360Logger.d(loggerName, "Container lock updated");
    }
}
