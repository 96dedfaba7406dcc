/*
 * Turns a UserActionType and its TrackingState into the AnalyticsEvent to send, with one switch
 * that has a case per tracked action. Most events receive the state so they can read where the
 * action happened. The profile picture upload, account deletion and password update events are
 * built without it. Any action the switch does not list falls to the default branch and yields no
 * event.
 */
package com.ralnoto.tracker.legacy.features.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.events.AccountDeleted;
import app.analytics.events.ActionEvent;
import app.analytics.events.ActivityAction;
import app.analytics.events.ActivityCommentAdded;
import app.analytics.events.ActivityLikeRemoved;
import app.analytics.events.ActivityLikedEvent;
import app.analytics.events.AnalyticsEvent;
import app.analytics.events.CallForAppointmentEvent;
import app.analytics.events.ChallengeJoined;
import app.analytics.events.ErrorEvent;
import app.analytics.events.EventFactory;
import app.analytics.events.GoalAddedEvent2;
import app.analytics.events.InitializeDeviceConnectionEvent;
import app.analytics.events.ManualActivityAdded;
import app.analytics.events.ModifyActivity;
import app.analytics.events.PasswordUpdated;
import app.analytics.events.PersonalChallengeCreated;
import app.analytics.events.ProfilePictureUploaded;
import app.analytics.events.SendChallengeToFriendEvent;
import app.analytics.events.ShareActivityEvent;
import app.analytics.events.UserActionType;
import app.analytics.events.ViewAddressEvent;
import app.analytics.events.ViewFeatureEvent;
import app.analytics.events.WriteUsEmailEvent;

/**
 * Maps user actions to their action events. An action without an event class yields null, which
 * the tracker treats as "do not track".
 */
public class TrackingActionFactory implements EventFactory<UserActionType> {

    /**
     * Callers must check the result for null before sending it.
     */
    @Nullable
    @Override
    public AnalyticsEvent createEvent(@NonNull UserActionType actionType, @Nullable TrackingState trackingState) {
        // Switching on an enum throws NullPointerException for a null actionType, despite the
        // annotation.
        switch (actionType) {
            case VIEW_FEATURE_CLICKED:
                return new ViewFeatureEvent(trackingState);
            case TRACK_VIEW_NAVIGATION_ITEM_CLICKED:
                return new ActivityAction(trackingState);
            case TRACK_ADD_ACTIVITY_SAVE_CLICKED:
                return new ManualActivityAdded(trackingState);
            case COMMENT_ADDED_TO_ACTIVITY:
                return new ActivityCommentAdded(trackingState);
            // This case, ACCOUNT_DELETED and PASSWORD_UPDATED take no state, so whatever state the
            // caller passes is dropped for them.
            case PROFILE_PICTURE_UPLOADED:
                return new ProfilePictureUploaded();
            case INITIALIZE_CONNECTION:
                return new InitializeDeviceConnectionEvent(trackingState);
            case ACCOUNT_DELETED:
                return new AccountDeleted();
            case GOAL_ADDED:
                return new GoalAddedEvent2(trackingState);
            case PASSWORD_UPDATED:
                return new PasswordUpdated();
            case CHALLENGE_CREATED:
                return new PersonalChallengeCreated(trackingState);
            case CHALLENGE_JOINED:
                return new ChallengeJoined(trackingState);
            case SHARE_WORKOUT:
                return new ShareActivityEvent(trackingState);
            case LIKE_WORKOUT:
                return new ActivityLikedEvent(trackingState);
            case CANCEL_LIKE_WORKOUT:
                return new ActivityLikeRemoved(trackingState);
            case EDIT_WORKOUT:
                return new ModifyActivity(trackingState);
            case SEND_CHALLENGE_TO_FRIEND:
                return new SendChallengeToFriendEvent(trackingState);
            case ERROR:
                return new ErrorEvent(trackingState);
            // The three contact taps on an event map in turn to the appointment call, address view
            // and email events.
            case EVENT_PHONE_CLICKED:
                return new CallForAppointmentEvent(trackingState);
            case EVENT_ADDRESS_CLICKED:
                return new ViewAddressEvent(trackingState);
            case EVENT_EMAIL_CLICKED:
                return new WriteUsEmailEvent(trackingState);
            case USEFUL_LINK_CLICKED:
                // Named by the caller through the state's ACTION_NAME.
                return new ActionEvent(trackingState);
            // A new UserActionType constant without its own case lands here and is never tracked.
            default:
                return null;
        }
    }
}
