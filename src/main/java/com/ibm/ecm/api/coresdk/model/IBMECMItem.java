/*
 * Base contract for repository items: repository and class ids, privileges as a long with
 * hasPrivilege to test one IBMECMPrivilege, and per-item favorite and sync operations. Sync
 * registration has a blocking form returning IBMECMSyncInfo and a handler form. Both take the
 * interval as a boxed Integer.
 */
package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMPrivilege;

/**
 * Core Object.
 * 
 */
public interface IBMECMItem extends IBMECMBaseObject
{
    String getRepositoryId();
    String getClassId();
    long getPrivileges();
    boolean isFavoriteEnabled();
    boolean isSyncEnabled();
	IBMECMRepository getRepository();
	boolean hasPrivilege(IBMECMPrivilege privilege);
	void addToFavorite( String entryTemplate, IBMECMCompletionHandler<IBMECMFavorite> completionHandler );
	void removeFromFavorites(IBMECMCompletionHandler<Boolean> completionHandler);
	IBMECMSyncInfo registerObjectForSync( Integer interval );
	void registerObjectForSync(Integer interval, IBMECMCompletionHandler<IBMECMSyncInfo> completionHandler );
	void disableSync( IBMECMCompletionHandler<Boolean> completionHandler );
	void enableSync( IBMECMCompletionHandler<IBMECMSyncItem> completionHandler );
}
