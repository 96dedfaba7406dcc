package body;

import static body.Screens.all;
import static body.Screens.follow;
import static body.Screens.id;
import static body.Screens.menuItem;
import static body.Screens.openLink;
import static body.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.activeandroid.query.Select;
import com.github.mikephil.charting.charts.BarChart;
import com.fenveria.subcategories.body.ui.BodySubcategoryActivity;
import com.google.gson.JsonObject;
import com.ralnoto.tracker.legacy.activities.BodyActivity;
import com.ralnoto.tracker.legacy.model.db.DBBloodPressure;
import com.ralnoto.tracker.legacy.model.db.DBBody;
import com.ralnoto.tracker.legacy.model.db.DBHeartrate;
import com.ralnoto.tracker.legacy.holders.MeasureType;
import com.ralnoto.tracker.legacy.model.db.DBWeight;
import com.ralnoto.tracker.legacy.utils.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.resources.MainApplication;
import backend.Backend;
import backend.UsersHandler;
import goals.Ui;
import start.AppTest;

/** The body-value jobs from home: adding a weight and a blood pressure through the add-value forms. */
public class BodyTest extends AppTest {

    private List<JsonObject> stored(String collection) {
        return backend.store.collection("users/" + user.id + "/" + collection);
    }

    /** Picks a date and time in the form's pickers as a user does: both at their preset values. */
    private void pickDate(View field) {
        field.performClick();
        driver.settle(Duration.ofMillis(300));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle(Duration.ofMillis(300));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle(Duration.ofMillis(300));
    }

    /**
     * The form shows the newest weight and posts a weight as typed, in the known user's kilograms;
     * a weight outside the validator's range leaves saving off.
     */
    @Test
    public void weightIsPosted() throws Exception {
        signInToHome();
        Activity form = openLink(driver, "internal/functions/body/weight/add", BodyActivity.class);
        pickDate(view(form, "name_input"));
        EditText weight = view(form, "address_input");
        for (long end = System.currentTimeMillis() + 30_000; weight.getText().length() == 0 && System.currentTimeMillis() < end; ) {
            driver.settle(Duration.ofMillis(500));
        }
        assertEquals("the newest weight not shown in kilograms", "62.0", weight.getText().toString());
        weight.setText("1000");
        driver.settle(Duration.ofMillis(300));
        assertFalse("an out-of-range weight can be saved", menuItem(form, "action_save").isEnabled());

        weight.setText("70");
        driver.settle(Duration.ofMillis(300));
        driver.screenshot(form);
        MenuItem save = menuItem(form, "action_save");
        assertTrue("a valid weight cannot be saved", save.isEnabled());
        form.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, save);
        driver.settle(Duration.ofSeconds(3));

