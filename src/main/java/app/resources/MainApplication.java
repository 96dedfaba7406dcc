/*
 * Sets up the process-wide application object. onCreate publishes the static instance and has the
 * dependency component fill the injected fields. It then configures, in order: strict mode, the
 * local database, the RxJava error hook, fonts, the shared token repository and network clients,
 * Picasso, version migration, an optional crash handler, analytics and the map service. Static
 * code such as the uncaught-exception path reaches the app through getInstance, so it depends on
 * onCreate having run. When foreground tracking is enabled, the lifecycle callbacks write
 * currentActivityClass and the foreground listener reads it. Picasso, the SDK helper and the
 * registration token repository are each created lazily under the instance lock.
 */
package app.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.AndroidRuntimeException;

import androidx.annotation.NonNull;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import com.activeandroid.ActiveAndroid;
import com.ralnoto.tracker.legacy.activities.StartActivity;
import com.ralnoto.tracker.legacy.common.AppStateHelper;
import com.ralnoto.tracker.legacy.common.Foreground;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.track.TrackService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.Preferences;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.UpdateChecker;

import app.cache.QueryCache;
import app.challenge.CatalogRepository;
import challenge.SdkHelper;
import deeplinking.DeeplinkingLauncher;
import app.di4.ComponentEntryPoint;
import errors.RecoverableException;
import app.analytics.events.ScreenEventType;
import app.analytics.events.UserActionType;
import app.legal.result.LegalCheckUtils;
import locale.LocaleProvider;
import mapprovider.MapProvider;
import app.maps.MapConfiguration;
import app.maps.MapProviderFactory;
import migration.VersionMigration;
import app.net.links.NetworkClients;
import app.auth.token.TokenManager;
import app.auth.token.TokenRepository;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.HttpException;

public class MainApplication extends MultiDexApplication implements Configuration.Provider {

    /**
     * These name the private preferences file and the two boolean flags in it that
     * applyPendingPreferences reads. Each flag counts as false when absent and is reset to false
     * once acted on.
     */
    private static final String LANGUAGE_HELPER_SHARED_PREFERENCES = "LANGUAGE_HELPER_SHARED_PREFERENCES";
    private static final String LANGUAGE_CHANGED_FLAG = "LANGUAGE_CHANGED_FLAG";
    private static final String UPDATE_LANGUAGE_FLAG = "UPDATE_LANGUAGE_FLAG";
    @SuppressLint("StaticFieldLeak")
    private static MainApplication instance;
    public static Map<String, Typeface> typefaces = new HashMap<>();
    @SuppressLint("StaticFieldLeak")
    private static com.squareup.picasso.Picasso picasso;
    /**
     * Set to this part-way through onCreate. Until then applyPendingPreferences does nothing.
     * createPicasso passes this field to the Picasso builder and is first reached after the
     * assignment.
     */
    private Context appContext;

    private Typeface regularTypeface;
    private Typeface boldTypeface;
    /**
     * Stays null unless AppConfig.isNotBlankSetting() was true during onCreate.
     */
    private Typeface optionalTypeface;
    /**
     * This field and repository, authTokenRepository, settings and launchIntent are
     * package-private so that MainApplicationInjector's static setters can assign them. onCreate
     * starts reading them right after its inject call.
     */
    AnalyticsTracker analyticsTracker;

    IntentResolver repository;

    TokenRepository authTokenRepository;

    Preferences settings;

    Intent launchIntent;
    private SdkHelper sdkHelper;
    /**
     * Raw Class of the activity last created, started or resumed. Any pause, stop or destroy sets
     * it back to null, so readers must handle null.
     */
    private Class currentActivityClass;
    private app.challenge.TokenRepository tokenRepository;

