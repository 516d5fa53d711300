/*
 * Lets the user edit the properties of one content item. The item, its repository and, optionally,
 * its current properties arrive as serialized fragment arguments. onCreate chooses an on-device
 * provider for offline items and a repository-backed provider otherwise, then starts loading the
 * class's attribute definitions. When they arrive, only definitions that match one of the item's
 * properties are kept and handed to a nested AttributesFragment, which renders the form and shares
 * a holder list with this fragment. saveProperties reads that list back, builds a properties
 * collection and has the provider save it; on success the hosting activity finishes with RESULT_OK
 * and the updated item.
 */
package com.ibm.ecm.navigator.uilibrary.properties;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItemProperty;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.uilibrary.AddItem.addcheckin.AttributesFragment;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.BaseFragment;
import com.ibm.ecm.navigator.uilibrary.common.AttributeDefinitionContentHolder;
import com.ibm.ecm.navigator.uilibrary.delegates.FormFieldChangeListener;
import com.ibm.ecm.navigator.uilibrary.utils.ui.ValidationUtil;
import com.ibm.ecm.navigator.utils.PropertiesUtil;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;
import com.ibm.ecm.navigator.utils.ui.NavigatorProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EditPropertiesFragment extends BaseFragment
        implements FormFieldChangeListener.FormFieldValueChangeListerner {

    /**
     * Created on the first showBusyIndicator call and reused after that; hideBusyIndicator only
     * dismisses it and never clears the field.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Chosen in onCreate: OnDevicePropertiesDataProvider for offline items, PropertiesDataProvider
     * otherwise. The same instance is also handed to the nested form fragment.
     */
    private PropertiesDataProvider propertiesDataProvider = null;

    private IBMECMContentItem contentItem;

    /**
     * Supplied by the host through setActionButton and forwarded to the form fragment, which is
     * told the button starts out disabled.
     */
    private MenuItem saveButton = null;

    /**
     * A new form fragment is created on each renderAttributesTable call, and the latest one is
     * used again when a field change triggers a reload.
     */
    private AttributesFragment attributesFrame = null;

    /**
     * Current properties of the item, supplied only by the three-argument factory;
     * showItemAttributes uses them to decide which definitions are shown.
     */
    private IBMECMItemProperties itemProperties;

    /**
     * The same action name is passed to the form fragment both when it is created and when it
     * reloads.
     */
    private String ACTION_EDIT_PROPERTIES = "editProperties";

    /**
     * Filled by showItemAttributes in the order the provider returned the definitions; it stays
     * null until that load succeeds.
     */
    private Map<String, IBMECMAttributeDefinition> visibleAttributeDefinitions = null;

    /**
     * Handed to the form fragment by reference and read back in saveProperties. It stays null
     * whenever PropertiesUtil.containsRequiredOrNotSupportedAttributes reports true for the
     * visible definitions.
     */
    protected List<AttributeDefinitionContentHolder> attributeDefinitionContentHolderList = null;

    private IBMECMRepository repository;

    /**
     * Points at this fragment once setFormFieldValueChangeListerner has run, which both factories
     * do, so the form fragment reports field changes back here.
     */
    private FormFieldChangeListener.FormFieldValueChangeListerner formFieldValueChangeListerner;

    /**
     * Stores the item and repository under the same keys that onCreate and onSaveInstanceState
     * use; no item properties are stored, so itemProperties is read back as null.
     */
    public static EditPropertiesFragment newInstance(IBMECMRepository repository, IBMECMContentItem contentItem) {
        EditPropertiesFragment fragment = new EditPropertiesFragment();
        Bundle args = new Bundle();
        args.putSerializable("com.intent.CONTENT_ITEM", contentItem);
        args.putSerializable("com.intent.REPOSITORY", repository);
        fragment.setArguments(args);
        fragment.setFormFieldValueChangeListerner();
        return fragment;

    }

    /**
     * Also stores the item's current properties; the cast throws ClassCastException if the
     * collection's implementation is not Serializable.
     */
    public static EditPropertiesFragment newInstance(IBMECMRepository repository, IBMECMContentItem contentItem,
            IBMECMItemProperties itemProperties) {
        EditPropertiesFragment fragment = new EditPropertiesFragment();
        Bundle args = new Bundle();
        args.putSerializable("com.intent.CONTENT_ITEM", contentItem);
        args.putSerializable("com.intent.REPOSITORY", repository);
        args.putSerializable("com.intent.ITEM_PROPERTIES", (Serializable) itemProperties);
        fragment.setArguments(args);
        fragment.setFormFieldValueChangeListerner();
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.contentItem = (IBMECMContentItem) getArguments().getSerializable("com.intent.CONTENT_ITEM");

            this.repository = (IBMECMRepository) getArguments().getSerializable("com.intent.REPOSITORY");

            this.itemProperties = (IBMECMItemProperties) getArguments().getSerializable("com.intent.ITEM_PROPERTIES");
        }
        // The item is validated before a provider is chosen; the repository is validated only on
        // the online branch.
        ValidationUtil.checkForNullParameters(this.getActivity(), this.contentItem);
        if (contentItem instanceof IBMECMOfflineContentItem) {
            this.propertiesDataProvider = new OnDevicePropertiesDataProvider();
        } else {
            ValidationUtil.checkForNullParameters(this.getActivity(), repository);
            this.propertiesDataProvider = new PropertiesDataProvider();
        }

        // Starts the asynchronous definition load as soon as the fragment is created; its results
        // arrive through the UI completion handler.
        if (this.contentItem != null) {
            this.showItemAttributes(this.contentItem);
        }
    }

    /**
     * Saves the same three keys as the factories, so onActivityCreated can read them back after
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable("com.intent.REPOSITORY", this.repository);
        savedInstanceState.putSerializable("com.intent.CONTENT_ITEM", this.contentItem);
        savedInstanceState.putSerializable("com.intent.ITEM_PROPERTIES", (Serializable) this.itemProperties);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Force our variables to be set if they were unable to grab the values from arguments
        if (repository == null && savedInstanceState != null) {
            this.contentItem = (IBMECMContentItem) savedInstanceState.getSerializable("com.intent.CONTENT_ITEM");
            this.repository = (IBMECMRepository) savedInstanceState.getSerializable("com.intent.REPOSITORY");
            this.itemProperties = (IBMECMItemProperties) getArguments().getSerializable("com.intent.ITEM_PROPERTIES");
        }
    }

    /**
     * Must be called before the definitions finish loading for the button to reach the form
     * fragment, because renderAttributesTable forwards whatever value is held at that moment.
     */
    public void setActionButton(MenuItem saveButton) {
        this.saveButton = saveButton;
    }

    public void setFormFieldValueChangeListerner() {
        this.formFieldValueChangeListerner = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_properties, container, false);

        final AppCompatTextView classValue = (AppCompatTextView) view.findViewById(R.id.class_value);

        // The class label comes from the item's content class when the item already holds one;
        // otherwise the class is fetched and only its name is filled in when the fetch completes.
        if (contentItem != null) {
            IBMECMContentClass contentClass = contentItem.getContentClass();
            if (contentClass != null) {
                String className = contentClass.getName();

                if (this.repository != null && this.repository.getRepositoryType() == IBMECMRepositoryType.CM) {
                    String templateLabel = contentClass.getTemplateLabel();
                    // CM repositories show the template label instead of the class name when one is set
                    if (templateLabel != null && templateLabel.length() > 0) {
                        className = templateLabel;
                    }
                }

                classValue.setText(className);
            } else {
                propertiesDataProvider.retrieveContentClass(contentItem,
                        new UICompletionHandler<IBMECMContentClass>() {
                            @Override
                            public void onCompletedUI(IBMECMContentClass results) {
                                classValue.setText(results.getName());
                            }

                            @Override
                            public void onErrorUI(IBMECMRuntimeException exp) {
                                onShowMessageDialog(exp);
                            }
                        });
            }
        }
        return view;
    }

    public void saveProperties() {
        // The list is null until renderAttributesTable has created it, e.g. when the definitions
        // failed to load: there is nothing to save then.
        if (this.attributeDefinitionContentHolderList == null) {
            return;
        }
        // The busy indicator is hidden on every exit path: on the first invalid holder, and in
        // both save callbacks.
        this.showBusyIndicator();
        IBMECMItemProperties properties = IBMECMFactory.getInstance().getIBMECMItemProperties();
        for (AttributeDefinitionContentHolder holder : this.attributeDefinitionContentHolderList) {
            if (holder.isCurrentValueValid()) {
                List<String> updatedValue = holder.getUpdatedValue();
                IBMECMAttributeDefinition attributeDefinition = holder.getAttributeDefinition();
                IBMECMPropertyCardinality cardinality = holder.getAttributeDefinition().getCardinality();

                // Multi-valued attributes keep the whole list, while single or unspecified
                // cardinality sends only the first entry; for example, ["Report"] is sent as
                // "Report".
                Object value = updatedValue;
                if (cardinality == null || cardinality == IBMECMPropertyCardinality.SINGLE) {
                    value = updatedValue.get(0);
                }
                properties.add(attributeDefinition.getId(), value, attributeDefinition.getDataType());
            } else {
                // The first invalid holder stops the loop, so none of the properties are saved.
                // The dialog uses the action bar's themed context, and its button does nothing
                // beyond the default dismiss.
                new AlertDialog.Builder(this.getSupportActionBar().getThemedContext())
                        .setTitle(getResources().getString(R.string.Add_Doc_Not_Valid_title))
                        .setMessage(getResources().getString(R.string.Add_Doc_Not_Valid_message))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
                this.hideBusyIndicator();
                return;
            }
        }

        // On success, the item returned by the provider, not the local copy, is passed back to the
        // calling activity.
        propertiesDataProvider.saveProperties(contentItem, properties, new UICompletionHandler<IBMECMContentItem>() {
            @Override
            public void onCompletedUI(IBMECMContentItem results) {
                hideBusyIndicator();
                Intent intent = new Intent();
                intent.putExtra("com.intent.CONTENT_ITEM", results);
                getActivity().setResult(getActivity().RESULT_OK, intent);
                getActivity().finish();
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exp) {
                hideBusyIndicator();
                onShowMessageDialog(exp);
            }
        });
    }

    /**
     * Shows the busy indicator, which both callbacks hide; the definitions requested are those of
     * the item's class id in this fragment's repository.
     */
    protected void showItemAttributes(IBMECMContentItem item) {
        this.showBusyIndicator();
        IBMECMContentItem contentItem = item;
        propertiesDataProvider.retrieveAttributeDefinitions(this.repository, contentItem.getClassId(), true,
                new UICompletionHandler<Map<String, IBMECMAttributeDefinition>>() {
                    @Override
                    public void onCompletedUI(Map<String, IBMECMAttributeDefinition> results) {
                        // keep only the attribute definitions that have a matching item property
                        visibleAttributeDefinitions = new LinkedHashMap<String, IBMECMAttributeDefinition>();
                        // Each definition id is compared with every property id. For example,
                        // definitions {A, B, C} and properties {C, A} leave {A, C}, in definition
                        // order.
                        for (Map.Entry<String, IBMECMAttributeDefinition> entrys : results.entrySet()) {
                            boolean found = false;
                            String key = entrys.getKey();
                            for (IBMECMItemProperty itemProperty : itemProperties) {
                                if (itemProperty.getId().equals(key)) {
                                    found = true;
                                    break;
                                }
                            }
                            if (found) {
                                visibleAttributeDefinitions.put(key, entrys.getValue());
                            }
                        }
                        // The table is rendered only on success; after an error the holder list
                        // stays null, so saveProperties returns without doing anything.
                        EditPropertiesFragment.this.renderAttributesTable();
                        EditPropertiesFragment.this.hideBusyIndicator();
                    }

                    @Override
                    public void onErrorUI(IBMECMRuntimeException exp) {
                        onShowMessageDialog(exp);
                        EditPropertiesFragment.this.hideBusyIndicator();
                    }
                });
    }

    /**
     * Replaces whatever occupies attributes_frame with a fresh form fragment, so repeated calls do
     * not stack fragments.
     */
    protected void renderAttributesTable() {
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        attributesFrame = AttributesFragment.newInstance(contentItem.getContentClass(), this.itemProperties,
                this.visibleAttributeDefinitions);

        attributesFrame.setAction(ACTION_EDIT_PROPERTIES);
        attributesFrame.setPropertiesDataProvider(propertiesDataProvider);
        attributesFrame.setFormFieldValueChangeListerner(formFieldValueChangeListerner);

        // A new, empty list is created only when the check returns false; otherwise the current
        // value, null on the first render, is passed to the form.
        if (!PropertiesUtil.containsRequiredOrNotSupportedAttributes(this.visibleAttributeDefinitions)) {
            attributeDefinitionContentHolderList = new ArrayList<AttributeDefinitionContentHolder>();
        }

        attributesFrame.setActionButtonDisabledByDefault(true);

        attributesFrame.setAttributeDefinitionContentHolder(attributeDefinitionContentHolderList);

        attributesFrame.setActionButton(this.saveButton);

        ft.replace(R.id.attributes_frame, attributesFrame);
        // commit schedules the transaction asynchronously, and it throws IllegalStateException if
        // issued after the activity's state has been saved.
        ft.commit();
    }

    /**
     * Dismissing keeps the dialog instance, so a later showBusyIndicator shows the same dialog
     * again.
     */
    @Override
    public void hideBusyIndicator() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void showBusyIndicator() {
        if (this.progressDialog == null) {
            this.progressDialog = NavigatorProgressDialog.createProgressDialog(getActivity(),
                    getResources().getString(R.string.loadingLabel));
        }
        this.progressDialog.show();
    }

    /**
     * Rebuilds the form from the visible definitions, in their stored order, and the same holder
     * list. It dereferences visibleAttributeDefinitions and attributesFrame, so the definitions
     * must have loaded first.
     */
    @Override
    public void onFormFieldValueInteractionFinish() {
        List<IBMECMAttributeDefinition> attributeDefinitions = new ArrayList<IBMECMAttributeDefinition>();
        for (Map.Entry<String, IBMECMAttributeDefinition> entry : this.visibleAttributeDefinitions.entrySet()) {
            attributeDefinitions.add(entry.getValue());
        }
        this.attributesFrame.reloadAttrubuteDefintions(attributeDefinitions, this.attributeDefinitionContentHolderList,
                this.ACTION_EDIT_PROPERTIES, false);
    }
}
