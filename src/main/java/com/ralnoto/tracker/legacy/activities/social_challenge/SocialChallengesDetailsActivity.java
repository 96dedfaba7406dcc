/*
 * Hosts the details screen for a single social challenge. Static factories build intents that
 * carry a challenge id, a team id or a participant id, and getInitialFragment turns those extras
 * into a hook fragment. When showChallenge is called, it stores the challenge, refreshes the
 * options menu and swaps in a host fragment that receives the hide-ranks flag, the active tab and
 * the team id. The stored challenge then decides which menu items are visible and feeds the share
 * and report actions. Results from child screens either refresh the host's tabs or make the back
 * action return result code 4.
 */
package com.ralnoto.tracker.legacy.activities.social_challenge;

import com.ralnoto.tracker.legacy.activities.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import challengedetails.SocialChallengeHostFragment;

import app.di4.ComponentEntryPoint;
import app.analytics.events.ScreenEventType;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengeTeamsFragment;
import com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengesDetailsFragment;
import com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengesHookFragment;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;
import com.ralnoto.tracker.legacy.model.beans.Sharing;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.utils.SharingHelper;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.common.BrandingHelper;

import javax.inject.Inject;

import org.parceler.Parcels;

import app.resources.MainApplication;
import app.resources.ReportDialogFactory;
import tracker.R;
import app.resources.ViewIds;
import app.resources.AppConfig;

public class SocialChallengesDetailsActivity extends BaseActivity {

  /**
   * Stays null until showChallenge runs, so menu preparation and the report action both check it.
   */
  private SocialChallenge challenge;
  /**
   * Set by a result of 4 for request 3; when set, both back and the toolbar home button return
   * result code 4 instead of the default back handling.
   */
  private boolean finishWithResult = false;
  /**
   * Package-visible so ActivityDialogsSetter can assign it; otherwise it is filled by the inject
   * call in onCreate.
   */
  @Inject
  ReportDialogFactory dialogs;

  /**
   * getInitialFragment checks this key first, so an intent built here always opens the hook
   * fragment by challenge id.
   */
  @NonNull public static Intent createIntent(Context context, @NonNull String challengeId){
    Intent intent = new Intent(context, SocialChallengesDetailsActivity.class);
    intent.putExtra("ChallengeUtils:KEY_CHALLENGE_ID", challengeId);
    return intent;
  }

  /**
   * onCreate unwraps this state and, when unwrapping yields null, tracks the screen with a state
   * built from the challenges tab name instead.
   */
  @NonNull public static Intent createIntentWithTracking(
      Context context, @NonNull String challengeId, TrackingState trackingState){
    Intent intent = new Intent(context, SocialChallengesDetailsActivity.class);
    intent.putExtra("ChallengeUtils:KEY_CHALLENGE_ID", challengeId);
    intent.putExtra("tracking state", Parcels.wrap(trackingState));
    return intent;
  }

  /**
   * The caller's string becomes the extra key and the challenge id its value; getInitialFragment
   * recognizes only the challenge-id, team-id and participant-id keys.
   */
  @NonNull public static Intent createIntentWithExtra(
      Context context, @NonNull String challengeId, @NonNull String extra){
    Intent intent = new Intent(context, SocialChallengesDetailsActivity.class);
    intent.putExtra(extra, challengeId);
    return intent;
  }

  /**
   * showChallenge reads the tab name back later and passes it to the host fragment.
   */
  public static Intent createIntentWithActiveTab(
      Context context, @NonNull String challengeId, String activeTabName){
    Intent intent = createIntent(context, challengeId);
    intent.putExtra("ACTIVE_TAB_NAME_KEY", activeTabName);
    return intent;
  }

  /**
   * There is no challenge-id or team-id extra here, so getInitialFragment reaches the participant
   * branches.
   */
  public static Intent createParticipantIntent(Context context,
      String participantId, String activeTabName) {
    Intent intent = new Intent(context, SocialChallengesDetailsActivity.class);
    intent.putExtra("ChallengeUtils:KEY_CHALLENGE_PARTICIPANT_ID", participantId);
    intent.putExtra("ACTIVE_TAB_NAME_KEY", activeTabName);
    return intent;
  }

  /**
   * The same team id is also forwarded by showChallenge to the host fragment.
   */
  public static Intent createTeamIntent(Context context, String teamId) {
    Intent intent = new Intent(context, SocialChallengesDetailsActivity.class);
    intent.putExtra("ChallengeUtils:KEY_CHALLENGE_TEAM_ID", teamId);
    return intent;
  }

