/*
 * Models a social challenge: its name, timing strings, counts, aggregates, conditions, parameters,
 * media and links, plus a status and whether the user takes part. Parceler's @Parcel annotation
 * pairs it with SocialChallenge$$Parcelable, which reads and writes the package-private fields
 * directly, and the Builder fills those same fields. Equality and hashing use only id, so two
 * objects with the same id are equal whatever their other fields hold. The nested comparators
 * order challenges by end time, latest first, and use names to break ties.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.text.TextUtils;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.challenges.ChallengeCustom;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;

import app.listeners.MediaProvider;

import app.net.links.LinkParser;

import app.item.reflect.IdentifierField;
import app.item.reflect.ItemModificationTime;
import app.item.reflect.ItemValid;

import com.google.gson.annotations.Expose;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import org.parceler.Parcel;

/**
 * Social User Challenge class.
 */
@Parcel
public class SocialChallenge implements MediaProvider {

    /**
     * Fields are package-private, so the parcel wrapper and the Builder in this package can set
     * them without setters.
     */
    @NonNull
    List<Aggregate> aggregates;
    String collection;
    List<Condition> conditions;
    @Nullable
    CreatorSubject creator;
    @Nullable ChallengeCustom custom;
    String description;
    String endTime;
    String expirationTime;
    @NonNull Boolean hasTeams;
    @NonNull String id;
    String kind;
    List<Link> links;
    String modificationTime;
    @NonNull String name;
    @NonNull Integer participantCount;
    Sharing sharing;
    @Nullable String showTime;
    String startTime;
    Subject subject;
    Integer teamCount;
    Boolean valid;
    @Expose
    Status status;
    List<ChallengeParameter> parameters;
    List<Medium> media;
    /**
     * This is a primitive, so it defaults to false and is never null, unlike the boxed hasTeams.
     */
    boolean isUserParticipant;

    /**
     * Compares by id alone and treats two null ids as equal; hashCode follows the same rule, so
     * the two stay consistent in hash sets and maps.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SocialChallenge that = (SocialChallenge) o;
        return (id != null ? id.equals(that.id) : that.id == null);
    }

    @NonNull
    public List<Aggregate> getAggregates() {
        return aggregates;
    }

    public String getCollection() {
        return collection;
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    /**
     * Each creator getter returns null when creator is null.
     */
    @Nullable
    public String getCreatorId() {
        return (creator != null ? creator.id : null);
    }

    @Nullable
    public String getCreatorKind() {
        return (creator != null ? creator.kind : null);
    }

    /**
     * Returns null when there is no creator or its links list is null; otherwise returns the
     * decoded path that LinkParser finds for the self relation.
     */
    @Nullable
    public String getCreatorSelfLink() {
        List<Link> links = (creator != null ? creator.links : null);
        return (links != null ? LinkParser.findDecodedPath(links, "self") : null);
    }

    @Nullable
    public ChallengeCustom getCustom() {
        return custom;
    }

