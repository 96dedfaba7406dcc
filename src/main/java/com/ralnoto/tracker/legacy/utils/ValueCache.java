/*
 * Read-only access to a static map shared by every instance; hasValue reports a key only when
 * AppConfig enables the cache.
 */
package com.ralnoto.tracker.legacy.utils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import app.resources.AppConfig;

public class ValueCache {
    protected static Map<String, String> cache = new HashMap<>();

    public boolean hasValue(@NonNull String key){
        return AppConfig.isValueCacheEnabled() && cache.containsKey(key);

    }

    public String getValue(@NonNull String key){
        // Reads the map directly, without the AppConfig check that hasValue applies.
        return cache.get(key);
    }
}
