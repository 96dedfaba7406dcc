/*
 * Holds one financial score record: an id, kind, five question answers q1 to q5, a total score,
 * timing strings, sharing and subject details, links and a validity flag. Each field is read and
 * written through a plain getter and setter. Every field is a boxed or reference type, so any of
 * them may be null until set. The nested builder fills only the kind, the five answers and the
 * time before handing back the instance.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

@SuppressWarnings("unused")
public class FinancialScore {
    private String id;
    private String kind;
    private List<Link> links;
    private String modificationTime;
    /**
     * The answers q1 to q5 and score are kept separately, and nothing in this class works out
     * score from the answers, so setting the answers leaves score as it was.
     */
    private Integer q1;
    private Integer q2;
    private Integer q3;
    private Integer q4;
    private Integer q5;
    private Integer score;
    private Sharing sharing;
    private Subject subject;
    private String time;

    private Boolean valid;

    public String getId() {
        return id;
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

    public Integer getQ1() {
        return q1;
    }

    public Integer getQ2() {
        return q2;
    }

    public Integer getQ3() {
        return q3;
    }

    public Integer getQ4() {
        return q4;
    }

    public Integer getQ5() {
        return q5;
    }

    public Integer getScore() {
        return score;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public Subject getSubject() {
        return subject;
    }

    public String getTime() {
        return time;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public void setModificationTime(String modificationTime) {
        this.modificationTime = modificationTime;
    }

    public void setQ1(Integer q1) {
        this.q1 = q1;
    }

    public void setQ2(Integer q2) {
        this.q2 = q2;
    }

    public void setQ3(Integer q3) {
        this.q3 = q3;
    }

    public void setQ4(Integer q4) {
        this.q4 = q4;
    }

    public void setQ5(Integer q5) {
        this.q5 = q5;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setSharing(Sharing sharing) {
        this.sharing = sharing;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    /**
     * Everything is written into the one instance created with the builder, so build returns that
     * same object on every call and any later builder call also changes an object already handed
     * out. Fields the builder has no method for, such as id, score, links and valid, stay null.
     */
    public static class FinancialScoreBuilder {
        private FinancialScore toBuild = new FinancialScore();

        public FinancialScore build() {
            return toBuild;
        }

        /**
         * Each method writes straight to the field of the instance under construction and returns
         * the builder so calls can chain, e.g. new
         * FinancialScoreBuilder().kind(k).q1(3).time(t).build().
         */
        public FinancialScoreBuilder kind(String kind) {
            toBuild.kind = kind;
            return this;
        }

        public FinancialScoreBuilder q1(Integer integer) {
            toBuild.q1 = integer;
            return this;
        }

        public FinancialScoreBuilder q2(Integer integer) {
            toBuild.q2 = integer;
            return this;
        }

        public FinancialScoreBuilder q3(Integer integer) {
            toBuild.q3 = integer;
            return this;
        }

        public FinancialScoreBuilder q4(Integer integer) {
            toBuild.q4 = integer;
            return this;
        }

        public FinancialScoreBuilder q5(Integer integer) {
            toBuild.q5 = integer;
            return this;
        }

        public FinancialScoreBuilder time(String time) {
            toBuild.time = time;
            return this;
        }
    }
}
