/*
 * Describes a media item attached to a workout, stored in the WorkoutMedia table with a foreign
 * key to the workout row. Its Builder sets the uri, the synced and temporary flags and the owning
 * workout. Image, thumbnail, source and self link are filled afterwards through setters.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "WorkoutMedia", id = "_id")
public class WorkoutMedia extends BaseFenveriaModel {

    /**
     * COL_TARGET_WORKOUT, COL_TEMPORARY and COL_URI are public and can name these columns outside
     * this class, while the image, source and thumbnail names stay private.
     */
    private static final String COL_IMAGE = "image";
    public static final String COL_TARGET_WORKOUT = "Workout";
    public static final String COL_TEMPORARY = "temporary";
    private static final String COL_SOURCE = "source";
    private static final String COL_THUMBNAIL = "thumbnail";
    public static final String COL_URI = "uri";

    @Column(name = COL_IMAGE) private String image;

    @Column(name = "SelfHref") private String selfLink;

    @Column(name = COL_SOURCE) private String source;

    /**
     * Synced is a primitive with no initializer, so a new media row starts unsynced (false), the
     * opposite of Workout's synced default of true.
     */
    @Column(name = "Synced") private boolean synced;

    @Column(name = COL_TEMPORARY) private boolean temporary;

    @Column(name = COL_THUMBNAIL) private String thumbnail;

    @Column(name = COL_URI) private String uri;

    /**
     * Deleting the workout row cascades to its media rows; the field is public, so it can be
     * assigned directly as well as through the Builder.
     */
    @Column(name = COL_TARGET_WORKOUT,
            onDelete = Column.ForeignKeyAction.CASCADE,
            onUniqueConflicts = Column.ConflictAction.IGNORE,
            onUpdate = Column.ForeignKeyAction.CASCADE)
    public Workout workout;

    public String getImage() {
        return image;
    }

    public String getSelfLink() {
        return selfLink;
    }

    public String getSource() {
        return source;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * Returns the uri column text as stored, without parsing it into a Uri.
     */
    public String getUriText() {
        return uri;
    }

    public boolean isTemporary() {
        return temporary;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSelfLink(String selfLink) {
        this.selfLink = selfLink;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public WorkoutMedia setSynced(boolean synced) {
        this.synced = synced;

        return this;
    }

    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public static class Builder {

        private WorkoutMedia toBuild = new WorkoutMedia();

        public WorkoutMedia build() {
            return toBuild;
        }

        public Builder synced(boolean value) {
            toBuild.synced = value;

            return this;
        }

        public Builder temporary(boolean value) {
            toBuild.temporary = value;

            return this;
        }

        public Builder uri(String value) {
            toBuild.uri = value;

            return this;
        }

        public Builder workout(Workout value) {
            toBuild.workout = value;

            return this;
        }
    }
}
