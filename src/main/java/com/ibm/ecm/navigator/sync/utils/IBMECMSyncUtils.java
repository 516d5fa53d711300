package com.ibm.ecm.navigator.sync.utils;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;

import java.util.HashMap;

/**
 * Contains some API for checking repositories and items for sync capability
 */
public class IBMECMSyncUtils {
	/**
	 * Only the keys of this map are meaningful; every value is an empty string.
	 */
	private static final HashMap<String,String> notSyncEnabledTypes = new HashMap<String, String>();
	
	static {
		notSyncEnabledTypes.put("application/x-filenet-documentpolicy", ""); //$NON-NLS-1$
		notSyncEnabledTypes.put("application/x-filenet-formdata", ""); //$NON-NLS-1$
		notSyncEnabledTypes.put("application/x-filenet-itxformtemplate", ""); //$NON-NLS-1$
		notSyncEnabledTypes.put("application/x-filenet-workflowpolicy", ""); //$NON-NLS-1$
		notSyncEnabledTypes.put("application/x-filenet-customobjectentrytemplate", ""); //$NON-NLS-1$
		notSyncEnabledTypes.put("application/x-filenet-declarerecordentrytemplate", ""); //$NON-NLS-1$
		notSyncEnabledTypes.put("application/x-filenet-documententrytemplate", ""); //$NON-NLS-1$
		notSyncEnabledTypes.put("application/x-filenet-entrytemplate", ""); //$NON-NLS-1$
		notSyncEnabledTypes.put("application/x-filenet-folderentrytemplate", ""); //$NON-NLS-1$
		notSyncEnabledTypes.put("application/x-filenet-formdataentrytemplate", ""); //$NON-NLS-1$
		notSyncEnabledTypes.put("application/x-filenet-rm-electronicrecord", ""); //$NON-NLS-1$
		notSyncEnabledTypes.put("application/x-filenet-rm-emailrecord", ""); //$NON-NLS-1$
		notSyncEnabledTypes.put("application/x-filenet-rm-physicalrecord", ""); //$NON-NLS-1$
		notSyncEnabledTypes.put("application/x-filenet-search", ""); //$NON-NLS-1$
		notSyncEnabledTypes.put("application/x-filenet-searchtemplate", ""); //$NON-NLS-1$
		notSyncEnabledTypes.put("application/x-filenet-scenariodefinition", ""); //$NON-NLS-1$
		notSyncEnabledTypes.put("application/x-filenet-workflowdefinitionn", ""); //$NON-NLS-1$
		notSyncEnabledTypes.put("application/x-filenet-xpdlworkflowdefinition", ""); //$NON-NLS-1$
	}
	
	/**
	 * Returns whether or not the supplied item is offline enabled (available)
	 */
	static public boolean isOfflineEnabled(IBMECMContentItem item) {
		// Null items are never offline enabled.
		boolean result = false;
		if(item != null) {
			IBMECMRepository repo = item.getRepository();
			// An item with no repository is let through; otherwise the repository must have sync
			// enabled.
			if(repo == null || repo.isSyncEnabled()) {
				// Folders qualify whatever their size. Documents must have nonzero content and
				// must not be search templates.
				if((item.isFolder() || item.getContentSize() != 0) && !item.isSearchTemplate()) {
					if(!isSynchForbiddenType(item)) {
						result = true;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns whether this file is an item type not available for sync
	 */
	static private boolean isSynchForbiddenType(IBMECMContentItem item) {
		// This uses substring checks, not the notSyncEnabledTypes map, so any application/x- type
		// containing one of these fragments is excluded. For example, "-search" also matches
		// "-searchtemplate", and "-entrytemplate" matches every entry-template variant.
		boolean result = 
			checkForApplicationMimetype("-documentpolicy", item) || //$NON-NLS-1$
			checkForApplicationMimetype("-formdata", item) || //$NON-NLS-1$
			checkForApplicationMimetype("-itxformtemplate", item) || //$NON-NLS-1$
			checkForApplicationMimetype("-workflowpolicy", item) || //$NON-NLS-1$
			checkForApplicationMimetype("-customobjectentrytemplate", item) || //$NON-NLS-1$
			checkForApplicationMimetype("-declarerecordentrytemplate", item) || //$NON-NLS-1$
			checkForApplicationMimetype("-documententrytemplate", item) || //$NON-NLS-1$
			checkForApplicationMimetype("-entrytemplate", item) || //$NON-NLS-1$
			checkForApplicationMimetype("-folderentrytemplate", item) || //$NON-NLS-1$
			checkForApplicationMimetype("-formdataentrytemplate", item) || //$NON-NLS-1$
			checkForApplicationMimetype("-rm-electronicrecord", item) || //$NON-NLS-1$
			checkForApplicationMimetype("-rm-emailrecord", item) || //$NON-NLS-1$
			checkForApplicationMimetype("-rm-physicalrecord", item) || //$NON-NLS-1$
			checkForApplicationMimetype("-search", item) || //$NON-NLS-1$
			checkForApplicationMimetype("-searchtemplate", item) || //$NON-NLS-1$
			checkForApplicationMimetype("-scenariodefinition", item) || //$NON-NLS-1$
			checkForApplicationMimetype("-workflowdefinition", item) || //$NON-NLS-1$
			checkForApplicationMimetype("-xpdlworkflowdefinition", item); //$NON-NLS-1$
		return result;
	}
	
	/**
	 * Return if the mime type is of <b>application/x-.....</b> pattern and 
	 * contains the supplied string.
	 */
	static private boolean checkForApplicationMimetype(String check, IBMECMContentItem item) {
		// A null mimetype is never forbidden. The prefix check keeps these fragments from matching
		// types outside application/x-.
		return item.getMimetype() != null && item.getMimetype().startsWith("application/x-") && item.getMimetype().contains(check); //$NON-NLS-1$
	}
}
