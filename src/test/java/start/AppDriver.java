package start;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.robolectric.RuntimeEnvironment;

import app.auth.token.TokenManager;
import app.cache.QueryCache;
import app.di3.AppModule;
import app.net.links.NetworkClients;
import app.scope.ProviderKtKt;
import app.storage.StorageModuleKt;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Drives the app under Robolectric the way a user's device would: starts an activity, lets the
 * main looper and the app's background threads work, follows the activities the app starts
 * itself, and draws each screen into target/screens/&lt;n&gt;-&lt;name&gt;.png (native graphics).
 */
public final class AppDriver {

    private final File screens;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private int shots;
    private TestDriver work;
    private ExecutorService workers;
    private final Set<UUID> connected = new HashSet<>();

    public AppDriver(File screens) {
        this.screens = screens;
        screens.mkdirs();
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Lets an activity start only where a device would resolve it: the app's declared activities
     * and the system's permission screen (the package installer's, which a device has).
     */
    public void checkActivities() throws ReflectiveOperationException {
        String controller = (String) PackageManager.class.getMethod("getPermissionControllerPackageName")
                .invoke(app().getPackageManager());
        ComponentName permissions = new ComponentName(controller, "GrantPermissionsActivity");
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        packages.addActivityIfNotPresent(permissions);
        IntentFilter filter = new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(permissions, filter);
        shadowOf(app()).checkActivities(true);
    }

    /**
     * Runs the work the app schedules as a device with a network would: WorkManager with the app's
     * own configuration (App is its Configuration.Provider), its workers on a pool of background
     * threads, each one-time or periodic request started when it is due (time-based scheduling);
     * settle() tells WorkManager that the network constraint of each newly enqueued request is met.
     * Call stopScheduledWork() at the end, so that no worker of this app reaches the next test.
     */
    public void runScheduledWork() {
        Application app = app();
        workers = Executors.newFixedThreadPool(4);
        Configuration configuration = new Configuration.Builder(((Configuration.Provider) app).getWorkManagerConfiguration())
                .setExecutor(workers)
                // A device runs eligible work in-process beyond the job scheduler's slots (the
                // greedy scheduler); the test scheduler has only the slots, which the app's
                // periodic syncs fill: it gets WorkManager's most.
                .setMaxSchedulerLimit(50)
                .build();
        WorkManagerTestInitHelper.initializeTestWorkManager(app, configuration,
                WorkManagerTestInitHelper.ExecutorsMode.USE_TIME_BASED_SCHEDULING);
        work = WorkManagerTestInitHelper.getTestDriver(app);
    }

    /** Cancels the app's work and waits for the workers that run to end. */
    public void stopScheduledWork() throws InterruptedException {
        if (work == null) {
            return;
        }
        work = null;
        WorkManager.getInstance(app()).cancelAllWork();
        workers.shutdown();
        workers.awaitTermination(10, TimeUnit.SECONDS);
    }

    private void connectEnqueuedWork() {
        if (work == null) {
            return;
        }
        List<WorkInfo> enqueued;
        try {
            enqueued = WorkManager.getInstance(app()).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
        for (WorkInfo info : enqueued) {
            if (connected.add(info.getId())) {
                try {
                    work.setAllConstraintsMet(info.getId());
                } catch (IllegalArgumentException cancelled) {
                    // Cancelled or replaced since the query (the app re-schedules its syncs): nothing to run.
                }
            }
        }
    }

    /**
     * Starts the test as a device with no account would: the app's singletons outlive
     * Robolectric's per-test Apps, so they are set back to signed out. TokenManager (an object)
     * holds the AccountManager of the first App it met: this App gets that same one (one per
     * process, as on a device), without accounts; the HTTP clients (and the services cached on them) drop the last test's token,
     * and the query cache (a new process starts with it empty) its answers.
     */
    public void startSignedOut() throws ReflectiveOperationException {
        Field field = TokenManager.class.getDeclaredField("accountManager");
        field.setAccessible(true);
        AccountManager accounts = (AccountManager) field.get(TokenManager.INSTANCE);
        ((ShadowAccountManager) Shadow.extract(accounts)).removeAllAccounts();
        ((ShadowContextImpl) Shadow.extract(app().getBaseContext())).setSystemService(Context.ACCOUNT_SERVICE, accounts);
        NetworkClients.getInstance().initRetrofits(null);
        NetworkClients.getInstance().clearServices();
        QueryCache.instance.clear();
        // The sessions kept after a logout are one object's for the process, made from the SDK's
        // Koin modules on its first use: made here, while they are loaded, no late task of a test
        // makes it without them (its class then failed for every later test, as in CI's run of
        // SystemEventsTest); and a new device keeps none.
        app.storage.SessionStore.INSTANCE.clearSessions();
    }

    @SuppressWarnings("unchecked")
    public Activity launch(String className, Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
        if (intent == null) {
            intent = new Intent(app(), type);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        settle(Duration.ofMillis(300));
        return controller.get();
    }

    /**
     * The activity comes back to the front after a screen it started has closed: it goes through
     * pause and stop (as when the other screen opened) and then restart and resume, as on a device.
     */
    public void returnTo(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().resume().visible();
            }
        }
        settle(Duration.ofMillis(300));
    }

