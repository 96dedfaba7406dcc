/*
 * Draws one feed row from a PointsHolder and its optional Earnings, picking a message, booking or
 * earnings presentation inside the same inflated view. bind first resets the shared panels and the
 * row click listener, then dispatches on the holder's kind. Activity earnings that are not
 * summaries, and sleep earnings, can be expanded: tapping the row flips the expanded flag stored
 * on the PointsHolder and redraws the details. If no detail object is attached yet, ExpandListener
 * is asked to supply it for this adapter position; otherwise a workout card or a sleep summary is
 * drawn. Because holders are recycled, each path sets the visibility of every panel it relies on.
 */
package app.feed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.likes.LikesActivity;
import com.ralnoto.tracker.legacy.holders.MoveItem;
import com.ralnoto.tracker.legacy.holders.SleepSummary;
import com.ralnoto.tracker.legacy.holders.SummaryViewHolder;
import com.ralnoto.tracker.legacy.holders.UserMoveViewHolder;
import com.ralnoto.tracker.legacy.model.beans.Booking;
import com.ralnoto.tracker.legacy.model.beans.Earnings;
import com.ralnoto.tracker.legacy.model.beans.EventDetails;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.ObjectKind;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.model.rewards.PointsHolder;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.SharingHelper;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FenveriaImageView;
import com.ralnoto.tracker.legacy.view.UiIconView;

import java.text.DecimalFormat;

import app.tags.AnalysisResult;
import app.tags.TagHelper;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ThemeIds;
import app.resources.ViewIds;

class FeedViewHolder extends RecyclerView.ViewHolder {

  /**
   * Called when a row is expanded but its PointsHolder has no detail object yet; it receives the
   * adapter position so the caller can fetch the details and refresh that row.
   */
  interface ExpandListener {
    void onDetailsRequested(
        int adapterPosition, @NonNull PointsHolder holder, @NonNull Earnings earnings);
  }

  private final View rootView;
  private final TextView titleView;
  private final TextView subtitleView;
  private final FenveriaImageView iconView;
  private final UiIconView expandIconView;
  private final TextView pointsView;
  private final View pointsBackground;

  //activities
  private final UserMoveViewHolder detailsPanel;
  private final View bookingRow;
  private final View detailsRow;
  private final View expandedRow;
  /**
   * Recreated on each bindActivities call around expandedRow; bindWorkout uses it for sharing, so
   * the workout path expects bindActivities to have run first on this holder.
   */
  private SharingHelper sharingHelper;

  //sleep
  private final SummaryViewHolder summaryHolder;
  private final View sleepRow;
  private final View sleepPanel;

  /**
   * Groups thousands and drops the fraction, e.g. 1234567.6 becomes "1,234,568" in an English
   * locale.
   */
  private final DecimalFormat formatter = new DecimalFormat("###,###,###");
  private final ExpandListener expandListenerRef;

  FeedViewHolder(@NonNull View itemView,
      @NonNull ExpandListener expandListener) {
    super(itemView);
    this.rootView = itemView;
    this.titleView = itemView.findViewById(ViewIds.title);
    this.subtitleView = itemView.findViewById(ViewIds.subtitle);
    this.iconView = itemView.findViewById(ViewIds.icon);
    this.expandIconView = itemView.findViewById(ViewIds.expandIcon);
    this.pointsView = itemView.findViewById(ViewIds.points);
    this.pointsBackground = itemView.findViewById(ViewIds.pointsBackground);

    this.detailsPanel = new UserMoveViewHolder(itemView);
    this.bookingRow = itemView.findViewById(ViewIds.bookingRow);
    this.detailsRow = itemView.findViewById(ViewIds.detailsRow);
    this.expandedRow = itemView.findViewById(ViewIds.expandedRow);

    this.summaryHolder = new SummaryViewHolder(itemView);
    this.sleepRow = itemView.findViewById(ViewIds.sleepRow);
    this.sleepPanel = itemView.findViewById(ViewIds.sleepPanel);

    this.expandListenerRef = expandListener;
  }

