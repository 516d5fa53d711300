/*
 * A list-fragment base class with the same helpers as the plain fragment base: argument bundle
 * setup, the action-bar title hook, and message dialogs forwarded to a MessageAlertListener host.
 * The home button is handled as back. It has no busy-indicator helpers and no overload for a plain
 * Exception, and it exposes its logger to subclasses through getLogger.
 */
package com.ibm.ecm.navigator.uilibrary.base;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.uilibrary.delegates.MessageAlertListener;
import com.ibm.ecm.navigator.utils.Message;
import com.ibm.ecm.navigator.utils.MessageType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseListFragment extends ListFragment {
    protected static final Logger logger = LoggerFactory.getLogger(BaseListFragment.class);

    /*
     * Event Listener for handling the ActionBar.
     * @see android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemHandled = false;
        int itemId = item.getItemId();
        // For any item other than home this returns false without asking ListFragment, so this
        // class never consumes those items.
        if (itemId == android.R.id.home) {
            getActivity().onBackPressed();
            itemHandled = true;
        } else {
            itemHandled = false;
        }
        return itemHandled;
    }

    public Logger getLogger() {
        // The logger is static, so every instance and subclass logs under this class's name.
        return logger;
    }

    public void initializeBundle(IBMECMRepository repository, IBMECMContentItem parentItem) {

        // Uses the same literal argument keys as the plain fragment base.
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.intent.REPOSITORY", repository);
        bundle.putSerializable("com.intent.CONTENT_ITEM", parentItem);

        setArguments(bundle);
    }

    public AppCompatActivity getCompatActivity() {
        // Null when the host is missing or is not an AppCompatActivity.
        return (getActivity() instanceof AppCompatActivity ? (AppCompatActivity) getActivity() : null);
    }

    public void setFragmentTitle() {
        String title = getFragmentTitle();
        // The title is set only when it is non-empty and an action bar exists.
        if (title != null && !title.isEmpty() && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public String getFragmentTitle() {
        return "";
    };

    public ActionBar getSupportActionBar() {
        AppCompatActivity activity = getCompatActivity();
        return (activity != null ? activity.getSupportActionBar() : null);
    }

    public void onShowMessageDialog(Message msg, MessageType type) {
        // The request is dropped silently when the host does not implement the listener.
        if (getActivity() instanceof MessageAlertListener) {
            MessageAlertListener delegate = (MessageAlertListener) getActivity();
            delegate.onShowMessageDialog(msg, type);
        }
    }

    public void onShowMessageDialog(IBMECMRuntimeException exp)
    {
        // The error is logged first, so it is recorded even without a listener.
        logger.error(exp.getMessage(), exp);

        if (getActivity() instanceof MessageAlertListener) {
            MessageAlertListener delegate = (MessageAlertListener) getActivity();
            delegate.onShowMessageDialog(exp);
        }
    }

}
