package com.ibm.ecm.navigator.listeners;

/**
 * The navigation drawer listener
 */
public interface DrawerNavigationListener {

    /**
     * Navigate to repository
     */
    public void onNavigateToRepository();
    
    /**
     * Navigate to favorites
     */
    public void onNavigateToFavorites();
    
    /**
     * Navigate to search
     */
    public void onNavigateToSearch();
    
    /**
     * Navigate to team spaces
     */
    public void onNavigateToTeamSpaces();
    
    /**
     * Navigate to On-Device
     */
    public void onNavigateToOnDevice();
    
    /**
     * Navigate to Settings
     */
    public void onNavigateToSettings();
    
    /**
     * Browse to root
     */
    public void onBrowseToRoot();
    
    /**
     * Close drawer
     */
    public void closeDrawer();
}
