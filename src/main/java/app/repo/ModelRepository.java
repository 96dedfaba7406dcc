/*
 * Holds Syncable tasks for one model type and drives them together. syncAll first starts a refresh
 * task for each distinct key and then syncs every task. cancel drops the refresh subscriptions and
 * cancels every task. Both loops run with a Looper on the calling thread; when the thread has
 * none, a temporary one is prepared and then quit.
 */
package app.repo;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import io.reactivex.disposables.CompositeDisposable;
import app.sync2.TaskFactory;

import com.activeandroid.Model;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import app.resources.MainApplication;

public class ModelRepository<T extends Model> {
    Collection<Syncable<T>> tasks = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    ModelRepository() {

    }

    /**
     * A set removes duplicate keys and empty keys are skipped, so keys "a", "a" and "" start one
     * task, for "a". Each subscription is kept so that cancel can clear it.
     */
    private void refreshAll() {
        Set<String> keys = new HashSet<>();
        for (Syncable<T> syncable: tasks) {
            String key = syncable.getKey();
            if (!TextUtils.isEmpty(key)) {
                keys.add(key);
            }
        }
        for (String key: keys) {
            disposables.add(TaskFactory.createTask(key, true, MainApplication.getInstance()).toObservable().subscribe(ModelRepository::onRefreshed, AppLog::logException));
        }

    }

    // The emitted result is not used.
    private static void onRefreshed(Object o) throws Exception {

    }

    public void cancel() {
        disposables.clear();
        // A temporary looper is prepared when the calling thread has none.
        boolean didHaveLooper = true;
        if (Looper.myLooper() == null) {
            didHaveLooper = false;
            Looper.prepare();
        }
        for (Syncable<T> syncable: tasks) {
            syncable.cancel();
        }
        if (!didHaveLooper) {
            SafeValues.applyTo(Looper.myLooper(), Looper::quit);
        }
    }

    @WorkerThread
    public void syncAll() {
        refreshAll();
        // Looper.prepare throws on a thread that already has a looper, hence the check.
        boolean didHaveLooper = true;
        if (Looper.myLooper() == null) {
            didHaveLooper = false;
            Looper.prepare();
        }
        for (Syncable<T> syncable: tasks) {
            syncable.sync();
        }
        if (!didHaveLooper) {
            SafeValues.applyTo(Looper.myLooper(), Looper::quit);
        }
    }
}
