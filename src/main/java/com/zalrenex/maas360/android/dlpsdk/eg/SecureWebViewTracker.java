/*
 * Keeps a weakly keyed set of WebViews so each can be re-proxied when the gateway state changes.
 * trackWebView records a view and applies the proxy at once; onProxyChange, called from
 * EnterpriseGatewayService.updateListeners, repeats that for every view still held. Both apply the
 * proxy only when the SDK instance exists and its auto-enforce setting asks for it.
 */
package com.zalrenex.maas360.android.dlpsdk.eg;

import android.webkit.WebView;

import com.zalrenex.maas360.android.dlpsdk.MaaS360DLPSDK;

import java.util.WeakHashMap;

public class SecureWebViewTracker {
    /**
     * Weak keys let WebViews that are no longer referenced elsewhere drop out without explicit
     * removal; all access synchronizes on this map.
     */
    private final WeakHashMap<WebView, Boolean> mWebViews = new WeakHashMap<WebView, Boolean>();
    private static final SecureWebViewTracker sharedInstance = new SecureWebViewTracker();

    private SecureWebViewTracker() {
    }

    public static SecureWebViewTracker getInstance() {
        return sharedInstance;
    }

    public void trackWebView(WebView webView) {
        synchronized (mWebViews) {
            // Tracking the same view twice only overwrites its entry.
            mWebViews.put(webView, true);
            if (MaaS360DLPSDK.getInstance() != null) {
                if (MaaS360DLPSDK.getInstance().getAutoEnforceInfo().shouldAutoEnforceEnterpriseGateway()) {
                    MaaS360DLPSDK.getInstance().getEnterpriseGatewayService().proxy(webView);
                }
            }
        }
    }

    public void onProxyChange() {
        synchronized (mWebViews) {
            for (WebView wv : mWebViews.keySet()) {
                if (MaaS360DLPSDK.getInstance() != null) {
                    if (MaaS360DLPSDK.getInstance().getAutoEnforceInfo().shouldAutoEnforceEnterpriseGateway()) {
                        MaaS360DLPSDK.getInstance().getEnterpriseGatewayService().proxy(wv);
                    }
                }
            }
        }
    }
}
