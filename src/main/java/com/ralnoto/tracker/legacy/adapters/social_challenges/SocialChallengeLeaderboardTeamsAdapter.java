/*
 * Feeds a RecyclerView with a team leaderboard: a podium row at position 0 for the first three
 * teams, then one row per remaining team. When the challenge is judged best-photo-by-jury there is
 * no podium and every team gets a plain row. setChallenge must come before setTeams or addTeams,
 * because recalculateVisibleRows reads the challenge to set visibleRowOffset, which getItemCount
 * and onBindViewHolder use to map positions to teams. In read-only mode rows show no arrow and
 * take no taps; otherwise taps go to the TeamClickListener. It also supplies one header, titled
 * with the default team name, to a header decoration.
 */
package com.ralnoto.tracker.legacy.adapters.social_challenges;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import ui.binding.HeaderViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.cardlist.LeaderboardViewHolder;
import app.cardlist.TeamClickListener;

import app.databinding.TextRowBinding;

import tracker.R;

import decoration.DecorationContext;

public class SocialChallengeLeaderboardTeamsAdapter<T extends ChallengeTeam> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DecorationContext<HeaderViewHolder>
{

	private SocialChallenge challenge;
	private LayoutInflater inflater;
	private final List<T> items = new ArrayList<>();
	private TeamClickListener listener;
	/**
	 * Index of the first team shown as a regular row; adapter position p of 1 or more maps to team
	 * p + visibleRowOffset - 1.
	 */
	private int visibleRowOffset = 3;
	private boolean readOnly = false;
	private final String placeholderName;

	public SocialChallengeLeaderboardTeamsAdapter(@NonNull Context context, boolean readOnly)
	{
		placeholderName = context.getString(R.string.default_team_name);
		this.readOnly = readOnly;
	}

	/**
	 * Position 0 is the podium (type 1) unless the challenge is best-photo-by-jury, and every
	 * other position is a team row (type 2). The challenge must be set.
	 */
	@Override
	public int getItemViewType(int position)
	{
		if (position == 0 && !challenge.isBestPhotoByJury())
		{
			return 1;
		}
		return 2;
	}

	/**
	 * Returns the same id, 0, for every position, and the header always shows placeholderName.
	 */
	@Override
	public long getHeaderId(int i)
	{
		return 0;
	}

