package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.location.Location;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import backend.Backend;
import backend.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

/**
 * The start jobs through the app as it joins itself (App from the manifest, its DI, the screens,
 * the backend replacement): a new user registers and reaches home, a known user logs in and
 * reaches home, a wrong password is refused with the app's message. Each test starts at the
 * launcher with no account on the device, so the app opens its welcome screen.
 */
public class StartFlowTest extends AppTest {

    public static final String START = "com.ralnoto.tracker.legacy.activities.StartActivity";
    public static final String WELCOME = "com.ralnoto.tracker.shared.features.welcome.ui.WolWelcomeActivity";
    public static final String LOGIN = "com.ralnoto.tracker.legacy.activities.LoginActivity";
    public static final String REGISTRATION = "com.ralnoto.tracker.legacy.features.registration.NewRegistrationActivity";
    public static final String HOME = "com.fenveria.me.ui.MeSectionsActivity";

    @Test
    public void knownUserLogsInAndReachesHome() throws Exception {
        Activity login = openLogin(driver, welcome());
        signIn(login, KnownUser.EMAIL, KnownUser.PASSWORD);

        Activity home = driver.followUntil(HOME, Duration.ofSeconds(60));
        assertNotNull("no home screen after signing in", home);
        assertEquals(HOME, home.getClass().getName());
        assertEquals(1, backend.store.countGrant("password"));
        assertOneTimeWorkSucceeded(driver);
    }

    @Test
    public void newUserRegistersAndReachesHome() throws Exception {
        Activity welcome = welcome();
        welcome.findViewById(id(welcome, "welcomeRegisterButton")).performClick();
        Activity registration = driver.followUntil(REGISTRATION, Duration.ofSeconds(10));
        assertNotNull("no registration screen", registration);

        // The step fragments hand their values to the host through RegistrationCallbacks; the
        // test hands over the same values, then submits the account step.
        call(registration, "setFirstName", "Ben");
        call(registration, "setLastName", "Newman");
        registration.getClass().getMethod("submitDetails", String.class, double.class, double.class,
                        Class.forName("com.ralnoto.tracker.legacy.holders.RegistrationData$Gender"), String.class)
                .invoke(registration, "1988-03-04", 1.82, 80.0, genderMale(), "metric");
        registration.getClass().getMethod("submitLocation", String.class, String.class, Location.class)
                .invoke(registration, "CH", "Bern", null);
        call(registration, "setCountryCode", "ben@example.com");
        call(registration, "setPassword", "secret-456");
        registration.getClass().getMethod("onCancel").invoke(registration);
        // With MFA on, the new user's phone is verified by code first.
        Activity mfa = driver.followUntil(login.StartJobsTest.MFA, Duration.ofSeconds(60));
        assertNotNull("no phone verification after registering", mfa);
        Store.User ben = backend.store.userByEmail("ben@example.com");
        login.StartJobsTest.enterCode(mfa, login.StartJobsTest.sendCode(driver, backend, ben, mfa).get(0).get("code").getAsString());

        Activity home = driver.followUntil(HOME, Duration.ofSeconds(60));
        assertNotNull("no home screen after registering", home);
        assertNotNull("the backend has no such user", backend.store.userByLogin("ben@example.com", "secret-456"));
        // Home draws its sections once each has come: the first score the backend gave the new
        // user, its Lifestyle/Body/Feelings rows and the dashboard.
        assertTrue("home without score, rows or dashboard", settings.Screens.until(driver, () -> java.util.stream.Stream.of("healthscore_value_tv",
                "hs_subscore_lifestyle_layout", "hs_subscore_body_layout", "hs_subscore_feeling_layout", "itemsRv")
                .allMatch(name -> home.findViewById(id(home, name)) != null && home.findViewById(id(home, name)).isShown())));
        driver.screenshot(home);
        assertOneTimeWorkSucceeded(driver);
    }

    /** A root that lists no configuration (no languages) still registers the new user. */
    @Test
    public void aRootWithoutConfigurationStillRegisters() throws Exception {
        String text;
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(backend.baseUrl() + "/2/").openStream(), "UTF-8")) {
            text = in.useDelimiter("\\A").next();
        }
        // As the app reads it: its links on the app's base URL.
        com.google.gson.JsonObject root = new com.google.gson.JsonParser().parse(text.replace(backend.baseUrl(), Backend.APP_BASE)).getAsJsonObject();
        root.remove("configuration");
        com.ralnoto.tracker.legacy.holders.RegistrationData data = new com.ralnoto.tracker.legacy.holders.RegistrationData();
        data.setToken("cleo@example.com");
        data.setDistrict("secret-789");
        Method submit = app.challenge.RegistrationService.class.getDeclaredMethod("submitRegistration",
                data.getClass(), com.ralnoto.tracker.legacy.model.beans.RootResult.class);
        submit.setAccessible(true);
        io.reactivex.Observable.wrap((io.reactivex.ObservableSource<?>) submit.invoke(null, data,
                new com.google.gson.Gson().fromJson(root, com.ralnoto.tracker.legacy.model.beans.RootResult.class))).blockingFirst();
        assertNotNull("the backend has no such user", backend.store.userByEmail("cleo@example.com"));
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

    /**
     * The one-time syncs the app scheduled by home (its start's catalog and profile
     * syncs among them) end SUCCEEDED; the branding download cancels itself for its periodic run.
     */
    private static void assertOneTimeWorkSucceeded(AppDriver driver) throws Exception {
        WorkManager work = WorkManager.getInstance(driver.app());
        List<WorkInfo> infos = work.getWorkInfosByTag("IMMEDIATE").get();
        for (int i = 0; i < 30 && infos.stream().anyMatch(info -> !info.getState().isFinished()); i++) {
            driver.settle(Duration.ofSeconds(1));
            infos = work.getWorkInfosByTag("IMMEDIATE").get();
        }
        for (String task : new String[] {"SYNC_CATALOG_ACHIEVEMENTS_TASK", "SYNC_CATALOG_ACTIVITIES_TASK",
                "SYNC_CATALOG_CHALLENGE_TEMPLATE_TASK", "SYNC_USER_PROFILE_TASK"}) {
            assertTrue(task + " not scheduled", infos.stream().anyMatch(info -> info.getTags().contains(task)));
        }
        for (WorkInfo info : infos) {
            if (!info.getTags().contains("DOWNLOAD_BRANDING_IMAGES_TASK")) {
                assertEquals(info.getTags().toString(), WorkInfo.State.SUCCEEDED, info.getState());
            }
        }
    }

    public static Activity openLogin(AppDriver driver, Activity welcome) throws Exception {
        welcome.findViewById(id(welcome, "welcomeLoginButton")).performClick();
        Activity login = driver.followUntil(LOGIN, Duration.ofSeconds(10));
        assertNotNull("no login screen", login);
        return login;
    }

    public static void signIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(id(login, "login_username"))).setText(email);
        ((EditText) login.findViewById(id(login, "login_password"))).setText(password);
        login.findViewById(id(login, "login_button")).performClick();
    }

    private static void call(Object target, String method, String value) throws Exception {
        Method m = target.getClass().getMethod(method, String.class);
        m.invoke(target, value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object genderMale() throws Exception {
        Class gender = Class.forName("com.ralnoto.tracker.legacy.holders.RegistrationData$Gender");
        return gender.getEnumConstants()[0];
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
