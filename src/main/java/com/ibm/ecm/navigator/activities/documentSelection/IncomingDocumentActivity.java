/*
 * Lets the user pick where files shared into the app should go, then passes the chosen folder and
 * the file URIs to AddCheckInDocumentActivity. Each onResume reads the URIs, file path and
 * destination from the launching intent, turning a plain EXTRA_STREAM share into a repository
 * destination, and the base class then calls attachBrowseFragment once to open the matching root
 * fragment. onPrepareOptionsMenu enables the add item only where the current folder accepts new
 * content, and actionClicked starts the add screen for a result. A RESULT_OK reply opens
 * MainActivity with the folder path rebuilt from mainStack; picking a document through
 * itemSelected starts a check-in into it instead.
 */
package com.ibm.ecm.navigator.activities.documentSelection;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMApplication;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.AddCheckInDocumentActivity;
import com.ibm.ecm.navigator.activities.MainActivity;
import com.ibm.ecm.navigator.authentication.IBMECMAccountManager;
import com.ibm.ecm.navigator.uilibrary.AddItem.addcheckin.AddCheckinModeConstant;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseFragment;
import com.ibm.ecm.navigator.uilibrary.favorite.FavoriteFragment;
import com.ibm.ecm.navigator.uilibrary.myfolder.MyFolderFragment;
import com.ibm.ecm.navigator.uilibrary.ondevice.OnDeviceFragment;
import com.ibm.ecm.navigator.uilibrary.teamspaces.TeamspaceFragment;
import com.ibm.ecm.navigator.uilibrary.teamspaces.TeamspacesListFragment;
import com.ibm.ecm.navigator.utils.PrivilegesUtil;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public class IncomingDocumentActivity extends DocumentSelectionActivity {


    //region Variables
    public static final String INCOMING_ITEMS = "INCOMING_ITEMS";
    public static final String INCOMING_FILE_PATH = "INCOMING_FILE_PATH";
    public static final String INCOMING_DESTINATION = "INCOMING_DESTINATION";
    public static final String INCOMING_STACK = "INCOMING_STACK";

    /**
     * actionClicked calls size() on this list, so the launching intent must supply it, directly or
     * through EXTRA_STREAM; an empty list makes the add item do nothing.
     */
    protected ArrayList<Uri> incomingItems;
    private AlertDialog alertDialog;
    protected String incomingFilePath;
    /**
     * Switched on in attachBrowseFragment, where a null value throws NullPointerException; the
     * intent must carry it unless onResume derives it from EXTRA_STREAM.
     */
    protected IncomingDestinations destination;


    public enum IncomingDestinations {
        REPOSITORY,
        MYFOLDER,
        FAVORITES,
        TEAMSPACES,
        ONDEVICE
    }



    /**
     * Used for the add request; itemSelected uses 0, and onActivityResult ignores the code, so
     * either one ending with RESULT_OK leaves through exitIncomingActivity.
     */
    private static int REQUEST_CODE = 1;
    /**
     * Fallback subtitle shown by setTitle when a fragment has no title.
     */
    private String userRepository;


    @Override
    protected void onResume() {
        // The extras are read on each resume, before super.onResume, because attachBrowseFragment
        // switches on destination. A file shared by another app comes as its stream, to the repository.
        Intent shared = getIntent();
        // Checking INCOMING_ITEMS as well means the wrap happens once, since later resumes find
        // the list already on the intent. Example: sharing one file gives a one-element URI list
        // with destination REPOSITORY.
        if (shared.hasExtra(Intent.EXTRA_STREAM) && !shared.hasExtra(INCOMING_ITEMS)) {
            shared.putExtra(INCOMING_ITEMS, new ArrayList<Uri>(Collections.singletonList((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM))));
            shared.putExtra(INCOMING_DESTINATION, IncomingDestinations.REPOSITORY);
        }
        incomingItems = (ArrayList<Uri>) getIntent().getSerializableExtra(INCOMING_ITEMS);
        incomingFilePath = (String) getIntent().getSerializableExtra(INCOMING_FILE_PATH);
        destination = (IncomingDestinations) getIntent().getSerializableExtra(INCOMING_DESTINATION);

        IBMECMAccountManager accountManager = IBMECMAccountManager.get(this);
        // Read again on each resume, so the fallback subtitle follows the current account user.
        userRepository = accountManager.getUser().getRepository();
        // Runs only after destination is set, because on the first resume it calls
        // attachBrowseFragment.
        super.onResume();
        // Multi-select is turned off on whatever browse fragment is on top when the screen
        // resumes.
        if(ACTIVE_FRAGMENT != null && ACTIVE_FRAGMENT instanceof BrowseBaseFragment) {
            ((BrowseBaseFragment) ACTIVE_FRAGMENT).setAllowMultiSelectMode(false);
        }
    }



    protected void attachBrowseFragment() {

        IBMECMApplication application = IBMECMFactory.getInstance().getCurrentApplication();
        IBMECMDesktop desktop = null;
        // Application and desktop may be null; repository then stays null and is passed on as
        // such.
        if(application != null) {
            desktop =  application.getCurrentDesktop();
        }
        IBMECMRepository repository = desktop != null ? desktop.getDefaultRepository() : null;
        // No starting item is given to any fragment built below.
        IBMECMContentItem item = null;
        BrowseBaseFragment bbf = null;

        // A destination matching no case leaves bbf null, which addFragmentToStack ignores, so no
        // fragment is shown.
        switch (destination) {
            case MYFOLDER:
                bbf = new MyFolderFragment();
                break;
            case TEAMSPACES:
                bbf = TeamspacesListFragment.newInstance(repository, item);
                break;
            case FAVORITES:
                bbf = FavoriteFragment.newInstance(desktop, repository);
                break;
            case ONDEVICE:
                bbf = OnDeviceFragment.newInstance(repository, item);
                break;
            case REPOSITORY:
                bbf = BrowseFragment.newInstance(repository, item);
                break;
            default:
                break;
        }

        addFragmentToStack(bbf);
    }

    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);

        // The fragment's own menu is hidden so only this activity's add item shows, and
        // invalidating makes onPrepareOptionsMenu recompute that item for the new top.
        fragment.setHasOptionsMenu(false);
        fragment.setMenuVisibility(false);
        invalidateOptionsMenu();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Incoming mode and title are set only when an action bar exists; the title ends up in
            // the subtitle through setTitle below.
            if ( fragment instanceof BrowseBaseFragment) {
                ((BrowseBaseFragment) fragment).setIncomingMode(true);
                setTitle(((BrowseBaseFragment) fragment).getFragmentTitle());
            } else if (fragment instanceof  TeamspaceFragment) {
                ((TeamspaceFragment) fragment).setIncomingMode(true);
            }
        }
    }


    @Override
    public void setTitle(CharSequence title) {

        // The title is always the add_to string and the subtitle names the place. Example: a
        // fragment title that is null or empty shows the user's repository instead.
        getSupportActionBar().setTitle(R.string.add_to);
        if (title == null || title.length() == 0) {

            getSupportActionBar().setSubtitle(userRepository);
        } else {
            getSupportActionBar().setSubtitle(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        actionButton = menu.findItem(R.id.menu_add);

        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        boolean enableAdd = false;
        // Tested before the BrowseBaseFragment branch, so a teamspace list never reaches it and
        // adding stays off there.
        if (ACTIVE_FRAGMENT instanceof TeamspacesListFragment )  {
            //we dont want to be able to do anything in this fragment
        }  else if (ACTIVE_FRAGMENT instanceof BrowseBaseFragment) {
            final BrowseBaseFragment currentPlaceFragment = (BrowseBaseFragment) ACTIVE_FRAGMENT;
            IBMECMContentItem newFolder = currentPlaceFragment.getParentItem();
            // In favorites only a parent item with an id enables adding; elsewhere any place but a
            // root folder does, with no parent item counting as allowed. Either way the final
            // PrivilegesUtil.canAddToFolder check must also pass.
            if (ACTIVE_FRAGMENT instanceof FavoriteFragment) {
                enableAdd = newFolder != null && newFolder.getId() != null;
            } else {
                enableAdd = (newFolder == null || !newFolder.isRootFolder());
                if (enableAdd && PrivilegesUtil.canAddToFolder(newFolder)) {
                    enableAdd = true;
                } else {
                    enableAdd = false;
                }
            }

            if (enableAdd && PrivilegesUtil.canAddToFolder(newFolder)) {
                enableAdd = true;
            } else {
                enableAdd = false;
            }

        } else if (ACTIVE_FRAGMENT instanceof TeamspaceFragment) {
            final TeamspaceFragment teamspace = (TeamspaceFragment) ACTIVE_FRAGMENT;
            if (  ((TeamspaceFragment) ACTIVE_FRAGMENT).getChildFragmentManager().getFragments() != null) {
                BrowseBaseFragment currentPlaceFragment = null;
                // Tab 1 reads child 0 and tab 0 reads child 1, each only when that child is a
                // browse fragment; any other case leaves currentPlaceFragment null and adding off.
                // If the first test fails, the list needs a second entry, since get(1) is then
                // evaluated.
                if(ACTIVE_FRAGMENT.getChildFragmentManager().getFragments().get(0) instanceof BrowseBaseFragment && ((TeamspaceFragment) teamspace).getSelectedTab() == 1) {
                    currentPlaceFragment = (BrowseBaseFragment) ACTIVE_FRAGMENT.getChildFragmentManager().getFragments().get(0);
                } else if(ACTIVE_FRAGMENT.getChildFragmentManager().getFragments().get(1) instanceof BrowseBaseFragment && ((TeamspaceFragment) teamspace).getSelectedTab() == 0){
                    currentPlaceFragment = (BrowseBaseFragment) ACTIVE_FRAGMENT.getChildFragmentManager().getFragments().get(1);
                }

                if (currentPlaceFragment != null) {
                    final IBMECMContentItem newFolder = currentPlaceFragment.getParentItem();
                    // A parent whose id is "/" disables adding; a null parent or id passes this
                    // test and is left to canAddToFolder.
                    if (newFolder != null && newFolder.getId() != null && newFolder.getId().equals("/") ) {
                        enableAdd = false;
                    } else {
                        enableAdd = true;
                    }
                    if (enableAdd && PrivilegesUtil.canAddToFolder(newFolder)) {
                        enableAdd = true;
                    } else {
                        enableAdd = false;
                    }
                }
            }
        }

        // Applies the result to the add item found in onCreateOptionsMenu.
        DisplayUtils.setMenuItemEnabled(actionButton, enableAdd);

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up rebuilds the parent task when required, acts as back while mainStack holds
                // more than one fragment, and otherwise navigates up to the parent.
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    TaskStackBuilder.create(this)
                            .addNextIntentWithParentStack(upIntent)
                            .startActivities();
                } else if (mainStack.size() > 1) {
                    onBackPressed();
                } else {
                    NavUtils.navigateUpTo(this, upIntent);
                }
                break;

            case R.id.menu_add:

                actionClicked();

                break;
            default:
                // Other items fall to the base class, which handles only menu_submit and returns
                // false for everything else.
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    @Override
    public void onBackPressed() {
        // Requested first so the add item is recomputed for whichever fragment ends up on top.
        invalidateOptionsMenu();

        // A browse fragment pops to the one below only when it shows a back button and is not
        // alone; otherwise the screen finishes. Example: [root, folder A] pops A; [root] alone
        // finishes.
        if ( ACTIVE_FRAGMENT instanceof BrowseBaseFragment) {
            BrowseBaseFragment browseFrag = (BrowseBaseFragment) ACTIVE_FRAGMENT;
            if(browseFrag.shouldShowBackButton() && mainStack.size() > 1) {
                ACTIVE_FRAGMENT = mainStack.pop();
                getSupportFragmentManager().popBackStack();
                ACTIVE_FRAGMENT = mainStack.peek();
            }
            else {
                finish();
            }


        } else if ( ACTIVE_FRAGMENT instanceof TeamspacesListFragment) {
            BrowseBaseFragment browseFrag = (BrowseBaseFragment) ACTIVE_FRAGMENT;
            if(browseFrag.shouldShowBackButton() && mainStack.size() > 1) {
                ACTIVE_FRAGMENT = mainStack.pop();
                getSupportFragmentManager().popBackStack();
                ACTIVE_FRAGMENT = mainStack.peek();
            }
            else {
                finish();
            }


        } else if (ACTIVE_FRAGMENT instanceof TeamspaceFragment) {
            // A teamspace is popped without asking; peek then needs a fragment below it, since an
            // empty Stack throws EmptyStackException.
            ACTIVE_FRAGMENT = mainStack.pop();
            getSupportFragmentManager().popBackStack();
            ACTIVE_FRAGMENT = mainStack.peek();
        } else if (ACTIVE_FRAGMENT instanceof OnDeviceFragment) {
            BrowseBaseFragment browseFrag = (BrowseBaseFragment) ACTIVE_FRAGMENT;
            if(browseFrag.shouldShowBackButton() && mainStack.size() > 1) {
                ACTIVE_FRAGMENT = mainStack.pop();
                getSupportFragmentManager().popBackStack();
                ACTIVE_FRAGMENT = mainStack.peek();
            }
            else {
                finish();
            }


        }

        // Runs after a finish too; the subtitle then shows whichever fragment is still active.
        refreshTitle(ACTIVE_FRAGMENT);
    }

    private void refreshTitle(Fragment activeFragment) {
        if (activeFragment instanceof BrowseBaseFragment) {
            this.setTitle(((BrowseBaseFragment) activeFragment).getFragmentTitle());
        } else if (activeFragment instanceof TeamspaceFragment) {
            // Teamspace screens show the teamspace name, so getTeamspace must return a value here.
            this.setTitle(((TeamspaceFragment) activeFragment).getTeamspace().getName());
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled add or check-in leaves the user on this screen at the same place.
        if (resultCode == RESULT_OK) {
            exitIncomingActivity();
        }

    }

    /**
     * mainStack iterates bottom to top, so the path starts at the root. Example: [browse with no
     * parent item, browse in folder A, teamspace T] gives [A, T]; favorites and teamspace lists
     * add nothing, and a parent item lacking a mimetype or name is skipped.
     */
    private void exitIncomingActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        LinkedList<IBMECMItem> incomingStack = new LinkedList<IBMECMItem>();
        Iterator<Fragment> iter = mainStack.iterator();
        while (iter.hasNext()) {
            Fragment fragment = iter.next();
            if (fragment instanceof BrowseBaseFragment && !(fragment instanceof TeamspacesListFragment)) {
                if (!(fragment instanceof FavoriteFragment) && ((BrowseBaseFragment) fragment).getParentItem() != null && ((BrowseBaseFragment) fragment).getParentItem().getMimetype() != null && ((BrowseBaseFragment) fragment).getParentItem().getName() != null && !(fragment instanceof FavoriteFragment)) {
                    incomingStack.add(((BrowseBaseFragment) fragment).getParentItem());
                }
                // Browse fragments stop here whether or not they added an item, so only other
                // fragments reach the teamspace test.
                continue;
            }
            if (fragment instanceof TeamspaceFragment) {
                incomingStack.add(((TeamspaceFragment) fragment).getTeamspace());
            }
        }
        intent.putExtra(INCOMING_STACK, incomingStack);
        intent.putExtra(INCOMING_DESTINATION, destination);
        startActivity(intent);
    }

    protected void actionClicked() {

        IBMECMRepository repository;

        // Assumes a current application and desktop exist; a null at any step of this chain
        // throws.
        repository = IBMECMFactory
                .getInstance()
                .getCurrentApplication()
                .getCurrentDesktop()
                .getDefaultRepository();

        if (ACTIVE_FRAGMENT instanceof TeamspaceFragment) {// if top fragment is a teamspace
            if (  ((TeamspaceFragment) ACTIVE_FRAGMENT).getChildFragmentManager().getFragments() != null) {
                BrowseBaseFragment currentPlaceFragment = null;
                // As in onPrepareOptionsMenu, tab 0 uses index 1. Otherwise a browse child at
                // index 0 wins, else index 1 is cast.
                if(ACTIVE_FRAGMENT.getChildFragmentManager().getFragments().get(0) instanceof BrowseBaseFragment && ((TeamspaceFragment) ACTIVE_FRAGMENT).getSelectedTab() != 0) {
                    currentPlaceFragment = (BrowseBaseFragment) ACTIVE_FRAGMENT.getChildFragmentManager().getFragments().get(0);
                } else {
                    currentPlaceFragment = (BrowseBaseFragment) ACTIVE_FRAGMENT.getChildFragmentManager().getFragments().get(1);
                }
                // The child's parent item is the folder the files go into; with no incoming URIs
                // nothing is started.
                final IBMECMContentItem targetFolder = currentPlaceFragment.getParentItem();
                if (incomingItems.size() > 0) {
                    Intent intent = new Intent(this, AddCheckInDocumentActivity.class);
                    intent.putExtra("com.intent.REPOSITORY", repository);
                    intent.putExtra("com.intent.CONTENT_ITEM", targetFolder);
                    intent.putExtra("add.check.in.mode", AddCheckinModeConstant.EXTERNAL_NEW_DOC_MODE);
                    intent.putExtra("com.intent.TEAMSPACE", currentPlaceFragment.getTeamspace());
                    intent.putExtra("com.intent.MOVEROOT", currentPlaceFragment.getMoveRoot());
                    intent.putExtra(INCOMING_ITEMS, incomingItems);
                    intent.putExtra(INCOMING_FILE_PATH, incomingFilePath);
                    // Marks the target fragment for refresh before the add screen opens.
                    currentPlaceFragment.shouldRefresh(true);
                    // The reply arrives in onActivityResult.
                    startActivityForResult(intent, REQUEST_CODE);
                }

            }
        } else { //NORMAL BROWSE
            // Any top that is not a teamspace is cast to BrowseBaseFragment; onPrepareOptionsMenu
            // keeps the add item disabled for other types.
            final BrowseBaseFragment currentPlaceFragment = (BrowseBaseFragment) ACTIVE_FRAGMENT;
            final IBMECMContentItem targetFolder = currentPlaceFragment.getParentItem();
            if (incomingItems.size() > 0) {
                Intent intent = new Intent(this, AddCheckInDocumentActivity.class);
                // Same extras as the teamspace branch, with teamspace and move root read from the
                // top fragment itself.
                intent.putExtra("com.intent.REPOSITORY", repository);
                intent.putExtra("com.intent.CONTENT_ITEM", targetFolder);
                intent.putExtra("add.check.in.mode", AddCheckinModeConstant.EXTERNAL_NEW_DOC_MODE);
                intent.putExtra("com.intent.TEAMSPACE", ((BrowseBaseFragment) ACTIVE_FRAGMENT).getTeamspace());
                intent.putExtra("com.intent.MOVEROOT", ((BrowseBaseFragment) ACTIVE_FRAGMENT).getMoveRoot());
                intent.putExtra(INCOMING_ITEMS, incomingItems);
                intent.putExtra(INCOMING_FILE_PATH, incomingFilePath);
                currentPlaceFragment.shouldRefresh(true);
                startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }

    /**
     * The same container that addFragmentToStack replaces into.
     */
    public int getFragmentContainerID() {
        return R.id.fragment_container;
    }


    public void itemSelected(IBMECMContentItem selectedItem) {
        invalidateOptionsMenu();
        // Folders only trigger the menu refresh above; a document opens the add screen in external
        // check-in mode for that item, with request code 0 and no repository extra.
        if (!selectedItem.isFolder()) {

            final BrowseBaseFragment currentPlaceFragment = (BrowseBaseFragment) ACTIVE_FRAGMENT;
            Intent intent = new Intent(this, AddCheckInDocumentActivity.class);
            intent.putExtra("com.intent.CONTENT_ITEM", selectedItem);
            intent.putExtra("add.check.in.mode", AddCheckinModeConstant.EXTERNAL_CHECK_IN_DOC_MODE);
            intent.putExtra("com.intent.TEAMSPACE", ((BrowseBaseFragment) ACTIVE_FRAGMENT).getTeamspace());
            intent.putExtra(INCOMING_ITEMS, incomingItems);
            intent.putExtra(INCOMING_FILE_PATH, incomingFilePath);
            currentPlaceFragment.shouldRefresh(true);
            startActivityForResult(intent, 0);
        }
    }

}
