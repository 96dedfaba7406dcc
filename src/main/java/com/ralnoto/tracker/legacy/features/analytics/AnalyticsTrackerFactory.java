/*
 * Turns a screen-created event type into a new analytics event object for the tracker to send.
 * createEvent is a single switch in which each recognised constant builds one new event. Screens
 * whose events carry extra context, such as the me overview, settings, goal details, challenge
 * views, coaching filters and workouts, receive the trackingState argument as given; the rest are
 * built with no arguments. The factory keeps no state and caches nothing, so every call allocates
 * a fresh event, and any constant without a case returns null.
 */
package com.ralnoto.tracker.legacy.features.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.events.AchievementsPageEvent;
import app.analytics.events.ActivitiesCoachingEvent;
import app.analytics.events.AddActivity;
import app.analytics.events.AddBodyValues;
import app.analytics.events.AddGoalsTracking;
import app.analytics.events.AddSleep;
import app.analytics.events.AddSteps;
import events.AchievementsEvent;
import app.analytics.events.AnalyticsEvent;
import app.analytics.events.BodyInfoEvent;
import app.analytics.events.BodyOverviewEvent;
import app.analytics.events.ChooseActivity;
import app.analytics.events.CoachAchievementsEvent;
import app.analytics.events.CoachOverviewEvent;
import events.CoachSettingsEvent;
import app.analytics.events.CompanyInformation;
import app.analytics.events.CreateChallengeStep1Event;
import app.analytics.events.CreateChallengeStep2Event;
import app.analytics.events.CreateChallengeStep3Event;
import app.analytics.events.CreateChallengeStep4Event;
import app.analytics.events.EndFriendRequestsEvent;
import app.analytics.events.EmployeeStatus;
import app.analytics.events.EventDatePage;
import app.analytics.events.EventDetailsPage;
import app.analytics.events.EventFactory;
import app.analytics.events.EventsProgrammesPage;
import app.analytics.events.FriendsViewTracking;
import events.GoalsEvent;
import app.analytics.events.HelpPage;
import app.analytics.events.LeaderboardDetails;
import app.analytics.events.Lifestyle;
import app.analytics.events.LifestyleActivities;
import app.analytics.events.LifestyleQuestionsEvent;
import app.analytics.events.LoginPageEvent;
import app.analytics.events.MeOverviewEvent;
import app.analytics.events.MedicalFamilyHistoryEvent;
import app.analytics.events.MindEvent;
import app.analytics.events.MyDepartmentEvent;
import app.analytics.events.MyProfileEvent;
import app.analytics.events.MyWellbeingCoachEvent;
import app.analytics.events.NutritionCoachGoalEvent;
import app.analytics.events.NutritionCoachingEvent;
import app.analytics.events.NutritionEvent;
import app.analytics.events.PrivacySettingsEvent;
import app.analytics.events.QualityOfLifeQuestions;
import app.analytics.events.ScreenEventType;
import app.analytics.events.SettingsEvent;
import app.analytics.events.SleepEvent;
import events.SocialAllNotificationsEvent;
import events.SocialChallengesEvent;
import events.SocialFriendsEvent;
import events.SocialGroupsEvent;
import app.analytics.events.SocialOverviewEvent;
import app.analytics.events.StressEvent;
import app.analytics.events.TrackOverviewEvent;
import app.analytics.events.TrackingDevicesApps;
import app.analytics.events.UserDirectoryEvent;
import app.analytics.events.ViewActivity;
import app.analytics.events.ViewActivityLikesEvent;
import app.analytics.events.ViewChallenge;
import app.analytics.events.ViewDevice;
import app.analytics.events.ViewGoal;
import app.analytics.events.WellbeingCoachingEvent;
import app.analytics.events.WelcomePage;
import app.analytics.events.WorkoutPreviewEvent;

/**
 * A factory mapping named events to actual implementations.
 */
public class AnalyticsTrackerFactory implements EventFactory<ScreenEventType> {

