package background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonParser;
import com.ralnoto.tracker.legacy.utils.ImageUtils;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Executors;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.resources.MainApplication;
import app.storage.SessionStore;
import backend.Backend;
import backend.TokenHandler;
import com.fenveria.common.util.RevokeFailedTokensWorker;
import locale.LocaleProvider;
import settings.Screens;
import start.AppTest;
import start.StartFlowTest;

/** Background: what the system hands the app, as on a device. */
public class SystemEventsTest extends AppTest {

    /**
     * A change of the device's language reaches LocaleChangeReceiver, which reads the
     * server's languages from the root (signed out, through the plain client) and keeps them.
     */
    @Test
    public void localeChangeReadsTheServersLanguages() {
        driver.app().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        driver.settle(Duration.ofSeconds(2));

        assertEquals(Collections.singletonList("en"), MainApplication.getInstance().getSettings().getLanguages());
        assertEquals(LocaleProvider.getCurrentLocaleCode(), MainApplication.getInstance().getSettings().getLocaleName());
    }

    /**
     * Token revocation retry: a log out while the backend's revoke endpoint fails keeps the
     * session for RevokeFailedTokensWorker, which revokes the token once the backend answers again.
     */
    @Test
    public void aFailedRevocationIsRetried() throws Exception {
        Activity home = signInToHome();
        String token = SessionStore.INSTANCE.getSession().getToken().getAccessToken();
        backend.server().createContext("/oauth", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        home.findViewById(app.ids.WidgetIds.tbButton1Iv).performClick();
        Activity settings = driver.followUntil("com.ralnoto.tracker.legacy.activities.SettingsActivity", Duration.ofSeconds(20));
        driver.settle(Duration.ofSeconds(2));
        settings.findViewById(settings.getResources().getIdentifier("btn_logout_main", "id", settings.getPackageName())).performClick();
        Screens.tap(driver, Screens.dialog(driver), android.R.id.button1);
        assertNotNull(driver.followUntil(StartFlowTest.WELCOME, Duration.ofSeconds(20)));
        assertTrue("the failed session was not kept", Screens.until(driver, () -> !SessionStore.INSTANCE.getSessions().isEmpty()));
        assertNotNull(backend.store.tokenByAccess(token));

        assertTrue("the revocation was not tried again while the backend failed", Screens.until(driver, () -> retry() != null));

        backend.server().createContext("/oauth", new TokenHandler(backend.store));
        // Its retry waits for the network, which the device has.
        WorkManagerTestInitHelper.getTestDriver(driver.app()).setAllConstraintsMet(retry().getId());
        assertTrue("the token was not revoked on retry", Screens.until(driver, () -> backend.store.tokenByAccess(token) == null));
        assertTrue(Screens.until(driver, () -> SessionStore.INSTANCE.getSessions().isEmpty()));
    }

    /**
     * Branding images: signing in keeps the user's branding (the catalog's), and
     * DOWNLOAD_BRANDING_IMAGES_TASK fetches its logo into the picture cache, from which the start
     * screen shows it.
     */
    @Test
    public void brandingLogoIsFetchedAfterSignIn() throws Exception {
        String logo = Backend.APP_BASE + "/catalog/brandings/b1/logo.png";
        backend.store.files.put("catalog/brandings/b1/logo.png", Files.readAllBytes(Paths.get("src/main/res/mipmap/large_icon.png")));
        backend.store.collection("catalog/brandings").add(JsonParser.parseString("{\"id\": \"b1\", \"kind\": \"branding\", "
                + "\"media\": [{\"type\": \"logo\", \"formats\": [{\"type\": \"image\", \"href\": \"" + logo + "\"}]}]}").getAsJsonObject());
        signInToHome();
        assertEquals(logo, MainApplication.getInstance().getSettings().getPrimaryLogoUrl());
        assertTrue("the logo was not fetched", Screens.until(driver, () -> cached(logo)));

        Activity start = driver.launch(StartFlowTest.START, null);
        ImageView primaryLogo = start.findViewById(app.resources.ViewIds.primaryLogo);
        assertTrue("the start screen does not show the logo", Screens.until(driver, () -> primaryLogo.getVisibility() == View.VISIBLE));
        assertNotNull(primaryLogo.getDrawable());
        driver.screenshot(start);
    }

    /** Whether the picture cache holds the image (asked off the main thread, as the app does). */
    private static boolean cached(String url) {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> ImageUtils.isCached(url)).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** RevokeFailedTokensWorker's work once it has run and waits to retry, or null. */
    private WorkInfo retry() {
        try {
            for (WorkInfo info : WorkManager.getInstance(driver.app()).getWorkInfosByTag(RevokeFailedTokensWorker.class.getName()).get()) {
                if (info.getState() == WorkInfo.State.ENQUEUED && info.getRunAttemptCount() > 0) {
                    return info;
                }
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
