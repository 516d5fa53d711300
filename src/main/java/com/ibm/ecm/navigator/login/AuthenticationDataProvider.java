/*
 * Wraps the ECM SDK application object for sign-in, sign-out and desktop loading, and reports each
 * outcome through a completion handler. login looks up the application by base URL through the
 * factory singleton. The other calls use whichever application the factory reports as current at
 * that moment. The isSilent flag of login and loadCurrentDesktop is passed on as the UI handler's
 * background setting.
 */
package com.ibm.ecm.navigator.login;

import android.content.Context;

import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMApplication;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandlerWrapper;

public class AuthenticationDataProvider {
    private Context context;

    public AuthenticationDataProvider(Context context) {
        this.context = context;
    }

    public void login(String username, String password, String baseURL, boolean isSilent,
            IBMECMCompletionHandler<Boolean> onComplete) {
        IBMECMApplication application = getApplication(baseURL);
        // The caller's handler is wrapped in a UI completion handler, so that isSilent can be
        // applied as its background flag.
        UICompletionHandlerWrapper<Boolean> logonOnComplete = new UICompletionHandlerWrapper<Boolean>(
                onComplete);
        logonOnComplete.setIsBackground(isSilent);
        // The account keeps the password for the silent sign-in, so the SDK may keep it too and
        // sign in again by itself when the session expires.
        application.setIsPasswordPersistAllowed(true);

        application.login(username, password, logonOnComplete);
    }

    public void loadCurrentDesktop(boolean isSilent, final IBMECMCompletionHandler<IBMECMDesktop> onComplete) {
        UICompletionHandler<IBMECMDesktop> desktopOnComplete = new UICompletionHandler<IBMECMDesktop>() {

            @Override
            public void onCompletedUI(IBMECMDesktop desktop) {
                // A desktop is accepted only if it exists, allows mobile access and does not have
                // the id admin. Anything else, including a null desktop, reaches the caller as an
                // UNKNOWN_ERROR carrying a localized message.
                if (desktop != null && desktop.isMobileAccessAllowed() && !desktop.getId().equals("admin")) {
                    onComplete.onCompleted(desktop);
                } else {
                    IBMECMRuntimeException exception = new IBMECMRuntimeException(IBMECMErrorCode.UNKNOWN_ERROR, context.getResources().getString(R.string.desktop_can_not_be_accessible_from_the_device));
                    onComplete.onError(exception);
                }
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exception) {
                // SDK errors reach the caller unchanged, unlike a rejected desktop, which is
                // turned into a new exception above.
                onComplete.onError(exception);
            }
        };
        desktopOnComplete.setIsBackground(isSilent);
        // This needs a current application in the factory; it acts on whatever application that
        // is.
        getCurrentApplication().loadCurrentDesktop(desktopOnComplete);
    }

    public void logoff(IBMECMCompletionHandler<Boolean> onComplete) {
        getCurrentApplication().logoff(onComplete);
    }

    public IBMECMApplication getApplication(String baseUrl) {
        return IBMECMFactory.getInstance().getApplication(baseUrl, true);
    }

    public IBMECMDesktop getCurrentDesktop() {
        // Gives null instead of failing when the factory has no current application.
        return getCurrentApplication() != null ? getCurrentApplication().getCurrentDesktop() : null;
    }

    public IBMECMApplication getCurrentApplication() {
        return IBMECMFactory.getInstance().getCurrentApplication();
    }
}
