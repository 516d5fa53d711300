/*
 * Supplies the pages of a tabbed pager. getItem maps a page position to one of six tab fragments
 * through the create methods. getCount returns the count given at construction, so the pager shows
 * that many pages however many positions getItem handles.
 */
package com.ibm.ecm.navigator.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ibm.ecm.navigator.fragments.tabs.FavoriteTabFragment;
import com.ibm.ecm.navigator.fragments.tabs.OnDeviceTabFragment;
import com.ibm.ecm.navigator.fragments.tabs.RepositoryTabFragment;
import com.ibm.ecm.navigator.fragments.tabs.SearchTemplateListTabFragment;
import com.ibm.ecm.navigator.fragments.tabs.SettingsTabFragment;
import com.ibm.ecm.navigator.fragments.tabs.TeamspacesTabFragment;

public class MainViewPagerFragmentAdapter extends FragmentPagerAdapter {
    private FragmentManager fm;
    /**
     * Page count reported to the pager. getItem maps only positions 0 to 5, so any later page gets
     * a null fragment.
     */
    private int count;
    
    public MainViewPagerFragmentAdapter(FragmentManager fm, int count) {
        super(fm);
        this.fm = fm;
        this.count = count;
    }
    
    /**
     * Each create method ignores position and returns a new fragment. Because they are public and
     * non-final, a subclass can override one to change the fragment for that tab.
     */
    public Fragment createRepositoryTabFragment(int position) {
        return new RepositoryTabFragment();
    }
    
    public Fragment createTeamspaceListFragment(int position) {
        return new TeamspacesTabFragment();
    }
    
    public Fragment createSettingsTabFragment(int position) {
        return new SettingsTabFragment();
    }
    
    public Fragment createOnDeviceTabFragment(int position) {
        return new OnDeviceTabFragment();
    }
    
    public Fragment createFavoriteTabFragment(int position) {
        return new FavoriteTabFragment();
    }
    
    public Fragment createSearchFragment(int position) {
        return new SearchTemplateListTabFragment();
    }

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// The case order fixes the tab order: repository, favorites, search templates, teamspaces,
		// on-device, settings. Any other position leaves fragment null.
		switch (position) {
		case 0:
			fragment = createRepositoryTabFragment(position);
			break;
		case 1:
			fragment = createFavoriteTabFragment(position);
			break;
		case 2:
			fragment = createSearchFragment(position);
			break;
		case 3:
			fragment = createTeamspaceListFragment(position);
			break;
		case 4:
			fragment = createOnDeviceTabFragment(position);
			break;
		case 5:
			fragment = createSettingsTabFragment(position);
			break;
		default:
			break;
		}		
		return fragment;
	}

	@Override
	public int getCount() {
		return count;
	}

}
