package com.ibm.ecm.navigator.uilibrary.browse.list;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.ibm.ecm.navigator.uilibrary.R;

import java.util.HashMap;
import java.util.List;

/**
 * Base adapter that implements the view holder method of view retrieval for a generic argument
 * 
 * @param <T>
 *            Type of the super class
 */
public class ViewHolderBaseAdapter<T> extends ArrayAdapter<T> {

    /**
     * Static class used as a helper class to finding views quickly
     */
    static class ViewHolder {
        /**
         * Holds views by their key/id
         */
        private HashMap<Integer, View> viewHolder = new HashMap<Integer, View>();

        /**
         * Get the view by its ID, if found return, otherwise find the view and store it in the hash by its ID
         * 
         * @param v
         *            Parent view
         * @param id
         *            Id of the view
         * @return View if found, or null if it could not be found
         */
        public View getViewById(View v, int id) {
            // Lookups are cached per row view, including null results, which are searched again on
            // the next call since null counts as absent.
            View view = viewHolder.get(id);
            if (view == null) {
                view = v.findViewById(id);
                viewHolder.put(id, view);
            }
            return view;
        }
    }

    /**
     * Get the view one time using the view holder class to store all views by their ID
     * 
     * @param v
     *            View to search
     * @param id
     *            Id of the view
     * @return View found, or null if view could not be found
     */
    public View getViewWithHolder(View v, int id) {
        // The holder uses its own tag key, so it survives the untagged setTag(item) done on the
        // same row.
        ViewHolder vh = (ViewHolder) v.getTag(R.id.view_holder);
        if (vh == null) {
            vh = new ViewHolder();
            v.setTag(R.id.view_holder, vh);
        }
        return vh.getViewById(v, id);
    }

    /**
     * Constructor
     * 
     * @param context
     *            The current context.
     * @param textViewResourceId
     *            The resource ID for a layout file containing a TextView to use when instantiating views.
     */
    public ViewHolderBaseAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    /**
     * Constructor
     * 
     * @param context
     *            The current context.
     * @param resource
     *            The resource ID for a layout file containing a TextView to use when instantiating views.
     * @param items
     *            The objects to add to items
     */
    public ViewHolderBaseAdapter(Context context, int resource, List<T> items) {
        super(context, resource, items);
    }

}
