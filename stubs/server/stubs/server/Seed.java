/*
 * Seed data of the content server stand-in: two users, the desktops "mobile" and "admin" on one
 * p8 repository, the classes Document, Folder, Invoice and StoredSearch, a root folder with two sub-folders
 * (one holding 30 notes, more than the app's page of 25), a text file, an image, a PDF, an invoice and
 * one favorite; a directory of four users in two groups, a teamspace (its folder under /ClbTeamspaces) of
 * two members in two roles with two files and its own entry template, an editable and an auto-run saved
 * search, a document and a folder entry template associated with Projects, and alice's personal folder (of
 * the personal-folders plugin the desktops offer), kept in sync.
 */
package stubs.server;

import com.google.gson.Gson;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.impl.stub.EntryTemplateJson;
import com.ibm.ecm.api.impl.stub.Favorite;
import com.ibm.ecm.api.impl.stub.SearchMoreOptions;
import com.ibm.ecm.api.impl.stub.SyncItem;
import com.ibm.ecm.api.impl.stub.Teamspace;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenSearchTemplate;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import stubs.server.Store.DocClass;
import stubs.server.Store.Item;
import stubs.server.Store.Prop;

final class Seed {
	private static final Gson GSON = new Gson();

	static Store store() throws IOException {
		Store s = new Store();
		s.users.put("alice", new Store.User("alice", "alice-pw", "Alice Adams"));
		s.users.put("bob", new Store.User("bob", "bob-pw", "Bob Brown"));
		s.desktops.put("mobile", new Store.Desktop("mobile", "Mobile", true));
		s.desktops.put("admin", new Store.Desktop("admin", "Administration", false));
		s.classes.put("Document", new DocClass("Document", "Document", null, false));
		s.classes.put("Folder", new DocClass("Folder", "Folder", null, true));
		s.classes.put("Invoice", new DocClass("Invoice", "Invoice", "Document", false,
				new Prop("InvoiceVendor", "Vendor", IBMECMPropertyDataType.STRING, false).required(),
				new Prop("InvoiceAmount", "Amount", IBMECMPropertyDataType.INTEGER, false),
				new Prop("InvoiceDate", "Invoice Date", IBMECMPropertyDataType.DATE, false),
				new Prop("InvoiceStatus", "Status", IBMECMPropertyDataType.STRING, false).choices("Open", "Paid", "Cancelled")));
		s.classes.put("StoredSearch", new DocClass("StoredSearch", "Stored Search", "Document", false,
				new Prop("IcnAutoRun", "Auto Run", IBMECMPropertyDataType.BOOLEAN, true)));
		Item root = folder(s, null, "Root Folder");
		s.rootId = root.id;
		Item projects = folder(s, root, "Projects"), notes = folder(s, root, "Notes");
		doc(s, projects, "Document", "Read me", "readme.txt", "text/plain", "Welcome to the projects folder.".getBytes(StandardCharsets.UTF_8));
		doc(s, projects, "Document", "Logo", "logo.png", "image/png", png());
		doc(s, projects, "Document", "Summary", "summary.pdf", "application/pdf", pdf("Project summary"));
		Item invoice = doc(s, projects, "Invoice", "Invoice 1001", "invoice-1001.txt", "text/plain",
				"Invoice 1001: 1250".getBytes(StandardCharsets.UTF_8));
		invoice.props.put("InvoiceVendor", "Acme Supplies");
		invoice.props.put("InvoiceAmount", 1250);
		invoice.props.put("InvoiceDate", "2024-03-01T00:00:00Z");
		invoice.props.put("InvoiceStatus", "Open");
		for (int i = 1; i <= 30; i++) {
			String name = String.format("Note %02d", i);
			doc(s, notes, "Document", name, name + ".txt", "text/plain", name.getBytes(StandardCharsets.UTF_8));
		}
		Favorite f = new Favorite();
		f.setId("mobile.alice." + s.repositoryId + "." + projects.id);
		f.setItemId(projects.id);
		f.setName(projects.name);
		f.setRepositoryId(s.repositoryId);
		f.setTemplate(projects.classId);
		f.setMimetype(projects.mime);
		f.setHasContentFlag(false);
		f.setSyncEnabled(false);
		f.setHidden(false);
		s.favorites("alice").add(f);
		s.sync = true;
		Item mine = folder(s, null, "My Folder");
		s.syncItems("alice").add(GSON.fromJson("{'id':'personalFolder.alice','itemId':'" + mine.id + "','name':'My Folder','subType':'personalFolder',"
				+ "'mimetype':'folder','repositoryLabel':'Documents','syncEnabled':true,'hidden':false,'attributes':{'type':['folder']},'syncDevices':[]}", SyncItem.class));
		s.directory = "Corporate";
		s.users.put("carol", new Store.User("carol", "carol-pw", "Carol Clark"));
		s.users.put("dave", new Store.User("dave", "dave-pw", "Dave Davis"));
		s.groups.put("Sales", Arrays.asList("alice", "carol"));
		s.groups.put("Support", Arrays.asList("bob", "dave"));
		Item team = folder(s, folder(s, null, "ClbTeamspaces"), "Marketing");
		doc(s, team, "Document", "Campaign plan", "plan.txt", "text/plain", "Spring campaign: posters and radio.".getBytes(StandardCharsets.UTF_8));
		doc(s, team, "Document", "Budget", "budget.txt", "text/plain", "Marketing budget: 5000".getBytes(StandardCharsets.UTF_8));
		String off = "'asMinorVersion':{'on':false},'autoClassify':{'on':false},'enableCompoundDocuments':{'on':false},"
				+ "'allowUserSelectFolder':true,'allowUserSetPropertyValues':true";
		Item newInvoice = entryTemplate(s, "New invoice", "{'type':'DOCUMENT','description':'An invoice, filed in Projects','addClassName':'Invoice',"
				+ "'folder':{'selected':{'id':'" + projects.id + "'}},'allowSaveLocalDocument':true,'propertiesOptions':[{'id':'InvoiceStatus',"
				+ "'defaultValue':'Open','readOnly':true},{'id':'InvoiceVendor','required':true}]," + off + "}");
		Item newFolder = entryTemplate(s, "New project folder", "{'type':'FOLDER','description':'A folder for a project','addClassName':'Folder',"
				+ "'propertiesOptions':[{'id':'FolderName','required':true}]," + off + "}");
		s.associations.put(projects.id, Arrays.asList(newInvoice.id, newFolder.id));
		Item teamDocument = entryTemplate(s, "Marketing document", "{'type':'DOCUMENT','description':'A document, filed in the teamspace',"
				+ "'addClassName':'Document','folder':{'selected':{'id':'" + team.id + "'}},'allowSaveLocalDocument':true,'propertiesOptions':[{'id':'DocumentTitle'}]," + off + "}");
		Teamspace t = GSON.fromJson("{'state':'published','type':'instance','usesClasses':'false','defaultClass':'Document',"
				+ "'desc':'Campaign material','props':{'roles':[{'id':'owner','name':'Owner','owner':true,'preDefined':true,'privileges':['"
				+ TeamServices.MANAGE + "','addNewDocuments','viewDocuments']},{'id':'author','name':'Author','messageId':'roles.member',"
				+ "'owner':false,'preDefined':true,'privileges':['addNewDocuments','viewDocuments']}],"
				+ "'members':[{'id':'alice','roles':['owner']},{'id':'bob','roles':['author']}]}}", Teamspace.class);
		t.setId(team.id);
		t.setDefaultEntryTemplate(teamDocument.id);
		t.getProps().setEntryTemplates(Collections.<Object>singletonList(teamDocument.id));
		s.teamspaces.put(team.id, t);
		search(s, "{'name':'Invoices by vendor','description':'Invoices of a vendor in a status','searchSubclasses':true,"
				+ "'search_classes':[{'name':'Invoice','objectType':'document'}],'search_folders':[{'id':'" + root.id + "','searchSubfolders':true}],"
				+ "'resultsDisplay':{'sortBy':'InvoiceAmount','sortAsc':false,'columns':['DocumentTitle','InvoiceVendor','InvoiceAmount']},"
				+ "'criterias':[" + criterion("InvoiceVendor", "Vendor", "LIKE", "") + "," + criterion("InvoiceStatus", "Status", "EQUAL", "Open") + ","
				+ criterion("Creator", "Created By", "EQUAL", "").replace("xs:string", "xs:user") + "]}");
		search(s, "{'name':'Latest notes','autoRun':true,'searchSubclasses':false,'search_classes':[{'name':'Document','objectType':'document'}],"
				+ "'search_folders':[{'id':'" + notes.id + "','searchSubfolders':false}],'resultsDisplay':{'sortBy':'DocumentTitle','sortAsc':false,"
				+ "'columns':['DocumentTitle','DateLastModified']},'criterias':[" + criterion("DocumentTitle", "Document Title", "STARTSWITH", "Note 2") + "]}");
		return s;
	}

