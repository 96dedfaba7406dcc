/*
 * Builds and shows the app's dialogs: alerts, confirmation and message fragments, date and
 * date-time pickers, progress spinners, sharing, feedback, support and user-agreement prompts.
 * Static methods cover the pickers and some standalone alerts. Instance methods are reached
 * through getInstance and share the single progressDialog field, so the progress show methods and
 * dismissProgress act on whichever progress dialog is current. Pickers report results as Integer
 * arrays through an RxJava Consumer, and exceptions thrown by that consumer are logged rather than
 * rethrown. The date-time flow chains two dialogs: the date callback sets the time bound and opens
 * the time picker, whose callback delivers year, month, day, hour and minute.
 */
package com.ralnoto.tracker.legacy.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.common.LanguageUtils;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserPost;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

import deeplinking.DeeplinkingLauncher;

import feedback.NavigationDelegate;
import feedback.RateAppDialog;
import feedback.RateAppReminderDialog;
import feedback.SendFeedbackDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.dialog2.ArrayPickerDialog;
import app.dialog2.BaseDialog;
import app.dialog2.BoundedTimePickerDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.SocialSharingDialog;
import app.dialog2.TextEntryDialog;
import app.dialog2.TextFragment;

import app.resources.AppConfig;
import app.resources.DimenIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ThemeIds;
import app.resources.ViewIds;

import app.markdown.LinkSpan;
import app.markdown.MarkdownMessage;

import browser.BrowserLauncher;

/**
 * Final with a private constructor, so getInstance is the only source of instances, and callers of
 * that method share the progress field.
 */
public final class DialogHelper
{
  /**
   * Holds at most one progress dialog; the show methods do nothing while it is showing, and
   * dismissProgress clears it.
   */
  ProgressDialog progressDialog;
  /**
   * Created on the first getInstance call and returned by every later call.
   */
  private static DialogHelper instance;

  private DialogHelper()
  {
  }

  /**
   * Callback of the Thai picker that forwards year, month and day as a three-element array. Unlike
   * onDatePicked it has no isShown check, so every callback from that picker is passed on; an
   * exception from onSubmit is logged.
   */
  private static void dispatchDate(io.reactivex.functions.Consumer<Integer[]> onSubmit, com.layernet.thaidatetimepicker.date.DatePickerDialog datePickerBase, int year, int month, int day)
  {
    try {
      onSubmit.accept(new Integer[]{year, month, day});
    }
    catch (Exception e) {
      AppLog.logException(e);
    }
  }

  /**
   * Starts from previousDate so the time of day is kept and only year, month and day are replaced;
   * a previous value at 09:15 comes back as the picked day at 09:15. The millis go straight into
   * targetFragment.onActivityResult under "bundle_key_current_date", with the given request code.
   */
  private static void sendDateResult(long previousDate, Fragment targetFragment, int requestCode, Integer[] dateValues)
    throws Exception
  {
    Intent intentResult = new Intent();
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(previousDate);

    // Calendar.set takes a zero-based month, as the pickers deliver it; the array needs at least
    // three elements.
    calendar.set(dateValues[0], dateValues[1], dateValues[2]);
    intentResult.putExtra("bundle_key_current_date", calendar.getTimeInMillis());
    targetFragment.onActivityResult(requestCode, -1, intentResult);
  }

  /**
   * Time picker callback that acts only while the picker view is shown, and sends the date stored
   * in calendar by onDateChanged plus hour and minute. Example with today picked and the bound in
   * currentTime at 14:30: 15:10 has an hour above 14, so 14:30 is sent; 14:10 has the same hour
   * but a minute under 30, so 14:10 is sent. On any other day no clamp applies. An exception from
   * onSubmit is logged, not rethrown.
   */
  private static void onTimeChanged(Calendar calendar, Calendar currentTime, io.reactivex.functions.Consumer<Integer[]> onSubmit, TimePicker view, int hour, int minute)
  {
    if (view.isShown())
    {
      // On today, a time at or past the bound is replaced by the bound itself
      boolean exceedsCurrentTime = (DateUtils2.isDateToday(calendar.get(1), calendar.get(2), calendar.get(5))) && (hour >= currentTime.get(11)) && ((hour != currentTime.get(11)) || (minute >= currentTime.get(12)));
      try
      {
        onSubmit.accept(new Integer[] { Integer.valueOf(calendar.get(1)), Integer.valueOf(calendar.get(2)), Integer.valueOf(calendar.get(5)), Integer.valueOf(exceedsCurrentTime ? currentTime.get(11) : hour), Integer.valueOf(exceedsCurrentTime ? currentTime.get(12) : minute) });
      }
      catch (Exception e)
      {
        AppLog.logException(e);
      }
    }
  }

