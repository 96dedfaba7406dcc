package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.common.LanguageUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The locales the app works with: the device's current locale, and the app's locale (the
 * supported locale that matches the device, LanguageUtils.getMatchingLocale), which screens are
 * created with (wrapContext), the application is updated to, and dates are formatted in. Written
 * from its callers, which import it under several package names and ask for the app locale under
 * several names (getLocale, locale, currentLocale, getDefault, getFormattingLocale).
 */
public final class LocaleProvider {

    /** Languages whose words run long, so charts use a smaller label font. */
    private static final List<String> LONG_TEXT_LANGUAGES = Arrays.asList("de", "fi", "nl", "ru");

    private LocaleProvider() {
    }

    /** The device's current locale (not the one the app applies to itself). */
    @NonNull
    public static Locale getCurrentLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    @NonNull
    public static String getCurrentLocaleCode() {
        return getCurrentLocale().toString();
    }

    /** The app's locale. */
    @NonNull
    public static Locale getLocale() {
        return LanguageUtils.getMatchingLocale();
    }

    @NonNull
    public static Locale locale() {
        return getLocale();
    }

    @NonNull
    public static Locale currentLocale() {
        return getLocale();
    }

    @NonNull
    public static Locale getDefault() {
        return getLocale();
    }

    @NonNull
    public static Locale getFormattingLocale() {
        return getLocale();
    }

    @NonNull
    public static Locale getDefaultLocale() {
        return LanguageUtils.getDefaultLocale();
    }

    @NonNull
    public static Locale defaultLocale() {
        return getDefaultLocale();
    }

    public static boolean isLongTextLocale() {
        return LONG_TEXT_LANGUAGES.contains(getLocale().getLanguage());
    }

    /** A screen's base context in the app's locale (attachBaseContext). */
    @NonNull
    public static Context wrapContext(@NonNull Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(getLocale());
        return base.createConfigurationContext(configuration);
    }

    /** Puts the application's resources (and the JVM default) into the app's locale. */
    @SuppressWarnings("deprecation")
    public static void applyLocale(@NonNull Context context) {
        Locale locale = getLocale();
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** After a language change: the application follows the app's locale again. */
    public static void updateLocale(@NonNull Context context) {
        applyLocale(context);
    }
}
