/*
 * Immutable descriptor for one encoded field: a name plus annotations keyed by their annotation
 * type. Descriptors come either from of, with no annotations, or from a Builder that collects
 * annotations and freezes a copy in build. ObjectEncoderContext methods take these descriptors to
 * name each field, and two descriptors are equal only when both name and annotations match.
 */
package app.encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Descriptor of a field.
 */
public final class FieldDescriptor {

    private final String name;
    /**
     * Each annotation type maps to at most one annotation. The map is either the shared empty map
     * or an unmodifiable copy, so it never changes after construction.
     */
    private final Map<Class<?>, Object> properties;

    @NonNull
    public static Builder builder(@NonNull String name) {
        return new Builder(name);
    }

    @NonNull
    public static FieldDescriptor of(@NonNull String name) {
        return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
    }

    @NonNull
    public String getName() {
        return name;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends Annotation> T getAnnotation(@NonNull Class<T> annotationType) {
        // The unchecked cast holds because withAnnotation stores each annotation under its own
        // annotationType. A type that was never added returns null.
        return (T) properties.get(annotationType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FieldDescriptor)) return false;
        FieldDescriptor that = (FieldDescriptor) o;
        return name.equals(that.name) && properties.equals(that.properties);
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + properties.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "FieldDescriptor{" +
                "name=" + name +
                ", properties=" + properties.values() +
                "}";
    }

    private FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static final class Builder {

        private final String name;
        /**
         * Stays null until the first withAnnotation call, so building with no annotations reuses
         * the shared empty map.
         */
        private Map<Class<?>, Object> annotations = null;

        Builder(String name) {
            this.name = name;
        }

        @NonNull
        public FieldDescriptor build() {
            // The builder's map is copied before wrapping, so later withAnnotation calls on the
            // same builder cannot change a descriptor already built.
            return new FieldDescriptor(name, annotations == null ?
                    Collections.<Class<?>, Object>emptyMap() :
                    Collections.<Class<?>, Object>unmodifiableMap(new HashMap<>(annotations)));
        }

        @NonNull
        public <T extends Annotation> Builder withAnnotation(@NonNull T annotation) {
            if (annotations == null) {
                annotations = new HashMap<>();
            }
            // A second annotation of the same type replaces the first.
            annotations.put(annotation.annotationType(), annotation);
            return this;
        }
    }
}
