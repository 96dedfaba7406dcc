/*
 * Records one follow relationship with another user in the "Follow" table as kind, relation,
 * status, an integer type and the user id. Rows come from the no-argument constructor, the
 * two-argument constructor, or DBFollowBuilder, which turns the Types enum into the stored
 * integer.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Follow", id = "_id")
public class DBFollow extends BaseFenveriaModel {
    public static final String KIND = "Kind";
    public static final String RELATION = "Relation";
    public static final String STATUS = "Status";
    public static final String TYPE = "Type";
    public static final String USER_ID = "UserId";

    @Column(name = KIND)
    private String kind;

    @Column(name = RELATION)
    private String relation;

    @Column(name = STATUS)
    private String status;

    /**
     * Holds a code from Types: 0 for LEADER, 1 for FOLLOWER. A row whose type was never set reads
     * as 0, the same as LEADER.
     */
    @Column(name = TYPE)
    private int type;

    /**
     * userId belongs to the named unique group with IGNORE on conflict. An insert that repeats
     * userId, together with any other columns in that group, is skipped by SQLite rather than
     * failing.
     */
    @Column(name = USER_ID,
            onUniqueConflicts = Column.ConflictAction.IGNORE,
            uniqueGroups = "unique-pending-friend-request")
    private String userId;

    public DBFollow() {
    }

    public String getKind() {
        return kind;
    }

    public String getRelation() {
        return relation;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public enum Types {
        LEADER(0), FOLLOWER(1);

        private int type;

        Types(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Sets only the user id and kind; relation and status stay null and type stays 0.
     */
    public DBFollow(String userId, String kind) {

        this.userId = userId;
        this.kind = kind;
    }


    public static class DBFollowBuilder {
        private DBFollow dbFollow;

        public DBFollowBuilder() {
            dbFollow = new DBFollow();
        }

        public DBFollow build() {
            return dbFollow;
        }

        public DBFollowBuilder setKind(String kind) {
            dbFollow.setKind(kind);
            return this;
        }

        public DBFollowBuilder setRelation(String relation) {
            dbFollow.setRelation(relation);
            return this;
        }

        public DBFollowBuilder setStatus(String status) {
            dbFollow.setStatus(status);
            return this;
        }

        /**
         * Passing null throws NullPointerException, because getType is called on it.
         */
        public DBFollowBuilder setType(Types type) {
            dbFollow.setType(type.getType());
            return this;
        }

        public DBFollowBuilder setUserId(String userId) {
            dbFollow.setUserId(userId);
            return this;
        }
    }
}
