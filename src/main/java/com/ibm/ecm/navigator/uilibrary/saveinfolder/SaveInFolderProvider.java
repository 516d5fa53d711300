/*
 * Browse data provider whose folder listing calls the item's retrieveFolderContent with fixed
 * arguments.
 */
package com.ibm.ecm.navigator.uilibrary.saveinfolder;

import android.app.Activity;

import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;

/**
 * Data provider that loads folder contents for the save-in-folder browser.
 */
public class SaveInFolderProvider extends BrowseBaseDataProvider {
    @Override
    public void retrieveFolderContent(IBMECMContentItem item, Activity controllerCaller, IBMECMCompletionHandler onComplete) {
        // The activity argument is unused; the handler receives the SDK results directly.
        item.retrieveFolderContent(true, "", false, 25, "", onComplete);
    }

}
