package app.mfa;

import java.util.List;
import java.util.stream.Stream;

/**
 * Utility holder with no instance state.
 */
public final class StreamUtils {

    /**
     * Transforms a list of objects into a stream of objects.
     *
     * @param list the list to stream
     * @return the result stream
     */
    public static <T> Stream<T> toStream(List<T> list) {
        // Returns a raw Stream over the list.
        return list.stream();
    }
}
