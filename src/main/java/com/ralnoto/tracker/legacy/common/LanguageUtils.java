/*
 * Works out which locale and language strings the app uses, by comparing the current locale from
 * LocaleProvider with the locale codes configured in AppConfig and the language lists kept in
 * Preferences. Incoming codes pass through normalizeLanguageCode and parseLocale. These cut them
 * to a five-character language_COUNTRY form and map some Chinese and Indonesian variants to fixed
 * codes. The results are then compared or turned into hyphenated tags by toLanguageTag. Most
 * fallback chains end in getDefaultLocale, which tries the stored default, then the current locale
 * (remapped or swapped for the value loaded by init), then en-US.
 */
package com.ralnoto.tracker.legacy.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.AppConfig;
import app.resources.MainApplication;
import app.resources.StringIds;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.Preferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import locale.LocaleProvider;

public class LanguageUtils {
    private static final String TAG = "com.ralnoto.tracker.legacy.common.r";
    /**
     * Patterns are used with matches(), so they must cover the whole Locale.toString() value, such
     * as "zh_CN_#Hans" here or "zh_TW_#Hant" below.
     */
    private static final Pattern simplifiedChinesePattern = Pattern.compile("(zh_([A-Za-z]+)_#Hans)");
    private static final Pattern traditionalChinesePattern = Pattern.compile("(zh_([A-Za-z]+)_#Hant)");
    /**
     * The letter group may repeat zero times, so these two also match the bare codes "zh_TW" and
     * "zh_HK".
     */
    private static final Pattern taiwanPattern = Pattern.compile("(zh_([A-Za-z]+)*TW)");
    private static final Pattern hongKongPattern = Pattern.compile("(zh_([A-Za-z]+)*HK)");
    /**
     * Set only by init; it stays null until init runs.
     */
    private static String defaultLanguage;

    /**
     * Compares the current locale's three-letter ISO language code, ignoring case; isKorean and
     * isMyanmar below work the same way.
     */
    public static boolean isThai() {
        return LocaleProvider.getCurrentLocale().getISO3Language().equalsIgnoreCase("tha");
    }

    /**
     * Messages are dropped unless AppConfig.DEBUG is set.
     */
    public static void log(@NonNull final String message) {
        if (!AppConfig.DEBUG) {
            return;
        }

        AppLog.logDebug(TAG + " " + message);
    }

