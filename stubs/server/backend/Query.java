/*
 * Part of the backend stand-in (see Backend): how a collection read answers the query parameters
 * the app sends, as the server does. Items come newest first (by their time); "limit" and "offset"
 * page them (Page.next tells whether more are left). Ranges: "from"/"before" on the item's time,
 * "<field>From"/"<field>Before" on that field or "<field>Time" (modifiedFrom on modificationTime,
 * endFrom, showTimeBefore, priorityFrom, ...). Lists: "ids", "categories", "subcategories",
 * "types", "statuses", "keys", "kinds" keep the items whose id, category, ... is one of the listed
 * values; "key" and "name" one value. Flags: "deleted=false" leaves deleted items out, "seen",
 * "completed" and "success" compare the item's flag (absent counts as false). An item without
 * the field a filter reads is kept, except by the identifying filters: "originId", "acquisitions"
 * (on acquisition), "type", "objectIds" (the id of the item's object), "causeIds" (its causeId)
 * and "service" keep only the items whose field is one of the listed values.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Query {

    /** The fields that carry an item's time, in the order they are looked for. */
    private static final String[] TIME_FIELDS = {"time", "startTime", "date", "showTime", "modificationTime"};
    /** List filters: parameter and the item field it reads. */
    private static final String[][] LISTS = {
            {"ids", "id"}, {"categories", "category"}, {"subcategories", "subcategory"}, {"types", "type"},
            {"statuses", "status"}, {"keys", "key"}, {"kinds", "kind"}, {"key", "key"}, {"name", "name"}};
    private static final String[] FLAGS = {"seen", "completed", "success"};
    /** Identifying filters: parameter and the item field it reads ("a.b": field b of object a). */
    private static final String[][] IDENTIFYING = {{"originId", "originId"}, {"acquisitions", "acquisition"}, {"type", "type"},
            {"objectIds", "object.id"}, {"causeIds", "causeId"}, {"service", "service"}};

    /** One page of a selection: its items and whether more are left after it. */
    static final class Page {
        final List<JsonObject> items;
        final boolean next;

        Page(List<JsonObject> items, boolean next) {
            this.items = items;
            this.next = next;
        }
    }

    private Query() {
    }

    /** The items that match the query, newest first, paged by limit and offset. */
    static Page select(List<JsonObject> items, Map<String, String> query) {
        List<JsonObject> selected = new ArrayList<>();
        for (JsonObject item : items) {
            if (matches(item, query)) {
                selected.add(item);
            }
        }
        // Newest first; items without a time keep their order after the others.
        selected.sort(Comparator.comparing((JsonObject item) -> time(item),
                Comparator.nullsLast(Comparator.reverseOrder())));
        int offset = Math.min(number(query.get("offset"), 0), selected.size());
        int limit = number(query.get("limit"), Integer.MAX_VALUE);
        int end = (int) Math.min((long) offset + limit, selected.size());
        return new Page(new ArrayList<>(selected.subList(offset, end)), end < selected.size());
    }

    private static boolean matches(JsonObject item, Map<String, String> query) {
        for (Map.Entry<String, String> parameter : query.entrySet()) {
            String name = parameter.getKey();
            String value = parameter.getValue();
            if (name.equals("deleted")) {
                if (value.equals("false") && flag(item, "deleted")) {
                    return false;
                }
            } else if (Arrays.asList(FLAGS).contains(name)) {
                if (isBoolean(value) && flag(item, name) != Boolean.parseBoolean(value)) {
                    return false;
                }
            } else if (!matchesList(item, name, value) || !matchesRange(item, name, value)) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchesList(JsonObject item, String name, String value) {
        for (String[] filter : IDENTIFYING) {
            if (filter[0].equals(name)) {
                JsonElement field = item;
                for (String key : filter[1].split("\\.")) {
                    field = field != null && field.isJsonObject() ? field.getAsJsonObject().get(key) : null;
                }
                return field != null && field.isJsonPrimitive() && Arrays.asList(value.split(",")).contains(field.getAsString());
            }
        }
        for (String[] list : LISTS) {
            if (list[0].equals(name) && item.has(list[1]) && item.get(list[1]).isJsonPrimitive()) {
                Set<String> wanted = new HashSet<>(Arrays.asList(value.split(",")));
                return wanted.contains(item.get(list[1]).getAsString());
            }
        }
        return true;
    }

    private static boolean matchesRange(JsonObject item, String name, String value) {
        boolean from = name.equals("from") || name.endsWith("From");
        if (!from && !name.equals("before") && !name.endsWith("Before")) {
            return true;
        }
        String field = name.substring(0, name.length() - (from ? 4 : 6));
        Comparable<?> bound;
        Comparable<?> actual;
        if (field.isEmpty()) {
            bound = instant(value);
            actual = time(item);
        } else {
            String key = field(item, field);
            if (key == null) {
                return true;
            }
            JsonElement element = item.get(key);
            if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
                bound = parseDouble(value);
                actual = element.getAsDouble();
            } else {
                bound = instant(value);
                actual = element.isJsonPrimitive() ? instant(element.getAsString()) : null;
            }
        }
        if (bound == null || actual == null) {
            return true;
        }
        @SuppressWarnings("unchecked")
        int comparison = ((Comparable<Object>) actual).compareTo(bound);
        return from ? comparison >= 0 : comparison < 0;
    }

    /** The item's field a range names: "end" is endTime, "modified" modificationTime. */
    private static String field(JsonObject item, String name) {
        for (String key : new String[]{name, name + "Time", name.equals("modified") ? "modificationTime" : name}) {
            if (item.has(key) && !item.get(key).isJsonNull()) {
                return key;
            }
        }
        return null;
    }

    /** The item's time: the first of its time fields that reads as one. */
    static Instant time(JsonObject item) {
        for (String field : TIME_FIELDS) {
            if (item.has(field) && item.get(field).isJsonPrimitive()) {
                Instant time = instant(item.get(field).getAsString());
                if (time != null) {
                    return time;
                }
            }
        }
        return null;
    }

    /** An ISO time, with or without offset, or a date (its start, UTC); null when neither. */
    static Instant instant(String text) {
        if (text == null) {
            return null;
        }
        try {
            return OffsetDateTime.parse(text).toInstant();
        } catch (RuntimeException notTime) {
            try {
                return LocalDate.parse(text).atStartOfDay().toInstant(ZoneOffset.UTC);
            } catch (RuntimeException notDate) {
                return null;
            }
        }
    }

    private static boolean flag(JsonObject item, String name) {
        return item.has(name) && item.get(name).isJsonPrimitive() && item.get(name).getAsBoolean();
    }

    private static boolean isBoolean(String value) {
        return "true".equals(value) || "false".equals(value);
    }

    private static Double parseDouble(String value) {
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Math.max(0, Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
