/*
 * Adapts an OkHttp Call to the request-call interface by passing cancel and isCanceled straight
 * through to the call given at construction.
 */
package com.ibm.ecm.api.impl.http;

import com.ibm.ecm.api.coresdk.model.http.IBMECMRequestCall;

import okhttp3.Call;

/**
 * {@link IBMECMRequestCall} over an enqueued OkHttp call.
 */
public class OkhttpRequestCall implements IBMECMRequestCall {

	private final Call call;

	public OkhttpRequestCall(Call call) {
		this.call = call;
	}

	@Override
	public void cancel() {
		call.cancel();
	}

	@Override
	public boolean isCanceled() {
		return call.isCanceled();
	}
}
