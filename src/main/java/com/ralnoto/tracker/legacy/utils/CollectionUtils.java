/*
 * Generic list helpers used across the legacy code for filtering, mapping, searching, sampling,
 * moving, removing and splitting lists. The Function-based helpers catch exceptions thrown for a
 * single element, log them through AppLog, and skip that element. The Predicate-based helpers do
 * not catch, so their exceptions reach the caller. Most helpers return a new ArrayList. The
 * exceptions are sampleEvenly when its input is already short enough, and moveItem and
 * removeMatching, which change the collection they are given.
 */
package com.ralnoto.tracker.legacy.utils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.listeners.Predicate;

import io.reactivex.functions.Function;

public class CollectionUtils {

    /**
     * With no function, every source element is appended. Otherwise an element whose function call
     * throws is logged and left out, and the loop carries on. Existing items in target are kept.
     */
    public static <K> void filterInto(@Nullable final Function<K, Boolean> function, @NonNull List<K> source, @NonNull List<K> target) {
        if (function == null) {
            target.addAll(source);
            return;
        }
        for (K e : source) {
            try {
                if (function.apply(e)) {
                    target.add(e);
                }
            } catch (Exception ex) {
                AppLog.logException(ex);
            }
        }
    }

    @NonNull
    public static <T, E> List<E> mapNonNull(@NonNull Collection<T> source, @NonNull Function<T, E> function) {
        List<E> dest = new ArrayList<>();
        for (T value : source) {
            if (value == null) {
                continue;
            }

            try {
                E obj = function.apply(value);
                dest.add(obj);
            } catch (Exception ex) {
                AppLog.logException(ex);
            }
        }
        return dest;
    }

    @NonNull
    public static <T, E> List<E> mapIterator(@NonNull Iterator<T> source, @NonNull Function<T, E> function) {
        List<E> dest = new ArrayList<>();
        T value;
        // An exception from next() or from the function is logged, and the loop goes on with the
        // next hasNext() check.
        while (source.hasNext()) {
            try {
                value = source.next();
                E obj = function.apply(value);
                dest.add(obj);
            } catch (Exception ex) {
                AppLog.logException(ex);
            }
        }
        return dest;
    }

