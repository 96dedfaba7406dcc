/*
 * Maps layout ids to the generated ViewDataBinding classes that bind them, and maps view tag
 * strings and binding ids back to layout ids and property names. getDataBinder first turns a
 * LayoutIds value into a dense internal code (1–63) through layoutCodes. It then routes that code,
 * in blocks of 50, to one of two switch methods, where the root view's tag must match an expected
 * string before the binding object is built. getLayoutId and convertBrIdToString answer the
 * reverse lookups from two tables held in nested classes that are initialized on first use. All
 * tables are static and filled once, so instances hold no state of their own, and
 * collectDependencies hands the runtime one further mapper to consult.
 */
package com.ralnoto.tracker.legacy;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.ActivityCreateChallengesBinding;
import app.databinding.FragmentCreateChallengeSharingBindingImpl;
import app.databinding.FragmentWorkoutManualEntryBindingImpl;
import app.databinding.LayoutServiceConnectionBindingImpl;
import app.databinding.ButtonFormBindingImpl;
import app.databinding.ButtonPanelBindingImpl;
import app.databinding.BooleanSettingBindingImpl;
import app.databinding.CardItemBindingImpl;
import app.databinding.CheckBoxTextsBindingImpl;
import app.databinding.CreateChallengeFirstFragmentBinding;
import app.databinding.CreateChallengeThirdFragmentBinding;
import app.databinding.EditFormBindingImpl;
import app.databinding.ExpandableListBinding;
import app.databinding.FormEditTextBinding;
import app.databinding.FormFieldsBindingImpl;
import app.databinding.FrameBindingImpl;
import app.databinding.FrameTextBindingImpl;
import app.databinding.GroupDescriptionBinding;
import app.databinding.IconTextBindingImpl;
import app.databinding.ImageTextBindingImpl;
import app.databinding.ItemGroupChallengeBinding;
import app.databinding.ItemGroupLayoutBinding;
import app.databinding.ListBinding3;
import app.databinding.ListContainerBindingImpl;
import app.databinding.ListItemBindingImpl;
import app.databinding.ListOnlyBindingImpl;
import app.databinding.LegalNoticesBindingImpl;
import app.databinding.LoadingRowBindingImpl;
import app.databinding.MoreWorkoutManualEntryLayoutBinding;
import app.databinding.NavigationScreenBinding;
import app.databinding.PagerBindingImpl;
import app.databinding.PagerLayoutBindingImpl;
import app.databinding.ProfileBindingImpl;
import app.databinding.ProfileDetailsBindingImpl;
import app.databinding.ProfileFormBinding2;
import app.databinding.ProfileFormBindingImpl;
import app.databinding.ProgressListBindingImpl;
import app.databinding.RadioListBindingImpl;
import app.databinding.RecyclerBindingImpl;
import app.databinding.RecyclerTextLayoutBindingImpl;
import app.databinding.RefreshListBindingImpl;
import app.databinding.RefreshListBindingImpl2;
import app.databinding.RefreshableListBindingImpl;
import app.databinding.RelativeRecyclerBindingImpl;
import app.databinding.RelativeTextBindingImpl;
import app.databinding.SaveCancelBtnLayoutBinding;
import app.databinding.SaveCancelFormBindingImpl;
import app.databinding.ScreenWebViewDefaultBinding;
import app.databinding.ScrollLayoutBindingImpl;
import app.databinding.ScrollableChildBindingImpl;
import app.databinding.SelectSettingBindingImpl;
import app.databinding.SettingEditTextBinding;
import app.databinding.SleepChartBindingImpl;
import app.databinding.SleepDashboardLayoutBinding;
import app.databinding.SpinnerScrollBindingImpl;
import app.databinding.SummaryBindingImpl;
import app.databinding.SurveyFormBindingImpl;
import app.databinding.TableFormBindingImpl;
import app.databinding.TextBindingImpl;
import app.databinding.TextGridBindingImpl;
import app.databinding.TextRowBindingImpl;
import app.databinding.TitledListBindingImpl;
import app.databinding.ViewPagerBindingImpl;

import app.resources.LayoutIds;

