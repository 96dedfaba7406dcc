/*
 * Reserves space before qualifying RecyclerView items and draws a proxy view over the list in that
 * space. The public constructor builds SectionProvider and DrawProvider, and the private chain
 * adds ChildViewProvider, ItemSpacingFactory and a DecorationRules that receives the same
 * instances, so every helper shares one set of collaborators. getItemOffsets asks DecorationRules
 * whether a position is in a section and, if so, sizes the gap from the proxy view plus its
 * margins. onDrawOver walks the attached children, computes each proxy's bounds and draws it.
 */
package app.chat;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import childview.ChildViewProvider;
import decoration.DecorationContext;
import decoration.DecorationRules;
import drawing.DrawProvider;
import orientation.OrientationProvider;
import orientation.SectionProvider;
import spacing.ItemSpacingFactory;
import spacing.ItemSpacingProvider;

/**
 * Item decoration that reserves space for a proxy view in front of decorated items
 * and draws that view over them.
 */
public class MessageItemDecoration extends RecyclerView.ItemDecoration {
	/**
	 * Bounds kept per adapter position and reused across frames, so onDrawOver allocates a Rect
	 * only the first time a position is drawn.
	 */
	private final SparseArray<Rect> cachedRects = new SparseArray<>();
	private final ItemSpacingProvider viewProvider;
	private final OrientationProvider layoutProvider;
	private final ChildViewProvider drawProvider;
	private final DrawProvider offsetProvider;
	private final DecorationContext orientationProvider;
	private final DecorationRules ruleProvider;
	private final Rect tempRect = new Rect();

	public MessageItemDecoration(DecorationContext orientationProvider) {
		this(orientationProvider,
				new SectionProvider(),
				new DrawProvider());
	}

	private MessageItemDecoration(DecorationContext offsetProvider,
								  OrientationProvider layoutProvider,
								  DrawProvider drawListener) {
		this(offsetProvider, layoutProvider, drawListener,
				new ChildViewProvider(layoutProvider),
				new ItemSpacingFactory(offsetProvider, layoutProvider));
	}

	private MessageItemDecoration(DecorationContext orientationProvider,
								  OrientationProvider layoutProvider,
								  DrawProvider offsetProvider,
								  ChildViewProvider drawFactory,
								  ItemSpacingProvider viewProvider) {
		this(orientationProvider, drawFactory, layoutProvider, offsetProvider, viewProvider,
				new DecorationRules(orientationProvider, viewProvider, layoutProvider, offsetProvider));
	}

	private MessageItemDecoration(DecorationContext orientationProvider,
								  ChildViewProvider drawFactory,
								  OrientationProvider layoutProvider,
								  DrawProvider offsetProvider,
								  ItemSpacingProvider viewProvider,
								  DecorationRules ruleProvider) {
		this.orientationProvider = orientationProvider;
		this.viewProvider = viewProvider;
		this.layoutProvider = layoutProvider;
		this.drawProvider = drawFactory;
		this.offsetProvider = offsetProvider;
		this.ruleProvider = ruleProvider;
	}

	/**
	 * Returns the same view that {@link #onDrawOver(Canvas, RecyclerView, RecyclerView.State)} will use to get the rect for view
	 * at the specified pos. {@link #onDrawOver(Canvas, RecyclerView, RecyclerView.State)}
	 * checks for the decorated view by {@link DecorationRules#isFirstInSection(View, int, int)}.
	 *
	 * @param rv the recycler view
	 * @param pos position of the decorated view
	 * @return proxy decoration view for the item
	 */
	public View getChildView(RecyclerView rv, int pos) {
		return viewProvider.getView(rv, pos);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		// Views being removed or not yet bound have no adapter position and get no offset.
		int pos = parent.getChildAdapterPosition(view);
		if (pos == RecyclerView.NO_POSITION) {
			return;
		}
		boolean isInSection = ruleProvider.isInSection(pos, layoutProvider.isReversed(parent));
		if (isInSection) {
			View childView = getChildView(parent, pos);
			applyOffset(outRect, childView, layoutProvider.getOrientation(parent));
		}
	}

	@Override
	public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		super.onDrawOver(canvas, parent, state);
		int cnt = parent.getChildCount();
		// Nothing is drawn when no children are attached or the DecorationContext reports no
		// items.
		if (cnt <= 0 || orientationProvider.getItemCount() <= 0) {
			return;
		}
		for (int index = 0; index < cnt; index++) {
			View child = parent.getChildAt(index);
			int pos = parent.getChildAdapterPosition(child);
			if (pos == RecyclerView.NO_POSITION) {
				continue;
			}
			boolean firstInSection = ruleProvider.isFirstInSection(child, layoutProvider.getOrientation(parent), pos);
			// An item is decorated if it is first in its section or otherwise in one; the
			// firstInSection flag is passed on to computeBounds.
			boolean ofInSection = firstInSection || ruleProvider.isInSection(pos, layoutProvider.isReversed(parent));
			if (ofInSection) {
				View decoration = viewProvider.getView(parent, pos);
				Rect rect = cachedRects.get(pos);
				if (rect == null) {
					rect = new Rect();
					cachedRects.put(pos, rect);
				}
				ruleProvider.computeBounds(rect, parent, decoration, child, firstInSection);
				// Adding 0.5 before the int cast rounds a positive translation to the nearest
				// pixel, e.g. 12.6 gives 13; a rect whose top is 0 is not shifted.
				if (rect.top != 0) {
					//shift by item y translation if any
					rect.offset(0, (int) (child.getTranslationY() + 0.5));
				}
				drawProvider.draw(parent, canvas, decoration, rect);
			}
		}
	}

	/**
	 * Only the leading edge along the scroll axis is set: a 40 px tall proxy with 4 px and 6 px
	 * top and bottom margins gives a vertical list a top offset of 50, while a horizontal list
	 * gets the width plus the left and right margins as its left offset.
	 */
	private void applyOffset(Rect offsets, View sectionView, int orientation) {
		offsetProvider.getMargins(tempRect, sectionView);
		if (orientation == RecyclerView.VERTICAL) {
			offsets.top = sectionView.getHeight() + tempRect.top + tempRect.bottom;
		} else {
			offsets.left = sectionView.getWidth() + tempRect.left + tempRect.right;
		}
	}


}
