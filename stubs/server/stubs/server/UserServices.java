/*
 * Stand-in for the content server's user services: logon and logoff, the desktop, favorites,
 * comments and recommendations.
 */
package stubs.server;

import com.google.gson.Gson;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.constants.IBMECMSocialItemType;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchType;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.impl.call.BaseCall.Services;
import com.ibm.ecm.api.impl.stub.Favorite;
import com.ibm.ecm.api.impl.stub.LogonServer;
import com.ibm.ecm.api.impl.stub.MySocialDatum;
import com.ibm.ecm.api.impl.stub.Server;
import com.ibm.ecm.api.impl.stub.response.ResponseDesktop;
import com.ibm.ecm.api.impl.stub.response.ResponseFavoritesConfig;
import com.ibm.ecm.api.impl.stub.response.ResponseListFavorites;
import com.ibm.ecm.api.impl.stub.response.ResponseLogon;
import com.ibm.ecm.api.impl.stub.response.ResponseP8RemoveSocialDatum;
import com.ibm.ecm.api.impl.stub.response.ResponseP8RetrieveSocialDatum;
import com.ibm.ecm.api.impl.stub.response.ResponseP8SaveComment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubs.server.ContentServer.Call;
import stubs.server.ContentServer.Fault;
import stubs.server.Store.Item;
import stubs.server.Store.Page;
import stubs.server.Store.Social;

/**
 * Serves the user requests of the content server from the in-memory Store. The constructor
 * registers one handler per service; each handler reads the call's parameters and session, changes
 * the store's sessions, favorites or comments and recommendations, and returns an SDK response
 * object. In this stub, logon only compares the password kept in the store, while the real server
 * authenticates the user against its repository.
 */
public class UserServices {
	private static final Gson GSON = new Gson();
	private static final String COMMENT = IBMECMSocialItemType.COMMENT.getValue(),
			RECOMMENDATION = IBMECMSocialItemType.RECOMMENDATION.getValue();
	private final Store store;
	private final ContentServer server;

	UserServices(ContentServer server) {
		this.server = server;
		store = server.store;
		server.on(Services.Logon, this::logon);
		server.on(Services.Logoff, c -> {
			store.sessions.remove(c.token);
			return Collections.emptyMap();
		});
		server.on(Services.GetDesktop, this::desktop);
		server.on(Services.RetrieveFavorites, this::favorites);
		server.on(Services.AddToFavorites, this::changeFavorites);
		server.on(Services.RetrieveComments, this::comments);
		server.on(Services.SaveComment, this::saveComment);
		server.on(Services.RemoveComment, this::remove);
		server.on(Services.RetrieveRecommendations, this::recommendations);
		server.on(Services.SaveRecommendation, this::recommend);
		server.on(Services.DeleteRecommendation, this::remove);
	}

	private Store.Desktop desktop(String id) throws Fault {
		Store.Desktop desktop = id == null || id.isEmpty() ? store.desktops.values().iterator().next() : store.desktops.get(id);
		if (desktop == null) {
			throw new Fault(IBMECMErrorCode.ICN_DESKTOP_CANNOT_OPENED, "The desktop " + id + " does not exist.");
		}
		return desktop;
	}

