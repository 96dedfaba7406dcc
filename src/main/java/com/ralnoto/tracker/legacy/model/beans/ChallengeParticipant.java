/*
 * A participant record in a challenge that can only be created through its Builder, because the
 * constructor is private. build() calls checkData, so an instance without an object is rejected.
 * The getters for id, modification time and valid are tagged with the app.item.reflect
 * annotations. custom has no builder method and is set afterwards through setCustom, and the
 * nested ChallengeParticipantCustom wraps a nullable Custom.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.common.ObjectChecks;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.List;

import app.item.reflect.IdentifierField;
import app.item.reflect.ItemModificationTime;
import app.item.reflect.ItemValid;

/**
 * Challenge Participant user who participates in a challenge.
 *
 */
public class ChallengeParticipant {

    private Custom custom;
    private String expirationTime;
    private String id;
    private String joinTime;
    private String kind;
    private List<Link> links;
    /**
     * The time this challenge was changed last.
     */
    private String modificationTime;
    /**
     * Must be set before build(); checkData enforces this.
     */
    @NonNull
    private Object object;
    /**
     * The rank of the participant.
     */
    private Integer rank;
    private Sharing sharing;
    private Subject subject;
    private Team team;
    private Boolean valid;
    private List<Double> values;
    /**
     * Private, so instances come only from Builder, which runs checkData.
     */
    private ChallengeParticipant() {
    }

    private void checkData() {
        // Called from build(); rejects a null object with the given message.
        ObjectChecks.requireNonNull(object, "object is mandatory");
    }

    public Custom getCustom() {
        return custom;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    @IdentifierField
    public String getId() {
        return id;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public String getKind() {
        return kind;
    }

    public List<Link> getLinks() {
        return links;
    }

    @ItemModificationTime
    public String getModificationTime() {
        return modificationTime;
    }

    @NonNull
    public Object getObject() {
        // Falls back to a newly built default Object through SafeValues.firstNonNull, to honour
        // @NonNull. The default is built on every call, even when object is already set, because
        // Java evaluates the argument before the call.
        return SafeValues.firstNonNull(object, new Object.ObjectBuilder().build());
    }

    public Integer getRank() {
        return rank;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public Subject getSubject() {
        return subject;
    }

    public Team getTeam() {
        return team;
    }

    @ItemValid
    public Boolean getValid() {
        return valid;
    }

    public List<Double> getValues() {
        return values;
    }

    /**
     * The only way to set custom, since the Builder has no custom method.
     */
    public void setCustom(Custom custom) {
        this.custom = custom;
    }

    /**
     * A holder for a possibly null Custom. Its hash code is that of the Custom, or 0 when none is
     * set.
     */
    public static class ChallengeParticipantCustom {

        private Custom custom;

        public ChallengeParticipantCustom(Custom custom) {
            this.custom = custom;
        }

        /**
         * can be null!! and is not validated
         *
         * @return - nullable
         */
        @Nullable
        public Custom getCustom() {
            return custom;
        }

        @Override
        public int hashCode() {
            return getCustom() != null ? getCustom().hashCode() : 0;
        }

        public void setCustom(@Nullable Custom custom) {
            this.custom = custom;
        }

        @Override
        public String toString() {
            return "ChallengeParticipantCustom{" +
                    "custom=" + custom +
                    '}';
        }
    }

    public static class Builder {

        /**
         * The builder fills one shared instance in place, so build() returns the same object each
         * time, and setters called after build still change it.
         */
        private ChallengeParticipant toBuild = new ChallengeParticipant();

        public ChallengeParticipant build() {
            // Validation runs at build time, not in each setter, so object can be set in any order
            // before build.
            toBuild.checkData();
            return toBuild;
        }

        public Builder expirationTime(String val) {
            toBuild.expirationTime = val;
            return this;
        }

        public Builder id(String val) {
            toBuild.id = val;
            return this;
        }

        public Builder joinTime(String val) {
            toBuild.joinTime = val;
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

        public Builder modificationTime(String val) {
            toBuild.modificationTime = val;
            return this;
        }

        public Builder object(Object val) {
            toBuild.object = val;
            return this;
        }

        public Builder rank(Integer val) {
            toBuild.rank = val;
            return this;
        }

        public Builder sharing(Sharing val) {
            toBuild.sharing = val;
            return this;
        }

        public Builder subject(Subject val) {
            toBuild.subject = val;
            return this;
        }

        public Builder team(Team val) {
            toBuild.team = val;
            return this;
        }

        public Builder valid(Boolean val) {
            toBuild.valid = val;
            return this;
        }

        public Builder values(List<Double> val) {
            toBuild.values = val;
            return this;
        }

    }

}
