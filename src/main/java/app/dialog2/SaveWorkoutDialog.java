/*
 * Shows the post-workout dialog where the user adds a feeling, a comment, sharing options and
 * photos, then saves, shares, discards or deletes the workout. onCreateView loads the workout by
 * the id in the arguments, and loadWorkout wires the views, listeners, track map and a child photo
 * gallery fragment. Choices are written to WorkoutPreferences as temporary values while the user
 * edits them, so they can be restored on the next show. Save, discard and share-state paths report
 * to the parent when it is an ActiveWorkoutFragment. The share button goes through ResultHandler,
 * which starts TrackService and posts the photos on the EventBus. A settings flag is set true on
 * creation and cleared by the save, share and share-state paths.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.ActiveWorkoutFragment;
import com.ralnoto.tracker.legacy.fragments.WorkoutGalleryFragment;
import com.ralnoto.tracker.legacy.holders.GalleryItemHolder;
import com.ralnoto.tracker.legacy.holders.GalleryItems;
import com.ralnoto.tracker.legacy.model.CommentHolder;
import com.ralnoto.tracker.legacy.model.beans.Bounds;
import com.ralnoto.tracker.legacy.model.beans.PostCommentRequest;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;
import com.ralnoto.tracker.legacy.model.db.Trackpoints;
import com.ralnoto.tracker.legacy.model.db.Workout;
import com.ralnoto.tracker.legacy.track.TrackService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.EmojiGlyphs;
import com.ralnoto.tracker.legacy.utils.EnergyFormatter;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ScreenMetrics;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.TrackpointUtils;
import com.ralnoto.tracker.legacy.utils.WorkoutPreferences;
import com.ralnoto.tracker.legacy.view.TrackpointsFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.analytics.events.ScreenEventType;
import de.greenrobot.event.EventBus;
import app.map.MapDelegate;
import app.markdown.MarkdownRenderer;
import app.receivers.ActivityReceiver;
import app.resources.AppConfig;
import app.resources.IntegerRes2;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.text.CommentRequests;
import app.workout.WorkoutManager;

public class SaveWorkoutDialog extends AppCompatDialogFragment {

    private View contentView;
    private Workout workout;
    private View headerView;

    private FeelingSelector feelingSelector;
    private TextView shareModeText;
    /**
     * Current share mode label. onActivityResult overwrites it with the returned extra, or with ""
     * when the picker is cancelled. loadWorkout treats a stored sharing mode of "MORE" as nothing
     * to display.
     */
    private String shareMode = "MORE";
    private CheckBox shareCheckBox;

    /**
     * Created in onCreateView after loadWorkout. Its queued messages are removed in onDestroyView.
     */
    private ResultHandler handler;
    private WorkoutGalleryFragment photoFragment;
    private WorkoutPreferences prefs;

    /**
     * Holds the dialog and the photo list only through weak references, so a queued message does
     * not keep either alive. If the dialog has already been collected, the message does nothing.
     */
    private static class ResultHandler extends Handler {

        private final WeakReference<SaveWorkoutDialog> dialogRef;
        private WeakReference<List<GalleryItemHolder>> itemsRef;


        public ResultHandler(SaveWorkoutDialog dialog, List<GalleryItemHolder> items) {
            dialogRef = new WeakReference<>(dialog);
            itemsRef = new WeakReference<>(items);
        }

        /**
         * The list captured in onCreateView reflects the photos at that moment. onDoneClick calls
         * this with the current list just before sending message 1.
         */
        public void setItems(List<GalleryItemHolder> items) {
            itemsRef = new WeakReference<>(items);
        }

        @Override
        public void handleMessage(Message msg) {
            SaveWorkoutDialog dialog = dialogRef.get();
            List<GalleryItemHolder> items = itemsRef.get();
            if (dialog != null) {
                switch (msg.what) {
                    case 1:
                        // Message 1 is the share path: clear the shown flag, start tracking,
                        // publish the photos and close. items can be null if its weak reference
                        // was cleared, and it is posted as is.
                        MainApplication.getInstance().getSettings().setSaveWorkoutDialogShown(Boolean.FALSE);
                        TrackService.sendStartIntent(dialog.getContext());
                        EventBus.getDefault().post(new GalleryItems(items));
                        dialog.getDialog().dismiss();
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Kept in a field rather than in the arguments bundle. setupListeners treats null the same as
     * false.
     */
    private Boolean shareEnabled;
    private ActivityReceiver shareReceiver;
    private EditText commentInput;

    public static SaveWorkoutDialog newInstance(FragmentManager manager, long workoutId,
                                                ArrayList<GalleryItemHolder> photos, Boolean isShareEnabled) {
        // The dialog is shown straight away. The workout id and photos travel in the arguments,
        // which loadWorkout and addPhotoFragment read back.
        SaveWorkoutDialog dialog = new SaveWorkoutDialog();
        dialog.setShareEnabled(isShareEnabled);
        Bundle args = new Bundle();
        args.putLong("workout_id_bundle_key", workoutId);
        args.putParcelableArrayList("photos", photos);
        dialog.setArguments(args);
        dialog.show(manager, SaveWorkoutDialog.class.getSimpleName());
        return dialog;
    }

    private void setShareEnabled(Boolean value) {
        shareEnabled = value;
    }

    /**
     * Each constant pairs an integer resource, used by getLabelFor as a Unicode code point, with a
     * label string. FeelingSelector maps child index i to values()[i], so the declaration order
     * must match the order of the buttons in the layout.
     */
    public enum Feeling {
        AWESOME(IntegerRes2.feeling_awesome, StringIds.feeling_awesome),
        HAPPY(IntegerRes2.feeling_happy, StringIds.feeling_happy),
        OKAY(IntegerRes2.feeling_ok, StringIds.feeling_ok),
        LOW(IntegerRes2.feeling_bad, StringIds.feeling_bad),
        SORE(IntegerRes2.feeling_sore, StringIds.feeling_sore),
        GOOD(IntegerRes2.feeling_happy, StringIds.feeling_good);

        @IntegerRes
        private final int value;

        @StringRes
        private final int labelResId;

        Feeling(@IntegerRes int value, @StringRes int labelResId) {
            this.value = value;
            this.labelResId = labelResId;
        }

        @Nullable
        public static Feeling fromName(@Nullable String feelingType) {
            // Case-insensitive match on the constant name, so "happy" gives HAPPY. A null or
            // unknown name matches nothing: it is logged and null is returned. The loop does not
            // break, but enum names are unique, so at most one constant matches.
            Feeling feeling = null;
            for (Feeling type : values()) {
                if (type.name().equalsIgnoreCase(feelingType)) {
                    feeling = type;
                }
            }
            if (feeling == null) {
                AppLog.logInfo("invalid feeling type!");
                return null;
            }
            return feeling;
        }

        @Nullable
        public static Feeling fromLabel(@NonNull Context context, @Nullable String feelingLabel) {
            // Compares against the localized label, so the result depends on the current language.
            // The first match is returned; no match is logged and gives null.
            for (Feeling type : values()) {
                if (type.getLabel(context).equalsIgnoreCase(feelingLabel)) {
                    return type;
                }
            }
            AppLog.logInfo("invalid feeling string!");
            return null;
        }

        public int getValue() {
            // Resolved through the application's resources on every call rather than through a
            // passed context.
            return MainApplication.getInstance().getResources().getInteger(value);
        }

        public String getLabel(@NonNull Context context) {
            return context.getString(labelResId);
        }
    }

    @NonNull
    public List<GalleryItemHolder> getPhotos() {
        // Never returns null. Before the gallery fragment exists, it returns a new empty list.
        return photoFragment != null ? photoFragment.getGalleryItems() : new ArrayList<>();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first three request codes belong to the photo gallery and are forwarded unchanged.
        // The last one is the share-mode picker: its result is stored as the temporary share mode
        // and shown in the share-mode text.
        switch (requestCode) {
            case 7:
            case 15:
            case 4245:
                photoFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 53045:
                if (resultCode == Activity.RESULT_OK) {
                    shareMode = data.getStringExtra("SHARE_MODE_EXTRA_KEY");
                } else {
                    shareMode = "";
                }

                prefs.setTempShareMode(shareMode);
                shareModeText.setText(shareMode);
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // First, request no title to ensure we do not show an empty dialog title frame.
        SafeValues.applyTo(getDialog().getWindow(), window -> requestNoTitle(window));
        // Closing the dialog in any way also closes the progress dialog that onSubmitClick opens.
        getDialog().setOnDismissListener(dialogInterface -> onDialogDismissed(dialogInterface));

        contentView = inflater.inflate(LayoutIds.dialog_save_workout_2, container, false);

        // Must run after contentView is inflated, because it looks up views in it. If the workout
        // is not found, it returns early and leaves the view fields unset.
        loadWorkout();

        TrackingState trackingState = new TrackingState();
        // Records the activity name, or "" when no workout was loaded.
        trackingState.getParams().putString(
                "activityName",
                SafeValues.mapOrDefault(workout, Workout::getActivity, ""));
        MainApplication.getInstance().getAnalyticsTracker().track(
                ScreenEventType.SAVE_WORKOUT_SCREEN_CREATED, trackingState);

        // Created after loadWorkout so that getPhotos already sees the gallery fragment added
        // there.
        handler = new ResultHandler(this, getPhotos());

        MainApplication.getInstance().getSettings().setSaveWorkoutDialogShown(Boolean.TRUE);

        return contentView;
    }

    private static void requestNoTitle(@NonNull Window window) throws Exception {
        window.requestFeature(Window.FEATURE_NO_TITLE);
    }

    private static void onDialogDismissed(DialogInterface dialogInterface) {
        DialogHelper.getInstance().dismissProgress();
    }

    @Override
    public void onDestroyView() {
        if (feelingSelector != null) {
            feelingSelector.release();
        }
        // Drops any pending message 1 so the share path cannot run once the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window layout is reapplied on each start.
        SafeValues.applyTo(getDialog().getWindow(), window -> configureWindow(window));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).unregisterReceiver(shareReceiver);
        super.onStop();
    }

    private static void configureWindow(@NonNull Window window) throws Exception {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Full screen height by default. With setting P02 the window wraps its content, and
        // loadWorkout also rearranges the buttons for that setting.
        int height = WindowManager.LayoutParams.MATCH_PARENT;
        if (AppConfig.isSettingP02()) {
            height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
    }

    private void loadWorkout() {
        Bundle args = getArguments();
        long workoutId = args.getLong("workout_id_bundle_key");

        prefs = new WorkoutPreferences(getContext());
        workout = WorkoutManager.findById(String.valueOf(workoutId));
        // If no workout exists for the id, an ActiveWorkoutFragment parent is told to stop with an
        // error message. No views are bound in this case.
        if (workout == null) {
            AppLog.logInfo("workout == null, workoutId = " + String.valueOf(workoutId));
            Fragment fragment = getParentFragment();
            if (fragment instanceof ActiveWorkoutFragment) {
                ((ActiveWorkoutFragment) fragment).stopWorkout(null, StringIds.error_workout_not_found);
            }
            return;
        }

        // Receives share-state results and forwards them to onShareStateChanged, which ends the
        // workout screen.
        shareReceiver = new ActivityReceiver(getActivity(), enabled -> onShareStateChanged(enabled));

        // setupListeners must run before bindProfile, because it assigns headerView, which
        // bindProfile reads.
        setupListeners();
        bindProfile();
        setupTrackMap();

        // The spinner stays visible while the workout has no energy value yet.
        contentView.findViewById(ViewIds.stop_fragment_progress_bar).setVisibility(
                workout.getEnergy() == null ? View.VISIBLE : View.GONE);
        ((TextView) contentView.findViewById(ViewIds.stop_fragment_energy_text)).setText(
                EnergyFormatter.formatWorkoutEnergy(getContext(), OwnershipUtils.getCurrentUserId(), workout));

        shareCheckBox = contentView.findViewById(ViewIds.share_checkbox);
        shareCheckBox.setChecked(prefs.isTempShareEnabled());
        shareCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onShareCheckChanged(buttonView, isChecked));
        shareModeText = contentView.findViewById(ViewIds.workout_prefs_share_type);
        String tempShareMode = prefs.getTempShareMode();
        String workoutSharingMode = prefs.getWorkoutSharingMode();
        // Priority order: a non-empty temporary mode wins, then a stored sharing mode that is
        // neither empty nor "MORE". Otherwise the text is left as laid out.
        if (!TextUtils.isEmpty(tempShareMode)) {
            shareMode = tempShareMode;
            shareModeText.setText(tempShareMode);
            prefs.setTempShareMode(tempShareMode);
        } else if (!TextUtils.isEmpty(workoutSharingMode) &&
                !"MORE".equalsIgnoreCase(workoutSharingMode)) {
            shareModeText.setText(workoutSharingMode);
            prefs.setTempShareMode(workoutSharingMode);
        }
        commentInput = contentView.findViewById(ViewIds.save_workout_comment_input);
        // Setting L04 enables the comment box. Each keystroke is saved as the temporary comment,
        // and a saved comment is put back when the dialog opens. Without the setting, the whole
        // comment group is hidden.
        if (AppConfig.isSettingL04()) {
            commentInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    prefs.setTempComment(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) { }
            });
            if (!TextUtils.isEmpty(prefs.getTempComment())) {
                commentInput.setText(prefs.getTempComment());
            }
        } else {
            contentView.findViewById(ViewIds.save_workout_comment_group).setVisibility(View.GONE);
        }
        TextView summaryTextView = contentView.findViewById(ViewIds.workout_phrase_text_view);
        // The summary is built from the workout's phrase, activity, name, distance and duration,
        // then rendered as markdown.
        MarkdownRenderer.setMarkdownText(summaryTextView,
                WorkoutManager.formatMoveText(
                        getContext(), workout.getPhrase(), workout.getActivity(), workout.getName(),
                        workout.getDistance(), workout.getDuration(), null).toString());
        addPhotoFragment();

        ViewGroup feelingContainer = contentView.findViewById(ViewIds.feeling_container);
        // The selector restores any saved feeling from the preferences by itself.
        feelingSelector = new FeelingSelector(feelingContainer);

        // The sharing section appears only when setting G05 is on.
        if (!AppConfig.isSettingG05()) {
            contentView.findViewById(ViewIds.share_section_title).setVisibility(View.GONE);
            contentView.findViewById(ViewIds.workout_prefs_container).setVisibility(View.GONE);
        }
        // With P02, a spacer is placed under the header. The done button goes under the spacer at
        // the end edge, and the share button goes under the spacer just before the done button.
        if (AppConfig.isSettingP02()) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, ViewIds.dialog_header_layout);
            contentView.findViewById(ViewIds.save_alternate_top_spacer).setLayoutParams(lp);

            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, ViewIds.save_alternate_top_spacer);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            contentView.findViewById(ViewIds.save_done_button).setLayoutParams(lp);

            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, ViewIds.save_alternate_top_spacer);
            lp.addRule(RelativeLayout.START_OF, ViewIds.save_done_button);
            contentView.findViewById(ViewIds.share_button).setLayoutParams(lp);
        }
        // The info icon is hidden for workouts whose acquisition is "automatic".
        if (TextUtils.equals(workout.getAcquisition(), "automatic")) {
            contentView.findViewById(ViewIds.iv_info_icon).setVisibility(View.GONE);
        }
    }

    private void addPhotoFragment() {
        final String PHOTO_FRAGMENT_DIALOG = WorkoutGalleryFragment.class.getSimpleName();
        // The gallery starts with the photos passed to newInstance and is added to the photo
        // container via the child fragment manager.
        photoFragment = WorkoutGalleryFragment.newInstanceWithItems(
                true, true, getArguments().getParcelableArrayList("photos"));
        FragmentTransactions.commitSafely(getChildFragmentManager().beginTransaction()
                .add(ViewIds.stop_fragment_photo_container, photoFragment, PHOTO_FRAGMENT_DIALOG));
    }

    private void drawTrack(TrackpointsFragment tpfragment, MapDelegate map) {
        tpfragment.setMap(map);
        final View mapBox = contentView.findViewById(ViewIds.map_container);
        // Loads this workout's trackpoints in ascending time order for the map and its splits.
        List<Trackpoints> trackpoints = new Select()
                .from(Trackpoints.class)
                .where("Workout = ?", workout.getId())
                .orderBy(LocalDataStore.ascDateOrder("Time"))
                .execute();
        Bounds bounds = TrackpointUtils.computeBounds(trackpoints);
        // With no points or no computable bounds, the map area is hidden. Otherwise it gets a
        // fixed height of 200 dp and shows the track fitted to the bounds.
        if (trackpoints.isEmpty() || bounds == null) {
            mapBox.setVisibility(View.GONE);
        } else {
            mapBox.setVisibility(View.VISIBLE);
            ScreenMetrics metrics = new ScreenMetrics(getContext());
            mapBox.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) metrics.floatDpToPx(200)));
            tpfragment.setBounds(bounds);
            tpfragment.showSplits(null, trackpoints);
        }
    }

    private void setupListeners() {
        contentView.findViewById(ViewIds.save_done_button).setOnClickListener(createSaveListener());
        { // share button
            View shareButton = contentView.findViewById(ViewIds.share_button);
            // Visible whenever TrackService is started. Otherwise it is visible only when
            // shareEnabled is exactly true.
            shareButton.setVisibility(TrackService.isStarted() ? View.VISIBLE :
                    (shareEnabled != null && shareEnabled ? View.VISIBLE : View.GONE));
            contentView.findViewById(ViewIds.share_button).setOnClickListener(view -> onDoneClick(view));
        }
        { // workout options
            headerView = contentView.findViewById(ViewIds.dialog_header_layout);
            View optionsButton = headerView.findViewById(ViewIds.workout_options);
            optionsButton.setVisibility(View.VISIBLE);
            // The options button opens a delete confirmation, which calls deleteWorkout when
            // confirmed.
            optionsButton.setOnClickListener(view -> confirmDelete(view));
        }
        contentView.findViewById(ViewIds.share_text_view).setOnClickListener(
                view -> showShareDialog(view));
        contentView.findViewById(ViewIds.extra_details_view).setVisibility(View.VISIBLE);
        contentView.findViewById(ViewIds.extra_details_view).setOnClickListener(
                view -> openDetails(view));
    }

    private void onDoneClick(View view) {
        // Disabling the button and removing its listener stop a second tap from queueing message 1
        // again.
        view.setEnabled(false);
        view.setOnClickListener(null);
        handler.setItems(getPhotos());
        handler.sendEmptyMessage(1);
    }

    private void confirmDelete(View view) {
        DialogHelper.getInstance().showOkCancelDialogWithLabels(
                getActivity(), getString(StringIds.dialog_title_delete_workout),
                getString(StringIds.dialog_message_delete_workout),
                (dialog, which) -> deleteWorkout(dialog, which),
                StringIds.delete,
                StringIds.btn_label_keep);
    }

    /**
     * Acts only when hosted by an ActiveWorkoutFragment. It passes the workout id and
     * shareReceiver to WorkoutManager.uploadWorkout, so results arrive through
     * onShareStateChanged.
     */
    private void deleteWorkout(DialogInterface dialog, int which) {
        Fragment fragment = getParentFragment();
        if (fragment instanceof ActiveWorkoutFragment) {
            WorkoutManager.uploadWorkout(getActivity(), null, shareReceiver, workout.getId().toString());
        }
    }



    private @NonNull
    View.OnClickListener createSaveListener() {
        return view -> onSubmitClick(view);
    }

    private void onSubmitClick(View view) {
        // Cancelling this progress dialog runs onDiscardConfirmed, which stops the workout as
        // discarded.
        DialogHelper.getInstance().showCancelableProgress(
                getActivity(),
                (dialog, which) -> onDiscardConfirmed(dialog,which));

        // The temporary feeling is the lowercase constant name, or "" when the user cleared the
        // selection.
        workout.setFeeling(prefs.getTempFeelingType());
        workout.saveWithoutNotifyingContentResolver();
        if (AppConfig.isSettingL04()) {
            String comment = commentInput.getText().toString();
            if (!TextUtils.isEmpty(comment)) {
                // The comment is posted in the background. Success is ignored and errors are only
                // logged, and the dialog closes without waiting for the result.
                CommentRequests.postCommentIfWorkout(new PostCommentRequest.PostCommentRequestBuilder()
                                .time(DateUtils2.getNowIsoString())
                                .text(comment)
                                .build(),
                        String.valueOf(workout.getId()),
                        Workout.class)
                        .subscribe(holder -> onCommentPosted(holder), throwable -> AppLog.logException(throwable));
            }
        }
        Fragment fragment = getParentFragment();
        if (fragment instanceof ActiveWorkoutFragment) {
            ((ActiveWorkoutFragment) fragment).stopWorkout(workout, null);
        }
        // Only the temporary comment is cleared here. The temporary feeling, share flag and share
        // mode stay stored.
        prefs.setTempComment("");

        MainApplication.getInstance().getSettings().setSaveWorkoutDialogShown(Boolean.FALSE);

        // Closing the dialog also closes the progress dialog, through the dismiss listener set in
        // onCreateView.
        getDialog().dismiss();
    }

    private static void onCommentPosted(CommentHolder commentHolder) throws Exception { }

    private void onDiscardConfirmed(DialogInterface dialog, int id) {
        Fragment fragment = getParentFragment();
        if (fragment instanceof ActiveWorkoutFragment) {
            ((ActiveWorkoutFragment) fragment).stopWorkout(null,
                    StringIds.workout_discarded);
        }
    }

    private void showShareDialog(View view) {

        final DialogFragment shareDialog =
                ShareDialogFragment.newInstance(getString(StringIds.share_workout_to_feed));

        // The share dialog opens only when a network is available; otherwise a toast asks the user
        // to share later.
        if (DeviceUtils.isNetworkAvailable()) {
            shareDialog.show(getChildFragmentManager(), ShareDialogFragment.class.getSimpleName());
        } else {
            ToastUtils.showToast(view.getContext(), StringIds
                    .no_internet_connection_try_share_later);
        }
    }

    private void openDetails(View view) {
        // The intent is built with the parent fragment's context and started from the parent
        // fragment. The workout id is also added as an extra under the same key this dialog uses.
        Intent intent = WorkoutDetailsActivity.buildIntent(false, getParentFragment().getContext(),
                String.valueOf(workout.getId()), null, false);
        intent.putExtra("workout_id_bundle_key", workout.getId());
        getParentFragment().startActivity(intent);
    }

    private void onShareStateChanged(boolean result) {
        // The result value is not used. Any share-state callback clears the shown flag and makes
        // an ActiveWorkoutFragment parent stop and exit.
        MainApplication.getInstance().getSettings().setSaveWorkoutDialogShown(Boolean.FALSE);

        Fragment fragment = getParentFragment();
        if (fragment instanceof ActiveWorkoutFragment) {
            ((ActiveWorkoutFragment) fragment).stopAndExit();
        }
    }

    private void onShareCheckChanged(CompoundButton buttonView, boolean isChecked) {
        prefs.setTempShareEnabled(isChecked);
    }

    private void setupTrackMap() {
        // Puts a trackpoints fragment in the map container. drawTrack runs once the map is ready.
        final TrackpointsFragment tpfragment = TrackpointsFragment.obtainWithArgs(
                getChildFragmentManager(), ViewIds.map_container);
        tpfragment.getMapAsync(map -> drawTrack(tpfragment, map));
    }

    private void bindProfile() {
        final DBUserProfile userProfile = LocalDataStore.getCurrentUserProfile();
        if ( userProfile != null ) {
            ImageUtils.loadProfileImage(
                    userProfile.getMediaAvatarHref(), headerView.findViewById(ViewIds.dialog_header_image_view));
            final String fullname;
            // Setting B03 shows the nickname; otherwise first and last names are joined.
            if (AppConfig.isSettingB03()) {
                fullname = userProfile.getNickname();
            } else {
                fullname = ScreenMetrics.joinText(userProfile.getNameFirst(), userProfile.getNameLast());
            }
            final TextView nameText = headerView.findViewById(ViewIds.dialog_header_name_text_view);
            nameText.setText(fullname);
        }

        final TextView dateText = headerView.findViewById(ViewIds.dialog_header_date_text_view);
        // If the workout time cannot be formatted, the date line is hidden and the exception is
        // logged, so the dialog still opens.
        try {
            final CharSequence formatted = DateUtils2.formatDateFromString(
                    getString(StringIds.date_format_daily_pattern), workout.getTime());
            dateText.setText(formatted);

        } catch (Exception exception) {
            dateText.setVisibility(View.GONE);
            AppLog.logException(exception);
        }
    }

    /**
     * Manages a row of toggle buttons as a single choice that can be cleared. It keeps the clicked
     * button's view id and saves the choice as the temporary feeling type.
     */
    public static class FeelingSelector implements View.OnClickListener {

        private ViewGroup buttonGroup;
        private TextView labelView;
        /**
         * -1 means no button is selected.
         */
        private int selectedId = -1;
        private final WorkoutPreferences prefs;

        public FeelingSelector(View view) {
            buttonGroup = view.findViewById(ViewIds.feeling_recycler);
            labelView = view.findViewById(ViewIds.feeling_selected);

            for (int i = 0; i < buttonGroup.getChildCount(); i++) {
                buttonGroup.getChildAt(i).setOnClickListener(this);
            }

            prefs = new WorkoutPreferences(view.getContext());
            // A non-empty saved feeling is shown again when the selector is built.
            if (!TextUtils.isEmpty(prefs.getTempFeelingType())) {
                restoreSelection(view.getContext());
            }
        }

        @Nullable
        public static String getLabelFor(@NonNull Context context,
                                         @Nullable String feelingType) {
            final Feeling feeling = Feeling.fromName(feelingType);
            if (feeling == null) {
                return null;
            }
            // Example: for "awesome", the integer resource is turned into a string from its code
            // point. If that glyph cannot be drawn, the replacement code point from EmojiGlyphs is
            // used. The glyph and the label are then put into the feeling label format.
            String asString = String.valueOf(Character.toChars(feeling.getValue()));
            if (!EmojiGlyphs.hasGlyph(asString)) {
                asString = String.valueOf(Character.toChars(
                        EmojiGlyphs.getEmojiReplacement(feeling.getValue())));
            }

            return SafeValues.getStringOrEmpty(context, StringIds.workout_feeling_label_format,
                    asString, feeling.getLabel(context));
        }

        private void restoreSelection(@NonNull Context context) {
            String feelingTypeLabel = prefs.getTempFeelingType();
            selectFeeling(context, feelingTypeLabel);
        }

        // Leaves only the selected button checked
        private void updateCheckedStates() {
            for (int i = 0; i < buttonGroup.getChildCount(); i++) {
                View view = buttonGroup.getChildAt(i);
                ((Checkable) view).setChecked(view.getId() == selectedId);
            }
        }

        /**
         * After release, selectFeeling and updateLabel return without doing anything, because they
         * check for these null views.
         */
        public void release() {
            buttonGroup = null;
            labelView = null;
        }

        public void selectFeeling(@NonNull Context context, @NonNull String feelingType) {
            if (buttonGroup == null) {
                return;
            }

            for (int i = 0; i < buttonGroup.getChildCount(); i++) {
                // Child i is checked when feelingType equals the name of Feeling.values()[i],
                // ignoring case. The group must not have more children than Feeling has constants.
                boolean isChecked = feelingType.equalsIgnoreCase(Feeling.values()[i].name());
                ((ToggleButton) buttonGroup.getChildAt(i)).setChecked(isChecked);
            }

            updateLabel(context);
        }

        public void updateLabel(@NonNull Context context) {
            if (buttonGroup == null || labelView == null) {
                return;
            }

            // If several buttons are checked, the last one sets the label. If none is checked, the
            // label is left unchanged.
            for (int i = 0; i < buttonGroup.getChildCount(); i++) {
                ToggleButton childButton = (ToggleButton) buttonGroup.getChildAt(i);
                if (childButton.isChecked()) {
                    Feeling feeling = Feeling.values()[i];
                    labelView.setText(feeling.getLabel(context));
                }
            }
        }

        @Override
        public void onClick(View view) {
            // Example: clicking the selected button unchecks it, empties the label, stores "" and
            // resets selectedId to -1. Clicking another button, say the fifth, checks it, shows
            // "sore"'s label, stores "sore", records its id and unchecks the rest.
            boolean checked = selectedId == view.getId();
            Checkable checkable = (Checkable) view;
            Feeling feeling = Feeling.values()[buttonGroup.indexOfChild(view)];
            checkable.setChecked(!checked);
            labelView.setText(checked ? "" : feeling.getLabel(view.getContext()));
            prefs.setTempFeelingType(!checked ? feeling.name().toLowerCase() : "");
            selectedId = checked ? -1 : view.getId();
            if (!checked) {
                updateCheckedStates();
            }
        }
    }
}
