/*
 * Feeds a RecyclerView with a user leaderboard for one challenge: an optional podium row for the
 * first three users, an optional 'show more' action row, one regular row per user from rankOffset
 * onward, and an optional 'see full' action row at the end. Set the challenge before loading
 * users, because insertItems reads it to decide whether the podium and rankOffset apply.
 * getItemCount recomputes headerCount, and toDataIndex and findUserPosition reuse it to convert
 * between adapter positions and list indexes. The current user's row is moved ahead of users with
 * the same rank and drawn with highlight colors, and taps go to the shared UserClickListener.
 */
package com.ralnoto.tracker.legacy.adapters.social_challenges;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.beans.ChallengeLeaderboardUser;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.challenges.ChallengeCustom;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.cardlist.LeaderboardViewHolder;
import app.cardlist.UserClickListener;

import functions.ThrowingAction;

import app.resources.MainApplication;
import tracker.R;

public class SocialChallengeLeaderboardAdapter<T extends ChallengeLeaderboardUser> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Podium header label: the team name, or the default team name string when the team or its
     * name is missing.
     */
    private final String teamName;
    private SocialChallenge challenge;
    private final List<T> items = new ArrayList<>();
    private UserClickListener listener;
    private LayoutInflater inflater;

    // Index of the first item shown as a regular row; items before it
    //  are not displayed as rows.
    private int rankOffset;

    /**
     * Adds the 'show more' row after the podium, or at position 0 when there is no podium.
     */
    private boolean topHeaderEnabled;
    private boolean topHighlighted;

    /**
     * Adds the 'see full' row as the last position.
     */
    private boolean bottomFooterEnabled;
    private boolean bottomHighlighted;

    /**
     * Rows before the first user row (podium plus 'show more'). getItemCount rewrites it, so
     * toDataIndex and findUserPosition use the value from the latest count.
     */
    private int headerCount;
    private final String currentUserId;

    /**
     * Resolved once from the construction context's theme and shared by every current-user row.
     */
    private Drawable highlightDrawable;

    public SocialChallengeLeaderboardAdapter(@NonNull Context context, String currentUserId, ChallengeTeam team) {
        if (team == null || SafeValues.isTextEmpty(team.getName())) {
            teamName = context.getString(R.string.default_team_name);
        } else {
            teamName = team.getName();
        }

        highlightDrawable = ContextCompat.getDrawable(context, BrandingHelper.getAttrResourceId(context, R.attr.challengeLCRowHighlightBg));
        this.currentUserId = currentUserId;
    }

    /**
     * Sets the title, shows the arrow only when canShowArrow is true (INVISIBLE keeps its space so
     * the title does not shift), and sends taps to runAction; onRowTap may be null.
     */
    private void bindActionRow(RecyclerView.ViewHolder viewHolder, @StringRes int title, boolean canShowArrow, ThrowingAction onRowTap) {
        ((TextView) viewHolder.itemView.findViewById(R.id.pivTitle)).setText(title);
        viewHolder.itemView.findViewById(R.id.ivActionArrow).setVisibility(canShowArrow ? View.VISIBLE : View.INVISIBLE);
        viewHolder.itemView.setOnClickListener(v -> runAction(onRowTap, v));
    }

    /**
     * Example: podium and 'show more' give headerCount 2; with rankOffset 3, position 2 maps to
     * index 2 - 2 + 3 = 3.
     */
    private int toDataIndex(int adapterPosition) {
        return adapterPosition - headerCount + rankOffset;
    }

    /**
     * The action, which is null when no listener is set, is handed to SafeValues.applyTo with
     * ThrowingAction::run.
     */
    private static void runAction(ThrowingAction action, View v) {
        SafeValues.applyTo(action, ThrowingAction::run);
    }

    /**
     * Podium rule: there is no podium without a challenge. Otherwise it is shown only when the
     * challenge is not best-photo-by-jury and its custom settings do not hide participant ranks. A
     * missing custom block counts as showing ranks, and a null hide flag falls back to FALSE.
     */
    private boolean showsRankRow() {
        if (challenge == null) {
            return false;
        }
        ChallengeCustom custom = challenge.getCustom();
        boolean showIndividualRanks = custom == null || !SafeValues.booleanOrDefault(custom.isHideParticipantRanks(), Boolean.FALSE);
        return !challenge.isBestPhotoByJury() && showIndividualRanks;
    }

    private void notifyItemAt(int position, UserClickListener userClickListener) throws Exception {
        userClickListener.onUserClick(items.get(position));
    }

    /**
     * position is the data index captured at bind time, not an adapter position.
     */
    private void onItemClicked(int position, View v) {
        SafeValues.applyTo(listener, userClickListener -> {
            notifyItemAt(position, userClickListener);
        });
    }

    /**
     * Redraws the "show more" row, which sits at position 1 when the podium occupies position 0
     * and at position 0 otherwise.
     */
    public void setTopHighlighted(boolean highlighted) {
        if (topHighlighted == highlighted) {
            return;
        }
        topHighlighted = highlighted;
        if (topHeaderEnabled && getItemCount() > 0) {
            notifyItemChanged(showsRankRow() ? 1 : 0);
        }
    }

    public void setBottomFooterEnabled(boolean enabled) {
        boolean oldEnabled = bottomFooterEnabled;
        bottomFooterEnabled = enabled;
        if (enabled != oldEnabled) {
            notifyDataSetChanged();
        }
    }

    public void setBottomHighlighted(boolean highlighted) {
        if (bottomHighlighted == highlighted) {
            return;
        }
        bottomHighlighted = highlighted;
        // Both turning the highlight on and off redraw the last row.
        if (getItemCount() > 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Clears the list, then loads users from index 0 with usersRankOffset as the new hidden-prefix
     * length.
     */
    public void replaceItems(List<? extends T> users, int usersRankOffset) {
        items.clear();
        insertItems(0, users, usersRankOffset);
    }

    @Override
    public int getItemViewType(int position) {
        // Types are 1 podium, 2 user row, 3 'show more' and 4 'see full'. The order of the checks
        // matters: position 0 is the podium whenever the podium is shown, and the footer test wins
        // over the 'show more' test on the last position.
        if (position == 0 && showsRankRow()) {
            return 1;
        }
        if (bottomFooterEnabled && position == getItemCount() - 1) {
            return 4;
        }
        // The "show more" row sits directly after the podium, or at position 0 when the podium
        // is hidden.
        if (topHeaderEnabled && position == (showsRankRow() ? 1 : 0)) {
            return 3;
        }
        return 2;
    }

    /**
     * A position past the end is clamped so it appends, while a negative one makes
     * ArrayList.addAll throw IndexOutOfBoundsException. rankOffset is replaced and forced to 0
     * when there is no podium, so it is always 0 if no challenge is set yet.
     */
    public void insertItems(int position, List<? extends T> users, int usersRankOffset) {
        int adjustedPosition = Math.min(position, items.size());

        items.addAll(adjustedPosition, users);
        swapWithSameRank(currentUserId, items);
        rankOffset = showsRankRow() ? usersRankOffset : 0;

        notifyDataSetChanged();

    }

    public void appendItems(List<? extends T> users) {
        insertItems(items.size(), users, rankOffset);
    }

    public boolean isItemsEmpty() {

        return SafeValues.isCollectionEmpty(items);
    }

    public void setListener(UserClickListener listener) {
        this.listener = listener;
    }

    public void setChallenge(SocialChallenge challenge) {
        this.challenge = challenge;
    }

    public void setTopHeaderEnabled(boolean headerEnabled) {
        boolean oldHeaderEnabled = topHeaderEnabled;
        topHeaderEnabled = headerEnabled;
        if (headerEnabled != oldHeaderEnabled) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the current user's adapter position, or -1 when the user is absent or only in the
     * hidden prefix. Example: rankOffset 3, headerCount 2 and the user at index 5 give 5 - 3 + 2 =
     * 4.
     */
    public int findUserPosition() {
        for (int i = 0; i < items.size(); i++) {
            // null-check to check if item itself is null
            // OR item ID is null
            if (items.get(i) != null && items.get(i).getId() != null && items.get(i).getId().equals(currentUserId)) {
                int userPosition = i - rankOffset + headerCount;
                if (i >= rankOffset) {
                    return userPosition;
                }
            }
        }
        return -1;
    }

    /**
     * Moves the user to the first index with the same rank, so they lead their tie. Example: with
     * ranks [1, 2, 2, 2, 3] and the user at index 3, the first rank-2 index is 1, so indexes 1 and
     * 3 swap. A null rank matches only null ranks, and an absent user changes nothing. userId must
     * be non-null when the list has items, because equals is called on it.
     */
    private void swapWithSameRank(String userId, List<? extends T> users) {
        int oldPosition = -1;
        int newPosition = -1;
        String rank = "";
        for (int i = 0; i < users.size(); i++) {
            if (userId.equals(users.get(i).getId())) {
                oldPosition = i;
                rank = users.get(i).getRank();
                break;
            }
        }

        for (int i = 0; i < users.size(); i++) {
            if ((rank == null && users.get(i).getRank() == null) || (rank != null && rank.equals(users.get(i).getRank()))) {
                newPosition = i;
                break;
            }
        }

        if (oldPosition != -1 && newPosition != -1) {
            Collections.swap(users, oldPosition, newPosition);
        }
    }

    public boolean getTopHighlighted() {
        return topHighlighted;
    }

    public boolean getBottomHighlighted() {
        return bottomHighlighted;
    }

    /**
     * Also resets headerCount. Example: with podium, 'show more' and 'see full' on, 10 users and
     * rankOffset 3, headerCount 2 plus 7 user rows plus 1 gives 10. When no user is past
     * rankOffset, only the podium, if any, is counted.
     */
    @Override
    public int getItemCount() {
        if (challenge == null) {
            return 0;
        }
        headerCount = showsRankRow() ? 1 : 0;

        if (items.size() > rankOffset) {
            int count = items.size() - rankOffset;
            if (topHeaderEnabled) {
                headerCount++;
            }
            return count + headerCount + (bottomFooterEnabled ? 1 : 0);
        } else {
            return headerCount;

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            int dataIndex = toDataIndex(position);
            // Positions that map past the end of the list stay unbound.
            if (dataIndex < items.size()) {
                holder.itemView.setOnClickListener(v -> onItemClicked(dataIndex, v));
                ChallengeLeaderboardUser user = items.get(dataIndex);
                viewHolder.bindName(user.getDisplayName());
                viewHolder.bindRank(user, challenge);
                viewHolder.bindValue(user.getValue(), challenge);
                ImageUtils.loadProfileImage(user.getAvatarUrl(), viewHolder.avatarImageView);

                // Both branches set colors and background, so a recycled row never keeps another
                // user's look. Without a current user id, every row gets the default look.
                if (TextUtils.isEmpty(currentUserId) || !user.getId().equals(currentUserId)) {
                    viewHolder.rankTextView.setTextColor(BrandingHelper.getColorForAttr(holder.itemView.getContext(), R.attr.challengeLocalRankDefColor));
                    viewHolder.nameTextView.setTextColor(BrandingHelper.getColorForAttr(holder.itemView.getContext(), R.attr.challengeLocalRankDefColor));
                    viewHolder.valueTextView.setTextColor(BrandingHelper.getColorForAttr(holder.itemView.getContext(), R.attr.challengeLocalRankDefTextColor));

                    viewHolder.setHighlightBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_brand_list_item_ripple));
                } else {
                    viewHolder.rankTextView.setTextColor(BrandingHelper.getColorForAttr(holder.itemView.getContext(), R.attr.challengeLCRowRankPrymColor));
                    viewHolder.nameTextView.setTextColor(BrandingHelper.getColorForAttr(holder.itemView.getContext(), R.attr.challengeLCRowRankPrymColor));
                    viewHolder.valueTextView.setTextColor(BrandingHelper.getColorForAttr(holder.itemView.getContext(), R.attr.challengeLCRowRankSecColor));
                    viewHolder.setHighlightBackground(highlightDrawable);
                }
            }
        } else if (holder instanceof LeaderboardViewHolder) {
            LeaderboardViewHolder leaderboardViewHolder = (LeaderboardViewHolder) holder;
            leaderboardViewHolder.setChallenge(challenge);
            // The podium always takes items 0 to 2 and ignores rankOffset. A slot needs a
            // non-empty rank and a value; otherwise its placeholder binding is used.
            if (items.size() >= 1 && !SafeValues.isTextEmpty(items.get(0).getRank()) && items.get(0).getValue() != null) {
                leaderboardViewHolder.bindFirstUser(items.get(0));
            } else {
                leaderboardViewHolder.bindFirstRank();
            }
            if (items.size() >= 2 && !SafeValues.isTextEmpty(items.get(1).getRank()) && items.get(1).getValue() != null) {
                leaderboardViewHolder.bindSecondUser(items.get(1));
            } else {
                leaderboardViewHolder.bindSecondRank();
            }
            if (items.size() >= 3 && !SafeValues.isTextEmpty(items.get(2).getRank()) && items.get(2).getValue() != null) {
                leaderboardViewHolder.bindThirdUser(items.get(2));
            } else {
                leaderboardViewHolder.bindThirdRank();
            }
        } else {
            int viewType = getItemViewType(position);
            if (viewType == 3) {
                // The conditional avoids evaluating a method reference on a null listener, which
                // throws NullPointerException. The listener is captured here, so setListener
                // reaches this row only after a rebind.
                bindActionRow(holder, R.string.leaderboard_show_more, topHighlighted, listener != null ? listener::onMoreClick : null);
            } else if (viewType == 4) {
                bindActionRow(holder, R.string.leaderboard_see_full, bottomHighlighted, listener != null ? listener::onHeaderClick : null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // Podium: shows the white background view, writes the team name and hands over the
        // listener current at creation.
        if (viewType == 1) {
            View rootView = inflater.inflate(R.layout.row_common_leaderboard, parent, false);
            rootView.findViewById(R.id.icWhiteBg).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.tvHeaderTeamA)).setText(teamName);
            return new LeaderboardViewHolder(rootView, listener);
        } else if (viewType == 3) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclasses. Both
            // action rows share one layout and differ only in what bindActionRow writes.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.view_show_more, parent, false)) {
            };
        } else if (viewType == 4) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.view_show_more, parent, false)) {
            };
        } else {
            View rootView = inflater.inflate(R.layout.row_leaderboard, parent, false);
            return new ViewHolder(rootView, items);
        }
    }

    /**
     * ButterKnife.bind fills its fields through
     * SocialChallengeLeaderboardAdapter$ViewHolder_ViewBinding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvUserName)
        TextView nameTextView;

        @BindView(R.id.tvRankNumber)
        TextView rankTextView;

        @BindView(R.id.tvAmount)
        TextView valueTextView;

        @BindView(R.id.ivAvatar)
        ImageView avatarImageView;

        @BindView(R.id.llRootView)
        View rootView;

        public ViewHolder(View itemView, final List<? extends ChallengeLeaderboardUser> users) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setHighlightBackground(@NonNull Drawable drawable) {

            rootView.setBackground(drawable);
        }

        void bindName(String name) {
            nameTextView.setText(name);
        }

        /**
         * Hidden when ChallengeUtils.shouldShowRanks is false. Otherwise the rank shows only if it
         * is non-empty, is not the text 'null' and the user has a value; in every other case the
         * rank reads '-'.
         */
        void bindRank(ChallengeLeaderboardUser user, SocialChallenge challenge) {
            if (!ChallengeUtils.shouldShowRanks(challenge)) {
                rankTextView.setVisibility(View.GONE);
            } else {
                String rank = user.getRank();
                Double value = user.getValue();
                rankTextView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(rank) && !rank.equals("null") && value != null) {
                    rankTextView.setText(rank);
                } else {
                    rankTextView.setText("-");
                }
            }
        }

        /**
         * A null value, or a formatting exception that gets logged, leaves empty text.
         */
        void bindValue(@Nullable Double value, @NonNull SocialChallenge challenge) {
            if (!ChallengeUtils.shouldShowRanks(challenge)) {
                valueTextView.setVisibility(View.GONE);
            } else {
                try {
                    if (value == null) {
                        valueTextView.setText("");
                    } else {
                        valueTextView.setText(ChallengeUtils.formatGoalValue(valueTextView.getContext(), value, challenge));
                    }
                } catch (Exception e) {
                    AppLog.logException(e);
                    valueTextView.setText("");
                }
            }
        }

    }

    /**
     * Cancels pending Picasso loads by tag and by target, so a late image cannot land on the
     * reused row.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.avatarImageView.setImageDrawable(null);
            MainApplication.getInstance().getPicasso().cancelTag(viewHolder.avatarImageView);
            MainApplication.getInstance().getPicasso().cancelRequest(viewHolder.avatarImageView);
        } else if (holder instanceof LeaderboardViewHolder) {
            ((LeaderboardViewHolder) holder).clearImages();
        }
        super.onViewRecycled(holder);
    }
}
