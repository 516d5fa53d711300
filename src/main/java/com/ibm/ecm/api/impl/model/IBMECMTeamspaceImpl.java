/*
 * Wraps one Teamspace stub as an IBMECMTeamspace. Most getters read straight from the stub, and
 * the list-valued ones turn stub lists into arrays of Impl wrappers. Three methods talk to the
 * server: retrieveUserPermissions, editTeamspaceTemplate and retrieveFolderContent. Each takes the
 * repository from getRepository(), builds a ServerRequest with RequestHelper, submits it
 * asynchronously and reports only through the completion handler. Folder listings pass through
 * handleOpenFolderResponse, which settles the page size and attaches this teamspace's repository
 * to the result set, so the repository must be set before these calls.
 */
package com.ibm.ecm.api.impl.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMPrivilege;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.constants.IBMECMTeamspaceState;
import com.ibm.ecm.api.coresdk.constants.IBMECMTeamspaceType;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMBaseUser;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspaceUserPermissions;
import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.api.coresdk.model.IBMECMUserRole;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.impl.call.RequestHelper;
import com.ibm.ecm.api.impl.http.ServerRequest;
import com.ibm.ecm.api.impl.serializer.IBMECMImplSerializer;
import com.ibm.ecm.api.impl.stub.ContentClass;
import com.ibm.ecm.api.impl.stub.ContentItem;
import com.ibm.ecm.api.impl.stub.Member;
import com.ibm.ecm.api.impl.stub.Role;
import com.ibm.ecm.api.impl.stub.SearchTemplate;
import com.ibm.ecm.api.impl.stub.Teamspace;
import com.ibm.ecm.api.impl.stub.TeamspaceProperties;
import com.ibm.ecm.api.impl.stub.User;
import com.ibm.ecm.api.impl.stub.response.ResponseGetUserPermissions;
import com.ibm.ecm.api.impl.stub.response.ResponseGetWorkspaces;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenFolder;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenSearchTemplate;
import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of IBMECMTeamspace
 * 
 */
public class IBMECMTeamspaceImpl extends IBMECMItemImpl implements IBMECMTeamspace, Serializable {

	// stub object for this object to interact with Ecm
	private final Teamspace teamspaceStub;

	/**
	 * constructor
	 * 
	 * @param ts
	 *            stub object to represent/wrapper a Teamspace entity
	 */
	public IBMECMTeamspaceImpl(final Teamspace ts) {
		// The stub is kept for every later lookup, and id, name, sync and favorite flags are also
		// copied into base-class state; because ts is dereferenced here, a null argument throws a
		// NullPointerException.
		this.teamspaceStub = ts;
		this.setId(ts.getId());
		this.setName(ts.getName());
		this.setSyncEnabled(ts.getSyncEnabled());
		this.setFavoriteEnabled(ts.getIsFavorite());
	}

	@Override
	public String getClassId() {
		return this.teamspaceStub != null ? this.teamspaceStub.getClassName()
				: null;
	}

	@Override
	public long getPrivileges() {
		// Privileges are not read from the stub, so this always reports none.
		return 0;
	}

	@Override
	public boolean hasPrivilege(IBMECMPrivilege p) {
		// Consistent with getPrivileges, no privilege is ever reported as held.
		return false;
	}

	@Override
	public String getMimetype() {
		// Both the mimetype and the item type are the fixed string "teamspace", independent of the
		// stub.
		return "teamspace"; //$NON-NLS-1$
	}

	@Override
	public String getItemType() {
		return "teamspace"; //$NON-NLS-1$
	}

	@Override
	public IBMECMTeamspaceState getState() {
		// The raw state value from the stub is mapped through IBMECMTeamspaceState.get.
		return this.teamspaceStub != null ? IBMECMTeamspaceState
				.get(this.teamspaceStub.getState()) : null;
	}

	@Override
	public IBMECMUser getUser() {
		// A new user wrapper is built on each call, so two calls return different objects around
		// the same stub user.
		return this.teamspaceStub != null ? new IBMECMUserImpl(
				this.teamspaceStub.getCurrentUser()) : null;
	}

