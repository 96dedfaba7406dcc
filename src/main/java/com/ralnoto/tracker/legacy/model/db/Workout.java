/*
 * Holds one workout as an ActiveAndroid row in the Workouts table. The library reads and writes
 * each @Column field when the object is loaded or saved, and the plain getters and setters only
 * move values in and out of those fields. Several fields get defaults at construction: zeros for
 * some measurements, synced true, uploaded false and a creation timestamp. A new object therefore
 * already has values for these before any setter runs. The nested Builder writes the same private
 * fields on a single instance it creates up front and returns that instance from build().
 * Trackpoints of a saved workout are fetched on demand through the inherited getMany query rather
 * than kept in a field.
 */
package com.ralnoto.tracker.legacy.model.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.List;

/**
 * Rows live in the "Workouts" table keyed by "_id". That local row id is separate from fenveriaId.
 */
@Table(name = "Workouts", id = "_id")
public class Workout extends BaseFenveriaModel {

    /**
     * AUTOMATIC, MANUAL, ACTIVITY_WALKING, TYPE_BACKGROUND and TYPE_WORKOUT are field values, not
     * column names; nothing in this class reads them, so they matter only to callers that store or
     * query with them.
     */
    public static final String AUTOMATIC = "automatic";
    public static final String ACTIVITY_WALKING = "walking";
    public static final String COL_AVERAGE_HEART_RATE = "AverageHeartRate";
    public static final String COL_CURRENT_SEGMENT = "CurrentSegment";
    public static final String COL_END_LOCATION_POSTAL_CODE = "EndLocationPostalCode";
    public static final String COL_PAUSE_DURATION = "PauseDuration";
    public static final String COL_WORKOUT_ACQUISITION = "Acquisition";
    public static final String COL_WORKOUT_ACTIVITY = "Activity";
    public static final String COL_WORKOUT_ASCENT = "Ascent";
    public static final String COL_WORKOUT_CATEGORY = "Category";
    public static final String COL_WORKOUT_COMMENT_COUNT = "CommentCount";
    public static final String COL_WORKOUT_DESCENT = "Descent";
    public static final String COL_WORKOUT_DESCRIPTION = "Description";
    public static final String COL_WORKOUT_DISTANCE = "Distance";
    public static final String COL_WORKOUT_DURATION = "Duration";
    public static final String COL_WORKOUT_END_LOCATION_CITY = "EndLocationCity";
    public static final String COL_WORKOUT_END_LOCATION_CONTINENT_CODE = "EndLocationContinentCode";
    public static final String COL_WORKOUT_END_LOCATION_COUNTRY_CODE = "EndLocationCountryCode";
    public static final String COL_WORKOUT_END_LOCATION_LAT = "EndLocationLat";
    public static final String COL_WORKOUT_END_LOCATION_LNG = "EndLocationLng";
    public static final String COL_WORKOUT_ENERGY = "Energy";
    public static final String COL_WORKOUT_EXPIRATION_TIME = "ExpirationTime";
    public static final String COL_WORKOUT_KEY = "Key";
    public static final String COL_WORKOUT_LOCATION_CITY = "LocationCity";
    public static final String COL_WORKOUT_LOCATION_LAT = "LocationLat";
    public static final String COL_WORKOUT_LOCATION_LNG = "LocationLng";
    public static final String COL_WORKOUT_NORM_POWER = "Normpower";
    public static final String COL_WORKOUT_ORIGIN_ID = "OriginId";
    public static final String COL_WORKOUT_PHRASE = "Phrase";
    public static final String COL_WORKOUT_SPEED = "Speed";
    public static final String COL_WORKOUT_STEPS = "Steps";
    public static final String COL_WORKOUT_TYPE = "Type";
    public static final String MANUAL = "manual";
    public static final String TYPE_BACKGROUND = "background";
    public static final String TYPE_WORKOUT = "workout";
    /**
     * COL_TIMESTAMP names the CreateTimestamp column of the timestamp field and
     * COL_WORKOUT_UPLOADED_FLAG the UploadedFlag column of the uploaded field, so constant names
     * follow neither field names nor column names exactly.
     */
    public static final String COL_TIMESTAMP = "CreateTimestamp";
    public static final String COL_WORKOUT_UPLOADED_FLAG = "UploadedFlag";
    public static final String COLUMN_SOURCE = "Source";

    @Column(name = "Acquisition")
    private String acquisition;

    @Column(name = "Activity")
    private String activity;

