package com.ibm.ecm.navigator.uilibrary.comments;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;

/**
 * Listener interface for comments container activity.
 */
public interface CommentsActivityListener {

    /**
     * Called when the container switches to editing an existing comment.
     */
    void onSetEditMode();

    void onSetListMode();

    /**
     * Called after a new comment is posted so the activity can refresh its view of the item.
     */
    void onSetContentItem(IBMECMContentItem contentItem);

}
