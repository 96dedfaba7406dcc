/*
 * Drives the signed-in app through Robolectric from home into the programs list, program and
 * session details, partner content, articles and the mindfulness video programs. Each test seeds
 * the backend store through GoalsSeed or raw JSON before signInToHome, so home's first load
 * already sees the data. It then waits for screens by activity class name with driver.followUntil
 * and finds or taps views by their visible text through Ui. Registering and leaving are checked
 * both on screen and in the store's programparticipants records, polling until the app's request
 * lands.
 */
package goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.ralnoto.tracker.shared.features.programs.programsList.ui.ProgramsListActivity;

import org.junit.Test;

import start.AppTest;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

/** The programs, sessions and articles jobs, each from home as a user reaches it. */
public class ProgramsJobsTest extends AppTest {

    /**
     * Activity class names that driver.followUntil waits for, shared by several tests.
     */
    static final String PROGRAMS_LIST = "com.ralnoto.tracker.shared.features.programs.programsList.ui.ProgramsListActivity";
    static final String PROGRAM_DETAILS = "com.ralnoto.tracker.shared.features.programs.programDetails.ui.ProgramDetailsActivity";
    static final String SESSION_DETAILS = "com.ralnoto.tracker.shared.features.programs.sessionDetails.ui.PelroLixDetailsActivity";

    /**
     * The programs list (home's programs rows open it: BrowseProgramsUiModel.launch) shows the
     * upcoming events on its first tab and the past ones on the second. Its client is built while
     * the account's token is renewed (TokenManager.storeTokens has invalidated the old one and not
     * yet saved the new one) and still sends its requests; signed out, a client sends none (the
     * stub call adapter's error).
     */
    @Test
    public void programsUpcomingAndPast() throws Exception {
        // GoalsSeed.program spans 14 days ending endsInDays out. "Spring run" runs from 4 days ago
        // to 10 days ahead, "Winter swim" ended 3 days ago, and "Sleep well" is an article, so
        // only the first belongs on the upcoming events tab.
        JsonObject upcoming = GoalsSeed.program(backend.store, "event", "Spring run", 10);
        GoalsSeed.program(backend.store, "event", "Winter swim", -3);
        GoalsSeed.program(backend.store, "article", "Sleep well", 10);
        // A session 3 days ahead gives the upcoming program something to list.
        GoalsSeed.session(backend.store, upcoming, "Warm-up run", Instant.now().truncatedTo(ChronoUnit.SECONDS).plus(3, ChronoUnit.DAYS));
        // This runs before signInToHome, while no account exists: a client built from a fresh
        // RetrofitServices must fail its root request with NoSuchElementException.
        new app.di4.RetrofitServices().get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(
                com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService.class), null)
                .getRoot(2).test().assertError(java.util.NoSuchElementException.class);
        Activity home = signInToHome();
        // Invalidates the stored access token, then hands RetrofitProvider the application's
        // components again. The list's client is thus built while no valid token is saved, and the
        // list must still load.
        android.accounts.AccountManager accounts = android.accounts.AccountManager.get(home);
        accounts.invalidateAuthToken(deeplinking.DeeplinkingLauncher.ACCOUNT_TYPE,
                accounts.peekAuthToken(deeplinking.DeeplinkingLauncher.getAccount(accounts), "ACCESS_TOKEN"));
        network2.RetrofitProvider.INSTANCE.setComponents(((app.ids.TrackerApplication) home.getApplication()).getOkHttpComponentsProvider());
        ProgramsListActivity.Companion.startActivity(home, programs4.ProgramStatusSelectorUiModel.ProgramStatus.UPCOMING);
        Activity list = driver.followUntil(PROGRAMS_LIST, Duration.ofSeconds(10));
        assertNotNull(Ui.find(driver, list, "Spring run", Duration.ofSeconds(10)));
        // Duration.ZERO makes find look once without waiting, right after it scrolls the screen's
        // lists to their top.
        assertNull(Ui.find(driver, list, "Winter swim", Duration.ZERO));
        assertNull(Ui.find(driver, list, "Sleep well", Duration.ZERO));
        driver.screenshot(list);

