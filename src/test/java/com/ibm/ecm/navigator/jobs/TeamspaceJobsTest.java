/*
 * Robolectric tests that drive the teamspace screens of a signed-in app against a stub server and
 * check both the screen and the server's store. setUp builds a new AppHost for each test, signs in
 * and opens the teamspaces tab, and tearDown stops that host. The tests tap through screens with
 * helpers shared with SearchJobsTest and AddJobsTest. Between steps that start asynchronous work
 * they call AppHost.settle before checking results. The roles helper reads the role labels shown
 * on screen, while members reads the server's teamspace membership through reflection.
 */
package com.ibm.ecm.navigator.jobs;

import static com.ibm.ecm.navigator.jobs.SearchJobsTest.all;
import static com.ibm.ecm.navigator.jobs.SearchJobsTest.back;
import static com.ibm.ecm.navigator.jobs.SearchJobsTest.labels;
import static com.ibm.ecm.navigator.jobs.SearchJobsTest.pickUser;
import static com.ibm.ecm.navigator.jobs.SearchJobsTest.started;
import static com.ibm.ecm.navigator.jobs.SearchJobsTest.tab;
import static com.ibm.ecm.navigator.jobs.SearchJobsTest.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.impl.stub.Member;
import com.ibm.ecm.api.impl.stub.Teamspace;
import com.ibm.ecm.navigator.AppHost;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.AddCheckInDocumentActivity;
import com.ibm.ecm.navigator.activities.DocumentPreviewActivity;
import com.ibm.ecm.navigator.activities.MainActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store;

