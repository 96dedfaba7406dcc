/*
 * A leaderboard entry for a challenge, holding rank, display name, avatar, score value and an
 * optional team, and made parcelable through the Parceler @Parcel annotation. Equality and hash
 * code depend only on id, so two entries with the same id but different ranks are equal.
 * RankComparator orders entries by numeric rank and then by display name, and NameComparator puts
 * empty names last. emptyObservable supplies an RxJava stream that emits one empty list.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class ChallengeLeaderboardUser {

    /**
     * The rank is kept as text, and RankComparator parses it as an int.
     */
    String rank;
    @Nullable
    String avatarUrl;
    String displayName;
    @Nullable
    Double value;
    String id;
    @Nullable
    Team team;
    boolean valid;

    /**
     * The no-argument constructor lets the Parceler wrapper's read create an instance and then
     * assign the fields directly.
     */
    public ChallengeLeaderboardUser() {
    }

    /**
     * Leaves team null; set it afterwards with setTeam.
     */
    public ChallengeLeaderboardUser(String rank, @Nullable String avatarUrl, String displayName, @Nullable Double value, String id, boolean valid) {
        this.rank = rank;
        this.avatarUrl = avatarUrl;
        this.displayName = displayName;
        this.value = value;
        this.id = id;
        this.valid = valid;
    }

    /**
     * Each subscriber gets one empty list, followed by completion.
     */
    public static Observable<List<ChallengeLeaderboardUser>> emptyObservable() {
        return Observable.create(new ObservableOnSubscribe<List<ChallengeLeaderboardUser>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChallengeLeaderboardUser>> emitter) throws Exception {
                emitter.onNext(Collections.<ChallengeLeaderboardUser>emptyList());
                emitter.onComplete();
            }
        });
    }

    @Nullable
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    public String getRank() {
        return rank;
    }

    @Nullable
    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    @Nullable
    public Double getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ChallengeLeaderboardUser{" +
                "rank='" + rank + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", displayName='" + displayName + '\'' +
                ", value=" + value +
                ", id='" + id + '\'' +
                ", team=" + team +
                ", valid=" + valid +
                '}';
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChallengeLeaderboardUser that = (ChallengeLeaderboardUser) o;

        // Two entries whose ids are both null count as equal.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * parses and compares the given string rank else compares by display name
     */
    public static class RankComparator implements Comparator<ChallengeLeaderboardUser> {

        @Override
        public int compare(ChallengeLeaderboardUser o1, ChallengeLeaderboardUser o2) {
            // If either rank is null or empty, rank is ignored and the order falls back to display
            // names.
            if (TextUtils.isEmpty(o1.getRank()) || TextUtils.isEmpty(o2.getRank())) {
                return new NameComparator().compare(o1, o2);
            }
            // Ranks compare as numbers, so "10" sorts after "9". A rank that is not a decimal
            // integer makes Integer.valueOf throw NumberFormatException.
            int compare = Integer.valueOf(o1.getRank()).compareTo(Integer.valueOf(o2.getRank()));
            if (compare == 0) {
                return new NameComparator().compare(o1, o2);
            }
            return compare;
        }

    }

    /**
     * compares display names lexicographically, ignoring case
     */
    public static class NameComparator implements Comparator<ChallengeLeaderboardUser> {

        @Override
        public int compare(ChallengeLeaderboardUser o1, ChallengeLeaderboardUser o2) {
            // Empty names count as equal to each other and sort after any non-empty name.
            boolean empty1 = TextUtils.isEmpty(o1.getDisplayName());
            boolean empty2 = TextUtils.isEmpty(o2.getDisplayName());
            if (empty1 || empty2) {
                // Boolean.compare puts false before true. With the names "Ann" and "", empty1 is
                // false and empty2 is true, so the result is negative and Ann comes first; two
                // empty names give 0.
                return Boolean.compare(empty1, empty2);
            } else {
                return o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
            }
        }

    }


}
