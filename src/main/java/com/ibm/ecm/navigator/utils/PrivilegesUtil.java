/*
 * Answers yes/no questions about what a user may do with a content item, mostly by testing one bit
 * of the item's privilege bitmask. Privilege names map to hexadecimal strings in a static map that
 * is built once at class load. hasPrivilege decodes the string for a name and ANDs it with the
 * item's getPrivileges value. The can... methods add item-kind checks on top of that test: folder,
 * search template, root folder, offline item, repository type and navigation context. Several of
 * them compose each other; for example, canOpenWith relies on canExportItem and canViewDoc.
 */
package com.ibm.ecm.navigator.utils;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMCommentsCapability;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Utility class for checking access permissions on items.
 */

public class PrivilegesUtil {

	/**
	 * Privilege names used as keys into privilegesMap, each tied there to one bit. A new name
	 * needs a matching put in setupPrivilegesMap; otherwise hasPrivilege denies it on any item
	 * whose privilege mask is nonzero.
	 */
	public static final String PRIV_EDIT_PROPERTIES = "privEditProperties";
	public static final String PRIV_EDIT_DOC = "privEditDoc";
	public static final String PRIV_VIEW_NOTES = "privViewNotes";
	public static final String PRIV_ADD_DOC = "privAddDoc";
	public static final String PRIV_ADD_ITEM = "privAddItem";
	public static final String PRIV_EMAIL_DOC = "privEmailDoc";
	public static final String PRIV_EXPORT = "privExport";
	public static final String PRIV_ADD_TO_FOLDER = "privAddToFolder";
	public static final String PRIV_REMOVE_FROM_FOLDER = "privRemoveFromFolder";
	public static final String PRIV_ADD_LINK = "privAddLink";
	public static final String PRIV_REMOVE_LINK = "privRemoveLink";
	public static final String PRIV_DELEGATE = "privDelegate";
	public static final String PRIV_ADD_NOTES = "privAddNotes";
	public static final String PRIV_PRINT_NOTES = "privPrintNotes";
	public static final String PRIV_PRINT_DOC = "privPrintDoc";
	public static final String PRIV_CHECK_IN_OUT_DOC = "privCheckInOutDoc";
	public static final String PRIV_CHECK_IN_DOC = "privCheckInDoc";
	public static final String PRIV_CHECK_OUT_DOC = "privCheckOutDoc";
	public static final String PRIV_CANCEL_CHECK_OUT_DOC = "privCancelCheckOutDoc";
	public static final String PRIV_VIEW_ANNOTATIONS = "privViewAnnotations";
	public static final String PRIV_EDIT_ANNOTATIONS = "privEditAnnotations";
	public static final String PRIV_VIEW_DOC = "privViewDoc";
	public static final String PRIV_DELETE = "privDelete";
	public static final String PRIV_START_WORKFLOW = "privStartWorkflow";
	public static final String PRIV_HOLD = "privHold";
	public static final String PRIV_MOVE_TO_FOLDER = "privMoveToFolder";
	public static final String PRIV_CHANGE_CLASS = "privChangeClass";
	public static final String PRIV_MAJOR_VERSION = "privMajorVersion";
	public static final String PRIV_MINOR_VERSION = "privMinorVersion";
	public static final String PRIV_IER_RECORD_DECLARE = "privIERRecordDeclare";
	public static final String PRIV_MODIFY_NOTES = "privModifyNotes";
	public static final String PRIV_MODIFY_PERMISSIONS = "privModifyPermissions";

	public static final String PRIV_SHARE_VIEW = "";
	public static final String PRIV_SHARE_EDIT = "";

	/**
	 * Built during class initialization and only read afterwards. The keys it uses are
	 * compile-time constants, so they already exist when this initializer runs.
	 */
	private static Map<String, String> privilegesMap = setupPrivilegesMap();
	/**
	 * isOnDeviceRoot compares an offline item's parent folder UUID against this value;
	 * isMoveEnabled takes the value to compare as a parameter instead.
	 */
	private static int SYNC_ROOT_FOLDER_UUID = -1;