  /**
   * The object is cast to NotificationDatum inside the try, so a wrong type or a null object is
   * logged and the row falls back to an empty subtitle and the generic icon.
   */
  private void bindMessage(@NonNull PointsHolder data) {
    expandIconView.setVisibility(View.GONE);
    int bckgColor = BrandingHelper.getStyledColorOrFallback(
        itemView.getContext(), ThemeIds.iconBackgroundColor, android.R.attr.background);
    Drawable icon = ViewUtils.applyTint(
        ContextCompat.getDrawable(itemView.getContext(), DrawableIds.iconBackground), bckgColor);
    ViewCompat.setBackground(iconView, icon);

    String msg = "";
    int iconRes = DrawableIds.genericIcon;
    try {
      NotificationDatum datum = (NotificationDatum)data.getObject();
      msg = datum.getLead();

      // A null or empty lead is shown as an empty subtitle rather than being passed on as null.
      if (TextUtils.isEmpty(msg)) {
        msg = "";
      }

      // Only the social category swaps the icon; every other category keeps the generic one.
      if (Category.SOCIAL.getCategoryString().equals(datum.getCategory())) {
        iconRes = DrawableIds.socialIcon;
      }

    } catch (Exception e) {
      AppLog.logException(e);
    }

    iconView.setImageDrawable(ViewUtils.applyTint(
        ContextCompat.getDrawable(itemView.getContext(), iconRes),
        itemView.getResources().getColor(ColorIds.iconTint)));

    int color = Color.WHITE;
    String points = "";
    // Earned points take precedence, and spent points are used only when earned is null or zero.
    // Spent amounts are shown without their sign, e.g. spent -250 displays "250" on the spent
    // colour. When both are empty the text stays blank on white.
    if (!(data.getPoint().getEarned() == null || data.getPoint().getEarned() == 0.0d)) {
      double val = data.getPoint().getEarned();
      points = String.valueOf(formatter.format(val));
      color = ContextCompat.getColor(itemView.getContext(), ColorIds.earnedPoints);
    } else if (!(data.getPoint().getSpent() == null || data.getPoint().getSpent() == 0.0d)) {
      double val = data.getPoint().getSpent();
      points = String.valueOf(formatter.format(Math.abs(val)));
      color = ContextCompat.getColor(itemView.getContext(), ColorIds.spentPoints);
    }
    pointsView.setText(points);
    titleView.setText(itemView.getContext().getString(StringIds.messageTitle));
    subtitleView.setVisibility(View.VISIBLE);
    subtitleView.setText(msg);
    pointsBackground.setBackgroundColor(color);
  }

  private void updateExpandText(boolean expanded) {
    expandIconView.setText((expanded ? itemView.getContext().getString(StringIds.hideDetails)
        : itemView.getContext().getString(StringIds.showDetails)));
  }

  /**
   * Shows or hides the four activity detail views together; the sleep views are left as they are.
   */
  private void setDetailsVisible(boolean isVisible) {
    detailsPanel.card.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    detailsRow.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    bookingRow.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    expandedRow.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }

  private void bindUserMove(@NonNull ViewGroup container, @NonNull TextView commentsBut,
      MoveItem moveItem) {

    // A missing marker is replaced by an empty AnalysisResult, so the like views and both click
    // handlers always receive a non-null tag.
    AnalysisResult tag = SafeValues
        .firstNonNull(moveItem.getMarker(), new AnalysisResult());
    UserMove userMove = moveItem.getMove();

    // Any locally stored, not yet synced reaction for this move id and kind is passed in alongside
    // the server tag.
    TagHelper.updateLikeViews(container, commentsBut, tag,
        TagHelper.findUnsyncedReaction(userMove.getId(), userMove.getKind()));

    // The comments button opens the likes screen for the move, while a tap on the surrounding
    // container re-binds the reaction button with the same tag.
    commentsBut.setOnClickListener(v -> openLikes(commentsBut, userMove, v));
    container.setOnClickListener(v ->
        openComments(userMove, tag, container, commentsBut, v));
  }