    /**
     * Compares by calling equalsIgnoreCase on each list element, so the list must not contain
     * null.
     */
    public static boolean containsIgnoreCase(@NonNull String subject, @NonNull List<String> data) {
        for (String s : data) {
            if (s.equalsIgnoreCase(subject)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts as a fixed-size Arrays.asList view. If the target type cannot be instantiated with a
     * no-argument constructor, that view is returned instead of a list of the requested type.
     */
    private static <T> List<T> toListOf(@NonNull T[] srcListAsArray,
                                        Class<? extends List> targetListType) {
        List<T> dest = Arrays.asList(srcListAsArray);
        try {
            dest = targetListType.newInstance();
            dest.addAll(Arrays.asList(srcListAsArray));
        } catch (InstantiationException ignored) {
        } catch (IllegalAccessException ignored) {
        }
        return dest;
    }

    @NonNull
    public static <T> List<T> filter(@NonNull Collection<T> source, @NonNull Predicate<T> predicate) {
        List<T> dest = new ArrayList<>();
        for (T t : source) {
            if (predicate.apply(t)) {
                dest.add(t);
            }
        }
        return dest;
    }

    @NonNull
    public static <T> List<T> filterNonNull(@NonNull Collection<T> source, @NonNull Predicate<T> predicate) {
        // Null elements are excluded before the predicate sees them.
        return filter(source, value -> matchesNonNull(predicate, value));
    }

    private static boolean matchesNonNull(Predicate p, Object v) {
        return v != null && p.apply(v);
    }

    private static boolean matchesNonNullIndex(Predicate p, Object v) {
        return v != null && p.apply(v);
    }

    private static boolean matchesNonNullFirst(Predicate p, Object v) {
        return v != null && p.apply(v);
    }

    /**
     * If the input is smaller than desiredSize, the same list instance is returned. Otherwise
     * indexes are taken every size/desiredSize steps with rounding, and the last index is always
     * added. For example, size 10 and desired 4 give step 2.5, picks indexes 0, 3, 5 and 8, stops
     * once pos reaches 10, then adds 9. The result can hold one more item than desiredSize.
     */
    public static <T> List<T> sampleEvenly(List<T> input, final int desiredSize) {
        if (input.size() < desiredSize) {
            return input;
        }

        float step = ((float) input.size()) / ((float) desiredSize);
        float pos = 0;

        List<T> sampledList = new ArrayList<>();
        while (pos < input.size() - 1) {
            int idx = Math.round(pos);
            sampledList.add(input.get(idx));
            pos += step;
        }

        // Make sure the last element is always part of the sample
        sampledList.add(input.get(input.size() - 1));
        return sampledList;
    }


    /**
     * Changes and returns the same list. remove() takes away only the first equal occurrence. pos
     * is checked against the size before removal, so pos == size() is accepted and moves the item
     * to the end.
     */
    public static <T> List<T> moveItem(@NonNull List<T> input, T item, final int pos) {
        if (input.contains(item) && pos >= 0 && pos <= input.size()) {
            input.remove(item);
            input.add(Math.min(pos, input.size()), item);
        }
        return input;
    }

    /**
     * Pick {@code q} numbers of randomly selected members from the specified
     * input list. The order of the members in the returned list is not the
     * same as in the input list.
     *
     * @param input input list
     * @param q     number of random elements to be selected from the input list
     * @param <T>   list member type
     * @return a new list which have {@code q} random members  from
     * the input list
     */
    @NonNull
    public static <T> List<T> pickRandom(@NonNull List<T> input,
                                         @IntRange(from = 0) int q) {
        Map<Integer, T> map = new HashMap<>();
        int totalSize = input.size();

        int selectionSize = Math.min(q, totalSize);

        Random random = new Random();
        while (map.size() != selectionSize) {
            int random_address = random.nextInt(input.size());
            if (map.get(random_address) == null) {
                map.put(random_address, input.get(random_address));
            }
        }

        return new ArrayList<T>(map.values());
    }

    /**
     * Removes through the collection's iterator, so the collection must support Iterator.remove.
     * Returns whether at least one element was removed.
     */
    public static <T> boolean removeMatching(@NonNull Collection<T> list,
                                             @NonNull Predicate<? super T> predicate) {
        boolean removed = false;
        for (final Iterator<T> each = list.iterator(); each.hasNext(); ) {
            if (predicate.apply(each.next())) {
                each.remove();
                removed = true;
            }
        }
        return removed;
    }

    @Nullable
    public static <T> T findMatch(@NonNull Collection<T> list,
                                  @NonNull Predicate<T> predicate) {
        for (T each : list) {
            if (predicate.apply(each)) {
                return each;
            }
        }
        return null;
    }

    /**
     * The index counts the collection's iteration order. The method returns -1 when nothing
     * matches.
     */
    @Nullable
    public static <T> int indexOfMatch(@NonNull Collection<T> list,
                                       @NonNull Predicate<T> predicate) {
        int index = 0;
        for (T t : list) {
            if (predicate.apply(t)) {
                return index;
            }
            index++;
        }
        return -1;
    }


    /**
     * Null elements never match, so the predicate does not see them.
     */
    @Nullable
    public static <T> int indexOfNonNull(@NonNull Collection<T> list,
                                         @NonNull Predicate<T> predicate) {
        return indexOfMatch(list, t -> matchesNonNullIndex(predicate, t));
    }

    /**
     * Returns the first non-null element that satisfies the predicate, or null if none does.
     */
    @Nullable
    public static <T> T findNonNull(@NonNull Collection<T> list,
                                    @NonNull Predicate<T> predicate) {
        return findMatch(list, t -> matchesNonNullFirst(predicate, t));
    }

    public static <T> List<List<T>> chunk(@NonNull List<T> source, int maxListSize) {
        return chunkInto(source, maxListSize, ArrayList.class);
    }

    /**
     * Splits the source into consecutive chunks of at most maxListSize items, each a new list of
     * targetListType. For example, 10 items with maxListSize 4 give 3 chunks covering ranges
     * [0,4), [4,8) and [8,10). An empty source gives no chunks, and a non-positive size throws.
     */
    public static <T> List<List<T>> chunkInto(@NonNull List<T> source,
                                              int maxListSize,
                                              Class<? extends List> targetListType) {
        if (maxListSize <= 0) {
            throw new IllegalArgumentException("maxListSize must be greater than zero");
        }

        final Object[] array = source.toArray();

        int listCount = (int) Math.ceil(array.length / (double) maxListSize);

        final List<List<T>> lists = new ArrayList<>(listCount);
        int lastListSize;
        int copyFrom;
        for (int i = 0; i < listCount; i++) {
            copyFrom = i * maxListSize;
            lastListSize = Math.min(copyFrom + maxListSize, array.length);
            lists.add(toListOf((T[]) Arrays.copyOfRange(array, copyFrom, lastListSize),
                    targetListType));
        }

        return lists;
    }
}