  /**
   * @param eventType An enumeration describing the event that was fired.
   * @param trackingState State handed to the events that need it, may be null.
   */
  @Nullable
  @Override
  public AnalyticsEvent createEvent(@NonNull ScreenEventType eventType, @Nullable TrackingState trackingState) {

    // Switching on a null enum throws NullPointerException, hence the non-null eventType.
    // trackingState may be null and is passed on without any check, so every event constructor
    // that takes it must cope with null.
    switch (eventType) {
      case LOGIN_SCREEN_CREATED:
        return new LoginPageEvent();
      case ME_SCREEN_CREATED:
        // Constructors that take trackingState get the caller's object exactly as passed. For
        // example, ME_SCREEN_CREATED with a state built from the screen class yields a
        // MeOverviewEvent given that same object.
        return new MeOverviewEvent(trackingState);

      case LIFESTYLE_SCREEN_CREATED:
        return new Lifestyle();

      // Only the top settings screen gets the tracking state. Its sub-screens for privacy, company
      // information, department and employee status are built without it, while the single device
      // view below does receive it.
      case SETTINGS_SCREEN_CREATED:
        return new SettingsEvent(trackingState);
      case SETTINGS_PRIVACY_SCREEN_CREATED:
        return new PrivacySettingsEvent();

      case SETTINGS_COMPANY_INFO_SCREEN_CREATED:
        return new CompanyInformation();
      case SETTINGS_MY_DEPARTMENT_SCREEN_CREATED:
        return new MyDepartmentEvent();
      case SETTINGS_EMPLOYEE_STATUS_SCREEN_CREATED:
        return new EmployeeStatus();

      case SETTINGS_TRACKING_DEVICES_SCREEN_CREATED:
        return new TrackingDevicesApps();
      case SETTINGS_TRACKING_DEVICE_VIEW_SCREEN_CREATED:
        return new ViewDevice(trackingState);

      // Coach and goal screens mostly take the state. The exception is GOALS_SCREEN_CREATED, whose
      // GoalsEvent comes from the separate events package and is built with no arguments.
      case GENERAL_COACH_SCREEN_CREATED:
        return new CoachOverviewEvent(trackingState);
      case GOALS_SCREEN_CREATED:
        return new GoalsEvent();
      case COACH_GOALS_SCREEN_CREATED:
        return new MyWellbeingCoachEvent(trackingState);
      case ACTIVITIES_COACH_GOALS_SCREEN_CREATED:
        return new AddGoalsTracking(trackingState);
      case NUTRITION_COACH_GOALS_SCREEN_CREATED:
        return new NutritionCoachGoalEvent(trackingState);
      case GOAL_DETAILS_SCREEN_CREATED:
        return new ViewGoal(trackingState);

      case BODY_OVERVIEW_SCREEN_CREATED:
        return new BodyOverviewEvent(trackingState);
      case BODY_INFO_SCREEN_CREATED:
        return new BodyInfoEvent();
      case MIND_SCREEN_CREATED:
        return new MindEvent();
      case LIFESTYLE_ACTIVITIES_SCREEN_CREATED:
        return new LifestyleActivities(trackingState);
      case NUTRITION_SCREEN_CREATED:
        return new NutritionEvent();
      case STRESS_SCREEN_CREATED:
        return new StressEvent();
      case SLEEP_SCREEN_CREATED:
        return new SleepEvent();
      case LIFESTYLE_QUESTIONS_SCREEN_CREATED:
        return new LifestyleQuestionsEvent();
      // Two constants share one case by fall-through. The blood and heart rate entry screens
      // therefore produce the same argument-free AddBodyValues event, and nothing passed here
      // tells them apart.
      case ADD_BODY_VALUES_BLOOD_SCREEN_CREATED:
      case ADD_BODY_VALUES_HEARTRATE_SCREEN_CREATED:
        return new AddBodyValues();
      case MEDICAL_HISTORY_SCREEN_CREATED:
        return new MedicalFamilyHistoryEvent();
      case QUALITY_OF_LIFE_QUESTIONS_SCREEN_CREATED:
        return new QualityOfLifeQuestions();

      // The tracking entry screens, from the overview through adding an activity, steps or sleep,
      // all map to argument-free events.
      case TRACK_OVERVIEW_SCREEN_CREATED:
        return new TrackOverviewEvent();
      case TRACK_CHOOSE_ACTIVITY_SCREEN_CREATED:
        return new ChooseActivity();
      case TRACK_ADD_ACTIVITY_SCREEN_CREATED:
        return new AddActivity();
      case TRACK_ADD_STEPS_SCREEN_CREATED:
        return new AddSteps();
      case TRACK_ADD_SLEEP_SCREEN_CREATED:
        return new AddSleep();

      // The social overview, list and creation screens carry no state. Only the view screens for a
      // challenge, a user and a leaderboard further down receive it.
      case SOCIAL_OVERVIEW_SCREEN_CREATED:
        return new SocialOverviewEvent();
      case SOCIAL_ALL_NOTIFICATIONS_SCREEN_CREATED:
        return new SocialAllNotificationsEvent();

      case SOCIAL_FRIENDS_SCREEN_CREATED:
        return new SocialFriendsEvent();
      case SOCIAL_FRIENDS_USER_DIRECTORY_SCREEN_CREATED:
        return new UserDirectoryEvent();
      case SOCIAL_FRIENDS_PENDING_REQUEST_SCREEN_CREATED:
        // The pending friend request screen maps to EndFriendRequestsEvent, so a change to how
        // that screen is tracked belongs in that class.
        return new EndFriendRequestsEvent();

      case SOCIAL_GROUPS_SCREEN_CREATED:
        return new SocialGroupsEvent();

      case SOCIAL_CHALLENGES_SCREEN_CREATED:
        return new SocialChallengesEvent();
      // The four challenge creation steps map in order, first through fourth, to their own event
      // classes, so each step of the flow is reported as a separate event.
      case SOCIAL_CHALLENGES_CREATE_FIRST_SCREEN_CREATED:
        return new CreateChallengeStep1Event();
      case SOCIAL_CHALLENGES_CREATE_SECOND_SCREEN_CREATED:
        return new CreateChallengeStep2Event();
      case SOCIAL_CHALLENGES_CREATE_THIRD_SCREEN_CREATED:
        return new CreateChallengeStep3Event();
      case SOCIAL_CHALLENGES_CREATE_FOURTH_SCREEN_CREATED:
        return new CreateChallengeStep4Event();
      case SOCIAL_CHALLENGES_VIEW_CHALLENGE_SCREEN_CREATED:
        return new ViewChallenge(trackingState);
      case SOCIAL_FRIENDS_VIEW_USER_SCREEN_CREATED:
        return new FriendsViewTracking(trackingState);
      case SOCIAL_CHALLENGES_VIEW_LEADERBOARD_SCREEN_CREATED:
        return new LeaderboardDetails(trackingState);

      // ACHIEVEMENTS_SCREEN_CREATED builds an argument-free event from the separate events
      // package. The two filtered achievement screens below pass the tracking state instead.
      case ACHIEVEMENTS_SCREEN_CREATED:
        return new AchievementsEvent();
      case FENVERIA_ACHIEVEMENTS_SCREEN_CREATED:
        return new CoachAchievementsEvent(trackingState);
      case ACTIVITIES_ACHIEVEMENTS_SCREEN_CREATED:
        return new AchievementsPageEvent(trackingState);

      // Coach settings takes no state, while each of the three FILTER_ coach screens passes it to
      // its coaching event.
      case COACH_SETTINGS_SCREEN_CREATED:
        return new CoachSettingsEvent();
      case FILTER_ZALDATIX_COACH_SCREEN_CREATED:
        return new WellbeingCoachingEvent(trackingState);
      case FILTER_ACTIVITIES_COACH_SCREEN_CREATED:
        return new ActivitiesCoachingEvent(trackingState);
      case FILTER_NUTRITION_COACH_SCREEN_CREATED:
        return new NutritionCoachingEvent(trackingState);

      // WORKOUT_SCREEN_CREATED maps to ViewActivity and SAVE_WORKOUT_SCREEN_CREATED to
      // WorkoutPreviewEvent. Both, like the likes screen, receive the tracking state.
      case WORKOUT_SCREEN_CREATED:
        return new ViewActivity(trackingState);
      case WELCOME_SCREEN_CREATED:
        return new WelcomePage();
      case SAVE_WORKOUT_SCREEN_CREATED:
        return new WorkoutPreviewEvent(trackingState);
      case LIKES_SCREEN_CREATED:
        return new ViewActivityLikesEvent(trackingState);
      case PROFILE_SCREEN_CREATED:
        return new MyProfileEvent();
      case SUPPORT_SCREEN_CREATED:
        return new HelpPage();
      // Of the events and programmes screens, only the detail and date pages take the state; the
      // list page is built without it.
      case EVENTS_AND_PROGRAMMES_SCREEN_CREATED:
        return new EventsProgrammesPage();
      case EVENT_DETAILS_SCREEN_CREATED:
        return new EventDetailsPage(trackingState);
      case EVENT_DATE_SCREEN_CREATED:
        return new EventDatePage(trackingState);

      // Every ScreenEventType constant not listed above lands here and produces no event. The
      // @Nullable return type marks this path, so a caller gets null rather than an exception.
      default:
        return null;
    }
  }

}
