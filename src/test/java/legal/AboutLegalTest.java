package legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zaldatix.mobile.mywellbeing.R;

import org.junit.Test;

import java.time.Duration;

import app.ids.WidgetIds;
import settings.Screens;
import start.AppTest;

/** About, legal and support: the support tab and the agreements of the settings gear. */
public class AboutLegalTest extends AppTest {

    static final String SETTINGS = "com.ralnoto.tracker.legacy.activities.SettingsActivity";
    static final String ABOUT = "com.ralnoto.tracker.shared.features.about.aboutScreen.AboutActivity";
    static final String LEGAL = "com.ralnoto.tracker.legacy.activities.about.LegalNoticeActivity";
    static final String AGREEMENTS = "com.ralnoto.tracker.shared.features.brivafen.ui.LorbeLioActivity";
    static final String LEGAL_CHECK = "com.ralnoto.tracker.legacy.features.legals.LegalCheckWebView";

    /**
     * The coach's web page and the about page open with their pages; nothing in the tree
     * starts either, so the test starts them as their intents would.
     */
    @Test
    public void coachWebPageAndAboutPageOpen() throws Exception {
        android.content.Intent page = new android.content.Intent(driver.app(),
                com.ralnoto.tracker.legacy.activities.coach.CoachWebViewActivity.class).putExtra("url", "https://coach.example/advice");
        Activity coach = driver.launch(page.getComponent().getClassName(), page);
        driver.screenshot(coach);
        android.webkit.WebView web = coach.findViewById(coach.getResources().getIdentifier("web_view", "id", coach.getPackageName()));
        assertEquals("https://coach.example/advice", org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
        Activity about = driver.launch("com.ralnoto.tracker.legacy.activities.about.AboutFenveriaActivity", null);
        driver.screenshot(about);
        assertTrue("no version line", ((TextView) about.findViewById(R.id.text_grid_ninth_text)).getText().toString()
                .startsWith(about.getString(R.string.version_label)));
    }

    /**
     * The support tab lists its rows (help, contact support, about, rate app, legal notice): help
     * and contact support open their pages in the browser, rate app the store's page (the browser
     * where no store app is); about shows the about page with the app's version line, legal notice its screen.
     * The catalog's terms document (a stipulation with an address) is a row that opens its page.
     */
    @Test
    public void supportRowsOpenTheirTargets() throws Exception {
        stipulation("terms", "mandatory", "Terms of use").addProperty("uri", "https://terms.example/use");
        backend.store.collection("users/" + user.id + "/agreements").add(agreement("a1", "terms"));
        Activity settings = openSupportTab();
        RecyclerView list = supportList(settings.getWindow().getDecorView());
        assertNotNull("no support list", list);
        driver.screenshot(settings);
        home.HomeJobsTest.acceptBrowser(driver);
        row(list, R.string.support_screen_faq_title).performClick();
        assertEquals(settings.getString(R.string.help_url), home.HomeJobsTest.browsed(driver, Duration.ofSeconds(10)));
        row(list, R.string.support_screen_support_title).performClick();
        assertEquals(settings.getString(R.string.support_url), home.HomeJobsTest.browsed(driver, Duration.ofSeconds(10)));
        row(list, R.string.support_screen_rate_app_title).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + settings.getPackageName(),
                home.HomeJobsTest.browsed(driver, Duration.ofSeconds(10)));
        row(list, "Terms of use").performClick();
        assertEquals("https://terms.example/use", home.HomeJobsTest.browsed(driver, Duration.ofSeconds(10)));

        row(list, R.string.support_screen_about_title).performClick();
        Activity about = driver.followUntil(ABOUT, Duration.ofSeconds(10));
        assertNotNull("no about screen", about);
        TextView version = about.findViewById(R.id.text_grid_ninth_text);
        assertTrue(version.getText().toString().startsWith(about.getString(R.string.version_label)));
        driver.screenshot(about);

        row(list, R.string.support_screen_legal_notice_title).performClick();
        assertNotNull("no legal notice", driver.followUntil(LEGAL, Duration.ofSeconds(10)));
    }

