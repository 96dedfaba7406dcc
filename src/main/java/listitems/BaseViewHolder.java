package listitems;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row with a rewards view (the points total row, app.feed.PointsHeaderHolder): the subclass
 * names the view and says when it shows. Each time the row is attached to the window its rewards
 * view is shown or hidden afresh; unbind, when the row leaves the window, hides it.
 * Written from that subclass and from FeedAdapter, which unbinds it.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected final FragmentActivity activity;

    public BaseViewHolder(@NonNull View itemView, @NonNull FragmentActivity activity) {
        super(itemView);
        this.activity = activity;
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                updateRewardsVisibility();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @NonNull
    protected abstract View getRewardsView();

    protected abstract void hideRewardsView();

    protected abstract void updateRewardsVisibility();

    public void unbind() {
        hideRewardsView();
    }
}
