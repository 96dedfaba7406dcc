package lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.fenveria.subcategories.mental.ui.MentalSubcategoryActivity;
import com.fenveria.subcategories.mindfulness.ui.MindfulnessSubcategoryActivity;
import com.fenveria.subcategories.nutrition.ui.NutritionSubcategoryActivity;
import com.fenveria.subcategories.peldenia.ui.PeldeniaSubcategoryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import backend.Backend;
import backend.UsersHandler;
import body.Screens;
import goals.Ui;
import start.AppTest;

/**
 * The lifestyle jobs from home's subcategory links (the wheel's sectors): the diet and
 * smoking sections show the user's newest lifestyle and post a change; the mindfulness,
 * mental-wellbeing and self-control screens show their scores.
 */
public class HabitsAndScoresTest extends AppTest {

    private static final Duration LOAD = Duration.ofSeconds(120);

    private List<JsonObject> lifestyles() {
        return backend.store.collection("users/" + user.id + "/lifestyles");
    }

    private void seedLifestyle(String field, Object value) {
        JsonObject lifestyle = new JsonObject();
        lifestyle.addProperty("time", "2026-01-01T08:00:00Z");
        if (value instanceof Boolean) {
            lifestyle.addProperty(field, (Boolean) value);
        } else {
            JsonObject custom = new JsonObject();
            custom.addProperty(field, (String) value);
            lifestyle.add("custom", custom);
        }
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "lifestyles", lifestyle);
    }

    /** Shows the text (waiting for the screen's sections), or fails. */
    private void shows(Activity screen, String text) {
        assertNotNull("no \"" + text + "\" on " + screen.getClass().getSimpleName(), Ui.find(driver, screen, text, LOAD));
    }

    /** Taps the row's edit icon and picks the option at the index in the dialog it opens. */
    private void edit(Activity screen, String editIcon, int option) throws Exception {
        Screens.view(screen, editIcon).performClick();
        driver.settle(Duration.ofMillis(500));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        File shot = driver.screenshot(screen);
        Ui.screenshot(dialog.getWindow().getDecorView(), shot);
        ListView options = dialog.getListView();
        options.performItemClick(options.getChildAt(option), option, option);
    }

    /** The newest lifestyle the app posts, waited for (the seeded one is the first). */
    private JsonObject posted() {
        long end = System.currentTimeMillis() + LOAD.toMillis();
        while (lifestyles().size() < 2 && System.currentTimeMillis() < end) {
            driver.settle(Duration.ofMillis(300));
        }
        assertEquals("no lifestyle posted", 2, lifestyles().size());
        return lifestyles().get(1);
    }

    /** Diet: the nutrition screen shows the stored diet; another one picked is posted and shown. */
    @Test
    public void dietIsShownAndAChangePosted() throws Exception {
        seedLifestyle("diet", "vegetarian");
        signInToHome();
        Activity nutrition = Screens.openLink(driver, "resources/subscore/nutrition", NutritionSubcategoryActivity.class);
        shows(nutrition, "Diet options vegetarian");
        edit(nutrition, "edit_diet_iv", 1);
        assertEquals("vegan", posted().getAsJsonObject("custom").get("diet").getAsString());
        shows(nutrition, "Diet options vegan");
        driver.screenshot(nutrition);
    }

    /** Smoking: the self-control screen shows a smoker; "non-smoker" picked posts the quit. */
    @Test
    public void smokingIsShownAndAChangePosted() throws Exception {
        seedLifestyle("smokingNow", true);
        signInToHome();
        Activity selfControl = Screens.openLink(driver, "resources/subscore/self_control", PeldeniaSubcategoryActivity.class);
        shows(selfControl, "Garbe vex smoker");
        edit(selfControl, "editable_item_edit", 1);
        JsonObject quit = posted();
        assertEquals(false, quit.get("smokingNow").getAsBoolean());
        assertNotNull(quit.get("smokingQuit"));
        shows(selfControl, "Garbe vex non smoker");
        driver.screenshot(selfControl);
    }

    /**
     * The mindfulness, mental-wellbeing and self-control screens show the score section
     * each (the health score's mindfulness and peldenia subscores, its feelings component).
     */
    @Test
    public void mindfulnessWellbeingAndSelfControlScoresShow() throws Exception {
        JsonObject score = backend.store.collection("users/" + user.id + "/healthscores").get(0);
        score.getAsJsonObject("subscores").addProperty("mindfulness", 300.0);
        score.getAsJsonObject("subscores").addProperty("peldenia", 500.0);
        score.getAsJsonObject("components").addProperty("feelings", 620.0);
        signInToHome();
        String[][] screens = {
                {"resources/subscore/mindfulness", MindfulnessSubcategoryActivity.class.getName(), "Score description low"},
                {"resources/subscore/self_control", PeldeniaSubcategoryActivity.class.getName(), "Score description fair"},
                {"resources/subscore/mental_wellbeing", MentalSubcategoryActivity.class.getName(), "Score description very good"}};
        for (String[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity subcategory = Screens.openLink(driver, screen[0], (Class<? extends Activity>) Class.forName(screen[1]));
            shows(subcategory, screen[2]);
            driver.screenshot(subcategory);
            subcategory.finish();
            driver.settle(Duration.ofSeconds(1));
        }
    }
}
