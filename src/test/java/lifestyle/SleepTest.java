/*
 * Tests the sleep flows. In one, a sleep is entered through the manual form and reached through
 * the sleep subcategory's card, the sleep screen's table and the day's list, then edited and
 * deleted at the backend. The other checks how seeded sleeps are summed on the chart and table.
 * Sleeps are seeded straight into `backend.store` with `UsersHandler.addItem`, and asynchronous
 * results are waited for with `await`. Dialogs are reached through `ShadowDialog.getLatestDialog`,
 * so each one is read right after the click that opens it.
 */
package lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenveria.subcategories.sleep.ui.SleepSubcategoryActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonObject;
import com.ralnoto.tracker.legacy.activities.MeSleepActivity;
import com.ralnoto.tracker.legacy.activities.SleepManualEntryActivity;
import com.ralnoto.tracker.legacy.features.sleeps.LocalSleepTableActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.UsersHandler;
import body.Screens;
import goals.Ui;
import start.AppTest;

/**
 * The sleep jobs from home: a sleep entered through its form, listed for
 * its day (sleep subcategory, its sleep card, the table of the sleep screen, the day's list),
 * edited and deleted at the backend.
 */
public class SleepTest extends AppTest {

    /**
     * Reads the stored sleeps afresh on each call, in the order they were added.
     */
    private List<JsonObject> sleeps() {
        return backend.store.collection("users/" + user.id + "/sleeps");
    }