	/**
	 * A null item is denied, and an item reporting a mask of 0 is granted every privilege.
	 * Otherwise the privilege's bit must be set in the mask, and a name missing from the map (mask
	 * 0) is denied.
	 */
	public static boolean hasPrivilege(final IBMECMContentItem contentItem,
			final String privilege) {
		boolean hasPrivilege = true;
		if (contentItem != null) {
			long lPrivs = contentItem.getPrivileges();

			// no privileges reported for the item: everything is allowed
			if (lPrivs == 0){
				hasPrivilege = true;
			} else {
				hasPrivilege = false;
				// Example: with an item mask of 0x00200080, PRIV_VIEW_DOC (0x00200000) ANDs to a
				// nonzero value and is granted. PRIV_DELETE (0x00400000) ANDs to 0 and is denied.
				if (privilegeToBitmask(privilege) != 0 && lPrivs != 0) {
					long lPrivMask = privilegeToBitmask(privilege);
					if ((lPrivs & lPrivMask) != 0) {
						hasPrivilege = true;
					} else {
						hasPrivilege = false;
					}
				}
			}
		} else {
			hasPrivilege = false;
		}
		return hasPrivilege;
	}

	/**
	 * Long.decode accepts the 0x prefix, and decoding to long keeps the top bit 0x80000000 as the
	 * positive value 2147483648. Unknown names yield 0.
	 */
	private static long privilegeToBitmask(final String privilege) {
		return privilegesMap.containsKey(privilege) ? Long.decode(privilegesMap
				.get(privilege)) : 0;
	}

	public static boolean canEditProperties(final IBMECMContentItem item) {
		return PrivilegesUtil.hasPrivilege(item, PRIV_EDIT_PROPERTIES);
	}

	public static boolean canEditDoc(final IBMECMContentItem item) {
		return PrivilegesUtil.hasPrivilege(item, PRIV_EDIT_DOC);
	}

	/**
	 * The null check here is redundant with hasPrivilege, which already denies null items.
	 */
	public static boolean canAddItem(final IBMECMContentItem item) {
		boolean hasAddItem = false;
		if (item != null) {
			hasAddItem = PrivilegesUtil.hasPrivilege(item, PRIV_ADD_ITEM);
		}
		return hasAddItem;
	}

	public static boolean canPrintDoc(final IBMECMContentItem item) {
		// Short-circuit order matters: the null test must come before getMimetype, and printing
		// also requires the view privilege. Folders, search templates and items whose MIME type is
		// empty are excluded.
		boolean privPrintDoc = item != null 
				&& PrivilegesUtil.hasPrivilege(item, PRIV_PRINT_DOC) 
				&& canViewDoc(item) 
				&& !item.getMimetype().isEmpty()
				&& !item.isFolder()
	            && !item.isSearchTemplate();
		return privPrintDoc;
	}

	public static boolean canViewDoc(final IBMECMContentItem item) {
		return PrivilegesUtil.hasPrivilege(item, PRIV_VIEW_DOC);
	}

	public static boolean canAddToFolder(final IBMECMContentItem contentItem) {
		// The last clause is false only when the id is "/" and the item is offline at the same
		// time. So only an offline item with id "/" is refused despite holding the bit.
		return contentItem != null
				&& PrivilegesUtil.hasPrivilege(contentItem, PRIV_ADD_TO_FOLDER)
				&& (contentItem.getId() == null || !contentItem.getId().equals("/") || !(contentItem instanceof IBMECMOfflineContentItem)); 
	}

	public static boolean canCheckInOutDoc(final IBMECMContentItem contentItem) {
		return PrivilegesUtil.hasPrivilege(contentItem, PRIV_CHECK_IN_OUT_DOC);
	}

	public static boolean canCheckIn(final IBMECMContentItem item) {
		// Root folders are excluded even when the check-in bit is set.
		boolean check = item != null
				&& PrivilegesUtil.hasPrivilege(item, PRIV_CHECK_IN_DOC)
				&& !isRootFolder(item);
		return check;
	}