	@Override
	public boolean isCurrentUserOwner() {
		// Owner status comes from the stub's current user and is false when that user is absent.
		if (this.teamspaceStub != null) {
			User tsUser = this.teamspaceStub.getCurrentUser();
			if (tsUser != null) {
				return tsUser.getIsOwner();
			}
		}
		return false;
	}

	@Override
	public long[] getCurrentUserPrivileges() {
		// No per-user privilege array is exposed; this always returns null.
		return null;
	}

	@Override
	public IBMECMUser[] getMembers() {
		// Each member wrapper gets its own member stub plus the teamspace's whole role list, e.g.
		// 3 members and 2 roles give an array of 3, each built with the same 2 roles; a missing or
		// empty member list yields null, not an empty array.
		if (this.teamspaceStub != null) {
			TeamspaceProperties tsProps = this.teamspaceStub.getProps();
			if (tsProps != null) {
				List<Member> tsMembers = tsProps.getMembers();
				List<Role> tsRoles = tsProps.getRoles();
				if (tsMembers != null && tsMembers.size() > 0) {
					IBMECMUserImpl[] ibmEcmUserImpls = new IBMECMUserImpl[tsMembers
							.size()];
					for (int i = 0; i < tsMembers.size(); i++) {
						ibmEcmUserImpls[i] = new IBMECMUserImpl(tsMembers
								.get(i), tsRoles);
					}
					return ibmEcmUserImpls;
				}
			}
		}
		return null;
	}

	@Override
	public IBMECMUserRole[] getRoles() {
		// Roles are wrapped one to one in list order, and null is returned instead of an empty
		// array when properties or roles are missing or empty.
		if (this.teamspaceStub != null) {
			TeamspaceProperties tsProps = this.teamspaceStub.getProps();
			if (tsProps != null) {
				List<Role> tsRoles = tsProps.getRoles();
				if (tsRoles != null && tsRoles.size() > 0) {
					IBMECMUserRoleImpl[] roleReturn = new IBMECMUserRoleImpl[tsRoles
							.size()];
					for (int j = 0; j < tsRoles.size(); j++) {
						roleReturn[j] = new IBMECMUserRoleImpl(tsRoles.get(j));
					}
					return roleReturn;
				}
			}
		}
		return null;
	}

	@Override
	public IBMECMAttributeDefinition[] getFoldersStructure() {
		return null;
	}

	@Override
	public boolean usesClasses() {
		// The stub holds this flag as a string; only a case-insensitive "true" counts, so "TRUE"
		// gives true while "yes" or null give false.
		if (this.teamspaceStub != null) {
			String usesClasses = this.teamspaceStub.getUsesClasses();
			if (usesClasses != null && usesClasses.equalsIgnoreCase("true")) //$NON-NLS-1$
				return true;
		}
		return false;
	}

	@Override
	public IBMECMBaseUser[] getTeam() {
		// The team list is read from the stub itself, not from its properties as getMembers does,
		// and each entry is wrapped without role information.
		if (this.teamspaceStub != null) {
			List<User> tsTeam = this.teamspaceStub.getTeam();
			if (tsTeam != null && tsTeam.size() > 0) {
				IBMECMUserImpl[] ibmEcmUsers = new IBMECMUserImpl[tsTeam
						.size()];
				for (int i = 0; i < tsTeam.size(); i++) {
					ibmEcmUsers[i] = new IBMECMUserImpl(tsTeam.get(i));
				}
				return ibmEcmUsers;
			}
		}
		return null;
	}

	@Override
	public String getTemplateId() {
		return this.teamspaceStub != null ? this.teamspaceStub.getTemplateId()
				: null;
	}

	@Override
	public String getTemplateName() {
		return this.teamspaceStub != null ? this.teamspaceStub
				.getTemplateName() : null;
	}

	@Override
	public IBMECMAttributeDefinition[] getProperties() {
		return null;
	}

	@Override
	public String getLastModifiedUserId() {
		// Unlike most getters here, the fallback with no stub is an empty string rather than null.
		return this.teamspaceStub != null ? this.teamspaceStub
				.getLastModifiedUser() : ""; //$NON-NLS-1$
	}

