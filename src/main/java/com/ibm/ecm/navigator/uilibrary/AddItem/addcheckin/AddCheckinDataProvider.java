/*
 * Passes document uploads, check-ins and content class lookups through to the repository and
 * content item APIs, and reports progress on a ProgressDialog supplied by the caller. The two
 * addDocumentItem overloads differ only in whether the new document is described by a class id or
 * by an entry template. Both upload with the DOCUMENT source type, the same false flag and the
 * same progress logic. updateDocumentItem sends new content for an existing item from a stream.
 * The retrieve methods ask for classes filtered for document creation.
 */
package com.ibm.ecm.navigator.uilibrary.AddItem.addcheckin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentClassFilterType;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentSourceType;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMEntryTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMProgressListener;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.uilibrary.AddItem.AddItemDataProvider;
import com.ibm.ecm.navigator.uilibrary.R;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * Overrides retrieveContentClass from AddItemDataProvider; the other methods keep no state and
 * forward their arguments as they are.
 */
public class AddCheckinDataProvider extends AddItemDataProvider {

    /**
     * Adds a new document whose class is given by classId; onComplete receives the repository
     * call's result, and the dialog follows the upload.
     */
    public void addDocumentItem(
            IBMECMRepository repository,
            String destinationId,
            String teamspaceId,
            String classId,
            final IBMECMItemProperties properties,
            String path,
            String title,
            File file,
            final IBMECMCompletionHandler<IBMECMContentItem> onComplete,
            final ProgressDialog progressDialog,
            final Context context
    ) {
        repository.addDocumentItem(destinationId, teamspaceId, classId, IBMECMContentSourceType.DOCUMENT,
                properties, path, title, file, false, onComplete,
                new IBMECMProgressListener() {
                            @Override
                            public void onProgress(long elapsedTime, long bytesWritten, long totalBytesWritten) {
                                // The percentage is bytesWritten divided by totalBytesWritten,
                                // times 100, then truncated by the int cast. For example, 512 of
                                // 2048 bytes gives 25, and 2047 of 2048 gives 99, not 100.
                                int progresPercentage = (int) (((double) (bytesWritten) / (double) totalBytesWritten) * 100);
                                // Only an exact 100 switches the dialog title to the saving label.
                                // Because of truncation, that happens once bytesWritten reaches
                                // totalBytesWritten.
                                if (progresPercentage == 100) {
                                    // The title change is posted to a Handler on the main looper,
                                    // so it runs on the UI thread whichever thread reports
                                    // progress.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.setTitle(context.getResources().getString(R.string.savingLabel));
                                        }
                                    });
                                }
                                progressDialog.setProgress(progresPercentage);
                            }
                        }
        );
    }

    /**
     * Same as the class-id overload, except that the repository is given an entry template in
     * place of a class id; the progress handling is identical.
     */
    public void addDocumentItem(
            IBMECMRepository repository,
            String destinationId,
            String teamspaceId,
            IBMECMEntryTemplate entryTemplate,
            final IBMECMItemProperties properties,
            String path,
            String title,
            File file,
            final IBMECMCompletionHandler<IBMECMContentItem> onComplete,
            final ProgressDialog progressDialog,
            final Context context
    ) {
        repository.addDocumentItem(destinationId, teamspaceId, entryTemplate, IBMECMContentSourceType.DOCUMENT,
                properties, path, title, file, false, onComplete,
                new IBMECMProgressListener() {
                            @Override
                            public void onProgress(long elapsedTime, long bytesWritten, long totalBytesWritten) {
                                int progresPercentage = (int) (((double) (bytesWritten) / (double) totalBytesWritten) * 100);
                                if (progresPercentage == 100) {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.setTitle(context.getResources().getString(R.string.savingLabel));
                                        }
                                    });
                                }
                                progressDialog.setProgress(progresPercentage);
                            }
                        }
        );
    }

    /**
     * Sends new content for an existing item from an input stream. Unlike the add methods, it only
     * updates the percentage and never changes the dialog title.
     */
    public void updateDocumentItem(IBMECMContentItem contentItem, String classId, IBMECMItemProperties properties,
                                   String path, String title, InputStream inputStream,
                                   IBMECMCompletionHandler<IBMECMContentItem> onComplete, final ProgressDialog progressDialog) {
        IBMECMProgressListener progressListener = new IBMECMProgressListener() {
            @Override
            public void onProgress(long elapsedTime, long bytesWritten, long totalBytesWritten) {
                int progresPercentage = (int) (((double) (bytesWritten) / (double) totalBytesWritten) * 100);
                progressDialog.setProgress(progresPercentage);
            }
        };
        contentItem.updateDocumentItem(classId, properties, path,
                title, false, inputStream, onComplete, progressListener);
    }

    /**
     * Lists the repository's classes that may be used to create documents, without any teamspace
     * scope.
     */
    public void retrieveContentClasses(IBMECMRepository selectedRepository,
                                       IBMECMCompletionHandler<List<IBMECMContentClass>> completionHandler) {
        selectedRepository.retrieveContentClasses(IBMECMContentClassFilterType.CREATE_DOCUMENT, completionHandler);
    }

    /**
     * Scopes the list to a teamspace when teamspaceId has at least one character, and otherwise
     * uses the repository-wide list. With a null repository nothing is requested and
     * completionHandler is never called.
     */
    public void retrieveContentClasses(IBMECMRepository selectedRepository, String teamspaceId,
                                       IBMECMCompletionHandler<List<IBMECMContentClass>> completionHandler) {
        if (selectedRepository != null) {
            if (teamspaceId != null && teamspaceId.length() >= 1)
                selectedRepository.retrieveContentClasses(teamspaceId, IBMECMContentClassFilterType.CREATE_DOCUMENT, completionHandler);
            else
                selectedRepository.retrieveContentClasses(IBMECMContentClassFilterType.CREATE_DOCUMENT, completionHandler);
        }
    }

    /**
     * Asks the item itself for its content class; the result arrives only through
     * completionHandler.
     */
    @Override
    public void retrieveContentClass(IBMECMContentItem contentItem, IBMECMCompletionHandler<IBMECMContentClass> completionHandler) {
        contentItem.retrieveContentClass(completionHandler);
    }
}