    /** The legal notice, once closed, does not open again when the support tab's view is made anew (the screen turns). */
    @Test
    public void legalNoticeOpensOnceWhenTheTabIsRecreated() throws Exception {
        Activity settings = openSupportTab();
        row(supportList(settings.getWindow().getDecorView()), R.string.support_screen_legal_notice_title).performClick();
        driver.close(driver.followUntil(LEGAL, Duration.ofSeconds(10)));
        driver.returnTo(settings);
        while (org.robolectric.Shadows.shadowOf(driver.app()).getNextStartedActivity() != null) {
            // drops the screens the sign-in left queued
        }
        driver.recreate(settings);
        assertNull("the legal notice opened again", driver.followNext(Duration.ofSeconds(2)));
    }

    /**
     * Terms and agreements from the settings gear's profile settings: the user's agreements (a
     * mandatory and an optional one) are listed; revoking the optional one posts the refusal, while
     * the mandatory one cannot be revoked (it offers the account deletion instead: its Cancel
     * closes the offer, its Delete asks for the password, each tapped where it shows).
     */
    @Test
    public void agreementsAreListedAndAnOptionalOneIsRevoked() throws Exception {
        stipulation("terms", "mandatory", "Terms of use");
        stipulation("news", "optional", "News by e-mail");
        java.util.List<JsonObject> agreements = backend.store.collection("users/" + user.id + "/agreements");
        agreements.add(agreement("a1", "terms"));
        agreements.add(agreement("a2", "news"));

        Activity settings = openSettingsPage(1);
        settings.findViewById(R.id.terms_row).performClick();
        Activity screen = driver.followUntil(AGREEMENTS, Duration.ofSeconds(20));
        assertNotNull("no agreements screen", screen);
        driver.settle(Duration.ofSeconds(2));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        driver.screenshot(screen);

        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager();
        // The offer's Cancel closes it; offered again, its Delete asks for the password (each tapped where it shows).
        for (String button : new String[]{"cancel_button", "delete_button"}) {
            ((android.widget.CompoundButton) row(list, "Terms of use").findViewById(R.id.agreement_switch)).performClick();
            driver.settle(Duration.ofSeconds(1));
            assertEquals("agree", agreements.get(0).get("agreement").getAsString());
            androidx.fragment.app.DialogFragment offer = (androidx.fragment.app.DialogFragment) fragments.findFragmentByTag("DeleteConfirmationDialog");
            assertNotNull("no offer to delete the account", offer);
            Screens.shot("AboutLegalTest/agreementsAreListedAndAnOptionalOneIsRevoked", button, offer.requireDialog());
            body.Screens.tapAt(driver, offer.requireDialog().findViewById(screen.getResources().getIdentifier(button, "id", screen.getPackageName())));
            assertTrue(button + " leaves the offer open", fragments.findFragmentByTag("DeleteConfirmationDialog") == null);
        }
        androidx.fragment.app.Fragment password = fragments.findFragmentByTag("PasswordConfirmDialogFragment");
        assertTrue("no password asked", password != null && password.isAdded());
        ((androidx.fragment.app.DialogFragment) password).dismiss();
        driver.settle(Duration.ofSeconds(1));

        ((android.widget.CompoundButton) row(list, "News by e-mail").findViewById(R.id.agreement_switch)).performClick();
        driver.settle(Duration.ofSeconds(2));
        assertEquals("refuse", agreements.get(1).get("agreement").getAsString());
        assertTrue("the list does not show the revocation",
                !((android.widget.CompoundButton) row(list, "News by e-mail").findViewById(R.id.agreement_switch)).isChecked());
    }

