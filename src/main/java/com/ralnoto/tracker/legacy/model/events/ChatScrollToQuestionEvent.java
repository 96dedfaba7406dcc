/*
 * Event object with one flag, isJustJoinedQuiz.
 */
package com.ralnoto.tracker.legacy.model.events;

public class ChatScrollToQuestionEvent {

    private boolean isJustJoinedQuiz;

    public boolean isJustJoinedQuiz() {
        return isJustJoinedQuiz;
    }

    /**
     * Leaves isJustJoinedQuiz at its default of false.
     */
    public ChatScrollToQuestionEvent() {
    }

    public ChatScrollToQuestionEvent(boolean isJustJoinedQuiz) {
        this.isJustJoinedQuiz = isJustJoinedQuiz;
    }

}
