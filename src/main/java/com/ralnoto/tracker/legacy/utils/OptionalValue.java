/*
 * A holder that treats a null value as empty: get throws NoSuchElementException when nothing is
 * held, and isEmpty tests for null.
 */
package com.ralnoto.tracker.legacy.utils;

import androidx.annotation.Nullable;

import java.util.NoSuchElementException;

public class OptionalValue<T> {

    /**
     * Public and mutable; setting it to null makes the holder empty again.
     */
    public T value = null;

    public OptionalValue() {
        // intentionally empty
    }

    public OptionalValue(@Nullable T value) {
        this.value = value;
    }

    public T get() {
        T val = value;
        if (val == null) {
            throw new NoSuchElementException("No value present");
        }
        return val;
    }

    public boolean isEmpty() {
        return value == null;
    }
}
