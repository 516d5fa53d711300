/*
 * Runs the content SDK against a local ContentServer that is started once for the class and shared
 * by every test, the way the app calls it: each test signs in as alice, starts asynchronous SDK
 * calls, and blocks on a Wait handler until its callback fires. The server and its store live for
 * the whole class, so a folder added or an item moved by one test is still there for the tests
 * that follow, in no order the tests fix. The helpers names, child and addFolder turn results into
 * name lists, find a folder entry by name and create folders, which keeps each test a short chain
 * of SDK calls and asserts.
 */
package com.ibm.ecm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentSourceType;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMApplication;
import com.ibm.ecm.api.coresdk.model.IBMECMBaseObject;
import com.ibm.ecm.api.coresdk.model.IBMECMComment;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.ContentServer;

/** The SDK as the app calls it, against the content server stand-in. */
@RunWith(RobolectricTestRunner.class) // only because logback-android, the slf4j binding on the test class path, needs Android
@Config(application = Application.class) // the SDK alone, without the app
public class ContentServerSdkTest {
	/**
	 * Started before the first test and stopped after the last, so its store carries every change
	 * made by earlier tests.
	 */
	private static ContentServer server;
	/**
	 * The query selects the mobile desktop at sign-in, so getCurrentDesktop afterwards reports the
	 * id "mobile".
	 */
	private static String url;

	/**
	 * Each test gets a new folder, deleted after the test, for the files that downloads and
	 * check-ins write.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		// The port given is 0, and the address is always read back through server.url() rather
		// than built from a port.
		server = ContentServer.start(0);
		url = server.url() + "/?desktop=mobile";
	}

	@AfterClass
	public static void stop() {
		// Runs once after every test in the class has finished.
		server.stop();
	}

	/** Waits for one asynchronous SDK call. */
	static final class Wait<T> extends IBMECMCompletionHandler<T> {
		/**
		 * Both callbacks count this latch down; one call brings it to zero, so get and error
		 * return as soon as either callback has run.
		 */
		private final CountDownLatch done = new CountDownLatch(1);
		/**
		 * Written on the SDK's callback thread and read after await; countDown before await's
		 * return makes the write visible to the test thread.
		 */
		private T value;
		private IBMECMRuntimeException error;

		@Override
		public void onCompleted(T value) {
			this.value = value;
			done.countDown();
		}

		@Override
		public void onError(IBMECMRuntimeException error) {
			this.error = error;
			done.countDown();
		}

		/**
		 * Fails the test after 30 seconds without a callback, rethrows the SDK's unchecked error
		 * so the failure carries the server's cause, and otherwise returns whatever onCompleted
		 * received, which may be null.
		 */
		T get() throws InterruptedException {
			assertTrue(done.await(30, TimeUnit.SECONDS));
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * For calls that are expected to fail: the assert fails the test when the call completed
		 * instead of reporting an error.
		 */
		IBMECMRuntimeException error() throws InterruptedException {
			assertTrue(done.await(30, TimeUnit.SECONDS));
			assertNotNull(error);
			return error;
		}
	}

	/**
	 * Signs in as alice with the given password and asserts that the login callback reported true;
	 * a failed login reaches the test as the exception rethrown by get.
	 */
	private static IBMECMApplication login(String appUrl, String password) throws InterruptedException {
		IBMECMApplication app = IBMECMFactory.getInstance().getApplication(appUrl, true);
		Wait<Boolean> login = new Wait<Boolean>();
		app.login("alice", password, login);
		assertTrue(login.get());
		return app;
	}

	/**
	 * Signs in again on every call with alice's right password, so each test starts from its own
	 * session on the mobile desktop.
	 */
	private static IBMECMRepository repository() throws InterruptedException {
		return login(url, "alice-pw").getCurrentDesktop().getDefaultRepository();
	}

	/**
	 * Keeps the order of the items, so the asserts below compare lists in the exact order the
	 * server returned.
	 */
	private static List<String> names(List<? extends IBMECMBaseObject> items) {
		List<String> names = new ArrayList<String>();
		for (IBMECMBaseObject it : items) {
			names.add(it.getName());
		}
		return names;
	}

