package com.ibm.ecm.navigator.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.listeners.DrawerNavigationListener;

/**
 * Content of the navigation drawer: one entry per tab, each calling the drawer listener.
 */
public class MainNavigationFragment extends Fragment implements View.OnClickListener {

    private DrawerNavigationListener drawerNavigationListener;
    private View onDeviceContainer;
    /**
     * Kept until the view exists, since the repository may be known before the drawer is shown.
     */
    private boolean onDeviceHidden = false;

    public void setDrawerNavigationListener(DrawerNavigationListener drawerNavigationListener) {
        this.drawerNavigationListener = drawerNavigationListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_navigation, container, false);
        int[] entries = {R.id.nav_repository, R.id.nav_favorites, R.id.nav_search, R.id.nav_teamspaces,
                R.id.nav_on_device, R.id.nav_settings};
        for (int id : entries) {
            v.findViewById(id).setOnClickListener(this);
        }
        onDeviceContainer = v.findViewById(R.id.nav_on_device);
        onDeviceContainer.setVisibility(onDeviceHidden ? View.GONE : View.VISIBLE);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (drawerNavigationListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.nav_repository) {
            // Choosing the repository again takes its tab back to the root folder.
            drawerNavigationListener.onBrowseToRoot();
            drawerNavigationListener.onNavigateToRepository();
        } else if (id == R.id.nav_favorites) {
            drawerNavigationListener.onNavigateToFavorites();
        } else if (id == R.id.nav_search) {
            drawerNavigationListener.onNavigateToSearch();
        } else if (id == R.id.nav_teamspaces) {
            drawerNavigationListener.onNavigateToTeamSpaces();
        } else if (id == R.id.nav_on_device) {
            drawerNavigationListener.onNavigateToOnDevice();
        } else if (id == R.id.nav_settings) {
            drawerNavigationListener.onNavigateToSettings();
        }
    }

    public void hideOnDeviceContainer() {
        onDeviceHidden = true;
        if (onDeviceContainer != null) {
            onDeviceContainer.setVisibility(View.GONE);
        }
    }

    public void showOnDeviceContainer() {
        onDeviceHidden = false;
        if (onDeviceContainer != null) {
            onDeviceContainer.setVisibility(View.VISIBLE);
        }
    }
}
