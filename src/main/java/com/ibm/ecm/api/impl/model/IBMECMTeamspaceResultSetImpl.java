/*
 * Holds one page of teamspaces as Teamspace stubs together with its page size and continuation
 * data. getItems wraps the stubs lazily and caches the wrappers. Both retrieveNextPage variants
 * ask the server for the following page, using the running item count as the skip value. Each
 * builds a new result set that keeps the same page size and repository and advances it with
 * moveCursorForward. The callback variant reports through a completion handler and the other
 * blocks and returns or throws.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.impl.call.RequestHelper;
import com.ibm.ecm.api.impl.http.ServerRequest;
import com.ibm.ecm.api.impl.stub.Teamspace;
import com.ibm.ecm.api.impl.stub.response.ResponseGetWorkspaces;
import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IBMECMTeamspaceResultSetImpl extends
		IBMECMResultSetImpl<IBMECMTeamspace> implements Serializable {

	private final List<Teamspace> tsList;

	/**
	 * constructor to create the IBMECMTeamspaceResultSetImpl from list of
	 * Teamspace stubs
	 * 
	 * @param tsList
	 *            the stub object that contains a list of Teamspace
	 */
	public IBMECMTeamspaceResultSetImpl(final List<Teamspace> tsList) {
		// With no paging details given, 25 rows per page and no continuation data are assumed.
		this(tsList, 25, null);
	}

	/**
	 * Constructor to create result set from stub.
	 * 
	 * @param tsList
	 * @param rowsPerPage
	 * @param continuationData
	 */
	public IBMECMTeamspaceResultSetImpl(final List<Teamspace> tsList,
			int rowsPerPage, String continuationData) {
		this.tsList = tsList;
		// Only negative page sizes fall back to 25; zero is kept as given.
		this.pageSize = rowsPerPage < 0 ? 25 : rowsPerPage;
		this.continuationData = continuationData;
		// A null list counts as zero items, and the cumulative counter starts at this page's size,
		// so a fresh set of 10 stubs asks for its next page with skip 10.
		this.currentResultSize = tsList != null ? tsList.size() : 0;
		this.cumulativeCounter = this.currentResultSize;
	}

	@Override
	public List<IBMECMTeamspace> getItems() {
		// Wrappers are built once and cached, picking up the repository set at that moment, so
		// setRepository must come before the first getItems; callers get a read-only view.
		IBMECMRepository repo = this.getRepository();
		if (this.items == null) {
			this.items = new ArrayList<IBMECMTeamspace>();
			if (tsList != null && tsList.size() > 0) {
				IBMECMTeamspaceImpl team;
				for (Teamspace teamspace : tsList) {
					team = new IBMECMTeamspaceImpl(teamspace);
					team.setRepository(repo);
					this.items.add(team);
				}
			}
		}
		return Collections.unmodifiableList(this.items);
	}

	@Override
	public void retrieveNextPage(
			final IBMECMCompletionHandler<IBMECMResultSet<IBMECMTeamspace>> onComplete) {

		if (this.hasMore()) {
			IBMECMRepository repository = this.getRepository();

			if (repository != null) {
				IBMECMDesktop desktop = repository.getDesktop();
				if (desktop != null) {
					// Skip is the number of items already seen and the request asks for enough to
					// cover one more page, e.g. 25 seen with page size 25 gives skip 25 and 50
					// needed.
					long skip = this.cumulativeCounter;
					long itemsNeededToRetrieve = skip + this.pageSize;
					ServerRequest queryServerRequest = RequestHelper
							.prepareRetrieveTeamspacesInNextPage(
									desktop.getId(), repository.getId(),
									this.continuationData,
									itemsNeededToRetrieve, this.pageSize, skip,
									this.getRepositorySessionManager(repository));
					queryServerRequest.submit(new IBMECMResponseCallBack() {
						@Override
						public void onFailure(IBMECMRuntimeException exception) {
							onComplete.onError(exception);
						}

						@Override
						public void onSuccess(IBMECMResponse response) {
							ResponseGetWorkspaces continueQueryStub = (ResponseGetWorkspaces) response
									.getModel(ResponseGetWorkspaces.class);
							List<Teamspace> tsListStub = continueQueryStub
									.getWorkspaces();
							String continuationData = continueQueryStub
									.getContinuationData();
							IBMECMTeamspaceResultSetImpl resultSet = new IBMECMTeamspaceResultSetImpl(
									tsListStub, IBMECMTeamspaceResultSetImpl.this.pageSize,
									continuationData);
							resultSet.setRepository(IBMECMTeamspaceResultSetImpl.this.getRepository());
							// The new page is passed to moveCursorForward before the handler sees
							// it.
							moveCursorForward(resultSet);
							onComplete.onCompleted(resultSet);
						}
					});
				} else {
					// A missing desktop is reported with the same REPOSITORY_NOT_LOADED code as a
					// missing repository.
					onComplete.onError(new IBMECMRuntimeException(
							IBMECMErrorCode.REPOSITORY_NOT_LOADED,

							ApiStringProvider.NLS().getLocalizedString(
									MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
				}
			} else {
				onComplete.onError(new IBMECMRuntimeException(
						IBMECMErrorCode.REPOSITORY_NOT_LOADED,

						ApiStringProvider.NLS().getLocalizedString(
								MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
			}
		} else {
			// With no more pages, the handler completes with null rather than an error.
			onComplete.onCompleted(null);
		}
	}

	@Override
	public IBMECMResultSet<IBMECMTeamspace> retrieveNextPage() {

		if (this.hasMore()) {
			IBMECMRepository repository = this.getRepository();

			if (repository != null) {
				IBMECMDesktop desktop = repository.getDesktop();
				if (desktop != null) {
					long skip = cumulativeCounter;
					long itemsNeededToRetrieve = skip + this.pageSize;
					ServerRequest queryServerRequest = RequestHelper
							.prepareRetrieveTeamspacesInNextPage(
									desktop.getId(), repository.getId(),
									this.continuationData,
									itemsNeededToRetrieve, this.pageSize, skip,
									this.getRepositorySessionManager(repository));
					// This variant waits for submit() to return the response and parses it on the
					// calling thread.
					IBMECMResponse response = queryServerRequest.submit();

					ResponseGetWorkspaces continueQueryStub = (ResponseGetWorkspaces) response
							.getModel(ResponseGetWorkspaces.class);
					List<Teamspace> tsListStub = continueQueryStub
							.getWorkspaces();
					String continuationData = continueQueryStub
							.getContinuationData();
					IBMECMTeamspaceResultSetImpl resultSet = new IBMECMTeamspaceResultSetImpl(
							tsListStub, this.pageSize, continuationData);
					resultSet.setRepository(this.getRepository());
					moveCursorForward(resultSet);
					return resultSet;
				} else {
					// Errors here are thrown instead of reported through a handler, with the same
					// code for a missing desktop or repository.
					throw new IBMECMRuntimeException(
							IBMECMErrorCode.REPOSITORY_NOT_LOADED,
							ApiStringProvider.NLS().getLocalizedString(
									MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0));
				}
			} else {
				throw new IBMECMRuntimeException(
						IBMECMErrorCode.REPOSITORY_NOT_LOADED,
						ApiStringProvider.NLS().getLocalizedString(
								MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0));
			}
		} else {
			// Null signals that no further page exists.
			return null;
		}
	}

}
