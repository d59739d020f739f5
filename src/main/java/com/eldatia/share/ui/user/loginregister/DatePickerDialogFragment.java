/*
 * Shows a date picker dialog and reports the chosen date to a registered listener. onCreateDialog
 * starts from today, or from the date given to setInitDate when that year is non-zero. It builds a
 * TitledDatePickerDialog on a context that getDialogContext may wrap, and uses the platform
 * DatePickerDialog if that throws. Only the titled dialog gets OK and Cancel buttons routed to
 * onClick and a maximum date of now. OK passes the picker's year, month and day through setDate to
 * the listener. On Android 5.0 and 5.1 the context gets a Holo theme on Samsung devices, or is
 * wrapped so string formatting tolerates a mismatched argument type.
 */
package com.eldatia.share.ui.user.loginregister;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;

import com.eldatia.share.R;
import com.eldatia.share.ui.views.TitledDatePickerDialog;

import java.util.Calendar;
import java.util.IllegalFormatConversionException;
import java.util.Locale;
import java.util.regex.Pattern;

@SuppressLint("ValidFragment")
public class DatePickerDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private static final String TAG = DatePickerDialogFragment.class.getSimpleName();

    /**
     * May stay null; setDate checks for that before reporting.
     */
    private OnDateSetListener mDatePickerListener;

    /**
     * Assigned only when the titled dialog is built; onClick reads it on OK.
     */
    private DatePicker mPicker;
    /**
     * A year of 0 means no initial date was set, so onCreateDialog falls back to today.
     */
    private int mYear;
    private int mMonthOfYear;
    private int mDayOfMonth;

    public interface OnDateSetListener {
        void onDateSet(int year, int month, int day);
    }

    public void setDatePickerListener(OnDateSetListener listener) {
        this.mDatePickerListener = listener;
    }

    public void setInitDate(int year, int monthOfYear, int dayOfMonth) {
        mYear = year;
        mMonthOfYear = monthOfYear;
        mDayOfMonth = dayOfMonth;
    }

    @SuppressLint("NewApi")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Only the year is tested. Once it is non-zero, all three stored values replace today's
        // date.
        if (mYear != 0) {
            year = mYear;
            month = mMonthOfYear;
            day = mDayOfMonth;
        }

        DatePickerDialog dialog = null;
        TitledDatePickerDialog datepickerDialog = null;
        // Catching Throwable means any failure in building the custom dialog leads to the platform
        // dialog below.
        try {
            datepickerDialog = new TitledDatePickerDialog(getDialogContext(getActivity()), year, month, day);
            dialog = datepickerDialog;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 如果NULL，则还是采取系统方案
        if (dialog == null) {
            dialog = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme, null, year, month, day);
        } else {
            datepickerDialog.setCancelable(true);
            String ok_string = getActivity().getString(R.string.ok);
            String cancel_string = getActivity().getString(R.string.cancel);

            datepickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, ok_string, this);
            datepickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel_string, this);
            mPicker = datepickerDialog.getDatePicker();
            // calendar still holds the time read at the top of this method, so dates after now
            // cannot be picked.
            datepickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }

        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only OK reports a date. Cancel and any other button do nothing here.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                setDate(mPicker.getYear(), mPicker.getMonth(), mPicker.getDayOfMonth());
                break;
            case DialogInterface.BUTTON_NEGATIVE:
            default:
                break;
        }
    }

    private void setDate(int year, int month, int day) {
        if (mDatePickerListener != null) {
            mDatePickerListener.onDateSet(year, month, day);
        }
    }

    /**
     * Changes the context only on API 21 and 22 and returns it unchanged on every other level. On
     * Samsung devices it tries a Holo light dialog theme first; if that throws, it falls through
     * to the formatting wrapper.
     */
    private static Context getDialogContext(Context context) {
        if ((android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP
                || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1)) {
            if (android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                try {
                    return new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
                } catch (Throwable e) {
                }
            }

            return new LocalizedContextWrapper(context);
        } else {
            return context;
        }
    }

    /**
     * Wraps a context so that getResources returns a FormatFixingResources built once from the
     * base's assets, metrics and configuration, then cached in resources.
     */
    static final class LocalizedContextWrapper extends ContextWrapper {
        private Resources resources;

        private LocalizedContextWrapper(Context base) {
            super(base);
        }

        @Override
        public final Resources getResources() {
            if (resources == null) {
                Resources superResources = super.getResources();
                resources = new FormatFixingResources(superResources.getAssets(), superResources.getDisplayMetrics(),
                        superResources.getConfiguration());
            }

            return resources;
        }

        /**
         * Resources subclass whose getString with format arguments retries instead of failing on a
         * conversion-type mismatch. All other lookups behave as in the base.
         */
        class FormatFixingResources extends Resources {
            FormatFixingResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
                super(assets, metrics, config);
            }

            /*
             * 格式化参数类型不匹配时，把出错的格式符替换为%s后重新格式化
             */
            @NonNull
            @Override
            public String getString(int id, Object... formatArgs) throws NotFoundException {
                String s = null;
                try {
                    s = super.getString(id, formatArgs);
                } catch (IllegalFormatConversionException e) {
                    String orignalFormatter = super.getString(id);

                    // Example: for a string "%1$d km" given the argument "5", the conversion is
                    // 'd'. Both "%d" and "%1$d" become "%s", giving "5 km". Only the first
                    // positional form is rewritten.
                    char c = e.getConversion();
                    String newFormatter = orignalFormatter.replaceAll(Pattern.quote("%" + c), "%s")
                            .replaceAll(Pattern.quote("%1$" + c), "%s");
                    Locale locale = null;
                    // From Android N the first entry of the configuration's locale list is used
                    // when the list is non-empty; otherwise, and on older versions, the legacy
                    // locale field is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        LocaleList list = getConfiguration().getLocales();
                        if (list.size() > 0) {
                            locale = list.get(0);
                        } else {
                            locale = getConfiguration().locale;
                        }
                    } else {
                        locale = getConfiguration().locale;
                    }
                    // If another specifier still does not match its argument, this call throws and
                    // the exception propagates to the caller.
                    s = String.format(locale, newFormatter, formatArgs);
                }

                return s;
            }
        }
    }
}
