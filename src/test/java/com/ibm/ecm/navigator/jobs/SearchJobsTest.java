/*
 * Drives the signed-in main screen through quick search, saved searches and a user criterion by
 * clicking and touching views, then reads back what the lists show. Each test gets a fresh host
 * and main activity from setUp, and tearDown stops the host. Screens opened for a result are
 * handled in two steps that must pair up. started builds the requested activity from the caller's
 * next queued request without removing it. back later removes that request and delivers the
 * finished activity's result to the caller. Lookups go through all, which walks the view tree and
 * keeps only shown views, so hidden rows never count.
 */
package com.ibm.ecm.navigator.jobs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ibm.ecm.navigator.AppHost;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Quick search, saved searches and users for a criterion. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    private AppHost host;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(0);
        main = host.signedIn();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void quickSearchFindsDocumentsFiltersListsAndKeepsQueries() throws Exception {
        // Submitting (second argument true) runs the search, and only the invoice document
        // matches.
        search().setQuery("invoice", true);
        AppHost.settle(3);
        assertEquals(asList("Invoice 1001"), labels(main));
        // The submitted query must have been kept: the suggestion provider is asked with the
        // argument "inv", and the query column of its first row must read back "invoice".
        Cursor recent = main.getContentResolver().query(Uri.parse("content://com.ibm.ecm.navigator.uilibrary.search.SearchDataProviderSuggestion/"
                + SearchManager.SUGGEST_URI_PATH_QUERY), null, " ?", new String[] { "inv" }, null);
        assertTrue(recent.moveToFirst());
        assertEquals("invoice", recent.getString(recent.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
        SearchView field = search();
        // While this thread holds the store's monitor, any server code that locks the same store
        // has to wait. So all three submits, "proj" twice and then "read", are made before any of
        // them can be answered from the store. Once the lock is released, the list must hold only
        // the result of the last one.
        synchronized (host.server.store) {
            for (String query : new String[] { "proj", "proj", "read" }) {
                AppHost.settle(6);
                field.setQuery(query, true);
            }
            AppHost.settle(1);
        }
        AppHost.settle(3);
        assertEquals(asList("Read me"), labels(main));
        // On the favorites tab the query is set without submitting, which filters the rows already
        // listed.
        tab(main, R.id.nav_favorites);
        search().setQuery("proj", false);
        AppHost.settle(1);
        assertEquals(asList("Projects"), labels(main));
        // An empty filter brings back the whole favorites list, which here is just "Projects". A
        // filter that matches nothing leaves no rows, so labels reports the empty-list text.
        search().setQuery("", false);
        AppHost.settle(1);
        assertEquals(asList("Projects"), labels(main));
        search().setQuery("notes", false);
        AppHost.settle(1);
        assertEquals(asList("No items were found."), labels(main));
    }

    @Test
    public void savedSearchesRunEditWithListValuesAndSort() throws Exception {
        tab(main, R.id.nav_search);
        // The search tab lists the saved searches, and tapping one of these runs it at once.
        assertEquals(asList("Invoices by vendor", "Latest notes"), labels(main));
        tap(main, "Latest notes");
        assertEquals("Note 29", labels(main).get(0));
        // Choosing the first sort order and submitting reorders the results, so Note 20, 21 and 22
        // come first instead of Note 29.
        shadowOf(main).clickMenuItem(R.id.menu_search_sort_by);
        Activity sort = started(main);
        ((Spinner) sort.findViewById(R.id.search_template_order_spinner_field)).setSelection(0);
        AppHost.settle(1);
        sort.findViewById(R.id.menu_submit).performClick();
        back(main, sort);
        assertEquals(asList("Note 20", "Note 21", "Note 22"), labels(main).subList(0, 3));
        main.onBackPressed();
        AppHost.settle(1);
        // This saved search opens its criteria screen for a result instead of running.
        tap(main, "Invoices by vendor");
        Activity edit = started(main);
        // These are the shown criteria fields in tree order. The tests use the first as free text,
        // the second for a list of values and the third for a user.
        List<View> fields = all(edit.getWindow().getDecorView(), R.id.attr_edit_field, new ArrayList<View>());
        ((EditText) fields.get(0)).setText("acme");
        run(edit);
        assertEquals(asList("Invoice 1001"), labels(edit));
        // Back from the results returns to the same criteria screen, whose first field must still
        // hold "acme".
        edit.onBackPressed();
        AppHost.settle(1);
        assertEquals("acme", ((EditText) fields.get(0)).getText().toString());
        ((Spinner) all(edit.getWindow().getDecorView(), R.id.attr_operators, new ArrayList<View>()).get(1)).setSelection(4);
        touch(fields.get(1));
        Activity values = started(edit);
        for (String value : new String[] { "Paid", "Cancelled" }) {
            ((EditText) values.findViewById(R.id.input_value)).setText(value);
            values.findViewById(R.id.add_button).performClick();
        }
        values.findViewById(R.id.menu_done).performClick();
        back(edit, values);
        assertEquals("Paid; Cancelled", ((EditText) fields.get(1)).getText().toString());
        run(edit);
        assertEquals(asList("No items were found."), labels(edit));
    }

    @Test
    public void userCriterionGetsUsersFromTheUsersScreen() throws Exception {
        tab(main, R.id.nav_search);
        tap(main, "Invoices by vendor");
        Activity edit = started(main);
        // The third criteria field takes a user; touching it opens an add screen, from which
        // pickUser reaches the users screen.
        EditText creator = (EditText) all(edit.getWindow().getDecorView(), R.id.attr_edit_field, new ArrayList<View>()).get(2);
        touch(creator);
        Activity add = started(edit);
        pickUser(add, "bo");
        add.findViewById(R.id.menu_done).performClick();
        back(edit, add);
        // The first match for "bo" was picked, and its display name now fills the field.
        assertEquals("Bob Brown", creator.getText().toString());
        run(edit);
        assertEquals(asList("No items were found."), labels(edit));
    }

    /**
     * It is static and package-visible so it can be called with any activity; it clicks a
     * navigation entry by id.
     */
    static void tab(Activity main, int entry) throws InterruptedException {
        main.findViewById(entry).performClick();
        AppHost.settle(3);
    }

    /** Opens the search field of the toolbar, as a tap on its icon does. */
    private SearchView search() throws InterruptedException {
        // Clicking the search button nested in the toolbar item expands the SearchView, and the
        // same view is then returned for setQuery.
        main.findViewById(R.id.menu_search).findViewById(R.id.search_button).performClick();
        AppHost.settle(2);
        return (SearchView) main.findViewById(R.id.menu_search);
    }

    private static void run(Activity edit) throws InterruptedException {
        // performClick does not check whether a view is enabled. So this assertion is what fails
        // the test when the criteria leave the search unrunnable.
        assertTrue(edit.findViewById(R.id.menu_run_search).isEnabled());
        edit.findViewById(R.id.menu_run_search).performClick();
        AppHost.settle(3);
    }

    static void touch(View v) throws InterruptedException {
        // A down at time 0 and an up 50 ms later, both at (5,5), go through dispatchTouchEvent.
        // That way touch listeners and the view's own touch handling run, which performClick would
        // skip.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppHost.settle(1);
    }

    /** The activity the caller started last, set up as the system would. */
    @SuppressWarnings("unchecked")
    static Activity started(Activity caller) throws Exception {
        // Peeking leaves the request queued, so back can later take it and match the result to it.
        // The activity is built with that same intent and taken through setup.
        String name = shadowOf(caller).peekNextStartedActivityForResult().intent.getComponent().getClassName();
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), shadowOf(caller).peekNextStartedActivityForResult().intent).setup().get();
        AppHost.settle(2);
        return a;
    }

    /** Finds users by the query on the users screen of the add screen and picks the first. */
    static void pickUser(Activity add, String query) throws Exception {
        add.findViewById(R.id.search_user_button).performClick();
        Activity search = started(add);
        ((SearchView) search.findViewById(R.id.menu_search)).setQuery(query, false);
        AppHost.settle(3);
        ListView people = (ListView) search.findViewById(R.id.people_result);
        // Row 0 is the first row laid out, that is the first match shown.
        people.performItemClick(people.getChildAt(0), 0, 0);
        back(add, search);
    }

    /** Hands the finished activity's result back to the caller that started it. */
    static void back(Activity caller, Activity done) throws InterruptedException {
        // The activity must have called finish. Its result code and data are then given to the
        // caller together with the request they answer, which getNextStartedActivityForResult
        // removes from the caller's queue. So each started is paired with one back, in order.
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        AppHost.settle(3);
    }

    static void tap(Activity activity, String label) throws InterruptedException {
        // A label matches only if it is shown and its whole text equals the given one; the first
        // match in tree order wins.
        for (View row : all(activity.getWindow().getDecorView(), R.id.label, new ArrayList<View>())) {
            if (label.equals(((TextView) row).getText().toString())) {
                // Climbs from the label to its enclosing cellSurface view, which is clicked as the
                // row; the label must sit inside such a view.
                for (View v = row; ; v = (View) v.getParent()) {
                    if (v.getId() == R.id.cellSurface) {
                        v.performClick();
                        AppHost.settle(3);
                        return;
                    }
                }
            }
        }
        // The message lists the labels currently shown.
        throw new AssertionError(label + " not in " + labels(activity));
    }

    /** The names in the shown list, or the label shown instead of an empty list. */
    static List<String> labels(Activity activity) {
        List<String> labels = new ArrayList<String>();
        for (View row : all(activity.getWindow().getDecorView(), R.id.label, new ArrayList<View>())) {
            labels.add(((TextView) row).getText().toString());
        }
        // The empty-list label counts only when no rows were found and it is itself shown, so a
        // hidden leftover label is never reported.
        View none = activity.findViewById(R.id.noItemsLabel);
        if (labels.isEmpty() && none != null && none.isShown()) {
            labels.add(((TextView) none).getText().toString());
        }
        return labels;
    }

    static List<View> all(View v, int id, List<View> found) {
        // isShown needs the view and all its ancestors to be visible. So children of a hidden
        // group are walked but never collected.
        if (v.getId() == id && v.isShown()) {
            found.add(v);
        }
        // The walk is depth-first, parent before children; matches are appended to the given list,
        // which is also returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), id, found);
        }
        return found;
    }
}
