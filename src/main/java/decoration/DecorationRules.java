/*
 * Geometry for a sticky-header decoration: it takes header ids from the adapter, header views from
 * the spacing provider, axis and reversal from the orientation provider, and header margins from
 * the draw provider. isInSection decides where sections start. computeBounds places a header
 * before its first item, clamped to the list's leading edge so it pins there, and when the pinned
 * header meets the next section's header it shifts it back by the overlap. The scratch rects are
 * shared by every method, so each value must be read before the next helper call and the object
 * used from one thread.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import drawing.DrawProvider;
import orientation.OrientationProvider;
import spacing.ItemSpacingProvider;

/**
 * Where the sticky-header decoration puts its headers: which positions start a section, whether
 * the first visible item carries the pinned header, and the bounds a header is drawn at (a pinned
 * header is pushed out by the next section's header).
 */
public class DecorationRules {

    private final DecorationContext adapter;
    private final ItemSpacingProvider headerProvider;
    private final OrientationProvider orientationProvider;
    private final DrawProvider dimensionProvider;
    /**
     * Scratch rects spare allocations while drawing; each getMargins call overwrites them.
     */
    private final Rect tempRect1 = new Rect();
    private final Rect tempRect2 = new Rect();

    public DecorationRules(DecorationContext adapter, ItemSpacingProvider headerProvider,
                           OrientationProvider orientationProvider, DrawProvider dimensionProvider) {
        this.adapter = adapter;
        this.headerProvider = headerProvider;
        this.orientationProvider = orientationProvider;
        this.dimensionProvider = dimensionProvider;
    }

    /**
     * Whether the item at this position is the first visible one and so carries the pinned header.
     */
    public boolean isFirstInSection(View itemView, int orientation, int position) {
        int offset;
        int margin;
        // Only the header margin on the list's leading side is compared with the item's leading
        // edge.
        dimensionProvider.getMargins(tempRect1, itemView);
        if (orientation == LinearLayoutManager.VERTICAL) {
            offset = itemView.getTop();
            margin = tempRect1.top;
        } else {
            offset = itemView.getLeft();
            margin = tempRect1.left;
        }
        // An item whose leading edge is at or before that margin has reached the list start; e.g.
        // vertical with top margin 8, items at 8, 0 or -20 qualify, one at 9 does not. A negative
        // header id still rules it out.
        return offset <= margin && adapter.getHeaderId(position) >= 0;
    }

    /**
     * Whether the item at this position starts a section: it is the first item, or its header id
     * differs from the item before it. A negative header id means no header.
     */
    public boolean isInSection(int position, boolean isReverseLayout) {
        if (isOutOfBounds(position)) {
            return false;
        }
        long headerId = adapter.getHeaderId(position);
        // A negative header id marks an item without a header, which never starts a section.
        if (headerId < 0) {
            return false;
        }
        // -1 stands for no earlier item; a headed item after an item without a header also
        // differs, so it starts a section.
        long previousHeaderId = -1;
        // In a reverse layout the item shown before this one has the next adapter position; e.g.
        // positions 3 and 4 both with id 7: for 3 the previous is 4, same id, so 3 starts no
        // section.
        int previousPosition = position + (isReverseLayout ? 1 : -1);
        if (!isOutOfBounds(previousPosition)) {
            previousHeaderId = adapter.getHeaderId(previousPosition);
        }
        // The item that comes first on screen starts a section whenever it has a header: the last
        // position when reversed, 0 otherwise.
        int firstPosition = isReverseLayout ? adapter.getItemCount() - 1 : 0;
        return position == firstPosition || headerId != previousHeaderId;
    }

    private boolean isOutOfBounds(int position) {
        return position < 0 || position >= adapter.getItemCount();
    }

