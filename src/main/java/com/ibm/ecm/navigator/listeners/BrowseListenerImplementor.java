/*
 * Turns user actions raised by browse fragments into launched activities or newly created
 * fragments. Most action callbacks build an Intent from the calling fragment's repository,
 * teamspace, move root and title. They start it from the parent fragment when one was given,
 * otherwise from the fragment's activity, so the result comes back to whichever one started it.
 * Navigation callbacks build the next fragment, give it the current adapter, search handler,
 * teamspace and this listener, and pass it to the FragmentInteractionListener to attach. Several
 * actions record the folder they worked in; onItemDeleted and refreshFragments later use it to
 * mark matching browse fragments for reload. Many callbacks are left empty.
 */
package com.ibm.ecm.navigator.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMEntryTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.AddCheckInDocumentActivity;
import com.ibm.ecm.navigator.activities.CommentsActivity;
import com.ibm.ecm.navigator.activities.CreateFolderActivity;
import com.ibm.ecm.navigator.activities.DocumentPreviewActivity;
import com.ibm.ecm.navigator.activities.ItemPropertiesActivity;
import com.ibm.ecm.navigator.activities.SearchTemplateEditActivity;
import com.ibm.ecm.navigator.activities.SearchTemplateSortByActivity;
import com.ibm.ecm.navigator.activities.documentSelection.MoveDocumentActivity;
import com.ibm.ecm.navigator.activities.documentSelection.MoveOnDeviceActivity;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.uilibrary.AddItem.addcheckin.AddCheckinModeConstant;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseFragment;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseListener;
import com.ibm.ecm.navigator.uilibrary.delegates.FragmentInteractionListener;
import com.ibm.ecm.navigator.uilibrary.move.MoveFragment;
import com.ibm.ecm.navigator.uilibrary.move.MoveMyFolderFragment;
import com.ibm.ecm.navigator.uilibrary.move.MoveOnDeviceFragment;
import com.ibm.ecm.navigator.uilibrary.ondevice.OnDeviceFragment;
import com.ibm.ecm.navigator.uilibrary.saveinfolder.SaveInFolderFragment;
import com.ibm.ecm.navigator.uilibrary.search.SearchDataProviderOnDevice;
import com.ibm.ecm.navigator.uilibrary.search.SearchFragment;
import com.ibm.ecm.navigator.uilibrary.searchtemplate.SearchTemplateExecutionFragment;
import com.ibm.ecm.navigator.uilibrary.teamspaces.TeamspaceFragment;
import com.ibm.ecm.navigator.uilibrary.teamspaces.UsersListListener;
import com.ibm.ecm.navigator.utils.AppConstants;
import com.ibm.ecm.navigator.utils.MessageType;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMBaseContentItem;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrowseListenerImplementor implements
        BrowseListener {

    /**
     * Last item previewed, shown in properties or opened for search template editing;
     * refreshFragments returns early when this item comes from the favorites context.
     */
    private IBMECMItem workingContentItem;
    /**
     * Folder the most recent action worked in, written by preview, properties, move, add file,
     * photo, create folder and template edit; onItemDeleted(ArrayList) refreshes fragments
     * browsing this folder.
     */
    private IBMECMContentItem parentContentItem;
    /**
     * When non-null, activities are started from this fragment so that its onActivityResult gets
     * the request code; when null they start from the calling fragment's activity.
     */
    private Fragment parent = null;
    /**
     * Handed only to teamspace fragments opened by onOpenTeamSpace, and only when set.
     */
    private UsersListListener usersListListener;
    /**
     * Receives every fragment that navigation creates; while it is null, onBrowseToFolder,
     * onOpenTeamSpace and onExecuteAutoRunSearch still build a fragment but nothing attaches it.
     */
    private FragmentInteractionListener fragmentInteractionListener;
    /**
     * Creates a listener without a parent fragment
     */
    public BrowseListenerImplementor() {
        super();
    }
    /**
     * Creates a listener that starts activities from the given parent fragment
     * 
     * @param parent
     *            parent fragment: if no parent fragment, pass null
     */
    public BrowseListenerImplementor(Fragment parent) {
        super();
        this.parent = parent;
    }
    
    public void setUsersListListener(UsersListListener usersListListener){
        this.usersListListener = usersListListener;
    }
    
    public void setFragmentInteractionListener(FragmentInteractionListener fragmentInteractionListener)
    {
        this.fragmentInteractionListener = fragmentInteractionListener;
    }

    /**
     * Exposes the folder stored by the latest action so the owner can decide what to reload after
     * an activity result.
     */
    public IBMECMContentItem getParentContentItem() {
        return parentContentItem;
    }

    /**
     * This callback and the busy and empty ones below have no effect in this listener.
     */
    @Override
    public void onShowMessageDialog(Serializable message, MessageType type) {

    }

    @Override
    public void onShowBusy(BrowseBaseFragment currentBrowseBaseFragment, boolean enable) {

    }

    @Override
    public void onShowEmpty(BrowseBaseFragment currentBrowseBaseFragment, Boolean enable) {

    }

    /**
     * Opens the document viewer. Without a parent fragment it uses startActivity, so no result is
     * delivered. With a parent, the request code records whether the item is on-device or a server
     * document, so the result handler can tell the two apart.
     */
    @Override
    public void onPreviewDocument(BrowseBaseFragment currentBrowseBaseFragment, IBMECMContentItem itemToPreview, IBMECMContentItem parentContentItem) {
        Activity activity = currentBrowseBaseFragment.getActivity();
        
        // Stored before launching so that a later refresh or delete handler knows which folder and
        // item the viewer acted on.
        this.parentContentItem = parentContentItem;
        workingContentItem = itemToPreview;
        
        Intent intent = null;
        intent = new Intent(activity, DocumentPreviewActivity.class);
        intent.putExtra("com.intent.CONTENT_ITEM", itemToPreview);
        intent.putExtra("com.intent.TEAMSPACE", currentBrowseBaseFragment.getTeamspace());
        intent.putExtra("com.intent.MOVEROOT", currentBrowseBaseFragment.getMoveRoot()); 
        intent.putExtra("teamspaceName", currentBrowseBaseFragment.getFragmentTitle()); 
        intent.putExtra("com.intent.REPOSITORY", currentBrowseBaseFragment.getRepository());
        if (parent == null) {
            activity.startActivity(intent);
        } else {
            if (itemToPreview instanceof IBMECMOfflineContentItem) {
                parent.startActivityForResult(intent, AppConstants.REQUEST_CODE_PREVIEW_OFFLINE_DOCUMENT);
            }
            else {
                parent.startActivityForResult(intent, AppConstants.REQUEST_CODE_PREVIEW_DOCUMENT);
            }
        }
        
        
    }

    /**
     * Opens the properties screen with the same extras as preview. Offline items use request code
     * 2 and all others use 1, so the receiver can tell the two apart. A result is always
     * requested, from the parent fragment if there is one, otherwise from the activity.
     */
    @Override
    public void onViewContentItemProperties(BrowseBaseFragment currentBrowseBaseFragment, IBMECMContentItem itemToShowProperties, IBMECMContentItem parentContentItem) {
        Activity activity = currentBrowseBaseFragment.getActivity();
        
        this.parentContentItem = parentContentItem;
        workingContentItem = itemToShowProperties;
        
        Intent intent = null;
        intent = new Intent(activity, ItemPropertiesActivity.class);
        intent.putExtra("com.intent.CONTENT_ITEM", itemToShowProperties);
        // Passes the move root to ItemPropertiesActivity
        intent.putExtra("com.intent.MOVEROOT", currentBrowseBaseFragment.getMoveRoot());
        intent.putExtra("com.intent.TEAMSPACE", currentBrowseBaseFragment.getTeamspace());
        // Passes the teamspaceName to ItemPropertiesActivity
        intent.putExtra("teamspaceName", currentBrowseBaseFragment.getFragmentTitle());
        intent.putExtra("com.intent.REPOSITORY", currentBrowseBaseFragment.getRepository());
        
        if (itemToShowProperties instanceof IBMECMOfflineContentItem) {
            if (parent != null) {
                parent.startActivityForResult(intent, 2);
            }
            else {
                activity.startActivityForResult(intent, 2);
            }
        } else {
            intent.putExtra("com.intent.CONTENT_ITEM", itemToShowProperties);
            if (parent != null) {
                parent.startActivityForResult(intent, 1);
            }
            else {
                activity.startActivityForResult(intent, 1);
            }
        }
        
        
    }

    /**
     * Marks the current listing for refresh before leaving, so it reloads when the user comes back
     * after the move. offlineItem picks the on-device move screen or the server move screen. Both
     * get the same extras and REQUEST_CODE_MOVE_ITEM.
     */
    @Override
    public void onMoveDocuments(BrowseBaseFragment currentBrowseBaseFragment, ArrayList<IBMECMContentItem> itemsToMove, IBMECMContentItem previousParentFolder, boolean offlineItem) {
        currentBrowseBaseFragment.shouldRefresh(true);
        Activity activity = currentBrowseBaseFragment.getActivity();
        Intent intent;
        
        // The source folder is remembered so that refreshFragments can later find fragments still
        // showing it.
        parentContentItem = previousParentFolder;

        if (offlineItem) {
            intent = new Intent(activity,MoveOnDeviceActivity.class);
        }
        else {
            intent = new Intent(activity, MoveDocumentActivity.class);
        }

        // The selected items and their original folder go in as serializable extras; the move
        // screen reads them under these keys.
        intent.putExtra("movedDocuments", itemsToMove);

        intent.putExtra("originalFolder", previousParentFolder);

        intent.putExtra("com.intent.MOVEROOT", currentBrowseBaseFragment.getMoveRoot());
        intent.putExtra("com.intent.TEAMSPACE", currentBrowseBaseFragment.getTeamspace());
        intent.putExtra("teamspaceName", currentBrowseBaseFragment.getFragmentTitle());
        intent.putExtra("com.intent.REPOSITORY", currentBrowseBaseFragment.getRepository());
        
        if (parent != null) {
            parent.startActivityForResult(intent, AppConstants.REQUEST_CODE_MOVE_ITEM);
        }
        else {
            activity.startActivityForResult(intent, AppConstants.REQUEST_CODE_MOVE_ITEM);
        }
    }

    @Override
    public void onSyncAction(BrowseBaseFragment currentBrowseBaseFragment, IBMECMItem item, IBMECMContentItem parentContentItem) {
        
    }

    @Override
    public void onAddToFavorites(BrowseBaseFragment currentBrowseBaseFragment, IBMECMItem item, IBMECMContentItem parentContentItem) {
        
    }

    @Override
    public void onRemoveFromFavorites(BrowseBaseFragment currentBrowseBaseFragment, IBMECMItem item, IBMECMContentItem parentContentItem) {
        
    }

    @Override
    public void onEnterMultipleSelectionMode(BrowseBaseFragment browseBaseFragment) {
        //Do nothing
        
    }

    @Override
    public void onExitMultipleSelectionMode(BrowseBaseFragment currentFragment) {
        // Do nothing
        
    }

    /**
     * Keeps the current title in the subtitle before switching to the check-in header, so
     * onExitCheckInMode can put it back. Enter and exit must therefore run as a pair. The options
     * menu is invalidated so it is rebuilt for the new mode.
     */
    @Override
    public void onEnterCheckInMode(BrowseBaseFragment currentBrowseBaseFragment) {
        ActionBar actionBar = currentBrowseBaseFragment.getSupportActionBar();
        Activity activity = currentBrowseBaseFragment.getActivity();
        
        if (actionBar != null) {
            actionBar.setSubtitle(actionBar.getTitle());
            actionBar.setTitle(R.string.checkin_header);
            actionBar.setDisplayHomeAsUpEnabled(true);
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Reverses onEnterCheckInMode by moving the saved subtitle back into the title and clearing
     * the subtitle.
     */
    @Override
    public void onExitCheckInMode(BrowseBaseFragment currentBrowseBaseFragment) {
        ActionBar actionBar = currentBrowseBaseFragment.getSupportActionBar();
        Activity activity = currentBrowseBaseFragment.getActivity();
        
        if (actionBar != null) {
            actionBar.setTitle(actionBar.getSubtitle());
            actionBar.setSubtitle(null);
            activity.invalidateOptionsMenu();
        }
        
        // Runs even when there is no action bar, so the fragment always leaves check-in mode.
        currentBrowseBaseFragment.exitCheckInMode();
    }

    @Override
    public void onItemSelected(BrowseBaseFragment currentBrowseBaseFragment, IBMECMContentItem item) {
        
    }

    /**
     * Launches the add/check-in screen in CHECK_IN_DOC_MODE for an existing document, flagging it
     * offline when the item is an on-device copy. Unlike the add actions, it does not update
     * parentContentItem, so a later onItemDeleted(ArrayList) still uses the folder from the
     * previous action.
     */
    @Override
    public void onCheckInItem(BrowseBaseFragment currentBrowseBaseFragment, IBMECMContentItem itemToCheckin) {
        Activity activity = currentBrowseBaseFragment.getActivity();
        
        Intent intent;
        intent = new Intent(activity, AddCheckInDocumentActivity.class);
        intent.putExtra("com.intent.REPOSITORY", currentBrowseBaseFragment.getRepository());
        if (itemToCheckin instanceof IBMECMOfflineContentItem) {
            intent.putExtra("com.intent.OFFLINE", true);
        }
        else {
            intent.putExtra("com.intent.OFFLINE", false);
        }

        intent.putExtra("com.intent.CONTENT_ITEM", itemToCheckin);
        intent.putExtra("add.check.in.mode", AddCheckinModeConstant.CHECK_IN_DOC_MODE);
        intent.putExtra("com.intent.TEAMSPACE", currentBrowseBaseFragment.getTeamspace());

        if (parent != null) {
            parent.startActivityForResult(intent, AppConstants.REQUEST_CODE_CHECKIN_DOC);
        }
        else {
            activity.startActivityForResult(intent, AppConstants.REQUEST_CODE_CHECKIN_DOC);
        }
    }
    /**
     * Starts the add-document screen for a new file in parentContentItem. The fragment is marked
     * for refresh so the new file shows up on return. The OFFLINE flag comes from the folder's
     * type.
     */
    @Override
    public void onAddFile(BrowseBaseFragment currentBrowseBaseFragment, IBMECMContentItem parentContentItem, boolean isAddFileUnderRoot) {
        currentBrowseBaseFragment.shouldRefresh(true);
        Activity activity = currentBrowseBaseFragment.getActivity();
        
        this.parentContentItem = parentContentItem;
        
        Intent intent = null;
        intent = new Intent(activity, AddCheckInDocumentActivity.class);

        intent.putExtra("com.intent.REPOSITORY", currentBrowseBaseFragment.getRepository());
        if (parentContentItem instanceof IBMECMOfflineContentItem) {
            intent.putExtra("com.intent.OFFLINE", true);
        }
        else {
            intent.putExtra("com.intent.OFFLINE", false);
        }

        intent.putExtra("com.intent.CONTENT_ITEM", parentContentItem);
        intent.putExtra("com.intent.TEAMSPACE", currentBrowseBaseFragment.getTeamspace());

        List<IBMECMEntryTemplate> entryTemplateList = currentBrowseBaseFragment.getEntryTempalteListforAddFile();
        // Entry templates are offered only when the list is non-empty and the file is not being
        // added at the root. For example, two templates in a subfolder put the bundle in and set
        // USING_ENTRY_TEMPLATE to true. The same two templates at the root set it to false and
        // send no bundle.
        if (entryTemplateList != null && entryTemplateList.size() > 0 && !isAddFileUnderRoot) {
            Bundle bundle = new Bundle();
            // The list is wrapped in a Bundle under the same key that the outer extra uses, and
            // the receiving screen unpacks it in that nested form.
            bundle.putSerializable("com.intent.ENTRY_TEMPLATES_FOR_ADDFILE", (Serializable) entryTemplateList);
            intent.putExtra("com.intent.ENTRY_TEMPLATES_FOR_ADDFILE", bundle);
            intent.putExtra("com.intent.USING_ENTRY_TEMPLATE", true);
        }
        else {
            intent.putExtra("com.intent.USING_ENTRY_TEMPLATE", false);
        }
        
        // The mode defaults to a normal new document and changes only for an on-device folder
        // whose sync status string equals the name of SyncDB.Status.Conflicting.
        AddCheckinModeConstant mode = AddCheckinModeConstant.NEW_DOC_MODE;
        
        // if parent folder is in a conflicting state, then set mode to
        // CONFLICT_RESOLUTION_COPY_MODE
        if((parentContentItem != null) && (parentContentItem instanceof IBMECMOfflineContentItem)
                && (SyncDB.Status.Conflicting.name().equals(((IBMECMOfflineContentItem) parentContentItem).getStatus()))) {
            mode = AddCheckinModeConstant.CONFLICT_RESOLUTION_COPY_MODE;
        }
        
        intent.putExtra("add.check.in.mode", mode);

        if (parent != null) {
            parent.startActivityForResult(intent, AppConstants.REQUEST_CODE_ADD_FILE);
        }
        else {
            activity.startActivityForResult(intent, AppConstants.REQUEST_CODE_ADD_FILE);
        }
    }
    
    /**
     * Same flow as onAddFile, except that the mode is always CAMERA_NEW_DOC_MODE, with no conflict
     * check, and the result returns under REQUEST_CODE_ADD_PHOTO.
     */
    @Override
    public void onTakePhoto(BrowseBaseFragment currentBrowseBaseFragment, IBMECMContentItem parentContentItem, boolean isAddFileUnderRoot) {
        currentBrowseBaseFragment.shouldRefresh(true);
        Activity activity = currentBrowseBaseFragment.getActivity();
        
        this.parentContentItem = parentContentItem;
        
        Intent intent = null;
        intent = new Intent(activity, AddCheckInDocumentActivity.class);

        intent.putExtra("com.intent.REPOSITORY", currentBrowseBaseFragment.getRepository());
        intent.putExtra("com.intent.CONTENT_ITEM", parentContentItem);
        intent.putExtra("add.check.in.mode", AddCheckinModeConstant.CAMERA_NEW_DOC_MODE);
        intent.putExtra("com.intent.TEAMSPACE", currentBrowseBaseFragment.getTeamspace());
        
        if (parentContentItem instanceof IBMECMOfflineContentItem) {
            intent.putExtra("com.intent.OFFLINE", true);
        }
        else {
            intent.putExtra("com.intent.OFFLINE", false);
        }
        
        List<IBMECMEntryTemplate> entryTemplateList = currentBrowseBaseFragment.getEntryTempalteListforAddFile();
        if (entryTemplateList != null && entryTemplateList.size() > 0 && !isAddFileUnderRoot) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.intent.ENTRY_TEMPLATES_FOR_ADDFILE", (Serializable) entryTemplateList);
            intent.putExtra("com.intent.ENTRY_TEMPLATES_FOR_ADDFILE", bundle);
            intent.putExtra("com.intent.USING_ENTRY_TEMPLATE", true);
        }
        else {
            intent.putExtra("com.intent.USING_ENTRY_TEMPLATE", false);
        }

        if (parent != null) {
            parent.startActivityForResult(intent, AppConstants.REQUEST_CODE_ADD_PHOTO);
        }
        else {
            activity.startActivityForResult(intent, AppConstants.REQUEST_CODE_ADD_PHOTO);
        }
    }

	/**
	 * Starts the create-folder screen with the same offline flag and template rules as adding a
	 * file, but it takes the folder template list and uses the ENTRY_TEMPLATES_FOR_ADDFOLDER key.
	 * The repository must be non-null because its type is read below.
	 */
	@Override
	public void onCreateFolder(BrowseBaseFragment currentBrowseBaseFragment, IBMECMContentItem parentContentItem, boolean isCreateFolderUnderRoot) {
		currentBrowseBaseFragment.shouldRefresh(true);
		Activity activity = currentBrowseBaseFragment.getActivity();
		
		this.parentContentItem = parentContentItem;
		IBMECMRepository repository = currentBrowseBaseFragment.getRepository();
		
		Intent intent = null;
		intent = new Intent(activity, CreateFolderActivity.class);
		intent.putExtra("com.intent.REPOSITORY", repository);
		intent.putExtra("com.intent.CONTENT_ITEM", parentContentItem);
		intent.putExtra("add.check.in.mode", AddCheckinModeConstant.CREATE_FOLDER);
		intent.putExtra("com.intent.TEAMSPACE", currentBrowseBaseFragment.getTeamspace());
		
		List<IBMECMEntryTemplate> entryTemplateList = currentBrowseBaseFragment.getEntryTempalteListforAddFolder();
         if (parentContentItem instanceof IBMECMOfflineContentItem) {
             intent.putExtra("com.intent.OFFLINE", true);
         }
         else {
             intent.putExtra("com.intent.OFFLINE", false);
         }
		if( entryTemplateList != null && entryTemplateList.size() > 0 && !isCreateFolderUnderRoot)
		{
			Bundle bundle = new Bundle();
			bundle.putSerializable("com.intent.ENTRY_TEMPLATES_FOR_ADDFOLDER", (Serializable) entryTemplateList);
			intent.putExtra("com.intent.ENTRY_TEMPLATES_FOR_ADDFOLDER", bundle);
			intent.putExtra("com.intent.USING_ENTRY_TEMPLATE", true);
		}
		else
		{
			intent.putExtra("com.intent.USING_ENTRY_TEMPLATE", false);
		}
		// Only CM repositories also receive the new folder's class id and the name attribute of
		// that class, as supplied by the fragment.
		if(repository.getRepositoryType() == IBMECMRepositoryType.CM)
		{
		    intent.putExtra("com.intent.NEW_FOLDER_CLASS_ID", currentBrowseBaseFragment.getNewFolderClassId());
	        intent.putExtra("com.intent.CLASS_NAME_ATTRIBUTE", currentBrowseBaseFragment.getNameAttrOfNewFolderClass());
		}
		
		if (parent != null) {
			parent.startActivityForResult(intent, AppConstants.REQUEST_CODE_CREATE_FOLDER);
		}
		else {
			activity.startActivityForResult(intent, AppConstants.REQUEST_CODE_CREATE_FOLDER);
		}
	}

    /**
     * Turns off automatic My Folder sync by writing false to AUTO_SYNC_MY_FOLDER in the private
     * app settings preferences. commit writes synchronously before returning.
     */
    @Override
    public void onSyncMyFolderDisabled(BrowseBaseFragment currentBrowseBaseFragment) {
        SharedPreferences appSettingsPreferences = currentBrowseBaseFragment.getActivity().getSharedPreferences(
                "com.ibm.ecm.app.settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appSettingsPreferences.edit();
        editor.putBoolean("AUTO_SYNC_MY_FOLDER", false);          
        editor.commit();
    }

    @Override
    public void onEmptyBrowseView(BrowseBaseFragment currentBrowseBaseFragment, Boolean empty) {
        
    }
    
    /**
     * Opens the comments screen with startActivity, from the parent fragment if there is one, so
     * no result is expected.
     */
    @Override
    public void onShowCommentsForItem(BrowseBaseFragment currentBrowseBaseFragment, IBMECMContentItem item) {
        Activity activity = currentBrowseBaseFragment.getActivity();
        final Intent intent = new Intent(activity, CommentsActivity.class);
        intent.putExtra("CommentsActivity.document", item);
        
        if (parent != null) {
            parent.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }
    
    /**
     * The repository comes from the current desktop's default repository, not from the calling
     * fragment.
     */
    @Override
    public void onOpenTeamSpace(BrowseBaseFragment currentBrowseBaseFragment, IBMECMTeamspace teamSpaceToOpen) {
        
        teamSpaceToOpen.getId();
        
        IBMECMRepository repository = IBMECMFactory.getInstance().getCurrentApplication().getCurrentDesktop().getDefaultRepository();
        
        // Don't go back to top level teamspaces, stay within the level of the selected teamspace.
        IBMECMBaseContentItem itemToBrowse = new IBMECMBaseContentItem(teamSpaceToOpen);
        // The wrapper is named after the teamspace so the new fragment has the teamspace name for
        // the item it browses.
        itemToBrowse.setName(teamSpaceToOpen.getName());

        // The new fragment shares the caller's adapter and search handler and reports back to this
        // same listener, so further navigation inside the teamspace is handled here too.
        TeamspaceFragment teamspaceFragment = TeamspaceFragment.newInstance(repository, teamSpaceToOpen, itemToBrowse);
        teamspaceFragment.setBrowseAdapter(currentBrowseBaseFragment.getBrowseAdapter());
        teamspaceFragment.setBrowseListener(this);
        teamspaceFragment.setSearchHandler(currentBrowseBaseFragment.getSearchHandler());
        if (usersListListener != null) {
            teamspaceFragment.setUsersListListener(usersListListener);
        }

        if( null != fragmentInteractionListener )
        {
            fragmentInteractionListener.onAttachFragment(teamspaceFragment);
        }
    }
    
    /**
     * Forwards attachment notices to the FragmentInteractionListener; nothing happens when none is
     * set.
     */
    @Override
    public void onBaseFragmentAttached(Fragment fragment) {
        if( null != fragmentInteractionListener )
        {
            fragmentInteractionListener.onFragmentAttached( fragment );
        }
    }

    /**
     * Ignores the deleted items and refreshes fragments browsing the stored parentContentItem. It
     * reads the parent fragment's manager, so it needs a listener built with a non-null parent.
     */
    @Override
    public void onItemDeleted(ArrayList<IBMECMContentItem> items) {
        FragmentManager fm = parent.getFragmentManager();
        refreshFragments(fm, parentContentItem);  
    }
    
    /**
     * The caller supplies both the fragment manager and the folder, so this overload does not
     * depend on the parent field or on stored state.
     */
    @Override
    public void onItemDeleted(FragmentManager fm, IBMECMContentItem parentContentItem) {

        refreshFragments(fm, parentContentItem);   
    }
    
    /**
     * Picks the next fragment class from the current fragment's type. The tests run in order and
     * the first match wins, so a fragment that passes more than one test gets the earlier branch.
     * Browsing from MoveMyFolderFragment continues in a plain MoveFragment. A search over
     * on-device data continues in OnDeviceFragment, and any other search opens a BrowseFragment.
     */
    @Override
    public void onBrowseToFolder(BrowseBaseFragment currentBrowseBaseFragment, IBMECMContentItem itemToBrowse) {
                
        BrowseBaseFragment nextFragment = null;
        
        if( currentBrowseBaseFragment instanceof MoveOnDeviceFragment )
        {
            nextFragment = MoveOnDeviceFragment.newInstance(itemToBrowse);
        } else if( currentBrowseBaseFragment instanceof OnDeviceFragment )
        {
            nextFragment = OnDeviceFragment.newInstance(currentBrowseBaseFragment.getRepository(), itemToBrowse);
        } else if( currentBrowseBaseFragment instanceof MoveMyFolderFragment )
        {
            nextFragment = MoveFragment.newInstance(currentBrowseBaseFragment.getRepository(), itemToBrowse);
        } else if( currentBrowseBaseFragment instanceof SearchFragment )
        {
            SearchFragment searchFragment = (SearchFragment) currentBrowseBaseFragment;
            
            if( searchFragment.getDataProvider() instanceof SearchDataProviderOnDevice )
            {
                nextFragment = OnDeviceFragment.newInstance(currentBrowseBaseFragment.getRepository(), itemToBrowse);
            } else
            {
                nextFragment = BrowseFragment.newInstance(currentBrowseBaseFragment.getRepository(), itemToBrowse);
            }
        }
        else if( currentBrowseBaseFragment instanceof MoveFragment ) {
        	       	
        	nextFragment = MoveFragment.newInstance(currentBrowseBaseFragment.getRepository(), itemToBrowse);
        }
        else if( currentBrowseBaseFragment instanceof SaveInFolderFragment )
        {
            nextFragment = SaveInFolderFragment.newInstance(currentBrowseBaseFragment.getRepository(), itemToBrowse);
        } else
        {
            nextFragment = BrowseFragment.newInstance(currentBrowseBaseFragment.getRepository(), itemToBrowse);
        }
        
        if( null != nextFragment ) {        
            // The move root is copied only when the current fragment has one, so the next fragment
            // keeps any root it already has otherwise.
            if(currentBrowseBaseFragment.getMoveRoot()!=null){
          		nextFragment.setMoveRoot((currentBrowseBaseFragment.getMoveRoot()));
          	}
            
            // The adapter, listener, teamspace and search handler are passed on so that the deeper
            // level behaves like the current one and its actions come back here.
            nextFragment.setBrowseAdapter(currentBrowseBaseFragment.getBrowseAdapter());
            nextFragment.setBrowseListener(this);
            nextFragment.setTeamspace(currentBrowseBaseFragment.getTeamspace());          
            nextFragment.setSearchHandler(currentBrowseBaseFragment.getSearchHandler());
            
            if( null != fragmentInteractionListener )
            {
                fragmentInteractionListener.onAttachFragment(nextFragment);
            }
        }
    }
    
    /**
     * Walks the top-level fragments (the tabs) and, inside each, its child fragments, and marks
     * for refresh each BrowseBaseFragment whose browsed item matches parentContentItem. Nothing is
     * marked when parentContentItem is null. It only sets flags and does not reload anything
     * itself.
     */
    public void refreshFragments(FragmentManager fm, IBMECMContentItem parentContentItem) {

        // if lastly working content item is in favorites
        // we shouldn't handle refreshing fragments here
        if(workingContentItem != null && IBMECMContentItemDecorator.isFromFavoriteContext(workingContentItem)) {
            return;
        }
        // Walk the child fragments of each tab
        List<Fragment> fragmentTabs = fm.getFragments();           
        // The fragment list can hold null entries, so each tab is checked before its child manager
        // is read.
        for (Fragment tab : fragmentTabs) {
            if(tab != null) {
                FragmentManager childFragmentManager = tab.getChildFragmentManager();
                if (childFragmentManager != null && childFragmentManager.getFragments() != null) {
                    for (Fragment child : childFragmentManager.getFragments()) {
                        if (child instanceof BrowseBaseFragment) {
                            BrowseBaseFragment childFragment = (BrowseBaseFragment) child;
                            IBMECMContentItem itemToBrowse = childFragment.getItemToBrowse();
                            if (parentContentItem == null || childFragment == null || itemToBrowse == null) {
                                continue;
                             }
                             // Refresh the child fragment that browses the parent folder
                             if(parentContentItem instanceof IBMECMOfflineContentItem
                                     && itemToBrowse instanceof IBMECMOfflineContentItem) {
                                 // When both items are on-device they match by uuid. For example,
                                 // a child browsing the offline folder with the same uuid as the
                                 // parent is flagged. Any other pairing falls through to the id
                                 // comparison, which is skipped when the parent has no id.
                                 if(((IBMECMOfflineContentItem) parentContentItem).getUuid() == ((IBMECMOfflineContentItem) itemToBrowse).getUuid()) {
                                     ((BrowseBaseFragment) child).shouldRefresh(true);
                                 }
                             }
                             else if(parentContentItem.getId() != null
                                     && parentContentItem.getId().equals(childFragment.getItemToBrowse().getId())) {
                                 ((BrowseBaseFragment) child).shouldRefresh(true);
                             }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Opens the search template editor in the same way preview opens a document, including the
     * choice between startActivity and the two preview request codes, and it records the same
     * folder and working item.
     */
    @Override
    public void onEditSearchTemplate(
            BrowseBaseFragment currentBrowseBaseFragment,
            IBMECMContentItem itemToPreview, IBMECMContentItem parentContentItem) {
        Activity activity = currentBrowseBaseFragment.getActivity();
        
        this.parentContentItem = parentContentItem;
        workingContentItem = itemToPreview;
        
        Intent intent = null;
       
        intent = new Intent(activity, SearchTemplateEditActivity.class);
        intent.putExtra("com.intent.CONTENT_ITEM", itemToPreview);
        intent.putExtra("com.intent.REPOSITORY", currentBrowseBaseFragment.getRepository());
        if (parent == null) {
            activity.startActivity(intent);
        } else {
            if (itemToPreview instanceof IBMECMOfflineContentItem) {
                parent.startActivityForResult(intent, AppConstants.REQUEST_CODE_PREVIEW_OFFLINE_DOCUMENT);
            }
            else {
                parent.startActivityForResult(intent, AppConstants.REQUEST_CODE_PREVIEW_DOCUMENT);
            }
        }
    }
    
    /**
     * Runs a search template straight away by attaching a SearchTemplateExecutionFragment. Unlike
     * onBrowseToFolder, this passes no search handler or move root to the new fragment.
     */
    @Override
    public void onExecuteAutoRunSearch(
            BrowseBaseFragment currentBrowseBaseFragment,
            IBMECMContentItem autoRunSearchTemplateItem) {

        BrowseBaseFragment nextFragment =   SearchTemplateExecutionFragment.newInstance(
                                            currentBrowseBaseFragment.getRepository(),
                                            autoRunSearchTemplateItem);
        
        nextFragment.setBrowseAdapter(currentBrowseBaseFragment.getBrowseAdapter());
        nextFragment.setBrowseListener(this);
        nextFragment.setTeamspace(currentBrowseBaseFragment.getTeamspace());

        if( fragmentInteractionListener != null  )
        {
            fragmentInteractionListener.onAttachFragment(nextFragment);
        }
        
    }

	/**
	 * Opens the sort-order picker with the current sort property and direction. It is always
	 * started from the fragment passed in, never from the parent field, with request code 22, so
	 * that fragment gets the chosen order back.
	 */
	@Override
	public void onSortSearchTemplateResult(Fragment currentFragment, IBMECMRepository repository, IBMECMSearchTemplate searchTemplate, String selectedSortBy, boolean isDescendingOrder)
	{
		Activity activity = currentFragment.getActivity();
		 Intent intent = null;
	        intent = new Intent(activity, SearchTemplateSortByActivity.class);
	        intent.putExtra("com.intent.REPOSITORY", repository);
	        intent.putExtra("com.intent.searchTemplate", searchTemplate);
	        intent.putExtra("com.intent.SELECTED_SORT_PROPERTY", selectedSortBy);
	        intent.putExtra("com.intent.SELECTED_ORDER_IS_DESCENDING", isDescendingOrder);
	       
	        currentFragment.startActivityForResult(intent, 22);
		
	}
}
