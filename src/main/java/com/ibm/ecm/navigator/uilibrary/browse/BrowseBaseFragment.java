/*
 * Shows the contents of one repository folder in a list fragment and runs browsing, selection and
 * item actions on it. Loading is a chain of asynchronous callbacks: loadContentForBase resolves
 * the repository, loadContent reads the folder's class for CM repositories or loads the root item,
 * retrieveFolderContent fetches document and folder entry templates, and _retrieveFolderContent
 * fills the adapter through handleRetrieveContent, while retrieveNextPageIfNeeded appends later
 * pages. The list adapter holds the items and the selection, which the action mode, the options
 * menu and swipe-to-refresh all read and change. Navigation and results go to the registered
 * BrowseListener, data calls go through the BrowseBaseDataProvider, and the shouldRefresh flag
 * decides whether onResume reloads.
 */
package com.ibm.ecm.navigator.uilibrary.browse;

import android.accounts.Account;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMEntryTemplateFilterType;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMEntryTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItemProperty;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.authentication.IBMECMAccountManager;
import com.ibm.ecm.navigator.login.IBMECMAuthentication;
import com.ibm.ecm.navigator.login.User;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.actions.ActionsHandler;
import com.ibm.ecm.navigator.uilibrary.base.AdapterPositionedView;
import com.ibm.ecm.navigator.uilibrary.base.BaseListFragment;
import com.ibm.ecm.navigator.uilibrary.base.SwipeActionHandler;
import com.ibm.ecm.navigator.uilibrary.browse.list.BrowseListAdapter;
import com.ibm.ecm.navigator.uilibrary.ondevice.OnDeviceAdapter;
import com.ibm.ecm.navigator.uilibrary.ondevice.OnDeviceFragment;
import com.ibm.ecm.navigator.uilibrary.search.SearchHandler;
import com.ibm.ecm.navigator.uilibrary.utils.ui.UserInterfaceUtil;
import com.ibm.ecm.navigator.utils.IBMECMModelUtils;
import com.ibm.ecm.navigator.utils.Message;
import com.ibm.ecm.navigator.utils.MessageType;
import com.ibm.ecm.navigator.utils.PrivilegesUtil;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMItemDecorator;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;
import com.ibm.ecm.navigator.utils.ui.ActionSheetCallback;
import com.ibm.ecm.navigator.utils.ui.ConfirmDialogFragment;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;
import com.ibm.ecm.navigator.utils.ui.NavigatorProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own multi-choice listener: onViewCreated puts the list in modal multiple-choice
 * mode, so checking a row starts an ActionMode whose menu is built and updated by the callbacks
 * below, while per-row swipe actions arrive through the SwipeActionHandler interface.
 */
public class BrowseBaseFragment extends BaseListFragment implements SwipeActionHandler, AbsListView.MultiChoiceModeListener {

    /**
     * Cap on selected rows: handleItemClick refuses to add a 26th item and shows a warning, but a
     * row that is already selected can still be toggled off at the cap.
     */
    protected static final int MAX_MULTIPLE_ITEMS_NUM  = 25;
    /**
     * Supplies repository retrieval and browsing options to loadContentForBase; it must be set
     * through setBrowseAdapter or setupBrowseAdapter(BrowseAdapter) before a load that needs the
     * repository, because it is used there without a null check.
     */
    private BrowseAdapter         browseAdapter;
    protected BrowseBaseDataProvider browseBaseDataProvider;
    protected View                   baseListView;
    protected View.OnClickListener          clickListener;
    protected LinearLayout                  browseBusyIndicator;
    protected View                          noItemsView;
    protected AppCompatTextView             noItemsLabel;
    protected BrowseListAdapter             browseListAdapter;
    protected ListView                      listView;
    protected SwipeRefreshLayout            swipePullLayout;
    protected IBMECMContentItem                   itemToBrowse;
    protected IBMECMRepository                    repository;
    /**
     * Result set of the most recent page; it is replaced on every load and every next page, so
     * hasMore reflects only the latest page, while the list adapter keeps accumulating the items.
     */
    protected IBMECMResultSet<? extends IBMECMItem>  resultSet;
    protected IBMECMTeamspace                     teamspace;
    protected IBMECMContentItem                   moveRoot;
    /**
     * Keeps at most one next-page request running: set before the request, cleared in the page
     * callbacks, and reset by onResume.
     */
    protected boolean isInRefreshProcess;
    /**
     * Scroll position saved in onPause: index is the first visible adapter position and top is
     * that row's offset; both are restored after a reload and zeroed once paging has applied them.
     */
    protected int top;
    protected int index;
    /**
     * Receives navigation, busy-state, selection and result events from this fragment.
     */
    protected BrowseListener      browseListener;
    /**
     * Stored in onCreateOptionsMenu so setOptionMenuEnable can switch the browse group off and on
     * from the ActionMode callbacks.
     */
    protected Menu                optionMenu;
    protected final BrowseActionTypes[] actions = new BrowseActionTypes[]{
        BrowseActionTypes.PROPERTIES, 
        BrowseActionTypes.DELETE, 
        BrowseActionTypes.MOVE, 
        BrowseActionTypes.SHARE,
        BrowseActionTypes.SYNC, 
        BrowseActionTypes.EXPORT
        };
    /**
     * One-shot flag: onResume shows the busy indicator once when it is set and then clears it.
     */
    protected boolean shouldShowLoadingStatus = false; 
    protected boolean incomingMode = false;
    /**
     * Filled from the DOCUMENT and FOLDER entry template lookups in retrieveFolderContent; the two
     * counts feed the entry-template menu checks in onPrepareOptionsMenu, and a null lookup result
     * leaves the earlier list and count in place.
     */
    protected List<IBMECMEntryTemplate> entryTeplateListforAddFile;
    protected List<IBMECMEntryTemplate> entryTeplateListforAddFolder;
    protected int numET4AddFile = 0;
    protected int numET4AddFodler = 0;
    
    /**
     * The live selection ActionMode, kept so that selection changes, refreshes and exits can
     * invalidate or finish it; onCreateActionMode stores it.
     */
    protected ActionMode actionMode;
    private View loadingMoreView;
    /**
     * Row checked by a long-press selection in performMultiSelectWithItem, or -1;
     * onDestroyActionMode uses it to re-check that row when a mode ends within 500 ms of starting.
     */
    protected int activePosition = -1;
    /**
     * Set by setFinishLoading and cleared by doRefresh; while it is false, add-file, take-photo
     * and non-CM create-folder menu items stay hidden, and onCreateView shows the busy indicator.
     */
    private Boolean contentLoaded = false;
    private boolean isSearchMode = false;
    protected BrowseTypes browseType;
    /**
     * Derived from the browsed folder's content class in loadContent for CM repositories;
     * onPrepareOptionsMenu uses them to pick newFolderClassId and newFolderClassNameAttr, which
     * the getters return as empty strings while unset.
     */
    private boolean clsRequiredAttributesPresent = false;
    private boolean clsNameIsStringType = true;
    private String clsNameAttr;
    private String itemClassId;
    private String newFolderClassId;
    private String newFolderClassNameAttr;
    private User user;
    private SearchHandler searchHandler;

    /**
     * Lets subclasses turn pull-to-refresh off; the scroll listener combines it with being
     * scrolled to the very top.
     */
    protected boolean isRefreshEnable = true;
    /**
     * Starts true so the first onResume loads the folder; onResume clears it afterwards, and
     * failures, check-in and sync removal set it again so the next resume reloads.
     */
    protected boolean      shouldRefresh = true;

    /**
     * Passes the repository and item to initializeBundle; onCreate later reads the item,
     * repository and move root back from the fragment arguments under fixed keys.
     */
    public static BrowseBaseFragment newInstance(IBMECMRepository repository, IBMECMContentItem contentItem) {
        BrowseBaseFragment baseFragment = new BrowseBaseFragment();
        baseFragment.initializeBundle(repository,contentItem);
        return baseFragment;
    }

    /**
     * The data provider and search handler are created here, before any lifecycle callback, so a
     * subclass can swap the provider by overriding getInitialBrowseBaseDataHandler; that override
     * runs before the subclass's own field initializers, as Java runs superclass constructors
     * first.
     */
    public BrowseBaseFragment() {
        super();
        this.browseBaseDataProvider = getInitialBrowseBaseDataHandler();
        this.searchHandler = new SearchHandler();
    }

