/*
 * Builds the screen for creating a new folder in a repository. It has two modes: a plain form
 * where the user types a folder name, and an entry-template form where the class, save-in folder,
 * attributes and security come from a selected template. newInstance puts the target item, mode,
 * flags and template list into the arguments; onCreate reads them back into inherited fields, and
 * onCreateView inflates the layout for the chosen mode. In template mode,
 * showEntryTemplateProperties chains asynchronous lookups before it fills in the form.
 * createFolder works out the parent id, folder class and name attribute, then calls
 * repository.addFolderItem, and on success finishes the activity with RESULT_OK.
 */
package com.ibm.ecm.navigator.uilibrary.AddItem.CreateFolder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.constants.IBMECMEntryTemplateType;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMAccessControlEntry;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMEntryTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.uilibrary.AddItem.AddItemFragment;
import com.ibm.ecm.navigator.uilibrary.AddItem.addcheckin.AddCheckinModeConstant;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.common.AttributeDefinitionContentHolder;
import com.ibm.ecm.navigator.utils.PropertiesUtil;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;
import com.ibm.ecm.navigator.utils.ui.NavigatorProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds folder-specific creation on top of AddItemFragment, whose inherited fields hold the
 * repository, mode, template state and form views that both modes share.
 */
public class CreateFolderFragment extends AddItemFragment {
    /**
     * Intent extra key under which the finished activity returns a folder item. In plain mode this
     * is the created folder; in template mode it is the selected parent folder.
     */
    public static final String NEW_CREATED_FOLDER_ITEM = "NEW_CREATED_FOLDER_ITEM";

    /**
     * One shared SRC_IN filter that tints the clear-text button's background gray; being static,
     * it is built once for all instances.
     */
    private static ColorFilter grayFilter = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
    /**
     * Created in onCreate and used later to resolve the root item, load entry-template content and
     * render the attribute table.
     */
    private CreateFolderDataProvider createFolderDataProvider;
    /**
     * Class id for the new folder. For P8, createFolder computes it; for CM, createFolder reads it
     * unchanged (except for the "ICMTeamspace" swap), so it must be supplied through
     * setNewFolderClassId before the first save.
     */
    private String newFolderClassId;
    /**
     * Name of the property that stores the folder's name. P8 sets it to "FolderName". For CM, a
     * value given through setNameAttribute is used directly; otherwise it is looked up on each
     * save and handed to the callback without being stored here.
     */
    protected String nameAttribute;

    /**
     * Kept current by the folder-name TextWatcher in plain mode and checked by the Enter-key
     * handler, so the keyboard cannot submit a name the menu button would refuse.
     */
    private boolean isFolderNameValid = false;

    /**
     * The repository is assigned straight to the field, while everything else goes into the
     * arguments bundle that onCreate reads back. The template list is stored only when template
     * mode is on and a list was given, and the cast needs the runtime list to be Serializable.
     */
    public static CreateFolderFragment newInstance(IBMECMRepository repository, IBMECMContentItem contentItem, AddCheckinModeConstant mode,
                                               boolean usingEntryTemplate, IBMECMTeamspace teamspace, List<IBMECMEntryTemplate> tempEntryList) {

        CreateFolderFragment fragment = CreateFolderFragment.newInstance();
        fragment.repository = repository;
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", contentItem);
        bundle.putSerializable("mode", mode);
        bundle.putSerializable("USING_ENTRY_TEMPLATE", usingEntryTemplate);
        bundle.putSerializable("teamspace", teamspace);
        if (usingEntryTemplate && tempEntryList != null) {
            bundle.putSerializable("entry_template_list", (Serializable) tempEntryList);
        }

        fragment.setArguments(bundle);
        fragment.setFormFieldValueChangeListerner();

        return fragment;


    }

