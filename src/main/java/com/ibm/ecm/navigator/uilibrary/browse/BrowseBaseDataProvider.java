package com.ibm.ecm.navigator.uilibrary.browse;

import android.app.Activity;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentItemVersionStatus;
import com.ibm.ecm.api.coresdk.constants.IBMECMEntryTemplateFilterType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMEntryTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMProgressListener;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.api.impl.model.IBMECMContentItemImpl;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.ModelUIMapping;
import com.ibm.ecm.navigator.uilibrary.filter.ContentItemMIMETypeFilter;
import com.ibm.ecm.navigator.uilibrary.search.SearchFilterComparator;
import com.ibm.ecm.navigator.utils.CacheUtils;
import com.ibm.ecm.navigator.utils.FileUtils;
import com.ibm.ecm.navigator.utils.StringUtils;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.FilteredIBMECMResultSet;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMItemDecorator;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BrowseBaseDataProvider class.
 * <p>
 * Adapter call to wrap all the method that have to be applied to a content item
 * Each interface method gets the content item
 * Each interface method has a callback method
 */
public class BrowseBaseDataProvider {

    /**
     * Shared logger; debug messages are guarded or cheap so the browse path does not build strings
     * needlessly.
     */
    public static final Logger logger = LoggerFactory.getLogger(BrowseBaseDataProvider.class);
    public static final String AUTHORITY = "com.ibm.ecm.navigator.sync.provider";
    public static final String PATH = "path";

    /**
     * the parent content item context.
     */
    private IBMECMContentItem parent = null;

    /**
     * Stateless apart from the parent folder remembered by retrieveFolderContent.
     */
    public BrowseBaseDataProvider() {
    }

    /**
     * Retrieves the root folder for a repository
     *
     * @param repository the repository
     * @param onComplete the handler
     */
    public void retrieveRootItem(final IBMECMRepository repository,
                                 final IBMECMCompletionHandler<IBMECMContentItem> onComplete) {
        // Passes the root item and any error straight through to the caller's handler.
        repository.retrieveRootItem(new IBMECMCompletionHandler<IBMECMContentItem>() {
            @Override
            public void onCompleted(IBMECMContentItem contentItem) {
                onComplete.onCompleted(contentItem);
            }

            @Override
            public void onError(IBMECMRuntimeException exception) {
                onComplete.onError(exception);
            }
        });
    }

    /**
     * Forwards the filter type and folder to the repository and relays the templates or error
     * unchanged.
     */
    public void retrieveEntryTemplates(final IBMECMRepository repository,final IBMECMEntryTemplateFilterType type, String folder,
                                       final IBMECMCompletionHandler<IBMECMEntryTemplate[]> onComplete) {
            repository.retrieveEntryTemplates(type, folder,new IBMECMCompletionHandler<IBMECMEntryTemplate[]>() {
                @Override
                public void onCompleted(IBMECMEntryTemplate[] entryTemplates) {
                    onComplete.onCompleted(entryTemplates);
                }

                @Override
                public void onError(IBMECMRuntimeException exception) {
                    onComplete.onError(exception);
                }
            });
    }

