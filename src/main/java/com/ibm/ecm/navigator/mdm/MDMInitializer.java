package com.ibm.ecm.navigator.mdm;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Context;
import com.zalrenex.maas360sdk.external.MaaS360SDK;
import com.ibm.ecm.navigator.utils.DeviceManager;
import com.ibm.ecm.navigator.utils.Message;
import com.ibm.ecm.navigator.utils.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
This class is used to initialize the MDM framework during the app startup. This occurs even if an MDM application
is not installed on the device.
The process is as follows:
1. SDK is initialized using initSDK
2. Callbacks are provided for SDK activation with appropriate error messages
3. Setter and Getter functions are provided for accessing the MDM app specific configuration

 */
public class MDMInitializer {
    private Context context;
    public static final Logger logger = LoggerFactory.getLogger(MDMInitializer.class);
    /**
     * Singleton holder; the context passed on the first getInstance call is the one kept for the
     * life of the process.
     */
    private static MDMInitializer mdmAppInitializer;
    private static final String MDM_TAG = "IBMNavigatorMobile-MDM";
	public static final String MDM_APP_SETTINGS = "com.ibm.ecm.app.settings.mdm";
	public static final String MDM_APP_CONFIG_PREFIX = "MDM_APP_CONFIG_PREFIX_";
    public static final String MDM_ZALRENEX_SDK_DEVICE_ID = "MDM_ZALRENEX_SDK_DEVICE_ID";
    public static final String MDM_APP_USER = "MDM_APP_USER";
    public static final String MDM_ZALRENEX_SDK_WAS_ACTIVE = "MDM_ZALRENEX_SDK_WAS_ACTIVE";
	public static final String MDM_APP_CONFIG_USERNAME = "username";
	public static final String MDM_APP_CONFIG_URL = "url";
    private String serverUrl;
    private String mdmDeviceId;
    private String mdmUser;

    // IBM Zalrenex MDM information
    private static final String MDM_ZALRENEX_APP_ID = "com.zalrenex.maas360.android.control";
    private static final String MDM_ZALRENEX_APP_SAMSUNG_ID = "com.zalrenex.maas360.android.control.samsung";

    // We will need to specify license key and developer ID
    // for the SDK to be initialized and activated

    //Developer information
    private static final String MDM_ZALRENEX_SDK_DEVELOPER_ID = "YOUR_MAAS360_DEVELOPER_ID";
    private static final String MDM_ZALRENEX_SDK_LICENSE_KEY = "YOUR_MAAS360_LICENSE_KEY";


    // Maas360 SDK Listener
    private Maas360SDKListener maas360SDKListener;

    public static abstract class OnInitMDMComplete {
        public abstract void callback();
    }

    public static abstract class OnInitMDMError {
        public abstract void callback(Message message);
    }

    /**
     * Private so instances come only from getInstance, which keeps one listener and one cached
     * user and device id.
     */
    private MDMInitializer(Context context){
        this.context = context;
        this.maas360SDKListener = new Maas360SDKListener(context);
    }

    /**
     * Synchronized so two threads calling at startup cannot create two instances; later calls
     * ignore their context argument.
     */
    public static synchronized MDMInitializer getInstance(Context context) {
        if (mdmAppInitializer == null) {
            mdmAppInitializer = new MDMInitializer(context);
        }

        return mdmAppInitializer;
    }

    /**
     * Either the standard or the Samsung build of the MaaS360 control app counts as installed.
     */
    public static boolean isMaas360Installed(Application app){
        return DeviceManager.isAppInstalled(app, MDM_ZALRENEX_APP_ID) ||
                DeviceManager.isAppInstalled(app, MDM_ZALRENEX_APP_SAMSUNG_ID);
    }

