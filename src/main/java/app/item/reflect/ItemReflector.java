/*
 * Reads item data by reflection. Each getter finds a public method, declared or inherited, that
 * carries a given marker annotation, and invokes it with no arguments, so any class can expose
 * links, id, times, order, child items or validity without a shared interface. The finders scan
 * Class.getMethods, whose order is unspecified, so a class with two methods bearing one annotation
 * may get either. Reflection failures are logged and replaced by a fallback (null, an empty
 * string, an empty list or true) rather than thrown. getItemCreationTime chains the others, using
 * hasItems and getItems to read the time from a list's first child.
 */
package app.item.reflect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.CatalogAssetResult;
import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/**
 * <p> Helper class to get data from item objects
 * using reflection. Use annotations to work with any object for get data fields
 * </p>
 */

public class ItemReflector {

    /**
     * The lookup is delegated to OwnershipUtils, and the found method must return a
     * CatalogAssetResult because the cast is not guarded; null comes back when no method is found
     * or the call fails.
     */
    public static CatalogAssetResult getCatalogAsset(Object item){
        Method m = OwnershipUtils.findAnnotatedMethod(item, ItemAssets.class, true);
        if(m != null){
            try {
                return (CatalogAssetResult) m.invoke(item);
            } catch (IllegalAccessException e) {
                AppLog.logException(e);
            } catch (InvocationTargetException e) {
                AppLog.logException(e);
            }
        }

        return null;
    }

    /**
     * Tries gather item creation time from annotated {@link FormattedTime} method
     *
     * @param item any object with method annotated by @FormattedTime; if it has items, the first item is used
     * @return date or empty string
     */
    @Nullable
    public static String getItemCreationTime(Object item) {

        // A composite item reads the time from its first child: a list item whose @ItemsRetriever
        // method returns [a, b] uses a's time, while an empty or null child list keeps the
        // original item.
        if (ItemReflector.hasItems(item)) {
            List items = ItemReflector.getItems(item);
            if (items != null && !items.isEmpty()) item = items.get(0);
        }
        Method method = findCreationTimeMethod(item);
        // Starting from the empty string means a missing method, a null result and a failed call
        // all return "" rather than null.
        String timeResult = "";
        if (method == null) return timeResult;

        try {
            Object result = method.invoke(item);
            if (result != null) timeResult = result.toString();
        } catch (IllegalAccessException e) {
            AppLog.logException(e);
        } catch (InvocationTargetException e) {
            AppLog.logException(e);
        }

        return timeResult;
    }

    /**
     * Unlike the other finders this one is public; it needs a non-null item, because getClass is
     * called on it.
     */
    public static Method findCreationTimeMethod(Object item) {
        Class<?> itemClass = item.getClass();
        Method[] methods = itemClass.getMethods();

        for (Method method : methods) {
            if (method.getAnnotation(FormattedTime.class) != null) return method;
        }

        AppLog.logVerbose("@ItemCreationTime annotated method is absent in " + itemClass.getSimpleName());
        return null;
    }

    /**
     * Tries gather item id from annotated {@link IdentifierField} method.
     *
     * @param item any object with method annotated by @IdentifierField
     * @return item id or null
     */
    @Nullable
    public static Object getItemId(Object item) {

        Method method = findItemIdMethod(item);
        if (method == null) return null;

        try {
            // The id comes back as whatever type the annotated method returns, so callers cast it
            // themselves.
            return method.invoke(item);
        } catch (IllegalAccessException e) {
            AppLog.logException(e);
        } catch (InvocationTargetException e) {
            AppLog.logException(e);
        }
        return null;
    }

    private static Method findItemIdMethod(Object item) {
        Class<?> itemClass = item.getClass();
        Method[] methods = itemClass.getMethods();

        for (Method method : methods) {
            if (method.getAnnotation(IdentifierField.class) != null) return method;
        }

        AppLog.logInfo("@ItemId annotated method is absent in " + itemClass.getSimpleName());
        return null;
    }

    /**
     * Tries gather list of items from annotated {@link ItemsRetriever} method.
     *
     * @param item any object with method annotated by @ItemsRetriever
     * @return empty list if nothing found
     */
    public static <T> List<T> getItems(T item) {

        // The cast below is unchecked: elements are never verified to be T, and a null from the
        // annotated method is passed through as null, not as an empty list.
        Method method = ItemReflector.findItemsMethod(item);

        if (method != null) {
            try {
                //noinspection unchecked
                return (List) method.invoke(item);
            } catch (IllegalAccessException e) {
                AppLog.logException(e);
            } catch (InvocationTargetException e) {
                AppLog.logException(e);
            }
        }

        // Collections.emptyList is immutable, so callers must not add to this fallback.
        return Collections.emptyList();
    }

