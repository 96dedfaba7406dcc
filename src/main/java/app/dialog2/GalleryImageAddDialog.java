/*
 * Offers a two-option dialog to take a photo or pick a gallery image. It starts the matching
 * activity for result from the parent fragment when one exists, else from the activity. Factory
 * arguments read in onCreate set an avatar flag, which prefers the front camera, and an offset
 * that shifts request codes 7 (camera) and 15 (gallery) so hosts can tell results apart. Before
 * capture, a fresh output Uri is posted on EventBus and handed to an activity implementing
 * ImageUriListener, because the camera writes to that Uri rather than returning the image.
 */
package app.dialog2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.UriPathUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class GalleryImageAddDialog extends DialogFragment {

    private int offset;
    private boolean avatar;

    /**
     * A left shift by the offset: offset 0 keeps 7 and 15, offset 2 gives 28 and 60; the shifted
     * code must stay within the range the host accepts for request codes.
     */
    private int shiftByOffset(int requestCode) {
        return offset == 0 ? requestCode : requestCode << offset;
    }

    private void launchCamera(Activity activity, Fragment parentFragment, View view) {
        // Dismissal happens first; activity and parentFragment were captured when the view was
        // built, so they are still usable.
        dismiss();
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (activity != null) {
            // The Uri is published before the camera starts so a receiver holds it when the result
            // arrives without image data.
            Uri imageUri = UriPathUtils.createImageUri(activity);
            EventBus.getDefault().post(imageUri);
            if(activity instanceof ImageUriListener) {
                ((ImageUriListener) activity).onImageUriReady(imageUri);
            }
            cameraIntent.putExtra("output", imageUri);
            // -1 stands for no matching camera found, in which case no facing extra is added and
            // the camera app picks its default.
            int cameraId = -1;
            if (avatar) {
                cameraId = DeviceUtils.getFrontCameraId();
            } else {
                cameraId = DeviceUtils.getBackCameraId();
            }
            if (cameraId != -1) {
                cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", cameraId);
            }
            // Starting from the parent fragment routes the result to that fragment's
            // onActivityResult rather than the activity's.
            if (parentFragment != null) {
                parentFragment.startActivityForResult(cameraIntent, shiftByOffset(7));
            } else
                activity.startActivityForResult(cameraIntent, shiftByOffset(7));

        } else {
            AppLog.logInfo("GalleryImageAddDialog: Activity is null");
        }
    }

    private void pickImage(Fragment parentFragment, Activity activity, View view) {
        dismiss();
        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (parentFragment != null) {
            // Wrapping in a chooser lets the user choose which gallery app handles the pick.
            parentFragment.startActivityForResult(Intent.createChooser(gallery, getResources().getString(StringIds.chooseImageTitle)), shiftByOffset(15));
        } else if (activity != null) {
            activity.startActivityForResult(Intent.createChooser(gallery, getResources().getString(StringIds.chooseImageTitle)), shiftByOffset(15));
        }
    }

    public static GalleryImageAddDialog createAvatar() {
        GalleryImageAddDialog addDialog = new GalleryImageAddDialog();
        Bundle arguments = new Bundle();
        arguments.putBoolean("bundle_key_is_avatar", true);
        addDialog.setArguments(arguments);
        return addDialog;
    }

    public static GalleryImageAddDialog newInstance() {
        return new GalleryImageAddDialog();
    }

    public static GalleryImageAddDialog newWithOffset(int offset) {
        GalleryImageAddDialog addDialog = new GalleryImageAddDialog();
        Bundle arguments = new Bundle();
        arguments.putInt("bundle_key_offset", offset);
        addDialog.setArguments(arguments);
        return addDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing offset reads as 0 (no shift); newInstance sets no arguments at all, so
            // both fields keep their defaults.
            offset = getArguments().getInt("bundle_key_offset");
            avatar = getArguments().getBoolean("bundle_key_is_avatar", false);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.twoOptionDialog, container, false);
        getDialog().setTitle(getResources().getString(StringIds.addImageTitle));
        ViewUtils.applyDefaultDividerColor(getDialog());
        final TextView takePhoto = (TextView) root.findViewById(ViewIds.firstOption);
        takePhoto.setText(StringIds.takePhoto);
        final TextView pickFromGallery = (TextView) root.findViewById(ViewIds.secondOption);
        pickFromGallery.setText(StringIds.chooseFromGallery);
        // Parent and activity are captured once here and reused by both click handlers.
        Fragment parent = getParentFragment();
        Activity activity = getActivity();
        takePhoto.setOnClickListener(view -> GalleryImageAddDialog.this.launchCamera(activity, parent, view));
        pickFromGallery.setOnClickListener(view -> GalleryImageAddDialog.this.pickImage(parent, activity, view));
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        // Lets the host activity react to this dialog closing without registering a listener
        // itself.
        if (activity instanceof DialogInterface.OnDismissListener){
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    /**
     * Implemented by a host activity that needs the camera output Uri directly instead of through
     * EventBus.
     */
    public interface ImageUriListener {

        void onImageUriReady(Uri imageUri);
    }
}
