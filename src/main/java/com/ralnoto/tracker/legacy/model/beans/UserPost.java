/*
 * Post model that Parceler can serialize (@Parcel), read through getters and built through the
 * nested Builder. Builder.build is the only place checkData runs, so posts rebuilt from a parcel
 * by UserPost$$Parcelable skip that check. chartHolder is transient, is set only through
 * setChartHolder and is not part of the parcel.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.common.ObjectChecks;
import com.ralnoto.tracker.legacy.holders.ChartData2;
import com.ralnoto.tracker.legacy.model.beans.coach.PostObject;

import java.util.List;

import org.parceler.Parcel;

import app.item.reflect.FormattedTime;
import app.item.reflect.IdentifierField;
import app.item.reflect.ItemModificationTime;
import app.item.reflect.ItemValid;

@Parcel
public class UserPost {
    private String id;
    @NonNull
    private String time;
    private String kind;
    private Subject subject;
    private PostObject object;
    private String modificationTime;
    private Sharing sharing;
    private List<Link> links;
    /**
     * transient keeps this field out of Java serialization, and UserPost$$Parcelable does not
     * write it, so it is null after a parcel round trip.
     */
    private transient ChartData2 chartHolder;
    private Boolean valid;

    /**
     * Passes object to ObjectChecks.requireNonNull with the message "object is mandatory"; no
     * other field is checked.
     */
    private void checkData() {
        ObjectChecks.requireNonNull(this.object, "object is mandatory");
    }

    public ChartData2 getChartHolder() {
        return this.chartHolder;
    }

    @IdentifierField
    public String getId() {
        return this.id;
    }

    public String getKind() {
        return this.kind;
    }

    public List<Link> getLinks() {
        return this.links;
    }

    @ItemModificationTime
    public String getModificationTime() {
        return this.modificationTime;
    }

    public PostObject getObject() {
        return this.object;
    }

    public Sharing getSharing() {
        return this.sharing;
    }

    public Subject getSubject() {
        return this.subject;
    }

    @NonNull
    @FormattedTime
    public String getTime() {
        return this.time;
    }

    @ItemValid
    public Boolean getValid() {
        return this.valid;
    }

    /**
     * Same test as getObject() != null, for callers that must handle posts without an object, such
     * as posts read from a parcel.
     */
    public boolean hasObject() {
        return this.object != null;
    }

    public void setChartHolder(ChartData2 chartHolder) {
        this.chartHolder = chartHolder;
    }

    public static class Builder {
        private UserPost toBuild = new UserPost();

        /**
         * Runs checkData before returning. The same instance is returned on each call, so later
         * setter calls alter posts already built.
         */
        public UserPost build() {
            this.toBuild.checkData();
            return this.toBuild;
        }

        public Builder id(String id) {
            this.toBuild.id = id;
            return this;
        }

        public Builder kind(String kind) {
            this.toBuild.kind = kind;
            return this;
        }

        public Builder links(List<Link> links) {
            this.toBuild.links = links;
            return this;
        }

        public Builder modificationTime(String modificationTime) {
            this.toBuild.modificationTime = modificationTime;
            return this;
        }

        public Builder object(PostObject object) {
            this.toBuild.object = object;
            return this;
        }

        public Builder sharing(Sharing sharing) {
            this.toBuild.sharing = sharing;
            return this;
        }

        public Builder subject(Subject subject) {
            this.toBuild.subject = subject;
            return this;
        }

        public Builder time(String time) {
            this.toBuild.time = time;
            return this;
        }

        public Builder valid(Boolean valid) {
            this.toBuild.valid = valid;
            return this;
        }
    }
}
