/*
 * Adds sticky date headers to the coach message list. Each message row gets a header id built from
 * its message's calendar day, so rows from the same day share one header. The header view shows
 * that day through DateUtils2.formatRelativeDay and the app's date_format string. Row 0, the
 * indicator row, and rows with no date get id -1.
 */
package app.chat;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import app.R;
import app.databinding.TextBinding;
import ui.binding.BindingViewHolder;
import com.ralnoto.tracker.legacy.model.MessageDataHolder;
import com.ralnoto.tracker.legacy.utils.DateUtils2;

import java.util.Calendar;
import java.util.Date;

/**
 * Message adapter that also supplies one date header per calendar day through the com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter methods.
 */
public class CoachDateAdapter extends CoachMessageAdapter implements decoration.DecorationContext<BindingViewHolder<TextBinding>> {

    /**
     * This single instance is reused by every getHeaderId call, and each call overwrites its time.
     */
    private Calendar calendar = Calendar.getInstance();
    private FragmentActivity activity;

    public CoachDateAdapter(FragmentActivity activity, MessageActionListener messageActionListener) {
        super(activity, messageActionListener);
        this.activity = activity;
    }

    /**
     * Asking isAnsweredAt first and passing its result to getMessageAt gives the message at this
     * index whether or not it is answered. An out-of-range index gives null. An inherited date
     * takes priority over the message's own date.
     */
    @Nullable
    private Date getDateAt(int position) {
        MessageDataHolder dataHolder = getMessageAt(isAnsweredAt(position), position);
        if (dataHolder != null) {
            if (dataHolder.getInheritedDate() != null) {
                return dataHolder.getInheritedDate();
            } else {
                return dataHolder.getDate();
            }
        }
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(BindingViewHolder<TextBinding> holder, int position) {
        // Adapter rows are one ahead of message indices because row 0 is the typing indicator. So
        // adapter position 3 reads message index 2.
        if (getItemViewType(position) == 0) {
            Date date = getDateAt(position - 1);
            if (date != null) {
                String dateText = DateUtils2.formatRelativeDay(activity, activity.getString(R.string.date_format), date, false);
                holder.getBinding().textView.setText(dateText);
            } else {
                // The text is cleared when there is no date so that a recycled header view does
                // not keep a previous day's text.
                holder.getBinding().textView.setText("");
            }
        }
    }

    @Override
    public BindingViewHolder<TextBinding> onCreateHeaderViewHolder(ViewGroup parent) {
        TextBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.coach_chat_date_header_view, parent, false);
        binding.textView.setAlpha(.9f);
        return new BindingViewHolder<>(binding);
    }

    @Override
    public long getHeaderId(int position) {
        // YEAR fills the low 16 bits, the 0-based MONTH starts at bit 16 and DAY_OF_MONTH at bit
        // 32. For example, MONTH 2 and day 5 give year | 2<<16 | 5<<32. Any two messages on the
        // same day produce the same id and share one header.
        if (getItemViewType(position) == 0) {
            Date date = getDateAt(position - 1);
            if (date != null) {
                calendar.setTime(date);
                // one id per calendar day
                return calendar.get(Calendar.YEAR) | ((long) calendar.get(Calendar.MONTH)) << 16 | ((long) calendar.get(Calendar.DAY_OF_MONTH)) << 32;
            }
        }
        return -1;
    }
}
