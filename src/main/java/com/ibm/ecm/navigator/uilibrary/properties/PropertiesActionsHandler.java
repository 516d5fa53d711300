/*
 * Declares one callback that shows the comments of a given item.
 */
package com.ibm.ecm.navigator.uilibrary.properties;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;

public interface PropertiesActionsHandler {

    void showCommentsForItem(IBMECMContentItem item);
}
