package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import load.Options;

import engine.Resource;

public interface ResourceTranscoder<Z, R> {

    /**
     * May return null when the input cannot be converted, so callers must handle a null result.
     */
    @Nullable
    Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options);
}