    //Function to initialize the SDK
    public boolean InitMDMApp(final Application app, OnInitMDMComplete initMDMCompleteHandlerCallback,
                              OnInitMDMError initMDMErrorHandlerCallback) {
        // Becomes true only when an asynchronous SDK activation was started
        boolean isSDKInitiated = false;

        // Shared Preferences MUST be writable to keep track of MDM settings
        SharedPreferences sharedPref = app.getSharedPreferences(MDM_APP_SETTINGS, Context.MODE_PRIVATE);

        // Short-circuit, no Zalrenex app installed, do nothing
        if (isMaas360Installed(app) == false){
            // Without the control app no SDK work is done and the complete callback runs
            // synchronously, so startup never blocks on MDM.
            initMDMCompleteHandlerCallback.callback();
        } else {
            // Retrieve App Config keys
            boolean wasSDKPreviouslyActive = sharedPref.getBoolean(MDM_ZALRENEX_SDK_WAS_ACTIVE, false);
            // Cached values from an earlier run; they stay null until an activation has saved
            // them.
            this.mdmDeviceId = sharedPref.getString(MDM_ZALRENEX_SDK_DEVICE_ID, null);
            this.mdmUser = sharedPref.getString(MDM_APP_USER, null);

            // If the SDK was activated previously, just perform the required callback
            if (wasSDKPreviouslyActive) {
                logger.info("MDM SDK was activated previously");

                // A previously active SDK skips initSDK entirely, so this is the only place the
                // wipe policy is re-armed on that path.
                Maas360Policy.getInstance().setAutoEnforceSelectiveWipe(true);
                initMDMCompleteHandlerCallback.callback();
            } else {
                // Assign the callback for the error handler
                this.maas360SDKListener.setOnInitMDMErrorHandler(initMDMErrorHandlerCallback);

                // Assign local callback for the complete handler
                this.maas360SDKListener.setOnInitMDMCompleteHandler(new OnInitMDMComplete() {
                    // Runs from the listener after asynchronous activation, not on the InitMDMApp
                    // call stack.
                    @Override
                    public void callback() {

                        try {
                            // The settings saving only needs to take place when the MDM SDK
                            // was not previously active
                            MaaS360Context maas360Context = MaaS360SDK.getContext();
                            SharedPreferences.Editor editor = sharedPref.edit();

                            // The user, device id and app config are saved only when the SDK
                            // context reports a device CSN; otherwise the complete callback still
                            // runs with nothing saved.
                            if (maas360Context.getDeviceCsn() != null) {
                                mdmDeviceId = maas360Context.getDeviceCsn();
                                mdmUser = maas360Context.getUsername();

                                JSONObject configuration = MDMInitializer.getAppConfiguration();
                                editor.putString(MDM_APP_USER, maas360Context.getUsername());
                                editor.putString(MDM_ZALRENEX_SDK_DEVICE_ID, maas360Context.getDeviceCsn());
                                // Committed before the app config is written so the user and
                                // device id persist even if saving the configuration fails.
                                editor.commit();

                                MDMInitializer.saveAppConfigValues(app.getApplicationContext(), configuration);
                            }

                            initMDMCompleteHandlerCallback.callback();
                        } catch (Exception e){
                            logger.error(StringUtils.stackTraceToString(e));
                            // Any failure here is routed to the error callback rather than the
                            // complete callback, so exactly one of them runs.
                            initMDMErrorHandlerCallback.callback(new Message(e.getMessage()));
                        }
                    }
                });

                try { // Perform SDK initialization, MDM SDK is not active.  We will start the SDK activation
                    logger.info("MDM SDK activation will be started.");
                    MaaS360SDK.initSDK(app,
                            MDM_ZALRENEX_SDK_DEVELOPER_ID,
                            MDM_ZALRENEX_SDK_LICENSE_KEY,
                            this.maas360SDKListener,
                            Maas360Policy.getInstance());
                } catch (Exception e){
                    logger.error(StringUtils.stackTraceToString(e));
                    // If initSDK throws, the app proceeds as if MDM finished rather than failing
                    // startup; the method still returns true.
                    initMDMCompleteHandlerCallback.callback();
                }

                // SDK Activation will take place asynchronously
                isSDKInitiated = true;
            }
        }

        // True means the caller must wait for a listener callback; false means a callback already
        // ran synchronously.
        return isSDKInitiated;
    }

