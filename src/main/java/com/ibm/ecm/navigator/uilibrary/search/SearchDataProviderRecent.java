/*
 * Search provider for recent items, built on BrowseBaseDataProvider. Its search override builds no
 * result and does not call the completion handler; everything else is inherited.
 */
package com.ibm.ecm.navigator.uilibrary.search;

import android.app.Activity;

import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchDataProviderRecent extends BrowseBaseDataProvider {
    public static final Logger logger = LoggerFactory.getLogger(SearchDataProviderRecent.class);

    public SearchDataProviderRecent() {
    }

    @Override
    public void search(Activity controllerCaller, String term, IBMECMContentItem itemToBrowse,
                       IBMECMCompletionHandler<List<? extends IBMECMItem>> onComplete) {

    }
}
