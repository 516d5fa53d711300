/*
 * Loads the desktop's favorites and resolves each one to its content item in two asynchronous
 * steps. First desktop.retrieveFavorites runs, then one repository.retrieveMultiItemsByVsIds call
 * fetches every favorite whose repository type matches the current one. Each resolved item is
 * tagged through IBMECMContentItemDecorator with its favorite parent and a favorite-context flag,
 * and the favorite gets the item back. The result set the desktop returned is reused: its items
 * are replaced by the resolved favorites before it reaches the caller's handler. An error from
 * either step goes straight to the caller's onError.
 */
package com.ibm.ecm.navigator.uilibrary.favorite;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemVersionSeries;
import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentItemVersionOption;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FavoriteDataProvider extends BrowseBaseDataProvider {
    public static final Logger logger = LoggerFactory.getLogger(FavoriteDataProvider.class);

    @Override
    public boolean itemIsFavorited(IBMECMItem item) {
        // Every item is reported as favorited without checking it.
        return true;
    }

    public static void retrieveFavorites(final IBMECMDesktop desktop, final IBMECMRepository repository,
                                         final IBMECMCompletionHandler<IBMECMResultSet<IBMECMFavorite>> onComplete) {
        desktop.retrieveFavorites(new IBMECMCompletionHandler<IBMECMResultSet<IBMECMFavorite>>() {
            @Override
            public void onCompleted(IBMECMResultSet<IBMECMFavorite> favorites) {
                final List<IBMECMFavorite> favoriteList = new ArrayList<>();
                List<String> idList = new ArrayList<>();
                List<IBMECMItemVersionSeries> vsIdList = new ArrayList<>();
                // Maps repository id to type so each favorite can be checked against the current
                // type. A favorite whose repository is not on the desktop looks up null and never
                // matches.
                IBMECMRepository[] repositories = desktop.getRepositories();
                HashMap<String, IBMECMRepositoryType> repoTypeMap = new HashMap<>();
                if (null != repositories && repositories.length > 0) {
                    for (IBMECMRepository repo : repositories) {
                        repoTypeMap.put(repo.getId(), repo.getRepositoryType());
                    }
                }
                IBMECMRepositoryType currRepoType;
                if (repository == null) {
                    // without a current repository, only P8 type favorites are retrieved
                    currRepoType = IBMECMRepositoryType.P8;
                } else
                    currRepoType = repository.getRepositoryType();

                for (IBMECMFavorite favorite : favorites.getItems()) {
                    String repoId = favorite.getRepositoryId();
                    // Comparing against a null lookup is false, so such favorites are skipped.
                    if (currRepoType.equals(repoTypeMap.get(repoId))) {
                        // Every matching favorite adds its item id, but only those with a version
                        // series id add a vsId entry, so the arrays can differ in length. For
                        // example, three matching favorites with one vsId give 3 ids and 1 vsId.
                        idList.add(favorite.getItemId());
                        if (favorite.getVsId() != null)
                            vsIdList.add(new IBMECMItemVersionSeries(favorite.getVsId(), IBMECMContentItemVersionOption.RELEASED_VERSION));
                    }
                }
                int size = idList.size();
                // With nothing to fetch, the caller receives an empty list.
                if (size == 0) {
                    // The desktop's own result set is handed back, now with an empty item list.
                    favorites.setItems(favoriteList);
                    onComplete.onCompleted(favorites);
                } else {
                    String[] ids = new String[size];
                    idList.toArray(ids);
                    size = vsIdList.size();
                    IBMECMItemVersionSeries[] vsIds = new IBMECMItemVersionSeries[size];
                    vsIdList.toArray(vsIds);
                    // With no repository, no items can be fetched, so the caller receives an
                    // empty list.
                    if (repository != null) {
                        repository.retrieveMultiItemsByVsIds(vsIds, ids, "favorite", new IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>>() {
                            @Override
                            public void onCompleted(IBMECMResultSet<IBMECMContentItem> result) {
                                // Walks every favorite the desktop returned, not only the matching
                                // ones. A favorite with no fetched item is left out, so the list
                                // keeps the desktop's order minus the unresolved entries.
                                for (IBMECMFavorite fav : favorites.getItems()) {
                                    IBMECMItem favItem = getItemForFavorite(result.getItems(), fav);
                                    if (favItem != null) {
                                        // The links are set both ways: the adapter reads the
                                        // favorite's name from the item, and removal finds the
                                        // favorite through it.
                                        IBMECMContentItemDecorator.setFavoriteParent(favItem, fav);
                                        IBMECMContentItemDecorator.setIsFromFavoriteContext(favItem, true);
                                        fav.setItem(favItem);
                                        favoriteList.add(fav);
                                    }
                                }
                                favorites.setItems(favoriteList);
                                onComplete.onCompleted(favorites);
                            }

                            @Override
                            public void onError(IBMECMRuntimeException exception) {
                                // If the item fetch fails, no favorites are delivered, only the
                                // error.
                                onComplete.onError(exception);
                            }
                        });
                    } else {
                        favorites.setItems(favoriteList);
                        onComplete.onCompleted(favorites);
                    }
                }
            }

            @Override
            public void onError(IBMECMRuntimeException exception) {
                onComplete.onError(exception);
            }
        });
    }

    /**
     * Returns the first item whose version series id equals the favorite's vsId, or whose id
     * equals the favorite's item id. A null id on the favorite skips that test. An empty list or
     * no match yields null. For example, a favorite with vsId "A" matches an item with vsId "A"
     * whatever its id.
     */
    public static IBMECMItem getItemForFavorite(List<IBMECMContentItem> items, IBMECMFavorite fav) {
        IBMECMItem ret = null;
        for (IBMECMContentItem item : items) {
            String itemId = item.getId();
            String itemVsId = item.getVSId();

            String favVsId = fav.getVsId();
            String favId = fav.getItemId();
            if ((favVsId != null && favVsId.equals(itemVsId)) || (favId != null && favId.equals(itemId))) {
                ret = item;
                break;
            }
        }
        return ret;
    }

    public static String getFavoriteItemId(IBMECMContentItem item) {
        // Documents are identified by version series id, folders by their plain id.
        return !item.isFolder() ? item.getVSId() : item.getId();
    }
}
