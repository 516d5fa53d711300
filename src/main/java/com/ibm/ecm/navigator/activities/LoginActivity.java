package com.ibm.ecm.navigator.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.authentication.IBMECMAccountManager;
import com.ibm.ecm.navigator.authentication.IBMECMAuthenticationConstants;
import com.ibm.ecm.navigator.login.AuthenticationDataProvider;
import com.ibm.ecm.navigator.login.IBMECMAuthentication;
import com.ibm.ecm.navigator.login.User;
import com.ibm.ecm.navigator.mdm.MDMInitializer;
import com.ibm.ecm.navigator.utils.AppConstants;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Signs in to a desktop with a user name and password and keeps the user as the Android account.
 * After a logout ("logoutMode") the user and desktop the account keeps are filled in; in
 * "passwordConfirmationMode" only the password of the signed-in user is asked again.
 */
public class LoginActivity extends NavigatorBaseActivity {

    public static final Logger logger = LoggerFactory.getLogger(LoginActivity.class);

    public static final String MODE = "mode";
    public static final String PASSWORD_CONFIRMATION_MODE = "passwordConfirmationMode";

    private AppCompatEditText desktopUrlField;
    private AppCompatEditText userField;
    private AppCompatEditText passwordField;
    private AppCompatButton loginButton;
    private AppCompatTextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        desktopUrlField = (AppCompatEditText) findViewById(R.id.login_desktop_url);
        userField = (AppCompatEditText) findViewById(R.id.login_user);
        passwordField = (AppCompatEditText) findViewById(R.id.login_password);
        loginButton = (AppCompatButton) findViewById(R.id.login_button);
        messageView = (AppCompatTextView) findViewById(R.id.login_message);

        // The account keeps the user and the desktop after a logout; the MDM app config wins.
        User user = IBMECMAccountManager.get(this).getUser();
        if (user != null) {
            desktopUrlField.setText(user.getDesktopUrl());
            userField.setText(user.getName());
        }
        String mdmUrl = MDMInitializer.getServerURL(this);
        String mdmUser = MDMInitializer.getUser(this);
        if (mdmUrl != null && !mdmUrl.isEmpty()) {
            desktopUrlField.setText(mdmUrl);
        }
        if (mdmUser != null && !mdmUser.isEmpty()) {
            userField.setText(mdmUser);
        }
        if (PASSWORD_CONFIRMATION_MODE.equals(getIntent().getStringExtra(MODE)) && user != null) {
            ((AppCompatTextView) findViewById(R.id.login_title)).setText(R.string.login_confirm_password);
            desktopUrlField.setEnabled(false);
            userField.setEnabled(false);
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String desktopUrl = desktopUrlField.getText().toString().trim();
        String name = userField.getText().toString().trim();
        String password = passwordField.getText().toString();
        if (desktopUrl.isEmpty() || name.isEmpty() || password.isEmpty()) {
            showMessage(getString(R.string.login_empty_field));
            return;
        }
        showMessage(null);
        DisplayUtils.setLoginButtonEnabled(loginButton, false);
        onShowBusyIndicator(getString(R.string.login_signing_in));
        IBMECMAuthentication.getInstance(this).login(name, password, desktopUrl, false, new UICompletionHandler<User>() {
            @Override
            public void onCompletedUI(final User user) {
                // The desktop gate of the authentication layer (mobile access, no "admin" desktop).
                new AuthenticationDataProvider(LoginActivity.this).loadCurrentDesktop(false,
                        new IBMECMCompletionHandler<IBMECMDesktop>() {
                            @Override
                            public void onCompleted(IBMECMDesktop desktop) {
                                onHideBusyIndicator();
                                saveAccount(user);
                            }

                            @Override
                            public void onError(IBMECMRuntimeException exception) {
                                refuse(exception);
                            }
                        });
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exception) {
                logger.error(exception.getMessage(), exception);
                onHideBusyIndicator();
                DisplayUtils.setLoginButtonEnabled(loginButton, true);
                IBMECMErrorCode code = exception.getErrorCode();
                boolean wrongPassword = code == IBMECMErrorCode.ICN_INVALID_USER_PASSWORD
                        || code == IBMECMErrorCode.INVALID_CREDENTIAL;
                showMessage(wrongPassword ? getString(R.string.login_wrong_password) : exception.getLocalizedMessage());
            }
        });
    }

    /**
     * The desktop was refused after the sign-in: the session is closed and the account keeps no
     * password, so no later start signs in to that desktop.
     */
    private void refuse(final IBMECMRuntimeException exception) {
        IBMECMAccountManager accountManager = IBMECMAccountManager.get(this);
        if (accountManager.getCurrentAccount() != null) {
            accountManager.invalidateCurrentAccount();
        }
        IBMECMAuthentication.getInstance(this).logout(new UICompletionHandler<Boolean>() {
            @Override
            public void onCompletedUI(Boolean result) {
                onHideBusyIndicator();
                DisplayUtils.setLoginButtonEnabled(loginButton, true);
                showMessage(exception.getLocalizedMessage());
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException e) {
                onCompletedUI(false);
            }
        });
    }

    private void saveAccount(User user) {
        IBMECMAccountManager accountManager = IBMECMAccountManager.get(this);
        // The account is the user who signed in: another user's account gives way to a new one.
        Account current = accountManager.getCurrentAccount();
        if (current != null && !current.name.equals(user.getName())) {
            AccountManager.get(this).removeAccountExplicitly(current);
            current = null;
        }
        // updateUser writes the user data of the new account as well.
        if (current == null) {
            accountManager.addAccountExplicitly(
                    new Account(user.getName(), IBMECMAuthenticationConstants.IBM_ECM_ACCOUNT_TYPE), user.getPassword(), null);
        }
        accountManager.updateUser(user);
        getSharedPreferences(AppConstants.AUTHENTICATION_PREFERENCES, MODE_PRIVATE).edit()
                .putString(AppConstants.LOGIN_PREFERENCE, AppConstants.USER_PASS).commit();
        setResult(RESULT_OK);
        finish();
    }

    private void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }
}
