package com.ibm.ecm.navigator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.uilibrary.base.NavigatorToolbar;
import com.ibm.ecm.navigator.uilibrary.preview.FullScreenModeDelegate;
import com.ibm.ecm.navigator.uilibrary.preview.PreviewActionsHandler;
import com.ibm.ecm.navigator.uilibrary.preview.PreviewDocumentFragment;
import com.ibm.ecm.navigator.utils.AppConstants;

/**
 * Previews a document, with a bottom bar that opens its properties. What the properties screen
 * returns is passed on to the caller; a deleted or moved item also ends the preview.
 */
public class DocumentPreviewActivity extends NavigatorBaseActivity implements FullScreenModeDelegate, PreviewActionsHandler {

    private View bottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_preview);
        NavigatorToolbar.newInstance(this);
        IBMECMContentItem contentItem = (IBMECMContentItem) getIntent().getSerializableExtra(AppConstants.CONTENT_ITEM);
        setTitle(contentItem.getName());
        getSupportActionBar().setSubtitle(getIntent().getStringExtra(AppConstants.TEAMSPACENAME));
        bottomBar = findViewById(R.id.preview_bottom_bar);
        findViewById(R.id.preview_properties).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getIntent());
                intent.setClass(DocumentPreviewActivity.this, ItemPropertiesActivity.class);
                startActivityForResult(intent, AppConstants.REQUEST_CODE_VIEW_DOCUMENT_PROPERTIES);
            }
        });
        replacePreviewFragment(PreviewDocumentFragment.newInstance(
                (IBMECMRepository) getIntent().getSerializableExtra(AppConstants.REPOSITORY), contentItem));
    }

    @Override
    public void replacePreviewFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void showBottomTabs() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottomTabs() {
        bottomBar.setVisibility(View.GONE);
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
        if (requestCode == AppConstants.REQUEST_CODE_VIEW_DOCUMENT_PROPERTIES && resultCode != RESULT_CANCELED && data != null) {
            setResult(resultCode, data);
            if (resultCode == AppConstants.RESULT_CODE_DELETE) {
                finish();
            }
        }
    }
}
