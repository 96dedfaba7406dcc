/*
 * Manual entry form for resting heart rate and blood pressure. createItems builds one form item
 * per requested type, and isAddEnabled enables the add action only when every item is complete and
 * in range. canSave then rejects future dates and a systolic value not above diastolic with a
 * dialog. Otherwise it writes each reading to the local database in its own transaction and
 * schedules an upload.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.activeandroid.ActiveAndroid;
import com.ralnoto.tracker.legacy.holders.MeasureItem;
import com.ralnoto.tracker.legacy.holders.MeasureType;
import com.ralnoto.tracker.legacy.holders.NumericMeasureItem;
import com.ralnoto.tracker.legacy.holders.TextMeasureItem;
import com.ralnoto.tracker.legacy.model.db.DBBloodPressure;
import com.ralnoto.tracker.legacy.model.db.DBHeartrate;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.InputValidator;
import com.ralnoto.tracker.legacy.utils.UnitConverter;
import com.ralnoto.tracker.legacy.utils.NumberUtils;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.sync2.HeartrateSyncTask2;

import kotlin.Unit;

import sync.SyncScheduler;

import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ThemeIds;
import app.resources.TrackerSettings;

import app.util.TaskNames;

import app.resources.AppConfig;

public class ManualEntryFragment extends BaseAddValueFragment {
   /**
    * Consumer for the heart-rate sync task's result, which is discarded.
    */
   private static void ignoreResult(Unit ignored) throws Exception {
   }

   /**
    * Dismiss handler for the future-date dialog; cancelSecondDialog does the same for the
    * blood-pressure dialog.
    */
   private static void cancelDialog(DialogInterface dialog, int which) {
      dialog.cancel();
   }

   private static void cancelSecondDialog(DialogInterface dialog, int which) {
      dialog.cancel();
   }

   public static ManualEntryFragment newInstanceAll() {
      // Both types, heart rate first, with the date field hidden.
      return (ManualEntryFragment)withArguments(new ManualEntryFragment(), false, Arrays.asList(MeasureType.RESTING_HEART_RATE, MeasureType.BLOOD_PRESSURE));
   }

   public static ManualEntryFragment newInstance(boolean showDate, MeasureType type) {
      // One type, with the date field shown only when asked.
      return (ManualEntryFragment)withArguments(new ManualEntryFragment(), showDate, Collections.singletonList(type));
   }

   private boolean isBloodPressureValid(NumericMeasureItem item) {
      // For blood pressure the display value (the form's top field, in the systolic range) holds systolic and
      // the raw value (the bottom field, in the diastolic range) holds diastolic;
      // text that does not parse becomes 0 and is then judged by the validators.
      return !item.isIncomplete() && this.isSystolicValid(SafeValues.parseIntOrZero(item.getDisplayValue())) && this.isDiastolicValid(SafeValues.parseIntOrZero(item.getRawValue()));
   }

   private boolean allItemsValid() {
      // Checks dates only: any item dated in the future fails, and undated items pass. Range
      // checks live in isAddEnabled.
      Iterator itemIterator = Arrays.asList(this.getAdapter().getItems()).iterator();

      while(itemIterator.hasNext()) {
         MeasureItem item = (MeasureItem)itemIterator.next();
         if (item.getDate() != null && item.isDateInFuture()) {
            return false;
         }
      }

      return true;
   }

   private boolean isSystolicValid(int systolic) {
      return InputValidator.isSystolicInRange(systolic);
   }

   private boolean isDiastolicValid(int diastolic) {
      return InputValidator.isDiastolicInRange(diastolic);
   }

   /**
    * A null date skips the check and passes. Otherwise systolic must be strictly greater: 120/80
    * passes, 80/80 fails. A missing value or unparseable text also fails, and the parse error is
    * logged.
    */
   private boolean isSystolicAboveDiastolic(NumericMeasureItem item) {
      Date date = item.getDate();
      if (date == null) {
         return true;
      } else {
         try {
            if (item.getRawValue() != null && item.getDisplayValue() != null) {
               return Integer.parseInt(item.getDisplayValue()) <= Integer.parseInt(item.getRawValue()) ? false : true;
            }
         } catch (Exception e) {
            AppLog.logException(e);
            return false;
         }

         return false;
      }
   }

   private boolean isHeartRateValid(TextMeasureItem item) {
      // Text that does not parse as a double becomes 0 and is then judged by the range check.
      return !item.isIncomplete() && InputValidator.isHeartRateInRange(SafeValues.parseDoubleOrZero(item.getText()));
   }

   @Override
   @NonNull
   protected List<MeasureItem> createItems() {
      List<MeasureItem> list = new ArrayList();
      Iterator typeIterator = this.getValueTypes().iterator();

      while(typeIterator.hasNext()) {
         MeasureType type = (MeasureType)typeIterator.next();
         switch(type) {
         case RESTING_HEART_RATE:
            // The same two settings values feed both the hint text and the DoubleRange that bounds
            // the item; "%.0f" formats the value with no decimals.
            TrackerSettings settings = AppConfig.getTrackerSettings();
            String rangeString = MainApplication.getInstance().getString(StringIds.heart_rate_range_hint, settings.getCountLimit(), settings.getSampleCount(), UnitConverter.getUnitNameLower());
            list.add(new TextMeasureItem(StringIds.resting_heart_rate, rangeString, "%.0f", new NumberUtils.DoubleRange(settings.getCountLimit(), settings.getSampleCount()), type));
            break;
         case BLOOD_PRESSURE:
            list.add(new NumericMeasureItem(StringIds.blood_pressure, type));
         }
      }

      return list;
   }

   @Override
   protected boolean isAddEnabled() {
      // Every item must pass the check for its type, and an item of any other type disables
      // adding. With no items the loop is skipped and adding is enabled.
      Iterator itemIterator = Arrays.asList(this.getAdapter().getItems()).iterator();

      while(itemIterator.hasNext()) {
         MeasureItem measure = (MeasureItem)itemIterator.next();
         switch(measure.getMeasureType()) {
         case RESTING_HEART_RATE:
            boolean enableAdd = this.isHeartRateValid((TextMeasureItem)measure);
            if (!enableAdd) {
               return false;
            }
            break;
         case BLOOD_PRESSURE:
            boolean enableAddBloodPressure = this.isBloodPressureValid((NumericMeasureItem)measure);
            if (!enableAddBloodPressure) {
               return false;
            }
            break;
         default:
            return false;
         }
      }

      return true;
   }

   @Override
   protected boolean canSave() {
      // The future-date check runs only when a context is present; without one, control goes on to
      // the pressure check.
      if (this.getContext() != null && !this.allItemsValid()) {
         AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
         builder.setTitle(this.getString(StringIds.future_date_error)).setCancelable(false).setNegativeButton(StringIds.dismiss, (dialog, which) -> {
            cancelDialog(dialog, which);
         });
         AlertDialog alertDialog = builder.create();
         alertDialog.show();
         return false;
      } else {
         // findItemByType gives null for a type not on the form, so each save is skipped on its
         // own.
         NumericMeasureItem bloodPressureItem = (NumericMeasureItem)this.getAdapter().findItemByType(MeasureType.BLOOD_PRESSURE);
         TextMeasureItem heartRateItem = (TextMeasureItem)this.getAdapter().findItemByType(MeasureType.RESTING_HEART_RATE);
         if (bloodPressureItem != null) {
            // Pressure is validated before anything is saved, so a failing pair blocks the
            // heart-rate save as well.
            boolean systolicAboveDiastolic = this.isSystolicAboveDiastolic(bloodPressureItem);
            if (!systolicAboveDiastolic) {
               TextView textView = (TextView)LayoutInflater.from(this.requireContext()).inflate(LayoutIds.dialog_title, null);
               textView.setText(StringIds.blood_pressure_error);
               AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext(), ThemeIds.alert_dialog);
               builder.setCustomTitle(textView).setCancelable(false).setNegativeButton(StringIds.dismiss, (dialog, which) -> {
                  cancelSecondDialog(dialog, which);
               });
               AlertDialog alertDialog = builder.create();
               alertDialog.show();
               return false;
            }

            this.saveBloodPressure(bloodPressureItem);
         }

         if (heartRateItem != null) {
            this.saveHeartRate(heartRateItem);
         }

         return true;
      }
   }

   private void saveBloodPressure(NumericMeasureItem item) {
      if (this.getContext() != null && !item.isIncomplete()) {
         // parseInt throws on text that is not an integer; isAddEnabled and
         // isSystolicAboveDiastolic have already parsed these values.
         int systolic = Integer.parseInt(item.getDisplayValue());
         int diastolic = Integer.parseInt(item.getRawValue());
         ActiveAndroid.beginTransaction();

         try {
            // Both the time and the modification time come from the entry's date, formatted as ISO
            // UTC.
            new DBBloodPressure.DatumBuilder().time(DateUtils2.formatIsoUtc(item.getDate())).modificationTime(DateUtils2.formatIsoUtc(item.getDate())).deletable(true).systolic(systolic).diastolic(diastolic).valid(true).source(OwnershipUtils.getSource()).build().save();
            ActiveAndroid.setTransactionSuccessful();
         } finally {
            ActiveAndroid.endTransaction();
            // Because it sits in finally, the upload is scheduled even when the save throws.
            SyncScheduler.schedule(this.getContext(), TaskNames.createDefault("UPLOAD_BLOOD_PRESSURE_TASK"));
         }

      }
   }

   private void saveHeartRate(TextMeasureItem item) {
      if (this.getContext() != null && !item.isIncomplete()) {
         // For example "72.6" rounds to 73; text that does not parse becomes 0.
         float heartRate = NumberUtils.parseFloatOrZero(SafeValues.stringOrEmpty(item.getText()));
         int restingRate = Math.round(heartRate);
         ActiveAndroid.beginTransaction();

         try {
            new DBHeartrate.DatumBuilder().time(DateUtils2.formatIsoUtc(item.getDate())).resting(restingRate).deletable(true).valid(true).synced(false).source(OwnershipUtils.getSource()).build().save();
            ActiveAndroid.setTransactionSuccessful();
         } finally {
            ActiveAndroid.endTransaction();
            (new HeartrateSyncTask2()).toObservable().subscribe((ignored) -> {
               ignoreResult(ignored);
            }, AppLog::logException);
            SyncScheduler.schedule(this.getContext(), TaskNames.createDefault("UPLOAD_HEART_RATES_TASK"));
         }

      }
   }
}
