package com.ibm.ecm.navigator.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplate;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.uilibrary.base.NavigatorToolbar;
import com.ibm.ecm.navigator.uilibrary.searchtemplate.SearchTemplateSortByFragment;
import com.ibm.ecm.navigator.utils.AppConstants;

/**
 * Picks the sort property and order of search results; the fragment returns them.
 */
public class SearchTemplateSortByActivity extends NavigatorBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_fragment);
        NavigatorToolbar.newInstance(this);
        setTitle(R.string.sort_by_title);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, SearchTemplateSortByFragment.newInstance(
                (IBMECMRepository) getIntent().getSerializableExtra(AppConstants.REPOSITORY),
                (IBMECMSearchTemplate) getIntent().getSerializableExtra(AppConstants.SEARCH_TEMPLATE),
                getIntent().getStringExtra(AppConstants.SELECTED_SORT_PROPERTY),
                getIntent().getBooleanExtra(AppConstants.SELECTED_ORDER_IS_DESCENDING, false))).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
