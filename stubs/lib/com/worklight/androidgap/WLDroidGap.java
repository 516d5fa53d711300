/*
 * Stand-in for Worklight's hybrid-app activity com.worklight.androidgap.WLDroidGap (proprietary,
 * not served by any registry): the Cordova activity it is built on, with nothing of its own, as
 * its subclass here uses only Activity members.
 */
package com.worklight.androidgap;

import org.apache.cordova.CordovaActivity;

public class WLDroidGap extends CordovaActivity {
}
