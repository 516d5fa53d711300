/*
 * Loads a stored search template from a repository and shows an editable summary of it: where it
 * searches, which classes, what object type, which versions, the match-all/any option and any text
 * search options. Per-property criteria are handed off to a child SearchCriteriasFragment.
 * newInstance stores the repository and item as arguments, and onCreate reads them back.
 * onCreateView calls showSearchCriterias, which fetches the template asynchronously and, once it
 * arrives, fills the views and installs the child. formFieldList and invalidCriterias are shared
 * with that child: getSearchPredicates reads the fields back, and the invalid set decides whether
 * the save menu item is enabled. Listeners, the invalid set and the action button are only passed
 * on when the child is created, so they must be set before the template finishes loading.
 */
package com.ibm.ecm.navigator.uilibrary.searchtemplate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchOperator;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchEditProperty;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchOperator;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchCriteria;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchFolderSetting;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchPredicate;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchPredicateBuilder;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchCriteria;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchPredicate;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchPredicateBuilder;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.BaseFragment;
import com.ibm.ecm.navigator.uilibrary.common.FormField;
import com.ibm.ecm.navigator.uilibrary.delegates.FormFieldChangeListener;
import com.ibm.ecm.navigator.uilibrary.utils.ui.SpinnerUtil;
import com.ibm.ecm.navigator.uilibrary.utils.ui.ValidationUtil;
import com.ibm.ecm.navigator.utils.IBMECMModelUtils;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;
import com.ibm.ecm.navigator.utils.ui.NavigatorProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Implements the value-change callback so it can rebuild the criteria in the child table whenever
 * a form field interaction finishes.
 */
public class SearchTemplateCriteriaEditFragment extends BaseFragment implements FormFieldChangeListener.FormFieldValueChangeListerner {
	private FormFieldChangeListener.UserFieldChangeListener userFieldChangeListener;
	private FormFieldChangeListener.ItemListFieldChangeListener itemListFieldChangeListener;
	private IBMECMSearchTemplate searchTemplate;
	/**
	 * Created empty in the constructor and passed to the child criteria fragment in
	 * renderSearchCriteriasTable; getSearchPredicates later reads the fields back from this same
	 * list.
	 */
	private ArrayList<FormField> formFieldList = null;
	private TextSearchCriteria textSearchCriteria;
	private IBMECMTextSearchPredicate textSearchPredicate;

	/**
	 * Starts true and is updated by the property options spinner, where position 0 means match all
	 * and position 1 means match any.
	 */
	private boolean isAndSearch = true;

	// Text options spinners
	List<String> textOptionsProperties = new ArrayList<String>();
	/**
	 * Keyed by each operator's getIndex value. The P8 spinner listener looks up the selected
	 * position as a key here, so these keys must line up with the order of the labels in
	 * textOptionsProperties.
	 */
	private Map<Integer, IBMECMTextSearchOperator> textSearchOperatorMap = new HashMap<Integer, IBMECMTextSearchOperator>();

	private String searchClassName;

	private boolean isExpand = true;

	private ProgressDialog progressDialog = null;

	/**
	 * Holds the ids of criteria that still lack a required value; while it is non-empty the save
	 * item stays disabled. The same set object is passed to the child fragment.
	 */
	private HashSet<String> invalidCriterias;

	private MenuItem saveButton = null;

	private LinearLayout line_search_in = null;
	private LinearLayout line_search_class = null;
	private LinearLayout line_search_for = null;
	private LinearLayout line_version = null;
	private ImageView upDownImage = null;
	private AppCompatEditText textOptionValue = null;
	private final String TAG_EXPAND = "expand";
	private final String TAG_COLLAPSE = "collapse";
	/**
	 * Key that marks the text search field as invalid inside invalidCriterias, stored alongside
	 * the property criteria ids.
	 */
	private final String TEXTSEARCH_ID = "_$#$!*@.[TextSearch]_";

	/**
	 * Recomputed on every call to getSearchPredicates, so isCriteriaHasValue is only current after
	 * that call.
	 */
	private boolean isCriteriaHasValue = false;
	private boolean isSearchForAllClass = false;

