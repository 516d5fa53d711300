package com.ibm.ecm.navigator.fragments.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.MainActivity;
import com.ibm.ecm.navigator.uilibrary.base.BaseFragment;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.teamspaces.TeamspaceFragment;
import com.ibm.ecm.navigator.uilibrary.utils.ui.UserInterfaceUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Stack;

/**
 * Abstract base fragment to be set and controlled as a tab content
 */
public abstract class BaseTabFragment extends BaseFragment {

    /**
     * The fragment to be inserted as content inside the tab
     */
    protected Fragment tabContentFragment = null;

    /**
     * The custom tag used to check if a tab fragment must be retained when a tab fragment is popped from backStack or must be popped from tab backStack
     */
    public String customTag = "" + Calendar.getInstance().getTimeInMillis();

    /**
     * Stack used to check our custom backstack of this tab
     */
    public Stack<Fragment> stack = new Stack<Fragment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);

        // The home icon is refreshed on every change to the child back stack, including pops made
        // by the system.
        getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void onBackStackChanged() {
                updateHomeIcon();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the container's layout params are not
        // applied.
        View v = inflater.inflate(R.layout.fragment_home_tab, null);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // this fragment will never display any options menu
    }

    /**
     * Returns the custom tag
     *
     * @return the custom tag
     */
    public String getCustomTag() {
        return customTag;
    }

    /**
     * Sets the given Fragment as tab content fragment
     *
     * @param fragment The fragment given as BaseFragment inside the tab
     */
    public void setBaseFragment(Fragment fragment) {

        tabContentFragment = fragment;
        addFragmentToStack(fragment);
    }

    /**
     * Sets the tab content for tab
     *
     * @param fragment The fragment given to be inserted inside the tab
     */
    public void addFragmentToStack(Fragment fragment) {

        // Tab fragments are never nested inside a tab; such a fragment is ignored and neither the
        // stack nor tabContentFragment's history changes.
        if (!(fragment instanceof BaseTabFragment)) {

            stack.push(fragment);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Each screen goes on the back stack under its simple class name, so the child back
            // stack count grows in step with the stack.
            ft.addToBackStack(fragment.getClass().getSimpleName());
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, 0, 0);
            ft.replace(R.id.base_container, fragment, fragment.getClass().getSimpleName());
            ft.commit();

        }
    }

    /**
     * Retrieves current Fragment displayed inside the tab
     *
     * @return current visible Fragment in tab
     */
    public Fragment getCurrentFragment() {
        // This falls back to tabContentFragment only when nothing has been pushed.
        return stack.size() > 0 ? stack.peek() : tabContentFragment;
    }

    /**
     * Returns the number of tab fragments put on tab stack
     *
     * @return number of tab fragments in tab stack
     */
    public int getStackSize() {
        return stack.size();
    }

    /**
     * Returns true if the tab has children and false otherwise
     *
     * @return true if the tab has children and false otherwise
     */
    public boolean hasChildren() {
        // One entry is the tab's root screen, so children exist only from the second entry on.
        return getStackSize() > 1;
    }

    /**
     * Method to set the default tabContentFragment
     */
    public void resetTabContentFragment() {

        // The loop starts at 1 so the root entry stays. The bound is read again on each pass;
        // popBackStack is asynchronous, so the count may not drop while looping.
        for (int i = 1; i < getChildFragmentManager().getBackStackEntryCount(); i++) {
            popFragmentStack(getActivity().getSupportFragmentManager());
        }
        ((MainActivity) getActivity()).setNavigationDrawerListener(null);
        updateHomeIcon();
    }

    /**
     * Retrieves true if tab content fragment is set and false otherwise
     *
     * @return true if tab content fragment is already set, false otherwise
     */
    public boolean isBaseFragmentSet() {
        return tabContentFragment != null;
    }

    /**
     * Handles the back key inside the tab: leaves multiple select or check in mode, or pops the tab backstack
     *
     * @param fm the fragment manager of the activity
     * @return true if the back press was handled by the tab
     */
    public boolean handleBackPressed(FragmentManager fm) {
        UserInterfaceUtil.hideKeyboard(getCurrentFragment().getView());
        boolean dealt = false;
        // Back first leaves multiple select or check in mode. Only when neither is active does it
        // pop the tab stack.
        if (getVisibleBrowsingFragment() != null) {
            BrowseBaseFragment browseBaseFragment = getVisibleBrowsingFragment();
            browseBaseFragment.cancelSwipeBusyIndicator();
            if (browseBaseFragment.isMultipleSelectMode() || browseBaseFragment.isCheckInMode()) {
                browseBaseFragment.cancelSwipeBusyIndicator();

                if (browseBaseFragment.isMultipleSelectMode()) {
                    browseBaseFragment.exitMultipleItems();
                }
                if (browseBaseFragment.isCheckInMode()) {
                    onExitCheckInMode(browseBaseFragment);
                }
                dealt = true;
            } else {
                dealt = popFragmentStack(fm);
            }
        } else {
            dealt = popFragmentStack(fm);
        }
        return dealt;
    }

    /**
     * Handles backstack pops
     * When a backstack is used for a tab there is a problem because
     * after pressing back from the first fragment of the tab,
     * the activity fragman manager is aware of the tab fragments and
     * pops off the tab fragments as well, along with the fragments pushed
     * to the tab backstack.
     * In order to mitigate this, this method checks if the visible tab
     * has something to pop off (besides the initial fragment)
     * and pops it from the tab backstack
     *
     * @param fm the fragment manager of the activity
     * @return true if a fragment was popped from a tab backstack
     */
    private boolean popFragmentStack(FragmentManager fm) {
        if (fm.getFragments() != null) {

            // Only the first fragment of the activity's manager is inspected; it is taken to be
            // the pager host whose children are the tabs.
            List<Fragment> result = fm.getFragments().get(0).getChildFragmentManager().getFragments();
            if (result != null) {
                for (Fragment frag : result) {

                    if (frag != null && frag.isVisible()) {
                        if (frag instanceof BaseTabFragment) {
                            // Both the child back stack and this tab's stack must hold more than
                            // the root before popping, so the root screen is never removed.
                            if (frag.getChildFragmentManager().getBackStackEntryCount() > 1 && stack.size() > 1) {
                                // The custom stack is popped only when the two are in step.
                                // Otherwise only the back stack is popped, so the sizes can meet
                                // again.
                                if (frag.getChildFragmentManager().getBackStackEntryCount() == ((BaseTabFragment) frag).stack.size()) {
                                    frag.getChildFragmentManager().popBackStack();
                                    BaseTabFragment baseTabFragment = (BaseTabFragment) frag;
                                    baseTabFragment.stack.pop();
                                } else {
                                    frag.getChildFragmentManager().popBackStack();
                                }
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Updates the home icon on tab change
     */
    private void updateHomeIcon() {
        if (stack.size() > 1) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showDrawerToggle(false);
            }
        } else {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showDrawerToggle(true);
            }
        }
    }

    /**
     * Method used to reset tab on the following cases : 1. when the searchInput field is visible; we hide the keyboard 2. If a tab has selected items, reset the selected items 3. If a tab is in check in mode, reset all the items selected
     */
    public void resetUserInteractions() {

        // hides the keyboard
        UserInterfaceUtil.hideKeyboard(getCurrentFragment().getView());
        // reset checked items
        if (getVisibleBrowsingFragment() != null) {
            BrowseBaseFragment browseBaseFragment = getVisibleBrowsingFragment();
            if (browseBaseFragment.isMultipleSelectMode() || browseBaseFragment.isCheckInMode()) {
                browseBaseFragment.cancelSwipeBusyIndicator();
                if (browseBaseFragment.isMultipleSelectMode()) {
                    browseBaseFragment.exitMultipleItems();
                }
                if (browseBaseFragment.isCheckInMode()) {
                    onExitCheckInMode(browseBaseFragment);
                }
            }
        }
    }


    /**
     * Retrieves the browsing fragment shown in the tab, also when it is nested inside a teamspace
     *
     * @return the visible browsing fragment, or null if the current fragment is not a browsing one
     */
    public BrowseBaseFragment getVisibleBrowsingFragment() {
        // This starts as a placeholder instance. If a teamspace has no browsing child at index 0
        // or 1, that placeholder is returned instead of null.
        BrowseBaseFragment visibleBrowsingFragment = new BrowseBaseFragment();

        if (getCurrentFragment() instanceof BrowseBaseFragment) {
            visibleBrowsingFragment = (BrowseBaseFragment) getCurrentFragment();
        } else if (getCurrentFragment() instanceof TeamspaceFragment) {

            if (getCurrentFragment().getChildFragmentManager().getFragments() != null) {
                if (getCurrentFragment().getChildFragmentManager().getFragments().get(0) instanceof BrowseBaseFragment) {
                    visibleBrowsingFragment = (BrowseBaseFragment) getCurrentFragment().getChildFragmentManager().getFragments().get(0);

                } else if (getCurrentFragment().getChildFragmentManager().getFragments().size() > 1
                        && getCurrentFragment().getChildFragmentManager().getFragments().get(1) instanceof BrowseBaseFragment) {
                    visibleBrowsingFragment = (BrowseBaseFragment) getCurrentFragment().getChildFragmentManager().getFragments().get(1);
                }
            }


        } else {
            visibleBrowsingFragment = null;
        }
        return visibleBrowsingFragment;

    }

    /**
     * Called to leave check in mode of the given browsing fragment
     *
     * @param fragmentBrowse the browsing fragment in check in mode
     */
    public abstract void onExitCheckInMode(BrowseBaseFragment fragmentBrowse);

}
