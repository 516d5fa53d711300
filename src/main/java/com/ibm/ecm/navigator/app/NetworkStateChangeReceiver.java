/*
 * Reacts to any broadcast that carries an action by checking whether Wi-Fi or mobile data is
 * connected or connecting. If either is, it starts one synchronization run through ActivityUtils;
 * otherwise it only logs.
 */
package com.ibm.ecm.navigator.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ibm.ecm.navigator.utils.ActivityUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkStateChangeReceiver extends BroadcastReceiver {
	public static final Logger logger = LoggerFactory
			.getLogger(NetworkStateChangeReceiver.class);	

	public NetworkStateChangeReceiver() {}

	@Override
	public void onReceive(final Context ctx, Intent intent) {
		logger.info("network state changes event was received");

		// The action is not compared with any specific value, so every action this receiver is
		// registered for is treated as a network change.
		if (intent.getAction() != null) {
			logger.error("network state changes event is being handled.");
			
			ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			boolean isConnected = false;
			// Connecting counts as available, so a sync can start before the link is fully up. A
			// null NetworkInfo, as on a device without that network type, counts as not connected.
			if (((null != wifi) && (wifi.isConnectedOrConnecting())) || ((null != mobile) && (mobile.isConnectedOrConnecting()))) {
				isConnected = true;
			}
			if (isConnected) {
				logger.info("Network is available");
				ActivityUtils.runSyncOnce(ctx, false);
			} else {
				logger.info("Network is not available");
			}
		}		
		
    }
}
