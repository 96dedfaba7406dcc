/*
 * Models one lifestyle record: alcohol, coffee, exercise level, smoking history and optional diet
 * data, alongside metadata such as id, kind, times, links, sharing and subject. The smoking
 * product is kept as a plain string matched against the SmokingProduct values, and that string
 * decides the minimum and maximum quantity bounds. The setters for smokingEver and smokingNow
 * clear the dependent smoking fields when given false, while DatumBuilder writes fields directly
 * and skips that clearing. equals and hashCode cover the same nineteen fields, so equal records
 * hash alike.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import java.text.NumberFormat;
import java.util.List;

import org.parceler.Parcel;

public class LifestylesDatum {

    /**
     * String values meant for Custom.diet; DietType tags Custom's constructor parameter with them,
     * but nothing in this class checks that a stored diet is one of these.
     */
    public static final String PESCATARIAN = "pescatarian";
    public static final String VEGAN = "vegan";
    public static final String VEGETARIAN = "vegetarian";
    public static final String NONE = "none";

    /**
     * Tags Custom's constructor parameter as a diet string; it declares no members and no
     * retention, so it carries no checks of its own.
     */
    @interface DietType {
    }

    /**
     * Each constant carries the lowercase string that is stored in smokingProduct; comparisons in
     * this class go through getValue, not the constant's name.
     */
    public enum SmokingProduct {
        CIGARETTE("cigarette"),
        CIGAR("cigar"),
        PIPE("pipe"),
        SMOKELESS("smokeless");

        private String mValue;

        private SmokingProduct(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Upper bounds returned by getMaxSmokingQuantity; MAX_SMOKING_DEFAULT covers smokeless, a null
     * product and any unrecognised string.
     */
    public static final int MAX_CIGARETTES = 30;
    public static final int MAX_CIGARS = 10;
    public static final int MAX_PIPE = 10;

    public static final int MAX_SMOKING_DEFAULT = 10;

    private Double alcohol;

    private Double coffee;

    private Integer exerciseLevel;

    private String expirationTime;

    private String id;

    private String kind;

    private List<Link> links;

    private String modificationTime;

    private Sharing sharing;

    private Boolean smokingEver;

    private Boolean smokingNow;

    /**
     * Holds a SmokingProduct value string such as "cigar", or null; the field accepts any string.
     */
    private String smokingProduct;

    private Integer smokingQuantity;

    private String smokingQuit;

    private String smokingStart;

    private Subject subject;

    private String time;

    private Boolean valid;

    /**
     * Optional diet data; it may be null, as the Nullable on getCustom marks.
     */
    private Custom custom;

    /**
     * Compares every field null-safely, so two nulls match and null against a value does not.
     * Using getClass rather than instanceof means an instance of a subclass never equals a
     * LifestylesDatum. Link does not override equals, so two links lists match only when they hold
     * the same Link objects in the same order.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LifestylesDatum datum = (LifestylesDatum) o;

        if (alcohol != null ? !alcohol.equals(datum.alcohol) : datum.alcohol != null) return false;
        if (coffee != null ? !coffee.equals(datum.coffee) : datum.coffee != null) return false;
        if (exerciseLevel != null ? !exerciseLevel.equals(datum.exerciseLevel) : datum.exerciseLevel != null)
            return false;
        if (expirationTime != null ? !expirationTime.equals(datum.expirationTime) : datum.expirationTime != null)
            return false;
        if (id != null ? !id.equals(datum.id) : datum.id != null) return false;
        if (kind != null ? !kind.equals(datum.kind) : datum.kind != null) return false;
        if (links != null ? !links.equals(datum.links) : datum.links != null) return false;
        if (modificationTime != null ? !modificationTime.equals(datum.modificationTime) : datum.modificationTime != null)
            return false;
        if (sharing != null ? !sharing.equals(datum.sharing) : datum.sharing != null)
            return false;
        if (smokingEver != null ? !smokingEver.equals(datum.smokingEver) : datum.smokingEver != null)
            return false;
        if (smokingNow != null ? !smokingNow.equals(datum.smokingNow) : datum.smokingNow != null)
            return false;
        if (smokingProduct != null ? !smokingProduct.equals(datum.smokingProduct) : datum.smokingProduct != null)
            return false;
        if (smokingQuantity != null ? !smokingQuantity.equals(datum.smokingQuantity) : datum.smokingQuantity != null)
            return false;
        if (smokingQuit != null ? !smokingQuit.equals(datum.smokingQuit) : datum.smokingQuit != null)
            return false;
        if (smokingStart != null ? !smokingStart.equals(datum.smokingStart) : datum.smokingStart != null)
            return false;
        if (subject != null ? !subject.equals(datum.subject) : datum.subject != null) return false;
        if (time != null ? !time.equals(datum.time) : datum.time != null) return false;
        if (custom != null ? !custom.equals(datum.custom) : datum.custom != null) return false;
        return valid != null ? valid.equals(datum.valid) : datum.valid == null;
    }

    public Double getAlcohol() {
        return alcohol;
    }

    /**
     * Formats with the default locale's NumberFormat, so separators follow the device locale and
     * at most three fraction digits are kept: 1234.5 gives "1,234.5" in an English locale. A null
     * amount gives an empty string.
     */
    public String getAlcoholAsString() {
        return alcohol != null ? NumberFormat.getInstance().format(alcohol) : "";
    }

    public Double getCoffee() {
        return coffee;
    }

    /**
     * Strips trailing zeros and then a trailing dot from Double.toString, always with a '.'
     * separator whatever the locale: 2.0 gives "2.0", then "2.", then "2", while 0.5 stays "0.5".
     * A null amount gives an empty string.
     */
    public String getCoffeeAsString() {
        return coffee != null ? coffee.toString().replaceAll("0*$", "").replaceAll("\\.$", "")
            : "";
    }

    @Nullable
    public Custom getCustom() {
        return custom;
    }

    public Integer getExerciseLevel() {
        return exerciseLevel;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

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
     * Matches smokingProduct against each product string in turn. equals is called on the
     * constant, so a null smokingProduct falls through to MAX_SMOKING_DEFAULT (10) rather than
     * throwing, and smokeless, having no branch of its own, also gets 10.
     */
    public int getMaxSmokingQuantity() {
        if (SmokingProduct.CIGARETTE.getValue().equals(smokingProduct)) {
            return MAX_CIGARETTES;
        } else if (SmokingProduct.CIGAR.getValue().equals(smokingProduct)) {
            return MAX_CIGARS;
        } else if (SmokingProduct.PIPE.getValue().equals(smokingProduct)) {
            return MAX_PIPE;
        } else {
            return MAX_SMOKING_DEFAULT;
        }
    }

    /**
     * Gives 1 for cigarette, cigar and pipe, and 0 for smokeless, null or any other string, using
     * the same matching order as getMaxSmokingQuantity.
     */
    public int getMinSmokingQuantity() {
        if (SmokingProduct.CIGARETTE.getValue().equals(smokingProduct)) {
            return 1;
        } else if (SmokingProduct.CIGAR.getValue().equals(smokingProduct)) {
            return 1;
        } else if (SmokingProduct.PIPE.getValue().equals(smokingProduct)) {
            return 1;
        } else {
            return 0;
        }
    }

    public String getModificationTime() {
        return modificationTime;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public Boolean getSmokingEver() {
        return smokingEver;
    }

    public Boolean getSmokingNow() {
        return smokingNow;
    }

    public String getSmokingProduct() {
        return smokingProduct;
    }

    public Integer getSmokingQuantity() {
        return smokingQuantity;
    }

    /**
     * String.valueOf on a null Integer returns the text "null", not the empty string that the
     * alcohol and coffee variants give.
     */
    public String getSmokingQuantityAsString() {
        return String.valueOf(smokingQuantity);
    }

    public String getSmokingQuit() {
        return smokingQuit;
    }

    public String getSmokingStart() {
        return smokingStart;
    }

    public Subject getSubject() {
        return subject;
    }

    public String getTime() {
        return time;
    }

    public Boolean getValid() {
        return valid;
    }

    /**
     * Folds in the same fields as equals with the multiply-by-31 scheme, a null field counting as
     * 0. Any field added to equals must be added here too, or equal records could hash
     * differently.
     */
    @Override
    public int hashCode() {
        int result = alcohol != null ? alcohol.hashCode() : 0;
        result = 31 * result + (coffee != null ? coffee.hashCode() : 0);
        result = 31 * result + (exerciseLevel != null ? exerciseLevel.hashCode() : 0);
        result = 31 * result + (expirationTime != null ? expirationTime.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (kind != null ? kind.hashCode() : 0);
        result = 31 * result + (links != null ? links.hashCode() : 0);
        result = 31 * result + (modificationTime != null ? modificationTime.hashCode() : 0);
        result = 31 * result + (sharing != null ? sharing.hashCode() : 0);
        result = 31 * result + (smokingEver != null ? smokingEver.hashCode() : 0);
        result = 31 * result + (smokingNow != null ? smokingNow.hashCode() : 0);
        result = 31 * result + (smokingProduct != null ? smokingProduct.hashCode() : 0);
        result = 31 * result + (smokingQuantity != null ? smokingQuantity.hashCode() : 0);
        result = 31 * result + (smokingQuit != null ? smokingQuit.hashCode() : 0);
        result = 31 * result + (smokingStart != null ? smokingStart.hashCode() : 0);
        result = 31 * result + (subject != null ? subject.hashCode() : 0);
        result = 31 * result + (time != null ? time.hashCode() : 0);
        result = 31 * result + (valid != null ? valid.hashCode() : 0);
        result = 31 * result + (custom != null ? custom.hashCode() : 0);
        return result;
    }

    public void setAlcohol(Double alcohol) {
        this.alcohol = alcohol;
    }

    public void setCoffee(Double coffee) {
        this.coffee = coffee;
    }

    public void setCustom(Custom custom) {
        this.custom = custom;
    }

    public void setExerciseLevel(Integer exerciseLevel) {
        this.exerciseLevel = exerciseLevel;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public void setModificationTime(String modificationTime) {
        this.modificationTime = modificationTime;
    }

    public void setSharing(Sharing sharing) {
        this.sharing = sharing;
    }

    /**
     * False clears the quit and start times, product and quantity; true or null leaves them as
     * they are. smokingNow itself is not reset.
     */
    public void setSmokingEver(Boolean smokingEver) {
        this.smokingEver = smokingEver;

        if (null != this.smokingEver && !this.smokingEver) {
            this.smokingQuit = null;
            this.smokingStart = null;
            this.smokingProduct = null;
            this.smokingQuantity = null;
        }
    }

    /**
     * False clears the same four fields as setSmokingEver(false), smokingQuit included, so a quit
     * or start time for a former smoker survives only if it is set after this call.
     */
    public void setSmokingNow(Boolean smokingNow) {
        this.smokingNow = smokingNow;

        if (null != this.smokingNow && !this.smokingNow) {
            this.smokingQuit = null;
            this.smokingStart = null;
            this.smokingQuantity = null;
            this.smokingProduct = null;
        }
    }

    public void setSmokingProduct(String smokingProduct) {
        this.smokingProduct = smokingProduct;
    }

    public void setSmokingQuantity(Integer smokingQuantity) {
        this.smokingQuantity = smokingQuantity;
    }

    public void setSmokingQuit(String smokingQuit) {
        this.smokingQuit = smokingQuit;
    }

    public void setSmokingStart(String smokingStart) {
        this.smokingStart = smokingStart;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public LifestylesDatum() {
    }

    /**
     * Copies field references, so the links list, sharing, subject and custom are shared with
     * other, and a change to the links list shows in both records.
     */
    public LifestylesDatum(LifestylesDatum other) {
        this.alcohol = other.alcohol;
        this.coffee = other.coffee;
        this.exerciseLevel = other.exerciseLevel;
        this.expirationTime = other.expirationTime;
        this.id = other.id;
        this.kind = other.kind;
        this.links = other.links;
        this.modificationTime = other.modificationTime;
        this.sharing = other.sharing;
        this.smokingEver = other.smokingEver;
        this.smokingNow = other.smokingNow;
        this.smokingProduct = other.smokingProduct;
        this.smokingQuantity = other.smokingQuantity;
        this.smokingQuit = other.smokingQuit;
        this.smokingStart = other.smokingStart;
        this.subject = other.subject;
        this.time = other.time;
        this.valid = other.valid;
        this.custom = other.custom;
    }


    @Parcel
    public static final class Custom {
        private String diet;

        public Custom() {
        }

        /**
         * DietType only tags the argument; any string, null included, is stored as given.
         */
        public Custom(@DietType String diet) {
            this.diet = diet;
        }

        @Nullable
        public String getDiet() {
            return diet;
        }

        /**
         * Equality and the hash depend only on diet, and two null diets count as equal.
         */
        @Override
        public boolean equals(java.lang.Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Custom other = (Custom) o;

            return diet != null ? diet.equals(other.diet) : other.diet == null;
        }

        @Override
        public int hashCode() {
            return diet != null ? diet.hashCode() : 0;
        }

    }

    /**
     * Assigns fields directly, so unlike the setters, smokingEver(false) or smokingNow(false)
     * leaves the other smoking fields in place. build returns the same instance every time, so
     * calls made after build keep changing it.
     */
    public static class DatumBuilder {
        private LifestylesDatum toBuild;

        public DatumBuilder() {
            this.toBuild = new LifestylesDatum();
        }

        public LifestylesDatum build() {
            return toBuild;
        }

        public DatumBuilder alcohol(Double alcohol) {
            toBuild.alcohol = alcohol;
            return this;
        }

        public DatumBuilder coffee(Double coffee) {
            toBuild.coffee = coffee;
            return this;
        }


        public DatumBuilder exerciseLevel(Integer exerciseLevel) {
            toBuild.exerciseLevel = exerciseLevel;
            return this;
        }

        public DatumBuilder expirationTime(String expirationTime) {
            toBuild.expirationTime = expirationTime;
            return this;
        }

        public DatumBuilder id(String id) {
            toBuild.id = id;
            return this;
        }

        public DatumBuilder kind(String kind) {
            toBuild.kind = kind;
            return this;
        }

        public DatumBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }

        public DatumBuilder modificationTime(String modificationTime) {
            toBuild.modificationTime = modificationTime;
            return this;
        }

        public DatumBuilder sharing(Sharing sharing) {
            toBuild.sharing = sharing;
            return this;
        }

        public DatumBuilder smokingEver(Boolean smokingEver) {
            toBuild.smokingEver = smokingEver;
            return this;
        }

        public DatumBuilder smokingNow(Boolean smokingNow) {
            toBuild.smokingNow = smokingNow;
            return this;
        }

        public DatumBuilder smokingProduct(String smokingProduct) {
            toBuild.smokingProduct = smokingProduct;
            return this;
        }

        public DatumBuilder smokingQuantity(Integer smokingQuantity) {
            toBuild.smokingQuantity = smokingQuantity;
            return this;
        }

        public DatumBuilder smokingQuit(String smokingQuit) {
            toBuild.smokingQuit = smokingQuit;
            return this;
        }

        public DatumBuilder smokingStart(String smokingStart) {
            toBuild.smokingStart = smokingStart;
            return this;
        }

        public DatumBuilder subject(Subject subject) {
            toBuild.subject = subject;
            return this;
        }

        public DatumBuilder time(String time) {
            toBuild.time = time;
            return this;
        }

        public DatumBuilder valid(Boolean valid) {
            toBuild.valid = valid;
            return this;
        }
    }
}