    public void computeBounds(Rect bounds, RecyclerView recyclerView, View header, View firstView,
                              boolean firstHeader) {
        int orientation = orientationProvider.getOrientation(recyclerView);
        initDefaultOffset(bounds, recyclerView, header, firstView, orientation);
        // Only the pinned header can be pushed; other headers keep their default bounds.
        if (firstHeader && isPushedOffscreen(recyclerView, header)) {
            // The first child this header does not cover belongs to the next section, so its
            // header is the one that pushes.
            View viewAfterNextHeader = getFirstViewUnobscuredByHeader(recyclerView, header);
            int position = recyclerView.getChildAdapterPosition(viewAfterNextHeader);
            View secondHeader = headerProvider.getView(recyclerView, position);
            translateWithNextHeader(recyclerView, orientation, bounds, header, viewAfterNextHeader, secondHeader);
        }
    }

    private void initDefaultOffset(Rect bounds, RecyclerView recyclerView, View header, View firstView,
                                   int orientation) {
        int translationX;
        int translationY;
        dimensionProvider.getMargins(tempRect1, header);
        int leftMargin = 0;
        int topMargin = 0;
        // Only margin layout params count; any other params mean zero margins.
        ViewGroup.LayoutParams layoutParams = firstView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            leftMargin = ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin;
            topMargin = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Vertically the header sits its height and bottom margin before the first item's
            // outer top, but never before the list top plus its top margin; that max pins it. E.g.
            // list top 0, no margins, header 40 high, item top 10: max(10 - 40, 0) = 0.
            translationX = firstView.getLeft() - leftMargin + tempRect1.left;
            translationY = Math.max(firstView.getTop() - topMargin - header.getHeight() - tempRect1.bottom,
                    getListTop(recyclerView) + tempRect1.top);
        } else {
            // Horizontally the same rule runs on left edges and widths, and y follows the item's
            // outer top.
            translationY = firstView.getTop() - topMargin + tempRect1.top;
            translationX = Math.max(firstView.getLeft() - leftMargin - header.getWidth() - tempRect1.right,
                    getListLeft(recyclerView) + tempRect1.left);
        }
        // The bounds keep the header's measured size; only the origin moves.
        bounds.set(translationX, translationY, translationX + header.getWidth(), translationY + header.getHeight());
    }

    private boolean isPushedOffscreen(RecyclerView recyclerView, View stickyHeader) {
        View viewAfterHeader = getFirstViewUnobscuredByHeader(recyclerView, stickyHeader);
        int position = recyclerView.getChildAdapterPosition(viewAfterHeader);
        // A child with no adapter position cannot push.
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        boolean isReverseLayout = orientationProvider.isReversed(recyclerView);
        // A push needs the first uncovered item to start a section; position 0 is excluded since
        // no header comes before it.
        if (position > 0 && isInSection(position, isReverseLayout)) {
            View nextHeader = headerProvider.getView(recyclerView, position);
            dimensionProvider.getMargins(tempRect1, nextHeader);
            dimensionProvider.getMargins(tempRect2, stickyHeader);
            if (orientationProvider.getOrientation(recyclerView) == LinearLayoutManager.VERTICAL) {
                // Pushed when the next header's leading edge, measured back from its item through
                // its margins, lies before the pinned header's trailing edge plus both its margins
                // and the top padding; e.g. item top 70, next header 40 high, no margins or
                // padding: 30 < 40.
                int topOfNextHeader = viewAfterHeader.getTop() - tempRect1.bottom - nextHeader.getHeight() - tempRect1.top;
                int bottomOfThisHeader = recyclerView.getPaddingTop() + stickyHeader.getBottom() + tempRect2.top + tempRect2.bottom;
                return topOfNextHeader < bottomOfThisHeader;
            } else {
                int leftOfNextHeader = viewAfterHeader.getLeft() - tempRect1.right - nextHeader.getWidth() - tempRect1.left;
                int rightOfThisHeader = recyclerView.getPaddingLeft() + stickyHeader.getRight() + tempRect2.left + tempRect2.right;
                return leftOfNextHeader < rightOfThisHeader;
            }
        }
        return false;
    }

    private void translateWithNextHeader(RecyclerView recyclerView, int orientation, Rect translation,
                                         View currentHeader, View viewAfterNextHeader, View nextHeader) {
        dimensionProvider.getMargins(tempRect1, nextHeader);
        dimensionProvider.getMargins(tempRect2, currentHeader);
        if (orientation == LinearLayoutManager.VERTICAL) {
            int topOfStickyHeader = getListTop(recyclerView) + tempRect2.top + tempRect2.bottom;
            // The shift is the gap between the next header's top and the pinned header's bottom,
            // counted from the sticky top; e.g. item top 70, both headers 40 high, no margins or
            // padding: 70 - 40 - 40 - 0 = -10, so the top moves up 10px.
            int shiftFromNextHeader = viewAfterNextHeader.getTop() - nextHeader.getHeight() - tempRect1.bottom
                    - tempRect1.top - currentHeader.getHeight() - topOfStickyHeader;
            // With the sticky top at 0 this applies only on overlap.
            if (shiftFromNextHeader < topOfStickyHeader) {
                translation.top += shiftFromNextHeader;
            }
        } else {
            int leftOfStickyHeader = getListLeft(recyclerView) + tempRect2.left + tempRect2.right;
            int shiftFromNextHeader = viewAfterNextHeader.getLeft() - nextHeader.getWidth() - tempRect1.right
                    - tempRect1.left - currentHeader.getWidth() - leftOfStickyHeader;
            if (shiftFromNextHeader < leftOfStickyHeader) {
                translation.left += shiftFromNextHeader;
            }
        }
    }

    /**
     * The first child the pinned header does not cover, or the first child when all are covered.
     */
    private View getFirstViewUnobscuredByHeader(RecyclerView parent, View firstHeader) {
        boolean isReverseLayout = orientationProvider.isReversed(parent);
        // Children are walked in screen order from the leading edge, from the last child down when
        // reversed; the loop condition stops at either end.
        int step = isReverseLayout ? -1 : 1;
        int from = isReverseLayout ? parent.getChildCount() - 1 : 0;
        for (int i = from; i >= 0 && i <= parent.getChildCount() - 1; i += step) {
            View child = parent.getChildAt(i);
            if (!isCoveredByHeader(parent, child, firstHeader, orientationProvider.getOrientation(parent))) {
                return child;
            }
        }
        // Null when every child is covered or there are no children.
        return null;
    }

    private boolean isCoveredByHeader(RecyclerView parent, View item, View header, int orientation) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) item.getLayoutParams();
        dimensionProvider.getMargins(tempRect1, header);
        int adapterPosition = parent.getChildAdapterPosition(item);
        // Only items whose own header is this same view instance, compared by identity, can be
        // covered; items of other sections and unbound items count as uncovered.
        if (adapterPosition == RecyclerView.NO_POSITION || headerProvider.getView(parent, adapterPosition) != header) {
            return false;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Covered when the item's outer top lies before the header's bottom plus both its
            // margins, counted from the list top; e.g. header bottom 40, no margins: an item at 30
            // is covered, one at 40 is not.
            int itemTop = item.getTop() - layoutParams.topMargin;
            int headerBottom = getListTop(parent) + header.getBottom() + tempRect1.bottom + tempRect1.top;
            return itemTop < headerBottom;
        } else {
            int itemLeft = item.getLeft() - layoutParams.leftMargin;
            int headerRight = getListLeft(parent) + header.getRight() + tempRect1.right + tempRect1.left;
            return itemLeft < headerRight;
        }
    }

    /**
     * With clipToPadding the visible area starts at the top padding, so headers pin there;
     * otherwise they pin at 0.
     */
    private int getListTop(RecyclerView view) {
        return view.getLayoutManager() != null && view.getLayoutManager().getClipToPadding() ? view.getPaddingTop() : 0;
    }

    private int getListLeft(RecyclerView view) {
        return view.getLayoutManager() != null && view.getLayoutManager().getClipToPadding() ? view.getPaddingLeft() : 0;
    }
}
