/*
 * Stand-in for the content server's item services: browsing and paging, content and its
 * conversion, attributes, classes, adding, editing, check-out and check-in, versions, moving,
 * deleting and permissions.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessControlSource;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessControlType;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessGranteeType;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessInheritableDepth;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertySettability;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.impl.call.BaseCall.Services;
import com.ibm.ecm.api.impl.stub.Acl;
import com.ibm.ecm.api.impl.stub.AttributeDefinition;
import com.ibm.ecm.api.impl.stub.ContentClass;
import com.ibm.ecm.api.impl.stub.ContentClassDatastore;
import com.ibm.ecm.api.impl.stub.ContentItem;
import com.ibm.ecm.api.impl.stub.MySocialDatum;
import com.ibm.ecm.api.impl.stub.response.ResponseCheckout;
import com.ibm.ecm.api.impl.stub.response.ResponseGetContentItems;
import com.ibm.ecm.api.impl.stub.response.ResponseP8AddItem;
import com.ibm.ecm.api.impl.stub.response.ResponseP8ContinueQuery;
import com.ibm.ecm.api.impl.stub.response.ResponseP8GetContentClasses;
import com.ibm.ecm.api.impl.stub.response.ResponseP8GetDefaultInstancePermissions;
import com.ibm.ecm.api.impl.stub.response.ResponseP8GetDependentAttributeInfo;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenContentClass;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenFolder;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.ContentServer.Call;
import stubs.server.ContentServer.Content;
import stubs.server.ContentServer.Fault;
import stubs.server.Store.DocClass;
import stubs.server.Store.Item;
import stubs.server.Store.Page;
import stubs.server.Store.Prop;

public class ItemServices {
	private static final Gson GSON = new Gson();
	private final Store store;

	ItemServices(ContentServer server) {
		store = server.store;
		server.on(Services.RetrieveItems, c -> items(c, Collections.singletonList(c.p("vsId") != null
				? store.version(c.p("vsId"), c.p("version")) : store.item(c.p("docid")))));
		server.on(Services.RetrieveContentItems, this::retrieveContentItems);
		server.on(Services.RetrieveFolderContent, this::folderContent);
		server.on(Services.RetrieveContentItemsInNextPage, this::nextPage);
		server.on(Services.RetrieveDocumentContent, this::content);
		server.on(Services.RetrieveConvertedDocument, this::converted);
		server.on(Services.RetrieveItemAttributes, this::attributes);
		server.on(Services.RetrieveContentClasses, this::classes);
		server.on(Services.RetrieveClassAttributeDefinitions, this::classDefinitions);
		server.on(Services.RetrieveDependentAttributeInfo, this::dependentInfo);
		server.on(Services.EditContentItemAttributes, this::edit);
		server.on(Services.AddDocument, this::addDocument);
		server.on(Services.AddFolder, this::addFolder);
		server.on(Services.DeleteItems, this::delete);
		server.on(Services.MoveToFolder, this::move);
		server.on(Services.LockItem, this::lock);
		server.on(Services.UnlockItem, this::unlock);
		server.on(Services.CheckInDocument, this::checkIn);
		server.on(Services.RetrieveContentItemAllVersions, c -> items(c, store.versions(store.item(c.p("docid")).vsId)));
		server.on(Services.RetrieveFoldersFiledIn, c -> {
			Item it = store.item(c.p("docid"));
			return items(c, it.parent == null ? Collections.<Item>emptyList() : Collections.singletonList(store.items.get(it.parent)));
		});
		server.on(Services.GetDefaultInstancePermissions, c -> permissions(acl(c.user())));
		server.on(Services.GetPermissions, c -> {
			Item it = store.item(c.p("docid"));
			return permissions(it.acl != null && !it.acl.isEmpty() ? it.acl : acl(it.creator));
		});
	}

	/** An item as the SDK's list row: its state and every property as [value, type, label, display, readOnly, required]; images carry themselves as thumbnail. */
	public static ContentItem row(Store s, Item it, String user) throws Fault {
		ContentItem r = new ContentItem();
		r.setId(it.id);
		r.setName(it.name);
		r.setTemplate(it.classId);
		r.setClassName(it.classId);
		r.setTemplateLabel(s.docClass(it.classId).label);
		r.setMimetype(it.mime);
		r.setFilename(it.fileName);
		r.setVsId(it.vsId);
		r.setRootfolder(it.id.equals(s.rootId));
		r.setLocked(it.lockedBy != null);
		r.setCurrentVersion(it.current);
		r.setVersionStatusInt(String.valueOf(it.status));
		r.setContentSize(it.content.length);
		r.setPrivileges(s.privileges(it, user));
		r.setIsFavorite(s.isFavorite(user, it));
		r.setSyncEnabled(s.isSynced(user, it));
		r.setObjectStoreId(s.objectStore);
		r.setObjectStoreName(s.objectStore);
		r.setCapabilityComment("documentandfolder");
		r.setSupportsRecommendation(true);
		Map<String, Object> values = s.values(it);
		Map<String, List<Object>> attributes = new LinkedHashMap<String, List<Object>>();
		for (Prop p : s.props(it.classId)) {
			Object value = values.get(p.name);
			attributes.put(p.name, Arrays.asList(value, p.type, p.label, value == null ? "" : String.valueOf(value), p.system, p.required));
		}
		if (it.mime != null && it.mime.startsWith("image/")) {
			Map<String, String> thumb = new HashMap<String, String>();
			thumb.put("mimeType", it.mime);
			thumb.put("image", "data:" + it.mime + ";base64," + java.util.Base64.getEncoder().encodeToString(it.content));
			attributes.put("thumbnail", Collections.<Object>singletonList(thumb));
		}
		r.setAttributes(attributes);
		return r;
	}

	private List<ContentItem> rows(Call c, List<?> itemsOrIds) throws Fault {
		List<ContentItem> rows = new ArrayList<ContentItem>();
		for (Object each : itemsOrIds) {
			Item it = each instanceof Item ? (Item) each : store.items.get(each);
			if (it != null) {
				rows.add(row(store, it, c.user()));
			}
		}
		return rows;
	}

	private ResponseGetContentItems items(Call c, List<Item> list) throws Fault {
		ResponseGetContentItems r = new ResponseGetContentItems();
		r.setRows(rows(c, list));
		r.setRepositoryId(store.repositoryId);
		r.setPageSize(list.size());
		r.setTotalCount(list.size());
		return r;
	}

	private ResponseP8AddItem added(Call c, Item it) throws Fault {
		ResponseP8AddItem r = new ResponseP8AddItem();
		r.setRows(rows(c, Collections.singletonList(it)));
		r.setRepositoryId(store.repositoryId);
		return r;
	}

	private ResponseCheckout checkedOut(Call c, Item it) throws Fault {
		ResponseCheckout r = new ResponseCheckout();
		r.setRows(rows(c, Collections.singletonList(it)));
		r.setRepositoryId(store.repositoryId);
		return r;
	}

	private Object retrieveContentItems(Call c) throws Fault {
		List<String> vsIds = c.all("vsId"), versions = c.all("version");
		List<Item> list = new ArrayList<Item>();
		for (int i = 0; i < vsIds.size(); i++) {
			list.add(store.version(vsIds.get(i), i < versions.size() ? versions.get(i) : null));
		}
		for (String id : c.all("docid")) {
			Item it = store.item(id);
			if (!vsIds.contains(it.vsId)) {
				list.add(it);
			}
		}
		return items(c, list);
	}

	private Object folderContent(Call c) throws Fault {
		Item folder = store.folder(c.p("docid"));
		List<Item> list = new ArrayList<Item>();
		for (Item it : store.children(folder.id)) {
			if (it.folder || !"folderSearch".equals(c.p("filter_type"))) {
				list.add(it);
			}
		}
		final String by = c.p("order_by");
		final int direction = c.flag("order_descending") ? -1 : 1;
		Collections.sort(list, (a, b) -> a.folder != b.folder ? (a.folder ? -1 : 1) : direction * compare(key(a, by), key(b, by)));
		List<String> ids = new ArrayList<String>();
		for (Item it : list) {
			ids.add(it.id);
		}
		int size = c.num("pageSize", store.pageSize);
		Page page = store.page(null, ids, 0, size);
		ResponseP8OpenFolder r = new ResponseP8OpenFolder();
		r.setDocid(folder.id);
		r.setRepositoryId(store.repositoryId);
		r.setRows(rows(c, page.ids));
		r.setPageSize(size);
		r.setContinuationData(page.cont);
		r.setTotalCount(page.total);
		r.setTotalCountType("total");
		return r;
	}

	private Object key(Item it, String by) {
		return by == null || by.isEmpty() || "{NAME}".equals(by) ? it.name : store.values(it).get(by);
	}

	private static int compare(Object a, Object b) {
		return a instanceof Number && b instanceof Number ? Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue())
				: String.valueOf(a == null ? "" : a).compareToIgnoreCase(String.valueOf(b == null ? "" : b));
	}

	private Object nextPage(Call c) throws Fault {
		int size = c.num("pageSize", store.pageSize);
		Page page = store.page(c.p("continuationData"), null, c.num("skip", 0), size);
		ResponseP8ContinueQuery r = new ResponseP8ContinueQuery();
		r.setRepositoryId(store.repositoryId);
		r.setRows(rows(c, page.ids));
		r.setPageSize(size);
		r.setContinuationData(page.cont);
		r.setTotalCount(page.total);
		r.setTotalCountType("total");
		return r;
	}

	private Item document(Call c) throws Fault {
		Item it = c.p("vsId") != null ? store.version(c.p("vsId"), null) : store.item(c.p("docid"));
		if (it.folder) {
			throw new Fault(IBMECMErrorCode.ICN_ITEM_CANNOT_DOWNLOAD, it.name + " is a folder and has no content.");
		}
		return it;
	}

	private Object content(Call c) throws Fault {
		Item it = document(c);
		return new Content(it.content, it.mime, it.fileName);
	}

	/** There is no renderer: plain text asked for as HTML is wrapped, anything else goes back as it is. */
	private Object converted(Call c) throws Fault {
		Item it = document(c);
		String target = c.p("targetContentType");
		if (target == null || !target.contains("html") || !it.mime.startsWith("text/plain")) {
			return new Content(it.content, it.mime, it.fileName);
		}
		String text = new String(it.content, StandardCharsets.UTF_8).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return new Content(("<html><body><pre>" + text + "</pre></body></html>").getBytes(StandardCharsets.UTF_8),
				"text/html;charset=UTF-8", it.name + ".html");
	}

	private Object attributes(Call c) throws Fault {
		Item it = store.item(c.p("docid"));
		ResponseP8OpenItem r = new ResponseP8OpenItem();
		r.setDocid(it.id);
		r.setName(it.name);
		r.setMimetype(it.mime);
		r.setFilename(it.fileName);
		r.setTemplate(it.classId);
		r.setTemplateName(it.classId);
		r.setTemplateLabel(store.docClass(it.classId).label);
		r.setPrivileges((int) store.privileges(it, c.user()));
		Map<String, Object> values = store.values(it);
		List<Map<String, Object>> system = new ArrayList<Map<String, Object>>(), user = new ArrayList<Map<String, Object>>();
		for (Prop p : store.props(it.classId)) {
			(p.system ? system : user).add(property(p.name, p.label, p.type, values.get(p.name), p.system, p.required));
		}
		system.add(property("{NAME}", "Name", IBMECMPropertyDataType.STRING.getValue(), it.name, true, false));
		system.add(property("This", "ID", IBMECMPropertyDataType.ID.getValue(), it.id, true, false));
		r.setSystemProperties(system);
		r.setCriterias(user);
		List<MySocialDatum> mine = new ArrayList<MySocialDatum>();
		for (Store.Social s : store.social(it.id, "recommendation")) {
			if (s.user.equals(c.user())) {
				mine.add(UserServices.datum(store, s, c.user()));
			}
		}
		r.setMySocialData(mine);
		return r;
	}

	private static Map<String, Object> property(String name, String label, String type, Object value, boolean readOnly, boolean required) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("name", name);
		m.put("label", label);
		m.put("dataType", type);
		m.put("values", value);
		m.put("readOnly", readOnly);
		m.put("required", required);
		return m;
	}

	private Object classes(Call c) throws Fault {
		String name = c.p("class_name"), filter = c.p("filter_type");
		ResponseP8GetContentClasses r = new ResponseP8GetContentClasses();
		List<ContentClass> list = new ArrayList<ContentClass>();
		if (name != null) {
			r.setParentclass(classStub(store.docClass(name)));
		}
		for (DocClass k : store.classes.values()) {
			if (name != null ? name.equals(k.parent) : filter == null || filter.equals("folderSearch") == k.folder) {
				list.add(classStub(k));
			}
		}
		ContentClassDatastore datastore = new ContentClassDatastore();
		datastore.setItems(list);
		r.setDatastore(datastore);
		r.setNumTemplates(list.size());
		r.setRepositoryId(store.repositoryId);
		return r;
	}

	private static ContentClass classStub(DocClass k) {
		ContentClass cc = new ContentClass();
		cc.setId(k.id);
		cc.setName(k.id);
		cc.setTemplateName(k.id);
		cc.setTemplateLabel(k.label);
		cc.setTemplateDesc(k.label);
		cc.setParentClassId(k.parent);
		cc.setAllowsInstances("true");
		cc.setForFoldersOnly(k.folder);
		cc.setNotForFolders(!k.folder);
		cc.setStoresContent(!k.folder);
		return cc;
	}

	private Object classDefinitions(Call c) throws Fault {
		DocClass k = store.docClass(c.p("template_name"));
		ResponseP8OpenContentClass r = new ResponseP8OpenContentClass();
		r.setTemplateName(k.id);
		r.setTemplateLabel(k.label);
		r.setTemplateDesc(k.label);
		r.setParentClassId(k.parent);
		r.setForFoldersOnly(k.folder);
		r.setNotForFolders(!k.folder);
		r.setAllowsInstances(true);
		r.setParmNameAttribute((k.folder ? Store.FOLDER_NAME : Store.NAME).name);
		r.setCriterias(definitions(k, Collections.<String, Object>emptyMap()));
		return r;
	}

	/** The class's definitions, each holding the value given for it; no attribute depends on another. */
	private Object dependentInfo(Call c) throws Fault {
		DocClass k = store.docClass(c.p("template_name"));
		Object values = c.json("json_post");
		ResponseP8GetDependentAttributeInfo r = new ResponseP8GetDependentAttributeInfo();
		r.setTemplateName(k.id);
		r.setTemplateLabel(k.label);
		r.setCriterias(definitions(k, values instanceof Map ? (Map<?, ?>) values : Collections.emptyMap()));
		return r;
	}

	private List<AttributeDefinition> definitions(DocClass k, Map<?, ?> values) throws Fault {
		List<AttributeDefinition> list = new ArrayList<AttributeDefinition>();
		for (Prop p : store.props(k.id)) {
			AttributeDefinition d = new AttributeDefinition();
			d.setId(p.name);
			d.setName(p.name);
			d.setLabel(p.label);
			d.setDataType(p.type);
			d.setCardinality(IBMECMPropertyCardinality.SINGLE.getValue());
			d.setSettability((p.system ? IBMECMPropertySettability.READ_ONLY : IBMECMPropertySettability.READ_WRITE).getValue());
			d.setSystem(p.system);
			d.setReadOnly(p.system);
			d.setHidden(p.hidden);
			d.setRequired(p.required);
			d.setOrderable(true);
			d.setSearchable(true);
			d.setHasDependentAttributes(false);
			d.setValue(values.get(p.name));
			if (p.choices != null) {
				List<Map<String, Object>> choices = new ArrayList<Map<String, Object>>();
				for (String choice : p.choices) {
					Map<String, Object> m = new HashMap<String, Object>();
					m.put("displayName", choice);
					m.put("value", choice);
					choices.add(m);
				}
				Map<String, Object> choiceList = new HashMap<String, Object>();
				choiceList.put("displayName", p.label);
				choiceList.put("choices", choices);
				d.setChoiceList(choiceList);
			}
			list.add(d);
		}
		return list;
	}

	/** Criterias or acl sent either as their own parameter or inside json_post. */
	private static Object posted(Call c, String key) {
		Object post = c.json("json_post");
		return post instanceof List && !((List<?>) post).isEmpty() ? ((Map<?, ?>) ((List<?>) post).get(0)).get(key) : c.json(key);
	}

	/** Sets the posted values of the properties users may set; the name property names the item. */
	private void apply(Item it, Call c) throws Fault {
		Object criterias = posted(c, "criterias");
		for (Object each : criterias instanceof List ? (List<?>) criterias : Collections.emptyList()) {
			Map<?, ?> m = (Map<?, ?>) each;
			Prop p = store.prop(it.classId, (String) m.get("name"));
			Object v = m.get("value");
			if (p == null || p.system) {
				continue;
			} else if (p == Store.NAME || p == Store.FOLDER_NAME) {
				it.name = v == null || v.toString().isEmpty() ? it.name : v.toString();
			} else if (v == null || v.toString().isEmpty()) {
				it.props.remove(p.name);
			} else {
				it.props.put(p.name, p.type.equals(IBMECMPropertyDataType.INTEGER.getValue())
						? Integer.valueOf(v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString())) : v);
			}
		}
	}

	private Object edit(Call c) throws Fault {
		Item it = store.item(c.p("docid"));
		apply(it, c);
		it.modified = System.currentTimeMillis();
		it.modifier = c.user();
		store.log("edit", it);
		return items(c, Collections.singletonList(it));
	}

	private static String or(String value, String otherwise) {
		return value == null || value.isEmpty() ? otherwise : value;
	}

	private Object addDocument(Call c) throws Fault {
		Item it = new Item();
		it.parent = store.folder(c.p("docid")).id;
		it.classId = store.docClass(or(c.p("template_name"), "Document")).id;
		it.fileName = or(c.p("parm_part_filename"), c.fileName);
		it.name = it.fileName;
		it.mime = or(c.p("mimetype"), c.fileType);
		it.content = c.file != null ? c.file : it.content;
		if (c.flag("asMinorVersion")) {
			it.major = 0;
			it.minor = 1;
			it.status = 2;
		}
		apply(it, c);
		it.acl = acl(c);
		return added(c, store.add(it, c.user(), "add"));
	}

	private Object addFolder(Call c) throws Fault {
		Item it = new Item();
		it.folder = true;
		it.mime = "folder";
		it.parent = store.folder(c.p("docid")).id;
		it.classId = store.docClass(or(c.p("template_name"), "Folder")).id;
		apply(it, c);
		if (it.name == null) {
			throw new Fault(IBMECMErrorCode.ICN_INVALID_INPUT_PARAMETER, "A folder needs a name.");
		} else if (store.child(it.parent, it.name) != null) {
			throw new Fault(IBMECMErrorCode.ICN_FOLDER_DUP_NAME, "An item named " + it.name + " is already in that folder.");
		}
		it.acl = acl(c);
		return added(c, store.add(it, c.user(), "add"));
	}

	private Object delete(Call c) throws Fault {
		for (String id : c.all("docid")) {
			Item it = store.item(id);
			if (it.folder && !store.children(it.id).isEmpty()) {
				throw new Fault(IBMECMErrorCode.ICN_ITEMS_CANNOT_DELETED, "The folder " + it.name + " is not empty.");
			}
			for (Item each : it.folder || !c.flag("include_all_versions") ? Collections.singletonList(it) : store.versions(it.vsId)) {
				store.items.remove(each.id);
			}
			store.log("delete", it);
		}
		return Collections.emptyMap();
	}

	private Object move(Call c) throws Fault {
		Item target = store.folder(c.p("newFolderDocid"));
		List<Item> moved = new ArrayList<Item>();
		for (String id : c.all("docid")) {
			Item it = store.item(id);
			for (Item f = target; f != null; f = f.parent == null ? null : store.items.get(f.parent)) {
				if (f == it) {
					throw new Fault(IBMECMErrorCode.ICN_ITEM_CANNOT_MOVED, "A folder can't be moved into itself.");
				}
			}
			for (Item each : it.folder ? Collections.singletonList(it) : store.versions(it.vsId)) {
				each.parent = target.id;
			}
			store.log("move", it);
			moved.add(it);
		}
		return items(c, moved);
	}

	/** The current version of the document (check-out and check-in act on the series). */
	private Item current(Call c) throws Fault {
		Item it = store.item(c.p("docid"));
		if (it.folder) {
			throw new Fault(IBMECMErrorCode.ICN_ITEM_CANNOT_CHECKOUT, it.name + " is a folder.");
		}
		return store.version(it.vsId, null);
	}

	private Object lock(Call c) throws Fault {
		Item it = current(c);
		if (it.lockedBy != null && !it.lockedBy.equals(c.user())) {
			throw new Fault(IBMECMErrorCode.ICN_ITEM_CANNOT_CHECKOUT, it.name + " is checked out by " + it.lockedBy + ".");
		}
		// Check-out here only records the caller on the current version. In FileNet P8, check-out
		// instead creates a separate reservation version, and check-in turns that reservation into
		// the new version; this stub's checkIn copies the current version instead.
		it.lockedBy = c.user();
		return checkedOut(c, it);
	}

	private Object unlock(Call c) throws Fault {
		Item it = current(c);
		if (!c.user().equals(it.lockedBy)) {
			throw new Fault(IBMECMErrorCode.ICN_ITEM_CANNOT_CHECKOUT, it.name + " is not checked out by you.");
		}
		it.lockedBy = null;
		return checkedOut(c, it);
	}

	/** Adds the uploaded content as the next major (or minor) version of the series checked out by the caller. */
	private Object checkIn(Call c) throws Exception {
		Item it = current(c);
		if (!c.user().equals(it.lockedBy)) {
			throw new Fault(IBMECMErrorCode.ICN_ITEM_CANNOT_CHECK_IN, it.name + " is not checked out by you.");
		}
		boolean minor = c.flag("asMinorVersion");
		Item next = it.copy();
		next.classId = store.docClass(or(c.p("template_name"), it.classId)).id;
		next.mime = or(c.p("mimetype"), or(c.fileType, it.mime));
		next.fileName = or(c.p("parm_part_filename"), or(c.fileName, it.fileName));
		next.content = c.file != null ? c.file : it.content;
		next.major = it.major + (minor ? 0 : 1);
		next.minor = minor ? it.minor + 1 : 0;
		next.status = minor ? 2 : 1;
		next.lockedBy = null;
		apply(next, c);
		for (Item older : store.versions(it.vsId)) {
			older.current = false;
			older.status = !minor && older.status == 1 ? 4 : older.status;
		}
		it.lockedBy = null;
		return added(c, store.add(next, c.user(), "edit"));
	}

	/** The acl posted with an add, or none. */
	private static List<Acl> acl(Call c) {
		return GSON.fromJson(GSON.toJsonTree(posted(c, "acl")), new TypeToken<List<Acl>>() {}.getType());
	}

	/** Full control for the user (default instance permissions; an item's own when none were given). */
	private List<Acl> acl(String user) {
		Acl a = new Acl();
		a.setId(user);
		a.setGranteeName(user);
		a.setDisplayName(store.users.containsKey(user) ? store.users.get(user).name : user);
		a.setGranteeType(IBMECMAccessGranteeType.USER.getValue());
		a.setAccessType(IBMECMAccessControlType.ALLOW.getValue());
		a.setAccessMask((int) Store.ALL);
		a.setInheritableDepth(IBMECMAccessInheritableDepth.NO_INHERITANCE.getValue());
		a.setPermissionSource(IBMECMAccessControlSource.DIRECT.getValue());
		return Collections.singletonList(a);
	}

	private static Object permissions(List<Acl> acl) {
		ResponseP8GetDefaultInstancePermissions r = new ResponseP8GetDefaultInstancePermissions();
		r.setAcl(acl);
		return r;
	}
}
