package com.ralnoto.tracker.legacy.model.beans.coach;

/**
 * A reward attached to a coach message (the message's "rewards" list); the message holder keeps
 * the first one's quantity as text. Written from its callers (NotificationDatum, MessageDataHolder).
 */
public class Reward {

    private Integer quantity;

    public Integer getQuantity() {
        return quantity;
    }
}
