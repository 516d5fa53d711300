/*
 * Lets the user browse to a destination folder and move a set of selected content items into it
 * through the repository. onCreate reads the items, source folder, browse root, teamspace,
 * repository and a folder-mode flag from the launching intent, and attachBrowseFragment starts
 * browsing at the root. Each time the menu is prepared, setItemInSelf and isSamePlace decide
 * whether the current folder is a valid destination, and privileges gate the submit item further.
 * actionClicked then runs the move asynchronously behind a progress dialog and hands the
 * destination back to the caller.
 */
package com.ibm.ecm.navigator.activities.documentSelection;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Menu;

import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemItemNotFound;
import com.ibm.ecm.navigator.sync.storage.SyncContentItemORM;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.move.MoveFragment;
import com.ibm.ecm.navigator.uilibrary.move.MoveMyFolderFragment;
import com.ibm.ecm.navigator.utils.Message;
import com.ibm.ecm.navigator.utils.MessageType;
import com.ibm.ecm.navigator.utils.PrivilegesUtil;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;
import com.ibm.ecm.navigator.utils.ui.NavigatorProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MoveDocumentActivity extends DocumentSelectionActivity {

	/**
	 * The selection being moved; hasFolder, setItemInSelf and actionClicked iterate it, so it must
	 * be non-null before the menu is prepared.
	 */
	protected ArrayList<IBMECMContentItem> items;
	/**
	 * Folder the items currently live in; it is the move source and the reference for same-place
	 * checks.
	 */
	protected IBMECMContentItem oldFolder;
	/**
	 * Where browsing starts; its repository also performs the move in actionClicked.
	 */
	protected IBMECMContentItem moveRoot;
	private IBMECMTeamspace teamspace;
	/**
	 * Chooses MoveMyFolderFragment instead of MoveFragment in attachBrowseFragment.
	 */
	private Boolean myFolderContext = false;
	private IBMECMRepository repository;
	/**
	 * Static, so the in-itself flag is shared by every instance and survives across activity
	 * recreation; it is cleared when a new move session starts or the user returns to the original folder.
	 */
	protected static boolean itemInItself = false;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a fresh start resets the shared flag; a recreation with saved state keeps its
		// previous value.
		if (savedInstanceState == null)
			itemInItself = false;
		// Intent extras are the primary source for every field; the saved bundle is consulted
		// later only if the list is still null.
		items = (ArrayList<IBMECMContentItem>) getIntent().getSerializableExtra("movedDocuments"); //$NON-NLS-1$
		oldFolder = (IBMECMContentItem) getIntent().getSerializableExtra("originalFolder"); //$NON-NLS-1$
		moveRoot = (IBMECMContentItem) getIntent().getSerializableExtra("com.intent.MOVEROOT"); //$NON-NLS-1$
		myFolderContext = getIntent().getBooleanExtra("navigator.myfolder.is.plugin.enabled", false); //$NON-NLS-1$
		teamspace = (IBMECMTeamspace)getIntent().getSerializableExtra("com.intent.TEAMSPACE"); //$NON-NLS-1$
		repository = (IBMECMRepository)getIntent().getSerializableExtra("com.intent.REPOSITORY"); //$NON-NLS-1$
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(savedInstanceState, outPersistentState);
		// Uses the same keys as the intent extras so onRestoreInstanceState can read them back.
		savedInstanceState.putSerializable("movedDocuments", items); //$NON-NLS-1$ 
		savedInstanceState.putSerializable("originalFolder", oldFolder); //$NON-NLS-1$ 
		savedInstanceState.putSerializable("com.intent.MOVEROOT", moveRoot); //$NON-NLS-1$
		savedInstanceState.putSerializable("com.intent.TEAMSPACE", teamspace); //$NON-NLS-1$
		savedInstanceState.putSerializable("navigator.myfolder.is.plugin.enabled", myFolderContext); //$NON-NLS-1$
		savedInstanceState.putSerializable("com.intent.REPOSITORY", repository); //$NON-NLS-1$
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Intent values win; saved values are applied only when the intent supplied no item list.
		if (items == null && savedInstanceState != null) {
			items = (ArrayList<IBMECMContentItem>)savedInstanceState.getSerializable("movedDocuments"); //$NON-NLS-1$
			oldFolder = (IBMECMContentItem)savedInstanceState.getSerializable("originalFolder"); //$NON-NLS-1$
			moveRoot = (IBMECMContentItem)savedInstanceState.getSerializable("com.intent.MOVEROOT"); //$NON-NLS-1$
			myFolderContext = savedInstanceState.getBoolean("navigator.myfolder.is.plugin.enabled", false); //$NON-NLS-1$
			teamspace = (IBMECMTeamspace)savedInstanceState.getSerializable("com.intent.TEAMSPACE"); //$NON-NLS-1$
			repository = (IBMECMRepository)savedInstanceState.getSerializable("com.intent.REPOSITORY"); //$NON-NLS-1$
		}
	}
	
	@Override
	protected void changeActionBarTitle(String title) {
		// The folder name goes to the subtitle, leaving the title unchanged.
		getSupportActionBar().setSubtitle(title);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void attachBrowseFragment() {
	    IBMECMContentItem item = moveRoot;
	    
	    // Without an explicit root, browsing starts at the repository root of the source folder,
	    // stored back into moveRoot so actionClicked can reach a repository; if both are null the
	    // fragment gets a null item.
	    if (moveRoot==null && oldFolder != null) {
            moveRoot = oldFolder.getRepository().retrieveRootItem();
            item = moveRoot;
        }
        
	    // The repository is passed only to MoveFragment; the my-folder fragment receives just the
	    // starting item.
	    addFragmentToStack(myFolderContext ? MoveMyFolderFragment.newInstance(item) : MoveFragment.newInstance(repository,item));
	}
	
	@Override
	protected void actionClicked() {
	    
		// The active fragment's parent item is the folder currently shown, which becomes the
		// destination.
		BrowseBaseFragment currentPlaceFragment = (BrowseBaseFragment)ACTIVE_FRAGMENT;
		final IBMECMContentItem newFolder = currentPlaceFragment.getParentItem();
		// Moving back into the source folder is refused with a warning instead of issuing a
		// request.
		if (isSamePlace(oldFolder,newFolder)){
			String message = String.format(getResources().getString(R.string.cannot_move_same));
			Message msg = new Message();
			msg.setText(message);
			onShowMessageDialog(msg, MessageType.WARNING);
		} else {

			
			//get the moving message:
			String movingString = "";
			// Singular and plural strings both receive the count, e.g. 1 selects movingSingle and
			// 3 selects movingMultiple.
			if(items.size() == 1) {
				movingString = getResources().getString(R.string.movingSingle, items.size());
			}else {
				movingString = getResources().getString(R.string.movingMultiple, items.size());
			}
			final ProgressDialog dialog = NavigatorProgressDialog.createProgressDialog(this, movingString);
			dialog.show();
			
			// The move call only needs to know whether a teamspace was supplied.
			boolean isTeamspace = teamspace == null ? false : true;
			
			// Sends the destination id, source id and all selected items in one call; both
			// callbacks dismiss the progress dialog.
			moveRoot.getRepository().moveToFolder(
					newFolder.getId(),
					oldFolder.getId(),
                    items.toArray(new IBMECMContentItem[items.size()]),
					isTeamspace,
					new UICompletionHandler<Boolean>() {

						@Override
						public void onCompletedUI(Boolean result) {
							dialog.dismiss();
							// The destination is returned under "folder.path" with
							// RESULT_FIRST_USER.
							getIntent().putExtra("folder.path", newFolder);
							
							setResult(RESULT_FIRST_USER, getIntent());
							finish();
						}

						@Override
						public void onErrorUI(IBMECMRuntimeException exception) {
							dialog.dismiss();
							onShowMessageDialog(exception);
						}
					});
		}
	}
	
	/**
	 * Fetches the stored descendants of oldFolder by uuid and reports true when newFolder is among
	 * them; when the sync store cannot find oldFolder it returns false.
	 */
	protected boolean isDecsendantFolder(IBMECMOfflineContentItem oldFolder, IBMECMOfflineContentItem newFolder){
		try {
			List<SyncContentItemORM> descendants = SyncSystemContentProvider.getInstance().getDescendants(oldFolder.getUuid());
			for (SyncContentItemORM iterItem : descendants){
				if (iterItem.getUuid() == newFolder.getUuid())
					return true;
			}
		} catch (SyncSystemItemNotFound e){
			return false;
		}
		
		return false;
	}
	
	/**
	 * Both folders with ids compare by id; both null counts as the same place; when an id is
	 * missing, only two offline items can match, by file path. For example, a null source and a
	 * destination with an id falls through every branch and returns false.
	 */
	protected boolean isSamePlace(IBMECMContentItem oldFolder, IBMECMContentItem newFolder){
		boolean samePlace = false;
		if (oldFolder != null && newFolder != null && oldFolder.getId() != null && newFolder.getId() != null){
			if (oldFolder.getId().equals(newFolder.getId()))
				samePlace = true;
		} else if (oldFolder == null && newFolder == null){
			samePlace = true;
		} else if ((oldFolder != null && oldFolder.getId() == null)|| (newFolder != null && newFolder.getId() == null )){
			if (oldFolder instanceof IBMECMOfflineContentItem && newFolder instanceof IBMECMOfflineContentItem){
				if (((IBMECMOfflineContentItem) oldFolder).getFilePath().equals(((IBMECMOfflineContentItem) newFolder).getFilePath()))
					samePlace = true;
			} else 
				samePlace = false;
		}
		return samePlace;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_submit, menu);
		// Kept so onPrepareOptionsMenu can enable or disable the submit item.
		actionButton = menu.findItem(R.id.menu_submit);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean enabled = true;
		BrowseBaseFragment currentPlaceFragment = (BrowseBaseFragment)ACTIVE_FRAGMENT;
		IBMECMContentItem newFolder = currentPlaceFragment.getParentItem();
		// The shared flag must be updated before it is read on the next line.
		setItemInSelf(newFolder);
		if (isItemInItself() || isSamePlace(oldFolder,newFolder)){
			enabled = false;
		}
		else if (repository!=null && repository.getRepositoryType() == IBMECMRepositoryType.P8) {
			if (!PrivilegesUtil.isRootFolder(newFolder)) {
				enabled = true;
			} else {
				enabled = false;
			}
		}
		if (enabled){
			// Add permission is always required, and create-folder permission only when at least
			// one selected item is a folder; offline folders reporting zero privileges are left
			// enabled.
			if (PrivilegesUtil.canAddToFolder(newFolder) && (!hasFolder() || PrivilegesUtil.canCreateFolderAction(newFolder))){
				// the target folder grants the needed privileges
			} else if (newFolder instanceof IBMECMOfflineContentItem && newFolder.getPrivileges() == 0){
				// offline folders without privilege information stay enabled
			} else {
				enabled = false;
			}
		}
		DisplayUtils.setMenuItemEnabled(actionButton, enabled);
		return true;
	}
	
	public boolean hasFolder(){
		// Stops at the first folder; an empty selection returns false.
		for (IBMECMContentItem item : items){
			if (item.isFolder())
				return true;
		}
		return false;
	}
	
	public boolean isItemInItself(){
		return itemInItself;
	}
	
	/**
	 * Sets the shared flag when newFolder is one of the selected folders, matched by id or, for
	 * offline items without ids, by file path. Once set it stays set while browsing elsewhere and
	 * is cleared on returning to oldFolder or when a new move session starts.
	 */
	public void setItemInSelf(IBMECMContentItem newFolder){
		// Returning to the source folder clears the flag; any other folder can only set it, so it
		// stays set while browsing away.
		if (itemInItself &&  isSamePlace(oldFolder,newFolder))
			itemInItself = false;
		else {
			// Null items and a null destination are skipped; non-folder items never set the flag.
			for (IBMECMContentItem item : items){
				if (item != null && newFolder != null){
					if (item.isFolder()){
						if (item.getId() != null && newFolder.getId() != null){
							if (item.getId().equals(newFolder.getId()))
								itemInItself = true;
						} else if (item.getId() == null || newFolder.getId()==null){
							if (item instanceof IBMECMOfflineContentItem && newFolder instanceof IBMECMOfflineContentItem){
								if (((IBMECMOfflineContentItem) item).getFilePath().equals(((IBMECMOfflineContentItem) newFolder).getFilePath()))
									itemInItself = true;
							} 
						} 
					}
				}
			}
		}
	}
	
	@Override
    public void onBackPressed() {
        // Back goes up one browse level while both the local stack and the fragment manager hold
        // more than one entry, otherwise the activity closes; if the active fragment is not a
        // browse fragment nothing happens.
        if (mainStack.size() > 1) {
            if (ACTIVE_FRAGMENT instanceof BrowseBaseFragment) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    // Pop then peek so ACTIVE_FRAGMENT ends up as the fragment now on top.
                    ACTIVE_FRAGMENT = mainStack.pop();
                    getSupportFragmentManager().popBackStack();
                    ACTIVE_FRAGMENT = mainStack.peek();
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }
}
