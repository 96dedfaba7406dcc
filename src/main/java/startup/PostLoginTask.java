package startup;

import android.content.Context;

import javax.inject.Inject;

import io.reactivex.Completable;
import sync.SyncScheduler;

/**
 * Work that follows a completed sign-in: schedules the app's sync set (SyncScheduler.schedule
 * with no task names schedules all of them). BaseAccAuthActivity runs it before the session
 * checks and, when it fails, shows an error whose retry runs it again. Written from its caller
 * (BaseAccAuthActivity runAfterAuthenticated, which injects it).
 */
public class PostLoginTask {

    @Inject
    public PostLoginTask() {
    }

    public Completable execute(Context context) {
        return Completable.fromAction(() -> SyncScheduler.schedule(context.getApplicationContext()));
    }
}
