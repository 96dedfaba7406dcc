/*
 * Robolectric UI tests for the settings screens reached from the signed-in home screen's settings
 * gear. Each test first seeds the in-memory backend store or the device (media, a subscription, a
 * service catalog and connections, Bluetooth devices, health readings) and then opens settings
 * through openSettings. It then clicks rows, switches and dialog buttons, and asserts on shown
 * text, on local Preferences and the current-user profile row, and on what reached the backend
 * store. The helpers share the driver, backend, user and testName state inherited from AppTest.
 * Asynchronous results are awaited by polling Screens.until or by fixed driver.settle pauses.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaldatix.mobile.mywellbeing.R;

import org.junit.Test;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDataUtil;

import java.time.Duration;
import java.util.List;

import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;

import app.ids.WidgetIds;
import backend.Backend;
import backend.UsersHandler;
import app.resources.MainApplication;
import mapprovider.MapProvider;
import com.ralnoto.tracker.legacy.utils.Preferences;
import start.AppTest;
import start.KnownUser;

/** Settings and connections: each job from home's settings gear. */
public class SettingsTest extends AppTest {

    /**
     * Fully qualified activity class names. PRIVACY is started directly with driver.launch; the
     * others are awaited with driver.followUntil after the click that opens them.
     */
    static final String SETTINGS = "com.ralnoto.tracker.legacy.activities.SettingsActivity";
    static final String PRIVACY = "com.ralnoto.tracker.legacy.activities.SettingsPrivacyActivity";
    static final String MEMBERSHIP = "com.ralnoto.tracker.legacy.activities.MembershipManagementActivity";
    static final String CONNECTIONS = "com.ralnoto.tracker.legacy.activities.SettingsConnectionsActivity";
    static final String LOCATION = "com.ralnoto.tracker.legacy.activities.settings.LocationSettingsActivity";

    /**
     * Signs in and taps the home toolbar button that opens settings. It waits up to 20 seconds for
     * SETTINGS to come up, then settles for two seconds before the caller looks up any of its
     * views.
     */
    private Activity openSettings() throws Exception {
        Activity home = signInToHome();
        home.findViewById(WidgetIds.tbButton1Iv).performClick();
        Activity settings = driver.followUntil(SETTINGS, Duration.ofSeconds(20));
        driver.settle(Duration.ofSeconds(2));
        return settings;
    }

    /**
     * Screenshot folder key made of the class and test method name, for example
     * "SettingsTest/editProfile", so each test's dialog shots are filed apart.
     */
    private String shots() {
        return getClass().getSimpleName() + "/" + testName.getMethodName();
    }

    /** The app's own row of the signed-in user's profile, which its profile sync uploads. */
    static DBUserProfile currentProfile() {
        // ActiveAndroid's executeSingle yields one matching row, or null when no row is flagged as
        // the current user. Callers dereference the result at once, so a missing row fails the
        // test with a NullPointerException.
        return new Select().from(DBUserProfile.class).where("CurrentUser = ?", Boolean.TRUE).executeSingle();
    }

    /**
     * Newest item of the user's bodies collection at the backend. The gender and birthday steps
     * read it right after saving. On an empty collection get(-1) throws IndexOutOfBoundsException.
     */
    private JsonObject lastBody() {
        List<JsonObject> bodies = backend.store.collection("users/" + user.id + "/bodies");
        return bodies.get(bodies.size() - 1);
    }

