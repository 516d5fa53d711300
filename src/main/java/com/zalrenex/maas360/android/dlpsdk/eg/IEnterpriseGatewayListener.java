/*
 * Callback for each EnterpriseGatewayService state change, run on the thread that made the change.
 */
package com.zalrenex.maas360.android.dlpsdk.eg;

public interface IEnterpriseGatewayListener {

    void onEnterpriseGatewayStateUpdated(EnterpriseGatewayServiceState state);
}