    /**
     * Polls up to 150 times with a 200 ms settle, about 30 s, then asserts the condition once more
     * so a timeout fails with the given message.
     */
    private void await(String what, BooleanSupplier condition) {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            driver.settle(Duration.ofMillis(200));
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Enters last night's sleep (from 22:00 yesterday, at most 8 hours) with the times awoken. */
    private void enterSleep(String awoken) throws Exception {
        Activity entry = Screens.openLink(driver, "functions/track/sleep", SleepManualEntryActivity.class);
        Screens.view(entry, "start_time_label").performClick();
        driver.settle(Duration.ofMillis(300));
        // The day is taken in UTC, as the seeded sleeps are.
        LocalDate yesterday = LocalDate.now(ZoneOffset.UTC).minusDays(1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePickerDialog` months are zero-based, hence the minus one.
        date.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle(Duration.ofMillis(300));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the start to 22:00 on the date just picked.
        time.updateTime(22, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle(Duration.ofMillis(300));
        ((EditText) Screens.view(entry, "sleep_latency_input")).setText(awoken);
        driver.screenshot(entry);
        Screens.view(entry, "button_save").performClick();
        // Saving is expected to close the form.
        await("the entry stayed open", entry::isFinishing);
    }

    /** From home to the sleep screen: the sleep subcategory's sleep card. */
    private Activity openSleepScreen() throws Exception {
        Activity subcategory = Screens.openLink(driver, "resources/subscore/sleep", SleepSubcategoryActivity.class);
        // Waits until the card view exists, because the subcategory fills its sections in after
        // opening.
        await("no sleep card", () -> subcategory.findViewById(Screens.id(subcategory, "sleep_card_value")) != null);
        driver.screenshot(subcategory);
        Ui.tap(Screens.view(subcategory, "sleep_card_value"));
        return Screens.follow(driver, MeSleepActivity.class);
    }

    /** The shown views of that id under the screen's window. */
    private static List<TextView> shown(Activity activity, String id) {
        // Same filter as in the other tests, limited to `TextView`s: matching id and currently
        // shown.
        List<TextView> found = new ArrayList<>();
        for (TextView view : Screens.all(activity.getWindow().getDecorView(), TextView.class)) {
            if (view.getId() == Screens.id(activity, id) && view.isShown()) {
                found.add(view);
            }
        }
        return found;
    }

    /**
     * A sleep entered through its form is listed for its day (the sleep card, the table's
     * Details), edited and deleted at the backend; a nap another app recorded is listed without a
     * delete (only this device's sleeps offer one) and stays.
     */
    @Test
    public void anEnteredSleepIsEditedAndDeleted() throws Exception {
        // The nap is seeded at 13:00 UTC yesterday: 1 h in bed, 50 min asleep, from another
        // source.
        Instant afternoon = LocalDate.now(ZoneOffset.UTC).minusDays(1).atTime(13, 0).toInstant(ZoneOffset.UTC);
        JsonObject nap = seedSleep(afternoon, 3600, 3000, 0);
        signInToHome();
        enterSleep("1");
        // The entered sleep is the second document, after the seeded nap.
        await("no sleep posted", () -> sleeps().size() == 2);
        JsonObject entered = sleeps().get(1);
        assertEquals(1, entered.get("awoken").getAsInt());

        Activity sleep = openSleepScreen();
        Ui.tap(driver, sleep, "Table tab");
        // Both sleeps fall on yesterday's date, so the table is expected to hold a single day row.
        await("the day is not in the table", () -> shown(sleep, "footer_time").size() == 1);
        driver.screenshot(sleep);
        shown(sleep, "footer_time").get(0).performClick();
        Activity day = Screens.follow(driver, LocalSleepTableActivity.class);
        await("the sleeps are not listed", () -> shown(day, "footer_text").size() == 2);
        driver.screenshot(day);
        // Of the two listed sleeps, only the entered one shows the `footer_date` delete.
        assertEquals("a delete not offered for the entered sleep alone", 1, shown(day, "footer_date").size());

        enteredRow(day).findViewById(Screens.id(day, "footer_text")).performClick();
        Activity edit = Screens.follow(driver, SleepManualEntryActivity.class);
        assertEquals("1", ((EditText) Screens.view(edit, "sleep_latency_input")).getText().toString());
        ((EditText) Screens.view(edit, "sleep_latency_input")).setText("3");
        Screens.view(edit, "button_save").performClick();
        // Polls the same stored object, so this passes only when the backend changes that
        // document; the size check confirms no new one was added.
        await("the edit was not sent", () -> entered.get("awoken").getAsInt() == 3);
        assertEquals(2, sleeps().size());

        driver.returnTo(day);
        // The row's `sleep_row_date` view is expected to show the awoken count.
        await("the list did not show the edit", () -> "3".equals(
                ((TextView) enteredRow(day).findViewById(Screens.id(day, "sleep_row_date"))).getText().toString()));
        shown(day, "footer_date").get(0).performClick();
        driver.settle(Duration.ofMillis(500));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Ui.screenshot(confirm.getWindow().getDecorView(), driver.screenshot(day));
        // `button1` is the dialog's positive button, which confirms the delete.
        confirm.findViewById(android.R.id.button1).performClick();
        // `contains` compares `JsonObject`s by content, so this waits for the entered document to
        // leave the store.
        await("the sleep was not deleted at the backend", () -> !sleeps().contains(entered));
        await("the nap is not listed alone", () -> shown(day, "footer_text").size() == 1);
        assertTrue(sleeps().contains(nap));
        assertTrue(shown(day, "footer_date").isEmpty());
        assertFalse(day.isFinishing());
    }

    /** The day list's row with a delete (the entered sleep). */
    private static View enteredRow(Activity day) {
        // The row is taken as the direct parent of the only delete view.
        return (View) shown(day, "footer_date").get(0).getParent();
    }

    /**
     * The sleep ends `bed` seconds after `start`. The method returns what `addItem` returns, which
     * the nap test later looks for in the store.
     */
    private JsonObject seedSleep(Instant start, int bed, int asleep, int awoken) {
        JsonObject sleep = new JsonObject();
        sleep.addProperty("time", start.toString());
        sleep.addProperty("endTime", start.plusSeconds(bed).toString());
        sleep.addProperty("bed", bed);
        sleep.addProperty("asleep", asleep);
        sleep.addProperty("awoken", awoken);
        sleep.addProperty("source", "Other app");
        return UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "sleeps", sleep);
    }

    /**
     * The day's summary of two sleeps (bed 8 h, asleep 7 h 20 min, awoken twice) on the
     * sleep screen's chart (awake and asleep stacked) and table, as the backend sums them.
     */
    @Test
    public void theSleepScreenChartsAndTablesTheDaysSleeps() throws Exception {
        // Sleep one runs from 22:00 yesterday for 7 h in bed, 6 h 30 min asleep, awoken twice.
        // Sleep two runs from 06:00 today for 1 h in bed, 50 min asleep. That sums to 8 h in bed,
        // 7 h 20 min asleep and 2 awakenings for today.
        Instant midnight = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant();
        seedSleep(midnight.minusSeconds(2 * 3600), 7 * 3600, 6 * 3600 + 1800, 2);
        seedSleep(midnight.plusSeconds(6 * 3600), 3600, 3000, 0);
        signInToHome();
        Activity sleep = openSleepScreen();
        BarChart chart = Screens.view(sleep, "bar_chart");
        await("the chart stayed empty", () -> chart.getData() != null && chart.getData().getEntryCount() > 0);
        driver.screenshot(sleep);
        assertTrue("no period item", Screens.menuItem(sleep, "action_period").isVisible());
        // Today's bar, in hours: 7 h 20 min asleep stacked with 40 min awake.
        BarEntry today = chart.getData().getDataSetByIndex(0).getEntryForXValue(chart.getData().getXMax(), 0f);
        assertEquals(8f, today.getY(), 0.01f);
        assertEquals(22 / 3f, Math.max(today.getYVals()[0], today.getYVals()[1]), 0.01f);

        Ui.tap(driver, sleep, "Table tab");
        await("the day is not in the table", () -> shown(sleep, "sleep_row_time").size() == 1);
        driver.screenshot(sleep);
        // The table shows the same sums as text: time in bed, time asleep and the awakenings
        // count.
        assertEquals("8 h 00 min", shown(sleep, "sleep_row_time").get(0).getText().toString());
        assertEquals("7 h 20 min", shown(sleep, "sleep_row_title").get(0).getText().toString());
        assertEquals("2", shown(sleep, "sleep_row_date").get(0).getText().toString());
    }
}
