/*
 * Connection states that EnterpriseGatewayService reports; only STATE_CONNECTED turns on the
 * gateway proxy.
 */
package com.zalrenex.maas360.android.dlpsdk.eg;

public enum EnterpriseGatewayServiceState {
    STATE_DISCONNECTED,
    STATE_CONNECTING,
    STATE_CONNECTED,
    STATE_FAILED_AUTH,
    STATE_FAILED_BLOCKED,
    STATE_FAILED_NO_CONNECTION,
    STATE_REQUEST_TIMED_OUT
}
