/*
 * Deletes selected heart-rate and blood-pressure rows from a selectable list, with up to two
 * confirmation dialogs. deleteSelected first asks for a general confirmation when hasAnyItemFlag
 * reports a flag. deleteEntries then asks again, naming the data sources, when any selected datum
 * is not deletable. A deletion keeps the database row: it looks the row up by its Time value,
 * marks it invalid and unsynced inside a transaction, schedules an upload task and removes the
 * item from the list. Heart-rate deletion also starts a heart-rate sync task at once.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.holders.BloodPressureBaseItem;
import com.ralnoto.tracker.legacy.holders.BloodPressureItem;
import com.ralnoto.tracker.legacy.holders.BodyTableItem;
import com.ralnoto.tracker.legacy.holders.DiastolicEntry;
import com.ralnoto.tracker.legacy.holders.HeartRateItem;
import com.ralnoto.tracker.legacy.model.db.DBBloodPressure;
import com.ralnoto.tracker.legacy.model.db.DBHeartrate;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DialogHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.sync2.HeartrateSyncTask2;

import kotlin.Unit;

import sync.SyncScheduler;

import app.resources.StringIds;

import app.util.TaskNames;

public class RecordDeletionFragment extends SelectableListFragment {

    @Override
    protected void deleteSelected(final List<BodyTableItem> listBodyTableItem) {
        // With a flagged item, the dialog's OK button leads to deleteEntries; without one,
        // deleteEntries runs at once. Either way the non-deletable check still follows.
        if (hasAnyItemFlag(listBodyTableItem)) {
            String title = getString(StringIds.deleteDialogTitle);
            String message = getString(StringIds.deleteConfirmMessage);
            DialogHelper.getInstance().showOkCancelDialog(getActivity(), title, message, (dialog, which) -> {deleteAfterConfirm(listBodyTableItem, dialog, which);});
        } else {
            deleteEntries(listBodyTableItem);
        }
    }

    private void deleteEntries(List<BodyTableItem> listBodyTableItem) {
        // Non-deletable items only trigger a second warning that lists their sources. Confirming
        // it deletes every selected item, whether deletable or not.
        if (hasNonDeletable(listBodyTableItem)) {
            String title = getString(StringIds.deleteDialogTitle);
            String sourceList = buildSourceList(listBodyTableItem);
            // The message format receives the records label and the comma-joined source names.
            String message = getString(StringIds.deleteFromSourceMessage, getString(StringIds.deleteRecordsLabel),sourceList);
            DialogHelper.getInstance().showOkCancelDialogWithLabels(getActivity(), title, message, (dialog, which) -> {deleteConfirmed(listBodyTableItem, dialog, which);}, StringIds.deleteDialogPositive, StringIds.deleteDialogNegative);
        } else {
            // Items that are neither heart-rate nor blood-pressure types are skipped. A
            // DiastolicEntry is deleted only when containsParent returns false for it and the
            // list.
            for (BodyTableItem bodyTableItem : listBodyTableItem) {
                if (bodyTableItem instanceof HeartRateItem) 
                { deleteHeartRate((HeartRateItem)bodyTableItem);
                } else if (bodyTableItem instanceof BloodPressureItem) 
                { deleteBloodPressure((BloodPressureBaseItem)bodyTableItem);
                } else if (bodyTableItem instanceof DiastolicEntry) {
                    if (!containsParent(bodyTableItem, listBodyTableItem))
                    { deleteBloodPressure((BloodPressureBaseItem)bodyTableItem);
                    }
                }
            }
        }
    }

    /**
     * Joins the distinct, non-empty sources of the selected heart-rate and blood-pressure items
     * with ", " in first-seen order. The set filters repeats, and the builder's length decides
     * whether a separator is needed. Example: sources A, B, A and "" give "A, B".
     */
    private String buildSourceList(List<BodyTableItem> listBodyTableItem) {
        Set<String> sources = new HashSet<>();
        StringBuilder sb = new StringBuilder();

        for (BodyTableItem item : listBodyTableItem) {
            if (item instanceof HeartRateItem) {
                String source = ((HeartRateItem) item).getDatum().getSource();
                if (!TextUtils.isEmpty(source) && !sources.contains(source)) {
                    sources.add(source);
                    if (sb.length() != 0) {
                        sb.append(", ");
                    }
                    sb.append(source);
                }
            } else if (item instanceof BloodPressureItem || item instanceof DiastolicEntry) {
                String source = ((BloodPressureBaseItem) item).getDatum().getSource();
                if (!TextUtils.isEmpty(source) && !sources.contains(source)) {
                    sources.add(source);
                    if (sb.length() != 0) {
                        sb.append(", ");
                    }
                    sb.append(source);
                }
            }
        }

        return sb.toString();
    }

    /**
     * Runs the same per-item dispatch as the direct path in deleteEntries, after the user accepts
     * the source warning.
     */
    private void deleteConfirmed(List<BodyTableItem> listBodyTableItem, DialogInterface dialog, int which) {
        for (BodyTableItem bodyTableItem : listBodyTableItem) {
            if (bodyTableItem instanceof HeartRateItem)
            { deleteHeartRate((HeartRateItem)bodyTableItem);
            } else if (bodyTableItem instanceof BloodPressureItem)
            { deleteBloodPressure((BloodPressureBaseItem)bodyTableItem);
            } else if (bodyTableItem instanceof DiastolicEntry) {
                if (!containsParent(bodyTableItem, listBodyTableItem))
                {deleteBloodPressure((BloodPressureBaseItem)bodyTableItem);
                }
            }
        }
    }

    private void deleteAfterConfirm(List<BodyTableItem> listBodyTableItem, DialogInterface dialog, int which) {
        deleteEntries(listBodyTableItem);
    }

    /**
     * Finds the stored record by Time alone. If the lookup or the save throws, the exception is
     * logged and the transaction ends without being marked successful, so its changes are rolled
     * back; the upload is still scheduled and the item is still removed from the list.
     */
    private void deleteBloodPressure(BloodPressureBaseItem item) {
        ActiveAndroid.beginTransaction();
        try {
            DBBloodPressure dbBloodPressure = new Select()
                    .from(DBBloodPressure.class)
                    .where("Time = ?", item.getDatum().getTime())
                    .executeSingle();

            // The row stays in the table, flagged invalid and unsynced, instead of being deleted.
            dbBloodPressure.setValid(false);
            dbBloodPressure.setSynced(false);
            dbBloodPressure.save();

            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            AppLog.logException(e);
        } finally {
            ActiveAndroid.endTransaction();
        }
        // Scheduled only after endTransaction, once the change has been committed or rolled back.
        SyncScheduler.schedule(getContext(), TaskNames.createDefault("UPLOAD_BLOOD_PRESSURE_TASK"));
        removeItem(item);
    }

    private void deleteHeartRate(HeartRateItem item) {
        ActiveAndroid.beginTransaction();
        try {
            DBHeartrate dbHeartrate = new Select()
                    .from(DBHeartrate.class)
                    .where("Time = ?", item.getDatum().getTime())
                    .executeSingle();

            dbHeartrate.setValid(false);
            dbHeartrate.setSynced(false);
            dbHeartrate.save();

            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            AppLog.logException(e);
        } finally {
            ActiveAndroid.endTransaction();
        }
        // Starts a heart-rate sync at once, alongside the scheduled upload. Its result is
        // discarded and its errors are only logged.
        new HeartrateSyncTask2().toObservable().subscribe(result -> {ignoreResult(result);}, throwable -> {AppLog.logException(throwable);});
        SyncScheduler.schedule(getContext(), TaskNames.createDefault("UPLOAD_HEART_RATES_TASK"));
        removeItem(item);
    }

    /**
     * Returns true at the first heart-rate or blood-pressure item whose datum is not deletable.
     * Other item types and an empty list give false.
     */
    private boolean hasNonDeletable(List<BodyTableItem> listBodyTableItem) {
        for (BodyTableItem bodyTableItem : listBodyTableItem) {
            if (bodyTableItem instanceof HeartRateItem) {
                if (!((HeartRateItem)bodyTableItem).getDatum().getDeletable())
                    return true;
            } else if (bodyTableItem instanceof BloodPressureItem || bodyTableItem instanceof DiastolicEntry) {
                if (!((BloodPressureBaseItem)bodyTableItem).getDatum().getDeletable())
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Consumer for the sync result, which carries no data.
     */
    private static void ignoreResult(Unit ignored) throws Exception {}
}
