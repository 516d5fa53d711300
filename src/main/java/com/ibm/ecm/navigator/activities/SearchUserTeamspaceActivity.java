/*
 * Lets the user pick a person by typing a name. Each change of the search text clears the list,
 * asks every directory of the default repository for matching users, and merges the answers into
 * one list adapter. Tapping a row returns that user to the calling activity as the "user" extra
 * with RESULT_OK, while Back returns RESULT_CANCELED. The repository field is set in onCreate and
 * read by presentUsers, which the search view built in onCreateOptionsMenu calls on each query
 * change. An empty query or a missing repository sends no request.
 */
package com.ibm.ecm.navigator.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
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

public class SearchUserTeamspaceActivity extends NavigatorBaseActivity {

	private ListView listView;
	/**
	 * Default repository of the current application, fetched in onCreate. It may be null, and then
	 * presentUsers sends no request.
	 */
	private IBMECMRepository repository;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_user_teamspace);
		NavigatorToolbar.newInstance(this);
		getSupportActionBar().setTitle("");

		this.listView = (ListView) findViewById(R.id.people_result);
		final Activity context = this;
		// Set up an OnItemClickListener which listens for item clicks on objects in the list view.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's item is the user the adapter holds. The cast to Serializable assumes
				// its concrete class implements it, since that is how the extra carries the user
				// back to the caller.
				IBMECMUser user = (IBMECMUser) parent.getItemAtPosition(position);
				Intent data = new Intent();
				data.putExtra("user", (Serializable) user);
				context.setResult(Activity.RESULT_OK, data);
				context.finish();
			}
		});

		// Until text is typed, the list has no adapter and shows the start-search prompt.
		// presentUsers restores this same state whenever the query becomes empty.
		listView.setAdapter(null);
		((AppCompatTextView) findViewById(R.id.noItemsLabel)).setText(getText(R.string.startSearchOffline));
		findViewById(R.id.noItemsView).setVisibility(View.VISIBLE);
		IBMECMApplication app = IBMECMFactory.getInstance().getCurrentApplication();
		this.repository = IBMECMFactory.getInstance().getDefaultRepository(app);				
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

		// Keeps the field expanded instead of collapsed to an icon, and the unbounded maximum
		// width lets it stretch across the toolbar.
		searchView.setIconifiedByDefault(false);
		searchView.setMaxWidth(Integer.MAX_VALUE);

		final Activity activity = this;
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {

				// Returning false leaves submit to the SearchView's default handling. Results
				// already come from onQueryTextChange.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {

				// Every keystroke starts a fresh search, so typing "abc" issues three searches,
				// for "a", "ab" and "abc".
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
		// The spinner is shown before the branch, and the empty-term branch hides it again at
		// once.
		final String searchTerm = searchTermCharSequence.toString();
		if (searchTerm.isEmpty()) {
			listView.setAdapter(null);
			((AppCompatTextView) findViewById(R.id.noItemsLabel)).setText(getText(R.string.startSearchOffline));
			findViewById(R.id.noItemsView).setVisibility(View.VISIBLE);
			findViewById(R.id.linlaHeaderProgress).setVisibility(View.GONE);
		} else if (repository != null) {// with no repository no search is started

			final List<IBMECMUser> peopleItems = new ArrayList<>();
			// A new list and adapter per query means an earlier query's answers land in its own
			// adapter, which is no longer on the list view once a newer one is set.
			final UsersSearchAdapter listViewAdapter = new UsersSearchAdapter(this, peopleItems, searchTerm.length());
			listView.setAdapter(listViewAdapter);
			repository.retrieveDirectories(new IBMECMCompletionHandler<IBMECMResultSet<IBMECMDirectory>>() {
				@Override
				public void onCompleted(IBMECMResultSet<IBMECMDirectory> results) {
					List<IBMECMDirectory> directories = results.getItems();
					// A one-element array lets the anonymous callbacks decrement a count that a
					// captured local could not change. With three directories it goes 3, 2, 1, 0,
					// and the answer that reaches 0 finishes the search. With zero directories no
					// findUsers call is made and nothing here hides the spinner.
					final int[] pendingDirs = {directories.size()};
					for (int i = 0; i < directories.size(); i++) {
						IBMECMDirectory d = directories.get(i);
						// The progress spinner is hidden and the empty-result check run only
						// once every directory has answered, whatever order they answer in.
						// One findUsers request goes out per directory, and each result is
						// appended to the same adapter. With two directories, each returning three
						// users, the list ends up with six rows.
						repository.findUsers(d, searchTerm, new UICompletionHandler<IBMECMResultSet<IBMECMUser>>() {
							@Override
							public void onCompletedUI(IBMECMResultSet<IBMECMUser> results) {
								List<IBMECMUser> peopleItems = results.getItems();
								if (peopleItems.size() > 0) {
									listViewAdapter.addAll(peopleItems);
									final ListAdapter flistViewAdapter = listViewAdapter;
									// notifyDataSetChanged is posted to the main thread so the
									// list view redraws with the rows just added.
									activity.runOnUiThread(new Runnable() {
										public void run() {
											((BaseAdapter) flistViewAdapter).notifyDataSetChanged();
										}
									});
								}
								if (--pendingDirs[0] == 0) {//done with all directories
									findViewById(R.id.linlaHeaderProgress).setVisibility(View.GONE);
									// The adapter identity check keeps a search already replaced
									// by a newer query from swapping in the no-result label over
									// the newer list.
									if (listViewAdapter.getCount() == 0 && listView.getAdapter() == listViewAdapter) {
										listView.setAdapter(null);
										((AppCompatTextView) findViewById(R.id.noItemsLabel)).setText(getText(R.string.noSearchResult));
										findViewById(R.id.noItemsView).setVisibility(View.VISIBLE);
									}
								}
							}

							@Override
							public void onErrorUI(IBMECMRuntimeException exp) {
								// A failed directory still counts toward completion, so the
								// spinner goes away once the rest have answered.
								if (--pendingDirs[0] == 0) {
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
		}

	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed(), which finishes the activity, so the
		// caller receives RESULT_CANCELED with an empty intent.
		final Intent resultIntent = new Intent();
		setResult(RESULT_CANCELED, resultIntent);
		super.onBackPressed();
	}
}