  private static void openLikes(final TextView commentsBut, final UserMove userMove, final View v) {
    LikesActivity.start(commentsBut.getContext(), userMove.getId(), userMove.getKind());
  }

  private static void openComments(final UserMove userMove, final AnalysisResult tag,
      final ViewGroup buttonContainer, final TextView commentsBut, final View v) {
    TagHelper.bindReactionButton(userMove.getId(), userMove.getKind(),
        false, tag, buttonContainer, commentsBut);
  }

  /**
   * The row title is the booking text. If that text is empty, or the object cannot be cast to
   * Booking (which is logged), the title falls back to the earned or spent label chosen below.
   */
  private void bindBooking(@NonNull PointsHolder data) {

    expandIconView.setVisibility(View.GONE);
    subtitleView.setVisibility(View.GONE);
    iconView.setImageDrawable(ViewUtils.applyTint(
        ContextCompat.getDrawable(itemView.getContext(), DrawableIds.bookingIcon),
        itemView.getResources().getColor(ColorIds.iconTint)));
    int bckgColor = BrandingHelper.getStyledColorOrFallback(
        itemView.getContext(), ThemeIds.iconBackgroundColor, android.R.attr.background);
    Drawable icon = ViewUtils.applyTint(
        ContextCompat.getDrawable(itemView.getContext(), DrawableIds.iconBackground), bckgColor);
    ViewCompat.setBackground(iconView, icon);

    String msg = "";
    try {
      Booking datum = (Booking)data.getObject();

      if (!TextUtils.isEmpty(datum.getText())) {
        msg = datum.getText();
      }
    } catch (Exception e) {
      AppLog.logException(e);
    }
    int color = Color.WHITE;
    String points = "";
    if (!(data.getPoint().getEarned() == null || data.getPoint().getEarned() == 0.0d)) {
      double val = data.getPoint().getEarned();
      points = String.valueOf(formatter.format(val));
      // The generic label is used only when the booking supplied no text of its own.
      if (TextUtils.isEmpty(msg)) {
        msg = itemView.getResources().getString(StringIds.pointsEarned);
      }
      color = ContextCompat.getColor(itemView.getContext(), ColorIds.earnedPoints);
    } else if (!(data.getPoint().getSpent() == null || data.getPoint().getSpent() == 0.0d)) {
      double val = data.getPoint().getSpent();
      points = String.valueOf(formatter.format(Math.abs(val)));
      if (TextUtils.isEmpty(msg)) {
        msg = itemView.getResources().getString(StringIds.pointsSpent);
      }
      color = ContextCompat.getColor(itemView.getContext(), ColorIds.spentPoints);
    }
    pointsView.setText(points);
    titleView.setText(msg);
    pointsBackground.setBackgroundColor(color);
  }

  /**
   * Shows the activity card and hides the booking and sleep panels. The card, the details row and
   * the header all lead to the same workout details screen.
   */
  void bindWorkout(@NonNull final MoveItem moveItem) {
    subtitleView.setVisibility(View.VISIBLE);
    detailsPanel.card.setVisibility(View.VISIBLE);
    bookingRow.setVisibility(View.GONE);
    sleepPanel.setVisibility(View.GONE);

    detailsPanel.bind(detailsRow.getContext(), moveItem, 1, false);
    // flatten the embedded card
    SafeValues.applyTo(detailsPanel.getCard(), v -> resetCard(v));

    //open details
    detailsRow.setOnClickListener(v -> openWorkout(moveItem, v));
    // Delegates to whatever listener detailsRow has at tap time, which is the openWorkout handler
    // set just above.
    detailsPanel.card.setOnClickListener(v -> triggerDetailsClick(v));

    //sharing
    detailsPanel.setIconVisible(true);
    expandedRow.setVisibility(View.VISIBLE);
    // Depends on sharingHelper having been created by bindActivities for this binding.
    sharingHelper.bindWorkoutClick(itemView.getContext(), false, moveItem.getMove());

    //comments / likes
    TextView commentsBut = itemView.findViewById(ViewIds.commentsButton);
    commentsBut.setTextColor(BrandingHelper.getToolbarColor(commentsBut.getContext()));
    ViewGroup bottomPanel = itemView.findViewById(ViewIds.bottomPanel);
    bindUserMove(bottomPanel, commentsBut, moveItem);

    //header onclick
    View header = itemView.findViewById(ViewIds.header);
    header.setOnClickListener(v -> openWorkoutFromRow(moveItem, v));
    detailsPanel.bindWeather(moveItem.getMove(), itemView.getContext());
  }

