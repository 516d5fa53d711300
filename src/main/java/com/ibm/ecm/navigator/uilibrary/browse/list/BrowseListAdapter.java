package com.ibm.ecm.navigator.uilibrary.browse.list;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.authentication.IBMECMAccountManager;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.AdapterPositionedView;
import com.ibm.ecm.navigator.uilibrary.base.ModelUIMapping;
import com.ibm.ecm.navigator.uilibrary.base.SwipeActionHandler;
import com.ibm.ecm.navigator.uilibrary.base.ThumbnailImageDownloader;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseTypes;
import com.ibm.ecm.navigator.utils.DateFormatter;
import com.ibm.ecm.navigator.utils.FileUtils;
import com.ibm.ecm.navigator.utils.IBMECMModelUtils;
import com.ibm.ecm.navigator.utils.PrivilegesUtil;
import com.ibm.ecm.navigator.utils.StringUtils;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Browse list adapter - provides row and list items as needed to display items
 */
public class BrowseListAdapter extends ViewHolderBaseAdapter<IBMECMItem> {

    /**
     * ItemsListViewType enum defines the different types of views that are used in the list. These are presented in the order
     * they must be returned by getItemViewType.
     */
    public enum ItemsListViewType {
        /**
         * The ordinals of these constants are returned by getItemViewType and must stay below
         * getViewTypeCount, which is 3; adding a constant means raising that count.
         */
        FOLDER, DOCUMENT, TEAMSPACE
    };

    /**
     * Multiple select mode used to show selection buttons
     */
    private boolean multipleSelectMode = false;

    /**
     * Hide mode used to hide toolbar items (checkin mode)
     */
    private boolean hideToolbarItemsMode = false;

    /**
     * Flag to define if we should allow multi select
     */
    private boolean isAllowMultipleSelectMode = true;

    /**
     * Context of the activity
     */
    private Context context = null;

    /**
     * Items that are returned by the datasource - these are provided from the browse activities
     */
    private List<IBMECMItem> items = null;

    /**
     * The selected items in this list
     */
    private HashMap<Integer, IBMECMItem> selectedItems = new HashMap<Integer, IBMECMItem>();

    /**
     * Handles the specific actions associated with the swipe handler
     */
    protected SwipeActionHandler actionHandler;

    /**
     * The click listener for the right side cell of the row
     */
    protected View.OnClickListener rowOnClickListener;

    /**
     * Data provider that checks various states of the data
     */
    protected BrowseBaseDataProvider dataProvider = new BrowseBaseDataProvider();

    /**
     * The allowed actions for this browse screen
     */
    protected ArrayList<BrowseActionTypes> allowedActions = new ArrayList<BrowseActionTypes>();

    /**
     * Class used to provide Thumbnails for documents
     */
    private static Picasso picasso = null;
    
    /**
     * Class used to download the  Thumbnails for documents for this Picasso instance
     */
	private static ThumbnailImageDownloader picassoDownloader = null;


    /**
     * Constructor for the BrowseListAdapter
     * 
     * @param context
     *            Context of the activity
     * @param textViewResourceId
     *            Layout for the row
     */
    public BrowseListAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    /**
     * Constructor for the BrowseListAdapter
     * 
     * @param context
     *            Context of the activity
     */
    public BrowseListAdapter(Context context, List<IBMECMItem> items, View.OnClickListener rowOnClickListener, BrowseActionTypes[] allowedActions,
            SwipeActionHandler actionHandler) {
        // The same list instance is handed to ArrayAdapter and kept in items, so updateItem and
        // getItemById see exactly the rows the adapter shows.
        super(context, android.R.layout.simple_list_item_1, items);
        this.context = context;
        this.rowOnClickListener = rowOnClickListener;
        this.actionHandler = actionHandler;
        this.items = items;
        // Passing null here throws in Arrays.asList, so callers must supply at least an empty
        // array.
        setAllowedActions(allowedActions);
    }

