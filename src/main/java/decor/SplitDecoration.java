/*
 * An item decoration that reserves one pixel under each row and paints it in the list divider
 * colour. getItemOffsets and onDraw both ask isDivided, so space is reserved and painted for the
 * same rows; holders implementing the marker interface get neither.
 */
package decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;

/**
 * Splits list rows with a one-pixel divider under each row. Rows whose holder is a {@link Holder}
 * (stand-alone cards) get no divider.
 */
public class SplitDecoration extends RecyclerView.ItemDecoration {

    /**
     * Marks a view holder that this decoration leaves undivided.
     */
    public interface Holder {
    }

    private final Drawable divider;
    /**
     * The size is in raw pixels, so the line is one pixel thick at every density.
     */
    private final int dividerSize = 1;

    public SplitDecoration(Context context) {
        divider = new ColorDrawable(ContextCompat.getColor(context, ColorIds.listDivider));
    }

    private boolean isDivided(View child, RecyclerView parent) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
        // A child without a holder gets no divider.
        return holder != null && !(holder instanceof Holder);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isDivided(view, parent)) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the list's inner width between its horizontal padding, whatever the
        // row's own margins.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isDivided(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the row's bottom margin, on the pixel getItemOffsets reserved;
            // onDraw paints before the rows, so a row overlapping that pixel covers it.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + dividerSize);
            divider.draw(canvas);
        }
    }
}
