/*
 * Text row holder that also reveals a counter view and shows an integer in it as decimal text, for
 * example 7 shown as "7".
 */
package app.holders;

import android.view.View;
import android.widget.TextView;

import app.resources.ViewIds;

public class CounterViewHolder extends TextViewHolder
{
    TextView counterView;

    public CounterViewHolder(View view)
    {
        super(view);

        counterView = (TextView) view.findViewById(ViewIds.counter);
        counterView.setVisibility(View.VISIBLE);
    }

    public void setCounter(int count)
    {
        counterView.setText(String.valueOf(count));
    }
}