/**
 * Adding a layout takes four matching edits: a LAYOUT_ constant, a layoutCodes entry, a case in
 * the switch method whose block of 50 holds the new code, and a tag entry in InnerLayoutIdLookup.
 * Without the case, getDataBinder returns null for that layout. Without the tag entry, getLayoutId
 * returns 0 for it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal codes run from 1 to 63 with no gaps and no repeats. 0 is kept free because
   * layoutCodes.get returns 0 for an unknown layout id, and getDataBinder treats any value not
   * above 0 as unhandled. Codes 1–50 are served by internalGetViewDataBinding0 and 51–63 by
   * internalGetViewDataBinding1, so moving a constant across the 50 boundary means moving its case
   * too.
   */
  private static final int LAYOUT_ACTIVITIESDETAILSLAYOUT = 1;

  private static final int LAYOUT_ACTIVITYCREATECHALLENGES = 2;

  private static final int LAYOUT_ACTIVITYENTERCODE = 3;

  private static final int LAYOUT_ACTIVITYLEGALNOTICE = 4;

  private static final int LAYOUT_ACTIVITYMYLIFESTYLEQUESTIONS = 5;

  private static final int LAYOUT_ACTIVITYNOTIFICATIONS = 6;

  private static final int LAYOUT_ACTIVITYSPLITSMAP = 7;

  private static final int LAYOUT_ARTICLESCAROUSELLAYOUT = 8;

  private static final int LAYOUT_COACHCHATDATEHEADERVIEW = 9;

  private static final int LAYOUT_COACHCHATFRAGMENTLAYOUT = 10;

  private static final int LAYOUT_COACHDETAILSLAYOUT = 11;

  private static final int LAYOUT_COACHGOALSUNIFIEDVIEWFRAGMENTLAYOUT = 12;

  private static final int LAYOUT_CREATECHALLENGEFIRSTFRAGMENT = 13;

  private static final int LAYOUT_CREATECHALLENGEFOURTHFRAGMENT = 14;

  private static final int LAYOUT_CREATECHALLENGESECONDFRAGMENT = 15;

  private static final int LAYOUT_CREATECHALLENGETHIRDFRAGMENT = 16;

  private static final int LAYOUT_FOOTERVIEW = 17;

  private static final int LAYOUT_FRAGMENTGROUPCHALLENGES = 18;

  private static final int LAYOUT_FRAGMENTMESLEEPGRAPH = 19;

  private static final int LAYOUT_FRAGMENTSLEEPHEADERLAYOUT = 20;

  private static final int LAYOUT_GENERALWORKOUTMANUALENTRYLAYOUT = 21;

  private static final int LAYOUT_GOALSCAROUSELLAYOUT = 22;

  private static final int LAYOUT_HEADERCHART = 23;

  private static final int LAYOUT_HEADERGROUPMEMBERS = 24;

  private static final int LAYOUT_HEADERVIEW = 25;

  private static final int LAYOUT_HEADERVIEWWLINK = 26;

  private static final int LAYOUT_ITEMBLOODVALUE = 27;

  private static final int LAYOUT_ITEMGROUPCHALLENGE = 28;

  private static final int LAYOUT_ITEMGROUPLAYOUT = 29;

  private static final int LAYOUT_ITEMNEWSSTREAM = 30;

  private static final int LAYOUT_ITEMNEWSSTREAMCOMMENT = 31;

  private static final int LAYOUT_ITEMSLEEPLAYOUT = 32;

  private static final int LAYOUT_ITEMSOCIALFRIENDS = 33;

  private static final int LAYOUT_ITEMUSERLAYOUT = 34;

  private static final int LAYOUT_LAYOUTADDBLOODVALUE = 35;

  private static final int LAYOUT_LAYOUTADDBLOODPRESSUREVALUE = 36;

  private static final int LAYOUT_LAYOUTADDBLOODWORKVALUE = 37;

  private static final int LAYOUT_LAYOUTADDWEIGHTVALUE = 38;

  private static final int LAYOUT_LIFESTYLEACTIVITIESMYWORKOUTSLAYOUT = 39;

  private static final int LAYOUT_MOREMANUALENTRYVALUESLAYOUT = 40;

  private static final int LAYOUT_MOREWORKOUTMANUALENTRYLAYOUT = 41;

  private static final int LAYOUT_SAVECANCELBTNLAYOUT = 42;

  private static final int LAYOUT_SCREENABOUTPROVIDER = 43;

  private static final int LAYOUT_SCREENANOTHERCOACHGOALS = 44;

  private static final int LAYOUT_SCREENCOACHGOALSLIST = 45;

  private static final int LAYOUT_SCREENCOACHGOALSLISTWITHNODATA = 46;

  private static final int LAYOUT_SCREENCOACHSETTINGS = 47;

  private static final int LAYOUT_SCREENLIVEMAP = 48;

  private static final int LAYOUT_SCREENMEQUALITYOFLIFEQUESTIONS = 49;

  private static final int LAYOUT_SCREENMETIMELINE = 50;

  /**
   * Code 51 is the first one routed to internalGetViewDataBinding1: (51 - 1) / 50 = 1, while code
   * 50 above gives 49 / 50 = 0.
   */
  private static final int LAYOUT_SCREENMEMBERSHIPMANAGEMENT = 51;

  private static final int LAYOUT_SCREENSTEPS = 52;

  private static final int LAYOUT_SCREENSTORE = 53;

  private static final int LAYOUT_SCREENWEBVIEWDEFAULT = 54;

  private static final int LAYOUT_SETTINGEDITTEXT = 55;

  private static final int LAYOUT_SETTINGSELECT = 56;

  private static final int LAYOUT_SETTINGSWITCH = 57;

  private static final int LAYOUT_SETTINGSCONNECTIONINIT = 58;

  private static final int LAYOUT_SINGLEARTICLECATEGORYLAYOUT = 59;

  private static final int LAYOUT_SLEEPDASHBOARDLAYOUT = 60;

  /**
   * Codes 61–63 sit after the rest rather than among them by name. Declaration order has no effect
   * on lookup; only each value's uniqueness and its block of 50 matter.
   */
  private static final int LAYOUT_FRAGMENTCREATECHALLENGESHARING = 61;

  private static final int LAYOUT_FRAGMENTWORKOUTMANUALENTRY = 62;

  private static final int LAYOUT_LAYOUTSERVICECONNECTION = 63;

  /**
   * Translates a LayoutIds value into the internal code above. SparseIntArray keeps its keys
   * sorted and finds them by binary search. The 60 passed in is only the starting size, and the
   * array grows to hold every entry put below. A lookup of an absent key yields 0, which
   * getDataBinder relies on to skip layouts this mapper does not know.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(60);

  static {
    // Runs once during class initialization, which the JVM performs under a lock, so later readers
    // on any thread see the completed table. If two LayoutIds fields shared a value, the later put
    // would overwrite the earlier code, and that layout would resolve to the last code written.
    layoutCodes.put(LayoutIds.activitiesDetailsLayout, LAYOUT_ACTIVITIESDETAILSLAYOUT);
    layoutCodes.put(LayoutIds.activityCreateChallenges, LAYOUT_ACTIVITYCREATECHALLENGES);
    layoutCodes.put(LayoutIds.activityEnterCode, LAYOUT_ACTIVITYENTERCODE);
    layoutCodes.put(LayoutIds.activityLegalNotice, LAYOUT_ACTIVITYLEGALNOTICE);
    layoutCodes.put(LayoutIds.activityMyLifestyleQuestions, LAYOUT_ACTIVITYMYLIFESTYLEQUESTIONS);
    layoutCodes.put(LayoutIds.activityNotifications, LAYOUT_ACTIVITYNOTIFICATIONS);
    layoutCodes.put(LayoutIds.activitySplitsMap, LAYOUT_ACTIVITYSPLITSMAP);
    layoutCodes.put(LayoutIds.articlesCarouselLayout, LAYOUT_ARTICLESCAROUSELLAYOUT);
    layoutCodes.put(LayoutIds.coachChatDateHeaderView, LAYOUT_COACHCHATDATEHEADERVIEW);
    layoutCodes.put(LayoutIds.coachChatFragmentLayout, LAYOUT_COACHCHATFRAGMENTLAYOUT);
    layoutCodes.put(LayoutIds.coachDetailsLayout, LAYOUT_COACHDETAILSLAYOUT);
    layoutCodes.put(LayoutIds.coachGoalsUnifiedViewFragmentLayout, LAYOUT_COACHGOALSUNIFIEDVIEWFRAGMENTLAYOUT);
    layoutCodes.put(LayoutIds.createChallengeFirstFragment, LAYOUT_CREATECHALLENGEFIRSTFRAGMENT);
    layoutCodes.put(LayoutIds.createChallengeFourthFragment, LAYOUT_CREATECHALLENGEFOURTHFRAGMENT);
    layoutCodes.put(LayoutIds.createChallengeSecondFragment, LAYOUT_CREATECHALLENGESECONDFRAGMENT);
    layoutCodes.put(LayoutIds.createChallengeThirdFragment, LAYOUT_CREATECHALLENGETHIRDFRAGMENT);
    layoutCodes.put(LayoutIds.footerView, LAYOUT_FOOTERVIEW);
    layoutCodes.put(LayoutIds.fragmentGroupChallenges, LAYOUT_FRAGMENTGROUPCHALLENGES);
    layoutCodes.put(LayoutIds.fragmentMeSleepGraph, LAYOUT_FRAGMENTMESLEEPGRAPH);
    layoutCodes.put(LayoutIds.fragmentSleepHeaderLayout, LAYOUT_FRAGMENTSLEEPHEADERLAYOUT);
    layoutCodes.put(LayoutIds.generalWorkoutManualEntryLayout, LAYOUT_GENERALWORKOUTMANUALENTRYLAYOUT);
    layoutCodes.put(LayoutIds.goalsCarouselLayout, LAYOUT_GOALSCAROUSELLAYOUT);
    layoutCodes.put(LayoutIds.headerChart, LAYOUT_HEADERCHART);
    layoutCodes.put(LayoutIds.headerGroupMembers, LAYOUT_HEADERGROUPMEMBERS);
    layoutCodes.put(LayoutIds.headerView, LAYOUT_HEADERVIEW);
    layoutCodes.put(LayoutIds.headerViewWLink, LAYOUT_HEADERVIEWWLINK);
    layoutCodes.put(LayoutIds.itemBloodValue, LAYOUT_ITEMBLOODVALUE);
    layoutCodes.put(LayoutIds.itemGroupChallenge, LAYOUT_ITEMGROUPCHALLENGE);
    layoutCodes.put(LayoutIds.itemGroupLayout, LAYOUT_ITEMGROUPLAYOUT);
    layoutCodes.put(LayoutIds.itemNewsStream, LAYOUT_ITEMNEWSSTREAM);
    layoutCodes.put(LayoutIds.itemNewsStreamComment, LAYOUT_ITEMNEWSSTREAMCOMMENT);
    layoutCodes.put(LayoutIds.itemSleepLayout, LAYOUT_ITEMSLEEPLAYOUT);
    layoutCodes.put(LayoutIds.itemSocialFriends, LAYOUT_ITEMSOCIALFRIENDS);
    layoutCodes.put(LayoutIds.itemUserLayout, LAYOUT_ITEMUSERLAYOUT);
    layoutCodes.put(LayoutIds.layoutAddBloodValue, LAYOUT_LAYOUTADDBLOODVALUE);
    layoutCodes.put(LayoutIds.layoutAddBloodpressureValue, LAYOUT_LAYOUTADDBLOODPRESSUREVALUE);
    layoutCodes.put(LayoutIds.layoutAddBloodworkValue, LAYOUT_LAYOUTADDBLOODWORKVALUE);
    layoutCodes.put(LayoutIds.layoutAddWeightValue, LAYOUT_LAYOUTADDWEIGHTVALUE);
    layoutCodes.put(LayoutIds.lifestyleActivitiesMyWorkoutsLayout, LAYOUT_LIFESTYLEACTIVITIESMYWORKOUTSLAYOUT);
    layoutCodes.put(LayoutIds.moreManualEntryValuesLayout, LAYOUT_MOREMANUALENTRYVALUESLAYOUT);
    layoutCodes.put(LayoutIds.moreWorkoutManualEntryLayout, LAYOUT_MOREWORKOUTMANUALENTRYLAYOUT);
    layoutCodes.put(LayoutIds.saveCancelBtnLayout, LAYOUT_SAVECANCELBTNLAYOUT);
    layoutCodes.put(LayoutIds.screenAboutProvider, LAYOUT_SCREENABOUTPROVIDER);
    layoutCodes.put(LayoutIds.screenAnotherCoachGoals, LAYOUT_SCREENANOTHERCOACHGOALS);
    layoutCodes.put(LayoutIds.screenCoachGoalsList, LAYOUT_SCREENCOACHGOALSLIST);
    layoutCodes.put(LayoutIds.screenCoachGoalsListWithNoData, LAYOUT_SCREENCOACHGOALSLISTWITHNODATA);
    layoutCodes.put(LayoutIds.screenCoachSettings, LAYOUT_SCREENCOACHSETTINGS);
    layoutCodes.put(LayoutIds.screenLiveMap, LAYOUT_SCREENLIVEMAP);
    layoutCodes.put(LayoutIds.screenMeQualityOfLifeQuestions, LAYOUT_SCREENMEQUALITYOFLIFEQUESTIONS);
    layoutCodes.put(LayoutIds.screenMeTimeline, LAYOUT_SCREENMETIMELINE);
    layoutCodes.put(LayoutIds.screenMembershipManagement, LAYOUT_SCREENMEMBERSHIPMANAGEMENT);
    layoutCodes.put(LayoutIds.screenSteps, LAYOUT_SCREENSTEPS);
    layoutCodes.put(LayoutIds.screenStore, LAYOUT_SCREENSTORE);
    layoutCodes.put(LayoutIds.screenWebViewDefault, LAYOUT_SCREENWEBVIEWDEFAULT);
    layoutCodes.put(LayoutIds.settingEditText, LAYOUT_SETTINGEDITTEXT);
    layoutCodes.put(LayoutIds.settingSelect, LAYOUT_SETTINGSELECT);
    layoutCodes.put(LayoutIds.settingSwitch, LAYOUT_SETTINGSWITCH);
    layoutCodes.put(LayoutIds.settingsConnectionInit, LAYOUT_SETTINGSCONNECTIONINIT);
    layoutCodes.put(LayoutIds.singleArticleCategoryLayout, LAYOUT_SINGLEARTICLECATEGORYLAYOUT);
    layoutCodes.put(LayoutIds.sleepDashboardLayout, LAYOUT_SLEEPDASHBOARDLAYOUT);
    layoutCodes.put(LayoutIds.fragmentCreateChallengeSharing, LAYOUT_FRAGMENTCREATECHALLENGESHARING);
    layoutCodes.put(LayoutIds.fragment_workout_manual_entry, LAYOUT_FRAGMENTWORKOUTMANUALENTRY);
    layoutCodes.put(LayoutIds.layoutServiceConnection, LAYOUT_LAYOUTSERVICECONNECTION);
  }

  /**
   * Builds the binding for internal codes 1–50, and every code in that range has a case here. The
   * caller has already rejected a null tag, so each case only checks that the root view's tag is
   * exactly the string registered for that layout. A match constructs the binding from the given
   * component and view. Any other tag, including a non-String object, raises
   * IllegalArgumentException naming the tag received.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_ACTIVITIESDETAILSLAYOUT: {
        // The literal is the receiver of equals, so tag is never dereferenced, and a tag of
        // another type just fails to match. Example: a view tagged
        // "layout/activities_details_layout_0" yields a SpinnerScrollBindingImpl, while one tagged
        // "layout/activities_details_layout" falls through to the throw.
        if ("layout/activities_details_layout_0".equals(tag)) {
          return new SpinnerScrollBindingImpl(component, view);
        }
        // A known layout with a mismatched tag ends in an exception rather than null, so the
        // caller never gets a binding of the wrong shape, and the message shows which tag the view
        // carried.
        throw new IllegalArgumentException("The tag for activities_details_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCREATECHALLENGES: {
        if ("layout/activity_create_challenges_0".equals(tag)) {
          return new ActivityCreateChallengesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_challenges is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYENTERCODE: {
        if ("layout/activity_enter_code_0".equals(tag)) {
          return new ProfileFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_enter_code is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLEGALNOTICE: {
        if ("layout/activity_legal_notice_0".equals(tag)) {
          return new LegalNoticesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_legal_notice is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYLIFESTYLEQUESTIONS: {
        if ("layout/activity_my_lifestyle_questions_0".equals(tag)) {
          return new SurveyFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_lifestyle_questions is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNOTIFICATIONS: {
        if ("layout/activity_notifications_0".equals(tag)) {
          return new RecyclerTextLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_notifications is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPLITSMAP: {
        if ("layout/activity_splits_map_0".equals(tag)) {
          return new FrameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splits_map is invalid. Received: " + tag);
      }
      case  LAYOUT_ARTICLESCAROUSELLAYOUT: {
        if ("layout/articles_carousel_layout_0".equals(tag)) {
          return new ViewPagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for articles_carousel_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHCHATDATEHEADERVIEW: {
        if ("layout/coach_chat_date_header_view_0".equals(tag)) {
          return new TextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for coach_chat_date_header_view is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHCHATFRAGMENTLAYOUT: {
        if ("layout/coach_chat_fragment_layout_0".equals(tag)) {
          return new NavigationScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for coach_chat_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHDETAILSLAYOUT: {
        if ("layout/coach_details_layout_0".equals(tag)) {
          return new ProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for coach_details_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHGOALSUNIFIEDVIEWFRAGMENTLAYOUT: {
        if ("layout/coach_goals_unified_view_fragment_layout_0".equals(tag)) {
          // RefreshListBindingImpl2 is a different class from RefreshListBindingImpl, which code
          // 46 builds. Several binding class names do not echo their layout name, so the pairing
          // for each layout has to be read from its case, not inferred.
          return new RefreshListBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for coach_goals_unified_view_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CREATECHALLENGEFIRSTFRAGMENT: {
        if ("layout/create_challenge_first_fragment_0".equals(tag)) {
          return new CreateChallengeFirstFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for create_challenge_first_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_CREATECHALLENGEFOURTHFRAGMENT: {
        if ("layout/create_challenge_fourth_fragment_0".equals(tag)) {
          return new ScrollLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for create_challenge_fourth_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_CREATECHALLENGESECONDFRAGMENT: {
        if ("layout/create_challenge_second_fragment_0".equals(tag)) {
          return new RadioListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for create_challenge_second_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_CREATECHALLENGETHIRDFRAGMENT: {
        if ("layout/create_challenge_third_fragment_0".equals(tag)) {
          return new CreateChallengeThirdFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for create_challenge_third_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_FOOTERVIEW: {
        if ("layout/footer_view_0".equals(tag)) {
          return new LoadingRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for footer_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGROUPCHALLENGES: {
        if ("layout/fragment_group_challenges_0".equals(tag)) {
          return new PagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_group_challenges is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMESLEEPGRAPH: {
        if ("layout/fragment_me_sleep_graph_0".equals(tag)) {
          return new FrameTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_me_sleep_graph is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSLEEPHEADERLAYOUT: {
        if ("layout/fragment_sleep_header_layout_0".equals(tag)) {
          return new SleepChartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sleep_header_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_GENERALWORKOUTMANUALENTRYLAYOUT: {
        if ("layout/general_workout_manual_entry_layout_0".equals(tag)) {
          return new SaveCancelFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for general_workout_manual_entry_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_GOALSCAROUSELLAYOUT: {
        if ("layout/goals_carousel_layout_0".equals(tag)) {
          return new PagerLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for goals_carousel_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_HEADERCHART: {
        if ("layout/header_chart_0".equals(tag)) {
          // header_chart builds SleepDashboardLayoutBinding, while sleep_dashboard_layout itself
          // (code 60) builds ProfileDetailsBindingImpl. Only this case decides which class a
          // layout gets.
          return new SleepDashboardLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for header_chart is invalid. Received: " + tag);
      }
      case  LAYOUT_HEADERGROUPMEMBERS: {
        if ("layout/header_group_members_0".equals(tag)) {
          return new GroupDescriptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for header_group_members is invalid. Received: " + tag);
      }
      case  LAYOUT_HEADERVIEW: {
        if ("layout/header_view_0".equals(tag)) {
          return new TextRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for header_view is invalid. Received: " + tag);
      }
      case  LAYOUT_HEADERVIEWWLINK: {
        if ("layout/header_view_w_link_0".equals(tag)) {
          return new SummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for header_view_w_link is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBLOODVALUE: {
        if ("layout/item_blood_value_0".equals(tag)) {
          return new CheckBoxTextsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_blood_value is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGROUPCHALLENGE: {
        if ("layout/item_group_challenge_0".equals(tag)) {
          return new ItemGroupChallengeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_group_challenge is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGROUPLAYOUT: {
        if ("layout/item_group_layout_0".equals(tag)) {
          return new ItemGroupLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_group_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNEWSSTREAM: {
        if ("layout/item_news_stream_0".equals(tag)) {
          return new CardItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_news_stream is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNEWSSTREAMCOMMENT: {
        if ("layout/item_news_stream_comment_0".equals(tag)) {
          return new ListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_news_stream_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSLEEPLAYOUT: {
        if ("layout/item_sleep_layout_0".equals(tag)) {
          return new RelativeTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sleep_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSOCIALFRIENDS: {
        if ("layout/item_social_friends_0".equals(tag)) {
          return new ImageTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_social_friends is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUSERLAYOUT: {
        if ("layout/item_user_layout_0".equals(tag)) {
          return new IconTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTADDBLOODVALUE: {
        if ("layout/layout_add_blood_value_0".equals(tag)) {
          return new EditFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_add_blood_value is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTADDBLOODPRESSUREVALUE: {
        if ("layout/layout_add_bloodpressure_value_0".equals(tag)) {
          // ProfileFormBinding2 here and ProfileFormBindingImpl for code 3 are separate classes,
          // each named by its own case.
          return new ProfileFormBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_add_bloodpressure_value is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTADDBLOODWORKVALUE: {
        if ("layout/layout_add_bloodwork_value_0".equals(tag)) {
          return new FormEditTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_add_bloodwork_value is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTADDWEIGHTVALUE: {
        if ("layout/layout_add_weight_value_0".equals(tag)) {
          return new FormFieldsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_add_weight_value is invalid. Received: " + tag);
      }
      case  LAYOUT_LIFESTYLEACTIVITIESMYWORKOUTSLAYOUT: {
        if ("layout/lifestyle_activities_my_workouts_layout_0".equals(tag)) {
          return new TitledListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for lifestyle_activities_my_workouts_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MOREMANUALENTRYVALUESLAYOUT: {
        if ("layout/more_manual_entry_values_layout_0".equals(tag)) {
          return new TableFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for more_manual_entry_values_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MOREWORKOUTMANUALENTRYLAYOUT: {
        if ("layout/more_workout_manual_entry_layout_0".equals(tag)) {
          return new MoreWorkoutManualEntryLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for more_workout_manual_entry_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SAVECANCELBTNLAYOUT: {
        if ("layout/save_cancel_btn_layout_0".equals(tag)) {
          return new SaveCancelBtnLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for save_cancel_btn_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SCREENABOUTPROVIDER: {
        // The accepted tag is the same string InnerLayoutIdLookup maps to
        // LayoutIds.screenAboutProvider, so getLayoutId and this check agree. The layout name in
        // the exception message is a separate literal and plays no part in matching.
        if ("layout/screen_about_fenveria_0".equals(tag)) {
          return new TextGridBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for screen_about_provider is invalid. Received: " + tag);
      }
      case  LAYOUT_SCREENANOTHERCOACHGOALS: {
        if ("layout/screen_another_coach_goals_0".equals(tag)) {
          return new RecyclerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for screen_another_coach_goals is invalid. Received: " + tag);
      }
      case  LAYOUT_SCREENCOACHGOALSLIST: {
        if ("layout/screen_coach_goals_list_0".equals(tag)) {
          return new RefreshableListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for screen_coach_goals_list is invalid. Received: " + tag);
      }
      case  LAYOUT_SCREENCOACHGOALSLISTWITHNODATA: {
        if ("layout/screen_coach_goals_list_with_no_data_0".equals(tag)) {
          return new RefreshListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for screen_coach_goals_list_with_no_data is invalid. Received: " + tag);
      }
      case  LAYOUT_SCREENCOACHSETTINGS: {
        if ("layout/screen_coach_settings_0".equals(tag)) {
          return new ListContainerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for screen_coach_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_SCREENLIVEMAP: {
        if ("layout/screen_live_map_0".equals(tag)) {
          return new ScrollableChildBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for screen_live_map is invalid. Received: " + tag);
      }
      case  LAYOUT_SCREENMEQUALITYOFLIFEQUESTIONS: {
        if ("layout/screen_me_quality_of_life_questions_0".equals(tag)) {
          return new ListBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for screen_me_quality_of_life_questions is invalid. Received: " + tag);
      }
      case  LAYOUT_SCREENMETIMELINE: {
        if ("layout/screen_me_timeline_0".equals(tag)) {
          return new ExpandableListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for screen_me_timeline is invalid. Received: " + tag);
      }
    }
    // Reached only for a code with no case above. Every code from 1 to 50 is listed and
    // getDataBinder sends only those codes here, so this applies only if a constant is added
    // without a matching case.
    return null;
  }

  /**
   * Same contract as internalGetViewDataBinding0, for codes 51–63. A tag match builds the binding,
   * a mismatch throws IllegalArgumentException, and an unlisted code returns null.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Code 51 lands here because getDataBinder computes (51 - 1) / 50 = 1.
      case  LAYOUT_SCREENMEMBERSHIPMANAGEMENT: {
        if ("layout/screen_membership_management_0".equals(tag)) {
          return new ButtonPanelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for screen_membership_management is invalid. Received: " + tag);
      }
      case  LAYOUT_SCREENSTEPS: {
        if ("layout/screen_steps_0".equals(tag)) {
          return new ListOnlyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for screen_steps is invalid. Received: " + tag);
      }
      case  LAYOUT_SCREENSTORE: {
        if ("layout/screen_store_0".equals(tag)) {
          return new RelativeRecyclerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for screen_store is invalid. Received: " + tag);
      }
      case  LAYOUT_SCREENWEBVIEWDEFAULT: {
        if ("layout/screen_web_view_default_0".equals(tag)) {
          return new ScreenWebViewDefaultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for screen_web_view_default is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGEDITTEXT: {
        if ("layout/setting_edit_text_0".equals(tag)) {
          return new SettingEditTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for setting_edit_text is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGSELECT: {
        if ("layout/setting_select_0".equals(tag)) {
          return new SelectSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for setting_select is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGSWITCH: {
        if ("layout/setting_switch_0".equals(tag)) {
          return new BooleanSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for setting_switch is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGSCONNECTIONINIT: {
        if ("layout/settings_connection_init_0".equals(tag)) {
          return new ButtonFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_connection_init is invalid. Received: " + tag);
      }
      case  LAYOUT_SINGLEARTICLECATEGORYLAYOUT: {
        if ("layout/single_article_category_layout_0".equals(tag)) {
          return new ProgressListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for single_article_category_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SLEEPDASHBOARDLAYOUT: {
        if ("layout/sleep_dashboard_layout_0".equals(tag)) {
          return new ProfileDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sleep_dashboard_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREATECHALLENGESHARING: {
        if ("layout/fragment_create_challenge_sharing_0".equals(tag)) {
          return new FragmentCreateChallengeSharingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_create_challenge_sharing is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWORKOUTMANUALENTRY: {
        if ("layout/fragment_workout_manual_entry_0".equals(tag)) {
          return new FragmentWorkoutManualEntryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_workout_manual_entry is invalid. Received: " + tag);
      }
      // Code 63 is the highest in use, and (63 - 1) / 50 = 1. Codes up to 100 would still reach
      // this method before a third block is needed.
      case  LAYOUT_LAYOUTSERVICECONNECTION: {
        if ("layout/layout_service_connection_0".equals(tag)) {
          return new LayoutServiceConnectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_service_connection is invalid. Received: " + tag);
      }
    }
    // Every code from 51 to 63 has a case above, so only a code added without a case returns null
    // here.
    return null;
  }

  /**
   * Returns the binding for a view inflated from layoutId, or null when layoutId is not in
   * layoutCodes. The path goes from layout id to internal code, code to block of 50, and block to
   * switch method, then to the tag check and construction. A known layout whose view has no tag
   * throws RuntimeException. A known layout with the wrong tag throws IllegalArgumentException
   * from the switch method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and 0 is never an internal code, so an
    // unknown layout id reads as 0 here and skips straight to the null return.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views from layouts this mapper does not
      // list are never required to carry a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division picks the switch method: codes 1–50 give 0 and codes 51–100 give 1.
      // Example: LayoutIds.screenSteps maps to 52, and (52 - 1) / 50 = 1, so
      // internalGetViewDataBinding1 runs and, given the tag "layout/screen_steps_0", returns a
      // ListOnlyBindingImpl. Subtracting 1 first keeps code 50 in block 0, since 50 / 50 would be
      // 1.
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Null here means the layout id is not one this mapper handles. A block value with no case
    // would also end here, which cannot occur while codes stay at 100 or below.
    return null;
  }

  /**
   * Overload for a binding given several root views. The tag of the first view is checked for any
   * layout this mapper knows, using the same layoutCodes lookup as the single-view overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] access below: a null or empty array returns null before layoutCodes is
    // consulted.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case labels follow, so for a known layout with a tagged first view, control leaves the
      // switch and reaches the null return.
      switch((localizedLayoutId - 1) / 50) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to its LayoutIds value, answering 0 for a null
   * tag or any tag not registered in InnerLayoutIdLookup. Example: "layout/screen_steps_0" gives
   * LayoutIds.screenSteps, while "layout/screen_steps" gives 0 because keys must match exactly.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked before the map is read, so a null tag returns 0 and this call does not initialize
    // InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys runs that class's static initializer. The tag
    // map is therefore built on the first non-null lookup, not when DataBinderMapperImpl loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map stores boxed Integers. A missing entry comes back as null and is tested before
    // unboxing, which would otherwise throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name registered for a binding id, reading InnerBrLookup, which is built
   * on the first call. Ids 0–22 resolve; for example, 22 gives "viewModel". SparseArray.get
   * returns null for any other id, so callers must handle a null result.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list on each call, holding the base-adapters mapper from the data
   * binding library. The runtime can then consult that mapper alongside this one for layouts and
   * ids this class does not list.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the binding-id-to-name table in its own class so it is built only when
   * convertBrIdToString first runs. Ids are dense from 0 to 22, matching the starting size of 23,
   * and each id maps to one property name.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(23);

    static {
      // Id 0 is the data binding library's reserved _all entry; named properties start at 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "asleep");
      sKeys.put(2, "awoken");
      sKeys.put(3, "bed");
      sKeys.put(4, "challengesCount");
      sKeys.put(5, "contentVisibility");
      sKeys.put(6, "date");
      sKeys.put(7, "effiency");
      sKeys.put(8, "friend");
      sKeys.put(9, "group");
      sKeys.put(10, "groupName");
      sKeys.put(11, "hasTeams");
      sKeys.put(12, "name");
      sKeys.put(13, "onClickListener");
      sKeys.put(14, "participants");
      sKeys.put(15, "sleepEffiency");
      sKeys.put(16, "source");
      sKeys.put(17, "timeAsleep");
      sKeys.put(18, "timeInBed");
      sKeys.put(19, "timesAwoken");
      sKeys.put(20, "title");
      sKeys.put(21, "value");
      sKeys.put(22, "viewModel");
    }
  }

  /**
   * Keeps the tag-to-layout-id table in its own class so it is built only when getLayoutId first
   * reads it. There is one key per internal code, and each key is the same string the matching
   * switch case accepts. A tag that passes a case check therefore resolves here to the layout id
   * that led to that case.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(60);

    static {
      // Each key must equal, character for character, the literal tested in the matching case
      // above. Changing one without the other makes getLayoutId and getDataBinder disagree about
      // that layout.
      sKeys.put("layout/activities_details_layout_0", LayoutIds.activitiesDetailsLayout);
      sKeys.put("layout/activity_create_challenges_0", LayoutIds.activityCreateChallenges);
      sKeys.put("layout/activity_enter_code_0", LayoutIds.activityEnterCode);
      sKeys.put("layout/activity_legal_notice_0", LayoutIds.activityLegalNotice);
      sKeys.put("layout/activity_my_lifestyle_questions_0", LayoutIds.activityMyLifestyleQuestions);
      sKeys.put("layout/activity_notifications_0", LayoutIds.activityNotifications);
      sKeys.put("layout/activity_splits_map_0", LayoutIds.activitySplitsMap);
      sKeys.put("layout/articles_carousel_layout_0", LayoutIds.articlesCarouselLayout);
      sKeys.put("layout/coach_chat_date_header_view_0", LayoutIds.coachChatDateHeaderView);
      sKeys.put("layout/coach_chat_fragment_layout_0", LayoutIds.coachChatFragmentLayout);
      sKeys.put("layout/coach_details_layout_0", LayoutIds.coachDetailsLayout);
      sKeys.put("layout/coach_goals_unified_view_fragment_layout_0", LayoutIds.coachGoalsUnifiedViewFragmentLayout);
      sKeys.put("layout/create_challenge_first_fragment_0", LayoutIds.createChallengeFirstFragment);
      sKeys.put("layout/create_challenge_fourth_fragment_0", LayoutIds.createChallengeFourthFragment);
      sKeys.put("layout/create_challenge_second_fragment_0", LayoutIds.createChallengeSecondFragment);
      sKeys.put("layout/create_challenge_third_fragment_0", LayoutIds.createChallengeThirdFragment);
      sKeys.put("layout/footer_view_0", LayoutIds.footerView);
      sKeys.put("layout/fragment_group_challenges_0", LayoutIds.fragmentGroupChallenges);
      sKeys.put("layout/fragment_me_sleep_graph_0", LayoutIds.fragmentMeSleepGraph);
      sKeys.put("layout/fragment_sleep_header_layout_0", LayoutIds.fragmentSleepHeaderLayout);
      sKeys.put("layout/general_workout_manual_entry_layout_0", LayoutIds.generalWorkoutManualEntryLayout);
      sKeys.put("layout/goals_carousel_layout_0", LayoutIds.goalsCarouselLayout);
      sKeys.put("layout/header_chart_0", LayoutIds.headerChart);
      sKeys.put("layout/header_group_members_0", LayoutIds.headerGroupMembers);
      sKeys.put("layout/header_view_0", LayoutIds.headerView);
      sKeys.put("layout/header_view_w_link_0", LayoutIds.headerViewWLink);
      sKeys.put("layout/item_blood_value_0", LayoutIds.itemBloodValue);
      sKeys.put("layout/item_group_challenge_0", LayoutIds.itemGroupChallenge);
      sKeys.put("layout/item_group_layout_0", LayoutIds.itemGroupLayout);
      sKeys.put("layout/item_news_stream_0", LayoutIds.itemNewsStream);
      sKeys.put("layout/item_news_stream_comment_0", LayoutIds.itemNewsStreamComment);
      sKeys.put("layout/item_sleep_layout_0", LayoutIds.itemSleepLayout);
      sKeys.put("layout/item_social_friends_0", LayoutIds.itemSocialFriends);
      sKeys.put("layout/item_user_layout_0", LayoutIds.itemUserLayout);
      sKeys.put("layout/layout_add_blood_value_0", LayoutIds.layoutAddBloodValue);
      sKeys.put("layout/layout_add_bloodpressure_value_0", LayoutIds.layoutAddBloodpressureValue);
      sKeys.put("layout/layout_add_bloodwork_value_0", LayoutIds.layoutAddBloodworkValue);
      sKeys.put("layout/layout_add_weight_value_0", LayoutIds.layoutAddWeightValue);
      sKeys.put("layout/lifestyle_activities_my_workouts_layout_0", LayoutIds.lifestyleActivitiesMyWorkoutsLayout);
      sKeys.put("layout/more_manual_entry_values_layout_0", LayoutIds.moreManualEntryValuesLayout);
      sKeys.put("layout/more_workout_manual_entry_layout_0", LayoutIds.moreWorkoutManualEntryLayout);
      sKeys.put("layout/save_cancel_btn_layout_0", LayoutIds.saveCancelBtnLayout);
      sKeys.put("layout/screen_about_fenveria_0", LayoutIds.screenAboutProvider);
      sKeys.put("layout/screen_another_coach_goals_0", LayoutIds.screenAnotherCoachGoals);
      sKeys.put("layout/screen_coach_goals_list_0", LayoutIds.screenCoachGoalsList);
      sKeys.put("layout/screen_coach_goals_list_with_no_data_0", LayoutIds.screenCoachGoalsListWithNoData);
      sKeys.put("layout/screen_coach_settings_0", LayoutIds.screenCoachSettings);
      sKeys.put("layout/screen_live_map_0", LayoutIds.screenLiveMap);
      sKeys.put("layout/screen_me_quality_of_life_questions_0", LayoutIds.screenMeQualityOfLifeQuestions);
      sKeys.put("layout/screen_me_timeline_0", LayoutIds.screenMeTimeline);
      sKeys.put("layout/screen_membership_management_0", LayoutIds.screenMembershipManagement);
      sKeys.put("layout/screen_steps_0", LayoutIds.screenSteps);
      sKeys.put("layout/screen_store_0", LayoutIds.screenStore);
      sKeys.put("layout/screen_web_view_default_0", LayoutIds.screenWebViewDefault);
      sKeys.put("layout/setting_edit_text_0", LayoutIds.settingEditText);
      sKeys.put("layout/setting_select_0", LayoutIds.settingSelect);
      sKeys.put("layout/setting_switch_0", LayoutIds.settingSwitch);
      sKeys.put("layout/settings_connection_init_0", LayoutIds.settingsConnectionInit);
      sKeys.put("layout/single_article_category_layout_0", LayoutIds.singleArticleCategoryLayout);
      sKeys.put("layout/sleep_dashboard_layout_0", LayoutIds.sleepDashboardLayout);
      sKeys.put("layout/fragment_create_challenge_sharing_0", LayoutIds.fragmentCreateChallengeSharing);
      // Keyed by LayoutIds.fragment_workout_manual_entry, the same field layoutCodes uses for code
      // 62.
      sKeys.put("layout/fragment_workout_manual_entry_0", LayoutIds.fragment_workout_manual_entry);
      sKeys.put("layout/layout_service_connection_0", LayoutIds.layoutServiceConnection);
    }
  }
}
