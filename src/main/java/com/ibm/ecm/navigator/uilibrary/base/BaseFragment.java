/*
 * A base support-library fragment that passes UI work to its hosting activity on behalf of
 * subclasses. It stores a repository and a parent item in the argument bundle under fixed keys. It
 * applies the title from the overridable getFragmentTitle to the support action bar, if there is
 * one. Busy-indicator and message-dialog requests go to the activity only when it implements the
 * matching listener interface; otherwise they are silently dropped.
 */
package com.ibm.ecm.navigator.uilibrary.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.uilibrary.delegates.BusyIndicatorListener;
import com.ibm.ecm.navigator.uilibrary.delegates.MessageAlertListener;
import com.ibm.ecm.navigator.utils.ExceptionUtil;
import com.ibm.ecm.navigator.utils.Message;
import com.ibm.ecm.navigator.utils.MessageType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseFragment extends Fragment {
    protected static final Logger logger = LoggerFactory.getLogger(BaseFragment.class);

    public void initializeBundle(IBMECMRepository repository, IBMECMContentItem parentItem) {

        // The keys are literal strings, so anything that reads these arguments back must use
        // exactly the same ones.
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.intent.REPOSITORY", repository);
        bundle.putSerializable("com.intent.CONTENT_ITEM", parentItem);

        setArguments(bundle);
    }

    /*
     * Event Listener for handling the ActionBar.
     * @see android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemHandled = false;
        int itemId = item.getItemId();
        // The home/up button acts as back and is consumed by returning true; all other items are
        // left to the superclass.
        if (itemId == android.R.id.home) {
            getActivity().onBackPressed();
            itemHandled = true;
        } else {
            itemHandled = super.onOptionsItemSelected(item);
        }
        return itemHandled;
    }

    public AppCompatActivity getCompatActivity() {
        // Returns null instead of throwing when there is no AppCompatActivity host, so callers
        // must check, as getSupportActionBar does.
        return (getActivity() instanceof AppCompatActivity ? (AppCompatActivity) getActivity() : null);
    }

    public void setFragmentTitle() {
        String title = getFragmentTitle();
        // With the default empty title the bar is left untouched; a subclass returning "Documents"
        // would set it.
        if (title != null && !title.isEmpty() && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public String getFragmentTitle() {
        // Subclasses override this hook; the empty default means no title is applied.
        return "";
    };

    public ActionBar getSupportActionBar() {
        AppCompatActivity activity = getCompatActivity();
        return (activity != null ? activity.getSupportActionBar() : null);
    }

    public void hideBusyIndicator() {
        // If the host does not implement the listener, this call does nothing.
        if (getActivity() instanceof BusyIndicatorListener) {
            BusyIndicatorListener delegate = (BusyIndicatorListener) getActivity();
            delegate.onHideBusyIndicator();
        }
    }

    public void showBusyIndicator() {
        // Passes a null message to the listener.
        showBusyIndicator(null);
    }

    public void showBusyIndicator(String message) {
        if (getActivity() instanceof BusyIndicatorListener) {
            BusyIndicatorListener delegate = (BusyIndicatorListener) getActivity();
            delegate.onShowBusyIndicator(message);
        }
    }

    public void onBackPressed()
    {
        getActivity().onBackPressed();
    }

    public void onShowMessageDialog(Message msg, MessageType type) {
        if (getActivity() instanceof MessageAlertListener) {
            MessageAlertListener delegate = (MessageAlertListener) getActivity();
            delegate.onShowMessageDialog(msg, type);
        }
    }

    public void onShowMessageDialog(IBMECMRuntimeException exp) {
        // Logging happens before the listener check, so the error is recorded even when no dialog
        // can be shown.
        logger.error(exp.getMessage(), exp);

        if (getActivity() instanceof MessageAlertListener) {
            MessageAlertListener delegate = (MessageAlertListener) getActivity();
            delegate.onShowMessageDialog(exp);
        }
    }

    public void onShowMessageDialog(Exception exp) {
        // Converts the exception into a Message and sends it through the Message overload as an
        // ERROR; unlike the runtime-exception overload, this path does not log.
        Message msg = ExceptionUtil.convertExceptionToMessage(exp);
        onShowMessageDialog(msg, MessageType.ERROR);
    }

}