	public static boolean canCheckOutDocument(final IBMECMContentItem item) {
		boolean hasCheckout = false;
		if (item != null) {
			hasCheckout = PrivilegesUtil.hasPrivilege(item,
					PrivilegesUtil.PRIV_CHECK_OUT_DOC);
		}
		return hasCheckout;
	}

	public static boolean canDeleteItem(final IBMECMItem item) {
		// Deletion needs three things: the delete bit, the edit-properties bit (via
		// itemIsReadOnly) and an online item. Items that are not content items are always refused.
		if (item != null && item instanceof IBMECMContentItem) {
			IBMECMContentItem contentItem = (IBMECMContentItem) item;
			return PrivilegesUtil.hasPrivilege(contentItem,
					PrivilegesUtil.PRIV_DELETE)
					&& !itemIsReadOnly(contentItem)
					&& !(item instanceof IBMECMOfflineContentItem); 
		}
		return false;
	}

	public static boolean canRemoveFromFolder(final IBMECMContentItem item) {
		boolean hasRemoveFromFolder = false;
		if (item != null) {
			hasRemoveFromFolder = PrivilegesUtil.hasPrivilege(item,
					PrivilegesUtil.PRIV_REMOVE_FROM_FOLDER);
		}
		return hasRemoveFromFolder;
	}

	public static boolean canMoveToFolder(final IBMECMContentItem item) {
		boolean hasMoveToFolder = false;
		if (item != null) {
			// Items reached through search, favorites or the root context can never be moved,
			// whatever their privilege bits.
			if(IBMECMContentItemDecorator.isFromSearchContext(item) || IBMECMContentItemDecorator.isFromFavoriteContext(item) || IBMECMContentItemDecorator.isOnRootContext(item)){
				hasMoveToFolder = false;
			} else {	
				hasMoveToFolder = PrivilegesUtil.hasPrivilege(item,
						PrivilegesUtil.PRIV_MOVE_TO_FOLDER);
			}
		}
		return hasMoveToFolder;
	}

	public static boolean canAddLink(final IBMECMContentItem item) {
		boolean hasAddLink = false;
		if (item != null) {
			hasAddLink = PrivilegesUtil.hasPrivilege(item,
					PrivilegesUtil.PRIV_ADD_LINK);
		}
		return hasAddLink;
	}

	public static boolean canModifyPermissions(final IBMECMContentItem item) {
		boolean canModifyPermissions = false;
		if (item != null) {
			canModifyPermissions = PrivilegesUtil.hasPrivilege(item,
					PrivilegesUtil.PRIV_MODIFY_PERMISSIONS);
		}
		return canModifyPermissions;
	}
	
	public static Boolean canExportItem(final IBMECMContentItem item) {
		Boolean returnVal = true;

		// Folders, search templates and null items all yield false. Only other items fall through
		// to the export bit.
		if(item != null && item.isFolder()) {
			returnVal = false;
		} else if(item != null && !item.isSearchTemplate()) {
			returnVal = PrivilegesUtil.hasPrivilege(item, PrivilegesUtil.PRIV_EXPORT);
		} else {
			returnVal = false;
		}
		return returnVal;
	}

	public static boolean canDelegate(final IBMECMContentItem item) {
		boolean hasDelegate = false;
		if (item != null) {
			hasDelegate = PrivilegesUtil.hasPrivilege(item,
					PrivilegesUtil.PRIV_DELEGATE);
		}
		return hasDelegate;
	}
	
	public static boolean canShowProperties(IBMECMContentItem item){
		boolean canShowProps = true;
		return canShowProps;
	}

	public static boolean canEnableSync(IBMECMContentItem item) {
		return item.isOfflineEnabled();
	}