        assertTrue("the form stayed open", form.isFinishing());
        assertEquals(2, stored("weights").size());
        assertEquals(70.0, stored("weights").get(1).get("mass").getAsDouble(), 0.01);
    }

    /** Adds a weight of 68 kg through its form and waits for its upload. */
    private void addWeight() throws Exception {
        Activity form = openLink(driver, "internal/functions/body/weight/add", BodyActivity.class);
        pickDate(view(form, "name_input"));
        ((EditText) view(form, "address_input")).setText("68");
        driver.settle(Duration.ofMillis(300));
        form.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(form, "action_save"));
        for (long end = System.currentTimeMillis() + 60_000; stored("weights").size() < 2 && System.currentTimeMillis() < end; ) {
            driver.settle(Duration.ofMillis(500));
        }
    }

    /**
     * A blood pressure is saved from its form (deep link functions/me/body/blood_pressure); a
     * systolic value below the diastolic one is refused with the form's message. The top field
     * (systolic range) is the systolic value, the bottom one (diastolic range) the diastolic.
     * With a second one both are listed in the vitals tab; one deleted there is deleted at the
     * backend through its self link.
     */
    @Test
    public void bloodPressuresAreSavedListedAndOneDeleted() throws Exception {
        signInToHome();
        Activity form = openLink(driver, "functions/me/body/blood_pressure", BodyActivity.class);
        List<EditText> fields = all(form.getWindow().getDecorView(), EditText.class);
        pickDate(fields.get(0));
        fields.get(1).setText("80");
        fields.get(2).setText("120");
        driver.settle(Duration.ofMillis(300));
        form.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(form, "action_save"));
        driver.settle(Duration.ofSeconds(1));
        androidx.appcompat.app.AlertDialog refused = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no message for systolic below diastolic", refused.isShowing());
        refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(0, stored("bloodpressures").size());

        fields.get(1).setText("120");
        fields.get(2).setText("80");
        driver.settle(Duration.ofMillis(300));
        driver.screenshot(form);
        form.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(form, "action_save"));
        driver.settle(Duration.ofSeconds(1));

        assertTrue("the form stayed open", form.isFinishing());
        List<DBBloodPressure> saved = new Select().from(DBBloodPressure.class).execute();
        assertEquals(1, saved.size());
        assertEquals(Integer.valueOf(120), saved.get(0).getSystolic());
        assertEquals(Integer.valueOf(80), saved.get(0).getDiastolic());
        // The one-time UPLOAD_BLOOD_PRESSURE_TASK takes it to the backend.
        for (long end = System.nanoTime() + Duration.ofSeconds(90).toNanos(); stored("bloodpressures").isEmpty() && System.nanoTime() < end; ) {
            driver.settle(Duration.ofSeconds(1));
        }
        assertEquals(1, stored("bloodpressures").size());
        assertEquals(120, stored("bloodpressures").get(0).get("systolic").getAsInt());

        form = openLink(driver, "functions/me/body/blood_pressure", BodyActivity.class);
        fields = all(form.getWindow().getDecorView(), EditText.class);
        pickDate(fields.get(0));
        fields.get(1).setText("135");
        fields.get(2).setText("85");
        driver.settle(Duration.ofMillis(300));
        form.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(form, "action_save"));
        for (long end = System.nanoTime() + Duration.ofSeconds(90).toNanos(); stored("bloodpressures").size() < 2 && System.nanoTime() < end; ) {
            driver.settle(Duration.ofSeconds(1));
        }
        assertEquals(2, stored("bloodpressures").size());

        Activity body = openLink(driver, "functions/me/body", BodyActivity.class);
        all(body.getWindow().getDecorView(), ViewPager.class).get(0).setCurrentItem(2);
        driver.settle(Duration.ofSeconds(2));
        // The vitals tab's charts: the heart rate (row 1) holds no blood pressure, the blood pressure (row 2) the day's.
        for (long end = System.currentTimeMillis() + 30_000; !chartValues(body, 2).contains(135f) && System.currentTimeMillis() < end; ) {
            driver.settle(Duration.ofMillis(500));
        }
        driver.screenshot(body);
        assertTrue("the blood pressure not charted: " + chartValues(body, 2), chartValues(body, 2).containsAll(List.of(135f, 85f)));
        assertFalse("the heart rate chart holds a blood pressure", chartValues(body, 1).contains(85f));
        body.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(body, "menu_summary"));
        for (long end = System.currentTimeMillis() + 60_000; !(starts(body, "120.0") && starts(body, "135.0")) && System.currentTimeMillis() < end; ) {
            driver.settle(Duration.ofMillis(500));
        }
        driver.screenshot(body);
        assertTrue("both blood pressures not listed", starts(body, "120.0") && starts(body, "135.0"));
        assertTrue("the diastolic values not listed", starts(body, "80.0") && starts(body, "85.0"));
        assertTrue("the blood pressures not listed in mmHg", shown(body, "120.0 mmHg") && shown(body, "80.0 mmHg"));

        // A blood pressure's systolic and diastolic rows go together: the user confirms.
        deleteFirstShownRow(body, true, "bloodpressures", "blood pressure");
        assertTrue("the kept blood pressure not listed alone", starts(body, "120.0") != starts(body, "135.0"));
    }

    /**
     * The weight tab charts the weights of the period (a weight added today) and lists them as a
     * table reached from the chart's menu; one deleted there leaves the list and is marked invalid on the device
     * and deleted at the backend.
     */
    @Test
    public void weightHistoryListsAndDeletes() throws Exception {
        signInToHome();
        addWeight();

        Activity body = openLink(driver, "functions/me/body", BodyActivity.class);
        all(body.getWindow().getDecorView(), ViewPager.class).get(0).setCurrentItem(1);
        driver.settle(Duration.ofSeconds(2));
        for (long end = System.currentTimeMillis() + 30_000; !charted(body, 68) && System.currentTimeMillis() < end; ) {
            driver.settle(Duration.ofMillis(500));
        }
        driver.screenshot(body);
        assertTrue("the weight not charted", charted(body, 68));
        MenuItem table = menuItem(body, "menu_summary");
        assertTrue("no way from the chart to the table", table.isVisible());
        body.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, table);
        driver.settle(Duration.ofSeconds(3));
        driver.screenshot(body);
        assertTrue("today's weight not listed", all(body.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(text -> text.isShown() && text.getText().toString().equals("68.0 kg")));

        String time = stored("weights").get(1).get("time").getAsString();
        body.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(body, "menu_delete"));
        driver.settle(Duration.ofSeconds(2));
        List<CheckBox> boxes = all(body.getWindow().getDecorView(), CheckBox.class);
        CheckBox box = boxes.stream().filter(b -> b.getGlobalVisibleRect(new Rect())).findFirst().get();
        box.performClick();
        driver.settle(Duration.ofMillis(300));
        assertTrue("the row not selected", box.isChecked());
        driver.screenshot(body);
        body.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(body, "menu_delete"));
        driver.settle(Duration.ofSeconds(2));
        assertFalse("the deleted weight still listed", all(body.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(text -> text.isShown() && text.getText().toString().equals("68.0 kg")));
        assertFalse("the deleted weight is still valid on the device", new Select().from(DBWeight.class)
                .where("Time = ?", time).<DBWeight>executeSingle().getValid());
        for (long end = System.currentTimeMillis() + 60_000; stored("weights").size() > 1 && System.currentTimeMillis() < end; ) {
            driver.settle(Duration.ofMillis(500));
        }
        assertEquals("the deleted weight is still at the backend", 1, stored("weights").size());
    }

    /**
     * The body info tab shows the backend's body (the body sync fills the device's store); a
     * height picked in its dialog is saved as a new body and posted.
     */
    @Test
    public void bodyInfoShowsTheBodyAndPostsAHeight() throws Exception {
        signInToHome();
        Activity body = openLink(driver, "functions/me/body", BodyActivity.class);
        TextView height = view(body, "height_text");
        for (long end = System.currentTimeMillis() + 60_000; !height.getText().toString().startsWith("1.70")
                && System.currentTimeMillis() < end; ) {
            driver.settle(Duration.ofMillis(500));
        }
        assertTrue("the backend's height not shown: " + height.getText(), height.getText().toString().startsWith("1.70"));

        view(body, "height_layout").performClick();
        driver.settle(Duration.ofSeconds(1));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(id(body, "second_picker"))).setValue(80);
        dialog.findViewById(android.R.id.button1).performClick();
        for (long end = System.currentTimeMillis() + 60_000; stored("bodies").size() < 2 && System.currentTimeMillis() < end; ) {
            driver.settle(Duration.ofMillis(500));
        }
        driver.screenshot(body);
        assertTrue(height.getText().toString().startsWith("1.80"));
        assertEquals(2, stored("bodies").size());
        assertEquals(1.8, stored("bodies").get(1).get("height").getAsDouble(), 0.001);
    }

    /**
     * A waist entered in the add-value form (deep link internal/functions/body/waist/add) in the
     * known user's centimetres is posted in metres as a new body with the synced body's other values.
     */
    @Test
    public void waistIsPosted() throws Exception {
        signInToHome();
        for (long end = System.currentTimeMillis() + 60_000; !new Select().from(DBBody.class).exists()
                && System.currentTimeMillis() < end; ) {
            driver.settle(Duration.ofMillis(500));
        }
        addValue("internal/functions/body/waist/add", "81", "bodies", 2);
        JsonObject posted = stored("bodies").get(1);
        assertEquals(0.81, posted.get("waist").getAsDouble(), 0.001);
        assertEquals(1.7, posted.get("height").getAsDouble(), 0.001);
    }

    private static boolean shown(Activity activity, String text) {
        return all(activity.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(view -> view.isShown() && view.getText().toString().equals(text));
    }

    /**
     * Adds a value through its add-value form (the deep link) and waits until the backend holds
     * the stored count of the collection.
     */
    private void addValue(String link, String value, String collection, int stored) throws Exception {
        Activity form = openLink(driver, link, BodyActivity.class);
        List<EditText> fields = all(form.getWindow().getDecorView(), EditText.class);
        pickDate(fields.get(0));
        fields.get(1).setText(value);
        driver.settle(Duration.ofMillis(300));
        driver.screenshot(form);
        form.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(form, "action_save"));
        for (long end = System.currentTimeMillis() + 90_000; stored(collection).size() < stored && System.currentTimeMillis() < end; ) {
            driver.settle(Duration.ofMillis(500));
        }
        assertEquals(stored, stored(collection).size());
    }

    /**
     * Two cholesterol values (mg/dL for an imperial user) reach the backend in mmol/L; the
     * bloodwork tab's table lists both and one deleted there is deleted at the backend.
     */
    @Test
    public void bloodworkIsAddedListedAndDeleted() throws Exception {
        user.profile.addProperty("unitSystem", "imperial");
        signInToHome();
        addValue("internal/functions/body/cholesterol/add", "190", "bloodworks", 1);
        assertEquals(4.91, stored("bloodworks").get(0).get("tsc").getAsDouble(), 0.01);
        addValue("internal/functions/body/cholesterol/add", "210", "bloodworks", 2);

        Activity body = bloodworkTab(210f);
        assertFalse("the HDL chart holds cholesterol", chartValues(body, 2).contains(210f));
        summary(body);
        assertTrue("both values not listed", shown(body, "190.0 mg/dL") && shown(body, "210.0 mg/dL"));

        deleteFirstShownRow(body, false, "bloodworks", "value");
        assertTrue("the kept value not listed", shown(body, "190.0 mg/dL") != shown(body, "210.0 mg/dL"));
    }

    /**
     * The metric known user enters cholesterol in mmol/L; the bloodwork tab's charts and table name
     * the blood unit its value is shown in: mg/dL by default, mmol/L once that is chosen.
     */
    @Test
    public void bloodworkNamesTheBloodUnitShown() throws Exception {
        signInToHome();
        addValue("internal/functions/body/cholesterol/add", "5.4", "bloodworks", 1);
        Activity body = bloodworkTab(209f);
        assertTrue("the charts not labelled mg/dL", shown(body, "mg/dL") && !shown(body, "mmol/L"));
        summary(body);
        assertTrue("the value not listed in mg/dL", shown(body, "208.8 mg/dL"));
        body.finish();
        // The unit the settings' blood unit dialog keeps (SettingsTest walks it).
        MainApplication.getInstance().getSettings().setBloodUnitSystem(Preferences.BloodUnit.MMOL_L);
        body = bloodworkTab(5f);
        assertTrue("the charts not labelled mmol/L", shown(body, "mmol/L") && !shown(body, "mg/dL"));
        summary(body);
        assertTrue("the value not listed in mmol/L", shown(body, "5.4 mmol/L"));
    }

    /** Opens the bloodwork tab and waits until the cholesterol chart (row 1) holds the (rounded) value. */
    private Activity bloodworkTab(float value) throws Exception {
        Activity body = openLink(driver, "functions/me/body", BodyActivity.class);
        all(body.getWindow().getDecorView(), ViewPager.class).get(0).setCurrentItem(3);
        driver.settle(Duration.ofSeconds(2));
        for (long end = System.currentTimeMillis() + 30_000; !chartValues(body, 1).contains(value) && System.currentTimeMillis() < end; ) {
            driver.settle(Duration.ofMillis(500));
        }
        driver.screenshot(body);
        assertTrue("the cholesterol not charted: " + chartValues(body, 1), chartValues(body, 1).contains(value));
        return body;
    }

    /** Switches the shown tab to its table. */
    private void summary(Activity body) throws Exception {
        body.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(body, "menu_summary"));
        driver.settle(Duration.ofSeconds(3));
        driver.screenshot(body);
    }

    /**
     * Two resting heart rates entered in their form (the physical-health heart menu's destination)
     * reach the backend; the vitals tab's chart draws the day's rate and its list shows both; one deleted there is deleted at the
     * backend through its self link.
     */
    @Test
    public void restingHeartRatesAreListedAndOneDeleted() throws Exception {
        signInToHome();
        for (String rate : new String[] {"61", "72"}) {
            Activity form = driver.launch(BodyActivity.class.getName(), BodyActivity.newAddValueIntent(driver.app(), MeasureType.RESTING_HEART_RATE));
            driver.settle(Duration.ofSeconds(2));
            List<EditText> fields = all(form.getWindow().getDecorView(), EditText.class);
            pickDate(fields.get(0));
            fields.get(1).setText(rate);
            driver.settle(Duration.ofMillis(300));
            driver.screenshot(form);
            form.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(form, "action_save"));
            for (long end = System.currentTimeMillis() + 90_000; System.currentTimeMillis() < end
                    && new Select().from(DBHeartrate.class).where("Synced = ?", false).exists(); ) {
                driver.settle(Duration.ofMillis(500));
            }
        }
        assertEquals(2, stored("heartrates").size());

        Activity body = openLink(driver, "functions/me/body", BodyActivity.class);
        all(body.getWindow().getDecorView(), ViewPager.class).get(0).setCurrentItem(2);
        driver.settle(Duration.ofSeconds(2));
        // The vitals chart has one bar a day: the day's latest rate.
        for (long end = System.currentTimeMillis() + 30_000; !charted(body, 72) && System.currentTimeMillis() < end; ) {
            driver.settle(Duration.ofMillis(500));
        }
        driver.screenshot(body);
        assertTrue("the rate not charted", charted(body, 72));
        body.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(body, "menu_summary"));
        for (long end = System.currentTimeMillis() + 60_000; !(starts(body, "61.0") && starts(body, "72.0")) && System.currentTimeMillis() < end; ) {
            driver.settle(Duration.ofMillis(500));
        }
        driver.screenshot(body);
        assertTrue("both rates not listed", starts(body, "61.0") && starts(body, "72.0"));

        deleteFirstShownRow(body, false, "heartrates", "rate");
        assertTrue("the kept rate not listed alone", starts(body, "61.0") != starts(body, "72.0"));
    }

    private static boolean starts(Activity activity, String text) {
        return all(activity.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(view -> view.isShown() && view.getText().toString().startsWith(text + " "));
    }

    /**
     * Deletes the first shown row of a tab's table as a user does (the delete menu, the row's box,
     * the delete menu again, the confirmation where asked) and waits until the backend keeps one
     * item of the collection.
     */
    private void deleteFirstShownRow(Activity body, boolean confirm, String collection, String what) throws Exception {
        body.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(body, "menu_delete"));
        driver.settle(Duration.ofSeconds(2));
        all(body.getWindow().getDecorView(), CheckBox.class).stream()
                .filter(b -> b.getGlobalVisibleRect(new Rect())).findFirst().get().performClick();
        driver.settle(Duration.ofMillis(300));
        driver.screenshot(body);
        body.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(body, "menu_delete"));
        if (confirm) {
            driver.settle(Duration.ofSeconds(1));
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        }
        for (long end = System.currentTimeMillis() + 90_000; stored(collection).size() > 1 && System.currentTimeMillis() < end; ) {
            driver.settle(Duration.ofMillis(500));
        }
        assertEquals("the deleted " + what + " is still at the backend", 1, stored(collection).size());
        driver.settle(Duration.ofSeconds(1));
        driver.screenshot(body);
    }

    /**
     * The physical-health subcategory (healthapp://resources/subscore/physical_health) draws the
     * newest body values under its header: a weight added today, the synced height.
     */
    @Test
    public void physicalHealthShowsTheNewestBodyValues() throws Exception {
        signInToHome();
        addWeight();

        Activity screen = openLink(driver, "resources/subscore/physical_health", BodySubcategoryActivity.class);
        assertNotNull("the newest weight not shown", Ui.find(driver, screen, "68.0", Duration.ofSeconds(90)));
        assertNotNull("the height not shown", Ui.find(driver, screen, "1.70 m", Duration.ofSeconds(30)));
        Ui.find(driver, screen, "Common body values", Duration.ofSeconds(5));
        driver.screenshot(screen);

        // Each section's Add opens its menu; an item of it opens its form.
        String[][] sections = {{"Common body values", "Body value waist circumference name", "WAIST"},
                {"Common heart values", "Heart value blood pressure name", "BLOOD_PRESSURE"},
                {"Common blood values", "Blood value total cholesterol name", "CHOLESTEROL"}};
        for (String[] section : sections) {
            TextView title = Ui.find(driver, screen, section[0], Duration.ofSeconds(30));
            ((View) title.getParent()).findViewById(id(screen, "item_chevron")).performClick();
            driver.settle(Duration.ofMillis(500));
            TextView item = Ui.find(driver, screen, section[1], Duration.ofSeconds(2));
            assertTrue("no menu from " + section[0], item != null && item.getRootView() != screen.getWindow().getDecorView());
            Ui.screenshot(item.getRootView(), driver.screenshot(screen));
            Ui.tap(item);
            Activity form = follow(driver, BodyActivity.class);
            assertEquals(section[2], form.getIntent().getStringExtra("BodyActivity:MEASURE_TYPE"));
            form.finish();
            driver.settle(Duration.ofSeconds(1));
        }
    }

    /** Whether a shown bar chart of the screen holds a bar of the value. */
    private static boolean charted(Activity activity, double value) {
        return all(activity.getWindow().getDecorView(), BarChart.class).stream()
                .filter(chart -> chart.isShown() && chart.getData() != null)
                .flatMap(chart -> chart.getData().getDataSets().stream())
                .anyMatch(set -> {
                    for (int i = 0; i < set.getEntryCount(); i++) {
                        if (Math.abs(set.getEntryForIndex(i).getY() - value) < 0.01) {
                            return true;
                        }
                    }
                    return false;
                });
    }

    private List<Float> chartValues(Activity activity, int position) {
        return Screens.chartValues(driver, activity, position);
    }

    /**
     * The chart's period menu: today's chart leaves out a weight of three days ago; the last
     * week's preset charts it.
     */
    @Test
    public void lastWeekPresetChartsTheWeek() throws Exception {
        JsonObject weight = new JsonObject();
        weight.addProperty("time", java.time.Instant.now().minus(Duration.ofDays(3)).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        weight.addProperty("mass", 64.5);
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "weights", weight);
        signInToHome();
        Activity body = openLink(driver, "functions/me/body", BodyActivity.class);
        all(body.getWindow().getDecorView(), ViewPager.class).get(0).setCurrentItem(1);
        driver.settle(Duration.ofSeconds(3));
        assertFalse("today's chart holds an older weight", charted(body, 64.5));

        MenuItem period = menuItem(body, "weekly_item");
        assertTrue("no period menu on the chart", period.isVisible() && period.hasSubMenu());
        body.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, period.getSubMenu().findItem(id(body, "menu_last_week")));
        for (long end = System.currentTimeMillis() + 30_000; !charted(body, 64.5) && System.currentTimeMillis() < end; ) {
            driver.settle(Duration.ofMillis(500));
        }
        driver.screenshot(body);
        assertTrue("the week's weight not charted", charted(body, 64.5));
    }
}
