/*
 * Fetches teamspaces from a repository and pages through the results. The first fetch goes through
 * a UICompletionHandler, and next-page requests use a plain completion handler. Every success or
 * error is forwarded unchanged to the caller's handler.
 */
package com.ibm.ecm.navigator.uilibrary.teamspaces;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;

/**
 * A class teamspace data retrieval.
 *
 */
public class TeamspacesListDataProvider extends BrowseBaseDataProvider {

    public void retrieveTeamspaceFolders(IBMECMRepository repository,
        final IBMECMCompletionHandler<IBMECMResultSet<IBMECMTeamspace>> onComplete) {
        // Retrieve the result set we should show
        repository.retrieveTeamspaceFolders(new UICompletionHandler<IBMECMResultSet<IBMECMTeamspace>>() {
            @Override
            public void onCompletedUI(IBMECMResultSet<IBMECMTeamspace> results) {
                onComplete.onCompleted(results);
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exp) {
                onComplete.onError(exp);
            }
        });
    }

    @Override
    public void retrieveNextPage(final IBMECMRepository repository, final IBMECMResultSet resultSet, final IBMECMCompletionHandler onComplete) {
        // With no result set there is nothing to page, so the caller is completed with null rather
        // than an error; handlers must accept null results.
        if (resultSet != null) {
            // Load next page
            resultSet.retrieveNextPage(new IBMECMCompletionHandler<IBMECMResultSet<IBMECMTeamspace>>() {
                @Override
                public void onCompleted(IBMECMResultSet<IBMECMTeamspace> results) {
                    onComplete.onCompleted(results);
                }

                @Override
                public void onError(IBMECMRuntimeException exp) {
                    onComplete.onError(exp);
                }
            });
        } else {
            onComplete.onCompleted(null);
        }
    }
}