	@Override
	public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent)
	{
		return HeaderViewHolder.create(parent);
	}

	public void setListener(TeamClickListener listener)
	{
		this.listener = listener;
	}

	public void setChallenge(SocialChallenge challenge)
	{
		this.challenge = challenge;
	}

	@Override
	public void onBindHeaderViewHolder(HeaderViewHolder holder, int position)
	{
		((TextRowBinding) holder.getBinding()).titleText.setText(placeholderName);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		@BindView(R.id.tvUserName)
		TextView nameTextView;

		@BindView(R.id.tvRankNumber)
		TextView rankTextView;

		@BindView(R.id.tvAmount)
		TextView valueTextView;

		@BindView(R.id.ivArow)
		View arrowView;

		public ViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bindName(String name)
		{
			nameTextView.setText(name);
		}

		/**
		 * Shows '-' when there is no first value or no rank; otherwise it shows the rank followed
		 * by a dot, so 2 becomes '2.'.
		 */
		public void bindRank(@Nullable List<Double> values, @Nullable Integer result)
		{
			if (SafeValues.isCollectionEmpty(values) || values.get(0) == null)
			{
				rankTextView.setVisibility(View.VISIBLE);
				rankTextView.setText("-");
				return;
			}

			if (result == null)
			{
				rankTextView.setVisibility(View.VISIBLE);
				rankTextView.setText("-");
			}
			else
			{
				rankTextView.setVisibility(View.VISIBLE);
				int rankOrdinal = result;
				try
				{
					rankTextView.setText(rankOrdinal + ".");
				}
				catch (Exception e)
				{
					AppLog.logException(e);
					rankTextView.setText("-");
				}
			}
		}

		/**
		 * Formats only the first value. A missing list or first value, or a logged formatting
		 * exception, leaves empty text.
		 */
		public void bindValue(List<Double> value, SocialChallenge challenge)
		{
			try
			{
				if (value == null || value.isEmpty() || value.get(0) == null)
				{
					valueTextView.setText("");
				}
				else
				{
					valueTextView.setText(ChallengeUtils.formatGoalValue(valueTextView.getContext(), value.get(0), challenge));
				}
			}
			catch (Exception e)
			{
				AppLog.logException(e);
				valueTextView.setText("");
			}
		}
	}

	private void onTeamClicked(ChallengeTeam team, View v)
	{
		if (listener != null)
		{
			listener.onTeamClick(team);
		}
	}

	/**
	 * Jury challenges get 0, so there is no podium and every team is a row. Otherwise the offset
	 * starts at 3 and drops by 1 for each of the first three teams missing a rank or a first
	 * value. It then drops 1 more when there are fewer than 3 teams, and another 1 when there are
	 * fewer than 2. Examples: 10 complete teams give 3, 2 complete teams give 2, and 0 teams give
	 * 1.
	 */
	private void recalculateVisibleRows()
	{
		if (challenge.isBestPhotoByJury())
		{
			visibleRowOffset = 0;
			return;
		}
		else
		{
			visibleRowOffset = 3;
			for (int i = 0; i < items.size() && i < 3; i++)
			{
				if (items.get(i).getRank() == null ||
						SafeValues.isCollectionEmpty(items.get(i).getValues()) ||
						SafeValues.isNotEmpty(items.get(i).getValues()) && items.get(i).getValues().get(0) == null)
				{
					visibleRowOffset--;
				}
			}
		}

		if (items.size() < 3)
		{
			visibleRowOffset--;
			if (items.size() < 2)
			{
				visibleRowOffset--;
			}
		}
	}

	@Override
	public int getItemCount()
	{
		if (challenge == null)
		{
			return 0;
		}
		else
		{
			// Subtracts the teams the podium covers, minus the podium's own row. Example: 10 teams
			// with offset 3 give 10 - 2 = 8 rows, the podium plus teams 3 to 9. 2 teams with
			// offset 2 give 1 row, only the podium.
			return items.size() - (!challenge.isBestPhotoByJury() ? (visibleRowOffset - 1) : 0);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if (holder instanceof ViewHolder)
		{
			ViewHolder viewHolder = (ViewHolder) holder;
			// Turns the adapter position into a team index; with offset 3, position 1 shows team
			// 3.
			position += (!challenge.isBestPhotoByJury() ? (visibleRowOffset - 1) : 0);
			ChallengeTeam team = items.get(position);
			// Read-only rows keep the null click listener set in onCreateViewHolder.
			if (!readOnly)
			{
				holder.itemView.setOnClickListener(v -> onTeamClicked(team, v));
			}
			viewHolder.bindName(team.getName());
			viewHolder.bindRank(team.getValues(), team.getRank());

			viewHolder.bindValue(team.getValues(), challenge);
		}
		else if (holder instanceof LeaderboardViewHolder)
		{
			LeaderboardViewHolder leaderboardViewHolder = (LeaderboardViewHolder) holder;
			leaderboardViewHolder.setChallenge(challenge);
			// The podium always uses teams 0 to 2. A slot is filled only when its team has a rank
			// and a first value; otherwise its rank-only placeholder is bound.
			if (items.size() >= 1 &&
					items.get(0).getRank() != null &&
					SafeValues.isNotEmpty(items.get(0).getValues()) &&
					items.get(0).getValues().get(0) != null)
			{
				leaderboardViewHolder.bindFirstTeam(items.get(0));
			}
			else
			{
				leaderboardViewHolder.bindFirstRank();
			}
			if (items.size() >= 2 &&
					items.get(1).getRank() != null &&
					SafeValues.isNotEmpty(items.get(1).getValues()) &&
					items.get(1).getValues().get(0) != null)
			{
				leaderboardViewHolder.bindSecondTeam(items.get(1));
			}
			else
			{
				leaderboardViewHolder.bindSecondRank();
			}
			if (items.size() >= 3 &&
					items.get(2).getRank() != null &&
					SafeValues.isNotEmpty(items.get(2).getValues()) &&
					items.get(2).getValues().get(0) != null)
			{
				leaderboardViewHolder.bindThirdTeam(items.get(2));
			}
			else
			{
				leaderboardViewHolder.bindThirdRank();
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Team rows are styled once, at creation, by the read-only flag that the constructor sets.
		// Read-only rows get a white background and a hidden arrow; other rows get a ripple
		// background and a visible arrow.
		if (viewType != 1)
		{
			if (inflater == null)
			{
				inflater = LayoutInflater.from(parent.getContext());
			}
			View rootView = inflater.inflate(R.layout.row_team_leaderboard_item, parent, false);

			ViewHolder viewHolder = new ViewHolder(rootView);

			if (readOnly)
			{
				viewHolder.itemView.setOnClickListener(null);
				viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getContext().getResources().getColor(android.R.color.white));
				viewHolder.arrowView.setVisibility(View.INVISIBLE);
			}
			else
			{
				viewHolder.itemView.setBackgroundResource(R.drawable.bg_brand_list_item_ripple);
				viewHolder.arrowView.setVisibility(View.VISIBLE);
			}
			return viewHolder;
		}
		else
		{
			if (inflater == null)
			{
				inflater = LayoutInflater.from(parent.getContext());
			}
			// In read-only mode the podium gets white backgrounds. Its holder receives the
			// listener current at creation, so a later setListener does not reach it.
			View rootView = inflater.inflate(R.layout.row_common_leaderboard, parent, false);

			if (readOnly)
			{
				rootView.findViewById(R.id.readonlyLeaderboard1).setBackgroundResource(android.R.color.white);
				rootView.findViewById(R.id.readonlyLeaderboard2).setBackgroundResource(android.R.color.white);
				rootView.findViewById(R.id.userBg).setBackgroundResource(android.R.color.white);
			}
			return new LeaderboardViewHolder(rootView, listener);
		}
	}

	/**
	 * Appends, recomputes visibleRowOffset and redraws every row; the challenge must already be
	 * set.
	 */
	public void addTeams(List<? extends T> teams)
	{
		items.addAll(teams);
		recalculateVisibleRows();
		notifyDataSetChanged();
	}

	/**
	 * Replaces all teams with the new list.
	 */
	public void setTeams(List<? extends T> teams)
	{
		items.clear();
		addTeams(teams);
	}
}