    /** A medium of the user's as the server keeps it: its type, time and image link. */
    private String medium(String type, String time) {
        JsonObject medium = new JsonObject();
        medium.addProperty("type", type);
        medium.addProperty("time", time);
        JsonObject format = new JsonObject();
        format.addProperty("type", "image");
        format.addProperty("href", Backend.APP_BASE + "/users/" + user.id + "/media/" + type + "/content");
        medium.add("formats", new com.google.gson.JsonArray());
        // Gson's getAsJsonArray returns the array just attached, so the format added here ends up
        // inside medium's formats before the item is stored.
        medium.getAsJsonArray("formats").add(format);
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "media", medium);
        return format.get("href").getAsString();
    }

    /**
     * The profile's avatar and header are its "profile" and "header" media (not the newer
     * workout photo); name, e-mail (an invalid one refused), gender, birthday and location are
     * changed on the profile tab and saved at the backend.
     */
    @Test
    public void editProfile() throws Exception {
        // The avatar and header get older times, and the workout photo gets the current instant,
        // making it the newest medium. The assertions below therefore show the app picks these
        // images by type and not by recency.
        String avatar = medium("profile", "2026-01-01T08:00:00Z");
        String header = medium("header", "2026-01-02T08:00:00Z");
        medium("photo", java.time.Instant.now().toString());
        Activity settings = openSettings();
        Preferences preferences = MainApplication.getInstance().getSettings();
        // The header image arrives asynchronously after settings opens, so the test polls until
        // Preferences holds it before comparing exact URLs.
        assertTrue("no header", Screens.until(driver, () -> preferences.getUserHeaderImage() != null));
        assertEquals(header, preferences.getUserHeaderImage());
        assertEquals(avatar, preferences.getUserAvatar());
        // The avatar's Edit, tapped where it shows, opens the picture source dialog (camera and images allowed).
        org.robolectric.Shadows.shadowOf(driver.app()).grantPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES");
        driver.screenshot(settings);
        // tapAt taps the view at its on-screen position instead of calling performClick.
        body.Screens.tapAt(driver, settings.findViewById(R.id.edit_avatar_image));
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) settings).getSupportFragmentManager();
        // The picture source picker is a fragment dialog, so it is found through the activity's
        // support FragmentManager rather than as a plain Dialog.
        assertTrue("no picture source dialog", Screens.until(driver, () -> Screens.picker(fragments) != null));
        Screens.shot(shots(), "avatar", Screens.picker(fragments).getDialog());
        // Closed again before the name row is clicked, so the next Screens.dialog lookup finds the
        // name form.
        Screens.picker(fragments).dismiss();
        settings.findViewById(R.id.clickable_first_last_name_nickname_main).performClick();
        Dialog form = Screens.dialog(driver);
        ((EditText) form.findViewById(R.id.first_name_et)).setText("Hanna");
        ((EditText) form.findViewById(R.id.last_name_et)).setText("Muster");
        Screens.shot(shots(), "name", form);
        // android.R.id.button3 is an AlertDialog's neutral button, which these edit dialogs use to
        // save.
        Screens.tap(driver, form, android.R.id.button3);
        TextView name = settings.findViewById(R.id.clickable_first_last_name_nickname_main);
        // The row is expected to show first and last name joined by a single space, "Hanna" + " "
        // + "Muster".
        assertTrue(Screens.until(driver, () -> "Hanna Muster".equals(name.getText().toString())));

        settings.findViewById(R.id.btn_email_change_main).performClick();
        Dialog email = Screens.dialog(driver);
        EditText input = email.findViewById(R.id.input_field);
        input.setText("not-an-address");
        Screens.tap(driver, email, android.R.id.button3);
        // A dialog still showing after save means the value was refused. The valid address entered
        // next goes through the same dialog and button.
        assertTrue("an invalid e-mail was taken", email.isShowing());
        Screens.shot(shots(), "email", email);
        input.setText("hanna@example.com");
        Screens.tap(driver, email, android.R.id.button3);

        settings.findViewById(R.id.container_gender).performClick();
        Dialog gender = Screens.dialog(driver);
        // Moves the gender selector to position 0. The assertion after saving expects that
        // position to be saved as "male".
        Screens.scroll(gender.findViewById(R.id.partSelector), 0);
        Screens.shot(shots(), "gender", gender);
        Screens.tap(driver, gender, android.R.id.button1);
        // The body is read right after the positive button, without polling, so the save must
        // already have reached the backend store by then.
        assertEquals("male", lastBody().get("sex").getAsString());

        settings.findViewById(R.id.container_birthday_main).performClick();
        DatePickerDialog date = (DatePickerDialog) Screens.dialog(driver);
        // DatePickerDialog months are zero-based: year 1991, month 2 and day 3 mean the third of
        // March. That is why the backend body must read "1991-03-03".
        date.updateDate(1991, 2, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle(Duration.ofSeconds(1));
        assertEquals("1991-03-03", lastBody().get("dateOfBirth").getAsString());

        // The row with id close_member leads to the location settings screen, awaited below for up
        // to 10 seconds.
        settings.findViewById(R.id.close_member).performClick();
        Activity location = driver.followUntil(LOCATION, Duration.ofSeconds(10));
        driver.settle(Duration.ofSeconds(1));
        ((EditText) location.findViewById(R.id.city_field)).setText("Basel");
        driver.screenshot(location);
        // Saves the typed city. The two-second settle lets the save reach the backend before
        // settings is shot again.
        location.findViewById(R.id.button).performClick();
        driver.settle(Duration.ofSeconds(2));
        driver.screenshot(settings);

        // user.profile is the backend's copy of the profile. Name, e-mail and city are checked
        // only here, after every edit has been saved.
        JsonObject profile = user.profile;
        assertEquals("Hanna", profile.getAsJsonObject("name").get("firstName").getAsString());
        assertEquals("hanna@example.com", profile.get("email").getAsString());
        assertEquals("Basel", profile.getAsJsonObject("custom").get("city").getAsString());
    }

    /**
     * On the user profile tab the unit system (kept in the profile row the profile sync
     * uploads to the backend), glucose and temperature units and the splits switch are changed and shown; the
     * map provider restarts the app with the new one.
     */
    @Test
    public void changeUnitsAndPreferences() throws Exception {
        Activity settings = openSettings();
        ((androidx.viewpager.widget.ViewPager) settings.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Page 1 of the settings pager holds the unit rows. The one-second settle lets the page
        // switch finish before its rows are clicked.
        driver.settle(Duration.ofSeconds(1));
        Preferences preferences = MainApplication.getInstance().getSettings();

        settings.findViewById(R.id.unit_system_row).performClick();
        Dialog units = Screens.dialog(driver);
        // scrollOn moves the picker away from its current value. The assertions below expect the
        // confirmed value to be imperial, so the picker's starting value matters.
        Screens.scrollOn(units.findViewById(R.id.unit_system_picker));
        Screens.shot(shots(), "units", units);
        Screens.tap(driver, units, android.R.id.button1);
        assertEquals(Preferences.UnitSystem.IMPERIAL, preferences.getUnitSystem());
        // The local profile row is checked at once, but the backend copy is polled because the
        // profile sync uploads it later.
        assertEquals("imperial", currentProfile().getUnitSystem());
        assertTrue("the unit system did not reach the backend", Screens.until(driver, () ->
                user.profile.has("unitSystem") && "imperial".equals(user.profile.get("unitSystem").getAsString())));

        settings.findViewById(R.id.blood_unit_row).performClick();
        Dialog glucose = Screens.dialog(driver);
        Screens.scrollOn(glucose.findViewById(R.id.unit_picker));
        Screens.tap(driver, glucose, android.R.id.button1);
        assertEquals(Preferences.BloodUnit.MMOL_L, preferences.getBloodUnit());

        settings.findViewById(R.id.temperature_unit_row).performClick();
        Dialog temperature = Screens.dialog(driver);
        Screens.scrollOn(temperature.findViewById(R.id.partSelector));
        Screens.tap(driver, temperature, android.R.id.button1);
        assertEquals(Preferences.TemperatureUnit.FAHRENHEIT, preferences.getTempUnitSystem());

        // Boolean.TRUE.equals treats an unset (null) preference as false. After the click the
        // value is unboxed, so a null there would throw instead of failing the assertion.
        boolean splits = Boolean.TRUE.equals(preferences.getShowSplitsOnMap());
        settings.findViewById(R.id.show_splits_switch).performClick();
        assertEquals(!splits, (boolean) preferences.getShowSplitsOnMap());
        // Joins every text under the window's root view. Each expected label comes from its enum
        // via the activity, so the check follows the app's current string resources.
        String rows = Screens.texts(settings.findViewById(R.id.unit_system_row).getRootView());
        for (String label : new String[] {Preferences.UnitSystem.IMPERIAL.getLabel(settings),
                Preferences.BloodUnit.MMOL_L.getLabel(settings), Preferences.TemperatureUnit.FAHRENHEIT.getLabel(settings)}) {
            assertTrue(label + " not shown in " + rows, rows.contains(label));
        }
        driver.screenshot(settings);

        settings.findViewById(R.id.map_service_row).performClick();
        Dialog map = Screens.dialog(driver);
        Screens.scrollOn(map.findViewById(R.id.map_service_picker));
        Screens.shot(shots(), "map", map);
        // Captured while the dialog is open but before it is confirmed. It is then compared by
        // identity with the provider stored after confirming.
        MapProvider before = preferences.getMapService();
        Screens.tap(driver, map, android.R.id.button1);
        assertTrue("the map provider did not change", before != preferences.getMapService());
        // Choosing a new provider is expected to finish the settings activity as part of
        // restarting the app; isFinishing is the test's sign of that restart.
        assertTrue("the app did not restart", settings.isFinishing());
    }

    /**
     * The privacy screen shows the sharing scopes of the profile, keeps
     * a changed scope in the profile row for the profile sync, refuses a wrong current
     * password with the app's message, and a right one changes the password at the backend.
     */
    @Test
    public void privacyScopesAndPassword() throws Exception {
        // Only the signed-in state is needed here; the home activity returned is not used, because
        // the privacy screen is launched directly below.
        signInToHome();
        // The intent DeepLinkResolver builds for its privacy link (the only way in); the link itself
        // stops at the deep-link screen while config_has_session is off (the shared deep links).
        Activity privacy = driver.launch(PRIVACY, null);
        driver.settle(Duration.ofSeconds(1));
        TextView health = privacy.findViewById(R.id.health_score_sharing);
        // The sharing scopes are filled in after the profile loads, so the test polls for
        // non-empty text and then records it to detect the change.
        assertTrue("no sharing scopes", Screens.until(driver, () -> health.getText().length() > 0));
        String before = health.getText().toString();

        health.performClick();
        Dialog picker = Screens.dialog(driver);
        Screens.scrollOn(picker.findViewById(R.id.number_picker));
        Screens.shot(shots(), "scope", picker);
        Screens.tap(driver, picker, android.R.id.button1);
        assertTrue("the scope did not change", !before.equals(health.getText().toString()));
        // The shown label must equal the label of the ShareScope constant stored in the local
        // profile row. valueOf throws if the stored string names no constant.
        assertEquals(health.getText().toString(),
                Preferences.ShareScope.valueOf(currentProfile().getSharingHealthScore()).getLabel(privacy));

        EditText old = privacy.findViewById(R.id.old_password);
        // New and confirmation passwords match, so the only ground for refusing this attempt is
        // the wrong current password.
        old.setText("wrong-password");
        ((EditText) privacy.findViewById(R.id.new_password)).setText("Secret-789");
        ((EditText) privacy.findViewById(R.id.confirm_password)).setText("Secret-789");
        privacy.findViewById(R.id.change_password_button).performClick();
        assertTrue("a wrong password was taken", Screens.until(driver, () -> old.getError() != null));
        // The refusal must appear as the EditText's error, with exactly the app's
        // wrong_current_password text.
        assertEquals(privacy.getString(R.string.wrong_current_password), old.getError().toString());
        driver.screenshot(privacy);

        // KnownUser.PASSWORD is the password the user was seeded with. After it is used, the
        // backend's stored password and the cleared form are both polled.
        old.setText(start.KnownUser.PASSWORD);
        privacy.findViewById(R.id.change_password_button).performClick();
        assertTrue("the new password did not reach the backend", Screens.until(driver, () -> "Secret-789".equals(user.password)));
        assertTrue("the form was not cleared", Screens.until(driver, () -> old.getText().length() == 0));
        driver.screenshot(privacy);
    }

    /**
     * The membership screen (profile settings' membership row) shows the user's
     * subscription; delete account refuses a wrong password, and the right one deletes the user at
     * the backend and returns to the welcome screen.
     */
    @Test
    public void membershipAndDeleteAccount() throws Exception {
        // A corporate subscription whose validity window spans the present, so the membership
        // screen should report it active with the corporate plan label.
        JsonObject subscription = new JsonObject();
        subscription.addProperty("plan", "corporate");
        subscription.addProperty("validFrom", "2026-01-01T00:00:00Z");
        subscription.addProperty("invalidFrom", "2099-01-01T00:00:00Z");
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "subscriptions", subscription);
        Activity settings = openSettings();
        ((androidx.viewpager.widget.ViewPager) settings.findViewById(R.id.view_pager)).setCurrentItem(1);
        driver.settle(Duration.ofSeconds(1));
        // The membership row sits on page 1 of the settings pager, selected just above.
        settings.findViewById(R.id.membership_row).performClick();
        Activity membership = driver.followUntil(MEMBERSHIP, Duration.ofSeconds(20));
        TextView email = membership.findViewById(R.id.email_text);
        TextView status = membership.findViewById(R.id.status_text);
        assertTrue("no membership shown", Screens.until(driver, () -> email.getText().length() > 0));
        assertEquals(KnownUser.EMAIL, email.getText().toString());
        assertEquals(membership.getString(R.string.subscription_active), status.getText().toString());
        assertEquals(membership.getString(R.string.plan_corporate), ((TextView) membership.findViewById(R.id.plan_text)).getText().toString());
        driver.screenshot(membership);

        // support_button opens the password dialog that confirms deleting the account.
        membership.findViewById(R.id.support_button).performClick();
        Dialog confirm = Screens.dialog(driver);
        EditText password = confirm.findViewById(R.id.profile_edit_dialog_input);
        password.setText("wrong-password");
        Screens.tap(driver, confirm, android.R.id.button3);
        // Two seconds for the wrong password to be checked. A dialog still showing afterwards
        // means the deletion was refused.
        driver.settle(Duration.ofSeconds(2));
        assertTrue("a wrong password was taken", confirm.isShowing());
        password.setText(KnownUser.PASSWORD);
        Screens.shot(shots(), "password", confirm);
        Screens.tap(driver, confirm, android.R.id.button3);
        // Deletion is confirmed at the backend when the store no longer finds the user by id. The
        // app then shows a dialog whose positive button leads to the welcome screen.
        assertTrue("the user was not deleted", Screens.until(driver, () -> backend.store.userById(user.id) == null));
        Dialog deleted = Screens.dialog(driver);
        Screens.shot(shots(), "deleted", deleted);
        Screens.tap(driver, deleted, android.R.id.button1);
        org.junit.Assert.assertNotNull("no welcome screen", driver.followUntil(start.StartFlowTest.WELCOME, Duration.ofSeconds(30)));
    }

    /**
     * On the settings tab, keep screen on keeps the window on, the step tracking
     * switch turns automatic step counting on (the device has a step sensor), and connections
     * list the backend's services with the user's connection.
     */
    @Test
    public void keepScreenOnAndStepTracking() throws Exception {
        // Registers a step counter sensor with Robolectric's SensorManager, the device feature the
        // step tracking switch needs before automatic step counting can turn on.
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) driver.app().getSystemService(android.content.Context.SENSOR_SERVICE);
        org.robolectric.Shadows.shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_STEP_COUNTER));
        // Seeds the catalog service and the user's connection; the returned list is not needed
        // here.
        connectedService();
        Activity settings = openSettings();
        ((androidx.viewpager.widget.ViewPager) settings.findViewById(R.id.view_pager)).setCurrentItem(2);
        driver.settle(Duration.ofSeconds(1));
        settings.findViewById(R.id.keep_screen_on_switch).performClick();
        // Checks the FLAG_KEEP_SCREEN_ON bit in the settings window's layout flags right after the
        // switch is clicked.
        assertTrue("the screen is not kept on", (settings.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        settings.findViewById(R.id.step_tracking_switch).performClick();
        driver.settle(Duration.ofSeconds(1));
        assertTrue("step tracking is off", MainApplication.getInstance().getSettings().getAutomaticStepCounterMode());
        driver.screenshot(settings);

        settings.findViewById(R.id.connections_button).performClick();
        Activity connections = driver.followUntil(CONNECTIONS, Duration.ofSeconds(20));
        // "Strava" is the name field of the catalog service seeded by connectedService.
        assertTrue("the backend's services are not listed", Screens.until(driver,
                () -> Screens.texts(connections.getWindow().getDecorView()).contains("Strava")));
        driver.screenshot(connections);
    }

    /** Once connections have loaded their services, the services tab's progress is hidden. */
    @Test
    public void servicesLoadedHideTheProgress() throws Exception {
        connectedService();
        Activity settings = openSettings();
        ((androidx.viewpager.widget.ViewPager) settings.findViewById(R.id.view_pager)).setCurrentItem(2);
        driver.settle(Duration.ofSeconds(1));
        settings.findViewById(R.id.connections_button).performClick();
        Activity connections = driver.followUntil(CONNECTIONS, Duration.ofSeconds(20));
        assertTrue("the backend's services are not listed", Screens.until(driver, () -> withText(connections.getWindow().getDecorView(), "Strava") != null));
        android.view.View tab = withText(connections.getWindow().getDecorView(), "Strava");
        // findViewById searches a view and its descendants, so this climbs from the service's
        // label to the first ancestor whose subtree contains the progress view. The loop expects
        // such an ancestor to exist.
        while (tab.findViewById(R.id.progress) == null) {
            tab = (android.view.View) tab.getParent();
        }
        assertEquals(android.view.View.GONE, tab.findViewById(R.id.progress).getVisibility());
    }

    /** A service in the backend's catalog, and the user's connection to it. */
    private List<JsonObject> connectedService() {
        // The key "strava" is what the connection's service field refers to. The name is the label
        // the connections list shows.
        JsonObject service = new JsonObject();
        service.addProperty("key", "strava");
        service.addProperty("name", "Strava");
        service.addProperty("description", "Your runs and rides.");
        service.addProperty("category", "tracker");
        // The catalog entry is appended to the store collection directly, while the user's
        // connection goes through UsersHandler.addItem.
        backend.store.collection("catalog/services").add(service);
        JsonObject connection = new JsonObject();
        connection.addProperty("service", "strava");
        connection.addProperty("status", "connected");
        connection.addProperty("time", "2026-01-01T08:00:00Z");
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "connections", connection);
        // connectAndDisconnectService keeps this list and filters it again later, expecting it to
        // reflect connections the app deletes or creates at the backend.
        return backend.store.collection("users/" + user.id + "/connections");
    }

    /** A reading the device's health app stores in the health service (its stand-in): its type, start and properties by name. */
    private void reading(String type, long start, Object... properties) {
        // Each reading ends one minute after its start unless the properties set end_time again.
        // The sleep reading does this, so it spans from 20 to 12 hours before now.
        HealthData data = new HealthData();
        data.setSourceDevice("watch");
        data.putLong("start_time", start);
        data.putLong("end_time", start + 60_000);
        // Properties come as name and value pairs, so the loop steps by two. A Float is stored as
        // a float, any other Number as a long (for example 1200 or hour), and a String as a
        // string. Anything else, such as the lists of maps for live, location and binning data, is
        // stored as a JSON blob.
        for (int i = 0; i < properties.length; i += 2) {
            String key = (String) properties[i];
            Object value = properties[i + 1];
            if (value instanceof Float) {
                data.putFloat(key, (Float) value);
            } else if (value instanceof Number) {
                data.putLong(key, ((Number) value).longValue());
            } else if (value instanceof String) {
                data.putString(key, (String) value);
            } else {
                data.putBlob(key, HealthDataUtil.getJsonBlob(value));
            }
        }
        // The SDK data type name is the fixed prefix followed by the short type, for example
        // step_count.
        HealthDataResolver.InsertRequest insert = new HealthDataResolver.InsertRequest.Builder().setDataType("com.samsung.health." + type).build();
        insert.addHealthData(data);
        // The wrapper reports a different package name, so the readings are inserted as another
        // health app's data rather than the tested app's own.
        android.content.Context healthApp = new android.content.ContextWrapper(driver.app()) {
            @Override
            public String getPackageName() {
                return "com.example.health";
            }
        };
        // await blocks until the insert completes, so all readings exist before settings is
        // opened.
        new HealthDataResolver(new HealthDataStore(healthApp, null), null).insert(insert).await();
    }

    /** The backend's items of the user's collections (but their modification times), by collection. */
    private String synced(String... collections) {
        // One line per collection, "name=" followed by the list's JSON. The modificationTime
        // fields are stripped so two snapshots taken around a repeated sync compare equal when
        // only those times changed.
        StringBuilder all = new StringBuilder();
        for (String collection : collections) {
            all.append(collection).append('=').append(backend.store.collection("users/" + user.id + "/" + collection)).append('\n');
        }
        return all.toString().replaceAll("\"modificationTime\":\"[^\"]*\",", "");
    }

    /** The first view under root that shows the text. */
    private static android.view.View withText(android.view.View root, String text) {
        // Depth-first, in child order: a TextView whose text equals the given text is returned
        // before any deeper match. Views that are not ViewGroups end the loop at once. The result
        // is null when nothing matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            android.view.View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A connected service's row in connections opens the service; disconnect (confirmed)
     * deletes the connection at the backend; connect creates and starts a new one, whose
     * authorization page opens in the browser; back in the app, completing it connects it. The
     * user's newer connection to another service stays as it is.
     */
    @Test
    public void connectAndDisconnectService() throws Exception {
        // The garmin connection is added after the seeded one and stays initiated. The final
        // assertions show the disconnect and reconnect of the seeded service leave it alone.
        List<JsonObject> connections = connectedService();
        JsonObject other = new JsonObject();
        other.addProperty("service", "garmin");
        other.addProperty("status", "initiated");
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "connections", other);
        // Searches the live connections list on every call, so it yields null after the disconnect
        // and the newly created connection after connect.
        java.util.function.Supplier<JsonObject> strava = () -> connections.stream()
                .filter(connection -> "strava".equals(connection.get("service").getAsString())).findFirst().orElse(null);
        Activity settings = openSettings();
        ((androidx.viewpager.widget.ViewPager) settings.findViewById(R.id.view_pager)).setCurrentItem(2);
        driver.settle(Duration.ofSeconds(1));
        settings.findViewById(R.id.connections_button).performClick();
        Activity list = driver.followUntil(CONNECTIONS, Duration.ofSeconds(20));
        assertTrue("no service listed", Screens.until(driver, () -> withText(list.getWindow().getDecorView(), "Strava") != null));
        android.view.View row = withText(list.getWindow().getDecorView(), "Strava");
        // The label itself has no click listener, so the loop climbs to the nearest ancestor that
        // has one, the service's row.
        while (!row.hasOnClickListeners()) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        Activity service = driver.followUntil("com.ralnoto.tracker.legacy.activities.ActivityWithArrowBack", Duration.ofSeconds(20));
        TextView disconnect = service.findViewById(R.id.disconnect_button);
        TextView connect = service.findViewById(R.id.connect_button);
        assertTrue("not shown as connected", Screens.until(driver, () -> disconnect.isShown()
                && service.getString(R.string.status_connected).contentEquals(disconnect.getText())));
        driver.screenshot(service);

        disconnect.performClick();
        Screens.tap(driver, Screens.dialog(driver), android.R.id.button1);
        assertTrue("not disconnected at the backend", Screens.until(driver, () -> strava.get() == null));
        // After disconnecting, the backend list must hold exactly the other connection, compared
        // element by element with JsonObject.equals.
        assertEquals(List.of(other), connections);
        assertTrue("connect not offered", Screens.until(driver, () -> connect.isShown()
                && service.getString(R.string.connect_prompt).contentEquals(connect.getText())));
        driver.screenshot(service);

        // Prepared before the connect click, because that click leads to the authorization page
        // opening in the browser.
        home.HomeJobsTest.acceptBrowser(driver);
        connect.performClick();
        assertTrue("not started at the backend", Screens.until(driver, () -> strava.get() != null
                && "initiated".equals(strava.get().get("status").getAsString())));
        // The browsed page, or null if none opens within 60 seconds. String.valueOf keeps the
        // assertion message printable for null. The page must end with the new connection's id,
        // for example "/connections/<id>/authorize".
        String page = home.HomeJobsTest.browsed(driver, Duration.ofSeconds(60));
        assertTrue(String.valueOf(page), page != null && page.endsWith("/connections/" + strava.get().get("id").getAsString() + "/authorize"));
        // Brings the service screen back to the front, as when the user returns from the browser.
        driver.returnTo(service);
        assertTrue("completing not offered", Screens.until(driver, () -> connect.isShown()
                && service.getString(R.string.initiated_hint).contentEquals(connect.getText())));
        driver.screenshot(service);
        // With the connection initiated, the same button now completes it, and the backend status
        // must turn to connected.
        connect.performClick();
        assertTrue("not connected at the backend", Screens.until(driver, () -> "connected".equals(strava.get().get("status").getAsString())));
        assertTrue("not shown as connected", Screens.until(driver, () -> disconnect.isShown()));
        driver.screenshot(service);
        assertEquals("initiated", other.get("status").getAsString());
    }

    /**
     * Bluetooth sensors: with a paired heart-rate belt on the device (Robolectric's Bluetooth
     * adapter stands in for the radio), the Bluetooth tab's add button offers it; picked, it is
     * remembered and listed, and a tap starts connecting to it.
     */
    @Test
    public void bluetoothSensorIsAddedAndConnected() throws Exception {
        android.app.Application app = driver.app();
        // Grants the BLUETOOTH_CONNECT permission, declares the BLE system feature and enables the
        // adapter before settings opens.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        android.bluetooth.BluetoothAdapter radio = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        org.robolectric.Shadows.shadowOf(radio).setEnabled(true);
        android.bluetooth.BluetoothDevice belt = radio.getRemoteDevice("00:11:22:33:44:55");
        org.robolectric.Shadows.shadowOf(belt).setName("Heart belt");
        // A single bonded device, so the add dialog's list has exactly one entry, at position 0,
        // which the test picks below.
        org.robolectric.Shadows.shadowOf(radio).setBondedDevices(java.util.Collections.singleton(belt));
        Activity settings = openSettings();
        ((androidx.viewpager.widget.ViewPager) settings.findViewById(R.id.view_pager)).setCurrentItem(2);
        driver.settle(Duration.ofSeconds(1));
        settings.findViewById(R.id.connections_button).performClick();
        Activity connections = driver.followUntil(CONNECTIONS, Duration.ofSeconds(20));
        driver.settle(Duration.ofSeconds(1));
        ((androidx.viewpager.widget.ViewPager) connections.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Page 1 of the connections pager is the Bluetooth tab that holds add_device_button.
        driver.settle(Duration.ofSeconds(1));

        connections.findViewById(R.id.add_device_button).performClick();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) Screens.dialog(driver);
        Screens.shot(shots(), "picker", picker);
        // Picks the list's first row as a user tap would, through the ListView's item click
        // handling.
        picker.getListView().performItemClick(picker.getListView().getChildAt(0), 0, 0);
        driver.settle(Duration.ofSeconds(1));
        // The picked device is remembered by its name in Preferences and then looked up in the
        // list by the same name.
        assertTrue(MainApplication.getInstance().getSettings().getBtDevices().contains("Heart belt"));
        android.view.View row = withText(connections.getWindow().getDecorView(), "Heart belt");
        assertTrue("the sensor is not listed", row != null);
        while (!row.hasOnClickListeners()) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        assertTrue("not connecting", Screens.until(driver, () -> withText(connections.getWindow().getDecorView(),
                connections.getString(R.string.device_connecting)) != null));
        driver.screenshot(connections);
    }

    /**
     * The device's health service is listed in connections; its screen's connect asks the
     * health platform (its SDK's stand-in), the user grants it, and the sync takes the
     * other app's readings (one of each type it reads) to the backend as the app's mappers make them;
     * the screen's sync runs a second sync that posts and changes nothing, and disconnect cancels
     * the periodic sync. The other health platform's row opens its own screen (request 43981), not
     * connected (its client is the app's no-op one).
     */
    @Test
    public void healthServiceReadingsReachTheBackend() throws Exception {
        // One hour in milliseconds. Now is set an hour back, so readings that end a minute after
        // their start still lie in the past.
        long hour = 3_600_000L;
        long now = System.currentTimeMillis() - hour;
        reading("step_count", now, "count", 1200);
        reading("exercise", now - 2 * hour, "exercise_type", 1002, "distance", 5000f, "duration", hour,
                "live_data", java.util.List.of(java.util.Map.of("start_time", now - 2 * hour, "heart_rate", 130f)),
                "location_data", java.util.List.of(java.util.Map.of("start_time", now - 2 * hour, "latitude", 52.5f, "longitude", 13.4f)));
        reading("sleep", now - 20 * hour, "end_time", now - 12 * hour);
        reading("sleep_stage", now - 20 * hour, "stage", 40002, "sleep_id", "night");
        reading("height", now, "height", 171f);
        // Two weights 26 hours apart, so the backend must receive both masses, 61.5 and 61.0, and
        // not only the latest.
        reading("weight", now - 26 * hour, "weight", 61.5f);
        reading("weight", now, "weight", 61f);
        reading("heart_rate", now, "heart_rate", 64, "binning_data", java.util.List.of(java.util.Map.of(
                "start_time", now, "end_time", now + 60_000, "heart_rate", 64f, "heart_rate_min", 60f, "heart_rate_max", 70f)));
        reading("blood_pressure", now, "systolic", 120f, "diastolic", 80f, "mean", 93f, "pulse", 64);
        // Each lab reading stores 50 under a property named after its type. Some expected
        // fragments below only check the key, such as "hdl":, while others check the value, such
        // as "a1c":50.0.
        for (String lab : new String[]{"hdlc", "ldlc", "triglyceride", "hba1c", "albumin"}) {
            reading(lab, now, lab, 50f);
        }
        reading("blood_glucose", now, "glucose", 90f, "meal_type", 80001);

        Activity settings = openSettings();
        ((androidx.viewpager.widget.ViewPager) settings.findViewById(R.id.view_pager)).setCurrentItem(2);
        driver.settle(Duration.ofSeconds(1));
        settings.findViewById(R.id.connections_button).performClick();
        Activity list = driver.followUntil(CONNECTIONS, Duration.ofSeconds(20));
        String name = list.getString(R.string.device_service_name);
        assertTrue("the device's service is not listed", Screens.until(driver, () -> withText(list.getWindow().getDecorView(), name) != null));
        android.view.View row = withText(list.getWindow().getDecorView(), name);
        while (!row.hasOnClickListeners()) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        Activity service = driver.followUntil("com.ralnoto.tracker.legacy.activities.ActivityWithArrowBack", Duration.ofSeconds(20));
        driver.settle(Duration.ofSeconds(1));
        service.findViewById(R.id.connect_button).performClick();
        // Backend collections of the user that the synced readings go to, and fragments each
        // mapped record must contain. For example, the height reading of 171 arrives as
        // "height":1.71 and the weight of 61 as "mass":61.0.
        String[] collections = {"samples", "moves", "weights", "bodies", "bloodpressures", "bloodworks"};
        String[] made = {"\"steps\":1200", "\"state\":\"asleep\"", "\"heartRate\":64", "\"activity\":\"running\"", "\"lat\":52.5",
                "\"mass\":61.5", "\"mass\":61.0", "\"height\":1.71", "\"systolic\":120.0,\"diastolic\":80.0",
                "\"hdl\":", "\"ldl\":", "\"tgl\":", "\"a1c\":50.0", "\"alb\":", "\"fbg\":90.0"};
        // The method reference evaluates synced(collections) once per poll, so every fragment is
        // checked against the same snapshot.
        assertTrue("the readings did not reach the backend", Screens.until(driver,
                () -> java.util.Arrays.stream(made).allMatch(synced(collections)::contains)));
        // Three more seconds let late writes finish before the snapshot that later syncs must
        // reproduce exactly.
        driver.settle(Duration.ofSeconds(3));
        String first = synced(collections);
        // The most recent dialog, shown after connecting, is captured and dismissed before the
        // screen's own buttons are used.
        Screens.shot(shots(), "connected", org.robolectric.shadows.ShadowDialog.getLatestDialog());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // confirm_button starts the second sync. Once the connected text shows, the backend must
        // be unchanged from the first snapshot.
        service.findViewById(R.id.confirm_button).performClick();
        assertTrue("not synced", Screens.until(driver, () -> Screens.texts(service.getWindow().getDecorView())
                .contains(service.getString(app.resources.StringIds.serviceConnected))));
        assertEquals(first, synced(collections));
        driver.screenshot(service);

        service.findViewById(R.id.disconnect_button).performClick();
        driver.settle(Duration.ofSeconds(1));
        // The periodic sync runs as unique work under this name. get() waits for WorkManager's
        // result, and the first entry must be cancelled after disconnect.
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(service).getWorkInfosForUniqueWork(
                "samsung_health_periodic_background_sync_unique_name").get().get(0).getState());
        // Connected again, the sync reads every reading anew and finds each record at the backend by
        // its originId (samples are posted as upserts).
        service.findViewById(R.id.connect_button).performClick();
        // Fifteen seconds for the sync after reconnecting to finish before the snapshot is
        // compared again.
        driver.settle(Duration.ofSeconds(15));
        assertEquals(first, synced(collections));

        // Back on the connections list, the other health platform's row is found by its name and
        // climbed to its clickable ancestor.
        driver.returnTo(list);
        String other = list.getString(R.string.health_service_name);
        row = withText(list.getWindow().getDecorView(), other);
        while (!row.hasOnClickListeners()) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        Activity platform = driver.followUntil("com.ralnoto.tracker.legacy.activities.ActivityWithArrowBack", Duration.ofSeconds(20));
        driver.settle(Duration.ofSeconds(1));
        TextView connect = platform.findViewById(R.id.connect_button);
        // The unconnected platform offers its connect button as the connect_with text, a space and
        // the platform's name, with disconnect hidden.
        assertEquals(platform.getString(R.string.connect_with) + " " + other, connect.getText().toString());
        assertTrue("shown as connected", !platform.findViewById(R.id.disconnect_button).isShown());
        driver.screenshot(platform);
    }
}