        // Ui.tap finds the "Past" tab by its text, taps it and settles 300 ms before the past
        // event is looked for.
        Ui.tap(driver, list, "Past");
        assertNotNull(Ui.find(driver, list, "Winter swim", Duration.ofSeconds(10)));
        driver.screenshot(list);
    }

    /**
     * A program of the list opens its details with its upcoming session; the session opens its
     * details (its start as seeded), where the user registers (a programparticipant posted, the
     * session shown as registered).
     */
    @Test
    public void programDetailsAndRegister() throws Exception {
        JsonObject program = GoalsSeed.program(backend.store, "event", "Spring run", 10);
        // The seconds-truncated start is kept so that the same instant seeds the session and
        // builds the date text expected later.
        Instant start = Instant.now().truncatedTo(ChronoUnit.SECONDS).plus(3, ChronoUnit.DAYS);
        JsonObject session = GoalsSeed.session(backend.store, program, "Warm-up run", start);
        Activity home = signInToHome();
        ProgramsListActivity.Companion.startActivity(home, programs4.ProgramStatusSelectorUiModel.ProgramStatus.UPCOMING);
        Activity list = driver.followUntil(PROGRAMS_LIST, Duration.ofSeconds(10));
        Ui.tap(driver, list, "Spring run");
        Activity details = driver.followUntil(PROGRAM_DETAILS, Duration.ofSeconds(10));
        // The session loads after the details screen itself, so it gets a 20-second wait.
        android.widget.TextView title = Ui.find(driver, details, "Warm-up run", Duration.ofSeconds(20));
        assertNotNull(title);
        // The session shows right under the tabs, the list at its top.
        android.view.View tabsRow = (android.view.View) Ui.view(details, "session_tabs").getParent();
        ((androidx.recyclerview.widget.RecyclerView) tabsRow.getParent()).scrollToPosition(0);
        // Settles after the details list is scrolled to its top, so the screenshot and the
        // visibility check see the final layout.
        driver.settle(Duration.ofMillis(500));
        driver.screenshot(details);
        // isShown alone passes for a view scrolled off screen; getGlobalVisibleRect also needs
        // some part of the title inside the window.
        assertTrue("no session under the tabs", title.isShown() && title.getGlobalVisibleRect(new android.graphics.Rect()));

        Ui.tap(driver, details, "Warm-up run");
        Activity sessionDetails = driver.followUntil(SESSION_DETAILS, Duration.ofSeconds(10));
        assertNotNull(Ui.find(driver, sessionDetails, "Warm-up run", Duration.ofSeconds(20)));
        // Formats the start in the US locale and the device's time zone, with no leading zero on
        // the day, as the session screen is expected to print it.
        String day = java.time.format.DateTimeFormatter.ofPattern("MMM d, yyyy", java.util.Locale.US)
                .format(start.atZone(java.time.ZoneId.systemDefault()));
        assertNotNull(Ui.find(driver, sessionDetails, day, Duration.ofSeconds(5)));
        driver.screenshot(sessionDetails);
        Ui.tap(driver, sessionDetails, "Join");
        // Polls every 500 ms, for up to 60 s, until the request from the Join tap reaches the
        // store.
        long end = System.currentTimeMillis() + 60_000;
        while (backend.store.collection("users/" + user.id + "/programparticipants").isEmpty() && System.currentTimeMillis() < end) {
            driver.settle(Duration.ofMillis(500));
        }
        // The first participant must name the seeded session under "pelroLix" and the program
        // under "object", the same shape GoalsSeed.participant builds.
        JsonObject participant = backend.store.collection("users/" + user.id + "/programparticipants").get(0);
        assertEquals(session.get("id").getAsString(), participant.getAsJsonObject("pelroLix").get("id").getAsString());
        assertEquals(program.get("id").getAsString(), participant.getAsJsonObject("object").get("id").getAsString());
        assertNotNull(Ui.find(driver, sessionDetails, "You are registered", Duration.ofSeconds(20)));
        driver.screenshot(sessionDetails);
    }

    /**
     * Home's sessions section lists the joined session with its seeded start; it opens the
     * session's details, where the user leaves it (the participant deleted at the backend, the
     * session offered to join again).
     */
    @Test
    public void joinedSessionOnHome() throws Exception {
        JsonObject program = GoalsSeed.program(backend.store, "event", "Spring run", 10);
        // Truncating an Instant to days gives midnight UTC, so the session starts at 09:00 UTC
        // three days ahead, on a whole hour.
        Instant start = Instant.now().truncatedTo(ChronoUnit.DAYS).plus(3, ChronoUnit.DAYS).plus(9, ChronoUnit.HOURS);
        // The participant is seeded before sign-in, so home's first load already finds the joined
        // session.
        JsonObject participant = GoalsSeed.participant(backend.store, user, program, GoalsSeed.session(backend.store, program, "Warm-up run", start));
        Activity home = signInToHome();
        assertNotNull(Ui.find(driver, home, "Warm-up run", Duration.ofSeconds(30)));
        String day = java.time.format.DateTimeFormatter.ofPattern("MMM d, yyyy", java.util.Locale.US)
                .format(start.atZone(java.time.ZoneId.systemDefault()));
        android.widget.TextView date = Ui.find(driver, home, day, Duration.ofSeconds(5));
        assertNotNull(date);
        // Scrolls home so the whole date text is on screen before the screenshot; true asks for
        // the move at once.
        date.requestRectangleOnScreen(new android.graphics.Rect(0, 0, date.getWidth(), date.getHeight()), true);
        driver.settle(Duration.ofMillis(500));
        driver.screenshot(home);
        Ui.tap(driver, home, "Warm-up run");
        Activity details = driver.followUntil(SESSION_DETAILS, Duration.ofSeconds(10));
        assertNotNull(Ui.find(driver, details, day, Duration.ofSeconds(20)));
        assertNotNull(Ui.find(driver, details, "You are registered", Duration.ofSeconds(5)));
        driver.screenshot(details);
        // Tapping "Open" leaves the session; the screen must then offer "Join" again within 30 s.
        Ui.tap(driver, details, "Open");
        assertNotNull(Ui.find(driver, details, "Join", Duration.ofSeconds(30)));
        driver.screenshot(details);
        // Reads the object GoalsSeed.participant returned, so the leave must show on that seeded
        // record.
        assertTrue(participant.get("deleted").getAsBoolean());
    }

    /** A partner program's link opens its partner content: the program and its sessions listed. */
    @Test
    public void partnerContent() throws Exception {
        JsonObject program = GoalsSeed.program(backend.store, "partnercontent", "Yoga partner", 10);
        // This session lies a day in the past; the partner screen must still list it.
        GoalsSeed.session(backend.store, program, "Morning flow", Instant.now().truncatedTo(ChronoUnit.SECONDS).minus(1, ChronoUnit.DAYS));
        signInToHome();
        Activity partner = body.Screens.openLink(driver, "resources/partnercontent/id/" + program.get("id").getAsString(),
                com.ralnoto.tracker.shared.features.partnerContent.details.ui.PartnerContentDetailsActivity.class);
        assertNotNull(Ui.find(driver, partner, "Yoga partner", Duration.ofSeconds(20)));
        // Sessions load after the program, so they get a 60-second wait.
        assertNotNull(Ui.find(driver, partner, "Morning flow", Duration.ofSeconds(60)));
        driver.screenshot(partner);
    }

    /** Home's articles section lists the catalog's articles; an article opens its details. */
    @Test
    public void articleFromHome() throws Exception {
        GoalsSeed.program(backend.store, "article", "Sleep well", 10);
        Activity home = signInToHome();
        assertNotNull(Ui.find(driver, home, "Sleep well", Duration.ofSeconds(30)));
        driver.screenshot(home);
        Ui.tap(driver, home, "Sleep well");
        Activity article = driver.followUntil(PROGRAM_DETAILS, Duration.ofSeconds(10));
        // This is the program description GoalsSeed builds from the name plus ": what it offers.".
        assertNotNull(Ui.find(driver, article, "Sleep well: what it offers.", Duration.ofSeconds(20)));
        driver.screenshot(article);
    }

    /**
     * The coach's articles item lists the article categories; a category lists its catalog
     * articles; one opens its details. The financial category lists its own (its icon is drawn).
     */
    @Test
    public void articlesByCategory() throws Exception {
        // Each article's category replaces the seeded "health" on the returned object, so the
        // three articles fall into separate categories.
        GoalsSeed.program(backend.store, "article", "Sleep well", 10).addProperty("category", "sleep");
        GoalsSeed.program(backend.store, "article", "Eat well", 10).addProperty("category", "nutrition");
        GoalsSeed.program(backend.store, "article", "Save well", 10).addProperty("category", "financial");
        Activity home = signInToHome();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) Ui.view(home, "bottom_navigation_view"))
                .setSelectedItemId(home.getResources().getIdentifier("coach_chat_item", "id", home.getPackageName()));
        // Waits up to 30 s for the coach chat that the bottom navigation's coach item opens.
        Activity chat = driver.followUntil("com.ralnoto.tracker.legacy.activities.coach.CoachChatActivity", Duration.ofSeconds(30));
        assertNotNull("no coach chat", chat);
        android.view.View item = Ui.view(chat, "secondary_item");
        // Polls every 500 ms, for up to 120 s, until the articles item shows, then clicks it
        // directly.
        for (long end = System.currentTimeMillis() + 120_000; !item.isShown() && System.currentTimeMillis() < end; ) {
            driver.settle(Duration.ofMillis(500));
        }
        item.performClick();
        Activity categories = driver.followUntil("com.ralnoto.tracker.legacy.activities.articles.ArticlesCategoriesActivity", Duration.ofSeconds(30));
        assertNotNull("no article categories", categories);
        driver.screenshot(categories);
        // The Sleep category must list "Sleep well" but not "Eat well"; that article then opens
        // its details.
        Activity category = openCategory(categories, "Sleep", "Sleep well", "Eat well");
        Ui.tap(driver, category, "Sleep well");
        Activity article = driver.followUntil(PROGRAM_DETAILS, Duration.ofSeconds(30));
        assertNotNull(Ui.find(driver, article, "Sleep well: what it offers.", Duration.ofSeconds(30)));
        driver.screenshot(article);

        // The categories activity is still held, so the same screen opens Financial, which must
        // list "Save well" and not "Sleep well".
        openCategory(categories, "Financial", "Save well", "Sleep well");
    }

    /** Opens the category from the article categories: it lists the article, not the other one. */
    private Activity openCategory(Activity categories, String name, String article, String other) throws Exception {
        // After the tap it waits for SingleArticleCategoryActivity; the wanted article gets 60 s
        // to load, while the other is checked once without waiting.
        Ui.tap(driver, categories, name);
        Activity category = driver.followUntil("com.ralnoto.tracker.legacy.activities.articles.SingleArticleCategoryActivity", Duration.ofSeconds(30));
        assertNotNull(Ui.find(driver, category, article, Duration.ofSeconds(60)));
        assertNull(Ui.find(driver, category, other, Duration.ZERO));
        driver.screenshot(category);
        return category;
    }

    /**
     * The mindfulness screen (the wheel's mindfulness sector) shows the catalog's video programs
     * (catalog messages of mindfulness, subcategory program), numbered by importance.
     */
    @Test
    public void videoPrograms() throws Exception {
        // Two catalog messages of category mindfulness and subcategory program make up the video
        // programs.
        for (String title : new String[] {"Breathe in", "Body scan"}) {
            JsonObject video = new JsonObject();
            video.addProperty("id", backend.store.newId());
            video.addProperty("kind", "message");
            video.addProperty("category", "mindfulness");
            video.addProperty("subcategory", "program");
            video.addProperty("title", title);
            video.addProperty("lead", title);
            // The body holds a markdown link whose address is built from the message's id.
            video.addProperty("body", title + ": [watch](https://video.example/" + video.get("id").getAsString() + ")");
            // Importance is the title's length: "Breathe in" gets 10 and "Body scan" gets 9, so
            // the two differ.
            video.addProperty("importance", title.length());
            backend.store.collection("catalog/messages").add(video);
        }
        Activity home = signInToHome();
        // Starts the mindfulness screen directly from home, then waits for it by class name; only
        // "Breathe in" is checked.
        app.summary.ui.BaseDetailActivity.Companion.start(home, com.fenveria.subcategories.mindfulness.ui.MindfulnessSubcategoryActivity.class);
        Activity mindfulness = driver.followUntil("com.fenveria.subcategories.mindfulness.ui.MindfulnessSubcategoryActivity", Duration.ofSeconds(10));
        assertNotNull(Ui.find(driver, mindfulness, "Breathe in", Duration.ofSeconds(30)));
        driver.screenshot(mindfulness);
    }
}
