/*
 * Shows a user header (avatar, header background, country flag and city, a rounded score and three
 * section progress bars) and lets the user replace the avatar or header image. The static
 * factories store mode flags in the arguments. onCreateView reads those flags, binds the views and
 * renders through setUserHeader, which runs the location, score, avatar and header-image updates.
 * An image edit goes from an edit button, through the permission check and the picker dialog, to
 * onActivityResult, then through a UCrop crop, and finally to uploadCallback; by default that is
 * uploadImage, which uploads the image, saves the new href in settings and posts a sticky
 * RefreshEvent2 that re-renders the header. The fields sourceUri, outputUri,
 * profilePictureSelected and uploadInProgress carry state between these steps, and EventBus
 * delivery only reaches this fragment between onResume and onPause.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.events.UserActionType;

import app.resources.AppConfig;
import app.resources.MainApplication;
import app.R;

import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.ralnoto.tracker.legacy.activities.BodyActivity;
import com.ralnoto.tracker.legacy.activities.FeelingsActivity;
import com.ralnoto.tracker.legacy.activities.LifestyleActivity;
import com.ralnoto.tracker.legacy.activities.MeOverviewActivity;
import com.ralnoto.tracker.legacy.activities.settings.LocationSettingsActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.holders.NavigationSectionDataItem;
import com.ralnoto.tracker.legacy.holders.UserHeaderData;
import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.model.beans.Location;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.CircleBitmapTransformation;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.PermissionHelper;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.UiIconView;

import com.yalantis.ucrop.UCrop;

import app.dialog2.GalleryImageAddDialog;

import imaging.ImageCompressor;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;

import observers.ResultObserver;

import org.parceler.Parcels;

import retrofit2.HttpException;

import schedulers.AppSchedulers;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

public class UserHeaderFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument bundle keys, prefixed with the class name; KEY_USER_HEADER_DATA holds a
     * Parceler-wrapped UserHeaderData.
     */
    private static final String KEY_SHOW_ARROW = "UserHeaderFragment:KEY_SHOW_ARROW";
    private static final String KEY_IS_EDIT_IMAGE_MODE = "UserHeaderFragment:KEY_IS_EDIT_IMAGE_MODE";
    private static final String KEY_IS_CONDITIONAL_EDIT_IMAGE_MODE = "UserHeaderFragment:KEY_IS_CONDITIONAL_EDIT_IMAGE_MODE";
    private static final String KEY_SHOW_HEADER_IMAGE = "UserHeaderFragment:KEY_SHOW_HEADER_IMAGE";
    private static final String KEY_IS_ONLY_HEADER_MODE = "UserHeaderFragment:KEY_IS_ONLY_HEADER_MODE";
    private static final String KEY_USER_HEADER_DATA = "UserHeaderFragment:KEY_USER_HEADER_DATA";

    // Request codes handled in onActivityResult
    private static final int REQUEST_AVATAR_SOURCE = 7;
    private static final int REQUEST_HEADER_SOURCE = 14;
    private static final int REQUEST_PICK_AVATAR_IMAGE = 15;
    private static final int REQUEST_PICK_HEADER_IMAGE = 30;
    /**
     * These codes and UCrop.RESULT_ERROR all appear as case labels in one switch in
     * onActivityResult, so their values must stay distinct or the switch will not compile.
     */
    private static final int REQUEST_CROP_HEADER = 1000;
    private static final int REQUEST_CROP_AVATAR = 2000;

    /**
     * Holds the upload and media-delete subscriptions; onDestroyView clears it so their callbacks
     * stop once the views are gone.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * The deleteMedia subscription started when a picker or crop result comes back cancelled.
     */
    private Disposable pickDisposable;
    /**
     * The image being edited: set by the EventBus Uri event and by onImageSelected, and cleared
     * when the avatar comes from the gallery; it is passed to uploadMedia and to deleteMedia on
     * cancel.
     */
    private Uri sourceUri;
    private ImageView avatarImage;
    /**
     * Checked against null before every use, since the layout lookup may not find the view.
     */
    @Nullable
    private ImageView headerImage;
    private ImageView countryFlag;
    private TextView countryFallbackText;
    private TextView cityText;
    private TextView scoreText;
    private View rootView;
    private View sectionsContainer;
    /**
     * The three mode flags are copied from the arguments in onCreateView before bindViews reads
     * them.
     */
    private boolean editImageMode;
    private boolean conditionalEditMode;
    private boolean onlyHeaderMode;
    private UiIconView avatarEditButton;
    private UiIconView headerEditButton;
    private ImageView badgeImage;
    private NavigationSectionDataItem lifestyleItem;
    private NavigationSectionDataItem bodyItem;
    private NavigationSectionDataItem feelingsItem;
    private NavigationSectionsFragment sectionsFragment;

    /**
     * Null until an edit button is clicked; true means reopen the gallery picker and false the
     * camera picker once permission is granted.
     */
    private AtomicBoolean openGalleryOnPermission;
    /**
     * Set when an avatar pick starts and reset at REQUEST_CROP_AVATAR, so the upload analytics
     * event fires at most once per pick.
     */
    private boolean profilePictureSelected;
    /**
     * Crop destination in the app files dir; after a successful upload it is set to the uploaded
     * result uri.
     */
    private Uri outputUri;
    public View.OnClickListener cameraClickListener = this::onCameraClick;
    private View.OnClickListener galleryClickListener = this::onGalleryClick;
    /**
     * Picasso targets are kept in fields and built lazily, so the same instances are reused and
     * can be passed to cancelRequest in onDestroyView.
     */
    private Target avatarCallback;
    private Target headerCallback;
    /**
     * Runs when a crop finishes; defaults to uploadImage and can be replaced through
     * setUploadCallback.
     */
    private UploadCallback uploadCallback = this::uploadImage;
    /**
     * Set to true only in conditional edit mode while an upload runs; while true, updateAvatar
     * does nothing and updateHeaderImage shows the default header.
     */
    private boolean uploadInProgress;
    private Disposable uploadDisposable;
    private boolean showHeaderBackground = true;
    /**
     * Starts empty and is replaced by argument data in onCreateView or by setUserHeader.
     */
    private UserHeaderData userHeader = new UserHeaderData();

    /**
     * Colours the two edit buttons from the theme's homeUserHeaderStyle, then shows the style's
     * badge icon or hides the badge when the style has none.
     */
    private void applyTitleStyle(TextView firstText, TextView secondText) {
        Context context = firstText.getContext();
        int styleRes = BrandingHelper.getAttrResourceId(context, R.attr.homeUserHeaderStyle);
        // A non-positive id means the theme does not define the attribute, so the buttons and
        // badge keep their layout defaults.
        if (styleRes <= 0) {
            AppLog.logInfo("Cannot find style");
            return;
        }

        ContextWrapper contextWrapper = new ContextWrapper(context);
        TypedArray typedArray = contextWrapper.getTheme().obtainStyledAttributes(styleRes, R.styleable.UserHeaderStyle);
        if (typedArray == null) {
            return;
        }

        int toolbarText = typedArray.getResourceId(R.styleable.UserHeaderStyle_toolbarTextColor, -1);
        // When the style has no textColor, the toolbarTextColor resource id is used instead.
        int textColorId = ContextCompat.getColor(context, typedArray.getResourceId(R.styleable.UserHeaderStyle_textColor, toolbarText));
        int iconDrawableId = typedArray.getResourceId(R.styleable.UserHeaderStyle_icon, -1);

        // All values are read before recycle, because the TypedArray must not be used afterwards.
        typedArray.recycle();

        firstText.setTextColor(textColorId);
        secondText.setTextColor(textColorId);

        if (iconDrawableId != -1) {
            badgeImage.setImageResource(iconDrawableId);
        } else {
            badgeImage.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the crop from integer resource sizes: equal sizes such as 512 by 512 give a 1:1 crop
     * with a circular dimmed overlay; any other pair, for example 1600 by 900, gives a fixed 16:9
     * crop.
     */
    private void startCrop(Uri uri, Uri destination, int widthResId, int heightResId, int requestCode) {
        UCrop.Options options = ViewUtils.createCropOptions(getContext());

        // widthResId and heightResId are integer resource ids, not pixel values.
        int outputX = getResources().getInteger(widthResId);
        int outputY = getResources().getInteger(heightResId);
        UCrop crop = UCrop.of(uri, destination)
                .withMaxResultSize(outputX, outputY);

       if (outputX == outputY) {
            crop.withAspectRatio(1, 1);
           options.setCircleDimmedLayer(true);
        } else {
            crop.withAspectRatio(16, 9);
        }

        // Starting the crop with this fragment sends its result, tagged with requestCode, back to
        // this fragment's onActivityResult.
        crop.withOptions(options).start(getActivity(), this, requestCode);
    }

    /**
     * The file name comes from a string resource, so each crop of the same kind overwrites one
     * fixed file; this is why onActivityResult evicts the uri from the image cache before
     * uploading.
     */
    private Uri getTempFileUri(int resourceId) {
        final String tempAvatarLocation = MainApplication.getInstance().getResources().getString(resourceId);
        return Uri.fromFile(new File(MainApplication.getInstance().getFilesDir(), tempAvatarLocation));
    }

    /**
     * Does something only when the host is MeOverviewActivity; any other host ignores the click.
     */
    private void onHeaderClick(View v) {
        if (getActivity() instanceof MeOverviewActivity) {
            ((MeOverviewActivity) getActivity()).refreshFragment();
        }
    }

    /**
     * The picker choice is recorded before the permission request so onRequestPermissionsResult
     * can open the right picker; when the helper returns true, the picker opens at once.
     */
    private void onCameraClick(View v) {
        openGalleryOnPermission = new AtomicBoolean(false);
        if (PermissionHelper.requestCameraStorage(getActivity())) {
            openCamera();
        }
    }

    private void onGalleryClick(View v) {
        openGalleryOnPermission = new AtomicBoolean(true);
        if (PermissionHelper.requestCameraStorage(getActivity())) {
            openGallery();
        }
    }

    /**
     * Receives the compressed image from ImageCompressor, makes it the new sourceUri and starts an
     * avatar crop into the avatar temp file.
     */
    private void onImageSelected(Uri uri) throws Exception {
        sourceUri = uri;
        profilePictureSelected = true;
        outputUri = getTempFileUri(R.string.temp_avatar_location);
        startCrop(sourceUri, outputUri, R.integer.crop_avatar_output_dim_x, R.integer.crop_avatar_output_dim_y, REQUEST_CROP_AVATAR);
    }

    /**
     * Progress is on a 0–1000 scale and is truncated by intValue (512.7f becomes 512), so it must
     * not be null; clicks go to this fragment's onClick, which matches them against these title
     * string ids.
     */
    private NavigationSectionDataItem createSectionItem(int titleId, Float progress, View.OnClickListener onClickListener) {
        NavigationSectionDataItem info = new NavigationSectionDataItem();
        info.setTextRes(titleId);
        info.setMax(1000);
        info.setProgress(progress.intValue());
        info.setClickListener(onClickListener);
        info.setTextVisible(AppConfig.isSectionProgressShown());
        return info;
    }

    /**
     * Uses only the arguments, so it can run before the mode fields are set; the score and arrow
     * open onHeaderClick only when the arrow is shown.
     */
    private void configureViews(@NonNull View view, @NonNull Bundle arguments) {
        boolean showArrow = arguments.getBoolean(KEY_SHOW_ARROW, false);
        boolean showHeaderImage = arguments.getBoolean(KEY_SHOW_HEADER_IMAGE, false);
        view.findViewById(R.id.arrow_image).setVisibility(showArrow ? View.VISIBLE : View.INVISIBLE);
        view.findViewById(R.id.header_image).setVisibility(showHeaderImage ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.home_score_text).setClickable(showArrow);
        view.findViewById(R.id.home_score_text).setFocusable(showArrow);
        if (showArrow) {
            View.OnClickListener clickListener = this::onHeaderClick;
            view.findViewById(R.id.score_label).setOnClickListener(clickListener);
            view.findViewById(R.id.home_score_text).setOnClickListener(clickListener);
            view.findViewById(R.id.arrow_image).setOnClickListener(clickListener);
        }
    }

    /**
     * Reads editImageMode and onlyHeaderMode, so it must run after onCreateView has copied them
     * from the arguments.
     */
    private void bindViews(View view) {
        countryFlag = view.findViewById(R.id.country_flag);
        countryFallbackText = view.findViewById(R.id.country_fallback_text);
        View cityArea = view.findViewById(R.id.city_flag_area);
        cityText = view.findViewById(R.id.city_text);
        scoreText = view.findViewById(R.id.home_score_text);
        avatarImage = view.findViewById(R.id.avatar);
        headerImage = view.findViewById(R.id.header_image);
        headerEditButton = view.findViewById(R.id.edit_header_image);
        avatarEditButton = view.findViewById(R.id.edit_avatar_image);
        badgeImage = view.findViewById(R.id.imageViewBadge);

        // UiIconView is passed where a TextView is expected, so both edit buttons take the themed
        // text colour.
        applyTitleStyle(headerEditButton, avatarEditButton);

        headerEditButton.setOnClickListener(cameraClickListener);
        avatarEditButton.setOnClickListener(galleryClickListener);

        // Example: edit mode on, header-only off and header editing disabled in AppConfig gives
        // GONE; in header-only mode the AppConfig switch is ignored.
        headerEditButton.setVisibility(editImageMode && (onlyHeaderMode || !AppConfig.isHeaderEditDisabled()) ? View.VISIBLE : View.GONE);
        avatarEditButton.setVisibility(editImageMode ? View.VISIBLE : View.GONE);

        sectionsContainer = view.findViewById(R.id.section_container);
        final View sectionsLabel = view.findViewById(R.id.section_label);

        rootView = view;
        // The city area opens location settings through onClick only when editing and the location
        // feature are both on.
        if (editImageMode && AppConfig.isLocationEnabled()) {
            cityArea.setOnClickListener(this);
        }

        // Header-only mode hides the avatar, city and section label, but the sections child
        // fragment below is still created.
        if (onlyHeaderMode) {
            cityArea.setVisibility(View.GONE);
            cityText.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);
            avatarEditButton.setVisibility(View.GONE);
            sectionsLabel.setVisibility(View.GONE);
        }

        // These three items are shared with the sections fragment; updateSectionProgress changes
        // them in place and then asks that fragment to redraw.
        lifestyleItem = createSectionItem(R.string.section_lifestyle_title, (float) 0, this);
        bodyItem = createSectionItem(R.string.section_body_title, (float) 0, this);
        feelingsItem = createSectionItem(R.string.section_feelings_title, (float) 0, this);

        sectionsFragment = NavigationSectionsFragment.newInstance(new NavigationSectionDataItem[]{lifestyleItem, bodyItem,
                feelingsItem});
        // Replace rather than add, so re-creating the view leaves one sections fragment in the
        // container.
        FragmentTransactions.commitSafely(getChildFragmentManager().beginTransaction().replace(R.id.section_container,
                sectionsFragment));
    }

    /**
     * Shows a progress dialog and uploads the cropped image; a null observable means no upload
     * could be started, which shows a store-failed toast. The dialog is dismissed later by the
     * Picasso target callbacks or by onError.
     */
    private void uploadImage(UserHeaderData data, String imageType, Uri resultUri) {
        Observable<Medium> observable = ApiService.getInstance().uploadMedia(getActivity(), sourceUri, imageType, resultUri);

        if (observable != null) {
            DialogHelper.getInstance().showProgressIfNotShowing(avatarImage.getContext());
            // In conditional mode, the edit button for the image being uploaded is hidden, and
            // uploadInProgress keeps the old avatar or header from being redrawn meanwhile.
            if (conditionalEditMode) {
                if ("profile".equals(imageType)) {
                    avatarEditButton.setVisibility(View.INVISIBLE);
                }
                if ("header".equals(imageType)) {
                    headerEditButton.setVisibility(View.INVISIBLE);
                }
                uploadInProgress = true;
            }
            // CompositeDisposable.remove also disposes the earlier upload, so only the latest
            // upload's result is applied.
            if (uploadDisposable != null) {
                disposables.remove(uploadDisposable);
            }

            uploadDisposable = observable
                    .subscribeOn(AppSchedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new ResultObserver<Medium>() {
                        private void retry(UserHeaderData data, String imageType, Uri resultUri, View view) {
                            uploadImage(data, imageType, resultUri);
                        }

                        @Override
                        public void onNext(Medium medium) {
                            // The first format's href is used; with no formats, null is stored as
                            // the href.
                            String href = null;
                            List<Format> formats = medium.getFormats();
                            if (formats != null && !formats.isEmpty()) {
                                href = formats.get(0).getHref();
                            }
                            // Saving to settings as well as to data lets onResume reload the
                            // avatar href from settings later.
                            if ("profile".equals(imageType)) {
                                data.setAvatarHref(href);
                                MainApplication.getInstance().getSettings().setUserAvatar(href);
                            } else if ("header".equals(imageType)) {
                                data.setHeaderHref(href);
                                MainApplication.getInstance().getSettings().setUserHeaderImage(href);
                            }
                            outputUri = resultUri;
                            uploadInProgress = false;
                            // The sticky RefreshEvent2 reaches onEventMainThread(RefreshEvent2)
                            // while this fragment is registered, which re-renders the header and
                            // so loads the new image.
                            de.greenrobot.event.EventBus.getDefault().postSticky(new RefreshEvent2());
                        }

                        @Override
                        public void onComplete() {
                            uploadInProgress = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppLog.logException(e);
                            DialogHelper.getInstance().dismissProgress();
                            // In conditional mode, clearing the flag and re-rendering brings back
                            // the default image and the edit buttons.
                            if (conditionalEditMode) {
                                uploadInProgress = false;
                                setUserHeader(userHeader);
                            }

                            // HTTP errors whose message contains an EOFException get a retry
                            // action that reruns the same upload; every other error shows the
                            // default error.
                            if (e instanceof HttpException
                                    && ((HttpException) e).message().contains("java.io.EOFException")) {
                                ApiErrors.showErrorUnlessOffline(e, rootView, view -> retry(data, imageType, resultUri, view));
                            } else {
                                ApiErrors.showDefaultError(rootView);
                            }
                        }
                    });
            // Added to the composite so onDestroyView disposes it.
            disposables.add(uploadDisposable);
        }
        else {
            ToastUtils.showToast(getActivity(), R.string.store_failed);
        }
    }

    /**
     * Edit-only mode: no header data, no arrow and no header image.
     */
    public static UserHeaderFragment newEditImageMode() {
        Bundle arguments = new Bundle();
        arguments.putBoolean(KEY_IS_EDIT_IMAGE_MODE, true);
        UserHeaderFragment fragment = new UserHeaderFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Header-only mode always shows the header image; the data goes in the arguments so
     * onCreateView can restore it.
     */
    public static UserHeaderFragment newHeaderOnly(UserHeaderData userHeaderData, boolean editImage) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(KEY_IS_ONLY_HEADER_MODE, true);
        arguments.putBoolean(KEY_IS_EDIT_IMAGE_MODE, editImage);
        arguments.putBoolean(KEY_SHOW_HEADER_IMAGE, true);
        arguments.putParcelable(KEY_USER_HEADER_DATA, Parcels.wrap(userHeaderData));
        UserHeaderFragment fragment = new UserHeaderFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Conditional edit mode leaves editImageMode false, so bindViews hides the edit buttons; they
     * reappear only when a default image is shown or an image load fails.
     */
    public static UserHeaderFragment newConditionalEdit(boolean showArrow) {
        UserHeaderFragment userHeaderFragment = new UserHeaderFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_CONDITIONAL_EDIT_IMAGE_MODE, true);
        bundle.putBoolean(KEY_SHOW_ARROW, showArrow);
        userHeaderFragment.setArguments(bundle);
        return userHeaderFragment;
    }

    /**
     * Three cases: background turned off clears the background and stops; an empty href or a
     * running upload shows the default header; otherwise the header is loaded from its href
     * through headerCallback.
     */
    private void updateHeaderImage() {
        if (headerImage != null && !showHeaderBackground) {
            headerImage.setBackground(null);
            return;
        }

        if (headerImage != null) {
            if (TextUtils.isEmpty(userHeader.getHeaderHref()) || uploadInProgress) {
                if (userHeader.isDefaultChallengeHeader()) {
                    ViewUtils.setImageDrawableIfSupported(headerImage, ViewUtils.getBackgroundDrawable(getContext()));
                } else {
                    ViewUtils.setImageResourceIfSupported(headerImage, userHeader.getDefaultHeaderResId());
                    // In conditional mode, a default header invites editing, so the header edit
                    // button is shown unless AppConfig disables header editing.
                    if (conditionalEditMode && !AppConfig.isHeaderEditDisabled()) {
                        headerEditButton.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (headerCallback == null) {
                    headerCallback = new Target() {
                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            // A loaded header hides the conditional edit button; a failed load
                            // shows the default again and shows the button.
                            headerImage.setImageBitmap(bitmap);
                            DialogHelper.getInstance().dismissProgress();
                            if (conditionalEditMode) {
                                headerEditButton.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            DialogHelper.getInstance().dismissProgress();
                            if (userHeader.isDefaultChallengeHeader()) {
                                headerImage.setImageDrawable(ViewUtils.getBackgroundDrawable(getContext()));
                            } else {
                                headerImage.setBackground(ContextCompat.getDrawable(getContext(), userHeader.getDefaultHeaderResId()));
                            }
                            if (conditionalEditMode) {
                                headerEditButton.setVisibility(View.VISIBLE);

                            }
                            AppLog.logException(e);
                        }
                    };
                }

                ImageUtils.fetchImageBitmap(userHeader.getHeaderHref(), headerCallback, null);
            }
        }
    }

    /**
     * The stored score string is parsed as a float and rounded, so "72.5" shows 73 and "72.4"
     * shows 72; a null value leaves the text unchanged, and a non-numeric value throws
     * NumberFormatException.
     */
    private void updateScore() {
        if (scoreText != null) {
            String score = MainApplication.getInstance().getSettings().getHsValue();
            if (score != null) {
                score = Integer.toString(Math.round(Float.parseFloat(score)));
                scoreText.setText(score);
            }
        }
    }

    /**
     * With location disabled, both flag views are hidden and the city text is left as it is.
     */
    private void updateLocation() {
        if (!AppConfig.isLocationEnabled()) {
            countryFallbackText.setVisibility(View.GONE);
            countryFlag.setVisibility(View.GONE);
            return;
        }

        Location location = userHeader.getLocation();
        // The flag drawable is looked up by the country code as a resource name; id 0 means no
        // such drawable, so the fallback text is shown instead.
        if (location != null && !TextUtils.isEmpty(location.getCity())) {
            String countryCode = location.getCountryCode();
            int drawableId = ViewUtils.getDrawableIdByName(countryCode, getActivity());

            if (drawableId == 0) {
                countryFallbackText.setVisibility(View.VISIBLE);
                countryFlag.setVisibility(View.GONE);
            } else {
                countryFallbackText.setVisibility(View.GONE);
                countryFlag.setVisibility(View.VISIBLE);
                countryFlag.setImageResource(drawableId);
            }
            cityText.setText(location.getCity());
        } else {
            // With no location or an empty city, the city shows "-" and the flag views keep their
            // earlier visibility.
            cityText.setText("-");
        }
    }

    /**
     * Skipped while an upload runs, so the old avatar cannot overwrite the one being uploaded; the
     * image is loaded through a circle transformation.
     */
    private void updateAvatar() {
        if (avatarImage != null && !uploadInProgress) {
            if (avatarCallback == null) {
                avatarCallback = new Target() {

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        DialogHelper.getInstance().dismissProgress();
                        avatarImage.setImageBitmap(bitmap);
                        if (conditionalEditMode) {
                            avatarEditButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        DialogHelper.getInstance().dismissProgress();
                        // A failure that arrives after detach only dismisses the dialog and
                        // returns before touching the views.
                        if (getContext() == null) {
                            return;
                        }
                        ImageUtils.showDefaultImage(avatarImage);
                        if (conditionalEditMode) {
                            avatarEditButton.setVisibility(View.VISIBLE);
                        }
                        AppLog.logException(e);
                    }
                };
            }

            ImageUtils.fetchImageBitmap(userHeader.getAvatarHref(), avatarCallback, new CircleBitmapTransformation());
        }
    }


    /**
     * The items exist only after bindViews, so this must not be called before onCreateView.
     */
    public void updateSectionProgress(int lifestyleProgress, int bodyProgress, int feelingsProgress) {
        lifestyleItem.setProgress(lifestyleProgress);
        bodyItem.setProgress(bodyProgress);
        feelingsItem.setProgress(feelingsProgress);
        sectionsFragment.refreshSections();
    }

    /**
     * Clears the background at once; turning the background back on takes effect only at the next
     * updateHeaderImage.
     */
    public void setShowHeaderBackground(boolean showBackground) {
        this.showHeaderBackground = showBackground;
        if (headerImage != null) {
            headerImage.setBackground(null);
        }
    }

    /**
     * With a replaced callback, cropped images go to that callback and uploadImage is not called.
     */
    public void setUploadCallback(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public void setSectionsContainerVisibility(int visibility) {
        if (sectionsContainer != null) {
            sectionsContainer.setVisibility(visibility);
        }
    }

    /**
     * Null is ignored; the data is stored even while detached so onCreateView renders it later,
     * and header-only mode refreshes just the header image.
     */
    public void setUserHeader(UserHeaderData userHeader) {
        if (userHeader == null) {
            return;
        }
        this.userHeader = userHeader;

        if (!isAdded()) {
            return;
        }

        if (!onlyHeaderMode) {
            updateLocation();
            updateScore();
            updateAvatar();
        }
        updateHeaderImage();
    }

    /**
     * Puts the current deleteMedia subscription into the composite so onDestroyView disposes it.
     */
    private void trackPickSubscription() {
        if (pickDisposable != null) {
            disposables.remove(pickDisposable);
        }
        disposables.add(pickDisposable);
    }

    /**
     * An empty marker type, used only to pick the onEventMainThread(RefreshEvent2) overload.
     */
    private class RefreshEvent2 {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @SuppressWarnings("NullableProblems") Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Without an activity, no picker, crop or upload can run, so only a generic error toast is
        // shown.
        if (getActivity() == null) {
            final MainApplication mainApplication = MainApplication.getInstance();
            final int message = R.string.generic__unknown_error;
            ToastUtils.showToast(mainApplication, message);
            AppLog.logInfo(MainApplication.getInstance().getString(message));
            return;
        }

        // A cancelled pick or crop asks ApiService to delete the media for sourceUri; each retry
        // reruns this method with the same arguments.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (sourceUri != null) {
                pickDisposable = ApiService.getInstance().deleteMedia(getActivity(), sourceUri)
                        .subscribeOn(AppSchedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new ResultObserver<Boolean>() {
                            private void retryAfterError(View view) {
                                disposables.remove(pickDisposable);
                                onActivityResult(requestCode, resultCode, result);
                            }

                            private void retryAfterOffline(View view) {
                                disposables.remove(pickDisposable);
                                onActivityResult(requestCode, resultCode, result);

                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onNext(Boolean success) {
                                if (!success) {
                                    ApiErrors.showOfflineRetry(rootView, this::retryAfterOffline);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ApiErrors.showErrorUnlessOffline(e, rootView, this::retryAfterError);
                            }
                        });

                // Puts the new subscription into the composite.
                trackPickSubscription();
            }
            return;
        }

        // A UCrop error is routed to its own case, whatever the request code: a crop with code
        // 2000 that returns RESULT_ERROR lands in the RESULT_ERROR case.
        switch (resultCode == UCrop.RESULT_ERROR ? UCrop.RESULT_ERROR : requestCode) {
            case REQUEST_PICK_AVATAR_IMAGE:
                // A gallery avatar is cropped straight from the intent data, so sourceUri is
                // cleared and a later cancel deletes nothing.
                sourceUri = null;
                outputUri = getTempFileUri(R.string.temp_avatar_location);
                profilePictureSelected = true;
                if (result != null) {
                    startCrop(result.getData(), outputUri, R.integer.crop_avatar_output_dim_x, R.integer.crop_avatar_output_dim_y, REQUEST_CROP_AVATAR);
                } else {
                    AppLog.logInfo("Bad picture returned by the gallery app");
                }
                break;

            case REQUEST_PICK_HEADER_IMAGE:
                outputUri = getTempFileUri(R.string.temp_header_location);
                if (result != null) {
                    startCrop(result.getData(), outputUri, R.integer.crop_background_output_dim_x, R.integer.crop_background_output_dim_y, REQUEST_CROP_HEADER);
                } else {
                    AppLog.logInfo("Bad picture returned by the gallery app");
                }
                break;

            // Crops sourceUri, which the EventBus Uri event has set.
            case REQUEST_HEADER_SOURCE:
                outputUri = getTempFileUri(R.string.temp_header_location);
                startCrop(sourceUri, outputUri, R.integer.crop_background_output_dim_x, R.integer.crop_background_output_dim_y, REQUEST_CROP_HEADER);
                break;
            // The temp file name is reused, so the cached bitmap for this uri is evicted before
            // the new image is uploaded and shown.
            case REQUEST_CROP_HEADER:
                ImageUtils.evictFromCache(outputUri);
                uploadCallback.onUploaded(userHeader, "header", outputUri);
                break;
            case REQUEST_CROP_AVATAR:
                if (profilePictureSelected) {
                    MainApplication.getInstance().getAnalyticsTracker().trackEvent(UserActionType.PROFILE_PICTURE_UPLOADED, null);
                }
                profilePictureSelected = false;
                ImageUtils.evictFromCache(outputUri);
                uploadCallback.onUploaded(userHeader, "profile", outputUri);
                break;
            case UCrop.RESULT_ERROR:
                // When getError returns null, throw raises a NullPointerException, which the same
                // catch also handles.
                try {
                    final Throwable cropError = UCrop.getError(result);
                    if (cropError != null) {
                        ToastUtils.makeToast(getActivity(), cropError.getLocalizedMessage());
                    }
                    throw cropError;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // falls through: the source image is processed again after a crop error
            case REQUEST_AVATAR_SOURCE:
                // Compresses sourceUri off the main thread, then onImageSelected starts the avatar
                // crop; errors are only logged.
                ImageCompressor.compress(getContext(), sourceUri)
                        .compose(RxSchedulers.applySingleSchedulers())
                        .subscribe(uri -> onImageSelected(uri), AppLog::logException);
                break;
            default:
                break;
        }
    }

    /**
     * Adds the avatar picker dialog to the child fragment manager; commitAllowingStateLoss lets
     * this run from a permission result even after the state has been saved.
     */
    public void openGallery() {
        final GalleryImageAddDialog imagesPicker = GalleryImageAddDialog.createAvatar();
        final FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(imagesPicker, GalleryImageAddDialog.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same as openGallery, but with the offset variant of the picker dialog.
     */
    public void openCamera() {
        final GalleryImageAddDialog imagesPicker = GalleryImageAddDialog.newWithOffset(1);
        final FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(imagesPicker, GalleryImageAddDialog.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    /**
     * The section items are matched against their title string ids, as set in createSectionItem.
     */
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.home_score_text) {
            // Clicks on the score text are ignored here
        } else if (id == R.id.city_flag_area) {
            LocationSettingsActivity.start(getActivity());
        } else if (id == R.string.section_lifestyle_title) {
            BaseActivity.openActivity(getActivity(), LifestyleActivity.class);
        } else if (id == R.string.section_body_title) {
            BaseActivity.startActivityWithState(getActivity(), BodyActivity.class,
                    TrackingState.of(BodyActivity.class, getClass()));
        } else if (id == R.string.section_feelings_title) {
            BaseActivity.openActivity(getActivity(), FeelingsActivity.class);
        }
    }

    /**
     * Order matters: arguments are read first, then the views are bound, then the header is
     * rendered from the argument data or the current data.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_header, container, false);
        if (getArguments() != null) {
            configureViews(rootView, getArguments());
            this.conditionalEditMode = getArguments().getBoolean(KEY_IS_CONDITIONAL_EDIT_IMAGE_MODE, false);
            this.editImageMode = getArguments().getBoolean(KEY_IS_EDIT_IMAGE_MODE, false);
            this.onlyHeaderMode = getArguments().getBoolean(KEY_IS_ONLY_HEADER_MODE, false);

            UserHeaderData data = Parcels.unwrap(getArguments().getParcelable(KEY_USER_HEADER_DATA));
            if (data != null) {
                userHeader = data;
            }
        }

        bindViews(rootView);

        setUserHeader(userHeader);

        return rootView;
    }

    /**
     * Cancelling the Picasso requests keeps late image loads from writing into the destroyed
     * views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the composite, disposing its current subscriptions while keeping it usable for
        // subscriptions added later by this instance.
        disposables.clear();
        if (avatarCallback != null) {
            MainApplication.getInstance().getPicasso().cancelRequest(avatarCallback);
        }
        if (headerCallback != null) {
            MainApplication.getInstance().getPicasso().cancelRequest(headerCallback);
        }
    }

    /**
     * Takes a Uri posted as a sticky event as the new sourceUri, then removes the sticky event so
     * it is not delivered again.
     */
    public void onEventMainThread(Uri uri) {
        sourceUri = uri;
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(uri);
    }

    /**
     * While paused, this fragment receives no Uri or RefreshEvent2 events.
     */
    @Override
    public void onPause() {
        super.onPause();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the settings' requesting flag; when a pick was pending and permission is now granted,
     * the recorded picker opens, and a denial opens nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MainApplication.getInstance().getSettings().setRequestingPermissions(Boolean.FALSE);
        if (openGalleryOnPermission != null) {
            if (PermissionHelper.hasCameraStoragePermissions(getActivity())) {
                if (openGalleryOnPermission.get()) {
                    openGallery();
                } else {
                    openCamera();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check keeps a repeated onResume from registering this fragment twice.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        if (userHeader != null) {
            // The avatar href is reloaded from settings on each resume; the header href is filled
            // from settings only when it is unset and there is no default header resource. Nothing
            // is redrawn here.
            userHeader.setAvatarHref(MainApplication.getInstance().getSettings().getUserAvatar());
            if (userHeader.getHeaderHref() == null) {
                if (userHeader.getDefaultHeaderResId() <= 0) {
                    userHeader.setHeaderHref(MainApplication.getInstance().getSettings().getUserHeaderImage());
                }
            }

        }
    }

    /**
     * Re-renders the header with the current data after a successful upload.
     */
    public void onEventMainThread(RefreshEvent2 event2) {
        setUserHeader(userHeader);
    }

    /**
     * imageType is "profile" or "header", as onActivityResult passes it, and resultUri is the
     * cropped temp file.
     */
    public interface UploadCallback {
        void onUploaded(UserHeaderData data, String imageType, Uri resultUri);
    }
}
