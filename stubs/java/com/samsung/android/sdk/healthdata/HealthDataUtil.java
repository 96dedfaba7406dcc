// Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.healthdata; the SDK is not served).
// Plain stand-in for the device's health service, another app on the phone: HealthDataStore.connectService
// connects, the permissions asked are granted, an insert is stored (in memory, the service's store for
// the process, each record named with a datauuid and its writer's package as pkg_name) and a read
// answers the stored records of the asked type, filter and time range (start_time).
// The partial obfuscated SDK copies in the tree (b_2, c_2, f_2) are first-commit code and stay as they are.
package com.samsung.android.sdk.healthdata;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Structured blob properties: an object or list as compressed JSON, and back. */
public final class HealthDataUtil {
    private static final Gson GSON = new Gson();

    private HealthDataUtil() {
    }

    public static byte[] getJsonBlob(Object obj) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (Writer writer = new OutputStreamWriter(new GZIPOutputStream(bytes), StandardCharsets.UTF_8)) {
            GSON.toJson(obj, writer);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return bytes.toByteArray();
    }

    private static JsonElement parse(byte[] blob) {
        try (InputStreamReader reader = new InputStreamReader(
                new GZIPInputStream(new ByteArrayInputStream(blob)), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> T getStructuredData(byte[] blob, Class<T> type) {
        return GSON.fromJson(parse(blob), type);
    }

    public static <T> List<T> getStructuredDataList(byte[] blob, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (JsonElement element : parse(blob).getAsJsonArray()) {
            list.add(GSON.fromJson(element, type));
        }
        return list;
    }
}
