/*
 * Combines a page of unanswered coach messages with pages of answered ones into a single list of
 * MessageDataHolder, keeping at most one unanswered message, at index 0. The first constructor
 * builds the list from two responses, addToAnsweredQuestionList appends later pages and updates
 * the next link, and the second constructor copies a filtered subset. The unanswered-question
 * queries all read index 0 and rely on that ordering.
 */
package com.ralnoto.tracker.legacy.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.coach.CoachMessagesResponse;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.listeners.Predicate;

import app.net.links.LinkUtils;

import java.util.ArrayList;
import java.util.List;

public class CoachMessagesHolder {
    @NonNull
    private final List<MessageDataHolder> mMessages;
    private String mNextLink;
    private boolean mHasMoreUnansweredFlag;

    /**
     * Only the first entry of the first response is kept; it is marked not answered and inserted
     * at index 0 after the answered entries are added. mHasMoreUnansweredFlag records whether that
     * response held more than one entry: three entries give one kept message and hasMore true. The
     * next link comes from the second response only.
     */
    public CoachMessagesHolder(@NonNull CoachMessagesResponse firstCoachMessagesResponse, @NonNull CoachMessagesResponse secondCoachMessagesResponse) {
        mNextLink = LinkUtils.findHref(secondCoachMessagesResponse.getLinks(), "next");

        List<NotificationDatum> unansweredMessageList = firstCoachMessagesResponse.getData();
        mHasMoreUnansweredFlag = unansweredMessageList != null && unansweredMessageList.size() > 1;

        MessageDataHolder unansweredMessageDataHolder = null;
        if (!SafeValues.isCollectionEmpty(unansweredMessageList)) {
            unansweredMessageDataHolder = new MessageDataHolder(unansweredMessageList.get(0));
            unansweredMessageDataHolder.setIsAnswered(false);
        }

        mMessages = new ArrayList<>();
        if (secondCoachMessagesResponse.getData() != null) {
            for (NotificationDatum notificationDatum : secondCoachMessagesResponse.getData()) {
                mMessages.add(new MessageDataHolder(notificationDatum));
            }
        }

        if (unansweredMessageDataHolder != null) {
            mMessages.add(0, unansweredMessageDataHolder);
        }
    }

    /**
     * Copies the messages that pass the filter, plus the next link. The list is new but holds the
     * same MessageDataHolder instances as the source, and mHasMoreUnansweredFlag is not copied, so
     * it stays false.
     */
    public CoachMessagesHolder(@NonNull CoachMessagesHolder messages, Predicate<MessageDataHolder> filter) {
        mMessages = new ArrayList<>();
        for (MessageDataHolder message : messages.getMessages()) {
            if (filter.apply(message)) {
                mMessages.add(message);
            }
        }
        mNextLink = messages.mNextLink;
    }

    /**
     * Appends in place and returns this for chaining. A null data list adds nothing, but the next
     * link is replaced in every case.
     */
    public CoachMessagesHolder addToAnsweredQuestionList(@NonNull CoachMessagesResponse response) {
        mNextLink = LinkUtils.findHref(response.getLinks(), "next");

        for (NotificationDatum answeredMessage : SafeValues.emptyIfNull(response.getData())) {
            mMessages.add(new MessageDataHolder(answeredMessage));
        }
        return this;
    }

    @NonNull
    public List<MessageDataHolder> getMessages() {
        return mMessages;
    }

    public int getMessagesCount() {
        return mMessages.size();
    }

    public String getNextLink() {
        return mNextLink;
    }

    /**
     * Never returns null: when the list is empty or its first message is answered, it returns a
     * new holder around an empty NotificationDatum, which hasUnAnsweredQuestion then judges by its
     * content.
     */
    @NonNull
    public MessageDataHolder getUnansweredQuestion() {
        if (!mMessages.isEmpty()) {
            MessageDataHolder messageDataHolder = mMessages.get(0);
            if (!messageDataHolder.isAnswered()) {
                return messageDataHolder;
            }
        }
        return new MessageDataHolder(new NotificationDatum());
    }

    public boolean hasMore() {
        return mHasMoreUnansweredFlag;
    }

    /**
     * Counts a question as present when it has any message inputs or a non-empty body, lead or
     * key, so a placeholder holder with none of these reports false.
     */
    public boolean hasUnAnsweredQuestion() {
        MessageDataHolder question = getUnansweredQuestion();

        return SafeValues.isNotEmpty(question.getMessageInputs()) ||
                !TextUtils.isEmpty(question.getBody()) ||
                !TextUtils.isEmpty(question.getLead()) ||
                !TextUtils.isEmpty(question.getKey());
    }

    /**
     * An unseen question must first pass hasUnAnsweredQuestion, so an empty placeholder never
     * counts as unseen.
     */
    public boolean hasUnseenQuestion() {
        if (!hasUnAnsweredQuestion()) {
            return false;
        }

        return !getUnansweredQuestion().getSeen();
    }

    public boolean isEmpty() {
        return mMessages.isEmpty();
    }
}