/** Teamspaces, their members and roles. */
@RunWith(RobolectricTestRunner.class)
public class TeamspaceJobsTest {
    private AppHost host;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(0);
        main = host.signedIn();
        tab(main, R.id.nav_teamspaces);
    }

    @After
    public void tearDown() {
        // Stops the host built in setUp, so the next test starts from a new one.
        host.stop();
    }

    @Test
    public void teamspaceOpensWithItsFilesAndUsers() throws Exception {
        assertEquals(asList("Marketing"), labels(main));
        tap(main, "Marketing");
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        // Joining both tab texts with a space lets one assertion check the names and the order of
        // the two tabs.
        assertEquals("Files Users", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        // The labels list holds the files first and then the users, in the order they appear on
        // screen.
        assertEquals(asList("Budget", "Campaign plan", "Alice Adams", "Bob Brown"), labels(main));
        assertEquals(asList("Owner", "Author"), roles());
        tap(main, "Budget");
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(DocumentPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The tapped file reaches the preview as a serializable extra under this key.
        assertEquals("Budget", ((IBMECMItem) preview.getSerializableExtra("com.intent.CONTENT_ITEM")).getName());
        // Add file takes the teamspace's own template, which files into the teamspace's folder.
        shadowOf(main).clickMenuItem(R.id.menu_add_file);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Main is paused as it would be while another activity covers it, and resumed only after
        // the add screen's result is delivered.
        host.main.pause();
        AddCheckInDocumentActivity add = Robolectric.buildActivity(AddCheckInDocumentActivity.class, request.intent).setup().get();
        AppHost.settle(2);
        AddJobsTest.pick(add, "brief.txt", "Posters in May");
        // The decor view's texts are joined with '|', so the template and its target folder are
        // checked as one adjacent sequence.
        assertTrue(AddJobsTest.texts(add.getWindow().getDecorView()).contains("Entry template|Marketing document|Save in folder|Marketing|"));
        AddJobsTest.field(add, "Document Title").setText("Creative brief");
        shadowOf(add).clickMenuItem(R.id.menu_submit);
        AppHost.settle(4);
        // Returns the add screen's result code and intent to main as the answer to the request
        // captured above, which is how main learns of the new file.
        shadowOf(main).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        host.main.resume();
        AppHost.settle(3);
        // Reading the content back from the teamspace's folder path shows that the file was saved
        // where the template said.
        assertEquals("Posters in May", new String(host.server.store.item("/ClbTeamspaces/Marketing/Creative brief").content, StandardCharsets.UTF_8));
        assertTrue(labels(main).toString(), labels(main).contains("Creative brief"));
        // Turning the device rebuilds the main screen.
        host.main.recreate();
        AppHost.settle(3);
        // After recreate, the activity is fetched again from host.main, and the list is back at
        // the teamspaces level.
        assertEquals(asList("Marketing"), labels(host.main.get()));
    }

    @Test
    public void membersAreAddedGivenRolesAndRemovedOnTheServer() throws Exception {
        tap(main, "Marketing");
        ((ViewPager) main.findViewById(R.id.pager_teamspace)).setCurrentItem(1);
        AppHost.settle(1);
        main.findViewById(R.id.menu_add).performClick();
        host.main.pause();
        Activity add = started(main);
        pickUser(add, "car");
        add.findViewById(R.id.user_roles).performClick();
        Activity roles = started(add);
        tap(roles, "Owner");
        roles.findViewById(R.id.menu_done).performClick();
        back(add, roles);
        // The picker opens again with the roles just picked.
        add.findViewById(R.id.user_roles).performClick();
        // Author comes back although only Owner was tapped, so a newly picked user already had
        // Author selected.
        assertEquals(asList("Author", "Owner"), shadowOf(add).getNextStartedActivityForResult().intent.getSerializableExtra("selectedValues"));
        add.findViewById(R.id.menu_done).performClick();
        AppHost.settle(3);
        back(main, add);
        host.main.resume();
        AppHost.settle(3);
        // Members come from the server store in its order, with lowercase ids and role ids.
        assertEquals("alice[owner] bob[author] carol[author, owner]", members());
        assertEquals(asList("Budget", "Campaign plan", "Alice Adams", "Bob Brown", "Carol Clark"), labels(main));
        tap(main, "Bob Brown");
        main.findViewById(R.id.user_roles).performClick();
        roles = started(main);
        tap(roles, "Author");
        // Tapping a role toggles it, so Bob goes from Author to Owner alone.
        tap(roles, "Owner");
        roles.findViewById(R.id.menu_done).performClick();
        back(main, roles);
        // Bob is now listed after Carol, so this assertion also fixes the server's member order
        // after a role change.
        assertEquals("alice[owner] carol[author, owner] bob[owner]", members());
        main.onBackPressed();
        AppHost.settle(3);
        tap(main, "Carol Clark");
        main.findViewById(R.id.remove_user).performClick();
        AppHost.settle(1);
        // button1 is the dialog's positive button, which confirms the removal.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppHost.settle(3);
        assertEquals("alice[owner] bob[owner]", members());
        // The first two labels are the files, so the sublist covers only the users.
        assertEquals(asList("Alice Adams", "Bob Brown"), labels(main).subList(2, 4));
        assertEquals(asList("Owner", "Owner"), roles());
    }

    /** The roles shown under the names in the users list. */
    private List<String> roles() {
        List<String> roles = new ArrayList<String>();
        for (View type : all(main.getWindow().getDecorView(), R.id.type, new ArrayList<View>())) {
            // Entries whose type text contains "modified" are skipped, leaving only the users'
            // roles.
            if (!((TextView) type).getText().toString().contains("modified")) {
                roles.add(((TextView) type).getText().toString());
            }
        }
        return roles;
    }

    /** The members of the server's teamspace with their role ids. */
    @SuppressWarnings("unchecked")
    private String members() throws Exception {
        // The store keeps its teamspaces in a private field, which is read through reflection.
        Field teamspaces = Store.class.getDeclaredField("teamspaces");
        teamspaces.setAccessible(true);
        StringBuilder s = new StringBuilder();
        for (Teamspace t : ((Map<String, Teamspace>) teamspaces.get(host.server.store)).values()) {
            for (Member m : t.getProps().getMembers()) {
                // The roles are appended with their own string form, which gives entries such as
                // alice[owner].
                s.append(' ').append(m.getId()).append(m.getRoles());
            }
        }
        // The trim removes the space added before the first member.
        return s.toString().trim();
    }
}