    /**
     * Get an item from the items associated with this adapter
     * 
     * @param id
     *            ID to find
     * 
     * @return The item with the given ID, or null if not present
     */
    public IBMECMItem getItemById(String id) {
        if (id != null) {
            for (IBMECMItem item : items) {
                String itemId = item.getId();
                if (itemId != null && itemId.equals(id))
                    return item;
            }
        }
        return null;
    }

    /**
     * Return the items array
     * 
     * @return
     */
    public List<IBMECMItem> getItems () {
    	return items;
    }

    /**
     * Set the allowed actions on each row
     * 
     * @param allowedActions
     *            Allowed actions array
     */
    public void setAllowedActions(BrowseActionTypes[] allowedActions) {
        this.allowedActions.clear();
        this.allowedActions.addAll(Arrays.asList(allowedActions));
    }

    /**
     * Method that adds/removes item from Selection
     * 
     * @param item
     *            item to add to Selected set
     * @param position
     *            position of the item to be marked as selected/unselected
     * @param notifyDataSetChange
     *            flag to notify apply to UI right away or not - to avoid the flash issue
     */
    public void addOrRemoveFromSelection(IBMECMItem item, int position, boolean notifyDataSetChange) {

        // Selection is keyed by row position, not item id, so it no longer matches the right items
        // once the list is reloaded or reordered.
        Integer pos = new Integer(position);
        // Remove position from list of selected
        if (selectedItems.containsKey(pos)) {
            // A selected position toggles off even if it is now out of range, so stale entries can
            // always be cleared.
            selectedItems.remove(pos);
        } else if (pos >= 0 && pos < getCount()) {
            // Add position to list of selected
            selectedItems.put(pos, item);
        }
        // Callers pass false to batch several changes and redraw once, which avoids the rows
        // flashing.
        if (notifyDataSetChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Tests if item is selected
     * 
     * @param position
     *            position
     * @return true if item is in Selected list, false otherwise
     */
    public Boolean isPositionSelected(int position) {
        Integer pos = new Integer(position);
        return selectedItems.containsKey(pos);
    }

    /**
     * Returns the number of selected items
     * 
     * @return Selected items count
     */
    public int getNumberOfSelectedItems() {
        return selectedItems.size();
    }

    /**
     * Returns ArrayList with all the selected items
     * 
     * @return List of all selected items.
     */
    public ArrayList<IBMECMItem> getSelectedItems() {
        // A copy of the values, so callers can change the result without touching the selection;
        // the order follows the hash map, not the rows.
        return new ArrayList<IBMECMItem>(selectedItems.values());
    }

    /**
     * Get the layout for this view type
     * 
     * @param viewType
     *            View type of the row
     * 
     * @return
     */
    public int getRowLayoutId(ItemsListViewType viewType) {
        switch (viewType) {
        case FOLDER:
        case DOCUMENT:
        case TEAMSPACE:
        default:
            return R.layout.image_image_text_row;
        }
    }

    /**
     * Get the Items list view type based on the IBMECMItem passed
     * 
     * @param item
     * @return
     */
    protected ItemsListViewType getViewTypeForItem(IBMECMItem item) {
        // View type could be TEAMSPACE, FOLDER or DOCUMENT
        ItemsListViewType viewType = null;
        if (item instanceof IBMECMTeamspace) {
            viewType = ItemsListViewType.TEAMSPACE;
        } else {
            // Anything that is not a teamspace is cast to a content item, so any other IBMECMItem
            // type throws ClassCastException here.
            if (((IBMECMContentItem) item).isFolder()) {
                viewType = ItemsListViewType.FOLDER;
            } else {
                viewType = ItemsListViewType.DOCUMENT;
            }
        }

        return viewType;
    }

    /**
     * Get the view for this row
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final IBMECMItem baseItem = (IBMECMItem) getItem(position);
        View v = convertView;
        // The filters are built again for every row; they are only passed on to setUpLeftActions.
        final int ICON_COLOR = getContext().getResources().getColor(R.color.blue);
        final ColorFilter ENABLED_FILTER = new PorterDuffColorFilter(ICON_COLOR, PorterDuff.Mode.SRC_IN);
        final int ICON_DISABLED_COLOR = getContext().getResources().getColor(R.color.gray);
        final ColorFilter DISABLED_FILTER = new PorterDuffColorFilter(ICON_DISABLED_COLOR, PorterDuff.Mode.SRC_IN);

        // Check to see the type of view we need to return
        ItemsListViewType viewType = getViewTypeForItem(baseItem);

        int rowLayoutId = getRowLayoutId(viewType);
        // A recycled row is reused as is, so every step below must set each view state in both
        // branches or old values from another item stay visible.
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(rowLayoutId, parent, false);
        }

        // Setup the left actions view (Select)
        setUpLeftActions(baseItem, v, position, ENABLED_FILTER, DISABLED_FILTER);
        setUpRightActions(baseItem, v, position);
        setUpNameAndIcon(baseItem, v, position);

        // When we get to the bottom of the list, attempt to retrieve next page
        // of items
        if (position == getCount() - 1) {
            retrieveNextPageIfNeeded();
        }
        return v;
    }

    /**
     * Sets up the left actions for this row
     * 
     * @param baseItem
     *            Item associated with the row
     * @param v
     *            View of the row
     * @param position
     *            Position of the row (zero based)
     * @param ENABLED_FILTER
     *            Filter used for enabled items
     * @param DISABLED_FILTER
     *            Filter used for disabled items
     */
    protected void setUpLeftActions(IBMECMItem baseItem, View v, int position, final ColorFilter ENABLED_FILTER,
            final ColorFilter DISABLED_FILTER) {
        ImageView selectButton = (ImageView) getViewWithHolder(v, R.id.select_button);
        if (isMultipleSelectMode()) {
            selectButton.setVisibility(View.VISIBLE);
            // Check or checked or un-checked items
            if (isItemSelected(position)) {
                selectButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.check_active));
            } else {
                selectButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.check_inactive_2x));
            }
        } else {
            selectButton.setVisibility(View.GONE);
        }
    }

    /**
     * Setup sync left action on a row
     * 
     * @param id
     * @param v
     * @param ENABLED_FILTER
     * @param DISABLED_FILTER
     * @param item
     */
    private void setUpSyncListener(int id, View v, final ColorFilter ENABLED_FILTER, final ColorFilter DISABLED_FILTER,
            final IBMECMContentItem item) {
        // The sync icon is hidden in the layout by default and only shown for rows that set up
        // this listener.
        getViewWithHolder(v, id).setVisibility(View.VISIBLE);
        ImageView syncImageView = (ImageView) getViewWithHolder(v, id);

        if (dataProvider.itemIsSynced(item)) {
            syncImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.swipe_sync_2x));
            syncImageView.setTag(getContext().getString(R.string.swipe_sync_2x_on));
        } else {
            syncImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.swipe_sync_2x_off));
            syncImageView.setTag(getContext().getString(R.string.swipe_sync_2x_off));
        }
        syncImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Make this view grey out
                ((ImageView) v).setColorFilter(DISABLED_FILTER);
                v.setEnabled(false);
                // The tag holds a string from getString, and == compares references, so this
                // branch depends on the very same instance being returned.
                if (((ImageView) v).getTag() == getContext().getString(R.string.swipe_sync_2x_off)) {
                    // TODO: Store the item to sync here, as it is the position
                    // of the item
                    // only valid until a refresh of data happens

                    // Need to refresh and update the view to let the user know
                    // that the item
                    // is now being synced
                }
            }
        });
    }

    /**
     * Returns if this list is allowed select mode - some modes such as Checkin don't allow multi-select mode.
     */
    public Boolean isAllowMultipleSelectMode() {
        return isAllowMultipleSelectMode;
    }

    /**
     * Sets whether multi-select mode is allowed.
     */
    public void setAllowMultipleSelectMode(Boolean isAllowMultipleSelectMode) {
        this.isAllowMultipleSelectMode = isAllowMultipleSelectMode;
    }

    /**
     * Sets up the right actions for this row
     * 
     * @param baseItem
     *            Item associated with the row
     * @param v
     *            View of the row
     * @param position
     *            Position of the row (zero based)
     */
    protected void setUpRightActions(final IBMECMItem baseItem, View v, final int position) {
        // Use right image for document actions
        if (isEnabled(position)) {
            // allow the selection of the item by clicking the row
            View cellView = getViewWithHolder(v, R.id.cellSurface);

            // The listener records the position now, so a click reports the row this view was
            // bound to at that time.
            cellView.setOnClickListener(new OnRowClickListener(position, rowOnClickListener));

            cellView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    /**
                     * Only invoke multi select when multi select is allowed.
                     * Ignore the multi select if multi select is not allowed.
                     */
                    if (isAllowMultipleSelectMode()) {
                        actionHandler.performMultiSelectWithItem(baseItem, position);
                    }
                    // Returning true consumes the long press even when multi select is off, so no
                    // normal click follows it.
                    return true;
                }
            });
        } else {
            // Disable the upright items
            View cellView = getViewWithHolder(v, R.id.cellSurface);
            // A long click listener set on a recycled view is left in place here, so a disabled
            // row can still start multi select.
            cellView.setOnClickListener(null);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ArrayAdapter#isEnabled(int)
     */
    @Override
    public boolean isEnabled(int position) {
        boolean isEnabled = true;

        // Outside checkin mode every row is enabled.
        if (isCheckinMode()) {// For only Checkin mode disable checked out
                              // Documents
            if ((getItem(position) instanceof IBMECMContentItem)) {
                IBMECMContentItem item = (IBMECMContentItem) getItem(position);
                // If the item is folder or teamspace set disabled
                isEnabled = (item.isFolder() || (PrivilegesUtil.itemIsATeamspace(item))) ? false : true;
                // If item can be checked out keep it enabled else set false
                if (isEnabled) {
                    isEnabled = PrivilegesUtil.canCheckOutDocument(item);
                }
            } else if (IBMECMContentItemDecorator.isTeamspace(getItem(position))) {
                isEnabled = false;
            }
        }
        return isEnabled;
    }

    /**
     * Checks to see if the position is enabled for Save In. In save-in folder browse mode a content item is disabled if the user
     * can't add to it, or if it is a folder and the user can't create folders in it.
     * 
     * @param position
     *            position of the checked row
     * @return true if it passes above condition. false otherwise.
     */
    public boolean isSaveInEnabled(int position) {
        boolean isEnabled = true;
        if (isSaveInFolderBrowseMode() && getItem(position) instanceof IBMECMContentItem) {
            IBMECMContentItem item = (IBMECMContentItem) getItem(position);
            // A row stays usable only if the user can add to it, and a folder also needs the right
            // to create folders in it.
            isEnabled = PrivilegesUtil.canAddToFolder(item) && !(item.isFolder() && !PrivilegesUtil.canCreateFolderAction(item));
        }
        return isEnabled;
    }

    /**
     * Used to setup the label and icon based on the item in this row
     * 
     * @param baseItem
     *            Item to use for name/icon
     * @param v
     *            View for this row
     * @param position
     *            Position for this row (zero based)
     */
    protected void setUpNameAndIcon(IBMECMItem baseItem, View v, final int position) {
        TextView labelTextView = (TextView) getViewWithHolder(v, R.id.label);

        // Dim the label and icon when the row is not enabled
        if (isEnabled(position) && isSaveInEnabled(position)) {
            // Alpha is always set in both branches because recycled rows keep the last value, 0.3
            // for dimmed rows.
            labelTextView.setAlpha((float) 1);
            getViewWithHolder(v, R.id.left_image).setAlpha((float) 1);
        } else {
            labelTextView.setAlpha((float) 0.3);
            getViewWithHolder(v, R.id.left_image).setAlpha((float) 0.3);
        }
        labelTextView.setText(baseItem.getName());
        // for the view to extract the item when row is clicked
        v.setTag(baseItem);
        setDocumentDetails(baseItem, v);
    }

    /**
     * Used to some details related to the document in the row
     * 
     * @param baseItem
     *            Item to use for name/icon
     * @param v
     *            View for this row
     */
    protected void setDocumentDetails(IBMECMItem baseItem, View v) {
        boolean isTeamspaceFolder = false;
        getViewWithHolder(v, R.id.type).setVisibility(View.GONE);
        ((ImageView) getViewWithHolder(v, R.id.left_image)).clearColorFilter();
        // A recycled row may still wait for the thumbnail of the item it showed before.
        if (picasso != null) {
            picasso.cancelRequest((ImageView) getViewWithHolder(v, R.id.left_image));
        }
        if (baseItem instanceof IBMECMContentItem) {// check if teamspace or
                                                    // searchtemplate
            String classId = baseItem.getClassId();

            // A content item whose class id is null throws here; search templates are matched by
            // these two class ids.
            if (classId.equals("StoredSearch") || classId.equals("ICMSearch")) {
                // This is Template Search- get special icon

                setSearchTemplateDetail(v,(IBMECMContentItem)baseItem);
            } else {
                IBMECMContentItem item = (IBMECMContentItem) baseItem;

                // This is a normal document
                if (!item.isFolder() && !(item.isTeamspaceFolder())) {

                    setContentItemTextView(v, item);

                    ImageView leftImage = (ImageView) getViewWithHolder(v, R.id.left_image);
                    int mimeIconId = ModelUIMapping.getMimeTypeImageId(item);

                    String thumbnailMimeType = item.getThumbnailMimeType();
                    // Without a thumbnail mime type the plain mime icon is shown and no Picasso
                    // request is made.
                    if (thumbnailMimeType != null) {
                        // Use Picasso to load the bitmap into the cell image
                        // view
                        setupPicasso(item);

                        // Set the ImageView with the place holder default icon
                        // first and let the Picasso handle the loading
                        // and replacement
                        // of thumbnail string

                        picasso.load("icn_thumbnail:"+item.getThumbnailString()).resize(picassoDownloader.getImagePixels(), picassoDownloader.getImagePixels())
                                .centerInside().placeholder(mimeIconId).into(leftImage);
                    } else {
                        // Find the image for the mime for the item
                        leftImage.setImageResource(mimeIconId);
                    }

                } else if (item.isTeamspaceFolder()) {
                    isTeamspaceFolder = true;
                } else {
                    ImageView leftImage = (ImageView) getViewWithHolder(v, R.id.left_image);
                    int mimeIconId = R.drawable.folder_2x;
                    leftImage.setImageResource(mimeIconId);
                }
            }
        } else { // check if it is teamspace record
            if (IBMECMContentItemDecorator.isTeamspace(baseItem)) {
                isTeamspaceFolder = true;
            }
        }

        if (isTeamspaceFolder) {
            // display default teamspace thumbnail
            setTeamspaceIcon(v);
        }
    }
    
    private void setupPicasso(IBMECMContentItem contentItem) {

		// One Picasso instance and downloader are created lazily and shared by all rows of every
		// list adapter.
		if (picasso == null) {
				// The size argument 41 is passed through to the downloader unchanged.
				picassoDownloader = new ThumbnailImageDownloader(
						this.context, 41);
				picasso = new Picasso.Builder(this.context)
						.addRequestHandler(picassoDownloader).build();
		}
	}

    /**
     * setup a teamspace icon for the image view
     * 
     * @param v
     */
    private void setTeamspaceIcon(View v) {
        ImageView leftImage = (ImageView) getViewWithHolder(v, R.id.left_image);
        int mimeIconId = R.drawable.teamspace_2x;
        leftImage.setImageResource(mimeIconId);
    }
    
    /**
     * Populate the metadata info of the content item in the textView
     * @param v
     * @param item
     */
    private void setContentItemTextView(View v, IBMECMContentItem item) {
        // Adding details of size and modified date to the item
        TextView typeTextView = (TextView) getViewWithHolder(v, R.id.type);
        typeTextView.setVisibility(View.VISIBLE);
        // Document size and modified on
        String shortMetadata = "";
        // A negative size means no size is known, so it is left out rather than shown.
        if (item.getContentSize() >= 0) {
            shortMetadata += FileUtils.readableFileSize1(item.getContentSize());
        }

        String lastModifiedDate;
        if(item instanceof IBMECMOfflineContentItem){
        	lastModifiedDate = ((IBMECMOfflineContentItem)item).getLastModified();
        }else{
        	lastModifiedDate = IBMECMContentItemDecorator.getLastModifiedDate(item);
        }
        
        // If no date parses, getDateSince returns an empty string and the text stays with the size
        // only, or empty.
        if (lastModifiedDate != null) {
            // convert the item last modified date to english based date

            // change the format to readable format, like 'aDate minute(s) ago',.
            // where aDate can be 5, 1 ..., and use 'second' or 'minute', etc in plural form if aDate > 1.
            String dateSince = getDateSince(lastModifiedDate);
            if (dateSince != null && !dateSince.isEmpty()) {
                shortMetadata += ", modified " + dateSince;
            }
        }
        typeTextView.setText(shortMetadata);
    }
    
    
    /**
     * Create the appropriate icon based on the search template's type and set the image view, labels.
     * @param v - the view with the listview
     * @param item - the content item with its details
     */
    private void setSearchTemplateDetail(View v, IBMECMContentItem item) {
        // This is Template Search- set icon
        ImageView leftImage = (ImageView) getViewWithHolder(v, R.id.left_image);
        int mimeIconId = R.drawable.search_64;

        if (IBMECMModelUtils.isAutoRunSearchTemplate(item)) {
            mimeIconId = R.drawable.autosearch_64;
        }

        leftImage.setImageResource(mimeIconId);
        leftImage.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.ibm_blue), PorterDuff.Mode.SRC_IN));

        setContentItemTextView(v, item);
    }

    /**
     * Updates the Item by the ID and forces the adapter to refresh
     */
    public void updateItem(IBMECMItem item) {
        // Check the id of this in the list and replace with the same id
        int position = getPositionById(item.getId());

        // Re-set the item to the same position - now with updated metadata
        if (position != -1) {
            // Unknown ids leave the list unchanged, but the adapter is refreshed in either case.
            items.set(position, item);
        }

        notifyDataSetChanged();
    }

    /**
     * Get the position of the item via the item's ID in the items of this adapter
     * 
     * @param itemId
     *            Item id to get position
     * @return
     */
    public int getPositionById(String itemId) {
        for (int i = 0; i < items.size(); i++) {
            // An item whose id is null throws here, unlike getItemById, which skips such items.
            if (items.get(i).getId().equals(itemId)) {
                return i;
            }
        }
        // returns -1 if item was not found
        return -1;
    }

    /**
     * Requests an expedited sync for the current account
     */
    protected void runSync() {
        // Run sync service here
        Bundle settingsBundle = new Bundle();
        IBMECMAccountManager accountManager = IBMECMAccountManager.get(getContext());
        Account account = accountManager.getCurrentAccount();
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        // Marks the request as a regular sync, not a recovery one, for the sync provider that
        // reads this key.
        settingsBundle.putBoolean("RECOVERY_SYNC", false); // do regular sync,
                                                           // not recovery
        if (account != null) {
            ContentResolver.requestSync(account, "com.ibm.ecm.navigator.sync.provider", settingsBundle);
        }
    }

    /**
     * Method to to convert specific date to readable like 'a minute ago'.
     * 
     * @param date
     *            which needs to be converted to difference.
     * @return differences in Date when comparing to current date.
     */
    private String getDateSince(String date) {
        Date parsedDate = DateFormatter.dateFromString(date);
        return parsedDate != null ? StringUtils.durationFromNow(parsedDate) : "";
    }

    /**
     * Tests if the item is selected
     * 
     * @param position
     *            Position of item
     * @return
     */
    protected boolean isItemSelected(int position) {
        return selectedItems.containsKey(new Integer(position));
    }

    /**
     * Attempts to fetch the next page of data through the action handler
     */
    private void retrieveNextPageIfNeeded() {
        if (actionHandler != null) {
            actionHandler.retrieveNextPageIfNeeded();
        }
    }

    /**
     * Allows action for item from activity
     * 
     * @param action
     *            Action type
     * @return Boolean indicating if action allowed
     */
    private Boolean allowAction(IBMECMContentItem item, BrowseActionTypes action) {
        // Go action
        Boolean allowAction = allowedActions.contains(action) && !isMultipleSelectMode() && !isCheckinMode();
        if (allowAction && actionHandler != null) {
            allowAction = actionHandler.allowActionForItem(item, action);
        }
        return allowAction;
    }

    /**
     * Used to declare the number of types of rows
     */
    @Override
    public int getViewTypeCount() {
        // Must match the number of ItemsListViewType constants, since their ordinals are the view
        // types.
        return 3;
    }

    /**
     * Used to get item view type - for reusing on different display types
     */
    @Override
    public int getItemViewType(int position) {
        IBMECMItem item = getItem(position);
        // View type could be TEAMSPACE, FOLDER or DOCUMENT
        int viewType = 0;
        if (item instanceof IBMECMTeamspace) {
            viewType = ItemsListViewType.TEAMSPACE.ordinal();
        } else {
            // Same cast as getViewTypeForItem: items that are neither teamspaces nor content items
            // throw.
            if (((IBMECMContentItem) item).isFolder()) {
                viewType = ItemsListViewType.FOLDER.ordinal();
            } else {
                viewType = ItemsListViewType.DOCUMENT.ordinal();
            }
        }
        return viewType;
    }

    /**
     * Class used to hold the listener and position information to send to the row onClick listener to be able to
     * determine which item has been clicked
     */
    public class OnRowClickListener implements View.OnClickListener {
        /**
         * Record this row's position
         */
        private int position = 0;

        /**
         * The CellSurface onclick listener
         */
        private View.OnClickListener onClickListenerToActivate = null;

        /**
         * Constructor
         */
        public OnRowClickListener(int position, View.OnClickListener onClickListenerToActivate) {
            this.position = position;
            this.onClickListenerToActivate = onClickListenerToActivate;
        }

        @Override
        public void onClick(View v) {
            AdapterPositionedView apv = new AdapterPositionedView(v, position);
            onClickListenerToActivate.onClick(apv);
        }
    }

    /**
     * Turn on/off multiple select mode
     */
    public void setMultipleSelectMode(Boolean multipleSelectMode) {
        // Changing mode clears the selection, so positions chosen in one mode are never carried
        // into the other.
        if (this.multipleSelectMode != multipleSelectMode)
            selectedItems.clear();
        this.multipleSelectMode = multipleSelectMode;
    }

    /**
     * Determine if multiple select mode is on allow selection of items
     */
    public boolean isMultipleSelectMode() {
        return multipleSelectMode;
    }

    /**
     * Turn on/off mode that will hide toolbar items in rows
     */
    public void setHideToolbarItemsMode(Boolean hideToolbarItemsMode) {
        // Entering or leaving checkin mode always leaves multi select and drops the current
        // selection.
        setMultipleSelectMode(false);
        this.hideToolbarItemsMode = hideToolbarItemsMode;
    }

    /**
     * To set the browse type
     * 
     * @param browseType
     *            Type of browse
     */
    private BrowseTypes browseType;

    public void setBrowseType(BrowseTypes browseType) {
        this.browseType = browseType;
    }

    /**
     * Tests if this List is in Select Save In Folder browse mode
     * 
     * @return
     */
    public boolean isSaveInFolderBrowseMode() {
        boolean saveInFolderBrowseMode;
        if (browseType == null) {
            saveInFolderBrowseMode = false;
        } else {
            switch (browseType) {
            case SELECT_SAVEIN_FOLDER:
                saveInFolderBrowseMode = true;
                break;
            default:
                saveInFolderBrowseMode = false;
            }
        }
        return saveInFolderBrowseMode;
    }

    /**
     * Determine if this list is in hide mode (i.e. Checkin)
     * 
     * @return isHideToolbarItemsMode value
     */
    public boolean isCheckinMode() {
        return hideToolbarItemsMode;
    }

}
