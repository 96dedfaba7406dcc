package transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries are searched in registration order, so when several registrations match, the earliest
 * one wins.
 */
public class TranscoderRegistry {

    private final List<TranscoderEntry<?, ?>> entries = new ArrayList<TranscoderEntry<?, ?>>();


    @NonNull
    public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(@NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass) {
        // If the data is already an instance of the target type, the shared identity transcoder is
        // returned and registrations are never consulted.
        if (resourceClass.isAssignableFrom(dataClass)) {
            return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
        }

        for (TranscoderEntry<?, ?> entry : entries) {
            if (entry.matches(dataClass, resourceClass)) {
                return (ResourceTranscoder<Z, R>) entry.transcoder;
            }
        }

        // A missing pair is an error here. getTranscodeClasses reports the same case as an empty
        // list instead.
        throw new IllegalArgumentException("No transcoder registered to transcode from " + dataClass
                + " to " + resourceClass);
    }

    /**
     * Returns {@code resourceClass} once for every registered transcoder that can transcode
     * {@code dataClass} into it, or a single entry if no transcoding is needed.
     *
     * @param dataClass     The class of data that the loaded data can be transcoded from.
     * @param resourceClass The class of resource that the loaded data can be transcoded to.
     */
    @NonNull
    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(@NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass) {
        List<Class<R>> transcodeClass = new ArrayList<>();

        if (resourceClass.isAssignableFrom(dataClass)) {
            transcodeClass.add(resourceClass);
            return transcodeClass;
        }

        for (TranscoderEntry<?, ?> entry : entries) {
            if (entry.matches(dataClass, resourceClass)) {
                // This adds one element per matching entry, so the same class can appear several
                // times. An empty list means no transcoder exists.
                transcodeClass.add(resourceClass);
            }
        }

        return transcodeClass;
    }

    public synchronized <Z, R> void register(@NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass, @NonNull ResourceTranscoder<Z, R> transcoder) {
        entries.add(new TranscoderEntry<>(dataClass, resourceClass, transcoder));
    }

    private static final class TranscoderEntry<Z, R> {
        private final Class<Z> dataClass;
        final ResourceTranscoder<Z, R> transcoder;
        private final Class<R> resourceClass;

        TranscoderEntry(@NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass, @NonNull ResourceTranscoder<Z, R> transcoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.transcoder = transcoder;
        }

        public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
            // The registered source must be a supertype of the requested data, and the registered
            // target a subtype of the requested resource. For example, a Drawable to byte[] entry
            // matches a BitmapDrawable to Object request.
            return this.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }
}
