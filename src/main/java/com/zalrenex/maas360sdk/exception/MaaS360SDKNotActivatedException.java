/*
 * Checked exception with a fixed message, declared by methods fetching the shared SDK instance.
 */
package com.zalrenex.maas360sdk.exception;

public class MaaS360SDKNotActivatedException extends Exception {
	public MaaS360SDKNotActivatedException() {
		super("MaaS360 SDK not activated.");
	}
}
