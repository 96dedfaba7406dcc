/*
 * Shows challenge teams as a RecyclerView list of name rows under one header titled from the given
 * string resource. A tapped row's team is reported to a TeamClickListener. The adapter owns the
 * team list and hands that same list to every row holder, so a click reads the current contents at
 * the holder's adapter position. Set the listener before rows are created, because each holder
 * keeps the listener it was built with.
 */
package app.cardlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;

import java.util.ArrayList;
import java.util.List;

import app.databinding.TextRowBinding;

import ui.binding.HeaderViewHolder;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import decoration.DecorationContext;

public class TeamAdapter<T extends ChallengeTeam> extends RecyclerView.Adapter<TeamAdapter.TeamViewHolder>
    implements DecorationContext<HeaderViewHolder> {

  private final List<T> items = new ArrayList<>();
  private TeamClickListener listener;
  private LayoutInflater inflater;
  private final String label;

  public TeamAdapter(@NonNull Context context, @StringRes int labelRes) {
    this.label = context.getString(labelRes);
  }

  public void addItem(T leaderboard) {
    this.items.add(leaderboard);
    // The added team is at the last index; e.g. three teams become four and index 3 is announced.
    this.notifyItemInserted(getItemCount() - 1);
  }

  public void addItems(List<? extends T> leaderboards) {
    this.items.addAll(leaderboards);
    this.notifyDataSetChanged();
  }

  @Override public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
    ((TextRowBinding) holder.getBinding()).titleText.setText(this.label);
  }

  @Override public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    return HeaderViewHolder.create(parent);
  }

  @Override public long getHeaderId(int position) {
    // All positions share header id 0, so one header spans the list.
    return 0;
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @Override public void onBindViewHolder(TeamViewHolder holder, int i) {
    holder.nameView.setText(items.get(i).getName());
  }

  @Override
  public TeamViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
    // One inflater is built from the first parent and kept for later rows.
    if (this.inflater == null) {
      // Get the LayoutInflater from the parent context
      this.inflater = LayoutInflater.from(parent.getContext());
    }

    // Inflate the layout
    View view = this.inflater.inflate(LayoutIds.teamRow, parent, false);

    // Create and return the ViewHolder
    return new TeamViewHolder(view, this.listener, items);
  }

  /**
   * Holders that already exist keep their earlier listener.
   */
  public void setListener(TeamClickListener listener) {
    this.listener = listener;
  }

  public void replaceItems(List<? extends T> leaderboards) {
    this.items.clear();
    // Clearing and then re-adding ends in a single full data-set change notice.
    this.addItems(leaderboards);
  }

  public static class TeamViewHolder extends RecyclerView.ViewHolder {
    protected final TextView nameView;

    public TeamViewHolder(final View itemView, final TeamClickListener listener, final List<? extends ChallengeTeam> items) {
      super(itemView);
      itemView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            // Uses getAdapterPosition and skips clicks on rows that are not bound to an item.
            int position = getAdapterPosition();
            // The size check also skips a position the list no longer holds.
            if (position != RecyclerView.NO_POSITION && position < items.size()) {
              listener.onTeamClick(items.get(position));
            }
          }

        }
      });

      this.nameView = (TextView) itemView.findViewById(ViewIds.title);
    }
  }
}
