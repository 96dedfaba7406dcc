/*
 * Builds an Accept-Language header from the device locale and works out a default locale from the
 * stored configuration. Locale strings pass through normalizeLanguageCode, which maps Chinese
 * script and region variants and the legacy Indonesian code to fixed codes and cuts longer codes
 * to five characters; parseLocale then splits them into language and country. The exceptional
 * codes in ConfigurationStore are used twice: as the supported-locale list, and as the codes that
 * drop the bare-language entry from the header. normalizeLanguageCode, getDefaultLocale and
 * parseLocale call each other, so an empty code resolves through the default locale. Each decision
 * is logged through EventBus.
 */
package app.client

import android.content.res.Resources
import app.storage.ConfigurationStore
import com.fenveria.storage.model.FenveriaConfigurationEntity
import events.FenveriaEvent
import events.EventBus
import events.EventLevel
import java.util.Locale
import java.util.regex.Pattern

internal object LocaleManager {

    /**
     * Matches Locale.toString() forms carrying the Hans script, such as zh_CN_#Hans.
     */
    private val simplifiedChinesePattern: Pattern = Pattern.compile("(zh_([A-Za-z]+)_#Hans)")

    private val traditionalChinesePattern: Pattern = Pattern.compile("(zh_([A-Za-z]+)_#Hant)")

    private val taiwanPattern: Pattern = Pattern.compile("(zh_([A-Za-z]+)*TW)")

    private val hongKongPattern: Pattern = Pattern.compile("(zh_([A-Za-z]+)*HK)")

    /**
     * Example: device locale en_US normalizes to en-US; if en-US is not an exceptional code the
     * result is "en-US;q=1, en;q=0.9 ", otherwise "en-US;q=1, ". The full tag gets weight 1 and
     * the bare language weight 0.9.
     */
    fun getAcceptLanguageHeader(): String {
        val systemLocale = getSystemLocale()
        val normalizedCode = normalizeLanguageCode(systemLocale.toString()).replace("_", "-")
        val language = getLanguageIfNotExceptional(systemLocale)
        return "$normalizedCode;q=1, ${if (language.isEmpty()) "" else "$language;q=0.9 "}"
    }

    /**
     * Writes the language under the DEFAULT_API_LANGUAGE parameter, then reassigns
     * ConfigurationStore.configuration with a new entity built from the edited params instead of
     * changing the old entity.
     */
    fun setDefaultApiLanguage(defaultApiLanguage: String) {

        ConfigurationStore.run {
            val params = configuration.getParams()
            params.putString("DEFAULT_API_LANGUAGE", defaultApiLanguage)
            configuration = FenveriaConfigurationEntity(params)
        }
    }

