/*
 * Holds one check-in of 23 quality-of-life answers plus its id, time, modification time and links.
 * answers() gathers the 23 fields into one array in question order. getAnswer, equals, hashCode
 * and toString all go through that array, and setAnswer maps an index back to its field. Two
 * check-ins are equal when their 23 answers match, whatever their id, time or links.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.Arrays;
import java.util.List;

/**
 * One check-in of the user's feelings: the answers to the quality-of-life questions (q01..q23, in
 * the order of the feeling_questions array, each from 0 to 1), with its time.
 */
public class Feelings {

    /**
     * id, time, modificationTime and links play no part in equals or hashCode.
     */
    private String id;
    private String time;
    private String modificationTime;
    private List<Link> links;
    /**
     * The answers are nullable Floats; null means the question has no answer.
     */
    private Float q01;
    private Float q02;
    private Float q03;
    private Float q04;
    private Float q05;
    private Float q06;
    private Float q07;
    private Float q08;
    private Float q09;
    private Float q10;
    private Float q11;
    private Float q12;
    private Float q13;
    private Float q14;
    private Float q15;
    private Float q16;
    private Float q17;
    private Float q18;
    private Float q19;
    private Float q20;
    private Float q21;
    private Float q22;
    private Float q23;

    /** Every answer set to value (null for none). */
    public Feelings(Float value) {
        this.q01 = value;
        this.q02 = value;
        this.q03 = value;
        this.q04 = value;
        this.q05 = value;
        this.q06 = value;
        this.q07 = value;
        this.q08 = value;
        this.q09 = value;
        this.q10 = value;
        this.q11 = value;
        this.q12 = value;
        this.q13 = value;
        this.q14 = value;
        this.q15 = value;
        this.q16 = value;
        this.q17 = value;
        this.q18 = value;
        this.q19 = value;
        this.q20 = value;
        this.q21 = value;
        this.q22 = value;
        this.q23 = value;
    }

    /**
     * Copies every field; the links list is shared with the other check-in, not copied.
     */
    public Feelings(Feelings other) {
        this.id = other.id;
        this.time = other.time;
        this.modificationTime = other.modificationTime;
        this.links = other.links;
        this.q01 = other.q01;
        this.q02 = other.q02;
        this.q03 = other.q03;
        this.q04 = other.q04;
        this.q05 = other.q05;
        this.q06 = other.q06;
        this.q07 = other.q07;
        this.q08 = other.q08;
        this.q09 = other.q09;
        this.q10 = other.q10;
        this.q11 = other.q11;
        this.q12 = other.q12;
        this.q13 = other.q13;
        this.q14 = other.q14;
        this.q15 = other.q15;
        this.q16 = other.q16;
        this.q17 = other.q17;
        this.q18 = other.q18;
        this.q19 = other.q19;
        this.q20 = other.q20;
        this.q21 = other.q21;
        this.q22 = other.q22;
        this.q23 = other.q23;
    }

    /**
     * Index i of the array holds the answer to question i + 1, so index 0 is q01 and index 22 is
     * q23.
     */
    private Float[] answers() {
        return new Float[]{q01, q02, q03, q04, q05, q06, q07, q08, q09, q10, q11, q12, q13, q14, q15, q16, q17, q18, q19, q20, q21, q22, q23};
    }

    /** The answer to the question at this index of feeling_questions. */
    public Float getAnswer(int index) {
        // May return null for an unanswered question; an index outside 0 to 22 throws
        // ArrayIndexOutOfBoundsException.
        return answers()[index];
    }

    /**
     * Follows the same order as answers(), for example index 7 sets q08. The float is boxed into
     * the field, and an index outside 0 to 22 throws IndexOutOfBoundsException.
     */
    public void setAnswer(int index, float value) {
        switch (index) {
            case 0: q01 = value; break;
            case 1: q02 = value; break;
            case 2: q03 = value; break;
            case 3: q04 = value; break;
            case 4: q05 = value; break;
            case 5: q06 = value; break;
            case 6: q07 = value; break;
            case 7: q08 = value; break;
            case 8: q09 = value; break;
            case 9: q10 = value; break;
            case 10: q11 = value; break;
            case 11: q12 = value; break;
            case 12: q13 = value; break;
            case 13: q14 = value; break;
            case 14: q15 = value; break;
            case 15: q16 = value; break;
            case 16: q17 = value; break;
            case 17: q18 = value; break;
            case 18: q19 = value; break;
            case 19: q20 = value; break;
            case 20: q21 = value; break;
            case 21: q22 = value; break;
            case 22: q23 = value; break;
            default: throw new IndexOutOfBoundsException("question " + index);
        }
    }

    /**
     * Same effect as setAnswer(7, value).
     */
    public void setQ08(float value) {
        q08 = value;
    }

    /**
     * Same effect as setAnswer(18, value).
     */
    public void setQ19(float value) {
        q19 = value;
    }

    /**
     * Same effect as setAnswer(21, value).
     */
    public void setQ22(float value) {
        q22 = value;
    }

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getModificationTime() {
        return modificationTime;
    }

    public List<Link> getLinks() {
        return links;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) return true;
        if (!(o instanceof Feelings)) return false;
        // Compares the answers only, so two check-ins with equal answers at different times are
        // equal; two null answers in the same position also match.
        return Arrays.equals(answers(), ((Feelings) o).answers());
    }

    @Override
    public int hashCode() {
        // Hashes the same array that equals compares, so equal check-ins have equal hash codes.
        return Arrays.hashCode(answers());
    }

    @Override
    public String toString() {
        return "Feelings{time=" + time + ", answers=" + Arrays.toString(answers()) + "}";
    }
}
