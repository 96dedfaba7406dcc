/*
 * Supplies an RxJava scheduler that runs work on the Android main thread through a
 * HandlerScheduler on the main looper. RxAndroidPlugins hooks may replace it at initialization and
 * on each mainThread call.
 */
package schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

import io.reactivex.android.plugins.RxAndroidPlugins;

public final class AndroidSchedulers {

    private static final Scheduler mainThreadScheduler =
            RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
                @Override public Scheduler call() throws Exception {
                    return MainThreadHolder.scheduler;
                }
            });

    public static Scheduler mainThread() {
        return RxAndroidPlugins.onMainThreadScheduler(mainThreadScheduler);
    }

    /**
     * The holder class loads only when the initialization callable runs, so the Handler is created
     * lazily.
     */
    private static final class MainThreadHolder {
        static final Scheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