    private static <T> Method findItemsMethod(T object) {
        Method[] methods = object.getClass().getMethods();

        for (Method method : methods) {
            if (method.getAnnotation(ItemsRetriever.class) != null) return method;
        }

        AppLog.logInfo("@ItemsRetriever annotated method is absent in " + object.getClass().getSimpleName());
        return null;
    }

    public static List<Link> getLinks(Object item) {

        Method method = findLinksMethod(item);

        if (method != null) {
            try {
                return (List) method.invoke(item);
            } catch (IllegalAccessException e) {
                AppLog.logException(e);
            } catch (InvocationTargetException e) {
                AppLog.logException(e);
            }
        }

        return Collections.emptyList();
    }

    /**
     * Unlike the other finders, this one logs nothing when the annotation is absent.
     */
    private static Method findLinksMethod(Object item) {
        Class<?> itemClass = item.getClass();
        Method[] methods = itemClass.getMethods();

        for (Method method : methods) {
            if (method.getAnnotation(ItemLinks.class) != null) return method;
        }

        return null;
    }

    @Nullable
    public static String getItemModificationTime(Object item) {
        // No child item is consulted here, unlike getItemCreationTime; the object itself must
        // carry @ItemModificationTime.
        Method method = findModificationTimeMethod(item);
        String timeResult = "";
        if (method == null) return timeResult;

        try {
            Object result = method.invoke(item);
            if (result != null) timeResult = result.toString();
        } catch (IllegalAccessException e) {
            AppLog.logException(e);
        } catch (InvocationTargetException e) {
            AppLog.logException(e);
        }

        return timeResult;
    }

    private static Method findModificationTimeMethod(Object item) {
        Class<?> itemClass = item.getClass();
        Method[] methods = itemClass.getMethods();

        for (Method method : methods) {
            if (method.getAnnotation(ItemModificationTime.class) != null) return method;
        }

        AppLog.logInfo("@ItemModificationTime annotated method is absent in " + itemClass.getSimpleName());
        return null;
    }

    @Nullable
    public static Long getOrder(@NonNull Object item) {
        Method method = findOrderMethod(item);
        if (method == null) return null;

        try {
            Object result = method.invoke(item);
            // Catching Throwable also covers a ClassCastException from a non-Long result, so an
            // Integer order is logged and yields null.
            return result != null ? (Long) result : null;
        } catch (Throwable e) {
            AppLog.logException(e);
        }

        return null;
    }

    @Nullable
    private static Method findOrderMethod(@NonNull Object item) {
        Class<?> itemClass = item.getClass();
        Method[] methods = itemClass.getMethods();

        for (Method method : methods) {
            if (method.getAnnotation(ItemOrder.class) != null) {
                return method;
            }
        }

        AppLog.logInfo("@ItemOrder annotated method is absent in " + itemClass.getSimpleName());
        return null;
    }

    private static Method findValidMethod(Object item) {
        Class<?> itemClass = item.getClass();
        Method[] methods = itemClass.getMethods();
        for (Method method : methods) {
            if (method.getAnnotation(ItemValid.class) != null) {
                return method;
            }
        }
        AppLog.logInfo("@ItemValid annotated method is absent in " + itemClass.getSimpleName());
        return null;
    }

    public static <T> boolean hasItems(T item) {
        return hasItemsAnnotation(item);
    }

    private static <T> boolean hasItemsAnnotation(T item) {
        Method[] methods = item.getClass().getMethods();
        for (Method method : methods) {
            if (method.getAnnotation(ItemsRetriever.class) != null) return true;
        }
        return false;
    }

    public static Boolean isValid(Object item) {
        Method m = findValidMethod(item);
        Object b = true;
        if (m != null) {
            try {
                b = m.invoke(item);
                if (b instanceof Boolean) return (Boolean) b;
            } catch (IllegalAccessException e) {
                AppLog.logException(e);
            } catch (InvocationTargetException e) {
                AppLog.logException(e);
            }
        }
        // Non-Boolean results are parsed from their text: a String "TRUE" gives true because case
        // is ignored, while a null result becomes "null" and gives false.
        return Boolean.valueOf(String.valueOf(b));
    }
}
