/*
 * Declares the enterprise gateway contract SDK callers use to check availability, open and close a
 * credentialed connection, hand a WebView or HttpClient to its proxy, and read its state. connect
 * and getState may throw when the gateway is not enabled.
 */
package com.zalrenex.maas360sdk.service;

import android.webkit.WebView;

import org.apache.http.client.HttpClient;

import com.zalrenex.maas360.android.dlpsdk.eg.EnterpriseGatewayServiceState;
import com.zalrenex.maas360sdk.exception.MaaS360SDKEnterpriseGatewayNotEnabledException;

public interface IEnterpriseGatewayService {
    boolean isEnabled();
    
    void connect(String domain, String username, String password) throws MaaS360SDKEnterpriseGatewayNotEnabledException;
    
    void disconnect();
    
    void proxy(WebView webview);
    
    void proxy(HttpClient httpClient);
    
    EnterpriseGatewayServiceState getState() throws MaaS360SDKEnterpriseGatewayNotEnabledException;
}
