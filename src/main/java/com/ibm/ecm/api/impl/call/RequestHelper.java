/*
 * Turns caller arguments into prepared server requests. Each prepare method creates one BaseCall,
 * bound to a BaseCall.Services constant and the caller's SessionManager, fills a parameter map,
 * and returns what prepareCall or prepareMultiValueCall builds from it. Calls that send several
 * values under one key use a String-to-List map, and the rest use String-to-String. Favorites,
 * sync items and search definitions are first serialized to JSON strings with Gson.
 * buildCriteriasMap and buildPermissionsMap flatten properties and ACLs into lists of maps that
 * are passed beside the parameters. The class holds no fields, but prepareSearch and
 * prepareAddSearchTemplate write into the map the caller passes in.
 */
package com.ibm.ecm.api.impl.call;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentClassFilterType;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentSourceType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItemProperty;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncDevice;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncItem;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.api.impl.http.ServerRequest;
import com.ibm.ecm.api.impl.login.SessionManager;
import com.ibm.ecm.api.impl.stub.Acl;
import com.ibm.ecm.api.impl.stub.SearchResultsDisplay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers only. Two conventions recur for optional inputs. A null repository or
 * object-store id is usually sent as an empty string. Other optional values, such as workspaceId,
 * vsId or orderBy, are left out of the map when they are null or empty. When adding a key, match
 * the convention the neighbouring methods use for that key.
 */
public class RequestHelper {

	/**
	 * The desktop key is omitted when desktopId is null or empty, so the call goes out without
	 * one. useLastCache is always sent as the string "false".
	 */
	public static ServerRequest prepareGetDesktop(String desktopId, SessionManager sessionManager) {
		BaseCall callDesktop = new BaseCall(BaseCall.Services.GetDesktop, sessionManager);
		Map<String, String> params = new HashMap<String, String>();
		if (desktopId != null && !desktopId.isEmpty()) {
			params.put("desktop", desktopId);
		}
		params.put("useLastCache", Boolean.FALSE.toString());
		return callDesktop.prepareCall(params);
	}

