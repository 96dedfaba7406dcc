/*
 * Stores the app's settings and state as key-value pairs in the default SharedPreferences. Covers
 * unit choices, sync checkpoints, health-score values, workout and step-counter state, permission
 * and login flags, and dashboard orderings. Getters read a key with a built-in default, and
 * setters write it with apply (asynchronous) or commit (synchronous). Structured values are kept
 * as JSON text through org.json or a shared Gson instance. The constructor must run before any
 * instance method, since it fills the static preferences handle those methods read and loads the
 * cockpit layout into a static map. Nested enums give unit systems, sharing scopes and cockpit
 * metrics their stored spellings and display labels.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.ralnoto.tracker.legacy.common.LanguageUtils;
import com.ralnoto.tracker.legacy.model.beans.Category;
import com.ralnoto.tracker.legacy.model.beans.Feelings;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.Subscores;
import com.ralnoto.tracker.legacy.model.request.BodyRequest;
import com.ralnoto.tracker.legacy.model.request.RegistrationWeightRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mapprovider.MapProvider;
import locale.LocaleProvider;

import com.google.gson.reflect.TypeToken;

import app.resources.AppConfig;
import app.resources.MainApplication;
import app.resources.StringIds;

/**
 * All instances share the static prefs handle and cockpitLayout map, so a second construction only
 * replaces the handle and merges the stored layout again.
 */
public class Preferences {

    /**
     * Fixed English labels per scope, filled once by the static block. ShareScope.getLabel reads
     * localized resources instead, so the two sources can differ.
     */
    public static final HashMap<ShareScope, String> shareScopeLabels = new HashMap<>();
    /**
     * Share keys mapped to their scope. The static block puts three keys, all at PRIVATE. The map
     * is public and mutable, so callers see each other's changes.
     */
    public static final HashMap<String, ShareScope> scopeByKey = new HashMap<>();

    /**
     * Stored by constant name in setTempUnitSystem and read back with valueOf, so renaming a
     * constant makes an already stored value unreadable.
     */
    public enum TemperatureUnit {
        CELSIUS, FAHRENHEIT;

        public String getLabel(Context context) {
            // The default branch is reached only by a constant with no case of its own, and it
            // falls back to the Celsius label.
            switch (this) {
                case CELSIUS:
                    return context.getString(StringIds.wearable__temperature_unit_celsius);
                case FAHRENHEIT:
                    return context.getString(StringIds.wearable__temperature_unit_fahrenheit);
                default:
                    return context.getString(StringIds.wearable__temperature_unit_celsius);
            }
        }
    }

    /**
     * Stored by constant name (MMOL_L or MG_DL) under BLOOD_UNIT_SYSTEM. getBloodUnit restores it
     * with valueOf.
     */
    public enum BloodUnit {
        MMOL_L, MG_DL;

        public String getLabel(Context context) {
            switch (this) {
                case MMOL_L:
                    return context.getString(StringIds.wearable__blood_unit_mmol_l);
                case MG_DL:
                    return context.getString(StringIds.wearable__blood_unit_mg_dl);
                default:
                    // Unlike the other enums, the fallback label here is mg/dL, not the first
                    // constant's label.
                    return context.getString(StringIds.wearable__blood_unit_mg_dl);
            }
        }
    }

    /**
     * Each constant has two spellings. Its name ("METRIC") is what getUnitSystem stores, and the
     * lowercase value ("metric") is what parse accepts from outside strings.
     */
    public enum UnitSystem {

        METRIC("metric"),
        IMPERIAL("imperial");

        /**
         * The lowercase id matched by parse. Only the constructor sets it.
         */
        private String value;

        UnitSystem(String id) {
            this.value = id;
        }

        @NonNull
        public static UnitSystem parseOrDefault(@Nullable String s) {

            if (TextUtils.isEmpty(s)) {
                return METRIC;
            } else {
                UnitSystem unitSystem = parse(s);
                return unitSystem != null ? unitSystem : METRIC;
            }
        }

        @Nullable
        public static UnitSystem parse(@NonNull String s) {
            if (s.equals(METRIC.getValue())) return METRIC;
            else if (s.equals(IMPERIAL.getValue())) return IMPERIAL;
            else
                return null;
        }

        public String getValue() {
            return value;
        }

        public String getLabel(Context context) {
            switch (this) {
                case METRIC:
                    return context.getString(StringIds.wearable__system_metric);
                case IMPERIAL:
                    return context.getString(StringIds.wearable__system_imperial);
                default:
                    return context.getString(StringIds.wearable__system_metric);
            }
        }

    }

    static {
        // Runs once when the class loads, before any instance exists, so both maps are filled even
        // if Preferences is never constructed.
        shareScopeLabels.put(ShareScope.PRIVATE, "No share");
        shareScopeLabels.put(ShareScope.USER, "Users on the platform");
        shareScopeLabels.put(ShareScope.GROUP, "Groups you are in");
        shareScopeLabels.put(ShareScope.PUBLIC, "Public");

        scopeByKey.put("achievement", ShareScope.PRIVATE);
        scopeByKey.put("movement", ShareScope.PRIVATE);
        scopeByKey.put("healthscore", ShareScope.PRIVATE);
    }

    /**
     * Returns the static map itself, not a copy, so entries a caller adds or changes are seen by
     * every other user of it.
     */
    public static HashMap<String, ShareScope> getScopeMap() {
        return scopeByKey;
    }

    /**
     * Static and reassigned by each constructor call, so every instance reads and writes through
     * the most recently obtained preferences object.
     */
    private static SharedPreferences prefs;

    /**
     * In-memory cockpit layout from metric to position. Each constructor merges stored entries
     * into it and never removes any, and removeAll does not clear it.
     */
    public static HashMap<CockpitMetric, Integer> cockpitLayout = new HashMap<>();

    /**
     * The handle must be set before initCockpitLayout, because loading and saving the layout both
     * read prefs.
     */
    public Preferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        initCockpitLayout();
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    /**
     * Cockpit Layout
     */
    public static enum CockpitMetric {
        /**
         * Constant names are the JSON keys of the stored layout. A stored key that no longer
         * matches a name makes loadCockpitLayout throw from valueOf.
         */
        speed, ascent, descent, energy, heartrate, distance
    }

    /**
     * Uses the stored layout if one exists, otherwise seeds four default positions, then writes
     * the map back. The first construction therefore always leaves a stored layout behind.
     */
    private void initCockpitLayout() {

        // loadCockpitLayout is called twice, and each call parses the stored string anew. A stored
        // string that is not valid JSON gives an empty map, so no defaults are seeded and "{}" is
        // written back.
        if(loadCockpitLayout() != null) {

            cockpitLayout.putAll(loadCockpitLayout());
        } else {
            // Default slots 0 to 3 go to speed, ascent, energy and distance. Descent and heartrate
            // get no position.
            cockpitLayout.put(CockpitMetric.speed, 0);
            cockpitLayout.put(CockpitMetric.ascent, 1);
            cockpitLayout.put(CockpitMetric.energy, 2);
            cockpitLayout.put(CockpitMetric.distance, 3);
        }

        // Writing back right after loading normalises the stored text to the map's current
        // content, including entries merged from earlier constructions.
        saveCockpitLayout();
    }

