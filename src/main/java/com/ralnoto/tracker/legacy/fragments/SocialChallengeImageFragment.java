/*
 * Runs the last step of creating a social challenge: a name field, a description field and an
 * optional cover image that is picked, compressed, cropped to 16:9 with UCrop and then shown. The
 * host reaches this step through the anonymous PhotoCallback returned by getViewModel. That
 * callback validates the inputs, supplies the cropped image URI and copies the texts into a
 * CreateChallengeRequest. Shared flags tie the image flow, the confirmation dialogs and validation
 * together. onActivityResult routes results by request code, EventBus can replace the source URI
 * while the fragment is resumed, and upload subscriptions are held in a CompositeDisposable that
 * is cleared when the view is destroyed.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.events.ScreenEventType;
import app.databinding.ImageEditBinding;
import app.dialog2.GalleryImageAddDialog;
import app.net.links.NetworkClients;
import app.resources.DrawableIds;
import app.resources.IntegerRes2;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;

import imaging.ImageCompressor;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.beans.CreateChallengeRequest;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.PermissionHelper;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.UriPathUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import com.yalantis.ucrop.UCrop;

import challenge.ChallengeCreationListener;
import challengeoptions.ChallengeOption;
import challenge.ChallengeSelection;
import challenge.ChallengeType;
import challenge.PhotoCallback;

import observers.ResultObserver;

import java.io.File;

import de.greenrobot.event.EventBus;

import schedulers.AppSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class SocialChallengeImageFragment extends BaseBindingFragment<ImageEditBinding> {

    /**
     * Set when the picker dialog opens and changed through setPickerOpened. While it is true,
     * isValid fails without showing any dialog.
     */
    private boolean pickerOpened;
    /**
     * Output file of the latest crop, created in prepareCrop. getCroppedUri hands it out only once
     * hasCroppedImage is true.
     */
    private Uri croppedUri;
    /**
     * Source image for compressing, cropping and uploading. The picker result, the compressed
     * image or an EventBus event can set it, and the latest one wins.
     */
    private Uri pendingUri;
    private boolean hasCroppedImage;
    /**
     * Set only when prepareCrop receives null, which happens on the compressed-image path. Until
     * it is set, uploadPhoto does nothing.
     */
    private boolean needsUpload;
    private Disposable uploadDisposable;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * This flag and photoSkipped are set when the user answers a missing-description or
     * missing-photo dialog, so the next validation lets that gap through.
     */
    private boolean descriptionDismissed;
    private boolean photoSkipped;

    private View.OnClickListener imageClickListener = this::onNavClick;

    private PhotoCallback photoCallback = new PhotoCallback() {
        @Override
        public void setPickerOpened(boolean value) {
            pickerOpened = value;
        }

        @Override
        public void setPhotoSkipped(boolean value) {
            photoSkipped = value;
        }

        @Override
        public boolean isValid() {
            // The checks run in a fixed order: open picker, then name, then description, then
            // photo. Each later check runs only while result is still true, so at most one dialog
            // appears per call.
            boolean result = true;

            if (pickerOpened) {
                result = false;
            }

            if (result) {
                // The name comes from secondInput and must pass ChallengeUtils.validateNotEmpty
                // before the description and photo checks run.
                result = ChallengeUtils.validateNotEmpty(getActivity(), binding.secondInput.getText().toString());
            }

            if (result) {
                if (TextUtils.isEmpty(binding.firstInput.getText()) && !descriptionDismissed) {
                    showMessageDialog(StringIds.challenge_missing_description);
                    result = false;
                }
            }

            if (result) {
                if (!hasCroppedImage && !photoSkipped) {
                    showMessageDialog(StringIds.challenge_missing_photo);
                    result = false;
                }
            }

            return result;
        }

        @Override
        public Uri getCroppedUri() {
            Uri uri = null;

            if (hasCroppedImage) {
                uri = croppedUri;
            }

            return uri;
        }

        @Override
        public void setHasCroppedImage(boolean value) {
            hasCroppedImage = value;
        }

        @Override
        public void fillRequest(CreateChallengeRequest request) {
            // The name is copied as typed. The description is added only when it contains
            // non-whitespace text, and it is then copied untrimmed, so "  Run  " keeps its spaces
            // while "   " adds no description.
            request.setName(binding.secondInput.getText().toString());

            if (!TextUtils.isEmpty(binding.firstInput.getText())) {
                String description = binding.firstInput.getText().toString();
                if (!TextUtils.isEmpty(description.trim())) {
                    request.setDescription(description);
                }
            }
        }

        @Override
        public void reset() {
            // Resetting rebuilds the texts and the image from the host selection through
            // populateFields.
            populateFields();
        }
    };

    @Override
    public ChallengeCreationListener getViewModel() {
        return photoCallback;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_challenge_image;
    }

    @Override
    protected void onViewInflated(View view) {
        // The image view starts with the add icon tinted in the toolbar colour. Tapping it goes
        // through onNavClick, which checks permissions first.
        binding.image.setImageDrawable(ViewUtils.getTintedDrawable(getContext(), DrawableIds.add_image_icon, BrandingHelper.getToolbarColorRes(getContext())));
        binding.image.setOnClickListener(imageClickListener);
        // The step indicator shows position 3, and the shared next button is relabelled as the
        // finish action.
        circlesView.setProgress(3);
        ((Button) nextButton).setText(StringIds.challenge_finish_button);
    }

    private void onNavClick(View v) {
        // The picker opens only when requestCameraStorage returns true. Otherwise
        // onRequestPermissionsResult asks again later.
        if (PermissionHelper.requestCameraStorage(getActivity())) {
            openImagePicker();
        }
    }

    public void openImagePicker() {
        // Setting the flag here makes isValid fail until PhotoCallback.setPickerOpened clears it.
        pickerOpened = true;
        GalleryImageAddDialog dialog = GalleryImageAddDialog.newInstance();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.add(dialog, GalleryImageAddDialog.class.getSimpleName());
        // commitAllowingStateLoss does not throw if the host state has already been saved, but the
        // dialog may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 15 passes the returned URI straight to prepareCrop, which leaves
            // needsUpload unchanged.
            case 15: {
                if (resultCode == Activity.RESULT_OK) {
                    Uri imageUri = data.getData();
                    prepareCrop(imageUri);
                }
                break;
            }
            case 7: {
                if (resultCode == Activity.RESULT_OK) {
                    // Compresses the current pendingUri and delivers the result to onPickedImage
                    // on the schedulers applySingleSchedulers sets. onPickedImage then crops with
                    // needsUpload set. Failures are only logged.
                    ImageCompressor.compress(getContext(), pendingUri)
                            .compose(RxSchedulers.<Uri>applySingleSchedulers())
                            .subscribe((uri) -> onPickedImage(uri), (error) -> AppLog.logException(error));
                }
                break;
            }
            case 2000: {
                // A successful result sets both hasCroppedImage and photoSkipped to true and
                // displays the crop. Any other result sets both to false and calls uploadPhoto,
                // which acts only when needsUpload is set.
                photoCallback.setHasCroppedImage(resultCode == Activity.RESULT_OK);
                photoCallback.setPhotoSkipped(resultCode == Activity.RESULT_OK);

                if (resultCode == Activity.RESULT_OK) {
                    showCroppedImage();
                } else {
                    uploadPhoto();
                }
                break;
            }
            case UCrop.REQUEST_CROP: {
                photoCallback.setHasCroppedImage(resultCode == Activity.RESULT_OK);
                photoCallback.setPhotoSkipped(resultCode == Activity.RESULT_OK);

                if (resultCode == Activity.RESULT_OK) {
                    showCroppedImage();
                } else {
                    uploadPhoto();
                }
                if (resultCode != UCrop.RESULT_ERROR) {
                    break;
                }
                // A crop error result continues into the error handling below.
            }
            case UCrop.RESULT_ERROR: {
                try {
                    // Throwing inside the try sends the crop error into the catch, so it is logged
                    // after the toast is shown.
                    Throwable cropError = UCrop.getError(data);
                    if (cropError != null) {
                        ToastUtils.makeToast(getContext(), cropError.getLocalizedMessage());
                    }
                    throw cropError;
                } catch (Throwable ex) {
                    AppLog.logException(ex);
                }
            }
        }
    }

    /**
     * When given a URI, that URI becomes the crop source. When given null, the existing pendingUri
     * stays as the source and the image is marked for upload.
     */
    private void prepareCrop(@Nullable Uri pendingUri) {
        if (pendingUri != null) {
            this.pendingUri = pendingUri;
        } else {
            needsUpload = true;
        }

        // The file name joins a resource prefix, the current time in milliseconds and ".jpg", so
        // crops started in different milliseconds write to different files.
        String timeStamp = getString(StringIds.cropped_image_prefix) + (System.currentTimeMillis()) + ".jpg";

        croppedUri = createPhotoUri(timeStamp);
        startCrop(this.pendingUri, croppedUri,
                IntegerRes2.crop_max_width,
                IntegerRes2.crop_max_height,
                2000);
    }

    private void startCrop(Uri uri, Uri outputUri, int w, int h, int id) {

        DialogHelper.getInstance().dismissProgress();
        // Dismisses any progress dialog before the cropper opens. UCrop starts with this fragment
        // as its target, a fixed 16:9 ratio, and a maximum size read from the integer resources w
        // and h.
        UCrop.of(uri, outputUri)
                .withAspectRatio(16, 9)
                .withMaxResultSize(getResources().getInteger(w), getResources().getInteger(h))
                .withOptions(ViewUtils.createCropOptions(getContext()))
                .start(getContext(), this);
    }

    private Uri createPhotoUri(String imageFileName) {
        // The path is in the app's private files directory. No file is created here; Uri.fromFile
        // only builds the file URI the cropper writes to.
        File tempFile = new File(getActivity().getFilesDir(), imageFileName);

        return Uri.fromFile(tempFile);
    }

    private void onPickedImage(Uri pendingUri) throws Exception {
        // Stores the compressed image as the source, then crops it through the null path so
        // needsUpload is set.
        this.pendingUri = pendingUri;
        prepareCrop(null);
    }

    private void showMessageDialog(int id) {
        // The message id is passed to onOptionChosen, which uses it to pick the flag to set.
        DialogHelper.getInstance().showOkCancelDialog(getActivity(), null, getString(id), (dialog, which) -> onOptionChosen(id, dialog, which));
    }

    /**
     * The flag is set whichever button was pressed, because which is never read. The next button
     * is then clicked again so the step runs once more with that gap allowed.
     */
    private void onOptionChosen(int id, DialogInterface dialog, int which) {
        if (id == StringIds.challenge_missing_description) {
            descriptionDismissed = true;
        } else if (id == StringIds.challenge_missing_photo) {
            photoSkipped = true;
        }

        nextButton.callOnClick();
    }

    private void populateFields() {
        // Returns early when there is no host selection or no binding yet, so it is safe to call
        // before the view exists.
        ChallengeSelection challengeSelection = getHostModel();

        if (challengeSelection == null) {
            return;
        }

        if (binding == null) {
            return;
        }

        binding.secondInput.setText(challengeSelection.getType().equals(ChallengeType.NUTRITION_QUIZ) ? getContext().getString(StringIds.nutrition_quiz_name) : "");
        binding.firstInput.setText(challengeSelection.getType().equals(ChallengeType.NUTRITION_QUIZ) ? getContext().getString(StringIds.nutrition_quiz_description) : "");

        // This chain fixes the final texts: quiz texts, photo-challenge texts with a separate
        // likes description, or empty fields for any other type.
        if (challengeSelection.getType().equals(ChallengeType.NUTRITION_QUIZ)) {
            binding.secondInput.setText(getContext().getString(StringIds.nutrition_quiz_name));
            binding.firstInput.setText(getContext().getString(StringIds.nutrition_quiz_description));
        } else if (challengeSelection.getType().equals(ChallengeType.PHOTO)) {
            binding.secondInput.setText(getContext().getString(StringIds.photo_challenge_name));

            if (challengeSelection.getOption() != null && challengeSelection.getOption().equals(ChallengeOption.BEST_PHOTO_BY_LIKES)) {
                binding.firstInput.setText(getContext().getString(StringIds.photo_challenge_likes_description));
            } else {
                binding.firstInput.setText(getContext().getString(StringIds.photo_challenge_description));
            }
        } else {
            binding.secondInput.setText("");
            binding.firstInput.setText("");
        }

        // A type-based cover image is shown only while no crop exists, so a reset keeps the user's
        // photo.
        if (!hasCroppedImage) {
            switch (challengeSelection.getType()) {
                case NUTRITION_QUIZ:
                    binding.image.setImageDrawable(ContextCompat.getDrawable(getActivity(), DrawableIds.nutrition_quiz_cover));
                    break;
                case PHOTO:
                    binding.image.setImageDrawable(ContextCompat.getDrawable(getActivity(), DrawableIds.photo_challenge_cover));
                    break;

                default:
                    binding.image.setImageDrawable(null);
            }
        }

        // With a crop present, the image is decoded from the resolved path of croppedUri and
        // replaces any cover.
        if (hasCroppedImage && croppedUri != null) {
            String filePath = UriPathUtils.resolveDocumentPath(getActivity(), croppedUri);
            Bitmap bmp = BitmapFactory.decodeFile(filePath);
            binding.image.setImageBitmap(bmp);
        }
    }

    private void uploadPhoto() {
        // Uploads pendingUri on the IO scheduler and handles the result on the main thread.
        // Nothing starts unless needsUpload was set earlier.
        if (needsUpload) {
            this.uploadDisposable = ApiService.getInstance().uploadChallengePhoto(getActivity(), pendingUri)
                    .subscribeOn(NetworkClients.ioScheduler())
                    .observeOn(AppSchedulers.mainThread())
                    .subscribeWith(new ResultObserver<Boolean>() {
                        @Override
                        public void onError(Throwable e) {
                            // The error path hands the fragment view and a cancel callback to
                            // ApiErrors.showErrorUnlessOffline.
                            ApiErrors.showErrorUnlessOffline(e, getView(), (v) -> cancelFromError(v));
                        }

                        @Override
                        public void onNext(Boolean value) {
                            // A false result shows the retry prompt, whose callback also calls
                            // cancelUpload.
                            if (!value) {
                                ApiErrors.showOfflineRetry(getView(), (v) -> cancelFromPrompt(v));
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        private void cancelFromError(View v) {
                            cancelUpload();
                        }

                        private void cancelFromPrompt(View v) {
                            cancelUpload();
                        }
                    });
            // Adding the subscription to the group lets onDestroyView dispose of it along with any
            // others.
            disposables.add(this.uploadDisposable);
        }
    }

    private void showCroppedImage() {
        // Does nothing until prepareCrop has created an output URI. On success it marks the crop
        // as present and shows the decoded bitmap.
        if (croppedUri != null) {
            String filePath = UriPathUtils.resolveDocumentPath(getActivity(), croppedUri);
            Bitmap bmp = BitmapFactory.decodeFile(filePath);

            hasCroppedImage = true;
            binding.image.setImageBitmap(bmp);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // clear disposes every subscription in the group, so a running upload stops when the view
        // goes away, and the group stays usable afterwards.
        disposables.clear();
    }

    public void onEventMainThread(Uri pendingUri) {
        // EventBus calls this on the main thread for a posted Uri while the fragment is
        // registered. It only replaces the source image and starts nothing.
        this.pendingUri = pendingUri;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering on pause means Uri events are received only between onResume and onPause.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For any result, whatever grantResults holds, this resets the asked flag and marks the
        // permissions as denied. It then asks again and opens the picker if requestCameraStorage
        // returns true.
        MainApplication.getInstance().getSettings().setHasAskedPermission(Boolean.FALSE);

        PermissionHelper.markCameraStorageDenied(getActivity());
        if (PermissionHelper.requestCameraStorage(getActivity())) {
            openImagePicker();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The isRegistered check prevents a second registration across repeated resumes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The screen event is tracked each time the page becomes visible to the user.
        if (isVisibleToUser) {
            MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.SOCIAL_CHALLENGES_CREATE_FOURTH_SCREEN_CREATED, null);
        }
    }

    /**
     * Adds the upload task to the group and removes it again. Whether this stops the task depends
     * on how CompositeDisposable.remove behaves.
     */
    private void cancelUpload() {
        // A null check is needed because uploadDisposable is set only after uploadPhoto has run
        // with needsUpload set.
        if (this.uploadDisposable != null) {
            disposables.add(this.uploadDisposable);
            disposables.remove(this.uploadDisposable);
        }
    }
}
