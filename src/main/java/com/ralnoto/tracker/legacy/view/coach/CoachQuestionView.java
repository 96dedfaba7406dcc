/*
 * Shows a coach question card with an optional activity icon and category caption, the question
 * body, and a reward block whose display depends on AppConfig.isRewardsEnabled. The body is either
 * Markdown rendered into questionContainerLayout by showReward or a WebView moved into that
 * container by showWebContent. setRewardQuantity decides whether the reward block is visible, and
 * updateRewardState restyles it only while it is visible, so that method has effect only after a
 * quantity has shown the block. Getters expose the child views to callers.
 */
package com.ralnoto.tracker.legacy.view.coach;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.markdown.ImageMarkdownParser;
import app.markdown.MarkdownRenderer;
import app.resources.AppConfig;
import app.resources.AttrIds;
import app.resources.DimenIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.IconCodeParser;
import com.ralnoto.tracker.legacy.utils.MessageUtils;
import com.ralnoto.tracker.legacy.utils.RoundedCornerTransformation;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;

public class CoachQuestionView extends LinearLayout {

  private TextView questionTextView;
  private View rewardBlock;
  private ImageView iconImageView;
  private TextView rewardTextView;
  private LinearLayout questionContainerLayout;
  private TextView categoryCaptionView;
  private ActivityTypeIconView activityIcon;

