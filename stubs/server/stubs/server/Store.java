/*
 * Stand-in for the content server's repository: an in-memory store of users, desktops, classes,
 * items (documents with their versions, folders), favorites, comments and recommendations,
 * sessions, open result sets, a change log of added, edited, moved and deleted items, teamspaces,
 * the entry templates associated with folders, a directory's groups, and sync items with their
 * device registrations.
 */
package stubs.server;

import com.ibm.ecm.api.coresdk.constants.IBMECMPrivilege;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.impl.stub.Acl;
import com.ibm.ecm.api.impl.stub.Favorite;
import com.ibm.ecm.api.impl.stub.SyncItem;
import com.ibm.ecm.api.impl.stub.Teamspace;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import stubs.server.ContentServer.Fault;

public class Store {

	public static class User {
		public final String id;
		final String password, name;

		User(String id, String password, String name) {
			this.id = id;
			this.password = password;
			this.name = name;
		}
	}

	public static class Desktop {
		final String id, name;
		final boolean mobile;

		Desktop(String id, String name, boolean mobile) {
			this.id = id;
			this.name = name;
			this.mobile = mobile;
		}
	}

	public static class Session {
		public final User user;
		final Desktop desktop;

		Session(User user, Desktop desktop) {
			this.user = user;
			this.desktop = desktop;
		}
	}

	/** A property definition of a class. */
	public static class Prop {
		final String name, label, type;
		final boolean system;
		boolean hidden, required;
		List<String> choices;

		Prop(String name, String label, IBMECMPropertyDataType type, boolean system) {
			this.name = name;
			this.label = label;
			this.type = type.getValue();
			this.system = system;
		}

		Prop hidden() {
			hidden = true;
			return this;
		}

		Prop required() {
			required = true;
			return this;
		}

		Prop choices(String... values) {
			choices = Arrays.asList(values);
			return this;
		}
	}

	public static class DocClass {
		final String id, label, parent;
		final boolean folder;
		final List<Prop> props;

		DocClass(String id, String label, String parent, boolean folder, Prop... props) {
			this.id = id;
			this.label = label;
			this.parent = parent;
			this.folder = folder;
			this.props = Arrays.asList(props);
		}
	}

	/** A folder, or one version of a document (versions share vsId). */
	public static class Item implements Cloneable {
		String id, vsId, classId, name, mime, fileName, parent, creator, modifier, lockedBy;
		boolean folder, current = true;
		int major = 1, minor, status = 1;
		long created, modified;
		public byte[] content = new byte[0];
		Map<String, Object> props = new LinkedHashMap<String, Object>();
		List<Acl> acl;

		Item copy() throws CloneNotSupportedException {
			Item copy = (Item) clone();
			copy.props = new LinkedHashMap<String, Object>(props);
			return copy;
		}
	}

	/** A comment or a recommendation on an item. */
	public static class Social {
		final String id, type, itemId, vsId, user, version;
		final long added = System.currentTimeMillis();
		String text;

		Social(String id, String type, Item item, String user, String text) {
			this.id = id;
			this.type = type;
			this.itemId = item.id;
			this.vsId = item.vsId;
			this.version = item.major + "." + item.minor;
			this.user = user;
			this.text = text;
		}
	}

	/** One entry of the change log (add, edit, move, delete), for sync. */
	public static class Change {
		final long seq, time = System.currentTimeMillis();
		final String type, itemId, vsId, parent;
		final boolean folder;

		Change(long seq, String type, Item item) {
			this.seq = seq;
			this.type = type;
			this.itemId = item.id;
			this.vsId = item.vsId;
			this.parent = item.parent;
			this.folder = item.folder;
		}
	}

	/**
	 * A device's registration of a sync item (the id, for a document the vsId, of its object): the
	 * objects registered under it (id or vsId, and whether a folder), since when.
	 */
	public static class Registration {
		final String device, syncItem;
		final long since = System.currentTimeMillis();
		final Map<String, Boolean> objects = new HashMap<String, Boolean>();