    /** The screen turned while the account deletion is offered: the offer stays, and its Delete asks for the password. */
    @Test
    public void theDeletionOfferSurvivesATurn() throws Exception {
        stipulation("terms", "mandatory", "Terms of use");
        backend.store.collection("users/" + user.id + "/agreements").add(agreement("a1", "terms"));
        openSettingsPage(1).findViewById(R.id.terms_row).performClick();
        Activity screen = driver.followUntil(AGREEMENTS, Duration.ofSeconds(20));
        driver.settle(Duration.ofSeconds(2));
        row(screen.findViewById(R.id.recyclerView), "Terms of use").findViewById(R.id.agreement_switch).performClick();
        driver.settle(Duration.ofSeconds(1));
        screen = driver.recreate(screen);
        driver.settle(Duration.ofSeconds(1));
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager();
        androidx.fragment.app.DialogFragment offer = (androidx.fragment.app.DialogFragment) fragments.findFragmentByTag("DeleteConfirmationDialog");
        assertNotNull("no offer after the turn", offer);
        body.Screens.tapAt(driver, offer.requireDialog().findViewById(R.id.delete_button));
        assertNotNull("no password asked", fragments.findFragmentByTag("PasswordConfirmDialogFragment"));
    }

    /**
     * The periodic legal re-check (sT04): the sign-in passes it (nothing pending); six hours on, a
     * mandatory stipulation the user has not agreed to makes the return to the foreground open the
     * legal check page.
     */
    @Test
    public void incompleteLegalFieldsAreAskedAgain() throws Exception {
        signInToHome();
        stipulation("privacy", "mandatory", "Privacy notice");
        app.resources.MainApplication.getInstance().getSettings().setLastLegalCheckTime(System.currentTimeMillis() - 7 * 3600_000L);
        com.ralnoto.tracker.legacy.common.Foreground.getInstance().becameBackground();
        com.ralnoto.tracker.legacy.common.Foreground.getInstance().becameForeground();
        Activity check = driver.followUntil(LEGAL_CHECK, Duration.ofSeconds(60));
        assertNotNull("no legal check page", check);
        assertEquals(LEGAL_CHECK, check.getClass().getName());
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) check.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue("the legal check page is not loaded", settings.Screens.until(driver,
                () -> String.valueOf(org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl()).endsWith("/users/me/legalcheck")));
    }

    private JsonObject stipulation(String key, String necessity, String title) {
        JsonObject item = new JsonObject();
        item.addProperty("id", key);
        item.addProperty("key", key);
        item.addProperty("version", "1");
        item.addProperty("time", "2020-01-01T00:00:00Z");
        item.addProperty("necessity", necessity);
        item.addProperty("title", title);
        backend.store.collection("catalog/stipulations").add(item);
        return item;
    }

    private static JsonObject agreement(String id, String key) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("key", key);
        item.addProperty("version", "1");
        item.addProperty("time", "2020-01-01T00:00:00Z");
        item.addProperty("agreement", "agree");
        return item;
    }

    private Activity openSupportTab() throws Exception {
        return openSettingsPage(3);
    }

    private Activity openSettingsPage(int page) throws Exception {
        Activity home = signInToHome();
        home.findViewById(WidgetIds.tbButton1Iv).performClick();
        Activity settings = driver.followUntil(SETTINGS, Duration.ofSeconds(20));
        driver.settle(Duration.ofSeconds(1));
        androidx.viewpager.widget.ViewPager pager = settings.findViewById(R.id.view_pager);
        pager.setCurrentItem(page);
        driver.settle(Duration.ofSeconds(2));
        return settings;
    }

    /** The support tab's list (the one ItemsAdapter fills). */
    private static RecyclerView supportList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof app.items2.ItemsAdapter
                && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = supportList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int text) {
        return row(list, list.getContext().getString(text));
    }

    /** The list's row whose text begins with the given one. */
    private static View row(RecyclerView list, String wanted) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), wanted)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + wanted);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().startsWith(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
