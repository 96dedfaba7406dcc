package start;


import android.app.Activity;

import backend.Backend;
import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * Base of the job tests: each test starts the backend replacement with the known user, and
 * Robolectric creates App from the manifest (an activity the manifest does not declare fails to
 * start, as on a device), on a device with no account whose scheduled work runs when due, its
 * network constraint met (AppDriver.startSignedOut, runScheduledWork). signInToHome() signs the
 * user in as a user does and returns the home screen. Screens are drawn to target/screens/&lt;test class&gt;/&lt;test&gt;/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    @Rule
    public final TestName testName = new TestName();

    protected Backend backend;
    protected Store.User user;
    protected AppDriver driver;

    /**
     * The trust-store setting must be in place before the app (created before each @Before) first
     * makes the JVM's default TLS context.
     */
    @BeforeClass
    public static void trustBackend() throws Exception {
        FakeAndroidKeyStore.install();
        Backend.start().useAsHttpsProxy().stop();
    }

    @Before
    public void startBackend() throws Exception {
        FakeAndroidKeyStore.install();
        backend = Backend.start().useAsHttpsProxy();
        user = KnownUser.seed(backend);
        driver = new AppDriver(new File("target/screens/" + getClass().getSimpleName() + "/" + testName.getMethodName()));
        driver.checkActivities();
        driver.startSignedOut();
        driver.runScheduledWork();
    }

    @After
    public void stopBackend() throws Exception {
        // The process ends: its activities are destroyed (disposing their calls), its calls still
        // made are cancelled and its background threads stop, so that no call of this test lands
        // in the next test's app or backend.
        driver.endActivities();
        driver.stopScheduledWork();
        AppDriver.endBackgroundWork();
        // RxJava's schedulers drop the tasks still queued before the SDK's Koin modules go (a late
        // logout's task then made LoggedOutSessionPrefs without them: its class failed for every
        // later test), and start anew at once: the next test's App is created before @Before.
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
        AppDriver.releaseSdkModules();
        backend.stop();
        // The view-model factory that AndroidX keeps for the process holds this test's app.
        java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
        factory.setAccessible(true);
        factory.set(null, null);
        // So do the process's event buses: Robolectric empties the main looper after each test,
        // and a main-thread delivery still queued then left a bus waiting for it, holding back
        // every later onEventMainThread (a new process makes new buses).
        for (Class<?> bus : new Class<?>[] {de.greenrobot.event.EventBus.class, org.greenrobot.eventbus.EventBus.class}) {
            java.lang.reflect.Field instance = bus.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // ButterKnife's click debounce is one flag for the process, set again by a main-looper post
        // after each bound click; a test that ended before that post ran left every later bound
        // click (join, invite, upload, edit teams) ignored. A new process starts with it set.
        java.lang.reflect.Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // The health service's sync keeps its keys (connected, each type's last sync time) in the
        // preferences of the App that first used them (SyncKeys, an object): a new device has none.
        app.health.sync.SyncKeys.INSTANCE.clear();
    }

    /** Starts the app at its launcher and follows it to the welcome screen (no account yet). */
    protected Activity welcome() throws Exception {
        driver.launch(StartFlowTest.START, null);
        Activity welcome = driver.followUntil(StartFlowTest.WELCOME, Duration.ofSeconds(20));
        org.junit.Assert.assertNotNull("no welcome screen without an account", welcome);
        return welcome;
    }

    /** Signs the known user in through the welcome and login screens and returns home. */
    protected Activity signInToHome() throws Exception {
        Activity login = StartFlowTest.openLogin(driver, welcome());
        StartFlowTest.signIn(login, KnownUser.EMAIL, KnownUser.PASSWORD);
        Activity home = driver.followUntil(StartFlowTest.HOME, Duration.ofSeconds(60));
        if (home == null) {
            driver.screenshot(login);
            for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                System.err.println("DIAG " + thread.getKey().getName() + " " + thread.getKey().getState() + " "
                        + java.util.Arrays.toString(java.util.Arrays.copyOf(thread.getValue(), Math.min(60, thread.getValue().length))));
            }
        }
        org.junit.Assert.assertNotNull("no home screen after signing in", home);
        driver.settle(Duration.ofSeconds(1));
        return home;
    }
}
