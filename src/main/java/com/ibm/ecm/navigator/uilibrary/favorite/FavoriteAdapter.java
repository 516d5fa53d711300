/*
 * Adapter for the favorites list that reuses the browse list rows but labels each row with its
 * favorite's name. The label is replaced only when the item carries a favorite parent, which
 * FavoriteDataProvider attaches while resolving favorites. Otherwise the label the base adapter
 * wrote stays.
 */
package com.ibm.ecm.navigator.uilibrary.favorite;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.SwipeActionHandler;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;
import com.ibm.ecm.navigator.uilibrary.browse.list.BrowseListAdapter;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;

import java.util.ArrayList;

public class FavoriteAdapter extends BrowseListAdapter {

    private Activity activity;

    public FavoriteAdapter(Activity activity, Context context, int resource) {
        super(context, resource);
        this.activity = activity;
    }

    public FavoriteAdapter(Activity activity, ArrayList<IBMECMItem> items, View.OnClickListener clickListener, BrowseActionTypes[] actions, SwipeActionHandler actionHandler) {
        // The base adapter is given the activity's base context, and the activity itself is also
        // kept in the field.
        super(activity.getBaseContext(), items, clickListener, actions, actionHandler);
        this.activity = activity;
    }

    /**
     * The base setup runs first so that the favorite name overwrites the label the base adapter
     * has just written.
     */
    protected void setUpNameAndIcon(IBMECMItem baseItem, View v, int position) {
        super.setUpNameAndIcon(baseItem, v, position);

        TextView labelTextView = (TextView) getViewWithHolder(v, R.id.label);
        IBMECMFavorite fav = IBMECMContentItemDecorator.getFavoriteParent(baseItem);
        if (fav != null)
            labelTextView.setText(fav.getName());

    }

}
