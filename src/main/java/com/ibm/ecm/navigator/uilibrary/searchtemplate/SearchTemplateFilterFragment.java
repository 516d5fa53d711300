/*
 * Lets the user edit the extra filters of a saved search template: file types, who performed an
 * action and when, how property and text criteria combine, and which versions to search. All of
 * these are held in one shared MoreOptions object. onCreate reads the repository, template and any
 * earlier options from the fragment arguments. onCreateView builds position-to-value maps from the
 * desktop file types and the option enums, seeds MoreOptions from the template only when no
 * options were passed in, and then wires each control so that its dialog, spinner or text change
 * writes straight into that object. Choosing the submit menu item hands the object back to the
 * host activity as its result and finishes the activity.
 */
package com.ibm.ecm.navigator.uilibrary.searchtemplate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMFileType;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.BaseFragment;
import com.ibm.ecm.navigator.uilibrary.common.FormField;
import com.ibm.ecm.navigator.uilibrary.delegates.FormFieldChangeListener;
import com.ibm.ecm.navigator.uilibrary.searchtemplate.MoreOptions.ActionTimeOperator;
import com.ibm.ecm.navigator.uilibrary.searchtemplate.MoreOptions.ActionType;
import com.ibm.ecm.navigator.uilibrary.searchtemplate.MoreOptions.UserType;
import com.ibm.ecm.navigator.uilibrary.searchtemplate.MoreOptions.VersionType;
import com.ibm.ecm.navigator.uilibrary.utils.ui.SpinnerUtil;
import com.ibm.ecm.navigator.uilibrary.utils.ui.UserInterfaceUtil;
import com.ibm.ecm.navigator.utils.DateFormatter;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMUserWrapper;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A fragment for search template filters.
 * 
 **/

public class SearchTemplateFilterFragment extends BaseFragment {

	/**
	 * Pattern used both to write picked dates into the from/to fields and to parse them back when
	 * the picker reopens, so the fields show a month abbreviation, a two-digit day and a
	 * four-digit year.
	 */
	private static String DATE_FORMAT = "MMM dd, yyyy";

    // Data members
    private IBMECMRepository repository;
    /**
     * Item and template come from the arguments; the template's stored options seed the filters,
     * and its text criteria decide whether the and/or choice is shown.
     */
    private IBMECMContentItem searchTemplateItem;
    private IBMECMSearchTemplate searchTemplate;
    
    /**
     * Supplied by the host through setUserFieldChangeListener; it is called without a null check
     * when the specific-user choice is picked, so it must be set before then.
     */
    private FormFieldChangeListener.UserFieldChangeListener userFieldChangeListener;
    /**
     * Users already chosen, passed to the user picker; filled by setSelectedUsers and
     * buildSelectedUsersString, and reset to empty when a non-specific user type is chosen.
     */
    private ArrayList<IBMECMUserWrapper> existingUsers;
    
    /**
     * These read-only fields act as buttons that open dialogs or a date picker; they are kept as
     * fields so callbacks and validateActionDateTime can update them later.
     */
    private AppCompatEditText fileTypeFilterEditText;
    private AppCompatEditText userTypeFilterEditText;
    private AppCompatEditText versionFilterEditText;
    private AppCompatEditText actionTimeEditText;
    private AppCompatEditText actionToTimeEditText;
    private AppCompatCheckBox actionFilterCheckBox;
    
    // used to track file type list changes
    
    private boolean[] fileTypeCheckedItems;
    /**
     * Display names of the desktop file types in list order; position i here, in
     * fileTypeCheckedItems and as a key of indexedFileTypeMap all refer to the same file type.
     * Stays null when the desktop has no file types.
     */
    private String[] fileTypeALlChoices;
    /**
     * Position in the file type dialog mapped to its file type, used to turn the dialog's selected
     * indexes back into file type objects.
     */
    private Map<Integer, IBMECMFileType> indexedFileTypeMap = new HashMap<Integer, IBMECMFileType>();
    
    /**
     * Mirrors the action filter checkbox, so onResume can restore the checkbox and the enabled
     * state of the action views.
     */
    private boolean isActionFilterEnabled = false;
    
    // used to track Action Type 
    
    private List<View> actionFilterViewList = new ArrayList<View>();
    /**
     * Display names shown by the action type spinner, in enum declaration order; the chosen
     * position is turned back into a constant through indexedActionTypeMap.
     */
    private List<String> actionTypeList;
    /**
     * Display names for the time operator spinner, built the same way and looked up through
     * indexedActionTimeOperatorMap.
     */
    private ArrayList<Object> actionTimeOperatorList;
    
    /**
     * The three maps are keyed by each constant's getIndex(), so a spinner or dialog position is
     * read as the constant whose index equals it.
     */
    private Map<Integer, ActionType> indexedActionTypeMap = new HashMap<Integer, ActionType>();
    /**
     * Filled only when the user type dialog is first opened, not when the fragment is created.
     */
    private Map<Integer, UserType> indexedUserTypeMap = new HashMap<Integer, UserType>();
    private Map<Integer, ActionTimeOperator> indexedActionTimeOperatorMap = new HashMap<Integer, ActionTimeOperator>();
    
    // used to track Version Type  
    
    private String[] versionTypeAllChoices;
    /**
     * Also holds None, even though None is never listed as a dialog choice, so a template asking
     * for it can still be matched in initMoreOptionsFromSearchTemplate.
     */
    private Map<Integer, VersionType> indexedVersionTypeMap = new HashMap<Integer, VersionType>();
    /**
     * Decides which controls are hidden and which version choices are offered.
     */
    private IBMECMRepositoryType repositoryType;
    /**
     * The single object every control writes into and that is returned to the caller on submit.
     */
    private MoreOptions selectedMoreOptions;
    
    /**
     * Submit menu item; validation disables it, and most changes enable it again. It stays null
     * until the options menu is created.
     */
    private MenuItem actionButton;

