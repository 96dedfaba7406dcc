package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import backend.MfaHandler;
import backend.OrgEntitiesHandler;
import backend.Store;
import backend.UsersHandler;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import start.AppDriver;
import start.AppTest;
import start.KnownUser;
import settings.Screens;
import start.StartFlowTest;

/**
 * The start jobs after the password: the phone verification the MFA check
 * asks for, the missing profile data and greeting, the company information, and signing out.
 */
public class StartJobsTest extends AppTest {

    public static final String MFA = "app.mfa.MfaActivity";
    static final String GREETING = "com.ralnoto.tracker.legacy.features.greeting.GreetingActivity";
    static final String MISSING_DATA = "com.ralnoto.tracker.legacy.features.missinguserdata.MissingUserDataActivity";

    /**
     * A user without a confirmed phone enters one at login and gets a code; a wrong code is refused
     * with the app's message, a new code is sent on request and confirms the phone.
     */
    @Test
    public void phoneIsVerifiedByCodeAtLogin() throws Exception {
        user.profile.addProperty("phoneNumberConfirmed", false);
        Activity login = StartFlowTest.openLogin(driver, welcome());
        StartFlowTest.signIn(login, KnownUser.EMAIL, KnownUser.PASSWORD);
        Activity mfa = driver.followUntil(MFA, Duration.ofSeconds(30));
        assertNotNull("no phone verification", mfa);
        assertEquals(MFA, mfa.getClass().getName());
        driver.settle(Duration.ofSeconds(1));

        List<JsonObject> sent = sendCode(driver, backend, user, mfa);
        String code = sent.get(0).get("code").getAsString();

        enterCode(mfa, code.equals("000000") ? "111111" : "000000");
        driver.settle(Duration.ofSeconds(2));
        TextView error = view(mfa, "code_error_text");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(mfa.getString(mfa.getResources().getIdentifier("mfa_code_error", "string", mfa.getPackageName())),
                error.getText().toString());
        driver.screenshot(mfa);

        // A new code, asked for with the resend button, replaces the first one.
        view(mfa, "resend_button").performClick();
        driver.settle(Duration.ofSeconds(2));
        assertEquals(2, sent.size());
        enterCode(mfa, sent.get(1).get("code").getAsString());
        Activity home = driver.followUntil(StartFlowTest.HOME, Duration.ofSeconds(60));
        assertNotNull("no home after the phone was verified", home);
        assertTrue(user.profile.get("phoneNumberConfirmed").getAsBoolean());
    }

    /**
     * A user whose body is gone is asked at login for the missing data (birth date, height,
     * weight, sex, place), which is posted (the place as the profile's country and city); the
     * greeting questionnaire follows and is posted too.
     */
    @Test
    public void missingDataIsAskedAtLogin() throws Exception {
        backend.store.collection("users/" + user.id + "/bodies").clear();
        Activity login = StartFlowTest.openLogin(driver, welcome());
        StartFlowTest.signIn(login, KnownUser.EMAIL, KnownUser.PASSWORD);
        Activity missing = driver.followUntil(MISSING_DATA, Duration.ofSeconds(60));
        assertNotNull("no missing-data screen", missing);
        assertEquals(MISSING_DATA, missing.getClass().getName());

        ((TextView) view(missing, "phone_input")).setText("+41791234567");
        view(missing, "submit_button").performClick();
        driver.settle(Duration.ofSeconds(1));
        for (String picker : new String[]{"birth_date_field", "height_field", "weight_field"}) {
            view(missing, picker).performClick();
            driver.settle(Duration.ofMillis(500));
            confirmDialog();
        }
        // Without a sex the step cannot go on.
        assertFalse("Next is on with the sex missing", view(missing, "next_button").isEnabled());
        view(missing, "sex_female").performClick();
        view(missing, "next_button").performClick();
        driver.settle(Duration.ofSeconds(1));
        // The country comes from its picker (the profile's country preselected, turned to Austria),
        // the city is typed.
        view(missing, "country_field").dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        driver.settle(Duration.ofMillis(500));
        android.widget.NumberPicker countries = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id(missing, "number_picker"));
        Screens.scroll(countries, countries.getMinValue() + java.util.Arrays.asList(countries.getDisplayedValues()).indexOf("Austria"));
        confirmDialog();
        ((TextView) view(missing, "city_field")).setText("Graz");
        driver.screenshot(missing);
        view(missing, "button").performClick();

