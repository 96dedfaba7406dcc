package app.encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Encodes single values; each method returns a context so calls can be chained.
 */
public interface ValueEncoderContext {

    /**
     * Encodes a string value.
     */
    @NonNull
    ValueEncoderContext addString(@Nullable String value) throws IOException;

    /**
     * Encodes a boolean value.
     */
    @NonNull
    ValueEncoderContext addBoolean(boolean value) throws IOException;

}
