/*
 * Filters the loaded list of teamspaces by name, on the device. A teamspace is kept only if every
 * space-separated term occurs in its name, ignoring case. Matches go to the handler in list order,
 * without sorting.
 */
package com.ibm.ecm.navigator.uilibrary.search;

import android.app.Activity;

import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.teamspaces.TeamspacesListDataProvider;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMBaseContentItem;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchDataProviderTeamspace extends TeamspacesListDataProvider {
    public static final Logger logger = LoggerFactory.getLogger(SearchDataProviderTeamspace.class);

    public SearchDataProviderTeamspace() {
    }

    @Override
    public void search(Activity controllerCaller, String term, IBMECMContentItem  itemToBrowse, IBMECMCompletionHandler<List<? extends IBMECMItem>> onComplete) {
        // The browsed item must be an IBMECMBaseContentItem holding the already loaded teamspaces
        // as its children; nothing is fetched here.
        List<IBMECMItem> root = ((IBMECMBaseContentItem) itemToBrowse).getChildItems();
        // With no loaded children, the search completes with an empty result.
        if(root != null) {
            // For example, "sales team" keeps "Team Sales Europe", since each term only has to
            // appear somewhere in the name. An empty term keeps every teamspace.
            String[] terms = term.split(" ");
            ArrayList<IBMECMTeamspace> items = new ArrayList<>();
            for (IBMECMItem item : root) {
                Boolean add = true;
                for (String searchTerm : terms) {
                    if (!item.getName().toLowerCase().contains(searchTerm.toLowerCase())) {
                        add = false;
                    }
                }
                if (add) {
                    // Each matching child is expected to be an IBMECMTeamspace; any other type
                    // would make this cast throw.
                    items.add((IBMECMTeamspace) item);
                }
            }
            onComplete.onCompleted(items);

        } else {
            onComplete.onCompleted(new ArrayList<IBMECMTeamspace>());
        }
    }

    @Override
    public int getNoItemsLabel() {
        return R.string.startSearchOffline;
    }
}