	private SearchTemplateDataProvider searchTemplateDataProvider = new SearchTemplateDataProvider();
	/**
	 * Defaults to this fragment, so field interactions in the child call back
	 * onFormFieldValueInteractionFinish unless a caller replaces it before the child is created.
	 */
	private FormFieldChangeListener.FormFieldValueChangeListerner formFieldValueChangeListerner = this;
	private SearchCriteriasFragment attributesFrame;
	private IBMECMSearchPredicate[] searchPredicates;
	private IBMECMRepository repository;
	private boolean isEnabledForTextSearch;
	private IBMECMRepositoryType repositoryType;
	private IBMECMContentItem contentItem;

	/**
	 * The two argument keys used here are the same ones read in onCreate and written in
	 * onSaveInstanceState.
	 */
	public static SearchTemplateCriteriaEditFragment newInstance(final IBMECMRepository repository, final IBMECMContentItem item) {
		SearchTemplateCriteriaEditFragment fragment = new SearchTemplateCriteriaEditFragment();
		Bundle args = new Bundle();
		args.putSerializable("com.intent.CONTENT_ITEM", item);
		args.putSerializable("com.intent.REPOSITORY", repository);
		fragment.setArguments(args);
		return fragment;
	}
	
	public SearchTemplateCriteriaEditFragment() {
		formFieldList = new ArrayList<FormField>();
	}

	public void setUserFieldChangeListener(FormFieldChangeListener.UserFieldChangeListener userFieldChangeListener) {
		this.userFieldChangeListener = userFieldChangeListener;

	}

	public void setItemListFieldChangeListener(FormFieldChangeListener.ItemListFieldChangeListener itemListFieldChangeListener) {
		this.itemListFieldChangeListener = itemListFieldChangeListener;
	}

	public void setInvalidCriterias(HashSet<String> invalidCriterias) {
		this.invalidCriterias = invalidCriterias;
	}

	public void setFormFieldValueChangeListerner(FormFieldChangeListener.FormFieldValueChangeListerner formFieldValueChangeListerner) {
		this.formFieldValueChangeListerner = formFieldValueChangeListerner;
	}

	public boolean isAndSearch() {
		return this.isAndSearch;
	}

	/**
	 * Returns null until the template has loaded. For each field that has search criteria, it
	 * takes the criteria id (or the name when the id is null), the formatted values for the data
	 * type, and the operator. It puts Between ranges in order, then builds a predicate through
	 * IBMECMModelUtils. Null predicates are dropped, so the array can be shorter than
	 * formFieldList.
	 */
	public IBMECMSearchPredicate[] getSearchPredicates() {
		if (searchTemplate == null) {
			return null;
		}
		List<IBMECMSearchPredicate> searchPredicateList = new ArrayList<IBMECMSearchPredicate>();
		// Reset here so the loop below decides whether any field actually carries a value.
		this.isCriteriaHasValue = false;
		for (FormField formField : formFieldList) {
			if (formField != null) {
				IBMECMSearchPredicateBuilder predicateBuilder = IBMECMFactory.getInstance().getIBMECMSearchPredicateBuilder();
				IBMECMSearchCriteria searchCriteria = formField.getSearchCriteria();
				if (searchCriteria != null) {
					IBMECMSearchOperator searchOperator = formField.getSearchOperator();
					IBMECMPropertyCardinality cardinalityEnum = searchCriteria.getCardinality();
					String ecmPropertyId = null;
					if (searchCriteria.getId() != null) {
						ecmPropertyId = searchCriteria.getId();
					} else {
						ecmPropertyId = searchCriteria.getName();
					}
					IBMECMPropertyDataType theDataType = formField.getPropertyDataType();

					String[] formFieldValues;
					// User fields, date-like fields and all other fields each use their own
					// formatted form of the entered values.
					if (theDataType == IBMECMPropertyDataType.USER) {
						formFieldValues = formField.getFormattedUsers();
					} else if (theDataType == IBMECMPropertyDataType.DATE || theDataType == IBMECMPropertyDataType.TIME
							|| theDataType == IBMECMPropertyDataType.TIMESTAMP) {
						formFieldValues = formField.getFormattedDates();
					} else {
						formFieldValues = formField.getFormattedValues();
					}

					// Both Between and NotBetween take a two-value range, and sortValuesForBetween
					// makes sure the lower bound comes first before the predicate is built.
					if (searchOperator == IBMECMSearchOperator.Between || searchOperator == IBMECMSearchOperator.NotBetween) {
						sortValuesForBetween(formFieldValues, theDataType);
					}

					IBMECMSearchPredicate searchPredicate = IBMECMModelUtils.buildIBMECMSearchPredicate(predicateBuilder, searchOperator,
							ecmPropertyId, theDataType, cardinalityEnum, formFieldValues);
					if (searchPredicate != null) {
						searchPredicateList.add(searchPredicate);
					}

					// Once set true, the flag stays true for the rest of the loop. Null and
					// NotNull count as having a value because they need no input. Otherwise any
					// non-blank value counts: {" ", "5"} sets it, while {"", " "} does not.
					if (!isCriteriaHasValue) {
						if (IBMECMSearchOperator.Null.equals(searchOperator) || IBMECMSearchOperator.NotNull.equals(searchOperator)) {
							isCriteriaHasValue = true;
						} else {
							if (formFieldValues != null && formFieldValues.length > 0) {
								for (String val : formFieldValues) {
									if (val != null && val.trim().length() > 0) {
										isCriteriaHasValue = true;
									}
								}
							}
						}
					}
				}
			}
		}

		// Stored in the field as well as returned; its length equals the number of non-null
		// predicates built above.
		searchPredicates = new IBMECMSearchPredicate[searchPredicateList.size()];
		searchPredicateList.toArray(this.searchPredicates);
		return this.searchPredicates;
	}