	public static boolean hasCommentCapability(IBMECMContentItem item) {
		if (item == null) {
			return false;
		}

		// Comments exist only for P8 repositories. Note that getRepository is called here without
		// a null check, unlike in canComment.
		if (item.getRepository().getRepositoryType() != IBMECMRepositoryType.P8) {
			return false;
		}

		if (item.getCommentsCapability() == null) {
			return false;
		}

		// Folders qualify only with DOCUMENT_AND_FOLDER. Documents qualify with either
		// DOCUMENT_AND_FOLDER or DOCUMENT_ONLY.
		return (item.isFolder() && (item.getCommentsCapability() == IBMECMCommentsCapability.DOCUMENT_AND_FOLDER))
				|| (!item.isFolder() && (item.getCommentsCapability() == IBMECMCommentsCapability.DOCUMENT_AND_FOLDER || item.getCommentsCapability() == IBMECMCommentsCapability.DOCUMENT_ONLY));
	}

	public static boolean itemIsReadOnly(IBMECMContentItem item) {
		// Read-only means the edit-properties bit is missing. An item with a mask of 0 is
		// therefore never read-only, while a null item always is.
		return !PrivilegesUtil.hasPrivilege(item,
				PrivilegesUtil.PRIV_EDIT_PROPERTIES);
	}

	public static boolean itemIsATeamspace(IBMECMContentItem item) {
		if (item == null || item.getMimetype() == null
				|| item.getMimetype().isEmpty()) {
			return false;
		} else {
			// The comparison ignores case because the MIME type is lowercased first. Null or empty
			// MIME types were already rejected above.
			return item.getMimetype().toLowerCase().equals("teamspace");
		}
	}

