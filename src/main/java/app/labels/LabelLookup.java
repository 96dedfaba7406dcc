/*
 * Turns metric keys such as "steps", "distance" or "swimdistance" into display strings. Five
 * tables map each key to a string resource id and are filled once by the static initializer.
 * getLabel looks a key up in whichever table the caller passes and resolves the id through the
 * application context.
 */
package app.labels;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.resources.MainApplication;
import app.resources.StringIds;

/**
 * Lookup Table for the labels.
 */

final public class LabelLookup {


    /**
     * Primary labels; the only table with a "duration" key, and here every per-sport distance key
     * shares label_distance with plain "distance".
     */
    public static Map<String, Integer> stepLabelIds = new HashMap<>();
    /**
     * Like the primary table without "duration"; its per-sport distance keys map to label_distance
     * rather than secondary_label_distance, so only plain "distance" gets the secondary text.
     */
    public static Map<String, Integer> secondaryLabelIds = new HashMap<>();
    /**
     * Has no "steps" key, so getLabel gives "" for steps from this table; the per-sport distance
     * keys again map to label_distance.
     */
    public static Map<String, Integer> tertiaryLabelIds = new HashMap<>();
    /**
     * Holds only distance, ascent and descent; any other key gives "" from getLabel.
     */
    public static Map<String, Integer> quaternaryLabelIds = new HashMap<>();
    /**
     * Holds the five base keys, with no duration and no per-sport distance keys.
     */
    public static Map<String, Integer> quinaryLabelIds = new HashMap<>();

    static {
        // Lookups compare keys with equals, so callers must pass them exactly as written here, in
        // lower case.
        stepLabelIds.put("steps", StringIds.label_steps);
        stepLabelIds.put("distance", StringIds.label_distance);
        stepLabelIds.put("ascent", StringIds.label_ascent);
        stepLabelIds.put("descent", StringIds.label_descent);
        stepLabelIds.put("normenergy", StringIds.label_norm_energy);
        stepLabelIds.put("duration", StringIds.label_duration);
        stepLabelIds.put("swimdistance", StringIds.label_distance);
        stepLabelIds.put("stepdistance", StringIds.label_distance);
        stepLabelIds.put("cycledistance", StringIds.label_distance);
        stepLabelIds.put("skidistance", StringIds.label_distance);
        stepLabelIds.put("waterdistance", StringIds.label_distance);
        stepLabelIds.put("walkdistance", StringIds.label_distance);
        stepLabelIds.put("rundistance", StringIds.label_distance);

        secondaryLabelIds.put("steps", StringIds.secondary_label_steps);
        secondaryLabelIds.put("distance", StringIds.secondary_label_distance);
        secondaryLabelIds.put("ascent", StringIds.secondary_label_ascent);
        secondaryLabelIds.put("descent", StringIds.secondary_label_descent);
        secondaryLabelIds.put("normenergy", StringIds.secondary_label_norm_energy);
        secondaryLabelIds.put("normenergy", StringIds.secondary_label_norm_energy);
        secondaryLabelIds.put("swimdistance", StringIds.label_distance);
        secondaryLabelIds.put("stepdistance", StringIds.label_distance);
        secondaryLabelIds.put("cycledistance", StringIds.label_distance);
        secondaryLabelIds.put("skidistance", StringIds.label_distance);
        secondaryLabelIds.put("waterdistance", StringIds.label_distance);
        secondaryLabelIds.put("walkdistance", StringIds.label_distance);
        secondaryLabelIds.put("rundistance", StringIds.label_distance);


        tertiaryLabelIds.put("distance", StringIds.tertiary_label_distance);
        tertiaryLabelIds.put("ascent", StringIds.tertiary_label_ascent);
        tertiaryLabelIds.put("descent", StringIds.tertiary_label_descent);
        tertiaryLabelIds.put("normenergy", StringIds.tertiary_label_norm_energy);
        tertiaryLabelIds.put("swimdistance", StringIds.label_distance);
        tertiaryLabelIds.put("stepdistance", StringIds.label_distance);
        tertiaryLabelIds.put("cycledistance", StringIds.label_distance);
        tertiaryLabelIds.put("skidistance", StringIds.label_distance);
        tertiaryLabelIds.put("waterdistance", StringIds.label_distance);
        tertiaryLabelIds.put("walkdistance", StringIds.label_distance);
        tertiaryLabelIds.put("rundistance", StringIds.label_distance);

        quaternaryLabelIds.put("distance", StringIds.quaternary_label_distance);
        quaternaryLabelIds.put("ascent", StringIds.quaternary_label_ascent);
        quaternaryLabelIds.put("descent", StringIds.quaternary_label_descent);


        quinaryLabelIds.put("steps", StringIds.quinary_label_steps);
        quinaryLabelIds.put("distance", StringIds.quinary_label_distance);
        quinaryLabelIds.put("ascent", StringIds.quinary_label_ascent);
        quinaryLabelIds.put("descent", StringIds.quinary_label_descent);
        quinaryLabelIds.put("normenergy", StringIds.quinary_label_norm_energy);

    }

    /**
     * Looks up the string id for key and resolves it through the application context; a missing
     * key gives "" instead of throwing. MainApplication.getInstance() must already return a
     * context when this runs.
     */
    public static String getLabel(Map<String, Integer> table, String key) {
        Integer id = table.get(key);
        Context context = MainApplication.getInstance();
        // getString resolves against the context's current resources, so the text follows the
        // locale in effect at call time.
        return id != null ? context.getString(id) : "";
    }


}
