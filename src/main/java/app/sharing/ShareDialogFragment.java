/*
 * Shows a dialog for sharing a workout, optionally with a photo from the workout's media that is
 * cropped and overlaid with workout stats. onCreateView takes the workout id from the last path
 * segment of the self link and builds a details request. onViewCreated subscribes to that request,
 * keeps the first result when its id matches, and builds the photo gallery list and a
 * ShareOverlayPainter; it then either shares at once in MORE mode or adds the gallery child
 * fragment. Picking a gallery image or returning from UCrop loads the image through Picasso into
 * imageTarget, which stores the overlaid bitmap in croppedBitmap. Sharing uploads the workout
 * first when it is not public, uploads croppedBitmap as a medium when the checkbox is checked,
 * then dismisses and hands off to the host activity. All subscriptions go into one
 * CompositeDisposable, which is disposed on cancel and when the view is destroyed.
 */
package app.sharing;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.DialogFragment;

import com.ralnoto.tracker.legacy.activities.WorkoutCockpitActivity;
import com.ralnoto.tracker.legacy.activities.WorkoutManualEntryActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.holders.GalleryItemHolder;
import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.Sharing;
import com.ralnoto.tracker.legacy.model.beans.UploadWorkoutRequest;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserMovesResult;
import com.ralnoto.tracker.legacy.model.events.StartSharingEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.BitmapUtils;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.SharingHelper;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FenveriaImageView;

import app.challenge.WorkoutRepository;
import app.net.links.LinkParser;
import app.net.links.LinkUtils;
import app.net.links.NetworkClients;

import observers.ResultObserver;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import schedulers.AppSchedulers;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;


import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso.LoadedFrom;

