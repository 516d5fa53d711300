/*
 * Drives the shared form for adding or checking in an item, or creating a folder from an entry
 * template, in a content repository. It filters entry templates by the file's MIME type, lets the
 * user pick one, and wires the save-in field, the unfiled switch and the submit menu item, whose
 * enabled state follows the required attributes. Repository calls finish asynchronously through
 * completion handlers and reach views through runOnUiThread. Security is shown by loading a JSON
 * privilege template, merging direct and parent access entries per grantee, reducing them to bit
 * masks and placing each grantee under the first privilege its mask satisfies.
 */
package com.ibm.ecm.navigator.uilibrary.AddItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceItem;
import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessControlSource;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessControlType;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessInheritableDepth;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMAccessControlEntry;
import com.ibm.ecm.api.coresdk.model.IBMECMApplication;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMEntryTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMFileType;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.uilibrary.AddItem.addcheckin.AddCheckinModeConstant;
import com.ibm.ecm.navigator.uilibrary.AddItem.addcheckin.AttributesFragment;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.BaseFragment;
import com.ibm.ecm.navigator.uilibrary.common.AttributeDefinitionContentHolder;
import com.ibm.ecm.navigator.uilibrary.common.ChoiceListDialog;
import com.ibm.ecm.navigator.uilibrary.delegates.FormFieldChangeListener;
import com.ibm.ecm.navigator.uilibrary.properties.PropertiesDataProvider;
import com.ibm.ecm.navigator.uilibrary.utils.ui.UserInterfaceUtil;
import com.ibm.ecm.navigator.utils.AppConstants;
import com.ibm.ecm.navigator.utils.PropertiesUtil;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base fragment that holds the views and selection state that subclasses fill in. It also acts as
 * its own form-field listener once setFormFieldValueChangeListerner is called. Several methods
 * dereference repository, securityTemplate, attributesFrame or the layout fields without checks,
 * so those must be assigned before the matching method runs.
 */
public class AddItemFragment extends BaseFragment implements FormFieldChangeListener.FormFieldValueChangeListerner {

	/**
	 * Selects the form flavour; getAction, refreshActionButton, renderEntryTemplateSecurityTable
	 * and showFolderSelectFragment all branch on it.
	 */
	public AddCheckinModeConstant mode;
	/**
	 * Written by getAction on every call, so it always holds the action computed last rather than
	 * a value set independently.
	 */
	protected String action;
	protected static final String ITEM = "item";
	protected static final String TEAMSPACE = "teamspace";
	protected static final String MODE = "mode";

	protected AppCompatTextView saveInLabel, entryTemplateLabel,
	    classInEntryTemplateLabel;
	protected AppCompatEditText saveInValueField, entryTemplateValueField,
	    classInEntryTemplateValueField;
	protected LinearLayout attributesLayout;
	protected RelativeLayout unfiledOptionLayout;
	protected Switch unfiledOptionSwitch;
	protected LinearLayout securityLayout, classLayout, entryTemplateLayout,
	    classInEntryTemplateLayout, saveInLayout;
	protected AppCompatSpinner classValueSpinner;
	/**
	 * selectedFolder is read by refreshSwitchControl for CM repositories, which assumes it is
	 * non-null there; teamspaceFolderItem becomes the browsing root of the folder picker when it
	 * is set.
	 */
	protected IBMECMContentItem teamspaceFolderItem, selectedFolder,
	    selectedItemForOverwrite;
	protected IBMECMContentClass selectedContentClass;
	protected IBMECMEntryTemplate selectedEntryTemplate;
	protected IBMECMEntryTemplate selectedEntryTemplateWithDetailedInfo;
	public IBMECMTeamspace teamspace;
	protected ProgressDialog progressDialog;
	/**
	 * Searched by getSelectedEntryTemplate when the user picks a template from the dialog, so it
	 * must hold the same templates that were offered as choices.
	 */
	protected List<IBMECMEntryTemplate> entryTemplateList;
	/**
	 * Passed to the attributes fragment; renderAttributesTable replaces it with a new empty list
	 * when the attribute set has no required or unsupported attributes.
	 */
	protected List<AttributeDefinitionContentHolder> attributeDefinitionContentHolderList;
	protected FormFieldChangeListener.FormFieldValueChangeListerner formFieldValueChangeListerner;
	protected FormFieldChangeListener.SaveInFieldChangeListener saveinFieldChangeListerner;
	/**
	 * One map per privilege bucket from the security template plus a trailing NO_ACCESS bucket,
	 * each with "id", "name" and "permissions" keys; its order matches securityRows index for
	 * index.
	 */
	protected List<Map<String, Object>> categorizedPermissions;
	/**
	 * Rows inflated by initializeSecuritySection, in the same order as categorizedPermissions;
	 * refreshSecurity pairs them by position.
	 */
	protected List<View> securityRows = new ArrayList<>();
	/**
	 * Destination folder for the new item; null while the unfiled switch is on.
	 */
	protected IBMECMContentItem saveInFolder;
	/**
	 * Parsed raw JSON template; categorizePermission reads its "privileges" list and getLevel
	 * reads its "levels" list, so loadPrivileges must run first.
	 */
	protected Map<String, List<Map<String, Object>>> securityTemplate;
	/**
	 * Insertion-ordered, so the definitions handed to the attributes fragment keep the order in
	 * which they were added.
	 */
	protected Map<String, IBMECMAttributeDefinition> attributesList = new LinkedHashMap<>();
	protected MenuItem actionButton;
	protected AttributesFragment attributesFrame;
	protected IBMECMRepository repository;
	/**
	 * Defaults to P8; getDisplayName and refreshSwitchControl switch behaviour when it is CM.
	 */
	protected IBMECMRepositoryType repositoryType = IBMECMRepositoryType.P8;
	protected boolean restricttoSelectedFolder;
	public boolean isUsingEntryTemplate;
	protected static final String ENTRYTEMPLATES = "entry_template_list";
	/**
	 * Pseudo attribute name registered as an invalid required attribute while the save-in field is
	 * empty, which keeps the submit button disabled.
	 */
	protected static final String FIELD_DESTINATION_FOLDER = "DestinationFolder";
	public static final String USING_ENTRY_TEMPLATE = "USING_ENTRY_TEMPLATE";
	/**
	 * Grantee id that getDisplayName replaces with a localized label.
	 */
	protected static final String AUTHENTICATED_USERS = "#AUTHENTICATED-USERS";

	/**
	 * MIME type of the file being added; when null, entry templates are not filtered by file type.
	 */
	protected String mimeType;

	protected String selectedEntryTemplateId;

	/**
	 * Copied from whichever entry template is currently selected.
	 */
	protected boolean isCurrentFolderAsparent = false;

	/**
	 * Makes this fragment the listener that renderAttributesTable hands to the attributes
	 * fragment, so it must be called before rendering for onFormFieldValueInteractionFinish to be
	 * reached.
	 */
	public void setFormFieldValueChangeListerner() {
		this.formFieldValueChangeListerner = this;
	}

	/**
	 * Rebuilds the attribute definitions in attributesList order and asks the attributes fragment
	 * to redraw them with the current content holders; attributesFrame must already exist.
	 */
	@Override
	public void onFormFieldValueInteractionFinish() {
		List<IBMECMAttributeDefinition> attributeDefinitions = new ArrayList<IBMECMAttributeDefinition>();
		for (Map.Entry<String, IBMECMAttributeDefinition> entry : attributesList
		    .entrySet()) {
			attributeDefinitions.add(entry.getValue());
		}

		attributesFrame.reloadAttrubuteDefintions(attributeDefinitions,
		    attributeDefinitionContentHolderList, getAction(), false);
	}

	/**
	 * Returns check-in for the two check-in modes and add-item for every other mode, caching the
	 * result in the action field.
	 */
	protected String getAction() {
		if ((mode == AddCheckinModeConstant.CHECK_IN_DOC_MODE)
		    || (mode == AddCheckinModeConstant.EXTERNAL_CHECK_IN_DOC_MODE)) {
			action = AppConstants.ACTION_CHECKIN;

		} else {
			action = AppConstants.ACTION_ADDITEM;
		}

		return action;
	}

	public void setSaveinFieldChangeListerner(FormFieldChangeListener.SaveInFieldChangeListener listerner) {
		this.saveinFieldChangeListerner = listerner;
	}

	public void setSaveInFolder(IBMECMContentItem folder) {
		this.saveInFolder = folder;
	}

