package com.fenveria.core

import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.ralnoto.tracker.legacy.utils.DateUtils2
import java.util.Date

/**
 * Gson adapter for dates as the backend sends and takes them: ISO 8601 in UTC
 * ("2020-05-31T22:00:00Z", read and written by DateUtils2). Null stays null.
 */
class UtcDateTypeAdapter : TypeAdapter<Date>() {

    override fun write(out: JsonWriter, value: Date?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(DateUtils2.formatIsoUtc(value))
        }
    }

    override fun read(reader: JsonReader): Date? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val text = reader.nextString()
        return DateUtils2.parseDateOrNull(text) ?: throw JsonParseException("Not an ISO 8601 date: $text")
    }
}
