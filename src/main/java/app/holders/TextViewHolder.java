/*
 * Holds a row with a primary and a secondary text view, either of which may be missing from the
 * layout. Each setter skips a view that is missing, and setting the primary text also schedules a
 * delayed selection of that text.
 */
package app.holders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.utils.ViewUtils;

import app.resources.ViewIds;

public class TextViewHolder extends ClickableViewHolder
{
	@Nullable
    protected TextView primaryText;
	private TextView secondaryText;

	public TextViewHolder(View view)
	{
		super(view);

		primaryText = (TextView) view.findViewById(ViewIds.primaryText);
		secondaryText = (TextView) view.findViewById(ViewIds.secondaryText);

	}

	@Nullable
    public TextView getPrimaryText()
    {
        return primaryText;
    }

    public void setSecondaryText(String secondaryText)
    {
	    if(this.secondaryText != null) this.secondaryText.setText(secondaryText);
    }

	public void setPrimaryText(String primaryText)
	{
	    if(this.primaryText != null)
        {
            this.primaryText.setText(primaryText);
            // Called after setText, so the selection acts on the new text.
            ViewUtils.selectTextDelayed(this.primaryText);
        }
	}
}
