/*
 * Ties a date picker to a CustomEdittext. The constructor finds the view in the given Activity and
 * becomes its click listener. A click opens a DatePickerDialog set to today with later days
 * disabled, and the picked date is written back as year/month/day text. If the saved language
 * matches LANG_URDU, onClick sets a temporary English locale, and onDateSet and onCancel each
 * restore Urdu, so every way out of the dialog resets the locale.
 */
package com.norlanex.retailerengagement.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.RequiresApi;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.preferances.UserPreferences;

import java.util.Calendar;
import java.util.TimeZone;

@RequiresApi(api = Build.VERSION_CODES.N)
public class MyEditTextDatePicker implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener,DialogInterface.OnCancelListener {
    /**
     * Last picked date; _month keeps the picker's zero-based month index.
     */
    private int _year;
    private int _month;
    private int _day;
    CustomEdittext _editText;

    private Context _context;

    /**
     * context must be an Activity that contains editTextViewID, or the cast or the later
     * setOnClickListener call fails.
     */
    public MyEditTextDatePicker(Context context,int editTextViewID) {
        Activity act = (Activity)context;
        _editText = act.findViewById(editTextViewID);
        _editText.setOnClickListener(this);
         this._context = context;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        if (UserPreferences.getPreferences().getSelectedLanguage(_context).equalsIgnoreCase(Constants.LANG_URDU)){
            AppController.getInstance().setLang(Constants.LANG_URDU,_context);
        }
        _year = year;
        _month = monthOfYear;
        _day = dayOfMonth;
        updateDisplay();
    }

    @Override
    public void onClick(View v) {
        // Get current date by calender

        if (UserPreferences.getPreferences().getSelectedLanguage(_context).equalsIgnoreCase(Constants.LANG_URDU)){
            AppController.getInstance().setTemporaryLang(Constants.LANG_ENG,_context);
        }
        final Calendar c = Calendar.getInstance(TimeZone.getDefault());
        DatePickerDialog d = new DatePickerDialog(_context,R.style.MyTimePickerDialogTheme, this, c.get(Calendar.YEAR),c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Back and outside touches cannot close the dialog, so leaving it goes through one of the
        // two buttons.
        d.setCancelable(false);
        d.setOnCancelListener(this);
        // Passing the dialog itself as listener keeps DatePickerDialog's own handling: the
        // positive button reports the date to onDateSet, and the negative button cancels, which
        // calls onCancel.
        d.setButton(DialogInterface.BUTTON_POSITIVE, "Select", d);
        d.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", d);
        // Caps selection at the current moment, so future days are disabled.
        d.getDatePicker().setMaxDate(System.currentTimeMillis());
        d.show();
    }

    // updates the date we display in the TextView
    private void updateDisplay() {
        // With year Y, picking month index 2, day 5 writes Y/3/5 plus a trailing space; parts are
        // not zero-padded.
        _editText.setText(
                new StringBuilder()
                        // Month is 0 based so add 1
                        .append(_year).append("/").append(_month + 1).append("/")
                        .append(_day).append(" "));
    }


    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (UserPreferences.getPreferences().getSelectedLanguage(_context).equalsIgnoreCase(Constants.LANG_URDU)){
            AppController.getInstance().setLang(Constants.LANG_URDU,_context);
        }
    }


}
