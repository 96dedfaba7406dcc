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
    public static Stream toStream(List list) {
        // Returns a raw Stream over the list.
        return list.stream();
    }
}