  /**
   * Shows the sleep panel with its summary and hides sleepRow, the row shown while sleep details
   * are still being requested.
   */
  void bindSleepDetail(@NonNull final SleepSummary summary) {
    subtitleView.setVisibility(View.VISIBLE);
    detailsPanel.card.setVisibility(View.GONE);
    detailsRow.setVisibility(View.GONE);
    sleepRow.setVisibility(View.GONE);
    sleepPanel.setVisibility(View.VISIBLE);
    summaryHolder.setVisible(true);
    summaryHolder.bind(summary);
  }

  private void bindEarningsPoints(@NonNull PointsHolder data,
      @NonNull final Earnings earnings) {

    // A null earned value is shown as "0" rather than an empty string.
    this.pointsView
        .setText(String.valueOf(formatter.format(SafeValues.doubleOrDefault(data.getPoint().getEarned(), 0.0))));

    EventDetails eventDetails = earnings.getEventDetails();
    // The icon is replaced only when the event has a non-empty name and a drawable is found for
    // it.
    if ((eventDetails != null) && !TextUtils.isEmpty(eventDetails.getName())) {
      Drawable d = iconForEvent(iconView.getContext(), eventDetails.getName());
      if (d != null) {
        iconView.setImageDrawable(d);
      }
    }

    subtitleView.setVisibility(View.VISIBLE);
    titleView.setText(descHeader(earnings));
    subtitleView.setText(descBody(earnings));

    pointsBackground.setBackgroundColor(ContextCompat
        .getColor(itemView.getContext(), ColorIds.earnedPoints));

    // An earnings entry counts as a summary when its object kind matches the SUMMARY kind;
    // activity summaries are not expandable.
    boolean isSummary = earnings.getObject() != null && TextUtils
        .equals(earnings.getObject().getKind(), ObjectKind.SUMMARY.getKind());

    // Expandable rows are activity earnings that are not summaries, and sleep earnings; all other
    // earnings hide the expand control.
    if ((Earnings.isActivitiesEarnings(earnings) && !isSummary) || Earnings
        .isSleepEarnings(earnings)) {
      updateExpandText(data.isExpanded());
      expandIconView.setVisibility(View.VISIBLE);
      // The expanded flag lives on the PointsHolder rather than in this holder, so it survives
      // recycling; each tap flips it, updates the label and redraws the details at once.
      rootView.setOnClickListener(v -> {
        data.revertExpanded();
        updateExpandText(data.isExpanded());
        bindEarningsDetails(data, earnings);
      });
      // Draws the details once for the current flag so a row that is already expanded opens
      // expanded.
      bindEarningsDetails(data, earnings);
    } else {
      expandIconView.setVisibility(View.GONE);
    }
  }

  /**
   * Activities are checked before sleep; earnings of neither kind get no detail panel.
   */
  private void bindEarningsDetails(@NonNull PointsHolder data, @NonNull Earnings earnings) {
    if (Earnings.isActivitiesEarnings(earnings)) {
      bindActivities(data, earnings);
    } else if (Earnings.isSleepEarnings(earnings)) {
      bindSleep(data, earnings);
    }
  }

