package com.ibm.ecm.navigator.uilibrary.utils.ui;

import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatSpinner;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.ibm.ecm.navigator.uilibrary.R;

import java.util.List;

public class SpinnerUtil 
{
    /**
     * Method to set the Spinner value for the List
     * 
     * @param spinner
     *            Spinner where value is to be set.
     * @param value
     *            value to be set in Spinner.
     */
    public static void setSpinnerValue(AppCompatSpinner spinner, Object value) {
        if (spinner == null || value == null)
        {
            return;
        }
        int position = 0;
        // If no item equals value, position stays 0 and the first item is selected.
        for (int i = 0; i < spinner.getCount(); i++)
        {
            // Assumes no adapter item is null, otherwise equals throws.
            if (spinner.getItemAtPosition(i).equals(value))
            {
                position = i;
                break;
            }
        }
        // Passing true animates the change, and the listener fires even when the position is
        // unchanged.
        spinner.setSelection(position, true);
	}
    
    /**
     * Method to create a spinner adapter for the list which is provided by
     * listValues
     * 
     * @param listValues
     *            List values to create the spinner adapter.
     */
    public static <T> SpinnerAdapter addSpinnerAdapter(AppCompatSpinner spinner,
            List<T> listValues) {
        ArrayAdapter<T> dataAdapter = null;
        // Returns null without touching the spinner when either argument is null.
        if (spinner == null || listValues == null)
        {
            return dataAdapter;
        }
        dataAdapter = new ArrayAdapter<T>(spinner.getContext(),
    			android.R.layout.simple_spinner_item, listValues);

        dataAdapter
                .setDropDownViewResource(R.layout.middle_elipsis_spinner);
        spinner.setAdapter(dataAdapter);
        // Tints the spinner background, which throws if the spinner has no background drawable.
        spinner.getBackground().setColorFilter(spinner.getResources().getColor(R.color.ibm_blue),PorterDuff.Mode.SRC_ATOP);
        return dataAdapter;
    }
    
    /**
     * Method to create a spinner adapter for the list which is provided by
     * listValues
     * 
     * @param listValues
     *            List values to create the spinner adapter.
     */
    public static <T> SpinnerAdapter addSpinnerAdapter(AppCompatSpinner spinner,
            List<T> listValues, int  checkedTextViewID) {
        ArrayAdapter<T> dataAdapter = null;
        if (spinner == null || listValues == null)
        {
            return dataAdapter;
        }
        // The given layout id is used for the closed view; the drop-down keeps the shared ellipsis
        // layout.
        dataAdapter = new ArrayAdapter<T>(spinner.getContext(),
        		checkedTextViewID, listValues);

        dataAdapter
                .setDropDownViewResource(R.layout.middle_elipsis_spinner);

        spinner.setAdapter(dataAdapter);
        spinner.getBackground().setColorFilter(spinner.getResources().getColor(R.color.ibm_blue),PorterDuff.Mode.SRC_ATOP);
        return dataAdapter;
    }
}
