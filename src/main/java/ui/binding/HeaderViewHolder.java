/*
 * Header row holder backed by TextRowBinding. create inflates the default text_row layout, and
 * createWithLayout takes any layout id whose binding is a TextRowBinding.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.databinding.DataBindingUtil;

import app.databinding.TextRowBinding;

import app.resources.LayoutIds;

public class HeaderViewHolder extends BindingViewHolder<TextRowBinding> {

    public HeaderViewHolder(TextRowBinding binding) {
        super(binding);
    }

    public static HeaderViewHolder create(ViewGroup parent) {
        return createWithLayout(parent, LayoutIds.text_row);
    }

    public static HeaderViewHolder createWithLayout(ViewGroup parent, @LayoutRes int layoutId) {
        // Passing false for attachToRoot means the parent only supplies layout parameters;
        // RecyclerView attaches the view itself.
        TextRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        return new HeaderViewHolder(binding);
    }

}
