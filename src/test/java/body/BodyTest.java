package body;

import static body.Screens.all;
import static body.Screens.menuItem;
import static body.Screens.openLink;
import static body.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.activeandroid.query.Select;
import com.google.gson.JsonObject;
import com.ralnoto.tracker.legacy.activities.BodyActivity;
import com.ralnoto.tracker.legacy.model.db.DBBloodPressure;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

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
     * A weight is posted in kilograms from the pounds the form shows; a weight outside the
     * validator's range leaves saving off.
     */
    @Test
    public void weightIsPosted() throws Exception {
        signInToHome();
        Activity form = openLink(driver, "internal/functions/body/weight/add", BodyActivity.class);
        pickDate(view(form, "name_input"));
        EditText weight = view(form, "address_input");
        weight.setText("1000");
        driver.settle(Duration.ofMillis(300));
        assertFalse("an out-of-range weight can be saved", menuItem(form, "action_save").isEnabled());

        weight.setText("150");
        driver.settle(Duration.ofMillis(300));
        driver.screenshot(form);
        MenuItem save = menuItem(form, "action_save");
        assertTrue("a valid weight cannot be saved", save.isEnabled());
        form.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, save);
        driver.settle(Duration.ofSeconds(3));

        assertTrue("the form stayed open", form.isFinishing());
        assertEquals(2, stored("weights").size());
        assertEquals(68.04, stored("weights").get(1).get("mass").getAsDouble(), 0.01);
    }

    /**
     * A blood pressure is saved from its form (deep link functions/me/body/blood_pressure); a
     * systolic value below the diastolic one is refused with the form's message. The top field
     * (systolic range) is the systolic value, the bottom one (diastolic range) the diastolic.
     */
    @Test
    public void bloodPressureIsSaved() throws Exception {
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
    }
}
