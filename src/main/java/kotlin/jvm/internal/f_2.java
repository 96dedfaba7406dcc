/*
 * Copies a collection into an array and copes with a size that changes during iteration: the
 * reported size only sets the starting capacity, and the iterator decides the final length. a
 * returns a new Object array, or the shared empty array when nothing is iterated. b fills the
 * caller's array when it is large enough, otherwise a new array of the same element type.
 */
package kotlin.jvm.internal;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public final class f_2 {
    private static final Object[] a = new Object[0];

    // Copies the elements into a new array, growing or trimming it if the collection's size changes while iterating
    public static final Object[] a(Collection<?> collection) {
        int size = collection.size();
        Object[] result;
        if (size != 0) {
            Iterator<?> iterator = collection.iterator();
            if (iterator.hasNext()) {
                result = new Object[size];
                int i = 0;
                while (true) {
                    int count = i + 1;
                    result[i] = iterator.next();
                    // The array is full; if more elements remain it grows by about half, for
                    // example from count 2 to (2*3+1)>>>1 = 3.
                    if (count >= result.length) {
                        if (!iterator.hasNext()) {
                            return result;
                        }
                        int newSize = count * 3 + 1 >>> 1;
                        // A size that does not grow means the multiplication overflowed, so the
                        // length is capped; an array already at the cap cannot grow further.
                        if (newSize <= count) {
                            if (count >= 2147483645) {
                                throw new OutOfMemoryError();
                            }
                            newSize = 2147483645;
                        }
                        result = Arrays.copyOf(result, newSize);
                    } else if (!iterator.hasNext()) {
                        // The collection yielded fewer elements than its size reported, so the
                        // unused tail is cut off; for example, size 4 with three elements gives
                        // length 3.
                        result = Arrays.copyOf(result, count);
                        return result;
                    }
                    i = count;
                }
            }
        }
        // An empty collection, or one whose iterator yields nothing, returns the single shared
        // empty array.
        result = a;
        return result;
    }

    // Like a(collection), but fills the given array when it is large enough, null-terminating it
    public static final Object[] b(Collection<?> collection, Object[] array) {
        int size = collection.size();
        int i = 0;
        if (size == 0) {
            if (array.length > 0) {
                array[0] = null;
            }
        } else {
            Iterator<?> iterator = collection.iterator();
            if (iterator.hasNext()) {
                Object[] result;
                if (size <= array.length) {
                    result = array;
                } else {
                    // Reflection creates the new array with the caller's component type, so the
                    // result keeps that element type.
                    Object newArray = Array.newInstance(array.getClass().getComponentType(), size);
                    result = (Object[]) newArray;
                }
                while (true) {
                    int count = i + 1;
                    result[i] = iterator.next();
                    if (count >= result.length) {
                        if (!iterator.hasNext()) {
                            array = result;
                            return array;
                        }
                        int newSize = count * 3 + 1 >>> 1;
                        if (newSize <= count) {
                            if (count >= 2147483645) {
                                throw new OutOfMemoryError();
                            }
                            newSize = 2147483645;
                        }
                        result = Arrays.copyOf(result, newSize);
                    } else if (!iterator.hasNext()) {
                        if (result == array) {
                            // When the elements sit in the caller's array, the slot after the last
                            // one is set to null instead of trimming.
                            array[count] = null;
                            return array;
                        }
                        Object[] trimmed = Arrays.copyOf(result, count);
                        array = trimmed;
                        return array;
                    }
                    i = count;
                }
            }
            if (array.length > 0) {
                array[0] = null;
            }
        }
        return array;
    }
}
