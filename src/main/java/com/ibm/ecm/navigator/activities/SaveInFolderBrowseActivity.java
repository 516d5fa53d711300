package com.ibm.ecm.navigator.activities;

import android.content.Intent;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.activities.documentSelection.DocumentSelectionActivity;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.saveinfolder.SaveInFolderFragment;
import com.ibm.ecm.navigator.utils.AppConstants;

/**
 * Browses from the given root folder and returns the folder shown when the action is chosen,
 * under the same key that passed the selected folder in.
 */
public class SaveInFolderBrowseActivity extends DocumentSelectionActivity {

    @Override
    protected void attachBrowseFragment() {
        addFragmentToStack(SaveInFolderFragment.newInstance(
                (IBMECMRepository) getIntent().getSerializableExtra(AppConstants.REPOSITORY),
                (IBMECMContentItem) getIntent().getSerializableExtra(AppConstants.SAVEIN_ROOT_FOLDER)));
    }

    @Override
    protected void actionClicked() {
        IBMECMContentItem folder = ((BrowseBaseFragment) ACTIVE_FRAGMENT).getParentItem();
        // Nothing to return while the folder is still loading.
        if (folder == null) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(AppConstants.SAVEIN_SELECTED_FOLDER, folder));
        finish();
    }
}