    /**
     * Returns null only when the key is absent. Otherwise it returns a map, which is empty if the
     * text does not parse. For example, {"speed":0,"energy":2} gives speed to 0 and energy to 2.
     */
    private HashMap<CockpitMetric, Integer> loadCockpitLayout() {

        HashMap<CockpitMetric, Integer> newLayout = new HashMap<>();
        String cockpitValue = getPreferences().getString("COCKPIT_LAYOUT_VALUES", null);

        if (cockpitValue != null) {

            JSONObject cockpitObject = null;
            try {
                // A parse failure is only logged, leaving cockpitObject null so the method returns
                // the empty map instead of throwing.
                cockpitObject = new JSONObject(cockpitValue);
            } catch (JSONException e) {
                AppLog.logException(e);
            }

            if (cockpitObject != null) {

                Iterator<String> iter = cockpitObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();

                    Integer value;
                    try {
                        // A value that is not a number stays in the map as a null position rather
                        // than dropping the key.
                        value = cockpitObject.getInt(key);
                    } catch (JSONException e) {
                        AppLog.logException(e);
                        value = null;
                    }

                    // valueOf throws IllegalArgumentException for a key that is no metric name,
                    // and nothing here catches it. The exception passes up through the
                    // constructor.
                    newLayout.put(CockpitMetric.valueOf(key), value);
                }
            }

        } else {
            return null;
        }
        return newLayout;
    }

    /**
     * Serialises the whole static map as a JSON object keyed by metric name, overwriting the
     * previous text under COCKPIT_LAYOUT_VALUES.
     */
    public void saveCockpitLayout() {
        JSONObject cockpitObject = new JSONObject();
        for (Map.Entry<CockpitMetric, Integer> item : cockpitLayout.entrySet()) {
            try {
                // With org.json, putting a null value removes the key, so a metric whose position
                // is null disappears from the stored layout.
                cockpitObject.put(item.getKey().name(), item.getValue());
            } catch (JSONException e) {
                AppLog.logException(e);
            }
        }
        String stringToSafe = cockpitObject.toString();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("COCKPIT_LAYOUT_VALUES", stringToSafe);
        // apply updates the in-memory preferences at once and writes to disk later, so a read
        // right after this call already sees the new text.
        editor.apply();
    }

    /**
     * Returns the live static map. Changes made through it are persisted only when
     * saveCockpitLayout is called.
     */
    public HashMap<CockpitMetric, Integer> getCockpitLayout() {
        return cockpitLayout;
    }

    public enum WorkoutActivityType {
        /**
         * Declaration order matters, because getLastWorkoutActivity defaults to the first
         * constant's name, currently "walking".
         */
        walking, running, cycling, gym, mountain_biking
    }

    /**
     * Maps to the group, public and user flags of Category through toCategory and scopeOf.
     */
    public enum ShareScope {
        PRIVATE, GROUP, USER, PUBLIC;

        public String getLabel(Context context) {
            switch (this) {
                case PRIVATE:
                    return context.getString(StringIds.share_scope_private);
                case GROUP:
                    return context.getString(StringIds.share_scope_group);
                case USER:
                    return context.getString(StringIds.share_scope_user);
                case PUBLIC:
                    return context.getString(StringIds.share_scope_public);
                default:
                    return context.getString(StringIds.share_scope_private);
            }
        }
    }

    /**
     * Builds a Category from a scope name in any letter case, such as "group" or "Public". A name
     * matching no constant makes valueOf throw IllegalArgumentException, and a null scope throws
     * on toUpperCase.
     */
    public static Category toCategory(@NonNull String scope) {

        Category.Builder builder = new Category.Builder();

        switch (ShareScope.valueOf(scope.toUpperCase())) {
            case PRIVATE:
                builder.group(Boolean.FALSE);
                builder.thePublic(Boolean.FALSE);
                builder.user(Boolean.FALSE);
                break;
            // GROUP also sets user, so a group scope implies visibility to users as well. scopeOf
            // still maps it back to GROUP because it checks group before user.
            case GROUP:
                builder.group(Boolean.TRUE);
                builder.thePublic(Boolean.FALSE);
                builder.user(Boolean.TRUE);
                break;
            case USER:
                builder.group(Boolean.FALSE);
                builder.thePublic(Boolean.FALSE);
                builder.user(Boolean.TRUE);
                break;
            // The last case needs no break. All three flags are true, which scopeOf reads back as
            // PUBLIC because it checks the public flag first.
            case PUBLIC:
                builder.group(Boolean.TRUE);
                builder.thePublic(Boolean.TRUE);
                builder.user(Boolean.TRUE);
        }
        return builder.build();
    }

    /**
     * Decides by precedence: public wins, then group, then user, otherwise PRIVATE. For example,
     * flags group=true and public=false give GROUP whatever user is.
     */
    public static ShareScope scopeOf(Category category) {

        try {
            if (category.getThePublic())
                return ShareScope.PUBLIC;
            if (category.getGroup())
                return ShareScope.GROUP;
            if (category.getUser())
                return ShareScope.USER;
            return ShareScope.PRIVATE;
        } catch (Exception e) {
            AppLog.logException(e);
            return ShareScope.PRIVATE;
        }
    }

    /**
     * The holder idiom: the Gson instance is created when getGson first touches this class, and
     * the class loader makes that creation happen once across threads.
     */
    private static class GsonHolder {
        static final Gson gson = new Gson();
    }

    @NonNull
    public static Gson getGson() {
        return GsonHolder.gson;
    }

    /**
     * Deserialises the text stored under key into the given generic type. When the key is absent,
     * Gson receives null and returns null. Malformed or mistyped JSON is logged and also returns
     * null, so callers cannot tell absent from broken.
     */
    @Nullable
    private <T> T readJson(@NonNull String key, @NonNull TypeToken<T> typeRef) {
        try {
            return getGson().fromJson(prefs.getString(key, null), typeRef.getType());
        } catch (ClassCastException | JsonParseException e) {
            AppLog.logException(e);
            return null;
        }
    }

    /**
     * Stores the Gson JSON form of value. readJson with a matching TypeToken restores it.
     */
    private void putJson(@NonNull String key, @NonNull Object value) {
        prefs.edit().putString(key, getGson().toJson(value)).apply();
    }

    public boolean isImperial() {
        return getUnitSystem() == UnitSystem.IMPERIAL;
    }

    public UnitSystem getUnitSystem() {
        // Stored as the enum name, not the lowercase value, so only "METRIC" or "IMPERIAL" read
        // back. Any other stored text makes valueOf throw.
        return UnitSystem.valueOf(prefs.getString("UNIT_SYSTEM", UnitSystem.METRIC.toString()));
    }

    public void setUnitSystem(UnitSystem unitNameKey) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("UNIT_SYSTEM", unitNameKey.toString());
        editor.apply();
    }

    /**
     * Compares a device-supplied lowercase id against the stored choice. For example, "imperial"
     * against a stored METRIC gives true, and null against METRIC gives false because
     * parseOrDefault turns null into METRIC.
     */
    public boolean isUnitSystemChanged(@Nullable String deviceUnitSystem) {
        return UnitSystem.parseOrDefault(deviceUnitSystem) != getUnitSystem();
    }

    public boolean isRegistrationImperial() {
        return getRegistrationUnitSystem() == UnitSystem.IMPERIAL;
    }

    public UnitSystem getRegistrationUnitSystem() {
        // A separate key from UNIT_SYSTEM, so the unit chosen during registration is kept apart
        // from the app-wide setting and both default to METRIC.
        return UnitSystem.valueOf(prefs.getString("UNIT_REGISTRATION_KEY", UnitSystem.METRIC.toString()));
    }

    public void setRegistrationUnitSystem(UnitSystem unitSystem) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("UNIT_REGISTRATION_KEY", unitSystem.toString());
        editor.apply();
    }

    public String getDisplayName() {
        return prefs.getString("DISPLAY_NAME", null);
    }

    public void setDisplayName(String displayName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("DISPLAY_NAME", displayName);
        editor.apply();
    }

    @Nullable
    public String getUserAvatar() {
        return prefs.getString("USER_AVATAR", null);
    }

    public void setUserAvatar(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("USER_AVATAR", value);
        // commit writes synchronously and returns a success flag, which is ignored here. The value
        // is on disk when the call returns.
        editor.commit();
    }

    public String getUserHeaderImage() {
        return prefs.getString("USER_HEADER_IMAGE", null);
    }

    public void setUserHeaderImage(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("USER_HEADER_IMAGE", value);
        editor.commit();
    }

    public String getUserId() {
        return prefs.getString("USER_ID", null);
    }

    public void setUserId(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("USER_ID", value);
        editor.commit();
    }

    public long getStepsStartTimestamp() {
        // 0 means no counting period is open. getLastExportTime reads this same key.
        return prefs.getLong("STEPS_START_TIMESTAMP_KEY", 0);
    }

    public void setStepsStartTimestamp(long pid) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("STEPS_START_TIMESTAMP_KEY", pid);
        editor.apply();
    }

    public long getStepsEndTimestamp() {
        // Defaults to the current time, computed on each call while the key is unset, so two calls
        // can return different values.
        return prefs.getLong("STEPS_END_TIMESTAMP_KEY", System.currentTimeMillis());
    }

    public void setStepsEndTimestamp(long timestampEnd) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("STEPS_END_TIMESTAMP_KEY", timestampEnd);
        editor.apply();
    }

    public Long getSleepLastSync() {
        // 0 stands for never synced. Unlike several other checkpoints, no DateUtils2 fallback is
        // used here.
        return prefs.getLong("SLEEP_LAST_SYNC", 0);
    }

    public void setSleepLastSync(Long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("SLEEP_LAST_SYNC", time);
        editor.apply();
    }

    public Long getWorkoutsLastSync() {
        // While unset, falls back to DateUtils2.getDaysAgoMillis(30), evaluated on every call
        // instead of being stored.
        return prefs.getLong("WORKOUTS_LAST_SYNC", DateUtils2.getDaysAgoMillis(30));
    }

    public void setWorkoutsLastSync(Long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("WORKOUTS_LAST_SYNC", time);
        editor.apply();
    }

    public Long getHeartratesLastSync() {
        return prefs.getLong("HEARTRATES_LAST_SYNC", DateUtils2.getDaysAgoMillis(30));
    }

    public void setHeartratesLastSync(Long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("HEARTRATES_LAST_SYNC", time);
        editor.apply();
    }

    public Long getBloodworksLastSync() {
        return prefs.getLong("BLOODWORKS_LAST_SYNC", DateUtils2.getDaysAgoMillis(30));
    }

    public void setBloodworksLastSync(Long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("BLOODWORKS_LAST_SYNC", time);
        editor.apply();
    }

    public Long getActivitiesLastSync() {
        // Defaults to 0. After removeActivitiesLastSync the getter returns 0 again.
        return prefs.getLong("ACTIVITIES_LAST_SYNC", 0l);
    }

    public void setActivitiesLastSync(Long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ACTIVITIES_LAST_SYNC", time);
        editor.apply();
    }

    /**
     * Removes the key instead of writing 0, so the getter's own default decides the next value.
     */
    public void removeActivitiesLastSync() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("ACTIVITIES_LAST_SYNC");
        editor.apply();
    }

    public Long getNutritionLastSync() {
        return prefs.getLong("NUTRITION_LAST_SYNC", DateUtils2.getDaysAgoMillis(30));
    }

    public void setNutritionLastSync(Long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("NUTRITION_LAST_SYNC", time);
        editor.apply();
    }

    public void setWeightsLastSync(Long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("WEIGHTS_LAST_SYNC", time);
        editor.apply();
    }

    public void setBmisLastSync(Long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("BMIS_LAST_SYNC", time);
        editor.apply();
    }

    public Long getBodyLastSync() {
        return prefs.getLong("BODY_LAST_SYNC", 0l);
    }

    public void setBodyLastSync(Long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("BODY_LAST_SYNC", time);
        editor.apply();
    }

    public Long getAchievementsLastSync() {
        // Defaults to 0. Removing the key via removeAchievementsLastSync brings that default back.
        return prefs.getLong("ACHIEVEMENTS_LAST_SYNC_KEY", 0l);
    }

    public void removeAchievementsLastSync() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("ACHIEVEMENTS_LAST_SYNC_KEY");
        editor.apply();
    }

    public void setAchievementsLastSync(Long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ACHIEVEMENTS_LAST_SYNC_KEY", time);
        editor.apply();
    }

    public Long getBloodPressureLastSync() {
        return prefs.getLong("BLOOD_PRESSURE_LAST_SYNC",
                DateUtils2.getDaysAgoMillis(30));
    }

    public void setBloodPressureLastSync(Long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("BLOOD_PRESSURE_LAST_SYNC", time);
        editor.apply();
    }

    public Long getLifestyleLastSync() {
        return prefs.getLong("LIFESTYLE_LAST_SYNC", DateUtils2.getDaysAgoMillis(30));
    }

    public void setLifestyleLastSync(Long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LIFESTYLE_LAST_SYNC", time);
        editor.apply();
    }

    public void saveQualityOfLife(Feelings qualityOfLife) {

        // Uses a freshly built Gson instead of the shared one, then stores the JSON tree's text
        // under ANSWERS_QUALITY_OF_LIFE.
        String serializeAnswer = new GsonBuilder().create().toJsonTree(qualityOfLife).toString();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ANSWERS_QUALITY_OF_LIFE", serializeAnswer);
        editor.apply();
    }

    @Nullable
    public String getHsValue() {
        return prefs.getString("HS_VALUE", null);
    }

    public void setHsValue(String hsValue) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("HS_VALUE", hsValue);
        editor.apply();
    }

    @Nullable
    public Integer getHsValueLifestyle() {
        // -1 marks "no value", so a stored score of -1 reads back as null. This sentinel scheme
        // matches setHsIntegerValues.
        int value = prefs.getInt("HS_VALUE_LIFESTYLE", -1);
        return value != -1 ? value : null;
    }

    @Nullable
    public Integer getHsValueBody() {
        int value = prefs.getInt("HS_VALUE_BODY", -1);
        return value != -1 ? value : null;
    }

    @Nullable
    public Integer getHsValueFeelings() {
        int value = prefs.getInt("HS_VALUE_FEELINGS", -1);
        return value != -1 ? value : null;
    }

    /**
     * Writes all three scores in one edit, so they change together. A null argument is stored as
     * the -1 sentinel and reads back as null.
     */
    public void setHsIntegerValues(
            @Nullable Integer lifestyle,
            @Nullable Integer body,
            @Nullable Integer feelings) {

        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("HS_VALUE_LIFESTYLE", lifestyle != null ? lifestyle : -1);
        editor.putInt("HS_VALUE_BODY", body != null ? body : -1);
        editor.putInt("HS_VALUE_FEELINGS", feelings != null ? feelings : -1);
        editor.apply();
    }

    @NonNull
    public Subscores getSubscores() {
        // Float sentinels work the same way as the integer scores: -1 is read as null. For
        // example, a stored -1 for movement gives a null movement subscore.
        Float movement = prefs.getFloat("HS_VALUE_MOVEMENT", -1);
        if (movement == -1) movement = null;
        Float nutrition = prefs.getFloat("HS_VALUE_NUTRITION", -1);
        if (nutrition == -1) nutrition = null;
        // No key is read for this position, so the Subscores object always gets null there.
        Float nrtlft = null;

        Float slp = prefs.getFloat("HS_VALUE_SLEEP", -1);
        if (slp == -1) slp = null;
        Float stress = prefs.getFloat("HS_VALUE_STRESS", -1);
        if (stress == -1) stress = null;
        Float peldeniaTemp = prefs.getFloat("HS_VALUE_PELDENIA", -1);
        if (peldeniaTemp == -1) peldeniaTemp = null;
        Float mindfulness = prefs.getFloat("HS_VALUE_MINDFULNESS", -1);
        if (mindfulness == -1) mindfulness = null;

        // The constructor takes sleep before stress and peldenia, unlike setHsSubscores, which
        // takes indulgence, stress, sleep. Values stay matched only because each one goes through
        // its own key.
        return new Subscores(movement, nutrition, nrtlft, slp, stress, peldeniaTemp, mindfulness);
    }

    /**
     * Writes the six subscores in one edit, turning null into -1. The argument order differs from
     * the Subscores constructor, so match keys, not positions, when changing either side.
     */
    public void setHsSubscores(
            @Nullable Float movement,
            @Nullable Float nutrition,
            @Nullable Float indulgence,
            @Nullable Float stress,
            @Nullable Float sleep,
            @Nullable Float mindfulness) {

        SharedPreferences.Editor editor = prefs.edit();

        editor.putFloat("HS_VALUE_MOVEMENT", movement != null ? movement : -1);
        editor.putFloat("HS_VALUE_NUTRITION", nutrition != null ? nutrition : -1);
        // The indulgence argument is stored under HS_VALUE_PELDENIA, which getSubscores reads back
        // as its peldeniaTemp value.
        editor.putFloat("HS_VALUE_PELDENIA", indulgence != null ? indulgence : -1);
        editor.putFloat("HS_VALUE_STRESS", stress != null ? stress : -1);
        editor.putFloat("HS_VALUE_SLEEP", sleep != null ? sleep : -1);
        editor.putFloat("HS_VALUE_MINDFULNESS", mindfulness != null ? mindfulness : -1);

        editor.apply();
    }

    @Nullable
    public boolean isHsValid() {
        return prefs.getBoolean("HS_VALID_FLAG", false);
    }

    public void setHsValid(Boolean valid) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("HS_VALID_FLAG", valid);
        editor.apply();
    }

    public boolean isHsLocked() {
        return prefs.getBoolean("HS_LOCKED_FLAG", false);
    }

    public void setHsLocked(Boolean locked) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("HS_LOCKED_FLAG", locked);
        editor.apply();
    }

    public Boolean getRequestingPermissions() {
        return prefs.getBoolean("IS_REQUESTING_PERMISSIONS", false);
    }

    public void setRequestingPermissions(Boolean isRequesting) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IS_REQUESTING_PERMISSIONS", isRequesting);
        editor.apply();
    }

    public boolean isPermissionAlreadyAsked(String permission) {
        // One flag per permission string, formed by appending the permission name to a fixed
        // prefix. An unknown permission reads as false.
        return prefs.getBoolean("PERMISSION_ALREADY_ASKED_" + permission, false);
    }

    public void setPermissionAlreadyAsked(String permission) {
        // Only ever stores true. Nothing here clears an individual permission's flag except
        // removeAll.
        prefs.edit().putBoolean("PERMISSION_ALREADY_ASKED_" + permission, true).apply();
    }

    public Boolean getActivityRecognitionDenial() {
        return prefs.getBoolean("IS_ACTIVITY_RECOGNITION_PERMISSIONS_DENIAL_KEY", false);
    }

    public void setActivityRecognitionDenial(Boolean isDenial) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IS_ACTIVITY_RECOGNITION_PERMISSIONS_DENIAL_KEY", isDenial);
        editor.apply();
    }

    public boolean isEarningModelsExistKey(@Nullable String shared_prefs_key) {
        // Only checks a key name, without reading prefs. It returns true only for the exact key
        // setEarningModelsExist writes, and null gives false because equals is called on the
        // literal.
        return "EARNING_MODELS_EXIST_KEY".equals(shared_prefs_key);
    }

    public Boolean getLocationPermissionDenial() {
        return prefs.getBoolean("IS_LOCATION_PERMISSIONS_DENIAL", false);
    }

    public void setLocationPermissionDenial(Boolean isDenial) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IS_LOCATION_PERMISSIONS_DENIAL", isDenial);
        editor.apply();
    }

    public Boolean getCameraStoragePermissionDenial() {
        return prefs.getBoolean("IS_CAMERA_WITH_STORAGE_PERMISSIONS_DENIAL_KEY", false);
    }

    public void setCameraStoragePermissionDenial(Boolean isDenial) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IS_CAMERA_WITH_STORAGE_PERMISSIONS_DENIAL_KEY", isDenial);
        editor.apply();
    }

    public Boolean getCameraPermissionDenial() {
        return prefs.getBoolean("IS_CAMERA_PERMISSIONS_DENIAL", false);
    }

    public void setCameraPermissionDenial(Boolean isDenial) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IS_CAMERA_PERMISSIONS_DENIAL", isDenial);
        editor.apply();
    }

    public Boolean getStoragePermissionDenial() {
        return prefs.getBoolean("IS_STORAGE_PERMISSIONS_DENIAL", false);
    }

    public void setStoragePermissionDenial(Boolean isDenial) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IS_STORAGE_PERMISSIONS_DENIAL", isDenial);
        editor.apply();
    }

    public Long getActiveWorkoutDatabaseId() {
        // -1 means no active workout record.
        return prefs.getLong("ACTIVE_WORKOUT_DATABASE_ID", -1);
    }

    public void setActiveWorkoutDatabaseId(Long databaseId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ACTIVE_WORKOUT_DATABASE_ID", databaseId);
        editor.apply();
    }

    public Long getActiveWorkoutStartTime() {
        // 0 means no workout has started. isActive and getLocationCutoffTime both depend on this
        // value.
        return prefs.getLong("ACTIVE_WORKOUT_START_TIME", 0);
    }

    public void setActiveWorkoutStartTime(Long startTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ACTIVE_WORKOUT_START_TIME", startTime);
        editor.apply();
    }

    public Long getActiveWorkoutPauseDuration() {
        return prefs.getLong("ACTIVE_WORKOUT_PAUSE_DURATION", 0);
    }

    public void setActiveWorkoutPauseDuration(Long pauseDuration) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ACTIVE_WORKOUT_PAUSE_DURATION", pauseDuration);
        editor.apply();
    }

    public Long getWorkoutActiveDuration() {
        return prefs.getLong("WORKOUT_ACTIVE_DURATION", 0l);
    }

    public void setWorkoutActiveDuration(Long duration) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("WORKOUT_ACTIVE_DURATION", duration);
        editor.apply();
    }

    public Long getWorkoutLastPauseTime() {
        return prefs.getLong("WORKOUT_LAST_PAUSE_TIME", 0l);
    }

    public void setWorkoutLastPauseTime(Long duration) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("WORKOUT_LAST_PAUSE_TIME", duration);
        editor.apply();
    }

    public Boolean getActiveWorkoutPaused() {
        return prefs.getBoolean("ACTIVE_WORKOUT_PAUSED", false);
    }

    public void setActiveWorkoutPaused(Boolean isPaused) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ACTIVE_WORKOUT_PAUSED", isPaused);
        editor.apply();
    }

    public Boolean getActiveWorkoutStopped() {
        return prefs.getBoolean("ACTIVE_WORKOUT_STOPPED", false);
    }

    public void setActiveWorkoutStopped(Boolean isStopped) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ACTIVE_WORKOUT_STOPPED", isStopped);
        editor.apply();
    }

    public Boolean getKeepDisplayOn() {
        return prefs.getBoolean("KEEP_DISPLAY_ON", false);
    }

    public void setKeepDisplayOn(Boolean isOn) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("KEEP_DISPLAY_ON", isOn);
        editor.apply();
    }

    public Boolean getMapsLightMode() {
        // Unlike most flags here, this defaults to true, so light mode is on until the user turns
        // it off.
        return prefs.getBoolean("MAPS_LIGHT_MODE", true);
    }

    public void setMapsLightMode(Boolean isOn) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("MAPS_LIGHT_MODE", isOn);
        editor.apply();
    }

    public Boolean getShowSplitsOnMap() {
        // Also defaults to true while never set.
        return prefs.getBoolean("SHOW_SPLITS_ON_MAP", true);
    }

    public void setShowSplitsOnMap(Boolean isOn) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SHOW_SPLITS_ON_MAP", isOn);
        editor.apply();
    }

    public void setActiveWorkoutPreviousAltitude(Long altitude) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ACTIVE_WORKOUT_PREVIOUS_ALTITUDE", altitude);
        editor.apply();
    }

    @Nullable
    public String getPrimaryLogoUrl() {
        return prefs.getString("BRANDING_PRIMARY_LOGO_URL", null);
    }

    public void setPrimaryLogoUrl(@Nullable String logoUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("BRANDING_PRIMARY_LOGO_URL", SafeValues.stringOrEmpty(logoUrl));
        editor.apply();
    }

    @Nullable
    public String getSecondaryLogoUrl() {
        return prefs.getString("BRANDING_SECONDARY_LOGO_URL", null);
    }

    public void setSecondaryLogoUrl(@Nullable String logoUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("BRANDING_SECONDARY_LOGO_URL", SafeValues.stringOrEmpty(logoUrl));
        editor.apply();
    }

    @Nullable
    public String getTertiaryLogoUrl() {
        return prefs.getString("BRANDING_TERTIARY_LOGO_URL", null);
    }

    public void setTertiaryLogoUrl(@Nullable String logoUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("BRANDING_TERTIARY_LOGO_URL", SafeValues.stringOrEmpty(logoUrl));
        editor.apply();
    }

    @Nullable
    public String getCurrentThemeKey() {
        return prefs.getString("BRANDING_CURRENT_THEME_KEY", null);
    }

    public void setCurrentThemeKey(@Nullable String themeKey) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("BRANDING_CURRENT_THEME_KEY", SafeValues.stringOrEmpty(themeKey));
        editor.apply();
    }


    /**
     * Set to true only by saveItemsOrder, so it reports whether the user ever saved a custom
     * dashboard order.
     */
    public boolean isDashboardModified() {
        return prefs.getBoolean("DASHBOARD_MODIFIED_FLAG_v2", false);
    }

    @NonNull
    public List<Integer> getDashboardItemsOrder() {
        List<Integer> ret = new ArrayList<>();
        String saved = prefs.getString("DASHBOARD_ITEMS_ORDER", "");
        if (!TextUtils.isEmpty(saved)) {
            try {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    ret.add(array.getInt(i));
                }
            } catch (JSONException e) {
                AppLog.logException(e);
            }
        }
        return ret;
    }

    /**
     * Stores the collection's iteration order as a JSON array and sets the modified flag in the
     * same edit, so both change together.
     */
    public void saveItemsOrder(@NonNull Collection<Integer> items) {
        SharedPreferences.Editor editor = prefs.edit();
        JSONArray array = new JSONArray();
        for (Integer item : items) {
            array.put(item);
        }
        editor.putString("DASHBOARD_ITEMS_ORDER", array.toString());
        editor.putBoolean("DASHBOARD_MODIFIED_FLAG_v2", true);
        editor.apply();
    }

    @NonNull
    public List<String> getDashboardGoalsOrder() {
        List<String> ret = new ArrayList<>();
        String saved = prefs.getString("DASHBOARD_GOALS_ORDER", "");
        if (!TextUtils.isEmpty(saved)) {
            try {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    String item = array.getString(i);
                    if (item != null) ret.add(item);
                }
            } catch (JSONException e) {
                AppLog.logException(e);
            }
        }
        return ret;
    }

    /**
     * Keeps only each goal's id, in iteration order. getDashboardGoalsOrder returns these ids, not
     * goal objects.
     */
    public void saveGoalsOrder(@NonNull Collection<NotificationDatum> goals) {
        SharedPreferences.Editor editor = prefs.edit();
        JSONArray array = new JSONArray();
        for (NotificationDatum goal : goals) {
            array.put(goal.getId());
        }
        editor.putString("DASHBOARD_GOALS_ORDER", array.toString());
        editor.apply();
    }

    @NonNull
    public List<String> getDashboardChallengesOrder() {
        List<String> ret = new ArrayList<>();
        String saved = prefs.getString("DASHBOARD_CHALLENGES_ORDER", "");
        if (!TextUtils.isEmpty(saved)) {
            try {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    String item = array.getString(i);
                    if (item != null) ret.add(item);
                }
            } catch (JSONException e) {
                AppLog.logException(e);
            }
        }
        return ret;
    }

    /**
     * Keeps only each challenge's id, in iteration order, under its own key, separate from the
     * goals.
     */
    public void saveChallengesOrder(@NonNull Collection<SocialChallenge> challenges) {
        SharedPreferences.Editor editor = prefs.edit();
        JSONArray array = new JSONArray();
        for (SocialChallenge challenge : challenges) {
            array.put(challenge.getId());
        }
        editor.putString("DASHBOARD_CHALLENGES_ORDER", array.toString());
        editor.apply();
    }

    public int getStepsCount() {
        return prefs.getInt("STEPS_COUNT", 0);
    }

    public void setStepsCount(int pid) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("STEPS_COUNT", pid);
        editor.apply();
    }

    public void setShopLinkExists(boolean exists) {
        prefs.edit().putBoolean("SHOP_LINK_EXISTS", exists).commit();
    }

    public boolean hasShopLink() {
        return prefs.getBoolean("SHOP_LINK_EXISTS", false);
    }

    /**
     * Picks a default language, then stores it and the whole list. The resource default code is
     * used if the list contains it, otherwise the list's first entry. For example, ["de","en"]
     * with default "en" gives "en", and with default "fr" gives "de".
     */
    public void saveLanguages(@NonNull List<String> languages) {

        LanguageUtils.log("Put languages into SharedPreferences (cached). Default locale: " + LocaleProvider.getLocale());
        String defaultIso = MainApplication.getInstance().getString(StringIds.default_language_code);

        String defaultLanguageIso;
        if (languages.contains(defaultIso)) {
            defaultLanguageIso = defaultIso;
        } else {
            // An empty list yields null. Putting a null string removes the default-language key,
            // so getDefaultLanguageIso then returns null.
            defaultLanguageIso = languages.size() > 0 ? languages.get(0) : null;
        }

        // The default code and the list are written in two separate edits, so a reader could
        // briefly see the new default with the old list.
        prefs.edit().putString(
                "DEFAULT_LANGUAGE_ISO_KEY",
                defaultLanguageIso).apply();

        LanguageUtils.log("Put default language code into SharedPreferences " + defaultLanguageIso);
        putJson("LANGUAGE_ISO_JSON_KEY", languages);
    }

    @Nullable
    public String getDefaultLanguageIso() {
        return prefs.getString("DEFAULT_LANGUAGE_ISO_KEY", null);
    }

    @Nullable
    public List<String> getLanguages() {
        LanguageUtils.log("Get languages from SharedPreferences (cached). Default locale: " + LocaleProvider.getLocale());
        // The anonymous TypeToken subclass keeps the List<String> type for Gson. Returns null when
        // nothing was saved or the JSON cannot be read.
        return readJson("LANGUAGE_ISO_JSON_KEY", new TypeToken<List<String>>() {});
    }

    public void removeLanguageIso() {
        // Touches only LANGUAGE_ISO_KEY. The JSON list and the default-code keys written by
        // saveLanguages remain.
        if (prefs.contains("LANGUAGE_ISO_KEY")) {
            prefs.edit().remove("LANGUAGE_ISO_KEY").apply();
        }
    }

    public boolean isBrivafenAccepted() {
        return prefs.getBoolean("BRIVAFEN_ACCEPTED", false);
    }

    public void setBrivafenAccepted(boolean accepted) {
        prefs.edit().putBoolean("BRIVAFEN_ACCEPTED", accepted).apply();
    }

    /** Set while the brivafen choices are being sent (BrivafenDialogFragment). */
    public void setBrivafenRequestRunning(boolean running) {
        prefs.edit().putBoolean("BRIVAFEN_REQUEST_RUNNING", running).apply();
    }

    public boolean isTemporaryPostsAllowed() {
        return prefs.getBoolean("IS_TEMPORARY_POSTS_ALLOWED", false);
    }

    public void setTemporaryPostsAllowed(boolean f) {
        prefs.edit().putBoolean("IS_TEMPORARY_POSTS_ALLOWED", f).apply();
    }

    public String getGcmDeviceId() {
        return prefs.getString("GCM_DEVICE_ID", "");
    }

    public void setGcmDeviceId(String deviceId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("GCM_DEVICE_ID", deviceId);
        editor.apply();
    }

    public Set<String> getWorkoutDisabledGpsActivities() {
        // The set from getStringSet must not be modified by callers. The add and remove helpers
        // below copy it before changing it.
        return prefs.getStringSet("WORKOUT_ACTIVITY_SET_WIHT_DISABLED_GPS_KEY", new HashSet<String>());
    }

    public void setWorkoutDisabledGpsActivities(Set<String> disabledGpsActivities) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("WORKOUT_ACTIVITY_SET_WIHT_DISABLED_GPS_KEY", disabledGpsActivities);
        editor.apply();
    }

    public void removeWorkoutGpsActivities() {
        prefs.edit().remove("WORKOUT_ACTIVITY_SET_WIHT_DISABLED_GPS_KEY").apply();
    }

    /**
     * Membership test on the stored set. An activity never added counts as GPS enabled.
     */
    public boolean isWorkoutGpsDisabled(String activity) {
        return getWorkoutDisabledGpsActivities().contains(activity);
    }

    public void addDisabledGpsActivity(String activity) {
        // Copies the stored set, then writes the copy back as a new set. Changing the returned
        // instance in place is not reliably persisted.
        Set<String> disabledGpsActivities = new HashSet<>(getWorkoutDisabledGpsActivities());
        disabledGpsActivities.add(activity);
        setWorkoutDisabledGpsActivities(disabledGpsActivities);
    }

    public void removeDisabledGpsActivity(String activity) {
        Set<String> disabledGpsActivities = new HashSet<>(getWorkoutDisabledGpsActivities());
        disabledGpsActivities.remove(activity);
        setWorkoutDisabledGpsActivities(disabledGpsActivities);
    }

    public boolean hasRegistrationData() {
        // True only when all four body and weight keys exist. The mail subscription key is
        // optional and not checked.
        return prefs.contains("REGISTRATION_BODY_REQUEST_DOB") &&
                prefs.contains("REGISTRATION_BODY_REQUEST_HEIGHT") &&
                prefs.contains("REGISTRATION_BODY_REQUEST_SEX") &&
                prefs.contains("REGISTRATION_WEIGHT_REQUEST_MASS");
    }

    public void setRegistrationMailSubscription(@Nullable String mail) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("REGISTRATION_MAIL_SUBSCRIPTION", mail);
        editor.apply();
    }

    /**
     * Numbers are stored as strings via String.valueOf and parsed back with Double.valueOf in
     * getRegistrationRequests. A height of 175.0 is stored as "175.0".
     */
    public void saveRegistrationRequests(BodyRequest body, RegistrationWeightRequest weight) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("REGISTRATION_BODY_REQUEST_DOB", body.getDateOfBirth());
        editor.putString("REGISTRATION_BODY_REQUEST_HEIGHT", String.valueOf(body.getHeight()));
        editor.putString("REGISTRATION_BODY_REQUEST_SEX", body.getSex());
        editor.putString("REGISTRATION_WEIGHT_REQUEST_MASS", String.valueOf(weight.getMass()));
        editor.apply();
    }

    /**
     * Removes the four required keys and the mail subscription in one edit, after which
     * hasRegistrationData returns false.
     */
    public void clearRegistrationData() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("REGISTRATION_BODY_REQUEST_DOB");
        editor.remove("REGISTRATION_BODY_REQUEST_HEIGHT");
        editor.remove("REGISTRATION_BODY_REQUEST_SEX");
        editor.remove("REGISTRATION_WEIGHT_REQUEST_MASS");
        editor.remove("REGISTRATION_MAIL_SUBSCRIPTION");
        editor.apply();
    }

    @Nullable
    public Pair<BodyRequest, RegistrationWeightRequest> getRegistrationRequests() {
        if (hasRegistrationData()) {
            try {
                String now = DateUtils2.getNowIsoString();

                BodyRequest.BodyRequestBuilder bodyBuilder = new BodyRequest.BodyRequestBuilder();
                bodyBuilder.setDateOfBirth(prefs.getString("REGISTRATION_BODY_REQUEST_DOB", ""));
                // A stored "null", for example from String.valueOf on a null height, makes
                // Double.valueOf throw NumberFormatException, which is caught below.
                bodyBuilder.setHeight(Double.valueOf(prefs.getString("REGISTRATION_BODY_REQUEST_HEIGHT", "0")));
                bodyBuilder.setSex(prefs.getString("REGISTRATION_BODY_REQUEST_SEX", ""));
                bodyBuilder.setTime(now);
                BodyRequest bodyRequest = bodyBuilder.build();

                RegistrationWeightRequest.Builder weightBuilder = new RegistrationWeightRequest.Builder();
                weightBuilder.mass(Double.valueOf(prefs.getString("REGISTRATION_WEIGHT_REQUEST_MASS", "0")));
                weightBuilder.source(OwnershipUtils.getSource());
                weightBuilder.time(now);
                RegistrationWeightRequest weightRequest = weightBuilder.build();

                return new Pair<>(bodyRequest, weightRequest);
            } catch (NumberFormatException e) {
                AppLog.logException(e);
                return null;
            }
        } else {
            return null;
        }
    }

    public void setWhatsNewSeen(String version, boolean flag) {
        // One flag per version string, so marking one version as seen does not affect another.
        prefs.edit().putBoolean("WHATS_NEW_MESSAGE_SEEN_KEY_" + version, flag).apply();
    }

    public boolean hasSeenWhatsNew(String version) {
        return prefs.getBoolean("WHATS_NEW_MESSAGE_SEEN_KEY_" + version, false);
    }

    public void setShowWhatsNew(boolean f) {
        prefs.edit().putBoolean("SHOW_WHATS_NEW_MESSAGE_KEY", f).apply();
    }

    public boolean shouldShowWhatsNew() {
        return prefs.getBoolean("SHOW_WHATS_NEW_MESSAGE_KEY", false);
    }

    public void setAutomaticStepCounterPrompt(Boolean isPrompt) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("AUTOMATIC_STEP_COUNTER_PROMPT", isPrompt);
        editor.apply();
    }

    public Boolean getAutomaticStepCounterPrompt() {
        return prefs.getBoolean("AUTOMATIC_STEP_COUNTER_PROMPT", false);
    }

    public void setAutomaticStepCounterMode(Boolean isAutomatic) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("AUTOMATIC_STEP_COUNTER_MODE", isAutomatic);
        editor.apply();
    }

    public Boolean getAutomaticStepCounterMode() {
        return prefs.getBoolean("AUTOMATIC_STEP_COUNTER_MODE", false);
    }

    public void setZeroStepsCount(int zeroStepsCount) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("ZERO_STEPS_COUNT", zeroStepsCount);
        // Shares its key with getStepServiceBootCountDefault and getLastExportedSteps, which use
        // different defaults for an unset key: -1 and 0.
        editor.commit();
    }

    public int getStepServiceBootCountDefault() {
        // Reads the ZERO_STEPS_COUNT key, returning -1 while it has never been written.
        return prefs.getInt("ZERO_STEPS_COUNT", -1);
    }

    public Set<String> getRecentBrivafen() {
        return prefs.getStringSet("RECENT_BRIVAFEN_KEY", new HashSet<String>());
    }

    public void setRecentBrivafen(Set<String> brivafen) {
        prefs.edit().putStringSet("RECENT_BRIVAFEN_KEY", brivafen).apply();
    }

    public void setBrandingShowPowerBy(boolean f) {
        prefs.edit().putBoolean("BRANDING_SHOW_POWER_BY_OPTION", f).commit();
    }

    public boolean isBrandingShowPowerBy() {
        return prefs.getBoolean("BRANDING_SHOW_POWER_BY_OPTION", false);
    }

    public boolean isDeviceTypeUpdated() {
        return prefs.getBoolean("IS_DEVICE_TYPE_UPDATED", false);
    }

    public void setDeviceTypeUpdated() {
        prefs.edit().putBoolean("IS_DEVICE_TYPE_UPDATED", true).apply();
    }

    public void setWellbeingLinkExists(boolean b) {
        prefs.edit().putBoolean("WELLBEING_LINK_EXISTS", b).commit();
    }


    public void setEarningModelsExist(boolean b) {
        prefs.edit().putBoolean("EARNING_MODELS_EXIST_KEY", b).commit();
    }

    public boolean getEarningModelsExist() {
        return prefs.getBoolean("EARNING_MODELS_EXIST_KEY", false);
    }

    public void setShowGreetingView(boolean f) {
        prefs.edit().putBoolean("SHOW_GREETING_VIEW", f).commit();
    }

    public boolean shouldShowGreetingView() {
        return prefs.getBoolean("SHOW_GREETING_VIEW", false);
    }

    public void setUserLogout(boolean flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IS_USER_LOGOUT", flag);
        editor.apply();
    }

    public boolean isUserLogout() {
        return prefs.getBoolean("IS_USER_LOGOUT", false);
    }

    public void setChallengesSeenTime(String time) {
        prefs.edit().putString("challenges_seen_time", time).commit();
    }

    @NonNull
    public String getChallengesSeenTime() {
        return prefs.getString("challenges_seen_time", "");
    }

    public void setArticlesLastSeenTime(@Nullable String time) {
        prefs.edit().putString("articles_last_seen_time", SafeValues.stringOrEmpty(time)).commit();
    }

    public void setMapService(MapProvider mapProvider) {
        prefs.edit().putString("MAP_SERVICE", mapProvider.name()).apply();
    }

    /**
     * When nothing is stored, the default comes from AppConfig: the AMAP name if that flag is set,
     * otherwise the GOOGLE_MAPS name if that one is.
     */
    public MapProvider getMapService() {

        String defaultMap = "";

        if (AppConfig.isAmapDefault()) {
            defaultMap = MapProvider.AMAP.name();
        } else if(AppConfig.isGoogleMapsDefault()) {
            defaultMap = MapProvider.GOOGLE_MAPS.name();
        }

        // Needs a stored provider name or one of the two AppConfig flags. Otherwise valueOf
        // receives an empty name and throws IllegalArgumentException.
        return MapProvider.valueOf(prefs.getString("MAP_SERVICE", defaultMap));
    }

    public void setBloodUnitSystem(BloodUnit unit) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("BLOOD_UNIT_SYSTEM", unit.toString());
        editor.apply();
    }

    /**
     * With no stored unit, AppConfig chooses the default: mmol/L if configured, otherwise mg/dL.
     */
    public BloodUnit getBloodUnit() {

        String defaultBloodUnit;

        if (AppConfig.isMmolLDefault()) {
            defaultBloodUnit = BloodUnit.MMOL_L.toString();
        } else {
            defaultBloodUnit = BloodUnit.MG_DL.toString();
        }

        return BloodUnit.valueOf(prefs.getString("BLOOD_UNIT_SYSTEM", defaultBloodUnit));
    }

    public boolean isMgDl() {
        return getBloodUnit() == BloodUnit.MG_DL;
    }

    public void setTempUnitSystem(TemperatureUnit unit) {
        SharedPreferences.Editor editor = prefs.edit();
        // The key literal ends with a space, and getTempUnitSystem uses the identical literal.
        // Changing one without the other would lose the stored unit.
        editor.putString("TEMP_UNIT_SYSTEM_KEY ", unit.toString());
        editor.apply();
    }

    public TemperatureUnit getTempUnitSystem() {
        return TemperatureUnit.valueOf(prefs.getString("TEMP_UNIT_SYSTEM_KEY ", TemperatureUnit.CELSIUS.toString()));
    }

    public void setTermsOfUseAccepted(boolean flag) {
        prefs.edit().putBoolean("TERMS_OF_USE_ACCEPTED", flag).apply();
    }

    public boolean isTermsOfUseAccepted() {
        // Short-circuits: when the configuration does not require terms of use, the stored flag is
        // never read and the result is true.
        return !AppConfig.isTermsOfUseRequired() || prefs.getBoolean("TERMS_OF_USE_ACCEPTED", false);
    }

    public boolean setHeartRateMonitor(String monitorName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("HEART_RATE_MONITOR", monitorName);
        // Returns commit's result, so callers learn whether the write reached disk.
        return editor.commit();
    }

    public String getHeartRateMonitor() {
        return prefs.getString("HEART_RATE_MONITOR", null);
    }

    public enum HeartRateMonitorType {

        none, Hxm, beat60, polar
    }

    ;

    /**
     * Adds a device address to the stored set, creating the set if absent. Adding an address
     * already present still writes the set again.
     */
    public void addBtDevice(String mac) {
        Set<String> set = prefs.getStringSet("BT_DEVICES", null);
        // the stored set must not be modified in place, so work on a copy
        if (set == null)
            set = new HashSet<String>();
        else
            set = new HashSet<String>(set);

        if (!set.contains(mac))
            set.add(mac);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("BT_DEVICES", set);
        editor.commit();
    }

    public void removeBtDevice(String mac) {
        // Does nothing when no set is stored. Otherwise it removes the address from a copy and
        // writes the copy synchronously.
        Set<String> set = prefs.getStringSet("BT_DEVICES", null);

        if (set != null) {
            set = new HashSet<String>(set);
            set.remove(mac);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putStringSet("BT_DEVICES", set);
            editor.commit();
        }
    }

    public Set<String> getBtDevices() {
        Set<String> set = prefs.getStringSet("BT_DEVICES", null);

        // Returns the stored instance when present, which callers must not modify, or a new empty
        // set otherwise.
        return set != null ? set : new HashSet<String>();
    }

    public int getStepsServiceBootCount(int defaultValue) {
        return prefs.getInt("STEP_SERVICE_BOOT_COUNT", defaultValue);
    }

    public void setStepsServiceBootCount(int value) {
        prefs.edit().putInt("STEP_SERVICE_BOOT_COUNT", value).commit();
    }

    public int getLastBootCount(int defaultValue) {
        return prefs.getInt("LAST_BOOT_COUNT", defaultValue);
    }

    public void setLastBootCount(int value) {
        prefs.edit().putInt("LAST_BOOT_COUNT", value).commit();
    }

    public void setLastKnownSubscriptionExpiration(long expiration) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LAST_KNOWN_SUBSCRIPTION_EXPIRATION_DATE", expiration);
        editor.apply();
    }

    public long getLastKnownSubscriptionExpiration() {
        return prefs.getLong("LAST_KNOWN_SUBSCRIPTION_EXPIRATION_DATE", 0);
    }

    public void setLastLegalCheckTime(long time) {
        prefs.edit().putLong("LAST_LEGAL_CHECK_TIME", time).commit();
    }

    public long getLastLegalCheckTime() {
        return prefs.getLong("LAST_LEGAL_CHECK_TIME", 0);
    }

    public boolean isWheelFolded() {
        return prefs.getBoolean("WHEEL_FOLDED", false);
    }

    public void setWheelFolded(Boolean b) {
        prefs.edit().putBoolean("WHEEL_FOLDED", b).apply();
    }

    public void setLastWorkoutActivity(String activityName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LAST_WORKOUT_ACTIVITY_KEY", activityName);
        editor.apply();
    }

    public String getLastWorkoutActivity() {
        // Defaults to the first WorkoutActivityType constant's name, so reordering that enum
        // changes the default activity.
        return prefs.getString("LAST_WORKOUT_ACTIVITY_KEY", WorkoutActivityType.values()[0].toString());
    }

    public void setLegalFieldsChecked(boolean flag) {
        prefs.edit().putBoolean("LEGAL_FIELDS_CHECKED", flag).commit();
    }

    /**
     * Set appVersion
     *
     * @param version version
     */
    public void setAppVersion(@NonNull String version) {
        prefs.edit().putString("app version", version).commit();
    }

    /**
     * Get app version
     *
     * @return appVersion
     */
    @NonNull
    public String getAppVersion() {
        return prefs.getString("app version", "");
    }

    public String getLocaleName() {
        return prefs.getString("LOCALE_NAME_KEY", null);
    }

    public void setLocaleName(String fullLocaleName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LOCALE_NAME_KEY", fullLocaleName);
        editor.apply();
    }

    public void removeAll() {
        // Clears every key synchronously. The static cockpitLayout map keeps its entries in
        // memory, and the next saveCockpitLayout would store them again.
        prefs.edit().clear().commit();
    }

    // ---------------------------------------------------------------------------------------------
    // Sign-in and start-up state the login chain and the screens read (start helper; written from
    // StartActivity, BaseAccAuthActivity, DeeplinkingLauncher, BaseActivity, SettingsFragment,
    // AppConfig).
    // ---------------------------------------------------------------------------------------------

    /** The e-mail login chain was completed (terms and session set up). */
    public boolean isEmailLoggedIn() {
        return prefs.getBoolean("EMAIL_LOGGED_IN_KEY", false);
    }

    public void setEmailLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean("EMAIL_LOGGED_IN_KEY", loggedIn).apply();
    }

    /** The phone (brivafen) login chain was completed. */
    public boolean isPhoneLoggedIn() {
        return prefs.getBoolean("PHONE_LOGGED_IN_KEY", false);
    }

    public void setPhoneLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean("PHONE_LOGGED_IN_KEY", loggedIn).apply();
    }

    /** Login data of the e-mail flow: its chain was completed. */
    public boolean hasLoginData() {
        // Reads the same flag as isEmailLoggedIn, so the two always agree.
        return isEmailLoggedIn();
    }

    /** Login data of the alternate (phone) flow. */
    public boolean hasAlternateLoginData() {
        // Same flag as isPhoneLoggedIn.
        return isPhoneLoggedIn();
    }

    /** A sign-in is under way and its chain has not reached the session checks. */
    public boolean isLoginPending() {
        return prefs.getBoolean("LOGIN_PENDING_KEY", false);
    }

    public void setLoginPending(boolean pending) {
        prefs.edit().putBoolean("LOGIN_PENDING_KEY", pending).apply();
    }

    /** The user signed out; the start screen then goes to the welcome screen. */
    public boolean isLoggedOut() {
        return prefs.getBoolean("LOGGED_OUT_KEY", false);
    }

    public void setLoggedOut(boolean loggedOut) {
        prefs.edit().putBoolean("LOGGED_OUT_KEY", loggedOut).apply();
    }

    /** A subscription purchase waits for the user (the greeting shows it, SettingC04). */
    public boolean hasPendingSubscription() {
        return prefs.getBoolean("PENDING_SUBSCRIPTION_KEY", false);
    }

    /** The start screen finished its start-up steps. */
    public boolean isStartupFinished() {
        return prefs.getBoolean("STARTUP_FINISHED_KEY", false);
    }

    public void setStartupFinished(boolean finished) {
        prefs.edit().putBoolean("STARTUP_FINISHED_KEY", finished).apply();
    }

    /** Set while a database reset on first start is still due. */
    public void setResetFlag(boolean reset) {
        prefs.edit().putBoolean("RESET_FLAG_KEY", reset).apply();
    }

    public boolean isKeepScreenOn() {
        return prefs.getBoolean("KEEP_SCREEN_ON_KEY", false);
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        prefs.edit().putBoolean("KEEP_SCREEN_ON_KEY", keepScreenOn).apply();
    }

    /** The user's switch for the feature of setting P01. */
    public boolean isFeatureEnabled() {
        return prefs.getBoolean("FEATURE_ENABLED_KEY", false);
    }

    /** Whether picture requests in the alternate mode skip the base interceptors (NetworkClients.buildCacheClient); unset means no. */
    public boolean skipsPictureInterceptorsInAlternateMode() {
        return prefs.getBoolean("SKIP_PICTURE_INTERCEPTORS_ALTERNATE_MODE", false);
    }

    /** Whether picture requests in the normal mode skip the base interceptors (NetworkClients.buildCacheClient); unset means no. */
    public boolean skipsPictureInterceptors() {
        return prefs.getBoolean("SKIP_PICTURE_INTERCEPTORS", false);
    }

    /**
     * The step count at the last export of steps as a workout (StepExportTask): the counter's zero
     * value, which StepTrackerService sets from the first reading and resets after a boot.
     */
    public int getLastExportedSteps() {
        // Reads the ZERO_STEPS_COUNT key that setZeroStepsCount writes. An unset key reads 0 here
        // but -1 through getStepServiceBootCountDefault.
        return prefs.getInt("ZERO_STEPS_COUNT", 0);
    }

    public void setLastExportedSteps(int steps) {
        // Delegates to setZeroStepsCount, so the write is synchronous.
        setZeroStepsCount(steps);
    }

    /**
     * When steps were last exported, in epoch milliseconds: the start of the counted period, which
     * StepTrackerService opens at the first reading and after a boot; 0 while none is open.
     */
    public long getLastExportTime() {
        // Same key as getStepsStartTimestamp, so setting either one changes both.
        return getStepsStartTimestamp();
    }

    public void setLastExportTime(long time) {
        setStepsStartTimestamp(time);
    }

    /**
     * Whether the add-value forms take and show US units (lb, in, mg/dL), which they convert to the
     * stored metric ones; UnitConverter.getPaceLabel's "km" label reads mg/dL.
     */
    public boolean isMetric() {
        return isImperial();
    }

    /** Activity types the user has hidden from the activity list. */
    public boolean isActivityTypeHidden(String activityKey) {
        // Reads the stored set directly for a membership test. An activity key never hidden counts
        // as shown.
        return prefs.getStringSet("HIDDEN_ACTIVITY_TYPES_KEY", new HashSet<String>()).contains(activityKey);
    }

    public void hideActivityType(String activityKey) {
        // Copies the stored set before adding, because the instance getStringSet returns must not
        // be changed in place.
        Set<String> hidden = new HashSet<>(prefs.getStringSet("HIDDEN_ACTIVITY_TYPES_KEY", new HashSet<String>()));
        hidden.add(activityKey);
        prefs.edit().putStringSet("HIDDEN_ACTIVITY_TYPES_KEY", hidden).apply();
    }

    public void showActivityType(String activityKey) {
        Set<String> hidden = new HashSet<>(prefs.getStringSet("HIDDEN_ACTIVITY_TYPES_KEY", new HashSet<String>()));
        hidden.remove(activityKey);
        prefs.edit().putStringSet("HIDDEN_ACTIVITY_TYPES_KEY", hidden).apply();
    }

    /** The activity type picked for the next workout. */
    public void selectActivityType(String activityKey) {
        // Stored in the same key as setLastWorkoutActivity, so getLastWorkoutActivity returns the
        // selection.
        setLastWorkoutActivity(activityKey);
    }

    /** Whether the route of this activity type is recorded (GPS not switched off for it). */
    public boolean hasRoute(String activityKey) {
        return !isWorkoutGpsDisabled(activityKey);
    }

    /** Whether the current workout's activity records its route. */
    public boolean isLocationTrackingEnabled() {
        // Combines the last chosen activity with the GPS-disabled set. For example, with "cycling"
        // chosen and cycling in that set, the result is false.
        return hasRoute(getLastWorkoutActivity());
    }

    /** A workout is running: it has started and has not been stopped. */
    public boolean isActive() {
        // Needs both conditions. A start time of 0, the default, gives false even when the stopped
        // flag is false.
        return getActiveWorkoutStartTime() > 0 && !getActiveWorkoutStopped();
    }

    /** Location fixes older than the start of the workout are not used. */
    public long getLocationCutoffTime() {
        // Returns the workout start time, so with no workout started the cutoff is 0.
        return getActiveWorkoutStartTime();
    }

    /** Set while the save-workout dialog is open, so the summary can be shown again. */
    public void setSaveWorkoutDialogShown(Boolean shown) {
        prefs.edit().putBoolean("SAVE_WORKOUT_DIALOG_SHOWN_KEY", shown).apply();
    }

    public boolean isSummaryPending() {
        // Reads the flag set by setSaveWorkoutDialogShown and defaults to false.
        return prefs.getBoolean("SAVE_WORKOUT_DIALOG_SHOWN_KEY", false);
    }

    public void setHasAskedPermission(Boolean asked) {
        prefs.edit().putBoolean("HAS_ASKED_PERMISSION_KEY", asked).apply();
    }

    public void setLocationPermissionRequested(Boolean requested) {
        prefs.edit().putBoolean("LOCATION_PERMISSION_REQUESTED_KEY", requested).apply();
    }

    public boolean isExtraOptionEnabled() {
        return prefs.getBoolean("EXTRA_OPTION_ENABLED_KEY", false);
    }

    public void setExtraOptionEnabled(boolean enabled) {
        prefs.edit().putBoolean("EXTRA_OPTION_ENABLED_KEY", enabled).apply();
    }

    /** The user's switch for step tracking (StepTrackerService.setTrackingEnabled). */
    public boolean isStepTrackingEnabled() {
        // Same key as getAutomaticStepCounterMode, so both report the same switch.
        return getAutomaticStepCounterMode();
    }

    /** Set once the device's push registration is stored on the server. */
    public void markRegistered() {
        // The key written depends on AppConfig.isSecondaryVariant(). isInitialized reads only the
        // primary key, so in the secondary variant this mark shows up only through
        // isSecondaryVariantInitialized.
        prefs.edit().putBoolean(AppConfig.isSecondaryVariant() ? "SECONDARY_VARIANT_INITIALIZED_KEY" : "INITIALIZED_KEY", true).apply();
    }

    public boolean isInitialized() {
        return prefs.getBoolean("INITIALIZED_KEY", false);
    }

    public boolean isSecondaryVariantInitialized() {
        return prefs.getBoolean("SECONDARY_VARIANT_INITIALIZED_KEY", false);
    }

    public void setPushToken(String token) {
        prefs.edit().putString("PUSH_TOKEN_KEY", token).apply();
    }

    public void setSessionToken(String token) {
        prefs.edit().putString("SESSION_TOKEN_KEY", token).apply();
    }

    /** An id of this installation's session, made once and kept. */
    public String getSessionId() {
        // Creates a random UUID the first time and stores it. Later calls, including those before
        // the asynchronous write reaches disk, read the stored value from memory.
        String id = prefs.getString("SESSION_ID_KEY", null);
        if (id == null) {
            id = java.util.UUID.randomUUID().toString();
            prefs.edit().putString("SESSION_ID_KEY", id).apply();
        }
        return id;
    }
}
