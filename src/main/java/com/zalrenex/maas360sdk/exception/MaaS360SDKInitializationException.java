/*
 * Checked exception whose message is supplied by the caller; initSDK declares it.
 */
package com.zalrenex.maas360sdk.exception;

public class MaaS360SDKInitializationException extends Exception {

	public MaaS360SDKInitializationException(String message) {
		super(message);
	}
}