    /**
     * Retrieves folder content
     *
     * @param parentItem     the folder content item to retrieve
     * @param onComplete     the handler
     * @param controllerCaller
     */
    public void retrieveFolderContent(final IBMECMContentItem parentItem,
                                      final Activity controllerCaller,
                                      final IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) {
        if (logger.isDebugEnabled()) {
            logger.debug("retrieveFolderContent for: " + parentItem);
        }
        // Remembered so later retrieveNextPage calls can attach this folder as the parent of each
        // new page's items.
        parent = parentItem;
        parentItem.retrieveFolderContent(new UICompletionHandler<IBMECMResultSet<IBMECMContentItem>>() {
            @Override
            public void onCompletedUI(IBMECMResultSet<IBMECMContentItem> resultset) {
                // Items rejected by the MIME type filter are dropped before the multi-item fetch,
                // so they never reach the caller.
                final FilteredIBMECMResultSet<IBMECMContentItem> filteredIBMECMResultSet =
                        new FilteredIBMECMResultSet<>(resultset, new ContentItemMIMETypeFilter(false));
                // If filtering left the page short, one more page is fetched and merged with it
                // before combining; only one extra page is requested here.
                if (filteredIBMECMResultSet.requireMore()) {
                    filteredIBMECMResultSet.retrieveNextPage(new IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>>() {
                        @Override
                        public void onCompleted(IBMECMResultSet<IBMECMContentItem> resultset) {
                            // Create the filtered result set
                            FilteredIBMECMResultSet<IBMECMContentItem> mergedFilteredResultSet =
                                    new FilteredIBMECMResultSet<IBMECMContentItem>(resultset, filteredIBMECMResultSet);
                            // The merged set, holding items from both pages, is what gets enriched
                            // and returned.
                            combineResultSet(parentItem, mergedFilteredResultSet, onComplete);
                        }

                        @Override
                        public void onError(IBMECMRuntimeException exception) {
                            onComplete.onError(exception);
                        }
                    });

                }
                else {
                    combineResultSet(parentItem, filteredIBMECMResultSet, onComplete);
                }
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exp) {
                onComplete.onError(exp);
            }
        });
    }

