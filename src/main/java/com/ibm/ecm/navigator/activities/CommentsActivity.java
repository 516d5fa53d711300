package com.ibm.ecm.navigator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.uilibrary.base.NavigatorToolbar;
import com.ibm.ecm.navigator.uilibrary.comments.CommentsActivityListener;
import com.ibm.ecm.navigator.uilibrary.comments.CommentsContainerFragment;
import com.ibm.ecm.navigator.utils.AppConstants;

/**
 * Lists the comments of a document; Done saves a comment being edited, Back leaves the editing.
 */
public class CommentsActivity extends NavigatorBaseActivity implements CommentsActivityListener {

    public static final String DOCUMENT = "CommentsActivity.document";

    private CommentsContainerFragment commentsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_fragment);
        NavigatorToolbar.newInstance(this);
        setTitle(R.string.comments_title);
        commentsFragment = CommentsContainerFragment.newInstance((IBMECMContentItem) getIntent().getSerializableExtra(DOCUMENT));
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, commentsFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        MenuItem done = menu.findItem(R.id.menu_done);
        done.setVisible(commentsFragment.isEditMode());
        commentsFragment.setDoneButton(done);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            commentsFragment.saveClicked();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (commentsFragment.isEditMode()) {
            commentsFragment.cancelClicked();
        } else {
            finish();
        }
    }

    @Override
    public void onSetEditMode() {
        invalidateOptionsMenu();
    }

    @Override
    public void onSetListMode() {
        invalidateOptionsMenu();
    }

    /**
     * A comment was posted: the caller gets the item back to refresh its comment count.
     */
    @Override
    public void onSetContentItem(IBMECMContentItem contentItem) {
        setResult(RESULT_OK, new Intent().putExtra(AppConstants.CONTENT_ITEM, contentItem));
    }
}
