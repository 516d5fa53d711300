/*
 * Launches the folder browser that chooses a save-in folder and shows the chosen folder's display
 * name in the form's edit text. A start call records the edit text and passes the selected folder,
 * root folder, repository and document flag to the browser for a result. The result call then
 * fills in the text, and finish releases the edit text.
 */
package com.ibm.ecm.navigator.listeners;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.activities.SaveInFolderBrowseActivity;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.delegates.FormFieldChangeListener;

import java.io.Serializable;

public class SaveInFieldChangeListenerImplementor<T extends Serializable> implements FormFieldChangeListener.SaveInFieldChangeListener<T>{

    
    private AppCompatEditText editText;
    private IBMECMContentItem folder;

    @Override
    public void onSaveInFieldInteractionStart(Activity currentActivity, IBMECMContentItem selectedFolder, IBMECMContentItem rootFolder, IBMECMRepository repo,
                                          AppCompatEditText editText, boolean isForDocument) {
       
        this.editText = editText;
        // The selected folder is kept here but not read again by the methods below.
        this.folder = selectedFolder;

        Intent saveInFolderIntent = new Intent(currentActivity, SaveInFolderBrowseActivity.class);
        saveInFolderIntent.putExtra("com.intent.SaveInSelectedFolder", selectedFolder); 
        saveInFolderIntent.putExtra("com.intent.SaveInROOTFoolder", rootFolder);
        saveInFolderIntent.putExtra("com.intent.REPOSITORY", repo);
        saveInFolderIntent.putExtra("com.intent.SaveInIsForDocument", isForDocument);
        // Request code 28 routes the browser's reply through the activity's result callback.
        currentActivity.startActivityForResult(saveInFolderIntent, 28);

    }

    @Override
    public void onSaveInFieldInteractionResult(IBMECMContentItem selectedFolder) {
        // A null selection leaves the current text unchanged. A non-null one needs a start without
        // an intervening finish, because editText is used directly.
        if (selectedFolder != null) {
            String folderDisplayName = BrowseBaseFragment.getFolderDisplayName(selectedFolder);
            editText.setText(folderDisplayName);
        }

    }
    
    @Override
    public void onSaveInFieldInteractionFinish(){
        editText = null;
    }
}
