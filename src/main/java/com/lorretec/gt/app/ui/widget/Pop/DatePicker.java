/*
 * Collects a year, month and day in a bottom dialog of three NumberPickers. setRange and
 * setSelectedItem only store values, which show() reads when it builds the dialog, so they take
 * effect on the next show. A change of year or month recomputes the day picker's maximum through
 * updateDays, and OK passes the year with a zero-padded month and day to the listener.
 */
package com.lorretec.gt.app.ui.widget.Pop;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.lorretec.gt.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 底部弹出的年月日选择器。setSelectedItem 的月份与 Calendar.MONTH 一样从 0 起；
 * 选定后以两位数字符串回调，如 ("1990", "05", "01")
 */
public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity mActivity;

    private int mStartYear = 1900;
    private int mEndYear = 2100;
    /**
     * Starts at the default end year and is not moved by setRange; show() clamps it into the
     * range.
     */
    private int mYear = mEndYear;
    private int mMonth;
    private int mDay = 1;

    private OnYearMonthDayPickListener mListener;

    /**
     * Kept in a field because updateDays, which the change listener calls, sets its maximum.
     */
    private NumberPicker mDayPicker;

    public DatePicker(Activity activity) {
        mActivity = activity;
    }

    public void setRange(int startYear, int endYear) {
        mStartYear = startYear;
        mEndYear = endYear;
    }

    public void setSelectedItem(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        mListener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(mActivity, R.style.LoginDialog);
        dialog.setContentView(R.layout.pop_date_picker);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.date_picker_year);
        final NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.date_picker_month);
        mDayPicker = (NumberPicker) dialog.findViewById(R.id.date_picker_day);
        yearPicker.setMinValue(mStartYear);
        yearPicker.setMaxValue(mEndYear);
        // A range of 1950 to 2020 with the default year 2100 shows 2020.
        yearPicker.setValue(Math.max(mStartYear, Math.min(mEndYear, mYear)));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // The stored month is 0-based, so setSelectedItem(1990, 4, 12) shows May.
        monthPicker.setValue(mMonth + 1);
        mDayPicker.setMinValue(1);
        // The maximum is set before the day, so a stored 31 in April shows 30.
        updateDays(yearPicker.getValue(), monthPicker.getValue());
        mDayPicker.setValue(Math.min(mDay, mDayPicker.getMaxValue()));
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Both pickers share this listener, so it reads both values instead of using
                // newVal.
                updateDays(yearPicker.getValue(), monthPicker.getValue());
            }
        };
        yearPicker.setOnValueChangedListener(change);
        monthPicker.setOnValueChangedListener(change);
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mListener != null) {
                    // Month 5 and day 1 become 05 and 01; the year is not padded.
                    mListener.onDatePicked(String.valueOf(yearPicker.getValue()),
                            String.format(Locale.US, "%02d", monthPicker.getValue()),
                            String.format(Locale.US, "%02d", mDayPicker.getValue()));
                }
            }
        });
        dialog.show();
    }

    private void updateDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time fields, and day 1 keeps the date valid before
        // getActualMaximum. February 2000 gives 29 and February 1900 gives 28.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        mDayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
