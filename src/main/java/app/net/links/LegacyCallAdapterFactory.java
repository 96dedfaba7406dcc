/*
 * A Retrofit call adapter factory that lets service methods return their response body directly.
 * It runs the call synchronously, or in stub mode returns placeholders without any network access.
 * get picks the adapter from the method's raw return type. Rx types and Call are declined (null),
 * so Retrofit asks the next factory. Failures come out as RuntimeException wrapping an IOException
 * or an HttpException, which is the shape CallUtils.execute unwraps.
 */
package app.net.links;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.utils.AppLog;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.NoSuchElementException;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LegacyCallAdapterFactory extends CallAdapter.Factory {
    /**
     * Fixed at construction through create, and no code here changes it afterwards.
     */
    private volatile boolean stub = false;

    private LegacyCallAdapterFactory(boolean stub) {
        this.stub = stub;
    }

    public static CallAdapter.Factory create(boolean stub) {
        return new LegacyCallAdapterFactory(stub);
    }

    @Nullable
    @Override
    public CallAdapter<Object, Object> get(@NonNull Type type, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        //here I convert return type of request to simple httpcall
        Class<?> raw = getRawType(type);
        // Checked before the type test, so in stub mode even the Rx and Call types get a stub
        // adapter.
        if (stub) {
            AppLog.logInfo("STUB adapters used. Check auth token");
            return new StubCallAdapter(type, raw);
        }
        boolean rxCallback = raw == io.reactivex.Observable.class || raw == io.reactivex.Single.class || raw == io.reactivex.Maybe.class
                || raw == io.reactivex.Completable.class || raw == io.reactivex.Flowable.class;
        boolean callCallback = raw == Call.class;
        boolean unsupportedCallback = rxCallback || callCallback;
        // A null result makes Retrofit try the next registered adapter factory.
        if (unsupportedCallback) {
            // left to the other adapter factories
            return null;
        }
        return new LegacyCallAdapterFactory.SimpleCallAdapter(type);
    }

    /**
     * Adapts a call into its body by executing it on the calling thread. The body type is the
     * method's full declared return type.
     */
    static final class SimpleCallAdapter<R> implements CallAdapter<R, R> {
        private final Type responseType;

        SimpleCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @NonNull
        @Override
        public Type responseType() {
            return responseType;
        }

        @NonNull
        @Override
        public R adapt(@NonNull Call<R> call) {
            Response<R> response;
            try {
                // Blocks until the response arrives. A network failure is rethrown wrapped in a
                // RuntimeException.
                response = call.execute();
            } catch (IOException e) {
                AppLog.logInfo("LegacyCallAdapterFactory.adapt() " + e);
                throw new RuntimeException(e);
            }
            // A successful response with a body returns the body. A successful DELETE with an
            // empty body returns a plain Object. Anything else, such as an empty 204 answer to a
            // PUT or any 4xx or 5xx response, throws a RuntimeException wrapping HttpException.
            if (response.isSuccessful()) {
                if (response.body() != null)
                    return response.body();
                //for empty body, return stub
                if (call.request().method().equalsIgnoreCase("DELETE"))
                    return (R) new Object();
            }
            AppLog.logInfo("LegacyCallAdapterFactory.adapt() response unsuccessful");
            throw new RuntimeException(new HttpException(response));
        }
    }

    /**
     * Produces placeholders without calling the server. The five Rx types get a source that
     * immediately errors with NoSuchElementException. Any other type is built with its public
     * no-argument constructor.
     */
    final static class StubCallAdapter implements CallAdapter<Object, Object> {
        private final Type type;

        private final Class<?> rawType;

        StubCallAdapter(Type type, Class<?> rawType) {
            this.type = type;
            this.rawType = rawType;
        }

        @NonNull
        @Override
        public Object adapt(@NonNull Call<Object> call) {
            try {
                if (rawType == io.reactivex.Observable.class) {
                    return io.reactivex.Observable.error(new NoSuchElementException("Stub call adapter is used"));
                }
                if (rawType == io.reactivex.Single.class) {
                    return io.reactivex.Single.error(new NoSuchElementException("Stub call adapter is used"));
                }
                if (rawType == io.reactivex.Flowable.class) {
                    return io.reactivex.Flowable.error(new NoSuchElementException("Stub call adapter is used"));
                }
                if (rawType == io.reactivex.Maybe.class) {
                    return io.reactivex.Maybe.error(new NoSuchElementException("Stub call adapter is used"));
                }
                if (rawType == io.reactivex.Completable.class) {
                    return io.reactivex.Completable.error(new NoSuchElementException("Stub call adapter is used"));
                }

                // Reflection failures are logged and rethrown wrapped. For example, Call is an
                // interface, so getConstructor throws NoSuchMethodException here.
                return rawType.getConstructor().newInstance();
            } catch (InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                AppLog.logException(e);
                throw new RuntimeException(e);
            }
        }

        @NonNull
        @Override
        public Type responseType() {
            return type;
        }
    }
}
