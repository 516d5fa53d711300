package com.zalrenex.maas360.android.ipc.model;

/**
 * Enum to hold values for all the events for which we can register a service
 * listener
 *
 */

public enum Event {

    /**
     * Event indicating change in User info
     */
    USER_INFO_CHANGE,
    /**
     * Event indicating change in Security info
     */
    DEVICE_SECURITY_INFO_CHANGE,
    /**
     * Event indicating change in MaaS360 Context info
     */
    CONTEXT_CHANGE,
    /**
     * Event indicating change in status of selective wipe
     */
    SELECTIVE_WIPE_STATUS_CHANGE,
    /**
     * Event indicating change in policy for the secure apps
     */
    POLICY_CHANGE,
    /**
     * Event indicating removal of MDM control
     */
    REMOVE_MDM_CONTROL,
    /**
     * Event indicating whether container has been activated or deactivated
     */
    SDK_ACTIVATED,
    /**
     * Event indicating change in identity attributes
     */
    DEVICE_IDENTITY_ATTRIBUTE_CHANGE,
    /**
     * Event indicating change in  app config
     */
    APP_CONFIG_UPDATE,
    /**
     * Event containing information about first party applications
     */
    FIRST_PARTY_APP_CONTEXT_CHANGE,
    /**
     * Event indicating control of the SSO lock that shares a component with SDK
     */
    CONTAINER_SSO_LOCK_UPDATE,
    /**
     * Event fired when Container is being initialized..
     */
    INIT_SDK,
    /**
     * Event fired to check if a SSO lock component has started service.
     */
    CHECK_FOR_SSO

}
