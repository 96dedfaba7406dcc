/*
 * Binds a list of gallery items followed by two fixed tiles, a camera tile and a pick-photo tile,
 * into a RecyclerView. Positions 0 to n-1 are items, n is the camera tile and n+1 the pick tile,
 * all computed from items.size() at call time, so appending an item shifts both tiles. Item tiles
 * load thumbnails through Picasso and show an overlay on the selected position. Clicks on items go
 * through setSelectedPosition, which rebinds the affected rows and reports the position to
 * ItemSelectedCallback. The camera and pick tiles start activities for results on the owning
 * fragment with request codes 111 and 222, which that fragment's onActivityResult must handle.
 */
package app.sharing;

import com.ralnoto.tracker.legacy.utils.SafeValues;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.holders.GalleryItemHolder;
import com.ralnoto.tracker.legacy.model.db.WorkoutMedia;
import com.ralnoto.tracker.legacy.utils.ViewAnimations;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.PermissionHelper;
import com.ralnoto.tracker.legacy.utils.RoundedCornerTransformation;
import com.ralnoto.tracker.legacy.utils.UriPathUtils;

import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.resources.DimenIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

    class GalleryViewHolder extends RecyclerView.ViewHolder {

        private ImageView overlayView;
        private ImageView thumbnail;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            overlayView = (ImageView) itemView.findViewById(ViewIds.imageOverlay);
            thumbnail = (ImageView) itemView.findViewById(ViewIds.thumbnail);
        }

        /**
         * Called from onViewRecycled; hides the overlay at once so a reused view never carries a
         * stale selection into its next bind.
         */
        void resetState() {
            setOverlayVisibility(true, true);
        }

        /**
         * forceHide wins over visible: when true the overlay is set GONE without animation;
         * otherwise it fades in or out through ViewAnimations.
         */
        void setOverlayVisibility(boolean visible, boolean forceHide) {
            if (forceHide) {
                overlayView.setVisibility(View.GONE);
            } else {
                if (visible) {
                    ViewAnimations.fadeIn(overlayView, 100L);
                } else {
                    ViewAnimations.fadeOut(overlayView, 100L);
                }
            }
        }
    }

    interface ItemSelectedCallback {
        void onItemSelected(int position);
    }

    /**
     * Also passed as the last argument to RoundedCornerTransformation in loadImage.
     */
    private final int ZERO_POSITION = 0;
    /**
     * Marks that no row is selected; setSelectedPosition treats this value specially.
     */
    private final int EMPTY_POSITION = -1;

    /**
     * The creation time in the tag lets cancelImageLoads cancel this adapter's requests without
     * touching other adapters' loads, unless two adapters are created in the same millisecond.
     */
    private final String imageLoadTag = "GalleryAdapter_load_image_picasso_tag_" + System.currentTimeMillis();

    private LinkedList<GalleryItemHolder> items = new LinkedList<>();

    // Click listener for the gallery image items
    private View.OnClickListener itemClickListener = (view) -> {
        // The tag is the adapter position stored by onBindViewHolder; the cast unboxes the
        // Integer.
        int clickedPosition = (int) view.getTag();
        AppLog.logTagged(GalleryAdapter.class.getSimpleName(), "@@@ galleryImageClickListener old selectedImagePosition  = "
                + this.selectedPosition + "; clicked item with position = " + view.getTag());

        setSelectedPosition(clickedPosition);
    };

    private View.OnClickListener cameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The camera starts only when PermissionHelper returns true; otherwise the fragment's
            // onRequestPermissionsResult later calls launchCamera.
            if (PermissionHelper.requestCameraStorage(fragment.getActivity())) {
                launchCamera();
            }
        }
    };

    private View.OnClickListener pickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PermissionHelper.requestStorage(fragment.getActivity())) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("image/*");
                // Request code 222 is the one SharingGalleryFragment.onActivityResult matches for
                // picked images.
                fragment.startActivityForResult(Intent.createChooser(pickIntent,
                        fragment.getResources().getString(StringIds.chose_a_photo)),
                        222);
            }

        }
    };

    private Fragment fragment;

    private ItemSelectedCallback selectionCallback;

    private int selectedPosition = EMPTY_POSITION;
    private boolean selectionMode;

    public GalleryAdapter(Fragment fragment, ItemSelectedCallback selectedCallback) {
        this.items = new LinkedList<>();
        this.fragment = fragment;
        this.selectionCallback = selectedCallback;
    }

    // Loads the image from a uri, an url or a drawable resource into the thumbnail
    private void loadImage(Uri imageUri, String imageUrl, int drawableResId, GalleryViewHolder holder) {
        Picasso picasso =  MainApplication.getInstance().getPicasso();

        // Precedence is Uri, then URL string, then drawable id; when none is given no request is
        // made and the thumbnail stays as the caller left it.
        RequestCreator placesRequest = null;
        if (imageUri != null) {
            placesRequest = picasso
                    .load(imageUri);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            placesRequest = picasso
                    .load(imageUrl);
        } else if (drawableResId != 0) {
            placesRequest = picasso
                    .load(drawableResId);
        }

        if (placesRequest != null) {
            // The tag lets cancelTag stop this load; fit and centerCrop scale the image to fill
            // the view before the rounded-corner transform is applied.
            placesRequest
                    .tag(imageLoadTag)
                    .placeholder(DrawableIds.shape_places_holder)
                    .transform(new RoundedCornerTransformation(fragment.getActivity(),
                            fragment.getActivity().getResources().getDimensionPixelSize(DimenIds.ts_places_icon_corner_radius), ZERO_POSITION))
                    .fit()
                    .centerCrop()
                    .into(holder.thumbnail);
        }
    }

    // Gallery items plus the camera and pick tiles
    @Override
    public int getItemCount() {
        // Example: with 3 items the count is 5, rows 0 to 2 are items, 3 is the camera and 4 the
        // pick tile.
        return items.size() + 2;
    }

    /**
     * If the current selection is in range, the old row is rebound, the new value stored, the new
     * row rebound and the callback told. If nothing is selected, only the new row is rebound. Any
     * other current value leaves everything unchanged. Example: selected 1, click 2 rebinds rows 1
     * and 2 and reports 2. The new position itself is not range-checked.
     */
    public void setSelectedPosition(int newSelectedPosition) {
        if (selectedPosition >= ZERO_POSITION && selectedPosition < getItemCount()) {
            notifyItemChanged(selectedPosition);
            selectedPosition = newSelectedPosition;
            notifyItemChanged(selectedPosition);
            if (selectionCallback != null) {
                selectionCallback.onItemSelected(selectedPosition);
            }
        } else if (selectedPosition == EMPTY_POSITION) {
            selectedPosition = newSelectedPosition;
            notifyItemChanged(selectedPosition);
            if (selectionCallback != null) {
                selectionCallback.onItemSelected(selectedPosition);
            }
        }
    }

    public void addItem(GalleryItemHolder item) {
        // Appends without any notify call; the caller must announce the change, as addGalleryItem
        // does.
        items.addLast(item);
    }

    public void addItems(List<GalleryItemHolder> items) {
        // Appends only when SafeValues.isNotEmpty accepts the list, and sends no notification.
        if (SafeValues.isNotEmpty(items)) {
            this.items.addAll(items);
        }
    }

    public void cancelImageLoads() {
        MainApplication.getInstance().getPicasso().cancelTag(imageLoadTag);
    }

    public int getCameraPosition() {
        // The camera tile sits directly after the last item, so its position equals the item
        // count.
        return items.size();
    }

    public LinkedList<GalleryItemHolder> getItems() {
        // Returns the live list, not a copy; changes made through it bypass any adapter
        // notification.
        return items;
    }

    public int getPickPosition() {
        return items.size() + 1;
    }

    public int getItemsSize() {
        return items.size();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {

        // Stored for itemClickListener, which reads the position back from this tag.
        holder.thumbnail.setTag(position);

        if (position < getItemsSize()) {
            holder.setOverlayVisibility(selectedPosition == position, false);

            Picasso picasso = MainApplication.getInstance().getPicasso();
            // Cancels an earlier load still bound to this recycled ImageView so a late result
            // cannot overwrite the new item's image.
            picasso.cancelRequest(holder.thumbnail);

            GalleryItemHolder galleryItemHolder = items.get(position);
            // A stored name is used first; if it is empty, the WorkoutMedia saved for the item's
            // date taken supplies the thumbnail.
            String thumbnail = galleryItemHolder.getName();
            if (TextUtils.isEmpty(thumbnail)) {
                WorkoutMedia workoutMedia = LocalDataStore.getWorkoutMedia(galleryItemHolder.getDateTaken());
                if (workoutMedia != null) {
                    thumbnail = workoutMedia.getThumbnail();
                }
            }

            Uri imageUri = galleryItemHolder.getUri();

            // Cleared so the previous item's image does not show while loading; with neither a
            // name nor a Uri the tile stays blank.
            holder.thumbnail.setImageDrawable(null);
            if (!TextUtils.isEmpty(thumbnail)) {
                loadImage(null, thumbnail, 0, holder);
            } else if (imageUri != null) {
                loadImage(imageUri, null, 0, holder);
            }

            holder.thumbnail.setOnClickListener(itemClickListener);

        } else if (position == getCameraPosition()) {

            holder.thumbnail.setImageResource(DrawableIds.ic_round_camera_placeholder_48dp);
            holder.thumbnail.setOnClickListener(cameraClickListener);
            // The fixed tiles never show the selection overlay.
            holder.setOverlayVisibility(true, true);

        } else if (position == getPickPosition()) {

            holder.thumbnail.setImageResource(DrawableIds.ic_round_pick_photo_48dp);
            holder.thumbnail.setOnClickListener(pickClickListener);
            holder.setOverlayVisibility(true, true);
        }
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_gallery, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onViewRecycled(GalleryViewHolder holder) {
        holder.resetState();
    }

    /**
     * Acts only when the mode actually changes. Enabling selects selectedPos, or 0 when it is
     * null, then runs setSelectedPosition, which rebinds that row and fires the callback.
     * Disabling stores EMPTY_POSITION and rebinds the previously selected row without calling the
     * callback.
     */
    public void setSelectionMode(boolean selectionMode, Integer selectedPos) {
        if (this.selectionMode != selectionMode) {
            this.selectionMode = selectionMode;
            if (this.selectionMode) {
                selectedPosition = 0;
                if (selectedPos != null) {
                    selectedPosition = selectedPos;
                }
                setSelectedPosition(selectedPosition);
            } else {
                int releaseSelectedPos = selectedPosition;
                selectedPosition = -1;
                notifyItemChanged(releaseSelectedPos);
            }
        }
    }

    public void launchCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = UriPathUtils.createImageUri(fragment.getContext());
        // The output Uri is posted before the capture starts, so SharingGalleryFragment must be
        // registered on EventBus to keep it as pendingPhotoUri for the result handling.
        EventBus.getDefault().post(imageUri);
        // EXTRA_OUTPUT makes the camera app write the full image to this Uri instead of returning
        // a thumbnail in the result data.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        captureIntent.putExtra("android.intent.extras.CAMERA_FACING", DeviceUtils.getBackCameraId());
        // Request code 111 is the case the fragment's onActivityResult matches for camera
        // captures.
        fragment.startActivityForResult(captureIntent, 111);
    }
}
