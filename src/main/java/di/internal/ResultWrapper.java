/*
 * Null checks for injection code. Each throws on null. checkRequired throws IllegalStateException
 * naming the class. The other two throw NullPointerException and return their argument, so they
 * can wrap an expression.
 */
package di.internal;

public final class ResultWrapper {

    public static <T> void checkRequired(T instance, Class<T> cls) {
        if (instance == null) {
            throw new IllegalStateException(cls.getCanonicalName() + " must be set");
        }
    }

    public static <T> T checkNotNull(T t) {
        if (t == null) {
            throw new NullPointerException();
        }
        return t;
    }

    
    public static <T> T checkProvidesNotNull(T t) {
        if (t == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return t;
    }
}
