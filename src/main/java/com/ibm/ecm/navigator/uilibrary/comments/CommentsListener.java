/*
 * Callbacks for posting a new comment and editing an existing one.
 */
package com.ibm.ecm.navigator.uilibrary.comments;

import com.ibm.ecm.api.coresdk.model.IBMECMComment;

public interface CommentsListener {
	void onPostComment(String message);

	void onEditComment(IBMECMComment commentToEdit);
}
