package com.ibm.ecm.navigator.uilibrary.searchtemplate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.collection.IBMECMSearchResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchResultCountType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMFileType;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchMoreOptions;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchPredicate;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchPredicate;
import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.api.impl.model.IBMECMSearchMoreOptionsImpl;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.utils.DateFormatter;
import com.ibm.ecm.navigator.utils.PrivilegesUtil;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SearchTemplateExecutionFragment. The main UI is the list of search result items.
 */
public class SearchTemplateExecutionFragment extends BrowseBaseFragment {
	/**
	 * The type of the repository.
	 */
	private IBMECMRepositoryType repositoryType;
	/**
	 * The IBMECMSearchTemplate which will be executed for results.
	 */
	private IBMECMSearchTemplate searchTemplate;
	/**
	 * Execute more options search.
	 */
	private IBMECMSearchMoreOptions searchMoreOptions;
	/**
	 * A collection of predicates that will be bound to the existing search.
	 */
	private IBMECMSearchPredicate[] searchPredicates;
	/**
	 * A single text search predicate that will be bound to the existing search.
	 */
	private IBMECMTextSearchPredicate textSearchPredicate;
	
	/**
	 * The more options provides the ability to find content by including additional filters.
	 */

	private MoreOptions moreOptions;
    /*
	 * The flag that indicates whether specified predicates are combined with AND or OR.
	 */
	private Boolean isAndSearch;
	/**
	 * The property to be used as the sort key.
	 */
	private String sortBy;
	/**
	 * The flag that indicates if the result is in ascending or descending order.
	 */
	private boolean isDescendingOrder;
	
	/**
     * The search result count type, total if totalCount is accurate, threshold otherwise.
	 */
	private IBMECMSearchResultCountType countType;

	/**
     * The total count of the search result.
	 */
	private long totalCount;
	
	/**
	 * Display duration of the search result count toast.
	 */
	private static final int duration = Toast.LENGTH_SHORT;

    /**
     * Constructor
     */
	public SearchTemplateExecutionFragment() {
		// isAndSearch and sortBy start as null so executeSearchTemplate can tell "not set by the
		// caller" apart from a chosen value and fall back to the template's own settings.
		super();
		isAndSearch = null;
		searchPredicates = null;
		textSearchPredicate = null;
		sortBy = null;
		countType = IBMECMSearchResultCountType.None;
		// Search mode is set here, in the constructor, so that both factory methods and direct
		// construction produce a fragment in search mode.
		setSearchMode(true);
	}

	/**
	 * A factory method for creating SearchTemplateExecutionFragment with the given parameters.
	 * 
	 * @param repository The repository, targeting for browse.
	 * @param itemToBrowse The folder, targeting for browse.
	 * @return The SearchTemplateExecutionFragment.
	 */
    public static SearchTemplateExecutionFragment newInstance(IBMECMRepository repository, IBMECMContentItem itemToBrowse) {
    	SearchTemplateExecutionFragment fragment = new SearchTemplateExecutionFragment();
    	
    	// This overload stores no search template in the arguments, so onCreate takes the branch
    	// without one and loadContent has to retrieve the template before searching.
    	fragment.initializeBundle(repository, itemToBrowse);
    	
        return fragment;
    }

	/**
	 * A factory method for creating SearchTemplateExecutionFragment with the given parameters.
	 * 
	 * @param repository The repository, targeting for browse.
	 * @param searchTemplate The search template, targeting for execute.
	 * @param itemToBrowse The folder, targeting for browse.
	 * @return The SearchTemplateExecutionFragment.
	 */
	public static SearchTemplateExecutionFragment newInstance(IBMECMRepository repository, IBMECMSearchTemplate searchTemplate, IBMECMContentItem itemToBrowse) {
		SearchTemplateExecutionFragment fragment = new SearchTemplateExecutionFragment();
		
    	Bundle args = new Bundle();
    	args.putSerializable("com.intent.REPOSITORY", repository);
    	args.putSerializable("com.intent.searchTemplate", searchTemplate);
    	args.putSerializable("com.intent.CONTENT_ITEM", itemToBrowse);
    	fragment.setArguments(args);
    	
    	return fragment;
	}