  /**
   * Date callback of the date-time flow: stores the picked date, sets the time bound and shows the
   * time picker limited to it. Example: with maxDate 0 the bound is 23:59. With maxDate at 18:05
   * local time and today picked, the picker stops at 18:05, while any other day allows up to
   * 23:59. maxHour and maxMinute are AtomicIntegers because the calling lambda can only capture
   * effectively final locals, so they serve as mutable holders.
   */
  private static void onDateChanged(Calendar calendar, Calendar currentTime, long maxDate, AtomicInteger maxHour, AtomicInteger maxMinute, BoundedTimePickerDialog timePickerDialog, DatePicker v, int year, int month, int day)
  {
    // The picked date is written into the calendar object that onTimeChanged also holds, so the
    // time callback sends this date.
    calendar.set(year, month, day);

    boolean selectedDateIsToday = DateUtils2.isDateToday(year, month, day);

    // currentTime is reused as the bound: from here on it holds maxDate, or 23:59 when maxDate is
    // 0 (no upper bound). onTimeChanged reads the same object, so this must run before the time
    // picker can report.
    currentTime.setTimeInMillis(maxDate);
    // Only hour and minute of currentTime are read later, so the date that millis 0 produces does
    // not matter.
    if (maxDate == 0L) {
      currentTime.set(Calendar.HOUR_OF_DAY, 23);
      currentTime.set(Calendar.MINUTE, 59);
    }

    // When the picked date is not today the whole day is allowed, whatever maxDate is.
    maxHour.set(selectedDateIsToday ? currentTime.get(11) : 23);
    maxMinute.set(selectedDateIsToday ? currentTime.get(12) : 59);
    timePickerDialog.setMaxTime(maxHour.get(), maxMinute.get());
    // The one time picker built before the date dialog is reused; each call updates its bound
    // before showing it.
    timePickerDialog.show();
  }

  /**
   * OnShow handler for the date-time picker; the dialog's views exist by then, and footerColor
   * tints both the divider and the picker.
   */
  private static void applyPickerTheme(DatePickerDialog datePickerDialog, int footerColor, DialogInterface dialog)
  {
    ViewUtils.setDividerColor(datePickerDialog, footerColor);
    ViewUtils.tintDatePicker(datePickerDialog.getDatePicker(), footerColor);
  }

  /**
   * Accept handler. apply() updates the in-memory preferences at once and writes to disk in the
   * background, so the flag already reads true when the runnable runs. A null runnable is skipped.
   */
  private static void onAgreementAccepted(Activity activity, Runnable runnable, DialogInterface dialog, int which)
  {
    activity.getSharedPreferences("USER_AGREEMENT_SHARED_PREFS_KEY", 0)
      .edit()
      .putBoolean("USER_AGREEMENT_CONFIRMED_KEY", true)
      .apply();
    if (runnable != null) {
      runnable.run();
    }
  }

  /**
   * Decline handler: finishes the activity and stores nothing, so the confirmed flag stays unset.
   */
  private static void onAgreementDeclined(Activity activity, DialogInterface dialog, int which) {
    activity.finish();
  }

  /**
   * No preselected option is passed, so the first option is preselected.
   */
  public static void showSelectionDialog(@NonNull FragmentActivity activity, @NonNull Fragment fragment, int selectionType)
  {
    showSelectionDialogFor(activity, fragment, selectionType, null);
  }

  /**
   * Options come from OwnershipUtils.getStringArrayItems, and an empty or null selectedOption
   * defaults to the first one. With no options nothing is shown. The pick returns to fragment
   * through setTargetFragment with selectionType as the request code, so that fragment must handle
   * this code in its result callback.
   */
  @SuppressLint({"CommitTransaction"})
  public static void showSelectionDialogFor(@NonNull FragmentActivity activity, @NonNull Fragment fragment, int selectionType, @Nullable String selectedOption)
  {
    List<String> stringOrEmpty = OwnershipUtils.getStringArrayItems(activity);
    if (TextUtils.isEmpty(selectedOption) && (stringOrEmpty.size() > 0)) {
      selectedOption = (String)stringOrEmpty.get(0);
    }

    if (stringOrEmpty.size() > 0) {
      // Passed to the picker empty.
      Bundle arguments = new Bundle();
      ArrayPickerDialog arrayPickerDialog = ArrayPickerDialog.newInstance(selectedOption, (String[])stringOrEmpty.toArray(new String[stringOrEmpty.size()]), arguments, StringIds.select_option_title);
      arrayPickerDialog.setTargetFragment(fragment, selectionType);
      arrayPickerDialog.show(activity.getSupportFragmentManager().beginTransaction(), arrayPickerDialog.getClass().getSimpleName());
    }
  }

  /**
   * Yes runs onSignOutChoice. With signOutAll true the session token is cleared first; in both
   * cases DeeplinkingLauncher.launch(activity, false) runs. Cancel has no listener.
   */
  public static void showLogoutConfirm(FragmentActivity activity, boolean signOutAll) {
    TextFragment.newInstance(activity.getString(StringIds.dialog_title), activity.getString(StringIds.logout_message), StringIds.button_yes, StringIds.button_cancel)
      .setPositiveListener((dialog, which) -> onSignOutChoice(signOutAll, activity, dialog, which))
      .show(activity.getSupportFragmentManager(), TextFragment.class.getSimpleName());
  }

