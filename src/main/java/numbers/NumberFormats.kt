package numbers

import java.text.NumberFormat
import locale.LocaleProvider

/**
 * A chart value as shown in its marker: a whole number, grouped for the app's locale
 * (e.g. 1,000).
 */
fun Float.format(): String = NumberFormat.getIntegerInstance(LocaleProvider.getLocale()).format(this)
