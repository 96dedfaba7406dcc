package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PostFeedAdapter;
import app.resources.ReportDialogFactory;

import com.ralnoto.tracker.legacy.view.NavigationItemWithValue;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * The posts feed of one user (FriendActivity): PostFeedAdapter with the screen's own header view in
 * the first row, where the social feed shows its notifications.
 */
public class FeedAdapter extends PostFeedAdapter {

    private View headerView;

    public FeedAdapter(List<NavigationItemWithValue> headerItems, Context context,
            Consumer<Object[]> commentSubmitter, ReportDialogFactory resourceHelper) {
        super(headerItems, context, commentSubmitter, resourceHelper);
    }

    public void setHeaderView(@NonNull View headerView) {
        this.headerView = headerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == 0 && headerView != null) {
            // The one header view may still hang in an earlier parent.
            ViewParent oldParent = headerView.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(headerView);
            }
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return super.onCreateViewHolder(parent, type);
    }
}
