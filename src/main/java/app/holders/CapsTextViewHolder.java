/*
 * Shows the primary text in all caps and sets it without the delayed text selection that the base
 * holder adds.
 */
package app.holders;

import android.view.View;
import android.widget.TextView;

public class CapsTextViewHolder extends TextViewHolder
{
    public CapsTextViewHolder(View view)
    {
        super(view);
        // The primary view may be missing from the layout, so caps are applied only when it was
        // found.
        if(primaryText != null)
        {
            primaryText.setAllCaps(true);
        }
    }

    @Override
    public void setPrimaryText(String primaryText)
    {
        if(this.primaryText != null)
        {
            this.primaryText.setText(primaryText);
        }
    }
}
