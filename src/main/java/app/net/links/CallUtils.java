package app.net.links;

import com.ralnoto.tracker.legacy.utils.AppLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

public class CallUtils {

    /**
     * Invokes callable and returns result. If a RuntimeException occurs then
     * an HttpException or IOException cause is unwrapped and thrown, otherwise the RuntimeException is rethrown.
     * Other exceptions are logged and null is returned.
     *
     * @param callable  any function that has return type
     * @param <R> type of result to return
     * @return  R or null
     * @throws HttpException  HTTP error occurred
     * @throws IOException    network error occurred
     */
    public static <R> R execute(Callable<R> callable) throws HttpException, IOException {
        // RuntimeExceptions carrying an HttpException or IOException are unwrapped so callers see
        // the checked type; other checked exceptions are logged and give null.
        try {
            return (R) callable.call();
        } catch (RuntimeException ex) {
            Throwable cause = ex.getCause();

            if (cause instanceof HttpException) {
                throw (HttpException)cause;
            } else if (cause instanceof IOException) {
                throw (IOException)cause;
            }

            throw ex;
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
        return null;
    }

    public static boolean isSuccessful(Response response) {
        // Null-safe; a missing response or raw response counts as failure.
        return response != null && response.raw() != null && response.isSuccessful();
    }

    public static class CallTracker {
        List<Call<?>> calls = new ArrayList<>();


        public CallTracker() {
        }

        public void track(Call<?> call) {
            calls.add(call);
        }

        public void cancelAll() {
            for (Call<?> call : calls) {
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
        }
    }

}
