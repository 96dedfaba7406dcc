/*
 * Wraps a sectioned coach-message adapter and adds a footer view supplied by the caller. Creation,
 * binding and attach/detach calls are passed to the inner adapter for every position except the
 * footer. A map of extra headers is registered with the quiz feedback view at construction and is
 * filled or cleared through this adapter. setCoachMessages needs the adapter attached first,
 * because it reads the attached view's layout manager; detaching drops that reference.
 */
package app.cardlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.chat.CoachMessageAdapter;
import app.chat.TypingIndicatorViewHolder;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.CoachMessagesHolder;
import com.ralnoto.tracker.legacy.model.MessageDataHolder;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.view.FenveriaRecyclerView;
import com.ralnoto.tracker.legacy.view.quiz.QuizUserFeedbackView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

public class CoachMessagesAdapter extends Adapter<ViewHolder> {
  /**
   * Passed to each typing indicator holder that the inner adapter creates through the overridden
   * factory.
   */
  private final int headerSpanCount = 1;
  private final int footerSpanCount = 1;
  private final CoachMessageAdapter sectionedAdapter;
  private final ViewHolder footerHolder;
  private FenveriaRecyclerView recyclerView;
  /**
   * This same map instance is registered with QuizUserFeedbackView, so puts and clears made here
   * are seen there.
   */
  private Map<String, String> extraHeaders = new HashMap<>();

  public CoachMessagesAdapter(FragmentActivity activity, View footerView,
      CoachMessageAdapter.MessageActionListener messageActionListener) {
    CoachMessageAdapter.ItemStyle style = new CoachMessageAdapter.ItemStyle(LayoutIds.messageItem,
        LayoutIds.messageItemSecondary, android.R.color.black,
        BrandingHelper.resolveAttrResId(activity, ResourceIds2.messageColor));
    // Subclassed only to supply the feedback item layout for the typing indicator holder.
    sectionedAdapter = new CoachMessageAdapter(activity, messageActionListener, style) {
      @Override
      protected TypingIndicatorViewHolder createFeedbackHolder(ViewGroup parent, LayoutInflater inflater) {
        return new TypingIndicatorViewHolder(CoachMessagesAdapter.this, headerSpanCount,
            inflater.inflate(LayoutIds.feedbackItem, parent, false));
      }
    };
    // One holder wraps the footer view, and onCreateViewHolder returns this same instance every
    // time the footer type is requested.
    footerHolder = new ViewHolder(footerView) {
    };
    QuizUserFeedbackView.setExtraHeadersMap(extraHeaders);
  }

  @Override
  public int getItemCount() {
    // The count is the inner message count plus getFooterCount, which is 2; e.g. 5 messages give
    // 7.
    return sectionedAdapter.messageCount() + getFooterCount();
  }

  @Override
  public int getItemViewType(int position) {
    // The last position always holds the footer
    if (position == getItemCount() - 1) {
      // 100 is the footer view type, matched again in onCreateViewHolder.
      return 100;
    } else {
      return sectionedAdapter.getItemViewType(position);
    }
  }

  public void clearExtraHeaders() {
    extraHeaders.clear();
  }

  /**
   * Unlike clearExtraHeaders, this also clears the inner adapter's pending state.
   */
  public void resetAdapter() {
    sectionedAdapter.clearPending();
    extraHeaders.clear();
  }

  public void putExtraHeader(String key, String value) {
    extraHeaders.put(key, value);
  }

  public void setCoachMessages(@NonNull CoachMessagesHolder holder, boolean hasNextPage) {
    // noContent is true when no messages are shown yet; noIncomingMessages when the incoming list
    // is empty.
    boolean noContent = getFooterCount() == getItemCount();
    // Only a non-empty incoming list turns stack-from-end off; otherwise the layout manager's
    // setting is left as it is.
    boolean noIncomingMessages = SafeValues.isCollectionEmpty(holder.getMessages());
    if (!noIncomingMessages) {
      ((LinearLayoutManager) recyclerView.getLayoutManager()).setStackFromEnd(false);
    }
    // Category and date are cleared on each incoming message before the inner adapter receives
    // them.
    for (MessageDataHolder pendingMessage : holder.getMessages()) {
      pendingMessage.setCategory(null);
      pendingMessage.setDate(null);
    }
    sectionedAdapter.setMessages(holder, hasNextPage);
    // The first load into an empty list is animated as an insert of the loaded messages from
    // position 1. Every other change rebinds the whole list.
    if (noContent && !noIncomingMessages) {
      notifyItemRangeInserted(1, sectionedAdapter.messageCount());
    } else {
      notifyDataSetChanged();
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    sectionedAdapter.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = (FenveriaRecyclerView) recyclerView;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
    // An empty payload list runs the full bind. Otherwise each View payload is only made visible,
    // and no row data is bound again.
    if (SafeValues.isCollectionEmpty(payloads)) {
      onBindViewHolder(holder, position);
    } else {
      for (Object payload : payloads) {
        if (payload instanceof View) {
          ((View) payload).setVisibility(View.VISIBLE);
        }
      }
    }
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // The footer holder is never bound here, so it shows whatever the footer view already holds.
    if (position != getItemCount() - 1) {
      sectionedAdapter.onBindViewHolder(holder, position);
    }
  }

  int getFooterCount() {
    return 2;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType != 100) {
      return sectionedAdapter.onCreateViewHolder(parent, viewType);
    } else {
      return footerHolder;
    }
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    sectionedAdapter.onDetachedFromRecyclerView(recyclerView);
    // After this, setCoachMessages must wait until the adapter is attached again.
    this.recyclerView = null;
  }

}
