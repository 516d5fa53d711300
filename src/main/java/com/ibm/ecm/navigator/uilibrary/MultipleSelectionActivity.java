/*
 * Reads a title and three string lists from the launching intent, shows the available values in a
 * ListView through a MultipleSelectionAdapter, and returns the adapter's selection when Done is
 * pressed. The adapter holds the selection state from onCreate onward. onCreateOptionsMenu hands
 * it the Done item and sets that item's first enabled state, so it relies on onCreate having built
 * the adapter.
 */
package com.ibm.ecm.navigator.uilibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.ibm.ecm.navigator.activities.NavigatorBaseActivity;
import com.ibm.ecm.navigator.uilibrary.base.NavigatorToolbar;
import com.ibm.ecm.navigator.uilibrary.teamspaces.MultipleSelectionAdapter;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks several values from a list, such as the roles of a teamspace member. Mandatory values are
 * shown but cannot be changed; Done returns the selection as "selectedItems".
 */
public class MultipleSelectionActivity extends NavigatorBaseActivity {

    /**
     * Created in onCreate and read by both menu callbacks, which therefore depend on onCreate
     * having run first.
     */
    private MultipleSelectionAdapter adapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_selection);
        NavigatorToolbar.newInstance(this);
        setTitle(getIntent().getStringExtra("Title"));
        // A missing extra yields null, and both lists fall back to empty lists below; the
        // selection is also copied into a new ArrayList so the adapter works on its own list.
        List<String> selected = (List<String>) getIntent().getSerializableExtra("selectedValues");
        List<String> mandatory = (List<String>) getIntent().getSerializableExtra("mandatoryValues");
        // The available values have no fallback and are passed on exactly as the intent holds
        // them.
        adapter = new MultipleSelectionAdapter(this, (List<String>) getIntent().getSerializableExtra("availableValues"),
                new ArrayList<String>(selected == null ? new ArrayList<String>() : selected),
                mandatory == null ? new ArrayList<String>() : mandatory);
        ((ListView) findViewById(R.id.selection_list)).setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        MenuItem done = menu.findItem(R.id.menu_done);
        adapter.setSaveButton(done);
        // Done starts disabled when nothing is selected, for example when no selectedValues extra
        // was passed.
        DisplayUtils.setMenuItemEnabled(done, !adapter.getSelectedItems().isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            // Copied into an ArrayList, which is Serializable, so it can travel as an extra
            // whatever list type the adapter returns.
            setResult(RESULT_OK, new Intent().putExtra("selectedItems", new ArrayList<String>(adapter.getSelectedItems())));
            finish();
            return true;
        }
        // The toolbar's up button closes without setResult, so the caller receives
        // RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
