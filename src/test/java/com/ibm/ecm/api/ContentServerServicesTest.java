/*
 * Covers the SDK's search, saved search, teamspace, directory and sync calls, with the same Wait
 * handler as the SDK test, against a ContentServer that this class starts once and shares across
 * its tests. Each test signs in again through repository, and builds string predicates through
 * like before asserting on names in the server's order. Changes made in one test, such as a
 * teamspace's members or a document's title, remain in the store for the tests that follow.
 */
package com.ibm.ecm.api;

import com.ibm.ecm.api.ContentServerSdkTest.Wait;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.collection.IBMECMSearchResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessGranteeType;
import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMApplication;
import com.ibm.ecm.api.coresdk.model.IBMECMBaseObject;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMDirectory;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchPredicate;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncChange;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncItem;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.api.coresdk.model.IBMECMUserGroup;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMUserWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.ContentServer;

/** Searches, teamspaces, the directory and sync, through the SDK as the app calls it, against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentServerServicesTest {
	/**
	 * Started once for the class; the tests reach it through server.url() in repository.
	 */
	private static ContentServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = ContentServer.start(0);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/**
	 * Signs in as alice on the mobile desktop and returns its default repository; the login must
	 * report true.
	 */
	private static IBMECMRepository repository() throws InterruptedException {
		IBMECMApplication app = IBMECMFactory.getInstance().getApplication(server.url() + "/?desktop=mobile", true);
		Wait<Boolean> login = new Wait<Boolean>();
		app.login("alice", "alice-pw", login);
		assertTrue(login.get());
		return app.getCurrentDesktop().getDefaultRepository();
	}

	private static List<String> names(List<? extends IBMECMBaseObject> items) {
		List<String> names = new ArrayList<String>();
		for (IBMECMBaseObject it : items) {
			names.add(it.getName());
		}
		return names;
	}

	/**
	 * Builds a Like predicate on a single-valued string property with one value to match.
	 */
	private static IBMECMSearchPredicate like(String property, String value) {
		return IBMECMFactory.getInstance().getIBMECMSearchPredicateBuilder().Like(property, IBMECMPropertyDataType.STRING,
				IBMECMPropertyCardinality.SINGLE, new String[] { value });
	}

	@Test
	public void searchesAdHocByNameSortedAndByText() throws Exception {
		IBMECMRepository repository = repository();
		String root = repository.retrieveItem("/").getId();
		Wait<IBMECMResultSet<IBMECMContentItem>> notes = new Wait<IBMECMResultSet<IBMECMContentItem>>();
		// With a page of 4 and the sort on DocumentTitle set to true, the results come back from
		// Note 19 down to Note 16 with hasMore set, so more matches remain.
		repository.searchAdHoc(root, null, new String[] { "Document" }, IBMECMObjectType.DOCUMENT,
				new IBMECMSearchPredicate[] { like("DocumentTitle", "note 1") }, null, "DocumentTitle", true, 4, notes);
		assertEquals(Arrays.asList("Note 19", "Note 18", "Note 17", "Note 16"), names(notes.get().getItems()));
		assertTrue(notes.get().hasMore());
		Wait<IBMECMResultSet<IBMECMContentItem>> text = new Wait<IBMECMResultSet<IBMECMContentItem>>();
		// No property predicates here: only a full-text search for all of the words, run with the
		// Cascade type.
		repository.searchAdHoc(root, null, new String[] { "Document" }, IBMECMObjectType.DOCUMENT, null,
				IBMECMFactory.getInstance().getIBMECMTextSearchPredicateBuilder().all("welcome projects", IBMECMTextSearchType.Cascade),
				null, false, 25, text);
		// Only Read me matches both words.
		assertEquals(Arrays.asList("Read me"), names(text.get().getItems()));
	}

	@Test
	public void runsAnEditedAndAnAutoRunSavedSearch() throws Exception {
		IBMECMRepository repository = repository();
		Wait<IBMECMContentItem[]> saved = new Wait<IBMECMContentItem[]>();
		repository.retrieveSearchTemplates(saved);
		// Saved searches come back in this order, so index 0 is Invoices by vendor and index 1 is
		// Latest notes.
		assertEquals(Arrays.asList("Invoices by vendor", "Latest notes"), names(Arrays.asList(saved.get())));
		Wait<IBMECMSearchTemplate> byVendor = new Wait<IBMECMSearchTemplate>();
		repository.retrieveSearchTemplate(saved.get()[0].getId(), byVendor);
		Wait<IBMECMSearchResultSet<IBMECMContentItem>> invoices = new Wait<IBMECMSearchResultSet<IBMECMContentItem>>();
		// The template is run with an acme Like predicate on InvoiceVendor, which matches one
		// invoice.
		byVendor.get().executeQuery(new IBMECMSearchPredicate[] { like("InvoiceVendor", "acme") }, null, null, false, 25, invoices);
		assertEquals(Arrays.asList("Invoice 1001"), names(invoices.get().getItems()));
		Wait<IBMECMSearchTemplate> latest = new Wait<IBMECMSearchTemplate>();
		// The second template is looked up by its VSId, through the call that returns its released
		// version.
		repository.retrieveReleasedSearchTemplate(saved.get()[1].getVSId(), latest);
		assertTrue(latest.get().isAutoRun());
		Wait<IBMECMSearchResultSet<IBMECMContentItem>> notes = new Wait<IBMECMSearchResultSet<IBMECMContentItem>>();
		// An auto-run template is run with no predicates and returns 10 notes, the first of them
		// Note 20.
		latest.get().executeQuery(null, null, null, false, 25, notes);
		assertEquals(10, notes.get().getItems().size());
		assertEquals("Note 20", notes.get().getItems().get(0).getName());
	}

	@Test
	public void opensATeamspaceAddsAMemberAndChangesARole() throws Exception {
		IBMECMRepository repository = repository();
		Wait<IBMECMResultSet<IBMECMTeamspace>> listed = new Wait<IBMECMResultSet<IBMECMTeamspace>>();
		repository.retrieveTeamspaceFolders(listed);
		assertEquals(Arrays.asList("Marketing"), names(listed.get().getItems()));
		Wait<IBMECMTeamspace> opened = new Wait<IBMECMTeamspace>();
		repository.retrieveTeamspaceById(listed.get().getItems().get(0).getId(), opened);
		IBMECMTeamspace team = opened.get();
		// alice owns the teamspace, which the member edit below relies on.
		assertTrue(team.isCurrentUserOwner());
		Wait<IBMECMResultSet<IBMECMContentItem>> files = new Wait<IBMECMResultSet<IBMECMContentItem>>();
		team.retrieveFolderContent(files);
		assertEquals(Arrays.asList("Budget", "Campaign plan"), names(files.get().getItems()));
		Wait<IBMECMResultSet<IBMECMUser>> carol = new Wait<IBMECMResultSet<IBMECMUser>>();
		repository.findUsers(null, "carol", carol);
		List<IBMECMUser> members = new ArrayList<IBMECMUser>(Arrays.asList(team.getMembers()));
		// remove(1) takes the second member, which the expected result shows to be bob; his
		// wrapper and carol's carry the new roles.
		IBMECMUserWrapper bob = new IBMECMUserWrapper(members.remove(1)), added = new IBMECMUserWrapper(carol.get().getItems().get(0));
		bob.setRoles(Arrays.asList("owner"));
		added.setRoles(Arrays.asList("author"));
		// bob goes back after alice and carol is appended, which gives the member order the assert
		// expects.
		members.addAll(Arrays.asList(bob, added));
		Wait<IBMECMResultSet<IBMECMTeamspace>> edited = new Wait<IBMECMResultSet<IBMECMTeamspace>>();
		// The whole member list goes in one call, together with the teamspace's existing roles.
		team.editTeamspaceTemplate(members.toArray(new IBMECMUser[members.size()]), team.getRoles(), edited);
		List<String> roles = new ArrayList<String>();
		for (IBMECMUser member : edited.get().getItems().get(0).getMembers()) {
			// Each member becomes "name:[roles]", the brackets coming from the list's toString.
			roles.add(member.getName() + ":" + names(Arrays.asList(member.getRoles())));
		}
		// The roles were set as "owner" and "author" but come back under their role names, Owner
		// and Author.
		assertEquals(Arrays.asList("alice:[Owner]", "bob:[Owner]", "carol:[Author]"), roles);
	}

	@Test
	public void findsUsersAndGroupsByName() throws Exception {
		IBMECMRepository repository = repository();
		Wait<IBMECMResultSet<IBMECMDirectory>> directories = new Wait<IBMECMResultSet<IBMECMDirectory>>();
		repository.retrieveDirectories(directories);
		IBMECMDirectory corporate = directories.get().getItems().get(0);
		Wait<IBMECMResultSet<IBMECMUser>> users = new Wait<IBMECMResultSet<IBMECMUser>>();
		// "clar" matches one user, Carol Clark, in the first directory.
		repository.findUsers(corporate, "clar", users);
		assertEquals("Carol Clark", users.get().getItems().get(0).getDisplayName());
		assertEquals(1, users.get().getItems().size());
		Wait<IBMECMResultSet<IBMECMUserGroup>> groups = new Wait<IBMECMResultSet<IBMECMUserGroup>>();
		repository.findGroups(corporate, "sup", groups);
		assertEquals(Arrays.asList("Support"), names(groups.get().getItems()));
		// A group found by name reports the GROUP grantee type.
		assertEquals(IBMECMAccessGranteeType.GROUP, groups.get().getItems().get(0).getTypeOf());
	}

	@Test
	public void listsAChangeAfterSyncIsEnabledAndRegistered() throws Exception {
		IBMECMRepository repository = repository();
		IBMECMContentItem projects = repository.retrieveItem("/Projects");
		Wait<IBMECMSyncItem> enabled = new Wait<IBMECMSyncItem>();
		projects.enableSync(enabled);
		Wait<IBMECMSyncItem> registered = new Wait<IBMECMSyncItem>();
		// The registration id is read from the first device of the registered sync item and passed
		// to the change query below.
		enabled.get().registerSyncItemForDevice("device-1", registered);
		int registration = registered.get().getSyncDevices()[0].getRegistrationId();
		// Fetching Projects again shows sync as enabled on the server.
		assertTrue(repository.retrieveItem("/Projects").isSyncEnabled());
		IBMECMContentItem summary = null;
		for (IBMECMContentItem it : projects.retrieveFolderContent(false, null, false, 100, null).getItems()) {
			// Keeps the last entry named Summary, or null when there is none.
			summary = it.getName().equals("Summary") ? it : summary;
		}
		IBMECMItemProperties properties = IBMECMFactory.getInstance().getIBMECMItemProperties();
		properties.add("DocumentTitle", "Title", "Summary 2024", IBMECMPropertyDataType.STRING);
		Wait<IBMECMContentItem> saved = new Wait<IBMECMContentItem>();
		summary.saveAttributes(properties, saved);
		saved.get();
		// The second argument is the current time in whole seconds, from milliseconds divided by
		// 1000.
		List<IBMECMSyncChange> changes = repository.retrieveChangesList(50, System.currentTimeMillis() / 1000, 0, 0, 0,
				new int[] { registration }).getChanges();
		assertEquals(1, changes.size());
		// The one change names the document by its version series id and carries its new title.
		assertEquals(summary.getVSId(), changes.get(0).getVSId());
		assertEquals("Summary 2024", changes.get(0).getName());
	}
}
