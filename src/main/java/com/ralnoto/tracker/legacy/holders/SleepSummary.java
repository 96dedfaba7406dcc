/*
 * Value object for sleep figures (bed, awoken and asleep) plus a title and subtitle, built from
 * either a sleep datum or a summary item. Equality and hashing use all five fields, so two
 * summaries with the same figures and texts compare equal and hash alike.
 */
package com.ralnoto.tracker.legacy.holders;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.SleepsDatum;
import com.ralnoto.tracker.legacy.model.beans.SummariesResult;

import java.util.Objects;

public class SleepSummary {
    /**
     * Boxed so that missing figures stay null, and SummaryViewHolder maps a null figure to -1 and
     * shows a placeholder for it.
     */
    private final Integer asleep;
    private final Integer bed;
    private final Integer awoken;
    private final String title;
    private final String subtitle;

    /**
     * Copies the three figures from the datum, which must be non-null.
     */
    public SleepSummary(@NonNull SleepsDatum sleepsDatum, String title, String subtitle) {
        bed = sleepsDatum.getBed();
        awoken = sleepsDatum.getAwoken();
        asleep = sleepsDatum.getAsleep();
        this.title = title;
        this.subtitle = subtitle;
    }

    public SleepSummary(@NonNull SummariesResult.SummaryItem data, String title, String subtitle) {
        bed = data.getBed();
        awoken = data.getAwoken();
        asleep = data.getAsleep();
        this.title = title;
        this.subtitle = subtitle;
    }

    public Integer getAsleep() {
        return asleep;
    }

    public Integer getAwoken() {
        return awoken;
    }

    public Integer getBed() {
        return bed;
    }

    public String getTitle() {
        return title;
    }

    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SleepSummary that = (SleepSummary) o;
        // Objects.equals treats two nulls as equal, so summaries missing the same figures still
        // match.
        return Objects.equals(subtitle, that.subtitle) &&
                Objects.equals(title, that.title) &&
                Objects.equals(bed, that.bed) &&
                Objects.equals(awoken, that.awoken) &&
                Objects.equals(asleep, that.asleep);
    }

    @Override
    public int hashCode() {
        return Objects.hash(subtitle, title, bed, awoken, asleep);
    }
}
