/*
 * Shows a workout's images in a horizontal list and keeps it in step with stored workout media and
 * the server. New images arrive through onActivityResult, either compressed from the captured
 * imageUri or picked directly. linkImageMedia reads their EXIF orientation and GPS position,
 * records media for the host activity's workout and appends them. Removal requests come from image
 * results or sticky SyncGalleryEvents; they delete server media right away or, inside the
 * manual-entry activity, queue the link in selfLinks until a CheckWorkoutImageDeletedEvent
 * arrives. Sticky bus events are received only between onResume and onPause.
 */
package com.ralnoto.tracker.legacy.fragments;

import com.ralnoto.tracker.legacy.utils.SafeValues;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.GalleryAdapter;
import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.listeners.TrackingViewContract;
import app.net.links.NetworkClients;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.workout.WorkoutManager;

import imaging.ImageCompressor;

import com.ralnoto.tracker.legacy.activities.WorkoutCockpitActivity;
import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity;
import com.ralnoto.tracker.legacy.activities.WorkoutManualEntryActivity;
import com.ralnoto.tracker.legacy.holders.GalleryItemHolder;
import com.ralnoto.tracker.legacy.model.db.WorkoutMedia;
import com.ralnoto.tracker.legacy.model.events.CheckWorkoutImageDeletedEvent;
import com.ralnoto.tracker.legacy.model.events.OnActivityResultEvent;
import com.ralnoto.tracker.legacy.model.events.SyncGalleryEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateWorkoutsEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.UriPathUtils;