	/**
	 * Builds the entry-template choices and sets the field's behaviour by how many remain. A
	 * template with a file-type filter is offered only when mimeType is known and one of its file
	 * types maps to that MIME type; a template without a filter, or any template when mimeType is
	 * null, is always offered. A default template is preselected. More than one choice opens a
	 * picker on touch, exactly one is fixed read-only, and none shows a warning that leaves the
	 * screen. A null or empty list changes nothing.
	 */
	protected void setupEntryTemplateEditViewControl(
	    final AppCompatEditText editViewET,
	    List<IBMECMEntryTemplate> entryTemplateList) {
		if (entryTemplateList != null && entryTemplateList.size() > 0) {
			final List<IBMECMChoiceItem> entryTemplateChoicelist = new ArrayList<IBMECMChoiceItem>();
			boolean fileTypeIsNotSupported = false;
			for (IBMECMEntryTemplate et : entryTemplateList) {
				String[] fileTypes = et.getFileTypesFilter();
				// When mimeType is null the filter is ignored and the template falls to the
				// unfiltered branch below.
				if (fileTypes != null && fileTypes.length > 0 && mimeType != null) {
					// Each file type whose content types contain mimeType adds its own choice, so
					// a template matching two file types is listed twice.
					for (int i = 0; i < fileTypes.length; i++) {
						String fileType = fileTypes[i];
						List<String> mimuTypes = getContentTypesByFileType(fileType);
						if (mimuTypes != null && mimuTypes.contains(mimeType)) {
							IBMECMChoiceItem choiceItem = new IBMECMChoiceItem(et.getName(),
							    et.getId());
							if (et.isDefault()) {
								editViewET.setText(et.getName());
								selectedEntryTemplate = et;
								selectedEntryTemplateId = et.getId();
								isCurrentFolderAsparent = et.isCurrentFolderAsParent();
							}
							entryTemplateChoicelist.add(choiceItem);

						} else {
							// Set when any single file type fails to match, even if another file
							// type of the same template matches; it only picks the warning text
							// when no choice survives.
							fileTypeIsNotSupported = true;
							continue;
						}
					}
				} else {
					IBMECMChoiceItem choiceItem = new IBMECMChoiceItem(et.getName(),
					    et.getId());
					if (et.isDefault()) {
						editViewET.setText(et.getName());
						selectedEntryTemplate = et;
						selectedEntryTemplateId = et.getId();
						isCurrentFolderAsparent = et.isCurrentFolderAsParent();
					}
					entryTemplateChoicelist.add(choiceItem);
				}
			}

			// With several choices the field is made non-editable so that touches only open the
			// selection dialog.
			if (entryTemplateChoicelist.size() > 1) {
				editViewET.setFocusable(false);
				editViewET.setKeyListener(null);
				editViewET.setLongClickable(false);
				editViewET
				    .setOnTouchListener(new AppCompatEditText.OnTouchListener() {

					    @Override
					    public boolean onTouch(View view, MotionEvent motionEvent) {
						    // Only ACTION_DOWN opens the dialog, and the listener returns true for
						    // every event so the text field never handles the touch itself.
						    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							    ChoiceListDialog choiceListDialog = new ChoiceListDialog(
							        editViewET.getContext());
							    choiceListDialog.setItems(entryTemplateChoicelist);
							    List<String> selectedValues = new ArrayList<String>();
							    // Marks the current template in the dialog; the id may still be
							    // null when no default template was found.
							    selectedValues.add(selectedEntryTemplateId);
							    choiceListDialog.setSelectedValues(selectedValues);
							    choiceListDialog
							        .setOnClickListener(new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface dialog, int which) {
									        editViewET.setText(entryTemplateChoicelist
									            .get(which).getChoiceItemName());
									        editViewET.setClickable(true);
									        dialog.dismiss();
									        String currentValue = String
									            .valueOf(entryTemplateChoicelist.get(which)
									                .getChoiceItemValue());
									        // Reselecting the same template keeps the current
									        // state and skips reloading its properties.
									        if (!currentValue.equals(selectedEntryTemplateId)) {
										        selectedEntryTemplateId = currentValue;
										        selectedEntryTemplate = getSelectedEntryTemplate(
										            selectedEntryTemplateId);
										        isCurrentFolderAsparent = selectedEntryTemplate
										            .isCurrentFolderAsParent();
										        showEntryTemplateProperties();
									        }

								        }
							        });
							    UserInterfaceUtil.hideKeyboard(editViewET);
							    choiceListDialog.show();
						    }
						    return true;
					    }
				    });
			} else if (entryTemplateChoicelist.size() == 1) {
				// The single choice carries the template id as its value, so the template is
				// looked up again in the input list by id.
				String etId = (String) entryTemplateChoicelist.get(0).getChoiceItemValue();
				IBMECMEntryTemplate et = null;
				for (IBMECMEntryTemplate etTemp : entryTemplateList) {
					if (etTemp.getId().equals(etId)) {
						et = etTemp;
						break;
					}
				}

				if (et != null) {
					editViewET.setText(et.getName());
					selectedEntryTemplate = et;
					selectedEntryTemplateId = et.getId();
					isCurrentFolderAsparent = et.isCurrentFolderAsParent();
					// With only one possible template the field is shown greyed out and disabled,
					// and its properties are loaded immediately.
					setFieldReadOnly(entryTemplateLabel, editViewET, true);
					showEntryTemplateProperties();
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.WARNING);
				// The message tells apart templates rejected by the file-type filter from having
				// no usable templates at all.
				if (fileTypeIsNotSupported) {
					builder.setMessage(R.string.file_type_is_not_supported_by_entry_templates);
				} else {
					builder.setMessage(R.string.no_available_entry_template);
				}

				builder.setPositiveButton(R.string.ok,
				    new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int id) {
						    // Confirming the warning backs out of the screen, since nothing can be
						    // added without a template.
						    getActivity().onBackPressed();
					    }
				    });

				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	}

	/**
	 * Matches the file type name against the desktop's file types and returns that type's MIME
	 * content types, or null when no desktop file type has the name.
	 */
	private List<String> getContentTypesByFileType(String fileType) {
		List<IBMECMFileType> desktopFileTypes = repository.getDesktop()
		    .getFileTypes();
		for (IBMECMFileType desktopFileType : desktopFileTypes) {
			if (desktopFileType.getName().equals(fileType)) {
				return desktopFileType.getContentTypes();
			}
		}
		return null;
	}

	/**
	 * Searches the entryTemplateList field by id and returns null when the list is null or has no
	 * match.
	 */
	private IBMECMEntryTemplate getSelectedEntryTemplate(String entryTemplateId) {
		if (entryTemplateList != null) {
			for (IBMECMEntryTemplate template : entryTemplateList) {
				if (template.getId().equals(entryTemplateId)) {
					return template;
				}
			}

		}
		return null;
	}

	/**
	 * Greys out the label and field and disables the field when readOnly is true; otherwise the
	 * label takes the blue colour resource and the text turns black.
	 */
	protected void setFieldReadOnly(final AppCompatTextView labelView,
	    final AppCompatEditText editbox, boolean readOnly) {
		if (readOnly) {
			labelView.setTextColor(Color.GRAY);
			editbox.setTextColor(Color.GRAY);
			editbox.setEnabled(false);
		} else {
			labelView.setTextColor(getContext().getResources().getColor(R.color.blue));
			editbox.setTextColor(Color.BLACK);
			editbox.setEnabled(false);
		}
	}

	/**
	 * The menu item is captured only the first time, and it is also given to the attributes
	 * fragment here or later in renderAttributesTable, whichever runs after the other.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_submit, menu);
		if (actionButton == null) {
			actionButton = menu.findItem(R.id.menu_submit);
			if (attributesFrame != null) {
				attributesFrame.setActionButton(actionButton);
			}
		}

	}

	/**
	 * Does nothing in this class; it is the hook called after an entry template is chosen and,
	 * being protected, can be overridden.
	 */
	protected void showEntryTemplateProperties() {
		return;
	}

	/**
	 * Applies only to the entry-template modes. The first check disables submit when the template
	 * or save-in field is empty; when the attributes fragment exists its verdict replaces that,
	 * tracking the empty save-in field as a missing required attribute and enabling submit only
	 * when nothing required is invalid and a template is chosen.
	 */
	public void refreshActionButton() {
		if (mode == AddCheckinModeConstant.CREATE_FOLDER_USING_ENTRY_TEMPLATE
		    || (mode == AddCheckinModeConstant.NEW_DOC_MODE && isUsingEntryTemplate)
		    || (mode == AddCheckinModeConstant.CAMERA_NEW_DOC_MODE
		        && isUsingEntryTemplate)) {
			if (actionButton != null) {
				if (entryTemplateValueField.getText().length() == 0
				    || saveInValueField.getText().length() == 0) {
					DisplayUtils.setMenuItemEnabled(actionButton, false);
				}
			}
			if (attributesFrame != null) {
				if (saveInValueField.getText().length() == 0) {
					attributesFrame.addInvalidRequiredAttribute(FIELD_DESTINATION_FOLDER);
				} else {
					attributesFrame
					    .removeInvalidRequiredAttribute(FIELD_DESTINATION_FOLDER);
				}
				DisplayUtils.setMenuItemEnabled(actionButton,
				    attributesFrame.hasInvalidRequiredAttribute()
				        || entryTemplateValueField.getText().length() == 0 ? false : true);
			}
		}
	}

	/**
	 * Finds the teamspace that owns the template's save-in folder and returns that teamspace's
	 * item, or null when there is none. On P8 the teamspace path is cut out of the folder path; on
	 * CM the repository resolves it from the folder id. Errors from the repository are forwarded
	 * to onComplete.
	 */
	protected void retrieveTeamspaceFolder(IBMECMEntryTemplate entryTemplate,
	    final IBMECMCompletionHandler<IBMECMContentItem> onComplete) {
		IBMECMContentItem saveInFolder = entryTemplate.getSaveInFolder();

		if (repository.isP8Repository()) {
			if (saveInFolder != null) {
				String pathName = saveInFolder.getPathName();

				// Only paths that start with the teamspace root and are at least 22 characters
				// long are examined; any other P8 path completes with null.
				if (pathName != null && pathName.indexOf("/ClbTeamspaces/") == 0
				    && pathName.length() >= 22) {
					// The first 22 characters are enough to hold the root, a four-digit and
					// two-digit segment pair, and one slash.
					String pathPrefix = pathName.substring(0, 22);
					String format = "\\d{4}\\/\\d{2}";
					Pattern p = Pattern.compile(format);
					Matcher m = p.matcher(pathPrefix);

					int startIndex = 15; // length of "/ClbTeamspaces/"
					if (m.find()) {
						// For example, "/ClbTeamspaces/Alpha/Docs" keeps startIndex 15 and yields
						// "/ClbTeamspaces/Alpha", while "/ClbTeamspaces/1234/56/Alpha/Docs" moves
						// it to 23 and yields "/ClbTeamspaces/1234/56/Alpha".
						startIndex += 8; // plus length of "nnnn/mm/"
					}

					int endIndex = pathName.indexOf("/", startIndex);

					String teamspaceId;
					// With no slash after the teamspace name the whole path is already the
					// teamspace path.
					if (endIndex > 0) {
						teamspaceId = pathName.substring(0, endIndex);
					} else {
						teamspaceId = pathName;
					}

					repository.retrieveTeamspaceById(teamspaceId,
					    new IBMECMCompletionHandler<IBMECMTeamspace>() {

						    @Override
						    public void onCompleted(IBMECMTeamspace teamspace) {
							    onRetrieveTeamspace(teamspace, onComplete);
						    }

						    @Override
						    public void onError(IBMECMRuntimeException exp) {
							    onComplete.onError(exp);
						    }
					    });
					// Returns so that the null completion below runs only for paths that were not
					// matched.
					return;
				}
			}

			onComplete.onCompleted(null);
		} else if (repository.isCMRepository()) {
			if (saveInFolder != null) {
				repository.retrieveCMTeamspaceByItemId(saveInFolder.getId(),
				    new IBMECMCompletionHandler<IBMECMTeamspace>() {

					    @Override
					    public void onCompleted(IBMECMTeamspace teamspace) {
						    onRetrieveTeamspace(teamspace, onComplete);
					    }

					    @Override
					    public void onError(IBMECMRuntimeException exp) {
						    onComplete.onError(exp);
					    }
				    });
			} else {
				onComplete.onCompleted(null);
			}
		}
	}

	/**
	 * Turns a teamspace into its content item by fetching it with attributes; a null teamspace
	 * completes with null without calling the repository.
	 */
	protected void onRetrieveTeamspace(IBMECMTeamspace teamspace,
	    final IBMECMCompletionHandler<IBMECMContentItem> onComplete) {
		if (teamspace == null) {
			onComplete.onCompleted(null);
		} else {
			repository.retrieveItemWithAttributes(teamspace.getId(),
			    new IBMECMCompletionHandler<IBMECMContentItem>() {

				    @Override
				    public void onCompleted(IBMECMContentItem contentItem) {
					    onComplete.onCompleted(contentItem);
				    }

				    @Override
				    public void onError(IBMECMRuntimeException exp) {
					    onComplete.onError(exp);
				    }
			    });
		}
	}

	/**
	 * Fetches the access control entries of the given item, but only when the saveInFolder field
	 * is set; otherwise it completes with null.
	 */
	protected void retrievePermissions(IBMECMContentItem contentItem,
	    final IBMECMCompletionHandler<List<IBMECMAccessControlEntry>> onComplete) {
		if (saveInFolder != null) {
			repository.retrievePermissions(contentItem.getId(),
			    new IBMECMCompletionHandler<List<IBMECMAccessControlEntry>>() {

				    @Override
				    public void onCompleted(
				        List<IBMECMAccessControlEntry> accessControlEntries) {
					    onComplete.onCompleted(accessControlEntries);
				    }

				    @Override
				    public void onError(IBMECMRuntimeException exp) {
					    onComplete.onError(exp);
				    }
			    });
		} else {
			onComplete.onCompleted(null);
		}
	}

	/**
	 * Fetches the access control entries of the template's own save-in folder, or completes with
	 * null when the template has none.
	 */
	protected void retrievePermissions(IBMECMEntryTemplate entryTemplate,
	    final IBMECMCompletionHandler<List<IBMECMAccessControlEntry>> onComplete) {
		IBMECMContentItem saveInFolder = entryTemplate.getSaveInFolder();
		if (saveInFolder != null) {
			repository.retrievePermissions(saveInFolder.getId(),
			    new IBMECMCompletionHandler<List<IBMECMAccessControlEntry>>() {

				    @Override
				    public void onCompleted(
				        List<IBMECMAccessControlEntry> accessControlEntries) {
					    onComplete.onCompleted(accessControlEntries);
				    }

				    @Override
				    public void onError(IBMECMRuntimeException exp) {
					    onComplete.onError(exp);
				    }
			    });
		} else {
			onComplete.onCompleted(null);
		}
	}

	/**
	 * Properties are hidden only when a template is selected and forbids user values; with no
	 * template they stay visible.
	 */
	protected boolean shouldHideProperties() {
		return selectedEntryTemplate != null
		    && !selectedEntryTemplate.isAllowUserSetPropertyValues();
	}

	/**
	 * Unlike properties, security is hidden whenever no template is selected, and shown only when
	 * the template lets the user set security.
	 */
	protected boolean shouldHideSecurity() {
		return selectedEntryTemplate == null
		    || !selectedEntryTemplate.isAllowUserSetSecurity();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-evaluates the submit button on return to the screen, since the save-in or template
		// fields may have changed while it was paused.
		refreshActionButton();
	}

	/**
	 * Creates a new attributes fragment on each call and swaps it into the attributes frame. The
	 * visibility change runs on the UI thread because this may be called from a repository
	 * callback. The fragment gets the listener, mode, action, data provider, content holders and
	 * menu item before the transaction is committed.
	 */
	protected void renderAttributesTable(IBMECMItemProperties itemProperties,
	    IBMECMEntryTemplate entryTemplate, PropertiesDataProvider dataProvider) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		attributesFrame = AttributesFragment.newInstance(selectedContentClass,
		    itemProperties, attributesList);
		if (entryTemplate != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					boolean hidden = shouldHideProperties();

					if (hidden) {
						attributesLayout.setVisibility(View.GONE);
						classInEntryTemplateLayout.setVisibility(View.GONE);
					} else {
						attributesLayout.setVisibility(View.VISIBLE);
						classInEntryTemplateLayout.setVisibility(View.VISIBLE);
					}
				}
			});

			attributesFrame.setSelectedEntryTemplate(entryTemplate);

			// An empty save-in field starts out as a missing required attribute so submit stays
			// disabled until a folder is chosen.
			if (saveInValueField.getText().length() == 0) {
				attributesFrame.addInvalidRequiredAttribute(FIELD_DESTINATION_FOLDER);
			}
		}

		UserInterfaceUtil.hideKeyboard(getView());

		attributesFrame.setFormFieldValueChangeListerner(formFieldValueChangeListerner);
		attributesFrame.setMode(mode);
		attributesFrame.setAction(getAction());
		attributesFrame.setPropertiesDataProvider(dataProvider);
		// When PropertiesUtil.containsRequiredOrNotSupportedAttributes returns false, any content
		// holders kept from earlier are dropped and an empty list is used.
		if (!PropertiesUtil.containsRequiredOrNotSupportedAttributes(attributesList)) {
			attributeDefinitionContentHolderList = new ArrayList<AttributeDefinitionContentHolder>();
		}
		attributesFrame
		    .setAttributeDefinitionContentHolder(attributeDefinitionContentHolderList);
		attributesFrame.setActionButton(actionButton);
		ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		ft.replace(R.id.attributes_frame, attributesFrame);
		// commitAllowingStateLoss lets the swap go through even after the activity has saved its
		// state, at the cost of losing the swap if that state is restored.
		ft.commitAllowingStateLoss();

	}

	/**
	 * Picks the entries to show for the new item and recategorizes them against the parent's
	 * entries. The template's own permissions win; in folder-template mode the parent's entries
	 * are used directly; otherwise the class's default instance permissions are fetched. In that
	 * last case the synchronous pass below runs first with an empty list, so only inheritable
	 * parent entries show until the callback recategorizes with the defaults.
	 */
	protected void renderEntryTemplateSecurityTable(
	    IBMECMEntryTemplate entryTemplate,
	    List<IBMECMAccessControlEntry> accessControlEntries) {
		List<IBMECMAccessControlEntry> parentPermissions;
		// A null parent list is treated as empty, so mergePermissions adds no inherited entries.
		if (accessControlEntries == null) {
			parentPermissions = new ArrayList<IBMECMAccessControlEntry>();
		} else {
			parentPermissions = accessControlEntries;
		}
		List<IBMECMAccessControlEntry> permissions = new ArrayList<IBMECMAccessControlEntry>();
		if (entryTemplate != null && entryTemplate.getPermissions() != null
		    && entryTemplate.getPermissions().size() > 0) {
			permissions = entryTemplate.getPermissions();
		} else if (mode == AddCheckinModeConstant.CREATE_FOLDER_USING_ENTRY_TEMPLATE) {
			permissions = parentPermissions;
		} else if (entryTemplate != null) {
			retrieveDefaultInstancePermissions(entryTemplate,
			    new IBMECMCompletionHandler<List<IBMECMAccessControlEntry>>() {
				    @Override
				    public void onCompleted(
				        List<IBMECMAccessControlEntry> defaultPermissions) {
					    categorizedPermissions = categorizePermission(defaultPermissions,
					        parentPermissions);

					    refreshSecurity();
				    }

				    @Override
				    public void onError(IBMECMRuntimeException exception) {
					    // The progress dialog is closed before the error dialog appears; the
					    // earlier categorization stays on screen.
					    if (progressDialog != null) {
						    progressDialog.dismiss();
					    }
					    onShowMessageDialog(exception);
				    }
			    });
		}
		categorizedPermissions = categorizePermission(permissions, parentPermissions);

		refreshSecurity();
	}

	/**
	 * Stores the document or folder privilege template in securityTemplate for later
	 * categorization.
	 */
	private void loadPrivileges(IBMECMRepository repository,
	    boolean isDocument) {
		Map<String, List<Map<String, Object>>> template;
		if (isDocument) {
			template = getDocumentTemplate(repository);
		} else {
			template = getFolderTemplate(repository);
		}
		securityTemplate = template;
	}

	/**
	 * Loads the document privilege template from a raw resource and keeps the "p8" section for P8
	 * repositories and the "cm" section for all others.
	 */
	private Map<String, List<Map<String, Object>>> getDocumentTemplate(
	    IBMECMRepository repository) {
		String jsonStr = inputStreamToString(
		    getActivity().getResources().openRawResource(R.raw.document_template));

		Gson gson = new Gson();
		JsonObject jo = new JsonParser().parse(jsonStr).getAsJsonObject();
		if (repository.isP8Repository()) {
			jo = jo.getAsJsonObject("p8");
		} else {
			jo = jo.getAsJsonObject("cm");
		}

		Map<String, List<Map<String, Object>>> template = gson.fromJson(jo,
		    new TypeToken<Map<String, List<Map<String, Object>>>>() {

		    }.getType());

		return template;
	}

	/**
	 * Loads the folder privilege template and keeps the "cm" section for CM repositories, or the
	 * nested "p8" then "direct" section for all others.
	 */
	private Map<String, List<Map<String, Object>>> getFolderTemplate(
	    IBMECMRepository repository) {
		String jsonStr = inputStreamToString(
		    getActivity().getResources().openRawResource(R.raw.folder_template));

		Gson gson = new Gson();
		JsonObject jo = new JsonParser().parse(jsonStr).getAsJsonObject();
		if (repository.isCMRepository()) {
			jo = jo.getAsJsonObject("cm");
		} else {
			jo = jo.getAsJsonObject("p8").getAsJsonObject("direct");
		}

		Map<String, List<Map<String, Object>>> template = gson.fromJson(jo,
		    new TypeToken<Map<String, List<Map<String, Object>>>>() {

		    }.getType());

		return template;
	}

	/**
	 * Creates one row for each privilege bucket and the NO_ACCESS bucket, using a categorization
	 * of no entries so every row starts empty. The section stays hidden until refreshSecurity
	 * decides visibility. Because refreshSecurity reuses these rows by position, this must run
	 * once before any refresh.
	 */
	protected void initializeSecuritySection(boolean isDocument) {
		securityLayout.setVisibility(View.GONE);

		loadPrivileges(repository, isDocument);
		categorizedPermissions = categorizePermission(null, null);
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < categorizedPermissions.size(); i++) {
			Map<String, Object> categorizedPermission = categorizedPermissions
			    .get(i);
			View vRow = layoutInflater.inflate(R.layout.security_row, null);

			AppCompatTextView label = (AppCompatTextView) vRow
			    .findViewById(R.id.attr_label);
			// The bucket's localized name, resolved in categorizePermission, becomes the row label
			// and the title of its detail dialog.
			final String title = categorizedPermission.get("name").toString();
			label.setText(title);

			AppCompatTextView valueView = (AppCompatTextView) vRow
			    .findViewById(R.id.attr_value);
			final String value = listPermissions(
			    (List<Map<String, Object>>) categorizedPermission.get("permissions"));
			valueView.setText(value);
			valueView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The text is read again at click time so the dialog shows whatever
					// refreshSecurity wrote last, not the empty starting value.
					AppCompatTextView valueView = (AppCompatTextView) vRow
					    .findViewById(R.id.attr_value);
					String value = valueView.getText().toString();

					new AlertDialog.Builder(
					    getSupportActionBar().getThemedContext()).setTitle(title)
					        .setMessage(value).setPositiveButton(android.R.string.ok, null)
					        .show();
				}
			});

			securityLayout.addView(vRow);
			securityRows.add(vRow);
		}
	}

	/**
	 * Fetches the default permissions of the template's content class; the template must have a
	 * content class.
	 */
	protected void retrieveDefaultInstancePermissions(
	    IBMECMEntryTemplate entryTemplate,
	    final IBMECMCompletionHandler<List<IBMECMAccessControlEntry>> onComplete) {
		repository.retrieveDefaultInstancePermissions(
		    entryTemplate.getContentClass().getId(),
		    new IBMECMCompletionHandler<List<IBMECMAccessControlEntry>>() {

			    @Override
			    public void onCompleted(
			        List<IBMECMAccessControlEntry> defaultPermissions) {
				    onComplete.onCompleted(defaultPermissions);
			    }

			    @Override
			    public void onError(IBMECMRuntimeException exp) {
				    onComplete.onError(exp);
			    }
		    });
	}

	/**
	 * Runs on the UI thread because it is called from repository callbacks. It applies the
	 * security visibility rule and rewrites each row's text from the bucket at the same index,
	 * relying on categorizedPermissions and securityRows having the same order and length.
	 */
	protected void refreshSecurity() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean hidden = shouldHideSecurity();

				if (hidden) {
					securityLayout.setVisibility(View.GONE);
				} else {
					securityLayout.setVisibility(View.VISIBLE);
				}

				for (int i = 0; i < categorizedPermissions.size(); i++) {
					Map<String, Object> categorizedPermission = categorizedPermissions
					    .get(i);
					View vRow = securityRows.get(i);
					if (!repository.isP8Repository()
					    && categorizedPermission.get("id") == "NO_ACCESS") {
						vRow.setVisibility(View.GONE);
					} else {
						vRow.setVisibility(View.VISIBLE);
						AppCompatTextView valueView = (AppCompatTextView) vRow
						    .findViewById(R.id.attr_value);
						String text = listPermissions((List<Map<String, Object>>) categorizedPermission
						    .get("permissions"));
						valueView.setText(text);
					}
				}
			}
		});
	}

	/**
	 * Returns null when either the factory or its current application is missing.
	 */
	protected IBMECMDesktop retrieveCurrentDesktop() {
		IBMECMFactory factory = IBMECMFactory.getInstance();
		if (factory != null) {
			IBMECMApplication application = factory.getCurrentApplication();

			if (application != null) {
				return application.getCurrentDesktop();
			}
		}

		return null;
	}

	/**
	 * The listener is attached before setChecked so that the initial state also runs
	 * switchControlOnCheckedChange, which CompoundButton calls only when the checked state
	 * actually changes.
	 */
	protected void setupSwitchControl() {
		IBMECMDesktop desktop = retrieveCurrentDesktop();
		unfiledOptionSwitch
		    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			    @Override
			    public void onCheckedChanged(CompoundButton buttonView,
			        boolean isChecked) {
				    switchControlOnCheckedChange(isChecked);
			    }
		    });

		// When the desktop allows filing into folders the unfiled option is turned off and hidden;
		// with no desktop, or when filing is not allowed, it is turned on and shown.
		if (desktop != null && desktop.isFileIntoFolderEnabled()) {
			unfiledOptionSwitch.setChecked(false);
			unfiledOptionLayout.setVisibility(View.GONE);
		} else {
			unfiledOptionSwitch.setChecked(true);
			unfiledOptionLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * On CM only, and only when the selected folder is the root and a template is in use, the
	 * template's allowNoFolderSelected flag decides whether the unfiled option is on and shown or
	 * off and hidden. In every other case the switch is left as it is.
	 */
	protected void refreshSwitchControl() {
		if (IBMECMRepositoryType.CM.equals(repositoryType)) {
			if (selectedFolder.isRootFolder()) {
				if (isUsingEntryTemplate && selectedEntryTemplate != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (selectedEntryTemplate.isAllowNoFolderSelected()) {
								unfiledOptionSwitch.setChecked(true);
								unfiledOptionLayout.setVisibility(View.VISIBLE);
							} else {
								unfiledOptionSwitch.setChecked(false);
								unfiledOptionLayout.setVisibility(View.GONE);
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Turning the switch on files the item nowhere: the field shows the repository name, is made
	 * read-only and saveInFolder is cleared. Turning it off restores a destination, taking the
	 * template's save-in folder, then the cached root, then a root fetched from the repository,
	 * and makes the field open the folder picker. Nothing happens without a selected template.
	 */
	protected void switchControlOnCheckedChange(boolean isChecked) {
		if (isUsingEntryTemplate && selectedEntryTemplate != null) {
			if (isChecked) {
				saveInValueField.setText(repository.getName());
				setFieldReadOnly(saveInLabel, saveInValueField, true);

				this.saveInFolder = null;
			} else {
				saveInFolder = selectedEntryTemplate.getSaveInFolder();
				if (saveInFolder == null) {
					saveInFolder = repository.retrieveRootItem();
				}
				if (saveInFolder == null) {
					repository.retrieveRootItem(new IBMECMCompletionHandler<IBMECMContentItem>() {
						@Override
						public void onCompleted(final IBMECMContentItem rootItem) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The fetch is asynchronous, so its result is dropped if it is
									// null or if the user has switched unfiled back on in the
									// meantime.
									if (rootItem == null || unfiledOptionSwitch.isChecked()) {
										return;
									}
									saveInFolder = rootItem;
									saveInValueField.setText(repository.getName());
									setFieldReadOnly(saveInLabel, saveInValueField, false);
									setupSaveInFolderControl(saveInValueField, rootItem,
									    teamspaceFolderItem, restricttoSelectedFolder);
								}
							});
						}

						@Override
						public void onError(IBMECMRuntimeException exception) {
							onShowMessageDialog(exception);
						}
					});
					// The rest of the method runs only when a folder was available synchronously;
					// the asynchronous path sets up the field in its callback.
					return;
				}

				// The root folder is shown by the repository name rather than its own item name.
				if (saveInFolder.isRootFolder()) {
					saveInValueField.setText(repository.getName());
				} else {
					saveInValueField.setText(saveInFolder.getName());
				}
				setFieldReadOnly(saveInLabel, saveInValueField, false);
				this.setupSaveInFolderControl(saveInValueField, saveInFolder,
				    teamspaceFolderItem, restricttoSelectedFolder);
			}
		}
	}

	/**
	 * How much of a privilege a mask satisfies: none, some of its levels, or all of them.
	 */
	enum Security_State {
		NONE, PARTIAL, FULL,
	}

	/**
	 * Builds one bucket per template privilege, in template order, plus a trailing NO_ACCESS
	 * bucket, then places each grantee into one bucket. With null inputs no grantees are produced,
	 * so every bucket is empty; initializeSecuritySection relies on that to size its rows.
	 */
	private List<Map<String, Object>> categorizePermission(
	    List<IBMECMAccessControlEntry> permissions,
	    List<IBMECMAccessControlEntry> parentPermissions) {
		List<Map<String, Object>> privileges = securityTemplate.get("privileges");
		List<Map<String, Object>> privilegeList = new ArrayList<Map<String, Object>>();
		for (Iterator<Map<String, Object>> iterator = privileges
		    .iterator(); iterator.hasNext();) {
			Map<String, Object> privilege = iterator.next();

			String label = privilege.get("labelKey").toString();
			// A labelKey with no matching string resource yields id 0, and getString then fails
			// with a resource not found exception.
			int id = getResources().getIdentifier(label, "string",
			    getActivity().getPackageName());
			String name = getResources().getString(id);
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("id", privilege.get("id"));
			item.put("name", name);
			item.put("permissions", new ArrayList<Map<String, Object>>());
			privilegeList.add(item);
		}

		// The NO_ACCESS bucket sits at index privileges.size(), one past the last template
		// privilege, which is where assignPermissionItem puts grantees that match nothing.
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("id", "NO_ACCESS");
		item.put("name", getResources().getString(R.string.NO_ACCESS_PRIVILEGE));
		item.put("permissions", new ArrayList<Map<String, Object>>());
		privilegeList.add(item);

		List<Map<String, Object>> normalizePermissionList = normalizePermissions(
		    permissions, parentPermissions);

		if (normalizePermissionList.size() > 0) {
			for (Iterator<Map<String, Object>> iterator = normalizePermissionList
			    .iterator(); iterator.hasNext();) {
				Map<String, Object> permissionItem = iterator.next();
				assignPermissionItem(privilegeList, privileges, permissionItem);
			}

		}

		return privilegeList;
	}

	/**
	 * Walks the template privileges in order and puts the grantee into the first bucket whose
	 * state is not NONE, then stops. Only when even the last privilege gives NONE does the grantee
	 * go to the trailing NO_ACCESS bucket, so each grantee lands in exactly one bucket and the
	 * template order decides precedence.
	 */
	private void assignPermissionItem(List<Map<String, Object>> privilegeList,
	    List<Map<String, Object>> privileges, Map<String, Object> permission) {
		for (int index = 0; index < privileges.size(); index++) {
			Map<String, Object> privilegeBucket = privilegeList.get(index);

			Map<String, Object> privilege = privileges.get(index);
			// The grantee's mask does not depend on the privilege, so every iteration computes the
			// same value.
			int allowMask = getTotalAllowMask(permission);

			Map<String, Object> state = getPermissionState(privilege, allowMask);
			Map<String, Object> newItem = new HashMap<String, Object>();
			newItem.put("state", state);
			newItem.put("permission", permission);
			if (state.get("status") == Security_State.NONE) {
				if (index == privileges.size() - 1) {
					List<Map<String, Object>> items = (List<Map<String, Object>>) privilegeList
					    .get(index + 1).get("permissions");
					items.add(newItem);

					Map<String, Object> newPrivilege = privilegeList.get(index + 1);
					newPrivilege.put("permissions", items);
					privilegeList.set(index + 1, newPrivilege);
				}
			} else {
				List<Map<String, Object>> items = (List<Map<String, Object>>) privilegeBucket
				    .get("permissions");
				items.add(newItem);
				privilegeBucket.put("permissions", items);
				privilegeList.set(index, privilegeBucket);
				break;
			}

		}
	}

	/**
	 * Joins the trimmed display names of a bucket's grantees with ", ", for example "Editors" and
	 * "Readers" become "Editors, Readers"; a null or empty list gives an empty string. The list is
	 * sorted in place first.
	 */
	private String listPermissions(List<Map<String, Object>> permissions) {
		String summary = "";
		if (permissions != null) {

			Collections.sort(permissions, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> a1, Map<String, Object> a2) {
					return getDisplayName(a1).compareTo(getDisplayName(a2));
				}
			});

			for (int i = 0; i < permissions.size(); i++) {
				@SuppressWarnings("unchecked")
				Map<String, Object> permission = (Map<String, Object>) permissions
				    .get(i).get("permission");

				String displayName = getDisplayName(permission);
				if (i != 0) {
					summary += ", ";
				}
				summary += displayName.trim();
			}
		}

		return summary;
	}

	/**
	 * Missing grantee fields read as empty strings. Authenticated users get the localized label;
	 * on CM the grantee id is shown, and on any other repository type the grantee display name.
	 */
	private String getDisplayName(Map<String, Object> permission) {
		String granteeId = "";
		if (permission.get("granteeId") != null) {
			granteeId = permission.get("granteeId").toString();
		}

		String granteeDisplayName = "";
		if (permission.get("granteeDisplayName") != null) {
			granteeDisplayName = permission.get("granteeDisplayName").toString();
		}

		return granteeId.equals(AUTHENTICATED_USERS)
		    ? getActivity().getResources()
		        .getString(R.string.AUTHENTICATED_USERS)
		    : IBMECMRepositoryType.CM.equals(repositoryType)
		        ? granteeId
		        : granteeDisplayName;
	}

	/**
	 * Builds the entry list for a new item from its own entries and its parent's. Own entries
	 * marked INHERITED are dropped, and each parent entry that can be inherited is copied as
	 * INHERITED with NO_INHERITANCE depth and the same mask. For example, own entries A (DIRECT)
	 * and B (INHERITED) with parent entries C (inheritable) and D (NO_INHERITANCE) give A and a
	 * copy of C. Both inputs may be null.
	 */
	private List<IBMECMAccessControlEntry> mergePermissions(
	    List<IBMECMAccessControlEntry> directPermissions,
	    List<IBMECMAccessControlEntry> parentPermissions) {
		List<IBMECMAccessControlEntry> permissions = directPermissions;

		List<IBMECMAccessControlEntry> newPermissions = new ArrayList<IBMECMAccessControlEntry>();
		if (permissions != null) {
			for (IBMECMAccessControlEntry perm : permissions) {
				if (perm.getPermissionSource() != IBMECMAccessControlSource.INHERITED) {
					newPermissions.add(perm);
				}
			}
		}

		permissions = newPermissions;

		List<IBMECMAccessControlEntry> ips = new ArrayList<IBMECMAccessControlEntry>();
		if (parentPermissions != null) {
			for (IBMECMAccessControlEntry perm : parentPermissions) {
				if (perm.getInheritableDepth() != IBMECMAccessInheritableDepth.NO_INHERITANCE) {
					ips.add(perm);
				}
			}
		}

		for (IBMECMAccessControlEntry ip : ips) {
			// The copy is marked NO_INHERITANCE so normalizePermissions does not skip it as
			// children-only, and INHERITED so it is filed under the "inherited" bucket.
			IBMECMAccessControlEntry permission = IBMECMFactory.getInstance()
			    .getIBMECMAccessControlEntry(ip.getGranteeId(), ip.getGranteeName(),
			        ip.getGranteeDisplayName(), "", ip.getGranteeType().getValue(),
			        ip.getAccessType().getValue(),
			        IBMECMAccessControlSource.INHERITED.getValue(),
			        IBMECMAccessInheritableDepth.NO_INHERITANCE.getValue(),
			        ip.getAccessMask());
			permissions.add(permission);
		}

		return permissions;
	}

	/**
	 * Produces one map per grantee id, in display-name order, holding "direct", "inheritance",
	 * "infiniteInheritance", "policy" and "inherited" maps, each keyed by allow, deny or delegate.
	 * Entries that apply only to children are skipped. Entries for the same grantee, source, depth
	 * and access type are merged by OR-ing their masks, so two direct ALLOW entries with masks 1
	 * and 4 become one with mask 5.
	 */
	private List<Map<String, Object>> normalizePermissions(
	    List<IBMECMAccessControlEntry> permissions,
	    List<IBMECMAccessControlEntry> parentPermissions) {

		permissions = mergePermissions(permissions, parentPermissions);

		Collections.sort(permissions, new Comparator<IBMECMAccessControlEntry>() {
			public int compare(IBMECMAccessControlEntry a1,
			    IBMECMAccessControlEntry a2) {
				return a1.getGranteeDisplayName().compareTo(a2.getGranteeDisplayName());
			}
		});

		List<Map<String, Object>> normalizeList = new ArrayList<Map<String, Object>>();

		for (IBMECMAccessControlEntry permission : permissions) {
			IBMECMAccessInheritableDepth inheritableDepth = permission
			    .getInheritableDepth();
			// Entries that apply only to child objects do not affect the item itself, so they are
			// left out.
			if (inheritableDepth != IBMECMAccessInheritableDepth.IMMED_CHILDREN_BUT_NOT_THIS
			    && inheritableDepth != IBMECMAccessInheritableDepth.ALL_CHILDREN_BUT_NOT_THIS) {

				Map<String, Object> listItem = null;
				Map<String, Object> filteredPermission = null;
				int index = 0;
				// Linear search for an existing map for the same grantee, so a grantee's entries
				// collect in one map.
				for (int i = 0; i < normalizeList.size(); i++) {
					Map<String, Object> perm = normalizeList.get(i);
					if (perm.get("granteeId").toString()
					    .equals(permission.getGranteeId())) {
						filteredPermission = perm;
						index = i;
						break;
					}
				}

				if (filteredPermission != null) {
					listItem = filteredPermission;
				} else {
					// Every bucket map is created up front, which lets getTotalAllowMask cast and
					// read them without null checks.
					listItem = new HashMap<String, Object>();
					listItem.put("granteeName", permission.getGranteeName());
					listItem.put("granteeId", permission.getGranteeId());
					listItem.put("granteeDisplayName",
					    permission.getGranteeDisplayName());
					listItem.put("direct", new HashMap<String, Object>());
					listItem.put("inheritance", new HashMap<String, Object>());
					listItem.put("infiniteInheritance",
					    new HashMap<String, Object>());
					listItem.put("inheritance", new HashMap<String, Object>());
					listItem.put("policy", new HashMap<String, Object>());
					listItem.put("inheritance", new HashMap<String, Object>());
					listItem.put("inherited", new HashMap<String, Object>());
					listItem.put("inheritance", new HashMap<String, Object>());
				}

				IBMECMAccessControlSource permissionSource = permission
				    .getPermissionSource();
				IBMECMAccessControlType accessType = permission.getAccessType();
				if (permissionSource == IBMECMAccessControlSource.CLASS
				    || permissionSource == IBMECMAccessControlSource.DIRECT
				    || permissionSource == IBMECMAccessControlSource.SECURITY_PROXY) {

					// Class, direct and security proxy entries are split by depth: NO_INHERITANCE
					// into "direct", THIS_AND_IMMEDIATE into "inheritance", and any remaining
					// depth into "infiniteInheritance".
					if (inheritableDepth == IBMECMAccessInheritableDepth.NO_INHERITANCE) {

						Map<String, Object> direct = (Map<String, Object>) listItem
						    .get("direct");
						if (accessType == IBMECMAccessControlType.ALLOW) {
							direct.put("allow",
							    normalizeMergePermissions(
							        (Map<String, Object>) direct.get("allow"),
							        permission));
						} else if (accessType == IBMECMAccessControlType.DENY) {
							direct.put("deny",
							    normalizeMergePermissions(
							        (Map<String, Object>) direct.get("deny"),
							        permission));
						} else if (accessType == IBMECMAccessControlType.DELEGATE) {
							direct.put("delegate",
							    normalizeMergePermissions(
							        (Map<String, Object>) direct.get("delegate"),
							        permission));
						}
						listItem.put("direct", direct);

					} else if (inheritableDepth == IBMECMAccessInheritableDepth.THIS_AND_IMMEDIATE) {

						Map<String, Object> inheritance = (Map<String, Object>) listItem
						    .get("inheritance");
						if (accessType == IBMECMAccessControlType.ALLOW) {
							inheritance
							    .put("allow",
							        normalizeMergePermissions(
							            (Map<String, Object>) inheritance.get("allow"),
							            permission));
						} else if (accessType == IBMECMAccessControlType.DENY) {
							inheritance
							    .put("deny",
							        normalizeMergePermissions(
							            (Map<String, Object>) inheritance.get("deny"),
							            permission));
						} else if (accessType == IBMECMAccessControlType.DELEGATE) {
							inheritance
							    .put("delegate",
							        normalizeMergePermissions(
							            (Map<String, Object>) inheritance.get("delegate"),
							            permission));
						}
						listItem.put("inheritance", inheritance);

					} else {

						Map<String, Object> infiniteInheritance = (Map<String, Object>) listItem
						    .get("infiniteInheritance");
						if (accessType == IBMECMAccessControlType.ALLOW) {
							infiniteInheritance
							    .put("allow",
							        normalizeMergePermissions(
							            (Map<String, Object>) infiniteInheritance
							                .get("allow"),
							            permission));
						} else if (accessType == IBMECMAccessControlType.DENY) {
							infiniteInheritance
							    .put("deny",
							        normalizeMergePermissions(
							            (Map<String, Object>) infiniteInheritance
							                .get("deny"),
							            permission));
						} else if (accessType == IBMECMAccessControlType.DELEGATE) {
							infiniteInheritance
							    .put("delegate",
							        normalizeMergePermissions(
							            (Map<String, Object>) infiniteInheritance
							                .get("delegate"),
							            permission));
						}
						listItem.put("infiniteInheritance", infiniteInheritance);

					}
				} else if (permissionSource == IBMECMAccessControlSource.POLICY) {

					Map<String, Object> policy = (Map<String, Object>) listItem
					    .get("policy");

					if (accessType == IBMECMAccessControlType.ALLOW) {
						policy.put("allow", normalizeMergePermissions(
						    (Map<String, Object>) policy.get("allow"), permission));
					} else if (accessType == IBMECMAccessControlType.DENY) {
						policy.put("deny", normalizeMergePermissions(
						    (Map<String, Object>) policy.get("deny"), permission));
					} else if (accessType == IBMECMAccessControlType.DELEGATE) {
						policy.put("delegate", normalizeMergePermissions(
						    (Map<String, Object>) policy.get("delegate"), permission));
					}
					listItem.put("policy", policy);

				} else if (permissionSource == IBMECMAccessControlSource.INHERITED) {

					Map<String, Object> inherited = (Map<String, Object>) listItem
					    .get("inherited");
					if (accessType == IBMECMAccessControlType.ALLOW) {
						inherited.put("allow", normalizeMergePermissions(
						    (Map<String, Object>) inherited.get("allow"), permission));
					} else if (accessType == IBMECMAccessControlType.DENY) {
						inherited.put("deny", normalizeMergePermissions(
						    (Map<String, Object>) inherited.get("deny"), permission));
					} else if (accessType == IBMECMAccessControlType.DELEGATE) {
						inherited.put("delegate", normalizeMergePermissions(
						    (Map<String, Object>) inherited.get("delegate"), permission));
					}
					listItem.put("inherited", inherited);
				}

				// An existing grantee map is put back at its own index so the grantee keeps the
				// position of its first entry.
				if (filteredPermission != null) {
					normalizeList.remove(index);
					normalizeList.add(index, listItem);
				} else {
					normalizeList.add(listItem);
				}
			}
		}

		return normalizeList;
	}

	/**
	 * With no existing record, or one without a mask, a new record is built from the entry;
	 * otherwise only the mask is widened by OR, so the grantee and type fields keep the values of
	 * the first entry. For example, an existing mask of 3 merged with 4 gives 7.
	 */
	private Map<String, Object> normalizeMergePermissions(
	    Map<String, Object> existingPermision,
	    IBMECMAccessControlEntry permission) {
		if (existingPermision != null && existingPermision.get("accessMask") != null) {
			// The stored mask is read back through Integer.decode of its string form, which
			// accepts decimal text and prefixed hexadecimal text.
			int accessMask = Integer
			    .decode(existingPermision.get("accessMask").toString());
			existingPermision.put("accessMask", permission.getAccessMask() | accessMask);
		} else {
			Map<String, Object> perm = new HashMap<String, Object>();
			perm.put("accessMask", permission.getAccessMask());
			perm.put("accessType", permission.getAccessType());
			perm.put("granteeName", permission.getGranteeName());
			perm.put("granteeId", permission.getGranteeId());
			perm.put("granteeDisplayName", permission.getGranteeDisplayName());
			perm.put("granteeType", permission.getGranteeType());
			perm.put("permissionSource", permission.getPermissionSource());
			perm.put("inheritableDepth", permission.getInheritableDepth());
			existingPermision = perm;
		}

		return existingPermision;
	}

	/**
	 * Combines a grantee's buckets into one allowed mask in two stages. The inherited effective
	 * mask and the policy allow and delegate masks are joined, then the policy denials are
	 * removed; the direct, this-and-immediate and unlimited-depth allow and delegate masks are
	 * added, then their denials are removed. Clearing with allow ^= (allow & deny) equals allow &
	 * ~deny, so 7 with deny 2 gives 5. Because policy denials are removed before the direct grants
	 * are added, a direct grant can restore a bit a policy denied.
	 */
	private int getTotalAllowMask(Map<String, Object> permission) {
		int allow = getEffectiveAccessMask(
		    (Map<String, Object>) permission.get("inherited"));

		allow |= getPermittedAccessMask(
		    (Map<String, Object>) permission.get("policy"));
		if (allow > 0) {
			Map<String, Object> policy_deny = (Map<String, Object>) ((Map<String, Object>) permission
			    .get("policy")).get("deny");
			if (policy_deny != null) {
				int deny = getMask(policy_deny);
				allow ^= (allow & deny);
			}
		}

		allow |= (getPermittedAccessMask(
		    (Map<String, Object>) permission.get("direct"))
		    | getPermittedAccessMask(
		        (Map<String, Object>) permission.get("inheritance"))
		    | getPermittedAccessMask(
		        (Map<String, Object>) permission.get("infiniteInheritance")));

		// For example, an inherited allow of 3 plus a direct allow of 4 gives 7, and a direct deny
		// of 1 then leaves 6.
		if (allow > 0) {
			Map<String, Object> direct_deny = (Map<String, Object>) ((Map<String, Object>) permission
			    .get("direct")).get("deny");
			Map<String, Object> inheritance_deny = (Map<String, Object>) ((Map<String, Object>) permission
			    .get("inheritance")).get("deny");
			Map<String, Object> infiniteInheritance_deny = (Map<String, Object>) ((Map<String, Object>) permission
			    .get("infiniteInheritance")).get("deny");
			// Each deny map that is present is subtracted; a missing one contributes no bits.
			{
				int deny = (direct_deny != null ? getMask(direct_deny) : 0)
				    | (inheritance_deny != null ? getMask(inheritance_deny) : 0)
				    | (infiniteInheritance_deny != null ? getMask(infiniteInheritance_deny) : 0);
				allow ^= (allow & deny);
			}
		}

		return allow;
	}

	/**
	 * Rates one privilege for a mask. When the privilege lists required levels they are checked
	 * first; if they are not all met, the normal levels are still rated into the same state but a
	 * FULL result is lowered to PARTIAL. Without required levels only the normal levels are rated.
	 * The privilege itself is attached to the returned state.
	 */
	private Map<String, Object> getPermissionState(Map<String, Object> privilege,
	    int mask) {
		Map<String, Object> state = new HashMap<String, Object>();
		List<Map<String, Object>> requiredLevels = (List<Map<String, Object>>) privilege
		    .get("required");
		if (requiredLevels != null) {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

			for (Iterator<Map<String, Object>> iterator = requiredLevels
			    .iterator(); iterator.hasNext();) {
				Map<String, Object> requiredLevel = iterator.next();
				// Each required entry is expected to carry a boolean "required" value, since the
				// cast would fail on a missing one.
				if ((Boolean) requiredLevel.get("required")) {
					items.add(requiredLevel);
				}
			}

			if (items.size() > 0) {
			}
			// Passing the first state into the second calculateState call makes both results share
			// one "levels" list, so it lists the required levels followed by the normal ones.
			state = calculateState(requiredLevels, mask, null, privilege.get("minMask"));
			if ((Security_State) state.get("status") != Security_State.FULL) {
				state = calculateState((List<Map<String, Object>>) privilege.get("levels"),
				    mask, state, privilege.get("minMask"));
				if ((Security_State) state.get("status") == Security_State.FULL) {
					state.put("status", Security_State.PARTIAL);
				}
			} else {
				state = calculateState((List<Map<String, Object>>) privilege.get("levels"),
				    mask, state, privilege.get("minMask"));
			}
		} else {
			// Here the state passed in is an empty map rather than null, so calculateState uses it
			// as is and sets its status at the end.
			state = calculateState((List<Map<String, Object>>) privilege.get("levels"),
			    mask, state, privilege.get("minMask"));
		}

		state.put("privilege", privilege);
		return state;
	}

	/**
	 * Allow and delegate bits of one bucket minus its deny bits; the deny step is skipped when
	 * nothing is granted.
	 */
	private int getEffectiveAccessMask(Map<String, Object> permission) {
		int mask = getPermittedAccessMask(permission);

		if (permission.get("deny") != null && mask > 0) {
			Map<String, Object> deny = (Map<String, Object>) permission.get("deny");
			mask ^= (mask & getMask(deny));
		}

		return mask;
	}

	/**
	 * Treats delegate bits as granted alongside allow bits; missing parts contribute 0.
	 */
	private int getPermittedAccessMask(Map<String, Object> permission) {
		int allowMask = 0;
		int delegateMask = 0;
		if (permission.get("allow") != null) {
			allowMask = getMask((Map<String, Object>) permission.get("allow"));
		}

		if (permission.get("delegate") != null) {
			delegateMask = getMask((Map<String, Object>) permission.get("delegate"));
		}

		return (allowMask | delegateMask);
	}

	/**
	 * Reads "accessMask" through Integer.decode of its string form and returns 0 when it is
	 * absent.
	 */
	private int getMask(Map<String, Object> permission) {
		return permission.get("accessMask") != null
		    ? Integer.decode(permission.get("accessMask").toString())
		    : 0;
	}

	/**
	 * Counts how many privilege levels the mask satisfies. A level is met when the mask contains
	 * every bit of the level's mask; a level flagged excludeFromDefaults also counts whenever the
	 * mask is non-zero, and a failed level flagged required resets the count to 0. All levels
	 * counted gives FULL, some gives PARTIAL, none gives NONE. For example, levels with masks 1
	 * and 2 against mask 1 give PARTIAL, but if the second level is required the count drops to 0
	 * and the result is NONE.
	 */
	private Map<String, Object> calculateState(final List<Map<String, Object>> levels,
	    final int mask, final Map<String, Object> state,
	    final Object minMaskObj) {
		Map<String, Object> currentState = new HashMap<String, Object>();
		if (state != null) {
			currentState = state;
		} else {
			currentState.put("status", Security_State.NONE);
		}
		boolean matched;
		boolean partial;
		Map<String, Object> privilegeLevel;
		int count = 0;
		Iterator<Map<String, Object>> iterator = levels.iterator();
		while (iterator.hasNext()) {
			Map<String, Object> level;

			privilegeLevel = iterator.next();
			// Levels not found in the template come back as an empty map and are skipped without
			// being counted, so a privilege that names such a level can never reach FULL.
			level = getLevel((String) privilegeLevel.get("level"));
			if (level.get("mask") != null) {
				int lmask = Integer.decode(level.get("mask").toString());
				matched = (lmask & mask) == lmask;

				Object excludeFromDefaults = privilegeLevel.get("excludeFromDefaults");
				partial = false;
				if (level.get("minMask") != null) {
					int minMask = Integer.decode(level.get("minMask").toString());
					// A level is marked partial when it is not fully met but the mask still holds
					// all bits of the level's own minimum mask.
					partial = matched != true && ((minMask & mask) == minMask);
				}

				Map<String, Object> newItem = new HashMap<String, Object>();
				newItem.put("level", level);
				newItem.put("enabled", matched);
				newItem.put("partial", partial);

				List<Map<String, Object>> curLevels = new ArrayList<Map<String, Object>>();
				if (currentState.get("levels") != null) {
					curLevels = (List<Map<String, Object>>) currentState.get("levels");
				}

				curLevels.add(newItem);
				currentState.put("levels", curLevels);

				Object required = privilegeLevel.get("required");
				if (matched == true
				    || (mask != 0 && (excludeFromDefaults != null)
				        && (Boolean) excludeFromDefaults)) {
					count += 1;
				} else {
					if (required != null) {
						if ((Boolean) required) {
							count = 0;
						}
					}
				}
			}
		}

		if (count == levels.size()) {
			currentState.put("status", Security_State.FULL);
		} else if (count > 0) {
			currentState.put("status", Security_State.PARTIAL);
		} else {
			currentState.put("status", Security_State.NONE);
		}

		// A privilege-wide minimum mask can lift NONE to PARTIAL; for a minimum of 1, a mask of 5
		// qualifies and a mask of 4 does not.
		if (minMaskObj != null
		    && (Security_State) currentState.get("status") == Security_State.NONE) {
			int minMask = Integer.decode(minMaskObj.toString());
			if ((minMask & mask) == minMask) {
				currentState.put("status", Security_State.PARTIAL);
			}
		}

		return currentState;
	}

	/**
	 * Looks up a level definition by id in the template's "levels" list and returns an empty map
	 * when there is no template, list or match.
	 */
	private Map<String, Object> getLevel(String id) {
		Map<String, Object> accessLevel = new HashMap<String, Object>();
		if (securityTemplate != null) {
			Object levelsObj = securityTemplate.get("levels");
			if (levelsObj != null) {
				List<Map<String, Object>> levels = (List<Map<String, Object>>) levelsObj;
				if (levels != null) {
					for (Iterator<Map<String, Object>> iterator = levels
					    .iterator(); iterator.hasNext();) {
						Map<String, Object> level = iterator.next();
						if (level.get("id").equals(id)) {
							accessLevel = level;
							break;
						}
					}
				}
			}
		}

		return accessLevel;
	}

	/**
	 * Makes the save-in field open the folder picker instead of taking text. The touch listener
	 * requests focus for every event, but only ACTION_DOWN opens the picker and consumes the
	 * event; other events fall through to the field.
	 */
	protected void setupSaveInFolderControl(final AppCompatEditText saveInEditBox,
	    final IBMECMContentItem saveInFolder,
	    final IBMECMContentItem teamspaceFolderItem,
	    final boolean restricttoSelectedFolder) {
		saveInEditBox.setOnClickListener(null);
		saveInEditBox.setClickable(true);
		saveInEditBox.setEnabled(true);
		saveInEditBox
		    .setOnTouchListener(new AppCompatEditText.OnTouchListener() {
			    @Override
			    public boolean onTouch(View v, MotionEvent event) {
				    saveInEditBox.requestFocusFromTouch();

				    if (event.getAction() == MotionEvent.ACTION_DOWN) {
					    showFolderSelectFragment(saveInEditBox, getActivity(), saveInFolder,
					        teamspaceFolderItem, restricttoSelectedFolder);
					    return true;
				    }

				    return false;
			    }
		    });

	}

	/**
	 * Opens the folder picker through the save-in listener, which must be set or nothing happens.
	 * The picker browses from the chosen folder itself when it is restricted to it and the folder
	 * is known, otherwise from the teamspace folder, otherwise from the cached root, and as a last
	 * resort from a root fetched asynchronously. Folder-template mode asks for folder placement;
	 * every other mode asks for document placement.
	 */
	private void showFolderSelectFragment(final AppCompatEditText saveInBox,
	    final Activity activity, IBMECMContentItem folder,
	    IBMECMContentItem teamspaceFolderItem,
	    boolean restricttoSelectedFolder) {

		boolean isForDocument;
		if (mode == AddCheckinModeConstant.CREATE_FOLDER_USING_ENTRY_TEMPLATE) {
			isForDocument = false;
		} else {
			isForDocument = true;
		}

		if (saveinFieldChangeListerner != null) {
			if (restricttoSelectedFolder && folder != null) {
				saveinFieldChangeListerner.onSaveInFieldInteractionStart(activity,
				    folder, folder, repository, saveInBox, isForDocument);
			} else {
				if (teamspaceFolderItem != null) {
					saveinFieldChangeListerner.onSaveInFieldInteractionStart(activity,
					    folder, teamspaceFolderItem, repository, saveInBox, isForDocument);
				} else {
					IBMECMContentItem rootItemFromCache = repository.retrieveRootItem();
					if (rootItemFromCache != null) {
						saveinFieldChangeListerner.onSaveInFieldInteractionStart(activity,
						    folder, rootItemFromCache, repository, saveInBox, isForDocument);
					} else {
						repository.retrieveRootItem(new IBMECMCompletionHandler<IBMECMContentItem>() {
							@Override
							public void onCompleted(IBMECMContentItem rootItem) {
								saveinFieldChangeListerner.onSaveInFieldInteractionStart(activity,
								    folder, rootItem, repository, saveInBox, isForDocument);
							}

							@Override
							public void onError(IBMECMRuntimeException exception) {
								onShowMessageDialog(exception);
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Reads a resource stream as UTF-8 and joins its lines with no separators, which leaves JSON
	 * intact. A null stream throws at once; an IOException is printed and whatever was read before
	 * it is returned.
	 */
	private String inputStreamToString(InputStream istream) {
		if (istream == null) {
			throw new RuntimeException("Resource not found: 16842789");
		}
		StringBuilder contentBuilder = new StringBuilder();
		BufferedReader br = null;
		String sCurrentLine;
		try {
			br = new BufferedReader(new InputStreamReader(istream, "UTF-8"));
			while ((sCurrentLine = br.readLine()) != null) {
				contentBuilder.append(sCurrentLine);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					// The reader is closed in finally so the resource stream is released on
					// success and on failure alike; an error while closing is ignored.
					br.close();
				}
			} catch (IOException ex) {
			}
		}
		return contentBuilder.toString();
	}
}
