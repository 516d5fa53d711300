package com.zalrenex.maas360.android.ipc.util;

/**
 * Authentication status.
 */
public enum AuthenticationStatus {
    ////// common error stuff
    /**
     * MaaS app is not installed on the device
     */
    MAAS_NOT_INSTALLED,
    /**
     * MaaS app is installed, but it is not initialized
     */
    MAAS_NOT_INITIALIZED,
    /**
     * MaaS app is not enrolled
     */
    MAAS_NOT_ENROLLED,
    /**
     * Could not connect to MaaS application
     */
    UNABLE_TO_CONNECT_MAAS,
    /**
     * MaaS SDK version not compatible with MaaS app installed on device
     */
    INVALID_SDK_VERSION,
    /**
     * Authentication failed
     */
    AUTHENTICATION_FAILED,

    /**
     * Authentication was successful.<br>
     * If this status is returned, the SDK can now communicate with the
     * configuration provider.
     *
     */
    AUTHENTICATION_SUCCESSFUL,
    /**
     * Authentication was successful, but the SDK does not have an AES key. <br>
     * A key exchange needs to happen before communication can continue.
     *
     * @see Event
     */
    AUTHENTICATION_SUCCESSFUL_KEY_EXCHANGE_NEEDED,


    /**
	 * MaaS container is blocked
	 */
    MAAS_CONTAINER_BLOCKED,
    /**
     * Applications are not allowed to be launched from the container or secure
     * launcher only
     */
    CONNECTION_NOT_PERMITTED,
    /**
     * Unknown error
     */
    UNKNOWN_ERROR,

    /**
     * Along with MAAS_NOT_INITIALIZED and UNABLE_TO_CONNECT_MAAS, this is one of the three
     * statuses that Utils.shouldRetrySDKActivation treats as retryable. Every other status,
     * including AUTHENTICATION_FAILED and UNKNOWN_ERROR, ends activation attempts.
     */
    SDK_NOT_ACTIVATED
}
