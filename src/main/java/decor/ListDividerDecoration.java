/*
 * Paints plain-color dividers behind a RecyclerView's items: a vertical line down the middle of
 * the list and horizontal lines below some children. The color comes from a themed divider style
 * when the theme supplies one, and otherwise from a fixed list divider color. Both draw methods
 * run from onDraw, and item offsets keep their default, so the lines only show in space the layout
 * already leaves.
 */
package decor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import resources.AttrIds;
import app.resources.ColorIds;
import resources.StyleableIds;

import com.ralnoto.tracker.legacy.common.BrandingHelper;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private final int dividerSize;
    private Drawable divider;

    public ListDividerDecoration(Context context, int dividerSize) {
        this.dividerSize = dividerSize;

        int color = ContextCompat.getColor(context, ColorIds.listDivider);
        // Only a non-negative style id is read; a color resource set in that style replaces the
        // default, while a missing one reads as 0 and keeps it.
        int themeAttr = BrandingHelper.getAttrResourceId(context, AttrIds.dividerStyle);
        if (themeAttr >= 0) {
            TypedArray arr = context.obtainStyledAttributes(themeAttr, StyleableIds.Divider);
            int colorId = arr.getResourceId(StyleableIds.Divider_color, 0);
            if (colorId != 0) {
                color = ContextCompat.getColor(context, colorId);
            }
            // recycle returns the TypedArray for reuse, so it follows the single read.
            arr.recycle();
        }
        divider = new ColorDrawable(color);
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        int parentTop = parent.getPaddingTop();
        int parentBottom = parent.getHeight() - parent.getPaddingBottom();
        // Dividers go below odd-indexed attached children other than the last: with 5 children i
        // is 1 and 3, with 4 only 1, and 2 or fewer children get none.
        if (childCount > 2) {
            for (int i = 1; i < childCount - 1; i += 2) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The line starts at the child's bottom edge plus its bottom margin, and both ends
                // are clamped inside the padded area, so a divider near the bottom edge is
                // shortened.
                final int top = Math.max(parentTop, child.getBottom() + params.bottomMargin);
                final int bottom = Math.min(parentBottom, top + dividerSize);

                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        // One vertical line of dividerSize width is centered in the full width and spans the
        // padded height whenever any child is attached; with width 100 and size 3, left is 49 and
        // right 52.
        if(parent.getChildAt(0) != null) {
            int width = parent.getWidth();
            int center = width / 2;
            int left = center - dividerSize / 2;
            int right = left + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw paints before the items are drawn, so the vertical line and then the horizontal
        // lines sit behind the children.
        super.onDraw(c, parent, state);
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }
}
