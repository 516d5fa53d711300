/*
 * Maps each navigation drawer choice to a tab index of the main view pager and closes the drawer
 * afterwards. Tab indices run as repository 0, favorites 1, search 2, team spaces 3, on-device 4
 * and settings 5. Each switch goes through setCurrentTab, which also saves the index to a private
 * preferences file. onNavigateToPreviousTab can then restore that tab later, and falls back to 0
 * when nothing has been stored.
 */
package com.ibm.ecm.navigator.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.MainActivity;
import com.ibm.ecm.navigator.fragments.MainViewPagerFragment;
import com.ibm.ecm.navigator.fragments.tabs.RepositoryTabFragment;

/**
 * The navigation drawer listener
 */
public class DrawerNavigationController implements DrawerNavigationListener {
    /**
     * The preference key - previous tab
     */
    private static final String KEY_PREVIOUS_TAB = "keyPreviousTab"; //$NON-NLS-1$

    private DrawerLayout navigationDrawer;
    private MainViewPagerFragment viewPager;
    private MainActivity parent;
    private SharedPreferences tabSharedPreferences;
    
    public DrawerNavigationController(MainActivity parent,
                                      DrawerLayout navigationDrawer,
                                      MainViewPagerFragment viewPager) {
        this.parent = parent;
        this.navigationDrawer = navigationDrawer;
        this.viewPager = viewPager;
        // The preferences file name reuses the key string, and the file is opened through the view
        // pager's context, so viewPager must already have a context here.
        tabSharedPreferences = viewPager.getContext().getSharedPreferences(KEY_PREVIOUS_TAB, Context.MODE_PRIVATE);
    }
    
    @Override
    public void onNavigateToRepository() {
        setCurrentTab(0);
        // Drawer choices close after a delay, whereas restoring the previous tab closes the drawer
        // immediately.
        closeDrawerWithDelay();
    }

    @Override
    public void onNavigateToFavorites() {
        setCurrentTab(1);
        closeDrawerWithDelay();
    }

    @Override
    public void onNavigateToSearch() {
        setCurrentTab(2);
        closeDrawerWithDelay();
    }

    @Override
    public void onNavigateToTeamSpaces() {
        setCurrentTab(3);
        closeDrawerWithDelay();
    }

    @Override
    public void onNavigateToOnDevice() {
        setCurrentTab(4);
        closeDrawerWithDelay();
    }

    @Override
    public void onNavigateToSettings() {
        setCurrentTab(5);
        closeDrawerWithDelay();
    }

    @Override
    public void onBrowseToRoot() {
        // Only repository tabs are reset. The reset waits until the drawer has closed, and the
        // current tab fragment is read again at that moment.
        if (viewPager.getCurrentTabFragment() instanceof RepositoryTabFragment){
            parent.setNavigationDrawerListener(new NavigationDrawerListener(){
                @Override
                public void onDrawerClosed() {
                    viewPager.getCurrentTabFragment().resetTabContentFragment();
                }});
        }
    }
    
    public int onNavigateToPreviousTab() {
        // Restores the stored tab (0 if none was saved), saves it again, and returns the index so
        // the caller knows which tab is shown.
        int tab = getPreviousTabPreference();
        setCurrentTab(tab);
        closeDrawer();

        return tab;
    }
    
    private void setCurrentTab(int tab) {
        viewPager.setCurrentTab(tab);
        // Saving on every switch makes the last tab chosen in the drawer the one that
        // getPreviousTabPreference reports.
        saveTabPreference(tab);
    }

    /**
     * Get tab used previously
     */
    public int getPreviousTabPreference() {
        return tabSharedPreferences.getInt(KEY_PREVIOUS_TAB, 0);   
    }
    
    /**
     * Save tab
     */
    private void saveTabPreference(int tab) {
        SharedPreferences.Editor editor = tabSharedPreferences.edit();
        editor.putInt(KEY_PREVIOUS_TAB, tab);
        // commit writes synchronously on the calling thread; its boolean result is not checked.
        editor.commit();
    }
    
    /**
     * Delay closing drawer.
     */
    private void closeDrawerWithDelay() {
        // A Handler built this way posts to the calling thread's looper, so this must run on a
        // thread that has one, such as the UI thread.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
             public void run() {
                 closeDrawer();
             }
        };

        // The drawer closes 300 ms after the tab switch has been requested.
        handler.postDelayed(r, 300);
    }
    
    @Override
    public void closeDrawer(){
        // Closing only happens while the drawer child view is open; the START-side drawer is the
        // one closed.
        if(navigationDrawer.isDrawerOpen(navigationDrawer.findViewById(R.id.drawer))){
            navigationDrawer.closeDrawer(Gravity.START);
        }
    }

}