	/**
	 * Uses the overload that returns at once, lists at most 100 entries and returns the first
	 * exact name match, or null, which movesADocument checks to show that an item has left a
	 * folder.
	 */
	private static IBMECMContentItem child(IBMECMContentItem folder, String name) {
		for (IBMECMContentItem it : folder.retrieveFolderContent(false, null, false, 100, null).getItems()) {
			if (it.getName().equals(name)) {
				return it;
			}
		}
		return null;
	}

	/**
	 * Creates an item of class Folder under parentId, named by its FolderName property, and waits
	 * for the created folder.
	 */
	private static IBMECMContentItem addFolder(IBMECMRepository repository, String parentId, String name) throws InterruptedException {
		IBMECMItemProperties properties = IBMECMFactory.getInstance().getIBMECMItemProperties();
		properties.add("FolderName", "Folder Name", name, IBMECMPropertyDataType.STRING);
		Wait<IBMECMContentItem> folder = new Wait<IBMECMContentItem>();
		repository.addFolderItem("Folder", parentId, null, properties, folder);
		return folder.get();
	}

	@Test
	public void logsInAndLoadsTheDesktop() throws Exception {
		// The address is built without the slash that url has before the query, so both forms of
		// the address are signed in to across the tests.
		IBMECMDesktop desktop = login(server.url() + "?desktop=mobile", "alice-pw").getCurrentDesktop();
		assertEquals("mobile", desktop.getId());
		assertTrue(desktop.isMobileAccessAllowed());
		assertEquals("Alice Adams", desktop.getUserDisplayName());
		assertEquals(IBMECMRepositoryType.P8, desktop.getDefaultRepository().getRepositoryType());
	}

