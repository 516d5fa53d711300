package com.ibm.ecm.navigator.authentication;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Account authenticator for the app's accounts: adding an account opens the sign-up activity,
 * and auth tokens are answered from the token the account manager stored at sign-in.
 */
public class IBMECMAuthenticator extends AbstractAccountAuthenticator {

    private final Context context;
    private final Class signUpActivityClass;

    public IBMECMAuthenticator(Context context, Class signUpActivityClass) {
        super(context);
        this.context = context;
        this.signUpActivityClass = signUpActivityClass;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        Intent intent = new Intent(context, signUpActivityClass);
        intent.putExtra(IBMECMAuthenticationConstants.ARG_ACCOUNT_TYPE, accountType);
        intent.putExtra(IBMECMAuthenticationConstants.ARG_AUTH_TYPE, authTokenType);
        intent.putExtra(IBMECMAuthenticationConstants.ARG_IS_ADDING_NEW_ACCOUNT, true);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    /**
     * Logout asks with the account type as token type, sign-in stores the token under the auth
     * type: the answer is that stored token, null when none is stored.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, AccountManager.get(context)
                .peekAuthToken(account, IBMECMAuthenticationConstants.IBM_ECM_AUTH_TYPE));
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return authTokenType;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
