/*
 * Shows a two-option dialog for one gallery image: view it full screen, or delete it after a
 * confirmation. newInstance stores the image parcel, its list position and a flag forwarded to
 * FullImageViewActivity. onCreateView copies the position into itemPosition before either click
 * can use it. Deleting removes nothing here: confirming posts a sticky SyncGalleryEvent describing
 * the image for a subscriber to act on.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralnoto.tracker.legacy.activities.FullImageViewActivity;
import com.ralnoto.tracker.legacy.holders.GalleryItemHolder;
import com.ralnoto.tracker.legacy.model.db.WorkoutMedia;
import com.ralnoto.tracker.legacy.model.events.SyncGalleryEvent;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;

import de.greenrobot.event.EventBus;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class GalleryImageOptionsDialog extends DialogFragment {

    private int itemPosition;

    private void openFullImage(View view) {
        dismiss();
        if (getArguments() != null && getArguments().containsKey("IMAGE_DATA")) {
            // 4245 is the request code handed to FullImageViewActivity.start along with the
            // position and the flag.
            FullImageViewActivity.start(getActivity(), getArguments().getParcelable("IMAGE_DATA"), itemPosition,
                    4245,getArguments().getBoolean(FullImageViewActivity.selfKeyExtra));
        }
    }

    private void postSyncEvent(DialogInterface dialog, int which) {
        Bundle bundle = new Bundle();
        bundle.putInt("IMAGE_ITEM_POSITION", itemPosition);
        // Without an image parcel, the bundle carries only the position and the event's date is
        // null.
        GalleryItemHolder itemHolder = getArguments().getParcelable("IMAGE_DATA");
        if (itemHolder != null) {
            String path = itemHolder.getPath();
            // When the holder has no path, the stored WorkoutMedia found by date taken supplies
            // its self link; temporary media also passes its Uri text as IMAGE_COPY_URI.
            if (TextUtils.isEmpty(path)) {
                WorkoutMedia workoutMedia = LocalDataStore.getWorkoutMedia(itemHolder.getDateTaken());
                if (workoutMedia != null) {
                    path = workoutMedia.getSelfLink();
                    if(workoutMedia.isTemporary()) {
                        bundle.putString("IMAGE_COPY_URI", workoutMedia.getUriText());
                    }
                }
            }
            bundle.putString("IMAGE_SELF_LINK", path);
            bundle.putString("IMAGE_LOCAL_URI", itemHolder.getDescription());
            if (itemHolder.isSelected()) {
                bundle.putParcelable("IMAGE_LOCATION_SOURCE_URI", itemHolder.getUri());
            }
        }
        // postSticky keeps the event for subscribers that register after it is posted.
        EventBus.getDefault().postSticky(new SyncGalleryEvent(bundle, itemHolder == null ? null : itemHolder.getDateTaken()));
        dismiss();
    }

    private static void cancelDialog(DialogInterface dialog,int whichButton) {
        dialog.cancel();
    }

    private void showDeleteConfirm(View v) {
        // The options dialog closes before the confirmation opens, so only one dialog is on
        // screen.
        dismiss();
        // Yes runs postSyncEvent to post the deletion event; No only cancels the confirmation.
        DialogHelper.getInstance().showFullConfirmDialog(getActivity(), getString(StringIds.deleteConfirmTitle),
                getString(StringIds.deleteConfirmMessage), (d, w) -> postSyncEvent(d, w), (d, w) -> cancelDialog(d, w), StringIds.deleteConfirmYes, StringIds.deleteConfirmNo, false);
    }

    public static GalleryImageOptionsDialog newInstance(Parcelable itemParcelable, int itemPosition, boolean selfKey) {
        Bundle data = new Bundle();
        data.putParcelable("IMAGE_DATA", itemParcelable);
        data.putInt("IMAGE_ITEM_POSITION", itemPosition);
        data.putBoolean(FullImageViewActivity.selfKeyExtra,selfKey);
        GalleryImageOptionsDialog optionsDialog = new GalleryImageOptionsDialog();
        optionsDialog.setArguments(data);
        return optionsDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.twoOptionDialog, container, false);
        getDialog().setTitle(getResources().getString(StringIds.imageOptionsTitle));
        TextView openFullView = (TextView) root.findViewById(ViewIds.firstOption);
        TextView deleteImage = (TextView) root.findViewById(ViewIds.secondOption);
        // Must be set before the click handlers run, since both openFullImage and postSyncEvent
        // read itemPosition.
        itemPosition = getArguments().getInt("IMAGE_ITEM_POSITION");
        openFullView.setText(StringIds.viewFullImage);
        deleteImage.setText(StringIds.deleteImage);
        openFullView.setOnClickListener((view) -> openFullImage(view));
        deleteImage.setOnClickListener((v -> showDeleteConfirm(v)));
        return root;
    }
}
