/*
 * Holds one quality-of-life answer value together with a flag that says whether it has been
 * answered.
 */
package com.ralnoto.tracker.legacy.model.dummy;

public class QualityOfLifeQuestionAnswer {
    private boolean isAnswered;
    private float answer;

    public QualityOfLifeQuestionAnswer(boolean isAnswered, float answer) {
        this.isAnswered = isAnswered;
        this.answer = answer;
    }

    public float getAnswer() {
        return answer;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    /**
     * Setting a value always marks the question as answered as well.
     */
    public void setAnswer(float answer) {
        this.answer = answer;
        isAnswered = true;
    }

    /**
     * Clearing the flag here keeps the stored answer value unchanged.
     */
    public void setIsAnswered(boolean answered) {
        isAnswered = answered;
    }
}
