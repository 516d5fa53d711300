package com.zalrenex.maas360.android.ipc.util;

/**
 * How users sign in to the enterprise gateway: AD asks for a domain, NON_AD does not.
 */
public enum EnterpriseGatewayAuthType {
    /**
     * Exactly two kinds: any gateway sign-in that is not AD is NON_AD.
     */
    AD,
    NON_AD
}
