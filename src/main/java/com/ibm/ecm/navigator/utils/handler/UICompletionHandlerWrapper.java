/*
 * Forwards a completion or an error to the wrapped handler. By default it posts the call to the
 * main thread's looper, so the handler may touch UI; once setIsBackground(true) is set, it calls
 * the handler directly on the calling thread.
 */
package com.ibm.ecm.navigator.utils.handler;

import android.os.Handler;
import android.os.Looper;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;

public class UICompletionHandlerWrapper<T> extends IBMECMCompletionHandler<T> {
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private IBMECMCompletionHandler<T> backgroundHandler;

    private boolean background = false;

    public UICompletionHandlerWrapper(IBMECMCompletionHandler<T> backgroundHandler){
        this.backgroundHandler = backgroundHandler;
    }

    @Override
    public void onCompleted(final T result) {
        // The flag is read as each callback arrives, so changing it affects only results delivered
        // afterwards.
        if(background) {
            this.backgroundHandler.onCompleted(result);
        } else {
            // post returns at once, and the wrapped handler runs later on the main thread, after
            // any messages already queued there.
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    backgroundHandler.onCompleted(result);
                }
            });
        }
    }

    @Override
    public void onError(final IBMECMRuntimeException exp) {
        if(background){
            this.backgroundHandler.onError(exp);
        } else {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    backgroundHandler.onError(exp);
                }
            });
        }

    }

    public boolean isBackground() {
        return background;
    }

    public void setIsBackground(boolean isBackground) {
        this.background = isBackground;
    }
}
