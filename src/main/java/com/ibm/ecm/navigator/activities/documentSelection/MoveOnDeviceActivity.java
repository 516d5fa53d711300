/*
 * Moves items stored on the device rather than in a repository, reusing the parent's menu and
 * same-place logic. Browsing starts at the top-level offline item that holds the first selected
 * item, and the move is done locally through the sync content provider. actionClicked refuses
 * moves into the source folder, into a descendant of a moved folder, or into a folder without add
 * permission, and otherwise returns the destination with RESULT_OK.
 */
package com.ibm.ecm.navigator.activities.documentSelection;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemItemNotFound;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.move.MoveOnDeviceFragment;
import com.ibm.ecm.navigator.utils.ActivityUtils;
import com.ibm.ecm.navigator.utils.Message;
import com.ibm.ecm.navigator.utils.MessageType;
import com.ibm.ecm.navigator.utils.PrivilegesUtil;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.util.ArrayList;
import java.util.List;

public class MoveOnDeviceActivity extends MoveDocumentActivity {

	@Override
	protected void attachBrowseFragment() {
		IBMECMContentItem item = null;
		// If the list is empty or the first item is not offline, the fragment gets a null item.
		if (items.size() > 0 && items.get(0) instanceof IBMECMOfflineContentItem){
			IBMECMOfflineContentItem sourceItem = (IBMECMOfflineContentItem) items.get(0);
			// A placeholder root with id "/" is used unless a stored top-level item with the same
			// sync item id replaces it.
			item = new IBMECMOfflineContentItem();
			((IBMECMOfflineContentItem) item).setId("/"); //$NON-NLS-1$
			((IBMECMOfflineContentItem) item).setMimetype("");  //$NON-NLS-1$
			//find the root item that the source item belongs to:
			try {
				// Top-level items are queried as those whose parent folder key is -1.
				List<IBMECMOfflineContentItem> rootItems = SyncSystemContentProvider.getInstance().getItemsByKey(SyncDB.SyncItemKey.parentFolderUUID, -1, true);
				for (IBMECMOfflineContentItem iterItem: rootItems){
					if (iterItem.getSyncItemId().equals(sourceItem.getSyncItemId())){
						item = iterItem;
						break;
					}
				}
			} catch (SyncSystemItemNotFound e) {

			}
		}
		
		BrowseBaseFragment bbf = MoveOnDeviceFragment.newInstance(item);
		addFragmentToStack(bbf);
	}
	
	@Override
	protected void actionClicked() {
		BrowseBaseFragment currentPlaceFragment = (BrowseBaseFragment)ACTIVE_FRAGMENT;
		IBMECMContentItem newFolder = currentPlaceFragment.getParentItem();
		if (isSamePlace(oldFolder,newFolder)){
			String message = String.format(getResources().getString(R.string.cannot_move_same));
			Message msg = new Message();
			msg.setText(message);
			onShowMessageDialog(msg, MessageType.WARNING);
		} else if (items.size() > 0){
			ArrayList<IBMECMOfflineContentItem> folderItemsSelected = new ArrayList<IBMECMOfflineContentItem>();
			for (IBMECMContentItem iterItem : items){
				// Every selected folder is cast to an offline item, so the selection must consist
				// of offline items.
				if (iterItem.isFolder())
					folderItemsSelected.add((IBMECMOfflineContentItem) iterItem);
			}
			if (folderItemsSelected.size() > 0){
				for(IBMECMOfflineContentItem folderItem : folderItemsSelected){
					// The first moved folder whose descendants include the destination aborts the
					// whole move with a warning.
					if(isDecsendantFolder(folderItem, (IBMECMOfflineContentItem) newFolder)){
						String message = String.format(getResources().getString(R.string.cannot_move_descending));
						Message msg = new Message();
						msg.setText(message);
						onShowMessageDialog(msg, MessageType.WARNING);
						return;
					} 
				}
			}
			// Zero privileges count as unknown and are allowed, matching the parent's menu rule.
			if (newFolder.getPrivileges() != 0 && !PrivilegesUtil.canAddToFolder(newFolder)){
				String message = String.format(getResources().getString(R.string.no_priv_to_add_to_folder));
				Message msg = new Message();
				msg.setText(message);
				onShowMessageDialog(msg, MessageType.WARNING);
			}else {

				try {
					// On success the destination is returned under "folder.path" with RESULT_OK,
					// unlike the parent's RESULT_FIRST_USER.
					SyncSystemContentProvider.getInstance().moveItems(items, (IBMECMOfflineContentItem) newFolder);
					getIntent().putExtra("folder.path", newFolder);
					setResult(RESULT_OK, getIntent());
					finish();
				} catch (SyncSystemException e) {

					String message = String.format(getResources().getString(R.string.cannot_move));
					Message msg = new Message();
					msg.setText(message);
					// The runnable handed to the dialog closes the activity after the error is
					// shown.
					ActivityUtils.showMessageDialog(this, msg, MessageType.ERROR, new Runnable(){
						@Override
						public void run() {
							finish();
						}
					});
					logger.warn(message);
				}
				
			}
		}
	}

}
