package schedulers;

import java.util.concurrent.Executor;

import io.reactivex.Scheduler;

/**
 * The app's schedulers under the names its callers use: background work on RxJava's io pool
 * (rx.schedulers.AppSchedulers, the copy of Schedulers), results on the Android main thread
 * (AndroidSchedulers).
 */
public final class AppSchedulers {

    private AppSchedulers() {
    }

    public static Scheduler io() {
        return rx.schedulers.AppSchedulers.io();
    }

    public static Scheduler computation() {
        return rx.schedulers.AppSchedulers.computation();
    }

    public static Scheduler fromExecutor(Executor executor) {
        return rx.schedulers.AppSchedulers.from(executor);
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