  /**
   * The initial value is selectedDate, or the current date when it is null. minDate and maxDate
   * are epoch millis, 0 meaning no bound, and are applied after show. Picks reach onSubmit through
   * onDatePicked as year, zero-based month and day. On show, applyDialogTheme tints the dialog
   * with footerColor.
   */
  public static android.app.DatePickerDialog createDatePicker(Context context, @Nullable Date selectedDate, long minDate, long maxDate, io.reactivex.functions.Consumer<Integer[]> onSubmit, @StyleRes int theme, @ColorInt int color, @ColorInt int footerColor)
  {
    Calendar calendar = Calendar.getInstance();
    if (selectedDate != null) {
      calendar.setTime(selectedDate);
    }

    android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(context, theme, (view, year, monthOfYear, dayOfMonth) -> onDatePicked(onSubmit, view, year, monthOfYear, dayOfMonth), calendar.get(1), calendar.get(2), calendar.get(5));

    datePickerDialog.setOnShowListener(dialog -> applyDialogTheme(datePickerDialog, footerColor, dialog));

    datePickerDialog.show();

    if (minDate != 0L) {
      datePickerDialog.getDatePicker().setMinDate(minDate);
    }

    if (maxDate != 0L) {
      datePickerDialog.getDatePicker().setMaxDate(maxDate);
    }
    return datePickerDialog;
  }

  /**
   * When LanguageUtils.isThai is true the Thai picker is used. Otherwise the platform picker is
   * used, with the footer color passed as color and the toolbar color as footerColor, the one that
   * does the tinting.
   */
  public static void showDatePicker(Activity context, @Nullable Date selectedDate, long minDate, long maxDate, io.reactivex.functions.Consumer<Integer[]> onSubmit)
  {
    if (LanguageUtils.isThai())
      showThaiDatePicker(context, selectedDate, minDate, maxDate, onSubmit);
    else
      createDatePicker(context, selectedDate, minDate, maxDate, onSubmit, ThemeIds.date_picker_theme, BrandingHelper.getFooterColor(context), BrandingHelper.getToolbarColor(context));
  }

  /**
   * Shown through the activity's platform fragment manager. Non-zero bounds are converted from
   * millis to Calendar and set after show, and picks go to onSubmit through dispatchDate. The
   * fragment is returned to the caller.
   */
  public static com.layernet.thaidatetimepicker.date.DatePickerDialog showThaiDatePicker(@NonNull Activity activity, @Nullable Date selectedDate, long minDate, long maxDate, io.reactivex.functions.Consumer<Integer[]> onSubmit)
  {
    Calendar calendar = Calendar.getInstance();
    if (selectedDate != null) {
      calendar.setTime(selectedDate);
    }
    com.layernet.thaidatetimepicker.date.DatePickerDialog thaiDatePicker = com.layernet.thaidatetimepicker.date.DatePickerDialog.newInstance((datePickerBase, year, monthOfYear, dayOfMonth) -> dispatchDate(onSubmit, datePickerBase, year, monthOfYear, dayOfMonth), calendar.get(1), calendar.get(2), calendar.get(5));

    thaiDatePicker.show(activity.getFragmentManager(), thaiDatePicker.getClass().getSimpleName());
    if (minDate != 0L) {
      Calendar minDateCalendar = Calendar.getInstance();
      minDateCalendar.setTimeInMillis(minDate);
      thaiDatePicker.setMinDate(minDateCalendar);
    }

    if (maxDate != 0L) {
      Calendar maxDateCalendar = Calendar.getInstance();
      maxDateCalendar.setTimeInMillis(maxDate);
      thaiDatePicker.setMaxDate(maxDateCalendar);
    }

    return thaiDatePicker;
  }

  /**
   * Opens the picker on previousDate and hands the pick to sendDateResult, so targetFragment
   * receives the new date with the old time of day.
   */
  public static void showDatePickerForResult(Activity context, long previousDate, long minDate, long maxDate, Fragment targetFragment, int requestCode)
  {
    showDatePicker(context, new Date(previousDate), minDate, maxDate, dateValues -> sendDateResult(previousDate, targetFragment, requestCode, dateValues));
  }

  /**
   * Uses the standard picker theme and the toolbar color for tinting.
   */
  public static void showDateTimePicker(Context context, @Nullable Date selectedDate, long minDate, long maxDate, io.reactivex.functions.Consumer<Integer[]> onSubmit)
  {
    showDateTimePickerWithStyle(context, selectedDate, minDate, maxDate, onSubmit, ThemeIds.date_picker_theme, BrandingHelper.getToolbarColor(context));
  }

