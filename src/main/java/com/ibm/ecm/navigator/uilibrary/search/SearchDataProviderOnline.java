/*
 * Runs a server search for a term under a folder as two chained ad hoc queries: first folders by
 * name, then documents by title or by full text. search resets the shared state and issues the
 * folder query. When that query returns, its callback stores resultFolders and issues the document
 * query. The document callback stores resultDocs and delivers the first folder page alone, or
 * folders followed by documents when the folder query returned everything. retrieveNextPage then
 * works through any remaining folder pages, delivers the held document page once, and then pages
 * through documents, with isDocsAppended marking which phase it is in. searchId lets callbacks
 * from an older search be ignored, and every delivered list passes through normalizeResults.
 */
package com.ibm.ecm.navigator.uilibrary.search;

import android.app.Activity;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchPredicate;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchPredicateBuilder;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchPredicate;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchPredicateBuilder;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.ModelUIMapping;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchDataProviderOnline extends BrowseBaseDataProvider {
    public static final Logger logger = LoggerFactory.getLogger(SearchDataProviderOnline.class);
    /**
     * Latest folder result set. Its hasMore decides whether paging is still in the folder phase.
     */
    private IBMECMResultSet<IBMECMContentItem> resultFolders = null;
    /**
     * Latest document result set. It is held back, not shown, while folder pages remain.
     */
    private IBMECMResultSet<IBMECMContentItem> resultDocs = null;
    /**
     * Becomes true once document results have been delivered. From then on retrieveNextPage pages
     * documents instead of folders.
     */
    private boolean isDocsAppended = false;
    /**
     * Incremented for each search. Each callback compares it with the value captured when its
     * search started, so results from an older search are dropped.
     */
    private int searchId = 0;

    public SearchDataProviderOnline() {
    }

    /**
     * To support search, we have to make two calls. The first one is for folders. The second is for docs. We then
     * merge the results and display.  See normalizeResults()
     *
     * @param controllerCaller -- calling Activity
     * @param term             -- search term
     * @param itemToBrowse     -- root folder -- usually the current folder
     * @param onComplete       -- callback handler
     */
    @Override
    public void search(Activity controllerCaller, String term, IBMECMContentItem itemToBrowse,
                       final IBMECMCompletionHandler<List<? extends IBMECMItem>> onComplete) {
        logger.debug("searching for term = " + term);
        final String folderID = itemToBrowse.getId();
        final IBMECMRepository repo = itemToBrowse.getRepository();
        // Reset before querying so paging state from a previous search cannot mix with this one.
        isDocsAppended = false;
        resultFolders = null;
        resultDocs = null;
        // For example, two quick searches capture 1 and then 2. When search 1's folder query
        // returns, searchId is already 2, so that callback returns without starting a document
        // query.
        final int currentSearch = ++searchId;
        // The folder callback must finish before the document query starts, because the document
        // callback reads resultFolders.
        final IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> handler =
                new IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>>() {
                    // An error in the folder query ends the search and no document query is
                    // issued.
                    @Override
                    public void onError(IBMECMRuntimeException exp) {
                        onComplete.onError(exp);
                    }

                    @Override
                    public void onCompleted(IBMECMResultSet<IBMECMContentItem> results) {
                        if (currentSearch != searchId) {
                            return;
                        }
                        final IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> handlerDocs =
                                new IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>>() {

                                    @Override
                                    public void onCompleted(
                                            IBMECMResultSet<IBMECMContentItem> results) {
                                        if (currentSearch != searchId) {
                                            return;
                                        }
                                        // now need to append to modelFolder and normalize
                                        resultDocs = results;
                                        List<IBMECMContentItem> finalResults;
                                        // When the folder query returned every folder, the
                                        // documents are appended now and the flag records that
                                        // they were shown. Otherwise only the first folder page is
                                        // delivered, and the documents wait in resultDocs for
                                        // retrieveNextPage.
                                        if ((resultFolders != null) && (!resultFolders.hasMore())) {
                                            isDocsAppended = true;
                                            finalResults =
                                                    appendDocs(resultFolders.getItems(), resultDocs.getItems());
                                        } else {
                                            finalResults = resultFolders.getItems();
                                        }

                                        // Normalizing the merged list gives folders and documents
                                        // the same search flag and MIME filtering.
                                        finalResults = normalizeResults(finalResults);
                                        onComplete.onCompleted(finalResults);

                                    }

                                    @Override
                                    public void onError(IBMECMRuntimeException exp) {
                                        onComplete.onError(exp);
                                    }
                                };
                        // Stored before the document query starts so that its callback can see the
                        // folders.
                        resultFolders = results;
                        // repo and folderID are captured outside the callback, because the
                        // callback receives only the result set.
                        performDocumentTextSearch(repo, term, folderID, handlerDocs);
                    }
                };
        performFolderSearch(itemToBrowse.getRepository(), term, itemToBrowse.getId(), handler);
    }

    /**
     * Copies l1 and then l2 into a new list, so 2 folders and 3 documents give 5 items with the
     * folders first. A null l2 leaves just l1's items, and a null l1 gives an empty list even when
     * l2 has items.
     */
    public List<IBMECMContentItem> appendDocs(List<IBMECMContentItem> l1, List<IBMECMContentItem> l2) {
        List<IBMECMContentItem> newList = new ArrayList<IBMECMContentItem>();
        if (l1 != null) {
            newList.addAll(l1);
            if (l2 != null) {
                newList.addAll(l2);
            }
        }
        return newList;
    }

    @Override
    public int getNoItemsLabel() {
        return R.string.startSearchOnline;
    }

    /**
     * Builds a single name Like predicate for folders: the Folder class and the FolderName
     * property on P8, and the $common class with ICM$NAME on other repository types. It searches
     * under rootSearchFolderId with no teamspace, no ordering and no text predicate, 25 items per
     * page.
     */
    private void performFolderSearch(IBMECMRepository repository, String searchTerm,
                                     String rootSearchFolderId, IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) {
        String teamspaceId = null;
        IBMECMObjectType objectType = IBMECMObjectType.FOLDER;
        // The raw term is the only value, so any wildcard handling is left to the repository's
        // Like search.
        String[] values = new String[1];
        values[0] = searchTerm;
        String[] searchClasses;
        String templateName;
        Boolean isP8 = repository.getRepositoryType() == IBMECMRepositoryType.P8;

        if (isP8) {
            searchClasses = new String[] {
                    "Folder"
            };
            templateName = "FolderName";
        } else {
            templateName = "ICM$NAME";
            searchClasses = new String[] {
                    "$common"
            };
        }


        IBMECMFactory factory = IBMECMFactory.getInstance();
        IBMECMSearchPredicateBuilder searchPredicateBuilder = factory.getIBMECMSearchPredicateBuilder();
        List<IBMECMSearchPredicate> searchPredicateList = new ArrayList<IBMECMSearchPredicate>();
        searchPredicateList.add(searchPredicateBuilder.Like(templateName, IBMECMPropertyDataType.STRING,
                IBMECMPropertyCardinality.SINGLE, values));
        IBMECMSearchPredicate[] searchPredicates = searchPredicateList
                .toArray(new IBMECMSearchPredicate[searchPredicateList.size()]);
        IBMECMTextSearchPredicate textSearchPredicate = null;

        String orderBy = null;
        boolean isDesending = false;
        int pageSize = 25;

        repository.searchAdHoc(rootSearchFolderId, teamspaceId, searchClasses, objectType, searchPredicates,
                textSearchPredicate, orderBy, isDesending, pageSize, onComplete);
    }

    /**
     * Chooses the class and title property per repository type, as the folder query does, but with
     * Document and DocumentTitle on P8.
     */
    private void performDocumentTextSearch(IBMECMRepository repository, String searchTerm,
                                           String rootSearchFolderId, IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) {
        String teamspaceId = null;
        IBMECMObjectType objectType = IBMECMObjectType.DOCUMENT;

        String[] values = new String[1];
        values[0] = searchTerm;
        IBMECMTextSearchType searchType = IBMECMTextSearchType.Cascade;
        String[] searchClasses;
        String templateName;
        Boolean isP8 = (repository.getRepositoryType() == IBMECMRepositoryType.P8);

        if (isP8) {
            searchClasses = new String[] {
                    "Document"
            };
            templateName = "DocumentTitle";

        } else {
            templateName = "ICM$NAME";
            searchClasses = new String[] {
                    "$common"
            };
        }

        IBMECMFactory factory = IBMECMFactory.getInstance();
        IBMECMSearchPredicateBuilder searchPredicateBuilder = factory.getIBMECMSearchPredicateBuilder();
        List<IBMECMSearchPredicate> searchPredicateList = new ArrayList<IBMECMSearchPredicate>();
        IBMECMTextSearchPredicate textSearchPredicate = null;


        // Full-text search over the whole term with the Cascade type is used only on P8
        // repositories with text search enabled. In that case no title predicate is added, so the
        // predicate array is empty. Every other case uses the title Like predicate and leaves the
        // text predicate null.
        if (repository.isTextSearchEnabled() && isP8) {
            IBMECMTextSearchPredicateBuilder searchTextPredicateBuilder = factory
                    .getIBMECMTextSearchPredicateBuilder();
            textSearchPredicate = searchTextPredicateBuilder.all(values[0], searchType);
        } else {
            searchPredicateList.add(searchPredicateBuilder.Like(templateName, IBMECMPropertyDataType.STRING,
                    IBMECMPropertyCardinality.SINGLE, values));
        }

        IBMECMSearchPredicate[] searchPredicates = searchPredicateList
                .toArray(new IBMECMSearchPredicate[searchPredicateList.size()]);

        String orderBy = null;
        boolean isDesending = false;
        int pageSize = 25;

        repository.searchAdHoc(rootSearchFolderId, teamspaceId, searchClasses, objectType, searchPredicates,
                textSearchPredicate, orderBy, isDesending, pageSize, onComplete);
    }

    /**
     * Serves the next page of the merged list, using the state left by search and by earlier
     * calls.
     */
    @Override
    public void retrieveNextPage(IBMECMRepository repository, IBMECMResultSet<IBMECMContentItem> rs,
                                 final IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) {
        logger.debug("nextPage requested.");
        IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> retrieveMoreCallbackSDK =
                new IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>>() {
                    @Override
                    public void onCompleted(IBMECMResultSet<IBMECMContentItem> results) {
                        logger.debug("found more");
                        // In the document phase a new page simply replaces resultDocs.
                        if (isDocsAppended) {
                            resultDocs = results;
                        } else {
                            // While folder pages remain, each one is delivered on its own. The
                            // last folder page also reaches the handler below, but the held
                            // documents are not shown until the next call.
                            resultFolders = results;
                            if (resultFolders.hasMore()) {
                                resultFolders = results;
                                resultFolders.setItems(normalizeResults(resultFolders.getItems()));
                                onComplete.onCompleted(resultFolders);
                                return;
                            }
                        }
                        results.setItems(normalizeResults(results.getItems()));
                        onComplete.onCompleted(results);

                    }

                    @Override
                    public void onError(IBMECMRuntimeException exp) {
                        onComplete.onError(exp);
                    }
                };
        // There are three phases in order: more folder pages, then the held first document page
        // once, then more document pages.
        if ((resultFolders != null) && (resultFolders.hasMore())) {
            // do one more -- folders.
            resultFolders.retrieveNextPage(retrieveMoreCallbackSDK);
        } else {
            if (!isDocsAppended) {
                if (resultDocs != null) {
                    isDocsAppended = true;
                    resultDocs.setItems(normalizeResults(resultDocs.getItems()));
                }
                onComplete.onCompleted(resultDocs);
            } else {
                // do one more for docs.
                if ((resultDocs != null) && (resultDocs.hasMore())) {
                    resultDocs.retrieveNextPage(retrieveMoreCallbackSDK);
                }
            }
        }
    }

    /**
     * Flags every item as coming from search, then returns the list as filtered by
     * ModelUIMapping.filterItemsBasedOnMimeType. A delivered page can therefore be shorter than
     * the server page.
     */
    private List<IBMECMContentItem> normalizeResults(List<IBMECMContentItem> items) {
        for (IBMECMContentItem contentItem : items) {
            // mark the item as coming from a search
            IBMECMContentItemDecorator.setIsFromSearchContext(contentItem, true);
        }
        return ModelUIMapping.filterItemsBasedOnMimeType(items, true);
    }
}
