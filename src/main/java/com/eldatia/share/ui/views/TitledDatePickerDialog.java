/*
 * Date picker dialog whose title shows the chosen date as year-month-day with 1-based months, and
 * whose show method swallows any exception.
 */
package com.eldatia.share.ui.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.eldatia.share.R;

/**
 * Android DatePickerDialog, with a modifiable title.
 */
public final class TitledDatePickerDialog extends DatePickerDialog {

    private String lastTitle = null;

    public TitledDatePickerDialog(Context context, int year, int month, int day) {
        // The caller's month is 1-based and the picker's is 0-based, so month 3 becomes 2 here
        // while the title still shows 3.
        super(context, R.style.MyDatePickerDialogTheme, null, year, month - 1, day);
        setDateTitle(year, month, day);
    }

    /**
     * called when user update date with scroll picker
     */
    @Override
   public final void onDateChanged(DatePicker view, int year, int month,
                                   int day) {
        super.onDateChanged(view, year, month, day);
        // onDateChanged receives a 0-based month, hence the +1. A stored lastTitle is shown
        // instead when one is set.
        if (lastTitle == null) {
            setDateTitle(year, month + 1, day);
        } else {
            setTitle(lastTitle);
        }
    }

    private void setDateTitle(int year, int month, int day) {
        setTitle(year + "-" + month + "-" + day);
    }

    @Override
   public final void show() {
        try {
            // Exceptions are printed rather than thrown, so a failed show leaves no dialog and the
            // caller is not told.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
