package com.ralnoto.tracker.legacy.utils;

import java.lang.ref.SoftReference;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Parses HTTP date values.
 */
public class HttpDateParser {

    /**
     * HTTP dates are interpreted in GMT.
     */
    public static final TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");
    /**
     * Date format pattern used to parse HTTP date headers in RFC 1123 format.
     */
    private static final String PATTERN_RFC1123 = "EEE, dd MMM yyyy HH:mm:ss zzz";

    /**
     * Date format pattern used to parse HTTP date headers in RFC 1036 format.
     */
    private static final String PATTERN_RFC1036 = "EEE, dd-MMM-yy HH:mm:ss zzz";

    /**
     * Date format pattern used to parse HTTP date headers in ANSI C
     * <code>asctime()</code> format.
     */
    private static final String PATTERN_ASCTIME = "EEE MMM d HH:mm:ss yyyy";

    private static final String[] DATE_PATTERNS = {
        PATTERN_RFC1123,
        PATTERN_RFC1036,
        PATTERN_ASCTIME
    };

    /**
     * Start of the two-digit-year window: "yy" values map into 2000..2099, e.g. "99" becomes 2099.
     */
    private static final Date EPOCH_START;

    static {
        final Calendar epochStart = Calendar.getInstance();
        epochStart.setTimeZone(GMT_ZONE);
        epochStart.set(2000, 0, 1, 0, 0, 0);
        epochStart.set(Calendar.MILLISECOND, 0);
        EPOCH_START = epochStart.getTime();
    }

    /**
     * Parses a date value using the default patterns in DATE_PATTERNS.
     * <p/>
     * It returns <code>null</code> if the value could not be parsed.
     *
     * @param dateValue the date value to parse
     * @return the parsed date or <code>null</code> if input could not be parsed
     */
    public static Date parseDate(final String dateValue) {
        // Uses the RFC 1123, RFC 1036 and asctime patterns, tried in that order.
        return parseDateWithPatterns(dateValue, null, null);
    }

    /**
     * Parses the date value using the given date formats.
     * <p/>
     * It returns <code>null</code> if the value could not be parsed.
     *
     * @param dateValue the date value to parse
     * @return the parsed date or <code>null</code> if input could not be parsed
     */
    public static Date parseDateWithPatterns(
        String dateValue,
        String[] dateFormats,
        Date startDate) {

        // Patterns are tried in order and the first one that consumes any input wins. A partial
        // match is therefore accepted and the trailing text is ignored.
        if (dateFormats == null)
            dateFormats = DATE_PATTERNS;
        if (startDate == null) {
            startDate = EPOCH_START;
        }
        // trim single quotes around date if present
        if (dateValue.length() > 1 &&
            dateValue.startsWith("'") &&
            dateValue.endsWith("'")) {
            dateValue = dateValue.substring(1, dateValue.length() - 1);
        }

        for (String dateFormat : dateFormats) {
            SimpleDateFormat dateParser = DateFormatCache.getFormat(dateFormat);
            // The cached formatter is shared per thread, so the year window is reset on every call
            // to avoid keeping a previous caller's value.
            dateParser.set2DigitYearStart(startDate);

            ParsePosition pos = new ParsePosition(0);
            Date result = dateParser.parse(dateValue, pos);
            if (pos.getIndex() != 0) {
                return result;
            }
        }
        return null;
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own map. The SoftReference
     * lets the map be reclaimed under memory pressure, and it is rebuilt on the next use.
     */
    final static class DateFormatCache {

        private static final ThreadLocal<SoftReference<Map<String,
            SimpleDateFormat>>> FORMAT_CACHE =
            new ThreadLocal<SoftReference<Map<String, SimpleDateFormat>>>() {
                @Override
                protected SoftReference<Map<String, SimpleDateFormat>> initialValue() {
                    Map<String, SimpleDateFormat> content = new HashMap<>();
                    return new SoftReference<>(content);
                }
            };

        public static SimpleDateFormat getFormat(final String pattern) {

            SoftReference<Map<String, SimpleDateFormat>> ref = FORMAT_CACHE.get();
            Map<String, SimpleDateFormat> cache = ref.get();
            if (cache == null) {
                cache = new HashMap<>();
                FORMAT_CACHE.set(new SoftReference<Map<String, SimpleDateFormat>>(cache));
            }
            SimpleDateFormat sdf = cache.get(pattern);
            if (sdf == null) {
                sdf = new SimpleDateFormat(pattern, Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                cache.put(pattern, sdf);
            }

            return sdf;
        }
    }
}
