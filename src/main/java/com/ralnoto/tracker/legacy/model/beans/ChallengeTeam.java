/*
 * A team record for a challenge with its name, rank, values and an optional list of leaderboard
 * users, made parcelable through Parceler. Instances come from the Builder or from the Parceler
 * wrapper, which assigns the package-private fields directly. Teams order naturally by name,
 * ignoring case. RankComparator orders teams by rank with missing ranks last and breaks ties with
 * NameComparator, which puts empty names last. The getters tagged with the app.item.reflect
 * annotations expose the id, modification time and valid flag.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.Comparator;
import java.util.List;

import org.parceler.Parcel;

import app.item.reflect.IdentifierField;
import app.item.reflect.ItemModificationTime;
import app.item.reflect.ItemValid;

/**
 * A team taking part in a challenge, with its leaderboard users.
 *
 */
@Parcel
public class ChallengeTeam implements Comparable<ChallengeTeam> {

    String expirationTime;
    String id;
    /**
     * The time the team joined the challenge.
     */
    String joinTime;
    String kind;
    List<Link> links;
    /**
     * The time this challenge was changed last.
     */
    String modificationTime;
    /**
     * name of the team to show.
     */
    String name;
    Object object;
    /**
     * Nullable; RankComparator treats null as ranked last.
     */
    Integer rank;
    Sharing sharing;
    Subject subject;
    Team team;
    /**
     * The wrapper keeps null apart from an empty list by writing -1 for a null list.
     */
    @Nullable
    List<ChallengeLeaderboardUser> users;
    Boolean valid;
    List<Double> values;

    public String getExpirationTime() {
        return expirationTime;
    }

    @IdentifierField
    public String getId() {
        return id;
    }

    public String getJoinTime() {
        return joinTime;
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

    public String getName() {
        return name;
    }

    public Object getObject() {
        return object;
    }

    public Integer getRank() {
        return rank;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public Subject getSubject() {
        return subject;
    }

    public Team getTeam() {
        return team;
    }

    /**
     * team users, null if not available
     *
     * @return - nullable
     */
    @Nullable
    public List<ChallengeLeaderboardUser> getUsers() {
        return users;
    }

    /**
     * Stores the list reference as passed, without copying it.
     */
    public void setUsers(@Nullable List<ChallengeLeaderboardUser> users) {
        this.users = users;
    }
    @ItemValid
    public Boolean getValid() {
        return valid;
    }

    public List<Double> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "ChallengeTeam{" +
                "links=" + links +
                ", id='" + id + '\'' +
                '}';
    }

    @Override
    public int compareTo(ChallengeTeam another) {
        // A null other team, or a null name on either side, gives 0. Otherwise names compare
        // ignoring case, so "alpha" sorts before "Beta".
        if (another == null) {
            return 0;
        } else {
            if (this.getName() == null || another.getName() == null) {
                return 0;
            } else {
                return this.getName().compareToIgnoreCase(another.getName());
            }
        }
    }

    public static class RankComparator implements Comparator<ChallengeTeam> {

        @Override
        public int compare(ChallengeTeam o1, ChallengeTeam o2) {
            // A missing rank becomes Integer.MAX_VALUE, so unranked teams sort after every ranked
            // one; ranks 2, null and 1 order as 1, 2, then the unranked team.
            Integer rO1 = SafeValues.intOrDefault(o1.getRank(), Integer.MAX_VALUE);
            Integer rO2 = SafeValues.intOrDefault(o2.getRank(), Integer.MAX_VALUE);

            int compare = rO1.compareTo(rO2);

            // Equal ranks, including two unranked teams, fall back to name order.
            if (compare == 0) {
                return new NameComparator().compare(o1, o2);
            } else {
                return compare;
            }
        }

    }

    public static class NameComparator implements Comparator<ChallengeTeam> {

        @Override
        public int compare(ChallengeTeam o1, ChallengeTeam o2) {
            // Empty names count as equal to each other and sort after any non-empty name.
            boolean empty1 = TextUtils.isEmpty(o1.getName());
            boolean empty2 = TextUtils.isEmpty(o2.getName());
            if (empty1 || empty2) {
                // Boolean.compare puts the non-empty name first, so for "Red" and null the result
                // is negative.
                return Boolean.compare(empty1, empty2);
            } else {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        }

    }

    public static class Builder {

        /**
         * One instance is filled in place, and build() returns it without checks, so repeated
         * build calls return the same team.
         */
        private ChallengeTeam toBuild = new ChallengeTeam();

        public ChallengeTeam build() {
            return toBuild;
        }

        public Builder expirationTime(String val) {
            toBuild.expirationTime = val;
            return this;
        }

        public Builder id(String val) {
            toBuild.id = val;
            return this;
        }

        public Builder joinTime(String val) {
            toBuild.joinTime = val;
            return this;
        }

        public Builder kind(String val) {
            toBuild.kind = val;
            return this;
        }

        public Builder links(List<Link> val) {
            toBuild.links = val;
            return this;
        }

        public Builder modificationTime(String val) {
            toBuild.modificationTime = val;
            return this;
        }

        /**
         * Sets the name that compareTo and NameComparator use.
         */
        public Builder name(String val) {
            toBuild.name = val;
            return this;
        }

        public Builder object(Object val) {
            toBuild.object = val;
            return this;
        }

        public Builder rank(Integer val) {
            toBuild.rank = val;
            return this;
        }

        public Builder sharing(Sharing val) {
            toBuild.sharing = val;
            return this;
        }

        public Builder subject(Subject val) {
            toBuild.subject = val;
            return this;
        }

        public Builder team(Team val) {
            toBuild.team = val;
            return this;
        }

        /**
         * Stores the list reference directly; null leaves the team without users.
         */
        public Builder users(List<ChallengeLeaderboardUser> val) {
            toBuild.users = val;
            return this;
        }

        public Builder valid(Boolean val) {
            toBuild.valid = val;
            return this;
        }

        public Builder values(List<Double> val) {
            toBuild.values = val;
            return this;
        }

        public Builder values(String val) {
            toBuild.name = val;
            return this;
        }

    }

}
