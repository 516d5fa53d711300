/*
 * Presents a people search whose chosen result goes back to the caller. Each change of the search
 * text resets the list and queries the default repository, and a tapped row is returned as the
 * "user" extra with RESULT_OK. How the query runs depends on the repository type read in
 * presentUsers. A P8 repository is searched directory by directory, with all answers merged into
 * one adapter, while a CM repository gets a single findUsers call with a trailing wildcard. The
 * repository is fetched in onCreate, written to the saved-state bundle, and shared by every
 * search; Back returns RESULT_CANCELED.
 */
package com.ibm.ecm.navigator.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMApplication;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMDirectory;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.uilibrary.base.NavigatorToolbar;
import com.ibm.ecm.navigator.uilibrary.teamspaces.UsersSearchAdapter;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserSearchActivity extends NavigatorBaseActivity {

	private ListView listView;
	/**
	 * Default repository of the current application. It can be null, which presentUsers handles by
	 * sending no request.
	 */
	private IBMECMRepository repository;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_search);
		NavigatorToolbar.newInstance(this);
		getSupportActionBar().setTitle("");

		this.listView = (ListView) findViewById(R.id.people_result);
		final Activity context = this;
		// Set up an OnItemClickListener which listens for item clicks on objects in the list view.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selected row's user goes back as a Serializable extra, which assumes its
				// concrete class implements Serializable; finish() then hands the result to the
				// caller.
				IBMECMUser user = (IBMECMUser) parent.getItemAtPosition(position);
				Intent data = new Intent();
				data.putExtra("user", (Serializable) user);
				context.setResult(Activity.RESULT_OK, data);
				context.finish();
			}
		});

		// The list starts with no adapter and the start-search prompt, the same state presentUsers
		// restores for an empty query.
		listView.setAdapter(null);
		((AppCompatTextView) findViewById(R.id.noItemsLabel)).setText(getText(R.string.startSearchOffline));
		findViewById(R.id.noItemsView).setVisibility(View.VISIBLE);
		IBMECMApplication app = IBMECMFactory.getInstance().getCurrentApplication();
		this.repository = IBMECMFactory.getInstance().getDefaultRepository(app);		
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The repository is saved under the "com.intent.REPOSITORY" key; this call needs the
		// repository type to be Serializable, and a null repository is stored as null.
		savedInstanceState.putSerializable("com.intent.REPOSITORY",this.repository);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		this.getMenuInflater().inflate(R.menu.menu_search_only, menu);

		initSearchView(menu);
		return true;
	}

	/**
	 * Initialize the menu item search view
	 *
	 * @return return the searchView
	 */
	public SearchView initSearchView(Menu menu) {
		// Get the SearchView and set the searchable configuration
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
		SearchView searchView = (SearchView) searchMenuItem.getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

		// Set the white text color to the search input field
		TextView textView = ((TextView) searchView.findViewById(R.id.search_src_text));
		textView.setTextColor(Color.WHITE);

		searchView.setIconifiedByDefault(false);
		// With iconified-by-default off and an unbounded width, the search field stays open across
		// the whole toolbar.
		searchView.setMaxWidth(Integer.MAX_VALUE);

		final Activity activity = this;
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {

				// false hands submit to the SearchView's default handling, since results are
				// already shown as the text changes.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {

				// Each character typed runs a new search, so "ab" produces one search for "a" and
				// one for "ab".
				presentUsers(s, listView, activity);
				return true;
			}
		});

		// Open soft keyboard after this activity has opened
		searchView.requestFocus();
		return searchView;
	}

	/**
	 * Present the search result via customized list adapter
	 *
	 * @param searchTermCharSequence search term
	 * @param listView               list view
	 */
	protected void presentUsers(CharSequence searchTermCharSequence, ListView listView, Activity activity) {
		findViewById(R.id.noItemsView).setVisibility(View.GONE);
		findViewById(R.id.linlaHeaderProgress).setVisibility(View.VISIBLE);
		final String searchTerm = searchTermCharSequence.toString();
		// An empty term, for example after the field is cleared, drops the adapter and shows the
		// start prompt instead of sending a request.
		if (searchTerm.isEmpty()) {
			listView.setAdapter(null);
			((AppCompatTextView) findViewById(R.id.noItemsLabel)).setText(getText(R.string.startSearchOffline));
			findViewById(R.id.noItemsView).setVisibility(View.VISIBLE);
			findViewById(R.id.linlaHeaderProgress).setVisibility(View.GONE);
		} else {

			final List<IBMECMUser> peopleItems = new ArrayList<>();
			// Each query gets its own list and adapter, so late answers to an older query fill an
			// adapter that is no longer attached.
			final UsersSearchAdapter listViewAdapter = new UsersSearchAdapter(this, peopleItems, searchTerm.length());
			listView.setAdapter(listViewAdapter);
			// P8 is the default when there is no repository. In that case no search is started.
			IBMECMRepositoryType repositoryType = IBMECMRepositoryType.P8;
			if(repository!=null){
				repositoryType = repository.getRepositoryType();
			}
			// Any repository type other than P8 or CM, or a missing repository, starts no search.
			// The spinner then stays visible and the empty adapter stays attached.
			if(repository!=null && repositoryType==IBMECMRepositoryType.P8){
				repository.retrieveDirectories(new IBMECMCompletionHandler<IBMECMResultSet<IBMECMDirectory>>() {
					@Override
					public void onCompleted(IBMECMResultSet<IBMECMDirectory> results) {
						List<IBMECMDirectory> directories = results.getItems();
						// The callbacks share this one-element counter because a plain captured
						// local could not be decremented. For two directories it drops 2, 1, 0,
						// and whichever answer reaches 0 hides the spinner and checks for an empty
						// list.
						final int[] remaining = {directories.size()};
						for (int i = 0; i < directories.size(); i++) {
							IBMECMDirectory d = directories.get(i);
							// The callback that completes the last outstanding directory hides
							// the spinner and checks for an empty result.
							// Results from all directories are merged into one adapter. For
							// example, 2 from one directory and 4 from another show 6 rows.
							repository.findUsers(d, searchTerm, new UICompletionHandler<IBMECMResultSet<IBMECMUser>>() {
								@Override
								public void onCompletedUI(IBMECMResultSet<IBMECMUser> results) {
									List<IBMECMUser> peopleItems = results.getItems();
									if (peopleItems.size() > 0) {
										listViewAdapter.addAll(peopleItems);
										final ListAdapter flistViewAdapter = listViewAdapter;
										// The adapter refresh is posted to the main thread so the
										// rows just added are drawn.
										activity.runOnUiThread(new Runnable() {
											public void run() {
												((BaseAdapter) flistViewAdapter).notifyDataSetChanged();
											}
										});
									}
									if (--remaining[0] == 0) {//done with all directories
										findViewById(R.id.linlaHeaderProgress).setVisibility(View.GONE);
										// Comparing with the attached adapter stops an outdated
										// search from replacing a newer query's list with the
										// no-result label.
										if (listViewAdapter.getCount() == 0 && listView.getAdapter() == listViewAdapter) {
											listView.setAdapter(null);
											((AppCompatTextView) findViewById(R.id.noItemsLabel)).setText(getText(R.string.noSearchResult));
											findViewById(R.id.noItemsView).setVisibility(View.VISIBLE);
										}
									}
								}

								@Override
								public void onErrorUI(IBMECMRuntimeException exp) {
									// Errors count down the same counter, so a failing directory
									// does not keep the spinner shown after the others finish.
									if (--remaining[0] == 0) {
										findViewById(R.id.linlaHeaderProgress).setVisibility(View.GONE);
									}
								}
							});

						}

					}

					@Override
					public void onError(IBMECMRuntimeException exp) {

					}
				});
			}else if(repositoryType==IBMECMRepositoryType.CM){
				//internal named users
				//need to append wildcard at end for search
				repository.findUsers(null, searchTerm+"%", new UICompletionHandler<IBMECMResultSet<IBMECMUser>>() {
					@Override
					public void onCompletedUI(IBMECMResultSet<IBMECMUser> results) {
						List<IBMECMUser> peopleItems = results.getItems();

						if (peopleItems.size() > 0) {
							listViewAdapter.addAll(peopleItems);
							final ListAdapter flistViewAdapter = listViewAdapter;
							activity.runOnUiThread(new Runnable() {
								public void run() {
									((BaseAdapter) flistViewAdapter).notifyDataSetChanged();
								}
							});
						}
						// With a single request there is nothing to count. The spinner is hidden
						// and the empty check runs as soon as this one answer arrives.
						findViewById(R.id.linlaHeaderProgress).setVisibility(View.GONE);
						if (listViewAdapter.getCount() == 0 && listView.getAdapter() == listViewAdapter) {
							listView.setAdapter(null);
							((AppCompatTextView) findViewById(R.id.noItemsLabel)).setText(getText(R.string.noSearchResult));
							findViewById(R.id.noItemsView).setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onErrorUI(IBMECMRuntimeException exp) {

					}
				});
			}
		}

	}

	@Override
	public void onBackPressed() {
		// RESULT_CANCELED is set before super.onBackPressed(), because that call finishes the
		// activity and the result must already be in place.
		final Intent resultIntent = new Intent();
		setResult(RESULT_CANCELED, resultIntent);
		super.onBackPressed();
	}
}
