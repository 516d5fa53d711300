/*
 * Hosts a two-tab pager for one teamspace: tab 0 is a BrowseTeamspaceFragment for its files and
 * tab 1 is a UsersListFragment for its members. The repository, teamspace and starting item arrive
 * through newInstance arguments. The adapter, listeners and search handler set by the caller are
 * handed to each child only when the pager creates it, so values set later do not reach children
 * that already exist. Moving to the users tab takes the files tab out of check-in and
 * multiple-select modes, and every page change reports the visible child to the interaction
 * listener. Incoming mode hides the tabs and leaves the action bar title unchanged.
 */
package com.ibm.ecm.navigator.uilibrary.teamspaces;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.BaseFragment;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseAdapter;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseListener;
import com.ibm.ecm.navigator.uilibrary.delegates.TeamspaceInteractionListener;
import com.ibm.ecm.navigator.uilibrary.search.SearchHandler;
import com.ibm.ecm.navigator.uilibrary.utils.ui.UserInterfaceUtil;

/**
 * The teamspace fragment contain two sub-fragment one is the files browse and the other is
 * the member browser.
 *
 */
public class TeamspaceFragment extends BaseFragment {

    /**
     * Adapter to load sub-fragment in the viewpager.
     */
    private class ViewPagerAdapterTeamspace extends FragmentPagerAdapter {
        /**
         * Positions 0 and 1 match the cases in getItem and getPageTitle; any other position would
         * yield null.
         */
        public static final int NUM_PAGES = 2;

        public ViewPagerAdapterTeamspace(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when it has no existing fragment for the position,
         * and each case also records the new child in a field of the outer fragment.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            switch (position) {
                case 0:
                    fragment = createFileFragment();
                    break;
                case 1:
                    fragment = createUsersFragment();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String string = null;

            switch (position) {
                case 0:
                    // The title is read from the activity, so this needs the fragment to be
                    // attached.
                    string = getActivity().getResources().getString(R.string.files);
                    break;
                case 1:
                    string = getActivity().getResources().getString(R.string.users);
                    break;
            }

            return string;
        }
    }

    private ViewPagerAdapterTeamspace viewPagerAdapterTeamspace;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Set only by createFileFragment, so it stays null until the pager has built tab 0;
     * onPageSelected checks for that.
     */
    private BrowseTeamspaceFragment filesFragment;
    private IBMECMRepository repository;
    private IBMECMTeamspace teamspace;
    private BrowseAdapter browseAdapter;
    private IBMECMContentItem itemToBrowse;
    private BrowseListener browseListener;
    /**
     * Only stored and returned here; it is never handed to a child.
     */
    private TeamspaceListener teamspaceListener;
    private SearchHandler searchHandler;

    /**
     * Null until the pager builds tab 1, and it can be passed to the interaction listener in that
     * state.
     */
    private UsersListFragment usersListFragment;
    private UsersListListener usersListListener;
    private TeamspaceInteractionListener teamspaceInteractionListener;

    /**
     * Must be set before onCreateView, because tab visibility, the files child's mode and the
     * title handling in onResume all read it.
     */
    private boolean incomingMode = false;

    public TeamspaceFragment() {
        // Required empty public constructor
    }

    /**
     * These keys must match the ones onCreate reads back.
     */
    public static TeamspaceFragment newInstance(IBMECMRepository repository, IBMECMTeamspace teamspace, IBMECMContentItem itemToBrowse) {
        TeamspaceFragment fragment = new TeamspaceFragment();
        Bundle args = new Bundle();
        args.putSerializable("com.intent.CONTENT_ITEM", itemToBrowse);
        args.putSerializable("com.intent.REPOSITORY", repository);
        args.putSerializable("com.intent.TEAMSPACE", teamspace);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("com.intent.TEAMSPACE", teamspace);
        outState.putSerializable("com.intent.REPOSITORY", repository);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreate has already set repository from the arguments, so this branch runs only when
        // the arguments carried no repository and state was saved.
        if (repository == null && savedInstanceState != null) {
            teamspace = (IBMECMTeamspace) savedInstanceState.getSerializable("com.intent.TEAMSPACE");
            repository = (IBMECMRepository) savedInstanceState.getSerializable("com.intent.REPOSITORY");
            itemToBrowse = (IBMECMContentItem) savedInstanceState.getSerializable("com.intent.CONTENT_ITEM");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes construction through newInstance; with no arguments set, getArguments() returns
        // null and this throws.
        teamspace = (IBMECMTeamspace) getArguments().getSerializable("com.intent.TEAMSPACE");
        repository = (IBMECMRepository) getArguments().getSerializable("com.intent.REPOSITORY");
        itemToBrowse = (IBMECMContentItem) getArguments().getSerializable("com.intent.CONTENT_ITEM");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_teamspace_container, container, false);
        // The pager is built before the keyboard is hidden; getCurrentFocus returns null when no
        // view has focus.
        setUpViewPager(v);
        View view = getActivity().getCurrentFocus();
        UserInterfaceUtil.hideKeyboard(view);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (teamspace != null) {
            ActionBar actionBar = getSupportActionBar();
            // In incoming mode the action bar keeps whatever title it already has.
            if (actionBar != null && !incomingMode) {
                actionBar.setTitle(teamspace.getName());
            }
        }
    }

