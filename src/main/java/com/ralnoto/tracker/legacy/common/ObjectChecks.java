/*
 * Returns the argument unchanged, or throws NullPointerException carrying the given name.
 */
package com.ralnoto.tracker.legacy.common;

public final class ObjectChecks {
    public static <T> T requireNonNull(T parameter, String name) {
        if (parameter == null) {
            throw new NullPointerException(name);
        }
        return parameter;
    }
}
