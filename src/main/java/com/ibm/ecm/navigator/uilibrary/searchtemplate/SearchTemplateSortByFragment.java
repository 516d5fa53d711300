/*
 * Lets the user choose a sort property and an ascending or descending order for a search template,
 * then hands the choice back to the hosting activity as a result intent. onCreate reads the
 * repository, the template and an optional preset sort from the arguments. onCreateView falls back
 * to the template's results display settings and maps the {NAME} placeholder to the P8 name
 * property. The sort-by spinner is filled asynchronously from the attribute definitions of the
 * template's search class, limited to the template's result columns and headed by a None entry,
 * while the order spinner holds two fixed labels. Selection listeners keep the chosen property,
 * the order flag and the last positions in fields, and submit maps name properties back to {NAME}
 * before returning them.
 */
package com.ibm.ecm.navigator.uilibrary.searchtemplate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchResultDisplaySetting;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplate;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.BaseFragment;
import com.ibm.ecm.navigator.uilibrary.utils.ui.SpinnerUtil;
import com.ibm.ecm.navigator.utils.IBMECMModelUtils;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;
import com.ibm.ecm.navigator.utils.ui.NavigatorProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchTemplateSortByFragment extends BaseFragment {
    /**
     * Submit menu item, looked up once when the options menu is created and then enabled or
     * disabled by the two selection listeners.
     */
    private MenuItem actionButton;
    private SearchTemplateDataProvider searchTemplateDataProvider;
    private IBMECMRepository repository;

    private String searchClassName;
    private SpinnerAdapter sortBySpinnerAdapter, orderSpinnerAdapter;
    /**
     * Parallel lists: the id at index i belongs to the label shown at spinner position i, and
     * index 0 is the None entry in both.
     */
    private List<String> sortByPropertyLabels, sortByPropertyIds;
    private IBMECMSearchTemplate searchTemplate;
    /**
     * A value of -1 means no position has been recorded yet; the listeners enable submit only when
     * both are above -1.
     */
    private int lastSortPropertySelectedPosition = -1, lastOrderOpitonSelectedPosition = -1;
    /**
     * Null until it is set from the arguments or the template; an empty string means no sorting.
     */
    private String selectedSortProperty = null;
    private boolean isDescendingSelected = false;
    /**
     * Localized None label, used as both the id and the label of the first sort-by entry, and
     * compared against on submit.
     */
    private String NONE_PROPERTY;
    /**
     * Each spinner is populated only once; the sort-by flag is set only after a successful load,
     * so a failed load can be retried.
     */
    private boolean sortByPropertyLabelsLoaded = false, orderPropertiesLoaded = false;

    protected AppCompatSpinner sortBySpinner, orderSpinner;
    protected AppCompatTextView orderLabel;

    /**
     * Without a preset sort, onCreateView takes the initial sort and order from the template's
     * results display settings.
     */
    public static SearchTemplateSortByFragment newInstance(IBMECMRepository repository,
                                                           IBMECMSearchTemplate searchTemplate) {
        SearchTemplateSortByFragment fragment = new SearchTemplateSortByFragment();
        Bundle args = new Bundle();
        args.putSerializable("com.intent.REPOSITORY", repository);
        args.putSerializable("com.intent.searchTemplate", searchTemplate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The preset is stored only when sortByProperty is non-null, so a null property behaves like
     * the other factory and isDescending is ignored.
     */
    public static SearchTemplateSortByFragment newInstance(IBMECMRepository repository,
                                                           IBMECMSearchTemplate searchTemplate, String sortByProperty,
                                                           boolean isDescending) {
        SearchTemplateSortByFragment fragment = new SearchTemplateSortByFragment();
        Bundle args = new Bundle();
        args.putSerializable("com.intent.REPOSITORY", repository);
        args.putSerializable("com.intent.searchTemplate", searchTemplate);
        if (sortByProperty != null) {
            args.putString("com.intent.SELECTED_SORT_PROPERTY", sortByProperty);
            args.putBoolean("com.intent.SELECTED_ORDER_IS_DESCENDING", isDescending);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both arguments are required, because onCreateView and the sort-by load dereference the
        // template.
        repository = (IBMECMRepository) getArguments().getSerializable("com.intent.REPOSITORY");
        searchTemplate = (IBMECMSearchTemplate) getArguments().getSerializable("com.intent.searchTemplate");
        searchTemplateDataProvider = new SearchTemplateDataProvider();
        searchClassName = IBMECMModelUtils.getSearchClassName(searchTemplate);
        // Checking for the key rather than the value leaves selectedSortProperty null when no
        // preset was given, which onCreateView treats as "use the template".
        if (getArguments().containsKey("com.intent.SELECTED_SORT_PROPERTY")) {
            selectedSortProperty = getArguments().getString("com.intent.SELECTED_SORT_PROPERTY");
            isDescendingSelected = getArguments().getBoolean("com.intent.SELECTED_ORDER_IS_DESCENDING");
        }
        // Resolved here because getResources needs the fragment to be attached; the value is later
        // compared with labels and ids.
        NONE_PROPERTY = getResources().getString(R.string.search_template_order_none);

        // Without this call onCreateOptionsMenu is never invoked and the submit item would not
        // exist.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_template_sort_by, container, false);
        sortBySpinner = (AppCompatSpinner) v.findViewById(R.id.search_template_sort_by_spinner_field);
        orderSpinner = (AppCompatSpinner) v.findViewById(R.id.search_template_order_spinner_field);
        orderLabel = (AppCompatTextView) v.findViewById(R.id.search_template_order_label);

        // The template stores an ascending flag, so it is inverted: getSortAsc() true gives
        // isDescendingSelected false.
        if (selectedSortProperty == null) {
            IBMECMSearchResultDisplaySetting resultDisplaySetting = searchTemplate.getResultsDisplay();
            selectedSortProperty = resultDisplaySetting.getSortBy();
            isDescendingSelected = !resultDisplaySetting.getSortAsc();
        }

        // Sort by name is stored as {NAME} rather than the actual property id,
        // so on P8 it is mapped to the real name property
        if (selectedSortProperty != null && selectedSortProperty.equalsIgnoreCase("{NAME}")
            && repository != null && IBMECMRepositoryType.P8.equals(repository.getRepositoryType())) {
            // Any object type other than DOCUMENT is mapped to FolderName.
            if (searchTemplate.getObjectType() == IBMECMObjectType.DOCUMENT) {
                selectedSortProperty = "DocumentTitle";
            } else {
                selectedSortProperty = "FolderName";
            }
        }

        // Must run after the views are found and the sort property is resolved: showOrderOptions
        // reads isDescendingSelected, and the asynchronous load compares ids with
        // selectedSortProperty.
        setupSortByAndOrderSpinnerControl();
        if (selectedSortProperty == null || selectedSortProperty.length() == 0) {
            // if none is selected disable order spinner
            enableOrderField(false);
        }
        return v;
    }

    /**
     * Selects the first adapter item whose toString() exactly equals value, case-sensitively. If
     * nothing matches, the selection is left unchanged. The value must not be null, because equals
     * is called on it.
     */
    public static void setSpinnerItemSelectedByValue(AppCompatSpinner spinner, String value) {
        SpinnerAdapter adapter = spinner.getAdapter();
        int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            if (value.equals(adapter.getItem(i).toString())) {
                spinner.setSelection(i, true);
                break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_submit, menu);
        // Keeps the first item found, so later menu recreations reuse the same reference.
        if (actionButton == null) {
            actionButton = menu.findItem(R.id.menu_submit);
        }
        // Starts disabled; only a selection listener can enable it, once both spinner positions
        // are above -1.
        DisplayUtils.setMenuItemEnabled(actionButton, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        if (id == R.id.menu_submit) {
            // map the P8 name properties back to {NAME}
            if (selectedSortProperty.equalsIgnoreCase("DocumentTitle")
                || selectedSortProperty.equalsIgnoreCase("FolderName")) {
                selectedSortProperty = "{NAME}";
            } else if (selectedSortProperty.equalsIgnoreCase(NONE_PROPERTY)) {
                // A None choice that is still held as the label is returned as an empty string,
                // the same value the sort-by listener stores for position 0.
                selectedSortProperty = "";
            }

            // Uses the same extra keys as the fragment arguments, so a caller can pass the result
            // straight back into the second newInstance.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("com.intent.SELECTED_SORT_PROPERTY", selectedSortProperty);
            resultIntent.putExtra("com.intent.SELECTED_ORDER_IS_DESCENDING", isDescendingSelected);
            // The result only reaches a caller that started the hosting activity for a result.
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void setupSortByAndOrderSpinnerControl() {
        // Returning false lets the spinner still open its dropdown; the load is triggered when the
        // finger lifts and does nothing once the list is loaded.
        sortBySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showOrderableSortByProperties();
                }
                return false;
            }
        });

        // The center key is consumed by returning true after the load is triggered; other keys
        // fall through to the spinner.
        sortBySpinner.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    showOrderableSortByProperties();
                    handled = true;
                }
                return handled;
            }
        });
        sortBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // only react when the selection changes
                if (position != lastSortPropertySelectedPosition) {
                    lastSortPropertySelectedPosition = position;
                    // The position indexes the id list, which runs parallel to the adapter labels.
                    selectedSortProperty = sortByPropertyIds.get(position);

                    // check whether field is selected or not
                    if (lastSortPropertySelectedPosition > -1 && lastOrderOpitonSelectedPosition > -1) {
                        DisplayUtils.setMenuItemEnabled(actionButton, true);
                    } else {
                        DisplayUtils.setMenuItemEnabled(actionButton, false);
                    }

                    // if none is selected disable order spinner
                    if (position == 0) {
                        // None is stored as an empty string rather than as its label.
                        selectedSortProperty = "";
                        enableOrderField(false);
                    } else {
                        enableOrderField(true);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Same lazy-load pattern as the sort-by spinner, for the fixed order list.
        orderSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showOrderOptions();
                }
                return false;
            }
        });

        orderSpinner.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    showOrderOptions();
                    handled = true;
                }
                return handled;
            }
        });
        // Initial callbacks at the preset position are ignored because showOrderOptions records
        // that position first.
        orderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // only react when the order selection changes
                if (position != lastOrderOpitonSelectedPosition) {

                    // set updated position
                    lastOrderOpitonSelectedPosition = position;

                    // set updated value for desc property
                    isDescendingSelected = (position != 0) ? true : false;

                    // check whether field is selected or not
                    if (lastSortPropertySelectedPosition > -1 && lastOrderOpitonSelectedPosition > -1) {
                        DisplayUtils.setMenuItemEnabled(actionButton, true);
                    } else {
                        DisplayUtils.setMenuItemEnabled(actionButton, false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // load by default sort by and order option available
        showOrderableSortByProperties();
        // Runs synchronously, whereas the sort-by list is filled later in the data provider
        // callback.
        showOrderOptions();
    }

    /**
     * Recolors the order label and the currently shown order item, and toggles enabled and
     * focusable. The selected view is cast to AppCompatTextView, so the order spinner must already
     * have an adapter and a text item view.
     */
    private void enableOrderField(boolean enable) {
        if (enable) {
            orderLabel.setTextColor(getContext().getResources().getColor(R.color.ibm_blue));
            ((AppCompatTextView) orderSpinner.getSelectedView()).setTextColor(getContext().getResources().getColor(R.color.black));
            orderSpinner.setEnabled(true);
            orderSpinner.setFocusable(true);
        } else {
            orderLabel.setTextColor(getContext().getResources().getColor(R.color.gray));
            ((AppCompatTextView) orderSpinner.getSelectedView()).setTextColor(getContext().getResources().getColor(R.color.gray));
            orderSpinner.setFocusable(false);
            orderSpinner.setEnabled(false);
        }

    }

    /**
     * On sort by click this method will get called.
     */
    private void showOrderableSortByProperties() {
        // The flag is set only in the success callback, so a touch during or after a failed load
        // starts a new request.
        if (!sortByPropertyLabelsLoaded) {
            final Dialog progressDialog = NavigatorProgressDialog.createProgressDialog(getActivity(), getActivity()
                .getResources().getString(R.string.loadingLabel));
            progressDialog.show();
            // The lists are recreated on every attempt so a retry does not duplicate entries; None
            // is always first.
            sortByPropertyIds = new ArrayList<>();
            sortByPropertyLabels = new ArrayList<>();
            sortByPropertyIds.add(NONE_PROPERTY);
            sortByPropertyLabels.add(NONE_PROPERTY);
            // The result arrives in onCompletedUI or onErrorUI, and the progress dialog stays up
            // until one of them dismisses it.
            searchTemplateDataProvider.retrieveAttributeDefinitions(repository, searchClassName,
                new UICompletionHandler<Map<String, IBMECMAttributeDefinition>>() {
                    @Override
                    public void onCompletedUI(Map<String, IBMECMAttributeDefinition> attributeDefinitionMap) {
                        sortByPropertyLabelsLoaded = true;
                        List<String> resultDisplayColumns = searchTemplate.getResultsDisplay().getColumns();
                        int pos = 0; // None item position
                        if (resultDisplayColumns != null && resultDisplayColumns.size() > 0) {
                            // property id that stands for {NAME} in this repository
                            String realAttrId = "{NAME}";
                            // On other repository types {NAME} is looked up in the definition map
                            // as-is.
                            if (IBMECMRepositoryType.P8.equals(repository.getRepositoryType())) {
                                if (searchTemplate.getObjectType() == IBMECMObjectType.DOCUMENT) {
                                    realAttrId = "DocumentTitle";
                                } else {
                                    realAttrId = "FolderName";
                                }
                            }

                            int i = 1; // Because None item is first item
                            // Example: with P8 document columns [A, {NAME}, B] where B has no
                            // definition, the ids become [None, A, DocumentTitle]. A preset of
                            // DocumentTitle gives pos 2. The counter i advances only for entries
                            // that are added, so pos always matches the adapter index.
                            for (String attrId : resultDisplayColumns) {
                                if (attrId.equalsIgnoreCase("{NAME}")) {
                                    attrId = realAttrId;
                                }
                                IBMECMAttributeDefinition attributeDefinition = attributeDefinitionMap
                                    .get(attrId);
                                if (attributeDefinition != null) {
                                    boolean canDisplay = true;
                                    // For the $common search class, only system properties are
                                    // offered.
                                    if ("$common".equals(searchClassName) && !attributeDefinition
                                        .isSystem()) {
                                        canDisplay = false;
                                    }
                                    if (canDisplay) {
                                        sortByPropertyIds.add(attrId);
                                        sortByPropertyLabels.add(attributeDefinition.getName());

                                        // The match is case-insensitive, and if two entries match,
                                        // the later one wins.
                                        if (attrId.equalsIgnoreCase(selectedSortProperty)) {
                                            pos = i;
                                        }
                                        i++;
                                    }
                                }
                            }
                        } else {
                            sortByPropertyLabels = new ArrayList<String>();
                        }

                        // The spinner shows the labels while the listener reads the parallel ids.
                        sortBySpinnerAdapter = SpinnerUtil
                            .addSpinnerAdapter(sortBySpinner, sortByPropertyLabels, R.layout.spinner_arrow_item);
                        sortBySpinner.setSelection(pos, false);
                        // Recording pos before the listener's first callback makes that callback a
                        // no-op, so selectedSortProperty keeps its preset value (for example
                        // DocumentTitle) instead of being overwritten.
                        lastSortPropertySelectedPosition = pos;
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onErrorUI(IBMECMRuntimeException exception) {
                        // Keeps the list unloaded so the next touch or center key retries the
                        // request.
                        sortByPropertyLabelsLoaded = false;
                        progressDialog.dismiss();
                        onShowMessageDialog(exception);
                    }
                });
        }
    }

    /**
     * On order click this method will get called.
     */
    private void showOrderOptions() {
        if (!orderPropertiesLoaded) {
            List<String> orderProperties = new ArrayList<String>();
            // The order of these two labels defines the position mapping used by the order
            // listener: 0 is ascending, 1 is descending.
            orderProperties.add(getResources().getString(R.string.search_template_sort_order_ascending));
            orderProperties.add(getResources().getString(R.string.search_template_sort_order_descending));

            orderSpinnerAdapter = SpinnerUtil
                .addSpinnerAdapter(orderSpinner, orderProperties, R.layout.spinner_arrow_item);
            String selectedOrderLabel = isDescendingSelected ? getResources().getString(
                R.string.search_template_sort_order_descending) : getResources().getString(
                R.string.search_template_sort_order_ascending);
            // Selects the label that matches the resolved order flag.
            setSpinnerItemSelectedByValue(orderSpinner, selectedOrderLabel);
            // Recording the position here makes the listener ignore its initial callback for the
            // same position.
            lastOrderOpitonSelectedPosition = orderSpinner.getSelectedItemPosition();
            orderPropertiesLoaded = true;
        }
    }
}
