package app.encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * ObjectEncoderContext is used to encode object fields.
 */
public interface ObjectEncoderContext {

    /**
     * Encodes a name-value field where value is an arbitrary object.
     */
    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor fieldDescriptor, @Nullable Object value) throws IOException;

    /**
     * Encodes a name-value field where value is a long.
     */
    @NonNull
    ObjectEncoderContext addLong(@NonNull FieldDescriptor fieldDescriptor, long value) throws IOException;

    /**
     * Encodes a name-value field where value is an int.
     */
    @NonNull
    ObjectEncoderContext addInt(@NonNull FieldDescriptor fieldDescriptor, int value) throws IOException;

}
