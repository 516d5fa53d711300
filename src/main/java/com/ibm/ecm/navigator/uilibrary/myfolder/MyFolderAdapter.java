/*
 * A list adapter for the My Folder screen that adds nothing to BrowseListAdapter. Both
 * constructors pass their arguments straight to the matching base constructor. One takes only a
 * layout resource, and the other takes the items, row click listener, swipe actions and action
 * handler.
 */
package com.ibm.ecm.navigator.uilibrary.myfolder;

import android.content.Context;
import android.view.View;

import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.navigator.uilibrary.base.SwipeActionHandler;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;
import com.ibm.ecm.navigator.uilibrary.browse.list.BrowseListAdapter;

import java.util.List;

public class MyFolderAdapter extends BrowseListAdapter {
    public MyFolderAdapter(Context context, int resource){
       super(context, resource);
    }

    //Used for normal Browse mode
    public MyFolderAdapter(Context context, List<IBMECMItem> items, View.OnClickListener rowOnClickListener, BrowseActionTypes[] actions, SwipeActionHandler actionHandler) {
        super(context, items, rowOnClickListener, actions, actionHandler);
    }
}