  private void bindActivities(@NonNull PointsHolder data, @NonNull Earnings earnings) {
    sharingHelper = new SharingHelper(expandedRow);
    // When collapsed, every detail panel is hidden, including the sleep panel, which bind also
    // resets.
    if (!data.isExpanded()) {
      detailsPanel.card.setVisibility(View.GONE);
      detailsRow.setVisibility(View.GONE);
      bookingRow.setVisibility(View.GONE);
      expandedRow.setVisibility(View.GONE);
      sleepPanel.setVisibility(View.GONE);

    } else {
      detailsRow.setVisibility(View.VISIBLE);
      // With no detail object yet, the booking row is shown in place of the card and the listener
      // is asked for details; getAdapterPosition can be RecyclerView.NO_POSITION while a layout is
      // pending.
      if (data.getObject() == null) {
        detailsPanel.card.setVisibility(View.GONE);
        bookingRow.setVisibility(View.VISIBLE);
        expandListenerRef.onDetailsRequested(getAdapterPosition(), data, earnings);
      } else {
        // For activity earnings the detail object is expected to be a MoveItem.
        bindWorkout((MoveItem)data.getObject());
      }
    }
  }

  private void bindSleep(@NonNull PointsHolder data, @NonNull Earnings earnings) {
    // Activity views and the summary are hidden first, so only the sleep panel and the pending row
    // can show.
    setDetailsVisible(false);
    summaryHolder.setVisible(false);

    if (!data.isExpanded()) {
      sleepPanel.setVisibility(View.GONE);
    } else {
      sleepPanel.setVisibility(View.VISIBLE);
      if (data.getObject() == null) {
        sleepRow.setVisibility(View.VISIBLE);
        expandListenerRef.onDetailsRequested(getAdapterPosition(), data, earnings);
      } else {
        // For sleep earnings the detail object is expected to be a SleepSummary.
        bindSleepDetail((SleepSummary)data.getObject());
      }
    }
  }

  /**
   * Names are compared in order against the known event names, and several names share an icon; an
   * unknown name gets the generic icon, so null comes back only if the drawable lookup itself
   * returns null.
   */
  @Nullable
  private Drawable iconForEvent(@NonNull Context ctx, @NonNull final String eventName) {
    if (TextUtils.equals(eventName, EventDetails.EventDetailsName.EVENT_SLEEP.getName())) {
      return ContextCompat.getDrawable(ctx, DrawableIds.sleepIcon);
    }

    if (TextUtils.equals(eventName, EventDetails.EventDetailsName.EVENT_NUTRITION_GOAL.getName()) ||
        TextUtils
            .equals(eventName, EventDetails.EventDetailsName.EVENT_NUTRITION_QUESTION.getName())) {
      return ContextCompat.getDrawable(ctx, DrawableIds.nutritionIcon);
    }

    if (TextUtils.equals(eventName, EventDetails.EventDetailsName.EVENT_ACTIVITY_GOAL.getName())) {
      return ContextCompat.getDrawable(ctx, DrawableIds.activityIcon);
    }

    if (TextUtils.equals(eventName, EventDetails.EventDetailsName.EVENT_ACTIVITY.getName())) {
      return ContextCompat.getDrawable(ctx, DrawableIds.activityIcon);
    }

    if (TextUtils.equals(eventName, EventDetails.EventDetailsName.EVENT_STEP_SUMMARY.getName())) {
      return ContextCompat.getDrawable(ctx, DrawableIds.stepsIcon);
    }

    if (TextUtils.equals(eventName, EventDetails.EventDetailsName.EVENT_WEIGHT.getName())) {
      return ContextCompat.getDrawable(ctx, DrawableIds.weightIcon);
    }

    if (TextUtils.equals(eventName,
        EventDetails.EventDetailsName.EVENT_WAIST.getName())) {
      return ContextCompat.getDrawable(ctx, DrawableIds.waistIcon);
    }

    if (TextUtils.equals(eventName, EventDetails.EventDetailsName.EVENT_BLOODPRESSURE.getName())) {
      return ContextCompat.getDrawable(ctx, DrawableIds.bloodPressureIcon);
    }

    if (TextUtils
        .equals(eventName, EventDetails.EventDetailsName.EVENT_BLOODWORKS_CHOLESTEROL.getName()) ||
        TextUtils.equals(eventName, EventDetails.EventDetailsName.EVENT_BLOODWORKS_GLUCOSE.getName())
        ) {
      return ContextCompat.getDrawable(ctx, DrawableIds.bloodworksIcon);
    }

    if (TextUtils.equals(eventName, EventDetails.EventDetailsName.EVENT_ANY_GOAL.getName())) {
      return ContextCompat.getDrawable(ctx, DrawableIds.goalIcon);
    }

    //as a last resort, set generic icon
    return ContextCompat.getDrawable(ctx, DrawableIds.genericIcon);
  }