import com.yalantis.ucrop.UCrop;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class ShareDialogFragment extends DialogFragment {
    /**
     * Bundle keys for the newInstance arguments; onCreateView reads the self link, and isMoreMode
     * and launchShare read the share mode.
     */
    private static final String SELFLINK_KEY = "self_link_key";
    private static final String SHARE_MODE_KEY = "share mode";

    /**
     * Container view id where onComplete adds the gallery child fragment.
     */
    private int RES_IMGS_GALLERY_FRAGMENT = ViewIds.galleryContainer;

    /**
     * Request code passed to UCrop; onActivityResult handles a successful crop only when the code
     * matches.
     */
    private int CROP_REQUEST_CODE = 1000;
    /**
     * Main-thread handler that Picasso callbacks and subscribers use to post crop button
     * visibility changes.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Subscription that saves a loaded gallery bitmap to a file; it is also added to disposables,
     * and onDestroyView disposes it on its own as well.
     */
    private volatile Disposable pendingDisposable;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Details request built in onCreateView; it stays null when the self link is empty, and
     * onViewCreated then returns without doing anything.
     */
    private Observable<UserMovesResult> movesRequest;
    /**
     * Set only when the first loaded result's id equals workoutId; shareWorkout returns early
     * while it is null.
     */
    @Nullable
    private UserMove workout;
    private String workoutId;
    /**
     * Source href of the first photo in the gallery list; onShareToggled loads it when the
     * checkbox is checked.
     */
    private String imagePath;
    /**
     * Latest image with the overlay drawn by ShareOverlayPainter; uploadAndShare uploads it only
     * when it is non-null and the checkbox is checked.
     */
    private Bitmap croppedBitmap;

    private ConstraintLayout layout;
    private ImageView imageView;
    private TextView statusText;
    private FenveriaImageView cropButton;
    private CheckBox shareCheckBox;

    private SharingGalleryFragment galleryFragment;

    /**
     * Local file of the saved, uncropped preview image; onCropClicked passes it to UCrop as the
     * input.
     */
    private volatile Uri sourceUri;
    /**
     * Destination file for the UCrop output; onActivityResult passes it to
     * ImageUtils.evictFromCache before showing the result.
     */
    private Uri croppedUri;
    private ShareOverlayPainter overlayPainter;

    private DismissListener dismissListener;
    private ArrayList<GalleryItemHolder> galleryItems;
    /**
     * True when the image being loaded is UCrop output; createOverlay then skips its center crop,
     * and onBitmapLoaded shows the result at once instead of saving it to a file first.
     */
    private boolean fromCrop;

    /**
     * Runs in doOnError of the workout upload chain; it hides the progress dialog and shows the
     * API error on this fragment's view.
     */
    private void handleError(Throwable throwable) throws Exception {
        DialogHelper.getInstance().dismissProgress();
        ApiErrors.showErrorUnlessOffline(throwable, getView(), null);
    }

    /**
     * A share mode of "MORE" or an empty string makes the dialog stay invisible and share as soon
     * as the workout loads (see isMoreMode).
     */
    public static ShareDialogFragment newInstance(String selfLink, String shareMode) {
        Bundle args = new Bundle();
        args.putString(SELFLINK_KEY, selfLink);
        args.putString(SHARE_MODE_KEY, shareMode);

        ShareDialogFragment dialog = new ShareDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * With the box unchecked or no overlay bitmap, shares the move without a medium; that call is
     * posted to statusText so it runs on the UI thread, because shareWorkout can call this method
     * from a computation thread. Otherwise it uploads croppedBitmap through the move's media link
     * with the move's time and shares using the returned medium id.
     */
    private void uploadAndShare(final UserMove move) {
        if (!shareCheckBox.isChecked() || (croppedBitmap == null)) {
            statusText.post(() -> onMoveSelected(move));
        } else {
            String linkToMedia = LinkParser.findDecodedPath(move.getLinks(), "http://fenveria.com/rels#media");
            Observable<Medium> saveMediaSO =
                    ApiService.getInstance().fetchMedium(linkToMedia, move.getTime(), "social", croppedBitmap)
                            .compose(RxSchedulers.applySchedulers());
            ResultObserver<Medium> saveObserver = new ResultObserver<Medium>() {
                @Override
                public void onNext(Medium medium) {
                    // Dismisses and shares for each emitted medium; the progress dialog is hidden
                    // only in onComplete or onError.
                    dismissAndShare(move, medium.getId());
                }

                @Override
                public void onComplete() {
                    DialogHelper.getInstance().dismissProgress();
                }

                @Override
                public void onError(Throwable e) {
                    DialogHelper.getInstance().dismissProgress();
                    ApiErrors.showErrorUnlessOffline(e, getView(), null);
                    // A failed upload finishes the host activity, so the share flow ends without
                    // sharing.
                    finishHostActivity();
                }
            };
            // Tracked in disposables, so cancelling or destroying the view stops the upload.
            disposables.add((Disposable) saveMediaSO.subscribeWith(saveObserver));
        }
    }

    /**
     * Dismisses first, then launchShare hands off the move together with the medium id, which may
     * be null.
     */
    private void dismissAndShare(UserMove move, String mediumId) {
        dismiss();
        launchShare(move, mediumId);
    }

    /**
     * When offline, shows a toast and dismisses. When online, shows progress; a workout that is
     * not public is first uploaded with public, group and user sharing all set to true, and the
     * move returned by the server goes to uploadAndShare. A public workout goes straight to
     * uploadAndShare.
     */
    private void shareWorkout() {
        if (workout == null) {
            return;
        }
        if (DeviceUtils.isNetworkAvailable()) {
            DialogHelper.getInstance().showProgressIfNotShowing(getContext());
            if (!isPublicShare()) {
                UploadWorkoutRequest uploadWorkoutRequest =
                        new UploadWorkoutRequest.Builder().sharing(
                                new Sharing.Builder().thePublic(true).group(true).user(true).build()).build();
                // Both subscribeOn and observeOn use the computation scheduler, so uploadAndShare
                // runs off the main thread; errors go to handleError and are then logged by the
                // subscriber.
                Disposable disposable = ApiService.getInstance().uploadWorkout(workout, uploadWorkoutRequest)
                        .subscribeOn(AppSchedulers.computation())
                        .observeOn(AppSchedulers.computation())
                        .doOnError(throwable -> handleError(throwable))
                        .doOnNext(move -> uploadAndShare(move))
                        .subscribe(move -> ignoreMove(move), AppLog::logException);
                disposables.add(disposable);
            } else {
                uploadAndShare(workout);
            }
        } else {
            ToastUtils.showToast(getContext(), StringIds.noInternetConnection);
            dismiss();
        }
    }

    /**
     * Terminal consumer that does nothing; the uploaded move is handled in doOnNext.
     */
    private static void ignoreMove(UserMove move) throws Exception {
    }

    /**
     * A host of either workout activity type receives a StartSharingEvent over EventBus; any other
     * host shares directly through SharingHelper. In both cases finishHostActivity follows.
     */
    private void launchShare(UserMove move, String mediumId) {
        if (getActivity() instanceof WorkoutCockpitActivity || getActivity() instanceof WorkoutManualEntryActivity) {
            EventBus.getDefault().post(new StartSharingEvent(move, getArguments().getString(SHARE_MODE_KEY), mediumId));
        } else {
            SharingHelper.shareMove(getActivity(), move, getArguments().getString(SHARE_MODE_KEY), mediumId);
        }

        finishHostActivity();
    }

    /**
     * Skips media whose type differs from mediaType; a null mediaType keeps all types. Each item
     * takes the thumbnail href as its name, the source href as its description and the self link
     * as its path, and is kept only if it has a name or a description. Example: a photo with only
     * a SOURCE format has no name but a description, so it is kept, while a video is skipped when
     * PHOTO is requested.
     */
    private ArrayList<GalleryItemHolder> buildGalleryItems(List<Medium> mediaList,
                                                           @Nullable Format.MediaType mediaType) {
        ArrayList<GalleryItemHolder> galleryList = new ArrayList<>();
        for (Medium medium : mediaList) {
            if (mediaType != null && !mediaType.getMediaType().equals(medium.getType())) {
                continue;
            }
            Format small = Format.getFormatByType(medium.getFormats(), Format.Type.THUMBNAIL);
            Format src = Format.getFormatByType(medium.getFormats(), Format.Type.SOURCE);
            GalleryItemHolder.Builder builder = new GalleryItemHolder.Builder();
            if (small != null) {
                builder.setName(small.getHref());
            }
            if (src != null) {
                builder.setDescription(src.getHref());
            }
            builder.setPath(LinkUtils.findHref(medium.getLinks(), "self"));

            GalleryItemHolder item = builder.build();
            if (!TextUtils.isEmpty(item.getDescription()) || !TextUtils.isEmpty(item.getName())) {
                galleryList.add(item);
            }
        }

        return galleryList;
    }

    /**
     * Animates back to the constraints of the plain dialog layout and hides the crop button on a
     * later pass of the main loop.
     */
    private void showPlaceholderLayout() {
        handler.post(() -> hideCropButton());

        ConstraintSet set = new ConstraintSet();
        set.clone(getContext(), LayoutIds.dialogShare);

        TransitionManager.beginDelayedTransition(layout);
        set.applyTo(layout);
    }

    /**
     * Starts UCrop so its result reaches this fragment's onActivityResult, with the aspect ratio
     * fixed at 1.91:1, the same ratio cropToAspect produces for uncropped images.
     */
    private void startCrop(@NonNull Uri uri,
                           @NonNull Uri destination,
                           int requestCode) {
        UCrop.Options options = ViewUtils.createCropOptions(getContext());
        UCrop.of(uri, destination)
                .withOptions(options)
                .withAspectRatio(1.91f, 1.0f)
                .start(getContext(), this, requestCode);
    }

    /**
     * Animates to the constraint set of the layout that has an image preview.
     */
    private void showImageLayout() {
        ConstraintSet set = new ConstraintSet();
        set.clone(getContext(), LayoutIds.dialogShareWithImage);

        TransitionManager.beginDelayedTransition(layout);
        set.applyTo(layout);
    }

    /**
     * Always the same file in the app's files directory, so each crop overwrites the previous one.
     */
    private Uri createCropUri() {
        return Uri.fromFile(new File(MainApplication.getInstance().getFilesDir(), "cropped_sharing_image.jpg"));
    }

    /**
     * Picasso target shared by every image shown in the preview; showImage passes this same
     * instance on each load.
     */
    private Target imageTarget = new Target() {
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            AppLog.logExceptionWithMessage(ShareDialogFragment.class.getSimpleName() + "onBitmapFailed", e);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
            if (shareCheckBox.isChecked()) {
                // The label switches to the with-photo text only while the box is checked;
                // onShareToggled sets the without-photo text when it is unchecked.
                statusText.setText(StringIds.shareWithPhoto);
            }
            croppedBitmap = overlayPainter.createOverlay(bitmap, fromCrop);

            if (!fromCrop) {
                // Saving runs on the IO scheduler and delivers the resulting Uri on the main
                // thread.
                pendingDisposable = Observable.fromCallable(() -> saveCroppedBitmap(bitmap))
                        .subscribeOn(NetworkClients.ioScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(uri -> onCroppedSaved(uri), error -> logException(error));
                disposables.add(pendingDisposable);
            } else if (croppedBitmap != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(croppedBitmap);
                handler.post(() -> revealCropButton());
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeholderDrawable) {
            // Shows the placeholder and hides the crop button until the new bitmap arrives.
            imageView.setImageResource(DrawableIds.imagePlaceholder);
            handler.post(() -> hideCropButtonView());
        }

        private void hideCropButtonView() {
            cropButton.setVisibility(View.GONE);
        }

        private void showCropButton() {
            cropButton.setVisibility(View.VISIBLE);
        }

        private void revealCropButton() {
            cropButton.setVisibility(View.VISIBLE);
        }

        // Sets sourceUri before the crop button is shown again, so a crop started from that button
        // uses this saved file.
        private void onCroppedSaved(Uri destUri) throws Exception {
            if (croppedBitmap != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(croppedBitmap);
            }
            sourceUri = destUri;
            handler.post(() -> showCropButton());
        }

        private void logException(Throwable e) throws Exception {
            AppLog.logException(e);
        }

        // With no context this returns null, which RxJava treats as an error in fromCallable, so
        // logException runs instead of onCroppedSaved.
        private Uri saveCroppedBitmap(Bitmap source) throws Exception {
            if (getContext() != null) {
                return BitmapUtils.saveBitmapToFile(getContext(), source, "selected_image_key.jpg");
            } else {
                return null;
            }
        }
    };

    /**
     * True only when arguments exist and the mode is "MORE" or empty; a missing key yields null
     * and counts as false.
     */
    private boolean isMoreMode() {
        boolean isMore = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            String mode = bundle.getString(SHARE_MODE_KEY);
            if ("MORE".equals(mode) || "".equals(mode)) {
                isMore = true;
            }
        }
        return isMore;
    }

    /**
     * A missing workout, sharing block or public flag counts as not public, which makes
     * shareWorkout upload the workout first.
     */
    private boolean isPublicShare() {
        return (workout != null) && (workout.getSharing() != null) && (workout.getSharing().getThePublic() != null) &&
                workout.getSharing().getThePublic();
    }

    private void hideCropButton() {
        cropButton.setVisibility(View.GONE);
    }

    /**
     * Checking the box with a known imagePath shows the image layout and reloads that image;
     * unchecking it, or checking it with no photo, shows the placeholder layout. The gallery's
     * selection mode always follows the checkbox.
     */
    private void onShareToggled(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            statusText.setText(StringIds.shareWithoutPhoto);
        }
        if (isChecked && !TextUtils.isEmpty(imagePath)) {
            showImageLayout();
            fromCrop = false;
            showImage(imagePath);
        } else {
            showPlaceholderLayout();
        }
        if (galleryFragment != null) {
            galleryFragment.setSelectionMode(isChecked);
        }
    }

    /**
     * Crops the saved preview file held in sourceUri into the file from createCropUri.
     */
    private void onCropClicked(View v) {
        croppedUri = createCropUri();
        if (croppedUri != null) {
            startCrop(sourceUri, croppedUri, CROP_REQUEST_CODE);
        }
    }

    private void onShareClicked(View v) {
        shareWorkout();
    }

    /**
     * Disposes pending work before finishing the host and dismissing, so no upload or share
     * callback runs after a cancel.
     */
    private void onCancelClicked(View v) {
        disposables.dispose();
        finishHostActivity();
        dismiss();
    }

    /**
     * Checking the box here runs onShareToggled first, which may load imagePath; the picked image
     * is loaded after that into the same target.
     */
    private ImageSelectedListener galleryImageListener = (String selectedImagePath) -> {
        AppLog.logTagged(ShareDialogFragment.class.getSimpleName(),
                "@@@ ISharingGalleryImageCallback obtainedGalleryImagePathForSharing imagePath = " + selectedImagePath);
        if (!shareCheckBox.isChecked()) {
            shareCheckBox.setChecked(true);
        }
        showImageLayout();
        fromCrop = false;
        showImage(selectedImagePath);
    };

    /**
     * Shares without a medium id.
     */
    private void onMoveSelected(UserMove move) {
        dismissAndShare(move, null);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * The path is evicted from the image cache before loading, which matters for the crop output
     * file that is rewritten at the same path. CENTER_INSIDE applies to the placeholder, and
     * FIT_XY is set once the overlay bitmap is shown.
     */
    public void showImage(String imagePath) {
        Uri uri = Uri.parse(imagePath);
        ImageUtils.evictFromCache(uri);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RequestCreator request = MainApplication.getInstance().getPicasso().load(imagePath);
        if (request != null) {
            request.into(imageTarget);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == CROP_REQUEST_CODE) {
            Uri resultUri = UCrop.getOutput(data);
            ImageUtils.evictFromCache(croppedUri);
            if (resultUri != null) {
                showImageLayout();
                fromCrop = true;
                showImage(resultUri.toString());
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            try {
                final Throwable cropError = UCrop.getError(data);
                if (cropError != null) {
                    ToastUtils.makeToast(getActivity(), cropError.getLocalizedMessage());
                    throw cropError;
                }
            } catch (Throwable throwable) {
                AppLog.logException(throwable);
            }
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        layout = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(LayoutIds.dialogShare, null);
        // The view with the shareButton id serves both as the share action and as the status text.
        statusText = layout.findViewById(ViewIds.shareButton);
        shareCheckBox = layout.findViewById(ViewIds.shareCheckbox);
        cropButton = layout.findViewById(ViewIds.cropButton);
        shareCheckBox.setOnCheckedChangeListener((btn, isChecked) -> onShareToggled(btn, isChecked));
        cropButton.setImageDrawable(ViewUtils.tintDrawable(getContext(),
                getResources().getDrawable(DrawableIds.cropIcon),
                BrandingHelper.getToolbarColor(getContext())));
        cropButton.setOnClickListener(v -> onCropClicked(v));
        statusText.setOnClickListener(v -> onShareClicked(v));
        layout.findViewById(ViewIds.cancelButton).setOnClickListener(v -> onCancelClicked(v));
        imageView = layout.findViewById(ViewIds.previewImage);

        String selfLink = getArguments().getString(SELFLINK_KEY);
        if (!SafeValues.isTextEmpty(selfLink)) {
            String[] paths = selfLink.split("/");
            if ((paths != null) && (paths.length > 0)) {
                workoutId = paths[paths.length - 1];
                movesRequest = WorkoutRepository.getInstance().fetchWorkoutDetails(getContext(), workoutId);
            }
        }
        return layout;
    }

    @Override
    public void onDestroyView() {
        disposables.dispose();
        if (pendingDisposable != null) {
            pendingDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        // Hides the progress dialog whenever this fragment pauses, for example while the UCrop
        // activity is in front.
        super.onPause();
        DialogHelper.getInstance().dismissProgress();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (movesRequest == null) {
            return;
        }

        final boolean isMore = isMoreMode();
        if (isMore) {
            DialogHelper.getInstance().showProgressIfNotShowing(getContext());
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ViewUtils.setVisibilityAll(View.GONE, view);
        }

        ResultObserver<UserMovesResult> observer = new ResultObserver<UserMovesResult>() {
            @Override
            public void onNext(UserMovesResult result) {
                if ((result != null) && SafeValues.isNotEmpty(result.getData())) {
                    // Only the first result is used, and only when its id matches the one from the
                    // self link. Otherwise workout, overlayPainter and the gallery stay unset.
                    UserMove loaded = result.getData().get(0);
                    if ((loaded != null) && !SafeValues.isTextEmpty(workoutId) && workoutId.equals(loaded.getId())) {
                        workout = loaded;
                    }
                    if ((workout != null) && !SafeValues.isTextEmpty(workoutId) &&
                            workoutId.equals(workout.getId()) && (workout.getMedia() != null)) {
                        galleryItems = buildGalleryItems(workout.getMedia(), Format.MediaType.PHOTO);
                        if (!galleryItems.isEmpty()) {
                            imagePath = galleryItems.get(0).getDescription();
                        }
                        overlayPainter = new ShareOverlayPainter(workout);
                    }
                }
            }

            @Override
            public void onComplete() {
                if (isMore && (workout == null)) {
                    // Nothing matched, so nothing is shared; the invisible dialog closes.
                    DialogHelper.getInstance().dismissProgress();
                    dismiss();
                } else if (isMore) {
                    shareWorkout();
                } else {
                    // galleryItems is still null here when no workout matched or the workout has
                    // no media.
                    galleryFragment = SharingGalleryFragment.newInstance(null, galleryItems);
                    galleryFragment.setImageSelectedListener(galleryImageListener);
                    getChildFragmentManager()
                            .beginTransaction()
                            .add(RES_IMGS_GALLERY_FRAGMENT, galleryFragment, this.getClass().getSimpleName())
                            .commit();
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLog.logException(e);
                if (isMore) {
                    DialogHelper.getInstance().dismissProgress();
                    dismiss();
                }
            }
        };
        disposables.add(movesRequest.compose(RxSchedulers.applySchedulers()).subscribeWith(observer));
    }

    /**
     * Only the two workout activity hosts are finished, and for the cockpit host ShareHelper is
     * also cleared; any other host stays open.
     */
    public void finishHostActivity() {
        if (getActivity() instanceof WorkoutManualEntryActivity) {
            getActivity().finish();
        } else if (getActivity() instanceof WorkoutCockpitActivity) {
            getActivity().finish();
            ShareHelper.getInstance().clear(getContext());
        }
    }
}