    /**
     * Matches the language part only, so "pt" counts as present when pt_BR is configured; the
     * fallback list is not searched.
     */
    private static boolean hasLanguage(@NonNull final String language) {
        for (Locale locale : getLocales(false)) {
            if (locale.getLanguage().equals(language)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs the whole normalized code to match, so "pt_PT" is not supported when only pt_BR is
     * configured; includeFallback picks which configured list is searched.
     */
    private static boolean isSupportedLanguage(@NonNull String language, boolean includeFallback) {
        normalizeLanguageCode(language);
        for (Locale locale : getLocales(includeFallback)) {
            if (localeCode(locale).equals(language)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty or null input gives the default locale's tag, and input of five characters or fewer
     * comes back unchanged, so "en", "en_US" and "en-US" pass as given.
     */
    @NonNull
    public static String normalizeLanguageCode(@Nullable String languageCode) {
        if (TextUtils.isEmpty(languageCode)) {
            log("Language code is null, returning a default one: " + getDefaultLanguageString());
            return getDefaultLanguageString();
        }

        if (languageCode.length()<=5) {
            log("Language code is valid. returning  " + languageCode);
            return languageCode;
        }

        // Longer Chinese codes collapse to one region per script, for example "zh_CN_#Hans" to
        // "zh_CN" and "zh_TW_#Hant" to "zh_HK".
        if (isSimplifiedChinese(languageCode)) {
            log("Language code is valid. returning  " + languageCode);
            return "zh_CN";
        }

        if (isTraditionalChinese(languageCode)) {
            log("Language code is valid. returning  " + languageCode);
            return "zh_HK";
        }

        if (isIndonesian(languageCode)) {
            log("Language code is valid. returning  " + languageCode);
            return "id_ID";
        }

        // Anything else longer keeps its first five characters, so "en_US_POSIX" becomes "en_US".
        String valueToReturn = languageCode.substring(0,5);
        log("Language code has an additional information and should be formatted to: " + valueToReturn);
        return valueToReturn;
    }

    /**
     * Builds the tag for the current locale, optionally followed by a lower-weighted bare language
     * when the full locale is not configured.
     */
    @NonNull
    public static String getAcceptLanguageHeader(boolean useQualityFactor) {
        String valueToReturn;
        Locale currentLocaleValue = LocaleProvider.getCurrentLocale();
        String currentLocale = LocaleProvider.getCurrentLocaleCode();
        // Side effect on every call: the settings' stored locale name is overwritten whenever it
        // differs from the current code.
        if (!currentLocale.equals(MainApplication.getInstance().getSettings().getLocaleName())) {
            MainApplication.getInstance().getSettings().setLocaleName(currentLocale);
        }

        valueToReturn = toLanguageTag(currentLocaleValue);

        // Empty when the current locale is in the configured list including fallback, otherwise
        // its bare language.
        String languageCode = getFallbackLanguage();
        if (isIndonesian(currentLocale)) {
            valueToReturn = "id-ID";
        }
        // Example: current de_AT, not configured, gives "de-AT;q=1, de;q=0.9 "; for a configured
        // en_US it gives "en-US;q=1, ".
        if (useQualityFactor) {
            valueToReturn += ";q=1, ";
            if (!TextUtils.isEmpty(languageCode)) {
                valueToReturn += languageCode + ";q=0.9 ";
            }
        }
        log("Returning accept language header " + valueToReturn);
        return valueToReturn;
    }


    /**
     * removeLanguageIso is called on the preferences on every read, before the language list is
     * fetched.
     */
    private static List<String> getSupportedLanguages() {
        Preferences appPreferences = MainApplication.getInstance().getSettings();
        appPreferences.removeLanguageIso();
        return appPreferences.getLanguages();
    }

    /**
     * Picks a locale from the stored language list via pickLocale and returns it as a hyphenated
     * tag.
     */
    @NonNull
    public static String getApiSupportedLanguage() {
        String value = getLanguageString(getSupportedLanguages());
        log("Returning api supported language: " + value);
        return value;
    }

    @NonNull
    public static String getLanguageString(@Nullable final Collection<String> languages) {
        return toLanguageTag(pickLocale(languages));
    }

    /**
     * Like getLanguageCode but checked against the configured list including fallback entries.
     */
    @NonNull
    private static String getFallbackLanguage() {
        Locale locale = LocaleProvider.getCurrentLocale();
        String localeCode = localeCode(locale);
        return isSupportedLanguage(localeCode, true) ? "" : locale.getLanguage();
    }

    /**
     * Checks run in this order: no list gives the default; an exact code match returns the matched
     * current locale; a configured language gives the default; a default sharing the language
     * wins; then the first listed locale with that language. Example: current fr_CA, list [fr_FR,
     * en_US], "fr" not configured, default en_US, gives fr_FR.
     */
    @NonNull
    private static Locale pickLocale(@Nullable final Collection<String> languages) {
        Locale currentLocale = getMatchingLocale();
        Locale[] supported = toLocales(languages);
        Locale lastFallback = getDefaultLocale();

        if (supported == null) {
            return lastFallback;
        }

        for (Locale value : supported) {
            if (value.toString().equals(localeCode(currentLocale))) {
                return currentLocale;
            }
        }

        if (hasLanguage(currentLocale.getLanguage())) {
            return getDefaultLocale();
        }

        if (lastFallback.getLanguage().equals(currentLocale.getLanguage())) {
            return lastFallback;
        }

        for (Locale locale : supported) {
            if (locale.getLanguage().equals(currentLocale.getLanguage())) {
                return locale;
            }
        }

        return lastFallback;
    }

    @Nullable
    private static Locale[] getSupportedLocales() {
        return toLocales(getSupportedLanguages());
    }

    /**
     * Returns null for a null collection; each entry is normalized and parsed before being stored,
     * and count advances only for entries that parse.
     */
    @Nullable
    private static Locale[] toLocales(@Nullable final Collection<String> languages) {
        if (languages == null) {
            return null;
        }

        final Locale[] locales = new Locale[languages.size()];
        int count = 0;
        for (String language : languages) {
            final Locale locale = parseLocale(normalizeLanguageCode(language));
            if (locale != null) {
                locales[count] = locale;
                count++;
            }
        }
        return locales;
    }

    @NonNull
    private static String getDefaultLanguageString() {
        return toLanguageTag(getDefaultLocale());
    }

    /**
     * Example: with no stored default and a current locale of "zh_CN_#Hans", the result is
     * parseLocale("zh_CN"), that is Locale("zh", "CN").
     */
    public static Locale getDefaultLocale() {
        Preferences appPreferences = MainApplication.getInstance().getSettings();
        Locale defaultLocale = parseLocale(appPreferences.getDefaultLanguageIso());
        if (defaultLocale == null) {
            defaultLocale = LocaleProvider.getCurrentLocale();
            // When the JVM default locale is not configured but the current language is, the value
            // loaded by init is used; before init that is null and the en-US fallback below
            // applies.
            if (!isDeviceLocaleSupported() && hasLanguage(defaultLocale.getLanguage())) {
                defaultLocale = parseLocale(defaultLanguage);
            } else if (isSimplifiedChinese(defaultLocale.toString())) {
                defaultLocale = parseLocale(normalizeLanguageCode("zh_CN"));
            } else if (isTraditionalChinese(defaultLocale.toString())) {
                defaultLocale = parseLocale(normalizeLanguageCode("zh_HK"));
            } else if (isIndonesian(defaultLocale.toString())) {
                defaultLocale = parseLocale(normalizeLanguageCode("id_ID"));
            }
        }
        if (defaultLocale == null) {
            AppLog.logInfo("Default language code should be present in array of supported languages");
            // "en-US" is five characters, so it passes normalization unchanged and splits on the
            // hyphen into Locale("en", "US").
            defaultLocale = parseLocale("en-US");
        }
        log("Returning default language code: " + defaultLocale);
        return defaultLocale;
    }

    /**
     * Returns "" when the current locale's full code is in the configured list without fallback,
     * else its bare language, such as "de" for de_AT.
     */
    @NonNull
    public static String getLanguageCode() {
        Locale locale = LocaleProvider.getCurrentLocale();
        boolean hasCurrent = isSupportedLanguage(localeCode(locale), false);
        return hasCurrent ? "" : locale.getLanguage();
    }

    /**
     * Resolves the current locale against the stored language list: an exact match of the raw
     * current code keeps the current locale; a language found in the configured list gives the
     * default; otherwise the first stored locale with the same language is returned, and the
     * default is the last resort.
     */
    @NonNull
    public static Locale getMatchingLocale() {
        String currentLocaleCode = LocaleProvider.getCurrentLocaleCode();
        String currentLocaleLanguage = LocaleProvider.getCurrentLocale().getLanguage();
        Locale[] supported = getSupportedLocales();

        if (supported == null) {
            return getDefaultLocale();
        }

        for (Locale locale : supported) {
            if (locale.toString().equals(currentLocaleCode)) {
                return LocaleProvider.getCurrentLocale();
            }
        }

        if (hasLanguage(currentLocaleLanguage)) {
            return getDefaultLocale();
        }

        for (Locale locale : supported) {
            if (locale.getLanguage().equals(currentLocaleLanguage)) {
                return locale;
            }
        }

        return getDefaultLocale();
    }

    /**
     * Returns an empty list when there is no application instance or no codes; entries that fail
     * to parse are skipped.
     */
    @NonNull
    private static List<Locale> getLocales(boolean includeFallback) {
        String[] localeCodes = MainApplication.getInstance() != null ?
                AppConfig.getStringArraySetting(MainApplication.getInstance(), includeFallback) : null;
        List<Locale> locales = new ArrayList<>();

        if (localeCodes == null || localeCodes.length == 0) {
            return locales;
        }

        for (String locale : localeCodes) {
            final Locale parsedLocale = parseLocale(locale);
            if (parsedLocale != null) {
                locales.add(parsedLocale);
            }
        }

        return locales;
    }

    /**
     * Input is normalized first, so "en_US_POSIX" becomes "en_US" and then Locale("en", "US").
     */
    @Nullable
    private static Locale parseLocale(@Nullable final String locale) {
        if (locale == null) {
            return null;
        }
        String localeToCheck = normalizeLanguageCode(locale);

        // Parse country code either by hyphen or by underscore
        String country = "";
        String symbol = "";
        if (localeToCheck.contains("-")) {
            symbol = "-";
        }
        // Checked after the hyphen, so an underscore wins when a code contains both.
        if (localeToCheck.contains("_")) {
            symbol = "_";
        }
        if (!TextUtils.isEmpty(symbol)) {
            // The split runs on the normalized value and keeps trailing empty tokens, so input
            // with a separator but nothing after it, such as "en_", yields an empty country.
            final String[] tokens = localeToCheck.split(symbol, -1);
            localeToCheck = tokens[0];
            country = tokens[1];
        }

        // A code with an empty language part, such as "_US", gives null.
        if (!TextUtils.isEmpty(localeToCheck)) {
            return new Locale(localeToCheck, country);
        }

        return null;
    }

    /**
     * Normalized Locale.toString() form, for example "en_US".
     */
    @NonNull
    private static String localeCode(@NonNull final Locale locale) {
        return normalizeLanguageCode(locale.toString());
    }

    /**
     * "in_ID" becomes "id-ID"; other locales are normalized and underscores swapped for hyphens,
     * so en_US gives "en-US".
     */
    @NonNull
    private static String toLanguageTag(@NonNull final Locale locale) {
        if (isIndonesian(locale.toString())) {
            return "id-ID";
        }

        return localeCode(locale).replace("_", "-");
    }

    /**
     * Must be called with a Context before getDefaultLocale can use the resource default language.
     */
    public static void init(Context context) {
        defaultLanguage = context.getString(StringIds.default_language);
    }

    private static boolean isSimplifiedChinese(@NonNull String curLocale) {
        Matcher matcher = simplifiedChinesePattern.matcher(curLocale);
        return matcher.matches();
    }

    private static boolean isTraditionalChinese(@NonNull String curLocale) {
        Matcher firstLevelMatcher = traditionalChinesePattern.matcher(curLocale);
        Matcher taiwanMatcher = taiwanPattern.matcher(curLocale);
        Matcher hongKongMatcher = hongKongPattern.matcher(curLocale);
        return firstLevelMatcher.matches() ||
                taiwanMatcher.matches() ||
                hongKongMatcher.matches();
    }

    /**
     * Uses the JVM default locale rather than LocaleProvider's, and Locale.equals needs language,
     * country and variant all to match.
     */
    private static boolean isDeviceLocaleSupported() {
        return getLocales(false).contains(Locale.getDefault());
    }

    /**
     * Exact, case-sensitive match on "in_ID" only.
     */
    private static boolean isIndonesian(@NonNull String curLocale) {
        return "in_ID".equals(curLocale);
    }

    public static boolean isKorean() {
        return LocaleProvider.getCurrentLocale().getISO3Language().equalsIgnoreCase("kor");
    }

    public static boolean isMyanmar() {
        return LocaleProvider.getCurrentLocale().getISO3Language().equalsIgnoreCase("mya");
    }
}
