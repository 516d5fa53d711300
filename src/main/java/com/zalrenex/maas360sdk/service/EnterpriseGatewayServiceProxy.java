/*
 * Exposes the enterprise gateway to SDK callers by checking the current policy and delegating
 * connect, disconnect, proxy and state calls to the gateway service of the DLP SDK instance. The
 * gateway counts as enabled only while the policy carries a non-empty access code. The code used
 * for connecting is remembered, so a later policy update with a different code disconnects.
 * Gateway state changes are relayed to the SDK context's listener.
 */
package com.zalrenex.maas360sdk.service;

import android.text.TextUtils;
import android.webkit.WebView;

import org.apache.http.client.HttpClient;

import com.zalrenex.maas360.android.dlpsdk.MaaS360DLPSDK;
import com.zalrenex.maas360.android.dlpsdk.eg.EnterpriseGatewayServiceState;
import com.zalrenex.maas360.android.dlpsdk.eg.IEnterpriseGatewayListener;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.util.Maas360Logger;
import com.zalrenex.maas360sdk.core.MaaS360SDKContextWrapper;
import com.zalrenex.maas360sdk.exception.MaaS360SDKEnterpriseGatewayNotEnabledException;
import com.zalrenex.maas360sdk.exception.MaaS360SDKNotActivatedException;

public class EnterpriseGatewayServiceProxy implements IEnterpriseGatewayService, IEnterpriseGatewayListener {
    private static final String TAG = EnterpriseGatewayServiceProxy.class
            .getSimpleName();
    /**
     * Access code last passed to the gateway connect call, cleared on disconnect; null means there
     * is nothing for a policy update to compare against.
     */
    private String mAccessCode;

    @Override
    public boolean isEnabled() {
        boolean isEnabled = false;
        try {
            MaaS360Policy mMaaS360Policy = MaaS360SDKContextWrapper.getSharedInstance(
                    false).getPolicy();
            if (!TextUtils.isEmpty(mMaaS360Policy.getEGAccessCode())) {
                isEnabled = true;
            }
        } catch (MaaS360SDKNotActivatedException e) {
            // When the SDK is not activated, the error is only logged and isEnabled reports false.
            Maas360Logger.e(TAG, e);
        }

        return isEnabled;
    }

    @Override
    public void connect(String domain, String username, String password)
            throws MaaS360SDKEnterpriseGatewayNotEnabledException {
        try {
            MaaS360Policy policy = MaaS360SDKContextWrapper.getSharedInstance(
                    false).getPolicy();
            if (TextUtils.isEmpty(policy.getEGAccessCode())) {
                throw new MaaS360SDKEnterpriseGatewayNotEnabledException();
            }

            mAccessCode = policy.getEGAccessCode();
            MaaS360DLPSDK.getInstance().getEnterpriseGatewayService()
                    .connect(policy.getEGAccessCode(), domain, username, password);
        } catch (MaaS360SDKNotActivatedException e) {
            // A not-activated SDK makes connect a logged no-op rather than an exception for the
            // caller.
            Maas360Logger.e(TAG, e);
        }

    }

    @Override
    public void disconnect() {
        MaaS360DLPSDK.getInstance().getEnterpriseGatewayService()
                .disconnect();
        mAccessCode = null;
    }

    @Override
    public void proxy(WebView webview) {
        MaaS360DLPSDK.getInstance().getEnterpriseGatewayService()
                .proxy(webview);
    }

    @Override
    public void proxy(HttpClient httpClient) {
        MaaS360DLPSDK.getInstance().getEnterpriseGatewayService()
                .proxy(httpClient);
    }

    @Override
    public EnterpriseGatewayServiceState getState() throws MaaS360SDKEnterpriseGatewayNotEnabledException {
        return MaaS360DLPSDK.getInstance().getEnterpriseGatewayService()
               .getState();
    }

    public void onPolicyUpdate(MaaS360Policy policy) {
        // Example: connected with code A, a policy carrying B, an empty code or null disconnects;
        // a policy still carrying A, or no prior connect, changes nothing.
        if (mAccessCode != null && !mAccessCode.equals(policy.getEGAccessCode())) {
            disconnect();
        }
    }

    @Override
    public void onEnterpriseGatewayStateUpdated(EnterpriseGatewayServiceState newState) {
        try {
            MaaS360SDKContextWrapper.getSharedInstance(false).getListener()
                    .onEnterpriseGatewayStateUpdated(newState);
        } catch (MaaS360SDKNotActivatedException e) {
            Maas360Logger.e(TAG, e);
        }        
    }
}
