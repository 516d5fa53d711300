/*
 * Host contract to show or hide a progress bar and expose it.
 */
package com.ibm.ecm.navigator.uilibrary.delegates;

import android.widget.ProgressBar;

public interface OnDeviceListener {
    void onShowProgressBar();
    void onHideProgressBar();
    ProgressBar getProgressBar();
}