    /**
     * Order matters: the Chinese and Indonesian checks run before the length rule, so zh_TW_#Hant
     * becomes zh_HK rather than being cut to zh_TW. Codes of at most five characters pass
     * unchanged; longer ones keep their first five, so sr_RS_#Latn becomes sr_RS.
     */
    private fun normalizeLanguageCode(inputCode: String): String {

        var languageCode = inputCode
        when {
            // An empty code is replaced by the default locale's code, which is itself normalized
            // again.
            languageCode.isEmpty() -> {

                EventBus.post(
                    FenveriaEvent(
                        level = EventLevel.LOG,
                        message = "Language code is $languageCode, returning a default one: ${normalizeLanguageCode(
                            getDefaultLocale().toString()
                        )}"
                    )
                )

                return normalizeLanguageCode(getDefaultLocale().toString())
            }
            isSimplifiedChinese(languageCode) -> {
                EventBus.post(
                    FenveriaEvent(
                        level = EventLevel.LOG,
                        message = "Chinese simplified locale $languageCode, map to: zh_CN"
                    )
                )
                languageCode = "zh_CN"
            }
            isTraditionalChinese(languageCode) -> {
                EventBus.post(
                    FenveriaEvent(
                        level = EventLevel.LOG,
                        message = "Chinese traditional locale $languageCode, map to: zh_HK"
                    )
                )
                languageCode = "zh_HK"
            }
            // Java reports Indonesian with the legacy language code "in", so in_ID is rewritten to
            // id_ID.
            isIndonesian(languageCode) -> {
                EventBus.post(
                    FenveriaEvent(
                        level = EventLevel.LOG,
                        message = "Indonesian locale $languageCode, convert to: id_ID"
                    )
                )
                languageCode = "id_ID"
            }
            languageCode.count() <= 5 -> {
                EventBus.post(
                    FenveriaEvent(
                        level = EventLevel.LOG,
                        message = "Common locale, return unchanged: $languageCode"
                    )
                )
            }
            else -> {
                EventBus.post(
                    FenveriaEvent(
                        level = EventLevel.LOG,
                        message = "Extended locale $languageCode, cut to: ${languageCode.substring(
                            0,
                            5
                        )}"
                    )
                )
                languageCode = languageCode.substring(0, 5)
            }
        }
        return languageCode
    }

    /**
     * Returns the bare language, such as en, for the header's second entry, or an empty string
     * when the normalized, hyphenated code is among the exceptional codes (the API list when the
     * configuration enables it).
     */
    private fun getLanguageIfNotExceptional(systemLocale: Locale): String {
        val languageCode = normalizeLanguageCode(systemLocale.toString()).replace("_", "-")
        return if (getExceptionalCodes(useApi = true).contains(languageCode)) "" else systemLocale.language
    }

    /**
     * Resolution order: a non-empty configured API language; otherwise the system locale, which is
     * replaced by the configured client language when only its language is supported, or mapped to
     * zh_CN, zh_HK or in_ID for Chinese and Indonesian variants, and kept as is in any other case.
     */
    private fun getDefaultLocale(): Locale {

        val defaultApiLanguage = ConfigurationStore.configuration.defaultApiLanguage
        var currentLocale: Locale? =
            if (defaultApiLanguage.isEmpty()) null else parseLocale(defaultApiLanguage)
        if (currentLocale == null) {
            currentLocale = getSystemLocale()
            val supportedLocales = getSupportedLocales()
            var currentLanguageSupported = false

            // currentLanguageSupported is set only when the exact locale is missing from the list;
            // an exact match leaves it false, so the system locale is kept unless a Chinese or
            // Indonesian mapping applies.
            if (!supportedLocales.contains(currentLocale)) {
                currentLanguageSupported =
                    supportedLocales.map { it.language }.contains(currentLocale.language)
            }

            if (currentLanguageSupported) {
                currentLocale =
                    parseLocale(ConfigurationStore.configuration.defaultClientLanguage)
            } else {
                if (isSimplifiedChinese(currentLocale.toString())) {
                    currentLocale = parseLocale("zh_CN")
                } else if (isTraditionalChinese(currentLocale.toString())) {
                    currentLocale = parseLocale("zh_HK")
                } else if (isIndonesian(currentLocale.toString())) {
                    currentLocale = parseLocale("in_ID")
                }
            }
        }

        // Only a null from parseLocale reaches this branch, since the system locale itself is
        // never null; en_US is then used.
        if (currentLocale == null) {
            EventBus.post(
                FenveriaEvent(
                    level = EventLevel.ERROR,
                    message = "Default language code should be present in array of supported languages"
                )
            )
            currentLocale = Locale("en", "US")
        }

        EventBus.post(
            FenveriaEvent(
                level = EventLevel.LOG,
                message = "Default locale is $currentLocale"
            )
        )

        return currentLocale
    }

    /**
     * useApi picks the API-specific list only when the configuration also enables it; otherwise
     * the general exceptionalCodes list is returned.
     */
    private fun getExceptionalCodes(useApi: Boolean): Array<String> {
        return if (useApi && ConfigurationStore.configuration.useApiExceptionalCodes) {
            ConfigurationStore.configuration.apiExceptionalCodes
        } else ConfigurationStore.configuration.exceptionalCodes
    }

    /**
     * Supported locales are the general exceptional codes parsed into Locale objects, with entries
     * that parse to null dropped.
     */
    private fun getSupportedLocales(): List<Locale> =
        getExceptionalCodes(useApi = false).mapNotNull { parseLocale(it) }

    /**
     * Takes the first locale of the system configuration and falls back to the JVM default when
     * there is none.
     */
    private fun getSystemLocale(): Locale =
        Resources.getSystem().configuration.locales[0] ?: Locale.getDefault()

    private fun isSimplifiedChinese(locale: String) = simplifiedChinesePattern.matcher(locale).matches()

    private fun isTraditionalChinese(locale: String): Boolean =
        traditionalChinesePattern.matcher(locale).matches() || taiwanPattern.matcher(locale).matches() || hongKongPattern.matcher(locale).matches()

    private fun isIndonesian(locale: String) = "in_ID" == locale

    /**
     * The delimiter is chosen from the normalized code, hyphen first, but the split is applied to
     * the raw input, and its first two parts become language and country. Example: zh_CN gives
     * Locale("zh", "CN") and en gives Locale("en", ""); an empty language yields null.
     */
    private fun parseLocale(inputLocale: String): Locale? {
        val locale = normalizeLanguageCode(inputLocale)
        var country = ""
        val delimiter: String = when {
            locale.contains("-") -> "-"
            locale.contains("_") -> "_"
            else -> ""
        }
        val language: String
        if (delimiter.isNotEmpty()) {
            val (languageCode, countryCode) = inputLocale.split(delimiter.toRegex()).toTypedArray()
            language = languageCode
            country = countryCode
        } else {
            language = locale
        }

        return if (language.isEmpty()) null else Locale(language, country)
    }
}