		Registration(String device, String syncItem) {
			this.device = device;
			this.syncItem = syncItem;
		}
	}

	/** One page of an open result set: the ids on it, the continuation (null at the end) and the total. */
	public static class Page {
		List<String> ids;
		String cont;
		int total;
	}

	static final Prop NAME = new Prop("DocumentTitle", "Document Title", IBMECMPropertyDataType.STRING, false).required(),
			FOLDER_NAME = new Prop("FolderName", "Folder Name", IBMECMPropertyDataType.STRING, false).required();
	private static final List<Prop> COMMON = Arrays.asList(
			new Prop("Creator", "Created By", IBMECMPropertyDataType.STRING, true),
			new Prop("DateCreated", "Date Created", IBMECMPropertyDataType.TIMESTAMP, true),
			new Prop("LastModifier", "Modified By", IBMECMPropertyDataType.STRING, true),
			new Prop("DateLastModified", "Date Modified", IBMECMPropertyDataType.TIMESTAMP, true),
			new Prop("Parent", "Parent", IBMECMPropertyDataType.STRING, true).hidden(),
			new Prop("ClbCommentCount", "Comments", IBMECMPropertyDataType.INTEGER, true).hidden(),
			new Prop("ClbRecommendationCount", "Recommendations", IBMECMPropertyDataType.INTEGER, true).hidden());
	private static final List<Prop> DOCUMENT = Arrays.asList(
			new Prop("ContentSize", "Content Size", IBMECMPropertyDataType.DOUBLE, true),
			new Prop("MajorVersionNumber", "Major Version", IBMECMPropertyDataType.INTEGER, true),
			new Prop("MinorVersionNumber", "Minor Version", IBMECMPropertyDataType.INTEGER, true),
			new Prop("VersionStatus", "Version Status", IBMECMPropertyDataType.INTEGER, true),
			new Prop("IsReserved", "Is Reserved", IBMECMPropertyDataType.BOOLEAN, true),
			new Prop("IsCurrentVersion", "Is Current Version", IBMECMPropertyDataType.BOOLEAN, true));
	private static final List<Prop> FOLDER = Arrays.asList(
			new Prop("PathName", "Path", IBMECMPropertyDataType.STRING, true));

	static final long ALL;
	static {
		long all = 0;
		for (IBMECMPrivilege p : IBMECMPrivilege.values()) {
			all |= p.getValue();
		}
		ALL = all;
	}

	public final String repositoryId = "P8Repo", objectStore = "OS1";
	public final int pageSize = 25;
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, Desktop> desktops = new LinkedHashMap<String, Desktop>();
	final Map<String, DocClass> classes = new LinkedHashMap<String, DocClass>();
	final Map<String, Item> items = new LinkedHashMap<String, Item>();
	final List<Social> social = new ArrayList<Social>();
	final Map<String, List<Favorite>> favorites = new HashMap<String, List<Favorite>>();
	public final Map<String, Session> sessions = new HashMap<String, Session>();
	final List<Change> changes = new ArrayList<Change>();
	final Map<String, Teamspace> teamspaces = new LinkedHashMap<String, Teamspace>();
	/** Folder id to the ids of the entry templates that apply in it. */
	final Map<String, List<String>> associations = new HashMap<String, List<String>>();
	final Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
	final Map<String, List<SyncItem>> syncItems = new HashMap<String, List<SyncItem>>();
	final List<Registration> registrations = new ArrayList<Registration>();
	String directory;
	boolean sync;
	private final Map<String, List<String>> results = new HashMap<String, List<String>>();
	String rootId;
	private long seq;

	public String newId() {
		return "{" + UUID.randomUUID().toString().toUpperCase() + "}";
	}