    /**
     * getArguments() must be non-null here; a key that is absent leaves its field null. The list
     * adapter is built empty at this point so the click listener and adapter exist before
     * onCreateView checks them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.itemToBrowse = (IBMECMContentItem) getArguments().getSerializable("com.intent.CONTENT_ITEM");
        this.repository = (IBMECMRepository)getArguments().getSerializable("com.intent.REPOSITORY");
        this.moveRoot = (IBMECMContentItem) getArguments().getSerializable("com.intent.MOVEROOT");
        setupBrowseAdapter();
        this.user = IBMECMAccountManager.get(getActivity()).getUser();
        setHasOptionsMenu(true);
    }
    
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state replaces all three fields only when the arguments carried no repository, so
        // a repository from the arguments takes precedence over the saved one.
        if(this.repository == null && savedInstanceState != null) {
            this.itemToBrowse = (IBMECMContentItem) savedInstanceState.getSerializable("com.intent.CONTENT_ITEM");
            this.repository = (IBMECMRepository)savedInstanceState.getSerializable("com.intent.REPOSITORY");
            this.moveRoot = (IBMECMContentItem) savedInstanceState.getSerializable("com.intent.MOVEROOT");
        }
    }
    
    /**
     * Writes the same three keys the arguments use, so onActivityCreated can read them back by
     * identical names after recreation.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("com.intent.CONTENT_ITEM", itemToBrowse);
        outState.putSerializable("com.intent.REPOSITORY", repository);
        outState.putSerializable("com.intent.MOVEROOT", moveRoot);
    }
    
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Modal multiple-choice mode makes a checked row start the ActionMode handled by the
        // MultiChoiceModeListener callbacks of this class.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        getListView().setMultiChoiceModeListener(this);
    }
    
    public void onPause() {
        super.onPause();
        // Saves the scroll position relative to the root view's top padding. Example: first
        // visible row 12 whose top sits at -30 with padding 0 stores index 12 and top -30. With no
        // child view top becomes 0, and a later restore is skipped because it needs both values
        // non-zero.
        ListView l = (ListView) baseListView.findViewById(android.R.id.list);
        index = l.getFirstVisiblePosition();
        View v = l.getChildAt(0);
        top = (v == null) ? 0 : v.getTop() - baseListView.getPaddingTop();
    }
    
    public void onResume() {
        super.onResume();
        // Clearing the paging guard here lets a next-page request that never finished before the
        // pause be issued again.
        isInRefreshProcess = false;
    
        // A reload happens only when shouldRefresh is set; otherwise the listener is just told
        // whether the current result is empty, which is true for a null set, a null item list or
        // zero items.
        if (this.shouldRefresh) {
            if (shouldShowLoadingStatus) {
                this.setBusyStatus(true);
                this.shouldShowLoadingStatus = false; 
            }
            loadContentForBase(null);
        } else if (this.browseListener != null) {
            this.browseListener.onEmptyBrowseView(this, (this.resultSet != null && this.resultSet.getItems() != null && this.resultSet.getItems().size() > 0)? false: true);
        }
        // Cleared after the reload starts, so coming back to this fragment again does not reload
        // unless a callback or an action sets it again.
        this.shouldRefresh = false;
        this.setFragmentTitle();
        // Re-evaluates the selection menu, since the state of the selected items may have changed
        // while paused.
        if (actionMode != null) {
            actionMode.invalidate();
        }
    } 
    
    @Override
    public void setFragmentTitle() {
        // In check-in or incoming mode the default title from the base class is not applied.
        if (this.isCheckInMode() || this.isIncomingMode()) {
            //We don't need to set the title here.
            return;
        }
        super.setFragmentTitle();
    }
    
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent; the busy indicator, the empty view and the separate "loading
        // more" footer are looked up once here and reused by the loading methods.
        this.baseListView = inflater.inflate(R.layout.browse_base, null);
        this.noItemsView = this.baseListView.findViewById(R.id.noItemsView);
        this.noItemsLabel = (AppCompatTextView) this.baseListView.findViewById(R.id.noItemsLabel);
        browseBusyIndicator = (LinearLayout) this.baseListView.findViewById(R.id.linlaHeaderProgress);
        loadingMoreView = inflater.inflate(R.layout.browse_more_footer, null);

        swipePullLayout = (SwipeRefreshLayout) this.baseListView.findViewById(R.id.swipe);
        // Pull-to-refresh runs the same reload as refreshChanges.
        swipePullLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });

        swipePullLayout.setColorSchemeResources(R.color.ibm_blue, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_green_light);
        this.listView = (ListView) this.baseListView.findViewById(android.R.id.list);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change hides the soft keyboard.
                UserInterfaceUtil.hideKeyboard(getView());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is visible and not scrolled
                // up. Example: firstVisibleItem 0 with a child top of -12 keeps it disabled; a top
                // of 0 enables it, provided isRefreshEnable is set.
                int topOffset = listView != null && listView.getChildCount() != 0? listView.getChildAt(0).getTop(): 0;
                swipePullLayout.setEnabled(isRefreshEnable && firstVisibleItem == 0 && topOffset >= 0);
            }
        });
        // Shows the busy indicator only when nothing has been loaded yet, so a view recreated over
        // an already filled adapter skips it.
        if (browseListAdapter == null || browseListAdapter.getCount() == 0 || contentLoaded == false) {
            setBusyStatus(true);
        }

        // Sets the activity title right away from getFragmentTitle; onResume later applies
        // setFragmentTitle as well.
        Activity inActivity = getActivity();
        if (inActivity != null) {
            inActivity.setTitle(getFragmentTitle());
        }

        return baseListView;
    }
    
    public void setSearchMode(boolean isSearchMode){
        this.isSearchMode = isSearchMode;
    }
    public void setItemToBrowse(IBMECMContentItem contentItem) {
        this.itemToBrowse = contentItem;
    }
    
    public void setEntryTempalteListforAddFile(List<IBMECMEntryTemplate> etList) {
        this.entryTeplateListforAddFile = etList;
    }
    public void setEntryTempalteListforAddFolder(List<IBMECMEntryTemplate> etList) {
        this.entryTeplateListforAddFolder = etList;
    }
    
    public List<IBMECMEntryTemplate> getEntryTempalteListforAddFile() {
        return this.entryTeplateListforAddFile;
    }
    public List<IBMECMEntryTemplate> getEntryTempalteListforAddFolder() {
        return this.entryTeplateListforAddFolder;
    }

    public IBMECMContentItem getItemToBrowse() {
        return itemToBrowse;
    }

    public boolean isContentLoaded() {
        return contentLoaded;
    }
    
    public void setBrowseAdapter(BrowseAdapter browseAdapter) {
        this.browseAdapter = browseAdapter;
    }
    
    public String getNewFolderClassId() {
        // Returns an empty string until onPrepareOptionsMenu has chosen a class for new folders.
        return (newFolderClassId == null) ? "" : newFolderClassId;
    }
    
    public String getNameAttrOfNewFolderClass() {
        return (newFolderClassNameAttr == null) ? "" : newFolderClassNameAttr;
    }
    
    public BrowseAdapter getBrowseAdapter() {
        return browseAdapter;
    }
    
    public void setBrowseListener(BrowseListener browseListener) {
        this.browseListener = browseListener;
    }
    
    public BrowseListener getBrowseListener() {
        return browseListener;
    }
    
    public void setSearchHandler(SearchHandler searchHandler) {
        this.searchHandler = searchHandler;
    }
    
    public SearchHandler getSearchHandler() {
        return this.searchHandler;
    }

    /**
     * Hook for subclasses to supply their own data provider; it is called from the constructor.
     */
    protected BrowseBaseDataProvider getInitialBrowseBaseDataHandler() {
        return new BrowseBaseDataProvider();
    }

    // sub classes use this method must cast to customized BrowseListAdapter to get access of its specific methods
    protected BrowseListAdapter getInitialBrowseBaseAdapter(ArrayList<IBMECMItem> items){
        // Offline content or an on-device fragment gets the on-device adapter, decided by the
        // first item only. setupBrowseAdapter passes an empty list, so there only the fragment
        // type decides.
        if ((items.size() > 0 && items.get(0) instanceof IBMECMOfflineContentItem) || (this instanceof OnDeviceFragment)) {
            return new OnDeviceAdapter(getActivity().getBaseContext(), items, clickListener, getActions(), this);
        } else {
            return new BrowseListAdapter(getActivity().getBaseContext(), items, clickListener, getActions(), this);
        }
    }

    public IBMECMContentItem getParentItem() {
        return this.itemToBrowse;
    }

    public IBMECMRepository getRepository() {
        return this.repository;
    }

    public void setRepository(IBMECMRepository repository) {
        this.repository = repository;
    }

    /**
     * A non-root folder with a non-empty name is titled through getFolderDisplayName; otherwise
     * the title is the signed-in user's repository value, or empty when no user is known.
     */
    public String getFragmentTitle() {
        if (this.itemToBrowse != null && !itemToBrowse.isRootFolder()) {
            if(itemToBrowse.getName()!=null&&itemToBrowse.getName().compareTo("")!=0){
                return getFolderDisplayName(itemToBrowse);
            } else if(itemToBrowse.getId()!=null&&itemToBrowse.getClassId()!=null&&itemToBrowse.getName()!=null&&itemToBrowse.getName().compareTo("")!=0){
                return getFolderDisplayName(itemToBrowse);
            }
        }
        String title = "";
        if (user != null) {
            title = user.getRepository();
        }
        return title;
    }
    public Boolean shouldShowBackButton() {
        return true;
    }
    
    public Boolean shouldAllowAction() {
        return true;
    }
    
    public void shouldRefresh(boolean refresh) {
        this.shouldRefresh = refresh;
    }

    public void setShouldShowLoadingStatus(boolean showLoadingStatus) {
        this.shouldShowLoadingStatus = showLoadingStatus;
    }

    public boolean isShouldShowLoadingStatus() {
        return this.shouldShowLoadingStatus;
    }

    /**
     * Affects only an existing adapter; before onCreate builds it, the call does nothing.
     */
    public void setAllowMultiSelectMode(boolean allowMultiSelect) {
        if (browseListAdapter != null) {
            browseListAdapter.setAllowMultipleSelectMode(allowMultiSelect);
        }
    }

    public boolean shouldRefresh() {
        return this.shouldRefresh;
    }
    
    public IBMECMTeamspace getTeamspace() {
        return teamspace;
    }

    public void setTeamspace(IBMECMTeamspace teamspace) {
        this.teamspace = teamspace;
    }

    //this root is to differentiate if the user wants to move only within a single root........myroot, filenet network, searchful, etc.
    public IBMECMContentItem getMoveRoot() {
        return moveRoot;
    }

    /**
     * Also written into the arguments, so the value survives recreation through onCreate and not
     * only through onSaveInstanceState.
     */
    public void setMoveRoot(IBMECMContentItem moveRoot) {
        if (getArguments() != null)
            getArguments().putSerializable("com.intent.MOVEROOT", moveRoot);
        this.moveRoot = moveRoot;
    }

    /**
     * The click listener is created first because the adapter receives it when it is constructed.
     */
    public void setupBrowseAdapter() {

        clickListener = getInitialClickListener();
        ArrayList<IBMECMItem> items = new ArrayList<IBMECMItem>();

        browseListAdapter = getInitialBrowseBaseAdapter(items);
    }

