/*
 * Shows a teamspace's members in a pull-to-refresh list, reloading the teamspace from the
 * repository on every resume and on each pull gesture, then sorting members by display name into a
 * UsersListAdapter. Repository and teamspace arrive as serialized arguments from newInstance and
 * are written again into the saved instance state. Tapping a row replaces a fragment container
 * with a UserFragment for that member. The add menu item shows only when the current user holds
 * the privilege to add role participants, and its press is handed to a UsersListListener.
 */
package com.ibm.ecm.navigator.uilibrary.teamspaces;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.AdapterPositionedView;
import com.ibm.ecm.navigator.uilibrary.base.BaseListFragment;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseAdapter;
import com.ibm.ecm.navigator.uilibrary.delegates.TeamspaceInteractionListener;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UsersListFragment extends BaseListFragment {
	public UsersListAdapter adapter;
	public OnClickListener clickListener;
	/**
	 * Static, so one value is shared by every instance of this fragment; each completed load sets
	 * it to false.
	 */
	public static boolean shouldRefresh = true;
	private IBMECMRepository repository;
	private IBMECMTeamspace teamspace;
	private UsersListListener usersListListener;
	protected View baseListView;
	protected SwipeRefreshLayout swipePullLayout;
	private TeamspaceInteractionListener teamspaceInteractionListener;
	private BrowseAdapter browseAdapter;
	
	/**
	 * Stores both objects under the same keys onCreate reads, so the fragment must be built
	 * through this method for onCreate to find them.
	 */
	public static UsersListFragment newInstance(IBMECMRepository repository, IBMECMTeamspace teamspace) {
		UsersListFragment fragment = new UsersListFragment();
		Bundle args = new Bundle();
		args.putSerializable("com.intent.REPOSITORY", repository);									// $NON-NLS-0$
		args.putSerializable("com.intent.TEAMSPACE", teamspace);									// $NON-NLS-0$
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onSaveInstanceState(Bundle savedState) {
	    super.onSaveInstanceState(savedState);
	    // Save UI state changes to the savedInstanceState.
	    // This bundle will be passed to onCreate if the process is
	    // killed and restarted.
		savedState.putSerializable("com.intent.TEAMSPACE", teamspace);
		savedState.putSerializable("com.intent.REPOSITORY", repository);
	}


	/**
	 * onCreate has already read the arguments by this point, so the saved copies are used only
	 * when repository is still null.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // Restore UI state from the savedInstanceState.
	    // This bundle has also been passed to onCreate.
	    if (repository == null && savedInstanceState != null) {
			teamspace = (IBMECMTeamspace) savedInstanceState.getSerializable("com.intent.TEAMSPACE");
			repository = (IBMECMRepository) savedInstanceState.getSerializable("com.intent.REPOSITORY");
	    }
	}
	
	public void setBrowseAdapter(BrowseAdapter ba)
	{
		browseAdapter = ba;
	}
	
	public UsersListListener getUsersListListener() {
		return usersListListener;
	}

	public void setUsersListListener(UsersListListener usersListListener) {
		this.usersListListener = usersListListener;
	}

	/**
	 * Reads the arguments bundle unconditionally, so a fragment created without newInstance fails
	 * here; it also builds the row click listener that the adapter receives on first load.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		teamspace = (IBMECMTeamspace) this.getArguments().getSerializable("com.intent.TEAMSPACE");
		repository = (IBMECMRepository) this.getArguments().getSerializable("com.intent.REPOSITORY");
		setHasOptionsMenu(true);
		clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {

				IBMECMUser currentUser = null;

				// The adapter's row listener always passes an AdapterPositionedView, so this cast
				// yields the position captured when the row was bound.
				int mCurCheckPosition = ((AdapterPositionedView) v).getPosition();
				
				currentUser = adapter.getItem(mCurCheckPosition);

				// The transaction uses the parent fragment's manager, so this fragment must be
				// nested inside another fragment or getParentFragment returns null and this
				// throws.
				FragmentTransaction ft = UsersListFragment.this.getParentFragment().getFragmentManager()
						.beginTransaction();

				// Falls back to the activity's content view unless a browse adapter is set and
				// reports a positive container id.
				int fragmentContainerID = android.R.id.content;	// default
				
				if (browseAdapter != null)
				{
					int id = browseAdapter.getFragmentContainerID();
					if (id > 0)
						fragmentContainerID = id;
				}
					
				// Enter and exit slide; the two pop animations are 0, so returning from the user
				// details is not animated.
				ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, 0, 0);
				ft.replace(fragmentContainerID, UserFragment.newInstance(teamspace, currentUser), "UserFragment");
				// Put on the back stack so Back returns to this list instead of leaving the
				// screen.
				ft.addToBackStack("UserFragment");
				ft.commit();
			}
		};
	}

	/**
	 * Looks the layout up again through baseListView, so it only works after onCreateView has run.
	 */
	public void cancelSwipeBusyIndicator() {
		SwipeRefreshLayout swipePullLayout = (SwipeRefreshLayout) baseListView.findViewById(R.id.swipe);
		if (swipePullLayout != null) {
			swipePullLayout.setRefreshing(false);
			swipePullLayout.clearAnimation();
		}
	}

	/**
	 * Needs teamspace.getUser() to be non-null; a missing privilege list counts as no permission
	 * and hides the add item.
	 */
	public boolean shouldShowAdd() {
		List<String> privileges = teamspace.getUser().getMaxPrivs();
		return (privileges != null && privileges.contains("addRemoveRoleParticipants"));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_add, menu);
	}

	/**
	 * Hides each item it reaches and stops at the add item once that is made visible, so items
	 * after it keep their inflated visibility; without the privilege, every item ends up hidden.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			int itemId = item.getItemId();
			// Hide all first
			item.setVisible(false);
			// Add
			if (itemId == R.id.menu_add && shouldShowAdd()) {
				item.setVisible(true);
				break;
			}
		}
	}

	/**
	 * Returns false while the fragment is not visible, leaving the press to other handlers; the
	 * add press counts as handled even when no listener is set.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (!isVisible())
			return false;
		boolean handled = false;
		int id = item.getItemId();
		if (id == R.id.menu_add) {
			if (usersListListener != null) {
				usersListListener.onAddUser(this, teamspace);
			}
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Wires the pull gesture to doRefresh and keeps the swipe layout in the swipePullLayout field,
	 * which doRefresh and onDetach rely on.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseListView = inflater.inflate(R.layout.browse_base, null);
		swipePullLayout = (SwipeRefreshLayout) baseListView.findViewById(R.id.swipe);
		swipePullLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				doRefresh();
			}
		});
		swipePullLayout.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_blue_light,
				android.R.color.holo_green_light, android.R.color.holo_green_light);

		final ListView listView = (ListView) baseListView.findViewById(android.R.id.list);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Pulling is enabled only when the first item is at index 0 and its top is not
				// scrolled above the list edge, so a downward scroll inside the list does not
				// start a refresh; an empty list counts as top 0 and keeps pulling enabled.
				int topRowVerticalPosition = (listView == null || listView.getChildCount() == 0) ? 0 : listView
						.getChildAt(0).getTop();
				UsersListFragment.this.swipePullLayout.setEnabled((firstVisibleItem == 0 && topRowVerticalPosition >= 0));
			}
		});
		return baseListView;
	}

	/**
	 * Always returns a new, non-null list; a null members array yields an empty one.
	 */
	private List<IBMECMUser> getMemberList() {
		IBMECMUser[] members = teamspace.getMembers();
		List<IBMECMUser> memberList = new ArrayList<IBMECMUser>();
		if (members != null) {
			memberList.addAll(Arrays.asList(members));
		}
		return memberList;
	}

	private void resetAdapater() {
		List<IBMECMUser> memberList = getMemberList();
		if (memberList != null) {
			if (memberList.size() > 0) {
				// Case-insensitive by lowercasing both names, so "Bob" and "alice" sort as alice
				// then Bob; a member with a null display name throws here.
				Collections.sort(memberList, new Comparator<IBMECMUser>() {
					public int compare(IBMECMUser c1, IBMECMUser c2) {
						String c1Name = c1.getDisplayName().toLowerCase();
						String c2Name = c2.getDisplayName().toLowerCase();
						return c1Name.compareTo(c2Name);
					}
				});
			}
			// The first load creates and installs the adapter; later loads refill that same
			// adapter and hand it the new teamspace.
			if (adapter == null) {
				adapter = new UsersListAdapter(getActivity().getBaseContext(), memberList, teamspace, clickListener);
				setListAdapter(adapter);
			} else {
				adapter.setTeamspace(teamspace);
				adapter.clear();
				adapter.addAll(memberList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Shows the spinner and fetches the teamspace by id; on success the result replaces the held
	 * teamspace, keeping the old one when the result is null. Needs onCreateView to have run,
	 * since swipePullLayout is used at once.
	 */
	public void doRefresh() {
		swipePullLayout.setRefreshing(true);
		repository.retrieveTeamspaceById(teamspace.getId(), new UICompletionHandler<IBMECMTeamspace>() {
			public void onCompletedUI(IBMECMTeamspace results) {
				teamspace = (results == null ? teamspace : results);
				shouldRefresh = false;
				// The load is asynchronous and the fragment may have been detached meanwhile;
				// without an activity, creating the adapter would fail on getActivity(), so it
				// returns early, and onDetach has already stopped the spinner.
				if (getActivity() == null) {
					return;
				}
				resetAdapater();
				swipePullLayout.setRefreshing(false);
			}

			public void onErrorUI(IBMECMRuntimeException exception) {
				// On error the list keeps its current members; only the spinner stops.
				swipePullLayout.setRefreshing(false);
			}
		});
	}

	@Override
	public void onDetach() {
		if (swipePullLayout != null) {
			swipePullLayout.setRefreshing(false);
		}
		super.onDetach();
	}

	@Override
	public void onResume() {
        // Runs before super.onResume, so every return to this fragment reloads the members from
        // the repository.
        doRefresh();
		super.onResume();
		if (teamspaceInteractionListener != null) {
			teamspaceInteractionListener.onFragmentAttached(this);
		}
	}

	public void onPause() {
		super.onPause();
		getListView().setBackground(getResources().getDrawable(R.color.transparent));
	}

	public IBMECMTeamspace getTeamspace() {
		return teamspace;
	}

	public void setFragmentInteractionListener(TeamspaceInteractionListener listener) {
		this.teamspaceInteractionListener = listener;
	}
}
