package background;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;

import app.resources.MainApplication;
import locale.LocaleProvider;
import start.AppTest;

/** Issue 20, background (area 14): what the system hands the app, as on a device. */
public class SystemEventsTest extends AppTest {

    /**
     * Job 13: a change of the device's language reaches LocaleChangeReceiver, which reads the
     * server's languages from the root (signed out, through the plain client) and keeps them.
     */
    @Test
    public void localeChangeReadsTheServersLanguages() {
        driver.app().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        driver.settle(Duration.ofSeconds(2));

        assertEquals(Collections.singletonList("en"), MainApplication.getInstance2().getSettings().getLanguages());
        assertEquals(LocaleProvider.getCurrentLocaleCode(), MainApplication.getInstance2().getSettings().getLocaleName());
    }
}