    /**
     * Creates a new instance of the SearchTemplateFilterFragment
     */
    public static SearchTemplateFilterFragment newInstance(IBMECMRepository repository,
            IBMECMContentItem searchTemplateItem, IBMECMSearchTemplate searchTemplate, MoreOptions selectedMoreOptions) {
    	// Values travel in the argument bundle so they are restored when the system recreates the
    	// fragment; the keys must match those read in onCreate.
    	SearchTemplateFilterFragment fragment = new SearchTemplateFilterFragment();
        Bundle args = new Bundle();
        args.putSerializable("com.intent.REPOSITORY", repository);
        args.putSerializable("com.intent.CONTENT_ITEM", searchTemplateItem);
        args.putSerializable("com.intent.searchTemplate", searchTemplate);
        args.putSerializable("com.intent.SELECTED_MORE_OPTIONS", selectedMoreOptions);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Default constructor for SearchTemplateFilterFragment. Required for SearchTemplateFilterFragment.newInstance() to work properly.
     * Not meant to be called directly
     */
    public SearchTemplateFilterFragment() {

    }
    
    /**
     * Reads back the values stored by newInstance. Without a repository, the type falls back to
     * P8, which shows the full file type and version controls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = (IBMECMRepository) getArguments().getSerializable("com.intent.REPOSITORY");
        searchTemplateItem = (IBMECMContentItem) getArguments().getSerializable(
                "com.intent.CONTENT_ITEM");
        searchTemplate = (IBMECMSearchTemplate) getArguments().getSerializable(
                "com.intent.searchTemplate");
        selectedMoreOptions = (MoreOptions) getArguments().getSerializable(
                "com.intent.SELECTED_MORE_OPTIONS");
        if ( repository != null ) {
        	repositoryType = repository.getRepositoryType();
        } else {
        	repositoryType = IBMECMRepositoryType.P8;
        }
        // Needed so onCreateOptionsMenu is called and the submit item appears.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The maps must exist before the options are seeded and the controls are wired, because
        // both translate list positions through them.
        buildAllFileTypeMap();
        buildActionFilterMap();
        buildVersionFilterMap();
        
        // Seeds from the template only on first entry; options passed in, for example when the
        // screen is reopened, are kept rather than reset to the template's defaults.
        if ( selectedMoreOptions == null ) {
        	selectedMoreOptions = new MoreOptions();
        	initMoreOptionsFromSearchTemplate();
        }
        // Marks dialog positions for file types already in the options; this covers options that
        // were passed in as well as those seeded from the template.
        initFileTypeCheckedList();
        View v = inflater.inflate(R.layout.fragment_search_template_filter, container, false);
        setupPropertyTextAndedViewControl(v);
        setupFileTypeFilterEditViewControl(v);
        setupActionFilterViewControl(v);
        setupVersionFilterViewControl(v);
		return v;
	}
    
    /**
     * Reapplies the saved checkbox state and the matching enabled state of the action views, and
     * enables submit.
     */
    @Override
    public void onResume() {
    	super.onResume();
        if (actionFilterCheckBox!=null) {
       		actionFilterCheckBox.setChecked(isActionFilterEnabled);
        }
      	enableUserActionFilterViews(isActionFilterEnabled);
      	if (actionButton!=null) {
    		DisplayUtils.setMenuItemEnabled(actionButton, true);
        }
    }
    
    /**
     * Keeps the first submit item found, so later callbacks refer to the same item across menu
     * rebuilds.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_submit, menu);
        if (actionButton==null) {
            actionButton = menu.findItem(R.id.menu_submit);
        }
		DisplayUtils.setMenuItemEnabled(actionButton, true);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int itemId = item.getItemId();
        if (itemId == R.id.menu_submit) {
        	// With the action filter off, the action type is cleared so the caller sees no action
        	// filter; users and times are left as they are.
        	if ( !selectedMoreOptions.isActionFilterEnabled() ) {
        		selectedMoreOptions.setActionType(null);
        	}
            Intent resultIntent = new Intent();
            // Uses the same key as the argument, so the caller can pass the returned options back
            // into newInstance.
            resultIntent.putExtra("com.intent.SELECTED_MORE_OPTIONS", selectedMoreOptions);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    
    public void setUserFieldChangeListener(FormFieldChangeListener.UserFieldChangeListener listener) {
        this.userFieldChangeListener = listener;
    }
	
	/**
	 * Called by the host with the users picked in the user picker; a null or empty list is ignored
	 * so the earlier selection stays. The list is stored both as the options' user list and as
	 * existingUsers.
	 */
	public void setSelectedUsers (ArrayList users) {
		if (users != null && users.size()>0) {
			selectedMoreOptions.setUserList(users);
			existingUsers = users;
		}
	}
	
    /*private methods*/
    private void setupPropertyTextAndedViewControl(View v) {
        // The and/or choice is shown only when the repository type is CM and the template has text
        // search criteria; otherwise its label and radio buttons are hidden.
        if ( IBMECMRepositoryType.CM.equals(repositoryType) && searchTemplate != null && searchTemplate.getTextSearchCriteria() != null ) {
        	// need to initialize to correct position
        	AppCompatRadioButton checkedRadioButton;
        	// Selects the radio button that matches the stored flag before the listener is
        	// attached.
        	if ( selectedMoreOptions.getPropertyTextAnded() ) {
        		checkedRadioButton = (AppCompatRadioButton) v.findViewById(R.id.Property_Text_Both_RadioButton);
        	} else {
        		checkedRadioButton = (AppCompatRadioButton) v.findViewById(R.id.Property_Text_Either_RadioButton);
        	}
    		checkedRadioButton.setChecked(true);
    		RadioGroup propertyTextAndedRG = (RadioGroup)v.findViewById(R.id.Property_Text_And_RadioGroup);
    		// Any checked id other than the "both" button is stored as false, meaning either set
    		// of criteria may match.
    		propertyTextAndedRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    		
    			@Override 
    			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
    				if (checkedId == R.id.Property_Text_Both_RadioButton) {
    					SearchTemplateFilterFragment.this.selectedMoreOptions.setPropertyTextAnded(true);
    					
        			} else {
        				SearchTemplateFilterFragment.this.selectedMoreOptions.setPropertyTextAnded(false);
        			}
    			}
    		});
        } else {
        	// hide it followed by radio button group
        	LinearLayout propertyTextAndedLabel = (LinearLayout) v.findViewById(R.id.Property_Text_Anded_Label_Container);
        	LinearLayout propertyTextAndedRadioButtons =(LinearLayout) v.findViewById(R.id.Property_Text_And_RadioButtons_Container);
        	propertyTextAndedLabel.setVisibility(View.GONE);
        	propertyTextAndedRadioButtons.setVisibility(View.GONE);
        }
     }
    
    private void setupFileTypeFilterEditViewControl(View v) {
    	// Repository type CM hides the file type filter entirely, so none of the file type fields
    	// or dialogs are set up.
    	if(IBMECMRepositoryType.CM.equals(repositoryType)) {
    		// hide label and field for CM repositories
    		LinearLayout fileTypeFilterLabel = (LinearLayout) v.findViewById(R.id.file_type_filter_label_container);
    		LinearLayout fileTypeFilterField = (LinearLayout) v.findViewById(R.id.file_type_filter_edit_container);
    		fileTypeFilterLabel.setVisibility(View.GONE);
    		fileTypeFilterField.setVisibility(View.GONE);
    	} else {
    		// The field is made read-only with no key listener and no long press, so it can only
    		// be changed through the dialog.
    		final String ftText = buildSelectedFileTypeString();
    		fileTypeFilterEditText = (AppCompatEditText) v.findViewById(R.id.search_Template_file_type_filter_value);
    		fileTypeFilterEditText.setFocusable(false);
    		fileTypeFilterEditText.setKeyListener(null);
    		fileTypeFilterEditText.setLongClickable(false);
    		fileTypeFilterEditText.setText(ftText);
    		// Reacts only to ACTION_DOWN and returns true for every event, so the field never
    		// takes focus or shows a keyboard.
    		fileTypeFilterEditText.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    	// Click handling is turned off while the dialog is open and turned back on
                    	// by both the OK and cancel handlers.
                    	SearchTemplateFilterFragment.this.fileTypeFilterEditText.setClickable(false);
                    	String dialogTitle = getResources().getString(R.string.search_template_file_types_filter_title);
                    	// The dialog receives the shared checked array and the choice names, so it
                    	// opens with the current selection.
                    	MultiChoiceListDialog choiceListDialog = new MultiChoiceListDialog(
                    			SearchTemplateFilterFragment.this.fileTypeFilterEditText.getContext(), dialogTitle, fileTypeALlChoices, fileTypeCheckedItems);
                        choiceListDialog.setOnConfirmListener(
                        		// OK
                        		new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(DialogInterface dialog, int id) {
                          					// The list is created on first use and stored into the
                          					// options, so later edits reach the same list object.
                          					List<IBMECMFileType> fileTypeList = selectedMoreOptions.getFileTypeList();
	                                        if ( fileTypeList == null ) {
	                                        	fileTypeList = new ArrayList<IBMECMFileType>();
	                                        	selectedMoreOptions.setFileTypeList(fileTypeList);
	                                        }
	                                        // Null only when the desktop had no file types; the
	                                        // replacement is sized to the empty map.
	                                        if ( fileTypeCheckedItems == null ) {
	                                        	fileTypeCheckedItems = new boolean[indexedFileTypeMap.size()];		
	                                        }
                                          	List<Integer> selectedIndexes = choiceListDialog.getSelectedItems();
                                            // Rebuilds only when the selection differs. With
                                            // stored checks [true,false,true], a result of [0,2]
                                            // changes nothing, while a result of [1] leaves only
                                            // type 1 in the list and checks [false,true,false].
                                            if ( isFileTypeFilterChanged(selectedIndexes)) {
                                            	fileTypeList.clear();
                                            	// All checks are cleared first so that deselected
                                            	// types drop out.
                                            	Arrays.fill(fileTypeCheckedItems, false);
                                      			for (Integer index : selectedIndexes) {
                               					   	fileTypeCheckedItems[index] = true;
                               					   	IBMECMFileType fileType = indexedFileTypeMap.get(index);
                               					   	fileTypeList.add(fileType);
                            				  	}
                               					fileTypeFilterEditText.setText(buildSelectedFileTypeString());
                               					DisplayUtils.setMenuItemEnabled(actionButton, true);
                               				}
                                			fileTypeFilterEditText.setClickable(true);
                               				dialog.dismiss();
                                       }
                        			});
                        choiceListDialog.setOnCancelListener(
                        		//cancel
                        		new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(DialogInterface dialog, int id) {
                                        	SearchTemplateFilterFragment.this.fileTypeFilterEditText.setClickable(true);
                                        	dialog.dismiss();
                                          }
                                      });
                        UserInterfaceUtil.hideKeyboard(fileTypeFilterEditText);
                        choiceListDialog.show();
                    }
                    return true;
                }
            });
        }
    }
    
    /**
     * Wires the action filter: type and time operator spinners, user field, from/to date fields
     * and the checkbox that enables them.
     */
    private void setupActionFilterViewControl(View v) {
		
        // setup filter dropdown
		AppCompatSpinner actionTypeSpinner = (AppCompatSpinner) v.findViewById(R.id.action_type_spinner);
		actionFilterCheckBox = (AppCompatCheckBox) v.findViewById(R.id.action_filter_enable);
		SpinnerUtil.addSpinnerAdapter(actionTypeSpinner, actionTypeList, R.layout.search_spinner_item);
        actionTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	// The spinner position is mapped back to an action type through
            	// indexedActionTypeMap.
            	selectedMoreOptions.setActionType(indexedActionTypeMap.get(position));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // A preset action type selects its position and turns the filter on, even if the template
        // itself did not enable it.
        if ( selectedMoreOptions.getActionType() != null ) {
        	actionTypeSpinner.setSelection(selectedMoreOptions.getActionType().getIndex());
        	selectedMoreOptions.setActionFilterEnabled(true);
        } else {
        	actionTypeSpinner.setSelection(0);
        }
        // Every action view is added to actionFilterViewList so the checkbox can enable or disable
        // them together.
        actionFilterViewList.add(actionTypeSpinner);
        
        // Read after the line above, so a preset action type counts as enabled.
        isActionFilterEnabled = selectedMoreOptions.isActionFilterEnabled();
        
        // setup time operator dropdown
		AppCompatSpinner actionTimeOperatorSpinner = (AppCompatSpinner) v.findViewById(R.id.action_time_operator_spinner);
		final LinearLayout actionToTimeContainer = (LinearLayout)v.findViewById(R.id.action_to_time_edit_container);
		// The "to" date is hidden until the Between operator is chosen.
		actionToTimeContainer.setVisibility(View.GONE);
		SpinnerUtil.addSpinnerAdapter(actionTimeOperatorSpinner, actionTimeOperatorList, R.layout.search_spinner_item);
        actionTimeOperatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Submit is re-enabled only when the position differs from the operator already
                // stored.
                if ( selectedMoreOptions.getActionTimeOperator() != null && position != selectedMoreOptions.getActionTimeOperator().getIndex() ) {
                	DisplayUtils.setMenuItemEnabled(actionButton, true);
                }
            	ActionTimeOperator  actionTimeOperator = indexedActionTimeOperatorMap.get(position);
            	selectedMoreOptions.setActionTimeOperator(actionTimeOperator);
            	// Between needs a second date, so its container is shown; any other operator hides
            	// it.
            	if (actionTimeOperator.equals(ActionTimeOperator.Between)) {
            		actionToTimeContainer.setVisibility(View.VISIBLE);
            		
            	} else {
            		actionToTimeContainer.setVisibility(View.GONE);
        		}
            	// Revalidates because switching to or away from Between changes which date pairs
            	// are acceptable.
            	validateActionDateTime();
            } 
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        
        if ( selectedMoreOptions.getActionTimeOperator() != null ) {
        	actionTimeOperatorSpinner.setSelection(selectedMoreOptions.getActionTimeOperator().getIndex());
        } else {
        	actionTimeOperatorSpinner.setSelection(0);
        }
        
        actionFilterViewList.add(actionTimeOperatorSpinner);
    	
        userTypeFilterEditText = (AppCompatEditText) v.findViewById(R.id.search_template_action_type_filter_value);
        actionFilterViewList.add(userTypeFilterEditText);
        // buildSelectedUsersString calls getUserType() without a null check, so the options must
        // carry a user type by this point.
        userTypeFilterEditText.setText(buildSelectedUsersString());
        userTypeFilterEditText.setFocusable(false);
        userTypeFilterEditText.setKeyListener(null);
        userTypeFilterEditText.setLongClickable(false);
        userTypeFilterEditText.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                	userTypeFilterEditText.setClickable(false);
                	// Labels are rebuilt from UserType.values() on each open, and the map is
                	// filled so the chosen position can be turned back into a type.
                	String[] userTypes = new String[UserType.values().length];
                	for (int i=0; i<UserType.values().length; i++) {
                		userTypes[i] = UserType.values()[i].getDisplayName(getContext());
                		indexedUserTypeMap.put(UserType.values()[i].getIndex(),UserType.values()[i]);
                	}
                	String dialogTitle = getResources().getString(R.string.search_template_user_type_title);
                	SingleChoiceListDialog choiceListDialog = new SingleChoiceListDialog(
                			                                            userTypeFilterEditText.getContext(), dialogTitle, userTypes, 0);
                    // The starting index of 0 passed above is replaced here by the current user
                    // type's position.
                    choiceListDialog.setSelectedValue(selectedMoreOptions.getUserType().getIndex());
                    choiceListDialog.setOnClickListener(
                    		new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int id) {
                        			  selectedMoreOptions.setUserType(indexedUserTypeMap.get(id));
                        			  // Choosing Specific hands the field and the users already
                        			  // chosen to the external picker, whose result comes back
                        			  // through setSelectedUsers. Any other type shows that type's
                        			  // name and clears both user lists.
                        			  if ( id == UserType.Specific.getIndex() ) {
                        				  userFieldChangeListener.onUserFieldInteractionStart(getActivity(), userTypeFilterEditText, true, existingUsers);
                        			  } else {
                        				  final String newTextValue = buildSelectedUsersString();
                        				  userTypeFilterEditText.setText(newTextValue);
                        				  selectedMoreOptions.setUserList(new ArrayList<IBMECMUser>());
                        				  existingUsers = new ArrayList<IBMECMUserWrapper>(); 
                        			  }
                         			  userTypeFilterEditText.setClickable(true);
                         			  dialog.dismiss();
                         		  }
                    }); 
                    UserInterfaceUtil.hideKeyboard(userTypeFilterEditText);
                    choiceListDialog.show();
        		}
                return true;
            }
        });
        
        // The from date field shows the stored string and can only be changed through the date
        // picker.
        actionTimeEditText = (AppCompatEditText) v.findViewById(R.id.search_template_action_from_time_value);
        actionFilterViewList.add(actionTimeEditText);
        actionTimeEditText.setText(selectedMoreOptions.getActionFromTime());
        actionTimeEditText.setFocusable(false);
        actionTimeEditText.setKeyListener(null);
        actionTimeEditText.setLongClickable(false);
        selectedMoreOptions.getActionFromTime();
        actionTimeEditText.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                	showDatePicker(actionTimeEditText, getActivity());
                }
                return true;
            }
        });
        // Added after the initial setText, so restoring the stored value does not run
        // validateActionDateTime before actionToTimeEditText exists. Every later change, including
        // a date picker result, is copied into the options and revalidated.
        actionTimeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override 
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	selectedMoreOptions.setActionFromTime(s.toString());
            	validateActionDateTime();
            }
			@Override
			public void afterTextChanged(Editable s) {}
        });
        
        // Same setup as the from date, for the second date used only by Between.
        actionToTimeEditText = (AppCompatEditText) v.findViewById(R.id.search_template_action_to_time_value);
        actionFilterViewList.add(actionToTimeEditText);
        actionToTimeEditText.setText(selectedMoreOptions.getActionToTime());
        actionToTimeEditText.setFocusable(false);
        actionToTimeEditText.setKeyListener(null);
        actionToTimeEditText.setLongClickable(false);
        selectedMoreOptions.getActionToTime();
        actionToTimeEditText.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                	showDatePicker(actionToTimeEditText, getActivity());
                }
                return true;
            }
        });
        actionToTimeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override 
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	selectedMoreOptions.setActionToTime(s.toString());
            	validateActionDateTime();
            }
			@Override
			public void afterTextChanged(Editable s) {}
        });
        
        // setup check for enable/disable action filter
        actionFilterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	isActionFilterEnabled = isChecked;
            	enableUserActionFilterViews(isChecked);
            	if (selectedMoreOptions!=null)
            		selectedMoreOptions.setActionFilterEnabled(isChecked);
            }
        });
        
        // Applies the starting state after the listener is attached, so the options flag is
        // written as well.
        actionFilterCheckBox.setChecked(isActionFilterEnabled);
        enableUserActionFilterViews(isActionFilterEnabled);
    }
    
    // Enable or disable filter related views depending upon check box state
    private void enableUserActionFilterViews(boolean enable) {
        if (actionFilterViewList != null && !actionFilterViewList.isEmpty()) {
	        for (View view : actionFilterViewList) {
	        	if (view!=null) {
		        	view.setFocusable(enable);
		            view.setEnabled(enable);
	        	}
	        }	
        }
    }
    
    /**
     * Version filter: a read-only field that opens a single-choice dialog built from
     * versionTypeAllChoices.
     */
    private void setupVersionFilterViewControl(View v) {
        versionFilterEditText = (AppCompatEditText) v.findViewById(R.id.search_template_version_filter_value);
        versionFilterEditText.setFocusable(false);
        versionFilterEditText.setKeyListener(null);
        versionFilterEditText.setLongClickable(false);

        versionFilterEditText.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                	versionFilterEditText.setClickable(false);
                	String dialogTitle = getResources().getString(R.string.search_template_version);
                	// The dialog opens on the current version's position; this requires a non-null
                	// version type at touch time.
                	SingleChoiceListDialog choiceListDialog = new SingleChoiceListDialog(
                			                                            versionFilterEditText.getContext(), dialogTitle, versionTypeAllChoices, 
                			                                                selectedMoreOptions.getVersionType().getIndex());
                    choiceListDialog.setOnClickListener(
                    		new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int id) {
                                	  // The chosen position is looked up in indexedVersionTypeMap
                                	  // for both the displayed name and the stored value.
                                	  versionFilterEditText.setText(indexedVersionTypeMap.get(id).getDisplayName(getContext()));
                        			  selectedMoreOptions.setVersionType(indexedVersionTypeMap.get(id));
                         			  versionFilterEditText.setClickable(true);
                         			  dialog.dismiss();
                         		  }
                    }); 
                    UserInterfaceUtil.hideKeyboard(versionFilterEditText);
                    choiceListDialog.show();
        		}
                return true;
            }
        });
    	
        // A version type of None is shown but disables the field, so it cannot be changed here.
        if ( selectedMoreOptions.getVersionType() != null ) {
        	versionFilterEditText.setText(selectedMoreOptions.getVersionType().getDisplayName(getContext()));
            if (selectedMoreOptions.getVersionType() == VersionType.None) {
                versionFilterEditText.setEnabled(false);
            }
        }
    }
    
    /**
     * Finishes with RESULT_OK and an empty file type string extra; it does not return the selected
     * options.
     */
    public void save() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("com.intent.SELECTED_FILE_TYPE", "");
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }
    
    /**
     * Gives each desktop file type a position from 0 to n-1. For types [A,B], the choices are
     * ["A","B"], the checks are [false,false] and the map is {0:A, 1:B}. A null or empty list
     * leaves the arrays null and the map empty.
     */
    private void buildAllFileTypeMap() {
		List<IBMECMFileType> fileTypesList = repository.getDesktop().getFileTypes();
    	if(fileTypesList != null && !fileTypesList.isEmpty()) {
    		fileTypeALlChoices = new String[fileTypesList.size()];
    		fileTypeCheckedItems = new boolean[fileTypeALlChoices.length];
    		Arrays.fill(fileTypeCheckedItems, false);
    		for (int i=0; i<fileTypesList.size(); i++) {
    			indexedFileTypeMap.put(i, fileTypesList.get(i));
    			fileTypeALlChoices[i] = fileTypesList.get(i).getName();
    		}
    	}
		
    }
    
    /**
     * Builds spinner labels in declaration order and maps each constant's index to it.
     */
    private void buildActionFilterMap () {
		
    	actionTypeList = new ArrayList<String>();
    	for (ActionType actionType : ActionType.values()) {
    		actionTypeList.add(actionType.getDisplayName(getContext()));
    		indexedActionTypeMap.put(actionType.getIndex(), actionType);	
    	}
		
    	actionTimeOperatorList = new ArrayList<Object>();
    	for (ActionTimeOperator timeOperator : ActionTimeOperator.values()) {
    		actionTimeOperatorList.add(timeOperator.getDisplayName(getContext()));
    		indexedActionTimeOperatorMap.put(timeOperator.getIndex(), timeOperator);
    	}
    }
    
    /**
     * Repository type CM offers only the current and all-versions choices, while other types add
     * released versions.
     */
    private void buildVersionFilterMap () {
    	Context context = getContext();
    	// CM repositories offer no released version option
    	if ( IBMECMRepositoryType.CM.equals(repositoryType) ) {
        	versionTypeAllChoices = new String[]{VersionType.CurrentVersion.getDisplayName(context), VersionType.AllVersions.getDisplayName(context)};
        	indexedVersionTypeMap.put(VersionType.CurrentVersion.getIndex(), VersionType.CurrentVersion);
        	indexedVersionTypeMap.put(VersionType.AllVersions.getIndex(), VersionType.AllVersions);
    	}
    	else {
        	versionTypeAllChoices = new String[]{VersionType.CurrentVersion.getDisplayName(context), VersionType.AllVersions.getDisplayName(context), VersionType.ReleasedVersion.getDisplayName(context)};
        	indexedVersionTypeMap.put(VersionType.CurrentVersion.getIndex(), VersionType.CurrentVersion);
        	indexedVersionTypeMap.put(VersionType.AllVersions.getIndex(), VersionType.AllVersions);
        	indexedVersionTypeMap.put(VersionType.ReleasedVersion.getIndex(), VersionType.ReleasedVersion);
    	}
    	// None is mapped in both cases, so a template value can match it even though it is never
    	// offered as a choice.
    	indexedVersionTypeMap.put(VersionType.None.getIndex(), VersionType.None);
    }
    
    /**
     * Parses the template's stored options map into selectedMoreOptions; when the template or its
     * options are absent, nothing is set.
     */
    private void initMoreOptionsFromSearchTemplate() {
        // Read more options from search template options
    	List<String> preDefinedFileTypeIds = null;
    	List<String> preDefinedUserList = null;
    	List<String> preDefinedDateList = null;
    	String preDefinedActionType = null;
    	List<String> preDefinedUserDisplayNameList = null;
    	String preDefinedDateOperator = null;
    	String preDefinedVersionOption = null;
    	
		Map<String, Object> options =null;
		if ( searchTemplate != null ) {
			options = searchTemplate.getMoreOptions();
		}
        if (options != null) {
            // Each value is used only when it has the expected runtime type; anything else is
            // ignored.
            Object textAnded = options.get("propertyTextAnded");
            if (textAnded != null && textAnded instanceof Boolean) {
            	selectedMoreOptions.setPropertyTextAnded((boolean) textAnded);
            }
            Object macros = options.get("macros");
	    	if (macros != null && macros instanceof LinkedHashMap) {
            	LinkedHashMap<String, Object> macroMap = (LinkedHashMap<String, Object>)macros;
            	Object fileTypesObj = macroMap.get("fileTypes");
            	if (fileTypesObj != null && fileTypesObj instanceof List) {
                	preDefinedFileTypeIds = (List<String>)fileTypesObj;
                }
            	Object userActions = macroMap.get("userActions");
            	// A userActions list, even an empty one, turns the action filter on, but only its
            	// first entry is read.
            	if (userActions != null && userActions instanceof List) {
            		isActionFilterEnabled = true;
            		selectedMoreOptions.setActionFilterEnabled(true);
                	List<Object> userActionsList = (List<Object>)userActions;
                	if ( userActionsList != null && !userActionsList.isEmpty())  {
                		Object userActionsObj = userActionsList.get(0);
                		if (userActionsObj != null && userActionsObj instanceof LinkedHashMap) {
                			LinkedHashMap<String, Object> userActionsMap = (LinkedHashMap<String, Object>)userActionsObj;
                			Object users = userActionsMap.get("users");
                			if (users != null && users instanceof List) {
                				preDefinedUserList = (List<String>) users;
                			}
                			Object dates = userActionsMap.get("dates");
                			if (dates != null && dates instanceof List) {
                				preDefinedDateList = (List<String>) dates;
                			}
                			Object action = userActionsMap.get("action");
                			if (action != null && action instanceof String) {
                				preDefinedActionType = (String) action;
                			}
                			Object userDisplayNames = userActionsMap.get("userDisplayNames");
                			if (userDisplayNames != null && userDisplayNames instanceof List) {
                				preDefinedUserDisplayNameList = (List<String>) userDisplayNames;
                			}
                			Object dateOperatorObj = userActionsMap.get("dateOperator");
                			if (dateOperatorObj != null && dateOperatorObj instanceof String) {
                				preDefinedDateOperator = (String) dateOperatorObj;
                			}
                		}
                	}
            	} else {
            		// A macros map without userActions turns the filter off; with no macros at
            		// all, the flag keeps its earlier value.
            		isActionFilterEnabled = false;
            		selectedMoreOptions.setActionFilterEnabled(false);
            	}
	    	}
	    	Object versionTypeObj = options.get("versionOption");
        	if (versionTypeObj != null && versionTypeObj instanceof String) {
            	preDefinedVersionOption = (String) versionTypeObj;
            }
	    	
	    	// initialize more options based on predefined options
	    	if ( indexedFileTypeMap != null && fileTypeCheckedItems == null ){
	    		fileTypeCheckedItems = new boolean[indexedFileTypeMap.size()];
	    		Arrays.fill(fileTypeCheckedItems, false);
	    	}
	    	final List<IBMECMFileType> fileTypeList = new ArrayList<IBMECMFileType>();
	    	// Matches stored ids against the desktop types by position. For ids ["x"] and a map
	    	// {0:X (id x), 1:Y}, the checks become [true,false] and the list becomes [X].
	    	if (preDefinedFileTypeIds != null && !preDefinedFileTypeIds.isEmpty()) {
	    		selectedMoreOptions.setFileTypeList(fileTypeList);
	    		for (int i = 0; i<indexedFileTypeMap.size(); i++) {
	    			for (String fileTypeId :preDefinedFileTypeIds) {
	    				if (fileTypeId.equals(indexedFileTypeMap.get(i).getId())) {
	    					fileTypeCheckedItems[i] = true;
	    					fileTypeList.add(indexedFileTypeMap.get(i));
	    				}
	    			}
	    		}
	    	}
	    	
	    	// initialize selected action type
	    	for (int i=0;  i<indexedActionTypeMap.size(); i++) {
	    		// Takes the first index whose value is contained in the stored action string; this
	    		// is a substring test, so lower indexes win when several values match.
	    		if (preDefinedActionType != null && preDefinedActionType.contains(indexedActionTypeMap.get(i).getValue()) ) {
	    			selectedMoreOptions.setActionType(indexedActionTypeMap.get(i));
	    			break;
	    		}
	    	}
	    	
	    	// initialize selected users
	    	if (preDefinedUserList != null) {
	    		ArrayList<IBMECMUser> userList = new ArrayList<IBMECMUser>();
	    		selectedMoreOptions.setUserList(userList);
	    		for (int i=0; i<preDefinedUserList.size(); i++) {
	    			// Each user keeps the display name at the same position in the parallel list,
	    			// or reuses the short name when that list is shorter.
	    			String userShortName = preDefinedUserList.get(i);
	    			String userDisplayName = userShortName;
	    			if ( preDefinedUserDisplayNameList != null && preDefinedUserDisplayNameList.size() > i ) {
	    				userDisplayName = preDefinedUserDisplayNameList.get(i);
	    			}
	    				
	    			IBMECMUserWrapper userWrapper = new IBMECMUserWrapper();
	    			if (userShortName != null) {
	    				userWrapper.setShortName(userShortName);
	    				userWrapper.setDisplayName(userDisplayName);
	    				userList.add(userWrapper);
	    				// The type follows the first non-null name. ["{ME}","u1"] sets Me and
	    				// stops, so u1 is not added; ["u1","{ME}"] sets Specific and adds both.
	    				if (selectedMoreOptions.getUserType() == null) {
	    					if (userShortName.equals("{ME}")) {
	    						selectedMoreOptions.setUserType(UserType.Me);
	    						break;
	    					} else {
	    						selectedMoreOptions.setUserType(UserType.Specific);
	    					}
	    				} 
	    			} 
	    		}
	    		// No non-null names, or no user list at all, means anyone.
	    		if (selectedMoreOptions.getUserType() == null) {
	    			selectedMoreOptions.setUserType(UserType.Anyone);
	    		}
	    	} else {
	    		selectedMoreOptions.setUserType(UserType.Anyone);
	    	}
	    	
	    	// initialize action date operator
	    	if (preDefinedDateOperator != null) {
		    	for (int i=0; i<indexedActionTimeOperatorMap.size(); i++ ) {
		    		// Operators must match exactly, unlike the action type's substring test.
		    		if(preDefinedDateOperator.equals(indexedActionTimeOperatorMap.get(i).getValue())) {
		    			selectedMoreOptions.setActionTimeOperator(indexedActionTimeOperatorMap.get(i));
		    			break;
		    		}
		    	}
	    	}
	    	
	    	// initialize action date time
	    	if ( preDefinedDateList != null && !preDefinedDateList.isEmpty()) {
	    		// The first stored date becomes the from time and the second the to time; each is
	    		// converted to DATE_FORMAT, and a failed conversion leaves null.
	    		selectedMoreOptions.setActionFromTime(buildPreDefinedDateString(preDefinedDateList.get(0)));
	    	}
	    	if ( preDefinedDateList != null && preDefinedDateList.size() > 1 ) {
	    		selectedMoreOptions.setActionToTime(buildPreDefinedDateString(preDefinedDateList.get(1)));
	    	}
	    	
	    	// initialize version type
	    	for (int i=0; i<indexedVersionTypeMap.size(); i++ ) {
	    		// Version options must match a mapped value exactly; with no match, the version
	    		// type is left unchanged.
	    		if(preDefinedVersionOption != null && preDefinedVersionOption.equals(indexedVersionTypeMap.get(i).getValue())) {
	    			selectedMoreOptions.setVersionType(indexedVersionTypeMap.get(i));
	    			break;
	    		}
	    	}	
        }
    }
    
    /**
     * Only sets checks and never clears them; when the option list is non-empty,
     * fileTypeCheckedItems must not be null.
     */
    private void initFileTypeCheckedList() {
    	List<IBMECMFileType> fileTypeList = selectedMoreOptions.getFileTypeList();
    	if (fileTypeList != null && !fileTypeList.isEmpty()) {
    		for (int i = 0; i<indexedFileTypeMap.size(); i++) {
    			for (IBMECMFileType fileType : fileTypeList) {
    				if (fileType != null && fileType.getId().equals(indexedFileTypeMap.get(i).getId())) {
    					fileTypeCheckedItems[i] = true;
    				}
        		}
    		}
    	}
    }
    
    /**
     * Joins the selected names with "; ", so [A,B,C] gives "A; B; C"; a null or empty list gives
     * an empty string.
     */
    private String buildSelectedFileTypeString() {
    	StringBuilder ftBuilder = new StringBuilder();
    	List<IBMECMFileType> selectedFileTypes = selectedMoreOptions.getFileTypeList();
    	if (selectedFileTypes != null) {
	    	int size = selectedFileTypes.size();
	    	for ( int i = 0; i < size; i++ ) {
	    		String fileTypeName = selectedFileTypes.get(i).getName();
	    		ftBuilder.append(fileTypeName);
		    	if( i < size-1) {
		    		ftBuilder.append("; ");
		    	} 
	    	}
    	}
		return ftBuilder.toString();
    }
    
    /**
     * Returns true at the first position whose new check differs from the stored one. With stored
     * [true,false] and selected [0], it returns false. The stored array must be at least as long
     * as the map.
     */
    private boolean isFileTypeFilterChanged(List<Integer> selectedIndexes) {
    	boolean changed = true;
    	boolean[] fileTypeNewCheckedItems = new boolean[indexedFileTypeMap.size()];
        Arrays.fill(fileTypeNewCheckedItems, false);
        for (Integer index : selectedIndexes) {
        	fileTypeNewCheckedItems[index]= true;
        }
        for (int i = 0; i<indexedFileTypeMap.size(); i++) {
        	if (fileTypeNewCheckedItems[i] != fileTypeCheckedItems[i] ) {
        		return changed;
			}
		}
		changed = false;
		return changed;
    }
    
    /**
     * The field's current text, if it parses with DATE_FORMAT, becomes the picker's starting date;
     * otherwise the picker opens without one.
     */
    private void showDatePicker(final AppCompatEditText editText, Activity activity) {
        FormField.DatePickerFragment newFragment = new FormField.DatePickerFragment();
        newFragment.setType(IBMECMPropertyDataType.DATE);
        if (editText.getText()!=null && editText.getText().toString()!=null && editText.getText().toString().length()>0) {
            try {
                Date dateFromString = DateFormatter.getDateFromString(editText.getText().toString(), DATE_FORMAT);
                newFragment.setStartingDate(dateFromString);
            } catch (Exception e) {
                // just leave starting date null
            }
        }
        newFragment.setDateResultChangeListener(
                new FormField.DatePickerFragment.DateResultHandler() {
                    @Override
                    public void getDateResult(int year, int month, int day, int hour, int min, int sec) {
                        // A year of -1 from the picker clears the field. Either way, setText
                        // triggers the field's TextWatcher, which stores the value and
                        // revalidates.
                        if (year == -1) {
                            editText.setText("");
                        } else {
                            String val = DateFormatter.stringFromDate(year, month, day, DATE_FORMAT);
                            editText.setText(val);
                        }
                    }});
        // The picker needs the support fragment manager, so it is shown only from an
        // AppCompatActivity.
        if (activity instanceof AppCompatActivity) {
            newFragment.show(((AppCompatActivity)activity).getSupportFragmentManager(),"datePicker");
        }
    }
    
	private String buildSelectedUsersString() {
		StringBuilder ftBuilder = new StringBuilder();
		String s;
		// For Specific, joins each user's display name, or the id when the name is null or empty,
		// with ", ". Each user is also appended to existingUsers. For other types, the type's
		// display name is returned; Specific with no users gives "".
		if (selectedMoreOptions.getUserType().equals(UserType.Specific)) {
			List<IBMECMUser> selectedUsers = selectedMoreOptions.getUserList();
			int size = selectedUsers.size();
			if (size > 0){
				if (existingUsers==null) { 
					existingUsers = new ArrayList<IBMECMUserWrapper>();
				}
				for ( int i = 0; i < size; i++ ) {
					IBMECMUser user = selectedUsers.get(i);
					String userName = user.getDisplayName();
					if (userName == null || userName.equals("")) {
						userName = user.getId();
					}
					ftBuilder.append(userName);
					if( i < size-1) {
						ftBuilder.append(", ");
					}
	                existingUsers.add(new IBMECMUserWrapper(user));
				}
		    }
			s = ftBuilder.toString();
		}
		else {
			s = selectedMoreOptions.getUserType().getDisplayName(getContext());
		}
		return s;
	}
	
	/**
	 * Converts a stored date from DateFormatter.date_format1_ms to DATE_FORMAT; on failure it
	 * prints the stack trace and returns null.
	 */
	private String buildPreDefinedDateString(String dateString) {
		Date formattedDate;
		String s = null;
		try {
			formattedDate = DateFormatter.dateFromString(dateString, DateFormatter.date_format1_ms);
			s = DateFormatter.stringFromDate(formattedDate, DATE_FORMAT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	private void validateActionDateTime() {
		// Only Between needs both dates. If exactly one is filled, the empty field's hint turns
		// red and submit is disabled. When both are filled or both are empty, the hints return to
		// grey and submit is enabled, as it is for every other operator.
		if ( selectedMoreOptions.getActionTimeOperator() == 	ActionTimeOperator.Between) {
			if ((selectedMoreOptions.getActionFromTime() == null || selectedMoreOptions.getActionFromTime().equals("")) && 
				(selectedMoreOptions.getActionToTime() != null && !selectedMoreOptions.getActionToTime().equals("")) ) {
				actionTimeEditText.setHintTextColor(Color.RED);
				DisplayUtils.setMenuItemEnabled(actionButton, false);
				
			} else if ((selectedMoreOptions.getActionToTime() == null || selectedMoreOptions.getActionToTime().equals("")) && 
					(selectedMoreOptions.getActionFromTime() != null && !selectedMoreOptions.getActionFromTime().equals("")) )  {
				actionToTimeEditText.setHintTextColor(Color.RED);
				DisplayUtils.setMenuItemEnabled(actionButton, false);
			}
			else {
				actionTimeEditText.setHintTextColor(Color.LTGRAY);
				actionToTimeEditText.setHintTextColor(Color.LTGRAY);
				DisplayUtils.setMenuItemEnabled(actionButton, true);
			}
		}
		else {
			actionTimeEditText.setHintTextColor(Color.LTGRAY);
			actionToTimeEditText.setHintTextColor(Color.LTGRAY);
			DisplayUtils.setMenuItemEnabled(actionButton, true);
		}
	}
}