    /**
     * Ascent, descent, distance, normpower, power and speed start at 0d and averageHeartRate at 0,
     * so a workout saved without setting them stores zeros. Duration, energy, normenergy, steps
     * and the location and weather fields have no initializer and stay null. The setters and
     * Builder methods accept null, so a caller can still replace these zero defaults with null.
     */
    @Column(name = "Ascent")
    private Double ascent = 0d;

    @Column(name = "AverageHeartRate")
    private Integer averageHeartRate = 0;

    @Column(name = "Category")
    private String category;

    /**
     * A second insert with an existing FenveriaId is dropped by SQLite's ON CONFLICT IGNORE, so the
     * first stored row wins. Rows with a null FenveriaId never conflict with each other.
     */
    @Column(name = "FenveriaId", onUniqueConflict = Column.ConflictAction.IGNORE, unique = true)
    private String fenveriaId;

    @Column(name = "Descent")
    private Double descent = 0d;

    @Column(name = "Description")
    private String description;

    @Column(name = "Distance")
    private Double distance = 0d;

    /**
     * Duration has no initializer, so it is null until setDuration or the Builder's duration(...)
     * supplies a value.
     */
    @Column(name = "Duration")
    private Double duration;

    @Column(name = "EndLocationCity")
    private String endLocationCity;

    @Column(name = "EndLocationContinentCode")
    private String endLocationContinentCode;

    @Column(name = "EndLocationCountryCode")
    private String endLocationCountryCode;

    @Column(name = "EndLocationLat")
    private Double endLocationLat;

    @Column(name = "EndLocationLng")
    private Double endLocationLng;

    @Column(name = "EndLocationPostalCode")
    private String endLocationPostalCode;

    /**
     * EndTime, expirationTime and time are kept as Strings; this class neither parses nor checks
     * their format, and WorkoutEndTime stores a separate EndTime value in its own table.
     */
    @Column(name = "EndTime")
    private String endTime;

    @Column(name = "Energy")
    private Double energy;

    @Column(name = "ExpirationTime")
    private String expirationTime;

    @Column(name = "Feeling")
    private String feeling;

    @Column(name = "Key")
    private String key;

    @Column(name = "LocationCity")
    private String locationCity;

    @Column(name = "LocationContinentCode")
    private String locationContinentCode;

    @Column(name = "LocationCountryCode")
    private String locationCountryCode;

    @Column(name = "LocationLat")
    private Double locationLat;

    @Column(name = "LocationLng")
    private Double locationLng;

    @Column(name = "LocationPostalCode")
    private String locationPostalCode;

    /**
     * The field is named media but its column is MediaHref, just as self below maps to SelfHref;
     * queries must use the column names, not the field names.
     */
    @Column(name = "MediaHref")
    private String media;

    @Column(name = "Name")
    private String name;

    @Column(name = "Normenergy")
    private Double normenergy;

    /**
     * normpower defaults to 0d but normenergy above has none, so for a fresh workout getNormpower
     * returns 0.0 while getNormenergy returns null.
     */
    @Column(name = "Normpower")
    private Double normpower = 0d;

    @Column(name = "OriginId")
    private String originId;

    @Column(name = "Phrase")
    private String phrase;

    @Column(name = "Power")
    private Double power = 0d;

    @Column(name = "SelfHref")
    private String self;

    @Column(name = "Source")
    private String source;

    @Column(name = "Speed")
    private Double speed = 0d;

    @Column(name = "Steps")
    private Integer steps;

    /**
     * A new Workout counts as synced unless setSynced(false) or the Builder's synced(false) runs
     * before saving, while uploaded below starts false; they are independent columns and this
     * class sets neither from the other.
     */
    @Column(name = "Synced")
    private boolean synced = true;

    @Column(name = "TargetValue")
    private Integer targetValue;

    @Column(name = "Tier")
    private Integer tier;

    @Column(name = "Time")
    private String time;

    @Column(name = "Type")
    private String type;

    @Column(name = "Unit")
    private String unit;

    /**
     * Valid is a boxed Boolean, so a workout that never had it set stores NULL rather than false;
     * getValid supplies TRUE as the fallback for that case.
     */
    @Column(name = "Valid")
    private Boolean valid;

    @Column(name = "WeatherApparentTemperature")
    private Double weatherApparentTemperature;

    @Column(name = "WeatherIcon")
    private String weatherIcon;

    @Column(name = "WeatherTemperature")
    private Double weatherTemperature;

    /**
     * pauseDuration and currentSegment are primitives initialized to 0, so they are never null in
     * memory and are saved as 0 until set; this class does not fix the unit of pauseDuration.
     */
    @Column(name = "PauseDuration")
    private long pauseDuration = 0;