    public View.OnClickListener getInitialClickListener() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Row views must implement AdapterPositionedView; the position they report is used
                // to look the item up in the list adapter.
                int position = ((AdapterPositionedView) v).getPosition();
                IBMECMItem item = browseListAdapter.getItem(position);
                BrowseBaseFragment.this.onRowClick(position, item);
            }
        };
        return clickListener;
    }

    /**
     * After the selection logic runs, the ListView's checked state is synced with the adapter's
     * selection, which drives the ActionMode callbacks. Exceptions from that sync, such as
     * getListView before the content view exists, are ignored so the click still takes effect.
     */
    public void onRowClick(int position, IBMECMItem item) {
        handleItemClick(item, position);
        try {
            ListView listView = getListView();
            listView.setItemChecked(position, browseListAdapter.isPositionSelected(position));
        } catch (IllegalStateException e) {
        } catch (Exception e) {
            
        }
        
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
            boolean checked) {
        // The count comes from the adapter's selection, not from the ListView's checked count; at
        // zero the ActionMode ends, otherwise its title shows the count, for example "3".
        int count = browseListAdapter.getSelectedItems().size();
        if (count == 0) {
            mode.finish();
        } else {
            mode.setTitle(String.valueOf(count));
        }
        Log.i("actionMode", "ActionMode Count: " + count);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Hides the browse group of the options menu while selecting, and onDestroyActionMode
        // restores it. The creation time is stored as the mode's tag so onDestroyActionMode can
        // recognise a mode that ends right after it started.
        setOptionMenuEnable(false);
        actionMode = mode;
        actionMode.setTag(System.currentTimeMillis());
        mode.getMenuInflater().inflate(R.menu.menu_browse_multi_select, menu);
        // Tints every action icon with the theme blue; each item in the inflated menu needs an
        // icon for this call.
        for (int i = 0 ; i <menu.size(); i ++) {
            MenuItem item = menu.getItem(i);
            DisplayUtils.setDrawableColor(item.getIcon(), this.getResources().getColor(R.color.ibm_blue));
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false while not visible leaves the menu unchanged.
        if (!isVisible()) {
            return false;
        }
        ArrayList<IBMECMItem> selectedItems = browseListAdapter.getSelectedItems();
        // Sync and favourite state are read from the first selected item, the other checks use the
        // whole selection; every item is made visible first and then hidden by the rules below.
        if (selectedItems.size() > 0) {
            IBMECMItem contentItem = selectedItems.get(0);
            for (int i = 0; i < menu.size(); i ++) {
                MenuItem item = menu.getItem(i);
                item.setVisible(true);
                int itemId = item.getItemId();
                // Delete and move keep the show-as-action setting from the menu XML; every other
                // item is forced onto the action bar.
                if (itemId != R.id.menu_delete && itemId != R.id.menu_move) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
                // Enable and disable sync exclude each other through the first item's sync state;
                // both hide when the server disallows sync or when allowSyncForItems rejects the
                // selection, which it does for more than one item.
                if (itemId == R.id.menu_enable_sync || itemId == R.id.menu_disable_sync) {
                    if (isServerAllowSync()) {
                        Boolean isItemSynced = browseBaseDataProvider.itemIsSynced(contentItem);
                        if (itemId == R.id.menu_enable_sync && (isItemSynced || !allowSyncForItems(selectedItems))) {
                            item.setVisible(false);
                        } else if (itemId == R.id.menu_disable_sync && (!isItemSynced || !allowSyncForItems(selectedItems))) {
                            item.setVisible(false);
                        }
                    } else {
                        item.setVisible(false);
                    }
                } else if (itemId == R.id.menu_add_to_favorite || itemId == R.id.menu_remove_from_favorite) {
                    // Favourite actions appear only for a single selection, with add or remove
                    // chosen by that item's favourite state.
                    Boolean isFavorited = browseBaseDataProvider.itemIsFavorited(contentItem);
                    if (itemId == R.id.menu_add_to_favorite && (isFavorited || selectedItems.size() > 1)) {
                        item.setVisible(false);
                    } else if (itemId == R.id.menu_remove_from_favorite && (!isFavorited || selectedItems.size() > 1)) {
                        item.setVisible(false);
                    }
                } else {
                    if (itemId == R.id.menu_properties && !allowPropertiesForItems(selectedItems)) {
                        item.setVisible(false);
                    } else if (itemId == R.id.menu_move && !allowMoveForItems(selectedItems)) {
                        item.setVisible(false);
                    } else if (itemId == R.id.menu_open_with && !allowOpenWithForItems(selectedItems)) {
                        item.setVisible(false);
                    } else if (itemId == R.id.menu_export && !allowOpenWithForItems(selectedItems)) {
                        item.setVisible(false);
                    } else if (itemId == R.id.menu_delete && !allowDeleteForItems(selectedItems)) {
                        item.setVisible(false);
                    }
                }
            }    
        }
        return true;
    }
    

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        final int itemId = item.getItemId();
        final ActionMode finalMode = mode;
        
        
        // With a single selection each action works on that item; a selected item that is not a
        // content item gives a null contentItem to properties, move and open or export. With
        // several items only delete and move are handled.
        if (browseListAdapter.getSelectedItems().size() == 1) {
            IBMECMItem selectedItem = browseListAdapter.getSelectedItems().get(0);
            IBMECMContentItem contentItem = null;
            if (selectedItem instanceof IBMECMContentItem) {
                contentItem = (IBMECMContentItem) selectedItem;
            }
            if (itemId == R.id.menu_enable_sync || itemId == R.id.menu_disable_sync) {
                // Sync and favourite keep the ActionMode open and invalidate it on success, so the
                // menu flips to the opposite action.
                IBMECMCompletionHandler callback = getActionModeInvalidateCallback(finalMode);
                performMultipleSyncAction(callback);
            }  else if (itemId == R.id.menu_add_to_favorite || itemId == R.id.menu_remove_from_favorite) {
                IBMECMCompletionHandler callback = getActionModeInvalidateCallback(finalMode);
                performFavoriteAction(selectedItem, callback);
            } else if(itemId == R.id.menu_properties) {
                performPropertiesAction(contentItem, null);
                // Properties, move, open-with and export leave selection mode at once; delete
                // leaves it from its own completion callbacks.
                exitMultipleItems();
            } else if (itemId == R.id.menu_move) {
            	performMoveAction(contentItem, null);
            	exitMultipleItems();
            } else if (itemId == R.id.menu_open_with) {
            	performOpenWithOrExportAction(contentItem, true, null);
            	exitMultipleItems();
            } else if (itemId == R.id.menu_export) {
                performOpenWithOrExportAction(contentItem, false, null);
                exitMultipleItems();
            } else if (itemId == R.id.menu_delete) {
            	deleteItems();
            } 
        } else {
            if (itemId == R.id.menu_delete) {
            	deleteItems();
            } else if (itemId == R.id.menu_move) {
            	// A null item makes performMoveAction collect every selected content item.
            	performMoveAction(null, null);
            	exitMultipleItems();
            }
        }
        
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // A mode that ends within 500 ms of creation while a long-press row is pending does not
        // clear the selection; the row is checked again 100 ms later, which starts a new
        // ActionMode. Example: created at t=1000, destroyed at t=1300 with activePosition 4, so
        // row 4 is checked again at about t=1400.
        boolean destroy = true;
        if (mode.getTag() != null) {
            long createTime = (Long) (mode.getTag());
            
            if (System.currentTimeMillis() - createTime < 500 && activePosition != -1 ) {
                destroy = false;
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    
                    @Override
                    public void run() {
                        // Skipped when the fragment is no longer visible, which also leaves
                        // activePosition unchanged.
                        if (isVisible ()) {
                            ListView listView = getListView(); 
                            listView.setItemChecked(activePosition, true);
                            activePosition = -1;
                        }
                    }
                };
                handler.postDelayed(runnable, 100);
            }
        }
        // A normal end restores the browse menu group, rebuilds the options menu and clears the
        // selection.
        if (destroy) {
            setOptionMenuEnable(true);
            getActivity().invalidateOptionsMenu();
            exitMultipleItems();
        }
    }
    
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.optionMenu = menu;
        // Clearing first keeps items from piling up when the menu is created again; the search
        // handler adds its items after the browse menu is inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_browse, menu);
        this.searchHandler.initializeSearch(this, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Each title is shrunk to fit first; in check-in mode every item is then hidden, otherwise
     * each starts visible and is hidden by its own privilege rule.
     */
    public void onPrepareOptionsMenu(Menu menu) {
        for(int i = 0 ; i<menu.size();i++)
        {
            MenuItem item = menu.getItem(i);
            int itemId = item.getItemId();
            setMenuItemFontToFit(item);
            if (browseListAdapter.isCheckinMode()) {
                item.setVisible(false);
            } else {
                item.setVisible(true);
                // Add-file and take-photo need the add-file privilege and a finished load.
                if(itemId == R.id.menu_add_file || itemId == R.id.menu_take_photo) {
                    if(PrivilegesUtil.canAddFileAction(this.itemToBrowse)){
                        if (contentLoaded == false) {
                            item.setVisible(false);
                        }
                    } else {
                        item.setVisible(false);
                    }
                } else if(itemId == R.id.menu_add_file_using_entry_template){
                    if(PrivilegesUtil.canAddFileUsingEntryTemplateAction(this.itemToBrowse, numET4AddFile)==false)
                        item.setVisible(false);
                }  else if(itemId == R.id.menu_add_folder_using_entry_template){
                    if(PrivilegesUtil.canAddFolderUsingEntryTemplateAction(this.itemToBrowse, numET4AddFodler)==false)
                        item.setVisible(false);
                } else if(itemId == R.id.menu_checkin_file) {
                    if(!PrivilegesUtil.canCheckInFileAction(this.itemToBrowse, this.resultSet)) {
                        item.setVisible(false);
                    }
                } else if (itemId == R.id.menu_create_folder) {
                    if(PrivilegesUtil.canCreateFolderAction(this.itemToBrowse)) {
                        // For CM repositories the class of a new folder is chosen here as a side
                        // effect. A teamspace or root folder needs a configured default folder
                        // class. Any other folder reuses its own class when its name attribute is
                        // a string and it has no other required non-system attribute; otherwise
                        // the default class is used and the item is shown only if that default is
                        // set.
                        if (this.repository != null && this.repository.getRepositoryType().equals(IBMECMRepositoryType.CM)) {
                            String defaultFolderClassId = "";
                            if(this.repository!=null) defaultFolderClassId = this.repository.getDefaultFolderClassForAdd();
                            // A null or empty default class counts as not configured.
                            boolean defFolderClassIsSet = (defaultFolderClassId == null || defaultFolderClassId.length() <= 0)? false: true;
                            String className = itemToBrowse.getClassName();
                            if ("ICMTeamspace".equals(className)) {
                                if (!defFolderClassIsSet) {
                                    item.setVisible(false);
                                }  else {
                                    item.setVisible(true);
                                    newFolderClassId = defaultFolderClassId;
                                }
                            } else if (itemToBrowse.isRootFolder()) {
                                if (defFolderClassIsSet) {
                                    item.setVisible(true);
                                    newFolderClassId = defaultFolderClassId;
                                } else {
                                    item.setVisible(false);
                                }
                            } else {                                
                                if (clsNameAttr == null || clsNameAttr.length() <= 0) {
                                    newFolderClassId = defaultFolderClassId;
                                    item.setVisible(defFolderClassIsSet);
                                } else if (clsNameIsStringType == true && clsRequiredAttributesPresent == false) {
                                    newFolderClassId = itemClassId;
                                    newFolderClassNameAttr = clsNameAttr;
                                    item.setVisible(true);
                                } else {
                                    newFolderClassId = defaultFolderClassId;
                                    item.setVisible(defFolderClassIsSet);
                                }
                            }
                        } else {
                            // Non-CM repositories only wait for the load to finish before showing
                            // create-folder.
                            if (contentLoaded == false) {
                                item.setVisible(false);
                            }
                        }
                    } else {
                        item.setVisible(false);
                    }
                } else if (itemId == R.id.menu_search_sort_by) {
                    // Sort-by is always hidden in browse mode.
                    item.setVisible(false);
                }
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false while not visible, so the click is not consumed here.
        if (!isVisible()) {
            return false;
        }
        
        int itemId = item.getItemId();

        // Each add or create action reports whether the target is the root folder; itemToBrowse
        // must be loaded by then, which for add-file the menu ensures by hiding it until
        // contentLoaded is set.
        if(itemId == R.id.menu_add_file) {
            if(this.itemToBrowse.isRootFolder()){
                showAddFileActivity(true);
            } else {
                showAddFileActivity(false);
            }
            return true;
        } else if(itemId == R.id.menu_add_file_using_entry_template){
            // Entry-template variants pass false for the root flag regardless of the folder.
            showAddFileActivity(false);
            return true;
        } else if(itemId == R.id.menu_take_photo) {
            if(this.itemToBrowse.isRootFolder()){
                showTakePhotoActivity(true);
            } else {
                showTakePhotoActivity(false);
            }
            return true;
        } else if (itemId == R.id.menu_checkin_file) {
            showCheckinSelector();
            return true;
        } else if(itemId == R.id.menu_create_folder) {
            if(this.itemToBrowse.isRootFolder()) {
                showCreateFolderActivity(true);
            } else {
                showCreateFolderActivity(false);
            }
            return true;
        } else if(itemId == R.id.menu_add_folder_using_entry_template){
            showCreateFolderActivity(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ignores null, unlike setBrowseAdapter, so an adapter set earlier is kept.
     */
    public void setupBrowseAdapter(BrowseAdapter browseAdapter) {
        if (browseAdapter != null) {
            this.browseAdapter = browseAdapter; 
        }
    }
    
    @Override
    public void onAttach(Context context) {
        // The listener is told about the attach only if it was set before the fragment was
        // attached.
        super.onAttach(context);
        if (browseListener != null) {
            browseListener.onBaseFragmentAttached(this);
        }
    }

    @Override
    public void onDetach() {
        // Stops the swipe spinner and clears the busy state, including the listener's, before
        // detaching; this needs the view hierarchy from onCreateView.
        cancelSwipeBusyIndicator();
        super.onDetach();
    }

    private void runRecoverySync() {
        Bundle bundle = new Bundle();
        Account account = IBMECMAccountManager.get(getActivity()).getCurrentAccount();
        bundle.putBoolean("RECOVERY_SYNC", true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

        if (account != null) {
            ContentResolver.requestSync(account, "com.ibm.ecm.navigator.sync.provider", bundle);
        }
    }

    /**
     * Callback for ActionMode actions: success re-evaluates the mode's menu, failure shows the
     * error dialog.
     */
    private UICompletionHandler getActionModeInvalidateCallback(final ActionMode mode) {
        UICompletionHandler callback = new UICompletionHandler() {

            @Override
            public void onCompletedUI(Object result) {
                if (mode != null) {
                    mode.invalidate();
                }
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exception) {
                onShowMessageDialog(exception);
            }
        };
        return callback;
    }
    
    /**
     * Asks for confirmation, then deletes the whole selection in one provider call. On success the
     * deleted rows are removed locally; on failure the folder is reloaded so the list matches the
     * repository again.
     */
    private void deleteItems() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setPositiveText(this.getResources().getString(R.string.action_sheet_delete));
        dialog.setPositiveTextColor(this.getResources().getColor(R.color.red));
        dialog.setConfirmCallback(new ActionSheetCallback () {

            @Override
            public void callback() {
            
                // A new progress dialog per confirmation; its message switches to the plural text
                // when more than one item is selected.
                ProgressDialog dialog = NavigatorProgressDialog.createProgressDialog(
                        getActivity(), getActivity().getResources().getString(R.string.item_deleting));
                
                if(browseListAdapter.getSelectedItems().size()>1){
                    dialog.setMessage(getActivity().getResources().getString(R.string.items_deleting));
                }
                dialog.show();
                
                ArrayList<IBMECMContentItem> items = new ArrayList<IBMECMContentItem>();
                List<IBMECMItem> bItems = browseListAdapter.getSelectedItems();
                // Every selected item is cast to a content item, so a selected item of another
                // type would throw ClassCastException here.
                for (IBMECMItem bItem : bItems) {
                    items.add((IBMECMContentItem) bItem);
                }
                
                browseBaseDataProvider.deleteItem(items, new UICompletionHandler<Boolean> () {

                    @Override
                    public void onCompletedUI(Boolean result) {
                        // The selection is read again at completion; each item is located with
                        // getPosition and removed before exitMultipleItems clears the selection.
                        for (IBMECMItem bItem : browseListAdapter.getSelectedItems()) {
                            IBMECMContentItem item = (IBMECMContentItem)bItem;
                            browseListAdapter.remove(browseListAdapter.getItem(browseListAdapter.getPosition(item)));
                        }
                        notifyDataSetChanged();
                        exitMultipleItems();
                        if (browseListener != null) {
                            // fm was captured when the dialog was built, so the listener receives
                            // the manager of the activity that showed the dialog.
                            browseListener.onItemDeleted(fm, getParentItem());
                        }
                        dialog.dismiss();
                    }
                    
                    @Override
                    public void onErrorUI(IBMECMRuntimeException exception) {
                        exitMultipleItems();
                        loadContentForBase(null);
                        dialog.dismiss();
                        onShowMessageDialog(exception);
                    }
                });
            }
        });
        // The confirmation text is picked from the selection count at this moment: zero or one
        // item gets the single-item text.
        if(this.browseListAdapter.getNumberOfSelectedItems()<=1){
            dialog.setConfirmMessage(getResources().getString(R.string.action_sheet_label));            
        } else{
            dialog.setConfirmMessage(getResources().getString(R.string.action_sheet_confirm));
        }
        dialog.show(fm, "confirmation dialog");
    }
    
    protected void notifyDataSetChanged() {
        browseListAdapter.notifyDataSetChanged();
    }
    
    protected void showAddFileActivity(boolean isAddFileUnderRoot) {
        if (browseListener != null) {
            browseListener.onAddFile(this, this.getParentItem(), isAddFileUnderRoot);
        }
    }

    /**
     * Check-in mode turns off multi-select and hides row toolbar items; handleItemClick then
     * treats a tapped document as the check-in target, and exitCheckInMode undoes both adapter
     * settings.
     */
    protected void showCheckinSelector() {
        if (browseListener != null) {
            browseListener.onEnterCheckInMode(this);
        }
        setAllowMultiSelectMode(false);
        browseListAdapter.setHideToolbarItemsMode(true);
        
        notifyDataSetChanged();
        
    }

    protected void showTakePhotoActivity(boolean isAddFileUnderRoot) {
        if (browseListener != null) {
            browseListener.onTakePhoto(this, this.getParentItem(), isAddFileUnderRoot);
        }
        
    }

    protected void showCreateFolderActivity(boolean isCreateFolderUnderRoot) {
        if (browseListener != null) {
            browseListener.onCreateFolder(this, this.getParentItem(), isCreateFolderUnderRoot);
        }
    }

    @Override
    public void retrieveNextPageIfNeeded() {
        retrieveNextPageIfNeeded(null);
    }

    /**
     * Requests the next page only when no page request is running and the current result set
     * reports more. On success the new set replaces resultSet and its items are appended. If a
     * saved scroll index lies beyond the loaded rows, the next page is fetched at once, chaining
     * until that row exists. Example: index 60, top -20 with 50 rows: 49 < 60, so another page
     * follows; with 100 rows the list moves to row 60 and the saved position is zeroed.
     */
    public void retrieveNextPageIfNeeded(final IBMECMCompletionHandler<IBMECMResultSet<? extends IBMECMItem>> onComplete) {
        if (!isInRefreshProcess && this.resultSet != null && this.resultSet.hasMore()) {
            isInRefreshProcess = true;
            // The footer shows progress at the end of the list until the response arrives.
            this.getListView().addFooterView(loadingMoreView);
            // The raw cast lets the wildcard result set be passed to the provider.
            browseBaseDataProvider.retrieveNextPage(repository, (IBMECMResultSet) resultSet, new UICompletionHandler<IBMECMResultSet<IBMECMContentItem>>() {
                @Override
                public void onCompletedUI(IBMECMResultSet<IBMECMContentItem> results) {
                    
                    try {

                        ListView lv = BrowseBaseFragment.this.getListView();
                        if (lv != null) {
                            lv.removeFooterView(loadingMoreView);
                            resultSet = results;
                            browseListAdapter.addAll(results.getItems());
                            notifyDataSetChanged();
                            // Hides the empty view once any row exists, since an empty first page
                            // may be followed by a non-empty one.
                            if (!browseListAdapter.isEmpty() && noItemsView != null) {
                                noItemsView.setVisibility(View.GONE);
                            }
                            ListView l = (ListView) baseListView.findViewById(android.R.id.list);
                            // Only a non-zero index and non-zero top restore a saved position;
                            // otherwise the guard is simply cleared.
                            if (index != 0 && top != 0) {
                                if ((browseListAdapter.getCount() - 1 )< index) {
                                    isInRefreshProcess = false;
                                    retrieveNextPageIfNeeded();
                                } else {
                                    l.setSelectionFromTop(index, top);
                                    index = 0;
                                    top = 0;
                                    isInRefreshProcess = false;
                                }
                            } else {
                                isInRefreshProcess = false;
                            }
                            
                            // Clears the busy indicator on the UI thread after the rows are added.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    BrowseBaseFragment.this.setBusyStatus(false);
                                }
                            });
                            // A caller-supplied callback receives the new page's result set.
                            if (onComplete != null) {
                                onComplete.onCompleted(results);
                            }
                        }
                    } catch (Exception e) {
                        
                    }
                    
                }

                @Override
                public void onErrorUI(IBMECMRuntimeException exp) {
                    // The guard is cleared at once so a later scroll can retry; a caller-supplied
                    // callback takes the error instead of the default dialog.
                    isInRefreshProcess = false;
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            BrowseBaseFragment.this.setBusyStatus(false);
                            try {
                                BrowseBaseFragment.this.getListView().removeFooterView(loadingMoreView);
                            } catch (Exception e) {
                                
                            }
                        }
                    });
                    if (onComplete != null) {
                        onComplete.onError(exp);
                    } else {
                        onShowMessageDialog(exp);
                    }
                }
            });
        }
    }
    
    /**
     * Toggles the in-list busy row and also forwards the state to the listener, even when the
     * indicator view does not exist yet.
     */
    public void setBusyStatus(boolean show) {
        if (browseBusyIndicator != null) {
            if (show) 
            {
                browseBusyIndicator.setVisibility(View.VISIBLE);
                browseBusyIndicator.setBackgroundColor(getResources().getColor(R.color.background_gray));

            }
            else 
            {
                 browseBusyIndicator.setVisibility(View.GONE);
            }
            
        }
        if (browseListener != null) {
            browseListener.onShowBusy(this, show);
        }
    }
    
    /**
     * Notifies only the listener and leaves the in-list indicator unchanged.
     */
    public void setBusyStatusWithoutLoading(boolean show) {
        if (browseListener != null) {
            browseListener.onShowBusy(this, show);
        }
    }

    /**
     * Replaces the adapter contents with the first page of a folder load. The adapter is cleared
     * before setFinishLoading so the empty view reflects the cleared list, and the options menu is
     * invalidated so items gated on contentLoaded can reappear.
     */
    protected void handleRetrieveContent(Boolean initial, IBMECMResultSet<? extends IBMECMItem> rs, IBMECMCompletionHandler<IBMECMResultSet<? extends IBMECMItem>> onComplete) {
        
        this.browseListAdapter.clear();
        setFinishLoading();
        Activity parent = getActivity();
        if (parent != null) {
            parent.invalidateOptionsMenu();
        }
        this.resultSet = rs;
        if (this.resultSet != null) {

	        // Subclasses can filter or reorder the items through processResultSetItemsForAdapter
	        // before they are added.
	        this.browseListAdapter.addAll(this.processResultSetItemsForAdapter(rs));
        }
        
        notifyDataSetChanged();
        ListView l = (ListView) baseListView.findViewById(android.R.id.list);
        
        setBusyStatus(false);
        
        if (this.noItemsView != null) {
            // An empty first page still asks for the next page, since the set may report more; in
            // search mode the empty label switches to the no-results text.
            if (this.resultSet == null || this.resultSet.getItems() == null || this.resultSet.getItems().size()<=0) {
                if(this.isSearchMode == true){
                    this.noItemsLabel.setText(getText(R.string.noSearchResult));
                }
                this.noItemsView.setVisibility(View.VISIBLE);
                // No items so check for more
                retrieveNextPageIfNeeded();
            } else {
                this.noItemsView.setVisibility(View.GONE);
            }
        }
        if (browseListener != null) {
            // The listener gets true for a null set, a null item list or zero items.
            browseListener.onEmptyBrowseView(this, (this.resultSet == null || this.resultSet.getItems() == null || this.resultSet.getItems().size()<=0) ? true : false);
        }
        // The adapter is attached to the list on each load, after it has been filled.
        this.setListAdapter(this.browseListAdapter);
        // Restores the position saved by onPause when both values are non-zero; a target past the
        // first page is reached later through retrieveNextPageIfNeeded.
        if (index != 0 && top != 0) {
            l.setSelectionFromTop(index, top);
        }
        if (onComplete != null) {
            onComplete.onCompleted(rs);
        }
    }
    
    
    /**
     * When this fragment loads its own repository, a missing repository is fetched through the
     * browse adapter and stored before content loads, and an existing one just gets its browsing
     * options applied. Subclasses that return false from shouldLoadRepository skip both steps.
     */
    private void loadContentForBase(final IBMECMCompletionHandler<IBMECMResultSet<? extends IBMECMItem>> onComplete) {
        if (shouldLoadRepository()) {
            if (this.repository == null) {
            
                //Do not retrieve if repository exists
                browseAdapter.retrieveRepository(this, new UICompletionHandler<IBMECMRepository>() {
                    @Override
                    public void onCompletedUI(IBMECMRepository results) {
                        BrowseBaseFragment.this.browseAdapter.setupBrowsingOptions(results);
                        BrowseBaseFragment.this.setRepository(results);
                        loadContent(onComplete);
                    }
                    @Override
                    public void onErrorUI(IBMECMRuntimeException exp) {
                        // On failure the busy state is cleared on the UI thread and shouldRefresh
                        // is set so the next onResume retries.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                BrowseBaseFragment.this.setBusyStatus(false);
                            }
                        });
                        BrowseBaseFragment.this.shouldRefresh(true);
                        onShowMessageDialog(exp);
                    }
                });
            }else {
        	
                this.browseAdapter.setupBrowsingOptions(repository);
                loadContent(onComplete);
            }
        } else {
            loadContent(onComplete);
        }
    }
    
    /**
     * Subclass hook; the base fragment always loads or prepares the repository itself.
     */
    protected boolean shouldLoadRepository() {
        return true;
    }
    
    /**
     * With no folder yet the repository's root item is loaded first, and nothing happens without a
     * repository; otherwise CM folders read their class first and other repository types go
     * straight to retrieveFolderContent.
     */
    protected void loadContent(final IBMECMCompletionHandler<IBMECMResultSet<? extends IBMECMItem>> onComplete) {
        if (this.itemToBrowse == null) {
            if (this.repository != null) {
                retrieveRootItem(onComplete);
            }
        } else {
            // For CM repositories, the folder's class attributes are read first so
            // onPrepareOptionsMenu can choose the class for new folders. If retrieveContentClass
            // returns null, folder content is never loaded.
            if (repository.getRepositoryType() == IBMECMRepositoryType.CM) {
                // Get the itemclass for the current item
                itemClassId = itemToBrowse.getClassId();
                repository.retrieveContentClass(itemClassId, new IBMECMCompletionHandler<IBMECMContentClass>() {

                    @Override
                    public void onCompleted(final IBMECMContentClass result) {
                        if (result != null) {
                            // The attribute definitions are requested only when the content class
                            // is non-null. A null class leaves folder content unloaded.
                            result.retrieveContentClassAttributeDefinitions(false, new IBMECMCompletionHandler<List<IBMECMAttributeDefinition>>() {
                                @Override
                                public void onCompleted(List<IBMECMAttributeDefinition> attrList) {
                                    // Each required non-system attribute is checked against the
                                    // class's name attribute: any other attribute marks the class
                                    // as having required attributes, and the name attribute's type
                                    // decides whether it counts as a string. Example: required
                                    // Title as the STRING name attribute plus required Owner gives
                                    // clsRequiredAttributesPresent true and clsNameIsStringType
                                    // true.
                                    clsNameAttr = result.getNameAttribute();
                                    if (attrList != null) {
                                        for (IBMECMAttributeDefinition ta : attrList) {
                                            if (ta.isRequired() && !ta.isSystem()) {
                                                if (!ta.getId().equalsIgnoreCase(clsNameAttr)) {
                                                    clsRequiredAttributesPresent = true;
                                                } else {
                                                    IBMECMPropertyDataType dataType = ta.getDataType();
                                                    if (dataType != null && (dataType.equals(IBMECMPropertyDataType.STRING) ||
                                                                             dataType.equals(IBMECMPropertyDataType.STRING_EXT) ||
                                                                             dataType.equals(IBMECMPropertyDataType.STRING_ALPHA) ||
                                                                             dataType.equals(IBMECMPropertyDataType.STRING_ALPHA_NUMBERIC) ||
                                                                             dataType.equals(IBMECMPropertyDataType.STRING_NUM))) {
                                                        clsNameIsStringType = true;
                                                    } else {
                                                        clsNameIsStringType = false;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    retrieveFolderContent(onComplete);
                                }

                                @Override
                                public void onError(IBMECMRuntimeException exp) {
                                    // A failed attribute lookup still loads content, with
                                    // clsNameAttr left as before.
                                    retrieveFolderContent(onComplete);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(IBMECMRuntimeException exp) {
                        // Content still loads without the class; the class flags keep their
                        // earlier values.
                        retrieveFolderContent(onComplete);
                    }

                });
            } else {
                retrieveFolderContent(onComplete);
            }

        }        
    }
    
    /**
     * The loaded root becomes itemToBrowse and its content is loaded next; on error the caller's
     * callback gets the error when one is given, otherwise the dialog is shown.
     */
    private void retrieveRootItem(final IBMECMCompletionHandler<IBMECMResultSet<? extends IBMECMItem>> onComplete) {
        browseBaseDataProvider.retrieveRootItem(repository, new UICompletionHandler<IBMECMContentItem>() {

            @Override
            public void onCompletedUI(IBMECMContentItem result) {
                BrowseBaseFragment.this.setItemToBrowse(result);
                retrieveFolderContent(onComplete);
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exception) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        BrowseBaseFragment.this.setBusyStatus(false);
                    }
                });
                BrowseBaseFragment.this.shouldRefresh(true);
                if (onComplete != null) {
                    onComplete.onError(exception);
                } else {
                    onShowMessageDialog(exception);
                }
            }
        
        });
    }
    
    protected void retrieveFolderContent(final IBMECMCompletionHandler<IBMECMResultSet<? extends IBMECMItem>> onComplete) {
        final String folderDocid;
        // The root folder is addressed by an empty id in the entry template lookups.
        if (itemToBrowse.isRootFolder()) {
            folderDocid = "";
        } else {
            folderDocid = itemToBrowse.getId();
        }
        
        // Save-in selection, move and on-device browsing skip the entry template lookups and load
        // content directly.
        if (browseType != null && (browseType.equals(BrowseTypes.SELECT_SAVEIN_FOLDER)
                || browseType.equals(BrowseTypes.MOVE)
                || browseType.equals(BrowseTypes.ONDEVICE))) {
            _retrieveFolderContent(onComplete);
        } else {
            // Document templates are fetched first, then folder templates, then content. If the
            // folder template call fails, content is still loaded. If the
            // document template call fails, the busy indicator is cleared and a refresh is
            // requested.
            browseBaseDataProvider.retrieveEntryTemplates(repository, IBMECMEntryTemplateFilterType.DOCUMENT, folderDocid,
                    new IBMECMCompletionHandler<IBMECMEntryTemplate[]>() {
                        
                        @Override
                        public void onCompleted(IBMECMEntryTemplate[] results) {
                            if (results != null) {
                                // The counts come straight from the array length, for example 3
                                // document templates sets numET4AddFile to 3 and lets the
                                // entry-template add-file item be checked against it.
                                numET4AddFile = results.length;
                                setEntryTempalteListforAddFile(Arrays.asList(results));
                            }
                            // get entryTemplateList
                            browseBaseDataProvider.retrieveEntryTemplates(repository, IBMECMEntryTemplateFilterType.FOLDER,
                                    folderDocid, new IBMECMCompletionHandler<IBMECMEntryTemplate[]>() {

                                        @Override
                                        public void onCompleted(IBMECMEntryTemplate[] results) {
                                            if (results != null) {
                                                numET4AddFodler = results.length;
                                                setEntryTempalteListforAddFolder(Arrays.asList(results));
                                            }
                                            _retrieveFolderContent(onComplete);
                                        }

                                        @Override
                                        public void onError(IBMECMRuntimeException exception) {
                                            _retrieveFolderContent(onComplete);
                                        }
                                    });
                        }
                        
                        @Override
                        public void onError(IBMECMRuntimeException exception) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    BrowseBaseFragment.this.setBusyStatus(false);
                                }
                            });
                            BrowseBaseFragment.this.shouldRefresh(true);
                        }
                    });
        }
        
        this.itemToBrowse.getClassId();
    }
    
    /**
     * Fetches the first page for itemToBrowse; success goes to handleRetrieveContent, while
     * failure clears resultSet, marks loading finished, refreshes the menu and asks for a reload
     * on the next resume.
     */
    private void _retrieveFolderContent(final IBMECMCompletionHandler<IBMECMResultSet<? extends IBMECMItem>> onComplete) {
        browseBaseDataProvider.retrieveFolderContent(itemToBrowse,getActivity(), new UICompletionHandler<IBMECMResultSet<IBMECMContentItem>>() {
            
            @Override
            public void onCompletedUI(IBMECMResultSet<IBMECMContentItem> results) {
                handleRetrieveContent(true, results, onComplete);
            }
            @Override
            public void onErrorUI(IBMECMRuntimeException exp) {
                resultSet = null;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        BrowseBaseFragment.this.setBusyStatus(false);
                        // contentLoaded becomes true even after a failure, so menu items gated on
                        // the load are not held hidden and the empty view appears.
                        BrowseBaseFragment.this.setFinishLoading();
                    }
                });
                Activity parent = getActivity();
                if (parent != null) {
                    parent.invalidateOptionsMenu();
                }
                BrowseBaseFragment.this.shouldRefresh(true);
                // A caller-supplied callback takes the error instead of the default dialog, which
                // is how doRefresh stops its spinner.
                if (onComplete != null) {
                    onComplete.onError(exp);
                } else {
                    onShowMessageDialog(exp);
                }
            }
        });
    }

    protected List<? extends IBMECMItem> processResultSetItemsForAdapter(IBMECMResultSet<? extends IBMECMItem> rs) {
        // By default the page items pass through unchanged; handleRetrieveContent calls this only
        // with a non-null set.
        return rs.getItems();
    }
    
    public IBMECMResultSet getResultSet() {
        return this.resultSet;
    }
    
    /**
     * FLAG_NOT_TOUCHABLE makes the whole activity window ignore touches until the flag is cleared.
     */
    protected void enableUserInteraction(Boolean enable) {
        if (enable) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Pull-to-refresh reload. The central busy indicator appears only when the empty view was
     * showing, since otherwise the swipe spinner is visible over the list. contentLoaded is
     * cleared so gated menu items hide, any selection ends, and the load is posted with a 1 ms
     * delay so it starts after the current UI event.
     */
    protected void doRefresh() {
        final SwipeRefreshLayout swipePullLayout = (SwipeRefreshLayout) baseListView.findViewById(R.id.swipe);
        if (noItemsView != null) {
            if (noItemsView.getVisibility() == View.VISIBLE) {
                setBusyStatus(true);
            }
            noItemsView.setVisibility(View.GONE);
        }
        contentLoaded = false;
        swipePullLayout.setRefreshing(true);
        if (actionMode != null) {
            actionMode.finish();
        }
        // Cleared so the next onResume does not start a second reload.
        shouldRefresh = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Passing a callback routes folder and root load errors here instead of the
                // default dialog paths, so the spinner stops before the message is shown.
                loadContentForBase(new UICompletionHandler<IBMECMResultSet<? extends IBMECMItem>>() {
                    @Override
                    public void onCompletedUI(IBMECMResultSet<? extends IBMECMItem> results) {
                        swipePullLayout.setRefreshing(false);
                        notifyDataSetChanged();
                        setBusyStatus(false);
                    }
                    @Override
                    public void onErrorUI(IBMECMRuntimeException exp) {
                        swipePullLayout.setRefreshing(false);
                        setBusyStatus(false);
                        onShowMessageDialog(exp);
                    }
                });
            }
        }, 1);
    }

    /**
     * Marks the load as finished and shows the empty view only when the adapter holds no rows.
     */
    public void setFinishLoading() {
        contentLoaded = true;
    	if (this.noItemsView != null) {
            if (this.browseListAdapter.getCount() > 0) {
                this.noItemsView.setVisibility(View.GONE);
            } else {
                this.noItemsView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void cancelSwipeBusyIndicator() {
        final SwipeRefreshLayout swipePullLayout = (SwipeRefreshLayout) baseListView.findViewById(R.id.swipe);
        swipePullLayout.setRefreshing(false);
        swipePullLayout.clearAnimation();
        setBusyStatus(false);
    }

    /**
     * Long-press entry into selection: the adapter switches to multi-select and toggles this row,
     * then 500 ms later the ListView row is checked, which starts the ActionMode; activePosition
     * records the row so onDestroyActionMode can check it again if that mode ends at once.
     */
    public void performMultiSelectWithItem(IBMECMItem item, final int position) {
        enterMultipleSelectionMode();
        handleItemClick(item, position);
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            
            @Override
            public void run() {
                ListView listView = getListView();
                listView.setItemChecked(position, true);
                activePosition = position;
            }
        };
        handler.postDelayed(runnable, 500);
    }

    /**
     * Routes one tap by mode: in multi-select it toggles the row within the cap; in check-in mode
     * a document becomes the check-in item; otherwise folders and offline teamspaces are opened,
     * teamspaces loaded by id, search templates run or edited, and other documents previewed.
     * Every content item is then reported as selected.
     */
    protected void handleItemClick(IBMECMItem item, final int position) {
        UserInterfaceUtil.hideKeyboard(getView());
        if (browseListAdapter.isMultipleSelectMode()) {
            if (browseListAdapter.getNumberOfSelectedItems() < MAX_MULTIPLE_ITEMS_NUM || browseListAdapter.isPositionSelected(position)) {
                browseListAdapter.addOrRemoveFromSelection(item, position, true);
                if (actionMode != null) {
                    actionMode.invalidate();
                }
                activePosition = -1;
            } else {
                if (browseListener != null) {
                    Message message = new Message(getResources().getString(R.string.max_multiple_select_title));
                    message.setExplanation(getResources().getString(R.string.max_multiple_select_message));
                    browseListener.onShowMessageDialog(message, MessageType.WARNING);
                }
                // Redraws the rows when the cap refuses a selection.
                notifyDataSetChanged();
            }
        } 
        else if (browseListAdapter.isCheckinMode()) {
            // Folders are ignored in check-in mode; a document sets shouldRefresh so the list
            // reloads when this fragment resumes.
            IBMECMContentItem citem = (IBMECMContentItem) item;
            if (!citem.isFolder())
            {
                shouldRefresh(true);
                if (browseListener != null) browseListener.onCheckInItem(this, citem);
            }
        }
        else {
            IBMECMContentItem citem = (IBMECMContentItem) item;
            // A non-folder item needs a non-null mimetype here, since it is compared directly.
            if (citem.isFolder() || (IBMECMContentItemDecorator.isOfflineItem(citem) && citem.getMimetype().equals("teamspace"))) {
                if (browseListener != null) browseListener.onBrowseToFolder(this, citem);
            } else {
                if (citem.getMimetype().equals("teamspace")) {
                    openTeamspace(citem.getId());
                } else if (citem.isSearchTemplate()) {
                    if (IBMECMModelUtils.isAutoRunSearchTemplate(citem)) {
                        browseListener.onExecuteAutoRunSearch(this, citem);
                    } else {
                        browseListener.onEditSearchTemplate(this, citem, getParentItem());
                    }
                } else {
                    if (browseListener != null) browseListener.onPreviewDocument(this, citem, getParentItem()); 
                }
            }
        }
        if (browseListener != null && item instanceof IBMECMContentItem) {
            browseListener.onItemSelected(this, (IBMECMContentItem) item);
        }
    }
    
    
    

    /**
     * The base fragment offers no per-row actions; the array is handed to the list adapter when it
     * is built.
     */
    public BrowseActionTypes[] getActions (){
        return new BrowseActionTypes[]{};
    }
    
    /**
     * Move needs the subclass to allow it, the current folder to permit removal, and every
     * selected item to be an online content item that can be moved; any failed check makes the
     * result false. An empty selection passes when the folder check passes.
     */
    protected Boolean allowMoveForItems(ArrayList<IBMECMItem> selectedItems) {
        Boolean returnVal = true;
        if (isMoveAllowed()) {
            if (!PrivilegesUtil.canRemoveFromFolder(this.itemToBrowse))
                returnVal = false;
            if (selectedItems.size() > 0) {
                for (IBMECMItem bItem : selectedItems) {
                    if (bItem instanceof IBMECMContentItem) {
                        IBMECMContentItem item = (IBMECMContentItem) bItem;
                        if (!PrivilegesUtil.canMoveToFolder(item) || item instanceof IBMECMOfflineContentItem) {
                            returnVal =  false;
                        }
                    } else {
                        returnVal =  false;
                    }
                }
            }
        } else {
            returnVal = false;
        }
        return returnVal;
    }
    
    protected Boolean isMoveAllowed() {
        return true;
    }
    
    /**
     * Only a single item passes: a content item must also pass the sync privilege, while a single
     * item of another type passes unchecked. Empty or multiple selections are denied.
     */
    protected Boolean allowSyncForItems(ArrayList<IBMECMItem> selectedItems) {
        if (selectedItems.size() > 1) {
            return false;
        } else if (selectedItems.size() > 0) {
            for (IBMECMItem selectedItem : selectedItems) {
                if (selectedItem instanceof IBMECMContentItem) {
                    IBMECMContentItem item = (IBMECMContentItem) selectedItem;
                    if (!PrivilegesUtil.canEnableSync(item)) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Reads the server's sync setting from the authentication state; needs an attached activity.
     */
    protected Boolean isServerAllowSync() {
        return IBMECMAuthentication.getInstance(getActivity().getBaseContext()).isServerAllowSync();
    }
    
    /**
     * Every selected item must pass the delete privilege; an empty selection is denied.
     */
    protected Boolean allowDeleteForItems(ArrayList<IBMECMItem> selectedItems) {
        if (selectedItems.size() > 0) {
            for (IBMECMItem bItem : selectedItems) {
                if (!PrivilegesUtil.canDeleteItem(bItem)) {
                    return false;
                }
            }    
        } else {
            return false;
        }
        return true;
    }
    
    /**
     * Exactly one selected item is required, and it must be a content item that is neither a
     * teamspace nor a folder and passes the open-with privilege.
     */
    protected Boolean allowOpenWithForItems(ArrayList<IBMECMItem> selectedItems) {
        Boolean returnVal = true;
        if (selectedItems.size() == 1) {
            
            for (IBMECMItem bItem : selectedItems) {
                if (bItem instanceof IBMECMContentItem) {
                    IBMECMContentItem item = (IBMECMContentItem) bItem;
                    if (item.getMimetype().equals("teamspace") || item.isFolder() || !PrivilegesUtil.canOpenWith(item)) {
                            returnVal = false;
                        
                    }
                } else {
                    returnVal = false;
                }
            }    
        } else {
            returnVal = false;
        }
        return returnVal;
    }
    
    /**
     * True only for a single item with the favourite privilege; the item is cast to a content item
     * without a type check.
     */
    protected Boolean allowFavoritesForItems(ArrayList<IBMECMItem> selectedItems) {
        if (selectedItems.size() == 1) {
            for (IBMECMItem bItem : selectedItems) {
                IBMECMContentItem item = (IBMECMContentItem) bItem;
                if (PrivilegesUtil.canAddOrRemoveFavorite(item)) {
                    return true;
                }
            } 
        }
        return false;
    }
    
    /**
     * Any teamspace in the selection denies properties; otherwise exactly one item is required.
     */
    protected Boolean allowPropertiesForItems(ArrayList<IBMECMItem> selectedItems) {
        for(IBMECMItem item: selectedItems)
        {
            if(IBMECMContentItemDecorator.isTeamspace(item))
                return false;
        }
        return (selectedItems.size()==1);
    }

    /**
     * Per-item action check. When the browse adapter reports actions enabled, every action is
     * denied before the switch; otherwise each action maps to its privilege, move also needs the
     * current folder's removal right, and unlisted actions are allowed.
     */
    public Boolean allowActionForItem(IBMECMContentItem item, BrowseActionTypes action) {
        if (browseAdapter != null && browseAdapter.getActionsEnabled() == true) {
            return false;
        }

        switch (action) {
        case PROPERTIES:
            return PrivilegesUtil.canShowProperties(item);
        case MOVE:
            if (!isMoveAllowed() || !PrivilegesUtil.canRemoveFromFolder(this.itemToBrowse) || !PrivilegesUtil.canMoveToFolder(item)) {
                return false;
            }
            return true;
        case DELETE:
            return PrivilegesUtil.canDeleteItem(item);
        case EXPORT:
            return PrivilegesUtil.canExportItem(item);
        case SYNC:
            return PrivilegesUtil.canEnableSync(item);
        case SHARE:
            return PrivilegesUtil.canOpenWith(item);
        default:
            return true;
        }
    }

    /**
     * Hands an already loaded teamspace to the listener.
     */
    public void openTeamspace(IBMECMTeamspace teamSpace) {
        //call the delegate and pass the teamspace item
        if (browseListener != null) {
            browseListener.onOpenTeamSpace(this, teamSpace);
        }
    }

    /**
     * Loads the teamspace by id first; the listener is called from the load callback.
     */
    public void openTeamspace(String id) {
        // call out to get the teamspace
        retrieveTeamspaceById(id) ;
    }

    /**
     * Looks the teamspace up by id in the current repository and passes it to the listener; errors
     * clear the busy state and show a dialog.
     */
    protected void retrieveTeamspaceById(String teamspaceid) {
        browseBaseDataProvider.retrieveTeamspaceById(repository, teamspaceid, new UICompletionHandler<IBMECMTeamspace>() {

            @Override
            public void onCompletedUI(IBMECMTeamspace results) {
                if (browseListener != null) {
                    browseListener.onOpenTeamSpace(BrowseBaseFragment.this, results);
                }
            }
            @Override
            public void onErrorUI(IBMECMRuntimeException exp) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        BrowseBaseFragment.this.setBusyStatus(false);
                    }
                });
                onShowMessageDialog(exp);
            }
        });
    }

    /**
     * Toggles sync for the first selected item only, with the direction taken from its current
     * state; an empty selection does nothing. onComplete must be non-null, since both outcomes
     * call it.
     */
    public void performMultipleSyncAction(final IBMECMCompletionHandler<IBMECMItem> onComplete) {
        Boolean shouldOn = false;
        if (browseListAdapter.getSelectedItems().size() > 0) {
            IBMECMItem item = browseListAdapter.getSelectedItems().get(0);
            if (browseBaseDataProvider.itemIsSynced(item) == false) {
                shouldOn =  true;
            }
            performSyncAction(item, shouldOn, new UICompletionHandler<IBMECMItem>() {
                
                @Override
                public void onErrorUI(IBMECMRuntimeException exception) {
                    notifyDataSetChanged(); 
                    onComplete.onError(exception);
                }

                @Override
                public void onCompletedUI(IBMECMItem syncItem) {
                    notifyDataSetChanged();
                    if (browseListener != null) {
                        browseListener.onSyncAction(BrowseBaseFragment.this, syncItem, getParentItem());
                    }
                    onComplete.onCompleted(syncItem);
                }
            });
        }
    }
    
    /**
     * Adds the item when it is not a favourite yet and removes it otherwise; the removal path
     * completes with null. onComplete must be non-null.
     */
    public void performFavoriteAction(final IBMECMItem item, final IBMECMCompletionHandler<IBMECMFavorite> onComplete) {
        boolean shouldOn = false;
        if(browseBaseDataProvider.itemIsFavorited(item) == false) {
            shouldOn = true;
        }

        if (shouldOn) {
            
            ActionsHandler.addItemToFavorite(item, new UICompletionHandler<IBMECMFavorite>() {
                @Override
                public void onCompletedUI(IBMECMFavorite results) {
                    notifyDataSetChanged();
                    if (BrowseBaseFragment.this.browseListener != null) {
                        BrowseBaseFragment.this.browseListener.onAddToFavorites(BrowseBaseFragment.this, item, getParentItem());
                    }
                    onComplete.onCompleted(results);
                }
                @Override
                public void onErrorUI(IBMECMRuntimeException exp) {
                    notifyDataSetChanged();
                    onComplete.onError(exp);
                }
            });
        } else {
            ActionsHandler.removeItemFromFavorite(item, new UICompletionHandler<Boolean>() {

                @Override
                public void onCompletedUI(Boolean results) {
                    notifyDataSetChanged();
                    if (BrowseBaseFragment.this.browseListener != null) {
                        BrowseBaseFragment.this.browseListener.onRemoveFromFavorites(BrowseBaseFragment.this, item, getParentItem());
                    }
                    onComplete.onCompleted(null);
                }

                @Override
                public void onErrorUI(IBMECMRuntimeException exp) {
                    notifyDataSetChanged();
                    onComplete.onError(exp);
                }
                
            });
        } 
    }

    /**
     * Dispatches a per-item action: delete is checked against the delete privilege once more,
     * while SHARE and other values do nothing here.
     */
    public void performActionForItem(IBMECMContentItem item, boolean shouldOn, BrowseActionTypes action, IBMECMCompletionHandler onComplete) {
        switch (action) {
            case PROPERTIES:
                performPropertiesAction(item, onComplete);
                break;
            case MOVE:
                performMoveAction(item, onComplete);
                break;
            case DELETE:
                if (PrivilegesUtil.canDeleteItem(item))  {
                    performDeleteAction(item, onComplete);
                }
                break;
            case EXPORT:
                // Exports the item rather than opening it with another app.
                performOpenWithOrExportAction(item, false, onComplete);
                break;
            case SYNC:
                performSyncAction(item, shouldOn, onComplete);
                break;
            default:
            
        }
    }

    /**
     * Builds the list to move: the given item, or for null every selected content item.
     * offlineItem becomes true when any of those items is offline and is passed to the listener
     * with the list.
     */
    protected void performMoveAction(IBMECMContentItem item, IBMECMCompletionHandler onComplete) {
        Boolean offlineItem = false;
        if (item instanceof IBMECMOfflineContentItem) {
            offlineItem = true;
        }
        getActivity();

        if (browseListener != null) {
            ArrayList<IBMECMContentItem> items = new ArrayList<IBMECMContentItem>();
            if (item == null)
            {
                ArrayList<IBMECMItem> selectedItems = (ArrayList<IBMECMItem>) browseListAdapter.getSelectedItems();
                for (IBMECMItem selectedItem : selectedItems ) {
                	if (offlineItem == false && selectedItem instanceof IBMECMOfflineContentItem) {
                        offlineItem = true;
                    }
                	if (selectedItem instanceof IBMECMContentItem)
                	{
                	    items.add((IBMECMContentItem)selectedItem);
                	}
                }
            }
            else
            {
                items.add(item);
            }
            browseListener.onMoveDocuments(this, items, getParentItem(), offlineItem);
        }
        
    }

    protected void performDeleteAction(IBMECMContentItem item, IBMECMCompletionHandler onComplete) {
        
    }

    /**
     * Only forwards the item and the current folder to the listener; onComplete is not called
     * here.
     */
    protected void performPropertiesAction(IBMECMContentItem item , final IBMECMCompletionHandler onComplete) {
        if (browseListener != null) {
            browseListener.onViewContentItemProperties(this, item, this.getParentItem());
        }
        
    }
    
    public void updateItem(IBMECMItem item) {
        this.browseListAdapter.updateItem(item);
    }
    
    /**
     * Looks the row up by id, so a different instance of the same item is still removed.
     */
    public void removeItem(IBMECMItem item) {
        this.browseListAdapter.remove(browseListAdapter.getItemById(item.getId()));
        this.notifyDataSetChanged();
    }
    
    /**
     * Turning sync off for an offline item removes it from the sync store, by id or forcibly when
     * it has none, turns off auto sync when it is the personal folder, and removes its row. The
     * online item is then fetched again and either has sync disabled through ActionsHandler, when
     * its parent folder UUID equals -1, or is only marked as not synced. Teamspaces and other
     * content items are toggled in the requested direction.
     */
    protected void performSyncAction(final IBMECMItem item, final boolean shouldOn, final IBMECMCompletionHandler<IBMECMItem> onComplete) {
        if (item instanceof IBMECMOfflineContentItem) {
            try
            {
                if (item.getId() != null) {
                    SyncSystemContentProvider.getInstance().removeItem((IBMECMOfflineContentItem) item);
                } else {
                    SyncSystemContentProvider.getInstance().forceDeleteItem((IBMECMOfflineContentItem) item);
                }
                if (((IBMECMOfflineContentItem)item).isPersonalFolder()) {
                    if (browseListener != null) {
                        browseListener.onSyncMyFolderDisabled(this);
                    }
                    SyncSystemContentProvider.getInstance().setAutoSyncMyFolder(false);
                }
                
                shouldRefresh(true);
                // After removal the selection moves to the row now at the same position, else to
                // the last row, else selection mode ends. Example: removing row 3 of 5 selects the
                // new row 3; removing row 4 of 5 leaves 4 rows, so row 3 is selected.
                int pos = browseListAdapter.getPosition(item);
                browseListAdapter.addOrRemoveFromSelection(item, pos, true);
                browseListAdapter.remove((browseListAdapter.getItem(pos)));
                
                if (pos < browseListAdapter.getCount() && pos >= 0)
                {
                    browseListAdapter.addOrRemoveFromSelection((browseListAdapter.getItem(pos)), pos, true);
                } else if (browseListAdapter.getCount() > 0) {
                    pos = browseListAdapter.getCount() - 1;
                    browseListAdapter.addOrRemoveFromSelection((browseListAdapter.getItem(pos)), pos, true);
                } else {
                    exitMultipleItems();
                }
                notifyDataSetChanged();
            }
            catch (SyncSystemException e){
                //log the exception
                logger.warn("Failed to move item " + item.getName() + " to be suspended", e);
            }

            if (item.getId() != null) {
                // The fetched item is attached to the offline item before deciding how to finish.
                repository.retrieveItem(item.getId(), new IBMECMCompletionHandler<IBMECMContentItem>() {
                    public void onCompleted(IBMECMContentItem result) {
                        ((IBMECMOfflineContentItem) item).setContentItem(result);
                        if (((IBMECMOfflineContentItem) item).getParentFolderUUID() == -1l) {
                            ActionsHandler.enableOrDisableSyncDocument(getActivity(), (IBMECMContentItem)item, false, onComplete);
                        } else {
                            //We need to set the item id as the sync item id for the UI when we delete it
                            IBMECMItemDecorator.setSyncItemId(item, ((IBMECMOfflineContentItem)item).getSyncItemId());
                            IBMECMItemDecorator.setIsSyncEnabled(item, false);
                            onComplete.onCompleted(item);
                        }
                    }

                    @Override
                    public void onError(IBMECMRuntimeException exception) {
                        onComplete.onError(exception);
                    }
                });
            } else {
                ((IBMECMOfflineContentItem)item).setSyncEnabled(false);
                // An offline item without an id is only flagged as not sync enabled and reported
                // complete.
                onComplete.onCompleted(item);
            }
        } else if (item instanceof IBMECMTeamspace) {
            ActionsHandler.enableOrDisableSyncTeamspace(getActivity(), (IBMECMTeamspace)item, shouldOn, onComplete);
        } else if (item instanceof IBMECMContentItem) {
            ActionsHandler.enableOrDisableSyncDocument(getActivity(), (IBMECMContentItem)item, shouldOn, onComplete);
        }
    }

    public Boolean isMultipleSelectMode() {
        if (browseListAdapter != null) {
            return browseListAdapter.isMultipleSelectMode();
        }
        return false;
    }
    
    /**
     * Switches the adapter into multi-select and redraws the rows so selection controls appear.
     */
    protected void enterMultipleSelectionMode() {
        browseListAdapter.setMultipleSelectMode(true);
        notifyDataSetChanged();
    }
    
    /**
     * Clears adapter selection mode, forgets a pending long-press row, notifies the listener and
     * finishes the ActionMode if one exists.
     */
    public void exitMultipleItems() {
        browseListAdapter.setMultipleSelectMode(false);
        notifyDataSetChanged();
        activePosition  = -1;
        if (browseListener != null) {
            browseListener.onExitMultipleSelectionMode(this);
        }
        if (actionMode != null) {
            actionMode.finish();
        }
    }
    
    /**
     * Reverses showCheckinSelector's adapter settings and redraws.
     */
    public void exitCheckInMode() {
        browseListAdapter.setHideToolbarItemsMode(false);
        setAllowMultiSelectMode(true);
        notifyDataSetChanged();
    }
    
    /**
     * Check-in mode is also recognised by the action bar title matching the check-in header
     * string, for the case where this fragment's adapter is not in check-in mode itself.
     */
    public boolean isCheckInMode() {
        boolean isCheckInMode = false;
        if (browseListAdapter != null && browseListAdapter.isCheckinMode()) {
            isCheckInMode = true;
        } else {    
            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null && actionBar.getTitle() != null)
            {
                String title = actionBar.getTitle().toString();
                if (title.equals(getResources().getString(R.string.checkin_header)))
                {
                    isCheckInMode = true;
                }
            }
        }
        return isCheckInMode;
    }

    public ArrayList<IBMECMItem> getMultipleSelectedItems() {
        return browseListAdapter.getSelectedItems();
    }
    
    /**
     * Hands the item to the app chooser; openWith selects opening with another app versus
     * exporting.
     */
    protected void performOpenWithOrExportAction(final IBMECMContentItem item, Boolean openWith, final IBMECMCompletionHandler onComplete) {
        ActionsHandler.sendToAppSelectorRemote(getActivity(), browseBaseDataProvider, item, openWith, false);
    }
    
    /**
     * Copies the whole source into dest starting at position 0; FileOutputStream truncates dest
     * first, and both channels are closed in the finally block.
     */
    public static void copyFileUsingFileChannels(File source, File dest)
        throws IOException {
    FileChannel inputChannel = null;
    FileChannel outputChannel = null;
    try {
        inputChannel = new FileInputStream(source).getChannel();
        outputChannel = new FileOutputStream(dest).getChannel();
        outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
    } finally {
        if (inputChannel != null) {
            inputChannel.close();
        }
        if (outputChannel != null) {
            outputChannel.close();
        }
    }
}
    
    public int getIndex() {
        return index;
    }

    public int getTop() {
        return top;
    }

    /**
     * Acts only after onCreateOptionsMenu has stored the menu; the browse group is enabled and
     * shown, or disabled and hidden, together.
     */
    public void setOptionMenuEnable(boolean enabled) {
        if (optionMenu != null) {
            optionMenu.setGroupEnabled(R.id.menu_browse_group, enabled);
            optionMenu.setGroupVisible(R.id.menu_browse_group, enabled);
        }
    }
    
    public void refreshChanges() {
        this.doRefresh();
    }
    
    public IBMECMItem getItemById(String id) {
        return browseListAdapter.getItemById(id);
    }
    public void setIncomingMode(boolean incomingMode) {
        this.incomingMode = incomingMode;
    }

	public void setBrowseActionType(BrowseTypes type) {
		browseType = type;
	}


    public boolean isIncomingMode() {
        return incomingMode;
    }
    
    /**
     * Teamspace folders use the ClbTeamspaceName property, then clbTitle, then the item name; a
     * root folder shows its repository's name, other folders their own name, and null gives an
     * empty string. A present property must have a non-null value.
     */
    public static String getFolderDisplayName(IBMECMContentItem folderItem){

    	String folderDisplayName = "";

    	if(folderItem == null) {
    		return folderDisplayName;
    	} else if(folderItem.isTeamspaceFolder()) {
    		IBMECMItemProperties properties = folderItem.getProperties();
    		IBMECMItemProperty clbTeamspaceName = properties.get("ClbTeamspaceName");
    		IBMECMItemProperty clbTitle = properties.get("clbTitle");
    		if(clbTeamspaceName != null){
    			folderDisplayName = clbTeamspaceName.getValue().toString();
    		}else if (clbTitle != null){
    			folderDisplayName = clbTitle.getValue().toString();
    		}else {
    			folderDisplayName = folderItem.getName();
    		}
    	}
    	else if(folderItem.isRootFolder()) {
    		folderDisplayName = folderItem.getRepository().getName();
    	} else {
    		folderDisplayName = folderItem.getName();
    	}
    	return folderDisplayName;
    }
    
    /**
     * Measures the title with a default TextPaint and, when it is wider than 210, lowers the size
     * one unit at a time until it fits, then applies the ratio as a relative size span. Example:
     * default size 12 that needs size 10 to fit gives a span of 10/12, about 0.83.
     */
    private void setMenuItemFontToFit(MenuItem item) {
        TextPaint paint = new TextPaint();
        float width = 210;
        String title = item.getTitle().toString();
        float nowWidth = paint.measureText(title);
        if (nowWidth > width) {
            float textSize = paint.getTextSize();
            float defaultSize = textSize;
            while(nowWidth > width) {
                paint.setTextSize(--textSize);
                nowWidth = paint.measureText(title);
            }
            SpannableString spanString = new SpannableString(title);
            float ratio = textSize / defaultSize;
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(ratio);
            int end = spanString.length();
            spanString.setSpan(sizeSpan, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            item.setTitle(spanString);
        }
    }
}