        Activity greeting = driver.followUntil(GREETING, Duration.ofSeconds(30));
        assertNotNull("no greeting after the missing data", greeting);
        List<JsonObject> bodies = backend.store.collection("users/" + user.id + "/bodies");
        assertEquals(1, bodies.size());
        assertEquals("female", bodies.get(0).get("sex").getAsString());
        assertEquals("1970-01-01", bodies.get(0).get("dateOfBirth").getAsString());
        // The picked place reaches the profile (custom's country and city).
        JsonObject place = user.profile.getAsJsonObject("custom");
        assertEquals("AT", place.get("country").getAsString());
        assertEquals("Graz", place.get("city").getAsString());

        // The questionnaire: welcome pages, exercise (a level and a slider), mood (two sliders),
        // diet, thanks; each answered page enables Next.
        androidx.viewpager.widget.ViewPager pager = view(greeting, "greeting_pager");
        View next = view(greeting, "next_button");
        for (int page = 0; page < 7; page++) {
            View exercise = page == 3 ? page(pager, "ExerciseView") : null;
            View mood = page == 4 ? page(pager, "MoodSliderView") : null;
            View diet = page == 5 ? page(pager, "DietView") : null;
            if (exercise != null) {
                ((android.widget.RadioButton) exercise.findViewById(id(greeting, "exercise_level3"))).setChecked(true);
                ((android.widget.SeekBar) exercise.findViewById(id(greeting, "slider_seek_bar"))).setProgress(70);
            } else if (mood != null) {
                ((android.widget.SeekBar) mood.findViewById(id(greeting, "first_slider_panel")).findViewById(id(greeting, "slider_seek_bar"))).setProgress(80);
                ((android.widget.SeekBar) mood.findViewById(id(greeting, "second_slider_panel")).findViewById(id(greeting, "slider_seek_bar"))).setProgress(60);
            } else if (diet != null) {
                ((android.widget.RadioButton) diet.findViewById(id(greeting, "diet_vegan"))).setChecked(true);
            }
            if (page == 4) {
                driver.screenshot(greeting);
            }
            assertTrue("Next is off on page " + page, next.isEnabled());
            next.performClick();
            driver.settle(Duration.ofMillis(300));
        }
        Activity home = driver.followUntil(StartFlowTest.HOME, Duration.ofSeconds(30));
        assertNotNull("no home after the greeting", home);
        JsonObject lifestyle = last(backend.store.collection("users/" + user.id + "/lifestyles"));
        assertEquals(3, lifestyle.get("exerciseLevel").getAsInt());
        assertEquals("vegan", lifestyle.getAsJsonObject("custom").get("diet").getAsString());
        JsonObject feelings = last(backend.store.collection("users/" + user.id + "/feelings"));
        assertEquals(7.0, feelings.get("q19").getAsDouble(), 0.01);
        assertEquals(8.0, feelings.get("q08").getAsDouble(), 0.01);
        assertEquals(6.0, feelings.get("q22").getAsDouble(), 0.01);
    }

    /**
     * The greeting questionnaire turned (a configuration change) on its second page comes back on
     * that page and goes on from there.
     */
    @Test
    public void greetingIsTurnedMidway() throws Exception {
        Activity greeting = driver.launch(GREETING, null);
        view(greeting, "next_button").performClick();
        driver.settle(Duration.ofMillis(300));
        greeting = driver.recreate(greeting);
        driver.settle(Duration.ofMillis(300));
        androidx.viewpager.widget.ViewPager pager = view(greeting, "greeting_pager");
        assertEquals(1, pager.getCurrentItem());
        view(greeting, "next_button").performClick();
        driver.settle(Duration.ofMillis(300));
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * Terms of use at login (sP04): with newer terms in force than the user accepted, the consent
     * dialog shows; leaving it (back) closes the login without home or acceptance, and the next
     * start asks again; accepted there (switch on, OK), the acceptance is posted on the profile and
     * the start goes home.
     */
    @Test
    public void termsDueAreAcceptedAtLogin() throws Exception {
        backend.store.termsOfUse = "terms=2";
        Activity login = StartFlowTest.openLogin(driver, welcome());
        StartFlowTest.signIn(login, KnownUser.EMAIL, KnownUser.PASSWORD);
        android.app.Dialog declined = consentDialog(login);
        declined.onBackPressed();
        driver.settle(Duration.ofSeconds(1));
        assertTrue("the login stays after declining", login.isFinishing());
        assertEquals("terms=1", user.profile.get("termsOfUse").getAsString());
        driver.endActivities();

        Activity start = driver.launch(StartFlowTest.START, null);
        android.app.Dialog dialog = consentDialog(start);
        dialog.findViewById(id(start, "dpp_consent_ok")).performClick();
        driver.settle(Duration.ofSeconds(1));
        assertEquals("accepted without the switch", "terms=1", user.profile.get("termsOfUse").getAsString());
        ((android.widget.CompoundButton) dialog.findViewById(id(start, "dpp_switch"))).setChecked(true);
        Screens.shot("StartJobsTest/termsDueAreAcceptedAtLogin", "consent", dialog);
        dialog.findViewById(id(start, "dpp_consent_ok")).performClick();
        Activity home = driver.followUntil(StartFlowTest.HOME, Duration.ofSeconds(60));
        assertNotNull("no home after accepting the terms", home);
        assertEquals("terms=2", user.profile.get("termsOfUse").getAsString());
    }

    private android.app.Dialog consentDialog(Activity activity) {
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager();
        String tag = "app.dialog2.ConsentDialogFragment";
        assertTrue("no terms dialog", Screens.until(driver, () -> fragments.findFragmentByTag(tag) != null));
        driver.settle(Duration.ofSeconds(1));
        return ((androidx.fragment.app.DialogFragment) fragments.findFragmentByTag(tag)).getDialog();
    }

    /**
     * Log out from the settings gear's profile tab: confirmed, the user is back at the welcome
     * screen, the account is gone and the backend no longer knows the token the app held.
     */
    @Test
    public void logOutFromSettingsRevokesTheToken() throws Exception {
        Activity home = signInToHome();
        String token = app.auth.token.TokenManager.INSTANCE.getAccessToken();
        assertNotNull(backend.store.tokenByAccess(token));
        home.findViewById(app.ids.WidgetIds.tbButton1Iv).performClick();
        Activity settings = driver.followUntil("com.ralnoto.tracker.legacy.activities.SettingsActivity", Duration.ofSeconds(20));
        driver.settle(Duration.ofSeconds(2));
        view(settings, "btn_logout_main").performClick();
        driver.settle(Duration.ofMillis(500));
        confirmDialog();
        Activity welcome = driver.followUntil(StartFlowTest.WELCOME, Duration.ofSeconds(20));
        assertNotNull("not back at the welcome screen", welcome);
        driver.settle(Duration.ofSeconds(2));
        driver.screenshot(welcome);
        assertTrue(deeplinking.DeeplinkingLauncher.isAccountInactive());
        assertEquals("the token was not revoked", null, backend.store.tokenByAccess(token));
    }

    /**
     * Company information from the settings gear's profile settings: the screen shows the user's
     * place in the organisation (region, country, department walked up from the employee record);
     * the user picks another department and it is saved on the employee record.
     */
    @Test
    public void companyInfoIsPickedAndSaved() throws Exception {
        List<JsonObject> tree = backend.store.collection(OrgEntitiesHandler.ORGENTITIES);
        tree.add(entity("r1", 1, "Europe", null, "c1"));
        tree.add(entity("c1", 2, "Switzerland", "r1", "d1", "d2"));
        tree.add(entity("d1", 3, "Sales", "c1"));
        tree.add(entity("d2", 3, "Research", "c1"));
        JsonObject employee = com.google.gson.JsonParser.parseString("{\"email\":\"" + KnownUser.EMAIL
                + "\",\"associations\":[{\"dimension\":\"department\",\"orgEntity\":{\"id\":\"d1\",\"name\":\"Sales\"}}]}").getAsJsonObject();
        UsersHandler.addItem(backend.store, backend.baseUrl(), user, "orgemployees", employee);

        Activity home = signInToHome();
        home.findViewById(app.ids.WidgetIds.tbButton1Iv).performClick();
        Activity settings = driver.followUntil("com.ralnoto.tracker.legacy.activities.SettingsActivity", Duration.ofSeconds(20));
        driver.settle(Duration.ofSeconds(1));
        ((androidx.viewpager.widget.ViewPager) view(settings, "view_pager")).setCurrentItem(1);
        driver.settle(Duration.ofSeconds(1));
        view(settings, "vendor_settings_row").performClick();
        Activity company = driver.followUntil("com.ralnoto.tracker.legacy.features.companyInfo.CompanyInfoActivity", Duration.ofSeconds(20));
        assertNotNull("no company information screen", company);
        driver.settle(Duration.ofSeconds(2));
        assertEquals("Europe", ((TextView) view(company, "region_et")).getText().toString());
        assertEquals("Switzerland", ((TextView) view(company, "country_et")).getText().toString());
        assertEquals("Sales", ((TextView) view(company, "department_et")).getText().toString());

        view(company, "department_et").performClick();
        driver.settle(Duration.ofMillis(500));
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Screens.scroll(picker.findViewById(id(company, "number_picker")), 1);
        confirmDialog();
        driver.settle(Duration.ofSeconds(1));
        assertEquals("Research", ((TextView) view(company, "department_et")).getText().toString());
        driver.screenshot(company);
        view(company, "save_btn").performClick();
        driver.settle(Duration.ofSeconds(2));
        JsonObject saved = backend.store.collection("users/" + user.id + "/orgemployees").get(0);
        assertEquals("d2", saved.getAsJsonArray("associations").get(0).getAsJsonObject()
                .getAsJsonObject("orgEntity").get("id").getAsString());
        assertTrue("still on the company screen after saving", company.isFinishing());
    }

    private static JsonObject entity(String id, int level, String name, String parent, String... children) {
        JsonObject entity = new JsonObject();
        entity.addProperty("id", id);
        entity.addProperty("level", level);
        entity.addProperty("name", name);
        entity.addProperty("dimension", level == 3 ? "department" : "country");
        if (parent != null) {
            JsonObject ref = new JsonObject();
            ref.addProperty("id", parent);
            entity.add("parent", ref);
        }
        com.google.gson.JsonArray kids = new com.google.gson.JsonArray();
        for (String child : children) {
            JsonObject ref = new JsonObject();
            ref.addProperty("id", child);
            kids.add(ref);
        }
        entity.add("children", kids);
        return entity;
    }

    /** The pager's page of the given class (the pager holds the pages next to the shown one). */
    private static View page(androidx.viewpager.widget.ViewPager pager, String type) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getClass().getSimpleName().equals(type)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static JsonObject last(List<JsonObject> items) {
        assertTrue("nothing posted", !items.isEmpty());
        return items.get(items.size() - 1);
    }

    static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Presses the positive button of the dialog on screen. */
    static void confirmDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        dialog.findViewById(android.R.id.button1).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * On the phone screen of a user without a phone: enters a number (the preselected +1), sends
     * it and answers the codes sent so far. StartFlowTest's new user passes the same screen.
     */
    public static List<JsonObject> sendCode(AppDriver driver, Backend backend, Store.User user, Activity mfa) {
        ((TextView) view(mfa, "phone_number_field")).setText("2025550123");
        view(mfa, "send_code_button").performClick();
        driver.settle(Duration.ofSeconds(2));
        assertEquals("+12025550123", user.profile.get("phoneNumberCanonical").getAsString());
        List<JsonObject> sent = backend.store.collection(MfaHandler.otpPath(user));
        assertEquals(1, sent.size());
        return sent;
    }

    public static void enterCode(Activity mfa, String code) {
        for (int i = 0; i < 6; i++) {
            ((TextView) view(mfa, "code_digit_" + (i + 1))).setText(code.substring(i, i + 1));
        }
        view(mfa, "verify_code_button").performClick();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Activity activity, String id) {
        View view = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
        assertNotNull("no view " + id, view);
        return (T) view;
    }
}
