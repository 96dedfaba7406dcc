package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * The start jobs through the app as it joins itself (App from the manifest, its DI, the screens,
 * the backend replacement): a known user logs in and
 * reaches home, a wrong password is refused with the app's message. Each test starts at the
 * launcher with no account on the device, so the app opens its welcome screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartFlowTest {

    static final String START = "com.ralnoto.tracker.legacy.activities.StartActivity";
    static final String WELCOME = "com.ralnoto.tracker.shared.features.welcome.ui.WolWelcomeActivity";
    static final String LOGIN = "com.ralnoto.tracker.legacy.activities.LoginActivity";
    static final String REGISTRATION = "com.ralnoto.tracker.legacy.features.registration.NewRegistrationActivity";
    static final String HOME = "com.fenveria.me.ui.MeSectionsActivity";

    private Backend backend;
    private AppDriver driver;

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
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        backend = Backend.start().useAsHttpsProxy();
        KnownUser.seed(backend);
        driver = new AppDriver(new File("target/screens/tests"));
    }

    @After
    public void tearDown() {
        AppDriver.releaseSdkModules();
        backend.stop();
    }

    @Test
    public void knownUserLogsInAndReachesHome() throws Exception {
        Activity login = openLogin(driver, welcome());
        signIn(login, KnownUser.EMAIL, KnownUser.PASSWORD);

        Activity home = driver.followUntil(HOME, Duration.ofSeconds(30));
        assertNotNull("no home screen after signing in", home);
        assertEquals(HOME, home.getClass().getName());
        assertEquals(1, backend.store.countGrant("password"));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheAppsMessage() throws Exception {
        Activity login = openLogin(driver, welcome());
        signIn(login, KnownUser.EMAIL, "wrong-password");
        driver.settle(Duration.ofSeconds(2));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no message for the refused sign-in", dialog);
        // The app's message dialog (TextFragment) shows its text in dialog_text.
        TextView message = dialog.findViewById(id(login, "dialog_text"));
        int invalidGrant = login.getResources().getIdentifier("auth_error_invalid_grant", "string", login.getPackageName());
        assertEquals(login.getString(invalidGrant), message.getText().toString());
        assertNull("the app went on after a refused sign-in", driver.followNext(Duration.ofSeconds(2)));
        assertEquals(0, backend.store.countGrant("password"));
    }

    private Activity welcome() throws Exception {
        driver.launch(START, null);
        Activity welcome = driver.followUntil(WELCOME, Duration.ofSeconds(20));
        assertNotNull("no welcome screen without an account", welcome);
        return welcome;
    }

    static Activity openLogin(AppDriver driver, Activity welcome) throws Exception {
        welcome.findViewById(id(welcome, "welcomeLoginButton")).performClick();
        Activity login = driver.followUntil(LOGIN, Duration.ofSeconds(10));
        assertNotNull("no login screen", login);
        return login;
    }

    static void signIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(id(login, "login_username"))).setText(email);
        ((EditText) login.findViewById(id(login, "login_password"))).setText(password);
        login.findViewById(id(login, "login_button")).performClick();
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
