/*
 * Holds one subscription record as fields that are only read through getters, and turns its plan
 * code into a localized label. getPlanString passes the raw plan text to Plan.getPlan, which
 * compares it with each constant's code and falls back to STANDARD. It then looks up the matching
 * string resource through the given Context.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.resources.StringIds;

public class UserSubscription {

    private String authorization;
    private String branding;
    private String id;
    private String identification;
    private String invalidFrom;
    private String kind;
    /**
     * Starts as an empty list in a newly constructed instance, unlike the other reference fields,
     * which start null.
     */
    private List<Link> links = new ArrayList<>();
    private String modificationTime;
    private String plan;
    private String renewal;
    private Sharing sharing;
    private Subject subject;
    private String type;
    private Boolean valid;
    private String validFrom;
    private Verification verification;

    public String getAuthorization() {
        return authorization;
    }

    public String getBranding() {
        return branding;
    }

    public String getId() {
        return id;
    }

    public String getIdentification() {
        return identification;
    }

    public String getInvalidFrom() {
        return invalidFrom;
    }

    public String getKind() {
        return kind;
    }

    public List<Link> getLinks() {
        return links;
    }

    public String getModificationTime() {
        return modificationTime;
    }

    public String getPlan() {
        return plan;
    }

    /**
     * Maps the stored plan code to a display string: "corporate" gives planCorporate, while null,
     * an unknown code such as "premium", or a differently cased "Free" all resolve to STANDARD and
     * give planStandard.
     */
    public String getPlanString(Context context) {
        UserSubscription.Plan userPlan = UserSubscription.Plan.getPlan(plan);
        switch (userPlan) {
            case FREE:
                return context.getString(StringIds.planFree);
            case CORPORATE:
                return context.getString(StringIds.planCorporate);
            case STANDARD:
                return context.getString(StringIds.planStandard);
        }
        // The switch names every Plan constant but has no default, so Java still needs a return
        // after it; it yields the same label as STANDARD.
        return context.getString(StringIds.planStandard);
    }

    public String getRenewal() {
        return renewal;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public Subject getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public Boolean getValid() {
        return valid;
    }

    public String getValidFrom() {
        return validFrom;
    }

    @Override
    public String toString() {
        return "UserSubscription{" +
                "branding='" + branding + '\'' +
                '}';
    }

    public Verification getVerification() {
        return verification;
    }

    public enum Plan {
        FREE("free"),
        STANDARD("standard"),
        CORPORATE("corporate");

        private String mType;

        Plan(String type) {
            this.mType = type;
        }

        /**
         * The constant's code is the receiver of equals, so a null argument matches nothing and
         * falls through to STANDARD instead of throwing.
         */
        public static Plan getPlan(String type) {
            for(Plan plan : Plan.values()) {
                if(plan.getType().equals(type)) {
                    return plan;
                }
            }

            return STANDARD;
        }

        public String getType() {
            return mType;
        }
    }
}
