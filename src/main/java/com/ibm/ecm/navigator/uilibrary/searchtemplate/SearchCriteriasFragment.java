/*
 * Fills the main_layout container with one form row per criterion of a search template, each built
 * by FormFieldsManager. The fragment disables the host's action menu item while the shared set of
 * invalid criteria is non-empty. The host must pass its collaborators through setters before the
 * view is built: the form field list, action button, invalid set, listeners and data provider.
 * Only the template and repository travel in the arguments. onCreate reads the arguments and
 * onActivityCreated builds the rows. Templates with dependent attributes get their criteria from
 * the data provider asynchronously, and reloadSearchCriterias rebuilds every row after a change.
 */
package com.ibm.ecm.navigator.uilibrary.searchtemplate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchCriteria;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.BaseFragment;
import com.ibm.ecm.navigator.uilibrary.common.AttributeDefinitionContentHolder;
import com.ibm.ecm.navigator.uilibrary.common.FormField;
import com.ibm.ecm.navigator.uilibrary.common.FormFieldsManager;
import com.ibm.ecm.navigator.uilibrary.delegates.FormFieldChangeListener;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SearchCriteriasFragment extends BaseFragment {

	private IBMECMRepository repository;
	private List <AttributeDefinitionContentHolder> attributeDefinitionContentHolder;
	private  Map<String,IBMECMAttributeDefinition> visibleAttributeDefinitions;
	/**
	 * When true, the first build disables the button even with no invalid criteria;
	 * reloadSearchCriterias does not check this flag.
	 */
	private boolean actionButtonDisabledByDefault=false;
	private IBMECMSearchTemplate searchTemplate;
	private ArrayList<FormField> formFieldList;
	/**
	 * Keys of invalid criteria, shared with every FormFieldsManager call; the host can swap in its
	 * own set so both sides see the same entries.
	 */
	private HashSet<String> invalidCriterias=new HashSet<>();
	private FormFieldChangeListener.UserFieldChangeListener userFieldChangeListener;
	private FormFieldChangeListener.ItemListFieldChangeListener itemListFieldChangeListener;
	private SearchTemplateDataProvider searchTemplateDataProvider;
	private FormFieldChangeListener.FormFieldValueChangeListerner formFieldValueChangeListerner;
	/**
	 * Holds the last criteria returned by the dependent-attribute load; nothing here reads it
	 * after the rows are built.
	 */
	private IBMECMSearchCriteria[] searchCriterias;
	private MenuItem actionButton;

	/**
	 * Sets only the template, so the repository and the form field list stay null unless the
	 * setters provide them.
	 */
	public static SearchCriteriasFragment newInstance(
			IBMECMSearchTemplate searchTemplate){
		SearchCriteriasFragment searchCriteriasFragment=new SearchCriteriasFragment();
		Bundle args=new Bundle();
		args.putSerializable("com.intent.searchTemplate", searchTemplate);
		searchCriteriasFragment.setArguments(args);
		return searchCriteriasFragment;

	}
	
	/**
	 * The form field list is kept as a field rather than in the arguments, so it is not restored
	 * if the system recreates the fragment.
	 */
	public static SearchCriteriasFragment newInstance(
			IBMECMRepository repository, IBMECMSearchTemplate searchTemplate,ArrayList<FormField> formFieldList){
		SearchCriteriasFragment searchCriteriasFragment=new SearchCriteriasFragment();
		Bundle args=new Bundle();
		args.putSerializable("com.intent.searchTemplate", searchTemplate);
		args.putSerializable("com.intent.REPOSITORY", repository);

		searchCriteriasFragment.setArguments(args);
		searchCriteriasFragment.setFormFieldList(formFieldList);
		return searchCriteriasFragment;

	}

	/**
	 * Saves only the template; the repository comes back from the arguments instead.
	 */
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putSerializable("com.intent.searchTemplate",
				searchTemplate);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The saved-state copy is used only when no template was loaded from the arguments in
		// onCreate.
		if (searchTemplate == null) {
			searchTemplate = (IBMECMSearchTemplate) savedInstanceState
					.getSerializable("com.intent.searchTemplate");
		}

		// Rows are built here because the view from onCreateView exists by now.
		initializeSearchCriterias();
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each field is filled only while still null, so values already held are not overwritten
		// by the arguments.
		if (getArguments() != null){
			if (searchTemplate == null) {
				searchTemplate = (IBMECMSearchTemplate) getArguments()
						.getSerializable("com.intent.searchTemplate");
			}
			
			if (repository == null) {
				repository = (IBMECMRepository) getArguments().getSerializable(
                        "com.intent.REPOSITORY");
            }

		}
		// Asks for the keyboard to show and the window to resize; the two flags occupy separate
		// bits, so adding them equals OR-ing them.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						+ WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}
	
	/**
	 * Synchronous path: with three criteria where FormFieldsManager marks one invalid, the set is
	 * non-empty and the button is disabled. This method only ever disables the button and never
	 * enables it.
	 */
	private void initializeSearchCriterias() {  
		LinearLayout mainLayout = (LinearLayout) getView().findViewById(R.id.main_layout);
		IBMECMSearchCriteria[] searchCrits = searchTemplate.getSearchCriterias();
		if (searchCrits != null){
			if (searchTemplate.hasDependentAttributes()) {
	        	loadDependentAttributeInfo();
	        } else {
	        	for (IBMECMSearchCriteria criteria : searchCrits) {
		          	  View v = FormFieldsManager.getViewForSearchCriteria(repository, criteria, getActivity(), formFieldList, actionButton, invalidCriterias,userFieldChangeListener,itemListFieldChangeListener,formFieldValueChangeListerner);
		          	  mainLayout.addView(v);
	        	}
	 
		          if (actionButtonDisabledByDefault || !invalidCriterias.isEmpty()) {
		          	  DisplayUtils.setMenuItemEnabled(actionButton, false);
		          }
	        }
		}
	}

	private void loadDependentAttributeInfo() {
		// Sends the template's own criteria to the data provider; the rows are built only once the
		// results come back on the UI thread.
		searchTemplateDataProvider.retrieveDependentAttributeInfo(repository, searchTemplate, searchTemplate.getSearchCriterias(), new UICompletionHandler<IBMECMSearchCriteria[]>(){

			@Override
			public void onCompletedUI(IBMECMSearchCriteria[] results) {
				  searchCriterias = results;
				  View view = getView();
				  // The fragment may have lost its view before the callback runs, so there is no
				  // container to fill.
				  if (view == null) {
					  return;
				  }
				  LinearLayout mainLayout = (LinearLayout) view.findViewById(
							R.id.main_layout);
				  for (IBMECMSearchCriteria criteria : searchCriterias) {
		        	  View v = FormFieldsManager.getViewForSearchCriteria(
		        			  repository, criteria,
		        			  getActivity(), formFieldList, actionButton, invalidCriterias,
		        			  userFieldChangeListener, itemListFieldChangeListener,formFieldValueChangeListerner);
		        	  mainLayout.addView(v);
		          }

		          if (actionButtonDisabledByDefault || !invalidCriterias.isEmpty()) {
		        	  // Disable the action button
		          	  DisplayUtils.setMenuItemEnabled(actionButton, false);
		          }
				
			}

			@Override
			public void onErrorUI(IBMECMRuntimeException exp) {
				// On failure a message dialog is shown and no rows are added.
				onShowMessageDialog(exp);
				
			}
		});
	}
	
	public void reloadSearchCriterias(IBMECMSearchCriteria[] searchCriterias) {
		// Does nothing for templates without dependent attributes, and shows the busy indicator
		// before the asynchronous call.
		if(searchTemplate.hasDependentAttributes()) {
			showBusyIndicator();
			searchTemplateDataProvider.retrieveDependentAttributeInfo(repository, searchTemplate, searchCriterias, new UICompletionHandler<IBMECMSearchCriteria[]>(){

				@Override
				public void onCompletedUI(IBMECMSearchCriteria[] results) {
	
					// Guards against a null set passed earlier through setInvalidCriterias.
					if (invalidCriterias == null) {
						invalidCriterias = new HashSet<>();
					}
					View view = getView();
					if (view == null) {
						// The busy indicator is hidden on every exit path, including this early
						// return and the error callback.
						hideBusyIndicator();
						return;
					}
					LinearLayout mainLayout = (LinearLayout) view.findViewById(
	                        R.id.main_layout);
					// The old views and form fields are cleared before rebuilding, so the field
					// list matches the new criteria one to one. The old fields' keys leave the shared
					// set, so only the new criteria (or the host's own keys) can disable the button.
					mainLayout.removeAllViews();
					for (FormField formField : formFieldList) {
						invalidCriterias.remove(formField.getAttributeId());
					}
					formFieldList.clear();
	                for (IBMECMSearchCriteria criteria : results) {
	                	View v = FormFieldsManager.getViewForSearchCriteria(repository, criteria, getActivity(), formFieldList, actionButton, invalidCriterias, userFieldChangeListener, itemListFieldChangeListener,formFieldValueChangeListerner);
	                	mainLayout.addView(v);
	                }
	                // Unlike the first build, this check ignores actionButtonDisabledByDefault, so
	                // after a reload only invalid criteria disable the button.
	                if (!invalidCriterias.isEmpty()) {
	                	// Disabled the action button
	                	DisplayUtils.setMenuItemEnabled(actionButton, false);
	                }
	
					hideBusyIndicator();
				}
	
				@Override
				public void onErrorUI(IBMECMRuntimeException exp) {
					onShowMessageDialog(exp);
					hideBusyIndicator();
				}
			});
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the layout holding main_layout without attaching it, because the fragment
		// framework adds the returned view to the container itself.
		View v = inflater.inflate(R.layout.attribute_definition_mainlayout, container,
				false);

		return v;
	}

	public void setActionButtonDisabledByDefault(
			boolean actionButtonDisabledByDefault) {
		this.actionButtonDisabledByDefault = actionButtonDisabledByDefault;
	}

	public void setFormFieldList(ArrayList<FormField> formFieldList) {
		this.formFieldList = formFieldList;
	}

	public void setActionButton(MenuItem actionButton) {
		this.actionButton = actionButton;
	}

	/**
	 * Takes a raw HashSet and keeps the reference, so the host and this fragment share the same
	 * set.
	 */
	public void setInvalidCriterias(HashSet invalidCriterias) {
		this.invalidCriterias = invalidCriterias;
	}
	
	public void setUserFieldChangeListener(FormFieldChangeListener.UserFieldChangeListener userFieldChangeListener) {
		this.userFieldChangeListener = userFieldChangeListener;
	}

	public void setItemListFieldChangeListener(FormFieldChangeListener.ItemListFieldChangeListener itemListFieldChangeListener) {
			this.itemListFieldChangeListener = itemListFieldChangeListener;
	}
	
	public void setSearchTemplateDataProvider(SearchTemplateDataProvider searchTemplateDataProvider) {
		this.searchTemplateDataProvider = searchTemplateDataProvider;
	}
	
	public void setFormFieldValueChangeListerner(FormFieldChangeListener.FormFieldValueChangeListerner formFieldValueChangeListerner) {
		this.formFieldValueChangeListerner = formFieldValueChangeListerner;
	}
	
	public HashSet<String> getInvalidCriterias() {
		return this.invalidCriterias;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 if(data != null) {
			 Bundle bundle = data.getExtras();
			 if(requestCode == 24) {
				 if(resultCode == Activity.RESULT_OK){
					 List<IBMECMUser> selectedUsers = (List<IBMECMUser>)bundle.getSerializable("com.intent.SELECTED_USERS");
				 }
			 }
		 }
	}
}