	/** Checks the user and password and opens a session, answered with its security token. */
	private Object logon(Call c) throws Fault {
		Store.User user = store.users.get(c.p("userid"));
		if (user == null || !user.password.equals(c.p("password"))) {
			throw new Fault(IBMECMErrorCode.ICN_INVALID_USER_PASSWORD, "The user ID or password is not valid.");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		store.sessions.remove(c.token);
		store.sessions.put(token, new Store.Session(user, desktop(c.p("desktop"))));
		LogonServer server = new LogonServer();
		server.setRepositoryId(store.repositoryId);
		ResponseLogon r = new ResponseLogon();
		r.setSecurityToken(token);
		r.setUserid(user.id);
		r.setUserDisplayname(user.name);
		r.setServers(Collections.singletonList(server));
		return r;
	}

	private Object desktop(Call c) throws Fault {
		Store.Desktop d = c.p("desktop") != null ? desktop(c.p("desktop")) : c.session.desktop;
		Store.User u = c.session.user;
		// The repository description in this stub is built from constants. The display name, the
		// add and check-in privileges and the capability flags are hard-coded, while the real
		// server takes them from the repository's configuration and the user's actual rights.
		Server repository = new Server();
		repository.setRepositoryId(store.repositoryId);
		repository.setDisplayName("Documents");
		repository.setType(IBMECMRepositoryType.P8.getValue());
		repository.setConnected(true);
		repository.setUserID(u.id);
		repository.setUserDisplayname(u.name);
		repository.setObjectStoreId(store.objectStore);
		repository.setObjectStore(store.objectStore);
		repository.setObjectStoreDisplayName(store.objectStore);
		repository.setPageSize(store.pageSize);
		repository.setDocumentNameProperty(Store.NAME.name);
		repository.setFolderNameProperty(Store.FOLDER_NAME.name);
		repository.setDefaultFolderClassForAdd("Folder");
		repository.setRootFolderId(store.rootId);
		repository.setFolderingEnabled(true);
		repository.setSupportsRecommendation(true);
		repository.setCapabilityComment("documentandfolder");
		repository.setSyncEnabled(store.sync);
		repository.setTeamspacesEnabled(!store.teamspaces.isEmpty());
		repository.setEntryTemplatesEnabled(!TemplateServices.templates(store, TemplateServices.ENTRY_TEMPLATES).isEmpty());
		repository.setTextSearchType(IBMECMTextSearchType.Cascade.getValue());
		repository.setPrivAddDoc(true);
		repository.setPrivAddItem(true);
		repository.setAddAsMajorVersion(true);
		repository.setCheckinAsMajorVersion(true);
		ResponseDesktop r = new ResponseDesktop();
		r.setId(d.id);
		r.setName(d.name);
		r.setServers(Collections.singletonList(repository));
		r.setDefaultRepositoryId(store.repositoryId);
		r.setUserid(u.id);
		r.setUser_displayname(u.name);
		r.setConnected(true);
		r.setSecurityToken(c.token);
		// The build string and the plugin list are fixed in this stub, while the real server
		// reports its own build and the plugins configured for the desktop.
		r.setNavigatorBuild("icn203.500");
		r.setMobileAppAccess(d.mobile);
		r.setMobileHelpUrl(server.url() + "/help/" + d.id);
		r.setSyncServerEnabled(store.sync);
		r.setAddPhotoFromMobile(true);
		r.setAddDocFoldersToRepo(true);
		r.setOpenDocFromOtherApp(true);
		r.setFileIntoFolder(true);
		r.setPlugins(Collections.singletonList("PersonalFoldersPlugin"));
		return r;
	}

	/** The caller's favorites; a listed favorite carries its item's id as "id" and its own as "favoriteId". */
	private Object favorites(Call c) {
		List<Favorite> rows = new ArrayList<Favorite>();
		for (Favorite f : store.favorites(c.user())) {
			Favorite row = GSON.fromJson(GSON.toJson(f), Favorite.class);
			row.setId(f.getItemId());
			row.setFavoriteId(f.getId());
			rows.add(row);
		}
		ResponseListFavorites r = new ResponseListFavorites();
		r.setRows(rows);
		r.setPageSize(rows.size());
		return r;
	}

	/** Action "add" files the posted favorite under the given id; "deleteFavorites" removes the listed ids. */
	private Object changeFavorites(Call c) throws Fault {
		List<Favorite> list = store.favorites(c.user());
		ResponseFavoritesConfig r = new ResponseFavoritesConfig();
		if ("add".equals(c.p("action"))) {
			Map<?, ?> post = (Map<?, ?>) c.json("json_post");
			Item it = store.item((String) post.get("itemId"));
			Favorite f = new Favorite();
			f.setId(c.p("id"));
			f.setItemId(it.id);
			f.setName(post.get("alias") != null ? post.get("alias").toString() : it.name);
			f.setVsId(it.vsId);
			f.setRepositoryId(store.repositoryId);
			f.setMimetype(it.mime);
			f.setTemplate(it.classId);
			f.setHasContentFlag(!it.folder);
			f.setSyncEnabled(Boolean.TRUE.equals(post.get("syncEnabled")));
			f.setHidden(Boolean.TRUE.equals(post.get("hidden")));
			remove(list, Collections.singletonList(f.getId()));
			list.add(f);
			r.setConfiguration(f);
		} else if ("deleteFavorites".equals(c.p("action"))) {
			remove(list, (List<?>) c.json("ids"));
		} else {
			throw new Fault(IBMECMErrorCode.ICN_INVALID_INPUT_PARAMETER, "Unknown action " + c.p("action"));
		}
		return r;
	}

	private static void remove(List<Favorite> list, List<?> ids) {
		for (int i = list.size() - 1; i >= 0; i--) {
			if (ids.contains(list.get(i).getId())) {
				list.remove(i);
			}
		}
	}

	/** A comment or recommendation as the SDK reads it; the originator entry is [id, type, label, display name, readOnly, required, {userInfo}]. */
	static MySocialDatum datum(Store store, Social s, String user) {
		Store.User u = store.users.get(s.user);
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("id", u.id);
		info.put("shortName", u.id);
		info.put("displayName", u.name);
		Map<String, List<Object>> attributes = new LinkedHashMap<String, List<Object>>();
		attributes.put("originator", Arrays.<Object>asList(u.id, "xs:user", "Originator", u.name, true, false,
				Collections.singletonMap("userInfo", info)));
		attributes.put("dateAdded", Collections.<Object>singletonList(Store.date(s.added)));
		attributes.put("itemVersion", Collections.<Object>singletonList(s.version));
		if (s.text != null) {
			attributes.put("commentText", Collections.<Object>singletonList(s.text));
		}
		MySocialDatum d = new MySocialDatum();
		d.setId(s.id);
		d.setType(s.type);
		d.setDeletable(s.user.equals(user));
		d.setEditable(s.user.equals(user));
		d.setAttributes(attributes);
		return d;
	}

	private List<MySocialDatum> data(List<?> socialOrIds, String user) throws Fault {
		List<MySocialDatum> list = new ArrayList<MySocialDatum>();
		for (Object each : socialOrIds) {
			list.add(datum(store, each instanceof Social ? (Social) each : find((String) each), user));
		}
		return list;
	}

	private Social find(String id) throws Fault {
		for (Social s : store.social) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		throw new Fault(IBMECMErrorCode.ICN_ITEM_CANNOT_FOUND, "No comment or recommendation " + id);
	}

	/** The item's comments, oldest first, a page at a time. */
	private Object comments(Call c) throws Fault {
		int size = c.num("pageSize", store.pageSize);
		Page page;
		if (c.p("continuationData") != null) {
			page = store.page(c.p("continuationData"), null, c.num("skip", 0), size);
		} else {
			List<String> ids = new ArrayList<String>();
			for (Social s : store.social(store.item(c.p("itemId")).id, COMMENT)) {
				ids.add(s.id);
			}
			page = store.page(null, ids, 0, size);
		}
		ResponseP8RetrieveSocialDatum r = new ResponseP8RetrieveSocialDatum();
		r.setRows(data(page.ids, c.user()));
		r.setPageSize(size);
		r.setContinuationData(page.cont);
		r.setSetType(COMMENT);
		return r;
	}

	/** Adds a comment, or with an id changes the caller's own comment. */
	private Object saveComment(Call c) throws Fault {
		Social s;
		if (c.p("id") != null) {
			s = own(c);
			s.text = c.p("commentText");
		} else {
			store.social.add(s = new Social(store.newId(), COMMENT, store.item(c.p("itemId")), c.user(), c.p("commentText")));
		}
		ResponseP8SaveComment r = new ResponseP8SaveComment();
		r.setSavedComment(datum(store, s, c.user()));
		return r;
	}

	private Social own(Call c) throws Fault {
		Social s = find(c.p("id"));
		if (!s.user.equals(c.user())) {
			throw new Fault(IBMECMErrorCode.ICN_INVALID_INPUT_PARAMETER, "Only its author may change this " + s.type + ".");
		}
		return s;
	}

	private Object remove(Call c) throws Fault {
		store.social.remove(own(c));
		return new ResponseP8RemoveSocialDatum();
	}

	/** All recommendations of the item, the caller's own also as mySocialData. */
	private Object recommendations(Call c) throws Fault {
		List<Social> all = store.social(store.item(c.p("itemId")).id, RECOMMENDATION);
		List<Social> mine = new ArrayList<Social>();
		for (Social s : all) {
			if (s.user.equals(c.user())) {
				mine.add(s);
			}
		}
		ResponseP8RetrieveSocialDatum r = new ResponseP8RetrieveSocialDatum();
		r.setRows(data(all, c.user()));
		r.setMySocialData(data(mine, c.user()));
		r.setPageSize(all.size());
		r.setSetType(RECOMMENDATION);
		return r;
	}

	/** Recommends the item once per user. */
	private Object recommend(Call c) throws Fault {
		Item it = store.item(c.p("itemId"));
		boolean done = false;
		for (Social s : store.social(it.id, RECOMMENDATION)) {
			done |= s.user.equals(c.user());
		}
		if (!done) {
			store.social.add(new Social(store.newId(), RECOMMENDATION, it, c.user(), null));
		}
		return recommendations(c);
	}
}
