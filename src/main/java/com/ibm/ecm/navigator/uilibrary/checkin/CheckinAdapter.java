/*
 * Disables every row of the check-in browse list that holds a folder, so only documents can be
 * chosen. Construction and rendering are left to the browse list adapter.
 */
package com.ibm.ecm.navigator.uilibrary.checkin;

import android.content.Context;
import android.view.View;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;
import com.ibm.ecm.navigator.uilibrary.browse.list.BrowseListAdapter;

import java.util.ArrayList;

/**
 * Browse list adapter for the check-in selector; folders cannot be selected.
 */
public class CheckinAdapter extends BrowseListAdapter {

    public CheckinAdapter(Context context, int resource) {
        super(context, resource);
    }

    public CheckinAdapter(Context baseContext, ArrayList<IBMECMItem> items,
                          View.OnClickListener clickListener, BrowseActionTypes[] actions,
                          CheckinSelectorFragment checkinSelectorFragment) {
        super(baseContext, items, clickListener, actions, checkinSelectorFragment);
    }

    @Override
    public boolean isEnabled(int position) {
        // The cast assumes each row holds a content item. A folder row returns false, which the
        // list treats as not selectable.
        IBMECMContentItem item = (IBMECMContentItem) getItem(position);
        return !item.isFolder();
    }
}
