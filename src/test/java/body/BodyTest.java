package body;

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
import android.view.Window;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralnoto.tracker.legacy.activities.BodyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import start.AppTest;

/** The body-value jobs from home: adding a weight through the add-value form. */
public class BodyTest extends AppTest {

    private List<JsonObject> stored(String collection) {
        return backend.store.collection("users/" + user.id + "/" + collection);
    }

    /** Picks a date and time in the form's pickers as a user does: both at their preset values. */
    private void pickDate(Activity form, String field) {
        view(form, field).performClick();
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
        pickDate(form, "name_input");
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
}
