package com.ibm.ecm.navigator.uilibrary.checkin;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;

/**
 * Receives the item selected in the check-in selector.
 */
public interface CheckinListener {
    /**
     * Handle item selected
     */
    void onHandleItem(IBMECMContentItem item);

}
