package com.ibm.ecm.navigator.uilibrary.ondevice;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.SwipeActionHandler;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;
import com.ibm.ecm.navigator.uilibrary.browse.list.BrowseListAdapter;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.util.List;

/**
 * List adapter for on-device items that adds section header rows and conflict rows to the base
 * browse rows.
 */
public class OnDeviceAdapter extends BrowseListAdapter {
    public OnDeviceAdapter(Context context, int resource){
        super(context, resource);
    }

    //Used for normal Browse mode
    public OnDeviceAdapter(Context context, List<IBMECMItem> items, View.OnClickListener rowOnClickListener, BrowseActionTypes[] actions, SwipeActionHandler actionHandler) {
        super(context, items, rowOnClickListener, actions, actionHandler);
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // The cast requires every item in this adapter to be an IBMECMOfflineContentItem, or a
        // ClassCastException follows.
        final IBMECMOfflineContentItem onDeviceItem = (IBMECMOfflineContentItem)getItem(position);

        //Section header rows are marked with a uuid of -5
        if (onDeviceItem.getUuid() == -5){
            int rowLayoutId = R.layout.on_device_section;

            // A recycled view is reused only if it uses the section layout; a row view passed in
            // for a header position is replaced by a new section view.
            if (v == null || v.findViewById(R.id.list_item_section_text) == null) {
                LayoutInflater vi = LayoutInflater.from(getContext());
                v = vi.inflate(rowLayoutId, parent, false);
            }

            //Use the list selector background for the section row
            v.setBackgroundResource(android.R.drawable.list_selector_background);

            //Update content of header
            AppCompatTextView sectionView = (AppCompatTextView)getViewWithHolder(v, R.id.list_item_section_text);
            sectionView.setText(onDeviceItem.getName());

            //Keep the section text from being shown in uppercase
            sectionView.setAllCaps(false);
        }
        else if (!onDeviceItem.isFolder() && onDeviceItem.getStatus().equals(SyncDB.Status.Conflicting.name())){
            int rowLayoutId = R.layout.image_image_text_row;

            // A recycled section view has no row views, so a new row is inflated instead.
            if (v == null || v.findViewById(R.id.imageView2) == null) {
                LayoutInflater vi = LayoutInflater.from(getContext());
                v = vi.inflate(rowLayoutId, parent, false);
            }

            // Both the conflict marker and the more-options button are made visible on every call.
            ImageView conflictingImage = (ImageView)getViewWithHolder(v, R.id.imageView2);
            ImageButton moreOptions = (ImageButton)getViewWithHolder(v, R.id.context_actions);
            conflictingImage.setVisibility(View.VISIBLE);
            moreOptions.setVisibility(View.VISIBLE);
            // The click handler casts actionHandler to OnDeviceFragment, so this adapter must be
            // given one as its handler.
            moreOptions.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {
                                         ((OnDeviceFragment)actionHandler).showConflictResolutionSheet(onDeviceItem, view);
                                     }
                                 }
            );

            // The base view is built after the conflict extras are set, on the same view, so it
            // fills name and icon into the conflict layout.
            v = super.getView(position, v, parent);
        }
        else{
            if (v != null) {
                View conflictingImage = v.findViewById(R.id.imageView2);
                View moreOptions = v.findViewById(R.id.context_actions);
                if (conflictingImage != null) conflictingImage.setVisibility(View.GONE);
                if (moreOptions != null) moreOptions.setVisibility(View.GONE);
                // A recycled section view has no row views, so the base inflates a new row.
                if (conflictingImage == null) v = null;
            }
            v = super.getView(position, v, parent);
        }

        return v;
    }

    /**
     * Runs after the base icon setup, so teamspace and folder icons replace whatever the base set;
     * file icons are left alone.
     */
    @Override
    protected void setUpNameAndIcon(IBMECMItem baseItem, View v, int position) {
        super.setUpNameAndIcon(baseItem, v, position);

        IBMECMOfflineContentItem item = (IBMECMOfflineContentItem)baseItem;

        ImageView leftImage = (ImageView) getViewWithHolder(v, R.id.left_image);

        //Set icon
        if (item.isTeamspaceFolder()) {
            int mimeIconId = R.drawable.teamspace_2x;
            leftImage.setImageResource(mimeIconId);
        } else if (item.isFolder()) {
            int mimeIconId = R.drawable.folder_2x;
            leftImage.setImageResource(mimeIconId);
        }
    }
}
