package rx.schedulers;

import bn.b_2;
import bn.d_2;
import bn.f_2;
import bn.g_2;
import bn.o_2;
import bn.p_2;

import io.reactivex.x_2;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class AppSchedulers {

    /**
     * Each default scheduler reaches hn.a_2 through a Callable, so its holder class and the
     * scheduler inside are not initialized until call() runs.
     */
    static final x_2 SINGLE = hn.a_2.h(new SingleCallable());
    static final x_2 COMPUTATION = hn.a_2.e(new ComputationCallable());
    static final x_2 IO = hn.a_2.f(new IoCallable());
    /**
     * TRAMPOLINE is taken directly, without a Callable.
     */
    static final x_2 TRAMPOLINE = p_2.f();
    static final x_2 NEW_THREAD = hn.a_2.g(new NewThreadCallable());

    public static x_2 computation() {
        // The getters pass the stored scheduler through hn.a_2 on every call instead of returning
        // the field; trampoline is the exception. NEW_THREAD has no getter here.
        return hn.a_2.r(COMPUTATION);
    }

    public static x_2 from(Executor executor) {
        // Builds a new scheduler on every call, so two calls with one executor give two
        // schedulers.
        return new d_2(executor, false);
    }

    public static x_2 io() {
        return hn.a_2.t(IO);
    }

    public static x_2 single() {
        return hn.a_2.v(SINGLE);
    }

    public static x_2 trampoline() {
        return TRAMPOLINE;
    }

    static final class ComputationCallable implements Callable<x_2> {
        @Override
        public x_2 call() throws Exception {
            return ComputationHolder.INSTANCE;
        }
    }

    static final class ComputationHolder {
        static final x_2 INSTANCE = new b_2();
    }

    static final class IoCallable implements Callable<x_2> {
        @Override
        public x_2 call() throws Exception {
            return IoHolder.INSTANCE;
        }
    }

    static final class IoHolder {
        static final x_2 INSTANCE = new f_2();
    }

    static final class NewThreadCallable implements Callable<x_2> {
        @Override
        public x_2 call() throws Exception {
            return NewThreadHolder.INSTANCE;
        }
    }

    static final class NewThreadHolder {
        static final x_2 INSTANCE = new g_2();
    }

    static final class SingleCallable implements Callable<x_2> {
        @Override
        public x_2 call() throws Exception {
            return SingleHolder.INSTANCE;
        }
    }

    static final class SingleHolder {
        static final x_2 INSTANCE = new o_2();
    }

}
