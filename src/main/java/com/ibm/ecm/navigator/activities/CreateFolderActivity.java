package com.ibm.ecm.navigator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMEntryTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.listeners.SaveInFieldChangeListenerImplementor;
import com.ibm.ecm.navigator.uilibrary.AddItem.CreateFolder.CreateFolderFragment;
import com.ibm.ecm.navigator.uilibrary.AddItem.addcheckin.AddCheckinModeConstant;
import com.ibm.ecm.navigator.uilibrary.base.NavigatorToolbar;
import com.ibm.ecm.navigator.utils.AppConstants;

import java.util.List;

/**
 * Creates a folder, by name or from an entry template. The fragment returns the new folder with
 * RESULT_OK.
 */
public class CreateFolderActivity extends NavigatorBaseActivity {

    private CreateFolderFragment createFolderFragment;
    private SaveInFieldChangeListenerImplementor saveInFieldChangeListener = new SaveInFieldChangeListenerImplementor();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_fragment);
        NavigatorToolbar.newInstance(this);
        setTitle(R.string.create_folder_title);
        Intent intent = getIntent();
        boolean usingEntryTemplate = intent.getBooleanExtra(AppConstants.USING_ENTRY_TEMPLATE, false);
        Bundle templates = intent.getBundleExtra(AppConstants.ENTRY_TEMPLATES_FOR_AddFOLDER);
        List<IBMECMEntryTemplate> entryTemplates = templates == null ? null
                : (List<IBMECMEntryTemplate>) templates.getSerializable(AppConstants.ENTRY_TEMPLATES_FOR_AddFOLDER);
        // The caller always asks for CREATE_FOLDER; with a template the fragment runs its template mode.
        AddCheckinModeConstant mode = usingEntryTemplate ? AddCheckinModeConstant.CREATE_FOLDER_USING_ENTRY_TEMPLATE
                : (AddCheckinModeConstant) intent.getSerializableExtra(AppConstants.ADD_CHECK_IN_MODE);

        createFolderFragment = CreateFolderFragment.newInstance(
                (IBMECMRepository) intent.getSerializableExtra(AppConstants.REPOSITORY),
                (IBMECMContentItem) intent.getSerializableExtra(AppConstants.CONTENT_ITEM), mode, usingEntryTemplate,
                (IBMECMTeamspace) intent.getSerializableExtra(AppConstants.TEAMSPACE), entryTemplates);
        createFolderFragment.setNewFolderClassId(intent.getStringExtra(AppConstants.NEW_FOLDER_CLASS_ID));
        createFolderFragment.setNameAttribute(intent.getStringExtra(AppConstants.CLASS_NAME_ATTRIBUTE));
        createFolderFragment.setSaveinFieldChangeListerner(saveInFieldChangeListener);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, createFolderFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.REQUEST_SAVEIN_FOLDER_BROWSE && resultCode == RESULT_OK) {
            IBMECMContentItem folder = (IBMECMContentItem) data.getSerializableExtra(AppConstants.SAVEIN_SELECTED_FOLDER);
            saveInFieldChangeListener.onSaveInFieldInteractionResult(folder);
            saveInFieldChangeListener.onSaveInFieldInteractionFinish();
            createFolderFragment.setSaveInFolder(folder);
            createFolderFragment.refreshActionButton();
        }
    }
}
