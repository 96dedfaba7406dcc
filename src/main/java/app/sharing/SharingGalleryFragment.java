/*
 * Hosts GalleryAdapter in a horizontal RecyclerView, seeded from arguments with a wrapped UserMove
 * and an initial item list. Picked images (request 222) are copied through
 * BitmapUtils.saveUriAsImage and appended. For camera captures (request 111), the output Uri
 * arrives earlier as an EventBus event and the EXIF orientation is read. ExifRotationTask then
 * rotates and rewrites the file off the main thread, copies it, deletes the original from
 * MediaStore and appends the copy. Each appended item becomes selected, and every selection sends
 * a description or Uri string to ImageSelectedListener. EventBus events arrive only between
 * onResume and onPause.
 */
package app.sharing;

import com.ralnoto.tracker.legacy.utils.SafeValues;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import imaging.ImageCompressor;

import com.ralnoto.tracker.legacy.holders.GalleryItemHolder;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.events.OnActivityResultEvent;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.BitmapUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.UriPathUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

import org.parceler.Parcels;

import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class SharingGalleryFragment extends Fragment {

    private RecyclerView recyclerView;
    private GalleryAdapter adapter;
    /**
     * Set by onEventMainThread(Uri) from the Uri the adapter posts before launching the camera;
     * read by the camera result branch and by ExifRotationTask.
     */
    private Uri pendingPhotoUri;

    private ImageSelectedListener imageSelectedListener;

    /**
     * Both keys are prefixed with the class's simple name.
     */
    public static final String USER_MOVE_KEY = SharingGalleryFragment.class.getSimpleName() + "USER_MOVE_KEY";
    public static final String ITEMS_LIST_KEY = SharingGalleryFragment.class.getSimpleName() + "ITEMS_LIST_KEY";

    private UserMove userMove;

    /**
     * Held so onDestroy can cancel a running rotation.
     */
    private ExifRotationTask imageTask;

    /**
     * The item's description is preferred, falling back to its Uri string; the listener may
     * receive null. Enabling selection mode here re-enters this callback through
     * setSelectedPosition; on that second call the mode is already on, so it does not recurse
     * again.
     */
    private GalleryAdapter.ItemSelectedCallback gallerySelectionCallback = (int selectedPosition) -> {
        if (adapter != null && SafeValues.isNotEmpty(adapter.getItems()) && adapter.getItems().get(selectedPosition) != null) {
            String imageName = adapter.getItems().get(selectedPosition).getDescription();
            if (imageName == null && adapter.getItems().get(selectedPosition).getUri() != null) {
                imageName = adapter.getItems().get(selectedPosition).getUri().toString();
            }
            if (!adapter.isSelectionMode()) {
                adapter.setSelectionMode(true, selectedPosition);
            }
            AppLog.logTagged(SharingGalleryFragment.class.getSimpleName(),
                    "@@@ SharingGalleryAdapter.ItemSelectedCallback position = " + selectedPosition +
                            "; imagePath = " + imageName + "; uri = " + adapter.getItems().get(selectedPosition).getUri());
            if (imageSelectedListener != null)
                imageSelectedListener.onImageSelected(imageName);
        }
    };

    /**
     * The second parameter is the initial item list, stored as a parcelable array list under
     * ITEMS_LIST_KEY.
     */
    public static SharingGalleryFragment newInstance(UserMove userMove, ArrayList<GalleryItemHolder> gallerySize) {
        SharingGalleryFragment fragment = new SharingGalleryFragment();
        Bundle args = new Bundle();
        args.putParcelable(USER_MOVE_KEY, Parcels.wrap(userMove));
        args.putParcelableArrayList(ITEMS_LIST_KEY, gallerySize);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Example: with 2 items, adding a third selects position 2, the former camera row, which
     * rebinds as the new item; position 3 is then rebound as the camera tile.
     */
    public void addGalleryItem(GalleryItemHolder item) {
        if (adapter != null) {
            adapter.addItem(item);
            adapter.setSelectedPosition(adapter.getItemsSize() - 1);
            adapter.notifyItemChanged(adapter.getCameraPosition());
        } else {
            AppLog.logDebug("addGalleryItem: sharingGalleryAdapter is null");
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        if (adapter != null) {
            adapter.setSelectionMode(selectionMode, null);
        }
    }

    public void setImageSelectedListener(ImageSelectedListener listener) {
        this.imageSelectedListener = listener;
    }

    /******* LIFECYCLE METHODS ************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled picks or captures are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 222:
                    GalleryItemHolder galleryItemHolder = new GalleryItemHolder();
                    Uri galleryUri = data.getData();
                    // The picked image is copied first, and only a non-null copy is added to the
                    // gallery.
                    Uri newUri = BitmapUtils.saveUriAsImage(getContext(), galleryUri);
                    if (newUri != null) {
                        galleryItemHolder.setUri(newUri);
                        addGalleryItem(galleryItemHolder);
                    }
                    break;

                case 111:
                    if (pendingPhotoUri != null) {
                        // Stays 0 if the EXIF read fails, and ExifInterface.ORIENTATION_UNDEFINED
                        // is 0, so the task, started from finally in every case, then skips
                        // rotation.
                        int orientation = 0;
                        try {
                            ExifInterface exif = new ExifInterface(UriPathUtils.getRealPath(getContext(), pendingPhotoUri));
                            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        } catch (IOException ioe) {
                            AppLog.logException(ioe);
                        } finally {
                            imageTask = new ExifRotationTask();
                            imageTask.execute(orientation);
                        }
                    } else {
                        // Without a Uri from the adapter's EventBus post there is no file to
                        // process, so only an error toast is shown.
                        ToastUtils.makeToast(getContext(), getString(StringIds.error_occurred));
                    }
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().containsKey(USER_MOVE_KEY)) {
            userMove = Parcels.unwrap(getArguments().getParcelable(USER_MOVE_KEY));
        }

        View rootView = inflater.inflate(LayoutIds.fragment_sharing_gallery, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recyclerGallery);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        // A new adapter is built on each onCreateView and seeded again from the arguments list.
        adapter = new GalleryAdapter(this, gallerySelectionCallback);
        if (getArguments() != null && getArguments().containsKey(ITEMS_LIST_KEY))
            adapter.addItems(getArguments().getParcelableArrayList(ITEMS_LIST_KEY));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Only a task in RUNNING state is cancelled, with interruption allowed.
        if (imageTask != null && imageTask.getStatus() == AsyncTask.Status.RUNNING) {
            imageTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Stops any Picasso loads still tagged by the adapter once the fragment leaves its
        // activity.
        SafeValues.applyTo(adapter, GalleryAdapter::cancelImageLoads);
        super.onDetach();
    }

    /***** EVENT BUS ***********/

    public void onEventMainThread(OnActivityResultEvent event) {
        // Replays a result delivered as an event through onActivityResult, then removes the sticky
        // copy so a later register does not deliver it again.
        onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any permission result, whatever its request code or grants, calls launchCamera when an
        // adapter exists.
        SafeValues.applyTo(adapter, GalleryAdapter::launchCamera);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is skipped when already registered, so repeated onResume calls do not
        // register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onEventMainThread(Uri uri) {
        pendingPhotoUri = uri;
        EventBus.getDefault().removeStickyEvent(uri);
    }

    // Rotates the captured photo by its EXIF orientation and adds it to the gallery
    private class ExifRotationTask extends AsyncTask<Integer, Void, Void> {

        /**
         * Filled in doInBackground and read in onPostExecute on the main thread.
         */
        GalleryItemHolder holder;

        @Override
        protected Void doInBackground(Integer... values) {
            holder = new GalleryItemHolder();
            // Rotation runs only for orientations other than undefined and normal; the Integer
            // values unbox for the comparison.
            if (values[0] != ExifInterface.ORIENTATION_UNDEFINED && values[0] != ExifInterface.ORIENTATION_NORMAL) {
                Bitmap bmRotated = null;
                OutputStream fOut = null;
                try {
                    // The full image is decoded, rotated by ImageCompressor.toDegrees of the EXIF
                    // value, and written back over the same Uri as PNG, where the quality argument
                    // has no effect.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(MainApplication.getInstance().getContentResolver(), pendingPhotoUri);
                    int degrees = ImageCompressor.toDegrees(values[0]);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degrees);
                    bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    fOut = MainApplication.getInstance().getContentResolver().openOutputStream(pendingPhotoUri);
                    bmRotated.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                } catch (IOException e) {
                    AppLog.logException(e);
                } finally {
                    // The stream is flushed and closed even when decoding or rotating threw.
                    if (fOut != null) {
                        try {
                            fOut.flush();
                            fOut.close();
                        } catch (IOException e) {
                            AppLog.logException(e);
                        }
                    }
                }
            }

            // The rotated or untouched file is copied; only when the copy succeeds is the original
            // removed from MediaStore.
            Uri newUri = BitmapUtils.saveUriAsImage(MainApplication.getInstance(), pendingPhotoUri);
            if (newUri != null) {
                holder.setUri(newUri);
                UriPathUtils.deleteImageFromMediaStore(getContext(), new File(UriPathUtils.getRealPath(getContext(), pendingPhotoUri)));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A failed copy leaves the Uri null, so nothing is added but the progress dialog is
            // still dismissed.
            if (holder.getUri() != null) {
                addGalleryItem(holder);
            }
            DialogHelper.getInstance().dismissProgress();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog shows before the background work starts.
            DialogHelper.getInstance().showProgressIfNotShowing(getContext());
        }
    }
}
