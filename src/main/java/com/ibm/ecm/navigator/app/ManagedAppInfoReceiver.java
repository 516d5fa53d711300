/*
 * Handles two broadcasts from a device management agent. The configuration action carries a JSON
 * string. Its "configuration" array of name/value entries is flattened into one object and stored
 * through MDMInitializer. The status action passes its boolean to a handler whose body is empty.
 * Toasts tell the user when a configuration arrives and when saving has finished.
 */
package com.ibm.ecm.navigator.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.mdm.MDMInitializer;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManagedAppInfoReceiver extends BroadcastReceiver {
	 protected static final String MGMT_STATUS_ACTION  = "com.airwatch.android.MANAGEMENT_STATUS_ACTION";
     protected static final String MGMT_CONFIG_ACTION  = "com.airwatch.android.MANAGEMENT_CONFIG_ACTION";
     protected static final String MANAGED_CONFIGURATION  = "managed_configuration";
     protected static final String MANAGEMENT_STATUS_CHANGED  = "management_status_change";
     
     private static final String MDM_TAG = "IBMNavigatorMobile-MDM";

     
     
     @Override
     public void onReceive(final Context ctx, Intent intent) {
           Log.i(MDM_TAG, "Receiving Airwatch Intent");
           // Actions other than these two constants fall through both branches and are ignored.
           if (intent.getAction().contentEquals(MGMT_CONFIG_ACTION)) {
                 String appConfigJSON = intent.getStringExtra(MANAGED_CONFIGURATION);
                 handleManagementConfiguration(ctx, appConfigJSON);
           } else if (intent.getAction().contentEquals(MGMT_STATUS_ACTION)) {
                 boolean managed = intent.getBooleanExtra(MANAGEMENT_STATUS_CHANGED, false);
                 handleManagementStatusChanged(ctx, managed);
           }
     }
         
     protected void handleManagementConfiguration(Context ctx, String appConfigJSON) {
           Log.i(MDM_TAG, "Airwatch AppConfig: " + appConfigJSON);
           
           // Shown before the null check and parsing, so it appears even when nothing ends up
           // saved.
           Toast toast = Toast.makeText(ctx, ctx.getResources().getString(R.string.received_airwatch_configuration), Toast.LENGTH_LONG);
     	   toast.show();
     	   
           if (null != ctx && null != appConfigJSON) {
                 try {
                       JSONObject jsonObj = new JSONObject(appConfigJSON);
                       JSONObject appConfigNameValuePairs = new JSONObject();
                       // Expected shape is {"configuration":[{"name":"a","value":1}, ...]}. A
                       // missing key or a non-array value throws, and the catch below logs it, so
                       // nothing is saved.
                       JSONArray jsonArray = (JSONArray) jsonObj.get("configuration");
                       if (null != jsonArray) {
                             for (int i = 0; i < jsonArray.length(); ++i) {
                                   JSONObject keyvalJsonObj = jsonArray.getJSONObject(i);
                                   if (null != keyvalJsonObj) {
                                         // A later entry with the same name overwrites an earlier
                                         // one: [{"name":"x","value":1},{"name":"x","value":2}]
                                         // saves {"x":2}. An entry without "name" throws and
                                         // aborts the whole save.
                                         appConfigNameValuePairs.put(keyvalJsonObj.getString("name"),
                                                     keyvalJsonObj.get("value"));
                                   }
                             }
                       }
                       
                       // Saved through the application context rather than the receiver's context.
                       MDMInitializer.saveAppConfigValues(ctx.getApplicationContext(), appConfigNameValuePairs);
                       
                       Log.i(MDM_TAG, "Finished saving Airwatch AppConfig: " + appConfigNameValuePairs.toString());
                       
                       Toast.makeText(ctx, ctx.getResources().getString(R.string.finished_saving_airwatch_configuration), Toast.LENGTH_LONG).show();
                 } catch (Exception exp) {
                       Log.e(MDM_TAG, "handleManagedConfiguration", exp);
                 }
           }
     }
     
     /**
      * Receives the status extra, which is false when absent; the body takes no action.
      */
     protected void handleManagementStatusChanged(Context ctx, boolean managed) {
    	
     }
}
