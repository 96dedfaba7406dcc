/*
 * Holds message interest levels for nutrition, sleep and social, and converts between the stored
 * doubles and the integer scale used by getAnswer and setAnswer. Area 0, 1 or 2 selects the field.
 * A stored value v maps to 10 + 10v, so 10 on the scale stands for a stored 0.
 */
package com.ralnoto.tracker.legacy.model.request;

import com.ralnoto.tracker.legacy.model.beans.MessageInterests;
import com.ralnoto.tracker.legacy.utils.SafeValues;

@SuppressWarnings("unused")
public class SaveCoachSettingsRequest {

    private MessageInterests messageInterests;

    /**
     * Defaults are set first, so each area holds 0 before any given value is applied. The request
     * keeps its own MessageInterests instead of the caller's object.
     */
    public SaveCoachSettingsRequest(MessageInterests messageInterests) {
        initByDefaultValues();
        if (messageInterests != null) {
            SafeValues.applyTo(messageInterests.getNutrition(), a -> this.messageInterests.setNutrition(a));
            SafeValues.applyTo(messageInterests.getSocial(), a -> this.messageInterests.setSocial(a));
            SafeValues.applyTo(messageInterests.getSleep(), a -> this.messageInterests.setSleep(a));
        }

    }

    /**
     * Leaves messageInterests null. getAnswer then returns 10, and setAnswer creates the object on
     * first use.
     */
    @SuppressWarnings("unused")
    public SaveCoachSettingsRequest() {
    }

    public void initByDefaultValues() {
        messageInterests = new MessageInterests();
        messageInterests.setNutrition(0d);
        messageInterests.setSocial(0d);
        messageInterests.setSleep(0d);
    }

    public Integer getAnswer(final int area) {
        if (messageInterests == null) {
            return 10;
        }
        Double answer = 0D;
        // area: 0 = nutrition, 1 = sleep, 2 = social
        switch (area) {
            case 0:
                answer = messageInterests.getNutrition();
                break;
            case 1:
                answer = messageInterests.getSleep();
                break;
            case 2:
                answer = messageInterests.getSocial();
                break;
        }
        if (answer == null) {
            return 10;
        }
        // Both branches compute 10 + 10 * answer, and the int cast truncates toward zero. For
        // example, -0.5 gives 5 and 0.3 gives 13. An area outside 0 to 2 leaves answer at 0 and
        // returns 10.
        if (answer < 0) {
            return (int) (10D - -1 * answer * 10D);
        }
        return (int) (10D + answer * 10D);
    }

    public void setAnswer(final int area, final double answer) {
        if (messageInterests == null) {
            // Created without initByDefaultValues, so areas not passed in here are not set to 0.
            messageInterests = new MessageInterests();
        }
        double realAnswer = 0D;
        // This is the inverse of getAnswer: 15 becomes 0.5, 5 becomes -0.5 and 10 becomes 0. An
        // area outside 0 to 2 stores nothing.
        if (answer != 10) {
            realAnswer = answer / 10D - 1D;
        }
        // area: 0 = nutrition, 1 = sleep, 2 = social
        switch (area) {
            case 0:
                messageInterests.setNutrition(realAnswer);
                break;
            case 1:
                messageInterests.setSleep(realAnswer);
                break;
            case 2:
                messageInterests.setSocial(realAnswer);
                break;
        }

    }

    @Override
    public String toString() {
        return "SaveCoachSettingsRequest{" +
                "messageInterests=" + messageInterests +
                '}';
    }
}
