/*
 * Describes one catalog activity type: name, icon, phrase, numeric normpower and speedlimit,
 * free-form values, and a list of CatalogSplit unit/value pairs, plus identity, sharing and
 * validity. DatumBuilder sets every field, and afterwards only icon has a setter.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import java.util.List;

public class CatalogActivityDatum {

    private String icon;
    private String id;
    private String key;
    private String kind;
    private String modificationTime;
    private String name;
    private Double normpower;
    private String phrase;
    private Sharing sharing;
    /**
     * Double wrappers, so absent numbers stay null, and unboxing them without a check throws
     * NullPointerException.
     */
    private Double speedlimit;
    private List<CatalogSplit> splits;
    private Subject subject;
    private Boolean valid;
    private List<String> values;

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

    public Double getNormpower() {
        return normpower;
    }

    public String getPhrase() {
        return phrase;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public Double getSpeedlimit() {
        return speedlimit;
    }

    @Nullable
    public List<CatalogSplit> getSplits() {
        return splits;
    }

    public Subject getSubject() {
        return subject;
    }

    public Boolean getValid() {
        return valid;
    }

    /**
     * Returns the stored reference, or null if values was never set.
     */
    public List<String> getValues() {
        return values;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Every builder method writes into the single instance in toBuild and returns the builder, so
     * build() returns that instance itself. Example: new
     * DatumBuilder().name(n).speedlimit(null).build() leaves speedlimit, splits and values null.
     */
    public static class DatumBuilder {
        private CatalogActivityDatum toBuild;

        public DatumBuilder() {
            toBuild = new CatalogActivityDatum();
        }

        public CatalogActivityDatum build() {
            return toBuild;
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

        public DatumBuilder normpower(Double normpower) {
            toBuild.normpower = normpower;
            return this;
        }

        public DatumBuilder phrase(String phrase) {
            toBuild.phrase = phrase;
            return this;
        }

        public DatumBuilder sharing(Sharing sharing) {
            toBuild.sharing = sharing;
            return this;
        }

        public DatumBuilder speedlimit(Double speedlimit) {
            toBuild.speedlimit = speedlimit;
            return this;
        }

        /**
         * Stores the caller's list directly, so later changes to it are seen through getSplits().
         */
        public DatumBuilder splits(List<CatalogSplit> splits) {
            toBuild.splits = splits;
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

        public DatumBuilder values(List<String> values) {
            toBuild.values = values;
            return this;
        }
    }

    /**
     * An inner, non-static class, so creating one with new needs an enclosing CatalogActivityDatum
     * instance, and each split keeps a reference to it. Both fields are package-private strings
     * with getters only.
     */
    public class CatalogSplit {
        String unit;
        String value;

        public String getUnit() {
            return unit;
        }

        public String getValue() {
            return value;
        }
    }
}