	@Test
	public void refusesAWrongPassword() throws Exception {
		// The admin desktop with a wrong password must fail with ICN_INVALID_USER_PASSWORD rather
		// than completing with false.
		IBMECMApplication app = IBMECMFactory.getInstance().getApplication(server.url() + "/?desktop=admin", true);
		Wait<Boolean> login = new Wait<Boolean>();
		app.login("alice", "wrong", login);
		assertEquals(IBMECMErrorCode.ICN_INVALID_USER_PASSWORD, login.error().getErrorCode());
		// A server that answers the sign-in with an empty page instead of a logon result
		HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		page.createContext("/", exchange -> {
			// A length of -1 tells HttpServer there is no body, so the sign-in receives a 200 with
			// nothing in it.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		page.start();
		Wait<Boolean> pageLogin = new Wait<Boolean>();
		// Any path on this port reaches the handler bound to "/", so the /navigator/ path is
		// answered by the empty page.
		IBMECMFactory.getInstance().getApplication("http://localhost:" + page.getAddress().getPort() + "/navigator/?desktop=admin", true)
				.login("alice", "alice-pw", pageLogin);
		assertEquals(IBMECMErrorCode.INVALID_SERVER_RESPONSE, pageLogin.error().getErrorCode());
		page.stop(0);
	}

	@Test
	public void browsesTheRootAndPagesThroughAFolder() throws Exception {
		// The root comes back through a callback, and its listing through the one-argument
		// overload with default paging.
		Wait<IBMECMContentItem> root = new Wait<IBMECMContentItem>();
		repository().retrieveRootItem(root);
		Wait<IBMECMResultSet<IBMECMContentItem>> top = new Wait<IBMECMResultSet<IBMECMContentItem>>();
		root.get().retrieveFolderContent(top);
		assertTrue(names(top.get().getItems()).containsAll(Arrays.asList("Notes", "Projects")));
		// names keeps the order of getItems, so the index of "Notes" in the names list is also its
		// index among the items.
		IBMECMContentItem notes = top.get().getItems().get(names(top.get().getItems()).indexOf("Notes"));
		Wait<IBMECMResultSet<IBMECMContentItem>> first = new Wait<IBMECMResultSet<IBMECMContentItem>>();
		// A page size of 25 fills the first page, and hasMore reports that Notes holds more
		// entries than that.
		notes.retrieveFolderContent(false, null, false, 25, null, first);
		assertEquals(25, first.get().getItems().size());
		assertTrue(first.get().hasMore());
		Wait<IBMECMResultSet<IBMECMContentItem>> next = new Wait<IBMECMResultSet<IBMECMContentItem>>();
		first.get().retrieveNextPage(next);
		// The second page holds just Note 26 to Note 30 and hasMore is false, so Notes holds 30
		// entries in all.
		assertEquals(Arrays.asList("Note 26", "Note 27", "Note 28", "Note 29", "Note 30"), names(next.get().getItems()));
		assertFalse(next.get().hasMore());
	}

	@Test
	public void downloadsADocument() throws Exception {
		File file = tmp.newFile();
		Wait<Boolean> download = new Wait<Boolean>();
		// retrieveItem with a path returns at once; retrieveDocumentItem writes the document's
		// content into the temporary file and reports true.
		child(repository().retrieveItem("/Projects"), "Read me").retrieveDocumentItem(file, download, null);
		assertTrue(download.get());
		// The content is decoded as UTF-8 before it is compared with the text the server holds for
		// Read me.
		assertEquals("Welcome to the projects folder.", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void addsAFolderAndADocument() throws Exception {
		IBMECMRepository repository = repository();
		// The new folder goes under the repository root, whose id comes from the path "/".
		IBMECMContentItem folder = addFolder(repository, repository.retrieveItem("/").getId(), "Reports");
		IBMECMItemProperties properties = IBMECMFactory.getInstance().getIBMECMItemProperties();
		properties.add("DocumentTitle", "Title", "First quarter", IBMECMPropertyDataType.STRING);
		Wait<IBMECMContentItem> doc = new Wait<IBMECMContentItem>();
		repository.addDocumentItem(folder.getId(), null, "Document", IBMECMContentSourceType.DOCUMENT, properties, "text/plain",
				"q1.txt", new ByteArrayInputStream("Sales rose.".getBytes(StandardCharsets.UTF_8)), false, doc, null);
		// The document's name is taken from its DocumentTitle property, not from the file name
		// q1.txt.
		assertEquals("First quarter", doc.get().getName());
		// "Sales rose." is 11 bytes in UTF-8, five letters, a space, four letters and the full
		// stop, so the stored size matches the stream sent.
		assertEquals(11, doc.get().getContentSize());
		// The new folder holds only the document just added.
		assertEquals(Arrays.asList("First quarter"), names(folder.retrieveFolderContent(false, null, false, 10, null).getItems()));
	}

	@Test
	public void editsProperties() throws Exception {
		IBMECMRepository repository = repository();
		IBMECMContentItem invoice = child(repository.retrieveItem("/Projects"), "Invoice 1001");
		IBMECMItemProperties properties = IBMECMFactory.getInstance().getIBMECMItemProperties();
		properties.add("InvoiceStatus", "Status", "Paid", IBMECMPropertyDataType.STRING);
		properties.add("InvoiceAmount", "Amount", 1300, IBMECMPropertyDataType.INTEGER);
		Wait<IBMECMContentItem> saved = new Wait<IBMECMContentItem>();
		// Both properties go in one save, a string and an integer.
		invoice.saveAttributes(properties, saved);
		saved.get();
		Wait<IBMECMContentItem> reread = new Wait<IBMECMContentItem>();
		// The item is read again by id with its attributes, so the asserts see what the server
		// stored, not the object that was edited.
		repository.retrieveItemWithAttributes(invoice.getId(), reread);
		assertEquals("Paid", reread.get().getProperties().get("InvoiceStatus").getValue());
		assertEquals(1300, reread.get().getProperties().get("InvoiceAmount").getValue());
	}

	@Test
	public void checksOutAndChecksInANewVersion() throws Exception {
		IBMECMRepository repository = repository();
		Wait<IBMECMContentItem> out = new Wait<IBMECMContentItem>();
		child(repository.retrieveItem("/Projects"), "Summary").checkout(out);
		assertTrue(out.get().isCheckedOut());
		// The session ends before the check-in: the SDK signs in again and sends the content again.
		synchronized (server.store) {
			server.store.sessions.clear();
		}
		File draft = tmp.newFile();
		Files.write(draft.toPath(), "Second draft".getBytes(StandardCharsets.UTF_8));
		Wait<IBMECMContentItem> in = new Wait<IBMECMContentItem>();
		// The content is sent as a stream from the draft file, with the MIME type text/plain and
		// the file name summary.txt.
		out.get().checkIn("summary.txt", null, IBMECMContentSourceType.DOCUMENT, "text/plain",
				new FileInputStream(draft), null, false, in, null);
		// The check-in gives Summary its second major version, reported as the string "2".
		assertEquals("2", in.get().getMajorVersion());
		synchronized (server.store) {
			// The content is read straight from the server's store, so the check-in has reached
			// the server despite the cleared session.
			assertEquals("Second draft", new String(server.store.item("/Projects/Summary").content, StandardCharsets.UTF_8));
		}
		assertFalse(in.get().isCheckedOut());
		Wait<IBMECMResultSet<IBMECMContentItem>> versions = new Wait<IBMECMResultSet<IBMECMContentItem>>();
		repository.retrieveContentItemAllVersions(in.get().getId(), versions);
		// One check-out and one check-in leave two versions.
		assertEquals(2, versions.get().getItems().size());
	}

	@Test
	public void movesADocument() throws Exception {
		IBMECMRepository repository = repository();
		IBMECMContentItem projects = repository.retrieveItem("/Projects");
		IBMECMContentItem archive = addFolder(repository, repository.retrieveItem("/").getId(), "Archive");
		Wait<Boolean> moved = new Wait<Boolean>();
		// The asserts below show the first id as the folder the item ends up in and the second as
		// the folder it leaves.
		repository.moveToFolder(archive.getId(), projects.getId(), new IBMECMContentItem[] { child(projects, "Logo") }, false, moved);
		assertTrue(moved.get());
		assertNull(child(projects, "Logo"));
		assertNotNull(child(archive, "Logo"));
	}

	@Test
	public void deletesAFolder() throws Exception {
		IBMECMRepository repository = repository();
		IBMECMContentItem folder = addFolder(repository, repository.retrieveItem("/").getId(), "Scratch");
		Wait<Boolean> deleted = new Wait<Boolean>();
		repository.deleteItems(new IBMECMContentItem[] { folder }, deleted);
		assertTrue(deleted.get());
		Wait<IBMECMContentItem> gone = new Wait<IBMECMContentItem>();
		repository.retrieveItem(folder.getId(), gone);
		// After the delete, fetching the folder by its old id fails with ICN_ITEM_CANNOT_FOUND.
		assertEquals(IBMECMErrorCode.ICN_ITEM_CANNOT_FOUND, gone.error().getErrorCode());
	}

	@Test
	public void addsListsAndRemovesAFavorite() throws Exception {
		IBMECMRepository repository = repository();
		IBMECMContentItem readme = child(repository.retrieveItem("/Projects"), "Read me");
		Wait<IBMECMFavorite> added = new Wait<IBMECMFavorite>();
		// The returned favorite points at the item through getItemId.
		readme.addToFavorite(null, added);
		assertEquals(readme.getId(), added.get().getItemId());
		// Projects is already a favorite, and the added Read me follows it in the list.
		assertEquals(Arrays.asList("Projects", "Read me"), names(repository.getDesktop().retrieveFavorites().getItems()));
		Wait<Boolean> removed = new Wait<Boolean>();
		readme.removeFromFavorites(removed);
		assertTrue(removed.get());
		// Only the added favorite goes, and Projects stays.
		assertEquals(Arrays.asList("Projects"), names(repository.getDesktop().retrieveFavorites().getItems()));
	}

	@Test
	public void addsListsAndRemovesAComment() throws Exception {
		IBMECMContentItem readme = child(repository().retrieveItem("/Projects"), "Read me");
		Wait<IBMECMComment> added = new Wait<IBMECMComment>();
		readme.addComment("Looks good", added);
		added.get();
		Wait<IBMECMResultSet<IBMECMComment>> list = new Wait<IBMECMResultSet<IBMECMComment>>();
		readme.retrieveComments(list);
		// The test relies on Read me having no other comments, so the new comment is the first in
		// the list.
		IBMECMComment comment = list.get().getItems().get(0);
		assertEquals("Looks good", comment.getComment());
		// The originator is shown by alice's display name, not by her user name.
		assertEquals("Alice Adams", comment.getOriginatorDisplayName());
		Wait<Boolean> removed = new Wait<Boolean>();
		readme.deleteComment(comment, removed);
		assertTrue(removed.get());
		Wait<IBMECMResultSet<IBMECMComment>> after = new Wait<IBMECMResultSet<IBMECMComment>>();
		readme.retrieveComments(after);
		// With the one comment deleted, Read me lists no comments again.
		assertTrue(after.get().getItems().isEmpty());
	}
}
