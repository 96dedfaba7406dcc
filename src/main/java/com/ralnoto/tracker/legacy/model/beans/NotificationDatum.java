/*
 * Holds one notification record as plain fields, with getters, a few setters and a Builder that
 * fills a fresh instance. The getters for completed, seen and valid turn a missing value into
 * false, and the inherited time is returned only while AppConfig enables it. setSkippedIfInvalid
 * reads the valid flag and rewrites it, and the non-serialized isSkipped flag keeps the result.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.coach.Reward;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.List;

import app.item.reflect.FormattedTime;
import app.item.reflect.IdentifierField;
import app.item.reflect.ItemModificationTime;
import app.item.reflect.ItemOrder;
import app.item.reflect.ItemValid;

import app.resources.AppConfig;

public class NotificationDatum {
    private String availability;
    private String body;
    private String category;
    private String commentId;
    private Boolean completed;
    private String hint;
    private String icon;
    private String id;
    private Double importance;
    private String inheritedTime;
    private List<MessageInput> inputs;
    /**
     * Marked transient, so Java serialization, and any serializer that honours the modifier,
     * leaves it out; it is false until setSkippedIfInvalid sets it.
     */
    private transient boolean isSkipped;
    private String key;
    private String kind;
    private String lead;
    private String link;
    private String linkTitle;
    private List<Link> links;
    private String message;
    private String modificationTime;
    private List<ObjectiveDatum> objectives;
    /**
     * The range annotation is a lint hint only; setOrder and Builder.order store any Long, null
     * included, without checking it.
     */
    @IntRange(from = 0L, to = 9999999999999L)
    private Long order;
    private List<Reward> rewards;
    private Boolean seen;
    private Sharing sharing;
    private Subject subject;
    /**
     * Has three states: true, false, or null when no outcome was given; isSuccess passes the null
     * through unchanged.
     */
    @Nullable
    private Boolean success;
    private String time;
    private String title;
    private TYPE type;
    private String userId;
    private Boolean valid;
    /**
     * Sets the kind of notification; getType returns null when no type was ever set.
     */
    public enum TYPE {
        COMMENT,
        RELATION,
        SIMPLE_MESSAGE
    }

    public String getAvailability() {
        return this.availability;
    }

    @Nullable
    public String getBody() {
        return this.body;
    }

    public String getCategory() {
        return this.category;
    }

    public String getCommentId() {
        return this.commentId;
    }

    /**
     * A null completed field comes back as false, so callers can unbox the result without a null
     * check.
     */
    @NonNull
    public Boolean getCompleted() {
        return SafeValues.firstNonNull(this.completed, false);
    }

    public String getHint() {
        return this.hint;
    }

    public String getIcon() {
        return this.icon;
    }

    @IdentifierField
    public String getId() {
        return this.id;
    }

    public Double getImportance() {
        return this.importance;
    }

    /**
     * When AppConfig turns the feature off this returns null even if a value is stored, so the
     * stored value survives and shows again once the flag is on.
     */
    @Nullable
    public String getInheritedTime() {
        if (AppConfig.isInheritedTimeEnabled()) {
            return this.inheritedTime;
        }
        return null;
    }

    public List<MessageInput> getInputs() {
        return this.inputs;
    }

    public String getKey() {
        return this.key;
    }

    public String getKind() {
        return this.kind;
    }

    public String getLead() {
        return this.lead;
    }

    public String getLink() {
        return this.link;
    }

    public String getLinkTitle() {
        return this.linkTitle;
    }

    public List<Link> getLinks() {
        return this.links;
    }

    public String getMessage() {
        return this.message;
    }

    @ItemModificationTime
    public String getModificationTime() {
        return this.modificationTime;
    }

    public List<ObjectiveDatum> getObjectives() {
        return this.objectives;
    }

    @ItemOrder
    @Nullable
    public Long getOrder() {
        return this.order;
    }

    public List<Reward> getRewards() {
        return this.rewards;
    }

    /**
     * A null seen field, as left by Builder.seen(null), is reported as false.
     */
    public Boolean getSeen() {
        return SafeValues.firstNonNull(this.seen, false);
    }

    public Sharing getSharing() {
        return this.sharing;
    }

    public Subject getSubject() {
        return this.subject;
    }

    @FormattedTime
    public String getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.title;
    }

    public TYPE getType() {
        return this.type;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * A null valid field counts as false, the same default setSkippedIfInvalid uses.
     */
    @ItemValid
    public Boolean getValid() {
        return SafeValues.booleanOrDefault(this.valid, false);
    }

    public boolean isSkipped() {
        return this.isSkipped;
    }

    @Nullable
    public Boolean isSuccess() {
        return this.success;
    }

    public void setAvailability(String str) {
        this.availability = str;
    }

    public void setBody(String str) {
        this.body = str;
    }

    public void setCommentId(String str) {
        this.commentId = str;
    }

    /**
     * Takes a primitive, so this setter can never store null; only Builder.completed can.
     */
    public void setCompleted(boolean completed) {
        this.completed = Boolean.valueOf(completed);
    }

    public void setIcon(String str) {
        this.icon = str;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setImportance(Double importance) {
        this.importance = importance;
    }

    public void setInheritedTime(String str) {
        this.inheritedTime = str;
    }

    public void setKey(String str) {
        this.key = str;
    }

    public void setLead(String str) {
        this.lead = str;
    }

    public void setLink(String str) {
        this.link = str;
    }

    public void setLinkTitle(String str) {
        this.linkTitle = str;
    }

    public void setMessage(String str) {
        this.message = str;
    }

    public void setObjectives(List<ObjectiveDatum> list) {
        this.objectives = list;
    }

    public void setOrder(Long order) {
        this.order = order;
    }

    public void setSeen(boolean seen) {
        this.seen = Boolean.valueOf(seen);
    }

    /**
     * Runs only when valid is null or false: it sets isSkipped and forces valid to true, so
     * getValid then returns true while isSkipped keeps the earlier state. For example, valid null
     * gives isSkipped true and valid true; a second call does nothing because valid is now true.
     */
    public void setSkippedIfInvalid() {
        if (!SafeValues.booleanOrDefault(this.valid, false)) {
            this.isSkipped = true;
            this.valid = true;
        }
    }

    public void setSuccess(@Nullable Boolean bool) {
        this.success = bool;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public void setUserId(String str) {
        this.userId = str;
    }

    public void setValid(boolean valid) {
        this.valid = Boolean.valueOf(valid);
    }

    /**
     * Writes straight into a single instance made when the Builder is created; fields with no
     * builder method keep their defaults.
     */
    public static class Builder {
        private NotificationDatum toBuild = new NotificationDatum();

        /**
         * Returns the same instance every time, so builder calls made after build still change an
         * object already handed out.
         */
        public NotificationDatum build() {
            return this.toBuild;
        }

        /**
         * Unlike setCompleted, this accepts null, which getCompleted later reports as false.
         */
        public Builder completed(Boolean bool) {
            this.toBuild.completed = bool;
            return this;
        }

        public Builder id(String str) {
            this.toBuild.id = str;
            return this;
        }

        public Builder inputs(List<MessageInput> list) {
            this.toBuild.inputs = list;
            return this;
        }

        public Builder lead(String str) {
            this.toBuild.lead = str;
            return this;
        }

        public Builder links(List<Link> list) {
            this.toBuild.links = list;
            return this;
        }

        public Builder message(String str) {
            this.toBuild.message = str;
            return this;
        }

        public Builder modificationTime(String str) {
            this.toBuild.modificationTime = str;
            return this;
        }

        public Builder order(Long order) {
            this.toBuild.order = order;
            return this;
        }

        public Builder seen(Boolean bool) {
            this.toBuild.seen = bool;
            return this;
        }

        public Builder time(String str) {
            this.toBuild.time = str;
            return this;
        }

        /**
         * Takes a primitive, so a built object always has a non-null valid value.
         */
        public Builder valid(boolean valid) {
            this.toBuild.valid = Boolean.valueOf(valid);
            return this;
        }
    }
}