    /**
     * Runs from the foreground listener each time the app comes to the foreground. The two flags
     * are independent, so if both are set, one call shows the language-changed toast and also
     * reapplies the locale. Each flag is cleared with apply() after its action, so neither action
     * repeats on the next foreground unless the flag is set again.
     */
    private void applyPendingPreferences() {
        if (appContext != null) {
            SharedPreferences sharedPreferences = appContext.getSharedPreferences(LANGUAGE_HELPER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
            if (sharedPreferences.getBoolean(LANGUAGE_CHANGED_FLAG, false)) {
                ToastUtils.makeToast(appContext, getString(R.string.language_changed));
                SharedPreferences.Editor edi = sharedPreferences.edit();
                edi.putBoolean(LANGUAGE_CHANGED_FLAG, false);
                edi.apply();
            }
            if (sharedPreferences.getBoolean(UPDATE_LANGUAGE_FLAG, false)) {
                LocaleProvider.applyLocale(this);
                SharedPreferences.Editor edi = sharedPreferences.edit();
                edi.putBoolean(UPDATE_LANGUAGE_FLAG, false);
                edi.apply();
            }
        }
    }

    /**
     * Listener passed to the Picasso builder in createPicasso. It builds the message from the
     * failing uri and logs it as an error under the tag "Picasso".
     */
    private static void logPicassoFailure(com.squareup.picasso.Picasso v, Uri uri, Exception ex) {
        String message = "Failed to load image: " + uri;
        AppLog.logError("Picasso", message);
    }

    /**
     * Error sink for the io.reactivex.plugins.RxJavaPlugins hook set in onCreate. Analytics is recorded first so an HTTP
     * failure is counted even if a later step throws.
     */
    private void reportError(Throwable error) throws Exception {
        // The throws clause matches RxJava 2's Consumer.accept, the type setErrorHandler takes,
        // which lets the lambda in onCreate call this method directly.
        trackHttpError(error);
        AppLog.logException(error);
        // handleSubscriptionExpired receives every reported error, HTTP or not. The try means an
        // exception it throws is logged instead of escaping the Rx error hook.
        try {
            ApiErrors.handleSubscriptionExpired(error);
        } catch (Exception e) {
            // Logs the handler's exception; the original error was logged above.
            AppLog.logException(e);
        }
    }

    /**
     * Static, so the delayed lambda posted in handleUncaughtException needs no outer instance. It
     * resolves the application through getInstance when the toast runs, 500 ms after the crash.
     */
    private static void showErrorToast() {
        ToastUtils.showToast(getInstance(), R.string.recoverable_error);
    }

    /**
     * Routes an uncaught throwable by checking it and one level of its cause. Foreground-service
     * start failures and RemoteServiceException restart the app. RecoverableException is logged
     * and, off the main thread, followed by a toast. SQLiteException resets the local database,
     * then restarts. Anything else goes to the handler installed before. Example:
     * RuntimeException(RuntimeException(RecoverableException)) matches no check, so it reaches the
     * previous handler.
     */
    private static void handleUncaughtException(
            Handler handler, Thread.UncaughtExceptionHandler defaultHandler,
            Thread thread, Throwable throwable
    ) {
        Throwable cause = throwable.getCause();

        // The message must match exactly. The class-name tests compare simple names only, ignoring
        // case, so any class called RemoteServiceException matches whatever its package.
        if (
                (
                        throwable instanceof AndroidRuntimeException &&
                                "Context.startForegroundService() did not then call Service.startForeground()".equals(throwable.getMessage())
                ) ||
                        throwable.getClass().getSimpleName().equalsIgnoreCase("RemoteServiceException") ||
                        (cause != null && cause.getClass().getSimpleName().equalsIgnoreCase("RemoteServiceException"))
        ) {
            AppLog.logException(throwable);
            restartApp();
            throw new RuntimeException("Main thread loop unexpectedly exited");
        } else if (
                throwable instanceof RecoverableException ||
                        cause instanceof RecoverableException
        ) {
            AppLog.logException(throwable);
            // On the main thread the loop has already exited, so the toast could never run.
            if (thread == Looper.getMainLooper().getThread()) {
                restartApp();
            }
            try {
                // Posted through the main-looper handler captured in installExceptionHandler. Only
                // a crash on another thread gets here, because in the main-thread case restartApp
                // has already ended the process. The crashing thread still terminates, but the
                // process keeps running.
                handler.postDelayed(() -> showErrorToast(), 500);
            } catch (Throwable t) {
                AppLog.logException(t);
            }
        } else if (
                throwable instanceof SQLiteException || cause instanceof SQLiteException
        ) {
            AppLog.logException(throwable);
            // If the reset throws, the failure is logged and the deeplinking launcher is called
            // with the application. Either way the branch ends in restartApp.
            try {
                if (MainApplication.getInstance() != null) {
                    LocalDataStore.resetDatabase();
                }
            } catch (Throwable t20) {
                AppLog.logException(t20);
                DeeplinkingLauncher.launch(MainApplication.getInstance(), null, false, true);
            }
            restartApp();
        } else {
            // Null when no default handler existed before installExceptionHandler ran; the
            // throwable then goes no further.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        }
    }

    /**
     * Unwraps at most one level: it records an HttpException that is either the error itself or
     * its direct cause. For a 404 response the event carries errorType "404" and errorMessage
     * taken from message(). Any other throwable records nothing.
     */
    private void trackHttpError(Throwable error) {
        HttpException ex = null;
        if (error instanceof HttpException) {
            ex = (HttpException) error;
        } else if (error.getCause() instanceof HttpException) {
            ex = (HttpException) error.getCause();
        }

        if (ex != null) {
            TrackingState state = new TrackingState();
            state.getParams().putString("errorType", String.valueOf(ex.code()));
            state.getParams().putString("errorMessage", ex.message());
            analyticsTracker.trackEvent(UserActionType.ERROR, state);
        }
    }

    /**
     * Reads the current default handler before replacing it, so throwables no branch matches can
     * be passed on to it. The Handler is bound to the main looper, so posted toasts run on the UI
     * thread whichever thread crashed.
     */
    private void installExceptionHandler() {
        Handler handler = new Handler(Looper.getMainLooper());
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            handleUncaughtException(handler, defaultHandler, thread, throwable);
        });
    }

