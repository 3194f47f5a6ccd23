package com.bralatia.puppyperfect.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateChooser extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * The instance last handed out. getInstance makes a new one each time, as one fragment can't
     * be shown twice at once.
     */
    private static DateChooser mInstance = new DateChooser();
    private static DatePickerDialog.OnDateSetListener mListener;

    public static DateChooser getInstance(DatePickerDialog.OnDateSetListener listener) {
        // The listener is static, so the latest caller's listener serves any dialog shown
        // afterwards.
        mListener = listener;
        mInstance = new DateChooser();
        return mInstance;
    }

    /**
     * Converts values to calendar object
     *
     * @param year  year to set
     * @param month - imagine start index of 0 e.g. April is 3
     * @param day   of month
     * @return the calendar with values set
     */
    public static Calendar getCalendar(int year, int month, int day) {
        // Hour, minute and second keep their current values. Calendar is lenient, so month 12
        // rolls into January of the next year.
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        // Month is zero-based: 3 means April.
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        return c;
    }

    /**
     * @param year  of actual desired date
     * @param month - imagine start of 0
     * @param day   of month starting from 1
     * @return string formatted according to default java settings
     */
    public static String getFormattedDate(int year, int month, int day) {
        final Calendar cal = getCalendar(year, month, day);
        // Output follows the default locale's medium date style.
        return SimpleDateFormat.getDateInstance()
                .format(cal.getTime());
    }

    /**
     * Uses default format to display a date
     *
     * @param timeInMillis epoch time in milliseconds
     * @return formatted date
     */
    public static String getFormattedDate(long timeInMillis) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        return SimpleDateFormat.getDateInstance()
                .format(cal.getTime());
    }

    public static String getFormattedDate() {
        return SimpleDateFormat.getDateInstance()
                .format(new Date());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(),
                mListener == null ? this : mListener,
                year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // stub
    }
}
