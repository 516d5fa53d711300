package com.ibm.ecm.navigator.authentication;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * IBMECM authenticator service used to authenticate the user against the server.
 * This class is used as bridge between account manager service and account activity, to
 * authenticate user against server and return account object back to manager service.
 */
public class IBMECMAuthenticatorService extends Service {

    /**
     * Logger is named after IBMECMAuthenticator, not this class.
     */
    public final static Logger logger = LoggerFactory
            .getLogger(IBMECMAuthenticator.class);

    /**
     * Binder interface for services that wish to expose their API to other applications.
     *
     * @return IBinder object
     */
    @Override
    public IBinder onBind(Intent intent) {

        // Stays null if the meta-data key is missing or the class cannot load; the authenticator
        // is still created with null.
        Class signUpActivityClass = null;
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);

            // Reads the sign-up activity class name from the application's manifest meta-data
            // "accountSignUpActivity"; a missing metaData bundle throws and is logged.
            String signUpActivityName = (String) appInfo.metaData
                    .get("accountSignUpActivity");
            ClassLoader classLoader = IBMECMAuthenticatorService.class.getClassLoader();
            signUpActivityClass = classLoader.loadClass(signUpActivityName);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        IBMECMAuthenticator authenticator = new IBMECMAuthenticator(this, signUpActivityClass);
        // A new authenticator is built on every bind.
        return authenticator.getIBinder();
    }
}