    /** The screen is turned (a configuration change): the activity is recreated; returns the new one. */
    public Activity recreate(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                return controller.recreate().get();
            }
        }
        throw new IllegalArgumentException("not on screen: " + activity);
    }

    /** The screen closes (back): it finishes and is paused, stopped and destroyed, as on a device. */
    public void close(Activity activity) {
        activity.finish();
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
    }

    /**
     * The app's process ends: its activities still alive are paused, stopped and destroyed, so
     * that none of them (registered with the app's static buses) acts in the next test.
     */
    public void endActivities() {
        for (ActivityController<? extends Activity> controller : controllers) {
            Activity activity = controller.get();
            if (activity.isDestroyed() || !(activity instanceof androidx.lifecycle.LifecycleOwner)) {
                continue;
            }
            androidx.lifecycle.Lifecycle.State state = ((androidx.lifecycle.LifecycleOwner) activity).getLifecycle().getCurrentState();
            if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                controller.pause();
            }
            if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                controller.stop();
            }
            controller.destroy();
        }
        controllers.clear();
    }

    /**
     * The app's process ends: its background threads are awaited until none runs the app's code
     * or an HTTP call (10 s at most, while this test's backend still answers them), then the calls
     * still made are cancelled (5 s more), the HTTP clients (which outlive each App) drop their
     * pooled connections, and the app's own schedulers start anew, their delayed tasks dropped.
     * A late call of this test reached the next test's backend with this test's token: answered
     * 401 there, it signed the next app out while it signed in. And a pooled connection whose call
     * was cancelled (by a disposal or a sign-out) keeps a closed socket under its TLS layer, on
     * which OkHttp 3 retries the next POST forever, at full speed (a sign-in that never ends).
     */
    public static void endBackgroundWork() throws ReflectiveOperationException {
        List<okhttp3.OkHttpClient> clients = new ArrayList<>();
        for (Field field : NetworkClients.class.getDeclaredFields()) {
            field.setAccessible(true);
            Object value = java.lang.reflect.Modifier.isStatic(field.getModifiers()) ? null : field.get(NetworkClients.getInstance());
            Object calls = value instanceof retrofit2.Retrofit ? ((retrofit2.Retrofit) value).callFactory() : value;
            if (calls instanceof okhttp3.OkHttpClient) {
                clients.add((okhttp3.OkHttpClient) calls);
            }
        }
        long wait = System.currentTimeMillis() + 10000;
        long end = wait + 5000;
        Thread busy;
        while ((busy = busyThread()) != null && System.currentTimeMillis() < end) {
            if (System.currentTimeMillis() > wait) {
                for (okhttp3.OkHttpClient client : clients) {
                    client.dispatcher().cancelAll();
                }
            }
            sleep(50);
        }
        if (busy != null) {
            System.err.println("still running after the test: " + busy.getName() + " " + java.util.Arrays.toString(java.util.Arrays.copyOf(busy.getStackTrace(), Math.min(20, busy.getStackTrace().length))));
        }
        for (okhttp3.OkHttpClient client : clients) {
            client.connectionPool().evictAll();
        }
        for (io.reactivex.Scheduler scheduler : new io.reactivex.Scheduler[] {rx.schedulers.AppSchedulers.io(),
                rx.schedulers.AppSchedulers.computation(), rx.schedulers.AppSchedulers.single()}) {
            scheduler.shutdown();
            scheduler.start();
        }
    }

    /**
     * A thread other than this one that runs the app's code or an HTTP call, or null; a thread that
     * waits for its next task or message (a pool's or a looper's, even one the app started) is idle.
     */
    private static Thread busyThread() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                String method = frame.getClassName() + "." + frame.getMethodName();
                if (method.endsWith("ThreadPoolExecutor.getTask") || method.equals("android.os.MessageQueue.next")) {
                    break;
                }
                if (!LIBRARIES.matcher(frame.getClassName()).lookingAt() || frame.getClassName().startsWith("okhttp3.RealCall")) {
                    return thread.getKey();
                }
            }
        }
        return null;
    }

    /** Classes that are not the app's: the JDK, Android and the libraries, the test and its backend. */
    private static final java.util.regex.Pattern LIBRARIES = java.util.regex.Pattern.compile(
            "(java|javax|jdk|sun|com\\.sun|kotlin|kotlinx|android|androidx|com\\.android|dalvik|libcore|org|io\\.reactivex"
                    + "|okhttp3|okio|retrofit2|com\\.google|com\\.squareup|start|backend)\\.");

    /** Runs the main looper (and its delayed work) while background threads finish their calls. */
    public void settle(Duration duration) {
        long end = System.currentTimeMillis() + duration.toMillis();
        do {
            connectEnqueuedWork();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to the timeout for the app to start another activity and starts it; null when it
     * starts none.
     */
    public Activity followNext(Duration timeout) throws ClassNotFoundException {
        long end = System.currentTimeMillis() + timeout.toMillis();
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return launch(next.getComponent().getClassName(), next);
            }
            settle(Duration.ofMillis(200));
        }
        return null;
    }

    /** Follows started activities until one of the given class is on screen (or none starts). */
    public Activity followUntil(String className, Duration timeout) throws ClassNotFoundException, IOException {
        long end = System.currentTimeMillis() + timeout.toMillis();
        Activity current = null;
        while (System.currentTimeMillis() < end) {
            current = followNext(Duration.ofMillis(Math.max(0, end - System.currentTimeMillis())));
            if (current == null) {
                return null;
            }
            screenshot(current);
            if (current.getClass().getName().equals(className)) {
                return current;
            }
        }
        return current;
    }

    /** Draws the activity's window into a PNG named after its screen. */
    public File screenshot(Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        if (width == 0 || height == 0) {
            width = activity.getResources().getDisplayMetrics().widthPixels;
            height = activity.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Robolectric makes a new App for each test in the same class loader; the SDK's Koin modules
     * are loaded once per process (Module.isLoaded), so the next App's Koin gets them only if this
     * one lets them go. Call after each test.
     */
    public static void releaseSdkModules() {
        ProviderKtKt.defaultScope().unloadModules(java.util.Arrays.asList(di2.AppModuleKt.getAppModule(),
                AppModule.INSTANCE.getModule(), StorageModuleKt.getStorageModule()), true);
    }
}
