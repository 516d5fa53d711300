/*
 * Builds and drives the search fragment opened from a browse fragment. onCreateSearchFragment
 * copies the browse fragment's repository, parent item, actions, handlers, listener and adapter
 * into a new SearchFragment. It also picks a search data provider from the browse fragment's
 * concrete type. onUpdateSearchQuery later inspects that provider to decide whether a changed
 * query searches at once. onLoadSearch hands the fragment to an optional interaction listener,
 * which must be set beforehand for loading to have any effect.
 */
package com.ibm.ecm.navigator.listeners;

import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.delegates.FragmentInteractionListener;
import com.ibm.ecm.navigator.uilibrary.favorite.FavoriteFragment;
import com.ibm.ecm.navigator.uilibrary.ondevice.OnDeviceFragment;
import com.ibm.ecm.navigator.uilibrary.search.SearchDataProviderFavorite;
import com.ibm.ecm.navigator.uilibrary.search.SearchDataProviderOnDevice;
import com.ibm.ecm.navigator.uilibrary.search.SearchDataProviderOnline;
import com.ibm.ecm.navigator.uilibrary.search.SearchDataProviderSavedSearch;
import com.ibm.ecm.navigator.uilibrary.search.SearchDataProviderTeamspace;
import com.ibm.ecm.navigator.uilibrary.search.SearchFragment;
import com.ibm.ecm.navigator.uilibrary.search.SearchListener;
import com.ibm.ecm.navigator.uilibrary.searchtemplate.SearchTemplateListFragment;
import com.ibm.ecm.navigator.uilibrary.teamspaces.TeamspacesListFragment;

/**
 * The search listener
 */
public class SearchListenerImplementor implements SearchListener {

    /**
     * Optional; while it is unset, onLoadSearch does nothing.
     */
    private FragmentInteractionListener fragmentInteractionListener;

    public void setFragmentInteractionListener(FragmentInteractionListener fragmentInteractionListener) {
        this.fragmentInteractionListener = fragmentInteractionListener;
    }
       
    @Override
    public void onPerformSearch(SearchFragment currentSearchFragment, String searchQuery) {
        currentSearchFragment.performSearch(searchQuery);
    }
    
    /**
     * Live search only runs for on-device, team space, favorite and saved-search providers. Online
     * repository searches and any other provider ignore query updates and wait for
     * onPerformSearch.
     */
    @Override
    public void onUpdateSearchQuery(SearchFragment currentSearchFragment, String searchQuery) {
            
        BrowseBaseDataProvider dataProvider =  currentSearchFragment.getDataProvider();
        
        if(dataProvider instanceof SearchDataProviderOnDevice){
            onPerformSearch(currentSearchFragment, searchQuery);
        }else if(dataProvider instanceof SearchDataProviderTeamspace){
            onPerformSearch(currentSearchFragment, searchQuery);
        }else if(dataProvider instanceof SearchDataProviderFavorite){
            onPerformSearch(currentSearchFragment, searchQuery);
        }else if(dataProvider instanceof SearchDataProviderSavedSearch){
            onPerformSearch(currentSearchFragment, searchQuery);
        }
        
    }

    @Override
    public void onLoadSearch(SearchFragment searchFragment) {
        if (fragmentInteractionListener != null)
            fragmentInteractionListener.onAttachFragment(searchFragment);
    }
  
    @Override
    public SearchFragment onCreateSearchFragment(BrowseBaseFragment currentBrowseBaseFragment, String query) {

        SearchFragment searchFrag = null;
        // The local is always null at this point, so a new fragment is created on every call from
        // the browse fragment's repository, parent item and query.
        if (searchFrag == null) {
            // create SearchFragment
            searchFrag = SearchFragment.newInstance(currentBrowseBaseFragment.getRepository(), currentBrowseBaseFragment.getParentItem(), query);
        }
        
        // send actions
        BrowseActionTypes[] browseActions = currentBrowseBaseFragment.getActions();
        
        // Linking back to the browse fragment lets the search fragment reach the context it was
        // opened from.
        searchFrag.setParentFragment(currentBrowseBaseFragment);
        
        // The checks run in order and the first matching type wins. Any browse fragment not
        // listed, including repository browsing, gets the online provider.
        if(currentBrowseBaseFragment instanceof OnDeviceFragment){
            searchFrag.setDataProvider(new SearchDataProviderOnDevice());
        }else if(currentBrowseBaseFragment instanceof TeamspacesListFragment){
            searchFrag.setDataProvider(new SearchDataProviderTeamspace());
        }else if (currentBrowseBaseFragment instanceof FavoriteFragment){
            searchFrag.setDataProvider(new SearchDataProviderFavorite());
        }else if(currentBrowseBaseFragment instanceof SearchTemplateListFragment){
            searchFrag.setDataProvider(new SearchDataProviderSavedSearch());
        }else{//repository dataProvider
            searchFrag.setDataProvider(new SearchDataProviderOnline());
        }
            
        
        // Actions, search handler, browse listener and adapter are all shared with the browse
        // fragment, so search results act through the same callbacks.
        searchFrag.setBrowseActions(browseActions);
        searchFrag.setSearchHandler(currentBrowseBaseFragment.getSearchHandler());

        searchFrag.setBrowseListener(currentBrowseBaseFragment.getBrowseListener());
        searchFrag.setBrowseAdapter(currentBrowseBaseFragment.getBrowseAdapter());
            
        return searchFrag;
    }
}
