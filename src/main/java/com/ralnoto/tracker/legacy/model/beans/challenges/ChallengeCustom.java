/*
 * Holds two nullable challenge display flags, where null stays distinct from false; the fields are
 * package-visible so the Parcelable wrapper can read and set them directly.
 */
package com.ralnoto.tracker.legacy.model.beans.challenges;

import androidx.annotation.Nullable;

import org.parceler.Parcel;

@Parcel
public class ChallengeCustom {
    @Nullable
    Boolean hideParticipantRanks;

    @Nullable
    public Boolean isHideParticipantRanks() {
        return hideParticipantRanks;
    }

    public void setHideParticipantRanks(@Nullable Boolean ranks) {
        this.hideParticipantRanks = ranks;
    }

    @Nullable
    public Boolean hideComments;
}
