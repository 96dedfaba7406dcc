/*
 * Holds the workout photos as GalleryItemHolder entries and, while adding is allowed and there are
 * fewer than maxItems photos, one camera-placeholder tile at the end. Photo tiles load through the
 * application's Picasso instance under a tag unique to this adapter, and tapping one opens
 * GalleryImageOptionsDialog in the fragment's child fragment manager. The add tile checks
 * permissions first, then offers camera or gallery. Both options are started from the fragment, so
 * their results reach the fragment's onActivityResult. Before the camera starts, its output uri is
 * posted on the EventBus.
 */
package app.adapters;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.holders.GalleryItemHolder;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.PermissionHelper;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UriPathUtils;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.GalleryImageOptionsDialog;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;
import de.greenrobot.event.EventBus;

/**
 * The workout's photo strip (WorkoutGalleryFragment): one tile per photo, which opens the photo's
 * options (full view, delete), and, while fewer than the maximum photos are shown and adding is
 * allowed, a last tile that opens the picker (camera, request 7; gallery, request 15).
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

    static class GalleryViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;

        GalleryViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(ViewIds.thumbnail);
        }
    }

    /**
     * The current time at construction makes the tag differ between adapter instances, so
     * cancelTag affects only loads started here.
     */
    private final String imageLoadTag = "GalleryAdapter_load_image_tag_" + System.currentTimeMillis();
    private final ArrayList<GalleryItemHolder> items = new ArrayList<>();
    private final Fragment fragment;
    private final int maxItems;
    private final boolean addFlag;
    private final boolean isSelfWorkout;

    public GalleryAdapter(Fragment fragment, int maxItems, boolean addFlag, boolean isSelfWorkout) {
        this.fragment = fragment;
        this.maxItems = maxItems;
        this.addFlag = addFlag;
        this.isSelfWorkout = isSelfWorkout;
    }

    /**
     * None of the methods that change the items notify the RecyclerView, so the caller must call a
     * notify method afterwards.
     */
    public void addItem(GalleryItemHolder item) {
        items.add(item);
    }

    public void addItems(List<GalleryItemHolder> newItems) {
        if (SafeValues.isNotEmpty(newItems)) {
            items.addAll(newItems);
        }
    }

    /**
     * Out-of-range positions are ignored, including -1.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
    }

    public void clearItems() {
        items.clear();
    }

    public List<GalleryItemHolder> getItems() {
        return items;
    }

    /**
     * With maxItems 5 and 4 photos there are 5 rows, the last being the add tile; with 5 photos
     * there are still 5 rows, but no add tile.
     */
    private boolean hasAddTile() {
        return addFlag && items.size() < maxItems;
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasAddTile() ? 1 : 0);
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_gallery, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        // Any load still aimed at this recycled view is cancelled and the view cleared first, so a
        // slow earlier request cannot paint another photo into the tile.
        MainApplication.getInstance().getPicasso().cancelRequest(holder.thumbnail);
        holder.thumbnail.setImageDrawable(null);
        // Any position past the photos can only be the add tile, because getItemCount adds at most
        // one row.
        if (position < items.size()) {
            GalleryItemHolder item = items.get(position);
            // A photo on the server shows its thumbnail url, a local one its uri.
            RequestCreator request = null;
            // The name is tried before the uri; an item with neither gets no request and keeps the
            // cleared thumbnail.
            if (!TextUtils.isEmpty(item.getName())) {
                request = MainApplication.getInstance().getPicasso().load(item.getName());
            } else if (item.getUri() != null) {
                request = MainApplication.getInstance().getPicasso().load(item.getUri());
            }
            if (request != null) {
                // fit() waits until the view has been measured, and centerCrop fills the tile by
                // trimming the longer side of the photo.
                request.tag(imageLoadTag).fit().centerCrop().into(holder.thumbnail);
            }
            // The holder's position is read at click time and may differ from the position at bind
            // time, or be -1 if the row is being removed.
            holder.thumbnail.setOnClickListener(v -> showOptions(item, holder.getAdapterPosition()));
        } else {
            holder.thumbnail.setImageResource(DrawableIds.ic_round_camera_placeholder_48dp);
            holder.thumbnail.setOnClickListener(v -> showPicker());
        }
    }

    private void showOptions(GalleryItemHolder item, int position) {
        GalleryImageOptionsDialog.newInstance(item, position, isSelfWorkout)
                .show(fragment.getChildFragmentManager(), GalleryImageOptionsDialog.class.getSimpleName());
    }

    /**
     * Asks for the camera and storage permissions first; WorkoutGalleryFragment calls this again
     * once they are answered.
     */
    public void showPicker() {
        // Stops without a dialog when the fragment is detached or requestCameraStorage returns
        // false.
        if (fragment.getActivity() == null || !PermissionHelper.requestCameraStorage(fragment.getActivity())) {
            return;
        }
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(StringIds.chose_a_photo)
                .setItems(new CharSequence[]{fragment.getString(StringIds.takePhoto),
                        fragment.getString(StringIds.chooseFromGallery)}, (dialog, which) -> {
                    // Choice 0 is the take-photo label and any other choice is the gallery,
                    // matching the order of the two labels.
                    if (which == 0) {
                        launchCamera();
                    } else {
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        pickIntent.setType("image/*");
                        fragment.startActivityForResult(pickIntent, 15);
                    }
                })
                .show();
    }

    private void launchCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = UriPathUtils.createImageUri(fragment.requireContext());
        // The fragment keeps the camera's output uri (onEventMainThread(Uri)) for the result.
        EventBus.getDefault().post(imageUri);
        // The uri is posted before the camera starts, so the fragment already holds it when the
        // result arrives; with EXTRA_OUTPUT the camera writes the full photo to that uri.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        captureIntent.putExtra("android.intent.extras.CAMERA_FACING", DeviceUtils.getBackCameraId());
        fragment.startActivityForResult(captureIntent, 7);
    }

    /**
     * Cancels, in one call, every load tagged by this adapter, whichever holder started it.
     */
    public void cancelImageRequests() {
        MainApplication.getInstance().getPicasso().cancelTag(imageLoadTag);
    }
}
