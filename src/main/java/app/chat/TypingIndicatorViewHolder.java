/*
 * Runs a typing indicator before each visible view in a chain of message views, refreshing those
 * views through the adapter one at a time. bind sets every chained view GONE, then animateNext and
 * animateAll alternate. Each indicator run ends by popping pairs up to the next VISIBLE one,
 * posting a refresh for each, and timing the next run from that view's estimated size.
 * pendingAnimations holds the queued pairs and is shrunk in place, so rebinding the same message
 * skips views already played. When the queue empties, or hide is called, the indicator goes
 * invisible and the bind action runs.
 */
package app.chat;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.model.MessageDataHolder;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.MessageUtils;
import com.ralnoto.tracker.legacy.view.TypingIndicator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import functions.ThrowingAction;
import app.resources.ViewIds;

public class TypingIndicatorViewHolder extends RecyclerView.ViewHolder {
	TypingIndicator typingIndicator;
	MessageDataHolder message;
	RecyclerView.Adapter adapter;
	/**
	 * Fixed at construction; every refresh notifies this position with the view as payload.
	 */
	int position;
	Collection<Pair<View, Boolean>> pendingAnimations;
	ThrowingAction pendingAction = null;

	public TypingIndicatorViewHolder(RecyclerView.Adapter adapter, int position, View itemView) {
		super(itemView);
		this.adapter = adapter;
		this.position = position;
		typingIndicator = itemView.findViewById(ViewIds.typingIndicator);

	}

	private float getIndicatorAlpha() {
		// Returns 0 when the layout has no indicator view.
		return typingIndicator != null ? typingIndicator.getAlpha() : 0;
	}

	private void refreshView(View view) {
		adapter.notifyItemChanged(position, view);
	}

	private void runAnimationsFrom(Collection chain) {

		animateAll(chain);
	}

	private void onHideFinished(ThrowingAction empty) {
		setIndicatorVisibility(View.INVISIBLE);
		if (empty != null) {
			try {

				empty.run();
			} catch (Exception e) {
				AppLog.logException(e);
			}
		}
	}

	private void runPendingAction(ThrowingAction action) throws Exception {
		if (action != null) {
			action.run();
		}
		pendingAction = null;
	}


	private void postRefresh(View view) {
		if (view != null) {
			view.post(() -> refreshView(view));
		}
	}

	/**
	 * Leading pairs not marked VISIBLE are removed and refreshed at once. The first VISIBLE pair
	 * stays queued while the indicator plays for animationDuration, after which animateAll
	 * consumes it. With no VISIBLE pair, the indicator is hidden and pendingAction runs.
	 */
	private void animateNext(Collection<Pair<View, Boolean>> collection, int animationDuration) {
		Pair<View, Boolean> firstAnimatable = null;

		Iterator<Pair<View, Boolean>> iterator = collection.iterator();
		while (iterator.hasNext()) {
			firstAnimatable = iterator.next();
			if (firstAnimatable.second == CoachAnimationHelper.VISIBLE) {
				break;
			} else {
				iterator.remove();
				postRefresh(firstAnimatable.first);
			}
			firstAnimatable = null;
		}

		if (firstAnimatable != null) {
			setIndicatorVisibility(View.VISIBLE);
			typingIndicator.start(animationDuration, () -> runAnimationsFrom(collection), true);
		} else {
			for (Pair<View, Boolean> remain : collection) {
				postRefresh(remain.first);
			}
			setIndicatorVisibility(View.INVISIBLE);
			if (pendingAction != null) {
				try {
					pendingAction.run();
				} catch (Exception e) {
					AppLog.logException(e);
				}
			}
		}

	}

	private void setIndicatorVisibility(int visible) {
		typingIndicator.setVisibility(visible);
	}

	private void animateAll(Collection<Pair<View, Boolean>> collection) {
		// Pops pairs up to and including the first VISIBLE one, refreshing each; that view's
		// estimated size becomes the next duration, or 0 if no VISIBLE pair remains.
		int animationDuration = 0;
		Iterator<Pair<View, Boolean>> iterator = collection.iterator();
		while (iterator.hasNext()) {
			Pair<View, Boolean> item = iterator.next();
			iterator.remove();
			postRefresh(item.first);
			if (item.second == CoachAnimationHelper.VISIBLE) {
				animationDuration = MessageUtils.estimateViewSize(item.first);
				break;
			}
		}
		animateNext(collection, animationDuration);
	}

	public void syncAlphaWith(@Nullable TypingIndicatorViewHolder lastTypingIndicator) {
		if (lastTypingIndicator != null && typingIndicator != null) {
			typingIndicator.setAlpha(lastTypingIndicator.getIndicatorAlpha());
		}

	}

	/**
	 * Plays the indicator on its own for duration, then hides it and runs action, logging any
	 * exception.
	 */
	public void show(final int duration, @Nullable ThrowingAction action) {
		typingIndicator.cancel();
		setIndicatorVisibility(View.VISIBLE);
		typingIndicator.start(duration, () -> onHideFinished(action), false);
	}

	public void bind(@NonNull List<Pair<View, Boolean>> views,
					 @Nullable MessageDataHolder message, int duration, @Nullable ThrowingAction action) {
		typingIndicator.cancel();
		for (Pair<View, Boolean> chainViews : views) {
			if (chainViews.first != null) {
				chainViews.first.setVisibility(View.GONE);
			}
		}
		// Same message means the identical object or an equal non-null id. Rebinding it while
		// pairs are still queued marks the views already played as HIDDEN, so they are only
		// refreshed: with 5 views and 2 still queued, startPos is 3 and indices 0 to 2 are
		// skipped.
		boolean isSame = message != null
				&& (this.message == message
				|| (this.message != null
				&& this.message.getId() != null
				&& this.message.getId().equals(message.getId())));
		// When not rebinding, the caller's list itself is queued and shrunk in place, so it must
		// support removal.
		List<Pair<View, Boolean>> rebounded = views;
		if (isSame && pendingAnimations != null) {
			rebounded = new ArrayList<>();
			int startPos = views.size() - pendingAnimations.size();
			for (int i = 0; i < views.size(); i++) {
				Pair<View, Boolean> pair = views.get(i);
				rebounded.add(Pair.create(pair.first, i < startPos ? CoachAnimationHelper.HIDDEN : pair.second));
			}
		}
		// runPendingAction clears pendingAction after the action completes, so the chain ending
		// and a later hide do not both run it.
		pendingAction = () -> runPendingAction(action);
		this.message = message;
		this.pendingAnimations = rebounded;
		animateNext(rebounded, duration);
	}

	public void hide() {
		typingIndicator.cancel();
		setIndicatorVisibility(View.INVISIBLE);
		// Queued pairs are dropped and refreshed so none stays pending once the indicator is
		// cancelled.
		if (pendingAnimations != null) {
			Iterator<Pair<View, Boolean>> allAnimations = pendingAnimations.iterator();
			while (allAnimations.hasNext()) {
				Pair<View, Boolean> next = allAnimations.next();
				allAnimations.remove();
				postRefresh(next.first);
			}
		}
		if (pendingAction != null) {
			try {
				pendingAction.run();
			} catch (Exception e) {
				AppLog.logException(e);
			}
		}
	}
}