    public String getMdmUser() {
        return mdmUser;
    }

    public void setMdmUser(String mdmUser) {
        this.mdmUser = mdmUser;
    }

    public String getMdmDeviceId() {
        return mdmDeviceId;
    }

    public void setMdmDeviceId(String mdmDeviceId) {
        this.mdmDeviceId = mdmDeviceId;
    }

    public static String getDeviceId(Context context){
        return MDMInitializer.getInstance(context).getMdmDeviceId();
    }

    /**
     * Falls back to the app-config username when no user was cached from the SDK; the result may
     * be an empty string.
     */
    public static String getUser(Context context){
        String mdmUser = MDMInitializer.getInstance(context).getMdmUser();
        Log.i(MDM_TAG, "user: " + mdmUser);
        if(mdmUser == null || mdmUser.isEmpty()){
           mdmUser =  MDMInitializer.getAppConfigValue(context, MDM_APP_CONFIG_USERNAME);
        }
        Log.i(MDM_TAG, "final user: " + mdmUser);
        return mdmUser;
    }

    public static String getServerURL(Context context){
        String serverURL = MDMInitializer.getAppConfigValue(context, MDM_APP_CONFIG_URL);

        return serverURL;
    }

    /**
     * Never returns null: missing keys and a missing preferences file both yield an empty string.
     */
    public static String getAppConfigValue(Context context, String key){
		String result = "";
        SharedPreferences sharedPref = getMDMAppConfigSharedPreferences(context);

        if (sharedPref != null) {
            // Keys are stored with MDM_APP_CONFIG_PREFIX, e.g. "url" is read from
            // "MDM_APP_CONFIG_PREFIX_url".
            result = sharedPref.getString((MDM_APP_CONFIG_PREFIX + key), "");
        }

		return result;
	}
	
    /*
     * Convert the JSON configuration to SharedPreferences for easy access
     */
    public static void saveAppConfigValues(Context context, JSONObject appConfigJSON){
    	SharedPreferences sharedPref = context.getSharedPreferences(MDM_APP_SETTINGS, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPref.edit();

        try {
            if (appConfigJSON != null) {
                Iterator<String> appConfigIt = appConfigJSON.keys();

                while (appConfigIt.hasNext()) {
                    String key = appConfigIt.next();

                    Object keyValue = appConfigJSON.get(key);

                    if (keyValue != null && keyValue instanceof String) {
                        String value = (String)keyValue;

                        if (value != null)
                            Log.i(MDM_TAG, key + " " + value);

                        // The prefix keeps config entries apart from the bookkeeping keys stored
                        // in the same preferences file.
                        editor.putString(MDM_APP_CONFIG_PREFIX + key, value);
                    }
                }
            }

            // On an exception partway through the loop, the commit is skipped and none of the
            // values are saved.
            editor.commit();
        } catch (Exception e) {
            logger.error(StringUtils.stackTraceToString(e));
        }
    }
	
    public static SharedPreferences getMDMAppConfigSharedPreferences(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences(MDM_APP_SETTINGS, Context.MODE_PRIVATE);

    	return sharedPref;
    }
    
    /**
     * Returns null when the SDK has no configuration or the bytes are not valid JSON.
     */
    public static JSONObject getAppConfiguration() {
        JSONObject appConfigJSON = null;

        try{
	        byte[] configurationData = MaaS360SDK.getAppConfiguration();

	        if(configurationData != null) {
	            // The configuration bytes are decoded as UTF-8 before JSON parsing.
	            String configuration = new String(configurationData, StandardCharsets.UTF_8);

		        if(configuration != null) {
	                appConfigJSON = new JSONObject(configuration);
		        }
		    }
        } catch (Exception exp){
            exp.printStackTrace();
        }

        return appConfigJSON;
    }

}
