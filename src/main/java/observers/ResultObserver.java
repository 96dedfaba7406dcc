package observers;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.utils.AppLog;

import io.reactivex.observers.DisposableObserver;

/**
 * A disposable observer whose callbacks all have a default: subclasses override only the ones
 * they need. An error nobody handles is logged.
 */
public abstract class ResultObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(@NonNull T t) {
    }

    @Override
    public void onError(@NonNull Throwable e) {
        AppLog.logException(e);
    }

    @Override
    public void onComplete() {
    }
}
