/*
 * Logs in again as the user of the account that is current on the device, and calls a sync once
 * that login succeeds. login reads the current account. Only when an account exists does it pass
 * that account's user to the authentication instance. The results arrive through UI callbacks,
 * which forward them to the caller's handler.
 */
package com.ibm.ecm.navigator.utils;

import android.accounts.Account;
import android.app.Activity;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.navigator.authentication.IBMECMAccountManager;
import com.ibm.ecm.navigator.login.IBMECMAuthentication;
import com.ibm.ecm.navigator.login.User;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The LoginHandler class
 *
 */
public class LoginHandler {

    /**
     * The Logger object
     */
    public static final Logger logger = LoggerFactory.getLogger(LoginHandler.class);
    
    /**
     * This field is set on each login call, not in the constructor.
     */
    private IBMECMAccountManager ibmEcmAccountManager;
    /**
     * The activity serves as the context for the account manager, the authentication lookup and
     * the sync call.
     */
    private Activity activity;
    
    /**
     * Constructor of the LoginHandler class
     * @param activity The Activity object 
     */
    public LoginHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * login
     * @param onComplete The IBMECMCompletionHandler of User type
     */
    public void login(final IBMECMCompletionHandler<User> onComplete) {
        ibmEcmAccountManager = IBMECMAccountManager.get(activity);
        IBMECMAuthentication authentication = IBMECMAuthentication.getInstance(activity);

        Account account = ibmEcmAccountManager.getCurrentAccount();
        // Without a current account the method returns silently, and onComplete is never called.
        if (account != null) {
            User user = ibmEcmAccountManager.getUser();
            authentication.login(user, true, new UICompletionHandler<User>() {

                @Override
                public void onCompletedUI(User results) {
                    // runSync is called before the caller's handler is notified.
                    ActivityUtils.runSync(activity);
                    if (onComplete != null) {
                        onComplete.onCompleted(results);
                    }
                }

                @Override
                public void onErrorUI(IBMECMRuntimeException exp) {
                    // A null handler is allowed, and in that case the error is dropped.
                    if (onComplete != null) {
                        onComplete.onError(exp);
                    }
                }

            });
        }
    }

}
