/*
 * Shows one social challenge as a card with its description, quiz hint, either a photo carousel or
 * an activities line, a cover image, the name and the participant count. bind is the entry point
 * for each challenge and picks the branch by challenge type and state. For photo challenges
 * bindPhotos fills a ViewPager and may start a Timer whose ticks post to the UI thread and drive
 * animateFakeDrag through the single shared ValueAnimator. Manual previous and next taps cancel
 * that animator before moving the pager, and releaseImage cancels the image request and stops the
 * timer.
 */
package com.ralnoto.tracker.legacy.view.challenges;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.adapters.MediaThumbnailAdapter;
import app.challenge.feed.PhotoChallengeUtils;
import app.markdown.MarkdownRenderer;
import app.paging.InfinitePageChangeListener;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.text.TextFormatter;

import com.ralnoto.tracker.legacy.features.challenges.photo.ChallengePhotoPostsActivity;
import com.ralnoto.tracker.legacy.features.challenges.template.ChallengeTemplateHelper;
import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import java.text.ParseException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SocialChallengesGeneralView extends LinearLayout
{

  private TextView descriptionView;
  private TextView quizHintView;
  private TextView activitiesTextView;
  private ImageView imageView;
  private TextView participantCountView;
  private TextView nameView;
  private View overlayView;
  private View activitiesView;
  /**
   * Set by chooseDefaultDrawable from the challenge type and read by loadMediaImage, so it has to
   * be chosen before the image is loaded.
   */
  private Drawable placeholderDrawable;
  private ViewPager photoPager;
  private View photoContainerView;
  private TextView photoActionButton;
  private View previousButton;
  private View nextButton;
  /**
   * Last image href found by bind; releaseImage cancels the Picasso request only when this is
   * non-empty.
   */
  private String mediaUrl;

  private View photoSectionView;
  private View photoFrameView;

  private View messageContainerView;
  private View noPhotosView;
  private TextView messageView;
  /**
   * Timer and task are recreated on each startAutoScroll; stopAutoScroll cancels them but leaves
   * the references set, and cancelling them again has no further effect.
   */
  private Timer timer;
  private TimerTask autoScrollTask;
  /**
   * The listener currently attached to photoPager, kept so that a rebind removes it before adding
   * a new one instead of stacking listeners.
   */
  private InfinitePageChangeListener pageChangeListener;

  /**
   * One animator shared by every fake drag: animateFakeDrag ignores calls while it runs, and the
   * arrow taps cancel it.
   */
  private final ValueAnimator animator = new ValueAnimator();

  /**
   * Both constructors inflate the layout and look up the child views through initViews before any
   * bind call.
   */
  public SocialChallengesGeneralView(Context context)
  {
    super(context);
    this.initViews();
  }

  public SocialChallengesGeneralView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.initViews();
  }

  // Simulates a drag of the given distance so the pager animates to the next page.
  private void animateFakeDrag(@NonNull final ViewPager viewPager, final int distance, final int duration)
  {
    // A tick that arrives while an earlier drag is still animating is dropped rather than queued,
    // so drags never overlap.
    if (!animator.isRunning()) {
      // Handlers from the previous drag are removed so that only this call's update and end
      // listeners run.
      animator.removeAllUpdateListeners();
      animator.removeAllListeners();
      // Values run from 0 to -distance; negative offsets pull the content left, for example 0,
      // -300, -700, -1080 for a distance of 1080.
      animator.setIntValues(0, -distance);
      animator.setDuration(duration);
      animator.addUpdateListener(
          new ValueAnimator.AnimatorUpdateListener()
          {
            // A fresh listener is created on each call, so lastValue restarts at 0 for every drag.
            private int lastValue = 0;

            @Override
            public void onAnimationUpdate(@NonNull final ValueAnimator valueAnimator)
            {
              try {
                final int currentValue = (int)valueAnimator.getAnimatedValue();
                if (!viewPager.isFakeDragging()) {
                  // The fake drag starts lazily on the first frame instead of before start().
                  viewPager.beginFakeDrag();
                }
                // fakeDragBy takes increments, so the change since the last frame is passed: after
                // -300, a frame at -700 drags by -400, and the steps add up to exactly -distance.
                final int currentTickDistance = currentValue - this.lastValue;
                this.lastValue = currentValue;
                viewPager.fakeDragBy(currentTickDistance);
              }
              catch (Exception e) {
                // Pager errors during a frame are logged rather than thrown, so one failed frame
                // does not crash the UI thread.
                AppLog.logException(e);
              }
            }
          }
                         );
      animator.addListener(
          new AnimatorListenerAdapter()
          {
            @Override
            public void onAnimationEnd(Animator animation)
            {
              try {
                // onAnimationEnd also runs after cancel(), so an arrow tap ends the fake drag
                // before setCurrentItem moves the pager.
                if (viewPager.isFakeDragging()) {
                  viewPager.endFakeDrag();
                }
              }
              catch (Exception e) {
                AppLog.logException(e);
              }
            }
          }
                        );
      animator.start();
    }
  }

  /**
   * Replaces the carousel with a text message and disables the arrows; unlike the empty-media
   * branch of bindPhotos, it shows messageView rather than noPhotosView.
   */
  private void showMessage(String message)
  {
    this.previousButton.setOnClickListener(null);
    this.nextButton.setOnClickListener(null);
    this.photoContainerView.setVisibility(GONE);
    this.messageContainerView.setVisibility(VISIBLE);
    this.noPhotosView.setVisibility(GONE);
    this.messageView.setVisibility(VISIBLE);
    this.messageView.setText(message);
  }

  /**
   * Opens the photo posts screen for the challenge from a thumbnail tap, using the tapped view's
   * context.
   */
  private static void openChallengePhotos(final SocialChallenge challenge, final View view)
  {
    ChallengePhotoPostsActivity.start(view.getContext(), challenge);
  }

  /**
   * Opens the same photo posts screen from the action button.
   */
  private static void openChallengePhotosFromAction(final SocialChallenge challenge, final View view)
  {
    ChallengePhotoPostsActivity.start(view.getContext(), challenge);
  }

  /**
   * Cancelling first keeps a running auto-scroll drag from fighting the manual move; the pager
   * then smooth-scrolls one position back.
   */
  private void goToPreviousPhoto(final View view)
  {
    if (this.animator != null && this.animator.isRunning()) {
      this.animator.cancel();
    }
    this.photoPager.setCurrentItem(this.photoPager.getCurrentItem() - 1, true);
  }

  /**
   * Cancels any auto-scroll drag, then smooth-scrolls one position forward.
   */
  private void goToNextPhoto(final View view)
  {
    if (this.animator != null && this.animator.isRunning()) {
      this.animator.cancel();
    }
    this.photoPager.setCurrentItem(this.photoPager.getCurrentItem() + 1, true);
  }

  private void loadMediaImage(@Nullable final String mediaUrl)
  {
    // A non-empty URL loads through the app's shared Picasso instance with the placeholder shown
    // while pending; a null or empty URL shows the placeholder directly.
    if (!TextUtils.isEmpty(mediaUrl)) {
      MainApplication.getInstance().getPicasso().load(mediaUrl)
          .placeholder(placeholderDrawable)
          .into(this.imageView);
    } else {
      this.imageView.setImageDrawable(placeholderDrawable);
    }
  }

  private void initViews()
  {
    final LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(LayoutIds.social_challenges_general_view, this);
    this.descriptionView = (TextView)findViewById(ViewIds.challenge_description);
    this.quizHintView = (TextView)findViewById(ViewIds.quiz_hint);
    this.activitiesView = findViewById(ViewIds.activities_header);
    this.activitiesTextView = (TextView)findViewById(ViewIds.activities_text);
    this.imageView = (ImageView)findViewById(ViewIds.challenge_image);
    this.participantCountView = (TextView)findViewById(ViewIds.participant_count);
    this.nameView = (TextView)findViewById(ViewIds.challenge_name);
    this.overlayView = findViewById(ViewIds.challenge_overlay);
    // The overlay starts hidden and is not shown again anywhere in this class.
    this.overlayView.setVisibility(GONE);
    this.photoPager = (ViewPager)findViewById(ViewIds.photo_pager);
    this.photoContainerView = findViewById(ViewIds.photo_container);
    this.photoActionButton = (TextView)findViewById(ViewIds.photo_action_button);
    this.previousButton = findViewById(ViewIds.previous_photo_button);
    this.nextButton = findViewById(ViewIds.next_photo_button);
    this.photoSectionView = findViewById(ViewIds.photo_section);
    this.photoFrameView = findViewById(ViewIds.photo_frame);
    this.messageContainerView = findViewById(ViewIds.message_container);
    this.noPhotosView = findViewById(ViewIds.no_photos_view);
    this.messageView = (TextView)findViewById(ViewIds.message_text);
  }

  private void bindPhotos(@NonNull final SocialChallenge challenge)
  {
    // Only thumbnail formats of media that pass filterValidMedia feed the carousel; a null or
    // empty result takes the no-photos branch.
    final List<Medium> formats = PhotoChallengeUtils.filterValidMedia(challenge.getMedia());
    final List<Format> thumbnails = Format.getFormatsByType(formats, Format.Type.THUMBNAIL);
    if (thumbnails != null && thumbnails.size() > 0) {
      final MediaThumbnailAdapter adapter = new MediaThumbnailAdapter(this.getContext(), thumbnails, 3);
      this.photoPager.setAdapter(adapter);
      // An offscreen limit equal to the count keeps every page alive, so 4 thumbnails keep 4 pages
      // on each side of the current one.
      this.photoPager.setOffscreenPageLimit(thumbnails.size());

      // InfinitePageChangeListener wraps the pager and forwards scroll-state changes to the inner
      // listener set below.
      InfinitePageChangeListener pageChangeListener = new InfinitePageChangeListener(this.photoPager);
      pageChangeListener.setListener(
          new ViewPager.SimpleOnPageChangeListener()
          {
            @Override
            public void onPageScrollStateChanged(int state)
            {
              // Auto scrolling pauses while the user drags the pager.
              if (adapter.getRealCount() > 1) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                  startAutoScroll();
                } else {
                  stopAutoScroll();
                }
              }
            }
          }
                                    );
      // Detach the listener left by a previous bind; otherwise each rebind would add another
      // auto-scroll controller.
      if (this.pageChangeListener != null) {
        this.photoPager.removeOnPageChangeListener(this.pageChangeListener);
      }
      this.pageChangeListener = pageChangeListener;
      this.photoPager.addOnPageChangeListener(pageChangeListener);
      // The carousel starts at position 1, not 0, and jumps there without animation.
      this.photoPager.setCurrentItem(1, false);

      if (thumbnails.size() == 1) {
        // Thumbnail taps open the photo list only when there is exactly one photo; with more, only
        // the action button opens it.
        adapter.setOnClickListener(view -> openChallengePhotos(challenge, view));
      }

      // Auto-scroll runs only for more than one photo; each tick fakes a drag of one page width.
      if (thumbnails.size() > 1) {
        startAutoScroll();
      } else {
        stopAutoScroll();
      }

      // Button text by count: 1 and 2 have their own strings and 3 or more say see all, while 0
      // never reaches this branch.
      switch (thumbnails.size()) {
        case 1:
          this.photoActionButton.setText(StringIds.photo_challenge_see_one);
          break;
        case 2:
          this.photoActionButton.setText(StringIds.photo_challenge_see_two);
          break;
        default:
          this.photoActionButton.setText(StringIds.photo_challenge_see_all);
          break;
      }
      this.photoActionButton.setOnClickListener(view -> openChallengePhotosFromAction(challenge, view));

      // Arrows are active only above three thumbnails; with 2 or 3 they are dimmed to 0.4 alpha
      // and their listeners cleared.
      if (thumbnails.size() > 3) {
        ViewUtils.setAlphaAll(1.0f, this.previousButton, this.nextButton);
        this.previousButton.setOnClickListener(view -> this.goToPreviousPhoto(view));
        this.nextButton.setOnClickListener(view -> this.goToNextPhoto(view));
      } else {
        ViewUtils.setAlphaAll(0.4f, this.previousButton, this.nextButton);
        this.previousButton.setOnClickListener(null);
        this.nextButton.setOnClickListener(null);
      }

      // Show the carousel and hide both message views, the reverse of the empty-media branch
      // below, which shows noPhotosView.
      this.photoContainerView.setVisibility(VISIBLE);
      this.messageContainerView.setVisibility(GONE);
      this.noPhotosView.setVisibility(GONE);
      this.messageView.setVisibility(GONE);
    } else {
      this.previousButton.setOnClickListener(null);
      this.nextButton.setOnClickListener(null);
      this.photoContainerView.setVisibility(GONE);
      this.messageContainerView.setVisibility(VISIBLE);
      this.noPhotosView.setVisibility(VISIBLE);
      this.messageView.setVisibility(GONE);
    }
  }

  // Moves the pager on by one page every three seconds.
  private void startAutoScroll()
  {
    // Any earlier timer is cancelled first so only one runs, and because a cancelled Timer cannot
    // be rescheduled, a new one is created each time.
    stopAutoScroll();
    timer = new Timer();
    autoScrollTask = new TimerTask()
    {
      private void advance()
      {
        if (photoPager == null) {
          stopAutoScroll();
        } else {
          // One page width over 500 ms; a pager that has not been laid out has width 0, so the
          // drag moves nothing.
          animateFakeDrag(photoPager, photoPager.getWidth(), 500);
        }
      }

      @Override
      public void run()
      {
        if (photoPager == null) {
          stopAutoScroll();
        } else {
          // run executes on the Timer's background thread, so the drag is posted to the pager's UI
          // thread where views may be touched.
          photoPager.post(this::advance);
        }
      }
    };
    // First tick after 3000 ms, then every 3000 ms counted from the schedule rather than from the
    // end of the last run.
    timer.scheduleAtFixedRate(autoScrollTask, 3000, 3000);
  }

  private void stopAutoScroll()
  {
    // The null checks let this run before any timer exists; the fields are not cleared afterwards.
    if (timer != null) {
      timer.cancel();
    }
    if (autoScrollTask != null) {
      autoScrollTask.cancel();
    }
  }

  /**
   * Fills the activities line in priority order: the distance label from the goal field, then
   * any-activities when there is no activity condition, then the formatted activity names, falling
   * back to any-activities for empty names and to an error string when the store reports no
   * activities.
   */
  private void bindActivities(@NonNull SocialChallenge challenge)
  {
    if (challenge.isQuizChallenge()) {
      setActivitiesViewVisibility(GONE);
    } else {
      setActivitiesViewVisibility(VISIBLE);
      String distanceStr = ChallengeTemplateHelper.getDistanceLabel(ChallengeUtils.getGoalField(challenge));

      if (!TextUtils.isEmpty(distanceStr)) {
        activitiesTextView.setText(distanceStr);
      } else {
        if (!ChallengeUtils.hasActivityCondition(challenge)) {
          activitiesTextView.setText(getContext().getString(StringIds.challenge_activities_any));
        } else {
          try {
            String activityNames = ChallengeUtils.getActivityNames(challenge);
            if (!SafeValues.isTextEmpty(activityNames)) {
              activitiesTextView.setText(TextFormatter.format(activityNames));
            } else {
              activitiesTextView.setText(getContext().getString(StringIds.challenge_activities_any));
            }
          }
          catch (LocalDataStore.NoActivitiesException e) {
            AppLog.logException(e);
            activitiesTextView.setText(getContext().getString(StringIds.challenge_activities_error));
          }
        }
      }
    }
  }

  private void chooseDefaultDrawable(@NonNull SocialChallenge challenge)
  {
    // Quiz is checked before photo, so a challenge that reports both gets the quiz placeholder;
    // any other type uses the generic background drawable.
    if (challenge.isQuizChallenge()) {
      this.placeholderDrawable = ContextCompat.getDrawable(getContext(), DrawableIds.quiz_challenge_placeholder);
    } else if (challenge.isPhotoChallenge()) {
      this.placeholderDrawable = ContextCompat.getDrawable(getContext(), DrawableIds.photo_challenge_placeholder);
    } else {
      this.placeholderDrawable = ViewUtils.getBackgroundDrawable(getContext());
    }
  }

  /**
   * Cancels a pending image load into imageView, but only when a media URL was bound, and always
   * stops the auto-scroll timer.
   */
  public void releaseImage()
  {
    if (!TextUtils.isEmpty(this.mediaUrl)) {
      MainApplication.getInstance().getPicasso().cancelRequest(this.imageView);
    }
    stopAutoScroll();
  }

  /**
   * The header and its text are always shown or hidden together.
   */
  public void setActivitiesViewVisibility(int visibility)
  {
    activitiesView.setVisibility(visibility);
    activitiesTextView.setVisibility(visibility);
  }

  public void bind(@Nullable SocialChallenge challenge, boolean limitText)
  {
    // A null challenge returns without touching any view, so the previous binding stays on screen.
    if (challenge == null) {
      return;
    }
    String description = challenge.getDescription();
    // An empty or null description shows the placeholder string; any other text is rendered as
    // Markdown.
    if (TextUtils.isEmpty(description)) {
      this.descriptionView.setText(StringIds.challenge_description_empty);
    } else {
      MarkdownRenderer.setMarkdownText(this.descriptionView, description);
    }
    try {
      // The hint shows only for a quiz that has already started and whose status string equals
      // ACCEPTED; a null status is compared as an empty string and so fails.
      if (challenge.isQuizChallenge() &&
          ChallengeUtils.isStartDatePast(challenge) &&
          SocialChallenge.Status.ACCEPTED.toString().equals(challenge.getStatus() != null ? challenge.getStatus().toString() : "")) {
        this.quizHintView.setVisibility(VISIBLE);
        this.quizHintView.setText(
            "* " + this.getResources().getString(StringIds.quiz_challenge_hint)
                                 );
      } else {
        this.quizHintView.setVisibility(GONE);
      }
    }
    catch (ParseException e) {
      // A start date that cannot be parsed hides the hint.
      AppLog.logException(e);
      this.quizHintView.setVisibility(GONE);
    }

    if (challenge.isPhotoChallenge()) {
      this.photoSectionView.setVisibility(VISIBLE);
      this.photoFrameView.setVisibility(VISIBLE);
      this.activitiesView.setVisibility(GONE);
      this.activitiesTextView.setVisibility(GONE);
      // Photos show while the challenge is running or when the user takes part; otherwise an ended
      // or not-joinable message replaces them.
      if (!ChallengeUtils.isRunning(challenge) && !challenge.isUserParticipant()) {
        if (ChallengeUtils.isChallengeEnded(challenge)) {
          showMessage(this.getResources().getString(StringIds.photo_challenge_ended));
        } else {
          showMessage(this.getResources().getString(StringIds.photo_challenge_not_joinable));
        }
      } else {
        this.bindPhotos(challenge);
      }
    } else {
      this.photoSectionView.setVisibility(GONE);
      this.photoFrameView.setVisibility(GONE);
      this.bindActivities(challenge);
    }

    // The placeholder is picked before loadMediaImage because that method reads it.
    chooseDefaultDrawable(challenge);
    try {
      // mediaUrl is kept for releaseImage; if looking up the href throws, the error is logged and
      // both mediaUrl and the image keep their previous values.
      this.mediaUrl = OwnershipUtils.getImageHref(challenge.getMedia());
      loadMediaImage(this.mediaUrl);
    }
    catch (Exception e) {
      AppLog.logException(e);
    }

    this.nameView.setText(challenge.getName());
    // The participant count is passed as a string format argument to the count resource.
    this.participantCountView.setText(SafeValues.getStringOrEmpty(this.getContext(), StringIds.challenge_participant_count, String.valueOf(challenge.getParticipantCount())));
  }
}
