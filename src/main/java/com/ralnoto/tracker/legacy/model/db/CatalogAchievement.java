/*
 * ActiveAndroid table model for one catalog achievement, mapping text, target, tier, unit and
 * validity columns onto fields with plain getters and setters. Rows are replaced by matching the
 * pair of key and tier, not by key alone.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "CatalogAchievement", id = BaseFenveriaModel.COL_ID)
public class CatalogAchievement extends BaseFenveriaModel {
    @Column(name = "Action")
    private String action;

    @Column(name = "Category")
    private String category;

    @Column(name = "Description")
    private String description;

    @Column(name = "Icon")
    private String icon;

    /**
     * Key and Tier share the unique group single-achievement with REPLACE, so the pair is unique:
     * saving a row with key k and tier 2 replaces an existing row with k and tier 2, while a row
     * with k and tier 1 stays.
     */
    @Column(
            name = COL_KEY,
            uniqueGroups = "single-achievement",
            onUniqueConflicts = {com.activeandroid.annotation.Column.ConflictAction.REPLACE})
    private String key;

    /**
     * The column names here are literals equal to BaseFenveriaModel's COL_KIND,
     * COL_MODIFICATION_TIME and COL_NAME, so queries can use either.
     */
    @Column(name = "Kind")
    private String kind;

    @Column(name = "ModificationTime")
    private String modificationTime;

    @Column(name = "Name")
    private String name;

    /**
     * The field is targetValue, but its column is Target, matching COL_TARGET below.
     */
    @Column(name = "Target")
    private Integer targetValue;

    @Column(
            name = "Tier",
            uniqueGroups = "single-achievement",
            onUniqueConflicts = {com.activeandroid.annotation.Column.ConflictAction.REPLACE})
    private Integer tier;

    @Column(name = "Unit")
    private String unit;

    @Column(name = COL_VALID)
    private Boolean valid;

    public static final String ACTION = "Action";
    public static final String COL_DESCRIPTION = "Description";
    public static final String COL_TIER = "Tier";
    public static final String COL_CATEGORY = "Category";
    public static final String COL_ICON = "Icon";
    public static final String COL_TARGET = "Target";
    public static final String COL_UNIT = "Unit";

    /**
     * ActiveAndroid needs a no-argument constructor to create instances when loading rows.
     */
    public CatalogAchievement() {
        super();
    }

    public String getAction() {
        return action;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }

    public String getKind() {
        return kind;
    }

    public String getModificationTime() {
        return modificationTime;
    }

    public String getName() {
        return name;
    }

    public Integer getTargetValue() {
        return targetValue;
    }

    public Integer getTier() {
        return tier;
    }

    public String getUnit() {
        return unit;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setModificationTime(String modificationTime) {
        this.modificationTime = modificationTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTargetValue(Integer targetValue) {
        this.targetValue = targetValue;
    }

    public void setTier(Integer tier) {
        this.tier = tier;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }
}
