/*
 * Read-only iterator over an array, advancing an index from zero to the array length.
 */
package kotlin.jvm.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class a_2<T> implements Iterator<T>, kotlin.jvm.internal.markers.KMappedMarker {
    // position of the next element
    private int f;
    private final T[] e;

    public a_2(T[] array) {
        e = array;
    }

    @Override
    public boolean hasNext() {
        return f < e.length;
    }

    @Override
    public T next() {
        try {
            return this.e[f++];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoing the increment keeps the index at the array length, so hasNext stays false
            // after the failed call.
            f--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