  /**
   * Both readers declare Exception only so they can serve as the mapping lambdas given to
   * SafeValues.mapOrDefault in showChallenge, where "" is the default.
   */
  private static String getActiveTabName(Intent i) throws Exception {
    return i.getStringExtra("ACTIVE_TAB_NAME_KEY");
  }

  private static String getTeamId(Intent i) throws Exception {
    return i.getStringExtra("ChallengeUtils:KEY_CHALLENGE_TEAM_ID");
  }

  /**
   * A null tracking state is passed, so onCreate falls back to its default tracking state.
   */
  public static void startDetails(Context context, @NonNull SocialChallenge challenge){
    context.startActivity(
        createIntentWithTracking(context, challenge.getId(), null));
  }

  /**
   * The caller receives result code 4 if this screen closes with finishWithResult set.
   */
  public static void startDetailsForResult(
      Activity context, @NonNull SocialChallenge challenge, int requestCode){
    context.startActivityForResult(
        createIntentWithTracking(context, challenge.getId(), null), requestCode);
  }

  public static void startDetailsWithExtra(
      Context context, @NonNull String challengeId, @NonNull String extra){
    context.startActivity(createIntentWithExtra(context, challengeId, extra));
  }

  /**
   * Extras are checked in priority order: challenge id, then team id. Only when both are absent
   * does a participant id that is not empty select newInstanceByParticipantId.
   */
  @Override protected Fragment getInitialFragment() {
    Intent i = getIntent();
    if(i.hasExtra("ChallengeUtils:KEY_CHALLENGE_ID")){
      String challengeId = i.getStringExtra("ChallengeUtils:KEY_CHALLENGE_ID");
      return SocialChallengesHookFragment.newInstanceByChallengeId(challengeId);
    } else if (i.hasExtra("ChallengeUtils:KEY_CHALLENGE_TEAM_ID")) {
      String teamId = i.getStringExtra("ChallengeUtils:KEY_CHALLENGE_TEAM_ID");
      return SocialChallengesHookFragment.newInstanceByTeamId(teamId);
    } else if (SafeValues.isTextEmpty(getIntent().getStringExtra("ChallengeUtils:KEY_CHALLENGE_PARTICIPANT_ID"))) {
      return SocialChallengesHookFragment
          .newInstanceByChallengeId(getIntent().getStringExtra("ChallengeUtils:KEY_CHALLENGE_ID"));
    } else {
      return SocialChallengesHookFragment
          .newInstanceByParticipantId(getIntent().getStringExtra("ChallengeUtils:KEY_CHALLENGE_PARTICIPANT_ID"));
    }
  }

  @Override protected int getTitleResId() {
    return R.string.activity_social_challenge_details_title;
  }

