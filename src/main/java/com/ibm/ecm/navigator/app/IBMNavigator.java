/*
 * Application class that stores the application context statically in onCreate for the rest of the
 * app to use. It reuses that context to build a device identifier on demand. It also sets the root
 * logback level from a stored preference, and classifies the device as tablet or handset on first
 * request, caching the answer in a static field. getDeviceId_2 reads appContext, so it depends on
 * onCreate having run first.
 */
package com.ibm.ecm.navigator.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import ch.qos.logback.classic.Level;

import com.ibm.ecm.navigator.utils.ActivityUtils;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IBMNavigator extends MultiDexApplication {
	
	public enum DeviceType {
		UNKNOWN, TABLET, HANDSET
	}
	
	private static String APP_SETTINGS = "APP_SETTINGS";
	
    /**
     * Set in onCreate and null before then, so static helpers that read it cannot run earlier.
     */
    public static Context appContext;
    private static TelephonyManager telephonyManager = null;
    /**
     * Computed on the first call to getDeviceId_2; every later call in the process returns this
     * same string.
     */
    private static String deviceID = null;
    public static final Logger logger = LoggerFactory
			.getLogger(IBMNavigator.class);
    
    /**
     * UNKNOWN means not yet classified. isTabletDevice replaces it with TABLET or HANDSET on its
     * first call, and nothing shown resets it.
     */
    private static DeviceType deviceType = DeviceType.UNKNOWN;
    
	private boolean openInFromOutsideMode = false;
    
	
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        ActivityUtils.setShakeListener(appContext);
    }
    
    protected boolean wasAppVersionNumberSet() {
		// Only checks that the key exists in the "text" preference file; the stored value is never
		// read.
		SharedPreferences preferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		if (preferences.contains("AppVersionNumber")) {
			return true;
		}
		return false;
	}
    
    protected void checkIfAppUpgradePerformed() {
    }
    
    public void setLoggerLevel() {
    	//set logger level
    	boolean enableTrace = this.getApplicationContext().getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE).getBoolean("sync.gethering.trobleshooting", false);
    	// The cast to logback's Logger is needed because the SLF4J interface has no setLevel; it
    	// relies on logback being the bound SLF4J implementation. A true preference selects ALL,
    	// otherwise DEBUG.
    	ch.qos.logback.classic.Logger logger = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger("ROOT");
		if (enableTrace) {
			logger.setLevel(Level.ALL);
		}
		else {
			logger.setLevel(Level.DEBUG);
		}
    }
  
    public static String getDeviceId_2() {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager)IBMNavigator.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        }
        
        if (deviceID == null) {            
            final String tmDevice, tmSerial, androidId;
            
            // Concatenating with "" turns a null result into the text "null", so the hashCode
            // calls below never see null.
            tmDevice = "" + telephonyManager.getDeviceId();
            tmSerial = "" + telephonyManager.getSimSerialNumber();
            androidId = "" + android.provider.Settings.Secure.getString(IBMNavigator.appContext.getContentResolver(), 
                          android.provider.Settings.Secure.ANDROID_ID);
            // The most significant bits come from the ANDROID_ID hash. The least significant bits
            // put the device id hash in the upper 32 bits and OR the serial hash over them; the
            // int serial hash is sign-extended, so a negative one sets all of the upper 32 bits.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());            
            deviceID = deviceUuid.toString();
            // UUID.toString always gives 36 characters, so this keeps the first 30, and the braces
            // make the stored id 32 characters long.
            deviceID = deviceID.length() > 30 ? deviceID.substring(0, 30) : deviceID;
            deviceID = "{" + deviceID + "}";            
        }
                        
        return deviceID;
    }
    
    /**
     * Checks the screen size and density; the result is cached in deviceType.
     */
    public static boolean isTabletDevice(Context ctx) {
		if (deviceType == DeviceType.UNKNOWN) {
			
			// Only an XLARGE screen layout is a tablet candidate; any smaller layout skips the
			// density check and becomes HANDSET below.
			boolean isTablet = (ctx.getResources().getConfiguration().screenLayout 
					& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	        
			if (isTablet) {
	        	DisplayMetrics metrics = new DisplayMetrics();
	        	//ctx = Activity 
	        	Activity activity = (Activity)ctx;
	        	activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	                
	            // Only these four densities yield TABLET; any other, such as 480, leaves
	            // deviceType UNKNOWN and so becomes HANDSET below.
	            switch (metrics.densityDpi) {
	                 case DisplayMetrics.DENSITY_MEDIUM:// 160
	                     deviceType = DeviceType.TABLET;
	                 	break;
	                 case DisplayMetrics.DENSITY_HIGH:// 240
	                     deviceType = DeviceType.TABLET;
	                    	break;
	                 case DisplayMetrics.DENSITY_TV:// 213
	                     deviceType = DeviceType.TABLET;
	                    	break;
	                 case DisplayMetrics.DENSITY_XHIGH:// 320
	                     deviceType = DeviceType.TABLET;
	                    	break;
	                    default:break;
	            }
	        }
			
	        if (deviceType == DeviceType.UNKNOWN) {
	        	deviceType = DeviceType.HANDSET;
	        }
		}
        
		return deviceType == DeviceType.TABLET ? true : false;
    }
}
