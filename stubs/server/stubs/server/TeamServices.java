/*
 * Stand-in for the content server's teamspace and directory services: the caller's teamspaces
 * (paged), one by id or by an item filed in it, the caller's permissions in one, changes to its
 * members and roles, and the directory's users and groups found by name.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessGranteeType;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.impl.call.BaseCall.Services;
import com.ibm.ecm.api.impl.stub.Directory;
import com.ibm.ecm.api.impl.stub.Member;
import com.ibm.ecm.api.impl.stub.Role;
import com.ibm.ecm.api.impl.stub.Teamspace;
import com.ibm.ecm.api.impl.stub.User;
import com.ibm.ecm.api.impl.stub.UserGroup;
import com.ibm.ecm.api.impl.stub.response.ResponseCMRetrieveItemTeamspace;
import com.ibm.ecm.api.impl.stub.response.ResponseFindGroups;
import com.ibm.ecm.api.impl.stub.response.ResponseFindUsers;
import com.ibm.ecm.api.impl.stub.response.ResponseGetUserPermissions;
import com.ibm.ecm.api.impl.stub.response.ResponseGetWorkspaces;
import com.ibm.ecm.api.impl.stub.response.ResponseP8GetDirectories;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import stubs.server.ContentServer.Call;
import stubs.server.ContentServer.Fault;
import stubs.server.Store.Item;
import stubs.server.Store.Page;

public class TeamServices {
	/** The privilege of changing a teamspace's members and roles. */
	static final String MANAGE = "addRemoveRoleParticipants";
	private static final Gson GSON = new Gson();
	private final Store store;

	TeamServices(ContentServer server) {
		store = server.store;
		server.on(Services.RetrieveTeamspaces, c -> {
			List<String> ids = new ArrayList<String>();
			for (Teamspace t : store.teamspaces.values()) {
				if (store.items.containsKey(t.getId()) && member(t, c.user()) != null) {
					ids.add(t.getId());
				}
			}
			ids.sort((a, b) -> store.items.get(a).name.compareToIgnoreCase(store.items.get(b).name));
			return workspaces(c, store.page(null, ids, 0, size(c)));
		});
		server.on(Services.RetrieveTeamspacesInNextPage, c -> workspaces(c, store.page(c.p("continuationData"), null, c.num("skip", 0), size(c))));
		server.on(Services.RetrieveTeamspaceById, c -> workspaces(c, page(teamspace(c.p("workspaceId")).getId())));
		server.on(Services.RetrieveCMTeamspaceByItemId, c -> {
			List<Teamspace> list = new ArrayList<Teamspace>();
			for (Item it = store.item(c.p("id")); it != null && list.isEmpty(); it = it.parent == null ? null : store.items.get(it.parent)) {
				if (store.teamspaces.containsKey(it.id)) {
					list.add(view(store.teamspaces.get(it.id), c.user()));
				}
			}
			ResponseCMRetrieveItemTeamspace r = new ResponseCMRetrieveItemTeamspace();
			r.setWorkspaces(list);
			return r;
		});
		server.on(Services.RetrieveUserPermissions, c -> {
			Teamspace t = teamspace(c.p("docid"));
			User me = caller(t, c.user());
			ResponseGetUserPermissions r = new ResponseGetUserPermissions();
			r.setUserPermissions(me.getMaxPrivs());
			r.setCurrentUserIsOwner(me.getIsOwner());
			r.setState(t.getState());
			r.setSyncEnabled(store.sync);
			r.setUseClasses(t.getUsesClasses());
			return r;
		});
		server.on(Services.EditTeamspaceTemplate, this::edit);
		server.on(Services.RetrieveDirectories, c -> {
			Directory d = new Directory();
			d.setId(store.directory);
			d.setName(store.directory);
			ResponseP8GetDirectories r = new ResponseP8GetDirectories();
			r.setDirectories(Collections.singletonList(d));
			return r;
		});
		server.on(Services.RetrieveUsers, c -> {
			ResponseFindUsers r = new ResponseFindUsers();
			for (String id : found(c, store.users.keySet(), true)) {
				r.getItems().add(user(id, Collections.<Role>emptyList()));
			}
			return r;
		});
		server.on(Services.RetrieveUserGroups, c -> {
			List<UserGroup> groups = new ArrayList<UserGroup>();
			for (String name : found(c, store.groups.keySet(), false)) {
				UserGroup g = new UserGroup();
				g.setId(name);
				g.setName(name);
				g.setShortName(name);
				g.setDisplayName(name);
				g.setType(IBMECMAccessGranteeType.GROUP.getValue());
				groups.add(g);
			}
			ResponseFindGroups r = new ResponseFindGroups();
			r.setItems(groups);
			return r;
		});
	}

	private int size(Call c) {
		return c.num("pageSize", 0) > 0 ? c.num("pageSize", 0) : store.pageSize;
	}

	private static Page page(String id) {
		Page page = new Page();
		page.ids = Collections.singletonList(id);
		return page;
	}

	private ResponseGetWorkspaces workspaces(Call c, Page page) throws Fault {
		List<Teamspace> list = new ArrayList<Teamspace>();
		for (String id : page.ids) {
			list.add(view(teamspace(id), c.user()));
		}
		ResponseGetWorkspaces r = new ResponseGetWorkspaces();
		r.setWorkspaces(list);
		r.setContinuationData(page.cont);
		return r;
	}

	private Teamspace teamspace(String id) throws Fault {
		Teamspace t = store.teamspaces.get(store.item(id).id);
		if (t == null) {
			throw new Fault(IBMECMErrorCode.ICN_ITEM_CANNOT_FOUND, "The teamspace " + id + " cannot be found.");
		}
		return t;
	}

	private static Member member(Teamspace t, String user) {
		for (Member m : t.getProps().getMembers()) {
			if (m.getId().equals(user)) {
				return m;
			}
		}
		return null;
	}

	private static List<Role> roles(Teamspace t, List<String> ids) {
		List<Role> list = new ArrayList<Role>();
		for (Role r : t.getProps().getRoles()) {
			if (ids != null && ids.contains(r.getId())) {
				list.add(r);
			}
		}
		return list;
	}

	/** A directory user holding the given roles: an owner if one of them is, privileged as they are together. */
	private User user(String id, List<Role> roles) {
		Set<String> privileges = new LinkedHashSet<String>();
		boolean owner = false;
		for (Role r : roles) {
			privileges.addAll(r.getPrivileges());
			owner |= Boolean.TRUE.equals(r.getOwner());
		}
		User u = new User();
		u.setId(id);
		u.setName(id);
		u.setShortName(id);
		u.setDisplayName(store.users.containsKey(id) ? store.users.get(id).name : id);
		u.setType(IBMECMAccessGranteeType.USER.getValue());
		u.setIsOwner(owner);
		u.setMaxPrivs(new ArrayList<String>(privileges));
		u.setRoles(roles);
		return u;
	}

	private User caller(Teamspace t, String user) {
		Member m = member(t, user);
		return user(user, roles(t, m == null ? null : m.getRoles()));
	}

	/** The teamspace as the caller sees it: named and dated as its folder, its members named from the directory. */
	private Teamspace view(Teamspace stored, String user) throws Fault {
		Teamspace t = GSON.fromJson(GSON.toJson(stored), Teamspace.class);
		Item folder = store.item(t.getId());
		t.setName(folder.name);
		t.setClassName(folder.classId);
		t.setLastModified(Store.date(folder.modified));
		t.setLastModifiedUser(folder.modifier);
		t.setIsFavorite(store.isFavorite(user, folder));
		t.setSyncEnabled(store.isSynced(user, folder));
		t.setCurrentUser(caller(t, user));
		List<User> team = new ArrayList<User>();
		for (Member m : t.getProps().getMembers()) {
			User u = user(m.getId(), roles(t, m.getRoles()));
			m.setName(u.getName());
			m.setShortName(u.getName());
			m.setDisplayName((String) u.getDisplayName());
			m.setType(u.getType());
			m.setIsOwner(u.getIsOwner());
			m.setMaxPrivs(u.getMaxPrivs());
			team.add(u);
		}
		t.setTeam(team);
		return t;
	}

	/** Renames a teamspace and replaces its roles and its members (each with role ids), for a member who may manage them. */
	private Object edit(Call c) throws Fault {
		Teamspace t = teamspace(c.p("workspaceId"));
		if (!caller(t, c.user()).getMaxPrivs().contains(MANAGE)) {
			throw new Fault(IBMECMErrorCode.ICN_INVALID_INPUT_PARAMETER, "You may not change the members or roles of this teamspace.");
		}
		JsonObject post = JsonParser.parseString(c.p("json_post")).getAsJsonObject();
		if (c.flag("modifyRoles") && post.has("roles")) {
			t.getProps().setRoles(GSON.<List<Role>>fromJson(post.get("roles"), new TypeToken<List<Role>>() {}.getType()));
		}
		if (c.flag("modifyUsers") && post.has("members")) {
			List<Member> members = new ArrayList<Member>();
			for (JsonElement each : post.getAsJsonArray("members")) {
				JsonArray roles = each.getAsJsonObject().getAsJsonArray("roles");
				Member m = new Member();
				m.setId(each.getAsJsonObject().get("id").getAsString());
				m.setRoles(new ArrayList<String>());
				for (JsonElement role : roles == null ? new JsonArray() : roles) {
					m.getRoles().add(role.isJsonObject() ? role.getAsJsonObject().get("id").getAsString() : role.getAsString());
				}
				members.add(m);
			}
			t.getProps().setMembers(members);
		}
		Item folder = store.item(t.getId());
		if (c.flag("modifyWorkspace") && post.has("name") && !post.get("name").getAsString().trim().isEmpty()) {
			folder.name = post.get("name").getAsString();
		}
		folder.modified = System.currentTimeMillis();
		folder.modifier = c.user();
		store.log("edit", folder);
		return workspaces(c, page(t.getId()));
	}

	/** The names (of users, also their display names) matching the search string, at its start or with search type 2 anywhere; % and * are wildcards. */
	private List<String> found(Call c, Collection<String> names, boolean users) {
		List<String> found = new ArrayList<String>();
		String directory = c.p("directoryName"), query = c.p("searchString");
		if (directory == null || directory.isEmpty() || directory.equals(store.directory)) {
			Pattern p = TemplateServices.like((c.num("searchType", 2) == 2 ? "%" : "") + (query == null ? "" : query) + "%");
			for (String name : names) {
				if (p.matcher(name).matches() || users && p.matcher(store.users.get(name).name).matches()) {
					found.add(name);
				}
			}
		}
		Collections.sort(found);
		return found.subList(0, Math.min(found.size(), c.num("maxResult", found.size())));
	}
}