	@Override
	public IBMECMUser getLastModifiedUser() {
		return this.teamspaceStub != null ? new IBMECMUserImpl(
				this.teamspaceStub.getLastModifiedUserInfo()) : null;
	}

	@Override
	public String getLastModifiedDate() {
		return this.teamspaceStub != null ? this.teamspaceStub
				.getLastModified() : null;
	}

	@Override
	public String getDefaultClassId() {
		// The fallback with no stub is an empty string, as for the last-modified user id.
		return this.teamspaceStub != null ? this.teamspaceStub
				.getDefaultClass() : ""; //$NON-NLS-1$
	}

	@Override
	public IBMECMContentClass[] getSelectedContentClasses() {
		// Each content class stub is wrapped with null as the second constructor argument; null is
		// returned for a missing or empty list.
		if (this.teamspaceStub != null) {
			TeamspaceProperties tsProps = this.teamspaceStub.getProps();
			if (tsProps != null) {
				List<ContentClass> contentClasses = tsProps
						.getContentClasses();
				if (contentClasses != null && contentClasses.size() > 0) {
					IBMECMContentClassImpl[] impls = new IBMECMContentClassImpl[contentClasses
							.size()];
					for (int i = 0; i < contentClasses.size(); i++) {
						impls[i] = new IBMECMContentClassImpl(contentClasses
								.get(i), null);
					}
					return impls;
				}
			}
		}
		return null;
	}

	@Override
	public String getDefaultEntryTemplateId() {
		return this.teamspaceStub != null ? this.teamspaceStub
				.getDefaultEntryTemplate() : null;
	}

	@Override
	public IBMECMTeamspaceType getType() {
		// The stub's type string is converted with valueOf, whereas getState uses
		// IBMECMTeamspaceState.get.
		return this.teamspaceStub != null ? IBMECMTeamspaceType
				.valueOf(this.teamspaceStub.getType()) : null;
	}

	@Override
	public String getDescription() {
		return this.teamspaceStub != null ? this.teamspaceStub.getDesc() : ""; //$NON-NLS-1$
	}

	@Override
	public IBMECMSearchTemplate[] getSearchTemplates() {
		// Each template summary's id, name and description are copied into a fresh
		// ResponseP8OpenSearchTemplate so IBMECMSearchTemplateImpl can be built from it; no other
		// fields of that response are set.
		if (this.teamspaceStub != null) {
			TeamspaceProperties tsProps = this.teamspaceStub.getProps();
			if (tsProps != null) {
				List<SearchTemplate> searchTemplateStubs = tsProps
						.getSearchTemplates();
				if (searchTemplateStubs != null
						&& searchTemplateStubs.size() > 0) {
					IBMECMSearchTemplateImpl[] ibmSearchTemplateImpls = new IBMECMSearchTemplateImpl[searchTemplateStubs
							.size()];
					for (int i = 0; i < searchTemplateStubs.size(); i++) {
						ResponseP8OpenSearchTemplate searchTemplateStub = new ResponseP8OpenSearchTemplate();
						searchTemplateStub.setId(searchTemplateStubs.get(i)
								.getId());
						searchTemplateStub.setName(searchTemplateStubs.get(i)
								.getName());
						searchTemplateStub
								.setDescription(searchTemplateStubs.get(i)
										.getDescription());
						ibmSearchTemplateImpls[i] = new IBMECMSearchTemplateImpl(
								searchTemplateStub);
					}
					return ibmSearchTemplateImpls;
				}
			}
		}
		return null;
	}