	/**
	 * Apply the specified combinator between predicate to the search template.
	 * 
	 * @param isAndSearch The flag that indicates whether specified predicates are combined with AND or OR.
	 */
	public void setAndSearch(boolean isAndSearch) {
		// The wrapper keeps the field nullable; once this is called, the template's own AND/OR
		// setting is no longer used.
		this.isAndSearch = new Boolean(isAndSearch);
	}
	/**
	 * Set the collection of predicates may be bound to the existing search.
	 * 
	 * @param searchPredicates The collection of predicates may be bound to the existing search.
	 */
	public void setSearchPredicates(IBMECMSearchPredicate[] searchPredicates) {
		this.searchPredicates = searchPredicates;
	}
	/**
	 * Set a single text search predicate that will be bound to the existing search if there are 
	 * one or more existing textSearch clauses that were not preset by the search administrator.
	 * 
	 * @param textSearchPredicate The text search predicate.
	 */
	public void setTextSearchPredicate(IBMECMTextSearchPredicate textSearchPredicate) {
		this.textSearchPredicate = textSearchPredicate;
	}
	/**
	 * Set the property to be used as the sort key.
	 * @param sortBy The property to be used as the sort key.
	 */
	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}
	/**
	 * Set if the result is in ascending or descending order.
	 * 
	 * @param isDescendingOrder Flag that indicates if the result is in ascending or descending order.
	 */
	public void setDescendingOrder(boolean isDescendingOrder) {
		this.isDescendingOrder = isDescendingOrder;
	}

	/**
	 * Set more options. Null value can be used if not filtered.
	 * @param moreOptions Set more options. Null value can be used if not filtered.
	 */
	public void setMoreOptions(MoreOptions moreOptions) {
		this.moreOptions = moreOptions;
	}

	@Override
	protected BrowseBaseDataProvider getInitialBrowseBaseDataHandler() {
		return new SearchTemplateDataProvider();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (getArguments() != null) {
        	// The presence of the search template key decides which arguments are read; the
        	// repository and item are read on both paths.
        	if (!getArguments().containsKey("com.intent.searchTemplate")) {
        		repository = (IBMECMRepository)getArguments().getSerializable("com.intent.REPOSITORY");
        		itemToBrowse = (IBMECMContentItem)getArguments().getSerializable("com.intent.CONTENT_ITEM");
        	} else {
        		repository = (IBMECMRepository)getArguments().getSerializable("com.intent.REPOSITORY");
        		searchTemplate = (IBMECMSearchTemplate)getArguments().getSerializable("com.intent.searchTemplate");
        		itemToBrowse = (IBMECMContentItem)getArguments().getSerializable("com.intent.CONTENT_ITEM");
        	}
			if (repository != null) {
				// repositoryType stays null when no repository was passed, and the action filter
				// value in transformToIBMECMSearchMoreOptions is then asked for with null.
				repositoryType = repository.getRepositoryType();
			}
		}

        setHasOptionsMenu(true);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        
    	return v;
    }
	
    /*
     * prepare the options menu (actionbar menu)
     */
    @Override
	public void onPrepareOptionsMenu(Menu menu) {
    	// loop through the menu items
    	for (int i = 0; i < menu.size(); i++) {
    		MenuItem item = menu.getItem(i);
    		int id = item.getItemId();
    		
    		// hide all menu items by default
    		item.setVisible(false);
    		
    		if (id == R.id.menu_checkin_file) {
	        	// hide the check-in action if the check-in file action is not allowed
	    		if (PrivilegesUtil.canCheckInFileAction(itemToBrowse, resultSet)) {
	    			item.setVisible(true);
	    		}
    		} else if (id == R.id.menu_search_sort_by) {
				item.setVisible(true);
			}
    	}
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean processed = false;
		
		// While the fragment is not visible it returns false, so another fragment sharing the same
		// menu can handle the item.
		if (this.isVisible()) {
			int id = item.getItemId();
			if (id == R.id.menu_search_sort_by) {
				showSearchTemplateSortByActivity();
				processed = true;
			} else {
				processed = super.onOptionsItemSelected(item);
			}
		}

		return processed;
	}

	@Override
	protected Boolean isMoveAllowed() {
		// Should not support move in the search result list
		return false;
	}

    /*
     * Get the result set to be displayed
     */
	@Override
	protected void loadContent(final IBMECMCompletionHandler<IBMECMResultSet<? extends IBMECMItem>> completionHandler) {
		// Retrieve the search template first if it has not been provided.
		if(searchTemplate == null) {
			((SearchTemplateDataProvider)browseBaseDataProvider).retrieveSearchTemplate(repository, itemToBrowse, new UICompletionHandler<IBMECMSearchTemplate>() {
				@Override
				public void onCompletedUI(IBMECMSearchTemplate result) {
					searchTemplate = result;
	            	executeSearchTemplate(completionHandler);
				}

				@Override
                public void onErrorUI(IBMECMRuntimeException error) {
                    // This clears the result set and busy state so a failed load does not leave
                    // the spinner or old rows showing; the menu is rebuilt because the check-in
                    // visibility depends on resultSet.
                    resultSet = null;
                    setBusyStatus(false);
                    setFinishLoading();
                    Activity parent = getActivity();
                    if (parent != null) {
                        parent.invalidateOptionsMenu();
                    }
                    // A caller handler gets the error; reloads started internally, such as after
                    // sorting, pass null and show a dialog instead.
                    if (completionHandler != null) {
                        completionHandler.onError(error);
                    } else {
                        onShowMessageDialog(error);
                    }
                }
			});
		}
		else { // In normal status, it will be executed directly.
        	executeSearchTemplate(completionHandler);
		}
	}

	protected void showSearchTemplateSortByActivity() {
		if (browseListener != null) {
			browseListener.onSortSearchTemplateResult(this, 
					getRepository(), searchTemplate, sortBy, isDescendingOrder);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle extras = data.getExtras();

			// 22 is the request code of the sort-by screen
			if (requestCode == 22) {
				if (resultCode == Activity.RESULT_OK) {
					String sortBy = extras.getString("com.intent.SELECTED_SORT_PROPERTY");
					boolean isDescending = extras.getBoolean("com.intent.SELECTED_ORDER_IS_DESCENDING");
					if (sortBy != null && !sortBy.isEmpty()) {
						this.sortBy = sortBy;
						this.isDescendingOrder = isDescending;
					}
					// A null handler makes any error from this reload appear as a message dialog.
					loadContent(null);
				}
			}
		}
	}

    /**
     * Execute search with search template.
     * @param completionHandler The handler called when retrieve is finish.
     */
	private void executeSearchTemplate(final IBMECMCompletionHandler<IBMECMResultSet<? extends IBMECMItem>> completionHandler) {
		boolean isAndSearch;
		// A combinator set through setAndSearch takes priority; otherwise the template's stored
		// setting is used on every run.
		if (this.isAndSearch == null) {
			isAndSearch = searchTemplate.isAndSearch();
		} else {
			isAndSearch = this.isAndSearch;
		}
		// The template's default sort is copied into the fields only on the first run, so a sort
		// chosen later in the sort-by screen survives reloads. getSortAsc is inverted because the
		// field holds descending.
		if (sortBy == null) {
			sortBy = searchTemplate.getResultsDisplay().getSortBy();
			isDescendingOrder = !searchTemplate.getResultsDisplay().getSortAsc();
		}
		
		// This must run before execute, because it refreshes the searchMoreOptions field that is
		// passed just below.
		transformToIBMECMSearchMoreOptions();
		
    	((SearchTemplateDataProvider)browseBaseDataProvider).execute(searchTemplate, 
    			searchPredicates, textSearchPredicate,
    			isAndSearch, sortBy, isDescendingOrder, 
    			searchMoreOptions, 
    			25, new UICompletionHandler<IBMECMSearchResultSet<IBMECMContentItem>>() {
			
			@Override
			public void onCompletedUI(IBMECMSearchResultSet<IBMECMContentItem> result) {
				totalCount = result.getTotalCount();
				countType = result.getTotalCountType();
				// Any RuntimeException thrown while showing the count or the results is swallowed,
				// so the callback never throws back into the handler.
				try {
					// show the result count and display the results
					updateCountView();
					handleRetrieveContent(true, result, completionHandler);
	            }
	            catch (RuntimeException e) {
	            }
			}

			@Override
            public void onErrorUI(IBMECMRuntimeException error) {
                resultSet = null;
                setBusyStatus(false);
                setFinishLoading();
                Activity parent = getActivity();
                if (parent != null) {
                    parent.invalidateOptionsMenu();
                }
                if (completionHandler != null) {
                    completionHandler.onError(error);
                } else {
                    onShowMessageDialog(error);
                }
            }
		});
	}

	private void updateCountView() {
		StringBuffer message = new StringBuffer();
		Toast toast = null;
		// The toast reads "total" when the count is exact and "threshold" when the server stopped
		// counting at a limit; for example, Threshold with 500 shows the threshold label followed
		// by 500. None shows no toast.
		switch(countType) {
			case Total:
			{
				message.append(getResources().getString(R.string.search_template_total_count)).append(' ').append(Long.toString(totalCount));
				toast = Toast.makeText(getContext(),message,duration);
				break;
			}
			case Threshold:
			{
				message.append(getResources().getString(R.string.search_template_threshold)).append(' ').append(Long.toString(totalCount));
				toast = Toast.makeText(getContext(),message,duration);
				break;
			}
			case None:
			default:
				break;
		}
		if (toast != null) {
			toast.show();
		}
	}

	@Override
	protected List<? extends IBMECMItem> processResultSetItemsForAdapter(IBMECMResultSet<? extends IBMECMItem> rs) {
		List<IBMECMItem> list;

		if (rs == null) {
			list = new ArrayList<IBMECMItem>();
		} else {
			// Items are flagged in place so later actions know they came from a search. The
			// returned list is the result set's own list.
			list = (List<IBMECMItem>) rs.getItems();
			for (IBMECMItem item : list) {
                IBMECMContentItemDecorator.setIsFromSearchContext(item, true);
			}
		}
		return list;
	}
	
	private void transformToIBMECMSearchMoreOptions() {
		// With no more options set, the search runs with no more options object and no filters.
		if(moreOptions == null) {
			searchMoreOptions = null;
			return;
		}
		
		// A macro is only added when its filter applies. An empty map still carries the version
		// option and the property/text combinator.
		Map<String, Object> macros = new LinkedHashMap<String, Object>();

		// fileTypes macro
		List<IBMECMFileType> ecmFileTypeList = moreOptions.getFileTypeList();
		
		if(ecmFileTypeList != null && !ecmFileTypeList.isEmpty()) {
			List<String> fileTypeList = new ArrayList<String>();
			
			for(IBMECMFileType ecmFileType : ecmFileTypeList) {
				String fileTypeId = ecmFileType.getId();
				fileTypeList.add(fileTypeId);
			}
			macros.put("fileTypes", fileTypeList);
		}

		// userActions macro
		if(moreOptions.isActionFilterEnabled()){
			
			List<Map> userActionsList = new ArrayList<Map>();
			Map userActionsMap = new LinkedHashMap<String, Object>();
			
			userActionsMap.put("action", moreOptions.getActionType().getValue(repositoryType));
			
			if(moreOptions.getUserType() == MoreOptions.UserType.Me) {
				List<String> userList = new ArrayList<String>();
				// "{ME}" is sent as a literal placeholder for the current user, not a resolved
				// user name.
				userList.add("{ME}");
				userActionsMap.put("users", userList);
			}
			else if(moreOptions.getUserType() == MoreOptions.UserType.Specific) {
				List<IBMECMUser> ecmUserList = moreOptions.getUserList();
				
				if(ecmUserList != null && !ecmUserList.isEmpty()) {
					List<String> userList = new ArrayList<String>();
					for(IBMECMUser user : ecmUserList) {
						String shortName = user.getShortName();
						userList.add(shortName);
					}
					// "users" is left out when no users are given, so the action filter then
					// applies to any user.
					if(!userList.isEmpty()) {
						userActionsMap.put("users", userList);
					}
				}
			}
			
			MoreOptions.ActionTimeOperator dateOperator = moreOptions.getActionTimeOperator();
			if(dateOperator != null) {
				userActionsMap.put("dateOperator", dateOperator.getValue());
			}

			String fromDate = moreOptions.getActionFromTime();
			// Without an operator, a from date is sent alone.
			if(fromDate != null && fromDate.length() > 0) {
				List<String> dateList = new ArrayList<String>();
				dateList.add(getFormattedDateStringForFilter(fromDate));
				
				String toDate = moreOptions.getActionToTime();
				// A second date is sent only for Between; other operators use the from date alone.
				if( (dateOperator != null && dateOperator.getValue() == MoreOptions.ActionTimeOperator.Between.getValue()) 
				    &&
					(toDate != null && toDate.length() > 0) ) {

					dateList.add(getFormattedDateStringForFilter(toDate));
				}
				
				userActionsMap.put("dates", dateList);
			}
			

			userActionsList.add(userActionsMap);
			
			macros.put("userActions", userActionsList);
		}

		// versionOption
		String versionOption = moreOptions.getVersionType().getValue();

		Boolean propertyTextAnded = moreOptions.isPropertyTextAnded();
		searchMoreOptions = new IBMECMSearchMoreOptionsImpl(propertyTextAnded, macros, versionOption);
	}
	
	private String getFormattedDateStringForFilter( String dateStr ) {
		// A date string that cannot be parsed becomes an empty string in the filter rather than
		// stopping the search.
		String formattedDateStr = "";
		
		Date date = DateFormatter.dateFromString(dateStr, false);
		if(date != null) {
			 // Dates are parsed in local form and re-emitted in GMT, so the filter does not depend
			 // on the device time zone.
			 String str = DateFormatter.stringFromDateGMT(date);
			if( str != null ) {
				formattedDateStr = str;
			}
		}
		
		return formattedDateStr;
		
	}

}
