/*
 * Relays comment operations on a content item (listing, paging, adding, editing and deleting) to a
 * completion handler supplied by the caller. Each method starts one asynchronous call and passes
 * its result or error on unchanged. Most calls go through UICompletionHandler, implementing its
 * onCompletedUI and onErrorUI methods, while paging uses a plain handler. Text that is saved has
 * each newline replaced by a backslash followed by n before it is sent. No state is kept between
 * calls, so the methods may be called in any order.
 */
package com.ibm.ecm.navigator.uilibrary.comments;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMComment;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentCommentsDataProvider {

    public static final Logger logger = LoggerFactory.getLogger(DocumentCommentsDataProvider.class);

    public DocumentCommentsDataProvider() {
    }

    /**
     * Fetches the first page of comments; the result set it returns is what retrieveNextPage later
     * takes to load more.
     */
    public void retrieveComments(IBMECMContentItem contentItem, final IBMECMCompletionHandler<IBMECMResultSet<IBMECMComment>> onComplete) {
        contentItem.retrieveComments(new UICompletionHandler<IBMECMResultSet<IBMECMComment>>() {
            @Override
            public void onCompletedUI(IBMECMResultSet<IBMECMComment> resultSet) {
                onComplete.onCompleted(resultSet);
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exp) {
                onComplete.onError(exp);
            }
        });
    }

    /**
     * Loads the page after the given result set and relays it through a plain
     * IBMECMCompletionHandler rather than UICompletionHandler.
     */
    public void retrieveNextPage(IBMECMResultSet<IBMECMComment> commentsResultSet,
                                 final IBMECMCompletionHandler<IBMECMResultSet<IBMECMComment>> onComplete) {
        if (logger.isDebugEnabled()) {
            logger.debug("retrieveNextPage");
        }

        if (commentsResultSet != null) {
            commentsResultSet.retrieveNextPage(new IBMECMCompletionHandler<IBMECMResultSet<IBMECMComment>>() {
                @Override
                public void onCompleted(IBMECMResultSet<IBMECMComment> resultSet) {
                    onComplete.onCompleted(resultSet);
                }

                @Override
                public void onError(IBMECMRuntimeException exp) {
                    onComplete.onError(exp);
                }
            });
        } else {
            // A null result set is not an error: the handler gets onCompleted(null) straight away,
            // so callers must accept a null page.
            onComplete.onCompleted(null);
        }
    }

    public void editSocialItemElement(IBMECMComment comment,
                                      String content,
                                      final IBMECMCompletionHandler<IBMECMComment> onComplete) {
        // The regex "\\n" matches a newline and the replacement yields a literal backslash
        // followed by n, so "a", newline, "b" is stored as the four characters a, backslash, n, b;
        // a null content throws before save is called.
        comment.setComment(content.replaceAll("\\n", "\\\\n"));
        comment.save(new UICompletionHandler<IBMECMComment>() {
            @Override
            public void onCompletedUI(IBMECMComment savedComment) {
                onComplete.onCompleted(savedComment);
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exp) {
                onComplete.onError(exp);
            }
        });
    }

    public void saveSocialItemElement(IBMECMContentItem contentItem,
                                      String commentString,
                                      final IBMECMCompletionHandler<IBMECMComment> onComplete) {
        // New comment text gets the same newline escaping as edits; a null string throws before
        // addComment is reached.
        contentItem.addComment(commentString.replaceAll("\\n", "\\\\n"), new UICompletionHandler<IBMECMComment>() {
            @Override
            public void onCompletedUI(IBMECMComment savedComment) {
                onComplete.onCompleted(savedComment);
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exp) {
                onComplete.onError(exp);
            }
        });
    }

    public void deleteSocialItemElement(IBMECMContentItem contentItem,
                                        IBMECMComment comment,
                                        final IBMECMCompletionHandler<Boolean> onComplete) {
        // The Boolean reported by the delete is passed on unchanged, so a false or null result
        // reaches the caller as it is.
        contentItem.deleteComment(comment, new UICompletionHandler<Boolean>() {
            @Override
            public void onCompletedUI(Boolean deleted) {
                onComplete.onCompleted(deleted);
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exp) {
                onComplete.onError(exp);
            }
        });
    }
}
