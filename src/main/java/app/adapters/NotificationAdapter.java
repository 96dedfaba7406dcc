/*
 * Builds one scrolling screen from a list of notifications and a progress number. The layout is a
 * caps header, one text row per notification, a counter row while progress is non-zero, then a
 * coach carousel and a coach goals block. getItemCount, getItemViewType and onBindViewHolder each
 * recompute the same position layout from notifications.size() and progress, so a layout change
 * must be made in all three. Notification rows open the matching goal details, the counter opens
 * the completed goals screen, and refresh forwards to the cached carousel and goals holders.
 */
package app.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.holders.CapsTextViewHolder;
import app.holders.ClickableViewHolder;
import app.holders.CoachCarouselViewHolder;
import app.holders.CoachGoalsViewHolder;
import app.holders.CounterViewHolder;
import app.holders.TextViewHolder;
import app.net.links.LinkParser;
import com.norvolio.completedGoalsList.ui.CompletedGoalsListActivity;
import app.resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.activities.coach.CoachGoalDetailsActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.ObjectiveDatum;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<ClickableViewHolder> {

    /**
     * setNotifications replaces this with the caller's list reference rather than copying it.
     */
    List<NotificationDatum> notifications = new ArrayList<NotificationDatum>();

    private LayoutInflater inflater;

    private RecyclerView recyclerView;

    /**
     * Created once and reused for every carousel row, so refresh reaches the only instance.
     */
    private CoachCarouselViewHolder goalFooter;

    /**
     * Holds the most recently created goals holder.
     */
    private CoachGoalsViewHolder goalHolder;

    private CounterViewHolder summaryHolder;

    /**
     * Shown in the counter row; at zero that row is left out of the layout.
     */
    private int progress;

    public NotificationAdapter(RecyclerView recyclerView) {
        this.recyclerView=recyclerView;
    }

    /**
     * Adds up every objective's value; a list that SafeValues reports as empty gives 0.
     */
    private int sumValue(NotificationDatum notificationDatum) {
        int count=0;
        List<ObjectiveDatum> list = notificationDatum.getObjectives();
        if (!SafeValues.isCollectionEmpty(list)) {
            for (ObjectiveDatum item : list) {
                count+=item.getValue();
            }
        }
        return count;
    }

    private int sumTargetValue(NotificationDatum notificationDatum) {
        int count=0;
        List<ObjectiveDatum> list = notificationDatum.getObjectives();
        if (!SafeValues.isCollectionEmpty(list)) {
            for (ObjectiveDatum item : list) {
                count+=item.getTargetValue();
            }
        }
        return count;
    }

    /**
     * Formats the progress summary with the achieved total, then the target total. For example,
     * objectives with values 2 and 3 and targets 5 and 5 give arguments 5 and 10.
     */
    private String buildSubtitle(NotificationDatum notificationDatum) {
        int targetValue = sumTargetValue(notificationDatum);
        int sumValue = sumValue(notificationDatum);
        return SafeValues.getStringOrEmpty(recyclerView.getContext(), StringIds.progressSummary, sumValue, targetValue);
    }

    private void openAllGoals(View view) {
        // The completed goals screen is CompletedGoalsListActivity; it lists every category, as
        // Category.ALL_GOALS_CATEGORIES asked.
        recyclerView.getContext().startActivity(new Intent(recyclerView.getContext(), CompletedGoalsListActivity.class));
    }


    @Override
    public int getItemCount() {
        // With n notifications: header + n rows + carousel + goals = n + 3, plus one for the
        // counter when progress is positive. Without notifications the header is also dropped,
        // giving 2 or 3.
        int baseCount = 0;
        if (notifications.size() > 0) {
            baseCount = (progress > 0 ? 4 : 3) + notifications.size();
        } else {
            baseCount = progress > 0 ? 3 : 2;
        }
        return baseCount;
    }

    // view types: 0 caps header, 1 notification, 2 counter, 3 carousel, 4 goals
    @Override
    public int getItemViewType(int position) {
        // Example with 2 notifications and progress 5: 0 header, 1-2 notifications, 3 counter, 4
        // carousel, 5 goals. Without notifications, the counter (if any) is at 0, followed by the
        // carousel and goals. Positions outside these fall back to type 0.
        int type = 0;
        if (notifications.size() == 0) {
            if (progress == 0) {
                if (position == 0) {
                    type = 3;
                } else
                if (position == 1) {
                    type = 4;
                }
            } else {
                if (position == 0) {
                    type = 2;
                } else
                if (position == 1) {
                    type = 3;
                } else
                if (position == 2) {
                    type = 4;
                }
            }
        } else {
            if (progress == 0) {
                if (position == 0) {
                    type = 0;
                } else
                if (position >= 1 && position <= notifications.size()) {
                    type = 1;
                } else
                if (position == notifications.size() + 1) {
                    type = 3;
                } else
                if (position == notifications.size() + 2) {
                    type = 4;
                }
            } else {
                if (position == 0) {
                    type = 0;
                } else
                if (position >= 1 && position <= notifications.size()) {
                    type = 1;
                } else
                if (position == notifications.size() + 1) {
                    type = 2;
                } else
                if (position == notifications.size() + 2) {
                    type = 3;
                } else
                if (position == notifications.size() + 3) {
                    type = 4;
                }
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        // Only notification rows and the counter carry data here; header, carousel and goals
        // holders are not bound in this method.
        if (notifications.size() == 0) {
            // no notifications
            if (progress != 0) {
                if (position == 0) {
                    CounterViewHolder counterViewHolder = (CounterViewHolder) holder;
                    counterViewHolder.setCounter(progress);
                }
            }
        } else {
            if (progress == 0) {
                if (position >= 1 && position <= notifications.size()) {
                    TextViewHolder textViewHolder = (TextViewHolder) holder;
                    // Notification rows start at position 1, so position - 1 is the list index;
                    // position 1 shows the first notification.
                    NotificationDatum item = notifications.get(position - 1);
                    textViewHolder.setPrimaryText(item.getTitle());
                    textViewHolder.setSecondaryText(buildSubtitle(notifications.get(position - 1)));
                }
            } else {
                if (position >= 1 && position <= notifications.size()) {
                    TextViewHolder textViewHolder = (TextViewHolder) holder;
                    NotificationDatum item = notifications.get(position - 1);
                    textViewHolder.setPrimaryText(item.getTitle());
                    textViewHolder.setSecondaryText(buildSubtitle(notifications.get(position - 1)));
                } else if (position == notifications.size() + 1) {
                    CounterViewHolder counterViewHolder = (CounterViewHolder) holder;
                    counterViewHolder.setCounter(progress);
                }
            }
        }
        // Click handlers are chosen by view type, so the counter gets the completed-goals handler
        // at position 0 as well, when there are no notifications.
        int type=getItemViewType(position);
        if (type==1) {
            holder.bindClickListener(allGoalsClickListener);
        } else
        if (type==2) {
            holder.bindClickListener(v->openAllGoals(v));
        }
    }

    /**
     * Shared by all notification rows. It recovers the row from the clicked view's layout position
     * and opens that notification's goal details using its category and decoded self link. Any
     * exception, such as an index outside the list or a failed lookup, is logged and the tap is
     * dropped.
     */
    private final View.OnClickListener allGoalsClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int position = recyclerView.getChildLayoutPosition(view);
            try {
                NotificationDatum item = notifications.get(position - 1);
                CoachGoalDetailsActivity.startWithUrl(view.getContext(), Category.getGoalsCategory(item.getCategory()), LinkParser.findDecodedPath(item.getLinks(), "self"), item.getMessage(), item.getCompleted(), false);
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

    };

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            // Inflates with the RecyclerView's context rather than the parent's.
            inflater = LayoutInflater.from(recyclerView.getContext());
        }
        ClickableViewHolder viewHolder = null;
        if (viewType == 4) {
            goalHolder = new CoachGoalsViewHolder(inflater.inflate(LayoutIds.layoutCoachGoals, parent, false));
            viewHolder = goalHolder;
        } else
        if (viewType == 0) {
            viewHolder = new CapsTextViewHolder(inflater.inflate(LayoutIds.layoutCapsText, parent, false));
        } else
        if (viewType == 1) {
            View view = inflater.inflate(LayoutIds.layoutText, parent, false);
            viewHolder = new TextViewHolder(view);
        } else
        if (viewType == 2) {
            View view = inflater.inflate(LayoutIds.layoutCounter, parent, false);
            TextView counter = (TextView) view.findViewById(ViewIds.counterView);
            // Tints the first compound drawable with the themed counter colour and sets it back as
            // the only drawable; setCompoundDrawables also clears the other three positions.
            counter.setCompoundDrawables(ViewUtils.applyTint(counter.getCompoundDrawables()[0], BrandingHelper.getColorForAttr(view.getContext(), AttrIds.counterIconColor)), null, null, null);
            viewHolder = new CounterViewHolder(view);
            summaryHolder = (CounterViewHolder) viewHolder;
        } else
        if (viewType==3) {
            // The carousel holder is built only once and returned for every carousel request.
            if (goalFooter==null) {
                goalFooter = new CoachCarouselViewHolder(inflater.inflate(LayoutIds.layoutCoachCarousel, parent, false));
            }
            viewHolder = goalFooter;
        }
        return viewHolder;
    }

    /**
     * Passes each cached holder, with its refresh method, to SafeValues.applyTo; either holder may
     * still be null if its row has not been created.
     */
    public void refresh() {
        SafeValues.applyTo(goalFooter, CoachCarouselViewHolder::refreshCarousel);
        SafeValues.applyTo(goalHolder, CoachGoalsViewHolder::refresh);
    }

    /**
     * A full refresh is used because the header, the row count and every position below can all
     * change.
     */
    public void setNotifications(List<NotificationDatum> data) {
        notifications = data;
        notifyDataSetChanged();
    }

    /**
     * Moving between zero and non-zero adds or removes the counter row and shifts later rows,
     * hence the full refresh.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        notifyDataSetChanged();
    }
}
