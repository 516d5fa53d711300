/*
 * Stand-in for the content server's template services: saved searches (listed, opened, added),
 * the search itself, evaluated over the store's current filed items, and entry templates. Both
 * kinds of template are unfiled documents holding their JSON definition as content.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchTemplateMimeTypes;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.impl.call.BaseCall.Services;
import com.ibm.ecm.api.impl.stub.ContentItem;
import com.ibm.ecm.api.impl.stub.EntryTemplate;
import com.ibm.ecm.api.impl.stub.EntryTemplateDatastore;
import com.ibm.ecm.api.impl.stub.EntryTemplateJson;
import com.ibm.ecm.api.impl.stub.EntryTemplateJsonFolder;
import com.ibm.ecm.api.impl.stub.SearchClass;
import com.ibm.ecm.api.impl.stub.SearchCriteria;
import com.ibm.ecm.api.impl.stub.SearchFolder;
import com.ibm.ecm.api.impl.stub.SearchResultsDisplay;
import com.ibm.ecm.api.impl.stub.Teamspace;
import com.ibm.ecm.api.impl.stub.TextSearchCriteria;
import com.ibm.ecm.api.impl.stub.response.ResponseP8AddSearchTemplate;
import com.ibm.ecm.api.impl.stub.response.ResponseP8GetEntryTemplates;
import com.ibm.ecm.api.impl.stub.response.ResponseP8GetSearchTemplates;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenEntryTemplate;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenSearchTemplate;
import com.ibm.ecm.api.impl.stub.response.ResponseP8Search;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import stubs.server.ContentServer.Call;
import stubs.server.ContentServer.Fault;
import stubs.server.Store.Item;
import stubs.server.Store.Page;

public class TemplateServices {
	static final String[] SEARCHES = { IBMECMSearchTemplateMimeTypes.Default.getValue(), IBMECMSearchTemplateMimeTypes.AutoRun.getValue() },
			ENTRY_TEMPLATES = { "application/x-filenet-documententrytemplate", "application/x-filenet-folderentrytemplate" };
	private static final Gson GSON = new Gson();
	private final Store store;

	TemplateServices(ContentServer server) {
		store = server.store;
		server.on(Services.RetrieveSearchTemplates, c -> {
			ResponseP8GetSearchTemplates r = new ResponseP8GetSearchTemplates();
			r.setRows(rows(c, templates(store, SEARCHES)));
			r.setNumResults(r.getRows().size());
			r.setRepositoryId(store.repositoryId);
			return r;
		});
		server.on(Services.RetrieveSearchTemplateContent, c -> open(c.p("vsId") != null ? store.version(c.p("vsId"), c.p("version"))
				: store.item(c.p("template_name"))));
		server.on(Services.Search, this::search);
		server.on(Services.AddSearchTemplate, this::addSearchTemplate);
		server.on(Services.RetrieveEntryTemplates, this::entryTemplates);
		server.on(Services.RetrieveEntryTemplateContent, this::entryTemplate);
	}

	/** The current versions of the templates of the given kinds, by name. */
	static List<Item> templates(Store s, String... mimes) {
		List<Item> list = new ArrayList<Item>();
		for (Item it : s.items.values()) {
			if (it.current && Arrays.asList(mimes).contains(it.mime)) {
				list.add(it);
			}
		}
		list.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
		return list;
	}

	/** Files a search as an unfiled stored search; one that runs on opening gets the auto-run type and flag. */
	static Item addSearch(Store s, ResponseP8OpenSearchTemplate t, String user) {
		Item it = new Item();
		it.classId = "StoredSearch";
		it.name = t.getName();
		it.mime = SEARCHES[Boolean.TRUE.equals(t.getAutoRun()) ? 1 : 0];
		it.props.put("IcnAutoRun", Boolean.TRUE.equals(t.getAutoRun()));
		it.content = GSON.toJson(t).getBytes(StandardCharsets.UTF_8);
		return s.add(it, user, "add");
	}

	private List<ContentItem> rows(Call c, List<?> itemsOrIds) throws Fault {
		List<ContentItem> rows = new ArrayList<ContentItem>();
		for (Object each : itemsOrIds) {
			rows.add(ItemServices.row(store, each instanceof Item ? (Item) each : store.items.get(each), c.user()));
		}
		return rows;
	}

	private static <T> T definition(Item it, Class<T> type, String... mimes) throws Fault {
		if (!Arrays.asList(mimes).contains(it.mime)) {
			throw new Fault(IBMECMErrorCode.ICN_INVALID_INPUT_PARAMETER, it.name + " is not a template of that kind.");
		}
		return GSON.fromJson(new String(it.content, StandardCharsets.UTF_8), type);
	}

	private static ResponseP8OpenSearchTemplate open(Item it) throws Fault {
		ResponseP8OpenSearchTemplate t = definition(it, ResponseP8OpenSearchTemplate.class, SEARCHES);
		t.setId(it.id);
		t.setName(it.name);
		return t;
	}

	/** Saves the posted search, whose criteria come as searchCriteria, under the posted name. */
	private Object addSearchTemplate(Call c) throws Fault {
		JsonObject post = JsonParser.parseString(c.p("json_post")).getAsJsonObject();
		post.add("criterias", post.remove("searchCriteria"));
		ResponseP8OpenSearchTemplate t = GSON.fromJson(post, ResponseP8OpenSearchTemplate.class);
		if (t.getName() == null || t.getName().trim().isEmpty()) {
			throw new Fault(IBMECMErrorCode.ICN_INVALID_INPUT_PARAMETER, "A search needs a name.");
		}
		t.setAdHocSearch(false);
		ResponseP8AddSearchTemplate r = new ResponseP8AddSearchTemplate();
		r.setRows(rows(c, Collections.singletonList(addSearch(store, t, c.user()))));
		r.setRepositoryId(store.repositoryId);
		return r;
	}

	/**
	 * Runs the posted search over the current filed items of its kind, classes and folders (and
	 * teamspace): its criteria with values (all or any), its text, sorted as asked or as the saved
	 * search it names sorts, a page at a time. A post without criteria takes the saved search's.
	 */
	private Object search(Call c) throws Fault {
		JsonObject post = JsonParser.parseString(c.p("json_post")).getAsJsonObject();
		ResponseP8OpenSearchTemplate t = GSON.fromJson(post, ResponseP8OpenSearchTemplate.class);
		Item named = store.items.get(c.p("template_name"));
		ResponseP8OpenSearchTemplate saved = named == null ? null : open(named);
		List<SearchCriteria> criteria = post.has("searchCriteria")
				? GSON.<List<SearchCriteria>>fromJson(post.get("searchCriteria"), new TypeToken<List<SearchCriteria>>() {}.getType())
				: saved != null ? saved.getCriterias() : null;
		String kind = or(t.getObjectType(), "document");
		Set<String> classes = new HashSet<String>();
		for (SearchClass k : t.getSearchClasses() == null ? Collections.<SearchClass>emptyList() : t.getSearchClasses()) {
			classes.add(k.getName());
		}
		Map<String, Boolean> scope = new HashMap<String, Boolean>();
		for (SearchFolder f : t.getSearchFolders() == null ? Collections.<SearchFolder>emptyList() : t.getSearchFolders()) {
			if (f.getId() != null && !f.getId().isEmpty()) {
				scope.put(store.folder(f.getId()).id, Boolean.TRUE.equals(f.getSearchSubfolders()));
			}
		}
		String team = c.p("teamspaceId") == null || c.p("teamspaceId").isEmpty() ? null : store.folder(c.p("teamspaceId")).id;
		boolean all = !Boolean.FALSE.equals(t.getAndSearch()),
				anded = t.getMoreOptions() == null || !Boolean.FALSE.equals(t.getMoreOptions().getPropertyTextAnded());
		List<Item> found = new ArrayList<Item>();
		for (Item it : store.items.values()) {
			if (it.current && it.parent != null && !kind.equals(it.folder ? "document" : "folder") && inClass(it.classId, classes,
					Boolean.TRUE.equals(t.getSearchSubclasses())) && inScope(it, scope) && (team == null || under(it, team, true))
					&& matches(it, criteria, all, t.getTextSearchCriteria(), anded)) {
				found.add(it);
			}
		}
		SearchResultsDisplay show = t.getResultsDisplay();
		String by = show == null ? null : show.getSortBy();
		if ((by == null || by.isEmpty()) && saved != null && saved.getResultsDisplay() != null) {
			by = saved.getResultsDisplay().getSortBy();
		}
		String key = by == null || by.isEmpty() || by.equals("{NAME}") || by.equals(Store.NAME.name) || by.equals(Store.FOLDER_NAME.name) ? null : by;
		int direction = show != null && Boolean.FALSE.equals(show.getSortAsc()) ? -1 : 1;
		found.sort((a, b) -> direction * order(key == null ? a.name : store.values(a).get(key), key == null ? b.name : store.values(b).get(key)));
		List<String> ids = new ArrayList<String>();
		for (Item it : found) {
			ids.add(it.id);
		}
		int size = post.has("pageSize") && post.get("pageSize").getAsInt() > 0 ? post.get("pageSize").getAsInt() : store.pageSize;
		Page page = store.page(null, ids, 0, size);
		ResponseP8Search r = new ResponseP8Search();
		r.setRepositoryId(store.repositoryId);
		r.setRows(rows(c, page.ids));
		r.setPageSize(size);
		r.setContinuationData(page.cont);
		r.setTotalCount(page.total);
		r.setTotalCountType("total");
		return r;
	}

	private boolean inClass(String classId, Set<String> classes, boolean subclasses) {
		for (String k = classId; k != null; k = subclasses ? store.classes.get(k).parent : null) {
			if (classes.contains(k)) {
				return true;
			}
		}
		return classes.isEmpty();
	}

	private boolean inScope(Item it, Map<String, Boolean> scope) {
		for (Map.Entry<String, Boolean> folder : scope.entrySet()) {
			if (under(it, folder.getKey(), folder.getValue())) {
				return true;
			}
		}
		return scope.isEmpty();
	}

	private boolean under(Item it, String folderId, boolean deep) {
		for (String p = it.parent; p != null; p = deep ? store.items.get(p).parent : null) {
			if (p.equals(folderId)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the item meets the criteria that have values (all, or any, of them) and the text; with neither it matches. */
	private boolean matches(Item it, List<SearchCriteria> criteria, boolean all, TextSearchCriteria text, boolean anded) throws Fault {
		Map<String, Object> values = store.values(it);
		Boolean props = null;
		for (SearchCriteria k : criteria == null ? Collections.<SearchCriteria>emptyList() : criteria) {
			String op = or(k.getSelectedOperator(), or(k.getDefaultOperator(), "EQUAL"));
			List<String> v = strings(k.getValues() != null ? k.getValues() : k.getValue());
			if (!v.isEmpty() || op.endsWith("NULL")) {
				Object x = values.get(or(k.getId(), k.getName()));
				boolean ok = test(x == null && "xs:boolean".equals(k.getDataType()) ? Boolean.FALSE : x, op, v);
				props = props == null ? ok : all ? props && ok : props || ok;
			}
		}
		if (text == null || text.getText() == null || text.getText().trim().isEmpty()) {
			return props == null || props;
		}
		String words = (it.name + " " + it.props.values() + " " + (it.mime != null && it.mime.startsWith("text/")
				? new String(it.content, StandardCharsets.UTF_8) : "")).toLowerCase();
		boolean any = "any".equals(text.getOperator()), hit = !any;
		for (String word : text.getText().toLowerCase().replace('"', ' ').trim().split("\\s+")) {
			hit = words.contains(word) == any ? any : hit;
		}
		return props == null ? hit : anded ? props && hit : props || hit;
	}

	/** One operator: NOT... negates the rest, LIKE and CONTAINS match anywhere, % and * are wildcards. */
	private static boolean test(Object x, String op, List<String> v) throws Fault {
		if (op.startsWith("NOT")) {
			return !test(x, op.substring(3), v);
		} else if (op.equals("NULL") || x == null) {
			return op.equals("NULL") && (x == null || x.toString().isEmpty());
		}
		switch (op) {
		case "EQUAL":
		case "IN":
		case "INANY":
			for (String each : v) {
				if (order(x, each) == 0) {
					return true;
				}
			}
			return false;
		case "LIKE":
		case "CONTAINS":
		case "STARTSWITH":
		case "ENDSWITH":
			for (String each : v) {
				if (like((op.equals("STARTSWITH") ? "" : "%") + each + (op.equals("ENDSWITH") ? "" : "%")).matcher(x.toString()).matches()) {
					return true;
				}
			}
			return false;
		case "LESS":
			return order(x, v.get(0)) < 0;
		case "LESSOREQUAL":
			return order(x, v.get(0)) <= 0;
		case "GREATER":
			return order(x, v.get(0)) > 0;
		case "GREATEROREQUAL":
			return order(x, v.get(0)) >= 0;
		case "BETWEEN":
			return order(x, v.get(0)) >= 0 && order(x, v.get(v.size() - 1)) <= 0;
		default:
			throw new Fault(IBMECMErrorCode.ICN_INVALID_INPUT_PARAMETER, "Unknown search operator " + op);
		}
	}

	/** A pattern in which % and * stand for any text, matched without regard to case. */
	static Pattern like(String pattern) {
		return Pattern.compile(Pattern.quote(pattern.replace('*', '%')).replace("%", "\\E.*\\Q"), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	}

	/** Numbers by value, anything else as text without regard to case; null comes first. */
	private static int order(Object a, Object b) {
		if (a instanceof Number && b != null) {
			try {
				return Double.compare(((Number) a).doubleValue(), Double.parseDouble(b.toString()));
			} catch (NumberFormatException e) {
				// not a number: compared as text
			}
		}
		return String.valueOf(a == null ? "" : a).compareToIgnoreCase(String.valueOf(b == null ? "" : b));
	}

	/** The non-blank values of a criterion; whole numbers (read as doubles) without a fraction. */
	private static List<String> strings(Object values) {
		List<String> list = new ArrayList<String>();
		for (Object each : values instanceof List ? (List<?>) values : Collections.singletonList(values)) {
			String s = each instanceof Double && (Double) each == Math.rint((Double) each) ? String.valueOf(((Double) each).longValue())
					: each == null ? "" : each.toString();
			if (!s.trim().isEmpty()) {
				list.add(s);
			}
		}
		return list;
	}

	private static String or(String value, String otherwise) {
		return value == null || value.isEmpty() ? otherwise : value;
	}

	/**
	 * The entry templates of the kind asked for that apply in the folder: all for the root, those
	 * associated with a folder, a teamspace's own with its default marked.
	 */
	private Object entryTemplates(Call c) throws Fault {
		String kind = c.p("filter_type"), folder = or(c.p("folderDocid"), store.rootId);
		Teamspace team = store.teamspaces.get(folder);
		List<?> only = team != null ? team.getProps().getEntryTemplates()
				: folder.equals(store.rootId) ? null : store.associations.getOrDefault(folder, Collections.<String>emptyList());
		List<EntryTemplate> list = new ArrayList<EntryTemplate>();
		for (Item it : templates(store, ENTRY_TEMPLATES)) {
			EntryTemplateJson json = definition(it, EntryTemplateJson.class, ENTRY_TEMPLATES);
			if ((kind == null || "all".equalsIgnoreCase(kind) || kind.equalsIgnoreCase(json.getType())) && (only == null || only.contains(it.id))) {
				EntryTemplate e = new EntryTemplate();
				e.setTemplateName(it.id);
				e.setTemplateLabel(it.name);
				e.setTemplateDesc(json.getDescription());
				e.setItemId(it.id);
				e.setVsId(it.vsId);
				e.setType(json.getType());
				e.setAddClassName(json.getAddClassName());
				e.setObjectStore(store.objectStore);
				e.setIsDefault(team != null && it.id.equals(team.getDefaultEntryTemplate()));
				e.setCurrentFolderAsParent(json.getDestinationFolder() == null);
				list.add(e);
			}
		}
		EntryTemplateDatastore datastore = new EntryTemplateDatastore();
		datastore.setItems(list);
		ResponseP8GetEntryTemplates r = new ResponseP8GetEntryTemplates();
		r.setDatastore(datastore);
		r.setRepositoryId(store.repositoryId);
		return r;
	}

	/** An entry template's definition, its destination folder given as that folder's row. */
	private Object entryTemplate(Call c) throws Fault {
		Item it = store.item(c.p("template_name"));
		EntryTemplateJson json = definition(it, EntryTemplateJson.class, ENTRY_TEMPLATES);
		EntryTemplateJsonFolder to = json.getDestinationFolder();
		if (to != null && to.getSelected() != null) {
			json.setFolder(Collections.singletonMap("selected", ItemServices.row(store, store.folder(to.getSelected().getId()), c.user())));
		}
		ResponseP8OpenEntryTemplate r = new ResponseP8OpenEntryTemplate();
		r.setId(it.id);
		r.setItemId(it.id);
		r.setVsId(it.vsId);
		r.setDisplayName(it.name);
		r.setDescription(json.getDescription());
		r.setMimetype(it.mime);
		r.setEntrytemplateType(json.getType());
		r.setJson(json);
		return r;
	}
}
