/*
 * Drives a RecyclerView of coach messages in which adapter row 0 is a typing-indicator holder and
 * row p shows message index p-1. setMessages pre-renders each message's WebView and swaps in the
 * new list only after those pages finish loading. Binding a message row fills its category, body,
 * icon and input controls. Fresh messages are animated through the indicator holder, and after the
 * delay they are auto-completed or marked seen. Done and Skip clicks collect responses into the
 * shared currentHolder and report completed, answered or skipped through MessageActionListener.
 */
package app.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.markdown.ImageMarkdownParser;
import sync.SyncScheduler;
import sync.SyncTask;
import app.util.TaskNames;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.CoachMessagesHolder;
import com.ralnoto.tracker.legacy.model.MessageDataHolder;
import com.ralnoto.tracker.legacy.model.beans.MessageInput;
import com.ralnoto.tracker.legacy.model.events.MessageMarkEvent;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.MessageUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FenveriaRecyclerView;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;
import com.ralnoto.tracker.legacy.view.coach.CoachQuestionView;
import com.ralnoto.tracker.legacy.view.coach.UserFeedbackView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CoachMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The whole style object is handed to every UserFeedbackView through setSkin. itemLayout
     * inflates message rows, and feedbackLayout inflates one read-only view per earlier input.
     */
    public static class ItemStyle {
        @LayoutRes
        int itemLayout, feedbackLayout;
        @ColorRes
        public int defaultColor, accentColor;

        public ItemStyle(@LayoutRes int itemLayout, @LayoutRes int feedbackLayout, @ColorRes int defaultColor, @ColorRes int accentColor) {
            this.itemLayout = itemLayout;
            this.feedbackLayout = feedbackLayout;
            this.defaultColor = defaultColor;
            this.accentColor = accentColor;
        }
    }

    /**
     * The two view types. TYPE_FEEDBACK's value 1 is also compared against a position in the
     * payload bind, which matches adapter row 1, the newest message.
     */
    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_FEEDBACK = 1;

    private FragmentActivity activity;
    private CoachMessagesHolder messagesHolder;
    private FenveriaRecyclerView recyclerView;
    private MessageActionListener listener;
    private LayoutInflater inflater;
    /**
     * Holds the most recently created indicator holder. runWithDelay routes delayed actions
     * through it, and while it is null those actions run at once.
     */
    private TypingIndicatorViewHolder headerHolder;
    /**
     * Collects the responses of the message being answered. registerInput creates it on first use,
     * setMessages resets it, and bindMessageAt compares its self link.
     */
    private MessageDataHolder currentHolder;
    private boolean interactive = true;
    /**
     * When true, each dispatchAction first shows the indicator for up to 60000 ms.
     */
    private boolean loading;
    private ItemStyle style;
    private MessageWebViewCache pageRenderer = new MessageWebViewCache();
    /**
     * Set only by the styled constructor. It makes bindText show an input's text even when the
     * message has a single input.
     */
    private boolean alwaysShowText;
    private boolean showCategory = true;

    public CoachMessageAdapter(FragmentActivity activity, @NonNull MessageActionListener listener, @NonNull ItemStyle style) {
        // Delegates to the default constructor, then replaces its default style.
        this(activity, listener);
        this.style = style;
        alwaysShowText = true;
    }

    public CoachMessageAdapter(FragmentActivity activity, @NonNull MessageActionListener listener) {
        this.activity = activity;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
        // The accent color is resolved from the activity theme's colorAccent attribute, and black
        // is the default color.
        style = new ItemStyle(R.layout.view_coach_message, R.layout.view_coach_question, android.R.color.black,
                BrandingHelper.resolveAttrResId(activity, R.attr.colorAccent));
    }

    @Nullable
    private String iconFor(MessageDataHolder dataHolder) {
        if (dataHolder != null) {
            return dataHolder.getIcon();
        }
        return null;
    }

    /**
     * completed wins over skipped, and when neither is set the message counts as answered. While
     * loading, the indicator is shown with a no-op action before the listener is called.
     */
    private void dispatchAction(boolean completed, boolean skipped, MessageDataHolder messageDataHolder) {
        if (loading) {
            runWithDelay(null, null, 60000, () -> {
            });
        }
        if (completed) {
            listener.onMessageCompleted(messageDataHolder);
        } else if (skipped) {
            listener.onMessageSkipped(messageDataHolder);
        } else {
            listener.onMessageAnswered(messageDataHolder);
        }
    }

    /**
     * Invoked only from clearPending, through SafeValues.applyTo, to flush an action still queued
     * on the indicator.
     */
    private static void runPending(TypingIndicatorViewHolder messageViewHolder) throws Exception {
        if (messageViewHolder.pendingAction != null) {
            messageViewHolder.pendingAction.run();
        }
    }

    private void onMessagesLoaded(CoachMessagesHolder messagesHolder) throws Exception {
        // On the very first load the unanswered question is flagged seen locally, with no sync
        // task. Because bindWithNext animates only unseen messages, that question appears without
        // the intro animation.
        if (this.messagesHolder == null) { // first time load
            messagesHolder.getUnansweredQuestion().setSeen(true);
        }
        this.messagesHolder = messagesHolder;
        notifyDataSetChanged();
    }

    /**
     * Does nothing for a message already seen. Otherwise it sets the flag first, so repeat calls
     * schedule no second sync task, and then queues a task carrying the message id and the COACH
     * target.
     */
    private static void markSeen(Context context, MessageDataHolder messageDataHolder) throws Exception {
        if (!messageDataHolder.getSeen()) {
            messageDataHolder.setSeen(true);
            SyncTask task = TaskNames.createDefault("MARK_MESSAGE_AS_SEEN_TASK");
            task.getParams().put("MESSAGE_ID", messageDataHolder.getId());
            task.getParams().put("MARKDOWN_TARGET", MessageMarkEvent.Target.COACH.name());
            SyncScheduler.schedule(context, task);
        }
    }

    /**
     * Returns 0 before the first load completes, so the list then holds only the indicator row.
     */
    public int messageCount() {
        if (messagesHolder != null) {
            return messagesHolder.getMessagesCount();
        }
        return 0;
    }

    /**
     * Returns the message at the given position if its answered state matches.
     *
     * @param answered expected answered state
     * @param position position in the message list
     * @return message, or null
     */
    @Nullable
    MessageDataHolder getMessageAt(boolean answered, int position) {
        if (messagesHolder != null) {
            List<MessageDataHolder> list = messagesHolder.getMessages();
            // Negative indices, such as the -1 callers pass for adapter row 0, fall outside this
            // range and yield null.
            if (position >= 0 && position < list.size()) {
                MessageDataHolder result = list.get(position);
                if (result.isAnswered() == answered) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * True only when a message exists at the index and is answered. Out-of-range indices give
     * false.
     */
    protected boolean isAnsweredAt(int position) {
        return getMessageAt(true, position) != null;
    }

    /**
     * Runs any pending indicator action and then clears the image transformation used by
     * ImageMarkdownParser.
     */
    public void clearPending() {
        SafeValues.applyTo(headerHolder, CoachMessageAdapter::runPending);
        ImageMarkdownParser.setImageTransformation(null);
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * The new list is not shown until every page reported by pageRenderer has loaded. Until then
     * the adapter keeps the previous list. The holder argument is iterated directly and must not
     * be null.
     */
    public void setMessages(CoachMessagesHolder messagesHolder, boolean loading) {
        currentHolder = null;
        SafeValues.applyTo(headerHolder, TypingIndicatorViewHolder::hide);
        this.loading = loading;
        for (MessageDataHolder message : messagesHolder.getMessages()) {
            // A fresh view_coach_text TextView is inflated for each message only to read its text
            // size in dp for the pre-rendered WebView.
            pageRenderer.getWebView(activity, message, ViewUtils.getTextSizeDp((TextView) inflater.inflate(R.layout.view_coach_text, null)), true);
        }
        pageRenderer.runAfterPagesLoaded(() -> onMessagesLoaded(messagesHolder));
    }

    public void setShowCategory(boolean showCategory) {
        this.showCategory = showCategory;
    }

    /**
     * With an indicator and views, the views and message are bound with the given delay. With an
     * indicator but no views, the indicator is shown for 60000 ms and the delay is ignored. With
     * no indicator, the action runs at once and any exception is logged.
     */
    void runWithDelay(List<Pair<View, Boolean>> views, MessageDataHolder message, int delay, io.reactivex.functions.Action action) {
        if (headerHolder != null) {
            if (views != null) {
                headerHolder.bind(views, message, delay, action::run);
            } else {
                headerHolder.show(60000, action::run);
            }
        } else {
            try {
                action.run();
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the typing indicator, so an empty or not-yet-loaded list still reports
        // 1.
        return messageCount() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast assumes this adapter is only attached to a FenveriaRecyclerView.
        this.recyclerView = (FenveriaRecyclerView) recyclerView;
        // Keeps at most one recycled indicator holder. Every add, move and change animation runs
        // for 900 ms.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(TYPE_FEEDBACK, 1);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            animator.setChangeDuration(900L);
            animator.setAddDuration(900L);
            animator.setMoveDuration(900L);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind. Non-empty payloads are handled only at adapter
        // row 1, and payloads at any other row are dropped.
        if (SafeValues.isCollectionEmpty(payloads)) {
            onBindViewHolder(holder, position);
        } else if (position == TYPE_FEEDBACK) {
            bindPayload(holder, payloads);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Row 0 holds the indicator and is never bound here. Message rows are shifted down by one
        // before binding.
        if (holder.getItemViewType() == TYPE_MESSAGE) {
            bindMessageAt(holder, position - 1);
        }
    }

    private void bindPayload(RecyclerView.ViewHolder holder, List<Object> payloads) {
        // Only View payloads are acted on. Each is made visible, and one whose id equals this
        // row's feedback view id triggers a rebind of that view.
        for (Object payload : payloads) {
            if (payload instanceof View) {
                View payloadView = (View) payload;
                payloadView.setVisibility(View.VISIBLE);
                MessageViewHolder viewHolder = (MessageViewHolder) holder;
                if (viewHolder.feedbackView.getId() == payloadView.getId()) {
                    bindFeedback(viewHolder.feedbackView);
                }
            }
        }
    }

    private void bindFeedback(UserFeedbackView feedbackView) {
        // Only message index 0 is used, and only while it is unanswered. Its next unanswered input
        // is shown in the unanswered state, and as skipped when the message is skipped or invalid.
        MessageDataHolder msg = getMessageAt(false, 0);
        if (msg != null) {
            MessageInput input = MessageUtils.getNextInputToAnswer(msg.getMessageInputs());
            if (input != null) {
                feedbackView.bindInput(input, false, msg.isSkipped() || !msg.isValid(), activity.getLayoutInflater());
            }
        }
    }

    /**
     * Completes the message when it has no inputs or one of its inputs already has a response.
     */
    private boolean tryAutoComplete(MessageDataHolder dataHolder) {
        if (!dataHolder.getCompleted()) {
            // A message with no inputs counts as having a response. For inputs [null, one with
            // response "3"], the loop skips the null and stops at the second, so the message is
            // completed. An already completed message returns false with no dispatch.
            boolean hasResponse = dataHolder.isInputsEmpty();
            if (!hasResponse) {
                for (MessageInput input : dataHolder.getMessageInputs()) {
                    if (input != null && !TextUtils.isEmpty(input.getResponse())) {
                        hasResponse = true;
                        break;
                    }
                }
            }
            if (hasResponse) {
                dispatchAction(true, false, dataHolder);
                return true;
            }
        }
        return false;
    }

    private void markSeenAsync(@NonNull Context context, MessageDataHolder message) {
        SafeValues.applyTo(message, dataHolder -> markSeen(context, dataHolder));
    }

    /**
     * Binds only category and body as completed, with no icon and no intro animation. Used when
     * the newest row is rebound during an answer.
     */
    private void bindHolderContent(MessageViewHolder viewHolder, MessageDataHolder messageDataHolder) {
        viewHolder.bindCategory(messageDataHolder);
        viewHolder.bindMessage(messageDataHolder, true);
    }

    private void bindMessageAt(RecyclerView.ViewHolder holder, int position) {
        // Reads the answered state first, so the following lookup returns the message at this
        // index whatever its state.
        boolean answered = isAnsweredAt(position);
        MessageDataHolder messageDataHolder = getMessageAt(answered, position);
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        if (messageDataHolder != null) {
            if (position == 0 && currentHolder != null) {
                // only rebind the newest message when it is the one being answered
                if (SafeValues.stringOrEmpty(messageDataHolder.getSelfLink()).equals(currentHolder.getSelfLink())) {
                    bindHolderContent(viewHolder, messageDataHolder);
                }
            } else {
                // Every other row, and index 0 when no answer is in progress, gets a full bind
                // that may also start the intro animation.
                bindWithNext(viewHolder, messageDataHolder, position, answered);
            }
        }
    }

    /**
     * The completed parameter receives the row's answered state. The next answered message, one
     * index further, supplies the timing for the intro animation.
     */
    private void bindWithNext(MessageViewHolder holder, MessageDataHolder messageDataHolder, int position, boolean completed) {
        holder.bindCategory(messageDataHolder);
        holder.bindMessage(messageDataHolder, completed);
        holder.bindIcon(messageDataHolder);
        MessageDataHolder next = getMessageAt(true, position + 1);
        // Only a fresh message that is unanswered, not completed, unseen and valid is animated.
        // Once advance has marked it seen, a later rebind does not animate it again.
        if (!messageDataHolder.isAnswered() && !messageDataHolder.getCompleted() && !messageDataHolder.getSeen() && messageDataHolder.isValid()) {
            holder.animateIn(messageDataHolder, next);
        }
    }

    /**
     * Subclasses can override this to supply their own indicator holder. Its view type is always
     * TYPE_FEEDBACK.
     */
    protected TypingIndicatorViewHolder createFeedbackHolder(ViewGroup parent, LayoutInflater inflater) {
        return new TypingIndicatorViewHolder(this, TYPE_FEEDBACK, inflater.inflate(R.layout.view_message_waiting, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // CoachDateAdapter relies on message rows returning 0 here to decide which rows get a date
        // header.
        if (position == 0)
            return TYPE_FEEDBACK;
        else
            return TYPE_MESSAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FEEDBACK) {
            TypingIndicatorViewHolder holder = createFeedbackHolder(parent, inflater);
            // Each new indicator holder first syncs its alpha with the previous holder and then
            // replaces it, so headerHolder always tracks the newest one.
            holder.syncAlphaWith(headerHolder);
            headerHolder = holder;
            return holder;
        } else {
            return new MessageViewHolder(inflater.inflate(style.itemLayout, parent, false), interactive);
        }
    }

    /**
     * Receives exactly one of three outcomes per dispatchAction call.
     */
    public interface MessageActionListener {
        void onMessageCompleted(MessageDataHolder answer);

        void onMessageAnswered(MessageDataHolder answer);

        void onMessageSkipped(MessageDataHolder answer);
    }

    /**
     * An inner class that reads and writes adapter state: style, activity, recyclerView,
     * currentHolder and pageRenderer.
     */
    private class MessageViewHolder extends RecyclerView.ViewHolder {

        private final CoachQuestionView questionView;
        /**
         * Used only by displayDelayOf as the target view for ImageMarkdownParser.parseText.
         */
        private final TextView placeholderView = new TextView(itemView.getContext());
        private final UserFeedbackView feedbackView;
        private MessageDataHolder currentMessage;
        /**
         * The next input still to answer in currentMessage, or null when none is left. Both fields
         * are set by bindMessage.
         */
        private MessageInput currentInput;
        private ViewGroup inputContainer;
        private final FenveriaTextView questionText;

        MessageViewHolder(View root, boolean interactive) {
            super(root);
            inputContainer = root.findViewById(R.id.feedbackContainer);
            feedbackView = root.findViewById(R.id.userFeedback);
            feedbackView.findViewById(R.id.progress).setBackground(null);
            questionView = root.findViewById(R.id.generalMessage);
            questionText = (FenveriaTextView) feedbackView.getQuestionTextView();
            feedbackView.setSkin(style);
            feedbackView.getDoneButton().setOnClickListener(this::onDoneClicked);
            View skipButton = feedbackView.getSkipButton();
            if (skipButton != null) {
                skipButton.setEnabled(true);
                skipButton.setClickable(true);
                skipButton.setOnClickListener(this::onSkipClicked);
            }
            // The interactive flag is read only when a holder is created, so setInteractive
            // affects only holders created afterwards.
            feedbackView.setIsSkipButtonAvailable(interactive);
        }

        private void bindInputs(@Nullable MessageInput input, @NonNull List<MessageInput> list, boolean answered, boolean skipped) {
            List<MessageInput> previousInputs = MessageUtils.getPrecedingInputs(input, list);
            // Earlier read-only input views are removed first so that a rebound recycled row does
            // not pile them up.
            ViewUtils.removeExtraChildren(inputContainer);
            if (input == null) {
                ViewUtils.setVisibilityAll(View.GONE, feedbackView, inputContainer);
            } else {
                ViewUtils.setVisibilityAll(View.VISIBLE, feedbackView, inputContainer);
                MessageInput lastAnswered = null;
                if (!previousInputs.isEmpty()) {
                    // The last earlier input sets the collapse delay, and the current input's
                    // controls are applied only after that delay.
                    lastAnswered = previousInputs.get(previousInputs.size() - 1);
                    bindInputViews(previousInputs, skipped);
                }
                bindText(questionText, list);
                runAfterAnimation(lastAnswered, feedbackView, () -> applyInputState(input, answered, skipped));
            }
        }

        private boolean saveResponse() {
            // Registering first guarantees currentHolder exists before any setResponse call below.
            registerInput(currentInput, currentMessage.getSelfLink());
            switch (MessageInput.Type.getType(currentInput.getType())) {
                case NUMBER:
                case COUNT:
                    try {
                        String userInput = feedbackView.getUserInput().getText().toString();
                        // Text that is not a number throws here. The controls disabled by
                        // onDoneClicked are then re-enabled, a dialog is shown, and false keeps
                        // the answer from being submitted.
                        double d = Double.parseDouble(userInput);
                        currentHolder.setResponse(currentInput.getKey(), d);
                        currentInput.setResponse(userInput);
                    } catch (NumberFormatException e) {
                        AppLog.logException(e);
                        ViewUtils.setEnabledForList(true, getFocusableViews());
                        feedbackView.getSkipButton().setEnabled(true);
                        DialogHelper.getInstance().showMessage(activity, activity.getString(R.string.oops), activity.getString(R.string.please_enter_number));
                        return false;
                    }
                    break;
                case FREQUENCY:
                case SLIDER:
                    // The seek bar is offset by the input minimum and scaled by a tenth. For
                    // example, progress 25 with min 5 gives 3.0.
                    double value = (feedbackView.getSeekBar().getProgress() + currentInput.getMin()) / 10.0;
                    currentHolder.setResponse(currentInput.getKey(), value);
                    currentInput.setResponse(String.valueOf(value));
                    break;
                case SELECT:
                    int checkedId = feedbackView.getRadioGroup().getCheckedRadioButtonId();
                    // The checked radio button id is used directly as an index into the options,
                    // so each button's id must equal its option position.
                    String responseValue = currentInput.getOptions().get(checkedId).getValue();
                    currentHolder.setResponse(currentInput.getKey(), responseValue);
                    currentInput.setResponse(responseValue);
                    break;
            }
            return true;
        }

        private void bindText(FenveriaTextView questionText, @NonNull List<MessageInput> list) {
            // Uses the current input's text, not an entry of the list. It is shown when non-empty
            // and when there are several inputs or alwaysShowText is set.
            boolean showText = !SafeValues.isTextEmpty(currentInput.getText()) &&
                    (list.size() > 1 || alwaysShowText);
            if (showText) {
                questionText.setTextWithMarkDown(currentInput.getText());
            }
            ViewUtils.setVisibilityAll(showText ? View.VISIBLE : View.GONE, questionText);
        }

        private void bindInputViews(List<MessageInput> inputs, boolean skipped) {
            // Reverses the passed list in place, and each view is then inserted at index 0. For
            // [a,b,c], the reversed order c,b,a inserted at the front ends up as a,b,c above any
            // existing children.
            Collections.reverse(inputs);
            for (MessageInput messageInput : inputs) {
                UserFeedbackView oldFeedback = (UserFeedbackView) activity.getLayoutInflater().inflate(style.feedbackLayout, inputContainer, false);
                oldFeedback.setSkin(style);
                oldFeedback.bindInput(messageInput, true, skipped, activity.getLayoutInflater());
                inputContainer.addView(oldFeedback, 0);
                ViewUtils.setVisibilityAll(View.VISIBLE, oldFeedback);
                oldFeedback.showHint(activity, messageInput, true);

                if (!SafeValues.isTextEmpty(messageInput.getText())) {
                    FenveriaTextView input = oldFeedback.findViewById(R.id.userInputText);
                    input.setTextWithMarkDown(messageInput.getText());
                    ViewUtils.setVisibilityAll(View.VISIBLE, input);
                }
            }
        }

        private void registerInput(MessageInput messageInput, String selfLink) {
            // currentHolder is shared across inputs, so responses accumulate until setMessages
            // resets it. The self link is overwritten on every input.
            if (currentHolder == null) {
                currentHolder = new MessageDataHolder();
            }
            currentHolder.setSelfLink(selfLink);
            switch (MessageInput.Type.getType(messageInput.getType())) {
                case NUMBER:
                case COUNT:
                case FREQUENCY:
                case SLIDER:
                    currentHolder.addMessageInputNumeric(messageInput.getKey());
                    break;
                case SELECT:
                    currentHolder.addMessageInput(messageInput.getKey());
                    break;
            }
        }

        private void submitAnswer(boolean skipped, @NonNull MessageDataHolder dataHolder) {
            // Does nothing when no input is pending. Otherwise the input is shown as answered or
            // skipped.
            if (currentInput != null) {
                feedbackView.bindInput(currentInput, true, skipped, activity.getLayoutInflater());
                final boolean hasHint = !skipped && !TextUtils.isEmpty(MessageUtils.getResponseHint(currentInput));
                // A non-skipped input with a response hint shows the hint and delays dispatch by
                // 3000 ms through runAnimated. Other cases dispatch immediately.
                if (hasHint) {
                    feedbackView.showHint(activity, currentInput, true);
                    runAnimated(() -> submitDeferred(skipped, dataHolder));
                } else {
                    dispatchAction(false, skipped, dataHolder);
                }
            }
        }

        private List<View> getFocusableViews() {
            // These controls are disabled together while a response is saved or skipped and
            // re-enabled together when a number is refused.
            List<View> views = new ArrayList<>(Arrays.asList(feedbackView.getDoneButton(), feedbackView.getSkipButton(),
                    feedbackView.getSeekBar(), feedbackView.getUserInput()));
            views.addAll(feedbackView.getRadioGroupAndChilds());
            return views;
        }

        /**
         * Returns the display delay for the given text.
         *
         * @param text text
         * @return delay
         */
        private int displayDelayOf(String text) {
            Pair<String, Boolean> pair = ImageMarkdownParser.parseText(placeholderView, text);
            // Parsed text with its flag set, or text that is empty after parsing, gets a fixed
            // 1000 ms. Any other text gets MessageUtils.estimateTextSize of the parsed text.
            if (pair.second != null && pair.second) {
                return 1000;
            } else if (!TextUtils.isEmpty(pair.first)) {
                return MessageUtils.estimateTextSize(pair.first);
            }
            return 1000;
        }

        /**
         * Wraps dispatchAction in the throwing signature that io.reactivex Action expects.
         */
        private void submitDeferred(boolean skipped, MessageDataHolder messageDataHolder) throws Exception {
            dispatchAction(false, skipped, messageDataHolder);
        }

        private static void scrollToTop(FenveriaRecyclerView view) throws Exception {
            view.smoothScrollToPosition(0);
        }

        private static void scrollToTopNow(FenveriaRecyclerView view) throws Exception {
            view.smoothScrollToPosition(0);
        }

        /**
         * Runs after the intro delay. It completes the message when tryAutoComplete allows, and
         * otherwise marks it seen and schedules the sync task.
         */
        private void advance(MessageDataHolder dataHolder) throws Exception {
            if (!tryAutoComplete(dataHolder)) {
                markSeenAsync(questionView.getContext(), dataHolder);
            }
        }

        private void applyInputState(MessageInput input, boolean answered, boolean skipped) throws Exception {
            feedbackView.bindInput(input, answered, skipped, activity.getLayoutInflater());
            feedbackView.showHint(activity, input, answered);
        }

        private void onDoneClicked(View view) {
            SafeValues.applyToView(recyclerView, CoachMessageAdapter.MessageViewHolder::scrollToTop);
            ViewUtils.setEnabledForList(false, getFocusableViews());
            // A refused number (saveResponse answers false) is not submitted.
            if (currentInput != null && saveResponse()) {
                // The last input submits the collected answer. Otherwise the saved view state is
                // reset and the same message is rebound, and bindMessage then picks its next
                // unanswered input.
                if (MessageUtils.isLastInput(currentInput, currentMessage.getMessageInputs())) {
                    submitAnswer(false, currentHolder);
                } else {
                    UserFeedbackView.resetSavedState();
                    bindMessage(currentMessage, false);
                }
            }
        }

        private void onSkipClicked(View v) {
            SafeValues.applyToView(recyclerView, CoachMessageAdapter.MessageViewHolder::scrollToTopNow);
            ViewUtils.setEnabledForList(false, getFocusableViews());
            // Only the input key is registered and no response is stored, before the holder is
            // submitted as skipped.
            registerInput(currentInput, currentMessage.getSelfLink());
            submitAnswer(true, currentHolder);
        }

        private void bindCategory(@NonNull MessageDataHolder messageDataHolder) {
            String predicted = messageDataHolder.getInheritedTime();
            // The caption is blanked when the message has an inherited time or categories are
            // turned off. INVISIBLE keeps its space in the layout.
            if (predicted != null || !showCategory) {
                questionView.getCategoryCaption().setText("");
                questionView.getCategoryCaption().setVisibility(View.INVISIBLE);
            } else {
                Date date = messageDataHolder.getDate();
                String category = SafeValues.stringOrEmpty(messageDataHolder.getCategory());
                // A missing category title falls back to a single space. Time and day are appended
                // only when a date exists, and a caption that is blank after trimming is hidden.
                String categoryText = SafeValues.firstNonNull(MessageUtils.getCategoryTitle(activity, category), " ");
                if (date != null) {
                    categoryText += " " + DateUtils2.formatTimeShort(date);
                    categoryText += " " + DateUtils2.formatRelativeDay(activity, activity.getString(R.string.date_format), date, false);
                }
                questionView.getCategoryCaption().setText(categoryText);
                ViewUtils.setVisibilityAll(TextUtils.isEmpty(categoryText.trim()) ? View.INVISIBLE : View.VISIBLE, questionView.getCategoryCaption());
            }
        }

        private void bindMessage(@NonNull MessageDataHolder messageDataHolder, boolean completed) {
            currentInput = MessageUtils.getNextInputToAnswer(messageDataHolder.getMessageInputs());
            currentMessage = messageDataHolder;
            String text = MessageUtils.joinText(messageDataHolder.getLead(), messageDataHolder.getBody());
            WebView webView = pageRenderer.getWebView(itemView.getContext(), messageDataHolder, ViewUtils.getTextSizeDp(questionView.getQuestionTextView()), false);
            // With no WebView from pageRenderer, the plain joined text is shown with the reward
            // quantity instead.
            if (webView == null) {
                questionView.showReward(activity, text, messageDataHolder.getRewardQuantity());
            } else {
                questionView.showWebContent(activity, webView);
            }
            boolean isSkipped = messageDataHolder.isSkipped() || !messageDataHolder.isValid();
            bindInputs(currentInput, messageDataHolder.getMessageInputs(), completed, isSkipped);
            // Auto-completion on bind is tried only for rows that are not completed and already
            // seen. Unseen rows reach it later through advance.
            if (!completed && messageDataHolder.getSeen()) {
                tryAutoComplete(messageDataHolder);
            }
            questionView.updateRewardState(completed, messageDataHolder.isSkipped());
            ViewUtils.setVisibilityAll(View.VISIBLE, questionView);
            if (!completed) {
                feedbackView.getSkipButton().setEnabled(true);
            }
        }

        /**
         * Waits 1000 ms by default. For a next message that is present and not skipped, the delay
         * comes from its first valid input's hint, or from its lead and body when it has no
         * inputs.
         */
        void animateIn(MessageDataHolder thisMessage, @Nullable MessageDataHolder nextMessage) {
            int delay = 1000;
            if (nextMessage != null && !nextMessage.isSkipped()) {
                String hint = SafeValues.mapOrDefault(MessageUtils.getFirstValidInput(nextMessage), MessageUtils::getResponseHint, "");
                if (!TextUtils.isEmpty(hint)) {
                    delay = displayDelayOf(hint);
                } else if (nextMessage.isInputsEmpty()) {
                    String text = MessageUtils.joinText(nextMessage.getLead(), nextMessage.getBody());
                    delay = displayDelayOf(text);
                }
            }

            runWithDelay(CoachAnimationHelper.collectQuestionViews(questionView, feedbackView), thisMessage, delay, () -> advance(thisMessage));
        }

        /**
         * Shows the hint views and runs the action after a fixed 3000 ms.
         */
        void runAnimated(io.reactivex.functions.Action action) {
            List<Pair<View, Boolean>> viewsVisible = CoachAnimationHelper.collectHintViews(feedbackView);
            runWithDelay(viewsVisible, null, 3000, action);
        }

        void runAfterAnimation(MessageInput input, View collapse, io.reactivex.functions.Action action) {
            // Without an earlier input there is nothing to collapse, so the action runs at once
            // and any exception is logged.
            if (input == null) {
                try {
                    action.run();
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            } else {
                List<Pair<View, Boolean>> views = CoachAnimationHelper.collectSingleView(collapse);
                // The delay is derived from the length of that input's response hint through
                // MessageUtils.estimateTextSize.
                int rectangles = MessageUtils.estimateTextSize(MessageUtils.getResponseHint(input));
                runWithDelay(views, null, rectangles, action);
            }
        }

        public void bindIcon(MessageDataHolder messageDataHolder) {
            questionView.setIcon(iconFor(messageDataHolder));
        }
    }

}
