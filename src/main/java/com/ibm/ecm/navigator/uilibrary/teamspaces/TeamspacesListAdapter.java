/*
 * Adapts the base browse list so that every row is drawn as a teamspace. All rows share one view
 * type and a fixed teamspace icon, and each shows a check mark only in multiple-select mode.
 * Tapping a row goes to the row click listener passed in, and a long press asks the swipe action
 * handler to start multiple selection with that item and position. List data comes from the
 * TeamspacesListDataProvider set in the constructor.
 */
package com.ibm.ecm.navigator.uilibrary.teamspaces;

import android.content.Context;
import android.graphics.ColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.SwipeActionHandler;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;
import com.ibm.ecm.navigator.uilibrary.browse.list.BrowseListAdapter;

import java.util.List;

/**
 * Browse list adapter specific for teamspaces.
 *
 */
public class TeamspacesListAdapter extends BrowseListAdapter {

    public TeamspacesListAdapter(Context context, final List<IBMECMItem> objects,
                                 View.OnClickListener rowOnClickListener,
                                 BrowseActionTypes[] actions, SwipeActionHandler actionHandler) {

        super(context, objects, rowOnClickListener, actions, actionHandler);
        // Replaces the provider after the base constructor has run, so paging goes through
        // TeamspacesListDataProvider.retrieveNextPage.
        dataProvider = new TeamspacesListDataProvider();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so any recycled view already has the teamspace
        // layout.
        return ItemsListViewType.TEAMSPACE.ordinal();
    }

    @Override
    protected ItemsListViewType getViewTypeForItem(IBMECMItem item) {
        return ItemsListViewType.TEAMSPACE;
    }

    @Override
    protected void setUpLeftActions(final IBMECMItem baseItem, View v, int position,
        ColorFilter enabledFilter, ColorFilter disabledFilter) {
        // Visibility is set in both branches because row views are recycled between modes.
        ImageView selectButton = (ImageView) getViewWithHolder(v, R.id.select_button);

        if (isMultipleSelectMode()) {
            selectButton.setVisibility(View.VISIBLE);

            if (isItemSelected(position)) {
                selectButton.setImageDrawable(getContext()
                    .getResources().getDrawable(R.drawable.check_active));
            } else {
                selectButton.setImageDrawable(getContext()
                    .getResources().getDrawable(R.drawable.check_inactive_2x));
            }
        } else {
            selectButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setUpRightActions(final IBMECMItem baseItem, View v, final int position) {
        // A new listener holding the current position is attached on each bind, so a recycled row
        // reports its new position.
        getViewWithHolder(v, R.id.cellSurface).setOnClickListener(new OnRowClickListener(position, rowOnClickListener));

        getViewWithHolder(v, R.id.cellSurface).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                actionHandler.performMultiSelectWithItem(baseItem, position);
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    @Override
    protected void setDocumentDetails(IBMECMItem baseItem, View v) {
        //need to set details here
        ImageView leftImage = (ImageView) getViewWithHolder(v, R.id.left_image);

        // One icon for every item; no MIME-type lookup is done for teamspaces.
        int mimeIconId = R.drawable.teamspace_2x;

        leftImage.setImageResource(mimeIconId);
    }
}
