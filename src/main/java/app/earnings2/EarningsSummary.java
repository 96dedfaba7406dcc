/*
 * Mutable holder for up to four Earnings entries, two integer values and a selection index, all
 * set through plain setters. Date and detail getters turn the matching entry into text through
 * EarningsManager and give an empty string when that entry is null, so callers never get null.
 * Nothing ties the integers or the selection to the entries or checks their range.
 */
package app.earnings2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.Earnings;

import earnings2.EarningsManager;

public class EarningsSummary {

    /**
     * Each entry may stay unset; every getter that reads one checks for null first.
     */
    @Nullable
    private Earnings firstEarnings;
    @Nullable
    private Earnings secondEarnings;
    @Nullable
    private Earnings thirdEarnings;
    @Nullable
    private Earnings fourthEarnings;

    /**
     * The values and the selection start at 0 until set.
     */
    private int firstValue = 0;
    private int secondValue = 0;
    private int selection = 0;

    @NonNull
    public String getFirstDate() {
        if (null != firstEarnings) {
            return EarningsManager.formatDate(firstEarnings.getTime());
        }
        return "";
    }

    @NonNull
    public String getSecondDate() {
        if (null != secondEarnings) {
            return EarningsManager.formatDate(secondEarnings.getTime());
        }
        return "";
    }

    @NonNull
    public String getThirdDate() {
        if (null != thirdEarnings) {
            return EarningsManager.formatDate(thirdEarnings.getTime());
        }
        return "";
    }

    @NonNull
    public String getFourthDate() {
        if (null != fourthEarnings) {
            return EarningsManager.formatDate(fourthEarnings.getTime());
        }
        return "";
    }

    public int getFirstValue() {
        return firstValue;
    }

    public int getSecondValue() {
        return secondValue;
    }

    @NonNull
    public String getFirstDetails() {
        // Details come from the entry's event details via getDescriptionOrEmpty; an unset entry
        // gives an empty string without that call.
        return null != firstEarnings ? EarningsManager.getDescriptionOrEmpty(firstEarnings.getEventDetails()) : "";
    }

    @NonNull
    public String getThirdDetails() {
        return null != thirdEarnings ? EarningsManager.getDescriptionOrEmpty(thirdEarnings.getEventDetails()) : "";
    }

    @NonNull
    public String getSecondDetails() {
        return null != secondEarnings ? EarningsManager.getDescriptionOrEmpty(secondEarnings.getEventDetails()) : "";
    }

    @NonNull
    public String getFourthDetails() {
        return null != fourthEarnings ? EarningsManager.getDescriptionOrEmpty(fourthEarnings.getEventDetails()) : "";
    }

    public int getSelection() {
        return selection;
    }

    public void setFirstValue(int firstValue) {
        this.firstValue = firstValue;
    }

    public void setSecondValue(int secondValue) {
        this.secondValue = secondValue;
    }

    public void setFirstEarnings(@Nullable Earnings firstEarnings) {
        this.firstEarnings = firstEarnings;
    }

    public void setThirdEarnings(@Nullable Earnings thirdEarnings) {
        this.thirdEarnings = thirdEarnings;
    }

    public void setSecondEarnings(@Nullable Earnings secondEarnings) {
        this.secondEarnings = secondEarnings;
    }

    public void setFourthEarnings(@Nullable Earnings fourthEarnings) {
        this.fourthEarnings = fourthEarnings;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }
}
