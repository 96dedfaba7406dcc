/*
 * Deletes the selected body measurement rows. Weight rows and stand-alone body-fat rows are marked
 * invalid in the local DBWeight table and an upload task is scheduled. Waist rows are deleted
 * through the API, and only after the server answers are they marked deleted in DBBody and dropped
 * from the list. Up to two confirmations come first: one when any item carries a flag, then one
 * listing the sources when any item is undeletable. Requests live in a CompositeDisposable made in
 * onViewCreated and disposed in onDestroy.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.holders.BodyFatEntry;
import com.ralnoto.tracker.legacy.holders.BodyTableItem;
import com.ralnoto.tracker.legacy.holders.WaistItem;
import com.ralnoto.tracker.legacy.holders.WeightItem;
import com.ralnoto.tracker.legacy.holders.WeightItemBase;
import com.ralnoto.tracker.legacy.model.db.DBBody;
import com.ralnoto.tracker.legacy.model.db.DBWeight;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DialogHelper;

import io.reactivex.observers.DisposableObserver;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.net.links.NetworkClients;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

import app.resources.StringIds;

import sync.SyncScheduler;

import app.util.TaskNames;

public class WeightDeleteFragment extends SelectableListFragment {

    /**
     * A disposed CompositeDisposable disposes anything added to it at once, so onViewCreated makes
     * a new one when the old one is missing or disposed.
     */
    private CompositeDisposable disposables;

    @Override
    protected void deleteSelected(final List<BodyTableItem> items) {
        if(hasAnyItemFlag(items)) {
            DialogHelper.getInstance().showOkCancelDialog(getActivity(), getString(StringIds.deleteDialogTitle), getString(StringIds.deleteConfirmMessage), (dialogInterface, i) -> onDeleteConfirmed(items, dialogInterface, i));
        } else {
            deleteWeights(items);
        }
    }

    /**
     * The dialog and button arguments are ignored; confirming only runs the deletion.
     */
    private void onDeleteConfirmed(List<BodyTableItem> items, DialogInterface dialogInterface, int i) {
        deleteWeights(items);
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    private void deleteWeights(List<BodyTableItem> items) {
        // Undeletable items only trigger a dialog listing their sources, and the deletion runs
        // only if the user confirms.
        if(hasUndeletableItems(items)) {
            DialogHelper.getInstance().showOkCancelDialogWithLabels(getActivity(), getString(StringIds.deleteDialogTitle),
                    getString(StringIds.deleteUndeletableMessage,getString(StringIds.undeletableDataLabel) ,buildSourceNames(items)), (dialogInterface, i) -> deleteWeightsConfirmed(items,dialogInterface,i), StringIds.deleteDialogPositive, StringIds.deleteDialogNegative);
        } else {

            // weight entries are removed locally, waist entries through the API
            for (BodyTableItem t : items) {
                // && binds tighter than ||, so this matches any WeightItem, or a BodyFatEntry
                // whose parent is not also selected; a body-fat entry with a selected parent is
                // skipped here.
                if (t instanceof WeightItem || t instanceof BodyFatEntry && !containsParent(t, items)) {
                    deleteWeightLocally((WeightItemBase) t);
                    continue;
                }
                if (t instanceof WaistItem) {
                    Disposable disposable = requestDeleteRemote(ApiService.getInstance(), t);
                    disposables.add(disposable);
                }
            }
        }



    }

    /**
     * Builds a comma-separated list of non-empty sources, each once, in first-seen order; sources
     * "A", "B", "A", "" give "A, B".
     */
    private String buildSourceNames(List<BodyTableItem> items) {
        Set<String> sources = new HashSet<>();
        StringBuilder labels = new StringBuilder();
        for (BodyTableItem t : items) {
            // Uses the same selection rule as the deletion loops, so the dialog names only the
            // sources of items that would be deleted.
            if (t instanceof WeightItem || (t instanceof BodyFatEntry && !containsParent(t, items))) {
                String source = (((WeightItemBase)t).getWeight().getSource());
                if(!TextUtils.isEmpty(source) && !sources.contains(source)){
                    sources.add(source);
                    if(labels.length() != 0){
                        labels.append(", ");
                    }
                    labels.append(source);
                }
                continue;
            }
            if (t instanceof WaistItem) {
                String source = (((WaistItem)t).getDatum().getSource());
                if(!TextUtils.isEmpty(source) && !sources.contains(source)){
                    sources.add(source);
                    if(labels.length() != 0){
                        labels.append(", ");
                    }
                    labels.append(source);
                }
            }


        }
        return labels.toString();
    }

    private void deleteWeightsConfirmed(List<BodyTableItem> items,DialogInterface dialogInterface, int i) {
        for (BodyTableItem t : items) {
            if (t instanceof WeightItem || t instanceof BodyFatEntry && !containsParent(t, items)) {
                deleteWeightLocally((WeightItemBase) t);
                continue;
            }
            if (t instanceof WaistItem) {
                Disposable disposable = requestDeleteRemote(ApiService.getInstance(), t);
                disposables.add(disposable);
            }
        }
    }

    private void deleteWeightLocally(WeightItemBase weight) {
        ActiveAndroid.beginTransaction();
        try {
            // Rows are matched only by their Time value, so the first row with that time is the
            // one changed.
            DBWeight dbWeight = new Select().from(DBWeight.class).where("Time = ?", weight.getTime()).executeSingle();
            // If no row matches the time, executeSingle returns null. The exception is logged, the
            // transaction is not marked successful, and the item stays in the list.
            dbWeight.setValid(false).setSynced(false).save();
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception ex) {
            AppLog.logException(ex);
            return;
        } finally {
            ActiveAndroid.endTransaction();
        }
        // Runs outside the transaction, only when saving succeeded.
        SyncScheduler.schedule(getContext(), TaskNames.createDefault("UPLOAD_WEIGHT_TASK"));

        // The row leaves the list only after the local save succeeded.
        removeItem(weight);
    }

    /**
     * Returns true at the first undeletable item, using the same rule as deletion to choose which
     * items count.
     */
    private boolean hasUndeletableItems(List<BodyTableItem> items) {
        for (BodyTableItem t : items) {
            if (t instanceof WeightItem || t instanceof BodyFatEntry && !containsParent(t, items)) {
                if(!((WeightItemBase)t).getWeight().getDeletable()){
                    return true;
                }
                continue;
            }
            if (t instanceof WaistItem) {
                if(!((WaistItem)t).getDatum().getDeletable()){
                    return true;
                }
            }
        }
        return false;
    }

    private Disposable requestDeleteRemote(ApiService apiService, final BodyTableItem item) {
        // The row is removed from the list only after the server answers, so a failed request
        // leaves it visible.
        return apiService.deleteByHref(item.getSelfLink())
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response>() {
                    @Override
                    public void onNext(Response response) {
                        deleteBodyLocally(item);
                        removeItem(item);
                    }

                    @Override
                    public void onError(Throwable e) {
                        View v = getView();
                        if (v != null) {
                            // No retry action is given, so the user must repeat the delete.
                            ApiErrors.showErrorUnlessOffline(e, v, null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    private void deleteBodyLocally(BodyTableItem item) {
        // A null date skips the local update entirely. The lookup compares the formatted date
        // string, so it must match how Time is stored.
        String timeStamp = item.getFormattedDate();
        if (timeStamp != null) {
            ActiveAndroid.beginTransaction();
            try {
                DBBody db = new Select().from(DBBody.class).where("Time = ?", item.getFormattedDate()).executeSingle();
                if (db != null) {
                    db.setDeleted(true);
                    db.setSynced(false);
                    db.save();
                }
                // Commits even when no row matched, which leaves the table unchanged. There is no
                // catch here, so an exception escapes after endTransaction rolls back.
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }
}