  /**
   * The home button shows a cross, and its click is routed through onOptionsItemSelected to
   * onBackPressed, so finishWithResult applies there too.
   */
  protected void setupToolbar() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    if ( getSupportActionBar() != null ) {
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_cross);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
    }
  }

  public void showChallenge(@NonNull SocialChallenge challenge){
    this.challenge = challenge;
    // This forces onPrepareOptionsMenu to run again now that the challenge field is set.
    invalidateOptionsMenu();

    // The flag is false unless both custom and its flag are present, which avoids unboxing a null
    // value.
    boolean hideRanks = challenge.getCustom() != null
        && challenge.getCustom().isHideParticipantRanks() != null
        ? challenge.getCustom().isHideParticipantRanks()
        : false;

    // A missing tab name or team id reaches the host fragment as "".
    replaceFragment(SocialChallengeHostFragment.newInstance(
        challenge.getId(),
        challenge.getName(),
        hideRanks,
        SafeValues.mapOrDefault(getIntent(),
            intent -> getActiveTabName(intent),
            ""),
        SafeValues.mapOrDefault(getIntent(),
            intent -> getTeamId(intent),
            "")
    ), true);
  }

  public void setFinishWithResult(boolean finishWithResult) {
    this.finishWithResult = finishWithResult;
  }

  /**
   * Request 1 with RESULT_OK hands a returned team to the host's tabs. Request 3 with result 4
   * reloads the host and arms finishWithResult. All other requests go to the superclass.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 1:
        if (resultCode == RESULT_OK) {
          // The team arrives Parceler-wrapped under the KEY_TEAM extra of the result data.
          ChallengeTeam team =
              Parcels.unwrap(data.getParcelableExtra("ChallengeUtils:KEY_TEAM"));
          // The content frame is expected to hold the host fragment placed by showChallenge.
          SocialChallengeHostFragment fragment = ((SocialChallengeHostFragment) getSupportFragmentManager()
              .findFragmentById(ViewIds.contentFrame));
          SocialChallengesDetailsFragment detailsFragment = fragment.getDetailsFragment();
          if (detailsFragment != null) {
            detailsFragment.setTeam(team);
            detailsFragment.refresh();
          }
          // The teams tab is refreshed only for team challenges that have already loaded.
          if (challenge != null && !ChallengeUtils.isIndividual(challenge)) {
            SocialChallengeTeamsFragment teamsFragment =  fragment.getTeamsFragment();
            if (teamsFragment != null) {
              teamsFragment.refresh();
            }
          }
        }
        break;
      case 3:
        // 4 is the same code that onBackPressed sets, so after receiving it this screen also
        // reports 4 when it closes.
        if (resultCode == 4) {
          setFinishWithResult(true);
          SocialChallengeHostFragment fragment = (SocialChallengeHostFragment) getSupportFragmentManager()
              .findFragmentById(ViewIds.contentFrame);
          if (fragment != null) {
            fragment.reload();
          }
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * This method also handles the toolbar home button, through onOptionsItemSelected.
   */
  @Override public void onBackPressed() {
    if (finishWithResult) {
      setResult(4);
      finish();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection runs right after super.onCreate, so dialogs is set before any menu action can use
    // it.
    super.onCreate(savedInstanceState);
    ((ComponentEntryPoint) this.getApplicationContext())
        .getComponentBuilder()
        .inject(this);
    BrandingHelper.getInstance(this);
    BrandingHelper.applyTheme(this);
    setupToolbar();

    TrackingState trackingState = Parcels.unwrap(getIntent()
        .getParcelableExtra("tracking state"));
    // Whichever branch runs, the root activity name is set to the challenges tab string before the
    // screen-created event is tracked.
    if (trackingState != null) {
      trackingState.setRootActivityName(getString(R.string.tab_challenges));
      MainApplication.getInstance().getAnalyticsTracker().track(
          ScreenEventType.SOCIAL_CHALLENGES_VIEW_CHALLENGE_SCREEN_CREATED, trackingState);
    } else {
      MainApplication.getInstance().getAnalyticsTracker().track(
          ScreenEventType.SOCIAL_CHALLENGES_VIEW_CHALLENGE_SCREEN_CREATED,
          TrackingState.ofRootActivityName(getString(R.string.tab_challenges)));
    }
  }

  /**
   * Home is consumed after delegating to onBackPressed. Share-link uses the stored challenge.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int i = item.getItemId();
    if (i == android.R.id.home) {
      onBackPressed();
      return true;
    }
    if (i == R.id.menu_share_link) {
      DialogHelper.getInstance().showChallengeDialog(this, SharingHelper.challengeUrl(challenge), challenge);
      return true;
    }
    // The report dialog opens only when the intent carries a challenge-id extra, so screens opened
    // by team or participant id show nothing. The item is not consumed and falls through to the
    // superclass.
    if (i == R.id.menu_report_challenge) {
      String challengeId = getIntent().getStringExtra("ChallengeUtils:KEY_CHALLENGE_ID");
      if (challengeId != null) {
        // Before the challenge loads, the creator id is "".
        String creatorId = challenge != null ? challenge.getCreatorId() : "";
        ReportDialogFactory.ReportTarget.ChallengeTarget target = new ReportDialogFactory.ReportTarget.ChallengeTarget(
            SafeValues.stringOrEmpty(creatorId),
            challengeId);
        DialogFragment dialog = dialogs.createDialog(target);
        // The dialog's simple class name serves as the fragment tag.
        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
      }
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Nothing is adjusted until a challenge is loaded. After that, invitation and add-result stay
   * hidden, report is shown, and share-link needs the sharing config flag plus public, non-group
   * sharing.
   */
  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    if (challenge != null) {
      Sharing sharing = challenge.getSharing();

      MenuItem shareInvitation = menu.findItem(R.id.menu_share_invitation);
      shareInvitation.setVisible(false);
      MenuItem submitResult = menu.findItem(R.id.menu_add_result);
      submitResult.setVisible(false);
      MenuItem shareLink = menu.findItem(R.id.menu_share_link);
      shareLink.setVisible(AppConfig.isChallengeSharingEnabled() &&
          sharing != null && sharing.getThePublic() && !sharing.getGroup());
      menu.findItem(R.id.menu_report_challenge).setVisible(true);
    }

    return super.onPrepareOptionsMenu(menu);
  }

  /**
   * The permission result is forwarded to whatever fragment currently occupies the content frame,
   * so that fragment can act on it.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.contentFrame);
    if (fragment != null) {
      fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }
}
