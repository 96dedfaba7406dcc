package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import backend.UsersHandler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;

import body.Screens;
import start.AppDriver;
import start.AppTest;

/** Home and navigation: what a signed-in user reaches from home and links. */
public class HomeJobsTest extends AppTest {

    /**
     * Home's dashboard shows today's sleep, steps, energy and distance as the backend sums them;
     * the app's own healthapp:// links (as a notification or a web page hands them on) reach
     * their screens: the app settings, manual sleep entry, the goals list.
     */
    @Test
    public void deepLinksReachTheirScreens() throws Exception {
        // Today's run and the night's sleep (ended at midnight, UTC) at the backend.
        java.time.Instant midnight = java.time.LocalDate.now(java.time.ZoneOffset.UTC).atStartOfDay(java.time.ZoneOffset.UTC).toInstant();
        JsonObject run = new JsonObject();
        run.addProperty("type", "workout");
        run.addProperty("activity", "running");
        run.addProperty("time", midnight.toString());
        run.addProperty("duration", 1800);
        run.addProperty("distance", 5000);
        run.addProperty("steps", 6000);
        run.addProperty("energy", 1255200);
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "moves", run);
        JsonObject sleep = new JsonObject();
        sleep.addProperty("time", midnight.minusSeconds(7 * 3600).toString());
        sleep.addProperty("endTime", midnight.toString());
        sleep.addProperty("bed", 7 * 3600);
        sleep.addProperty("asleep", 6 * 3600 + 1800);
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "sleeps", sleep);
        Activity home = signInToHome();
        // Home's dashboard section, once its distance has come.
        androidx.recyclerview.widget.RecyclerView sections = home.findViewById(Screens.id(home, "me_sections_recycler_view"));
        View items = null;
        for (int i = 0; i < 120 && (items == null || !settings.Screens.texts(items).contains("5 km")); i++) {
            sections.scrollToPosition(i % sections.getAdapter().getItemCount());
            driver.settle(Duration.ofMillis(500));
            items = home.findViewById(Screens.id(home, "itemsRv"));
        }
        assertNotNull("no dashboard", items);
        View section = items;
        while (section.getParent() != sections) {
            section = (View) section.getParent();
        }
        // The section's top, then its bottom, scrolled into view: each item's value shows.
        List<String> values = new java.util.ArrayList<>(List.of("6 h 30 min", "6000", "300 kcal", "5 km"));
        int position = sections.getChildAdapterPosition(section);
        for (int offset : new int[]{0, sections.getHeight() - section.getHeight()}) {
            ((androidx.recyclerview.widget.LinearLayoutManager) sections.getLayoutManager()).scrollToPositionWithOffset(position, offset);
            driver.settle(Duration.ofMillis(300));
            driver.screenshot(home);
            for (TextView text : Screens.all(home.findViewById(Screens.id(home, "itemsRv")), TextView.class)) {
                if (text.getGlobalVisibleRect(new android.graphics.Rect())) {
                    values.remove(text.getText().toString());
                }
            }
        }
        assertTrue("not on screen: " + values, values.isEmpty());
        // A tap on the distance opens the workout list.
        View distance = Screens.all(home.findViewById(Screens.id(home, "itemsRv")), TextView.class).stream()
                .filter(text -> text.getText().toString().equals("5 km")).findFirst().get();
        while (!distance.hasOnClickListeners()) {
            distance = (View) distance.getParent();
        }
        distance.performClick();
        driver.screenshot(Screens.follow(driver, com.ralnoto.tracker.legacy.activities.LifestyleActivitiesActivity.class));
        driver.screenshot(Screens.openLink(driver, "functions/settings/appsettings",
                com.ralnoto.tracker.legacy.activities.SettingsActivity.class));
        driver.screenshot(Screens.openLink(driver, "functions/track/sleep",
                com.ralnoto.tracker.legacy.activities.SleepManualEntryActivity.class));
        driver.screenshot(Screens.openLink(driver, "functions/coach/goals",
                com.norvolio.goalsList.ui.GoalsListActivity.class));
        driver.screenshot(Screens.openLink(driver, "functions/me/lifestyle/sleep",
                com.ralnoto.tracker.legacy.activities.MeSleepActivity.class));
        // A second link handed to the open deep link screen (a redelivery) opens its own screen.
        Intent first = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("healthapp://functions/settings/appsettings"));
        org.robolectric.android.controller.ActivityController<com.ralnoto.tracker.shared.deeplinking.DefaultDeeplinkingActivity> linking =
                org.robolectric.Robolectric.buildActivity(com.ralnoto.tracker.shared.deeplinking.DefaultDeeplinkingActivity.class, first).setup();
        Screens.follow(driver, com.ralnoto.tracker.legacy.activities.SettingsActivity.class);
        linking.newIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("healthapp://functions/coach/goals")));
        Screens.follow(driver, com.norvolio.goalsList.ui.GoalsListActivity.class);
        // The app's own deep link resolver, asked on its own to open a link, opens its screen once.
        org.robolectric.shadows.ShadowApplication started = Shadows.shadowOf(driver.app());
        while (started.getNextStartedActivity() != null) {
            // Screens started before are not its doing.
        }
        new app.deeplink.DeeplinkResolver(home.getIntent(), key -> null, key -> null)
                .resolve(home, "healthapp://functions/track/sleep", null, false, false);
        driver.settle(Duration.ofMillis(500));
        assertNotNull("the link opened no screen", started.getNextStartedActivity());
        org.junit.Assert.assertNull("the link opened its screen twice", started.getNextStartedActivity());
    }

    /**
     * Home shows the user's coach messages as cards; closing one marks it completed at the
     * backend, and tapping the other opens the advice page (the catalog's health service link) in
     * the browser.
     */
    @Test
    public void messageCardsShowActAndDismiss() throws Exception {
        JsonObject first = message("Drink water", 2.0);
        JsonObject second = message("Walk today", 1.0);
        JsonObject advice = new JsonObject();
        advice.addProperty("name", "healthservice");
        advice.addProperty("uri", "https://advice.example/page");
        advice.addProperty("priority", 1);
        backend.store.collection("catalog/uris").add(advice);
        Activity home = signInToHome();
        View water = card(home, "Drink water");
        assertNotNull("no card of the second message", card(home, "Walk today"));
        driver.screenshot(home);

        water.findViewById(Screens.id(home, "talroLixItemCloseBtn")).performClick();
        long end = System.currentTimeMillis() + 60_000;
        while (!first.get("completed").getAsBoolean() && System.currentTimeMillis() < end) {
            driver.settle(Duration.ofMillis(500));
        }
        assertTrue("the closed message is not completed", first.get("completed").getAsBoolean());

        acceptBrowser(driver);
        card(home, "Walk today").performClick();
        assertNotNull("no advice screen", driver.followUntil(
                "com.zaldatix.mobile.mywellbeing.deeplinking.ZaldatixWebLinkLauncherActivity", Duration.ofSeconds(30)));
        assertEquals("https://advice.example/page", browsed(driver, Duration.ofSeconds(60)));
    }

    /**
     * Pulling home down loads it again: a message that reached the backend since shows its card.
     */
    @Test
    public void pullToRefreshLoadsHomeAgain() throws Exception {
        message("Drink water", 2.0);
        Activity home = signInToHome();
        card(home, "Drink water");
        message("Stretch now", 3.0);
        View swipe = home.findViewById(Screens.id(home, "me_sections_swipe_refresh"));
        long now = android.os.SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, 10 + 80 * i, 0));
        }
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 220, android.view.MotionEvent.ACTION_UP, x, 810, 0));
        assertTrue("the pull did not start a refresh", ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) swipe).isRefreshing());
        // The spinner's animation ends, which starts the refresh (Robolectric draws no frames that
        // would end it).
        for (View child : Screens.all(swipe, View.class)) {
            if (child.getClass().getSimpleName().equals("CircleImageView")) {
                java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(child);
            }
        }
        assertNotNull(card(home, "Stretch now"));
        driver.screenshot(home);
    }

    /**
     * The avatar is changed from home: with an avatar at the backend, home's edit control (its
     * word, tapped where it shows) opens the picker; a picture picked from the gallery is cropped
     * and uploaded to the user's media as the profile image, whose address becomes the user's
     * avatar.
     */
    @Test
    public void avatarIsChangedFromHome() throws Exception {
        JsonObject old = new JsonObject();
        old.addProperty("type", "profile");
        JsonObject oldFormat = new JsonObject();
        oldFormat.addProperty("type", "image");
        oldFormat.addProperty("contentType", "image/jpeg");
        oldFormat.addProperty("href", Backend.APP_BASE + "/users/" + user.id + "/media/avatar/content");
        old.add("formats", new JsonArray());
        old.getAsJsonArray("formats").add(oldFormat);
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "media", old);
        Activity home = signInToHome();
        java.io.File picture = pickablePicture(driver);

        long shown = System.currentTimeMillis() + 120_000;
        while ((home.findViewById(Screens.id(home, "edit_user_button_tv")) == null
                || !home.findViewById(Screens.id(home, "edit_user_button_tv")).isShown()) && System.currentTimeMillis() < shown) {
            // The health score section (with the avatar) is the list's first row.
            ((androidx.recyclerview.widget.RecyclerView) home.findViewById(Screens.id(home, "me_sections_recycler_view"))).scrollToPosition(0);
            driver.settle(Duration.ofMillis(500));
        }
        // The edit control's word is tapped where it shows.
        TextView edit = home.findViewById(Screens.id(home, "edit_user_button_tv"));
        assertEquals("Edit", edit.getText().toString());
        int[] at = new int[2];
        edit.getLocationInWindow(at);
        body.Screens.touchWindow(edit, at[0] + edit.getWidth() / 2f, at[1] + edit.getHeight() / 2f);
        driver.screenshot(home);
        driver.settle(Duration.ofSeconds(1));
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("GalleryImageAddDialog");
        assertNotNull("no picture source dialog", dialog);
        dialog.requireView().findViewById(Screens.id(home, "second_option")).performClick();
        Intent pick = started(driver, Intent.ACTION_CHOOSER, Duration.ofSeconds(10));
        assertNotNull("no gallery", pick);
        Shadows.shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        Activity crop = driver.followNext(Duration.ofSeconds(10));
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getClass().getName());
        Shadows.shadowOf(home).receiveResult(crop.getIntent(), Shadows.shadowOf(crop).getResultCode(), Shadows.shadowOf(crop).getResultIntent());

        List<JsonObject> media = backend.store.collection("users/" + user.id + "/media");
        long end = System.currentTimeMillis() + 60_000;
        while ((media.size() < 2 || media.get(1).getAsJsonArray("formats").size() == 0 || !media.get(1).getAsJsonArray("formats")
                .get(0).getAsJsonObject().get("href").getAsString().equals(app.resources.MainApplication.getInstance().getSettings().getUserAvatar()))
                && System.currentTimeMillis() < end) {
            driver.settle(Duration.ofMillis(500));
        }
        assertEquals("profile", media.get(1).get("type").getAsString());
        JsonObject format = media.get(1).getAsJsonArray("formats").get(0).getAsJsonObject();
        assertEquals("image/jpeg", format.get("contentType").getAsString());
        assertEquals(format.get("href").getAsString(), app.resources.MainApplication.getInstance().getSettings().getUserAvatar());
        // Home draws the new avatar, read from the medium's content link (the red picture).
        android.widget.ImageView avatar = null;
        long drawn = System.currentTimeMillis() + 60_000;
        while (!isRed(avatar) && System.currentTimeMillis() < drawn) {
            ((androidx.recyclerview.widget.RecyclerView) home.findViewById(Screens.id(home, "me_sections_recycler_view"))).scrollToPosition(0);
            driver.settle(Duration.ofMillis(500));
            avatar = home.findViewById(Screens.id(home, "user_iv"));
        }
        assertTrue("the avatar is not drawn", isRed(avatar));
        driver.screenshot(home);
    }

    public static boolean isRed(android.widget.ImageView view) {
        if (view == null || !(view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) {
            return false;
        }
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return android.graphics.Color.red(pixel) > 200 && android.graphics.Color.green(pixel) < 80;
    }

    /**
     * A push about a message, received while the app is in the background, posts a notification
     * that opens the screen the message's link names (the sleep entry).
     */
    @Test
    public void notificationOpensItsTarget() throws Exception {
        JsonObject sleep = message("Log your sleep", 1.0);
        sleep.addProperty("category", "today");
        sleep.addProperty("lead", "[Log it](healthapp://functions/track/sleep)");
        signInToHome();
        com.ralnoto.tracker.legacy.common.Foreground.getInstance().becameBackground();
        android.os.Bundle push = new android.os.Bundle();
        push.putString("objectId", sleep.get("id").getAsString());
        push.putString("title", "Coach");
        push.putString("body", "Log your sleep");
        org.robolectric.Robolectric.buildService(com.ralnoto.tracker.legacy.notifications.fcm.FcmMessagingService.class)
                .create().get().onMessageReceived(new com.google.firebase.messaging.RemoteMessage(push));
        org.robolectric.shadows.ShadowNotificationManager notifications = Shadows.shadowOf((android.app.NotificationManager)
                driver.app().getSystemService(android.content.Context.NOTIFICATION_SERVICE));
        long end = System.currentTimeMillis() + 60_000;
        while (notifications.getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
            driver.settle(Duration.ofMillis(500));
        }
        assertEquals(1, notifications.getAllNotifications().size());
        Intent[] stack = Shadows.shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntents();
        Intent target = stack[stack.length - 1];
        assertEquals("com.ralnoto.tracker.legacy.activities.SleepManualEntryActivity", target.getComponent().getClassName());
        Activity screen = driver.launch(target.getComponent().getClassName(), target);
        driver.settle(Duration.ofSeconds(2));
        // The entry shows its form: the start time (eight hours before the full hour) is drawn.
        android.widget.TextView start = screen.findViewById(Screens.id(screen, "start_time_label"));
        long end2 = System.currentTimeMillis() + 60_000;
        while ((start == null || start.getHeight() == 0) && System.currentTimeMillis() < end2) {
            driver.settle(Duration.ofMillis(500));
            start = screen.findViewById(Screens.id(screen, "start_time_label"));
        }
        assertTrue("no start time shown", start != null && start.getHeight() > 0 && start.getText().toString().matches(".*\\d\\d.*"));
        driver.screenshot(screen);
    }

    /**
     * The bottom navigation shows the unseen counts the backend holds: an unseen coach message
     * puts a badge with 1 on Coach.
     */
    @Test
    public void navigationBadgesShowUnseenCounts() throws Exception {
        JsonObject coach = message("Sleep early", 1.0);
        coach.addProperty("category", "movement");
        Activity home = signInToHome();
        com.google.android.material.bottomnavigation.BottomNavigationView navigation =
                home.findViewById(com.zaldatix.mobile.mywellbeing.R.id.bottom_navigation_view);
        int item = com.zaldatix.mobile.mywellbeing.R.id.coach_chat_item;
        long end = System.currentTimeMillis() + 90_000;
        while ((navigation.getBadge(item) == null || !navigation.getBadge(item).isVisible())
                && System.currentTimeMillis() < end) {
            driver.settle(Duration.ofMillis(500));
        }
        assertNotNull("no Coach badge", navigation.getBadge(item));
        assertTrue(navigation.getBadge(item).isVisible());
        assertEquals(1, navigation.getBadge(item).getNumber());
        driver.screenshot(home);
    }

    /**
     * The push token handed in after sign-in registers the device at the backend; the feedback
     * link (as a notification or the coach hands it on) opens the user's mail app with the support
     * e-mail, whose report carries the installation's id (the device's).
     */
    @Test
    public void feedbackLinkOpensTheSupportMail() throws Exception {
        signInToHome();
        // The push service hands the app its token; the app registers the device at the backend.
        org.robolectric.Robolectric.buildService(com.ralnoto.tracker.legacy.notifications.fcm.FcmMessagingService.class)
                .create().get().onNewToken("push-token-1");
        List<JsonObject> devices = backend.store.collection("users/" + user.id + "/devices");
        assertTrue("no device registered", settings.Screens.until(driver, () -> !devices.isEmpty()
                && devices.get(0).get("id").getAsString().equals(app.resources.MainApplication.getInstance().getSettings().getGcmDeviceId())));
        assertEquals(android.util.Base64.encodeToString("push-token-1".getBytes(), android.util.Base64.NO_WRAP),
                devices.get(0).get("token").getAsString());
        acceptBrowser(driver);
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("healthapp://functions/feedback"));
        link.setClassName(driver.app(), "com.ralnoto.tracker.shared.deeplinking.DefaultDeeplinkingActivity");
        driver.launch("com.ralnoto.tracker.shared.deeplinking.DefaultDeeplinkingActivity", link);
        Intent mail = started(driver, Intent.ACTION_SENDTO, Duration.ofSeconds(60));
        assertNotNull("no support e-mail", mail);
        String installId = app.resources.MainApplication.getInstance().getSettings().getGcmDeviceId();
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains(
                driver.app().getString(com.zaldatix.mobile.mywellbeing.R.string.report_install_id_label) + ": " + installId));
    }

    private JsonObject message(String title, double importance) {
        JsonObject item = new JsonObject();
        item.addProperty("message", "m" + importance);
        item.addProperty("category", "talrolix");
        item.addProperty("subcategory", "message");
        item.addProperty("time", "2026-01-01T08:00:00Z");
        item.addProperty("title", title);
        item.addProperty("lead", "Today");
        item.addProperty("link", "healthapp://resources/scopes");
        item.addProperty("importance", importance);
        item.addProperty("seen", false);
        item.addProperty("completed", false);
        for (String list : new String[]{"objectives", "inputs", "rewards"}) {
            item.add(list, new JsonArray());
        }
        return UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "messages", item);
    }

    /** The message card (talroLix row) whose title is the given one, waiting for home to show it. */
    private View card(Activity home, String title) {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            // Home may open on its dashboard when that section came first: the user scrolls up.
            ((androidx.recyclerview.widget.RecyclerView) home.findViewById(Screens.id(home, "me_sections_recycler_view"))).scrollToPosition(0);
            driver.settle(Duration.ofMillis(100));
            for (TextView text : Screens.all(home.getWindow().getDecorView(), TextView.class)) {
                if (text.getId() == Screens.id(home, "talroLixItemTitle") && title.contentEquals(text.getText())
                        && text.isShown()) {
                    // The list scrolls the messages section to the top of the screen, as a user does.
                    View section = text;
                    while (!(section.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                        section = (View) section.getParent();
                    }
                    androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) section.getParent();
                    ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager())
                            .scrollToPositionWithOffset(list.getChildAdapterPosition(section), 0);
                    driver.settle(Duration.ofMillis(300));
                    View card = text;
                    while (((View) card.getParent()).getId() != Screens.id(home, "talroLixContainer")) {
                        card = (View) card.getParent();
                    }
                    return card;
                }
            }
            driver.settle(Duration.ofMillis(500));
        }
        throw new AssertionError("no message card " + title);
    }

    /** The device has a browser for web links and a mail app (Robolectric resolves only what it is told of). */
    public static void acceptBrowser(AppDriver driver) {
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        Shadows.shadowOf(driver.app().getPackageManager()).addActivityIfNotPresent(browser);
        for (String scheme : new String[]{"http", "https", "mailto"}) {
            IntentFilter filter = new IntentFilter(scheme.equals("mailto") ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(scheme);
            Shadows.shadowOf(driver.app().getPackageManager()).addIntentFilterForActivity(browser, filter);
        }
    }

    /** The system's chooser, to which the app hands its picks and shares. */
    public static void acceptChooser(AppDriver driver) {
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        Shadows.shadowOf(driver.app().getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        Shadows.shadowOf(driver.app().getPackageManager()).addIntentFilterForActivity(chooser, choose);
    }

    /**
     * A device where the gallery can be picked from: the camera and image permissions granted, the
     * system's chooser, and a red picture the test hands back as the pick.
     */
    public static java.io.File pickablePicture(AppDriver driver) throws java.io.IOException {
        Shadows.shadowOf(driver.app()).grantPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES");
        acceptChooser(driver);
        java.io.File picture = new java.io.File(driver.app().getCacheDir(), "picked.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
            red.eraseColor(android.graphics.Color.RED);
            red.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture;
    }

    /** The next intent with the action that the app starts, waiting for it. */
    public static Intent started(AppDriver driver, String action, Duration timeout) {
        long end = System.currentTimeMillis() + timeout.toMillis();
        while (System.currentTimeMillis() < end) {
            Intent next = Shadows.shadowOf(driver.app()).getNextStartedActivity();
            if (next != null && action.equals(next.getAction())) {
                return next;
            }
            driver.settle(Duration.ofMillis(300));
        }
        return null;
    }

    /** The address of the next web page the app hands to the browser, waiting for it. */
    public static String browsed(AppDriver driver, Duration timeout) {
        Intent next = started(driver, Intent.ACTION_VIEW, timeout);
        return next == null || next.getData() == null ? null : next.getData().toString();
    }
}
