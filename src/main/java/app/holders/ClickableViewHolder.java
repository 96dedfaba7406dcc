/*
 * Base holder that keeps its item view, so a single click listener can be attached to the whole
 * row.
 */
package app.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ClickableViewHolder extends RecyclerView.ViewHolder
{
    View view;

	public ClickableViewHolder(View itemView)
	{
		super(itemView);
		this.view = itemView;
	}

	public void bindClickListener(View.OnClickListener listener) {
	    view.setOnClickListener(listener);
    }
}
