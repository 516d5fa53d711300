package com.ibm.ecm.navigator.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.documentSelection.IncomingDocumentActivity;
import com.ibm.ecm.navigator.app.IBMNavigator;
import com.ibm.ecm.navigator.app.SyncProcessEventReceiver;
import com.ibm.ecm.navigator.authentication.IBMECMAccountManager;
import com.ibm.ecm.navigator.fragments.MainNavigationFragment;
import com.ibm.ecm.navigator.fragments.MainViewPagerFragment;
import com.ibm.ecm.navigator.fragments.tabs.BaseTabFragment;
import com.ibm.ecm.navigator.listeners.DrawerNavigationController;
import com.ibm.ecm.navigator.listeners.NavigationDrawerListener;
import com.ibm.ecm.navigator.login.User;
import com.ibm.ecm.navigator.mdm.MDMInitializer;
import com.ibm.ecm.navigator.uilibrary.base.NavigatorToolbar;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.delegates.AuthenticationListener;
import com.ibm.ecm.navigator.uilibrary.teamspaces.UsersListFragment;
import com.ibm.ecm.navigator.utils.ActivityUtils;
import com.ibm.ecm.navigator.utils.AppConstants;
import com.ibm.ecm.navigator.utils.ExceptionUtil;
import com.ibm.ecm.navigator.utils.LoginHandler;
import com.ibm.ecm.navigator.utils.Message;
import com.ibm.ecm.navigator.utils.MessageType;
import com.ibm.ecm.navigator.utils.ReportHandler;

import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The launcher: a drawer over the tab pager. It signs the stored account in silently, or opens the
 * login screen when no account is signed in.
 */
public class MainActivity extends NavigatorBaseActivity implements AuthenticationListener {

