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

import java.time.Duration;
import java.util.List;

import app.ids.WidgetIds;
import start.AppTest;

/** Issue 20, settings and connections (area 13): each job from home's settings gear. */
public class SettingsTest extends AppTest {

    static final String SETTINGS = "com.ralnoto.tracker.legacy.activities.SettingsActivity";
    static final String LOCATION = "com.ralnoto.tracker.legacy.activities.settings.LocationSettingsActivity";

    private Activity openSettings() throws Exception {
        Activity home = signInToHome();
        home.findViewById(WidgetIds.tbButton1Iv).performClick();
        Activity settings = driver.followUntil(SETTINGS, Duration.ofSeconds(20));
        driver.settle(Duration.ofSeconds(2));
        return settings;
    }

    private String shots() {
        return getClass().getSimpleName() + "/" + testName.getMethodName();
    }

    private JsonObject lastBody() {
        List<JsonObject> bodies = backend.store.collection("users/" + user.id + "/bodies");
        return bodies.get(bodies.size() - 1);
    }

    /**
     * Job 5: name, e-mail (an invalid one refused), gender, birthday and location are changed on
     * the profile tab and saved at the backend.
     */
    @Test
    public void editProfile() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.clickable_first_last_name_nickname_main).performClick();
        Dialog form = Screens.dialog(driver);
        ((EditText) form.findViewById(R.id.first_name_et)).setText("Hanna");
        ((EditText) form.findViewById(R.id.last_name_et)).setText("Muster");
        Screens.shot(shots(), "name", form);
        Screens.tap(driver, form, android.R.id.button3);
        TextView name = settings.findViewById(R.id.clickable_first_last_name_nickname_main);
        assertTrue(Screens.until(driver, () -> "Hanna Muster".equals(name.getText().toString())));

        settings.findViewById(R.id.btn_email_change_main).performClick();
        Dialog email = Screens.dialog(driver);
        EditText input = email.findViewById(R.id.input_field);
        input.setText("not-an-address");
        Screens.tap(driver, email, android.R.id.button3);
        assertTrue("an invalid e-mail was taken", email.isShowing());
        Screens.shot(shots(), "email", email);
        input.setText("hanna@example.com");
        Screens.tap(driver, email, android.R.id.button3);

        settings.findViewById(R.id.container_gender).performClick();
        Dialog gender = Screens.dialog(driver);
        Screens.scroll(gender.findViewById(R.id.partSelector), 0);
        Screens.shot(shots(), "gender", gender);
        Screens.tap(driver, gender, android.R.id.button1);
        assertEquals("male", lastBody().get("sex").getAsString());

        settings.findViewById(R.id.container_birthday_main).performClick();
        DatePickerDialog date = (DatePickerDialog) Screens.dialog(driver);
        date.updateDate(1991, 2, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle(Duration.ofSeconds(1));
        assertEquals("1991-03-03", lastBody().get("dateOfBirth").getAsString());

        settings.findViewById(R.id.close_member).performClick();
        Activity location = driver.followUntil(LOCATION, Duration.ofSeconds(10));
        driver.settle(Duration.ofSeconds(1));
        ((EditText) location.findViewById(R.id.city_field)).setText("Basel");
        driver.screenshot(location);
        location.findViewById(R.id.button).performClick();
        driver.settle(Duration.ofSeconds(2));
        driver.screenshot(settings);

        JsonObject profile = user.profile;
        assertEquals("Hanna", profile.getAsJsonObject("name").get("firstName").getAsString());
        assertEquals("hanna@example.com", profile.get("email").getAsString());
        assertEquals("Basel", profile.getAsJsonObject("custom").get("city").getAsString());
    }
}
