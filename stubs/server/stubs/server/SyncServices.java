/*
 * Stand-in for the content server's sync services: the caller's sync items (enabled, disabled,
 * listed), their registration for a device and of the objects beneath them, and the change list
 * of registered objects, read from the store's change log.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.impl.call.BaseCall.Services;
import com.ibm.ecm.api.impl.stub.SyncChange;
import com.ibm.ecm.api.impl.stub.SyncDevice;
import com.ibm.ecm.api.impl.stub.SyncInfo;
import com.ibm.ecm.api.impl.stub.SyncItem;
import com.ibm.ecm.api.impl.stub.response.ResponseGetChangesList;
import com.ibm.ecm.api.impl.stub.response.ResponseListSyncItems;
import com.ibm.ecm.api.impl.stub.response.ResponseRegisterObject;
import com.ibm.ecm.api.impl.stub.response.ResponseSyncItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.ContentServer.Call;
import stubs.server.ContentServer.Fault;
import stubs.server.Store.Change;
import stubs.server.Store.Item;
import stubs.server.Store.Registration;

public class SyncServices {
	private static final Gson GSON = new Gson();
	private final Store store;
	private int syncIds;

	SyncServices(ContentServer server) {
		store = server.store;
		server.on(Services.RetrieveSyncItems, this::list);
		server.on(Services.EnableSync, this::enable);
		server.on(Services.DisableSync, c -> {
			List<SyncItem> removed = entries(c, "syncItems");
			store.syncItems(c.user()).removeAll(removed);
			for (SyncItem s : removed) {
				for (SyncDevice d : s.getSyncDevices()) {
					store.registrations.set(d.getRegistrationId() - 1, null);
				}
			}
			return reply(removed);
		});
		server.on(Services.RegisterSyncItemsForDevice, this::register);
		server.on(Services.UnregisterSyncItemsForDevice, c -> {
			List<SyncItem> entries = entries(c, "syncIds");
			List<?> ids = (List<?>) c.json("registrationIds");
			for (SyncItem s : entries) {
				for (SyncDevice d : new ArrayList<SyncDevice>(s.getSyncDevices())) {
					if (d.getDeviceId().equals(c.p("deviceId")) && ids.contains((double) d.getRegistrationId())) {
						s.getSyncDevices().remove(d);
						store.registrations.set(d.getRegistrationId() - 1, null);
					}
				}
			}
			return reply(entries);
		});
		server.on(Services.RegisterObjectForSync, c -> {
			int id = Integer.parseInt(c.p("registrationId"));
			registration(id).objects.put(c.p("docId"), c.flag("folder"));
			SyncInfo info = new SyncInfo();
			info.setSubscriptionId(id + ":" + c.p("docId"));
			info.setMarker(store.changes.isEmpty() ? 0 : (int) store.changes.get(store.changes.size() - 1).seq);
			info.setLastUpdateId((int) (System.currentTimeMillis() / 1000));
			info.setRegistrationIds(Collections.singletonList(id));
			ResponseRegisterObject r = new ResponseRegisterObject();
			r.setSyncInfo(info);
			return r;
		});
		server.on(Services.RetrieveChangeList, this::changes);
	}

	private Registration registration(int id) throws Fault {
		Registration r = id > 0 && id <= store.registrations.size() ? store.registrations.get(id - 1) : null;
		if (r == null) {
			throw new Fault(IBMECMErrorCode.ICN_INVALID_INPUT_PARAMETER, "No sync registration " + id);
		}
		return r;
	}

	/** The caller's sync items named by id in a JSON list parameter. */
	private List<SyncItem> entries(Call c, String key) {
		List<SyncItem> list = new ArrayList<SyncItem>();
		List<?> ids = (List<?>) c.json(key);
		for (SyncItem s : store.syncItems(c.user())) {
			if (ids != null && ids.contains(s.getId())) {
				list.add(s);
			}
		}
		return list;
	}

	private static ResponseSyncItems reply(List<SyncItem> entries) {
		ResponseSyncItems r = new ResponseSyncItems();
		r.setList(entries);
		return r;
	}

	/** Listed, a sync item carries its item's id as "id" and its own as "syncItemId". */
	private Object list(Call c) {
		List<SyncItem> rows = new ArrayList<SyncItem>();
		for (SyncItem s : store.syncItems(c.user())) {
			SyncItem row = GSON.fromJson(GSON.toJson(s), SyncItem.class);
			row.setId(s.getItemId());
			row.setSyncItemId(s.getId());
			rows.add(row);
		}
		ResponseListSyncItems r = new ResponseListSyncItems();
		r.setRows(rows);
		r.setPageSize(rows.size());
		return r;
	}

	/** Adds a sync item per posted entry whose item exists (an entry already there stays as it is). */
	private Object enable(Call c) throws Fault {
		List<Map<String, Object>> posted = GSON.fromJson(c.p("syncItems"), new TypeToken<List<Map<String, Object>>>() {}.getType());
		List<SyncItem> mine = store.syncItems(c.user()), done = new ArrayList<SyncItem>();
		for (Map<String, Object> entry : posted) {
			SyncItem s = GSON.fromJson(GSON.toJsonTree(entry), SyncItem.class);
			Item it = store.item(s.getItemId());
			SyncItem known = null;
			for (SyncItem each : mine) {
				known = each.getId().equals(s.getId()) ? each : known;
			}
			if (known == null) {
				s.setName(it.name);
				s.setVsId(it.vsId);
				s.setMimetype(it.mime);
				s.setSyncItemId(it.id);
				s.setRepositoryLabel("Documents");
				s.setSyncEnabled(true);
				s.setHidden(false);
				s.setSyncId(++syncIds);
				s.setSubType(s.getSubType() == null ? "" : s.getSubType());
				s.setAttributes(Collections.singletonMap("type", Collections.singletonList(String.valueOf(entry.get("type")))));
				s.setSyncDevices(new ArrayList<SyncDevice>());
				mine.add(known = s);
			}
			done.add(known);
		}
		return reply(done);
	}

	/** Registers the device for each named sync item (once), the item's object beneath the new registration. */
	private Object register(Call c) {
		List<SyncItem> entries = entries(c, "syncItems");
		for (SyncItem s : entries) {
			boolean known = false;
			for (SyncDevice d : s.getSyncDevices()) {
				known |= d.getDeviceId().equals(c.p("deviceId"));
			}
			if (!known) {
				boolean document = "document".equals(s.getAttributes().get("type").get(0));
				Registration r = new Registration(c.p("deviceId"), document ? s.getVsId() : s.getItemId());
				r.objects.put(r.syncItem, !document);
				store.registrations.add(r);
				SyncDevice d = new SyncDevice();
				d.setDeviceId(r.device);
				d.setRegistrationId(store.registrations.size());
				s.getSyncDevices().add(d);
			}
		}
		return reply(entries);
	}

	/**
	 * The changes since the given time (seconds), and up to the given one if any, after the marker,
	 * made after the registration to objects registered under the given ids or filed in a
	 * registered folder; at most a page. Each carries its object and the page's last marker in its attributes.
	 */
	private Object changes(Call c) throws Fault {
		long since = Long.parseLong(c.p("changesSince")) * 1000, until = Long.parseLong(c.p("changesUntil")) * 1000;
		int size = c.num("pageSize", 0) > 0 ? c.num("pageSize", 0) : store.pageSize;
		List<Registration> registrations = new ArrayList<Registration>();
		for (String id : c.all("registrationIds")) {
			if (!id.isEmpty()) {
				registrations.add(registration(Integer.parseInt(id)));
			}
		}
		List<SyncChange> rows = new ArrayList<SyncChange>();
		long last = System.currentTimeMillis();
		for (Change ch : store.changes) {
			if (ch.seq <= c.num("marker", 0) || ch.time < since || until > 0 && ch.time >= until + 1000 || rows.size() == size) {
				continue;
			}
			for (Registration r : registrations) {
				if (ch.time >= r.since && (r.objects.containsKey(ch.itemId) || ch.vsId != null && r.objects.containsKey(ch.vsId)
						|| Boolean.TRUE.equals(r.objects.get(ch.parent)))) {
					String guid = ch.vsId != null ? ch.vsId : ch.itemId;
					Item it = store.items.get(ch.itemId);
					Map<String, Object> attributes = new HashMap<String, Object>();
					attributes.put("objectId", ch.itemId);
					attributes.put("isFolder", Arrays.asList(ch.folder));
					attributes.put("foldersFiledIn", ch.parent);
					attributes.put("marker", ch.seq);
					attributes.put("changeType", ch.type);
					SyncChange row = new SyncChange();
					row.setId(guid.substring(guid.lastIndexOf('{') + 1, guid.length() - 1));
					row.setName(it == null ? null : it.name);
					row.setIsSyncItemChange(r.syncItem.equals(ch.itemId) || r.syncItem.equals(ch.vsId));
					row.setAttributes(attributes);
					rows.add(row);
					last = ch.time;
					break;
				}
			}
		}
		for (SyncChange row : rows) {
			row.getAttributes().put("marker", rows.get(rows.size() - 1).getAttributes().get("marker"));
		}
		ResponseGetChangesList r = new ResponseGetChangesList();
		r.setRows(rows);
		r.setPageSize(size);
		r.setRepositoryId(store.repositoryId);
		r.setLastUpdatedId((int) (last / 1000));
		return r;
	}
}
