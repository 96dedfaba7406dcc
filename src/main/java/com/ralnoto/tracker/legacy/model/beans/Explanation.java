/*
 * Describes how one scored domain changed, holding a domain key, an optional score change and a
 * value range from valueFrom to valueTo. The class has no setters, so instances are filled through
 * the nested Builder. getDomainString maps the stored key to a Domain through Domain.getDomain and
 * then to a localized label from the Context, with weight as the fallback for unknown keys.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.content.Context;

import app.resources.StringIds;

public class Explanation {


    private String domain;

    /**
     * Boxed so that an absent delta can be null; getScoreDelta reports null as 0.
     */
    private Integer scoreDelta;

    private double valueFrom;

    private double valueTo;

    public String getDomain() {
        return domain;
    }

    /**
     * Returns a label from the context's string resources, e.g. a key of "sleep" gives
     * domain_sleep, while null or "unknown" falls back to WEIGHT and gives domain_weight.
     */
    public String getDomainString(Context context) {
        Domain d = Domain.getDomain(domain);
        switch (d) {
            case TIME:
                return context.getString(StringIds.domain_time);

            case WEIGHT:
                return context.getString(StringIds.domain_weight);

            case LIFESTYLE:
                return context.getString(StringIds.domain_lifestyle);

            case SMOKING:
                return context.getString(StringIds.domain_smoking);

            case ANAMNESIS:
                return context.getString(StringIds.domain_anamnesis);

            case BLOODPRESURE:
                return context.getString(StringIds.domain_bloodpressure);

            case HEARTRATE:
                return context.getString(StringIds.domain_heartrate);

            case BLOODWORK:
                return context.getString(StringIds.domain_bloodwork);

            case FEELINGS:
                return context.getString(StringIds.domain_feelings);

            case NUTRITION:
                return context.getString(StringIds.domain_nutrition);

            case MOVEMENT:
                return context.getString(StringIds.domain_movement);

            case SLEEP:
                return context.getString(StringIds.domain_sleep);

            case RESPIRATION:
                return context.getString(StringIds.domain_respiration);

        }
        // Matches the WEIGHT fallback of getDomain; every current constant returns from its own
        // case, so this is reached only if a constant without a case is added.
        return context.getString(StringIds.domain_weight);
    }

    public double getScoreDelta() {
        // Unboxes to double, so a delta of 3 returns 3.0 and null returns 0.
        return scoreDelta == null ? 0 : scoreDelta;
    }

    public double getValueFrom() {
        return valueFrom;
    }

    public double getValueTo() {
        return valueTo;
    }

    public enum Domain {

        TIME("time"),
        WEIGHT("weight"),
        LIFESTYLE("lifestyle"),
        SMOKING("smoking"),
        ANAMNESIS("anamnesis"),
        BLOODPRESURE("bloodpressure"),
        HEARTRATE("heartrate"),
        BLOODWORK("bloodwork"),
        FEELINGS("feeling"),
        NUTRITION("nutrition"),
        MOVEMENT("movement"),
        SLEEP("sleep"),
        RESPIRATION("respiration");

        /**
         * Lowercase key as it appears in stored domain values; getType and getmType both return
         * it.
         */
        private String mType;

        Domain(String type) {
            mType = type;
        }

        /**
         * Returns the domain with the given type, or {@link #WEIGHT} if none matches.
         */
        public static Domain getDomain(String type) {
            Domain[] all = values();

            for (Domain d : all) {

                // equals is called on the constant's type, so a null argument matches nothing and
                // the method returns WEIGHT instead of throwing.
                if (d.getType().equals(type)) {
                    return d;
                }

            }

            return WEIGHT;

        }


        public String getType() {
            return mType;
        }

        public String getmType() {
            return mType;
        }


    }


    /**
     * Writes straight into a single Explanation, so build returns that same instance each time and
     * later setter calls still change it.
     */
    public static class Builder {

        private Explanation toBuild;

        public Builder() {
            toBuild = new Explanation();
        }

        public Explanation build() {
            return toBuild;
        }

        public Builder domain(String domain) {
            this.toBuild.domain = domain;
            return this;
        }

        public Builder scoreDelta(Integer scoreDelta) {
            this.toBuild.scoreDelta = scoreDelta;
            return this;
        }

        public Builder valueFrom(double valueFrom) {
            this.toBuild.valueFrom = valueFrom;
            return this;
        }

        public Builder valueTo(double valueTo) {
            this.toBuild.valueTo = valueTo;
            return this;
        }
    }
}
