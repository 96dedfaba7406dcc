/*
 * Holds one health-score record: an overall score, nested components and subscores, metadata and a
 * date string, built field by field through DatumHealthScoresBuilder. getDataByType picks one
 * numeric value out of the record by Type, reading the top-level score or a field of components or
 * subscores, so those objects must be present for the types that read them. getTime turns the
 * stored date string into an ISO UTC string through DateUtils2. The class has no setters; the
 * builder writes the fields directly and hands back the same instance it fills.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.utils.DateUtils2;

import java.util.Date;
import java.util.List;

import app.item.reflect.FormattedTime;
import app.item.reflect.IdentifierField;
import app.item.reflect.ItemModificationTime;
import app.item.reflect.ItemValid;

public class DatumHealthScores {
    private Components components;
    /**
     * Written only by the builder's time method; getTime parses it as a date-only string.
     */
    private String date;
    private Delta delta;
    private List<Explanation> explanations;
    private String id;
    private String kind;
    private List<Link> links;
    private String modificationTime;
    private Float plausibility;
    /**
     * Boxed, so it may be null; getDataByType unboxes it for HS and throws NullPointerException
     * when it is null.
     */
    private Float score;
    private Sharing sharing;
    private Subject subject;
    private Subscores subscores;
    private Double uncertainty;
    private Boolean valid;

    /**
     * Chooses what getDataByType returns: HS reads score, BODY, FEELINGS and LIFESTYLE read
     * components, and the other five constants read subscores.
     */
    public enum Type{
        BODY,
        FEELINGS,
        LIFESTYLE,
        MOVEMENTS,
        NUTRITION,
        OBESITY,
        SLEEP,
        STRESS,
        HS
    }

    public Components getComponents() {
        return components;
    }

    /**
     * Returns the chosen value as a primitive float. A null type fails at the switch with
     * NullPointerException, and a null components or subscores fails as soon as a type that reads
     * it is asked for. STRESS reads getDepression from subscores, and MOVEMENTS reads getMovement.
     */
    public float getDataByType(Type type) {

        switch (type) {
            case HS:
                return score;
            case BODY:
                return components.getBody();
            case FEELINGS:
                return components.getFeeling();
            case LIFESTYLE:
                return components.getLifestyle();
            case MOVEMENTS:
                return subscores.getMovement();
            case NUTRITION:
                return subscores.getNutrition();
            case OBESITY:
                return subscores.getObesity();
            case SLEEP:
                return subscores.getSleep();
            case STRESS:
                return subscores.getDepression();
        }
        // Required by the compiler; each current constant has its own case, so this is reached
        // only if a constant is added to Type without one.
        return 0.0f;
    }

    public String getDate() {
        return date;
    }

    public Delta getDelta() {
        return delta;
    }

    public List<Explanation> getExplanations() {
        return explanations;
    }

    @IdentifierField
    public String getId() {
        return id;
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

    public Float getPlausibility() {
        return plausibility;
    }

    public Float getScore() {
        return score;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public Subject getSubject() {
        return subject;
    }

    public Subscores getSubscores() {
        return subscores;
    }

    public Double getUncertainty() {
        return uncertainty;
    }

    @ItemValid
    public Boolean getValid() {
        return valid;
    }

    @FormattedTime
    public String getTime() {
        // A null result from the parse leads to an empty string instead of a formatted time.
        Date d = DateUtils2.parseDateOnly(date);

        return d != null?DateUtils2.formatIsoUtc(d):"";
    }


    /**
     * Each build call returns the same object the builder has been filling, so builder calls made
     * after build still change that object.
     */
    public static class DatumHealthScoresBuilder {
        private DatumHealthScores toBuild = new DatumHealthScores();

        public DatumHealthScoresBuilder() {
            //empty
        }

        public DatumHealthScores build() {
            return toBuild;
        }

        public DatumHealthScoresBuilder components(Components components) {
            this.toBuild.components = components;
            return this;
        }

        public DatumHealthScoresBuilder delta(Delta delta) {
            this.toBuild.delta = delta;
            return this;
        }

        public DatumHealthScoresBuilder explanations(List<Explanation> explanations) {
            this.toBuild.explanations = explanations;
            return this;
        }

        public DatumHealthScoresBuilder id(String id) {
            this.toBuild.id = id;
            return this;
        }

        public DatumHealthScoresBuilder kind(String kind) {
            this.toBuild.kind = kind;
            return this;
        }

        public DatumHealthScoresBuilder links(List<Link> links) {
            this.toBuild.links = links;
            return this;
        }

        public DatumHealthScoresBuilder modificationTime(String modificationTime) {
            this.toBuild.modificationTime = modificationTime;
            return this;
        }

        public DatumHealthScoresBuilder plausibility(Float plausibility) {
            this.toBuild.plausibility = plausibility;
            return this;
        }

        public DatumHealthScoresBuilder score(Float score) {
            this.toBuild.score = score;
            return this;
        }

        public DatumHealthScoresBuilder sharing(Sharing sharing) {
            this.toBuild.sharing = sharing;
            return this;
        }

        public DatumHealthScoresBuilder subject(Subject subject) {
            this.toBuild.subject = subject;
            return this;
        }

        public DatumHealthScoresBuilder subscores(Subscores subscores) {
            this.toBuild.subscores = subscores;
            return this;
        }

        /**
         * Writes the date field; the builder has no method named date.
         */
        public DatumHealthScoresBuilder time(String time) {
            this.toBuild.date = time;
            return this;
        }

        public DatumHealthScoresBuilder uncertainty(Double uncertainty) {
            this.toBuild.uncertainty = uncertainty;
            return this;
        }

        public DatumHealthScoresBuilder valid(Boolean valid) {
            this.toBuild.valid = valid;
            return this;
        }
    }
}
