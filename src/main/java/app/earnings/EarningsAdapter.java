/*
 * Shows the earnings of one list as rows of description, formatted date and points. Items are held
 * in memory: addItems appends to them, clear and initialize empty them, and each change redraws
 * the whole list. Every row reports the view type given at creation, and all rows use the same
 * layout.
 */
package app.earnings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.model.beans.Earnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import earnings2.EarningsManager;

/**
 * The earnings of one rewards details list (activity, sleep, weight or goals; the number given
 * at creation is the list's view type): one row per earning with its description, date and
 * points.
 */
public class EarningsAdapter extends RecyclerView.Adapter<EarningsAdapter.EarningViewHolder> {

    /**
     * Returned by getItemViewType for every position; onCreateViewHolder ignores it and always
     * inflates the same layout.
     */
    private final int viewType;
    private final List<Earnings> items = new ArrayList<>();

    public EarningsAdapter(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Starts the list empty.
     */
    public void initialize() {
        clear();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the rows already shown instead of replacing them, so call clear first to show
     * a fresh set.
     */
    public void addItems(@NonNull Collection<Earnings> earnings) {
        items.addAll(earnings);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @NonNull
    @Override
    public EarningViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(com.zaldatix.mobile.mywellbeing.R.layout.item_earning, parent, false);
        return new EarningViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EarningViewHolder holder, int position) {
        Earnings earning = items.get(position);
        holder.description.setText(EarningsManager.getDescriptionOrEmpty(earning.getEventDetails()));
        holder.date.setText(EarningsManager.formatDate(earning.getTime()));
        // An earning with no points value shows an empty field rather than "null"; 15 shows as
        // "15".
        holder.points.setText(earning.getEarned() == null ? "" : String.valueOf(earning.getEarned()));
    }

    static class EarningViewHolder extends RecyclerView.ViewHolder {
        final TextView description;
        final TextView date;
        final TextView points;

        EarningViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so each bind only sets text.
            description = itemView.findViewById(com.zaldatix.mobile.mywellbeing.R.id.earning_description);
            date = itemView.findViewById(com.zaldatix.mobile.mywellbeing.R.id.earning_date);
            points = itemView.findViewById(com.zaldatix.mobile.mywellbeing.R.id.earning_points);
        }
    }
}
