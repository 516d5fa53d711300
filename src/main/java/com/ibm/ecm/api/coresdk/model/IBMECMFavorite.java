/*
 * A favorite that points at an item, with its object type, ids, mime type, content and sync state,
 * and repository. The item can be attached with setItem, read with getItem, or fetched through
 * load, which delivers an IBMECMItem to the handler; remove reports a Boolean.
 */
package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;

/**
 * Favorite Item.
 * 
 */
public interface IBMECMFavorite extends IBMECMBaseObject
{
    IBMECMObjectType getFavoriteType();
    String getSubType();
    String getClassId();
    String getMimeType();
    boolean isHidden();
    boolean hasContent();
    boolean isSyncEnabled();
    int getSyncId();
	void setItem(IBMECMItem item );
	String getSyncRepositoryId();
	String getVsId();
	String getItemId();
	void remove( IBMECMCompletionHandler<Boolean> completionHandler );
	IBMECMRepository getRepository();
	String getRepositoryId();
	IBMECMItem getItem();
	void load( IBMECMCompletionHandler<IBMECMItem> completionHandler );
}
