/*
 * Builds an editable form with one field per attribute definition and tracks which required
 * attributes are still invalid, so that the host's action button can be enabled or disabled.
 * Definitions, content item, item properties and content class come in through the newInstance
 * arguments in onCreate, and are restored from saved state in onActivityCreated. onActivityCreated
 * then calls initializeAttributes. The host must set the action button, content holder list,
 * listeners and properties data provider before that point, since they are read there. If any
 * definition has dependents and a default value, the form is first built by a dependent-attribute
 * reload through the data provider. Otherwise it is built directly with FormFieldsManager.
 */
package com.ibm.ecm.navigator.uilibrary.AddItem.addcheckin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMEntryTemplate;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.BaseFragment;
import com.ibm.ecm.navigator.uilibrary.common.AttributeDefinitionContentHolder;
import com.ibm.ecm.navigator.uilibrary.common.FormFieldsManager;
import com.ibm.ecm.navigator.uilibrary.delegates.FormFieldChangeListener;
import com.ibm.ecm.navigator.uilibrary.properties.PropertiesDataProvider;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AttributesFragment extends BaseFragment {

    /**
     * Iteration order of this map sets the order of the fields on screen; setAttributes takes a
     * LinkedHashMap, which keeps insertion order.
     */
    private Map<String, IBMECMAttributeDefinition> attributes;
    private List<AttributeDefinitionContentHolder> attributeDefinitionContentHolder;
    private MenuItem actionButton;
    private String action;
    private FormFieldChangeListener.FormFieldValueChangeListerner formFieldValueChangeListerner;
    /**
     * Ids of required attributes whose current value is invalid. The set is shared with
     * FormFieldsManager while fields are built, and any entry keeps the action button disabled.
     */
    private HashSet<String> invalidRequiredAttributes;
    /**
     * When true, the button is disabled after the first build even if every required attribute is
     * valid.
     */
    private boolean actionButtonDisabledByDefault = false;
    private IBMECMContentItem contentItem;
    private IBMECMItemProperties itemProperties;
    /**
     * Overwritten for every field built, so after the loop it holds the edit field of the last
     * definition.
     */
    private AppCompatEditText titleAttribute;
    private AddDocumentTitleListener addDocumentTitleListener;
    /** Reports edits of the DocumentTitle field to the title listener. */
    private final TextWatcher documentTitleWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (addDocumentTitleListener != null)
                addDocumentTitleListener.onDocumentTitleChange(s.toString());
        }

        public void afterTextChanged(Editable s) {
        }
    };
    private PropertiesDataProvider propertiesDataProvider;
    private IBMECMEntryTemplate selectedEntryTemplate;
    private IBMECMContentClass contentClass;
    private AddCheckinModeConstant mode;

    /**
     * Used for an existing item: the item's own content class is stored too, so
     * dependent-attribute reloads have a class to send.
     */
    public static AttributesFragment newInstance(IBMECMContentItem contentItem, Map<String, IBMECMAttributeDefinition> attributes) {
        AttributesFragment fragment = new AttributesFragment();
        Bundle args = new Bundle();
        args.putSerializable("attributedefinitions", (Serializable) attributes);
        args.putSerializable("com.intent.CONTENT_ITEM", (Serializable) contentItem);
        if (contentItem != null)
            args.putSerializable("com.intent.content_Class", contentItem.getContentClass());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used for a new item, described only by its chosen class and the properties collected so far.
     */
    public static AttributesFragment newInstance(IBMECMContentClass selectedContentClass, IBMECMItemProperties itemProperties,
                                                 Map<String, IBMECMAttributeDefinition> attributes) {
        AttributesFragment fragment = new AttributesFragment();
        Bundle args = new Bundle();
        args.putSerializable("com.intent.content_Class", (Serializable) selectedContentClass);
        args.putSerializable("attributedefinitions", (Serializable) attributes);
        args.putSerializable("com.intent.ITEM_PROPERTIES", (Serializable) itemProperties);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes the same keys the newInstance methods use, so onActivityCreated can restore what the
     * arguments held.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("attributedefinitions", (Serializable) attributes);
        outState.putSerializable("com.intent.content_Class", contentClass);
        if (contentItem != null)
            outState.putSerializable("com.intent.CONTENT_ITEM", contentItem);
        if (itemProperties != null)
            outState.putSerializable("com.intent.ITEM_PROPERTIES", (Serializable) itemProperties);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved values are read only when the fields are still null, so values already loaded from
        // the arguments take precedence.
        if (savedInstanceState != null) {
            if (attributes == null) {
                attributes = (Map<String, IBMECMAttributeDefinition>) savedInstanceState.getSerializable("attributedefinitions");
                contentItem = (IBMECMContentItem) savedInstanceState.getSerializable("com.intent.CONTENT_ITEM");
                itemProperties = (IBMECMItemProperties) savedInstanceState.getSerializable("com.intent.ITEM_PROPERTIES");
            }
            if (contentClass == null)
                contentClass = (IBMECMContentClass) savedInstanceState.getSerializable("com.intent.content_Class");
        }
        // Runs here and not in onCreate because it needs getView(), which exists only after
        // onCreateView.
        initializeAttributes();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            attributes = (Map<String, IBMECMAttributeDefinition>) getArguments().getSerializable("attributedefinitions");
            itemProperties = (IBMECMItemProperties) getArguments().getSerializable("com.intent.ITEM_PROPERTIES");
            contentItem = (IBMECMContentItem) getArguments().getSerializable("com.intent.CONTENT_ITEM");
            contentClass = (IBMECMContentClass) getArguments().getSerializable("com.intent.content_Class");
        }
        // Shows the keyboard and resizes the window around it so the form fields stay reachable
        // while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Returns true as soon as one definition has dependent attributes and a non-null default. That
     * default can change the dependents, so the first build must ask the provider for them. With
     * no such definition it returns false.
     */
    private boolean initReloadDependentAttrubuteDefintions() {
        boolean initialReload = false;
        for (Map.Entry<String, IBMECMAttributeDefinition> entry : attributes.entrySet()) {
            IBMECMAttributeDefinition attributeDefinition = entry.getValue();
            if (attributeDefinition.hasDependentAttributes() && attributeDefinition.getDefaultValue() != null) {
                initialReload = true;
                break;
            }
        }
        return initialReload;
    }

    /**
     * Invalid ids found while building are added to the shared set by FormFieldsManager, and the
     * button is then updated from that set.
     */
    private void initializeAttributes() {
        if (invalidRequiredAttributes == null)
            invalidRequiredAttributes = new HashSet<>();
        if (initReloadDependentAttrubuteDefintions()) {
            List<IBMECMAttributeDefinition> attributeDefinitionList = new ArrayList<>();
            for (Map.Entry<String, IBMECMAttributeDefinition> entry : attributes.entrySet())
                attributeDefinitionList.add(entry.getValue());
            // The holder list and action are passed as set by the host; the true flag makes the
            // reload build fields from the content item or item properties.
            reloadAttrubuteDefintions(attributeDefinitionList, attributeDefinitionContentHolder, action, true);
        } else {
            LinearLayout mainLayout = getView().findViewById(R.id.main_layout);
            for (Map.Entry<String, IBMECMAttributeDefinition> entry : attributes.entrySet()) {
                View v;
                IBMECMAttributeDefinition attributeDefinition = entry.getValue();
                if (contentItem != null)
                    v = FormFieldsManager.getViewForAttributeDefinition(contentItem,
                            attributeDefinition, getActivity(), attributeDefinitionContentHolder, actionButton,
                            invalidRequiredAttributes, false, formFieldValueChangeListerner);
                else
                    v = FormFieldsManager.getViewForAttributeDefinition(itemProperties,
                            attributeDefinition, getActivity(), attributeDefinitionContentHolder, actionButton,
                            invalidRequiredAttributes, false, formFieldValueChangeListerner);
                // Each field view is expected to contain an attr_edit_field. Only the
                // DocumentTitle one gets the watcher, which forwards its text to the title
                // listener.
                titleAttribute = v.findViewById(R.id.attr_edit_field);
                if (attributeDefinition.getId().equals("DocumentTitle")) {
                    ((AppCompatEditText) titleAttribute).addTextChangedListener(documentTitleWatcher);
                }
                mainLayout.addView(v);
            }
        }
        // This only disables; the button stays in whatever enabled state the host left it when
        // there are no invalid attributes and no default disabling.
        if (actionButtonDisabledByDefault || !(invalidRequiredAttributes.isEmpty()))
            DisplayUtils.setMenuItemEnabled(actionButton, false);
    }

    /**
     * Asks the data provider for dependent-attribute data for the current class and properties,
     * then rebuilds every field from the returned definitions in the UI callback. reloadFromInit
     * picks the data source and the button rules for the first build, as against later reloads.
     */
    public void reloadAttrubuteDefintions(final List<IBMECMAttributeDefinition> attributeDefinitionList,
                                          final List<AttributeDefinitionContentHolder> attributeDefinitionContentHolder,
                                          String action, final boolean reloadFromInit) {
        propertiesDataProvider.retrieveDependentAttributeInfo(action, contentClass, attributeDefinitionList,
                attributeDefinitionContentHolder, itemProperties,
                new UICompletionHandler<List<IBMECMAttributeDefinition>>() {
                    @Override
                    public void onCompletedUI(List<IBMECMAttributeDefinition> newAttributeDefinitions) {
                        View v = getView();
                        // The fragment may no longer have a view when the callback arrives; in
                        // that case nothing is rebuilt.
                        if (v != null) {
                            LinearLayout mainLayout = v.findViewById(R.id.main_layout);

                            if (mainLayout != null) {
                                // Old views and holders are dropped so that FormFieldsManager can
                                // refill the holder list for only the new definitions.
                                mainLayout.removeAllViews();
                                if (attributeDefinitionContentHolder != null)
                                    attributeDefinitionContentHolder.clear();
                                IBMECMItemProperties newItemProperties = null;
                                for (IBMECMAttributeDefinition newAttributeDefinition : newAttributeDefinitions) {
                                    // Each id's invalid mark is cleared before its field is
                                    // rebuilt, so the building step decides it afresh. Ids of
                                    // attributes no longer returned stay in the set.
                                    removeInvalidRequiredAttribute(newAttributeDefinition.getId());
                                    View subview;
                                    // The initial load builds from the fragment's content item or
                                    // itemProperties.
                                    // Later reloads pass null properties with the final flag true.
                                    if (reloadFromInit && contentItem != null)
                                        subview = FormFieldsManager.getViewForAttributeDefinition(contentItem,
                                                newAttributeDefinition, getActivity(),
                                                attributeDefinitionContentHolder, actionButton, invalidRequiredAttributes,
                                                false, formFieldValueChangeListerner);
                                    else if (reloadFromInit)
                                        subview = FormFieldsManager.getViewForAttributeDefinition(itemProperties,
                                                newAttributeDefinition, getActivity(),
                                                attributeDefinitionContentHolder, actionButton, invalidRequiredAttributes,
                                                false, formFieldValueChangeListerner);
                                    else
                                        subview = FormFieldsManager.getViewForAttributeDefinition(newItemProperties,
                                                newAttributeDefinition, getActivity(),
                                                attributeDefinitionContentHolder, actionButton, invalidRequiredAttributes,
                                                true, formFieldValueChangeListerner);
                                    // Same DocumentTitle wiring as the direct build; a rebuilt
                                    // title field is a new view, so it needs the watcher again.
                                    if (newAttributeDefinition.getId().equals("DocumentTitle")) {
                                        ((AppCompatEditText) subview.findViewById(R.id.attr_edit_field)).addTextChangedListener(documentTitleWatcher);
                                    }
                                    mainLayout.addView(subview);
                                }
                                // On the first build, default disabling or any invalid id disables
                                // the button. Otherwise, an empty set enables it, even with
                                // default disabling. For example, a later reload with
                                // actionButtonDisabledByDefault true and no invalid ids takes the
                                // else branch and enables the button.
                                if ((actionButtonDisabledByDefault || !(invalidRequiredAttributes.isEmpty()))
                                        && reloadFromInit)
                                    DisplayUtils.setMenuItemEnabled(actionButton, false);
                                else if (invalidRequiredAttributes.isEmpty())
                                    DisplayUtils.setMenuItemEnabled(actionButton, true);
                            }
                        }
                    }

                    // On later reloads errors are ignored, so the layout keeps its previous fields.
                    // The initial load falls back to building fields from the original definitions.
                    @Override
                    public void onErrorUI(IBMECMRuntimeException exp) {
                        if (reloadFromInit)
                            onCompletedUI(attributeDefinitionList);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.attribute_definition_mainlayout, container, false);
        return v;
    }

    public void setActionButtonDisabledByDefault(boolean actionButtonDisabledByDefault) {
        this.actionButtonDisabledByDefault = actionButtonDisabledByDefault;
    }

    public void setAttributes(LinkedHashMap<String, IBMECMAttributeDefinition> attributes) {
        this.attributes = attributes;
    }

    public List<AttributeDefinitionContentHolder> getAttributeDefinitionContentHolder() {
        return attributeDefinitionContentHolder;
    }

    public void setAttributeDefinitionContentHolder(List<AttributeDefinitionContentHolder> attributeDefinitionContentHolder) {
        this.attributeDefinitionContentHolder = attributeDefinitionContentHolder;
    }

    public void setActionButton(MenuItem actionButton) {
        this.actionButton = actionButton;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setFormFieldValueChangeListerner(FormFieldChangeListener.FormFieldValueChangeListerner formFieldValueChangeListerner) {
        this.formFieldValueChangeListerner = formFieldValueChangeListerner;
    }

    public void setAddDocumentTitleListener(AddDocumentTitleListener addDocumentTitleListener) {
        this.addDocumentTitleListener = addDocumentTitleListener;
    }

    public void setPropertiesDataProvider(PropertiesDataProvider dataProvider) {
        this.propertiesDataProvider = dataProvider;
    }

    public void setSelectedEntryTemplate(IBMECMEntryTemplate selectedEntryTemplate) {
        this.selectedEntryTemplate = selectedEntryTemplate;
    }

    public void setMode(AddCheckinModeConstant mode) {
        this.mode = mode;
    }

    /**
     * Creates the set on first use, so this may be called before the form is built; adding an id
     * twice has no further effect.
     */
    public void addInvalidRequiredAttribute(String invalidRequiredAttribute) {
        if (invalidRequiredAttributes == null)
            invalidRequiredAttributes = new HashSet<>();
        if (!invalidRequiredAttributes.contains(invalidRequiredAttribute))
            invalidRequiredAttributes.add(invalidRequiredAttribute);
    }

    /**
     * Does nothing when the set does not exist yet or does not hold the id.
     */
    public void removeInvalidRequiredAttribute(String invalidRequiredAttribute) {
        if (invalidRequiredAttributes != null && invalidRequiredAttributes.contains(invalidRequiredAttribute))
            invalidRequiredAttributes.remove(invalidRequiredAttribute);
    }

    /**
     * False before any invalid id has been recorded, including before the set is created; true
     * while at least one required attribute is invalid.
     */
    public boolean hasInvalidRequiredAttribute() {
        return invalidRequiredAttributes != null && invalidRequiredAttributes.size() > 0;

    }
}
