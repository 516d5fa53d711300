package com.ibm.ecm.navigator.uilibrary.preview;

import android.support.v4.app.Fragment;

/**
 * Implemented by the activity hosting a preview, so the preview can hand over to another viewer.
 */
public interface PreviewActionsHandler {

	/**
	 * Shows the given fragment in place of the current preview fragment.
	 */
	public void replacePreviewFragment(Fragment fragment);
}