    @Column(name = "CurrentSegment")
    private int currentSegment = 0;

    @Column(name = "UploadedFlag")
    private boolean uploaded = false;

    /**
     * The timestamp is taken when the object is constructed, not when it is saved, so a workout
     * built now and saved later keeps the earlier construction time; when ActiveAndroid loads an
     * existing row it overwrites this field with the stored column value.
     */
    @Column(name = "CreateTimestamp")
    private long timestamp = System.currentTimeMillis();

    /**
     * ActiveAndroid creates instances through this no-argument constructor when reading rows, so
     * it must stay public and parameterless; the field initializers above run on every such
     * creation.
     */
    public Workout() {
    }

    public String getAcquisition() {
        return acquisition;
    }

    public String getActivity() {
        return activity;
    }

    /**
     * Returns the boxed value as stored: 0.0 for a fresh object, but null after setAscent(null),
     * so unboxing it without a check can throw.
     */
    public Double getAscent() {
        return ascent;
    }

    public Integer getAverageHeartRate() {
        return averageHeartRate;
    }

    public String getCategory() {
        return category;
    }

    public int getCurrentSegment() {
        return currentSegment;
    }

    /**
     * Returns the server-side identifier from the FenveriaId column, null for a workout never
     * given one; it is distinct from the local row id that getMany matches against.
     */
    public String getFenveriaId() {
        return fenveriaId;
    }

    public Double getDescent() {
        return descent;
    }

    public String getDescription() {
        return description;
    }

    public Double getDistance() {
        return distance;
    }

    public Double getDuration() {
        return duration;
    }

    public String getEndLocationCity() {
        return endLocationCity;
    }

    public String getEndLocationContinentCode() {
        return endLocationContinentCode;
    }

    public String getEndLocationCountryCode() {
        return endLocationCountryCode;
    }

    public Double getEndLocationLat() {
        return endLocationLat;
    }

    public Double getEndLocationLng() {
        return endLocationLng;
    }

    public String getEndLocationPostalCode() {
        return endLocationPostalCode;
    }

    public String getEndTime() {
        return endTime;
    }

