/*
 * Lets the user delete selected bloodwork rows, both from the local database and from the server.
 * deleteSelected may first ask for a general confirmation, and submitBloodworks may then ask a
 * second question when any entry is not deletable. Each item is then marked invalid and unsynced
 * in DBBloodwork, and a delete request goes to its stored self link. On success the row is marked
 * synced and removed from the list. On failure a background upload task is scheduled. The
 * in-flight requests are held in one CompositeDisposable, created in onViewCreated and disposed in
 * onDestroy.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.resources.MainApplication;
import app.resources.StringIds;
import sync.SyncScheduler;
import app.util.TaskNames;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.observers.DisposableObserver;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.holders.BloodworkItem;
import com.ralnoto.tracker.legacy.holders.BodyTableItem;
import com.ralnoto.tracker.legacy.model.db.DBBloodwork;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import app.net.links.NetworkClients;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BloodworkListFragment extends SelectableListFragment {
    /**
     * Created in onViewCreated; submitBloodworks and uploadAfterConfirm add to it, so they need it
     * to be non-null.
     */
    private CompositeDisposable disposables;

    /**
     * Finds the item's DBBloodwork row by _id and sends the delete request to that row's self
     * link. With no matching row or an empty link, no request is made and EmptyDisposable is
     * returned. The item then stays in the list, still marked unsynced.
     */
    private Disposable uploadBloodwork(ApiService api, BodyTableItem item) {
        String id = ((BloodworkItem) item).getId();
        String self = "";

        List<DBBloodwork> resultList = new Select().from(DBBloodwork.class).where("_id = ?" , id).execute();
        if (!SafeValues.isCollectionEmpty(resultList)) {
            self = resultList.get(0).getSelfLink();
        }

        if (!self.isEmpty()) {
            return api.deleteBloodwork(self)
                    .subscribeOn(NetworkClients.ioScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Object>() {
                        @Override
                        public void onComplete() {}

                        @Override
                        public void onNext(Object o) {
                            // Sets synced to true, leaving valid false, and only then drops the
                            // row from the visible list.
                            updateBloodworkState(item, true);
                            BloodworkListFragment.this.removeItem(item);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The view can be gone when the response arrives. The error message is
                            // then skipped, but the sync task below is still scheduled.
                            View view = getView();
                            if (view != null) {
                                ApiErrors.showErrorUnlessOffline(e, view, null);
                            }
                            // Leaves the invalid, unsynced row for the background task to deal
                            // with later.
                            SyncScheduler.schedule(MainApplication.getInstance(), TaskNames.createDefault("UPLOAD_BLOOD_WORKS_TASK"));
                        }
                    });
        }
        return EmptyDisposable.INSTANCE;
    }

    private void submitBloodworks(final List<BodyTableItem> items) {
        // If any item is not deletable, the user must answer yes to a dialog naming the items'
        // sources before the same loop as the else branch runs.
        if (hasNonDeletable(items)) {
            DialogHelper.getInstance().showOkCancelDialogWithLabels(getActivity(),
                    getString(StringIds.delete_title),
                    getString(StringIds.delete_from_source_message, getString(StringIds.app_name), buildSourceNames(items)),
                    (dialogInterface, i) -> uploadAfterConfirm(items, dialogInterface, i),
                    StringIds.yes,
                    StringIds.no);

        } else {
            for (BodyTableItem item : items) {
                // Marking the row before the request means a failed or abandoned request still
                // leaves it flagged as pending in the database.
                updateBloodworkState(item, false); // mark unsynced
                Disposable disposable = uploadBloodwork(ApiService.getInstance(), item);
                disposables.add(disposable);
            }
        }
    }

    /**
     * Joins distinct, non-empty sources in first-seen order. For example, sources "A", "", "B",
     * "A" give "A, B". Items that are not BloodworkItem are skipped.
     */
    private String buildSourceNames(List<BodyTableItem> items) {
        Set<String> sources = new HashSet<>();
        StringBuilder sb = new StringBuilder();
        for (BodyTableItem item : items) {
            if (item instanceof BloodworkItem) {
                String source = ((BloodworkItem) item).getDatum().getSource();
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
     * The dialog arguments are unused. This runs the same mark-then-request loop as the non-dialog
     * branch of submitBloodworks.
     */
    private void uploadAfterConfirm(final List<BodyTableItem> items, DialogInterface dialogInterface, int i) {
        for (BodyTableItem item : items) {
            updateBloodworkState(item, false); // mark unsynced
            Disposable disposable = uploadBloodwork(ApiService.getInstance(), item);
            disposables.add(disposable);
        }
    }

    /**
     * Sends a confirmed first dialog back through submitBloodworks, so the non-deletable check and
     * its second dialog still apply.
     */
    private void submitAfterConfirm(final List<BodyTableItem> items, DialogInterface dialogInterface, int i) {
        submitBloodworks(items);
    }

    /**
     * Matches the row by its Time column, not by _id as uploadBloodwork does. valid is always set
     * to false and synced to the given value. If no row matches, the transaction is still ended as
     * successful, with nothing saved.
     */
    private void updateBloodworkState(BodyTableItem bodyItem, boolean syncedState) {
        ActiveAndroid.beginTransaction();
        try {
            String time = ((BloodworkItem) bodyItem).getTime();
            DBBloodwork bloodwork = new Select().from(DBBloodwork.class).where("Time = ?" , time).executeSingle();
            if (bloodwork != null) {
                bloodwork.setValid(false);
                bloodwork.setSynced(syncedState);
                bloodwork.save();
            }
            ActiveAndroid.setTransactionSuccessful();

        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Returns true at the first BloodworkItem whose datum is not deletable. Other item types are
     * ignored, and an empty list gives false.
     */
    private boolean hasNonDeletable(List<BodyTableItem> items) {
        for (BodyTableItem item : items) {
            if (item instanceof BloodworkItem) {
                if (!((BloodworkItem) item).getDatum().getDeletable()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void deleteSelected(final List<BodyTableItem> items) {
        // When the inherited flag check holds, a generic confirmation must be accepted before
        // anything is marked or sent.
        if (hasAnyItemFlag(items)) {
            DialogHelper.getInstance().showOkCancelDialog(getActivity(),
                    getString(StringIds.delete_title),
                    getString(StringIds.delete_confirm_message),
                    (dialogInterface, i) -> submitAfterConfirm(items, dialogInterface, i));

        } else {
            submitBloodworks(items);
        }
    }

    @Override
    public void onDestroy() {
        // Disposing stops the pending observers, so their callbacks do not run against a destroyed
        // fragment.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null check keeps one composite across view re-creation, so requests started from an
        // earlier view stay tracked until onDestroy.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
    }

}
