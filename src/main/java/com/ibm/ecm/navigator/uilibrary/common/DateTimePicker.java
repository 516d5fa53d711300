/*
 * Extends the date picker dialog to edit date, time or timestamp values, reporting a chosen time
 * to a time-set listener and a date to the date-set callback. Every button of the dialog is
 * handled in onClick: OK reports the stored hours and minutes and then the picked date, Clear
 * reports a date of -1, -1, -1, and for timestamps a Time button opens a separate time dialog. For
 * time-only values the date dialog hides itself when shown, and a time dialog opened during
 * construction drives it by clicking its buttons. mHours and mMinutes carry the chosen time
 * between the dialogs.
 */
package com.ibm.ecm.navigator.uilibrary.common;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TimePicker;

import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.navigator.uilibrary.R;

public class DateTimePicker extends DatePickerDialog {
    private OnDateSetListener mCallBack;
    private TimePickerDialog.OnTimeSetListener mTimeSetListener;
    private Context mmcontext;
    private int mHours, mMinutes;
    private IBMECMPropertyDataType mType;
    private boolean isClearOnStop;

    public DateTimePicker(Context context, OnDateSetListener callBack,
                          TimePickerDialog.OnTimeSetListener timeSetListener, int year,
                          int monthOfYear, int dayOfMonth, int hours, int minutes,
                          IBMECMPropertyDataType type) {
        super(context, 0, callBack, year, monthOfYear, dayOfMonth);
        mmcontext = context;
        isClearOnStop = false;
        mCallBack = callBack;
        mMinutes = minutes;
        mHours = hours;
        mTimeSetListener = timeSetListener;
        Context themeContext = getContext();
        mType = type;
        // All buttons use this dialog as their listener, so onClick tells them apart by the button
        // constant.
        this.setButton(DatePickerDialog.BUTTON_POSITIVE, themeContext.getString(R.string.ok), this);
        this.setButton(DatePickerDialog.BUTTON_NEUTRAL,
                themeContext.getString(R.string.DateTimePicker_clear), this);
        // Only timestamps get the negative Time button; dates and times have no negative button.
        if (type == IBMECMPropertyDataType.TIMESTAMP) {
            this.setButton(DatePickerDialog.BUTTON_NEGATIVE,
                    themeContext.getString(R.string.DateTimePicker_time), this);
        }

        // For TIME the time dialog is shown straight from the constructor, before show is called
        // on this picker, which hides itself as soon as it appears.
        if (type == IBMECMPropertyDataType.TIME) {
            final DateTimePicker picker = this;
            this.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    picker.hide();
                }
            });

            // For Time input type, use TimePickerDialog dialog to replace the inline time picker.
            final TimePickerDialog timePicker = new TimePickerDialog(mmcontext, 0,
                    new TimePickerDialog.OnTimeSetListener() {
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            view.clearFocus();
                            DateTimePicker.this.mHours = hourOfDay;
                            DateTimePicker.this.mMinutes = minute;
                            // Stores the chosen time and clicks this dialog's OK, so onClick
                            // reports the time and then the date picker's current date.
                            picker.getButton(BUTTON_POSITIVE).performClick();
                        }
                    }, mHours, mMinutes, true);

            timePicker.setButton(DatePickerDialog.BUTTON_NEUTRAL,
                    themeContext.getString(R.string.DateTimePicker_clear),
                    new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            timePicker.dismiss();
                            // Clear in the time dialog is passed on to this dialog's Clear, which
                            // reports the -1 date.
                            picker.getButton(BUTTON_NEUTRAL).performClick();
                        }
                    });
            timePicker.show();
        }
        this.setIcon(0);
    }

    public void onClick(DialogInterface dialog, int which) {
        // Without a date callback, presses of every button are ignored, including Time.
        if (mCallBack != null) {
            if (which == DatePickerDialog.BUTTON_POSITIVE) {
                this.getDatePicker().clearFocus();
                if (mTimeSetListener != null) {
                    // The time goes out before the date, with a null TimePicker, so the time
                    // listener must not rely on its view argument.
                    mTimeSetListener.onTimeSet(null, mHours, mMinutes);
                }
                mCallBack.onDateSet(this.getDatePicker(), this.getDatePicker().getYear(), this
                        .getDatePicker().getMonth(), this.getDatePicker().getDayOfMonth());
            } else if (which == DatePickerDialog.BUTTON_NEUTRAL) {
                this.getDatePicker().clearFocus();
                // Year, month and day of -1 mean the value was cleared; callers must check for
                // this before building a date.
                mCallBack.onDateSet(this.getDatePicker(), -1, -1, -1);
            } else if (which == DatePickerDialog.BUTTON_NEGATIVE) {
                // For TIMESTAMP a fresh time dialog is opened and this dialog is shown again once a
                // time is set.
                if (mType == IBMECMPropertyDataType.TIMESTAMP) { // secondary time picker case
                    final DateTimePicker picker = this;
                    TimePickerDialog tpicker = new TimePickerDialog(mmcontext, 0,
                            new TimePickerDialog.OnTimeSetListener() {
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    view.clearFocus();
                                    DateTimePicker.this.mHours = hourOfDay;
                                    DateTimePicker.this.mMinutes = minute;
                                    // Once a time is set the date dialog is shown again, so the
                                    // user can go on to press OK or Clear.
                                    picker.show();
                                }
                            }, mHours, mMinutes, true);
                    tpicker.show();
                } else {
                    // Reached only for types other than TIMESTAMP, which get no negative button
                    // from this constructor.
                    this.dismiss();
                }
            }
        }
    }

    /**
     * Overrides stop handling with an empty body, so the base class's onStop does not run.
     */
    protected void onStop() {

    }
}