    /**
     * Re-fetches every listed item by id in a single call and hands back firstResults with its
     * items replaced by the fuller copies.
     */
    private void combineResultSet(IBMECMContentItem parentItem,
                                         final IBMECMResultSet<IBMECMContentItem> firstResults,
                                         final IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) {
        final List<IBMECMContentItem> items = firstResults.getItems();
        // If there's no results, don't do the second data retrieval
        if (items != null && items.size() > 0) {
            String[] ids = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                ids[i] = items.get(i).getId();
            }
            parentItem.getRepository().retrieveMultiItems(ids, new IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>>() {
                @Override
                public void onCompleted(IBMECMResultSet<IBMECMContentItem> resultset) {
                    combineRetrievalResults(firstResults, items, resultset);
                    // firstResults is returned, not the multi-item set, so paging state stays with
                    // the original listing.
                    onComplete.onCompleted(firstResults);
                }

                @Override
                public void onError(IBMECMRuntimeException runtimeException) {
                    onComplete.onError(runtimeException);
                }
            });
        }
        else {
            onComplete.onCompleted(firstResults);
        }
    }

    /**
     * Retrieves the next page of content
     *
     * @param repository the repository
     * @param fromResults
     * @param onComplete the handler
     */
    public void retrieveNextPage(final IBMECMRepository repository,
                                 final IBMECMResultSet<IBMECMContentItem> fromResults,
                                 final IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) {
        if (logger.isDebugEnabled()) {
            logger.debug("retrieveNextPage");
        }
        fromResults.retrieveNextPage(new IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>>() {
            @Override
            public void onCompleted(IBMECMResultSet<IBMECMContentItem> resultset) {
                // Pages are filtered by MIME type just as the first listing was, so unsupported
                // items never show up while scrolling.
                final List<IBMECMContentItem> items = ModelUIMapping.filterItemsBasedOnMimeType(resultset.getItems());
                String[] ids = new String[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    ids[i] = items.get(i).getId();
                    // attach the current parent folder to each item of the page
                    ((IBMECMContentItemImpl) items.get(i)).setParent(parent);
                }
                // A page whose items are all filtered out completes with the raw result set and
                // skips the multi-item request.
                if (ids.length == 0) {
                    onComplete.onCompleted(resultset);
                }
                else {
                    repository.retrieveMultiItems(ids, new IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>>() {
                        @Override
                        public void onCompleted(IBMECMResultSet<IBMECMContentItem> secondResultSet) {
                            combineRetrievalResults(resultset, items, secondResultSet);
                            onComplete.onCompleted(resultset);
                        }

                        @Override
                        public void onError(IBMECMRuntimeException runtimeException) {
                            onComplete.onError(runtimeException);
                        }
                    });
                }
            }

            @Override
            public void onError(IBMECMRuntimeException exp) {
                onComplete.onError(exp);
            }
        });
    }

    /**
     * Combines the multi-items item results to the first result set passed in without the multi-items.
     *
     * @param firstResultSet      the first result set to fill with the combined items
     * @param firstResultSetItems the original list of items we got back befored.
     * @param secondResultSet     multi-items results
     */
    protected void combineRetrievalResults(final IBMECMResultSet<IBMECMContentItem> firstResultSet,
                                           final List<IBMECMContentItem> firstResultSetItems,
                                           final IBMECMResultSet<IBMECMContentItem> secondResultSet) {
        // Keeps the order of the first list. Items missing from the second set are dropped, not
        // kept in their old form.
        List<IBMECMContentItem> finalItems = new ArrayList<>();
        List<IBMECMContentItem> secondResultSetItems = secondResultSet.getItems();
        for (IBMECMContentItem firstContentItem : firstResultSetItems) {
            // Matching relies on IBMECMContentItem.equals, so both sets must use the same notion
            // of identity.
            int newItemLocation = secondResultSetItems.indexOf(firstContentItem);
            if (newItemLocation != -1) {
                IBMECMContentItem newItem = (secondResultSetItems.get(newItemLocation));
                // A null entry found at a match falls back to the original item, so no slot
                // becomes null.
                if (newItem != null) {
                    finalItems.add(newItem);
                } else {
                    finalItems.add(firstContentItem);
                }
            }
        }
        firstResultSet.setItems(finalItems);
    }

    /**
     * Retrieves a team space given its id
     *
     * @param repository         the repository
     * @param onComplete         the handler
     * @param teamspaceObjectStoreId
     */
    public void retrieveTeamspaceById(IBMECMRepository repository, String teamspaceObjectStoreId,
                                      IBMECMCompletionHandler<IBMECMTeamspace> onComplete) {
        // A null repository returns without calling onComplete, so the caller gets no callback at
        // all.
        if (repository != null) {
            repository.retrieveTeamspaceById(teamspaceObjectStoreId, onComplete);
        }
    }

    /**
     * This method is called if the content type is saved search.
     *
     * @param controllerCaller calling activity context
     * @param term             search term
     * @param itemToBrowse     the base folder of a saved search
     * @param onComplete       callback handler
     */
    public void search(Activity controllerCaller, String term, IBMECMContentItem itemToBrowse, IBMECMCompletionHandler<List<? extends IBMECMItem>> onComplete) {
        // Only logs the term and never calls onComplete.
        logger.debug("Search on term: " + term);
    }

    /**
     * Give a term search it filters all IBMECMItem items with this term
     *
     * @param term    term to search for
     * @param results to filter
     * @return the list of IBMECMContentItem filtered by the term
     */
    public ArrayList<IBMECMContentItem> filterItems(String term, List<IBMECMItem> results) {
        // Every space-separated word must appear in the name, case-insensitively. For example, "q3
        // report" matches "Report_Q3.pdf" but not "Q3.pdf". Consecutive spaces yield empty words,
        // and those always match.
        String[] terms = term.split(" ");
        ArrayList<IBMECMContentItem> resultFiltered = new ArrayList<>();
        for (IBMECMItem item : results) {
            Boolean add = true;
            for (String searchTerm : terms) {
                if (!item.getName().toLowerCase().contains(searchTerm.toLowerCase())) {
                    add = false;
                }
            }
            if (add) {
                // Every item in results is cast to IBMECMContentItem, so a non-content item throws
                // ClassCastException.
                resultFiltered.add((IBMECMContentItem) item);
            }
            // Each item is flagged with whether it matched, so items that did not match are marked
            // false rather than left unchanged.
            IBMECMContentItemDecorator.setIsFromSearchContext(item, add);
        }

        logger.debug("found " + resultFiltered.size() + " matching items");
        // sort items against the first search term
        Collections.sort(resultFiltered, new SearchFilterComparator(terms[0]));
        return resultFiltered;
    }

    /**
     * Add params of the url
     *
     * @param url    base to add params
     * @param params list of params (key > value)
     * @return the new url with the params
     */
    private static String addParamsToUrl(String url, Map<String, String> params) {
        // Each pair is appended as "&key=value", so the base url must already contain a query
        // string. Keys are not encoded, and entries with a null value are skipped.
        StringBuffer urlBuffer = new StringBuffer(url);
        Iterator<String> paramsIter = params.keySet().iterator();
        try {
            while (paramsIter.hasNext()) {
                String key = paramsIter.next();
                String value = params.get(key);
                if (value != null) {
                    value = URLEncoder.encode(value, "UTF-8");
                    urlBuffer.append("&");
                    urlBuffer.append(key);
                    urlBuffer.append("=");
                    urlBuffer.append(value);
                }
            }
        } catch (UnsupportedEncodingException e) {
            logger.error(StringUtils.stackTraceToString(e));
        }
        return urlBuffer.toString();
    }

    /**
     * return in the callback if exist locally
     *
     * @param contentItem    item
     * @param cacheDirectory
     * @return if exists
     */
    public boolean fileExistLocally(final IBMECMContentItem contentItem,
                                    final File cacheDirectory) {
        // Reports whether the cached working copy exists; it does not check the backup kept by
        // originalFileExistLocally.
        return CacheUtils.tempFolderForItemExist(cacheDirectory,contentItem.getId());
    }

    /**
     * return in the callback if exist locally
     *
     * @param contentItem    item
     * @param cacheDirectory
     * @return if exists
     */
    public boolean originalFileExistLocally(final IBMECMContentItem contentItem,
                                            final File cacheDirectory) {
        return CacheUtils.tempFolderForOriginalItemExist(cacheDirectory, contentItem.getId());
    }

    /**
     * return the file from phone
     *
     * @param contentItem
     * @param cacheDirectory
     * @param onComplete
     */
    public void getDocumentLocally(final IBMECMContentItem contentItem,
                                   final File cacheDirectory,
                                   final IBMECMCompletionHandler<File> onComplete) {
        // Completes synchronously with whatever CacheUtils returns and never calls onError.
        File file = CacheUtils.getLocalFile(cacheDirectory,contentItem.getId());
        onComplete.onCompleted(file);
    }

    /**
     * return the file from phone
     *
     * @param contentItem
     * @param cacheDirectory
     * @param onComplete
     */
    public void getOriginalDocumentLocally(final IBMECMContentItem contentItem,
                                           final File cacheDirectory,
                                           final IBMECMCompletionHandler<File> onComplete) {
        File file = CacheUtils.getLocalOriginalFile(cacheDirectory, contentItem.getId());
        onComplete.onCompleted(file);
    }

    /**
     * Downloads the document specified and returns a file object pointing to the local downloaded document to a temp folder in the phone
     * @param repository repository
     * @param convertTo if the target content type is not null, download a converted document
     * @param contentItem
     * @param cacheDirectory
     * @param onComplete
     * @param progressListener
     */
    public void downloadContentItem(final IBMECMRepository repository,
                                    final String convertTo,
                                    final boolean backup,
                                    final IBMECMContentItem contentItem,
                                    final File cacheDirectory,
                                    final IBMECMCompletionHandler<File> onComplete,
                                    final IBMECMProgressListener progressListener) {
        // A null contentItem returns without calling onComplete.
        if (contentItem != null) {
            //Create folder with for the item
            final File file;
            // backup chooses the cache folder for the original copy instead of the working copy,
            // keyed by the same item id.
            if (backup) {
                file = CacheUtils.createTempFolderForOriginalItem(cacheDirectory, contentItem.getId());
            } else {
                file = CacheUtils.createTempFolderForItem(cacheDirectory, contentItem.getId());
            }

            IBMECMCompletionHandler<IBMECMContentItem> retrieveAttrCallBack = new IBMECMCompletionHandler<IBMECMContentItem>() {
                @Override
                public void onCompleted(IBMECMContentItem retrievedItem) {
                    // If attribute retrieval returns null, no download starts and onComplete is
                    // never called.
                    if (retrievedItem != null) {
                        // A converted download passes null as the name, so the file name comes
                        // from the item id alone, because the stored name's extension would not
                        // fit the converted format.
                        String normalizedName = FileUtils.normalizeFileName((convertTo != null) ? null : IBMECMContentItemDecorator.getFileName(retrievedItem),
                                retrievedItem.getId());
                        final File finalFilePath = new File(file, normalizedName);
                        IBMECMCompletionHandler<Boolean> downloadHandler = new IBMECMCompletionHandler<Boolean>() {
                            @Override
                            public void onCompleted(Boolean aBoolean) {
                                logger.debug("finalFilePath exists: " + finalFilePath.exists());
                                onComplete.onCompleted(finalFilePath);
                            }

                            @Override
                            public void onError(IBMECMRuntimeException runtimeException) {
                                // The error is reported before cleanup. The folder is removed only
                                // after the file inside it, since File.delete fails on a non-empty
                                // directory.
                                onComplete.onError(runtimeException);
                                //Clean up
                                if (finalFilePath != null && finalFilePath.exists()) {
                                    finalFilePath.delete();
                                }
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                            }
                        };
                        if(convertTo == null) {
                            contentItem.retrieveDocumentItem(finalFilePath, downloadHandler, progressListener);
                        } else {
                            contentItem.retrieveConvertedDocument(convertTo, finalFilePath, downloadHandler, progressListener);
                        }
                    }
                }

                @Override
                public void onError(IBMECMRuntimeException runtimeException) {
                    onComplete.onError(runtimeException);
                }
            };
            // Only CM repositories fetch attributes first, to get the file name; other types use
            // the item as given, synchronously.
            if (repository != null &&
                    repository.getRepositoryType() == IBMECMRepositoryType.CM) {
                contentItem.retrieveAttributes(retrieveAttrCallBack);
            } else {
                retrieveAttrCallBack.onCompleted(contentItem);
            }
        }
    }

    /**
     * Retrieve the latest version of this item
     *
     * @param contentItem
     * @param onComplete
     */
    public void retrieveContentItemLastestVersion(final IBMECMRepository repository,
                                                  final IBMECMContentItem contentItem,
                                                  final IBMECMCompletionHandler<IBMECMContentItem> onComplete) {
        // Always looks up the RELEASED version in the item's version series, not necessarily the
        // newest draft.
        repository.retrieveItemByVsId(contentItem.getVSId(), IBMECMContentItemVersionStatus.RELEASED, onComplete);
    }

    /**
     * This method return the Image Url of a content item.
     *
     * @param repository repository
     * @param item the content item
     * @param caller        the activity context
     * @param onComplete    the callback handler
     */
    public void retrieveUrl(final IBMECMRepository repository,
                            final IBMECMContentItem item,
                            final Activity caller,
                            final IBMECMCompletionHandler<URL> onComplete) {
    }

    /**
     * @return the string resource of the message displayed when there are no items
     */
    public int getNoItemsLabel() {
        return R.string.startSearchOnline;
    }

    /**
     * delete items from the repository
     *
     * @param items
     * @param onCompleted
     */
    public void deleteItem(List<IBMECMContentItem> items, IBMECMCompletionHandler<Boolean> onCompleted) {
        // All items are deleted through the repository of the first item, so the list must come
        // from a single repository. An empty list never calls onCompleted.
        if (items.size() >= 1) {
            IBMECMRepository repo = items.get(0).getRepository();
            repo.deleteItems(items.toArray(new IBMECMContentItem[items.size()]), onCompleted);
        }
    }

    /**
     * Returns true if the sync option is enabled for the content item type the data provider supports.
     *
     * @param item the item to see if sync is enabled for
     * @return true if the sync option is enabled for this item and type of data provider is supports
     */
    public boolean itemIsSynced(IBMECMItem item) {
        // A null item counts as not synced instead of throwing.
        if (item == null) {
            return false;
        }
        return IBMECMItemDecorator.isSyncEnabled(item);
    }

    /**
     * Returns true if the favorite option is enabled for the content item type the data provider supports.
     *
     * @param item the item to see if favorite is enabled for
     * @return true if the favorite option is enabled for this item and type of data provider is supports
     */
    public boolean itemIsFavorited(IBMECMItem item) {
        // A null item counts as not favorited instead of throwing.
        if (item == null) {
            return false;
        }
        return item.isFavoriteEnabled();
    }
}
