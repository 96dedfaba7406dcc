/*
 * Holds the data for one recorded move: measurements such as distance, duration, speed, energy,
 * power and heart rate, along with descriptive text, media, links, tags and related objects. Most
 * fields are package-visible, so UserMove$$Parcelable and the package helper read and write them
 * directly. client, companions, creator, samples, source and splits are private and are reached by
 * reflection by name. Instances are filled either by the parcel reader or through the nested
 * Builder, and a few getters derive values: getCombinedSource, getHeartRate and getThreeImages.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.custom.Client;
import com.ralnoto.tracker.legacy.model.beans.custom.Creator;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.listeners.MediaProvider;

import app.net.links.LinkUtils;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

import app.item.reflect.FormattedTime;
import app.item.reflect.IdentifierField;
import app.item.reflect.ItemModificationTime;
import app.item.reflect.ItemValid;

import app.resources.MainApplication;
import app.resources.StringIds;

@Parcel
public class UserMove implements MediaProvider {

    /**
     * Upper bound on the number of entries getThreeImages returns.
     */
    private static final int MAX_THUMBNAILS_COUNT = 3;

    String acquisition;
    String activity;
    Double ascent;
    Bounds bounds;
    String category;
    /**
     * Private fields are reached by UserMove$$Parcelable only through reflection by field name, so
     * renaming one without updating those names breaks parceling.
     */
    private Client client;
    Integer commentCount;
    private List<Subject> companions;
    private Creator creator;
    Custom custom;
    Double descent;
    String description;
    Double distance;
    Double duration;
    @Deprecated
    EndLocation endLocation;
    String endTime;
    Double energy;
    String expirationTime;
    /**
     * Stored as a Double even though getHeartRate and setHeartRate work with Integer.
     */
    Double heartRate;
    String id;
    String key;
    String kind;
    List<Link> links;
    Location location;
    List<Medium> media;
    String modificationTime;
    String name;
    Double normenergy;
    Double normpower;
    String originId;
    String phrase;
    Double power;
    private List<MoveSample> samples;
    Sharing sharing;
    private String source;
    Double speed;
    private List<MoveSplit> splits;
    @Deprecated
    Integer steps;
    Subject subject;
    List<Tag> tags;
    Integer targetValue;
    Integer tier;
    String time;
    String type;
    String unit;
    Boolean valid;
    List<String> values;
    Weather weather;

    /**
     * Starts at 0.0 and is not written by UserMove$$Parcelable. A move read back from a parcel is
     * created with new UserMove(), so it holds 0.0 again until setPointsEarned is called.
     */
    transient Double pointsEarned = 0D;

    public String getAcquisition() {
        return acquisition;
    }

    /**
     * A null or unknown acquisition value falls back to MANUAL, so this returns the manual or the
     * automatic string.
     */
    public String getAcquisitionString() {
        return Acquisition.getAcquisitionString(acquisition);
    }

    public String getActivity() {
        return activity;
    }

    public Double getAscent() {
        return ascent;
    }

    public Bounds getBounds() {
        return bounds;
    }

    public String getCategory() {
        return category;
    }

    public Client getClient() {
        return client;
    }

    /**
     * Joins source and the acquisition label with " - " when both are non-empty and drops any
     * empty part. For example, source "Watch" with acquisition "automatic" gives "Watch - "
     * followed by the automatic string, and a null source gives the automatic string alone.
     */
    @NonNull
    public String getCombinedSource() {
        String activitySource = getAcquisitionString();
        String deviceName = "";
        if (!TextUtils.isEmpty(source)) {
            deviceName = source;
        }

        if (!TextUtils.isEmpty(activitySource)) {
            if (!TextUtils.isEmpty(deviceName)) {
                deviceName += " - ";
            }
            deviceName += activitySource;
        }
        return deviceName;
    }


    public Integer getCommentCount() {
        return commentCount;
    }

    public Creator getCreator() {
        return creator;
    }

    public Custom getCustom() {
        return custom;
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

    @Deprecated
    public EndLocation getEndLocation() {
        return endLocation;
    }

    public String getEndTime() {
        return endTime;
    }

    public Double getEnergy() {
        return energy;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    /**
     * intValue truncates toward zero, so a stored 71.8 comes back as 71, and null stays null.
     */
    public Integer getHeartRate() {
        if (heartRate == null) {
            return null;
        }
        return heartRate.intValue();
    }

    @IdentifierField
    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getKind() {
        return kind;
    }


    public List<Link> getLinks() {
        return links;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public List<Medium> getMedia() {
        return media;
    }

    @ItemModificationTime
    public String getModificationTime() {
        return modificationTime;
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

    public String getPhrase() {
        return phrase;
    }

    /**
     * @return Points earned for this move
     */
    @NonNull
    public Double getPointsEarned() {
        return pointsEarned;
    }

    public Double getPower() {
        return power;
    }

    /**
     * samples is private and may be null, for example after a parcel that carried -1 for it.
     */
    @Nullable
    public List<MoveSample> getSamples() {
        return samples;
    }

    public Sharing getSharing() {
        return sharing;
    }

    /**
     * Returns the raw field; getCombinedSource adds the acquisition label to it.
     */
    public String getSource() {
        return source;
    }

    public Double getSpeed() {
        return speed;
    }

    @Nullable
    public List<MoveSplit> getSplits() {
        return splits;
    }

    @Deprecated
    public Integer getSteps() {
        return steps;
    }

    public Subject getSubject() {
        return subject;
    }

    @Nullable
    public List<Tag> getTags() {
        return tags;
    }

    public Integer getTargetValue() {
        return targetValue;
    }


    /**
     * Returns up to three image links from the media
     *
     * @return A list of at most three thumbnail or image links
     */
    @NonNull
    public List<String> getThreeImages() {

        // Collects at most MAX_THUMBNAILS_COUNT links and returns an empty list when media is null
        // or empty.
        final List<String> threeImages = new ArrayList<>();

        // Runs on the stored media list before the emptiness check below.
        Format.removeSocialMedia(media);

        if (SafeValues.isNotEmpty(media)) {
            for (int i = 0; i < media.size(); i++) {
                // The limit is checked before each medium, so the loop stops as soon as three
                // entries exist.
                if (threeImages.size() >= MAX_THUMBNAILS_COUNT) {
                    break;
                }


                List<Format> formats = media.get(i).getFormats();

                // A medium with no formats adds nothing. Every other medium adds exactly one
                // entry, trying the thumbnail format, then the image format, then the medium's
                // "self" link. For example, A (thumbnail), B (no formats), C (image only) and D
                // (thumbnail) give A's thumbnail, C's image and D's thumbnail.
                if (!SafeValues.isCollectionEmpty(formats)) {

                    Format thumbnailFormat = Format.getFormatByType(formats, Format.Type.THUMBNAIL);
                    Format imageFormat = Format.getFormatByType(formats, Format.Type.IMAGE);

                    String image;
                    if (thumbnailFormat != null) {
                        image = thumbnailFormat.getHref();
                    } else if (imageFormat != null) {
                        image = imageFormat.getHref();
                    } else {
                        image = LinkUtils.findHref(media.get(i).getLinks(), "self");
                    }

                    threeImages.add(image);
                }
            }
        }

        return threeImages;
    }

    public Integer getTier() {
        return tier;
    }

    @FormattedTime
    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    @ItemValid
    public Boolean getValid() {
        return valid;
    }

    public List<String> getValues() {
        return values;
    }

    public Weather getWeather() {
        return weather;
    }

    /**
     * True whenever a Subject object is set, whatever its contents.
     */
    public boolean hasSubject() {
        return subject != null;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    /**
     * Takes a primitive int, so null cannot be passed here; Builder.commentCount accepts null.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    /**
     * Unboxing a null argument throws NullPointerException, whereas Builder.averageHeartRate maps
     * null to null.
     */
    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate.doubleValue();
    }

    /**
     * Must not be null, because getPointsEarned promises a non-null value.
     */
    public void setPointsEarned(@NonNull Double pointsEarned) {
        this.pointsEarned = pointsEarned;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * How this move was acquired
     */
    public enum Acquisition {
        AUTOMATIC("automatic"),
        MANUAL("manual");

        private String mType;

        Acquisition(String type) {
            mType = type;
        }

        /**
         * Searches the constants in order, and a null or unmatched type returns MANUAL. Calling
         * equals on the constant's own type keeps a null argument from throwing.
         */
        public static Acquisition getAcquisition(String type) {
            for (Acquisition acquisition : values()) {
                if (acquisition.getType().equals(type)) {
                    return acquisition;
                }
            }
            return MANUAL;
        }

        public static String getAcquisitionString(String type) {
            Acquisition currentAcquisitionType = getAcquisition(type);
            return getAcquisitionString(currentAcquisitionType);
        }

        public String getType() {
            return mType;
        }

        /**
         * getAcquisition never returns null, so the switch always receives a constant when called
         * from getAcquisitionString(String). Each branch looks up a string through
         * MainApplication.getInstance().
         */
        public static String getAcquisitionString(Acquisition acquisition) {
            switch (acquisition) {
                case AUTOMATIC:
                    return MainApplication.getInstance().getString(StringIds.automatic);
                case MANUAL:
                    return MainApplication.getInstance().getString(StringIds.manual);
                default:
                    return MainApplication.getInstance().getString(StringIds.automatic);
            }
        }
    }
    @Override
    public String toString() {
        // Includes only activity, id and location.
        return "UserMove{" +
                "activity='" + activity + '\'' +
                ", id='" + id + '\'' +
                ", location=" + location +
                '}';
    }

    @Parcel
    public static class Custom {
        String facebookFeeling;

        public String getFacebookFeeling() {
            return facebookFeeling;
        }

        /**
         * Returns this so calls can be chained.
         */
        public Custom setFacebookFeeling(String facebookFeeling) {
            this.facebookFeeling = facebookFeeling;
            return this;
        }
    }

    /**
     * Writes straight into one UserMove created in the constructor. build returns that same
     * object, so builder calls made after build still change it, and calling build twice returns
     * the same move. client and creator are set afterwards through setClient and setCreator on the
     * built move.
     */
    public static class Builder {

        private UserMove toBuild;

        public Builder() {
            this.toBuild = new UserMove();
        }

        public Builder acquisition(String val) {
            toBuild.acquisition = val;
            return this;
        }

        public Builder activity(String val) {
            toBuild.activity = val;
            return this;
        }

        public Builder ascent(Double val) {
            toBuild.ascent = val;
            return this;
        }

        /**
         * Converts the Integer to the Double field and keeps null as null, so 72 is stored as
         * 72.0.
         */
        public Builder averageHeartRate(Integer val) {
            toBuild.heartRate = (val == null) ? null : val.doubleValue();
            return this;
        }

        public Builder bounds(Bounds val) {
            toBuild.bounds = val;
            return this;
        }

        public UserMove build() {
            return toBuild;
        }

        public Builder category(String val) {
            toBuild.category = val;
            return this;
        }

        public Builder commentCount(Integer commentCount) {
            toBuild.commentCount = commentCount;
            return this;
        }

        public Builder custom(Custom custom) {
            toBuild.custom = custom;
            return this;
        }

        public Builder descent(Double val) {
            toBuild.descent = val;
            return this;
        }

        public Builder description(String val) {
            toBuild.description = val;
            return this;
        }

        public Builder distance(Double val) {
            toBuild.distance = val;
            return this;
        }

        public Builder duration(Double val) {
            toBuild.duration = val;
            return this;
        }

        public Builder endLocation(EndLocation endLocation) {
            toBuild.endLocation = endLocation;
            return this;
        }

        public Builder endTime(String endTime) {
            toBuild.endTime = endTime;
            return this;
        }

        public Builder energy(Double val) {
            toBuild.energy = val;
            return this;
        }

        public Builder expirationTime(String val) {
            toBuild.expirationTime = val;
            return this;
        }

        public Builder id(String val) {
            toBuild.id = val;
            return this;
        }

        public Builder key(String key) {
            this.toBuild.key = key;
            return this;
        }

        public Builder kind(String val) {
            toBuild.kind = val;
            return this;
        }

        public Builder links(List<Link> val) {
            toBuild.links = val;
            return this;
        }

        public Builder location(Location val) {
            toBuild.location = val;
            return this;
        }

        public Builder media(List<Medium> val) {
            toBuild.media = val;
            return this;
        }

        public Builder modificationTime(String val) {
            toBuild.modificationTime = val;
            return this;
        }

        public Builder name(String name) {
            this.toBuild.name = name;
            return this;
        }

        public Builder normenergy(Double val) {
            toBuild.normenergy = val;
            return this;
        }

        public Builder normpower(Double val) {
            toBuild.normpower = val;
            return this;
        }

        public Builder phrase(String phrase) {
            this.toBuild.phrase = phrase;
            return this;
        }

        public Builder power(Double val) {
            toBuild.power = val;
            return this;
        }


        public Builder samples(List<MoveSample> samples) {
            this.toBuild.samples = samples;
            return this;
        }

        public Builder sharing(Sharing val) {
            toBuild.sharing = val;
            return this;
        }

        /**
         * Sets the private source field directly, the same field getCombinedSource reads.
         */
        public Builder source(String val) {
            toBuild.source = val;
            return this;
        }

        public Builder speed(Double val) {
            toBuild.speed = val;
            return this;
        }

        public Builder steps(Integer val) {
            toBuild.steps = val;
            return this;
        }

        public Builder subject(Subject subject) {
            toBuild.subject = subject;
            return this;
        }

        public Builder targetValue(Integer targetValue) {
            this.toBuild.targetValue = targetValue;
            return this;
        }

        public Builder tier(Integer val) {
            toBuild.tier = val;
            return this;
        }

        public Builder time(String time) {
            toBuild.time = time;
            return this;
        }

        public Builder type(String val) {
            toBuild.type = val;
            return this;
        }

        public Builder unit(String val) {
            toBuild.unit = val;
            return this;
        }

        public Builder valid(Boolean val) {
            toBuild.valid = val;
            return this;
        }

        public Builder values(List<String> values) {
            toBuild.values = values;
            return this;
        }

        public Builder weather(Weather weather) {
            toBuild.weather = weather;
            return this;
        }
    }
}
