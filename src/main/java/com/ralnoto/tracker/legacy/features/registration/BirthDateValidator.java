/*
 * Checks a birth date, given as epoch milliseconds or as a yyyy-MM-dd string, against a minimum
 * and a maximum age read from app resources, and can show an error dialog. Each public check
 * splits its input into year, zero-based month and day and hands them to one of two private
 * checks. Those checks add the age in years to the birth year and compare the resulting date with
 * the current moment. A string that cannot be parsed counts as invalid for both checks.
 */
package com.ralnoto.tracker.legacy.features.registration;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DialogHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import app.resources.IntegerRes2;
import app.resources.MainApplication;
import app.resources.ResourceIdsAlt;
import app.resources.StringIds;

public class BirthDateValidator {

    /**
     * Shifts the birth date forward by the minimum age; true means the user is old enough (the
     * callers take true as valid). With the check disabled, every date is valid.
     */
    private boolean isInFuture(final int year, final int month, final int day) {
        if(!MainApplication.getInstance().getBaseContext().getResources().getBoolean(ResourceIdsAlt.age_check_enabled)) {
            return true;
        }
        int diff = MainApplication.getInstance().getBaseContext().getResources().getInteger(IntegerRes2.min_age_years);

        Calendar cDOB = Calendar.getInstance();
        // Calendar.set changes only the year, month and day, so the current time of day is kept. A
        // lenient Calendar rolls an impossible day forward, so a 29 February birthday in a
        // non-leap target year becomes 1 March. For a birth year Y and a minimum age of 18, the
        // check date is the same day in year Y+18, moved to its end.
        cDOB.set(year + diff, month, day);

        Date dateToCheck = DateUtils2.toEndOfDay(cDOB);
        return (!dateToCheck.after(new Date()));
    }


    private boolean isPastLimit(final int year, final int month, final int day) {
        int diff = MainApplication.getInstance().getBaseContext().getResources().getInteger(IntegerRes2.max_age_years);

        Calendar cDOB = Calendar.getInstance();
        cDOB.set(year + diff, month, day);

        // Unlike the minimum check, this date is cut to the start of its day. The user stops being
        // valid as soon as the day of reaching the maximum age begins.
        Date dateToCheck = DateUtils2.truncateToDay(cDOB);
        // True while date plus the maximum age is after today, at day start: the user is not too
        // old (the callers take true as valid).
        return (dateToCheck.after(new Date()));
    }

    /**
     * The clicked button index is not used; the handler only closes the dialog.
     */
    private static void dismissDialog(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    public boolean isInFutureMillis(final long dateTime) {
        Calendar cDOB = Calendar.getInstance();
        cDOB.setTimeInMillis(dateTime);

        return isInFuture(cDOB.get(Calendar.YEAR), cDOB.get(Calendar.MONTH), cDOB.get(Calendar.DAY_OF_MONTH));
    }

    public boolean isInFutureText(final String birthdayString) {
        Calendar cDOB;
        try {
            cDOB = DateUtils2.parseCalendar(birthdayString, "yyyy-MM-dd");
        } catch (ParseException e) {
            AppLog.logInfo("Wrong birth date: " + birthdayString);
            // A parse failure is logged and reported as invalid, the same as failing the age
            // check. The text-based maximum-age check handles it the same way.
            return false;
        }

        return isInFuture(cDOB.get(Calendar.YEAR), cDOB.get(Calendar.MONTH), cDOB.get(Calendar.DAY_OF_MONTH));
    }

    public boolean isPastLimitMillis(final long dateTime) {
        Calendar cDOB = Calendar.getInstance();
        cDOB.setTimeInMillis(dateTime);

        return isPastLimit(cDOB.get(Calendar.YEAR), cDOB.get(Calendar.MONTH), cDOB.get(Calendar.DAY_OF_MONTH));
    }

    public boolean isPastLimitText(final String birthdayString) {
        Calendar cDOB;
        try {
            cDOB = DateUtils2.parseCalendar(birthdayString, "yyyy-MM-dd");
        } catch (ParseException e) {
            AppLog.logInfo("Wrong birth date: " + birthdayString);
            return false;
        }

        return isPastLimit(cDOB.get(Calendar.YEAR), cDOB.get(Calendar.MONTH), cDOB.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The title and message come from string resources, and the one action only dismisses the
     * dialog.
     */
    public void showErrorDialog(final FragmentActivity activity) {

        // Show error dialog
        DialogHelper.getInstance().showMessageWithAction(activity, activity.getString(StringIds.error_dialog_title),
                activity.getString(StringIds.error_dialog_message), ( dialog,  which) ->  dismissDialog(dialog, which));
    }

}
