package start;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import backend.Backend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start command (mvn -o -q test -Dtest=StartRun): Robolectric creates App from the manifest,
 * with the backend replacement running (the app's https://api.service.example calls go to it
 * through the proxy setting), and launches the launcher StartActivity. The run follows the
 * screens the app opens by itself (with no account on the device: the welcome screen), then signs
 * in the user the backend knows and follows the app to its home screen, where the push service's
 * token is handed in (the app registers the device); each screen is drawn to target/screens/ as a
 * PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    private static Backend backend;
    private AppDriver driver;

    @BeforeClass
    public static void startBackend() throws Exception {
        FakeAndroidKeyStore.install();
        backend = Backend.start().useAsHttpsProxy();
        KnownUser.seed(backend);
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    @After
    public void stopWork() throws InterruptedException {
        driver.stopScheduledWork();
    }

    @Test
    public void start() throws Exception {
        driver = new AppDriver(new File("target/screens"));
        driver.checkActivities();
        driver.runScheduledWork();
        Activity start = driver.launch(StartFlowTest.START, null);
        driver.screenshot(start);

        Activity welcome = driver.followUntil(StartFlowTest.WELCOME, Duration.ofSeconds(20));
        assertNotNull("the app opened no welcome screen", welcome);

        Activity login = StartFlowTest.openLogin(driver, welcome);
        driver.screenshot(login);
        StartFlowTest.signIn(login, KnownUser.EMAIL, KnownUser.PASSWORD);
        driver.settle(Duration.ofSeconds(1));
        driver.screenshot(login);

        Activity home = driver.followUntil(StartFlowTest.HOME, Duration.ofSeconds(60));
        assertNotNull("the app did not reach its home screen", home);
        // The push service hands the app its token (the messaging service's new-token entry).
        org.robolectric.Robolectric.buildService(com.ralnoto.tracker.legacy.notifications.fcm.FcmMessagingService.class)
                .create().get().onNewToken("push-token-1");
        driver.settle(Duration.ofSeconds(2));
        driver.screenshot(home);
    }
}