	public static boolean canOpenWith(IBMECMContentItem item) {
		boolean result = false;
		if (item != null) {
			// canExportItem returns a Boolean that is unboxed here; it is always assigned a
			// non-null value.
			boolean canExport = canExportItem(item);
			boolean canViewDoc = canViewDoc(item);
			if (canExport && canViewDoc) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Ability to check in files into the given folder, based on its
	 * repository, whether it is a root folder and the folder content
	 * 
	 * @param item the folder
	 * @param resultSet the folder content
	 * @return true/false
	 */
	public static boolean canCheckInFileAction(IBMECMContentItem item,
			IBMECMResultSet<? extends IBMECMItem> resultSet) {
		boolean result = true;
		// Every path requires the folder content to hold at least one file. On top of that, root
		// folders are accepted only when they are an online CM root or offline. Example: an online
		// P8 root folder holding one document passes the first and second tests and then fails the
		// innermost one because it is root, so the result is false.
		if (item != null) {
			// allowed on a CM root folder that contains files
			if ((item instanceof IBMECMOfflineContentItem)
					|| (!item.getRepository().getRepositoryType().equals(
							IBMECMRepositoryType.CM))
					|| (!isRootFolder(item))
					|| (!isAllowCheckInAccordingToFolderContent(resultSet))) {
				// allowed on an offline root folder that contains files
				if (!(item instanceof IBMECMOfflineContentItem)
						|| (!isRootFolder(item))
						|| (!isAllowCheckInAccordingToFolderContent(resultSet))) {
					// otherwise allowed only on a non-root folder that contains files
					if ((isRootFolder(item))
							|| (!isAllowCheckInAccordingToFolderContent(resultSet))) {
						result = false;
					}
				}
			}
		} else {
			result = false;
		}
		return result;
	}

	public static Boolean isOnDeviceRoot(IBMECMContentItem item) {
		if(item instanceof IBMECMOfflineContentItem){
			// Non-offline items are never on the device root.
			return ((IBMECMOfflineContentItem)item).getParentFolderUUID()==SYNC_ROOT_FOLDER_UUID;
		}else{
			return false;
		}
	}
	
	/**
	 * Ability to add files to the given folder, based on privileges
	 * 
	 * @param item the folder
	 * @return true/false
	 */
	public static boolean canAddFileAction(
			IBMECMContentItem item ) {
		boolean result = true;
		// A null item yields false. Online CM folders need only the add-item and add-to-folder
		// bits. All other folders, whether online non-CM or offline, must also not be root
		// folders.
		if (item != null) {
			// online CM folders, including root folders, only need the privileges
			if (!(item instanceof IBMECMOfflineContentItem)) {
				if (item.getRepository().getRepositoryType()
						.equals(IBMECMRepositoryType.CM)) {
					if (!canAddItem(item) || !canAddToFolder(item)) {
						result = false;
					}
				} else {
					if (!canAddItem(item) || !canAddToFolder(item)
							|| isRootFolder(item)) {
						result = false;
					}
				}
			} else {
				if (!canAddItem(item) || !canAddToFolder(item)
						|| isRootFolder(item)) {
					result = false;
				}
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Ability to add files using entry templates
	 * 
	 * @param item the folder
	 * @param number the number of available entry templates
	 * @return true/false
	 */
	public static boolean canAddFileUsingEntryTemplateAction(
			IBMECMContentItem item, int number) {
		// True only for a root folder with at least one entry template. A count of 0 or less, or a
		// non-root folder, yields false.
		return item != null && (isRootFolder(item) && number > 0);
	}

	/**
	 * Ability to add folders using entry templates
	 * 
	 * @param item the folder
	 * @param number the number of available entry templates
	 * @return true/false
	 */
	public static boolean canAddFolderUsingEntryTemplateAction(
			IBMECMContentItem item, int number) {
		// The same rule as canAddFileUsingEntryTemplateAction: a root folder and a positive
		// template count.
		return item != null && (isRootFolder(item) && number > 0);
	}

	/**
	 * Ability to add files using the camera, based on privileges
	 * 
	 * @param item the folder
	 * @return true/false
	 */
	public static boolean canUseCameraAction(IBMECMContentItem item) {
		// Unlike canAddFileAction, this refuses root folders in every repository type.
		return item != null && (canAddItem(item) && canAddToFolder(item)&& !isRootFolder(item));
	}

	/**
	 * Ability to create a folder, based on privileges
	 * 
	 * @param item the parent folder
	 * @return true/false
	 */
	public static boolean canCreateFolderAction(IBMECMContentItem item) {
		// Creating a folder also needs the add-link bit, on top of the two add bits.
		return item != null && (canAddItem(item) && canAddToFolder(item) && canAddLink(item));
	}
	
   public static boolean canComment(IBMECMContentItem item){
        // The repository is null-checked before hasCommentCapability dereferences it. Offline
        // items can never be commented on, even when their capability allows it.
        return item!=null && item.getRepository()!=null && 
                item.getRepository().getRepositoryType() == IBMECMRepositoryType.P8 
                && hasCommentCapability(item) && canViewDoc(item) 
                && !(item instanceof IBMECMOfflineContentItem);
    }

	/**
	 * Checks whether the result set contains at least one file
	 * 
	 * @param resultSet the folder content
	 * @return true/false
	 */
	public static boolean isAllowCheckInAccordingToFolderContent(IBMECMResultSet<? extends IBMECMItem> resultSet){
		boolean result = false;
		// Every item up to the first file is cast to IBMECMContentItem, so the set must hold only
		// content items. The loop stops at the first item that is neither a folder nor a search
		// template.
		if (resultSet != null && resultSet.getItems().size() != 0) {
			for (IBMECMItem tmpItem : resultSet.getItems()) {
				IBMECMContentItem contentItem = (IBMECMContentItem) tmpItem;
				// check in/out only applies to files
				if (!contentItem.isFolder()
						&& !contentItem.isSearchTemplate()) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Checks whether the list contains at least one file
	 * 
	 * @param items the items to check
	 * @return true/false
	 */
	public static boolean isAllowCheckInAccordingToFolderContent(
			List<IBMECMItem> items) {
		boolean result = false;
		if (items == null) {
			result = false;
		} else {
			if (items.size() == 0) {
				result = false;
			} else {
				// Unlike the result-set overload, items that are not IBMECMContentItem are skipped
				// rather than cast. A list holding only such items yields false.
				for (IBMECMItem tmpItem : items) {
					if (tmpItem instanceof IBMECMContentItem) {
						// check in/out only applies to files
						if (!((IBMECMContentItem) tmpItem).isFolder()
								&& !((IBMECMContentItem) tmpItem)
										.isSearchTemplate()) {
							result = true;
							break;
						}
					}
				}
			}
		}
		return result;
	}
	
	public static boolean isMoveEnabled(IBMECMContentItem item, int syncRootFolderUuid) {
		// Items from a search context are never movable. Any other item is cast to
		// IBMECMOfflineContentItem, so the caller must pass an offline item in that case.
		if(IBMECMContentItemDecorator.isFromSearchContext(item)){
			return false;
		}else{
			return !(((IBMECMOfflineContentItem) item).getParentFolderUUID() == syncRootFolderUuid);
		}
	}
	
	public static boolean isRootFolder(IBMECMContentItem item){
		// An item with a null id is never treated as root, whatever isRootFolder on the item
		// reports.
		return item!=null && item.getId()!=null && item.isRootFolder();		
	}

   public static boolean canAddOrRemoveFavorite(IBMECMContentItem item) {
       if (item == null)
           return false;
       return item.isFavoriteEnabled();
  	}

	private static HashMap<String, String> setupPrivilegesMap() {
		// Each value is a single bit; for example, PRIV_EXPORT is bit 6 (0x40). The values are
		// stored as hex strings and decoded on every lookup by privilegeToBitmask.
		HashMap<String, String> privilegesMap = new HashMap<String, String>();
		privilegesMap.put(PRIV_EDIT_PROPERTIES, "0x00000001");
		privilegesMap.put(PRIV_EDIT_DOC, "0x00000002");
		privilegesMap.put(PRIV_VIEW_NOTES, "0x00000004");
		privilegesMap.put(PRIV_ADD_DOC, "0x00000008");
		privilegesMap.put(PRIV_ADD_ITEM, "0x00000010");
		privilegesMap.put(PRIV_EMAIL_DOC, "0x00000020");
		privilegesMap.put(PRIV_EXPORT, "0x00000040");
		privilegesMap.put(PRIV_ADD_TO_FOLDER, "0x00000080");
		privilegesMap.put(PRIV_REMOVE_FROM_FOLDER, "0x00000100");
		privilegesMap.put(PRIV_ADD_LINK, "0x00000200");
		privilegesMap.put(PRIV_REMOVE_LINK, "0x00000400");
		privilegesMap.put(PRIV_DELEGATE, "0x00000800");
		privilegesMap.put(PRIV_ADD_NOTES, "0x00001000");
		privilegesMap.put(PRIV_PRINT_NOTES, "0x00002000");
		privilegesMap.put(PRIV_PRINT_DOC, "0x00004000");
		privilegesMap.put(PRIV_CHECK_IN_OUT_DOC, "0x00008000");
		privilegesMap.put(PRIV_CHECK_IN_DOC, "0x00010000");
		privilegesMap.put(PRIV_CHECK_OUT_DOC, "0x00020000");
		privilegesMap.put(PRIV_CANCEL_CHECK_OUT_DOC, "0x00040000");
		privilegesMap.put(PRIV_VIEW_ANNOTATIONS, "0x00080000");
		privilegesMap.put(PRIV_EDIT_ANNOTATIONS, "0x00100000");
		privilegesMap.put(PRIV_VIEW_DOC, "0x00200000");
		privilegesMap.put(PRIV_DELETE, "0x00400000");
		privilegesMap.put(PRIV_START_WORKFLOW, "0x00800000");
		privilegesMap.put(PRIV_HOLD, "0x01000000");
		privilegesMap.put(PRIV_MOVE_TO_FOLDER, "0x02000000");
		privilegesMap.put(PRIV_CHANGE_CLASS, "0x04000000");
		privilegesMap.put(PRIV_MAJOR_VERSION, "0x08000000");
		privilegesMap.put(PRIV_MINOR_VERSION, "0x10000000");
		privilegesMap.put(PRIV_IER_RECORD_DECLARE, "0x20000000");
		privilegesMap.put(PRIV_MODIFY_NOTES, "0x40000000");
		privilegesMap.put(PRIV_MODIFY_PERMISSIONS, "0x80000000");
		privilegesMap.put(PRIV_SHARE_VIEW, "0x00020597");
		privilegesMap.put(PRIV_SHARE_EDIT, "0x00020081");
		return privilegesMap;
	}

}
