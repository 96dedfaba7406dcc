/*
 * Binds a three-place leaderboard podium for either team or user entries, where each place has a
 * rank, name, value and avatar inside a clickable row. The challenge set through setChallenge
 * decides whether ranks and values show and how values are formatted, so set it before calling the
 * bind methods. For each place, a bind...Rank method resets it to a placeholder, and bind...Team
 * and bind...User pass that place's views to the shared bindTeamRow or bindUserRow. Row taps go to
 * the listener, which must implement TeamClickListener for team rows and UserClickListener for
 * user rows.
 */
package app.cardlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.beans.ChallengeLeaderboardUser;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import java.util.List;

import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class LeaderboardViewHolder extends RecyclerView.ViewHolder {

  private TextView firstRankText;
  private TextView firstNameText;
  private TextView firstValueText;
  private ImageView firstAvatar;

  private TextView secondRankText;
  private TextView secondNameText;
  private TextView secondValueText;
  private ImageView secondAvatar;

  private TextView thirdRankText;
  private TextView thirdNameText;
  private TextView thirdValueText;
  private ImageView thirdAvatar;

  private ViewGroup firstRow;
  private ViewGroup secondRow;
  private ViewGroup thirdRow;

  private ViewGroup firstPodium;
  private ViewGroup secondPodium;
  private ViewGroup thirdPodium;

  /**
   * Held as the common ChallengeListener type and cast to the team or user sub-interface when a
   * row is tapped.
   */
  private ChallengeListener listener;
  private Context context;
  /**
   * Null until setChallenge runs. Rank visibility and value formatting both read it.
   */
  private SocialChallenge challenge;

  public LeaderboardViewHolder(View itemView, ChallengeListener listener) {
    super(itemView);
    this.context = itemView.getContext();
    this.listener = listener;

    this.firstAvatar = (ImageView) itemView.findViewById(ViewIds.firstAvatar);
    this.firstRankText = (TextView) itemView.findViewById(ViewIds.firstRank);
    this.firstNameText = (TextView) itemView.findViewById(ViewIds.firstName);
    this.firstValueText = (TextView) itemView.findViewById(ViewIds.firstValue);

    this.secondAvatar = (ImageView) itemView.findViewById(ViewIds.secondAvatar);
    this.secondRankText = (TextView) itemView.findViewById(ViewIds.secondRank);
    this.secondNameText = (TextView) itemView.findViewById(ViewIds.secondName);
    this.secondValueText = (TextView) itemView.findViewById(ViewIds.secondValue);

    this.thirdAvatar = (ImageView) itemView.findViewById(ViewIds.thirdAvatar);
    this.thirdRankText = (TextView) itemView.findViewById(ViewIds.thirdRank);
    this.thirdNameText = (TextView) itemView.findViewById(ViewIds.thirdName);
    this.thirdValueText = (TextView) itemView.findViewById(ViewIds.thirdValue);

    this.firstRow = (ViewGroup) itemView.findViewById(ViewIds.firstRow);
    this.secondRow = (ViewGroup) itemView.findViewById(ViewIds.secondRow);
    this.thirdRow = (ViewGroup) itemView.findViewById(ViewIds.thirdRow);

    this.firstPodium = (ViewGroup) itemView.findViewById(ViewIds.firstPodium);
    this.secondPodium = (ViewGroup) itemView.findViewById(ViewIds.secondPodium);
    this.thirdPodium = (ViewGroup) itemView.findViewById(ViewIds.thirdPodium);

    // Each avatar first gets a load with no URL, then the default image below.
    ImageUtils.loadProfileImage(null, firstAvatar);
    ImageUtils.loadProfileImage(null, secondAvatar);
    ImageUtils.loadProfileImage(null, thirdAvatar);

    // All three podiums get the same drawable tinted with the branding toolbar color, each from
    // its own drawable load.
    firstPodium.setBackground(ViewUtils.tintDrawableNullable(context, BrandingHelper.getToolbarColor(context),
        context.getResources().getDrawable(DrawableIds.podiumBackground)));
    secondPodium.setBackground(ViewUtils.tintDrawableNullable(context, BrandingHelper.getToolbarColor(context),
        context.getResources().getDrawable(DrawableIds.podiumBackground)));
    thirdPodium.setBackground(ViewUtils.tintDrawableNullable(context, BrandingHelper.getToolbarColor(context),
        context.getResources().getDrawable(DrawableIds.podiumBackground)));

    ImageUtils.showDefaultImage(firstAvatar);
    ImageUtils.showDefaultImage(secondAvatar);
    ImageUtils.showDefaultImage(thirdAvatar);
  }

  /**
   * A team row tap needs the listener to implement TeamClickListener, because it is cast before
   * the call.
   */
  private void onTeamClick(ChallengeTeam team, View row) {
    if (listener != null) {
      ((TeamClickListener) listener).onTeamClick(team);
    }
  }

  /**
   * A user row tap needs the listener to implement UserClickListener, because it is cast before
   * the call.
   */
  private void onUserClick(ChallengeLeaderboardUser user, View row) {
    if (listener != null) {
      ((UserClickListener) listener).onUserClick(user);
    }
  }

  /**
   * When the challenge hides ranks, the value view is set GONE; otherwise it is made VISIBLE
   * again, so a recycled holder shows values for the next challenge.
   */
  private void setValueText(@Nullable Double value, TextView view) {
    if (!ChallengeUtils.shouldShowRanks(challenge)) {
      view.setVisibility(View.GONE);
      return;
    }
    view.setVisibility(View.VISIBLE);
    // A formatting failure is logged and leaves the value blank, so it never reaches the caller.
    try {
      if (value == null) {
        view.setText("");
      } else {
        view.setText(ChallengeUtils.formatGoalValue(view.getContext(), value, challenge));
      }
    } catch (Exception e) {
      AppLog.logException(e);
      view.setText("");
    }
  }

  /**
   * Resets first place to an empty state: rank "1", placeholder name and value, no click handler
   * and the default avatar. The second and third methods do the same with "2" and "3".
   */
  public void bindFirstRank() {
    firstRankText.setText("1");
    firstRankText.setVisibility(View.VISIBLE);
    // Passing a resource id makes the view show the placeholder string resource.
    firstNameText.setText(StringIds.emptyPlaceholder);
    firstValueText.setText(StringIds.emptyPlaceholder);
    firstValueText.setVisibility(View.VISIBLE);
    firstRow.setOnClickListener(null);
    ImageUtils.showDefaultImage(firstAvatar);
  }

  public void bindFirstTeam(ChallengeTeam teamLeaderboard) {
    bindTeamRow(teamLeaderboard, firstNameText, firstValueText, firstRow, firstRankText);
  }

  public void bindFirstUser(ChallengeLeaderboardUser userLeaderboard) {
    bindUserRow(userLeaderboard, firstNameText, firstValueText, firstRow, firstAvatar, firstRankText);
  }

  public void bindSecondRank() {
    secondRankText.setText("2");
    secondRankText.setVisibility(View.VISIBLE);
    secondNameText.setText(StringIds.emptyPlaceholder);
    secondValueText.setText(StringIds.emptyPlaceholder);
    secondValueText.setVisibility(View.VISIBLE);
    secondRow.setOnClickListener(null);
    ImageUtils.showDefaultImage(secondAvatar);
  }

  public void bindSecondTeam(ChallengeTeam userLeaderboard) {
    bindTeamRow(userLeaderboard, secondNameText, secondValueText, secondRow, secondRankText);
  }

  public void bindSecondUser(ChallengeLeaderboardUser userLeaderboard) {
    bindUserRow(userLeaderboard, secondNameText, secondValueText, secondRow, secondAvatar, secondRankText);
  }

  /**
   * With no values, the value text is cleared and the rank shows "-", so a recycled holder keeps
   * no earlier entry's text. The rank takes its value from the first leg, so a null first
   * leg shows "-".
   */
  public void bindTeamRow(final ChallengeTeam teamLeaderboard, TextView nameView, TextView valueView, View row,
      TextView rankView) {
    nameView.setText(teamLeaderboard.getName());

    if (SafeValues.isNotEmpty(teamLeaderboard.getValues())) {
      setValuesText(teamLeaderboard.getValues(), valueView);
      // Team ranks ignore shouldShowRanks because the last argument is false. The rank shows "-"
      // when the first value is null.
      setRankText(String.valueOf(teamLeaderboard.getRank()), teamLeaderboard.getValues().get(0), rankView, false);
    } else {
      setValuesText(null, valueView);
      setRankText(null, null, rankView, false);
    }

    // Each bind replaces the row's click handler, so taps reach only the team most recently bound
    // to that row.
    row.setOnClickListener(v -> onTeamClick(teamLeaderboard, v));
  }

  public void bindThirdRank() {
    thirdRankText.setText("3");
    thirdRankText.setVisibility(View.VISIBLE);
    thirdNameText.setText(StringIds.emptyPlaceholder);
    thirdValueText.setText(StringIds.emptyPlaceholder);
    thirdValueText.setVisibility(View.VISIBLE);
    thirdRow.setOnClickListener(null);
    ImageUtils.showDefaultImage(thirdAvatar);
  }

  public void bindThirdTeam(ChallengeTeam userLeaderboard) {
    bindTeamRow(userLeaderboard, thirdNameText, thirdValueText, thirdRow, thirdRankText);
  }

  public void bindThirdUser(ChallengeLeaderboardUser userLeaderboard) {
    bindUserRow(userLeaderboard, thirdNameText, thirdValueText, thirdRow, thirdAvatar, thirdRankText);
  }

  /**
   * Unlike team rows, user rows hide both value and rank when the challenge hides ranks, and they
   * load the avatar from the user's URL.
   */
  public void bindUserRow(final ChallengeLeaderboardUser userLeaderboard, TextView nameView, TextView valueView, View row,
      ImageView avatar, TextView rankView) {
    nameView.setText(userLeaderboard.getDisplayName());
    setValueText(userLeaderboard.getValue(), valueView);
    // The user's rank string is passed as it is; e.g. rank "4" with a null value still shows "-".
    setRankText(userLeaderboard.getRank(), userLeaderboard.getValue(), rankView, true);
    ImageUtils.loadProfileImage(userLeaderboard.getAvatarUrl(), avatar);
    row.setOnClickListener(v -> onUserClick(userLeaderboard, v));
  }

  /**
   * Clears all three avatars and stops their pending image loads.
   */
  public void clearImages() {
    // Drop the avatar images and release them from the image loader
    firstAvatar.setImageDrawable(null);
    secondAvatar.setImageDrawable(null);
    thirdAvatar.setImageDrawable(null);
    // Cancels both by tag and by target view, so pending loads linked to these avatars either way
    // are dropped.
    MainApplication.getInstance().getPicasso().cancelTag(firstAvatar);
    MainApplication.getInstance().getPicasso().cancelTag(secondAvatar);
    MainApplication.getInstance().getPicasso().cancelTag(thirdAvatar);
    MainApplication.getInstance().getPicasso().cancelRequest(firstAvatar);
    MainApplication.getInstance().getPicasso().cancelRequest(secondAvatar);
    MainApplication.getInstance().getPicasso().cancelRequest(thirdAvatar);
  }

  /**
   * Call before binding rows, because value formatting and rank visibility read this challenge.
   */
  public void setChallenge(SocialChallenge challenge) {
    this.challenge = challenge;
  }

  /**
   * Rank hiding applies only to user rows with a known challenge, so team rows and a null
   * challenge always show the rank view. It shows "-" when the rank is empty, the literal text
   * "null" (what String.valueOf gives for a null object), or the value is null; e.g. rank "2" with
   * value 3.5 shows "2".
   */
  void setRankText(String rankText, Double value, TextView rankView, boolean userLeaderBoard) {
    if (userLeaderBoard && challenge != null && !ChallengeUtils.shouldShowRanks(challenge)) {
      rankView.setVisibility(View.GONE);
      return;
    }
    rankView.setVisibility(View.VISIBLE);
    if (TextUtils.isEmpty(rankText) || rankText.equals("null") || value == null) {
      rankView.setText("-");
    } else {
      rankView.setText(rankText);
    }
  }

  /**
   * Only the first value is formatted and later entries are ignored. A null list, an empty list or
   * a null first entry leaves the text blank. Unlike setValueText, the view is always shown,
   * whatever shouldShowRanks says.
   */
  public void setValuesText(List<Double> args, TextView valueView) {
    valueView.setVisibility(View.VISIBLE);
    try {
      double firstLegValue = 0;
      if (args != null && !args.isEmpty() && args.get(0) != null) {
        firstLegValue = args.get(0);
        valueView.setText(ChallengeUtils.formatGoalValue(valueView.getContext(), firstLegValue, challenge));
      } else {
        valueView.setText("");
      }

    } catch (Exception e) {
      // A formatting failure is logged and the value is left blank.
      AppLog.logException(e);
      valueView.setText("");
    }
  }
}