    /**
     * The thread policy covers only the calling thread, which is the main thread because onCreate
     * calls this. The VM policy's penaltyDeath ends the process on the first leaked SQLite or
     * closable object it detects.
     */
    private void enableStrictMode() {
        if (AppConfig.strictModeEnabled) {
            StrictMode.setThreadPolicy(
                    new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build()
            );
            StrictMode.setVmPolicy(
                    new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build()
            );
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the application, not an activity, starts
     * StartActivity. exit(0) follows at once, so the start request has to be issued before the
     * process ends.
     */
    private static void restartApp() {
        Intent intent = new Intent(getInstance(), StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getInstance().startActivity(intent);
        Runtime.getRuntime().exit(0);
    }

    /**
     * Expects appContext to be set. If shutting down the old instance fails, the failure is logged
     * and the new instance is still built and stored in the static field.
     */
    private void createPicasso(@NonNull OkHttpClient okHttpClient) {
        if (picasso != null) {
            try {
                picasso.shutdown();
            } catch (UnsupportedOperationException e) {
                AppLog.logException(e);
            }
        }
        picasso = new com.squareup.picasso.Picasso.Builder(appContext)
                .downloader(new com.squareup.picasso.OkHttp3Downloader(okHttpClient))
                .listener((picassoInstance, uri, exception) -> MainApplication.logPicassoFailure(picassoInstance, uri, exception))
                .build();
    }

    /**
     * May return null; see currentActivityClass.
     */
    private Class getCurrentActivityClass() {
        return currentActivityClass;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * The OAuth client of the registration (client-credentials token), one per process.
     */
    public synchronized app.challenge.TokenRepository getTokenRepository() {
        // The check and the creation run under the instance lock, so concurrent first callers get
        // the same repository.
        if (tokenRepository == null) {
            tokenRepository = new app.challenge.TokenRepository();
        }
        return tokenRepository;
    }

    @NonNull
    public AnalyticsTracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    @NonNull
    public IntentResolver getRepository() {
        return repository;
    }

    public TokenRepository getAuthTokenRepository() {
        return authTokenRepository;
    }

    /**
     * No manifest merging here, so WorkManager's own initializer never runs: WorkManager starts
     * itself with this configuration the first time anything asks for it (a sync task being
     * scheduled), once per process.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    private MapConfiguration buildMapConfig() {
        // Reads the map service currently stored in settings. onCreate then writes the provider
        // built from this configuration back to settings, replacing it.
        return new MapConfiguration.Builder().withMapService(getInstance().getSettings().getMapService()).build();
    }

    /**
     * Compares the stored app version with the installed versionName. On any difference it stores
     * the new version, runs VersionMigration and may turn on the what's-new flag. A
     * NameNotFoundException is only printed.
     */
    public void checkVersionChange() {

        try {
            String previousVersion = settings.getAppVersion();
            String currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            if (!previousVersion.equals(currentVersion)) {
                settings.setAppVersion(currentVersion);
                new VersionMigration().run();

                // whatsNewShown is true when compareVersions(previous, "4.5") returns zero or
                // more. The flag is set only when whatsNewShown is false and the previous version
                // is non-empty, so an empty stored version never sets it.
                boolean whatsNewShown = UpdateChecker.compareVersions(previousVersion, "4.5") >= 0;

                // Upgrade from a version older than 4.5
                if (!previousVersion.isEmpty() && !whatsNewShown) {
                    settings.setShowWhatsNew(true);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public Typeface getRegularTypeface() {
        return regularTypeface;
    }

    public Typeface getBoldTypeface() {
        return boldTypeface;
    }

    public Typeface getOptionalTypeface() {
        return optionalTypeface;
    }

    @Override
    public void onCreate() {
        // The instance and injection must come first, because every later step reads settings,
        // the token repository or the tracker through getInstance().
        MainApplication.instance = this;
        ((ComponentEntryPoint)getApplicationContext()).getComponentBuilder().inject(this);

        // Runs before super.onCreate and before every later setup step, so disk and network work
        // those steps do on the main thread is logged.
        enableStrictMode();
        super.onCreate();

        // Reset to false on every process start, whatever an earlier run stored.
        getInstance().getSettings().setTemporaryPostsAllowed(false);

        // Schedules a legal check when the required agreement has not been accepted. Which
        // agreement counts, brivafen or terms of use, depends on the app config.
        if ((AppConfig.useBrivafen() && !(getInstance().getSettings().isBrivafenAccepted())) || (!AppConfig.useBrivafen() && !(getInstance().getSettings().isTermsOfUseAccepted())))
            LegalCheckUtils.scheduleLegalCheck();
        ActiveAndroid.initialize(this);
        ActiveAndroid.setLoggingEnabled(false);

        // Installs a process-wide hook that sends errors reaching RxJavaPlugins to reportError.
        // reportError needs analyticsTracker, which has already been injected at this point.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(error -> {
            this.reportError(error);
        });

        this.appContext = this;

        // The font paths come from string resources. Typeface.createFromAsset throws if a named
        // asset is missing, which would stop onCreate here.
        this.regularTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_regular));
        this.boldTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_bold));

        if (AppConfig.isNotBlankSetting()) {
            this.optionalTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_optional));
        }

        // TokenManager, the deeplinking launcher and CatalogRepository all share the same injected
        // token repository. NetworkClients receives the context here, before getPicasso asks it
        // for the cache client.
        TokenManager.INSTANCE.initTokenRepository(authTokenRepository);
        DeeplinkingLauncher.setTokenRepository(authTokenRepository);
        NetworkClients.getInstance().injectContext(this);
        CatalogRepository.getInstance().init(authTokenRepository);

        // getSdkHelper already stores the helper in the field; calling it here creates the helper
        // during startup rather than on first use.
        sdkHelper = this.getSdkHelper();

        if (AppConfig.foregroundTrackingEnabled) {
            Foreground.getInstance().addListener(new Foreground.ForegroundListener() {

                @Override
                public void onForeground() {
                    // Passes the current activity class as both arguments of TrackingState.of. The
                    // value can be null; see currentActivityClass.
                    analyticsTracker.trackView(
                            ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT,
                            TrackingState.of(getCurrentActivityClass(), getCurrentActivityClass())
                    );
                    LegalCheckUtils.checkLegalIfNeeded();
                    TrackService.restoreIfNeeded(MainApplication.this);
                    AppStateHelper.update(MainApplication.this);
                    applyPendingPreferences();
                }

                @Override
                public void onBackground() {
                    analyticsTracker.trackView(ScreenEventType.APPLICATION_ENTERS_BACKGROUND_EVENT, null);
                    AppStateHelper.update(MainApplication.this);
                }
            });
        }

        // Builds Picasso during startup instead of on the first image load.
        getPicasso();
        checkVersionChange();

        // Installed after most setup, so a throwable from an earlier step of onCreate reaches
        // whatever default handler existed at that time.
        if (AppConfig.crashHandlerEnabled) {
            installExceptionHandler();
        }

        analyticsTracker.initialize(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(Foreground.getInstance());
        MapProvider mapService = MapProviderFactory.createMapService(this, buildMapConfig());
        getInstance().getSettings().setMapService(mapService);

        // Each create, start or resume overwrites currentActivityClass, and each pause, stop or
        // destroy clears it. The value is whatever the latest callback from any activity left
        // there.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivityClass = activity.getClass();
            }

            @Override public void onActivityDestroyed(Activity activity) {
                currentActivityClass = null;
            }

            @Override public void onActivityPaused(Activity activity) {
                currentActivityClass = null;
            }

            @Override public void onActivityResumed(Activity activity) {
                currentActivityClass = activity.getClass();
            }

            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override public void onActivityStarted(Activity activity) {
                currentActivityClass = activity.getClass();
            }

            @Override public void onActivityStopped(Activity activity) {
                currentActivityClass = null;
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppLog.logVerbose("onTrimMemory " + level);
        // Clears QueryCache at every level except UI_HIDDEN and RUNNING_MODERATE. Example:
        // TRIM_MEMORY_BACKGROUND or TRIM_MEMORY_RUNNING_LOW clears the cache, while hiding the UI
        // alone keeps it.
        if (level != TRIM_MEMORY_UI_HIDDEN && level != TRIM_MEMORY_RUNNING_MODERATE) {
            QueryCache.instance.clear();
        }
    }

    public Preferences getSettings() {
        return settings;
    }

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        super.registerActivityLifecycleCallbacks(callback);
    }

    /**
     * Rebuilds the Retrofit clients with the given token. It shares the instance lock with
     * getPicasso, getSdkHelper and getTokenRepository, so none of them runs at the same time as
     * it.
     */
    public synchronized void setAccessToken(@NonNull String accessToken) {
        NetworkClients.getInstance().initRetrofits(accessToken);
    }

    public synchronized com.squareup.picasso.Picasso getPicasso() {
        // The static field is guarded by the instance lock; with one application object per
        // process, this yields one Picasso built from the cache client.
        if (picasso == null) {
            this.createPicasso(NetworkClients.getInstance().buildCacheClient());
        }

        return picasso;
    }

    public synchronized SdkHelper getSdkHelper() {
        if (sdkHelper == null) {
            sdkHelper = new SdkHelper();
        }
        return sdkHelper;
    }

    public Intent getLaunchIntent() {
        return launchIntent;
    }
}