	public boolean isCriteriaHasValue() {
		return this.isCriteriaHasValue;
	}

	public boolean isSearchForAllClass() {
		return this.isSearchForAllClass;
	}

	/**
	 * Only builds a predicate when the repository allows text search and the template has text
	 * criteria. It first copies the current text from the edit box into the criteria. Otherwise it
	 * returns whatever predicate an earlier call built, which is null if none was.
	 */
	public IBMECMTextSearchPredicate getTextSearchPredicate() {
		if (this.isEnabledForTextSearch) {
			if (textSearchCriteria != null) {
				IBMECMTextSearchPredicateBuilder predicateBuilder = IBMECMFactory.getInstance().getIBMECMTextSearchPredicateBuilder();
				if (textOptionValue != null) {
					textSearchCriteria.setText(textOptionValue.getText().toString());
				}
				// CM predicates are built from the text and the edit property only; other
				// repository types use the operator, text, search type and proximity distance.
				if (IBMECMRepositoryType.CM.equals(repositoryType)) {
					textSearchPredicate = IBMECMModelUtils.buildIBMECMTextSearchPredicateCM(predicateBuilder,
							textSearchCriteria.getText(), textSearchCriteria.getTextSearchEditProperty());
				} else {
					textSearchPredicate = IBMECMModelUtils.buildIBMECMTextSearchPredicate(predicateBuilder,
							textSearchCriteria.getTextSearchOperator(), textSearchCriteria.getText(), textSearchCriteria.getTextSearchType(),
							textSearchCriteria.getProximityDistance());
				}
			}
		}
		return textSearchPredicate;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			contentItem = (IBMECMContentItem) getArguments().getSerializable("com.intent.CONTENT_ITEM");
			repository = (IBMECMRepository) getArguments().getSerializable("com.intent.REPOSITORY");
			if (repository != null) {
				repositoryType = repository.getRepositoryType();
			}
		}
		ValidationUtil.checkForNullParameters(getActivity(), contentItem);
		isEnabledForTextSearch = repository.isEnabledForTextSearch();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("com.intent.REPOSITORY", repository);
		outState.putSerializable("com.intent.CONTENT_ITEM", contentItem);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Restores from the saved state only when the repository field is still null;
		// savedInstanceState is read without a null check in that case.
		if (repository == null) {
			contentItem = (IBMECMContentItem) savedInstanceState.getSerializable("com.intent.CONTENT_ITEM");
			repository = (IBMECMRepository) savedInstanceState.getSerializable("com.intent.REPOSITORY");
		}
		if (repository != null) {
			repositoryType = repository.getRepositoryType();
		}
	}

	/**
	 * Must be called before the template finishes loading, because renderSearchCriteriasTable
	 * passes this item to the child, and onResume and the Required text watcher toggle it.
	 */
	public void setActionButton(MenuItem button) {
		this.saveButton = button;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_store_search_criteria, container, false);

		// The title comes from the item name. showSearchCriterias only starts the asynchronous
		// load, while initSearchSummaryExpandLines collapses the summary rows immediately.
		getActivity().setTitle(contentItem.getName());
		showSearchCriterias(v, repository, contentItem);
		initSearchSummaryExpandLines(v);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean enableSaveButton = true;
		if (invalidCriterias != null && !invalidCriterias.isEmpty()) {
			enableSaveButton = false;
		}
		if (attributesFrame != null) {
			enableSaveButton = enableSaveButton && attributesFrame.getInvalidCriterias().isEmpty();
		}
		DisplayUtils.setMenuItemEnabled(saveButton, enableSaveButton);
	}

	/**
	 * The initial selection comes from the template's and/or setting; later selections update
	 * isAndSearch, which the public isAndSearch accessor returns.
	 */
	protected void showPropertyOptions(View v) {
		final AppCompatSpinner propertyOptionsSpinner = (AppCompatSpinner) v.findViewById(R.id.property_options_spinner);
		List<String> ptyOptions = new ArrayList<String>();
		ptyOptions.add(getResources().getString(R.string.search_template_property_options_match_all));
		ptyOptions.add(getResources().getString(R.string.search_template_property_options_match_any));

		SpinnerUtil.addSpinnerAdapter(propertyOptionsSpinner, ptyOptions, R.layout.spinner_item);
		propertyOptionsSpinner.setSelection(searchTemplate.isAndSearch() ? 0 : 1);
		propertyOptionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				isAndSearch = position == 0 ? true : false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Shows the busy indicator and starts the template load. All view filling happens in
	 * onCompletedUI, and the error path shows a message dialog; both paths hide the indicator.
	 */
	protected void showSearchCriterias(final View v, final IBMECMRepository repository,final IBMECMContentItem item) {
		final AppCompatTextView classValue = (AppCompatTextView) v.findViewById(R.id.class_value);
		final AppCompatTextView search_in_value = (AppCompatTextView) v.findViewById(R.id.search_in_value);
		final AppCompatTextView search_for_value = (AppCompatTextView) v.findViewById(R.id.search_for_value);
		final AppCompatTextView version_value = (AppCompatTextView) v.findViewById(R.id.version_value);
		final AppCompatTextView textopt_required = (AppCompatTextView) v.findViewById(R.id.text_options_required);
		textOptionValue = (AppCompatEditText) v.findViewById(R.id.text_options_value);

		showBusyIndicator();

		searchTemplateDataProvider.retrieveSearchTemplate(repository, item, new UICompletionHandler<IBMECMSearchTemplate>() {
			@Override
			public void onCompletedUI(IBMECMSearchTemplate template) {
				searchTemplate = template;
				searchClassName = IBMECMModelUtils.getSearchClassName(template);

				if (template != null) {
					// Text criteria are wrapped, and the operator labels and map built, only when
					// the template defines text search; otherwise textSearchCriteria stays null
					// and the text options row is hidden later.
					IBMECMTextSearchCriteria ibmecmTextSearchCriteria = template.getTextSearchCriteria();
					if (ibmecmTextSearchCriteria != null) {
						textSearchCriteria = new TextSearchCriteria(ibmecmTextSearchCriteria);
						buildTextSearchOperatorMap();
					}
				}

				// Builds "/" + repository name + the path of the first search folder only. A
				// repository "Docs" with folder "/Invoices" searched with subfolders gives
				// "/Docs/Invoices" followed by the including-subfolders label. With no folders,
				// the whole repository is searched and the subfolders label is always appended.
				// searchEntireRepo is reused below for the version row.
				boolean searchEntireRepo = true;
				StringBuffer searchInPathText = new StringBuffer("/");
				if (repository != null) {
					String repositoryName = repository.getName();
					searchInPathText.append(repositoryName);
				}
				IBMECMSearchFolderSetting[] searchInFolders = searchTemplate.getSearchFolders();
				if (searchInFolders != null && searchInFolders.length > 0) {
					searchEntireRepo = false;
					IBMECMSearchFolderSetting folderSetting = searchInFolders[0];
					if (folderSetting != null) {
						String folderPath = folderSetting.getSearchFolderPathName();
						searchInPathText.append(folderPath);
						if (folderSetting.willSearchSubfolders()) {
							searchInPathText.append(" ");
							searchInPathText.append(getResources().getString(R.string.search_template_including_subfolders));
						}
					}
				} else {
					searchInPathText.append(" ");
					searchInPathText.append(getResources().getString(R.string.search_template_including_subfolders));
				}

				search_in_value.setText(searchInPathText);

				// Several classes are joined with ", ". A single "$common" entry, compared
				// ignoring case, shows the all-classes label and sets isSearchForAllClass. Any
				// other single class gets the subclasses suffix when the template searches
				// subclasses. An empty array leaves the text empty.
				String[] classArray = searchTemplate.getSearchClassDisplayNames();
				if (classArray != null) {
					int classNum = classArray.length;
					StringBuffer classNames = new StringBuffer("");
					if (classNum > 1) {
						classNames.append(classArray[0]);
						for (int i = 1; i < classNum; i++) {
							classNames.append(", ");
							classNames.append(classArray[i]);
						}
					} else if (classNum == 1) {
						if ("$common".equalsIgnoreCase(classArray[0])) {
							classNames.append(getResources().getString(R.string.search_template_search_for_all_classes));
							isSearchForAllClass = true;
						} else {
							classNames.append(classArray[0]);
							if (searchTemplate.willSearchSubclasses()) {
								classNames.append(" ");
								classNames.append(getResources().getString(R.string.search_template_including_subclasses));
							}
						}
					}
					classValue.setText(classNames);
				}

				// Documents, folders and all have labels; any other object type leaves the
				// search-for text empty.
				IBMECMObjectType objectType = searchTemplate.getObjectType();
				String searchForText = "";
				switch (objectType) {
				case DOCUMENT:
					searchForText = getResources().getString(R.string.search_template_object_type_documents);
					break;
				case FOLDER:
					searchForText = getResources().getString(R.string.search_template_object_type_folders);
					break;
				case ALL:
					searchForText = getResources().getString(R.string.search_template_object_type_all);
					break;
				default:
					break;
				}
				search_for_value.setText(searchForText);

				// Defaults to the none label. The template's versionOption is read only for CM, or
				// for P8 when the whole repository is searched for documents. After lowercasing,
				// substrings are tested in order: released, current, all, none. For example
				// "Released" becomes "released" and shows the released label.
				String versionText = getResources().getString(R.string.none_version);
				if (IBMECMRepositoryType.CM.equals(repositoryType)
						|| (IBMECMRepositoryType.P8.equals(repositoryType) && (searchEntireRepo && objectType == IBMECMObjectType.DOCUMENT))) {
					Map<String, Object> moreOptions = searchTemplate.getMoreOptions();
					if (moreOptions != null) {
						String versionVal = (String) moreOptions.get("versionOption"); //$NON-NLS-1$
						if (versionVal != null && versionVal.length() > 0) {
							versionVal = versionVal.toLowerCase();
							if (versionVal.contains("released")) { //$NON-NLS-1$
								versionText = getResources().getString(R.string.released_version);
							} else if (versionVal.contains("current")) { //$NON-NLS-1$
								versionText = getResources().getString(R.string.current_version);
							} else if (versionVal.contains("all")) { //$NON-NLS-1$
								versionText = getResources().getString(R.string.all_versions);
							} else if (versionVal.contains("none")) { //$NON-NLS-1$
								versionText = getResources().getString(R.string.none_version);
							} else {
								versionText = getResources().getString(R.string.none_version);
							}
						}
					}
				}

				version_value.setText(versionText);
				// Set up only now because the initial selection depends on the loaded template.
				showPropertyOptions(v);
				// for text option
				final TableRow textOptions = (TableRow) v.findViewById(R.id.text_options_container);
				if (SearchTemplateCriteriaEditFragment.this.isEnabledForTextSearch) {
					if (textSearchCriteria == null) {
						textOptions.setVisibility(View.GONE);
					} else { // text search for CM and P8
						final AppCompatSpinner textOptionsSpinner = (AppCompatSpinner) v.findViewById(R.id.text_options_spinner);
						// The adapter shows the labels that buildTextSearchOperatorMap added when
						// the template loaded.
						SpinnerUtil.addSpinnerAdapter(textOptionsSpinner, textOptionsProperties, R.layout.spinner_item);

						// spinner for text search operator
						if (IBMECMRepositoryType.CM.equals(repositoryType)) {  // CM not support text option spinner, only edit text
							if (textOptionsSpinner != null) {
								textOptionsSpinner.setVisibility(View.GONE);
							}
						} else if (IBMECMRepositoryType.P8.equals(repositoryType)) {  // FOR P8 
							// For P8, the selected position is mapped to an operator through
							// textSearchOperatorMap, and the initial position comes from the
							// operator's value. Other non-CM repository types keep the adapter but
							// get neither a listener nor an initial selection.
							textOptionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
									textSearchCriteria.setTextSearchOperator(textSearchOperatorMap.get(position));
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {
								}
							});
							IBMECMTextSearchOperator operator = textSearchCriteria.getTextSearchOperator();
							if (operator != null) {
								textOptionsSpinner.setSelection(getTextOperatorIndexByValue(operator.getValue()));
							}
						}

						// edit text for text search value
						String textSearchValue = textSearchCriteria.getText();
						if (textSearchValue != null) {
							textOptionValue.setText(textSearchValue);
						}

						// ReadOnly disables and dims the inputs. Editable copies each edit into
						// the criteria. Required shows the required marker, marks the field
						// invalid when the initial text is blank, and installs a watcher that
						// keeps both the invalid mark and the save item in step with the text.
						IBMECMTextSearchEditProperty editProperty = textSearchCriteria.getTextSearchEditProperty();
						switch (editProperty) {
						case ReadOnly: // read only
							textopt_required.setVisibility(View.GONE);
							AppCompatTextView textOptionsLabel = (AppCompatTextView) v.findViewById(R.id.text_options_label);
							textOptionValue.setEnabled(false);
							textOptionValue.setAlpha(0.3f);  // set alpha = 0.3, widget is gray
							if (textOptionsSpinner != null) {
								textOptionsSpinner.setEnabled(false);
								textOptionsSpinner.setAlpha(0.3f);
							}
							break;
						case Editable: //  editable
							textopt_required.setVisibility(View.GONE);
							textOptionValue.addTextChangedListener(new TextWatcher() {
								@Override
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								}

								@Override
								public void onTextChanged(CharSequence s, int start, int before, int count) {
								}

								@Override
								public void afterTextChanged(Editable editable) {
									String value = editable.toString();
									textSearchCriteria.setText(value);
								}
							});
							break;
						case Required: // text input is required
							textopt_required.setVisibility(View.VISIBLE);
							// A blank or whitespace-only initial value makes the text search field
							// invalid from the start, using invalidCriterias without a null check,
							// so the set must already be provided for Required templates.
							if (textSearchValue == null || textSearchValue.trim().length() < 1) { 
								if(!invalidCriterias.contains(TEXTSEARCH_ID))
								{
									invalidCriterias.add(TEXTSEARCH_ID);
								}
								if (invalidCriterias.isEmpty()) {
									DisplayUtils.setMenuItemEnabled(saveButton, true);
								}
							}
							textOptionValue.addTextChangedListener(new TextWatcher() {
								@Override
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								}

								@Override
								public void onTextChanged(CharSequence s, int start, int before, int count) {
								}

								@Override
								public void afterTextChanged(Editable editable) {
									String value = editable.toString();
									textSearchCriteria.setText(value);
									// Whitespace-only text counts as empty. When text is entered,
									// the mark is removed, but save is enabled only if no other
									// criterion is still invalid.
									if (value == null || value.trim().length() < 1) {
										if (!invalidCriterias.contains(TEXTSEARCH_ID)) {
											invalidCriterias.add(TEXTSEARCH_ID);
										}
										DisplayUtils.setMenuItemEnabled(saveButton, false);
									} else {
										if (invalidCriterias.contains(TEXTSEARCH_ID)) {
											invalidCriterias.remove(TEXTSEARCH_ID);
										}
										if (invalidCriterias.isEmpty()) {
											DisplayUtils.setMenuItemEnabled(saveButton, true);
										}
									}
								}
							});
							break;
						default: // none
							break;
						} // end of edit property switch
					}// text search for CM and P8
				} else {
					textOptions.setVisibility(View.GONE);
				}
				// The child table is created last so it receives the loaded template and the
				// current listeners, save item and invalid set.
				renderSearchCriteriasTable();
				hideBusyIndicator();
			}

			@Override
			public void onErrorUI(IBMECMRuntimeException exp) {
				onShowMessageDialog(exp);
				hideBusyIndicator();
			}
		});

	}// end of showSearchCriterias

	/**
	 * Each call creates a new child with the shared formFieldList and replaces whatever fragment
	 * is already in attributes_frame.
	 */
	protected void renderSearchCriteriasTable() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		attributesFrame = SearchCriteriasFragment.newInstance(repository, searchTemplate, formFieldList);
		attributesFrame.setActionButtonDisabledByDefault(false);
		attributesFrame.setUserFieldChangeListener(userFieldChangeListener);
		attributesFrame.setItemListFieldChangeListener(itemListFieldChangeListener);
		attributesFrame.setSearchTemplateDataProvider(searchTemplateDataProvider);
		attributesFrame.setFormFieldValueChangeListerner(formFieldValueChangeListerner);
		attributesFrame.setActionButton(saveButton);
		attributesFrame.setInvalidCriterias(invalidCriterias);

		ft.replace(R.id.attributes_frame, attributesFrame);
		ft.commit();
	}

	@Override
	public void hideBusyIndicator() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public IBMECMSearchTemplate getSearchTemplate() {
		return searchTemplate;
	}

	@Override
	public void showBusyIndicator() {
		if (progressDialog == null) {
			progressDialog = NavigatorProgressDialog.createProgressDialog(getActivity(), getResources().getString(R.string.loadingLabel));
		}
		progressDialog.show();
	}

	/**
	 * Searches the operators for one whose value string matches and returns that operator's index,
	 * falling back to 0 (the first spinner position) when none matches.
	 */
	private int getTextOperatorIndexByValue(final String value) {
		for (IBMECMTextSearchOperator operator : textSearchOperatorMap.values()) {
			if (value.equals(operator.getValue())) {
				return operator.getIndex();
			}
		}
		return 0;
	}

	/**
	 * Swaps the first two values in place so the lower bound comes first; it only acts when both
	 * are non-empty. INTEGER, SHORT, DECIMAL and DOUBLE values are compared as floats, LONG as
	 * longs, and other types by string order. For example "10" and "2" compare numerically as 10 >
	 * 2 and become "2", "10", whereas string order would leave them unchanged. A value that fails
	 * to parse throws NumberFormatException.
	 */
	private void sortValuesForBetween(String[] array, IBMECMPropertyDataType type) {
		if (array != null && array.length >= 2 && array[0] != null && array[0].length() > 0 && array[1] != null && array[1].length() > 0) {
			String value1 = array[0];
			String value2 = array[1];
			boolean value1IsGreater;
			switch (type) {
			case INTEGER:
			case SHORT:
			case DECIMAL:
			case DOUBLE:
				float f1 = Float.parseFloat(value1);
				float f2 = Float.parseFloat(value2);
				value1IsGreater = (f1 > f2) ? true : false;
				break;
			case LONG:
				long l1 = Long.parseLong(value1);
				long l2 = Long.parseLong(value2);
				value1IsGreater = (l1 > l2) ? true : false;
				break;
			default:
				value1IsGreater = (value1.compareTo(value2) > 0) ? true : false;
			}

			// OD date and timestamp values are kept in the entered order
			if (value1IsGreater && !(repository.getRepositoryType() == IBMECMRepositoryType.OD
					&& (type == IBMECMPropertyDataType.DATE || type == IBMECMPropertyDataType.TIMESTAMP))) {
				array[0] = value2;
				array[1] = value1;
			}
		}
	}

	/**
	 * Caches the four summary rows and the arrow image, starts collapsed, and toggles on each
	 * header click based on isExpand. The search-in and class values get a full-text popup when
	 * they are truncated.
	 */
	public void initSearchSummaryExpandLines(final View v) {
		final LinearLayout searchSummary = (LinearLayout) v.findViewById(R.id.row_search_summary);
		searchSummary.setClickable(true);
		line_search_in = (LinearLayout) v.findViewById(R.id.row_search_in);
		line_search_class = (LinearLayout) v.findViewById(R.id.row_class);
		line_search_for = (LinearLayout) v.findViewById(R.id.row_search_for);
		line_version = (LinearLayout) v.findViewById(R.id.row_version);
		upDownImage = (ImageView) v.findViewById(R.id.image_search_summary);
		collapseSearchSummary();
		searchSummary.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isExpand) {
					collapseSearchSummary();
				} else {
					expandSearchSummary();
				}
			}
		});

		// add popup window to show
		final AppCompatTextView search_in = (AppCompatTextView) v.findViewById(R.id.search_in);
		final AppCompatTextView search_in_value = (AppCompatTextView) v.findViewById(R.id.search_in_value);
		setPopupDisplayForTextView(search_in, search_in_value);

		final AppCompatTextView class_labal = (AppCompatTextView) v.findViewById(R.id.class_label);
		final AppCompatTextView class_value = (AppCompatTextView) v.findViewById(R.id.class_value);
		setPopupDisplayForTextView(class_labal, class_value);
	}

	/**
	 * Runs after each layout pass and checks whether the last line of the value is ellipsized;
	 * only then does the value become clickable. Spaces become non-breaking spaces so the dialog
	 * keeps words together. Later passes call setOnClickListener again, replacing the earlier
	 * listener.
	 */
	private void setPopupDisplayForTextView(final AppCompatTextView vLabel, final AppCompatTextView vValue) {
		if (vLabel != null && vValue != null) {
			ViewTreeObserver vto = vValue.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					Layout layout = vValue.getLayout();
					if (layout != null) {
						int lines = layout.getLineCount();
						if (lines > 0) {
							int ellipsisCount = layout.getEllipsisCount(lines - 1);
							if (ellipsisCount > 0) { // text ellipsized
								vValue.setClickable(true);
								vValue.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(final View view) {
										String name = vLabel.getText().toString().replaceAll(" ", "\u00a0");
										String value = vValue.getText().toString().replaceAll(" ", "\u00a0");
										new AlertDialog.Builder(getSupportActionBar().getThemedContext()).setTitle(name)
												.setMessage(value)
												.setPositiveButton(android.R.string.ok, null).show();
									}
								});
							}
						}
					}
				}
			});
		}
	}

	/**
	 * The null checks cover calls made before initSearchSummaryExpandLines has cached the rows.
	 * The image tag records expanded state, just as isExpand does.
	 */
	public void expandSearchSummary() {
		if (line_search_in != null) {
			line_search_in.setVisibility(View.VISIBLE);
		}
		if (line_search_class != null) {
			line_search_class.setVisibility(View.VISIBLE);
		}
		if (line_search_for != null) {
			line_search_for.setVisibility(View.VISIBLE);
		}
		if (line_version != null) {
			line_version.setVisibility(View.VISIBLE);
		}
		if (upDownImage != null) {
			upDownImage.setImageDrawable(getResources().getDrawable(R.drawable.up_32));
			upDownImage.setTag(TAG_EXPAND);
		}
		isExpand = true;
	}

	/**
	 * Mirror of expandSearchSummary: hides the same rows, shows the down arrow and clears
	 * isExpand.
	 */
	public void collapseSearchSummary() {
		if (line_search_in != null) {
			line_search_in.setVisibility(View.GONE);
		}
		if (line_search_class != null) {
			line_search_class.setVisibility(View.GONE);
		}
		if (line_search_for != null) {
			line_search_for.setVisibility(View.GONE);
		}
		if (line_version != null) {
			line_version.setVisibility(View.GONE);
		}
		if (upDownImage != null) {
			upDownImage.setImageDrawable(getResources().getDrawable(R.drawable.down_32));
			upDownImage.setTag(TAG_COLLAPSE);
		}
		isExpand = false;
	}

	/**
	 * Adds one label per operator constant in declaration order; the WithinWords label has the
	 * proximity distance appended, for example its display name followed by 5. Each operator is
	 * keyed by its index. It runs once per template load, and a second run would append duplicate
	 * labels to the list.
	 */
	private void buildTextSearchOperatorMap() {
		if (textOptionsProperties != null && textSearchOperatorMap != null) {
			for (IBMECMTextSearchOperator operator : IBMECMTextSearchOperator.values()) {
				if (operator == IBMECMTextSearchOperator.WithinWords) {
					if (textSearchCriteria != null) {
						textOptionsProperties.add(operator.getDisplayName() + textSearchCriteria.getProximityDistance());
					}
				} else {
					textOptionsProperties.add(operator.getDisplayName());
				}
				textSearchOperatorMap.put(operator.getIndex(), operator);
			}
		}
	}

	@Override
	public void onFormFieldValueInteractionFinish() {
		IBMECMSearchPredicate[] searchPredicates = this.getSearchPredicates();
		IBMECMSearchCriteria[] searchCriterias = new IBMECMSearchCriteria[searchPredicates.length];

		if (searchPredicates != null) {
			for (int i = 0; i < searchPredicates.length; i++) {
				IBMECMSearchCriteria searchCriteria = searchPredicates[i].getSearchCriteria();
				searchCriterias[i] = searchCriteria;
			}
		}
		attributesFrame.reloadSearchCriterias(searchCriterias);
	}
}