	/**
	 * Logoff sends the desktop under the key desktopId, not desktop as prepareGetDesktop does. It
	 * is likewise omitted when null or empty.
	 */
	public static ServerRequest prepareLogoff(String desktopId, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.Logoff, sessionManager);
		Map<String, String> params = new HashMap<String, String>();
		if (desktopId != null && !desktopId.isEmpty()) {
			params.put("desktopId", desktopId);
		}
		return call.prepareCall(params);
	}
	
	/**
	 * Both ids go in as given, so a null id is stored as a null map value rather than an empty
	 * string.
	 */
	public static ServerRequest prepareRetrieveDirectories(String desktopId, String repositoryId, SessionManager sessionManager) {
		BaseCall callDesktop = new BaseCall(BaseCall.Services.RetrieveDirectories, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId);
		return callDesktop.prepareCall(bodyParams);
	}
	
	/**
	 * queryAcrossDomains and excludeAdminAccounts are Boolean objects unboxed by
	 * Boolean.toString(boolean), so both must be non-null or a NullPointerException is thrown. The
	 * int settings go in as decimal strings; for example, a maxResult of 50 becomes "50".
	 */
	public static ServerRequest prepareRetrieveUsers(String desktopId, String repositoryId, Boolean queryAcrossDomains,
			Boolean excludeAdminAccounts, String directoryName, String searchString, int searchType, int sortType,
			int maxResult, SessionManager sessionManager) {
		BaseCall callDesktop = new BaseCall(BaseCall.Services.RetrieveUsers, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("desktop", desktopId);
		bodyParams.put("queryAcrossDomains", Boolean.toString(queryAcrossDomains));
		bodyParams.put("excludeAdminAccounts", Boolean.toString(excludeAdminAccounts));
		bodyParams.put("directoryName", directoryName);
		bodyParams.put("searchString", searchString);
		bodyParams.put("searchType", String.valueOf(searchType));
		bodyParams.put("sortType", String.valueOf(sortType));
		bodyParams.put("maxResult", String.valueOf(maxResult));
		return callDesktop.prepareCall(bodyParams);
	}

	/**
	 * Builds the same key set as prepareRetrieveUsers, with the same non-null rule for the two
	 * Boolean arguments; only the service constant differs.
	 */
	public static ServerRequest prepareRetrieveUserGroups(String desktopId, String repositoryId, Boolean queryAcrossDomains,
			Boolean excludeAdminAccounts, String directoryName, String searchString, int searchType, int sortType,
			int maxResult, SessionManager sessionManager) {
		BaseCall callDesktop = new BaseCall(BaseCall.Services.RetrieveUserGroups, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("desktop", desktopId);
		bodyParams.put("queryAcrossDomains", Boolean.toString(queryAcrossDomains));
		bodyParams.put("excludeAdminAccounts", Boolean.toString(excludeAdminAccounts));
		bodyParams.put("directoryName", directoryName);
		bodyParams.put("searchString", searchString);
		bodyParams.put("searchType", String.valueOf(searchType));
		bodyParams.put("sortType", String.valueOf(sortType));
		bodyParams.put("maxResult", String.valueOf(maxResult));
		return callDesktop.prepareCall(bodyParams);
	}
	
	/**
	 * paging and offline are unboxed by Boolean.toString, so they must be non-null.
	 */
	public static ServerRequest prepareRetrieveTeamspaces(String desktopId, String repositoryId, Boolean paging,
			Boolean offline, int pageSize, SessionManager sessionManager) {
		BaseCall callDesktop = new BaseCall(BaseCall.Services.RetrieveTeamspaces, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("desktop", desktopId);
		bodyParams.put("paging", Boolean.toString(paging));
		// A pageSize of zero or less leaves the key out. For example, 0 sends no pageSize, while
		// 25 sends "25".
		if(pageSize > 0)
			bodyParams.put("pageSize", Integer.toString(pageSize));
		bodyParams.put("offline", Boolean.toString(offline));
		return callDesktop.prepareCall(bodyParams);
	}
	
	/**
	 * Identifies the teamspace by both its type and its id. All four values are sent as given,
	 * nulls included.
	 */
	public static ServerRequest prepareRetrieveTeamspaceById(String desktopId, String repositoryId, String workspaceType, String workspaceId, SessionManager sessionManager) {
		BaseCall callDesktop = new BaseCall(BaseCall.Services.RetrieveTeamspaceById, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("desktop", desktopId);
		bodyParams.put("workspaceType", workspaceType);
		bodyParams.put("workspaceId", workspaceId);
		return callDesktop.prepareCall(bodyParams);
	}
	
	/**
	 * The workspace id goes out under the generic key id, not workspaceId as in
	 * prepareRetrieveTeamspaceById.
	 */
	public static ServerRequest prepareRetrieveCMTeamspaceByItemId(String desktopId, String repositoryId, String workspaceId, SessionManager sessionManager) {
		BaseCall callDesktop = new BaseCall(BaseCall.Services.RetrieveCMTeamspaceByItemId, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("desktop", desktopId);
		bodyParams.put("id", workspaceId);
		return callDesktop.prepareCall(bodyParams);
	}
	
	/**
	 * The document id is sent under the lowercase key docid, the key that the item-level calls in
	 * this class also use.
	 */
	public static ServerRequest prepareRetrieveUserPermissions(String desktopId, String repositoryId, String workspaceType, String docId, SessionManager sessionManager) {
		BaseCall callDesktop = new BaseCall(BaseCall.Services.RetrieveUserPermissions, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("desktop", desktopId);
		bodyParams.put("workspaceType", workspaceType);
		bodyParams.put("docid", docId);
		return callDesktop.prepareCall(bodyParams);
	}
	
	/**
	 * The three modify flags are sent as "true" or "false" strings. The teamspace definition goes
	 * in unchanged as json_post, so the caller must pass it already serialized.
	 */
	public static ServerRequest prepareEditTeamspaceTemplate(String desktopId, String repositoryId, String workspaceType, String workspaceId,
			boolean modifyWorkspace, boolean modifyRoles, boolean modifyUsers, String teamspace_json_post, SessionManager sessionManager) {
		BaseCall callDesktop = new BaseCall(BaseCall.Services.EditTeamspaceTemplate, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("desktop", desktopId);
		bodyParams.put("workspaceType", workspaceType);
		bodyParams.put("workspaceId", workspaceId);
		bodyParams.put("modifyWorkspace", Boolean.toString(modifyWorkspace));
		bodyParams.put("modifyRoles", Boolean.toString(modifyRoles));
		bodyParams.put("modifyUsers", Boolean.toString(modifyUsers));
		bodyParams.put("json_post", teamspace_json_post);
		return callDesktop.prepareCall(bodyParams);
	}
	
	/**
	 * The user id is a dotted composite of desktop, repository and user; for example, d1, r1 and
	 * Alice give d1.r1.Alice. Unlike the favorite and sync-config ids built later in this class,
	 * userId keeps its case here.
	 */
	public static ServerRequest prepareRetrieveFavorites(String desktopId, String repositoryId, String userId, SessionManager sessionManager) {
		BaseCall callDesktop = new BaseCall(BaseCall.Services.RetrieveFavorites, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("application", "navigator");
		bodyParams.put("desktop", desktopId);
		bodyParams.put("userid", desktopId + "." + repositoryId + "." + userId);
		return callDesktop.prepareCall(bodyParams);
	}
	
	/**
	 * objectStoreId and template_name fall back to empty strings, so those keys are always
	 * present.
	 */
	public static ServerRequest prepareRetrieveItem(String desktopId, String repositoryId, String objectStoreId, String itemIdOrFullPath, String templateName, String version, String vsId, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.RetrieveItems, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("objectStoreId", objectStoreId == null ? "" : objectStoreId);
		bodyParams.put("template_name", templateName == null ? "" : templateName);
		// version is first set to an empty string so that the key always exists. The put below
		// replaces it only for a non-empty version, because HashMap.put overwrites the earlier
		// value.
		bodyParams.put("version", "");
		// docid and vsId are optional: a null or empty value leaves the key out of the request.
		if (itemIdOrFullPath != null && !itemIdOrFullPath.isEmpty()) {
			bodyParams.put("docid", itemIdOrFullPath);
		}
		if (version != null && !version.isEmpty()) {
			bodyParams.put("version", version);
		}
		if (vsId != null && !vsId.isEmpty()) {
			bodyParams.put("vsId", vsId);
		}
		return call.prepareCall(bodyParams);
	}

	/**
	 * objectStoreId is trimmed before sending, so " os1 " becomes "os1", and a null becomes an
	 * empty string. classId and retainCreatorOwner are sent unchanged, nulls included.
	 */
	public static ServerRequest prepareGetDefaultInstancePermissions(String desktopId, String repositoryId, String objectStoreId,
			String classId, String retainCreatorOwner, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.GetDefaultInstancePermissions, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("objectStoreId", objectStoreId != null ? objectStoreId.trim() : "");
		bodyParams.put("class_name", classId);
		bodyParams.put("retainCreatorOwner", retainCreatorOwner);
		return call.prepareCall(bodyParams);
	}
	
	/**
	 * Applies the same objectStoreId trimming as prepareGetDefaultInstancePermissions. The item id
	 * goes out as docid.
	 */
	public static ServerRequest prepareGetPermissions(String desktopId, String repositoryId, String objectStoreId,
			String contentItemId, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.GetPermissions, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("objectStoreId", objectStoreId != null ? objectStoreId.trim() : "");
		bodyParams.put("docid", contentItemId);
		return call.prepareCall(bodyParams);
	}

	/**
	 * contentSourceType must be non-null because its getValue() is read unconditionally. The
	 * parent folder id goes out as docid and the class as template_name. Properties become the
	 * criterias list via buildCriteriasMap and, together with permissions, are passed to the
	 * three-argument prepareCall rather than put into the map.
	 */
	public static ServerRequest prepareAddDocument(String desktopId, String repositoryId, String objectStoreId,
			String parentFolderId, String classId, IBMECMContentSourceType contentSourceType,
			String childComponentValues, boolean asMinorVersion, boolean allowDuplicateFileNames, boolean autoClassify,
			boolean compoundDocument, boolean set_security_parent, String fileName, String mimetype, String workspaceId,
			IBMECMItemProperties properties, List<Map<String, Object>> permissions, SessionManager sessionManager) {
		BaseCall addDocCall = new BaseCall(BaseCall.Services.AddDocument, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId == null ? "" : repositoryId);
		bodyParams.put("docid", parentFolderId);
		bodyParams.put("template_name", classId);
		bodyParams.put("mimetype", mimetype);
		bodyParams.put("parm_content_source_type", contentSourceType.getValue());
		// A null childComponentValues is replaced by the literal JSON empty array "[]", so the key
		// always holds an array string.
		bodyParams.put("childComponentValues", childComponentValues == null ? "[]" : childComponentValues);
		bodyParams.put("asMinorVersion", Boolean.toString(asMinorVersion));
		bodyParams.put("allowDuplicateFileNames", Boolean.toString(allowDuplicateFileNames));
		bodyParams.put("autoClassify", Boolean.toString(autoClassify));
		bodyParams.put("compoundDocument", Boolean.toString(compoundDocument));
		bodyParams.put("set_security_parent", Boolean.toString(set_security_parent));
		bodyParams.put("objectStoreId", objectStoreId == null ? "" : objectStoreId);
		// The file name is sent only for document or external-URL sources. For other source types,
		// parm_part_filename is absent even if fileName was given. A null name becomes an empty
		// string.
		if (contentSourceType == IBMECMContentSourceType.DOCUMENT
				|| contentSourceType == IBMECMContentSourceType.EXTERNAL_URL) {
			bodyParams.put("parm_part_filename", fileName == null ? "" : fileName);
		}
		if (workspaceId != null && !workspaceId.isEmpty()) {
			bodyParams.put("workspaceId", workspaceId);
		}
		// buildCriteriasMap returns an empty list for null or empty properties, so criterias is
		// never null here.
		List<Map<String, Object>> criterias = buildCriteriasMap(properties);
		return addDocCall.prepareCall(bodyParams, criterias, permissions);
	}
	
	/**
	 * Folders use the same three-part request as prepareAddDocument. Here parm_content_source_type
	 * is fixed to Folder, and no file, MIME or version settings are sent.
	 */
	public static ServerRequest prepareAddFolder(String desktopId, String repositoryId, String objectStoreId,
			String parentFolderId, String classId, String workspaceId, IBMECMItemProperties properties, List<Map<String, Object>> permissions, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.AddFolder, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId == null ? "" : repositoryId);
		bodyParams.put("docid", parentFolderId);
		bodyParams.put("template_name", classId);
		bodyParams.put("objectStoreId", objectStoreId == null ? "" : objectStoreId);
		bodyParams.put("parm_content_source_type", "Folder");
		if (workspaceId != null && !workspaceId.isEmpty()) {
			bodyParams.put("workspaceId", workspaceId);
		}
		List<Map<String, Object>> criterias = buildCriteriasMap(properties);
		return call.prepareCall(bodyParams, criterias, permissions);
	}
	
	/**
	 * items must be non-null, and so must each of its elements, because every id is read before
	 * the call is built. allVersions is dereferenced by toString(), so it must be non-null too.
	 */
	public static ServerRequest prepareDeleteItems(String desktopId, String repositoryId, IBMECMContentItem[] items,
	        Boolean allVersions, SessionManager sessionManager) {
		String[] itemIds = new String[items.length];
		for(int i=0;i<items.length;i++){
			itemIds[i] = items[i].getId();
		}
		BaseCall call = new BaseCall(BaseCall.Services.DeleteItems, sessionManager);

		// Uses a multi-valued map, so several docid values can travel under one key. Single
		// settings are wrapped in one-element lists.
		Map<String, List<String>> bodyParams = new HashMap<String, List<String>>();
		List<String> desktopList = new ArrayList<String>();
		desktopList.add(desktopId);
		List<String> repositoryList = new ArrayList<String>();
		repositoryList.add(repositoryId);
		List<String> allVersionsList = new ArrayList<String>();
		allVersionsList.add(allVersions.toString());

		bodyParams.put("desktop", desktopList);
		bodyParams.put("repositoryId", repositoryList);
		bodyParams.put("include_all_versions", allVersionsList);
		// An empty items array leaves docid out altogether. Three items give docid a three-element
		// list in array order.
		if (itemIds != null && itemIds.length > 0) {
			List<String> itemsList = new ArrayList<String>();
			for (String item : itemIds) {
				itemsList.add(item);
			}
			bodyParams.put("docid", itemsList);
		}
		return call.prepareMultiValueCall(bodyParams);
	}
	
	/**
	 * template_name is always present and is empty when templateName is null or empty. vsId is
	 * added only when non-empty. No desktop key is sent.
	 */
	public static ServerRequest prepareRetrieveDocumentItem(String repositoryId, String docid, String templateName, String vsId, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.RetrieveDocumentContent, sessionManager);
		Map<String, String> queryParams = new HashMap<String, String>();
		String tmpltName = "";
		if(templateName != null && !templateName.isEmpty()){
			tmpltName = templateName;
		}
		queryParams.put("repositoryId", repositoryId);
		queryParams.put("docid", docid);
		queryParams.put("template_name", tmpltName);
		if(vsId != null && !vsId.isEmpty()){
			queryParams.put("vsId", vsId);
		}
		return call.prepareCall(queryParams);
	}
	
	/**
	 * repositoryId and objectStoreId fall back to empty strings, while docid and name are sent as
	 * given. teamspaceId, orderBy and pageSize are each optional.
	 */
	public static ServerRequest prepareRrtrieveFolderContent(String repositoryId, String desktopId, String docid, boolean foldersOnly,
			String folderName, String objectStoreId, String teamspaceId, String orderBy, boolean descending, int pageSize,
			SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.RetrieveFolderContent, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("repositoryId", repositoryId == null ? "" : repositoryId);
		bodyParams.put("docid", docid);
		bodyParams.put("name", folderName);
		bodyParams.put("objectStoreId", objectStoreId == null ? "" : objectStoreId);
		bodyParams.put("desktop", desktopId);
		// filter_type is always present: folderSearch restricts the listing to folders, and
		// otherwise it is an empty string.
		bodyParams.put("filter_type", foldersOnly ? "folderSearch" : "");
		if (teamspaceId != null && !teamspaceId.isEmpty()) {
			bodyParams.put("workspaceId", teamspaceId);
		}
		if (orderBy != null && !orderBy.isEmpty()) {
			bodyParams.put("order_by", orderBy);
		}
		// Ascending order sends no order_descending key at all, rather than "false".
		if (descending) {
			bodyParams.put("order_descending", "true");
		}
		// Follows the same positive-only rule for pageSize as prepareRetrieveTeamspaces.
		if(pageSize > 0)
			bodyParams.put("pageSize", Integer.toString(pageSize));
		return call.prepareCall(bodyParams);
	}
	
	/**
	 * userId must be non-null because it is lowercased for both ids. The favorite's details travel
	 * as a single JSON object in json_post, while the map itself names the configuration and user
	 * list to update.
	 */
	public static ServerRequest prepareAddToFavorites(String repositoryId, String desktopId, String userId, String itemId, String itemName, String vsId, String mimeType, String templateName, String itemType,
			boolean syncEnabled, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.AddToFavorites, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		// The two ids order their parts differently. For example, d1, r1, Alice and item i9 give
		// the favorite id d1.alice.r1.i9 and the user-config id d1.r1.alice.
		String favoriteId = desktopId + "." + userId.toLowerCase() + "." + repositoryId + "."  + itemId;
		String desktopUserConfigId = desktopId + "." + repositoryId + "." + userId.toLowerCase();

		bodyParams.put("application", "navigator");
		bodyParams.put("action", "add");
		bodyParams.put("configuration", "FavoriteConfig");
		bodyParams.put("id", favoriteId);
		bodyParams.put("update_list_configuration", "UserConfig");
		bodyParams.put("update_list_id", desktopUserConfigId);
		bodyParams.put("update_list_type", "favorites");
		bodyParams.put("desktop", desktopId);
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		// hasContentFlag is true only when the type string is document. A null or any other type
		// gives false, and the null check prevents a NullPointerException.
		boolean hasContent = itemType != null && itemType.equals("document");

		jsonMap.put("alias", itemName);
		jsonMap.put("itemId", itemId);
		jsonMap.put("repositoryId", repositoryId);
		jsonMap.put("template", templateName);
		jsonMap.put("type", itemType);
		jsonMap.put("hasContentFlag", hasContent);
		jsonMap.put("vsId", vsId);
		jsonMap.put("syncId", null);
		jsonMap.put("mimeType", mimeType);
		jsonMap.put("syncDevices", null);
		jsonMap.put("syncEnabled", syncEnabled);
		jsonMap.put("hidden", false);
		jsonMap.put("subType", null);
		// serializeNulls keeps syncId, syncDevices and subType in the JSON as explicit nulls; a
		// default Gson would drop them.
		Gson gson = new GsonBuilder().serializeNulls().create();
		String jsonPost = gson.toJson(jsonMap, new TypeToken<Map<String, Object>>() {
		}.getType());
		bodyParams.put("json_post", jsonPost);
		return call.prepareCall(bodyParams);
	}
	
	/**
	 * Uses the AddToFavorites service constant with action deleteFavorites. The list to update is
	 * named by update_list_id, and id carries the literal nexus. favoritesToBeRemoved and userId
	 * must be non-null.
	 */
	public static ServerRequest prepareRemoveFromFavorites(String repositoryId, String desktopId, String userId, IBMECMFavorite[] favoritesToBeRemoved,
			SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.AddToFavorites, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		String desktopUserConfigId = desktopId + "." + repositoryId + "." + userId.toLowerCase();

		bodyParams.put("application", "navigator");
		bodyParams.put("action", "deleteFavorites");
		bodyParams.put("configuration", "FavoriteConfig");
		bodyParams.put("id", "nexus");
		bodyParams.put("update_list_id", desktopUserConfigId);
		bodyParams.put("desktop", desktopId);

		int favoritesLength = favoritesToBeRemoved.length;
		String[] ids = new String[favoritesLength];
		String[] vsIds = new String[favoritesLength];

		// ids and vsIds are index-aligned: entry i of each comes from favorite i. A missing vsId
		// becomes an empty string so the arrays keep equal length. For example, f1 with vsId v1
		// and f2 without one give ["f1","f2"] and ["v1",""].
		for (int i = 0; i < favoritesLength; i++) {
			ids[i] = favoritesToBeRemoved[i].getId();
			vsIds[i] = favoritesToBeRemoved[i].getVsId() == null ? "" : favoritesToBeRemoved[i].getVsId();
		}
		Gson gson = new GsonBuilder().serializeNulls().create();
		String strIds = gson.toJson(ids, new TypeToken<String[]>() {
		}.getType());
		bodyParams.put("ids", strIds);
		String strVsIds = gson.toJson(vsIds, new TypeToken<String[]>() {
		}.getType());
		bodyParams.put("vsIds", strVsIds);

		// json_post carries the four-character string null; the key is not absent.
		bodyParams.put("json_post", "null");
		return call.prepareCall(bodyParams);
	}
	
	/**
	 * filterType, classId and teamspaceId are each optional and add their key only when present.
	 * repositoryId and objectStoreId fall back to empty strings instead.
	 */
	public static ServerRequest prepareGetContentClasses(String repositoryId, String desktopId, String objectStoreId, String classId, String teamspaceId, IBMECMContentClassFilterType filterType,
			SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.RetrieveContentClasses, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("repositoryId", repositoryId == null ? "" : repositoryId);
		bodyParams.put("desktop", desktopId);
		bodyParams.put("objectStoreId", objectStoreId == null ? "" : objectStoreId);
		if (filterType != null) {
			bodyParams.put("filter_type", filterType.getValue());
		}
		if (classId != null && !classId.isEmpty()) {
			bodyParams.put("class_name", classId);
		}
		if(teamspaceId != null && !teamspaceId.isEmpty()){
			bodyParams.put("workspaceId", teamspaceId);
		}
		return call.prepareCall(bodyParams);
	}

	/**
	 * Builds one request that moves every given item from sourceFolderId to targetFolderId. items
	 * must be non-null, with non-null elements. Each single setting is wrapped in a one-element
	 * list because the multi-value map holds lists. Only docid may carry several entries, in the
	 * items' order, and an empty array leaves it out.
	 */
	public static ServerRequest prepareMoveToFolder(String repositoryId, String desktopId, String objectStoreId, String templateName,
		String sourceFolderId, String targetFolderId, boolean targetFolderIsTeamspaceFolder,
		IBMECMContentItem[] items, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.MoveToFolder, sessionManager);
		Map<String, List<String>> bodyParams = new HashMap<String, List<String>>();
		String[] itemIds = new String[items.length];
		for(int i=0;i<items.length;i++){
			itemIds[i] = items[i].getId();
		}
		List<String> desktopSet = new ArrayList<String>();
		desktopSet.add(desktopId);
		String repositoryIdValue = repositoryId == null ? "" : repositoryId;
		List<String> repositorySet = new ArrayList<String>();
		repositorySet.add(repositoryIdValue);
		String objectStoreIdValue = objectStoreId == null ? "" : objectStoreId; // can be null
		List<String> objectStoreSet = new ArrayList<String>();
		objectStoreSet.add(objectStoreIdValue);
		List<String> templateNameSet = new ArrayList<String>();
		templateNameSet.add(templateName);
		List<String> sourceFolderSet = new ArrayList<String>();
		sourceFolderSet.add(sourceFolderId);
		List<String> targetFolderSet = new ArrayList<String>();
		targetFolderSet.add(targetFolderId);
		List<String> targetFolderIsTeamspaceFolderSet = new ArrayList<String>();
		targetFolderIsTeamspaceFolderSet.add(Boolean.toString(targetFolderIsTeamspaceFolder));

		bodyParams.put("desktop", desktopSet);
		bodyParams.put("repositoryId", repositorySet);
		bodyParams.put("objectStoreId", objectStoreSet);
		bodyParams.put("template_name", templateNameSet);
		bodyParams.put("folderDocid", sourceFolderSet);
		bodyParams.put("newFolderDocid", targetFolderSet);
		bodyParams.put("newFolderIsTeamspaceFolder", targetFolderIsTeamspaceFolderSet);
		if (itemIds != null && itemIds.length > 0) {
			List<String> itemsList = new ArrayList<String>();
			for (String item : itemIds) {
				itemsList.add(item);
			}
			bodyParams.put("docid", itemsList);
		}
		return call.prepareMultiValueCall(bodyParams);
	}
	
	/**
	 * Checkout is sent as the LockItem service and asks for the released version through
	 * returnVersion. templateName is sent as given, null included.
	 */
	public static ServerRequest prepareCheckout(String repositoryId, String desktopId, String docid, String templateName, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.LockItem, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("repositoryId", repositoryId == null ? "" : repositoryId);
		bodyParams.put("docid", docid);
		bodyParams.put("desktop", desktopId);
		bodyParams.put("template_name", templateName);
		bodyParams.put("returnVersion", "released");
		return call.prepareCall(bodyParams);
	}
	
	/**
	 * Cancelling a checkout maps to UnlockItem, using the same keys as prepareCheckout minus
	 * returnVersion.
	 */
	public static ServerRequest prepareCancelCheckout(String repositoryId, String desktopId, String docid, String templateName, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.UnlockItem, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("repositoryId", repositoryId == null ? "" : repositoryId);
		bodyParams.put("docid", docid);
		bodyParams.put("desktop", desktopId);
		bodyParams.put("template_name", templateName);
		return call.prepareCall(bodyParams);
	}
	
	/**
	 * alt_output is fixed to JSON for this request. repositoryId and objectStoreId fall back to
	 * empty strings.
	 */
	public static ServerRequest prepareRetrieveItemAttributes(String desktopId, String repositoryId,
			String objectStoreId, String itemId, String templateName, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.RetrieveItemAttributes, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("repositoryId", repositoryId == null ? "" : repositoryId);
		bodyParams.put("desktop", desktopId);
		bodyParams.put("objectStoreId", objectStoreId == null ? "" : objectStoreId);
		bodyParams.put("docid", itemId);
		bodyParams.put("template_name", templateName);
		bodyParams.put("alt_output", "JSON");
		return call.prepareCall(bodyParams);
	}
	
	/**
	 * repType must be non-null because equals is called on it. The class name is sent as both
	 * template_name and new_template_name, so the current and new class values match.
	 */
	public static ServerRequest prepareSaveContentItemProperties(String desktopId, String repositoryId,
			String objectStoreId, String itemId, String templateName, IBMECMItemProperties properties,
			String[] childComponentValues, IBMECMRepositoryType repType, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.EditContentItemAttributes, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId == null ? "" : repositoryId);
		bodyParams.put("objectStoreId", objectStoreId == null ? "" : objectStoreId);
		bodyParams.put("docid", itemId);
		bodyParams.put("template_name", templateName);
		bodyParams.put("new_template_name", templateName);
		bodyParams.put("childComponentValues", "[]");
		// The map holds an empty criterias string, while the properties travel separately as the
		// criterias list. Permissions are passed as null.
		bodyParams.put("criterias", "");
		// Only CM repositories also get parm_checkin set to "true".
		if(repType.equals(IBMECMRepositoryType.CM)){
			bodyParams.put("parm_checkin", Boolean.TRUE.toString());
		}
		List<Map<String, Object>> criterias = buildCriteriasMap(properties);
		return call.prepareCall(bodyParams, criterias, null);
	}
	
	/**
	 * pseudo_class is always sent as false. The class to describe goes out as template_name.
	 */
	public static ServerRequest prepareRetrieveClassAttributeDefinitions(String desktopId, String repositoryId,
			String objectStoreId, String classId, boolean withSystem, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.RetrieveClassAttributeDefinitions, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("repositoryId", repositoryId == null ? "" : repositoryId);
		bodyParams.put("desktop", desktopId);
		bodyParams.put("objectStoreId", objectStoreId == null ? "" : objectStoreId);
		bodyParams.put("template_name", classId);
		bodyParams.put("pseudo_class", "false");
		return call.prepareCall(bodyParams);
	}

	/**
	 * context and attributes are each optional, and a null map omits its key.
	 */
	public static ServerRequest prepareRetrieveDependentAttributeInfo(String desktopId, String repositoryId,
		String objectStoreId, String classId, Map<String, String> context, Map<String, Object> attributes, 
			SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.RetrieveDependentAttributeInfo, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("repositoryId", repositoryId == null ? "" : repositoryId);
		bodyParams.put("desktop", desktopId);
		bodyParams.put("objectStoreId", objectStoreId == null ? "" : objectStoreId);
		bodyParams.put("template_name", classId);
		bodyParams.put("pseudo_class", "false");
		// A plain Gson is used here, so map entries whose value is null are dropped from the JSON,
		// unlike the serializeNulls instances elsewhere in this class.
		Gson gson = new Gson(); 
		if (context != null) {
			bodyParams.put("context", gson.toJson(context));
		}
		if (attributes != null) {
			bodyParams.put("json_post", gson.toJson(attributes));
		}
		return call.prepareCall(bodyParams);
	}

	/**
	 * contentSourceType and repType must be non-null. The method mirrors prepareAddDocument's keys
	 * for source type, MIME type, child components and file name. It addresses the existing
	 * document by docid and sends no workspace, duplicate-name or compound settings.
	 */
	public static ServerRequest prepareCheckinDocumentItem(String desktopId, String repositoryId, String objectStoreId, String docid, String classId, IBMECMItemProperties properties,
			IBMECMContentSourceType contentSourceType, String mimeType, String fileName, List<Map<String, Object>> permissions, boolean checkInAsMinorVersion, boolean autoClassify,
			String childComponentValues, IBMECMRepositoryType repType, SessionManager sessionManager) {
		BaseCall addDocCall = new BaseCall(BaseCall.Services.CheckInDocument, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId == null ? "" : repositoryId);
		bodyParams.put("objectStoreId", objectStoreId == null ? "" : objectStoreId);
		bodyParams.put("docid", docid);
		bodyParams.put("template_name", classId);
		bodyParams.put("parm_content_source_type", contentSourceType.getValue());
		bodyParams.put("mimetype", mimeType);
		bodyParams.put("childComponentValues", childComponentValues == null ? "[]" : childComponentValues);
		// Only CM repositories get parm_part_type ICMBASE; other repository types send no part
		// type.
		if(repType.equals(IBMECMRepositoryType.CM)){
			bodyParams.put("parm_part_type", "ICMBASE");
		}
		bodyParams.put("asMinorVersion", Boolean.toString(checkInAsMinorVersion));
		bodyParams.put("autoClassify", Boolean.toString(autoClassify));
		// The same file-name rule applies as in prepareAddDocument: the name is sent only for
		// document or external-URL sources, and a null name becomes an empty string.
		if(contentSourceType == IBMECMContentSourceType.DOCUMENT
				|| contentSourceType == IBMECMContentSourceType.EXTERNAL_URL ) {
			bodyParams.put("parm_part_filename", fileName == null ? "" : fileName);
		}
		List<Map<String, Object>> criterias = buildCriteriasMap(properties);
		return addDocCall.prepareCall(bodyParams, criterias, permissions);
	}
	
	/**
	 * Only the desktop, repository and item id are sent. A null repository id becomes an empty
	 * string.
	 */
	public static ServerRequest prepareRetrieveContentItemAllVersions(String desktopId, String repositoryId, String docid, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.RetrieveContentItemAllVersions, sessionManager);
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("desktop", desktopId);
        bodyParams.put("repositoryId", repositoryId == null ? "" : repositoryId);
        bodyParams.put("docid", docid);
        return call.prepareCall(bodyParams);
	}
	
	/**
	 * Multi-valued request covering several items at once, marked by multiitem set to true.
	 * Arrays.asList wraps the caller's arrays as fixed-size lists backed by them, so itemIds,
	 * vsIds and versions go out as parallel lists in their array order.
	 */
	public static ServerRequest prepareRetrieveContentItems(String desktopId, String repositoryId, String[] itemIds, String[] vsIds,
			String[] versions, String templateName, String action, boolean retrieveSecurityParent, SessionManager sessionManager) {
		BaseCall retrieveItemsCall = new BaseCall(BaseCall.Services.RetrieveContentItems, sessionManager);
        Map<String, List<String>> bodyParams = new HashMap<String, List<String>>();
        List<String> desktop = new ArrayList<String>();
        desktop.add(desktopId == null ? "" : desktopId);
        List<String> repository = new ArrayList<String>();
        repository.add(repositoryId == null ? "" : repositoryId);
        bodyParams.put("desktop", desktop);
        bodyParams.put("repositoryId", repository);
        // A null itemIds leaves docid out; an empty array sends an empty list.
        if (itemIds != null) {
            bodyParams.put("docid", Arrays.asList(itemIds));
        }
        // versions is read only when vsIds is non-empty, and then it must be non-null, because
        // Arrays.asList throws on a null array. With no vsIds, neither vsId nor version is sent.
        if (vsIds != null && vsIds.length > 0) {
            bodyParams.put("vsId", Arrays.asList(vsIds));
            bodyParams.put("version", Arrays.asList(versions));
        }
        String tmpltName = "";
        if(templateName != null && !templateName.isEmpty()){
        	tmpltName = templateName;
        }
        // template_name is always a one-element list, holding an empty string when no template is
        // given.
        bodyParams.put("template_name", Arrays.asList(tmpltName));
        bodyParams.put("multiitem", Arrays.asList(new String[] {Boolean.TRUE.toString()}));
        bodyParams.put("retrieveSecurityParent", Arrays.asList(Boolean.toString(retrieveSecurityParent)));
        // action is optional: a null or empty value sends no action key.
        if (action != null && action.length() > 0) {
            bodyParams.put("action", Arrays.asList(action));
        }
        return retrieveItemsCall.prepareMultiValueCall(bodyParams);
	}

	/**
	 * Comments are addressed by itemId rather than docid. A null repository id becomes an empty
	 * string.
	 */
	public static ServerRequest prepareRetrieveComments(String repositoryId, String desktopId, String docid, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.RetrieveComments, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId == null ? "" : repositoryId);
		bodyParams.put("itemId", docid);
		return call.prepareCall(bodyParams);
	}
	
	/**
	 * Requests a later page of comments using the given continuationData. itemsNeeded, skip and
	 * pageSize are sent as decimal strings; for example, a skip of 40 with a pageSize of 20 gives
	 * "40" and "20".
	 */
	public static ServerRequest prepareRetrieveCommentsInNextPage(String desktopId, String repositoryId, String continuationData,
            long itemsNeededToRetrieve, int pageSize, long skip, SessionManager sessionManager) {
		BaseCall callDesktop = new BaseCall(BaseCall.Services.RetrieveComments, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("continuationData", continuationData);
		bodyParams.put("itemsNeeded", String.valueOf(itemsNeededToRetrieve));
		bodyParams.put("skip", String.valueOf(skip));
		bodyParams.put("pageSize", String.valueOf(pageSize));
		return callDesktop.prepareCall(bodyParams);
	}
	
	/**
	 * objectStoreId and repositoryId fall back to empty strings, while docid and template_name are
	 * sent as given.
	 */
	public static ServerRequest prepareRetrieveFoldersFiledIn(String desktopId, String repositoryId, String objectStoreId,
			String docid, String templateName, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.RetrieveFoldersFiledIn, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId == null ? "" : repositoryId);
		bodyParams.put("objectStoreId", objectStoreId == null ? "" : objectStoreId);
		bodyParams.put("docid", docid);
		bodyParams.put("template_name", templateName);
		return call.prepareCall(bodyParams);
	}
	
	/**
	 * Uses the same dotted desktop.repository.user composite as prepareRetrieveFavorites, with
	 * userId keeping its case.
	 */
	public static ServerRequest prepareRetrieveSyncItems(String desktopId, String repositoryId, String userId, SessionManager sessionManager) {
		BaseCall callDesktop = new BaseCall(BaseCall.Services.RetrieveSyncItems, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("application", "navigator");
		bodyParams.put("desktop", desktopId);
		bodyParams.put("userid", desktopId + "." + repositoryId + "." + userId);
		return callDesktop.prepareCall(bodyParams);
	}

	/**
	 * items and userId must be non-null, and each item's id must be non-null because it is split.
	 * Each item becomes one JSON object, and all of them are sent together as a single array
	 * string.
	 */
	public static ServerRequest prepareEnableSync(String desktopId, String repositoryId, String userId, IBMECMItem[] items, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.EnableSync, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();

		// The user-config id orders its parts desktop.repository.user, with the user lowercased;
		// for example, d1, r1 and Alice give d1.r1.alice.
		String desktopUserConfigId = new StringBuilder().append(desktopId).append(".").append(repositoryId).append(".").append(userId.toLowerCase()).toString();
		
		bodyParams.put("appName", "navigator");
		bodyParams.put("desktop", desktopId);
		bodyParams.put("userConfigId", desktopUserConfigId);
		
		List<Map<String, Object>> jsonArray = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < items.length; i++) {
			Map<String, Object> jsonMap = new HashMap<String, Object>();
			
			IBMECMItem item = items[i];
			// Only the text after the last comma of the item id is used as the guid. An id of
			// a,b,c yields c, and an id without commas is used whole. The full id still goes out
			// as itemId.
			String[] itemIdSeperated = item.getId().split(",");
			String itemGuid = itemIdSeperated[itemIdSeperated.length - 1];
			// The per-item id orders its parts desktop.user.repository.guid, so d1, Alice, r1 and
			// guid c give d1.alice.r1.c.
			String syncItemId = new StringBuilder().append(desktopId).append(".").append(userId.toLowerCase()).append(".").append(repositoryId).append(".").append(itemGuid).toString();
			// teamspace has no VSID, hence need to set it to null
			String itemType = null;
			String vsId = null;
			String mimeType = null;
			// Content items become folder or document and supply their vsId and MIME type.
			// Teamspaces get teamspace as both type and MIME type. Any other item type leaves the
			// type null and the MIME type empty.
			if(item instanceof IBMECMContentItem){
				IBMECMContentItem contentitem = (IBMECMContentItem)item;
				if (contentitem.isFolder()) {
					itemType = "folder";
				} else {
					itemType = "document";
				}
				vsId = contentitem.getVSId();
				mimeType = contentitem.getMimetype();
			}else if(item instanceof IBMECMTeamspace){
				itemType = "teamspace";
				mimeType = "teamspace";
			}
			
			boolean hasContent;
			// As in prepareAddToFavorites, only document items are flagged as having content.
			if (itemType != null && itemType.equals("document")) {
				hasContent = true;
			} else {
				hasContent = false;
			}

			jsonMap.put("id", syncItemId);
			jsonMap.put("alias", item.getName());
			jsonMap.put("itemId", item.getId());
			jsonMap.put("repositoryId", repositoryId);
			// A missing class id is sent as an empty template rather than null.
			jsonMap.put("template", item.getClassId() != null ? item.getClassId() : "");
			jsonMap.put("type", itemType);
			jsonMap.put("hasContentFlag", hasContent);
			jsonMap.put("vsId", vsId == null ? null : vsId);
			jsonMap.put("syncId", null);
			jsonMap.put("mimeType", mimeType == null ? "" : mimeType);
			jsonMap.put("syncDevices", null);
			jsonMap.put("subType", null);

			jsonArray.add(jsonMap);
		}
		// The list of per-item maps is serialized into one JSON array string under syncItems,
		// keeping null fields as explicit nulls.
		Gson gson = new GsonBuilder().serializeNulls().create();
		String syncItems = gson.toJson(jsonArray,
				new TypeToken<List<Map<String, Object>>>() {
				}.getType());
		bodyParams.put("syncItems", syncItems);

		return call.prepareCall(bodyParams);
	}

	/**
	 * items and userId must be non-null. The user-config id uses the same desktop.repository.user
	 * order as prepareEnableSync.
	 */
	public static ServerRequest prepareDisableSync(String desktopId, String repositoryId, String userId, IBMECMSyncItem[] items, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.DisableSync, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		String desktopUserConfigId = desktopId + "." + repositoryId + "." + userId.toLowerCase();

		bodyParams.put("appName", "navigator");
		bodyParams.put("desktop", desktopId);
		bodyParams.put("userConfigId", desktopUserConfigId);

		List<String> syncItemIdList = new ArrayList<String>();
		List<String> vsIdList = new ArrayList<String>();
		// syncItems and vsIds are parallel JSON arrays built in the same loop, so entry i of each
		// belongs to item i. A null vsId becomes an empty string to keep the arrays aligned.
		for (int i = 0; i < items.length; i++) {
			IBMECMSyncItem item = items[i];
			
			syncItemIdList.add( item.getId() );
			vsIdList.add( item.getVSId() == null ? "" : item.getVSId() );
		}
		Gson gson = new GsonBuilder().serializeNulls().create();
		String strSyncItems = gson.toJson(syncItemIdList, new TypeToken<List<String>>() {}.getType());
		bodyParams.put("syncItems", strSyncItems);
		String vsIds = gson.toJson(vsIdList, new TypeToken<List<String>>() {}.getType());
		bodyParams.put("vsIds", vsIds);
		return call.prepareCall(bodyParams);
	}
	
	/**
	 * Only the sync item ids are sent, as a JSON array under syncItems. An empty items array gives
	 * [], and a null one throws when its length is read.
	 */
	public static ServerRequest prepareRegisterSyncItemsForDevice(String desktopId, String deviceId, IBMECMSyncItem[] items, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.RegisterSyncItemsForDevice, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("appName", "navigator");
		bodyParams.put("desktop", desktopId);
		// Fall back to a placeholder device id when none is given
		bodyParams.put("deviceId", deviceId == null ? "{dummy-device-id}" : deviceId);
		
		List<String> syncItems = new ArrayList<String>();
		for (int i = 0; i < items.length; i++) {
			IBMECMSyncItem item = items[i];
			syncItems.add(item.getId());
		}
		Gson gson = new GsonBuilder().serializeNulls().create();
		String strSyncItems = gson.toJson(syncItems, new TypeToken<List<String>>() {
		}.getType());
		bodyParams.put("syncItems", strSyncItems);
		return call.prepareCall(bodyParams);
	}
	
	/**
	 * registrationId is an Integer passed to String.valueOf(Object), so a null becomes the text
	 * null. folder is unboxed by Boolean.toString and must be non-null.
	 */
	public static ServerRequest prepareRegisterObjectForSync(String desktopId, String repositoryId, Integer registrationId, Boolean folder, String docId, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.RegisterObjectForSync, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("appName", "navigator");
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("registrationId", String.valueOf(registrationId));
		bodyParams.put("folder", Boolean.toString(folder));
		bodyParams.put("docId", docId);
		return call.prepareCall(bodyParams);
	}

	/**
	 * The request sets both appName and application to navigator.
	 */
	public static ServerRequest prepareUnregisterSyncItemsForDevice(String desktopId, String deviceId, IBMECMSyncItem[] items,
			SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.UnregisterSyncItemsForDevice, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("appName", "navigator");
		bodyParams.put("application", "navigator");
		bodyParams.put("desktop", desktopId);
		// Fall back to a placeholder device id when none is given
		bodyParams.put("deviceId", deviceId == null ? "{dummy-device-id}" : deviceId);

		List<String> syncItemIdList = new ArrayList<String>();
		List<String> syncIdList = new ArrayList<String>();
		List<Integer> registrationIdList = new ArrayList<Integer>();
		// syncItems holds each item's underlying item id and syncIds holds its sync id, one of
		// each per item. registrationIds collects the registration id of every device whose id
		// equals deviceId, so its length can differ. An item registered on two matching devices
		// adds two entries, an item with none adds zero, and a null deviceId yields an empty
		// array. Each item's getSyncDevices() must be non-null to be iterated.
		for (IBMECMSyncItem item : items) {
			syncItemIdList.add(item.getItemId());
			syncIdList.add(item.getId());
			for (IBMECMSyncDevice device : item.getSyncDevices()) {
				if (deviceId != null && deviceId.equals(device.getId())) {
					registrationIdList.add(Integer.valueOf(device.getRegistrationId()));
				}
			}
		}

		Gson gson = new GsonBuilder().serializeNulls().create();
		String strSyncItems = gson.toJson(syncItemIdList, new TypeToken<List<String>>() {}.getType());
		bodyParams.put("syncItems", strSyncItems);
		String strSyncIds = gson.toJson(syncIdList, new TypeToken<List<String>>() {}.getType());
		bodyParams.put("syncIds", strSyncIds);
		String strRegistrationIds = gson.toJson(registrationIdList, new TypeToken<List<Integer>>() {}.getType());
		bodyParams.put("registrationIds", strRegistrationIds);

		return call.prepareCall(bodyParams);
	}

	/**
	 * id and templateName are sent only when non-null, so a null id omits the key. Item and
	 * version-series ids fall back to empty strings, and a null comment text becomes an empty
	 * string.
	 */
	public static ServerRequest prepareSaveComment(String desktopId, String repositoryId, String id, String docId,
			String vsId, String templateName, String commentText, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.SaveComment, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("desktop", desktopId);
		if (id != null) {
			bodyParams.put("id", id);
		}
		bodyParams.put("itemId", docId == null ? "" : docId);
		bodyParams.put("itemVersionSeriesId", vsId == null ? "" : vsId);
		if (templateName != null) {
			bodyParams.put("templateName", templateName);
		}
		bodyParams.put("type", "comment");
		bodyParams.put("commentText", commentText == null ? "":commentText);
		return call.prepareCall(bodyParams);
	}

	/**
	 * Uses the same keys as prepareSaveComment, but commentText is passed as given, so a null text
	 * is stored as a null map value.
	 */
	public static ServerRequest prepareRemoveComment(String desktopId, String repositoryId, String id, String docId,
			String vsId, String templateName, String commentText, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.RemoveComment, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("desktop", desktopId);
		if (id != null) {
			bodyParams.put("id", id);
		}
		bodyParams.put("itemId", docId == null ? "" : docId);
		bodyParams.put("itemVersionSeriesId", vsId == null ? "" : vsId);
		if (templateName != null) {
			bodyParams.put("templateName", templateName);
		}
		bodyParams.put("type", "comment");
		bodyParams.put("commentText", commentText);
		return call.prepareCall(bodyParams);
	}

	/**
	 * Recommendations are addressed by itemId. A null repository id becomes an empty string.
	 */
	public static ServerRequest prepareRetrieveRecommendations(String repositoryId, String desktopId, String docid, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.RetrieveRecommendations, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId == null ? "" : repositoryId);
		bodyParams.put("itemId", docid);
		return call.prepareCall(bodyParams);
	}

	/**
	 * template_name is added only when templateName is non-null, and type is fixed to
	 * recommendation. A null vsId becomes an empty string.
	 */
	public static ServerRequest prepareSaveRecommendation(String repositoryId, String desktopId, String docid,
			String vsId, String templateName, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.SaveRecommendation, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId == null ? "" : repositoryId);
		bodyParams.put("itemId", docid);
		bodyParams.put("itemVersionSeriesId", vsId == null ? "" : vsId);
		if (templateName != null) {
			bodyParams.put("template_name", templateName);
		}
		bodyParams.put("type", "recommendation");
		return call.prepareCall(bodyParams);
	}

	/**
	 * Builds the same keys as prepareSaveRecommendation, plus the recommendation's own id, which
	 * is sent as given even when null.
	 */
	public static ServerRequest prepareDeleteRecommendation(String repositoryId, String desktopId, String id,
			String docid, String vsId, String templateName, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.DeleteRecommendation, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId == null ? "" : repositoryId);
		bodyParams.put("id", id);
		bodyParams.put("itemId", docid);
		bodyParams.put("itemVersionSeriesId", vsId == null ? "" : vsId);
		if (templateName != null) {
			bodyParams.put("template_name", templateName);
		}
		bodyParams.put("type", "recommendation");
		return call.prepareCall(bodyParams);
	}
	
	/**
	 * Every value, including the numeric paging and time-range settings, is wrapped in a
	 * one-element list of decimal strings. For example, a marker of 3 becomes ["3"].
	 */
	public static ServerRequest prepareRetrieveSyncChangeList(String desktopId, String repositoryId, int pageSize, long lastUpdateTS, long changesSince, long changesUntil, int marker, String[] registrationIds,
            SessionManager sessionManager) {
		BaseCall callDesktop = new BaseCall(BaseCall.Services.RetrieveChangeList, sessionManager);
		Map<String, List<String>> bodyParams = new HashMap<String, List<String>>();
		List<String>  appNameSet = new ArrayList<String>();
		appNameSet.add("navigator");
		List<String> desktopSet = new ArrayList<String>();
		desktopSet.add(desktopId);
		List<String> repositorySet = new ArrayList<String>();
		repositorySet.add(repositoryId);
		List<String> pageSizeSet = new ArrayList<String>();
		pageSizeSet.add(String.valueOf(pageSize));
		List<String> lastUpdateTSSet = new ArrayList<String>();
		lastUpdateTSSet.add(String.valueOf(lastUpdateTS));
		List<String> changesSinceSet = new ArrayList<String>();
		changesSinceSet.add(String.valueOf(changesSince));
		List<String> changesUntilSet = new ArrayList<String>();
		changesUntilSet.add(String.valueOf(changesUntil));
		List<String> markerSet = new ArrayList<String>();
		markerSet.add(String.valueOf(marker));
		List<String> registrationIdSet = new ArrayList<String>();
		// registrationIds is always put in the map. It is an empty list when the array is null or
		// empty, while {"7","9"} gives a two-element list in the same order.
		if (registrationIds != null && registrationIds.length > 0) {
			for (String registrationId : registrationIds) {
				registrationIdSet.add(registrationId);
			}
		}
		bodyParams.put("desktop", desktopSet);
		bodyParams.put("repositoryId", repositorySet);
		bodyParams.put("appName",appNameSet);
		bodyParams.put("pageSize",pageSizeSet);
		bodyParams.put("lastUpdateTS",lastUpdateTSSet);
		bodyParams.put("changesSince",changesSinceSet);
		bodyParams.put("changesUntil",changesUntilSet);
		bodyParams.put("registrationIds",registrationIdSet);
		bodyParams.put("marker",markerSet);
		return callDesktop.prepareMultiValueCall(bodyParams);
	}
	
	/**
	 * Uses the same paging keys as prepareRetrieveCommentsInNextPage, sent to the content-items
	 * page service. All values are sent as given or as decimal strings.
	 */
	public static ServerRequest prepareRetrieveContentItemsInNextPage(String desktopId, String repositoryId, String continuationData,
            long itemsNeededToRetrieve, int pageSize, long skip, SessionManager sessionManager) {
		BaseCall callDesktop = new BaseCall(BaseCall.Services.RetrieveContentItemsInNextPage, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("continuationData", continuationData);
		bodyParams.put("itemsNeeded", String.valueOf(itemsNeededToRetrieve));
		bodyParams.put("skip", String.valueOf(skip));
		bodyParams.put("pageSize", String.valueOf(pageSize));
		return callDesktop.prepareCall(bodyParams);
	}
	
	/**
	 * Uses the same paging keys again, sent to the teamspaces page service.
	 */
	public static ServerRequest prepareRetrieveTeamspacesInNextPage(String desktopId, String repositoryId, String continuationData,
			long itemsNeededToRetrieve, int pageSize, long skip, SessionManager sessionManager) {
		BaseCall callDesktop = new BaseCall(BaseCall.Services.RetrieveTeamspacesInNextPage, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("continuationData", continuationData);
		bodyParams.put("itemsNeeded", String.valueOf(itemsNeededToRetrieve));
		bodyParams.put("skip", String.valueOf(skip));
		bodyParams.put("pageSize", String.valueOf(pageSize));
		return callDesktop.prepareCall(bodyParams);
	}
	
	/**
	 * filter_type is fixed to navigation; only the desktop and repository vary.
	 */
	public static ServerRequest prepareRetrieveSearchTemplates(String desktopId, String repositoryId,
			SessionManager sessionManager) {
		BaseCall callDesktop = new BaseCall(BaseCall.Services.RetrieveSearchTemplates, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("filter_type", "navigation");
		return callDesktop.prepareCall(bodyParams);
	}

	/**
	 * The vsId fills both template_name and vsId, and version is fixed to released, so this always
	 * asks for the released version of that search. autoResolve is sent as false.
	 */
	public static ServerRequest prepareRetrieveReleasedSearchTemplateContentByVsId(String desktopId, String repositoryId,
			String vsId, SessionManager sessionManager) {
		BaseCall callDesktop = new BaseCall(BaseCall.Services.RetrieveSearchTemplateContent, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("template_name", vsId);
		bodyParams.put("vsId", vsId); // The vsId of the search to fetch
		bodyParams.put("version", "released");
		bodyParams.put("autoResolve", String.valueOf(false));
		bodyParams.put("form_type", "search");
		return callDesktop.prepareCall(bodyParams);
	}

	/**
	 * Unlike the vsId variant, the search's document id goes only into template_name, and no
	 * version key is sent.
	 */
	public static ServerRequest prepareRetrieveSearchTemplateContentById(String desktopId, String repositoryId,
			String docId, SessionManager sessionManager) {
		BaseCall callDesktop = new BaseCall(BaseCall.Services.RetrieveSearchTemplateContent, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("template_name", docId); // The id of the search to fetch
		bodyParams.put("autoResolve", String.valueOf(false));
		bodyParams.put("form_type", "search");
		return callDesktop.prepareCall(bodyParams);
	}

	/**
	 * searchJsonPost must be non-null, and its resultsDisplay value, if any, must be a
	 * SearchResultsDisplay, or the cast throws ClassCastException. The caller's map is changed
	 * only while it is serialized: a copy carrying orderBy and the direction replaces
	 * resultsDisplay, the map is serialized, and then the original is put back.
	 */
	public static ServerRequest prepareSearch(String desktopId, String repositoryId, String teamspaceId,
			List<Map<String, Object>> criterias, String searchTemplateId, Map<String, Object> searchJsonPost, String orderBy, boolean sortDescending, SessionManager sessionManager) {
		BaseCall addDocCall = new BaseCall(BaseCall.Services.Search, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId == null ? "" : repositoryId);
		bodyParams.put("teamspaceId", teamspaceId == null ? "" : teamspaceId);
		bodyParams.put("template_name", searchTemplateId == null ? "" : searchTemplateId);
		bodyParams.put("searchViaCeApi", "false");
		
		SearchResultsDisplay originalSearchResultsDisplay = (SearchResultsDisplay)searchJsonPost.get("resultsDisplay");
		// Temporary copy of the results display carrying this query's sort settings
		SearchResultsDisplay newSearchResultsDisplay = new SearchResultsDisplay(); 
		if (originalSearchResultsDisplay != null) {
			// Columns, magazine columns, name and summary settings are always kept; without an
			// orderBy, no sort property is sent, only the sort direction.
			newSearchResultsDisplay.setColumns(originalSearchResultsDisplay.getColumns());
			newSearchResultsDisplay.setMagazineColumns(originalSearchResultsDisplay.getMagazineColumns());
			newSearchResultsDisplay.setHonorNameProperty(originalSearchResultsDisplay.getHonorNameProperty());
			newSearchResultsDisplay.setShowContentSummary(originalSearchResultsDisplay.getShowContentSummary());
			if (orderBy != null && !orderBy.isEmpty()) {
				newSearchResultsDisplay.setSortBy(orderBy);
			}
			// setSortAsc takes the inverse of sortDescending, so a sortDescending of false sends
			// ascending order.
			newSearchResultsDisplay.setSortAsc(!sortDescending);
			searchJsonPost.put("resultsDisplay", newSearchResultsDisplay); // Replacing the original
		}
		// The replacement must be in place before this serialization, because json_post is the
		// only place the new sort settings appear.
		Gson gson = new GsonBuilder().serializeNulls().create();
		String json_post_value = gson.toJson(searchJsonPost, new TypeToken<Map<String, Object>>() {
		}.getType());
		bodyParams.put("json_post", json_post_value);
		
		// The criteria are serialized separately into their own JSON string; a null list yields
		// the text null.
		String criterias_value = gson.toJson(criterias, new TypeToken<List<Map<String, Object>>>() {
		}.getType());
		bodyParams.put("criterias", criterias_value);
		
		searchJsonPost.put("resultsDisplay", originalSearchResultsDisplay); // Restoring the original SearchResultsDisplay so that we do not propagate sort and desc to the next query;

		// After the restore, a map that had no resultsDisplay entry now holds that key mapped to
		// null.
		return addDocCall.prepareCall(bodyParams);
	}
	
	/**
	 * Writes name and permissions into the caller's searchJsonPost and leaves them there, unlike
	 * prepareSearch, which restores its change. A later call with the same map sees these entries,
	 * and searchJsonPost must be non-null.
	 */
	public static ServerRequest prepareAddSearchTemplate(String desktopId, String repositoryId, String name,
			List<Map<String, Object>> permissions,
			Map<String, Object> searchJsonPost, SessionManager sessionManager) {
		BaseCall addDocCall = new BaseCall(BaseCall.Services.AddSearchTemplate, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("desktop", desktopId);
		bodyParams.put("repositoryId", repositoryId == null ? "" : repositoryId);

		searchJsonPost.put("name", name);
		searchJsonPost.put("permissions", permissions);
		
		Gson gson = new GsonBuilder().serializeNulls().create();
		String json_post_value = gson.toJson(searchJsonPost, new TypeToken<Map<String, Object>>() {
		}.getType());
		bodyParams.put("json_post", json_post_value);
		
		return addDocCall.prepareCall(bodyParams);
	}
	
	/**
	 * template_name is always present and is empty when no template is given. version and vsId are
	 * added only when non-empty.
	 */
	public static ServerRequest prepareGetDocumentBookmarkLink(String repositoryId, String desktopId, String docid, String templateName, String version, String vsId, SessionManager sessionManager) {
		BaseCall call = new BaseCall(BaseCall.Services.GetDocumentBookmarkURL, sessionManager);
		Map<String, String> queryParams = new HashMap<String, String>();
		String tmpltName = "";
		if(templateName != null && !templateName.isEmpty()){
			tmpltName = templateName;
		}
		queryParams.put("repositoryId", repositoryId);
		queryParams.put("desktop", desktopId);
		queryParams.put("docid", docid);
		queryParams.put("template_name", tmpltName);
		if(version != null && !version.isEmpty()){
			queryParams.put("version", version);
		}
		if(vsId != null && !vsId.isEmpty()){
			queryParams.put("vsId", vsId);
		}
		return call.prepareCall(queryParams);
	}
	
	/**
	 * Returns an empty list, never null, when acls is null or empty. Each ACL becomes one map
	 * holding its grantee, access type, mask and inheritable depth, plus an explicit null
	 * roleName. The result has the shape the add and check-in methods take as permissions.
	 */
	public static List<Map<String, Object>> buildPermissionsMap(List<Acl> acls) {
		List<Map<String, Object>> permissions = new ArrayList<Map<String, Object>>();
		if (acls != null && acls.size() > 0) {
			for (Acl acl : acls) {
				Map<String, Object> permission = new HashMap<String, Object>();
				permission.put("granteeName", acl.getGranteeName());
				permission.put("accessType", acl.getAccessType());
				permission.put("accessMask", acl.getAccessMask());
				permission.put("granteeType", acl.getGranteeType());
				permission.put("inheritableDepth", acl.getInheritableDepth());
				permission.put("roleName", null);
				permissions.add(permission);
			}
		}
		return permissions;
	}
	
	/**
	 * Maps each property to name, value and dataType, where dataType is the string value of its
	 * value type, so getValueType() must be non-null. Null or empty properties give an empty list,
	 * and the order follows the collection's iteration order.
	 */
	public static List<Map<String, Object>> buildCriteriasMap(IBMECMItemProperties properties) {
		List<Map<String, Object>> criterias = new ArrayList<Map<String, Object>>();
		if (properties != null && properties.size() > 0) {
			for (IBMECMItemProperty property : properties) {
				Map<String, Object> criteria = new HashMap<String, Object>();
				criteria.put("name", property.getId());
				criteria.put("value", property.getValue());
				criteria.put("dataType", property.getValueType().getValue());
				criterias.add(criteria);
			}
		}
		return criterias;
	}
	
	/**
	 * Uses the BaseCall constructor that also takes connect, read and write timeouts, each set to
	 * 60 in that constructor's units. printDoc and exportDoc are always true, and no desktop key
	 * is sent.
	 */
	public static ServerRequest prepareRetrieveConvertedDocument(String repositoryId, String serviceUrl, String docid, String templateName, String docUrl, String mimeType, String targetContentType, String serverType, SessionManager sessionManager) {
		long connectTimeout = 60;
		long readTimeout = 60;
		long writeTimeout = 60;
		BaseCall call = new BaseCall(BaseCall.Services.RetrieveConvertedDocument, sessionManager, connectTimeout, readTimeout, writeTimeout);
		Map<String, String> queryParams = new HashMap<String, String>();
		String tmpltName = "";
		if(templateName != null && !templateName.isEmpty()){
			tmpltName = templateName;
		}
		// serverType defaults to p8 when it is null or empty; any other value is sent unchanged.
		String serverTypeValue = serverType == null || serverType.length() < 1 ? "p8": serverType;
		queryParams.put("repositoryId", repositoryId);
		queryParams.put("docid", docid);
		queryParams.put("template_name", tmpltName);
		queryParams.put("serviceUrl", serviceUrl);
		queryParams.put("docUrl", docUrl);
		queryParams.put("contentType", mimeType);
		queryParams.put("targetContentType", targetContentType);
		queryParams.put("serverType", serverTypeValue);
		queryParams.put("printDoc", "true");
		queryParams.put("exportDoc", "true");
		return call.prepareCall(queryParams);
	}

	/**
	 * All four values are sent as given, nulls included. The folder id goes out as folderDocid.
	 */
	public static ServerRequest prepareRetrieveEntryTemplates(String desktopId, String repositoryId,
			String filterType, String folderDocid, SessionManager sessionManager) {
		BaseCall callRetrieveEntryTemplates = new BaseCall(BaseCall.Services.RetrieveEntryTemplates, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("desktop", desktopId);
		bodyParams.put("filter_type", filterType);
		bodyParams.put("folderDocid", folderDocid);
		return callRetrieveEntryTemplates.prepareCall(bodyParams);
	}
	
	/**
	 * template_name and itemId are added only when non-null, so an empty string is still sent,
	 * unlike the isEmpty checks elsewhere. allow_failure carries the flag, and form_type is fixed
	 * to apply.
	 */
	public static ServerRequest prepareRetrieveEntryTemplateContent(String desktopId, String repositoryId,
			String entryTemplateId, String itemId, boolean allowFailure, SessionManager sessionManager) {
		BaseCall callRetrieveEntryTemplateContent = new BaseCall(BaseCall.Services.RetrieveEntryTemplateContent, sessionManager);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("repositoryId", repositoryId);
		bodyParams.put("desktop", desktopId);
		if(entryTemplateId != null){
			bodyParams.put("template_name", entryTemplateId);
		}
		if(itemId != null){
			bodyParams.put("itemId", itemId);
		}
		bodyParams.put("allow_failure", Boolean.toString(allowFailure));
		bodyParams.put("form_type", "apply");
		return callRetrieveEntryTemplateContent.prepareCall(bodyParams);
	}
}
