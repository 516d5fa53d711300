package com.ibm.ecm.navigator.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.MainActivity;
import com.ibm.ecm.navigator.adapters.MainViewPagerFragmentAdapter;
import com.ibm.ecm.navigator.fragments.tabs.BaseTabFragment;
import com.ibm.ecm.navigator.views.MainViewPager;

import java.util.List;

/**
 * This fragment contains the viewpager with the tabs
 */
public class MainViewPagerFragment extends Fragment {

    /**
     * Main viewPager
     */
    private MainViewPager viewPager;

    /**
     * Main viewPager Adapter
     */
    private MainViewPagerFragmentAdapter mainViewPagerFragmentAdapter;

    /**
     * The position of the current tab
     */
    private int currentTabPosition;

    /**
     * The current tab fragment
     */
    private BaseTabFragment currentTabFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View mtlView = inflater.inflate(R.layout.main_fragment_view_pager_tabs,
                container, false);
        setUpViewPager(mtlView);
        return mtlView;
    }

    /**
     * Method that initializes the viewPager
     *
     * @param v the root View of the layout
     */
    private void setUpViewPager(View v) {
        // retrieves the viewpager set up with the tabs
        viewPager = new MainViewPager((ViewGroup) v
                .findViewById(R.id.main_navigation_viewpager));
        // sets the adapter for the viewpager
        int tabCount = 6;
        // The adapter is built with a fixed count of six tabs.
        mainViewPagerFragmentAdapter = new MainViewPagerFragmentAdapter(
                getChildFragmentManager(), tabCount);
        viewPager.setAdapter(mainViewPagerFragmentAdapter);
        // The current tab fragment is read once at setup and again in setCurrentTab. It is not
        // refreshed when the pager changes page by other means.
        currentTabFragment = (BaseTabFragment) viewPager.getCurrentItem();
    }

    /**
     * Method to retrieved the current tab fragment
     *
     * @return the current tab fragment
     */
    public BaseTabFragment getCurrentTabFragment() {
        return currentTabFragment;
    }

    /**
     * Returns the position of the current tab
     *
     * @return the position of the current tab
     */
    public int getCurrentTabPosition() {
        return currentTabPosition;
    }

    /**
     * Sets the current tab
     *
     * @param tab the tab position
     */
    public void setCurrentTab(int tab) {
        viewPager.setCurrentItem(tab);
        // The position is stored before the fragment lookup so both stay in step with the pager.
        currentTabPosition = tab;
        currentTabFragment = (BaseTabFragment) viewPager.getCurrentItem();
        updateHomeIcon();
    }

    /**
     * Updates the icon of the home menu item
     */
    private void updateHomeIcon() {
        // A child back stack deeper than one entry means the tab is showing a nested screen, so
        // the drawer toggle is hidden in favour of back navigation.
        if (currentTabFragment != null && currentTabFragment.getChildFragmentManager().getBackStackEntryCount() > 1) {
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
     * Method used to reset the backstack of the tabs
     */
    public void reset() {
        // Each tab's child back stack, and the tab's own stack kept in step with it, is popped
        // back to its first entry.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    FragmentManager tabManager = fragment.getChildFragmentManager();
                    if (tabManager.getBackStackEntryCount() > 1) {
                        tabManager.popBackStack(tabManager.getBackStackEntryAt(0).getId(), 0);
                    }
                    if (fragment instanceof BaseTabFragment && ((BaseTabFragment) fragment).stack.size() > 1) {
                        ((BaseTabFragment) fragment).stack.setSize(1);
                    }
                }
            }
        }
    }
}
