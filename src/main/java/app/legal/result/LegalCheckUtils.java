/*
 * Runs the periodic legal-terms check. scheduleLegalCheck either queues a background task or posts
 * a sticky LegalCheckResult on the EventBus, and handleLegalCheckResult turns such a result into
 * recording acceptance or opening LegalCheckWebView. Timing lives in Preferences: acceptance
 * stores the current time, and isTimeToCheck compares against it with a six-hour interval. The
 * legal-fields flag in Preferences is cleared when the web view opens and set when a result is
 * accepted. fetchLegalCheckUrl separately resolves the check page address from the API root links.
 */
package app.legal.result;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ralnoto.tracker.legacy.features.legals.LegalCheckWebView;
import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.Preferences;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;

import app.net.links.LinkUtils;

import io.reactivex.observers.DisposableObserver;

import java.util.Date;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import deeplinking.DeeplinkingLauncher;

import sync.SyncScheduler;

import app.util.TaskNames;

import app.resources.AppConfig;
import app.resources.MainApplication;

public class LegalCheckUtils {

    public static void scheduleLegalCheck() {
        if (isTimeToCheck()) {
            SyncScheduler.schedule(MainApplication.getInstance(), TaskNames.createDefault("CHECK_LEGAL_FIELDS_TASK"));
        } else {
            // Since isLegalCheckSupported returns true, this posts needsCheck=true and
            // accepted=true; being sticky, it also reaches subscribers that register later, and
            // handleLegalCheckResult then stores a new check time.
            EventBus.getDefault().postSticky(new LegalCheckResult(true, isLegalCheckSupported()));
        }
    }

    public static io.reactivex.disposables.Disposable fetchLegalCheckUrl(final Consumer<String> consumer) {
        return ApiService.getInstance()
                .getRoot(true)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new DisposableObserver<RootResult>() {
                    @Override
                    public void onNext(RootResult rootResult) {
                        String action = LinkUtils.findHref(rootResult.getLinks(),
                                "http://fenveria.com/rels#legalcheck");
                        try{
                            // Consumer exceptions are logged here so they do not reach the stream;
                            // on a request error onError only logs, and the consumer is never
                            // called.
                            consumer.accept(action);
                        } catch (Exception e){
                            AppLog.logException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static Preferences getPrefs() {
        return MainApplication.getInstance().getSettings();
    }

    private static boolean isTimeToCheck() {

        if (!DeeplinkingLauncher.isReady()) {
            return false;
        }

        // Equals 21,600,000 ms. A last check one hour earlier gives a difference of 3,600,000, not
        // above the interval, so no check; seven hours earlier gives 25,200,000 and a check.
        long checkInterval = 6 * 60 * 60 * 1000; // 6 hours;

        Preferences prefs = getPrefs();
        long nowTime = System.currentTimeMillis();
        long lastCheckTime = prefs.getLastLegalCheckTime();
        boolean isTimeToCheckLegalFields = ((nowTime - lastCheckTime) == 0 || (nowTime - lastCheckTime) > checkInterval);
        AppLog.logWarning("LegalCheckUtils", "current time: " + DateUtils2.formatDateWithPattern("yyyy-MM-dd'T'HH:mm:ss'Z'", new Date(nowTime)));
        AppLog.logWarning("LegalCheckUtils", "isTimeToCheckLegalFields: " + isTimeToCheckLegalFields +
                ", last checking: " + DateUtils2.formatDateWithPattern("yyyy-MM-dd'T'HH:mm:ss'Z'", new Date(prefs.getLastLegalCheckTime())));
        // The second operand can make this true only if isLegalCheckSupported returned false,
        // which as written it never does.
        return isTimeToCheckLegalFields || !isLegalCheckSupported();
    }

    public static void checkLegalIfNeeded() {
        if (!AppConfig.isSettingT04()) {
            return;
        }

        // isTimeToCheck runs again inside scheduleLegalCheck with a fresh clock reading, so the
        // timing is logged twice.
        if(isTimeToCheck()){
            scheduleLegalCheck();
        }
    }

    public static void openLegalCheck(@NonNull FragmentActivity fa) {
        setLegalCheckFlag(false);
        LegalCheckWebView.start(fa);
    }

    private static void acceptLegalCheck() {
        saveLegalCheckTime();
        setLegalCheckFlag(true);
    }

    public static void handleLegalCheckResult(@NonNull FragmentActivity fa, @NonNull LegalCheckResult result) {
        if (result.isNeedsCheck()) {
            if (result.isAccepted()) {
                acceptLegalCheck();
            } else {
                openLegalCheck(fa);
            }
        } else {
            if (!isLegalCheckSupported()) {
                openLegalCheck(fa);
            }
        }
    }

    private static void saveLegalCheckTime() {
        long checkTime = System.currentTimeMillis();
        getPrefs().setLastLegalCheckTime(checkTime);
    }

    private static void setLegalCheckFlag(boolean flag) {
        getPrefs().setLegalFieldsChecked(flag);
    }

    public static boolean isLegalCheckSupported() {
        // always supported
        return true;
    }
}
