package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The locales the app formats and displays with. The app follows the device language: the
 * current locale is the system's, and applying it makes it the process default that the other
 * getters return.
 */
public final class LocaleProvider {

    /**
     * Languages whose labels run long, so charts set them in a smaller font.
     */
    private static final Set<String> LONG_TEXT_LANGUAGES =
            new HashSet<>(Arrays.asList("de", "fi", "nl", "ru", "fr", "es", "pt", "it", "pl"));

    /**
     * The locale whose country gets the extra registration consents (collect/provide personal and
     * sensitive information): Korea, as the registration request's consent branches read it.
     */
    public static final Locale CONSENT_LOCALE = Locale.KOREA;

    private LocaleProvider() {
    }

    /**
     * The device's locale, whatever the app has applied.
     */
    @NonNull
    public static Locale getCurrentLocale() {
        Locale locale = Resources.getSystem().getConfiguration().locale;
        return locale != null ? locale : Locale.getDefault();
    }

    /**
     * The device locale as code, for example "en_US" or "zh_TW_#Hant".
     */
    @NonNull
    public static String getCurrentLocaleCode() {
        return getCurrentLocale().toString();
    }

    /**
     * The locale the app formats with: the process default.
     */
    @NonNull
    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static boolean isLongTextLocale() {
        return LONG_TEXT_LANGUAGES.contains(getLocale().getLanguage());
    }

    /**
     * Makes the device locale the process default and the locale of the context's resources.
     */
    @SuppressWarnings("deprecation")
    public static void applyLocale(@NonNull Context context) {
        Locale locale = getCurrentLocale();
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * A context whose resources use the app's locale, for attachBaseContext.
     */
    @NonNull
    public static Context wrapContext(@NonNull Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(getLocale());
        return base.createConfigurationContext(configuration);
    }
}
