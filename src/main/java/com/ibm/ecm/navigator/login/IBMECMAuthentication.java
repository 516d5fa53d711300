/*
 * Signs a user in to a desktop URL and builds the User record, and also keeps a process-wide flag
 * for whether the server allows sync. login first requires a mobile or Wi-Fi connection. It then
 * takes one of three paths: it reuses a desktop that is still connected, runs a full sign-in
 * through AuthenticationDataProvider when credentials are given, or loads the current desktop when
 * they are empty. The sign-in and desktop-load paths set the sync flag from the desktop and its
 * default repository, then save the user through the account manager. Every outcome reaches the
 * caller's completion handler, which may be null.
 */
package com.ibm.ecm.navigator.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ibm.ecm.api.coresdk.constants.IBMECMServerCompatibilityStatus;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMApplication;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.impl.util.ValidationUtil;
import com.ibm.ecm.navigator.authentication.IBMECMAccountManager;
import com.ibm.ecm.navigator.utils.AppConstants;
import com.ibm.ecm.navigator.utils.connectivity.ConnectivityValidator;

import java.net.CookieManager;
import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IBMECMAuthentication {

	public static final Logger logger = LoggerFactory.getLogger(IBMECMAuthentication.class);

    private AuthenticationDataProvider authenticationDataProvider = null;

    private Context context;

    /**
     * The single shared instance is built by the first getInstance call with that call's context,
     * so contexts passed on later calls are ignored.
     */
    private static IBMECMAuthentication authentication;

    /**
     * Whether both the server and the default repository allow sync. login clears it at the start,
     * and only its success paths set it again.
     */
    private boolean serverAllowSync = false;

    private IBMECMAuthentication(Context context) {
        this.context = context;

        authenticationDataProvider = new AuthenticationDataProvider(context);
    }

    public void setServerAllowSync(boolean serverAllowSync) {
        this.serverAllowSync = serverAllowSync;
    }

    public boolean isServerAllowSync() {
		return serverAllowSync;
	}

    /**
     * Synchronized, so two threads that call this at the same time for the first time cannot
     * create two instances.
     */
    public synchronized static IBMECMAuthentication getInstance(Context context) {
        if (authentication == null) {
            authentication = new IBMECMAuthentication(context);
        }

        return authentication;
    }

    public void logout(IBMECMCompletionHandler<Boolean> onComplete) {

        authenticationDataProvider.logoff(onComplete);

    }

    public void login(User user, boolean isSilent, IBMECMCompletionHandler<User> onComplete) {
        // A null user is ignored, and the handler is not called.
        if (null != user) {
            this.login(user.getName(), user.getPassword(), user.getDesktopUrl(), isSilent,
                    onComplete);
        }

    }

    /**
     * Check if current user is kept connected with the server.
     * @return true if user is logged in.
     */
    public boolean isConnected() {
        IBMECMApplication application = authenticationDataProvider.getCurrentApplication();
        // Returns false when there is no current application or desktop; otherwise returns the
        // desktop's own connected state.
        return application != null && application.getCurrentDesktop() != null ? application
                .getCurrentDesktop().isConnected() : false;
    }

    public void login(final String username, final String password, String baseURL,
            final boolean isSilent, final IBMECMCompletionHandler<User> onComplete) {
        // remember the previous sync flag and reset it
        boolean serverVersionFlag = isServerAllowSync();
        // Because the flag is cleared first, any error path leaves sync off. The reuse path below
        // restores the saved value.
        setServerAllowSync(false);

        // Only mobile data and Wi-Fi count as a connection. With neither, the handler gets
        // DEVICE_NOT_CONNECTED_TO_INTERNET and the server is never contacted.
        if (!ConnectivityValidator.getInstance(context).is3gConnected()
                && !ConnectivityValidator.getInstance(context).isWiFiConnected()) {

            IBMECMRuntimeException exception = new IBMECMRuntimeException(IBMECMErrorCode.DEVICE_NOT_CONNECTED_TO_INTERNET, context.getResources().getString(R.string.device_is_not_connected_to_internet));
            if (onComplete != null) {
                onComplete.onError(exception);
            }
            return;
        }
        IBMECMApplication application = authenticationDataProvider.getApplication(baseURL);
        IBMECMDesktop desktop = application.getCurrentDesktop();
        // A desktop that is still connected is reused without signing in again.
        if (desktop != null && desktop.isConnected()) {

            // check if the server version is supported by the app
            if (desktop.isServerVersionSupported() == IBMECMServerCompatibilityStatus.SUPPORTED) {

                // restore the previous sync flag
                setServerAllowSync(serverVersionFlag);

                // User's credential is valid. return the user info
                final User user = new User();
                user.setName(username);
                user.setPassword(password);
                user.setDesktopUrl(baseURL);

                // This path expects the desktop to have a default repository, whose name and user
                // display name go into the returned user.
                IBMECMRepository repository = desktop.getDefaultRepository();
                user.setRepository(repository.getName());
                user.setDisplayName(repository.getUserDisplayName());
                // On this path the user gets no sync setting and no auth token, and the account
                // manager is not updated.
                if (null != onComplete) {
                    onComplete.onCompleted(user);
                }
            } else if (desktop.isServerVersionSupported() == IBMECMServerCompatibilityStatus.UNSUPPORTED) {

                IBMECMRuntimeException exception = new IBMECMRuntimeException(IBMECMErrorCode.SERVER_NOT_SUPPORTED, context.getResources().getString(R.string.server_version_can_not_be_supported));
                if (onComplete != null) {
                    onComplete.onError(exception);
                }
            }
        } else {

            final User user = new User();
            user.setName(username);
            user.setPassword(password);
            user.setDesktopUrl(baseURL);

            // check if username and password are empty
            final boolean isUPEmpty = ValidationUtil.isEmpty(username, password);
            if (!isUPEmpty) {
                performLogin(user, isSilent, onComplete);
            } else {

                authenticationDataProvider.loadCurrentDesktop(isSilent,
                        new IBMECMCompletionHandler<IBMECMDesktop>() {

                            @Override
                            public void onCompleted(IBMECMDesktop desktop) {

                                // A connected desktop means the existing session is still usable.
                                // Otherwise the code falls back to a full sign-in with the
                                // credentials it has.
                                if (desktop.isConnected()) {
                                    IBMECMRepository repository = desktop.getDefaultRepository();
                                    user.setRepository(repository.getName());
                                    user.setDisplayName(repository.getUserDisplayName());

                                    // Sync needs both the server's sync service and the
                                    // repository's sync setting. For example, a server with sync
                                    // enabled but a repository with sync disabled gives false for
                                    // both the shared flag and the user.
                                    if (desktop.isSyncServerEnabled() && repository.isSyncEnabled()) {
                                        setServerAllowSync(true);
                                        user.setSyncEnabled(true);
                                    } else {
                                        setServerAllowSync(false);
                                        user.setSyncEnabled(false);
                                    }
                                    // Unlike performLogin, this path saves the user without
                                    // setting an auth token.
                                    IBMECMAccountManager.get(context).updateUser(user);
                                    if (null != onComplete) {
                                        onComplete.onCompleted(user);
                                    }
                                } else {
                                    performLogin(user, isSilent, onComplete);
                                }

                            }

                            @Override
                            public void onError(IBMECMRuntimeException exception) {
                                if (onComplete != null) {
                                    onComplete.onError(exception);
                                }
                            }

                        });
            }
        }
    }

    /**
     * Each of these values lives in its own private preferences file named after its key. commit
     * writes to disk before it returns.
     */
    private void setAdminEmailAddress(String adminEmailAddress) {
        SharedPreferences cachedData = context.getSharedPreferences(
                "adminEmailAddress", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = cachedData.edit();
        editor.putString("adminEmailAddress", adminEmailAddress);
        editor.commit();
    }

    private void setHelpURL(String helpURL) {
        SharedPreferences cachedData = context.getSharedPreferences(
                "helpURL", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = cachedData.edit();
        editor.putString("helpURL", helpURL);
        editor.commit();
    }

    /**
     * Runs the SDK sign-in, and once it succeeds, completes the User from the desktop that is
     * current at that point.
     */
    private void performLogin(final User user, boolean isSilent, final IBMECMCompletionHandler<User> onComplete) {

        String username = user.getName();
        String password = user.getPassword();
        String baseURL = user.getDesktopUrl();
        authenticationDataProvider.login(username, password, baseURL,
                isSilent,
                new IBMECMCompletionHandler<Boolean>() {

                    @Override
                    public void onCompleted(Boolean result) {
                        // The desktop is read from the factory's current application, not taken
                        // from the Boolean result.
                        IBMECMDesktop desktop = authenticationDataProvider.getCurrentDesktop();
                        if (desktop != null) {

                            IBMECMRepository repository = desktop.getDefaultRepository();
                            user.setRepository(repository.getName());
                            user.setDisplayName(repository.getUserDisplayName());

                            if (desktop.isSyncServerEnabled() && repository.isSyncEnabled()) {
                                setServerAllowSync(true);
                                user.setSyncEnabled(true);
                            } else {
                                setServerAllowSync(false);
                                user.setSyncEnabled(false);
                            }

                            // The session cookies are the account's auth token, which the sync adapter
                            // and the documents provider put back into the cookie store.
                            CookieManager cookies = desktop.getCookieManager();
                            // Joins the string form of every cookie stored for the base URL with
                            // "; ", so cookies a=1 and b=2 become "a=1; b=2". URI.create throws
                            // IllegalArgumentException if the base URL is not a valid URI.
                            user.setAuthToken(cookies == null ? null : TextUtils.join("; ", cookies.getCookieStore().get(URI.create(baseURL))));

                            IBMECMAccountManager.get(context).updateUser(user);
                            // The caller is told of success before the admin address, help URL and
                            // plugin flag are stored, so code run from the handler may still read
                            // the earlier values.
                            if (null != onComplete) {
                                onComplete.onCompleted(user);
                            }
                            setAdminEmailAddress(desktop.getMobileAdminEmailAddress());
                            setHelpURL(desktop.getHelpURL());
                            // Stores whether the desktop's plugin list contains
                            // AppConstants.myFolderPluginId, in a preferences file and under a key
                            // that share the same constant name.
                            context.getSharedPreferences(AppConstants.MYFOLDER_PLUGIN_ENABLED, Context.MODE_PRIVATE).edit()
                                    .putBoolean(AppConstants.MYFOLDER_PLUGIN_ENABLED, desktop.getPlugins().contains(AppConstants.myFolderPluginId)).commit();
                        }
                    }

                    @Override
                    public void onError(IBMECMRuntimeException exception) {
                        if (onComplete != null) {
                            onComplete.onError(exception);
                        }
                    }

                });
    }

}
