/*
 * Shows a browse list, with no row actions, from which the user picks a document to check in.
 * newInstance stores the item and the data provider class in the arguments, then builds the data
 * provider from them. The same class picks the title when the browsed item has no name. Rows come
 * from CheckinAdapter, so folders cannot be chosen, and a click on a document goes to the hosting
 * activity when it implements CheckinListener.
 */
package com.ibm.ecm.navigator.uilibrary.checkin;

import android.os.Bundle;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseFragment;
import com.ibm.ecm.navigator.uilibrary.browse.list.BrowseListAdapter;
import com.ibm.ecm.navigator.uilibrary.myfolder.MyFolderDataProvider;
import com.ibm.ecm.navigator.uilibrary.ondevice.OnDeviceDataProvider;

import java.util.ArrayList;

/**
 * Browse fragment used to select a document for check-in.
 * <p>
 * Selecting a document hands it to the containing activity if it implements {@link CheckinListener}.
 */
public class CheckinSelectorFragment extends BrowseFragment {

    protected final BrowseActionTypes[] actions = new BrowseActionTypes[0];

    public static CheckinSelectorFragment newInstance(IBMECMContentItem item,
                                                      Class<?> dataHandlerType) {
        CheckinSelectorFragment checkinSelectorFragment = new CheckinSelectorFragment();
        Bundle args = new Bundle();
        checkinSelectorFragment.setItemToBrowse(item);
        args.putSerializable("com.intent.CONTENT_ITEM", item);
        args.putSerializable("dataHandlerType", dataHandlerType);
        checkinSelectorFragment.setArguments(args);
        // setArguments must run before this call, because getInitialBrowseBaseDataHandler reads
        // the dataHandlerType argument. Without it the plain BrowseBaseDataProvider would be
        // chosen.
        checkinSelectorFragment.browseBaseDataProvider = checkinSelectorFragment.getInitialBrowseBaseDataHandler();
        return checkinSelectorFragment;
    }

    @Override
    public String getFragmentTitle() {
        IBMECMContentItem item = this.getItemToBrowse();
        // The item's name is the title only when it is non-null and non-empty. Otherwise the title
        // follows the data provider class: OnDeviceDataProvider gives the on_device string, and a
        // missing or unmatched class falls back to the base title.
        if ((item == null) || (item != null && item.getName() == null) || (item != null && item.getName().isEmpty())) {
            if (getArguments() != null) {
                Class<?> dataHandlerType = (Class<?>) getArguments().getSerializable("dataHandlerType");
                if (dataHandlerType != null) {
                    if (dataHandlerType.equals(OnDeviceDataProvider.class)) {
                        return getResources().getString(R.string.on_device);
                    } else if (dataHandlerType.equals(MyFolderDataProvider.class)) {
                        return getResources().getString(R.string.my_folder);
                    }
                }
            }
            return super.getFragmentTitle();
        }
        return item.getName();
    }

    @Override
    public BrowseActionTypes[] getActions() {
        return new BrowseActionTypes[0];
    }

    @Override
    protected void handleItemClick(IBMECMItem item, int position) {
        // Hand the selection off to the container activity to determine what to do with the selection
        if (getActivity() instanceof CheckinListener) {
            ((CheckinListener) getActivity()).onHandleItem((IBMECMContentItem) item);
        }
    }

    /**
     * @return browse list adapter that disables folder selection.
     */
    @Override
    protected BrowseListAdapter getInitialBrowseBaseAdapter(ArrayList<IBMECMItem> itemsCollection) {
        // getActions() yields an empty array, so the adapter offers no row actions. getActivity()
        // must be non-null, so this only works while the fragment is attached.
        return new CheckinAdapter(getActivity().getBaseContext(),
                itemsCollection,
                this.clickListener,
                getActions(),
                this);
    }

    @Override
    protected BrowseBaseDataProvider getInitialBrowseBaseDataHandler() {
        // OnDeviceDataProvider and MyFolderDataProvider are created directly. No arguments, a null
        // class or any other class gives a BrowseBaseDataProvider.
        if (getArguments() != null) {
            Class<?> dataHandlerType = (Class<?>) getArguments().getSerializable("dataHandlerType");
            if (dataHandlerType != null) {
                if (dataHandlerType.equals(OnDeviceDataProvider.class)) {
                    return new OnDeviceDataProvider();
                } else if (dataHandlerType.equals(MyFolderDataProvider.class)) {
                    return new MyFolderDataProvider();
                }
            }
        }
        return new BrowseBaseDataProvider();
    }

}
