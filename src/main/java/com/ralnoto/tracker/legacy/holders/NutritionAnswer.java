/*
 * Holds one answer to a nutrition question together with its date and self link. The label is
 * derived once from the question's id, while the answer and date can be changed later.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.db.Nutrition;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;

import java.util.Date;

public class NutritionAnswer {

    private String label;
    private String answer;
    private Nutrition.Questions question;
    private String selfLink;
    private Date date;

    /**
     * Leaves every field null and can only be called from inside this class.
     */
    private NutritionAnswer() {
        // do nothing
    }

    public String getAnswer() {
        return answer;
    }

    public Date getDate() {
        return date;
    }

    public Nutrition.Questions getQuestion() {
        return question;
    }

    public String getLabel() {
        return label;
    }

    public String getSelfLink() {
        return selfLink;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * The question must be non-null because its id is read. The label is passed through
     * OwnershipUtils.normalizeLabel here and is not recomputed afterwards.
     */
    public NutritionAnswer(Nutrition.Questions question, String selfLink, Date date, String answer) {
        this.date = date;
        this.label = OwnershipUtils.normalizeLabel(question.getId());
        this.answer = answer;
        this.question = question;
        this.selfLink = selfLink;
    }
}
