// Stand-in for the Thai date picker com.layernet.thaidatetimepicker.date.DatePickerDialog (the library,
// a MaterialDateTimePicker variant with Buddhist-era years, is not served). Hands on to Android's own
// android.app.DatePickerDialog: the years shown are the platform's (Gregorian), not Buddhist-era.
package com.layernet.thaidatetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.Calendar;

/** A legacy (android.app) DialogFragment showing a date picker, shown with show(FragmentManager, tag). */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";

    private OnDateSetListener mCallBack;
    private DialogInterface.OnCancelListener mOnCancelListener;
    private Calendar mMinDate;
    private Calendar mMaxDate;
    private int mYear;
    private int mMonth;
    private int mDay;
    private Boolean mCanceledOnTouchOutside;

    public DatePickerDialog() {
    }

    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.mCallBack = callBack;
        dialog.mYear = year;
        dialog.mMonth = monthOfYear;
        dialog.mDay = dayOfMonth;
        return dialog;
    }

    public void setMinDate(Calendar calendar) {
        mMinDate = calendar;
    }

    public void setMaxDate(Calendar calendar) {
        mMaxDate = calendar;
    }

    /** Whether a touch outside the dialog cancels it; applied to the dialog when it is made. */
    public void setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        mCallBack = listener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
    }

    /**
     * Only the picked date survives recreation; the min and max dates and the touch-outside
     * setting live in plain fields and are lost, whereas MaterialDateTimePicker writes its min and
     * max dates into this state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_YEAR, mYear);
        outState.putInt(KEY_MONTH, mMonth);
        outState.putInt(KEY_DAY, mDay);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mYear = savedInstanceState.getInt(KEY_YEAR);
            mMonth = savedInstanceState.getInt(KEY_MONTH);
            mDay = savedInstanceState.getInt(KEY_DAY);
        }
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(),
                (picker, year, month, day) -> {
                    mYear = year;
                    mMonth = month;
                    mDay = day;
                    if (mCallBack != null) {
                        mCallBack.onDateSet(DatePickerDialog.this, year, month, day);
                    }
                }, mYear, mMonth, mDay);
        if (mMinDate != null) {
            dialog.getDatePicker().setMinDate(mMinDate.getTimeInMillis());
        }
        if (mMaxDate != null) {
            dialog.getDatePicker().setMaxDate(mMaxDate.getTimeInMillis());
        }
        if (mCanceledOnTouchOutside != null) {
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }
}