	public static String date(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(time));
	}

	public DocClass docClass(String id) throws Fault {
		DocClass c = classes.get(id);
		if (c == null) {
			throw new Fault(IBMECMErrorCode.ICN_INVALID_INPUT_PARAMETER, "No class " + id);
		}
		return c;
	}

	/** The class's property definitions: the system ones of its kind, then those of the class chain. */
	public List<Prop> props(String classId) throws Fault {
		DocClass c = docClass(classId);
		List<Prop> props = new ArrayList<Prop>();
		props.add(c.folder ? FOLDER_NAME : NAME);
		props.addAll(COMMON);
		props.addAll(c.folder ? FOLDER : DOCUMENT);
		for (DocClass k = c; k != null; k = classes.get(k.parent)) {
			props.addAll(k.props);
		}
		return props;
	}

	public Prop prop(String classId, String name) throws Fault {
		for (Prop p : props(classId)) {
			if (p.name.equals(name)) {
				return p;
			}
		}
		return null;
	}

	/** Every property value of an item, by property name. */
	public Map<String, Object> values(Item it) {
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put(it.folder ? FOLDER_NAME.name : NAME.name, it.name);
		v.put("Creator", it.creator);
		v.put("DateCreated", date(it.created));
		v.put("LastModifier", it.modifier);
		v.put("DateLastModified", date(it.modified));
		v.put("Parent", it.parent);
		v.put("ClbCommentCount", social(it.id, "comment").size());
		v.put("ClbRecommendationCount", social(it.id, "recommendation").size());
		if (it.folder) {
			v.put("PathName", path(it));
		} else {
			v.put("ContentSize", (double) it.content.length);
			v.put("MajorVersionNumber", it.major);
			v.put("MinorVersionNumber", it.minor);
			v.put("VersionStatus", it.status);
			v.put("IsReserved", it.lockedBy != null);
			v.put("IsCurrentVersion", it.current);
		}
		v.putAll(it.props);
		return v;
	}

	public String path(Item folder) {
		return folder.id.equals(rootId) ? "/" : (folder.parent == null || folder.parent.equals(rootId) ? "" : path(items.get(folder.parent))) + "/" + folder.name;
	}

	/** An item by id, by its bare {guid}, "/" for the root or a path such as "/Projects" or "/ClbTeamspaces/Marketing". */
	public Item item(String idOrPath) throws Fault {
		Item it = idOrPath == null ? null : items.get(idOrPath);
		if (it == null && idOrPath != null && idOrPath.startsWith("/")) {
			for (Item each : items.values()) {
				it = each.current && path(each).equalsIgnoreCase(idOrPath) ? each : it;
			}
		}
		if (it == null && idOrPath != null && idOrPath.startsWith("{")) {
			for (Item each : items.values()) {
				it = each.current && each.id.endsWith("," + idOrPath) ? each : it;
			}
		}
		if (it == null) {
			throw new Fault(IBMECMErrorCode.ICN_ITEM_CANNOT_FOUND, "The item " + idOrPath + " cannot be found.");
		}
		return it;
	}

	public Item folder(String idOrPath) throws Fault {
		Item it = item(idOrPath);
		if (!it.folder) {
			throw new Fault(IBMECMErrorCode.ICN_FOLDER_CANNOT_OPENED, it.name + " is not a folder.");
		}
		return it;
	}

	public Item child(String folderId, String name) {
		for (Item it : children(folderId)) {
			if (it.name.equalsIgnoreCase(name)) {
				return it;
			}
		}
		return null;
	}

	/** Folders and current document versions filed in a folder. */
	public List<Item> children(String folderId) {
		List<Item> list = new ArrayList<Item>();
		for (Item it : items.values()) {
			if (folderId.equals(it.parent) && it.current) {
				list.add(it);
			}
		}
		return list;
	}

	/** The versions of a series, newest first. */
	public List<Item> versions(String vsId) {
		List<Item> list = new ArrayList<Item>();
		for (Item it : items.values()) {
			if (!it.folder && it.vsId.equals(vsId)) {
				list.add(0, it);
			}
		}
		return list;
	}

	/** The current version of a series, or with "released" the newest released one. */
	public Item version(String vsId, String which) throws Fault {
		for (Item it : versions(vsId)) {
			if ("released".equals(which) ? it.status == 1 : it.current) {
				return it;
			}
		}
		throw new Fault(IBMECMErrorCode.ICN_ITEM_CANNOT_FOUND, "The version of " + vsId + " cannot be found.");
	}

	/** Files a new item (or a new version of a series) and logs it as the given change. */
	public Item add(Item it, String user, String change) {
		it.id = it.classId + "," + objectStore + "," + newId();
		if (it.vsId == null) {
			it.vsId = it.folder ? null : newId();
		}
		it.created = it.modified = System.currentTimeMillis();
		it.creator = it.modifier = user;
		items.put(it.id, it);
		log(change, it);
		return it;
	}

	public void log(String type, Item it) {
		changes.add(new Change(++seq, type, it));
	}

	public List<Social> social(String itemId, String type) {
		List<Social> list = new ArrayList<Social>();
		for (Social s : social) {
			if (s.itemId.equals(itemId) && s.type.equals(type)) {
				list.add(s);
			}
		}
		return list;
	}

	public List<Favorite> favorites(String user) {
		List<Favorite> list = favorites.get(user);
		if (list == null) {
			favorites.put(user, list = new ArrayList<Favorite>());
		}
		return list;
	}

	public List<SyncItem> syncItems(String user) {
		List<SyncItem> list = syncItems.get(user);
		if (list == null) {
			syncItems.put(user, list = new ArrayList<SyncItem>());
		}
		return list;
	}

	public boolean isSynced(String user, Item it) {
		for (SyncItem s : syncItems(user)) {
			if (it.id.equals(s.getItemId()) || it.vsId != null && it.vsId.equals(s.getVsId())) {
				return true;
			}
		}
		return false;
	}

	public boolean isFavorite(String user, Item it) {
		for (Favorite f : favorites(user)) {
			if (it.id.equals(f.getItemId()) || it.vsId != null && it.vsId.equals(f.getVsId())) {
				return true;
			}
		}
		return false;
	}

	/** What the user may do with the item: everything, less the check-out steps its state rules out. */
	public long privileges(Item it, String user) {
		if (it.folder || it.lockedBy == null) {
			return ALL & ~(IBMECMPrivilege.CHECK_IN_DOC.getValue() | IBMECMPrivilege.CANCEL_CHECKOUT_DOC.getValue());
		}
		return it.lockedBy.equals(user) ? ALL & ~IBMECMPrivilege.CHECKOUT_DOC.getValue()
				: ALL & ~(IBMECMPrivilege.CHECKOUT_DOC.getValue() | IBMECMPrivilege.CHECK_IN_DOC.getValue()
						| IBMECMPrivilege.CANCEL_CHECKOUT_DOC.getValue() | IBMECMPrivilege.CHECK_IN_OUT_DOC.getValue());
	}

	/**
	 * A page of a result set. A new set (no continuation) is kept under a fresh continuation
	 * when it does not fit on one page; a continued one is looked up.
	 */
	public Page page(String cont, List<String> all, int skip, int size) throws Fault {
		if (cont != null && !cont.isEmpty()) {
			all = results.get(cont);
			if (all == null) {
				throw new Fault(IBMECMErrorCode.ICN_INVALID_INPUT_PARAMETER, "Unknown continuation " + cont);
			}
		} else if (skip + size < all.size()) {
			results.put(cont = "rs" + (++seq), all);
		}
		Page page = new Page();
		page.total = all.size();
		page.ids = new ArrayList<String>(all.subList(Math.min(skip, page.total), Math.min(skip + size, page.total)));
		page.cont = skip + size < page.total ? cont : null;
		return page;
	}
}