  public CoachQuestionView(@NonNull final Context context, final AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public CoachQuestionView(
      @NonNull final Context context,
      final AttributeSet attrs,
      final int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    // In the layout editor the constructor stops before inflating, so every child field stays null
    // there.
    if (isInEditMode()) {
      return;
    }
    inflate(context, LayoutIds.coach_question_view, this);
    questionTextView = findViewById(ViewIds.question_text);
    rewardBlock = findViewById(ViewIds.reward_block);
    iconImageView = findViewById(ViewIds.reward_icon);
    rewardTextView = findViewById(ViewIds.reward_text);
    questionContainerLayout = findViewById(ViewIds.question_container);
    categoryCaptionView = findViewById(ViewIds.category_caption);
    this.activityIcon = findViewById(ViewIds.activity_icon);

    // The activity icon's background is tinted with the color resolved from the
    // activityIconBackgroundColor theme attribute.
    final int activityIconBackgroundTintColorId =
        BrandingHelper.resolveAttrResId(context, AttrIds.activityIconBackgroundColor);
    this.activityIcon.setBackground(ViewUtils.getTintedDrawable(
        context, DrawableIds.activity_icon_background, activityIconBackgroundTintColorId));
  }

  public void updateRewardState(final boolean warningVisible, final boolean fieldEnabled)
  {
    // With rewards disabled the block is hidden and no styling is done.
    if (!AppConfig.isRewardsEnabled()) {
      rewardBlock.setVisibility(GONE);
      return;
    }

    // mutate gives this view its own drawable state, so color filters do not leak to other users
    // of the same drawable.
    final Drawable drawable = iconImageView.getDrawable().mutate();

    if (rewardBlock.getVisibility() == VISIBLE) {
      if (warningVisible && !fieldEnabled) {
        int color = BrandingHelper.getAttrResourceId(getContext(), AttrIds.rewardIconTint);
        // A result of -1 from getAttrResourceId clears the icon filter; any other value replaces
        // the icon with a copy tinted by the resolved color.
        if (color == -1) {
          drawable.setColorFilter(null);
        } else {
          Drawable tintedDrawable =
              ViewUtils.applyTint(drawable, BrandingHelper.getColorForAttr(getContext(), color));
          this.iconImageView.setImageDrawable(tintedDrawable);
        }
        this.rewardBlock.setBackground(null);
        this.rewardTextView.setEnabled(false);
      } else {
        // Normal state: the icon is filtered with color int -1 in SRC_IN mode, the block gets its
        // tinted background and the text is enabled.
        drawable.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
        this.rewardBlock.setBackground(
            ViewUtils.getTintedDrawable(getContext(),
                DrawableIds.reward_block_background,
                BrandingHelper.getAttrResourceId(getContext(), AttrIds.rewardBlockBackgroundColor)));
        this.rewardTextView.setEnabled(true);
      }
    }
  }

  public void showReward(@NonNull final Activity activity, @NonNull final String question, final String reward)
  {
    // The image transformation is set before rendering so that images in the question use the
    // rounded-corner transformation.
    ImageMarkdownParser.setImageTransformation(
        new RoundedCornerTransformation(
            activity, DimenIds.question_image_corner_radius, 0, false));
    // The plain text view is hidden, and the question is rendered into the container at the usable
    // width of the activity.
    this.questionTextView.setVisibility(View.GONE);
    MarkdownRenderer.renderIntoSafely(
        this.questionContainerLayout,
        this.questionTextView,
        question,
        null,
        MessageUtils.getUsableWidth(activity),
        LayoutIds.question_markdown_text, LayoutIds.question_markdown_image);
    // Reward visibility follows the given quantity.
    this.setRewardQuantity(reward);
  }

  public void showWebContent(@NonNull final Activity activity, @NonNull final WebView webView)
  {
    // Web content replaces everything else: the icon is hidden, the reward and text views are
    // hidden and the container is emptied.
    this.setIcon("");
    this.rewardBlock.setVisibility(View.GONE);
    this.questionTextView.setVisibility(View.GONE);
    this.questionContainerLayout.removeAllViews();
    // A view can have only one parent, so the WebView is detached from any earlier container
    // before addView, which would otherwise throw.
    final ViewParent parent = webView.getParent();
    if (parent != null) {
      ((ViewGroup)parent).removeView(webView);
    }
    webView.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    // Only vertical padding is added, and scrollbars are turned off so that the WebView reads as
    // part of the card.
    final int paddingVertical = ViewUtils.getDimensionOffset(activity, DimenIds.web_content_vertical_padding);
    webView.setPadding(0, paddingVertical, 0, paddingVertical);
    webView.setVerticalScrollBarEnabled(false);
    webView.setHorizontalScrollBarEnabled(false);
    this.questionContainerLayout.addView(webView);
  }

  public TextView getCategoryCaption()
  {
    return this.categoryCaptionView;
  }

  public View getIcon()
  {
    return this.activityIcon;
  }

  public LinearLayout getQuestionContainerLayout()
  {
    return questionContainerLayout;
  }

  public TextView getQuestionTextView()
  {
    return questionTextView;
  }

  public View getRewardBlock()
  {
    return rewardBlock;
  }

  public void setIcon(final String activityIconCode)
  {
    // A non-empty code shows the icon, drawn without a circle at the parsed size multiplier when
    // the code carries a scale; an empty or null code clears the icon and makes it INVISIBLE, so
    // it still takes up layout space.
    if (!TextUtils.isEmpty(activityIconCode)) {
      if (IconCodeParser.hasIconScale(this.getContext(), activityIconCode)) {
        this.activityIcon.setFontIconEmbedInCircle(false);
        this.activityIcon.setFontSizeMultiplier(IconCodeParser.getIconScale(this.getContext(), activityIconCode));
      }
      this.activityIcon.setIconCode(activityIconCode);
      this.activityIcon.setVisibility(View.VISIBLE);
    } else {
      this.activityIcon.setFontIcon("");
      this.activityIcon.setVisibility(View.INVISIBLE);
    }
  }

  public void setRewardQuantity(@Nullable final String quantity)
  {
    boolean showRewardBlock = AppConfig.isRewardsEnabled();

    if (!showRewardBlock) {
      rewardBlock.setVisibility(GONE);
      return;
    }

    // The block is visible only for a non-empty quantity, and a null quantity sets empty text.
    rewardBlock.setVisibility(TextUtils.isEmpty(quantity) ? View.GONE : View.VISIBLE);
    this.rewardTextView.setText(SafeValues.firstNonNull(quantity, ""));
  }
}
