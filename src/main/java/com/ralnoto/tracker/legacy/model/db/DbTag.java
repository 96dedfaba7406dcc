/*
 * Stores a tag for some entity in the Tags table, with the entity identified by kind, id and a
 * local flag. The nested Builder creates tags and stamps a creation time in build(). Getters
 * expose the stored values, most of them as nullable strings. Setters later change the entity id,
 * the local flag, the self link and the sync and validity flags.
 */
package com.ralnoto.tracker.legacy.model.db;

import androidx.annotation.Nullable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = TableName.TAGS, id = "_id")
public class DbTag extends BaseFenveriaModel {

    public static final String COL_GROUP = "TagGroup";
    public static final String COL_LOCAL_ENTITY = "LocalEntity";
    public static final String COL_ENTITY_ID = "EntityId";
    public static final String COL_ENTITY_KIND = "EntityKind";
    public static final String COL_TIMESTAMP = "Timestamp";
    public static final String COL_VALUE = "TagValue";
    public static final String COL_TARGET_COUNT = "TargetCount";

    @Column(name = COL_GROUP)
    private String group;
    /**
     * entityKind, entityId and localEntity form one unique group with REPLACE, so the table keeps
     * at most one row per combination of the three. For example, saving a tag with kind "a", id
     * "7" and localEntity false while such a row exists replaces the old row, even if group or
     * value differ, because those columns are not part of the key.
     */
    @Column(name = COL_ENTITY_KIND, uniqueGroups = "tag-unique-group",
            onUniqueConflicts = Column.ConflictAction.REPLACE)
    private String entityKind;
    @Column(name = COL_ENTITY_ID, uniqueGroups = "tag-unique-group",
            onUniqueConflicts = Column.ConflictAction.REPLACE)
    private String entityId;
    @Column(name = COL_VALUE)
    private String value;
    @Column(name = COL_TARGET_COUNT)
    private int targetCount;
    @Column(name = COL_LOCAL_ENTITY, uniqueGroups = "tag-unique-group",
            onUniqueConflicts = Column.ConflictAction.REPLACE)
    private boolean localEntity;
    @Column(name = "Synced")
    private boolean synced;
    @Column(name = "Timestamp")
    private long timestamp;
    @Column(name = "SelfHref")
    private String self;
    @Column(name = "ModificationTime")
    private String modificationTime;
    @Column(name = "Valid")
    private boolean valid;

    /**
     * The nullable getters return null for any string field that was never set.
     */
    @Nullable
    public String getEntityId() {
        return entityId;
    }

    @Nullable
    public String getEntityKind() {
        return entityKind;
    }

    @Nullable
    public String getGroup() {
        return group;
    }

    @Nullable
    public String getModificationTime() {
        return modificationTime;
    }

    @Nullable
    public String getSelf() {
        return self;
    }

    public int getTargetCount() {
        return targetCount;
    }

    public boolean getValid() {
        return valid;
    }

    @Nullable
    public String getValue() {
        return value;
    }

    public boolean isLocalEntity() {
        return localEntity;
    }

    public boolean isSynced() {
        return synced;
    }

    /**
     * entityId is part of the unique key. Saving after this change can replace another tag that
     * already has the new kind, id and local combination.
     */
    public DbTag setEntityId(String entityId) {
        this.entityId = entityId;
        return this;
    }

    /**
     * localEntity also belongs to the unique key, so the same replacement on save applies after
     * changing it.
     */
    public DbTag setLocalEntity(boolean localEntity) {
        this.localEntity = localEntity;
        return this;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public DbTag setSynced(boolean synced) {
        this.synced = synced;
        return this;
    }

    /**
     * The boxed Boolean is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setValid(Boolean valid) {
        this.valid = valid;
    }


    public static class Builder {
        private DbTag toBuild;

        public Builder() {
            this.toBuild = new DbTag();
        }

        /**
         * Each call stamps the current epoch milliseconds and returns the same instance.
         * targetCount stays 0 and the flags stay false unless they were set.
         */
        public DbTag build() {
            toBuild.timestamp = System.currentTimeMillis();
            return toBuild;
        }

        public Builder entityId(String entityId) {
            toBuild.entityId = entityId;
            return this;
        }

        public Builder entityKind(String entityKind) {
            toBuild.entityKind = entityKind;
            return this;
        }

        public Builder group(String group) {
            toBuild.group = group;
            return this;
        }

        public Builder localEntity(boolean localEntity) {
            toBuild.localEntity = localEntity;
            return this;
        }

        public Builder self(String self) {
            toBuild.self = self;
            return this;
        }

        public Builder synced(boolean synced) {
            toBuild.synced = synced;
            return this;
        }

        public Builder targetCount(int targetCount) {
            toBuild.targetCount = targetCount;
            return this;
        }

        public Builder valid(boolean valid) {
            toBuild.valid = valid;
            return this;
        }

        public Builder value(String value) {
            toBuild.value = value;
            return this;
        }
    }
}