    public Double getEnergy() {
        // Unlike the other Double getters, a null energy comes back as 0.0 because the int literal
        // 0 is widened and boxed, so callers cannot tell an unset energy from a real zero.
        return energy != null ? energy : 0;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public String getFeeling() {
        return feeling;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public String getLocationContinentCode() {
        return locationContinentCode;
    }

    public String getLocationCountryCode() {
        return locationCountryCode;
    }

    public Double getLocationLat() {
        return locationLat;
    }

    public Double getLocationLng() {
        return locationLng;
    }

    public String getLocationPostalCode() {
        return locationPostalCode;
    }

    public String getMedia() {
        return media;
    }

    public String getName() {
        return name;
    }

    public Double getNormenergy() {
        return normenergy;
    }

    public Double getNormpower() {
        return normpower;
    }

    public String getOriginId() {
        return originId;
    }

    public long getPauseDuration() {
        return pauseDuration;
    }

    public String getPhrase() {
        return phrase;
    }

    public Double getPower() {
        return power;
    }

    @Nullable
    public String getSelf() {
        return self;
    }

    public String getSource() {
        return source;
    }

    public Double getSpeed() {
        return speed;
    }

    public Integer getSteps() {
        return steps;
    }

    public boolean getSynced() {
        return synced;
    }

    public Integer getTargetValue() {
        return targetValue;
    }

    public Integer getTier() {
        return tier;
    }

    public String getTime() {
        return time;
    }

    /**
     * This queries Trackpoints rows whose "Workout" column references this workout's id.
     * Before the workout is saved, it has no id to match.
     */
    public List<Trackpoints> getTrackpointsList() {
        // Each call runs a new query on Trackpoints.COL_TRACKPOINTS_WORKOUT against this workout's
        // row id and returns a new list; nothing is cached, so calling it in a loop repeats the
        // database read every time.
        return getMany(Trackpoints.class, Trackpoints.COL_TRACKPOINTS_WORKOUT);
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public boolean getUploaded() {
        return uploaded;
    }

    public boolean getValid() {
        // Passes the stored Boolean, which is null when valid was never set or was set to null
        // through setValid, to SafeValues.booleanOrDefault with Boolean.TRUE as the fallback, and
        // returns a primitive boolean.
        return SafeValues.booleanOrDefault(valid, Boolean.TRUE);
    }

    public Double getWeatherApparentTemperature() {
        return weatherApparentTemperature;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public Double getWeatherTemperature() {
        return weatherTemperature;
    }

    public void setAcquisition(String acquisition) {
        this.acquisition = acquisition;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setAscent(Double ascent) {
        this.ascent = ascent;
    }

    public void setAverageHeartRate(Integer averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCurrentSegment(int currentSegment) {
        this.currentSegment = currentSegment;
    }

    public void setFenveriaId(String fenveriaId) {
        this.fenveriaId = fenveriaId;
    }

    public void setDescent(Double descent) {
        this.descent = descent;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setDuration(@NonNull Double duration) {
        this.duration = duration;
    }

    public void setEndLocationCity(String endCity) {
        this.endLocationCity = endCity;
    }

    public void setEndLocationContinentCode(String endContinentCode) {
        this.endLocationContinentCode = endContinentCode;
    }

    public void setEndLocationCountryCode(String endCountryCode) {
        this.endLocationCountryCode = endCountryCode;
    }

    public void setEndLocationLat(Double endLat) {
        this.endLocationLat = endLat;
    }

    public void setEndLocationLng(Double endLng) {
        this.endLocationLng = endLng;
    }

    public void setEndLocationPostalCode(String endPostalCode) {
        this.endLocationPostalCode = endPostalCode;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEnergy(Double energy) {
        this.energy = energy;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    /**
     * setFeeling, setOriginId, setSelf, setSynced, setUploaded and setValid return this so they
     * can be chained, as in workout.setSynced(false).setUploaded(true); every other setter returns
     * void and ends a chain.
     */
    public Workout setFeeling(String feeling) {
        this.feeling = feeling;

        return this;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public void setLocationContinentCode(String locationContinentCode) {
        this.locationContinentCode = locationContinentCode;
    }

    public void setLocationCountryCode(String locationCountryCode) {
        this.locationCountryCode = locationCountryCode;
    }

    public void setLocationLat(Double locationLat) {
        this.locationLat = locationLat;
    }

    public void setLocationLng(Double locationLng) {
        this.locationLng = locationLng;
    }

    public void setLocationPostalCode(String locationPostalCode) {
        this.locationPostalCode = locationPostalCode;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormenergy(Double normenergy) {
        this.normenergy = normenergy;
    }

    public void setNormpower(Double normpower) {
        this.normpower = normpower;
    }

    public Workout setOriginId(String originId) {
        this.originId = originId;

        return this;
    }

    public void setPauseDuration(long pauseDuration) {
        this.pauseDuration = pauseDuration;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void setPower(Double power) {
        this.power = power;
    }

    public Workout setSelf(String self) {
        this.self = self;

        return this;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Workout setSynced(boolean synced) {
        this.synced = synced;

        return this;
    }

    public void setTargetValue(Integer targetValue) {
        this.targetValue = targetValue;
    }

    public void setTier(Integer tier) {
        this.tier = tier;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Workout setUploaded(boolean uploaded) {
        this.uploaded = uploaded;

        return this;
    }

    /**
     * Takes a boxed Boolean and may store null, which the Builder's valid(boolean) cannot do.
     */
    public Workout setValid(Boolean valid) {
        this.valid = valid;

        return this;
    }

    public void setWeatherApparentTemperature(Double weatherApparentTemperature) {
        this.weatherApparentTemperature = weatherApparentTemperature;
    }

    public void setWeatherIcon(String weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public void setWeatherTemperature(Double weatherTemperature) {
        this.weatherTemperature = weatherTemperature;
    }

    /**
     * Builder assigns the private fields of one Workout directly and never saves it.
     * pauseDuration, currentSegment, uploaded and timestamp have no builder method, so they keep
     * their field defaults unless changed on the built object.
     */
    public static class Builder {

        /**
         * The instance is created when the Builder is constructed, so its timestamp and other
         * defaults are fixed at that moment, not at build().
         */
        private Workout toBuild = new Workout();

        public Builder acquisition(String value) {
            toBuild.acquisition = value;

            return this;
        }

        public Builder activity(String value) {
            toBuild.activity = value;

            return this;
        }

        public Builder ascent(Double value) {
            toBuild.ascent = value;

            return this;
        }

        public Builder averageHeartRate(Integer value) {
            toBuild.averageHeartRate = value;

            return this;
        }

        /**
         * Returns the same toBuild object on every call without copying it, so calling build twice
         * yields one shared Workout, and any builder call made afterwards changes that already
         * returned object; unset fields keep their defaults.
         */
        public Workout build() {
            return toBuild;
        }

        public Builder category(String value) {
            toBuild.category = value;

            return this;
        }

        public Builder descent(Double value) {
            toBuild.descent = value;

            return this;
        }

        public Builder description(String value) {
            toBuild.description = value;

            return this;
        }

        public Builder distance(Double value) {
            toBuild.distance = value;

            return this;
        }

        public Builder duration(Double value) {
            toBuild.duration = value;

            return this;
        }

        public Builder endLocationCity(String value) {
            toBuild.endLocationCity = value;

            return this;
        }

        public Builder endLocationContinentCode(String value) {
            toBuild.endLocationContinentCode = value;

            return this;
        }

        public Builder endLocationCountryCode(String value) {
            toBuild.endLocationCountryCode = value;

            return this;
        }

        public Builder endLocationLat(Double value) {
            toBuild.endLocationLat = value;

            return this;
        }

        public Builder endLocationLng(Double value) {
            toBuild.endLocationLng = value;

            return this;
        }

        public Builder endLocationPostalCode(String value) {
            toBuild.endLocationPostalCode = value;

            return this;
        }

        public Builder endTime(String value) {
            toBuild.endTime = value;

            return this;
        }

        public Builder energy(Double value) {
            toBuild.energy = value;

            return this;
        }

        public Builder expirationTime(String value) {
            toBuild.expirationTime = value;

            return this;
        }

        public Builder feeling(String value) {
            toBuild.feeling = value;

            return this;
        }

        /**
         * id(...) sets fenveriaId, the unique server-side key, and not the local "_id".
         */
        public Builder id(String value) {
            toBuild.fenveriaId = value;

            return this;
        }

        public Builder key(String value) {
            toBuild.key = value;

            return this;
        }

        public Builder locationCity(String value) {
            toBuild.locationCity = value;

            return this;
        }

        public Builder locationContinentCode(String value) {
            toBuild.locationContinentCode = value;

            return this;
        }

        public Builder locationCountryCode(String value) {
            toBuild.locationCountryCode = value;

            return this;
        }

        public Builder locationLat(Double value) {
            toBuild.locationLat = value;

            return this;
        }

        public Builder locationLng(Double value) {
            toBuild.locationLng = value;

            return this;
        }

        public Builder locationPostalCode(String value) {
            toBuild.locationPostalCode = value;

            return this;
        }

        public Builder media(String value) {
            toBuild.media = value;

            return this;
        }

        public Builder name(String value) {
            toBuild.name = value;

            return this;
        }

        public Builder normenergy(Double value) {
            toBuild.normenergy = value;

            return this;
        }

        public Builder normpower(Double value) {
            toBuild.normpower = value;

            return this;
        }

        public Builder originId(String value) {
            toBuild.originId = value;

            return this;
        }

        public Builder phrase(String value) {
            toBuild.phrase = value;

            return this;
        }

        public Builder power(Double value) {
            toBuild.power = value;

            return this;
        }

        public Builder self(String value) {
            toBuild.self = value;

            return this;
        }

        public Builder source(String value) {
            toBuild.source = value;

            return this;
        }

        public Builder speed(Double value) {
            toBuild.speed = value;

            return this;
        }

        public Builder steps(Integer value) {
            toBuild.steps = value;

            return this;
        }

        /**
         * Passing false here is the only way through the Builder to override the synced default of
         * true.
         */
        public Builder synced(boolean value) {
            toBuild.synced = value;

            return this;
        }

        public Builder targetValue(Integer value) {
            toBuild.targetValue = value;

            return this;
        }

        public Builder tier(Integer value) {
            toBuild.tier = value;

            return this;
        }

        public Builder time(String value) {
            toBuild.time = value;

            return this;
        }

        public Builder type(String value) {
            toBuild.type = value;

            return this;
        }

        public Builder unit(String value) {
            toBuild.unit = value;

            return this;
        }

        /**
         * The primitive parameter is autoboxed, so valid is never null once this is called; if it
         * is never called, valid stays null and getValid passes that null to its fallback.
         */
        public Builder valid(boolean value) {
            toBuild.valid = value;

            return this;

        }

        public Builder weatherApparentTemperature(Double value) {
            toBuild.weatherApparentTemperature = value;

            return this;
        }

        public Builder weatherIcon(String value) {
            toBuild.weatherIcon = value;

            return this;
        }

        public Builder weatherTemperature(Double value) {
            toBuild.weatherTemperature = value;

            return this;
        }
    }
}
