package com.ibm.ecm.navigator.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMEntryTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.documentSelection.IncomingDocumentActivity;
import com.ibm.ecm.navigator.listeners.SaveInFieldChangeListenerImplementor;
import com.ibm.ecm.navigator.uilibrary.AddItem.addcheckin.AddCheckInFragment;
import com.ibm.ecm.navigator.uilibrary.AddItem.addcheckin.AddCheckInOfflineFragment;
import com.ibm.ecm.navigator.uilibrary.AddItem.addcheckin.AddCheckinModeConstant;
import com.ibm.ecm.navigator.uilibrary.base.NavigatorToolbar;
import com.ibm.ecm.navigator.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a document, or checks in a new version, online or into a folder kept on the device. The
 * fragment saves and ends the screen with RESULT_OK.
 */
public class AddCheckInDocumentActivity extends NavigatorBaseActivity {

    private AddCheckInFragment addCheckInFragment;
    private SaveInFieldChangeListenerImplementor saveInFieldChangeListener = new SaveInFieldChangeListenerImplementor();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_fragment);
        NavigatorToolbar.newInstance(this);
        Intent intent = getIntent();
        IBMECMRepository repository = (IBMECMRepository) intent.getSerializableExtra(AppConstants.REPOSITORY);
        IBMECMContentItem item = (IBMECMContentItem) intent.getSerializableExtra(AppConstants.CONTENT_ITEM);
        AddCheckinModeConstant mode = (AddCheckinModeConstant) intent.getSerializableExtra(AppConstants.ADD_CHECK_IN_MODE);
        IBMECMTeamspace teamspace = (IBMECMTeamspace) intent.getSerializableExtra(AppConstants.TEAMSPACE);
        boolean usingEntryTemplate = intent.getBooleanExtra(AppConstants.USING_ENTRY_TEMPLATE, false);
        Bundle templates = intent.getBundleExtra(AppConstants.ENTRY_TEMPLATES_FOR_AddFILE);
        List<IBMECMEntryTemplate> entryTemplates = templates == null ? null
                : (List<IBMECMEntryTemplate>) templates.getSerializable(AppConstants.ENTRY_TEMPLATES_FOR_AddFILE);

        if (intent.getBooleanExtra(AppConstants.OFFLINE, false)) {
            addCheckInFragment = AddCheckInOfflineFragment.newInstance(repository, item, mode, usingEntryTemplate, teamspace, entryTemplates);
        } else {
            addCheckInFragment = AddCheckInFragment.newInstance(repository, item, mode, usingEntryTemplate, teamspace, entryTemplates);
        }
        addCheckInFragment.setIncomingItems((ArrayList<Uri>) intent.getSerializableExtra(IncomingDocumentActivity.INCOMING_ITEMS));
        addCheckInFragment.setIncomingFilePath(intent.getStringExtra(IncomingDocumentActivity.INCOMING_FILE_PATH));
        addCheckInFragment.setSaveinFieldChangeListerner(saveInFieldChangeListener);
        boolean checkIn = mode == AddCheckinModeConstant.CHECK_IN_DOC_MODE || mode == AddCheckinModeConstant.EXTERNAL_CHECK_IN_DOC_MODE;
        setTitle(checkIn ? R.string.checkin_header : R.string.add_document_title);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, addCheckInFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.REQUEST_SAVEIN_FOLDER_BROWSE && resultCode == RESULT_OK) {
            IBMECMContentItem folder = (IBMECMContentItem) data.getSerializableExtra(AppConstants.SAVEIN_SELECTED_FOLDER);
            saveInFieldChangeListener.onSaveInFieldInteractionResult(folder);
            saveInFieldChangeListener.onSaveInFieldInteractionFinish();
            addCheckInFragment.setSaveInFolder(folder);
            addCheckInFragment.refreshActionButton();
        }
    }
}
