/*
 * Reports whether the device's active network is a mobile or a Wi-Fi connection. It uses one
 * shared instance, which keeps the ConnectivityManager taken from the first Context it is given.
 * Each check queries the active network afresh, so results follow network changes without
 * rebuilding the instance.
 */
package com.ibm.ecm.navigator.utils.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityValidator {
    private static ConnectivityValidator connectivityValidator;
    private ConnectivityManager manager;
    private Context context;


    private ConnectivityValidator(Context context) {
        this.context = context;
        this.manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the Context passed on
     * any later call is ignored.
     */
    public static synchronized ConnectivityValidator getInstance(Context context){
        if(connectivityValidator == null) {
            connectivityValidator = new ConnectivityValidator(context);
        }
        return connectivityValidator;
    }

    /**
     * Check network connection is 3g
     *
     * @return boolean indicates if it is connected to 3g network
     */
    public boolean is3gConnected(){
        boolean is3g = false;
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if(networkInfo != null)
        {
            is3g = networkInfo.getType() ==  ConnectivityManager.TYPE_MOBILE;
            // isConnectedOrConnecting already covers the connected case, so a mobile network that
            // is still connecting counts as connected; a null active network falls through to
            // false.
            if((networkInfo.isConnected() || networkInfo.isConnectedOrConnecting()) && (is3g)){
                return true;
            }
        }
        return false;
    }

    /**
     * Check network connection is wifi
     *
     * @return boolean indicates if it is connected to wifi network
     */
    public boolean isWiFiConnected(){
        boolean isWifi = false;

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if(networkInfo != null)
        {
            isWifi = networkInfo.getType() ==  ConnectivityManager.TYPE_WIFI;
            // Same test as the mobile check but with the Wi-Fi type, so a Wi-Fi network that is
            // still connecting also yields true.
            if((networkInfo.isConnected() || networkInfo.isConnectedOrConnecting()) && (isWifi)){
                return true;
            }
        }
        return false;
    }
}
