package com.zalrenex.maas360.android.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.zalrenex.maas360.util.Maas360Logger;

/**
 * Listens to the Connectivity Change events and notifies the implementation
 * of the {@link #onConnectivityChange()} method, from where it can decide
 * what to do, which will vary as per implementation.
 * 
 */
public abstract class AbstractNetworkChangeReceiver extends BroadcastReceiver {

    private final static String LOG_TAG = AbstractNetworkChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        
        Maas360Logger.d(LOG_TAG, "Received broadcast message:"
                + (intent.getAction() == null ? "No Action" : intent.getAction()));
        
        // Only connectivity changes reach onConnectivityChange. Any other action is logged and
        // ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            onConnectivityChange();
        }

    }

    /**
     * This method queries the {@link ConnectivityManager},
     * {@link TelephonyManager} and returns the network type, based on
     * the type of the currently connected network.
     * 
     * @param context
     *            Context
     * @return NetworkType
     */
    public static NetworkType getCurrentNetworkType(final Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Wi-Fi is checked first, so it wins when Wi-Fi and mobile are both connected. A network
        // that is available but still connecting does not count.
        if (wifi != null && wifi.isAvailable() && wifi.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
            return NetworkType.WIFI;
        } else if (mobile != null && mobile.isAvailable()
                && mobile.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
            // Roaming is only checked on the mobile branch. A roaming device on Wi-Fi still
            // reports WIFI.
            if (telephonyMgr.isNetworkRoaming()) {
                return NetworkType.MOBILE_ROAMING;
            }
            return NetworkType.MOBILE;
        }
        // Returned when neither network is in the CONNECTED state.
        return NetworkType.NONE;

    }

    /**
     * The derived class will implement how to handle the
     * ConnectivityChangeEvent.
     */
    protected abstract void onConnectivityChange();
}