	/** A string criterion of a saved search. */
	private static String criterion(String name, String label, String operator, String value) {
		return "{'id':'" + name + "','name':'" + name + "','label':'" + label + "','dataType':'xs:string','cardinality':'SINGLE',"
				+ "'defaultOperator':'" + operator + "','availableOperators':['EQUAL','NOTEQUAL','LIKE','STARTSWITH','IN'],'values':['" + value + "']}";
	}

	private static void search(Store s, String json) {
		ResponseP8OpenSearchTemplate t = GSON.fromJson(json, ResponseP8OpenSearchTemplate.class);
		t.setObjectType("document");
		t.setAndSearch(true);
		t.setMoreOptions(GSON.fromJson("{'propertyTextAnded':true,'versionOption':'releasedversion'}", SearchMoreOptions.class));
		TemplateServices.addSearch(s, t, "alice");
	}

	/** An entry template: an unfiled document holding its definition. */
	private static Item entryTemplate(Store s, String name, String json) {
		Item it = new Item();
		it.classId = "Document";
		it.name = name;
		it.mime = TemplateServices.ENTRY_TEMPLATES[json.contains("'FOLDER'") ? 1 : 0];
		it.content = GSON.toJson(GSON.fromJson(json, EntryTemplateJson.class)).getBytes(StandardCharsets.UTF_8);
		return s.add(it, "alice", "add");
	}

	private static Item folder(Store s, Item parent, String name) {
		Item it = new Item();
		it.folder = true;
		it.classId = "Folder";
		it.mime = "folder";
		it.name = name;
		it.parent = parent == null ? null : parent.id;
		return s.add(it, "alice", "add");
	}

	private static Item doc(Store s, Item parent, String classId, String name, String fileName, String mime, byte[] content) {
		Item it = new Item();
		it.classId = classId;
		it.name = name;
		it.fileName = fileName;
		it.mime = mime;
		it.content = content;
		it.parent = parent.id;
		return s.add(it, "alice", "add");
	}

	/** A small gradient picture. */
	private static byte[] png() throws IOException {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				image.setRGB(x, y, (x * 16) << 16 | (y * 16) << 8 | 0x80);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** A one-page PDF showing one line of text. */
	private static byte[] pdf(String text) {
		String page = "BT /F1 18 Tf 20 40 Td (" + text + ") Tj ET";
		String[] objects = { "<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
				"<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 100]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
				"<</Length " + page.length() + ">>\nstream\n" + page + "\nendstream",
				"<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<</Size ").append(objects.length + 1).append("/Root 1 0 R>>\nstartxref\n")
				.append(start).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.US_ASCII);
	}
}
