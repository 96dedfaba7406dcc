package summaries;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.Earnings;

import earnings2.EarningsManager;

/**
 * The body earnings of the current period, as EarningsManager collects them for the body rewards
 * details: the body and coach-message progress, the weight count and the latest earning of each
 * measurement (waist circumference, blood pressure, cholesterol, glucose). A measurement's header
 * is the date of its latest earning and its body that earning's description, both empty without
 * one (as in EarningsSummary).
 */
public class BodySummary {
    private int bodyPoints;
    private int messagePoints;
    private int weightCount;
    private Earnings bodyInfoEarning;
    private Earnings bloodPressureEarning;
    private Earnings cholesterolEarning;
    private Earnings glucoseEarning;

    public void setBodyPoints(int bodyPoints) {
        this.bodyPoints = bodyPoints;
    }

    public void setMessagePoints(int messagePoints) {
        this.messagePoints = messagePoints;
    }

    public void setWeightCount(int weightCount) {
        this.weightCount = weightCount;
    }

    public void setBodyInfoEarning(@Nullable Earnings bodyInfoEarning) {
        this.bodyInfoEarning = bodyInfoEarning;
    }

    public void setBloodPressureEarning(@Nullable Earnings bloodPressureEarning) {
        this.bloodPressureEarning = bloodPressureEarning;
    }

    public void setCholesterolEarning(@Nullable Earnings cholesterolEarning) {
        this.cholesterolEarning = cholesterolEarning;
    }

    public void setGlucoseEarning(@Nullable Earnings glucoseEarning) {
        this.glucoseEarning = glucoseEarning;
    }

    public int getBodyProgress() {
        return bodyPoints;
    }

    public int getCoachProgress() {
        return messagePoints;
    }

    public int getWeightCount() {
        return weightCount;
    }

    @NonNull
    public String getWaistCircumferenceHeader() {
        return header(bodyInfoEarning);
    }

    @NonNull
    public String getWaistCircumferenceBody() {
        return body(bodyInfoEarning);
    }

    @NonNull
    public String getBloodPressureHeader() {
        return header(bloodPressureEarning);
    }

    @NonNull
    public String getBloodPressureBody() {
        return body(bloodPressureEarning);
    }

    @NonNull
    public String getCholesterolHeader() {
        return header(cholesterolEarning);
    }

    @NonNull
    public String getCholesterolBody() {
        return body(cholesterolEarning);
    }

    @NonNull
    public String getGlucoseHeader() {
        return header(glucoseEarning);
    }

    @NonNull
    public String getGlucoseBody() {
        return body(glucoseEarning);
    }

    @NonNull
    private static String header(@Nullable Earnings earnings) {
        return earnings != null ? EarningsManager.formatDate(earnings.getTime()) : "";
    }

    @NonNull
    private static String body(@Nullable Earnings earnings) {
        return earnings != null ? EarningsManager.getDescriptionOrEmpty(earnings.getEventDetails()) : "";
    }
}
