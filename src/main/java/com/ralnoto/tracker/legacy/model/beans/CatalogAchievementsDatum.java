/*
 * Describes one catalog achievement: name, description, icon, category, action, target value, tier
 * and unit, plus identity, sharing and validity. The nested DatumBuilder fills most fields.
 * category, targetValue, tier and unit have no builder method and can only be set afterwards
 * through setters, as can action and icon.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class CatalogAchievementsDatum {

    private String action;
    private String category;
    private String description;
    private String icon;
    private String id;
    private String key;
    private String kind;
    private String modificationTime;
    private String name;
    private Sharing sharing;
    private Subject subject;
    /**
     * Integer wrappers, so a missing target or tier reads back as null rather than 0; code that
     * unboxes them must check for null first.
     */
    private Integer targetValue;
    private Integer tier;
    private String unit;
    private Boolean valid;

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

    public String getId() {
        return id;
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

    public Sharing getSharing() {
        return sharing;
    }

    public Subject getSubject() {
        return subject;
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

    /**
     * action can be set both here and through DatumBuilder.action, and whichever runs last wins.
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * category has no builder method, so records built by DatumBuilder keep a null category until
     * this is called.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The only way to set targetValue; null is stored as is.
     */
    public void setTargetValue(Integer targetValue) {
        this.targetValue = targetValue;
    }

    public void setTier(Integer tier) {
        this.tier = tier;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Each method writes into the one instance held in toBuild and returns the builder; build()
     * returns that same instance, not a copy. Example: new DatumBuilder().name(n).build() followed
     * by setTier(2) leaves every other field null.
     */
    public static class DatumBuilder {
        private CatalogAchievementsDatum toBuild;

        public DatumBuilder() {
            toBuild = new CatalogAchievementsDatum();
        }

        public DatumBuilder action(String action) {
            toBuild.action = action;
            return this;
        }

        public CatalogAchievementsDatum build() {
            return toBuild;
        }

        public DatumBuilder description(String description) {
            toBuild.description = description;
            return this;
        }

        public DatumBuilder icon(String icon) {
            toBuild.icon = icon;
            return this;
        }

        public DatumBuilder id(String id) {
            toBuild.id = id;
            return this;
        }

        public DatumBuilder key(String key) {
            toBuild.key = key;
            return this;
        }

        public DatumBuilder kind(String kind) {
            toBuild.kind = kind;
            return this;
        }

        public DatumBuilder modificationTime(String modificationTime) {
            toBuild.modificationTime = modificationTime;
            return this;
        }

        public DatumBuilder name(String name) {
            toBuild.name = name;
            return this;
        }

        public DatumBuilder sharing(Sharing sharing) {
            toBuild.sharing = sharing;
            return this;
        }

        public DatumBuilder subject(Subject subject) {
            toBuild.subject = subject;
            return this;
        }

        public DatumBuilder valid(Boolean valid) {
            toBuild.valid = valid;
            return this;
        }
    }
}
