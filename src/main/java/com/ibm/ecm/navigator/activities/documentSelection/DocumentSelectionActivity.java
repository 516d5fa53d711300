/*
 * Hosts a stack of fragments in one container under a toolbar, with a single submit menu item that
 * finishes the screen unless a subclass overrides actionClicked. Subclasses supply the first
 * fragment through attachBrowseFragment, which onResume calls once. That fragment, and any
 * fragment the browse listener asks to open, goes through addFragmentToStack, which wires
 * listeners and commits a replace transaction onto the back stack. Each fragment the activity
 * attaches is pushed onto mainStack and becomes ACTIVE_FRAGMENT, and back presses pop mainStack
 * and the fragment manager's back stack together. The submit item's visibility follows the top
 * browse fragment's shouldAllowAction.
 */
package com.ibm.ecm.navigator.activities.documentSelection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.view.Menu;
import android.view.MenuItem;

import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.DocumentPreviewActivity;
import com.ibm.ecm.navigator.activities.NavigatorBaseActivity;
import com.ibm.ecm.navigator.listeners.BrowseAdapterImplementor;
import com.ibm.ecm.navigator.listeners.BrowseListenerImplementor;
import com.ibm.ecm.navigator.uilibrary.base.NavigatorToolbar;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.delegates.FragmentInteractionListener;
import com.ibm.ecm.navigator.uilibrary.delegates.TeamspaceInteractionListener;
import com.ibm.ecm.navigator.uilibrary.teamspaces.TeamspaceFragment;

import java.util.Stack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DocumentSelectionActivity
        extends NavigatorBaseActivity {


    //region Variables

    public static final Logger logger = LoggerFactory.getLogger(DocumentPreviewActivity.class);



    /**
     * Fragments in attach order, newest on top; onCreate starts it empty.
     */
    public Stack<Fragment> mainStack = new Stack<Fragment>();

    protected MenuItem actionButton;
    /**
     * Set on each attach and re-read from mainStack after a back pop; subclasses use it to decide
     * what the action item does.
     */
    protected Fragment ACTIVE_FRAGMENT;
    protected AppCompatTextView title;
    protected AppCompatTextView header;

    protected BrowseListenerImplementor browseListenerImplementor;
    /**
     * Guards attachBrowseFragment so it runs on the first onResume only, not on every return to
     * the screen.
     */
    protected Boolean browseFragmentAttached = false;

    //endregion


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mainStack = new Stack<Fragment>();
        setContentView(R.layout.activity_toolbar_fragment);

        setUpActionBar();

        // The listener's onAttachFragment is how browse code opens further fragments, so they get
        // the same wiring and transaction as the first one.
        browseListenerImplementor = new BrowseListenerImplementor(null);
        browseListenerImplementor.setFragmentInteractionListener(new FragmentInteractionListener() {
            @Override
            public void onFragmentAttached(Fragment fragment) {

            }

            @Override
            public void onAttachFragment(Fragment fragment) {
                addFragmentToStack(fragment);
            }
        });
    }

    protected void setUpActionBar() {
        NavigatorToolbar.newInstance(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(getHeader());
    }


    protected String getHeader() {
        return null;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        // Kept so enableAction can toggle it later; until this runs it is null and enableAction
        // does nothing.
        actionButton = menu.findItem(R.id.menu_submit);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
       if (item.getItemId() == R.id.menu_submit) {
            actionClicked();
            handled = true;

        }
        return handled;
    }


    /**
     * When the action button is clicked
     * Can be overridden to take custom actions
     */
    protected void actionClicked() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // With one fragment or none, back closes the screen. Example: for stack [root, folder A]
        // where A shows a back button, A is popped, root becomes active and the submit item is
        // reset from root's shouldAllowAction.
        if (mainStack.size() > 1) {
            // A non-browse fragment on top of a deeper stack is popped without asking it first.
            if (!(ACTIVE_FRAGMENT instanceof BrowseBaseFragment) || ((BrowseBaseFragment) ACTIVE_FRAGMENT).shouldShowBackButton()) {
                    ACTIVE_FRAGMENT = mainStack.pop();
                  // Undoes the replace transaction that showed the popped fragment, keeping the
                  // fragment manager in step with mainStack.
                  getSupportFragmentManager().popBackStack();
                    ACTIVE_FRAGMENT = mainStack.peek();
                    if (ACTIVE_FRAGMENT instanceof BrowseBaseFragment) {
                        enableAction(((BrowseBaseFragment) ACTIVE_FRAGMENT).shouldAllowAction());
                    }
            } else {
                    finish();
            }

        } else {
            finish();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment)
    {

        super.onAttachFragment(fragment);

        // Fragments are pushed here at attach time rather than in addFragmentToStack, so anything
        // attached to the activity's fragment manager lands on the stack.
        ACTIVE_FRAGMENT = fragment;
        mainStack.push(fragment);
        if (fragment instanceof BrowseBaseFragment) {
            enableAction(((BrowseBaseFragment) fragment).shouldAllowAction());
        }
    }

    /**
     * The Boolean is unboxed, so callers must pass a non-null value.
     */
    protected void enableAction(final Boolean enable) {
        if (actionButton != null) {
            if (enable) {
                actionButton.setVisible(true);
            } else {
                actionButton.setVisible(false);
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Framework title changes go to changeActionBarTitle, which is empty here, so titles are
        // dropped unless a subclass overrides one of the two.
        changeActionBarTitle(String.valueOf(title));
    }

    protected void changeActionBarTitle(String newTitle) {}

    @Override
    protected void onResume() {
        super.onResume();

        if(!browseFragmentAttached) {
            attachBrowseFragment();
            browseFragmentAttached = true;
        }

    }

    /**
     * Builds the first fragment for the screen; implementations hand it to addFragmentToStack.
     */
    protected abstract void attachBrowseFragment();

    public void addFragmentToStack(final Fragment fragment) {

        // Fragments of any other type, and null, are ignored: no listeners are set and no
        // transaction runs.
        if (fragment instanceof BrowseBaseFragment || fragment instanceof TeamspaceFragment) {

            if (fragment instanceof BrowseBaseFragment) {
                ((BrowseBaseFragment) fragment).setBrowseListener(browseListenerImplementor);
                ((BrowseBaseFragment) fragment).setBrowseAdapter(new BrowseAdapterImplementor(fragment));
            } else {
                ((TeamspaceFragment) fragment).setBrowseListener(browseListenerImplementor);
                ((TeamspaceFragment) fragment).setBrowseAdapter(new BrowseAdapterImplementor(fragment));
                ((TeamspaceFragment) fragment).setTeamspaceInteractionListener(new TeamspaceInteractionListener() {
                    @Override
                    public void onFragmentAttached(Fragment fragment) {
                        // Hides a teamspace child's own menu and rebuilds the options menu so only
                        // the activity's items show.
                        fragment.setHasOptionsMenu(false);
                        fragment.setMenuVisibility(false);
                        invalidateOptionsMenu();
                    }
                });
            }



            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Slide animations play on entering and exiting; the zero pop animations mean none
            // when the back stack is popped.
            ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, 0,0 );
            // The back stack entry lets onBackPressed undo this replace with popBackStack.
            ft.addToBackStack(null);
            ft.replace(R.id.fragment_container, fragment);
            ft.commit();
        }
    }
}
