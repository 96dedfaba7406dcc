/*
 * Shows comments in a RecyclerView, one row per CommentHolder, with avatar, author line, relative
 * time and text. The host fragment changes the rows through setComments, addComment,
 * prependComments and removeComment, and each of these notifies the adapter. On bind, a row
 * written by the current user opens a CommentDialog when tapped. Other rows may show an action
 * button that opens a report dialog built by the injected factory. Opening the edit dialog saves
 * the row's position in pendingPosition, which the host reads back through getPendingPosition and
 * getComment.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.dialogs.CommentDialog;
import com.ralnoto.tracker.legacy.features.comments.CommentsFragment;
import com.ralnoto.tracker.legacy.model.CommentHolder;
import com.ralnoto.tracker.legacy.model.beans.Comment;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ReportDialogFactory;
import app.resources.StringIds;
import app.resources.ViewIds;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder> {
    private final LinkedList<CommentHolder> items;
    private boolean allowReply;
    private CommentsFragment host;
    /**
     * Position of the row whose edit dialog opened last. It is 0 until any dialog opens and is
     * overwritten by each later open.
     */
    private int pendingPosition;

    private ReportDialogFactory fragmentFactory;

    public CommentsAdapter(CommentsFragment host, boolean allowReply, ReportDialogFactory fragmentFactory) {
        this.host = host;
        this.items = new LinkedList<>();
        this.allowReply = allowReply;
        this.fragmentFactory = fragmentFactory;
    }

    /**
     * The listener is set or cleared on every bind because holders are recycled. Without the null
     * branch, a reused row would keep the edit listener of an earlier own comment.
     */
    private void bindOwnerActions(CommentHolder commentHolder, CommentViewHolder holder) {
        boolean isOwn = isOwnComment(commentHolder);
        if (isOwn) {
            holder.container.setOnClickListener(v -> openEditDialog(holder, v));
        } else {
            holder.container.setOnClickListener(null);
        }
    }

    /**
     * Returns false when the comment has no user or no current user id is stored; otherwise it
     * compares the two ids.
     */
    private boolean isOwnComment(CommentHolder commentHolder) {
        String currentUserId = LocalDataStore.getCurrentUserId();
        UserProfileResult user = commentHolder.getUser();
        return user != null && currentUserId != null && currentUserId.equals(user.getId());
    }

    /**
     * The host becomes the dialog's target fragment with request code 670902. The position is read
     * from the holder at click time, so any inserts made since binding are already counted.
     */
    private void openEditDialog(CommentViewHolder holder, View v) {
        CommentDialog dialog = new CommentDialog();
        dialog.setTargetFragment(host, 670902);
        dialog.show(host.getFragmentManager(), CommentDialog.class.getSimpleName());
        this.pendingPosition = holder.getAdapterPosition();
    }

    /**
     * This method is wired to the action button. It builds a report dialog from the comment's
     * subject id and comment id, and shows nothing if the host has no fragment manager.
     */
    private void showDeleteDialog(Comment comment, final View v) {
        ReportDialogFactory.ReportTarget.CommentTarget target = new ReportDialogFactory.ReportTarget.CommentTarget(comment.getSubject().getId(), comment.getId());
        DialogFragment reportDialog = fragmentFactory.createDialog(target);
        if (host.getFragmentManager() != null) {
            reportDialog.show(host.getFragmentManager(), reportDialog.getClass().getSimpleName());
        }
    }

    private void bindComment(CommentViewHolder holder, int position) {
        final CommentHolder commentHolder = items.get(position);
        final Comment comment = commentHolder.getComment();
        final UserProfileResult user = commentHolder.getUser();
        Context context = holder.container.getContext();

        Date parsedDate = DateUtils2.parseDateOrNull(comment.getTime());
        String responseTimeString = context.getString(StringIds.commentTimeFormat);
        String formattedDate = DateUtils2.formatRelativeDayTime(context, responseTimeString, parsedDate);
        holder.timeView.setText(formattedDate);
        // A missing user gets the unknownUser label and the default image, so a reused row never
        // keeps the previous author.
        if (user != null) {
            if (SafeValues.isNotEmpty(user.getMedia())) {
                ImageUtils.loadProfileHeaderImage(user.getMedia(), holder.avatar);
            } else {
                ImageUtils.showDefaultImage(holder.avatar);
            }
            holder.setAuthor(user.getDisplayName());
        } else {
            holder.setAuthor(context.getString(StringIds.unknownUser));
            ImageUtils.showDefaultImage(holder.avatar);
        }

        holder.bodyView.setText(comment.getText());
        bindOwnerActions(commentHolder, holder);

        // The button shows only when actions are allowed and the comment belongs to someone else.
        // The else branch hides it again on reused rows.
        if (allowReply && !isOwnComment(commentHolder)) {
            holder.replyButton.setVisibility(View.VISIBLE);
            holder.replyButton.setOnClickListener(v -> showDeleteDialog(comment, v));
        } else {

            holder.replyButton.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addComment(CommentHolder cm) {
        items.add(cm);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Each comment goes to the head in turn, so the batch ends up reversed: prepending [a, b, c]
     * before x gives c, b, a, x. One insert at position 0 is reported per comment.
     */
    public void prependComments(List<CommentHolder> comments) {
        for (CommentHolder comment : comments) {
            items.addFirst(comment);
            notifyItemInserted(0);
        }
    }

    public int getPendingPosition() {
        return pendingPosition;
    }

    public CommentHolder getComment(int pendingPosition) {
        return items.get(pendingPosition);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        bindComment(holder, position);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.commentItem, parent, false);
        return new CommentViewHolder(root);
    }

    @Override
    public void onViewRecycled(CommentViewHolder holder) {
        // Clears the body text and the long-click listener before the holder returns to the pool;
        // bindComment fills the text again on reuse.
        holder.container.setOnLongClickListener(null);
        holder.bodyView.setText(null);
        super.onViewRecycled(holder);
    }

    /**
     * Matches by comment id, not by object. The loop breaks right after remove because continuing
     * a for-each over the modified LinkedList would throw ConcurrentModificationException. Only
     * the first match is removed, and an unknown id changes nothing.
     */
    public void removeComment(Comment comment) {

        for (CommentHolder cm : items) {
            if (cm.getComment().getId().equals(comment.getId())) {
                items.remove(cm);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The argument's elements are copied into items, so later changes to the argument list do not
     * reach the adapter.
     */
    public void setComments(List<CommentHolder> comments) {
        items.clear();
        items.addAll(comments);
        notifyDataSetChanged();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView avatar;
        private TextView authorView;
        private TextView timeView;
        private TextView bodyView;
        private LinearLayout container;
        private Button replyButton;

        public CommentViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(ViewIds.commentContainer);
            avatar = (AppCompatImageView) itemView.findViewById(ViewIds.commentAvatar);
            // The avatar background is tinted once here with the toolbar colour, because it does
            // not depend on the bound comment.
            avatar.setBackgroundDrawable(ViewUtils.getTintedDrawable(itemView.getContext(), DrawableIds.avatarBackground,
                    BrandingHelper.getToolbarColorRes(itemView.getContext()))
            );
            timeView = (TextView) itemView.findViewById(ViewIds.commentTime);
            authorView = (TextView) itemView.findViewById(ViewIds.commentAuthor);
            bodyView = (TextView) itemView.findViewById(ViewIds.commentText);
            replyButton = (Button) itemView.findViewById(ViewIds.commentActionButton);
        }

        public void setAuthor(String author) {
            // The name is wrapped in bold tags and followed by the commentAuthorSuffix string,
            // then rendered with Html.fromHtml.
            String authorHtml = "<b>" + author + " </b> " + container.getContext().getString(StringIds.commentAuthorSuffix);
            authorView.setText(Html.fromHtml(authorHtml));
        }
    }
}
