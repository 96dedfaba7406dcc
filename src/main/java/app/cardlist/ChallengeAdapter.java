/*
 * Shows social challenges in a RecyclerView, one row per challenge with its name, a type label,
 * its participant count and an activity icon, under one header titled from the string resource
 * passed in. The adapter owns the challenge list, and addItem, addItems and replaceItems change it
 * and send the matching change notice. The same list is handed to every row holder, so a tapped
 * row looks up its challenge in the current contents. Set the click listener before rows are
 * created, because each holder keeps the listener it was built with.
 */
package app.cardlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;

import java.util.ArrayList;
import java.util.List;

import app.databinding.TextRowBinding;

import ui.binding.HeaderViewHolder;

import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

import decoration.DecorationContext;

public class ChallengeAdapter<T extends SocialChallenge> extends RecyclerView.Adapter<ChallengeAdapter.ChallengeRowViewHolder>
    implements DecorationContext<HeaderViewHolder> {

  /**
   * getItems returns this same list, so changes made through it send no change notice to the view.
   */
  private final List<T> items = new ArrayList<>();
  private final String titleLabel;
  private final String defaultLabel;
  private final String alternateLabel;
  private ChallengeClickListener listener;
  private LayoutInflater inflater;

  /**
   * The three labels are resolved once from the context and kept as plain strings for every bind.
   */
  public ChallengeAdapter(@NonNull Context context, @StringRes int titleLabelRes) {
    this.defaultLabel = context.getString(StringIds.challengeTypeDefault);
    this.alternateLabel = context.getString(StringIds.challengeTypeIndividual);
    this.titleLabel = context.getString(titleLabelRes);
  }

  public void addItem(T challenge) {
    this.items.add(challenge);
    // The new challenge sits at the last index, size minus one; e.g. adding a fifth challenge
    // announces index 4.
    this.notifyItemInserted(getItemCount() - 1);
  }

  public void addItems(List<? extends T> challenges) {
    this.items.addAll(challenges);
    this.notifyDataSetChanged();
  }

  @Override public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
    ((TextRowBinding) holder.getBinding()).titleText.setText(this.titleLabel);
  }

  @Override public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    return HeaderViewHolder.create(parent);
  }

  /**
   * Every position returns header id 0, so all rows share the one header.
   */
  @Override public long getHeaderId(int position) {
    return 0;
  }

  @Override public int getItemCount() {
    return items.size();
  }

  public List<T> getItems() {
    return items;
  }

  @Override public void onBindViewHolder(ChallengeRowViewHolder holder, int position) {
    SocialChallenge challenge = items.get(position);
    holder.nameView.setText(challenge.getName());
    // Individual challenges get the individual label, and every other challenge gets the default
    // one.
    holder.typeView.setText(ChallengeUtils.isIndividual(challenge) ? alternateLabel : defaultLabel);
    holder.countView.setText(String.valueOf(challenge.getParticipantCount()));
    final Context context = holder.iconView.getContext();
    // The icon background takes the branding toolbar color, resolved from the row's own context.
    holder.iconView.setBackgroundColor(ContextCompat.getColor(context, BrandingHelper.getToolbarColorRes(context)));
    // Photo challenges show a font glyph in the bold typeface. Other challenges use the regular
    // typeface and an activity icon code.
    if (challenge.isPhotoChallenge()) {
      holder.iconView.setTypeface(MainApplication.getInstance().getBoldTypeface());
      holder.iconView.setFontIcon(StringIds.photoChallengeIcon);
    } else {
      holder.iconView.setTypeface(MainApplication.getInstance().getRegularTypeface());
      String code = resolveIconCode(context, challenge);
      holder.iconView.setIconCode(code);
    }
  }

  /**
   * Checks cases in order. A distance goal takes the activity type tied to its goal field, a
   * challenge with an activity condition takes its activity icon, and anything else gets
   * "general_workout_session". An empty activity icon also falls back to that code, so a null
   * result can come only from the distance-goal branch.
   */
  @Nullable private static String resolveIconCode(Context context, SocialChallenge challenge) {
    final String code;
    if (ChallengeUtils.isDistanceGoal(challenge)) {
      code = ChallengeUtils.getActivityTypeForField(ChallengeUtils.getGoalField(challenge));
    } else if (ChallengeUtils.hasActivityCondition(challenge)) {
      String activityIcon = ChallengeUtils.getActivityIcon(context, challenge);
      code = TextUtils.isEmpty(activityIcon) ? "general_workout_session" : activityIcon;
    } else {
      code = "general_workout_session";
    }
    return code;
  }

  @Override
  public ChallengeRowViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
    // One inflater is built from the first parent and reused for every later row.
    if (this.inflater == null) {
      // Get the LayoutInflater from the parent context
      this.inflater = LayoutInflater.from(parent.getContext());
    }

    // Inflate the layout
    View view = this.inflater.inflate(LayoutIds.challengeRow, parent, false);

    // Create and return the ViewHolder
    return new ChallengeRowViewHolder(view, this.listener, items);
  }

  /**
   * Only holders created after this call get the new listener; holders that already exist keep the
   * one they captured.
   */
  public void setListener(ChallengeClickListener listener) {
    this.listener = listener;
  }

  /**
   * Clears and then appends, so the view gets one full data-set change notice rather than separate
   * removals and inserts.
   */
  public void replaceItems(List<? extends T> challenges) {
    this.items.clear();
    this.addItems(challenges);
  }

  public interface ChallengeClickListener {

    void onChallengeClick(SocialChallenge challenge);
  }

  /**
   * Caches the four row views and sends row taps to the listener with the challenge at the
   * holder's layout position.
   */
  public static class ChallengeRowViewHolder extends RecyclerView.ViewHolder {

    protected final ActivityTypeIconView iconView;
    protected final TextView nameView;
    protected final TextView typeView;
    protected final TextView countView;

    public ChallengeRowViewHolder(final View itemView, final ChallengeClickListener listener, final List<? extends SocialChallenge> items) {
      super(itemView);
      itemView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // With no listener, taps do nothing.
          if (listener != null) {
            listener.onChallengeClick(items.get(getLayoutPosition()));
          }

        }
      });

      this.iconView = itemView.findViewById(ViewIds.icon);
      this.nameView = itemView.findViewById(ViewIds.title);
      this.typeView = itemView.findViewById(ViewIds.typeLabel);
      this.countView = itemView.findViewById(ViewIds.valueText);
    }
  }
}