    public String getDescription() {
        return description;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    @NonNull
    public Boolean getHasTeams() {
        return hasTeams;
    }

    @IdentifierField
    @NonNull
    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public List<Link> getLinks() {
        return links;
    }

    /**
     * Implements MediaProvider and returns the list itself, which may be null.
     */
    @Override
    public List<Medium> getMedia() {
        return media;
    }

    @ItemModificationTime
    public String getModificationTime() {
        return modificationTime;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public List<ChallengeParameter> getParameters() {
        return parameters;
    }

    /**
     * Passes 0 as the fallback for a null participantCount, so callers get a number even when the
     * field was never set.
     */
    @NonNull
    public Integer getParticipantCount() {
        return SafeValues.firstNonNull(participantCount, 0);
    }

    public Sharing getSharing() {
        return sharing;
    }

    @Nullable
    public String getShowTime() {
        return showTime;
    }

    public String getStartTime() {
        return startTime;
    }

    @CheckResult
    @Nullable
    public Status getStatus() {
        return status;
    }

    public Subject getSubject() {
        return subject;
    }

    public Integer getTeamCount() {
        return teamCount;
    }

    @ItemValid
    public Boolean getValid() {
        return valid;
    }

    @Override
    public int hashCode() {
        return (id != null ? id.hashCode() : 0);
    }

    /**
     * Walks the aggregates in order and stops at the first non-null one that carries either flag:
     * a jury flag gives true and a like flag gives false. For example, [like, jury] returns false
     * because the like aggregate comes first; null entries are skipped, and an empty list gives
     * false.
     */
    public boolean isBestPhotoByJury() {
        if (!SafeValues.isCollectionEmpty(aggregates)) {
            for (Aggregate aggregate : aggregates) {
                if (aggregate != null) {
                    if (aggregate.isBestPhotoByJury()) {
                        return true;
                    } else if (aggregate.isBestPhotoByLike()) {
                        return false;
                    }
                }
            }
        }

        return false;
    }

    /**
     * TextUtils.equals handles null, so a null collection gives false.
     */
    public boolean isPhotoChallenge() {
        return TextUtils.equals(collection, "media");
    }

    public boolean isQuizChallenge() {
        return ChallengeUtils.isNutritionChallenge(this);
    }

    public boolean isUserParticipant() {
        return isUserParticipant;
    }

    public void setCustom(@Nullable ChallengeCustom custom) {
        this.custom = custom;
    }

    public void setMedia(@Nullable List<Medium> media) {
        this.media = media;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setUserParticipant(boolean userParticipant) {
        isUserParticipant = userParticipant;
    }

    @Override
    public String toString() {
        return "SocialChallenge{" +
                "id='" + id + '\'' +
                ", subject=" + subject +
                ", name='" + name + '\'' +
                '}';
    }

    private void checkData() {
    }

    public enum GoalType {
        MOST,
        MOST_DAYS,
        MOST_IN_DURATION,
        FASTEST_IN_TIME,
        MOST_MEMBERS,
    }

    public enum Status {
        ACCEPTED,
        PENDING,
        FINISHED
    }

    public enum Field {
        steps,
        distance,
        ascent,
        descent,
        energy,
        duration,
        normenergy,
        walkdistance,
        swimdistance,
        stepdistance,
        cycledistance,
        skidistance,
        waterdistance,
        rundistance
    }

    /**
     * Builds on the end-time ordering by comparing names case-insensitively when end times are
     * equal, passing each name through SafeValues.stringOrEmpty first.
     */
    public static class EndDateNameComparator extends EndDateComparator {
        @Override
        public int compare(SocialChallenge lhs, SocialChallenge rhs) {
            int result = super.compare(lhs, rhs);
            // If end date is equal
            if (result == 0) {
                result = SafeValues.stringOrEmpty(lhs.getName()).compareToIgnoreCase(SafeValues.stringOrEmpty(rhs.getName()));
            }

            return result;
        }
    }

    /**
     * Compares rhs against lhs, reversing the natural order, so the challenge that ends latest
     * sorts first: an end time one day later puts a challenge ahead.
     */
    public static class EndDateComparator implements Comparator<SocialChallenge> {
        @Override
        public int compare(SocialChallenge lhs, SocialChallenge rhs) {
            try {
                Calendar rhsCal = DateUtils2.parseCalendarIso(rhs.getEndTime());
                Calendar lhsCal = DateUtils2.parseCalendarIso(lhs.getEndTime());
                return rhsCal.compareTo(lhsCal);
            } catch (ParseException e) {
                AppLog.logException(e);
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Each setter writes one field of a single SocialChallenge, and build() returns that same
     * instance, so setters called afterwards still change it. creator, custom, showTime, status,
     * parameters and isUserParticipant have no builder method and stay null or false unless set
     * some other way.
     */
    public static class Builder {
        private SocialChallenge toBuild = new SocialChallenge();

        public Builder aggregates(List<Aggregate> aggregates) {
            toBuild.aggregates = aggregates;
            return this;
        }

        public SocialChallenge build() {
            toBuild.checkData();
            return toBuild;
        }

        public Builder collection(String collection) {
            toBuild.collection = collection;
            return this;
        }

        public Builder conditions(List<Condition> conditions) {
            toBuild.conditions = conditions;
            return this;
        }

        public Builder description(String description) {
            toBuild.description = description;
            return this;
        }

        public Builder endTime(String endTime) {
            toBuild.endTime = endTime;
            return this;
        }

        public Builder expirationTime(String expiration) {
            toBuild.expirationTime = expiration;
            return this;
        }

        public Builder hasTeams(Boolean hasTeams) {
            toBuild.hasTeams = hasTeams;
            return this;
        }

        public Builder id(String id) {
            toBuild.id = id;
            return this;
        }

        public Builder kind(String kind) {
            toBuild.kind = kind;
            return this;
        }

        public Builder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }

        public Builder media(List<Medium> media) {
            toBuild.media = media;
            return this;
        }

        public Builder modificationTime(String modificationTime) {
            toBuild.modificationTime = modificationTime;
            return this;
        }

        public Builder name(String name) {
            toBuild.name = name;
            return this;
        }

        public Builder participantCount(Integer participantCount) {
            toBuild.participantCount = participantCount;
            return this;
        }

        public Builder sharing(Sharing sharing) {
            toBuild.sharing = sharing;
            return this;
        }

        public Builder startTime(String startTime) {
            toBuild.startTime = startTime;
            return this;
        }

        public Builder subject(Subject subject) {
            toBuild.subject = subject;
            return this;
        }

        public Builder teamCount(Integer teamCount) {
            toBuild.teamCount = teamCount;
            return this;
        }

        public Builder valid(Boolean valid) {
            toBuild.valid = valid;
            return this;
        }
    }
}
