/*
 * Connection state values: none, Wi-Fi, mobile, or roaming mobile.
 */
package com.zalrenex.maas360.android.utilities;

public enum NetworkType {
    NONE,
    WIFI,
    MOBILE,
    MOBILE_ROAMING
}
