/*
 * Central access to the app's RxJava 2 schedulers. There are four shared instances held in static
 * fields, plus from(), which adapts any Executor. The fields are built in declaration order when
 * this class initializes, each through the matching RxJavaPlugins init hook. A handler installed
 * before this class first loads can therefore replace a default, and the getters then apply the
 * per-call hooks as well.
 */
package rx.schedulers;

import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.ExecutorScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class AppSchedulers {

    /**
     * Each default scheduler reaches io.reactivex.plugins.RxJavaPlugins through a Callable, so its holder class and the
     * scheduler inside are not initialized until call() runs.
     */
    static final Scheduler SINGLE = io.reactivex.plugins.RxJavaPlugins.initSingleScheduler(new SingleCallable());
    static final Scheduler COMPUTATION = io.reactivex.plugins.RxJavaPlugins.initComputationScheduler(new ComputationCallable());
    static final Scheduler IO = io.reactivex.plugins.RxJavaPlugins.initIoScheduler(new IoCallable());
    /**
     * Trampoline has no holder, Callable or init hook; its shared instance is taken directly.
     */
    static final Scheduler TRAMPOLINE = TrampolineScheduler.instance();
    static final Scheduler NEW_THREAD = io.reactivex.plugins.RxJavaPlugins.initNewThreadScheduler(new NewThreadCallable());

    public static Scheduler computation() {
        // The getters pass the stored scheduler through io.reactivex.plugins.RxJavaPlugins on every call instead of returning
        // the field; trampoline is the exception. NEW_THREAD has no getter here.
        return io.reactivex.plugins.RxJavaPlugins.onComputationScheduler(COMPUTATION);
    }

    public static Scheduler from(Executor executor) {
        // Builds a new ExecutorScheduler on every call, with nothing cached. The false argument
        // turns off interruptible workers, so disposing a task does not interrupt the executor's
        // thread.
        return new ExecutorScheduler(executor, false);
    }

    public static Scheduler io() {
        return io.reactivex.plugins.RxJavaPlugins.onIoScheduler(IO);
    }

    public static Scheduler single() {
        return io.reactivex.plugins.RxJavaPlugins.onSingleScheduler(SINGLE);
    }

    public static Scheduler trampoline() {
        return TRAMPOLINE;
    }

    static final class ComputationCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.INSTANCE;
        }
    }

    /**
     * Each holder initializes only when call() first reads its INSTANCE. If an init handler
     * replaces a default without invoking the Callable, that default scheduler is never created.
     */
    static final class ComputationHolder {
        static final Scheduler INSTANCE = new ComputationScheduler();
    }

    static final class IoCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return IoHolder.INSTANCE;
        }
    }

    static final class IoHolder {
        static final Scheduler INSTANCE = new IoScheduler();
    }

    static final class NewThreadCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return NewThreadHolder.INSTANCE;
        }
    }

    static final class NewThreadHolder {
        static final Scheduler INSTANCE = new NewThreadScheduler();
    }

    static final class SingleCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return SingleHolder.INSTANCE;
        }
    }

    static final class SingleHolder {
        static final Scheduler INSTANCE = new SingleScheduler();
    }

}