    public static final Logger logger = LoggerFactory.getLogger(MainActivity.class);

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private MainViewPagerFragment mainViewPagerFragment;
    private MainNavigationFragment mainNavigationFragment;
    private DrawerNavigationController drawerNavigationController;
    /**
     * Fired once when the drawer has closed, then dropped.
     */
    private NavigationDrawerListener navigationDrawerListener;
    private SyncProcessEventReceiver syncProcessEventReceiver;
    private boolean started = false;
    private boolean tabsShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The shell and its tabs are built anew on every create, so the fragments of an earlier
        // instance are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // The toolbar gets its up arrow first, so the drawer toggle can fall back to it.
        NavigatorToolbar.newInstance(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, (Toolbar) findViewById(R.id.main_toolbar),
                R.string.drawer_open, R.string.drawer_close);
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        drawerLayout.addDrawerListener(drawerToggle);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                NavigationDrawerListener listener = navigationDrawerListener;
                navigationDrawerListener = null;
                if (listener != null) {
                    listener.onDrawerClosed();
                }
            }
        });
        drawerToggle.syncState();
        setUpShell();

        syncProcessEventReceiver = new SyncProcessEventReceiver(this);
        IntentFilter filter = new IntentFilter("SyncProcess.error.event");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(syncProcessEventReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(syncProcessEventReceiver, filter);
        }

        ReportHandler.install(this);
        ((IBMNavigator) getApplication()).setLoggerLevel();
        // The MDM set-up may answer later and on another thread; an error is shown and the start
        // goes on.
        MDMInitializer.getInstance(this).InitMDMApp(getApplication(), new MDMInitializer.OnInitMDMComplete() {
            @Override
            public void callback() {
                start();
            }
        }, new MDMInitializer.OnInitMDMError() {
            @Override
            public void callback(Message message) {
                ActivityUtils.showMessageDialog(MainActivity.this, message, MessageType.ERROR, null);
                start();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (tabsShown) {
            openIncomingStack();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(syncProcessEventReceiver);
        super.onDestroy();
    }

    /**
     * Puts a new pager host and drawer content in place. The pager host must be fragment 0 of the
     * activity's manager, because the tabs look their host up there.
     */
    private void setUpShell() {
        mainViewPagerFragment = new MainViewPagerFragment();
        mainNavigationFragment = new MainNavigationFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, mainViewPagerFragment)
                .replace(R.id.drawer, mainNavigationFragment)
                .commitNowAllowingStateLoss();
        drawerNavigationController = new DrawerNavigationController(this, drawerLayout, mainViewPagerFragment);
        mainNavigationFragment.setDrawerNavigationListener(drawerNavigationController);
        tabsShown = false;
    }

    private void start() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    return;
                }
                started = true;
                if (IBMECMAccountManager.get(MainActivity.this).isCurrentUserInvalidated()) {
                    openLogin(null);
                } else {
                    signIn();
                }
            }
        });
    }

    private void openLogin(String mode) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(LoginActivity.MODE, mode);
        startActivityForResult(intent, AppConstants.RESULT_CODE_LOGIN);
    }

    /**
     * Signs the stored account in without asking. A failure that needs the password again opens
     * the login screen; other failures still show the tabs, so what is kept on the device stays
     * reachable.
     */
    private void signIn() {
        new LoginHandler(this).login(new IBMECMCompletionHandler<User>() {
            @Override
            public void onCompleted(User result) {
                showTabs();
            }

            @Override
            public void onError(IBMECMRuntimeException exception) {
                if (ExceptionUtil.isReLogonRequired(exception)) {
                    openLogin(LoginActivity.PASSWORD_CONFIRMATION_MODE);
                } else {
                    onShowMessageDialog(exception);
                    showTabs();
                }
            }
        });
    }

    private void showTabs() {
        drawerNavigationController.onNavigateToPreviousTab();
        tabsShown = true;
        openIncomingStack();
    }

    /**
     * Reopens the folder path that the incoming-document screen sends back, in the tab of its
     * destination.
     */
    @SuppressWarnings("unchecked")
    private void openIncomingStack() {
        LinkedList<IBMECMItem> stack = (LinkedList<IBMECMItem>) getIntent()
                .getSerializableExtra(IncomingDocumentActivity.INCOMING_STACK);
        IncomingDocumentActivity.IncomingDestinations destination = (IncomingDocumentActivity.IncomingDestinations) getIntent()
                .getSerializableExtra(IncomingDocumentActivity.INCOMING_DESTINATION);
        if (stack == null || destination == null) {
            return;
        }
        getIntent().removeExtra(IncomingDocumentActivity.INCOMING_STACK);
        switch (destination) {
            case FAVORITES:
                drawerNavigationController.onNavigateToFavorites();
                break;
            case TEAMSPACES:
                drawerNavigationController.onNavigateToTeamSpaces();
                break;
            case ONDEVICE:
                drawerNavigationController.onNavigateToOnDevice();
                break;
            default:
                drawerNavigationController.onNavigateToRepository();
                break;
        }
        BaseTabFragment tab = mainViewPagerFragment.getCurrentTabFragment();
        for (IBMECMItem item : stack) {
            Fragment current = tab.getCurrentFragment();
            // A teamspace opens a screen that is not a folder list, so the path stops there.
            if (!(current instanceof BrowseBaseFragment)) {
                break;
            }
            BrowseBaseFragment fragment = (BrowseBaseFragment) current;
            if (item instanceof IBMECMTeamspace) {
                fragment.getBrowseListener().onOpenTeamSpace(fragment, (IBMECMTeamspace) item);
            } else if (item instanceof IBMECMContentItem && !((IBMECMContentItem) item).isRootFolder()) {
                fragment.getBrowseListener().onBrowseToFolder(fragment, (IBMECMContentItem) item);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.RESULT_CODE_LOGIN) {
            // Leaving the login screen without signing in leaves the app.
            if (resultCode == RESULT_OK) {
                signIn();
            } else {
                finish();
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_ADD_USERS && resultCode == RESULT_OK) {
            // Users were added to a teamspace from its users list.
            UsersListFragment.shouldRefresh = true;
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        BaseTabFragment tab = mainViewPagerFragment.getCurrentTabFragment();
        if (tab == null || !tab.handleBackPressed(getSupportFragmentManager())) {
            super.onBackPressed();
        }
    }

    public MainNavigationFragment getMainNavigationFragment() {
        return mainNavigationFragment;
    }

    /**
     * Shows the drawer icon, or, when a tab shows a nested screen, the up arrow that goes back.
     */
    public void showDrawerToggle(boolean show) {
        drawerToggle.setDrawerIndicatorEnabled(show);
    }

    public void setNavigationDrawerListener(NavigationDrawerListener navigationDrawerListener) {
        this.navigationDrawerListener = navigationDrawerListener;
    }

    /**
     * The signed-out user's screens are dropped once the logout has finished with them.
     */
    @Override
    public void logoff() {
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                setUpShell();
            }
        });
    }
}
