/*
 * Searches the cached favorites under a browsed item by name, on the device and without a server
 * call. A cached item is kept only if every space-separated term occurs in its favorite's name,
 * ignoring case, and it is still favorite-enabled and not marked deleted. The matches are sorted
 * by FavoritesSearchComparator using the first term and passed to the completion handler. Names
 * come from each item's parent favorite, both for matching and for sorting, and retrieveNextPage
 * serves no further pages.
 */
package com.ibm.ecm.navigator.uilibrary.search;

import android.app.Activity;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.favorite.FavoriteDataProvider;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchDataProviderFavorite extends FavoriteDataProvider {
    public static final Logger logger = LoggerFactory.getLogger(SearchDataProviderFavorite.class);

    public SearchDataProviderFavorite() {
    }

    @Override
    public void search(Activity controllerCaller, String term, IBMECMContentItem itemToBrowse,
                       IBMECMCompletionHandler<List<? extends IBMECMItem>> onComplete) {
        // A null cache completes with an empty result, so the caller is always called back.
        List<IBMECMItem> items = IBMECMContentItemDecorator.getCacheSearchItems(itemToBrowse);
        if (items != null) {
            // Splitting on single spaces means "q3 report" needs both "q3" and "report" somewhere
            // in the name, in any order. An empty term splits to one empty string, which every
            // name contains, so every eligible item matches.
            String[] terms = term.split(" ");
            List<IBMECMItem> finalItems = new ArrayList<>();
            for (IBMECMItem item : items) {
                // Starts true and is cleared by the first term missing from the name; later terms
                // cannot set it back.
                Boolean add = true;
                String name = getFavoriteName(item);
                for (String searchTerm : terms) {
                    if (!name.toLowerCase().contains(searchTerm.toLowerCase())) {
                        add = false;
                    }
                }
                boolean isFavorite = item.isFavoriteEnabled();
                boolean isDeleted = IBMECMContentItemDecorator.isItemDeleted(item);

                if (add && isFavorite && !isDeleted)
                    finalItems.add(item);
            }
            if (terms != null && terms.length > 0) {
                // Sorting puts folders and teamspaces first, then names that start with the first
                // term, then the rest in string order.
                Collections.sort(finalItems, new FavoritesSearchComparator(terms[0]));
            }
            onComplete.onCompleted(finalItems);
        } else {
            onComplete.onCompleted(new ArrayList<IBMECMItem>());
        }
    }

    /**
     * No pagination for favorites.
     */
    @Override
    public void retrieveNextPage(IBMECMRepository repository, IBMECMResultSet rs, IBMECMCompletionHandler onComplete) {
    }

    @Override
    public int getNoItemsLabel() {
        return R.string.startSearchOffline;
    }

    /**
     * Keeps the folder-first, prefix-first ordering of SearchFilterComparator but reads each name
     * from the parent favorite, so sorting agrees with the matching in search.
     */
    public class FavoritesSearchComparator extends SearchFilterComparator {
        public FavoritesSearchComparator(String term) {
            super(term);
        }

        @Override
        public String getName(IBMECMItem item) {
            return getFavoriteName(item);
        }
    }

    /**
     * Both matching and sorting use this name, so the favorite's name rather than the item's own
     * name decides the results. It expects getFavoriteParent to return a favorite for every cached
     * item.
     */
    private String getFavoriteName(IBMECMItem item) {
        IBMECMFavorite favorite = IBMECMContentItemDecorator.getFavoriteParent(item);
        return favorite.getName();
    }
}