import observers.ResultObserver;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class WorkoutGalleryFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Image being captured or cropped. It is set by a Uri bus event or a crop result and kept
     * across instance state, so request 7 can still compress it after recreation.
     */
    private Uri imageUri;
    private boolean addFlag;
    private boolean deletePossibility;
    private boolean isSelfWorkout;
    private GalleryAdapter galleryAdapter;
    private GalleryItemListener listener;
    /**
     * Adapter position of the image named by the latest image result or sync event; every removal
     * helper and the successful delete response read it.
     */
    private int itemPosition;
    private String imageSelfLink;
    /**
     * Server links whose deletion is deferred while hosted by WorkoutManualEntryActivity; they are
     * deleted together when CheckWorkoutImageDeletedEvent is received.
     */
    private List<String> selfLinks = new ArrayList<>();

    /**
     * The flags are read back in onCreateView; a key left out keeps its field false.
     */
    public static WorkoutGalleryFragment newInstance(boolean addFlag, boolean isSelfWorkout) {
        WorkoutGalleryFragment fragment = new WorkoutGalleryFragment();
        Bundle args = new Bundle();
        args.putBoolean("ADD_FLAG", addFlag);
        args.putBoolean("IS_SELF_WORKOUT", isSelfWorkout);
        fragment.setArguments(args);
        return fragment;
    }

    public static WorkoutGalleryFragment newInstanceWithItems(boolean addFlag, boolean isSelfWorkout, ArrayList<GalleryItemHolder> items) {
        WorkoutGalleryFragment fragment = new WorkoutGalleryFragment();
        Bundle args = new Bundle();
        args.putBoolean("ADD_FLAG", addFlag);
        args.putBoolean("IS_SELF_WORKOUT", isSelfWorkout);
        args.putParcelableArrayList("ITEM_LIST_TAG", items);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reuses the items bundle and adds the delete flag to it. Without this key, the delete
     * branches of handleImageResult and the SyncGalleryEvent handler are skipped.
     */
    public static WorkoutGalleryFragment newInstanceWithDeletePossibility(boolean addFlag, boolean deletePossibility, boolean isSelfWorkout, ArrayList<GalleryItemHolder> items) {
        WorkoutGalleryFragment fragment = newInstanceWithItems(addFlag, isSelfWorkout, items);
        fragment.getArguments().putBoolean("DELETE_POSSIBILITY", deletePossibility);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList savedGalleryItems = null;
        // Saved state is read before inflating so the pending image URI survives recreation.
        if (savedInstanceState != null) {
            this.imageUri = savedInstanceState.getParcelable("IMAGE_URI_BUNDLE_KEY");
            savedGalleryItems = savedInstanceState.getParcelableArrayList("GALLERY_ITEMS_BUNDLE_KEY");
        }
        View view = inflater.inflate(LayoutIds.fragmentGallery, container, false);
        recyclerView = (RecyclerView) view.findViewById(ViewIds.galleryRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getSafeContext(), LinearLayoutManager.HORIZONTAL, false);
        Bundle args = this.getArguments();
        if (args != null) {
            if (args.containsKey("ADD_FLAG")) {
                this.addFlag = args.getBoolean("ADD_FLAG");
            }
            if (args.containsKey("DELETE_POSSIBILITY")) {
                this.deletePossibility = args.getBoolean("DELETE_POSSIBILITY");
            }
            if (args.containsKey("IS_SELF_WORKOUT")) {
                this.isSelfWorkout = args.getBoolean("IS_SELF_WORKOUT");
            }
        }

        this.galleryAdapter = new GalleryAdapter(this, 8, this.addFlag, this.isSelfWorkout);
        // Items from the arguments take precedence, so a fragment built with an item list reloads
        // that list after recreation instead of the saved items.
        if (args != null && args.containsKey("ITEM_LIST_TAG")) {
            this.galleryAdapter.addItems(args.getParcelableArrayList("ITEM_LIST_TAG"));
        } else if (savedGalleryItems != null) {
            this.galleryAdapter.addItems(savedGalleryItems);
        }

        this.recyclerView.setAdapter(this.galleryAdapter);
        this.recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only successful results are handled. 7 compresses the stored imageUri, 4245 carries
            // a position and optional self link for an existing image, and 15 carries a picked
            // image in the intent data.
            switch(requestCode) {
                case 7:
                    // Compression runs on the schedulers from RxSchedulers; the result goes to
                    // handleCropResult and errors are only logged.
                    ImageCompressor.compress(this.getContext(), imageUri).compose(RxSchedulers.applySingleSchedulers()).subscribe((resultUri) -> {
                        this.handleCropResult(resultUri);
                    }, AppLog::logException);
                    break;
                case 4245:
                    handleImageResult(data);
                    break;
                case 15:
                    linkImageMedia(data.getData());
                    break;
            }
        }

    }

    /**
     * Builds a gallery item from the URI with EXIF orientation and location, records it as media
     * of the host activity's workout, and appends it.
     */
    private void linkImageMedia(Uri data) {
        GalleryItemHolder item = new GalleryItemHolder();
        // A null URI only shows a toast; nothing is recorded or added.
        if (data == null) {
            ToastUtils.makeToast(this.getSafeContext(), this.getString(StringIds.imageNotFound));
            return;
        }
        item.setUri(UriPathUtils.toFileUri(this.getSafeContext(), data));
        // Stays 0 if the stream or EXIF cannot be read; an image without an Orientation tag gets 1
        // instead.
        int position = 0;

        // The stream is closed on exit; when the resolver returns no stream, createExifInterface
        // falls back to the file path.
        try (InputStream stream = this.getSafeContext().getContentResolver().openInputStream(item.getUri())) {
            ExifInterface exif = this.createExifInterface(data, stream);
            position = exif.getAttributeInt("Orientation", 1);
            item.setPosition(position);
            Location location = this.extractLocation(exif);
            item.setLocation(location);
        } catch (IOException e) {
            AppLog.logException(e);
        } finally {
            // The item is linked to the workout and added even when reading the EXIF data failed
            if (this.getSafeContext() instanceof WorkoutDetailsActivity) {
                // In the details activity the media belongs to the activity's workout and is also
                // handed to the activity. In the cockpit it belongs to the current workout and is
                // only reflected in the item.
                WorkoutMedia newWorkoutMedia = WorkoutManager.createMediaFromUri(((WorkoutDetailsActivity) this.getSafeContext()).findWorkout(), item.getUri().toString(), position);
                if (newWorkoutMedia != null) {
                    // When the stored media URI differs from the item's, the item switches to the
                    // stored URI and its position resets to 1.
                    if (item.getUri() == null || !item.getUri().toString().equals(newWorkoutMedia.getUriText())) {
                        item.setUri(UriPathUtils.toFileUriFromString(this.getSafeContext(), newWorkoutMedia.getUriText()));
                        item.setPosition(1);
                    }

                    item.setDateTaken(newWorkoutMedia.getId());
                    ((WorkoutDetailsActivity) this.getSafeContext()).addMedia(newWorkoutMedia);
                }
            } else if (this.getSafeContext() instanceof WorkoutCockpitActivity) {
                WorkoutMedia newWorkoutMedia = WorkoutManager.createMediaFromUri(WorkoutManager.getCurrentWorkoutOrNull(), item.getUri().toString(), position);
                if (newWorkoutMedia != null) {
                    if (item.getUri() == null || !item.getUri().toString().equals(newWorkoutMedia.getUriText())) {
                        item.setUri(UriPathUtils.toFileUriFromString(this.getSafeContext(), newWorkoutMedia.getUriText()));
                        item.setPosition(1);
                    }

                    item.setDateTaken(newWorkoutMedia.getId());
                }
            }

            // The item is appended for any host, including one that is neither activity, in which
            // case no media is recorded.
            this.addGalleryItem(item);
        }
    }

    /**
     * Prefers the open stream; a null stream makes it read EXIF from the URI's real file path
     * instead.
     */
    private ExifInterface createExifInterface(Uri data, @Nullable InputStream stream) throws IOException {
        if (stream != null) {
            return new ExifInterface(stream);
        } else {
            String path = UriPathUtils.getRealPath(this.getSafeContext(), data);
            return new ExifInterface(path);
        }
    }

    @Nullable
    private Location extractLocation(@NonNull ExifInterface exif) {
        Location location = null;
        String latitude = exif.getAttribute("GPSLatitude");
        String longitude = exif.getAttribute("GPSLongitude");
        if (latitude != null && longitude != null) {
            double[] latLong = exif.getLatLong();
            if (latLong != null && latLong.length >= 2) {
                location = new Location("PICTURE_FROM_FILE_PROVIDER");
                location.setLatitude(latLong[0]);
                location.setLongitude(latLong[1]);
            }
        }

        return location;
    }

    /**
     * The compressed result replaces imageUri before linking, and is released only after
     * linkImageMedia has added the item.
     */
    private void handleCropResult(Uri resultUri) throws Exception {
        this.imageUri = resultUri;
        this.linkImageMedia(this.imageUri);
        ImageCompressor.release(this.imageUri);
    }

    private void refreshSelectedItem(GalleryAdapter galleryAdapter) throws Exception {
        galleryAdapter.removeItem(itemPosition);
    }

    /**
     * Besides removing the item at itemPosition, deletes the stored media row with the given id.
     */
    private void refreshItemAndSync(long mediaId, GalleryAdapter galleryAdapter) throws Exception {
        galleryAdapter.removeItem(itemPosition);
        LocalDataStore.deleteWorkoutMedia(this.getContext(), mediaId);
    }

    private void refreshSelectedItemOnAdd(GalleryAdapter galleryAdapter) throws Exception {
        galleryAdapter.removeItem(itemPosition);
    }

    private void refreshSelectedItemOnChange(GalleryAdapter galleryAdapter) throws Exception {
        galleryAdapter.removeItem(itemPosition);
    }

    /**
     * Sends a delete for the media link on the network IO scheduler and handles the response on
     * the main thread, with a progress dialog shown meanwhile. syncCall marks deletions from the
     * deferred batch.
     */
    private void deleteRemoteMedia(String selfLink, boolean syncCall) {
        try {
            Observable<Response<ResponseBody>> deleteRequest = ApiService.getInstance().deleteMedia(selfLink);
            DialogHelper.getInstance().showProgressIfNotShowing(this.getSafeContext());
            deleteRequest
                    .subscribeOn(NetworkClients.ioScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResultObserver<Response>() {
                        @Override
                        public void onComplete() {
                            DialogHelper.getInstance().dismissProgress();
                        }

                        @Override
                        public void onNext(Response value) {
                            // Only 204 is treated as success; any other code just ends with
                            // onComplete dismissing the progress dialog.
                            if (value.code() == 204) {
                                // Deferred deletions skip removal because their items were already
                                // removed from the adapter when the link was queued.
                                if (!syncCall && WorkoutGalleryFragment.this.galleryAdapter != null) {
                                    // Uses itemPosition as it is when the response arrives, not
                                    // when the request was sent.
                                    WorkoutGalleryFragment.this.galleryAdapter.removeItem(itemPosition);
                                    WorkoutGalleryFragment.this.galleryAdapter.notifyDataSetChanged();
                                }

                                EventBus.getDefault().post(new UpdateWorkoutsEvent());
                                // Cached workout, post and recent-workout queries are invalidated
                                // so the deleted media is not served from cache.
                                QueryCache.instance.invalidate(FetchRequest.GET_WORKOUTS, FetchRequest.GET_USER_POSTS, FetchRequest.GET_RECENT_WORKOUTS);
                                AppLog.logError(WorkoutGalleryFragment.class.getSimpleName(), "media successfully removed");
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            DialogHelper.getInstance().dismissProgress();
                            AppLog.logException(e);
                            // A failed deferred deletion is only logged; an interactive one offers
                            // a retry dialog.
                            if (!syncCall) {
                                showDeleteConfirmDialog(selfLink);
                            }
                        }
                    });
        } catch (Exception e) {
            // A failure while building the request offers the retry dialog even for a deferred
            // deletion, and shows an error unless offline.
            AppLog.logException(e);
            showDeleteConfirmDialog(selfLink);
            ApiErrors.showErrorUnlessOffline(e, this.getView(), null);
        }
    }


    private void showDeleteConfirmDialog(String selfLink) {
        // The dialog cannot be dismissed by back or outside taps. OK retries the delete as an
        // interactive call, and No closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getSafeContext(), 5);
        builder.setTitle(this.getSafeContext().getString(StringIds.deleteMediaErrorTitle))
                .setMessage(this.getSafeContext().getString(StringIds.deleteMediaErrorMessage))
                .setPositiveButton(android.R.string.ok, (dialog1, button) -> {
                    this.onDeleteConfirmed(selfLink, dialog1, button);
                })
                .setNegativeButton(android.R.string.no, null)
                .setCancelable(false).create().show();
    }

    private void onDeleteConfirmed(String selfLink, DialogInterface dialog, int id) {
        this.deleteRemoteMedia(selfLink, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the sticky registration in onResume; sticky events posted while paused are
        // delivered on the next resume.
        EventBus.getDefault().unregister(this);
    }

    public void addGalleryItem(GalleryItemHolder item) {
        if (this.galleryAdapter != null) {
            this.galleryAdapter.addItem(item);
            this.galleryAdapter.notifyDataSetChanged();
        } else {
            AppLog.logInfo("addGalleryItem: mGalleryAdapter is null");
        }

        // The listener is told of each added item even when the adapter is missing.
        if (this.listener != null) {
            this.listener.onGalleryItemAdded(item);
        }

    }

    @NonNull
    public List<GalleryItemHolder> getGalleryItems() {
        // Returns an empty list when the view has not built the adapter yet.
        return this.galleryAdapter != null ? this.galleryAdapter.getItems() : new ArrayList<>();
    }

    public void setListener(GalleryItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }

        if (this.getSafeContext() instanceof WorkoutManualEntryActivity) {
            this.scrollToEnd();
        }

    }

    public void scrollToEnd() {
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // Scrolls to the position equal to the item count, the slot after the last gallery
            // item.
            layoutManager.scrollToPosition(this.getGalleryItems().size());
        }

    }

    /**
     * Falls back from activity to fragment context to the application instance, so the instanceof
     * checks on host activities are false once detached.
     */
    private Context getSafeContext() {
        Context context = this.getActivity();
        if (context == null) {
            context = this.getContext();
        }

        if (context == null) {
            context = MainApplication.getInstance();
        }

        return context;
    }

    public void setSelectedItem(GalleryItemHolder targetItem) {
        for (GalleryItemHolder item : this.getGalleryItems()) {
            // Only items equal to the target end up selected; all others are cleared.
            item.setSelected(item.equals(targetItem));
        }

    }

    public void setGalleryItems(@Nullable List<GalleryItemHolder> items) {
        if (this.galleryAdapter != null) {
            // Replaces all items; without an adapter the list is dropped and only logged.
            this.galleryAdapter.clearItems();
            this.galleryAdapter.addItems(items);
            this.galleryAdapter.notifyDataSetChanged();
        } else {
            AppLog.logInfo("setGalleryItems: mGalleryAdapter is null");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("IMAGE_URI_BUNDLE_KEY", this.imageUri);
        List<GalleryItemHolder> items = this.getGalleryItems();
        // Items are saved only when non-empty; imageUri is stored even when null.
        if (!SafeValues.isCollectionEmpty(items)) {
            ArrayList<GalleryItemHolder> galleryItems = new ArrayList<>(items);
            outState.putParcelableArrayList("GALLERY_ITEMS_BUNDLE_KEY", galleryItems);
        }

    }

    /**
     * Reads the position of the affected image, 0 if absent. With deletion allowed and a self
     * link, the manual-entry activity queues the link and removes the item locally, while other
     * hosts delete on the server and remove the item on success. Every other result removes the
     * item at that position.
     */
    public void handleImageResult(Intent imageIntent) {
        itemPosition = imageIntent.getIntExtra("IMAGE_ITEM_POSITION", 0);
        if (this.deletePossibility && imageIntent.hasExtra("IMAGE_SELF_LINK")) {
            imageSelfLink = imageIntent.getStringExtra("IMAGE_SELF_LINK");
            if (this.getSafeContext() instanceof WorkoutManualEntryActivity) {
                selfLinks.add(imageSelfLink);
                SafeValues.applyTo(this.galleryAdapter, this::refreshSelectedItemOnAdd);
            } else {
                deleteRemoteMedia(imageSelfLink, false);
            }
        } else {
            SafeValues.applyTo(this.galleryAdapter, this::refreshSelectedItemOnChange);
        }

        // The adapter is notified in every branch, even when removal waits for a server response.
        SafeValues.applyTo(this.galleryAdapter, RecyclerView.Adapter::notifyDataSetChanged);
    }

    /**
     * Activity results posted on the bus are routed through onActivityResult, then the sticky
     * event is removed so it is not replayed on the next resume.
     */
    public void onEventMainThread(OnActivityResultEvent event) {
        this.onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
        EventBus.getDefault().removeStickyEvent(event);
    }

    public void onEventMainThread(Uri imageUri) {
        // Stores a posted image URI for later compression under request 7.
        this.imageUri = imageUri;
        EventBus.getDefault().removeStickyEvent(imageUri);
    }

    public void onEventMainThread(CheckWorkoutImageDeletedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Runs each deferred deletion as a sync call, so no retry dialog appears if one fails
        // asynchronously.
        if (SafeValues.isNotEmpty(selfLinks)) {
            for (String selfLink : selfLinks) {
                deleteRemoteMedia(selfLink, true);
            }
        }
    }

    /**
     * Handles removal of an image. It drops its source photo from a tracking host, deletes any
     * media-store copy, then applies the same delete logic as handleImageResult, extended with the
     * local URI and media id.
     */
    public void onEventMainThread(SyncGalleryEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        itemPosition = event.data.getInt("IMAGE_ITEM_POSITION", 0);
        String selfLink = event.data.getString("IMAGE_SELF_LINK");
        String uri = event.data.getString("IMAGE_LOCAL_URI");
        long mediaId = event.mediaId;
        if (this.getSafeContext() instanceof TrackingViewContract) {
            Uri sourceUri = event.data.getParcelable("IMAGE_LOCATION_SOURCE_URI");
            if (sourceUri != null) {
                ((TrackingViewContract) this.getSafeContext()).removePhoto(sourceUri);
            }
        }
        String copyUri = event.data.getString("IMAGE_COPY_URI");
        if (copyUri != null) {
            File copyImage = new File(UriPathUtils.getRealPath(this.getSafeContext(), Uri.parse(copyUri)));
            UriPathUtils.deleteImageFromMediaStore(this.getSafeContext(), copyImage);
        }
        // Deletion applies when allowed and either a server link or a local URI is known;
        // otherwise the item is removed and its media row deleted by id.
        if (this.deletePossibility && (!TextUtils.isEmpty(selfLink) || !TextUtils.isEmpty(uri))) {
            this.imageSelfLink = selfLink;
            if (this.getSafeContext() instanceof WorkoutManualEntryActivity) {
                if (!TextUtils.isEmpty(this.imageSelfLink)) {
                    selfLinks.add(this.imageSelfLink);
                }
                SafeValues.applyTo(this.galleryAdapter, this::refreshSelectedItem);
            } else {
                // With only a local URI, the server link is looked up from the stored media; media
                // with no link skips the remote delete.
                if (TextUtils.isEmpty(this.imageSelfLink) && !TextUtils.isEmpty(uri)) {
                    WorkoutMedia media = LocalDataStore.getWorkoutMedia(mediaId);
                    if (media != null) {
                        this.imageSelfLink = media.getSelfLink();
                    }
                }

                if (!TextUtils.isEmpty(this.imageSelfLink)) {
                    this.deleteRemoteMedia(this.imageSelfLink, false);
                }

                // The stored media row is deleted whether or not a remote delete was sent.
                LocalDataStore.deleteWorkoutMedia(this.getContext(), mediaId);
            }
        } else {
            SafeValues.applyTo(this.galleryAdapter, adapter -> this.refreshItemAndSync(mediaId, adapter));
        }

        SafeValues.applyTo(this.galleryAdapter, RecyclerView.Adapter::notifyDataSetChanged);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The adapter's picker is shown after every permission result, whatever the request code
        // or grants.
        SafeValues.applyTo(this.galleryAdapter, GalleryAdapter::showPicker);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDetach() {
        // Pending image requests are cancelled before detaching, when the adapter exists.
        SafeValues.applyTo(this.galleryAdapter, GalleryAdapter::cancelImageRequests);
        super.onDetach();
    }

    /**
     * Notified by addGalleryItem after each item is appended.
     */
    interface GalleryItemListener {
        void onGalleryItemAdded(@NonNull GalleryItemHolder item);
    }
}
