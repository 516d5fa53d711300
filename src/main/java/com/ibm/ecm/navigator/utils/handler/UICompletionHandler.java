package com.ibm.ecm.navigator.utils.handler;

import android.os.Handler;
import android.os.Looper;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;

/**
 * Delivers results to onCompletedUI/onErrorUI on the main looper unless marked background, in
 * which case they run on the calling thread. The supertype is raw, as callers hand e.g. a
 * UICompletionHandler<List<IBMECMItem>> where an IBMECMCompletionHandler<List<? extends IBMECMItem>>
 * is asked for.
 */
public abstract class UICompletionHandler<T> extends IBMECMCompletionHandler {
    /**
     * Bound to the main looper, so posts run on the main thread whatever thread built the handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * False by default, so results reach the main thread.
     */
    private boolean background = false;

    public abstract void onCompletedUI(T result);

    public abstract void onErrorUI(IBMECMRuntimeException exp);

    @Override
    @SuppressWarnings("unchecked")
    public void onCompleted(final Object result) {
        if (background) {
            // The cast is erased; a result of another type fails only where onCompletedUI uses it.
            onCompletedUI((T) result);
        } else {
            // Posting runs the callback after current main-thread work, even when called from the
            // main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCompletedUI((T) result);
                }
            });
        }
    }

    @Override
    public void onError(final IBMECMRuntimeException exp) {
        if (background) {
            onErrorUI(exp);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onErrorUI(exp);
                }
            });
        }
    }

    /**
     * Read when the result arrives, so set it before starting the request.
     */
    public void setIsBackground(boolean isBackground) {
        this.background = isBackground;
    }
}