  /**
   * Shows the date dialog. Its callback, onDateChanged, shows the time picker within the bound,
   * and onTimeChanged then sends five values to onSubmit. calendar carries the picked date and
   * currentTime the time bound between the two callbacks, so both lambdas must capture these same
   * objects. The time picker starts at the hour and minute of selectedDate, or of now when it is
   * null, in 24-hour form when the device uses it.
   */
  public static void showDateTimePickerWithStyle(Context context, @Nullable Date selectedDate, long minDate, long maxDate, io.reactivex.functions.Consumer<Integer[]> onSubmit, @StyleRes int theme, @ColorInt int footerColor)
  {
    Calendar calendar = Calendar.getInstance();
    Calendar currentTime = Calendar.getInstance();
    if (selectedDate != null) {
      calendar.setTime(selectedDate);
    }
    AtomicInteger maxHour = new AtomicInteger();
    AtomicInteger maxMinute = new AtomicInteger();
    BoundedTimePickerDialog timePickerDialog = ViewUtils.createTimePicker(context, theme, (view, hour, minute) -> onTimeChanged(calendar, currentTime, onSubmit, view, hour, minute), calendar.get(11), calendar.get(12), DateFormat.is24HourFormat(context));

    // The time picker is shown once a date has been chosen
    DatePickerDialog.OnDateSetListener dateSetListener = (v, year, month, day) -> onDateChanged(calendar, currentTime, maxDate, maxHour, maxMinute, timePickerDialog, v, year, month, day);
    // Built after the time picker because its listener captures timePickerDialog.
    DatePickerDialog datePickerDialog = new DatePickerDialog(context, theme, dateSetListener, calendar.get(1), calendar.get(2), calendar.get(5));

    datePickerDialog.setOnShowListener(dialog -> applyPickerTheme(datePickerDialog, footerColor, dialog));
    datePickerDialog.show();
    // Both bounds sit in one try, so if setMinDate throws, setMaxDate is skipped as well. The
    // exception is logged at debug level and the dialog, already shown, stays open without those
    // bounds.
    try {
      if (minDate != 0L) {
        datePickerDialog.getDatePicker().setMinDate(minDate);
      }
      if (maxDate != 0L)
        datePickerDialog.getDatePicker().setMaxDate(maxDate);
    }
    catch (IllegalArgumentException e) {
      AppLog.logDebug("(on 4.4.2 minDate should be before current device time) " + e);
    }
  }

  /**
   * Builds the same result extra as sendDateResult, but the time of day comes from now, not from
   * an earlier value; month is zero-based. A null argument throws NullPointerException on
   * unboxing.
   */
  public static Intent buildDateIntent(Integer year, Integer month, Integer day) {
    Intent intent = new Intent();
    Calendar calendar = Calendar.getInstance();
    calendar.set(year, month, day);
    intent.putExtra("bundle_key_current_date", calendar.getTimeInMillis());
    return intent;
  }

  /**
   * The alerts built with this share alert_dialog_theme; showTwoButtonAlert builds its own with a
   * different theme.
   */
  @NonNull
  public static AlertDialog.Builder createAlertBuilder(Activity activity) {
    return new AlertDialog.Builder(activity, ThemeIds.alert_dialog_theme);
  }

  /**
   * Not cancelable, so the notice closes only through its single button, which runs
   * onClickListener.
   */
  public static void showSimpleConfirm(Activity activity, DialogInterface.OnClickListener onClickListener) {
    createAlertBuilder(activity)
      .setTitle(StringIds.notice_title)
      .setMessage(StringIds.notice_message)
      .setCancelable(false)
      .setPositiveButton(StringIds.button_ok, onClickListener)
      .show();
  }

  /**
   * Creates the instance lazily on the first call; later calls return the same one.
   */
  public static DialogHelper getInstance()
  {
    if (instance == null) {
      instance = new DialogHelper();
    }
    return instance;
  }

  // Opens the year list by clicking the system year header of the picker
  public static void expandYearPicker(android.app.DatePickerDialog dialog) {
    // The header id is looked up by name in the system resources. getIdentifier returns 0 when no
    // such id exists, and then nothing is clicked.
    int yearPickerId = Resources.getSystem().getIdentifier("date_picker_year", "id", "android");
    if (yearPickerId > 0) {
      ArrayList<View> list = dialog.getDatePicker().getTouchables();
      if (list != null) {
        // Every touchable view carrying that id is clicked, not just the first one.
        for (View candidate : list)
          if ((candidate != null) && (candidate.getId() == yearPickerId))
            candidate.performClick();
      }
    }
  }

  /**
   * Shows a TextEntryDialog built from items, the edit mode and the preselected index;
   * confirmListener receives the confirmation.
   */
  public void showListDialog(FragmentActivity activity, List<String> items, TextEntryDialog.EditMode mode, int selectedIndex, TextEntryDialog.OnConfirmListener confirmListener)
  {
    TextEntryDialog textListDialog = (TextEntryDialog) TextEntryDialog.createInstance(activity, items, mode, selectedIndex, confirmListener);
    textListDialog.show(activity.getSupportFragmentManager(), TextEntryDialog.class.getSimpleName());
  }

  public void showOkCancelDialog(FragmentActivity activity, String message, String title, DialogInterface.OnClickListener dialogInterfaceResponse)
  {
    // Fixed label resources for both buttons, no cancel listener, and back press allowed.
    showFullConfirmDialog(activity, message, title, dialogInterfaceResponse, null, 17039370, 17039360, true);
  }

  public void showOkCancelDialogWithLabels(FragmentActivity activity, String message, String title, DialogInterface.OnClickListener dialogInterfaceResponse, @StringRes int lblOk, @StringRes int lblCancel)
  {
    showFullConfirmDialog(activity, message, title, dialogInterfaceResponse, null, lblOk, lblCancel, true);
  }

  /**
   * showOkCancelDialog and its label variant end here. Either listener may be null, and
   * cancellable decides whether back press closes the fragment. A BadTokenException while showing
   * is logged and no dialog appears.
   */
  public void showFullConfirmDialog(FragmentActivity activity, String message, String title, DialogInterface.OnClickListener dialogInterfaceResponseConfirm, DialogInterface.OnClickListener dialogInterfaceResponseCancel, @StringRes int lblOk, @StringRes int lblCancel, boolean cancellable) {
    try {
      TextFragment.newInstance(message, title, lblOk, lblCancel)
        .setPositiveListener(dialogInterfaceResponseConfirm)
        .setNegativeListener(dialogInterfaceResponseCancel)
        .setBackCancelable(cancellable)
        .show(activity.getSupportFragmentManager(), TextFragment.class.getSimpleName());
    }
    catch (WindowManager.BadTokenException e)
    {
      AppLog.logDebug(e.getMessage());
    }
  }