    /**
     * Bare constructor wrapper used by the public factory before it fills in state.
     */
    protected static CreateFolderFragment newInstance() {
        CreateFolderFragment fragment = new CreateFolderFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected below are not called for
        // this fragment.
        setHasOptionsMenu(true);
        createFolderDataProvider = new CreateFolderDataProvider();
        if (null != repository) {
            // repositoryType decides most later branches (P8 versus CM class and name-attribute
            // handling, and whether the unfiled switch exists), so it is derived here as soon as
            // the repository is known.
            repositoryType = repository.getRepositoryType();
        }
        if (null != getArguments()) {
            teamspace = (IBMECMTeamspace) getArguments().getSerializable("teamspace");
            mode = (AddCheckinModeConstant) getArguments().getSerializable("mode");
            // Read as a Serializable and cast to Boolean, matching how newInstance stored the
            // flag.
            isUsingEntryTemplate = (Boolean) getArguments().getSerializable("USING_ENTRY_TEMPLATE");
            if (mode == AddCheckinModeConstant.CREATE_FOLDER) {
            }

            if (isUsingEntryTemplate) {
                // Read only in template mode, mirroring newInstance, which stores the list only in
                // that case.
                entryTemplateList = (List<IBMECMEntryTemplate>) getArguments().getSerializable("entry_template_list");
            }
            // The item the user started from; it is the parent of a plain folder and the fallback
            // save-in folder for templates.
            selectedFolder = (IBMECMContentItem) getArguments().getSerializable("item");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle _savedInstanceState) {
        View v;

        if (isUsingEntryTemplate) {
            // Template-mode layout: the submit button starts disabled, and refreshActionButton
            // decides when to enable it.
            v = inflater.inflate(R.layout.fragment_create_folder_using_entry_template, container, false);
            DisplayUtils.setMenuItemEnabled(actionButton, false);
            entryTemplateLabel = (AppCompatTextView) v.findViewById(R.id.entry_template_label);
            entryTemplateValueField = (AppCompatEditText) v.findViewById(R.id.entry_template_value);
            saveInLayout = (LinearLayout) v.findViewById(R.id.save_in_def_row);
            saveInLabel = (AppCompatTextView) v.findViewById(R.id.save_in_label);
            saveInValueField = (AppCompatEditText) v.findViewById(R.id.save_in_value);
            classInEntryTemplateLayout = (LinearLayout) v.findViewById(R.id.class_in_entrytemplate_def_row);
            classInEntryTemplateLabel = (AppCompatTextView) v.findViewById(R.id.class_in_entrytemplate_label);
            classInEntryTemplateValueField = (AppCompatEditText) v.findViewById(R.id.class_in_entrytemplate_value);
            attributesLayout = (LinearLayout) v.findViewById(R.id.attributes_frame);

            securityLayout = (LinearLayout) v.findViewById(R.id.entry_template_security_frame);

            // The unfiled-folder switch is wired up only for a CM root folder. Otherwise
            // unfiledOptionSwitch stays unset, which is why createFolder checks it for null and
            // showEntryTemplateProperties touches it only under the same CM-and-root test.
            if (IBMECMRepositoryType.CM.equals(repositoryType) && selectedFolder.isRootFolder()) {
                unfiledOptionLayout = (RelativeLayout) v.findViewById(R.id.save_to_folder_option);
                unfiledOptionSwitch = (Switch) v.findViewById(R.id.folder_option_switch);
                setupSwitchControl();
            }

            setupEntryTemplateEditViewControl(entryTemplateValueField, entryTemplateList);
            // At the root the save-in field shows the repository name and is locked; inside a
            // folder it shows that folder's name and stays editable.
            if (selectedFolder.isRootFolder()) {
                saveInValueField.setText(repository.getName());
                setFieldReadOnly(saveInLabel, saveInValueField, true);
            } else {
                saveInValueField.setText(selectedFolder.getName());
                setFieldReadOnly(saveInLabel, saveInValueField, false);
            }

            refreshActionButton();
            setFieldReadOnly(classInEntryTemplateLabel, classInEntryTemplateValueField, true);
            // Security starts uninitialized, and the template's attributes and permissions are
            // then loaded asynchronously by showEntryTemplateProperties.
            initializeSecuritySection(false);
            showEntryTemplateProperties();
            
        } else { //NORMAL Create folder

            // Plain-mode layout; submit stays disabled until afterTextChanged sees a valid name.
            v = inflater.inflate(R.layout.fragment_create_folder, container, false);
            DisplayUtils.setMenuItemEnabled(actionButton, false);
            final AppCompatEditText folderNameText = (AppCompatEditText) v.findViewById(R.id.folder_name);
            folderNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Forces the soft keyboard open as soon as the name field gains focus.
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            });

            folderNameText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean handled = false;
                    // Only ACTION_DOWN is acted on, so one press of Enter (down then up) starts at
                    // most one createFolder call.
                    if ((null == event) || (event.getAction() != KeyEvent.ACTION_DOWN)) {
                        return handled;
                    }
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            if (isFolderNameValid) {
                                createFolder();
                            }

                            // Enter is consumed even when the name is invalid, so it never reaches
                            // other handlers.
                            handled = true;
                            break;

                    }
                    return handled;
                }
            });

            folderNameText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String value = editable.toString();
                    // A name is valid when it is non-empty and passes isNameValid. For example,
                    // "Q3 reports" enables submit with black text, while "a/b" turns the text red
                    // and disables submit.
                    isFolderNameValid = (value != null && !value.isEmpty() && isNameValid(value));
                    // check if the name is valid for create button

                    if (!isFolderNameValid) {
                        folderNameText.setTextColor(Color.RED);
                        DisplayUtils.setMenuItemEnabled(actionButton, false);
                    } else {
                        folderNameText.setTextColor(Color.BLACK);
                        DisplayUtils.setMenuItemEnabled(actionButton, true);
                    } // end if
                }// end afterTextChanged


            });

            final ImageButton clearTextButton = (ImageButton) v.findViewById(R.id.clear_txt);
            // The button background is tinted with the shared gray filter.
            clearTextButton.getBackground().setColorFilter(grayFilter);
            clearTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the text fires afterTextChanged with an empty string, which marks
                    // the name invalid and disables submit.
                    folderNameText.getText().clear();
                }//end onclick
            });
        }// end if

        return v;
    }

    /**
     * Rejects a name containing any of the nine characters " \ / | < > : * ? or one longer than
     * 255 characters. A 255-character name passes and a 256-character name fails. The empty check
     * is done by the caller.
     */
    private Boolean isNameValid(String name) {
        if (name.contains("\"") || name.contains("\\") || name.contains("/") ||
                name.contains("|") || name.contains("<") || name.contains(">") ||
                name.contains(":") || name.contains("*") || name.contains("?") || name.length() > 255) {
            return false;
        }
        return true;
    }//end method

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // In CREATE_FOLDER mode submit starts disabled until the name watcher enables it; in
        // template mode refreshActionButton sets its state.
        super.onCreateOptionsMenu(menu, inflater);
        if (mode == AddCheckinModeConstant.CREATE_FOLDER) {
            DisplayUtils.setMenuItemEnabled(actionButton, false);
        } else if (isUsingEntryTemplate) {
            refreshActionButton();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = false;
        int menuItemId = item.getItemId();
        // Only the submit item is handled here; every other item goes to the superclass, whose
        // answer is returned.
        if (menuItemId == R.id.menu_submit) {
            createFolder();
            processed = true;
        } else {
            processed = super.onOptionsItemSelected(item);
        }
        return processed;
    }

    public void createFolder() {
        // The saving dialog is shown before any work. Each later path dismisses it: success, every
        // error callback, and an empty name attribute.
        final Dialog savingProgressDialog = NavigatorProgressDialog.createProgressDialog(getActivity(), getActivity().getResources().getString(R.string.savingLabel));
        savingProgressDialog.show();
        // Collects the new folder's properties; the nested callbacks below fill it in before
        // calling addFolderItem.
        IBMECMItemProperties folderProperties = IBMECMFactory.getInstance().getIBMECMItemProperties();

        // Empty in template mode, where values come from the attribute table instead.
        String folderName = getFolderName();
        String componentId;

        boolean saveToRoot;

        // Saving unfiled to the root is chosen only in template mode on CM, with the switch
        // present, visible and checked.
        if (isUsingEntryTemplate && IBMECMRepositoryType.CM.equals(repositoryType)
                && unfiledOptionSwitch != null
                && unfiledOptionSwitch.getVisibility() == View.VISIBLE
                && unfiledOptionSwitch.isChecked()) {
            saveToRoot = true;
        } else {
            saveToRoot = false;
        }

        // for cm root as save in folder, keep the component id as empty.
        if (saveToRoot) {
            componentId = "";
        } else if (isUsingEntryTemplate) {
            if (saveInFolder == null) {
                componentId = "";
            } else {
                componentId = saveInFolder.getId();
            }
        } else {
            componentId = selectedFolder.getId();
        }
        // Final step, shared by every path. A non-null result sends back the new folder (plain
        // mode) or the parent folder (template mode) and finishes the activity. A null result only
        // closes the dialog.
        final IBMECMCompletionHandler<IBMECMContentItem> createFolderOuterCallBack = new IBMECMCompletionHandler<IBMECMContentItem>() {

            @Override
            public void onCompleted(IBMECMContentItem result) {
                if (null != result) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(NEW_CREATED_FOLDER_ITEM, isUsingEntryTemplate ? selectedFolder : result);
                    resultIntent.putExtra("USING_ENTRY_TEMPLATE", isUsingEntryTemplate);
                    getActivity().setResult(Activity.RESULT_OK, resultIntent);
                    getActivity().finish();
                }
                savingProgressDialog.dismiss();
            }

            @Override
            public void onError(IBMECMRuntimeException exp) {
                savingProgressDialog.dismiss();
                onShowMessageDialog(exp);
            }
        };

        // Copied into a final local so the anonymous callback can capture it.
        final String innerComponentId = componentId;
        // Receives the resolved name attribute. In plain mode that name becomes the property key;
        // in template mode a non-empty value only lets the flow continue.
        IBMECMCompletionHandler<String> nameAttributeInnerCallBack = new IBMECMCompletionHandler<String>() {
            @Override
            public void onCompleted(String result) {
                // A null or empty name attribute ends the flow and closes the saving dialog
                // shown above.
                if (null != result && result.length() >= 1) {
                    if (isUsingEntryTemplate) {
                        List<Map<String, Object>> listOfCriterias = new ArrayList<Map<String, Object>>();
                        // Turns each attribute row into a map holding name, type and value, taking
                        // values from the user's edits in the holder.
                        Iterator<AttributeDefinitionContentHolder> iterator = attributeDefinitionContentHolderList.iterator();
                        while (iterator.hasNext()) {
                            AttributeDefinitionContentHolder attributeDefinitionContentHolder = iterator.next();
                            List<String> updatedValue = attributeDefinitionContentHolder.getUpdatedValue();
                            Map<String, Object> val = new HashMap<String, Object>();
                            IBMECMAttributeDefinition attributeDef = attributeDefinitionContentHolder.getAttributeDefinition();
                            val.put("name", attributeDef.getId());
                            IBMECMPropertyDataType dataType = attributeDef.getDataType();
                            if (dataType == null) {
                                // A missing data type is sent as UNKNOWN, so the type entry is
                                // never null.
                                dataType = IBMECMPropertyDataType.UNKNOWN;
                            }
                            val.put("type", dataType);
                            switch (repositoryType) {
                                // CM treats a null cardinality as single-valued and stores the
                                // first edited value; any set cardinality sends the whole list.
                                // Each single-value case needs at least one edited value.
                                case CM: {
                                    if (attributeDefinitionContentHolder.getAttributeDefinition().getCardinality() == null) {
                                        val.put("value", updatedValue.get(0));
                                    } else {
                                        val.put("value", updatedValue);
                                    }
                                }
                                break;
                                default: {
                                    // Other repositories store only SINGLE cardinality as one
                                    // value. For example, edits ["Finance"] become "Finance",
                                    // while a multi-valued ["a","b"] is sent as the list.
                                    if (attributeDefinitionContentHolder.getAttributeDefinition().getCardinality() == IBMECMPropertyCardinality.SINGLE) {
                                        val.put("value", updatedValue.get(0));
                                    } else {
                                        val.put("value", updatedValue);
                                    }

                                }
                                break;
                            }
                            listOfCriterias.add(val);
                        }
                        // Second pass copies each collected entry into folderProperties with its
                        // name, value and type.
                        Iterator<Map<String, Object>> iter = listOfCriterias.iterator();
                        Map<String, Object> eachElement;
                        while (iter.hasNext()) {
                            eachElement = iter.next();
                            folderProperties.add(((String) eachElement.get("name")), eachElement.get("value"), (IBMECMPropertyDataType) eachElement.get("type"));

                        }
                    } else {
                        // Plain mode sends one property: the resolved name attribute set to the
                        // typed folder name.
                        folderProperties.add(result, folderName);
                    }
                    // when adding a folder in the root folder, resolve the root item first
                    if (innerComponentId.equals("/")) {
                        createFolderDataProvider.retrieveRootItem(repository, new UICompletionHandler<IBMECMContentItem>() {
                            @Override
                            public void onCompletedUI(IBMECMContentItem result) {
                                if (!isUsingEntryTemplate) {
                                    // Plain mode creates by class id; template mode passes the
                                    // fully loaded template from showEntryTemplateProperties
                                    // instead.
                                    repository.addFolderItem(newFolderClassId, result.getId(), null, folderProperties, createFolderOuterCallBack);
                                } else {
                                    repository.addFolderItem(selectedEntryTemplateWithDetailedInfo, result.getId(), null, folderProperties, createFolderOuterCallBack);
                                }
                            }

                            @Override
                            public void onErrorUI(IBMECMRuntimeException exp) {
                                savingProgressDialog.dismiss();
                                onShowMessageDialog(exp);
                            }
                        });
                    } else {
                        // Same split as the root case, with the known parent id passed directly.
                        if (!isUsingEntryTemplate) {
                            repository.addFolderItem(newFolderClassId, innerComponentId, null, folderProperties, createFolderOuterCallBack);
                        } else {
                            repository.addFolderItem(selectedEntryTemplateWithDetailedInfo, innerComponentId, null, folderProperties, createFolderOuterCallBack);
                        }
                    }
                } else {
                    // close the saving dialog as we failed to get name attribute
                    savingProgressDialog.dismiss();
                }      // end if

            }// end onCompleted

            // Errors while resolving the name attribute close the saving dialog and are shown to
            // the user.
            @Override
            public void onError(IBMECMRuntimeException exp) {
                savingProgressDialog.dismiss();
                onShowMessageDialog(exp);
            }// end onError

        };//end nameAttributeInnerCallBack

        // Used only in the P8 plain-mode branch to choose the new folder's class.
        String selectedFolderClassId = selectedFolder.getClassId();

        // P8 class choice: template mode uses the template's content class. Plain mode uses the
        // parent's class, or "Folder" when that class is empty or the parent's class name is
        // "ClbTeamspace". For example, creating inside a teamspace gives class "Folder".
        if (IBMECMRepositoryType.P8.equals(repositoryType)) {
            if (isUsingEntryTemplate) {
                newFolderClassId = selectedContentClass.getId();
            } else {
                if (selectedFolderClassId == null || selectedFolderClassId.isEmpty()) {
                    newFolderClassId = "Folder";
                } else {
                    //in a teamspace the classId is ClbTeamspace which is not a valid class for creating a folder
                    if (selectedFolder.getClassName() != null && selectedFolder.getClassName().equals("ClbTeamspace")) {
                        newFolderClassId = "Folder";
                    } else {
                        newFolderClassId = selectedFolderClassId;
                    }
                }
            }
            // P8 uses a fixed name attribute, so the callback runs at once on this thread rather
            // than after a lookup.
            nameAttribute = "FolderName";
            nameAttributeInnerCallBack.onCompleted(nameAttribute);

        } // end IBMECMRepositoryType.P8
        else if (IBMECMRepositoryType.CM.equals(repositoryType)) {
            // A CM teamspace class is swapped for the repository's default folder class. This
            // needs newFolderClassId to have been set beforehand.
            if (newFolderClassId.equals("ICMTeamspace")) {
                newFolderClassId = repository.getDefaultFolderClassForAdd();
            }
            // A preset name attribute skips the asynchronous lookup for the CM folder class.
            if (nameAttribute != null && nameAttribute.length() > 0) {
                nameAttributeInnerCallBack.onCompleted(nameAttribute);
            } else {
                PropertiesUtil.getNameAttrForCM8DefaultFolderClassAsync(repository, newFolderClassId, nameAttributeInnerCallBack);
            }
        } // end IBMECMRepositoryType.CM
    }//end method

    /**
     * Supplies the folder class id that CM saves use unchanged.
     */
    public void setNewFolderClassId(String newFolderClassId) {
        this.newFolderClassId = newFolderClassId;
    }

    /**
     * Plain mode reads the name field through the activity's view hierarchy by id; template mode
     * returns an empty string.
     */
    protected String getFolderName() {
        String folderName = "";
        if (isUsingEntryTemplate == false) {
            AppCompatEditText folderNameET = (AppCompatEditText) getActivity().findViewById(R.id.folder_name);
            folderName = folderNameET.getText().toString();
        }
        return folderName;
    }

    /**
     * Presets the CM name attribute so createFolder can skip the lookup.
     */
    public void setNameAttribute(String nameAttribute) {
        this.nameAttribute = nameAttribute;
    }

    /**
     * Runs only when a repository and a template id are known. It loads the template content, then
     * the teamspace root folder, then the template's permissions, and only then fills in the form.
     * Each failure closes the loading dialog and shows the error.
     */
    @Override
    protected void showEntryTemplateProperties() {
        final Dialog progressDialog = NavigatorProgressDialog.createProgressDialog(getActivity(), getActivity().getResources().getString(R.string.loadingLabel));
        if (repository != null && selectedEntryTemplateId != null) {
            progressDialog.show();
            String selectedEntryTemplateId2 = null;
            createFolderDataProvider.retrieveEntryTemplateContent(repository, selectedEntryTemplateId, selectedEntryTemplateId2, new IBMECMCompletionHandler<IBMECMEntryTemplate>() {
                @Override
                public void onCompleted(final IBMECMEntryTemplate entryTemplate) {
                    // Stored right away, while selectedEntryTemplateWithDetailedInfo, which
                    // createFolder uses, is set only once permissions have loaded too.
                    selectedEntryTemplate = entryTemplate;
                    //retrieve ts root folder for validating teamspace entry template
                    retrieveTeamspaceFolder(entryTemplate, new IBMECMCompletionHandler<IBMECMContentItem>() {
                        @Override
                        public void onCompleted(IBMECMContentItem results) {
                            // The teamspace root is kept so setupSaveInFolderControl can limit
                            // which folders may be browsed.
                            teamspaceFolderItem = results;

                            retrievePermissions(entryTemplate, new IBMECMCompletionHandler<List<IBMECMAccessControlEntry>>() {
                                @Override
                                public void onCompleted(final List<IBMECMAccessControlEntry> accessControlEntries) {

                                    selectedEntryTemplateWithDetailedInfo = entryTemplate;
                                    selectedContentClass = entryTemplate.getContentClass();
                                    restricttoSelectedFolder = entryTemplate
                                        .isRestrictToSelectedFolderOrDescendant();
                                    // Runs after restricttoSelectedFolder is updated so the switch
                                    // reflects the new template.
                                    refreshSwitchControl();
                                    if (isUsingEntryTemplate) {
                                        List<IBMECMAttributeDefinition> listAttributeDefinitions = entryTemplate.getProperties();
                                        // The map is rebuilt on every load so only the current
                                        // template's supported properties remain. LinkedHashMap
                                        // keeps the template's order for rendering.
                                        if (attributesList == null || attributesList.size() == 0) {
                                            attributesList = new LinkedHashMap<String, IBMECMAttributeDefinition>();
                                        } else {
                                            attributesList.clear();
                                        }
                                        for (int i = 0; i < listAttributeDefinitions.size(); i++) {
                                            if (PropertiesUtil.isSupportedProperty(listAttributeDefinitions.get(i))) {
                                                attributesList.put(listAttributeDefinitions.get(i).getId(), listAttributeDefinitions.get(i));
                                            }

                                        }

                                        entryTemplate.getProperties();
                                        IBMECMItemProperties itemProperties = IBMECMFactory.getInstance().getIBMECMItemProperties();

                                        //for handling different entry template scenarios
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                IBMECMEntryTemplateType entrytemplateType = entryTemplate.getType();
                                                //Entry template type is FOLDER
                                                if (entrytemplateType.equals(IBMECMEntryTemplateType.FOLDER)) {
                                                    // Allow user to pick folder is true
                                                    if (entryTemplate.isAllowUserSelectFolder()) {
                                                        //in case of checkout and navigate from within a folder
                                                        if (isCurrentFolderAsparent) {
                                                            saveInFolder = selectedFolder;
                                                            setFieldReadOnly(saveInLabel, saveInValueField, true);
                                                        } else {

                                                            boolean saveToRoot;
                                                            // Same unfiled rule as createFolder. The switch is
                                                            // touched only after the CM-and-root test, which
                                                            // matches where onCreateView created it.
                                                            if (IBMECMRepositoryType.CM.equals(repositoryType)
                                                                    && selectedFolder.isRootFolder()
                                                                    && unfiledOptionSwitch.getVisibility() == View.VISIBLE
                                                                    && unfiledOptionSwitch.isChecked()) {
                                                                saveToRoot = true;
                                                            } else {
                                                                saveToRoot = false;
                                                            }

                                                            if (!saveInLayout.isShown()) {
                                                                saveInLayout.setVisibility(View.VISIBLE);
                                                            }
                                                            setFieldReadOnly(saveInLabel, saveInValueField, false);
                                                            // A template without a save-in folder shows the
                                                            // repository name but keeps the selected folder as
                                                            // the real parent.
                                                            if (entryTemplate.getSaveInFolder() == null) {
                                                                saveInValueField.setText(repository.getName());
                                                                saveInFolder = selectedFolder;
                                                            } else {
                                                                // With unfiled checked, saveInFolder is cleared so
                                                                // createFolder sends an empty parent id.
                                                                if (saveToRoot) {
                                                                    saveInValueField.setText(repository.getName());
                                                                    saveInFolder = null;
                                                                } else {
                                                                    String folderDisplayName = BrowseBaseFragment.getFolderDisplayName(entryTemplate.getSaveInFolder());
                                                                    saveInValueField.setText(folderDisplayName);
                                                                    saveInFolder = entryTemplate.getSaveInFolder();
                                                                }
                                                            }

                                                            // An unfiled save locks the field; otherwise a
                                                            // folder picker is attached, limited by the
                                                            // teamspace root and the restrict flag.
                                                            if (saveToRoot) {
                                                                setFieldReadOnly(saveInLabel, saveInValueField, true);
                                                            } else {
                                                                setFieldReadOnly(saveInLabel, saveInValueField, false);
                                                                // show only valid folders can be browsed
                                                                setupSaveInFolderControl(saveInValueField, saveInFolder, teamspaceFolderItem, restricttoSelectedFolder);
                                                            }


                                                        }
                                                    }   // End of entrytemplate.isAllowUserSelectFolder()
                                                    else {
                                                        //in  case of navigate and checkout only save in folder, we have to show it to the user
                                                        //Read only for navigate and checkout
                                                        if (isCurrentFolderAsparent) {
                                                            // When the user may not choose a folder, the
                                                            // selected folder is the parent, and the field is
                                                            // either locked or hidden.
                                                            saveInFolder = selectedFolder;
                                                            setFieldReadOnly(saveInLabel, saveInValueField, true);
                                                        } else { //Case for Entrytemplate based folder, in case of Create Folder and save in folder is empty in entrytemplate
                                                            saveInFolder = selectedFolder;
                                                            saveInLayout.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }
                                                // The template's class is shown read-only whatever
                                                // the template type.
                                                classInEntryTemplateValueField.setText(entryTemplate.getContentClass().getName());
                                                setFieldReadOnly(classInEntryTemplateLabel, classInEntryTemplateValueField, true);
                                            }//end of run method

                                        });//end of runOnUiThread

                                        // These run on this callback's thread right after the
                                        // post, so if it is not the UI thread they can run before
                                        // the field updates above.
                                        renderAttributesTable(itemProperties, entryTemplate, createFolderDataProvider);
                                        renderEntryTemplateSecurityTable(entryTemplate, accessControlEntries);
                                        progressDialog.dismiss();
                                    }//end if
                                }//end onCompleted


                                @Override
                                public void onError(IBMECMRuntimeException exception) {
                                    // A permissions failure closes the loading dialog and shows
                                    // the error.
                                    progressDialog.dismiss();
                                    onShowMessageDialog(exception);

                                }//end Error method


                            });//end IBMECMCompletionHandler<List<IBMECMAccessControlEntry>>
                        }

                        @Override
                        public void onError(IBMECMRuntimeException exception) {
                            // A teamspace-folder failure is handled the same way.
                            progressDialog.dismiss();
                            onShowMessageDialog(exception);
                        }
                    });

                }//end Completed method

                @Override
                public void onError(IBMECMRuntimeException exception) {
                    progressDialog.dismiss();
                    // If the template content itself fails, submit is also disabled so no folder
                    // can be created from an unloaded template.
                    DisplayUtils.setMenuItemEnabled(actionButton, false);
                    onShowMessageDialog(exception);
                }
            });
        }// end if
    }

}// end class
