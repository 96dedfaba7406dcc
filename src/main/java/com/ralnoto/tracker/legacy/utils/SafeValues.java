/*
 * Null-tolerant helpers that hand back a fallback instead of throwing: emptiness checks, defaults
 * for boxed numbers and strings, parsing that falls back to zero or a default, and wrappers that
 * run a consumer or mapping function and log any exception through AppLog.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ralnoto.tracker.legacy.model.beans.Category;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class SafeValues {
    /**
     * Returns the first element in iteration order; a null or empty collection gives
     * default_value, but a collection whose first element is null returns null.
     */
    public static <R> R firstOrDefault(@Nullable Collection<R> list, @Nullable R default_value) {
        return isNotEmpty(list) && list.iterator().hasNext() ? list.iterator().next() : default_value;
    }

    public static String getStringOrEmpty(Context ctx, @StringRes int res_id, Object... args) {
        return getStringOrDefault(ctx, "", res_id, args);
    }

    /**
     * result starts as the fallback and is replaced only when getString succeeds; any exception,
     * such as a missing resource, is logged and the fallback returned.
     */
    public static String getStringOrDefault(Context ctx, String result, @StringRes int res_id, Object... args) {
        try {
            result = ctx.getString(res_id, args);
        } catch (Exception ignore) {
            AppLog.logException(ignore);
        }

        return result;
    }

    /**
     * Example: [null, "a"] gives true, while [null] and an empty or null collection give false.
     */
    public static <T> boolean containsNonNull(@Nullable Collection<T> objects) {
        if (isCollectionEmpty(objects)) {
            return false;
        }

        for (T obj : objects) {
            if (obj != null) {
                return true;
            }
        }

        return false;
    }

    public static boolean isTextEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isCollectionEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isMapEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    private static boolean hasText(String text) {
        return !isTextEmpty(text);
    }

    public static boolean isNotEmpty(@Nullable Collection collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * default_value is unboxed into the primitive result, so it must not be null.
     */
    public static boolean booleanOrDefault(@Nullable Boolean aBoolean, @NonNull Boolean default_value) {
        return aBoolean == null ? default_value : aBoolean;
    }

    /**
     * Returns false for a null view or when the consumer throws, after logging; true means the
     * consumer ran to completion.
     */
    public static <T extends View> boolean applyToView(T view, Consumer<T> consumer) {
        if (view == null) {
            return false;
        }
        try {
            consumer.accept(view);
        } catch (Exception e) {
            AppLog.logException(e);
            return false;
        }
        return true;
    }

    /**
     * Same contract as applyToView for any object type.
     */
    public static <T> boolean applyTo(T obj, Consumer<T> consumer) {
        if (obj == null) {
            return false;
        }
        try {
            consumer.accept(obj);
        } catch (Exception e) {
            AppLog.logException(e);
            return false;
        }
        return true;
    }

    /**
     * A null input, an exception, or a null mapped result all give default_value; the last case
     * goes through firstNonNull.
     */
    public static <T, R> R mapOrDefault(@Nullable T obj, Function<T, R> function, R default_value) {
        if (obj == null) {
            return default_value;
        }
        try {
            return firstNonNull(function.apply(obj), default_value);
        } catch (Exception e) {
            AppLog.logException(e);
            return default_value;
        }
    }

    /**
     * Get the first non-null object of the two given objects.
     *
     * @param first  The first object.
     * @param second The second object.
     * @param <T>    The type of the objects.
     * @return The first non-null object.
     */
    public static <T> T firstNonNull(T first, T second) {
        return first == null ? second : first;
    }

    public static String stringOrEmpty(String value) {
        return value == null ? "" : value;
    }

    public static double doubleOrDefault(Double number, double default_value) {
        return number == null ? default_value : number;
    }

    /**
     * Null, empty or unparsable text gives 0.0, and parse failures are logged.
     */
    public static double parseDoubleOrZero(String text) {
        double result = 0.0d;
        if (hasText(text)) {
            try {
                result = Double.parseDouble(text);
            } catch (NumberFormatException ignore) {
                AppLog.logException(ignore);
            }
        }
        return result;
    }

    /**
     * The default is narrowed from double to float. Example: "12abc" fails Float.parseFloat, then
     * NumberFormat parses the leading "12" and returns 12.0; an empty string fails both parsers
     * and keeps the default.
     */
    public static float parseFloatOrDefault(String text, double d_default) {
        float result = (float) d_default;
        if (text == null) {
            return result;
        }
        try {
            // A null text returns the default above, so only NumberFormatException is expected
            // here.
            result = Float.parseFloat(text);
        } catch (NumberFormatException ignore) {
            // Fall back to the default locale's number format
            final NumberFormat nf = NumberFormat.getInstance();
            try {
                result = nf.parse(text).floatValue();
            } catch (ParseException e) {
                AppLog.logException(e);
            }
        }
        return result;
    }

    public static int intOrDefault(Integer number, int default_value) {
        return number == null ? default_value : number;
    }

    /**
     * Unlike parseDoubleOrZero, failures are not logged; "12.5" gives 0.
     */
    public static int parseIntOrZero(String text) {
        int result = 0;
        if (hasText(text)) {
            try {
                result = Integer.parseInt(text);
            } catch (NumberFormatException ignore) {
            }
        }
        return result;
    }

    @NonNull
    public static <E> List<E> emptyListIfNull(List<E> list) {
        // An empty list is replaced by a new mutable ArrayList; a non-empty list is returned as it
        // is.
        return isCollectionEmpty(list) ? new ArrayList<>() : list;
    }

    public static long longOrDefault(Long number, long default_value) {
        return number == null ? default_value : number;
    }

    @NonNull
    public static <K, V> Map<K, V> copyOfMap(@Nullable Map<K, V> map) {
        // Returns a new HashMap in every case, a shallow copy when the input has entries.
        return isMapEmpty(map) ? new HashMap<>() : new HashMap<>(map);
    }

    @NonNull
    public static <E> Collection<E> emptyIfNull(Collection<E> collection) {
        // Null or empty input gives Collections.emptyList, which cannot be modified.
        return isCollectionEmpty(collection) ? Collections.emptyList() : collection;
    }

    @NonNull
    public static Category parseCategory(@NonNull String tags) {
        try {
            return Preferences.toCategory(tags);
        } catch (Exception ignore) {
        }
        final Category.Builder builder = new Category.Builder();
        builder.group(false);
        builder.thePublic(false);
        builder.user(false);
        return builder.build();
    }
}