  /**
   * The message is strRes with a trailing space, then entity_suffix formatted with strEntity, or
   * entity_suffix_with_postfix formatted with strEntity and postFix when postFix is given. The
   * alert is not cancelable, so one of its two buttons must be used. strRes and strEntity must not
   * be null, because they are unboxed.
   */
  public void showTwoButtonAlert(Context context, DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative, @StringRes Integer strRes, @StringRes Integer strEntity, @Nullable @StringRes Integer postFix)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(context, ThemeIds.two_button_alert_theme);
    String message = OwnershipUtils.ensureTrailingSpace(context.getString(strRes.intValue()));
    message = postFix != null ? message + context.getString(StringIds.entity_suffix_with_postfix, new Object[] { context.getString(strEntity.intValue()), context.getString(postFix.intValue()) }) : message + context.getString(StringIds.entity_suffix, new Object[] { context.getString(strEntity.intValue()) });

    builder.setCancelable(false)
      .setMessage(message)
      .setPositiveButton(context.getString(StringIds.two_button_positive), onPositive)
      .setNegativeButton(context.getString(StringIds.two_button_negative), onNegative).create().show();
  }

  /**
   * Only the positive button gets a listener; the cancel button has none.
   */
  public void showErrorDialog(FragmentActivity activity, String message, DialogInterface.OnClickListener onClick) {
    showMessageDialog(activity, message, onClick, StringIds.error_button_positive, StringIds.button_cancel);
  }

  /**
   * The title is always dialog_title, and only okLabel's button gets onClick. A BadTokenException
   * is logged and no dialog appears.
   */
  public void showMessageDialog(FragmentActivity activity, String message, DialogInterface.OnClickListener onClick, @StringRes int okLabel, @StringRes int cancelLabel) {
    try {
      TextFragment.newInstance(activity.getString(StringIds.dialog_title), message, okLabel, cancelLabel)
        .setPositiveListener(onClick)
        .show(activity.getSupportFragmentManager(), TextFragment.class.getSimpleName());
    }
    catch (WindowManager.BadTokenException e) {
      AppLog.logDebug(e.getMessage());
    }
  }

  /**
   * Does nothing for a null or finishing activity. The alert is not cancelable. Its button clears
   * the session token and then calls DeeplinkingLauncher.launch(activity, true).
   */
  public void showLocationDisabledDialog(Activity activity)
  {
    if ((activity != null) && (!activity.isFinishing()))
      createAlertBuilder(activity)
        .setTitle(StringIds.signed_out_title)
        .setMessage(StringIds.signed_out_message)
        .setCancelable(false)
        .setPositiveButton(StringIds.button_ok, (dialog, which) -> onSignOutConfirmed(activity, dialog, which))
        .show();
  }

  /**
   * No title; yes and no run listener and cancelListener. The fragment's showDialog method is used
   * here instead of show.
   */
  public void showYesNoDialog(FragmentActivity activity, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener)
  {
    TextFragment.newInstance(null, activity.getString(StringIds.yes_no_message), StringIds.button_yes, StringIds.button_no)
      .setPositiveListener(listener)
      .setNegativeListener(cancelListener)
      .showDialog(activity.getSupportFragmentManager(), TextFragment.class.getSimpleName());
  }

  /**
   * Inflates dialog_custom into a ConfirmDialog. It shows the image from imageId, a message built
   * by SafeValues.getStringOrEmpty from custom_dialog_message and message, and a background
   * drawable tinted with the toolbar color. The dialog is not cancelable, and its OK button only
   * dismisses it.
   */
  public void showCustomDialog(Activity context, int imageId, String message)
  {
    ConfirmDialog dialog = new ConfirmDialog(context);
    View dialogView = context.getLayoutInflater().inflate(LayoutIds.dialog_custom, null);
    TextView titleView = (TextView)dialogView.findViewById(ViewIds.title);
    ImageView backgroundView = (ImageView)dialogView.findViewById(ViewIds.background);
    ImageView image = (ImageView)dialogView.findViewById(ViewIds.image);
    TextView textView = (TextView)dialogView.findViewById(ViewIds.message);

    // The title shows only when AppConfig.isSettingT02 is true; otherwise its view is taken out of
    // the layout.
    if (AppConfig.isSettingT02())
      titleView.setText(context.getApplicationContext().getResources().getString(StringIds.dialog_title));
    else {
      titleView.setVisibility(View.GONE);
    }
    textView.setText(SafeValues.getStringOrEmpty(context, StringIds.custom_dialog_message, message));
    backgroundView.setBackground(ViewUtils.tintDrawableNullable(context, BrandingHelper.getToolbarColor(context), context.getResources().getDrawable(DrawableIds.custom_dialog_background)));

    image.setImageResource(imageId);

    dialog.setCustomView(dialogView);
    dialog.setCancelable(false);
    dialog.setNeutralButton(StringIds.button_ok, (dialogInterface, which) -> dismissDialog(dialogInterface, which));
    dialog.show();
  }

  /**
   * Cancelable message with no positive action.
   */
  public void showMessage(@NonNull FragmentActivity activity, @Nullable String title, @Nullable String message)
  {
    showMessageWithAction(activity, title, message, null);
  }

  /**
   * Back press is allowed to close it.
   */
  public void showMessageWithAction(@NonNull FragmentActivity activity, @Nullable String title, @Nullable String message, @Nullable DialogInterface.OnClickListener onPositiveClick)
  {
    showMessageCancelable(activity, title, message, onPositiveClick, true);
  }

  /**
   * The account is gone: says so, and the only way on is back to the start (sign-in), as after a
   * sign-out. Written from its caller, AccountDeleter.
   */
  public void showAccountDeleted(@NonNull FragmentActivity activity)
  {
    // Back press is disabled, so pressing the button, which runs
    // DeeplinkingLauncher.launch(activity, false), is how this dialog closes.
    showMessageCancelable(activity, null, activity.getString(com.zaldatix.mobile.mywellbeing.R.string.account_deleted_message),
      (dialog, which) -> DeeplinkingLauncher.launch(activity, false), false);
  }

  /**
   * One button with a fixed label resource; onPositiveClick may be null. A BadTokenException is
   * logged and nothing is shown.
   */
  public void showMessageCancelable(@NonNull FragmentActivity activity, @Nullable String title, @Nullable String message, @Nullable DialogInterface.OnClickListener onPositiveClick, boolean cancelable)
  {
    try {
      TextFragment.newInstance(title, message, 17039370)
        .setPositiveListener(onPositiveClick)
        .setBackCancelable(cancelable)
        .show(activity.getSupportFragmentManager(), TextFragment.class.getSimpleName());
    }
    catch (WindowManager.BadTokenException e) {
      AppLog.logDebug(e.getMessage());
    }
  }

  /**
   * The positive and cancel buttons run listener and cancelListener. The shown text is info with a
   * clickable span over the first occurrence of linkText. Tapping it opens the location settings,
   * dismisses the dialog and calls settingsCancelListener with a null dialog and which 0. That
   * listener must therefore accept a null dialog and must itself be non-null.
   */
  public void showLinkDialog(FragmentActivity context, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener settingsCancelListener)
  {
    String info = context.getString(StringIds.link_dialog_info);
    String linkText = context.getString(StringIds.link_dialog_link);

    SpannableString span = new SpannableString(info);
    // Final so the anonymous ClickableSpan can dismiss it.
    final TextFragment dialog = (TextFragment) TextFragment.newInstance(context.getString(StringIds.link_dialog_title), context.getString(StringIds.info_message), StringIds.link_dialog_positive, StringIds.button_cancel)
      .setPositiveListener(listener)
      .setNegativeListener(cancelListener);
    // Tapping the link part of the text opens the location settings
    ClickableSpan clickableSpan = new ClickableSpan()
    {
      @Override
      public void onClick(View view)
      {
        context.startActivity(createLocationSettingsIntent());
        dialog.dismiss();
        settingsCancelListener.onClick(null, 0);
      }
    };
    try {
      // If linkText is not inside info, indexOf gives -1 and setSpan throws; the error is logged
      // and the text shows without a link.
      span.setSpan(clickableSpan, info.indexOf(linkText), info.indexOf(linkText) + linkText.length(), 33);
    }
    catch (Exception e) {
      AppLog.logException(e);
    }

    // LinkMovementMethod lets the span receive taps.
    dialog.setSpannedText(span, LinkMovementMethod.getInstance());
    dialog.show(context.getSupportFragmentManager(), TextFragment.class.getSimpleName());
  }

  /**
   * Platform action that opens the location source settings screen.
   */
  private Intent createLocationSettingsIntent() {
    return new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
  }

  /**
   * Three buttons, each listener set as given and possibly null; a BadTokenException is logged and
   * nothing is shown.
   */
  public void showThreeButtonDialog(FragmentActivity activity, String title, @StringRes int lblPositive, @StringRes int lblNegative, @StringRes int lblNeutral, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative, DialogInterface.OnClickListener neutral)
  {
    try
    {
      TextFragment.newInstance(activity.getString(StringIds.dialog_title), title, lblPositive, lblNegative, lblNeutral)
        .setPositiveListener(positive)
        .setNegativeListener(negative)
        .setNeutralListener(neutral)
        .show(activity.getSupportFragmentManager(), TextFragment.class.getSimpleName());
    }
    catch (WindowManager.BadTokenException e)
    {
      AppLog.logDebug(e.getMessage());
    }
  }

  /**
   * Shows a non-cancelable progress dialog unless one is already showing.
   */
  public void showProgressIfNotShowing(Context context) {
    if ((progressDialog == null) || (!progressDialog.isShowing()))
      showProgressDialog(context, false);
  }

  /**
   * Back press cannot close it; the button labelled progress_cancel runs cancelListener. A new
   * dialog replaces the field only when none is showing.
   */
  public void showCancelableProgress(Context context, DialogInterface.OnClickListener cancelListener)
  {
    if ((progressDialog == null) || (!progressDialog.isShowing())) {
      progressDialog = new ProgressDialog(context);
      progressDialog.setTitle(null);
      progressDialog.setMessage(context.getString(StringIds.progress_message));
      progressDialog.setIndeterminate(true);
      progressDialog.setCancelable(false);
      progressDialog.setButton(-2, context.getString(StringIds.progress_cancel), cancelListener);
      progressDialog.show();
      // The button exists only after show, so styling happens here, and a null button is skipped.
      Button btn = progressDialog.getButton(-2);
      if (btn != null) {
        btn.setBackgroundColor(ContextCompat.getColor(context, 17170445));
        btn.setTextAppearance(ThemeIds.progress_button_text_appearance);
      }
    }
  }

  public void showProgressDialog(Context context, boolean cancelable)
  {
    showProgressDialogWithCancel(context, cancelable, null);
  }

  /**
   * A null context, or a progress dialog already showing, leaves everything unchanged. cancelable
   * decides whether back press closes the dialog, which then calls cancelListener.
   */
  public void showProgressDialogWithCancel(Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener)
  {
    if ((context != null) && ((progressDialog == null) || (!progressDialog.isShowing()))) {
      progressDialog = new ProgressDialog(context);
      progressDialog.setTitle(null);
      progressDialog.setMessage(context.getString(StringIds.progress_message));
      progressDialog.setIndeterminate(true);
      progressDialog.setCancelable(cancelable);
      progressDialog.setOnCancelListener(cancelListener);
      progressDialog.show();
    }
  }

  /**
   * Maps the three accepted type strings to their dialog classes, and any other string throws
   * IllegalArgumentException. The same string selects the NavigationDelegate, and the class's
   * simple name becomes the fragment tag.
   */
  public void showDialogByType(@NonNull FragmentActivity activity, @NonNull String dialogType) {
    Class dialogClass;
    switch (dialogType)
    {
    case "RATE_APP_REMINDER":
      dialogClass = RateAppReminderDialog.class;
      break;
    case "RATE_APP_COMMON":
      dialogClass = RateAppDialog.class;
      break;
    case "SEND_FEEDBACK":
      dialogClass = SendFeedbackDialog.class;
      break;
    default:
      throw new IllegalArgumentException("Pass correct dialog type");
    }

    BaseDialog.createWithButtons(dialogClass, NavigationDelegate.forType(dialogType, activity), 0, 0, 0, LayoutIds.dialog_feedback)
      .show(activity.getSupportFragmentManager(), dialogClass.getSimpleName());
  }

  /**
   * Contact runs onContactSupport; OK has a handler that does nothing, so the button only closes
   * the alert.
   */
  public void showSupportDialog(Activity context)
  {
    createAlertBuilder(context)
      .setTitle(StringIds.support_title)
      .setMessage(StringIds.support_message)
      .setPositiveButton(StringIds.contact_support, (dialog, which) -> onContactSupport(context, dialog, which))
      .setNegativeButton(StringIds.button_ok, (dialog, which) -> ignoreClick(dialog, which))
      .show();
  }

  /**
   * Any exception from building or showing the sharing dialog is logged and no dialog appears.
   */
  public void showChallengeDialog(@NonNull FragmentActivity activity, String description, SocialChallenge socialChallenge)
  {
    try {
      SocialSharingDialog.newChallengeInstance(activity.getString(StringIds.share_title), description, StringIds.share_button, socialChallenge)
              .show(activity.getSupportFragmentManager(), SocialSharingDialog.class.getSimpleName());
    }
    catch (Exception e) {
      AppLog.logException(e);
    }
  }

  /**
   * Same handling as showChallengeDialog, for a photo with its URL and optional post.
   */
  public void showPostDialog(@NonNull FragmentActivity activity, @NonNull String description, @NonNull String photoUrl, @Nullable UserPost userPost)
  {
    try {
      SocialSharingDialog.newPhotoInstance(activity.getString(StringIds.share_title), description, StringIds.share_button, photoUrl, userPost)
              .show(activity.getSupportFragmentManager(), SocialSharingDialog.class.getSimpleName());
    }
    catch (Exception e) {
      AppLog.logException(e);
    }
  }

  /**
   * Same handling as showChallengeDialog, for a move; hideRateScreen is passed through to the
   * sharing dialog.
   */
  public void showMoveDialog(@NonNull FragmentActivity activity, String description, boolean hideRateScreen, @NonNull UserMove userMove)
  {
    try {
      SocialSharingDialog.newMoveInstance(activity.getString(StringIds.share_title), description, StringIds.share_button, hideRateScreen, userMove)
        .show(activity.getSupportFragmentManager(), SocialSharingDialog.class.getSimpleName());
    }
    catch (Exception e) {
      AppLog.logException(e);
    }
  }

  /**
   * The agreement text is rendered from markdown with LinkSpan in a padded FenveriaTextView. The
   * alert is not cancelable: accept stores the confirmed flag and runs successRunnable, and
   * decline finishes the activity.
   */
  public void showUserAgreement(Activity context, Runnable successRunnable)
  {
    FenveriaTextView textView = new FenveriaTextView(context);
    int paddingV = context.getResources().getDimensionPixelSize(DimenIds.agreement_padding_vertical);
    int paddingH = context.getResources().getDimensionPixelSize(DimenIds.agreement_padding_horizontal);
    textView.setPadding(paddingH, paddingV, paddingH, paddingV);
    MarkdownMessage.setMarkdownTextWithClickSpan(textView, context.getString(StringIds.user_agreement_text), new LinkSpan());
    createAlertBuilder(context)
      .setTitle(StringIds.user_agreement_title)
      .setView(textView)
      .setPositiveButton(StringIds.button_accept, (dialog, which) -> onAgreementAccepted(context, successRunnable, dialog, which))
      .setNegativeButton(StringIds.button_decline, (dialog, which) -> onAgreementDeclined(context, dialog, which))
      .setCancelable(false)
      .show();
  }

  /**
   * Yes/no fragment titled info_title with the info_message text.
   */
  public void showInfoDialog(FragmentActivity activity, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener)
  {
    TextFragment.newInstance(activity.getString(StringIds.info_title), activity.getString(StringIds.info_message), StringIds.button_yes, StringIds.button_no)
      .setPositiveListener(listener)
      .setNegativeListener(cancelListener)
      .showDialog(activity.getSupportFragmentManager(), TextFragment.class.getSimpleName());
  }

  /**
   * Single OK button with the given message under info_title.
   */
  public void showInfoDialog(FragmentActivity activity, String message, DialogInterface.OnClickListener listener)
  {
    TextFragment.newInstance(activity.getString(StringIds.info_title), message, StringIds.button_ok)
      .setPositiveListener(listener)
      .showDialog(activity.getSupportFragmentManager(), TextFragment.class.getSimpleName());
  }

  /**
   * Forwards to showOkCancelDialog, which adds the default labels and allows back press.
   */
  public void showConfirmation(FragmentActivity activity, String message, DialogInterface.OnClickListener listener)
  {
    showOkCancelDialog(activity, activity.getString(StringIds.dialog_title), message, listener);
  }

  /**
   * Dismisses and clears the field only while the dialog is showing, so a non-null hidden dialog
   * is kept. Any exception while dismissing is logged, and the field then keeps its value.
   */
  public void dismissProgress()
  {
    try {
      if ((progressDialog != null) && (progressDialog.isShowing())) {
        progressDialog.dismiss();
        progressDialog = null;
      }
    }
    catch (Exception e) {
      AppLog.logException(e);
    }
  }

  /**
   * Ignores calls while the picker view is not shown. Otherwise it sends year, zero-based month
   * and day, and logs any exception from onSubmit.
   */
  private static void onDatePicked(io.reactivex.functions.Consumer<Integer[]> onSubmit, DatePicker datePicker, int year, int month, int day)
  {
    if (datePicker.isShown())
      try {
        onSubmit.accept(new Integer[]{year, month, day});
      }
      catch (Exception e) {
        AppLog.logException(e);
      }
  }

  /**
   * hasSkipOption receives signOutAll from showLogoutConfirm; true clears the session token before
   * the launch.
   */
  private static void onSignOutChoice(boolean hasSkipOption, FragmentActivity activity, DialogInterface dialog, int which) {
    if (hasSkipOption) {
      MainApplication.getInstance().getSettings().setSessionToken("");
    }
    DeeplinkingLauncher.launch(activity, false);
  }

  /**
   * With AppConfig.isSettingN05 the support URL opens through BrowserLauncher. Otherwise a SEND
   * intent carries the support address and subject, and its SENDTO mailto selector limits the
   * chooser to apps that handle mailto.
   */
  private static void onContactSupport(Activity context, DialogInterface dialog, int which) {
    if (AppConfig.isSettingN05()) {
      BrowserLauncher.open(context, context.getString(StringIds.support_url));
    }
    else {
      Intent sendIntent = new Intent("android.intent.action.SENDTO");
      sendIntent.setData(Uri.parse("mailto:"));
      Intent selector = new Intent("android.intent.action.SEND");
      selector.putExtra("android.intent.extra.EMAIL", new String[] { context.getString(StringIds.support_email) });
      selector.putExtra("android.intent.extra.SUBJECT", context.getString(StringIds.support_subject));
      selector.setSelector(sendIntent);
      context.startActivity(Intent.createChooser(selector, context.getString(StringIds.support_subject)));
    }
  }

  /**
   * A handler that does nothing; the button only closes the alert.
   */
  private static void ignoreClick(DialogInterface dialog, int which) {
  }

  /**
   * Same tinting as applyPickerTheme, used by createDatePicker's show listener.
   */
  private static void applyDialogTheme(DatePickerDialog datePickerDialog, int footerColor, DialogInterface dialog) {
    ViewUtils.setDividerColor(datePickerDialog, footerColor);
    ViewUtils.tintDatePicker(datePickerDialog.getDatePicker(), footerColor);
  }

  /**
   * Clears the session token and launches with true, where onSignOutChoice passes false.
   */
  private static void onSignOutConfirmed(Activity activity, DialogInterface dialog, int which) {
    MainApplication.getInstance().getSettings().setSessionToken("");
    DeeplinkingLauncher.launch(activity, true);
  }

  /**
   * Neutral-button handler of showCustomDialog that closes the dialog.
   */
  private static void dismissDialog(DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
  }
}