    private void setUpViewPager(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.pager_teamspace);
        // The child fragment manager makes the tab fragments belong to this fragment, so they are
        // saved and restored with it.
        viewPagerAdapterTeamspace = new ViewPagerAdapterTeamspace(getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapterTeamspace);

        // Leave check-in and multiple-select modes when switching tabs, and report the shown page
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // After a selection, getCurrentItem equals the new position, so this block runs
                // only when the users tab is shown. The check-in subtitle is moved back into the
                // title and cleared, then the mode is exited and the options menu is rebuilt.
                if (viewPager.getCurrentItem() == 1 && filesFragment != null) {
                    if (filesFragment.isCheckInMode()) {
                        ActionBar actionBar = getSupportActionBar();
                        actionBar.setTitle(actionBar.getSubtitle());
                        actionBar.setSubtitle(null);
                        filesFragment.exitCheckInMode();
                        getActivity().supportInvalidateOptionsMenu();
                    }

                    if (filesFragment.isMultipleSelectMode()) {
                        filesFragment.exitMultipleItems();
                    }
                }

                // Page 0 reports the files child; any other page reports the users child, which
                // may still be null.
                if (teamspaceInteractionListener != null) {
                    if (viewPager.getCurrentItem() == 0) {
                        teamspaceInteractionListener.onFragmentAttached(filesFragment);
                    } else {
                        teamspaceInteractionListener.onFragmentAttached(usersListFragment);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing
            }
        });

        // The tabs are linked after the adapter is set, because setupWithViewPager takes the tab
        // titles from the adapter's getPageTitle.
        setPagerTabStripProperties(v);
    }

    private void setPagerTabStripProperties(View v) {
        tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        if (incomingMode) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Affects only a files child created afterwards, because createFileFragment reads this field
     * at creation.
     */
    public void setItemToBrowse(IBMECMContentItem contentItem) {
        itemToBrowse = contentItem;
    }

    public Fragment createFileFragment() {
        // A null result set means the files tab starts without a cached page; the starting item
        // also becomes the move root.
        filesFragment = BrowseTeamspaceFragment.newInstance(repository, itemToBrowse, teamspace, null);
        filesFragment.setBrowseListener(browseListener);
        filesFragment.setBrowseAdapter(browseAdapter);
        filesFragment.setSearchHandler(searchHandler);
        filesFragment.setMoveRoot(itemToBrowse);
        filesFragment.setTeamspaceInteractionListener(teamspaceInteractionListener);
        filesFragment.setIncomingMode(incomingMode);
        return filesFragment;
    }

    public Fragment createUsersFragment() {
        // Requires a non-null teamspace; the activity title is set to its name whenever the users
        // tab is built.
        getActivity().setTitle(teamspace.getName());
        usersListFragment = UsersListFragment.newInstance(repository, teamspace);
        usersListFragment.setBrowseAdapter(browseAdapter);
        usersListFragment.setUsersListListener(usersListListener);
        usersListFragment.setFragmentInteractionListener(teamspaceInteractionListener);
        return usersListFragment;
    }

    public IBMECMTeamspace getTeamspace() {
        return teamspace;
    }

    public void setBrowseAdapter(BrowseAdapter browseAdapter) {
        this.browseAdapter = browseAdapter;
    }

    public void setTeamspaceListener(TeamspaceListener teamspaceListener) {
        this.teamspaceListener = teamspaceListener;
    }

    public void setSearchHandler(SearchHandler searchHandler) {
        this.searchHandler = searchHandler;
    }

    public TeamspaceListener getTeamspaceListener() {
        return teamspaceListener;
    }

    public BrowseAdapter getBrowseAdapter() {
        return browseAdapter;
    }

    public void setBrowseListener(BrowseListener browseListener) {
        this.browseListener = browseListener;
    }

    public BrowseListener getBrowseListener() {
        return browseListener;
    }

    public UsersListListener getUsersListListener() {
        return usersListListener;
    }

    public void setUsersListListener(UsersListListener usersListListener) {
        this.usersListListener = usersListListener;
    }

    @Override
    public String getFragmentTitle() {
        // Null while the fragment is hidden or has no teamspace.
        return isVisible() && teamspace != null ? teamspace.getName() : null;
    }

    public void setTeamspaceInteractionListener(TeamspaceInteractionListener listener) {
        teamspaceInteractionListener = listener;
    }

    public int getSelectedTab() {
        // Valid only after onCreateView; before that viewPager is null.
        return viewPager.getCurrentItem();
    }

    public void setIncomingMode(boolean incomingMode) {
        this.incomingMode = incomingMode;
    }
}