  /**
   * Without earnings or event details the body is empty, whereas descHeader falls back to the
   * default earnings title.
   */
  @NonNull
  private String descBody(@Nullable final Earnings earnings) {
    if ((earnings != null) && (earnings.getEventDetails() != null)) {
      EventDetails details = earnings.getEventDetails();
      return SafeValues.stringOrEmpty(details.getDescBody());
    }
    return "";
  }

  @NonNull
  private String descHeader(@Nullable final Earnings earnings) {
    if ((earnings != null) && (earnings.getEventDetails() != null)) {
      EventDetails details = earnings.getEventDetails();
      return SafeValues.stringOrEmpty(details.getDescHeader());
    }
    return itemView.getContext().getString(StringIds.defaultEarningsTitle);
  }

  /**
   * Returns before touching any view when the pair has no PointsHolder.
   */
  public void bind(@NonNull final Pair<PointsHolder, Earnings> item) {

    if (item.first == null) {
      return;
    }

    // Clears the sleep panel and the row click listener left by a previous binding of this
    // recycled holder, so a non-expandable row does not keep an old expand handler.
    sleepPanel.setVisibility(View.GONE);
    rootView.setOnClickListener(null);

    // Activity detail views follow the expanded flag only for activity earnings; for every other
    // row they start hidden.
    if (Earnings.isActivitiesEarnings(item.second)) {
      setDetailsVisible(item.first.isExpanded());
    } else {
      setDetailsVisible(false);
    }

    // Message kind wins even when earnings are present; any other row without earnings is drawn as
    // a booking, which matches the adapter accepting a null second value.
    if (item.first.getKind() == ObjectKind.MESSAGE) {
      bindMessage(item.first);
    } else if (item.first.getKind() == ObjectKind.BOOKING || item.second == null) {
      bindBooking(item.first);
    } else {
      bindEarningsPoints(item.first, item.second);
    }
  }

  /**
   * Opens workout details for this move and the signed-in user id from the application settings.
   */
  private void openWorkout(MoveItem moveItem, final View v) {
    WorkoutDetailsActivity.start(
        detailsRow.getContext(),
        moveItem.getMove().getId(),
        MainApplication.getInstance().getSettings().getUserId(), true);
  }

  /**
   * Lets a tap on the card act exactly like a tap on the details row.
   */
  private void triggerDetailsClick(final View v) {
    detailsRow.callOnClick();
  }

  private void openWorkoutFromRow(MoveItem moveItem, View v) {
    WorkoutDetailsActivity.start(
        itemView.getContext(),
        moveItem.getMove().getId(),
        MainApplication.getInstance().getSettings().getUserId(), true);
  }

  /**
   * Zero elevation and radius make the embedded card sit flat inside the feed row.
   */
  private static void resetCard(CardView v) throws Exception {
    v.setCardElevation(0f);
    v.setRadius(0f);
  }

}
