/*
 * String constants naming policy settings: server entries, retry limits, timeouts and many
 * collection, upload and sync intervals, plus the policy file name and a few short mixed-case
 * names such as Param, Name and Value. Nothing is computed here. For most fields the string value
 * equals the field name, but a few differ, and any comparison uses the value, not the field name.
 */
package com.zalrenex.maas360sdk.constants;

public class PolicyConstants
{
    /**
     * Renaming a field here leaves its key unchanged; only editing the string value changes what
     * is matched.
     */
    public static final String PHONE_NUMBERS = "PHONE_NUMBERS";
    
    public static final String ADMIN_EMAIL = "ADMIN_EMAIL";
    
    /**
     * Unlike its neighbours, this is a file name rather than a setting key.
     */
    public static final String POLICY_FILE_NAME = "policy.pol";
    
    public static final String SERVICES_URL = "SERVICES_URL";
    
    public static final String AUTH_SERVER = "AUTH_SERVER";
    
    /**
     * The value is MAAS_SERVERS, not the field name, so code that matches stored keys must use
     * this string.
     */
    public static final String ALL_MAAS_SERVERS = "MAAS_SERVERS";
    
    public static final String UPLOAD_SERVER = "UPLOAD_SERVER";
    
    public static final String UPDATE_PLC = "UPDATE_PLC";
    
    public static final String DATA_COLLECTION_PLC = "DATA_COLLECTION_PLC";
    
    public static final String REGISTRATION_SERVER = "REGISTRATION_SERVER";
    
    /**
     * Its value DefName and the short names that follow are mixed-case words, not the upper-case
     * key style used elsewhere in this class.
     */
    public static final String DEF_TAG_NAME = "DefName";

    public static final String PARAM_TAG = "Param";

    public static final String NAME_ATTR_TAG = "Name";

    public static final String VALUE_ATTR_TAG = "Value";

    public static final String INITIAL_DATA_UPLOAD_INTERVAL = "INITIAL_DATA_UPLOAD_INTERVAL";

    public static final String SECURITY_INFO_INTERVAL = "SECURITY_INFO_INTERVAL";

    public static final String RUNNING_SERVICES_INTERVAL = "RUNNING_SERVICES_INTERVAL";

    public static final String IN_NETWORK_DATA_UPLOAD_INTERVAL = "IN_NETWORK_DATA_UPLOAD_INTERVAL";

    public static final String ROAMING_DATA_UPLOAD_INTERVAL = "ROAMING_DATA_UPLOAD_INTERVAL";

    /**
     * InstanceName, Policies and Policy are also mixed-case values, so an exact-case comparison
     * must match them as written.
     */
    public static final String INSTANCE_TAG_NAME = "InstanceName";
    
    public static final String POLICIES_TAG_NAME = "Policies";

    public static final String POLICY_TAG_NAME = "Policy";

    public static final String EMAIL_SETTINGS_INTERVAL = "EMAIL_SETTINGS_INTERVAL";

    public static final String DOCUMENT_INFO_INTERVAL = "DOCUMENT_INFO_INTERVAL";

    public static final String APPLICATION_INFO_INTERVAL = "APPLICATION_INFO_INTERVAL";

    public static final String LOCATION_SETTINGS_INTERVAL = "LOCATION_SETTINGS_INTERVAL";

    public static final String TEM_MOBILE_COUNTER_REFRESH_INTERVAL = "TEM_MOBILE_COUNTER_REFRESH_INTERVAL";

    public static final String C2DM_REGISTRATION_RETRY_INTERVAL = "C2DM_REGISTRATION_RETRY_INTERVAL";

    public static final String MAAS360_SERVICES_INTERVAL = "MAAS360_SERVICES_INTERVAL";

    /**
     * The value spells SYNCH while the field name spells SYNC, so a text search for the stored key
     * will not find this field by its name.
     */
    public static final String ACTION_SYNC_INTERVAL = "ACTION_SYNCH_INTERVAL";
    
    public static final String REGISTRATION_RETRY_INTERVAL = "REGISTRATION_RETRY_INTERVAL";

    public static final String DEREGISTRATION_RETRY_INTERVAL = "DEREGISTRATION_RETRY_INTERVAL";

    public static final String OOC_UI_TIMEOUT = "OOC_UI_TIMEOUT";

    public static final String MAX_DEREGISTRAION_RETRY = "MAX_DEREGISTRAION_RETRY";

    public static final String MAX_REGISTRAION_RETRY = "MAX_REGISTRAION_RETRY";

    public static final String REEVALUTE_POLICY_TIMEOUT = "REEVALUTE_POLICY_TIMEOUT";

    /**
     * Another server entry, alongside SERVICES_URL, AUTH_SERVER, UPLOAD_SERVER and
     * REGISTRATION_SERVER above.
     */
    public static final String MAAS_AUTH_SERVICES_SERVER = "MAAS_AUTH_SERVICES_SERVER";

    /**
     * The four collection-interval keys from here on each have a value identical to the field
     * name.
     */
    public static final String HW_STATIC_COLLECTION_INTERVAL = "HW_STATIC_COLLECTION_INTERVAL";

    public static final String HW_DYNAMIC_COLLECTION_INTERVAL = "HW_DYNAMIC_COLLECTION_INTERVAL";

    public static final String NW_STATIC_COLLECTION_INTERVAL = "NW_STATIC_COLLECTION_INTERVAL";

    public static final String TEM_DATA_COLLECTION_INTERVAL = "TEM_DATA_COLLECTION_INTERVAL";

    /**
     * These two keys separate sync intervals by network state, in-network versus roaming, just as
     * the two plain sync keys below do.
     */
    public static final String C2DM_OFF_IN_NETWORK_SYNC_INTERVAL = "C2DM_OFF_IN_NETWORK_SYNC_INTERVAL";

    public static final String C2DM_OFF_ROAMING_NETWORK_SYNC_INTERVAL = "C2DM_OFF_ROAMING_NETWORK_SYNC_INTERVAL";

    public static final String IN_NETWORK_SYNC_INTERVAL = "IN_NETWORK_SYNC_INTERVAL";

    public static final String ROAMING_NETWORK_SYNC_INTERVAL = "ROAMING_NETWORK_SYNC_INTERVAL";

    /**
     * Last constant in the class; its value matches the field name like most of the interval keys.
     */
    public static final String FULL_REFRESH_INTERVAL = "FULL_REFRESH_INTERVAL";


    
}
