package com.ibm.ecm.navigator.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.uilibrary.base.NavigatorToolbar;
import com.ibm.ecm.navigator.uilibrary.searchtemplate.ItemListEditFragment;
import com.ibm.ecm.navigator.utils.AppConstants;
import com.ibm.ecm.navigator.utils.FormFieldConstraints;
import com.ibm.ecm.navigator.utils.IBMECMModelUtils;

import java.util.ArrayList;

/**
 * Edits the values of a multi-value field; the fragment returns them.
 */
public class ItemListEditActivity extends NavigatorBaseActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_fragment);
        NavigatorToolbar.newInstance(this);
        setTitle(R.string.edit_values_title);
        Bundle values = getIntent().getBundleExtra(AppConstants.VALUE_LIST);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, ItemListEditFragment.newInstance(
                IBMECMPropertyDataType.get(getIntent().getStringExtra(AppConstants.SELECTED_PROPERTY_TYPE)),
                IBMECMModelUtils.convertFromBundle(getIntent().getBundleExtra(AppConstants.CHOICE_ITEMS)),
                (FormFieldConstraints) getIntent().getParcelableExtra(AppConstants.FORM_FIELD_CONSTRAINTS),
                values == null ? null : (ArrayList<Object>) values.getSerializable(AppConstants.VALUE_LIST))).commit();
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