	@Override
	public void retrieveUserPermissions(
			final IBMECMCompletionHandler<IBMECMTeamspaceUserPermissions> onComplete) {
		// The repository and then its desktop are checked first; if either is missing, the handler
		// gets DESKTOP_NOT_LOADED or REPOSITORY_NOT_LOADED and no request is sent.
		IBMECMRepository repository = this.getRepository();
		if (repository != null) {
			final IBMECMDesktop desktop = repository.getDesktop();
			if (desktop != null) {
				ServerRequest request = RequestHelper
						.prepareRetrieveUserPermissions(
								desktop.getId(),
								repository.getId(),
								"instance", //$NON-NLS-1$
								this.getId(),
								this.getRepositorySessionManager(repository));
				request.submit(new IBMECMResponseCallBack() {
					public void onFailure(IBMECMRuntimeException exception) {
						onComplete.onError(exception);
					}

					public void onSuccess(IBMECMResponse response) {
						// The response body is parsed as ResponseGetUserPermissions and handed
						// over inside an IBMECMTeamspaceUserPermissionsImpl.
						ResponseGetUserPermissions responseGetUserPermissionsStub = (ResponseGetUserPermissions) response
								.getModel(ResponseGetUserPermissions.class);
						IBMECMTeamspaceUserPermissionsImpl userPermissions = new IBMECMTeamspaceUserPermissionsImpl(
								responseGetUserPermissionsStub);
						onComplete.onCompleted(userPermissions);
					}
				});
			} else {
				onComplete.onError(new IBMECMRuntimeException(
						IBMECMErrorCode.DESKTOP_NOT_LOADED,
						"Desktop is not loaded before calling this API")); //$NON-NLS-1$
			}
		} else {
			onComplete.onError(new IBMECMRuntimeException(
					IBMECMErrorCode.REPOSITORY_NOT_LOADED,

					ApiStringProvider.NLS().getLocalizedString(
							MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
		}
	}

	@Override
	public void editTeamspaceTemplate(
			final IBMECMUser[] membersIn,
			final IBMECMUserRole[] rolesIn,
			final IBMECMCompletionHandler<IBMECMResultSet<IBMECMTeamspace>> onComplete) {
		final IBMECMRepository repository = this.getRepository();
		if (repository != null) {
			final IBMECMDesktop desktop = repository.getDesktop();
			if (desktop == null) {
				onComplete.onError(new IBMECMRuntimeException(
						IBMECMErrorCode.DESKTOP_NOT_LOADED,
						"Desktop is not loaded before calling this API")); //$NON-NLS-1$
			} else {
				// The workspace flag is always sent as true, while the roles and users flags turn
				// true only for non-empty arrays; e.g. 2 members and null roles give modifyUsers
				// true, modifyRoles false, and JSON holding only id, name and members.
				final boolean modifyWorkspace = true;
				boolean modifyRoles = false;
				boolean modifyUsers = false;
				// IBMECMImplSerializer is registered for the user and role Impl classes, and
				// serializeNulls keeps null fields as explicit JSON nulls.
				Gson gson = new GsonBuilder().registerTypeAdapter(
						IBMECMUserImpl.class, new IBMECMImplSerializer())
						.registerTypeAdapter(IBMECMUserRoleImpl.class,
								new IBMECMImplSerializer()).serializeNulls()
						.create();
				final String teamspaceId = this.getId();
				Map<String, Object> jsonMap = new HashMap<String, Object>();
				jsonMap.put("id", teamspaceId); //$NON-NLS-1$
				jsonMap.put("name", this.getName()); //$NON-NLS-1$
				if (membersIn != null && membersIn.length > 0) {
					modifyUsers = true;
					jsonMap.put("members", membersIn); //$NON-NLS-1$
				}
				if (rolesIn != null && rolesIn.length > 0) {
					modifyRoles = true;
					jsonMap.put("roles", rolesIn); //$NON-NLS-1$
				}

				// The map is serialized as Map<String, Object>, so each value is written according
				// to its runtime type.
				String jsonPost = gson.toJson(jsonMap,
						new TypeToken<Map<String, Object>>() {
						}.getType());

				ServerRequest request = RequestHelper
						.prepareEditTeamspaceTemplate(
								desktop.getId(),
								repository.getId(),
								"instance", //$NON-NLS-1$
								teamspaceId,
								modifyWorkspace,
								modifyRoles,
								modifyUsers,
								jsonPost,
								this.getRepositorySessionManager(repository));
				request.submit(new IBMECMResponseCallBack() {
					public void onFailure(IBMECMRuntimeException exception) {
						onComplete.onError(exception);
					}

					public void onSuccess(IBMECMResponse response) {
						// The server answers with a workspace list, which becomes a result set
						// with the one-argument constructor's default page size; attaching the
						// repository lets its items inherit it.
						ResponseGetWorkspaces getWorkspacesResponse = (ResponseGetWorkspaces) response
								.getModel(ResponseGetWorkspaces.class);
						IBMECMTeamspaceResultSetImpl directoryResultSet = new IBMECMTeamspaceResultSetImpl(
								getWorkspacesResponse.getWorkspaces());
						directoryResultSet.setRepository(repository);
						onComplete.onCompleted(directoryResultSet);
					}
				});
			}
		} else {
			onComplete.onError(new IBMECMRuntimeException(
					IBMECMErrorCode.REPOSITORY_NOT_LOADED,

					ApiStringProvider.NLS().getLocalizedString(
							MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
		}
	}

	@Override
	public void retrieveFolderContent(
			IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) {
		// Default listing: folders and documents, no sort column, ascending, page size -1 (take
		// the server's), and no teamspace id.
		retrieveFolderContent(false, null, false, -1, null, onComplete);
	}

	@Override
	public void retrieveFolderContent(
			boolean foldersOnly,
			String orderBy,
			boolean descending,
			final int pageSize,
			String teamspaceId,
			final IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) {
		IBMECMRepository repository = this.getRepository();
		// verifyDesktopIsValid receives the handler together with the repository and returns the
		// desktop whose id goes into the request.
		final IBMECMDesktop desktop = verifyDesktopIsValid(repository,
				onComplete);
		// This teamspace's id and name identify the folder to open; the object store id, optional
		// teamspace id, sort column, direction and page size are passed through.
		ServerRequest request = RequestHelper.prepareRrtrieveFolderContent(
				repository.getId(), desktop.getId(), this.getId(),
				foldersOnly, this.getName(), repository.getObjectStoreId(),
				teamspaceId, orderBy, descending, pageSize,
				this.getRepositorySessionManager(repository));
		request.submit(new IBMECMResponseCallBack() {
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseP8OpenFolder contentItemsStub = (ResponseP8OpenFolder) response
						.getModel(ResponseP8OpenFolder.class);
				IBMECMResultSet<IBMECMContentItem> resultSet = handleOpenFolderResponse(
						contentItemsStub, pageSize);
				onComplete.onCompleted(resultSet);
			}
		});
	}

	private IBMECMResultSet<IBMECMContentItem> handleOpenFolderResponse(
			ResponseP8OpenFolder contentItemsStub, int maxResults) {
		// Rows and continuation data both go into the result set, so later page requests can
		// continue from this reply.
		List<ContentItem> contentItemListStub = contentItemsStub.getRows();
		String continuationData = contentItemsStub.getContinuationData();

		// a negative page size falls back to the page size reported by the server
		if (maxResults < 0) {
			// E.g. pageSize -1 with a server-reported page size of 50 gives a result set paging by
			// 50.
			maxResults = contentItemsStub.getPageSize().intValue();
		}

		IBMECMContentItemResultSetImpl resultSet = new IBMECMContentItemResultSetImpl(
				contentItemListStub, maxResults, continuationData);
		// The result set takes this teamspace's repository so its items and later page requests
		// can use it.
		resultSet.setRepository(this.getRepository());
		return resultSet;
	}

	@Override
	public String toJson() {
		// The whole stub is serialized with nulls kept; without a stub the result is null.
		String json = null;
		if (this.teamspaceStub != null) {
			Gson gson = new GsonBuilder().serializeNulls().create();
			json = gson.toJson(this.teamspaceStub);
		}
		return json;
	}

	@Override
	protected void verifyIsSupportedByCM(IBMECMRepository repository,
			IBMECMCompletionHandler onComplete) {
		// Only a CM repository type triggers an error on the handler; for other types nothing
		// happens and the handler is not called, so the caller carries on itself.
		if (repository.getRepositoryType() == IBMECMRepositoryType.CM) {
			onComplete.onError(new IBMECMRuntimeException(
					IBMECMErrorCode.SERVER_NOT_SUPPORTED, ApiStringProvider
							.NLS().getLocalizedString(
									MessageIds.MessageIdEnum.INTERNAL_ERROR_1,
									"CM8 repository does not support this action"))); //$NON-NLS-1$
		}
	}

}
