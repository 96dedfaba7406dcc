/*
 * Shows country entries in a RecyclerView. Each row binds a flag drawable looked up by the ISO
 * code, the country name and the dial code. The adapter keeps one selected position, which it
 * shows through each row's selected state. A row click reports the country to the listener, then
 * redraws the old and new selected rows so the highlight moves.
 */
package app.mfa;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.utils.ViewUtils;

import java.util.List;

class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryViewHolder> {

    @NonNull
    private List<CountryCode> countries;
    @NonNull
    private OnCountrySelectedListener listener;
    /**
     * Index of the highlighted row, negative for none; set by the caller at construction and moved
     * by row clicks.
     */
    private int selectedPosition;

    CountryCodeAdapter(@NonNull List<CountryCode> countries, int selectedPosition, @NonNull OnCountrySelectedListener listener) {
        this.countries = countries;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    /**
     * Read by the registration screen to scroll the highlighted row toward the middle of the list.
     */
    int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        CountryCode item = countries.get(position);
        int drawableId = ViewUtils.getDrawableIdByName(item.isoCode, holder.itemView.getContext());
        // Non-positive ids are replaced with 0, which clears the image, so a recycled row does not
        // keep the previous country's flag.
        holder.flagView.setImageResource(drawableId > 0 ? drawableId : 0);
        holder.nameView.setText(item.countryName);
        holder.codeView.setText(item.dialCode);
        // Set on every bind, so a recycled view never keeps a stale highlight from another
        // position.
        holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        return new CountryViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(LayoutIds.countryCodeItem, parent, false));
    }

    interface OnCountrySelectedListener {
        void onCountrySelected(CountryCode countryCode);
    }

    class CountryViewHolder extends RecyclerView.ViewHolder {
        ImageView flagView;
        TextView nameView;
        TextView codeView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            flagView = (ImageView) itemView.findViewById(ViewIds.countryFlag);
            nameView = (TextView) itemView.findViewById(ViewIds.countryName);
            codeView = (TextView) itemView.findViewById(ViewIds.countryDialCode);

            // One listener per holder; the position is looked up at click time, because the holder
            // is rebound to other positions.
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            // getAdapterPosition can be NO_POSITION (-1) while the list is changing; such a click
            // is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The listener runs before the highlight moves; in the registration screen it sets the
            // dial code and dismisses the popup.
            listener.onCountrySelected(countries.get(getAdapterPosition()));
            // The old row is redrawn unselected when there was one, then the new row selected;
            // clicking the already selected row redraws it twice and it stays selected.
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = getAdapterPosition();
            notifyItemChanged(selectedPosition);
        }
    }
}
