/*
 * Loads a folder's contents for the move screens by calling the item's own retrieveFolderContent
 * with fixed arguments and handing the completion handler straight through.
 */
package com.ibm.ecm.navigator.uilibrary.move;

import android.app.Activity;

import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;

public class MoveDataProvider extends BrowseBaseDataProvider {

    @Override
    public void retrieveFolderContent(IBMECMContentItem item, Activity controllerCaller, IBMECMCompletionHandler onComplete){
        item.retrieveFolderContent(true, "", false, 25, "", onComplete);
    }

}
