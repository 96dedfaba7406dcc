/*
 * Declaration container for a Java class used without full Kotlin reflection. Equality and hash
 * code depend only on the wrapped class, listing members throws, and toString marks reflection as
 * unavailable.
 */
package kotlin.jvm.internal;

public final class q_2 implements d_2 {
    private final Class<?> e;
    private final String f;

    public q_2(Class<?> jClass, String moduleName) {
        e = jClass;
        f = moduleName;
    }

    @Override
    public Class<?> a() {
        return e;
    }

    @Override
    public java.util.Collection<kotlin.reflect.KCallable<?>> getMembers() {
        throw new kotlin.jvm.KotlinReflectionNotSupportedError();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof q_2 && Intrinsics.areEqual(a(), ((q_2) o).a());
    }

    @Override
    public int hashCode() {
        return a().hashCode();
    }

    @Override
    public String toString() {
        return a().toString() + " (Kotlin reflection is not available)";
    }
}
