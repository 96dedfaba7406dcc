/*
 * Drives one screen that turns a stored challenge template into a new social challenge. It loads
 * the template into a mutable ChallengeDraft, binds it to views, and keeps the draft current
 * through text watchers, pickers and dialog results that arrive in onActivityResult. Photos go
 * from the picker through the camera or gallery to a 16:9 crop, then are decoded into draft.photo.
 * Create validates the draft, builds a CreateChallengeRequest, posts it, uploads the photo if
 * there is one, then broadcasts ChallengeCreatedEvent and finishes the activity. Rx subscriptions
 * share one CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.ralnoto.tracker.legacy.features.challenges.template;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.analytics.events.ScreenEventType;

import com.ralnoto.tracker.legacy.common.LanguageUtils;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.AggregationOperator;
import com.ralnoto.tracker.legacy.model.beans.Aggregate;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParameter;
import com.ralnoto.tracker.legacy.model.beans.Condition;
import com.ralnoto.tracker.legacy.model.beans.CreateChallengeRequest;
import com.ralnoto.tracker.legacy.model.beans.Group;
import com.ralnoto.tracker.legacy.model.beans.GroupsResult;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.Sharing;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.challenges.ChallengeCustom;
import com.ralnoto.tracker.legacy.model.events.ChallengeCreatedEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.PermissionHelper;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.UriPathUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;
import com.ralnoto.tracker.legacy.view.SimpleTextWatcher;

import schedulers.AppSchedulers;

import app.challenges.StringListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.dialog2.BaseDialog;
import app.dialog2.DatePickerDialog2;
import app.dialog2.GalleryImageAddDialog;
import app.dialog2.ItemListFragment;
import app.dialog2.ListSelectFragment;
import app.dialog2.TextEntryDialog;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.resources.MainApplication;
import app.R;

import de.greenrobot.event.EventBus;
import schedulers.AppSchedulers;
import com.yalantis.ucrop.UCrop;
import app.text.TextFormatter;
import challengeoptions.ChallengeOption;

/**
 * Fragment whose state lives mostly in draft; views write into draft as the user edits, and
 * buildCreateRequest reads it back at submit time.
 */
public class CreateChallengeTemplateDetailsFragment extends Fragment {
    /**
     * Argument key for the template database id that newInstance stores and onViewCreated reads.
     */
    private static final String TEMPLATE_DB_ID = "TEMPLATE_DB_ID";
    /**
     * Extra key for the picked day in milliseconds, used by both date-picker result paths.
     */
    private static final String BUNDLE_CURRENT_DATE = "bundle_key_current_date";
    /**
     * Extra key under which list dialogs return the chosen item: a string for the team operator,
     * an index for the group picker.
     */
    private static final String SELECTED_ITEM = "selectedItem";

    /**
     * Request codes are matched in onActivityResult, so each must stay distinct from the others
     * and from UCrop.REQUEST_CROP.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 7;
    private static final int REQUEST_IMAGE_CHOOSE = 15;
    private static final int REQUEST_GROUP = 81;
    private static final int REQUEST_CODE_CROP = 2000;
    private static final int REQUEST_CODE_START_DATE_PICKER = 2072019;
    private static final int REQUEST_CODE_END_DATE_PICKER = 2072020;
    private static final int REQUEST_CODE_TEAM_OPERATOR = 2072021;

    /**
     * Views bound by ButterKnife in onCreateView and released by unbinder in onDestroyView.
     */
    @BindView(R.id.choose_photo) ImageView photoView;
    @BindView(R.id.radio_activities) RadioButton activitiesRadioButton;
    @BindView(R.id.date_start) TextView startDateView;
    @BindView(R.id.date_end) TextView endDateView;
    @BindView(R.id.teams_list) ListView teamsListView;
    @BindView(R.id.teams_label) View teamsLabel;
    @BindView(R.id.layout_teams_options) RadioGroup teamRankingRadioGroup;
    @BindView(R.id.team_ranking_label) View teamRankingLabel;
    @BindView(R.id.team_operator) TextView teamOperatorView;
    @BindView(R.id.create) View createButton;
    @BindView(R.id.criteria_value) EditText criteriaValueInput;
    @BindView(R.id.criteria_value_picker) NumberPicker criteriaValuePicker;
    @BindView(R.id.share_rg) RadioGroup shareRg;
    @BindView(R.id.share_friends_rb) RadioButton shareFriendsRb;
    @BindView(R.id.share_groups_rb) RadioButton shareGroupsRb;
    @BindView(R.id.share_groups_tv) FenveriaTextView shareGroupsTv;
    @BindView(R.id.activities_radio_group) RadioGroup activitiesRadioGroup;
    @BindView(R.id.activities_label) TextView activitiesLabel;
    /**
     * Kept so onDestroyView can release the ButterKnife bindings.
     */
    private Unbinder unbinder;

    /**
     * Working copy of the template, filled in onViewCreated and mutated by every editor on the
     * screen.
     */
    private ChallengeDraft draft;
    /**
     * Chosen per challenge type in onViewCreated and shown whenever no photo is loaded or a load
     * fails.
     */
    private Drawable placeholderDrawable;

    /**
     * Source image for cropping: the gallery Uri, or for camera capture the Uri delivered earlier
     * through onEventMainThread.
     */
    private Uri photoUri;
    /**
     * Set once a camera capture succeeds; loadPhotoFromUri only reprocesses the photo when this is
     * true.
     */
    private boolean usingCamera;

    /**
     * Subscription for reprocessing a camera photo, tracked separately so cancelLoadRequest can
     * move it into disposables.
     */
    private Disposable loadSubscription;
    /**
     * Holds the create, upload, photo and groups requests; clearing it disposes every one of them
     * at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private StringListAdapter teamsAdapter;
    /**
     * Backing list for teamsAdapter; edits must be followed by notifyDataSetChanged, and the list
     * is sent as the team names on create.
     */
    private ArrayList<String> teamNames;

    /**
     * Groups from the server, index-aligned with the names shown by showGroupPicker so a returned
     * index maps back into this list.
     */
    private @NonNull List<Group> groups = new ArrayList<>();
    /**
     * Group to share with, or null when sharing with friends; passed directly to createChallenge.
     */
    private @Nullable Group selectedGroup;

    /**
     * Builds the fragment with the template id as an argument, plus fade enter and exit
     * transitions and a combined bounds, transform and image transition for shared elements.
     */
    public static CreateChallengeTemplateDetailsFragment newInstance(long templateDbId) {
        Bundle arguments = new Bundle();
        arguments.putLong(TEMPLATE_DB_ID, templateDbId);
        CreateChallengeTemplateDetailsFragment fragment = new CreateChallengeTemplateDetailsFragment();
        fragment.setArguments(arguments);

        fragment.setSharedElementEnterTransition(new SharedElementTransition());
        fragment.setSharedElementReturnTransition(new SharedElementTransition());
        fragment.setEnterTransition(new Fade());
        fragment.setExitTransition(new Fade());
        return fragment;
    }

    /**
     * Loads the draft from the template id and sets up every section from it: the photo or a
     * placeholder, name and description watchers, the criteria editor, activities, dates, teams
     * and sharing. It then starts loading sharing groups and records the screen view. Views bound
     * in onCreateView must exist before this runs.
     */
    @Override
    public void onViewCreated(@NonNull View view, final @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionBarTitle();

        long templateDbId = getArguments().getLong(TEMPLATE_DB_ID);
        draft = ChallengeTemplateHelper.loadTemplateDetails(templateDbId);

        // Best-photo and quiz challenges get their own placeholder images; all other types use the
        // generic background drawable.
        if (ChallengeOption.BEST_PHOTO_BY_LIKES == draft.type) {
            placeholderDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.photo_best);
        } else if (ChallengeOption.NUTRITION_QUIZ == draft.type) {
            placeholderDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.quiz);
        } else {
            placeholderDrawable = ViewUtils.getBackgroundDrawable(getContext());
        }

        // A template with a stored photo Uri loads it asynchronously; otherwise the placeholder is
        // shown at once.
        if (draft.photoUri == null) {
            photoView.setImageDrawable(placeholderDrawable);
        } else {
            loadPhoto();
        }

        view.findViewById(R.id.choose_photo).setOnClickListener(v -> onPhotoClick(v));

        TextView titleView = view.findViewById(R.id.name);
        titleView.setText(draft.name);
        EditText descriptionView = view.findViewById(R.id.description);
        descriptionView.setText(draft.description);
        // The watchers keep draft.name and draft.description in step with every keystroke, so
        // validation and the request always see the latest text.
        titleView.addTextChangedListener(new SimpleTextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                draft.name = s.toString();
            }
        });
        descriptionView.addTextChangedListener(new SimpleTextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                draft.description = s.toString();
            }
        });

        if (draft.type != null) {
            String title = ChallengeTemplateHelper.getChallengeTitle(draft.type, draft.criteriaField);
            ((RadioButton) view.findViewById(R.id.radio_type)).setText(title);
        }

        // The criteria section appears only when the template carries a criteria value; quiz
        // challenges use a bounded number picker, and all other types use free numeric input.
        if (draft.criteriaValue != null) {
            view.findViewById(R.id.criteria_layout).setVisibility(View.VISIBLE);
            int stringId = ChallengeTemplateHelper.getFieldTitleResId(draft.criteriaField, draft.type);
            ((TextView) view.findViewById(R.id.criteria_title)).setText(stringId);

            if (ChallengeOption.NUTRITION_QUIZ == draft.type) {
                setupPickerCriteria();
            } else {
                setupNumericCriteria(stringId);
            }
        }

        // Quiz and best-photo challenges hide the activities choice. For other types, an empty
        // activity list shows the criteria field title; otherwise the activity names are joined
        // into one label.
        if (ChallengeOption.NUTRITION_QUIZ == draft.type || ChallengeOption.BEST_PHOTO_BY_LIKES == draft.type) {
            ViewUtils.setVisibilityAll(View.GONE, activitiesLabel, activitiesRadioGroup);
        } else if (draft != null && draft.activities != null) {
            String activitiesTitle = draft.activities.isEmpty()
                    ? ChallengeTemplateHelper.getFieldTitle(draft.criteriaField) : ChallengeTemplateHelper.joinValues(draft.activities);
            activitiesRadioButton.setText(activitiesTitle);
        }

        // One listener serves both the layouts and the text views, and onDateClick tells start
        // from end by view id.
        View.OnClickListener dateClickListener = v -> onDateClick(v);
        view.findViewById(R.id.date_start_layout).setOnClickListener(dateClickListener);
        startDateView.setOnClickListener(dateClickListener);
        view.findViewById(R.id.date_end_layout).setOnClickListener(dateClickListener);
        endDateView.setOnClickListener(dateClickListener);

        // The adapter wraps teamNames directly, so changes to that list appear after
        // notifyDataSetChanged.
        teamsListView = view.findViewById(R.id.teams_list);
        teamsLabel = view.findViewById(R.id.teams_label);
        teamNames = new ArrayList<>();
        teamsAdapter = new StringListAdapter(getContext(), teamNames);
        teamsListView.setAdapter(teamsAdapter);
        teamsListView.setOnItemClickListener((parent, v, position, id) -> onTeamItemClick(parent, v, position, id));

        view.findViewById(R.id.team_add).setOnClickListener(v -> onAddTeamClick(v));

        // Initial visibility of the team list and ranking options follows draft.hasTeams; the
        // type-specific block below may override it.
        RadioGroup teamsRadioGroup = view.findViewById(R.id.teams_rg);
        teamsRadioGroup.check(draft.hasTeams ? R.id.teams_yes : R.id.teams_no);
        ViewUtils.setVisibilityAll(draft.hasTeams ? View.VISIBLE : View.GONE, teamsLabel, teamsListView);
        ViewUtils.setVisibilityAll(draft.hasTeams ? View.VISIBLE : View.GONE, teamRankingLabel, teamRankingRadioGroup);
        teamsRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onTeamsToggled(group, checkedId));

        View teamsNoOption = view.findViewById(R.id.teams_no);
        View teamsYesOption = view.findViewById(R.id.teams_yes);
        // Best-photo and fastest-time challenges cannot have teams, so the yes option is hidden.
        // The members-to-track type always has teams, so no is hidden and yes is forced. Other
        // types open the operator dialog when yes is tapped, and a draft that already has teams
        // shows its AVG or SUM label.
        if (ChallengeOption.BEST_PHOTO_BY_LIKES == draft.type || ChallengeOption.TRACK_THE_MOST_FASTEST_TIME == draft.type) {
            teamsYesOption.setVisibility(View.GONE);
        } else if (ChallengeOption.TRACK_THE_MOST_MEMBERS_TO_TRACK == draft.type) {
            teamsNoOption.setVisibility(View.GONE);
            teamsRadioGroup.check(R.id.teams_yes);
            ViewUtils.setVisibilityAll(View.VISIBLE, teamsLabel, teamsListView);
            ViewUtils.setVisibilityAll(View.VISIBLE, teamRankingLabel, teamRankingRadioGroup);
        } else {
            teamsYesOption.setOnClickListener(v -> onTeamOperatorClick(v));
            if (draft.hasTeams) {
                if (AggregationOperator.AVG == draft.teamOperator) {
                    ViewUtils.setVisibilityAll(View.VISIBLE, teamsLabel, teamsListView, teamOperatorView);
                    teamOperatorView.setText(R.string.createChallenge_teamOperatorAvg);
                } else if (AggregationOperator.SUM == draft.teamOperator) {
                    ViewUtils.setVisibilityAll(View.VISIBLE, teamsLabel, teamsListView, teamOperatorView);
                    teamOperatorView.setText(R.string.createChallenge_teamOperatorSum);
                }
            }
        }

        createButton.setOnClickListener(v -> onCreateClick(v));

        // Choosing groups opens the group picker; choosing friends clears any selected group.
        shareRg.setOnCheckedChangeListener((group, checkedId) -> onShareOptionChanged(group, checkedId));

        loadSharingGroups();
        trackTemplateShown();
    }

    /**
     * greenrobot EventBus delivers posted Uri events here on the main thread while registered; the
     * value becomes the crop source for a camera capture.
     */
    public void onEventMainThread(Uri uri) {
        photoUri = uri;
    }

    /**
     * Registers for the Uri event; the guard avoids registering twice if the fragment is already
     * registered.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters so Uri events are received only while the fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_challenge_template_details, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Releases view bindings and disposes all pending requests so no callback touches views after
     * destruction.
     */
    @Override
    public void onDestroyView() {
        if (unbinder != null) unbinder.unbind();
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Clears the global requesting-permissions flag and opens the photo picker if camera and
     * storage permission are now held, whatever this request's own results were.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MainApplication.getInstance().getSettings().setRequestingPermissions(false);
        if (PermissionHelper.hasCameraStoragePermissions(getActivity())) {
            showPhotoPicker();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Single entry point for camera, gallery, crop, date, team-operator and group results; the
     * Thai date picker also routes its results through here.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A camera result has no data Uri, so null tells onPhotoSourceResult to use the Uri
            // already held in photoUri.
            case REQUEST_IMAGE_CAPTURE: {
                if (resultCode == Activity.RESULT_OK) {
                    onPhotoSourceResult(null);
                }
                break;
            }
            case REQUEST_IMAGE_CHOOSE: {
                if (resultCode == Activity.RESULT_OK) {
                    onPhotoSourceResult(data.getData());
                }
                break;
            }
            // UCrop reports its own request code, so both codes share one branch. A successful
            // crop decodes the cropped file; otherwise the uncropped camera photo is reprocessed.
            case UCrop.REQUEST_CROP:
            case REQUEST_CODE_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    decodePhotoFile();
                } else {
                    loadPhotoFromUri();
                }
                break;
            // Both date results are normalized to the start of their day before being stored and
            // shown, so a start and end on the same day compare as equal.
            case REQUEST_CODE_START_DATE_PICKER:
                if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
                    draft.startTime = DateUtils2.getStartOfDayMillis(data.getExtras().getLong(BUNDLE_CURRENT_DATE));
                    startDateView.setText(DateUtils2.formatDate(new Date(draft.startTime)));
                }
                break;
            case REQUEST_CODE_END_DATE_PICKER:
                if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
                    draft.endTime = DateUtils2.getStartOfDayMillis(data.getExtras().getLong(BUNDLE_CURRENT_DATE));
                    endDateView.setText(DateUtils2.formatDate(new Date(draft.endTime)));
                }
                break;
            // Any choice other than the average label maps to SUM. Choosing an operator also turns
            // on draft.hasTeams and stamps the operator on every aggregate.
            case REQUEST_CODE_TEAM_OPERATOR:
                if (resultCode == Activity.RESULT_OK) {
                    String selectedOperator = data.getStringExtra(SELECTED_ITEM);
                    teamOperatorView.setText(selectedOperator);
                    draft.hasTeams = true;
                    for (Aggregate aggregate : draft.aggregates) {
                        aggregate.setTeamOperator(getString(R.string.createChallenge_teamOperatorAvg)
                                .equals(selectedOperator) ? AggregationOperator.AVG.getOperator() : AggregationOperator.SUM.getOperator());
                    }
                }
                break;
            // The group picker returns an index into groups. For -1 or a group without a name,
            // sharing falls back to friends, and checking that button clears selectedGroup through
            // onShareOptionChanged.
            case REQUEST_GROUP:
                int selectedItem = data.getIntExtra(SELECTED_ITEM, 0);
                if (selectedItem != -1 && groups.get(selectedItem) != null && groups.get(selectedItem).getName() != null) {
                    selectedGroup = groups.get(selectedItem);
                    shareGroupsTv.setText(groups.get(selectedItem).getName().getDisplayName());
                    shareGroupsTv.setVisibility(View.VISIBLE);
                } else {
                    shareFriendsRb.setChecked(true);
                }
                break;
        }
    }

    /**
     * Records that the template screen was shown, with Explore as the source screen.
     */
    private void trackTemplateShown() {
        MainApplication.getInstance().getAnalyticsTracker().track(
                ScreenEventType.CHALLENGE_CREATE_FROM_TEMPLATE_SHOWN,
                TrackingState.ofRootActivityName(getString(R.string.challenge_screenSource_Explore)));
    }

    /**
     * Shows the picker at once when requestCameraStorage returns true; otherwise the picker opens
     * from onRequestPermissionsResult once permission is held.
     */
    private void onPhotoClick(@SuppressWarnings("UnusedParameters") View button) {
        if (PermissionHelper.requestCameraStorage(getActivity())) {
            showPhotoPicker();
        }
    }

    /**
     * The start picker opens on the draft start or today. The end picker prefers the end, then the
     * start, then today; for example, with only a start set it opens on that start day.
     */
    private void onDateClick(View view) {
        clearViewFocus();
        int viewId = view.getId();
        if (viewId == R.id.date_start_layout || viewId == R.id.date_start) {
            long startDate = draft.startTime != 0 ? draft.startTime : System.currentTimeMillis();
            showDatePicker(REQUEST_CODE_START_DATE_PICKER, startDate);
        } else if (viewId == R.id.date_end_layout || viewId == R.id.date_end) {
            long endDate = draft.endTime != 0 ? draft.endTime
                    : draft.startTime != 0 ? draft.startTime
                    : System.currentTimeMillis();
            showDatePicker(REQUEST_CODE_END_DATE_PICKER, endDate);
        }
    }

    /**
     * Offers edit or remove for the tapped team; the dialog item index feeds onTeamItemDialogClick
     * as which.
     */
    private void onTeamItemClick(@SuppressWarnings("UnusedParameters") AdapterView parent, View view, int position, long id) {
        String[] options = {
                getString(R.string.createChallengeTeams_itemEdit), getString(R.string.createChallengeTeams_itemRemove)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(options, (dialog, which) -> onTeamItemDialogClick(position, dialog, which));

        builder.setCancelable(true);
        builder.create();
        builder.show();
    }

    /**
     * Item 0 edits the team at position in place; item 1 removes it.
     */
    private void onTeamItemDialogClick(int position, DialogInterface dialog, int which) {
        clearViewFocus();
        switch (which) {
            case 0: {
                openTeamEditor(position, TextEntryDialog.EditMode.EDIT);
                break;
            }
            case 1: {
                teamNames.remove(position);
                teamsAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Position -1 marks an add, where no existing team is replaced.
     */
    private void onAddTeamClick(View v) {
        clearViewFocus();
        openTeamEditor(-1, TextEntryDialog.EditMode.ADD);
    }

    /**
     * Only the no choice is handled here: it turns teams off, hides team views and clears each
     * aggregate's team operator. Turning teams on goes through onTeamOperatorClick and the
     * operator result.
     */
    private void onTeamsToggled(@SuppressWarnings("UnusedParameters") RadioGroup group, int checkedId) {
        clearViewFocus();
        if (checkedId == R.id.teams_no) {
            draft.hasTeams = false;
            if (teamOperatorView != null) {
                teamOperatorView.setVisibility(View.GONE);
            }
            ViewUtils.setVisibilityAll(View.GONE, teamsLabel, teamsListView);
            ViewUtils.setVisibilityAll(View.GONE, teamRankingLabel, teamRankingRadioGroup);
            // reset the team operator of every aggregate
            for (Aggregate a : draft.aggregates) {
                a.setTeamOperator(null);
            }
        }
    }

    /**
     * Shows team views before the operator is chosen; draft.hasTeams becomes true only when the
     * operator dialog returns OK.
     */
    private void onTeamOperatorClick(View v) {
        ViewUtils.setVisibilityAll(View.VISIBLE, teamsLabel, teamsListView, teamOperatorView);
        ViewUtils.setVisibilityAll(View.VISIBLE, teamRankingLabel, teamRankingRadioGroup);
        showTeamOperatorDialog();
    }

    /**
     * A valid form is submitted directly; otherwise validateAndCreate reports the first failing
     * rule or asks to skip an optional field.
     */
    private void onCreateClick(View v) {
        if (isFormValid()) {
            submitChallenge();
        } else {
            validateAndCreate();
        }
    }

    /**
     * Picker values are whole numbers from 10 to 40, stored as a double and pushed into the quiz
     * parameters at once.
     */
    private void onCriteriaPickerChanged(NumberPicker picker, int oldVal, int newVal) {
        draft.criteriaValue = (double) newVal;
        applyCriteriaToAggregates();
    }

    /**
     * EDIT replaces the entry at position, keeping its place in the list; ADD appends at the end.
     */
    private void applyTeamChange(TextEntryDialog.EditMode mode, int position, String itemValue) {
        switch (mode) {
            case ADD: {
                teamNames.add(itemValue);
                teamsAdapter.notifyDataSetChanged();
                break;
            }
            case EDIT: {
                teamNames.remove(position);
                teamNames.add(position, itemValue);
                teamsAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Turns the Thai picker's year, month and day into milliseconds and feeds them through
     * onActivityResult, so both picker types share one handling path.
     */
    private void onDatePicked(int requestCode, com.layernet.thaidatetimepicker.date.DatePickerDialog startDatePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        final Calendar c = Calendar.getInstance();
        c.set(year, monthOfYear, dayOfMonth);
        onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra(BUNDLE_CURRENT_DATE, c.getTimeInMillis()));
    }

    /**
     * Reports RESULT_CANCELED, so onActivityResult leaves the draft date unchanged.
     */
    private void onDatePickerCancelled(int requestCode, DialogInterface dialog) {
        onActivityResult(requestCode, Activity.RESULT_CANCELED, new Intent().putExtra(BUNDLE_CURRENT_DATE, System.currentTimeMillis()));
    }

    /**
     * Marks the photo as skipped and re-runs create, so validation moves on to the next rule.
     */
    private void onPhotoSkipConfirmed(DialogInterface dialogInterface, int i) {
        draft.photoSkipped = true;
        createButton.callOnClick();
    }

    /**
     * Marks the description as skipped and re-runs create, so validation moves on to the photo and
     * later rules.
     */
    private void onDescriptionSkipConfirmed(DialogInterface dialogInterface, int i) {
        draft.descriptionSkipped = true;
        createButton.callOnClick();
    }

    /**
     * Gallery results replace photoUri; camera results keep the Uri already delivered and set
     * usingCamera. Either way a fresh file named from the prefix and the current time becomes the
     * crop destination and draft.photoUri.
     */
    private void onPhotoSourceResult(@Nullable Uri uri) {
        if (uri != null) {
            photoUri = uri;
        } else {
            usingCamera = true;
        }
        draft.photoUri = createPhotoUri(getString(R.string.challenge_uri_prefix) + System.currentTimeMillis() + ".jpg");
        startPhotoCrop(photoUri, draft.photoUri, R.integer.challenge_photo_max_width, R.integer.challenge_photo_max_height, REQUEST_CODE_CROP);
    }

    /**
     * Shows an offline retry when processing produced no bitmap.
     */
    private void onPhotoLoaded(Boolean loaded) throws Exception {
        if (!loaded) {
            ApiErrors.showOfflineRetry(getView(), v -> onRetryPhotoClick(v));
        }
    }

    /** The uncropped photo becomes the challenge photo, as a decoded crop does. */
    private Boolean showLoadedPhoto(Bitmap photo) {
        // Returns false for a null bitmap so onPhotoLoaded can offer a retry.
        draft.photo = photo;
        photoView.setImageBitmap(photo);
        return photo != null;
    }

    /**
     * Shows the error with a retry that runs loadPhotoFromUri again, unless the failure is due to
     * being offline.
     */
    private void onPhotoLoadError(Throwable ex) throws Exception {
        ApiErrors.showErrorUnlessOffline(ex, getView(), v -> onRetryLoadClick(v));
    }

    /**
     * Other screens learn of the new challenge through the posted event; the activity is finished
     * only if the fragment is still attached.
     */
    private void onChallengeCreated(SocialChallenge socialChallenge) {
        EventBus.getDefault().post(new ChallengeCreatedEvent(socialChallenge));
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Skips the error display when the view no longer exists.
     */
    private void showCreateError(Throwable throwable) {
        if (getView() != null) {
            ApiErrors.showGenericError(throwable, getView());
        }
    }

    private void onShareOptionChanged(@SuppressWarnings("UnusedParameters") RadioGroup group, int checkedId) {
        if (checkedId == R.id.share_friends_rb) {
            selectedGroup = null;
            shareGroupsTv.setVisibility(View.GONE);
        } else if (checkedId == R.id.share_groups_rb) {
            showGroupPicker();
        }
    }

    // Used when cropping did not succeed for a photo taken with the camera.
    private void loadPhotoFromUri() {
        if (usingCamera) {
            // Processing runs on the io scheduler and the bitmap is applied on the main thread,
            // which map can do because it runs after observeOn.
            loadSubscription = ApiService.getInstance().processPhoto(getActivity(), photoUri)
                    .subscribeOn(AppSchedulers.io())
                    .observeOn(AppSchedulers.mainThread())
                    .map(photo -> showLoadedPhoto(photo))
                    .subscribe(loaded -> onPhotoLoaded(loaded), ex -> onPhotoLoadError(ex));
            cancelLoadRequest();
        }
    }

    /**
     * Loads the template photo through Picasso; a failure falls back to the placeholder, and
     * success also fills draft.photo so validation treats the photo as present.
     */
    private void loadPhoto() {
        MainApplication.getInstance().getPicasso().load(draft.photoUri).into(new Target() {
            @Override public void onBitmapFailed(Exception exception, Drawable drawable) {
                photoView.setImageDrawable(placeholderDrawable);
            }

            @Override public void onBitmapLoaded(Bitmap photo, Picasso.LoadedFrom loadedFrom) {
                photoView.setImageBitmap(photo);
                draft.photo = photo;
            }

            @Override public void onPrepareLoad(Drawable drawable) {}
        });
    }

    /**
     * Decodes the cropped file at draft.photoUri; a failed decode yields null, leaving draft.photo
     * empty so validation asks about the photo again.
     */
    private void decodePhotoFile() {
        if (draft.photoUri != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(UriPathUtils.resolveDocumentPath(getActivity(), draft.photoUri));
            draft.photo = bitmap;
            photoView.setImageBitmap(bitmap);
        }
    }

    private void onRetryPhotoClick(@SuppressWarnings("UnusedParameters") View retryButton) {
        loadPhotoFromUri();
    }

    private void onRetryLoadClick(@SuppressWarnings("UnusedParameters") View retryButton) {
        loadPhotoFromUri();
    }

    private void onRetryGroupsClick(@SuppressWarnings("UnusedParameters") View retryButton) {
        loadSharingGroups();
    }

    /**
     * Shows the numeric input with range filters for this type and field, prefilled from the
     * draft. Typed text updates draft.criteriaValue and the aggregates as the user types.
     */
    private void setupNumericCriteria(final int criteriaTitleResId) {
        criteriaValuePicker.setVisibility(View.GONE);
        criteriaValueInput.setVisibility(View.VISIBLE);

        criteriaValueInput.setFilters(ChallengeTemplateHelper.addRangeFilter(draft.type, criteriaValueInput.getFilters(), draft.criteriaField));
        // The total time criteria is stored in seconds but entered in minutes.
        String draftValue = criteriaTitleResId == R.string.createChallenge_totalTimeSpentCriteria ?
                String.valueOf(draft.getCriteriaValue() / 60) : String.valueOf(draft.getCriteriaValue());
        // Seconds become whole minutes by integer division, for example 1800 shows as 30 and 90
        // shows as 1.
        criteriaValueInput.setText(draftValue);

        criteriaValueInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    draft.criteriaValue = null;
                } else {
                    // Minutes typed become seconds, for example 45 is stored as 2700. Emptying the
                    // field only nulls the draft value; the aggregates keep their last applied
                    // threshold.
                    draft.criteriaValue = criteriaTitleResId == R.string.createChallenge_totalTimeSpentCriteria ?
                            60d * Double.valueOf(s.toString()) : Double.valueOf(s.toString());
                    applyCriteriaToAggregates();
                }
            }
        });
    }

    /**
     * Quiz challenges choose a value between 10 and 40 without wrapping; a null draft value is
     * passed as 0 through getCriteriaValue.
     */
    private void setupPickerCriteria() {
        criteriaValueInput.setVisibility(View.GONE);
        criteriaValuePicker.setVisibility(View.VISIBLE);
        criteriaValuePicker.setMinValue(10);
        criteriaValuePicker.setMaxValue(40);
        criteriaValuePicker.setValue(draft.getCriteriaValue());
        criteriaValuePicker.setWrapSelectorWheel(false);
        criteriaValuePicker.setOnValueChangedListener((picker, oldVal, newVal) -> onCriteriaPickerChanged(picker, oldVal, newVal));
    }

    /**
     * Opens the team text dialog, which reports back through applyTeamChange with the mode and
     * position it was given.
     */
    private void openTeamEditor(int position, TextEntryDialog.EditMode mode) {
        DialogHelper.getInstance().showListDialog(getActivity(), teamNames, mode, position, (mode1, position1, itemValue) -> applyTeamChange(mode1, position1, itemValue));
    }

    /**
     * Fastest-time challenges use their own operator list. The current label preselects its
     * option, and index 0 is used when it is not in the list.
     */
    private void showTeamOperatorDialog() {
        ArrayList<String> options;

        if (ChallengeOption.TRACK_THE_MOST_FASTEST_TIME.equals(draft.type)) {
            options = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.team_operators_fastest_time)));
        } else {
            options = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.team_operators)));
        }

        int selectedIndex = options.indexOf(teamOperatorView.getText().toString());
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }

        BaseDialog dialog = ListSelectFragment.newInstance(getString(R.string.createChallenge_teamOperatorTitle), options, selectedIndex);
        dialog.setTargetFragment(this, REQUEST_CODE_TEAM_OPERATOR);
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    /**
     * Checks the same rules as isFormValid, in the same order, and reports only the first failure:
     * name, description skip, photo skip, required criteria, at least two teams, start date, end
     * date, then end not before start.
     */
    private void validateAndCreate() {
        if (TextUtils.isEmpty(draft.name)) {
            ToastUtils.showToastWithDuration(getContext(), R.string.createChallenge_noNameError, Toast.LENGTH_SHORT);
        } else if (!TextFormatter.hasText(draft.description) && !draft.descriptionSkipped) {
            DialogHelper.getInstance().showOkCancelDialog(getActivity(), null, getString(R.string.skipDescriptionQ), (dialogInterface, i) -> onDescriptionSkipConfirmed(dialogInterface, i));
        } else if (draft.photo == null && !draft.photoSkipped) {
            DialogHelper.getInstance().showOkCancelDialog(getActivity(), null, getString(R.string.skipImageQ), (dialogInterface, i) -> onPhotoSkipConfirmed(dialogInterface, i));
        } else if (draft.criteriaRequired && draft.criteriaValue == null) {
            ToastUtils.showToastWithDuration(getContext(), R.string.criteria_required, Toast.LENGTH_SHORT);
        } else if (draft.hasTeams && teamNames.size() < 2) {
            ToastUtils.showToastWithDuration(getContext(), R.string.teams_count_error, Toast.LENGTH_SHORT);
        } else if (draft.startTime == 0) {
            ToastUtils.showToastWithDuration(getContext(), R.string.startTimeAbsentError, Toast.LENGTH_SHORT);
        } else if (draft.endTime == 0) {
            ToastUtils.showToastWithDuration(getContext(), R.string.endTimeAbsentError, Toast.LENGTH_SHORT);
        } else if (draft.endTime < draft.startTime) {
            ToastUtils.showToastWithDuration(getContext(), R.string.invalidTimeRangeError, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Clearing focus ends any text editing before a dialog or picker opens.
     */
    private void clearViewFocus() {
        if (getView() != null) {
            getView().clearFocus();
        }
    }

    /**
     * Names are built in groups order so the index returned under REQUEST_GROUP points at the
     * matching Group.
     */
    private void showGroupPicker() {
        if (getFragmentManager() != null) {
            final ArrayList<String> displayNames = new ArrayList<>();
            for (Group group : groups) {
                displayNames.add(group.getName().getDisplayName());
            }

            BaseDialog dialog = ItemListFragment.newInstance(getString(R.string.shareWith_selectGroup), displayNames);
            dialog.setTargetFragment(this, REQUEST_GROUP);
            dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
        }
    }

    /**
     * Thai users get the Thai date picker, whose callbacks go through onDatePicked or
     * onDatePickerCancelled. Others get DatePickerDialog2 with this fragment as target, so its
     * result arrives in onActivityResult under requestCode.
     */
    private void showDatePicker(int requestCode, long dateMilliSeconds) {
        long currentDate = System.currentTimeMillis();
        if (LanguageUtils.isThai()) {
            com.layernet.thaidatetimepicker.date.DatePickerDialog thaiDatePicker = DatePickerDialog2.createDatePicker(dateMilliSeconds, currentDate);
            thaiDatePicker.setOnDateSetListener((view, year, monthOfYear, dayOfMonth) -> onDatePicked(requestCode, view, year, monthOfYear, dayOfMonth));
            thaiDatePicker.setOnCancelListener((dialog) -> onDatePickerCancelled(requestCode, dialog));
            thaiDatePicker.show(getActivity().getFragmentManager(), thaiDatePicker.getClass().getSimpleName());
        } else {
            DatePickerDialog2 datePickerFragment = DatePickerDialog2.newInstanceWithRange(dateMilliSeconds, 0, currentDate, -1L);
            datePickerFragment.setTargetFragment(this, requestCode);
            datePickerFragment.show(getFragmentManager(), datePickerFragment.getClass().getSimpleName());
        }
    }

    /**
     * Posts the challenge with the selected group and team names. Progress shows on subscribe, and
     * success continues into the photo upload.
     */
    private void submitChallenge() {
        final CreateChallengeRequest createRequest = buildCreateRequest();
        Disposable subscription = ApiService.getInstance()
                .createChallenge(getContext(), createRequest, selectedGroup, null, teamNames)
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe((subscription1) -> showProgress(subscription1))
                .subscribe(socialChallenge -> uploadChallengePhoto(createRequest, socialChallenge), ex -> onSubmitError(ex));
        disposables.add(subscription);
    }

    /**
     * Dismisses the progress dialog that showProgress opened, since the photo step that would
     * close it never runs.
     */
    private void onSubmitError(Throwable ex) throws Exception {
        showCreateError(ex);
        DialogHelper.getInstance().dismissProgress();
    }

    private void showProgress(Disposable subscription) throws Exception {
        DialogHelper.getInstance().showProgressIfNotShowing(getContext());
    }

    /**
     * With a photo, the challenge is reported only after the upload succeeds, and progress closes
     * when the upload ends either way. Without a photo, the challenge is reported at once. An
     * upload error shows a message although the challenge itself already exists.
     */
    private void uploadChallengePhoto(CreateChallengeRequest request, SocialChallenge socialChallenge) throws Exception {
        if (draft.photo != null) {
            Disposable subscription = ApiService.getInstance()
                    .uploadChallengePhoto(request, socialChallenge, draft.photo)
                    .compose(RxSchedulers.applySchedulers())
                    .doAfterTerminate(() -> hideProgress())
                    .subscribe(medium -> onPhotoUploaded(socialChallenge, medium), ex -> showCreateError(ex));
            disposables.add(subscription);
        } else {
            onChallengeCreated(socialChallenge);
            DialogHelper.getInstance().dismissProgress();
        }
    }

    private void onPhotoUploaded(SocialChallenge socialChallenge, Medium medium) throws Exception {
        onChallengeCreated(socialChallenge);
    }

    private static void hideProgress() throws Exception {
        DialogHelper.getInstance().dismissProgress();
    }

    /**
     * Copies the draft into a request. Description is sent only when it has text, dates are
     * formatted as ISO UTC, and time is the current moment.
     */
    private CreateChallengeRequest buildCreateRequest() {
        CreateChallengeRequest createRequest = new CreateChallengeRequest();
        createRequest.setName(draft.name);
        if (TextFormatter.hasText(draft.description)) {
            createRequest.setDescription(draft.description);
        }
        createRequest.setStartTime(DateUtils2.formatIsoUtc(new Date(draft.startTime)));
        createRequest.setEndTime(DateUtils2.formatIsoUtc(new Date(draft.endTime)));

        createRequest.setHasTeams(draft.hasTeams);
        createRequest.setTime(DateUtils2.formatIsoUtc(new Date(System.currentTimeMillis())));

        // isShown is true only when the ranking group and all its ancestors are visible, so the
        // custom ranking setting is sent only when teams are shown.
        if (teamRankingRadioGroup.isShown()) {
            ChallengeCustom custom = new ChallengeCustom();
            custom.setHideParticipantRanks(teamRankingRadioGroup.getCheckedRadioButtonId() == R.id.team_ranking_no);
            createRequest.setCustom(custom);
        }

        createRequest.setAggregates(draft.aggregates);
        createRequest.setConditions(draft.conditions);
        createRequest.setParameters(draft.parameters);
        createRequest.setCollection(draft.collection);
        // Sharing follows the two radio buttons and is never public.
        createRequest.setSharing(new Sharing.Builder()
                .user(shareFriendsRb.isChecked())
                .group(shareGroupsRb.isChecked())
                .thePublic(false)
                .build());

        return createRequest;
    }

    /**
     * Writes draft.criteriaValue into the part of the template that the challenge type uses.
     * Days-with sets the participant threshold, and members-to-track sets the team threshold, on
     * aggregates whose field matches criteriaField, ignoring case. Fastest-time and duration set
     * each optimization's constraint value. Quiz sets the subset parameter, for example picker
     * value 25 becomes "25". Other types change nothing.
     */
    private void applyCriteriaToAggregates() {
        switch (draft.type) {
            case TRACK_THE_MOST_DAYS_WITH:
                if (draft.aggregates != null) {
                    for (Aggregate aggregate : draft.aggregates) {
                        if (draft.criteriaField.equalsIgnoreCase(aggregate.getField())) {
                            aggregate.setParticipantThreshold(draft.criteriaValue);
                        }
                    }
                }
                break;
            case TRACK_THE_MOST_FASTEST_TIME:
            case TRACK_THE_MOST_IN_DURATION:
                if (draft.aggregates != null) {
                    for (Aggregate aggregate : draft.aggregates) {
                        if (aggregate.getOptimization() != null && draft.criteriaValue != null) {
                            aggregate.getOptimization().setConstraintValue(draft.criteriaValue.floatValue());
                        }
                    }
                }
                break;
            case TRACK_THE_MOST_MEMBERS_TO_TRACK:
                if (draft.aggregates != null) {
                    for (Aggregate aggregate : draft.aggregates) {
                        if (draft.criteriaField.equalsIgnoreCase(aggregate.getField())) {
                            aggregate.setTeamThreshold(draft.criteriaValue);
                        }
                    }
                }
                break;
            case NUTRITION_QUIZ:
                if (draft.parameters != null) {
                    for (ChallengeParameter parameter : draft.parameters) {
                        if ("subset".equalsIgnoreCase(parameter.getKey())) {
                            parameter.setValue(draft.criteriaValue == null ? "" : String.valueOf(draft.getCriteriaValue()));
                        }
                    }
                }
                break;
            default:
        }
    }

    /**
     * Builds a file Uri in the app's private files directory; the file itself is written later by
     * the cropper.
     */
    private Uri createPhotoUri(final String fileName) {
        File photoFile = new File(getActivity().getFilesDir(), fileName);
        return Uri.fromFile(photoFile);
    }

    private void cancelLoadRequest() {
        if (loadSubscription != null) {
            disposables.remove(loadSubscription);
            disposables.add(loadSubscription);
        }
    }

    /**
     * Closes any progress dialog, then starts UCrop at a fixed 16:9 ratio, capped at the width and
     * height read from the given integer resources. UCrop returns its result to this fragment.
     */
    private void startPhotoCrop(Uri sourceUri, Uri destinationUri, int maxWidthRes, int maxHeightRes, int requestCode) {
        DialogHelper.getInstance().dismissProgress();
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(16, 9)
                .withMaxResultSize(getResources().getInteger(maxWidthRes), getResources().getInteger(maxHeightRes))
                .withOptions(ViewUtils.createCropOptions(getContext()))
                .start(getContext(), this);
    }

    /**
     * Adds the picker dialog as a child fragment; commitAllowingStateLoss lets this run from the
     * permission callback even after state has been saved.
     */
    private void showPhotoPicker() {
        GalleryImageAddDialog newPhotoDialog = GalleryImageAddDialog.newInstance();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(newPhotoDialog, GalleryImageAddDialog.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Does nothing without a user token, leaving the groups option in its initial state.
     */
    private void loadSharingGroups() {
        final String userToken = app.net.links.TokenHolder.INSTANCE.getToken();

        if (TextUtils.isEmpty(userToken)) {
            return;
        }

        // Clearing first disposes every subscription in the shared composite, including any
        // pending create or photo request, before the groups request is added.
        disposables.clear();

        disposables.add(ApiService.getInstance().getGroups(userToken)
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(s -> showLoading(s))
                .doAfterTerminate(() -> hideLoading())
                .subscribe(result -> onGroupsLoaded(result), ex -> onGroupsLoadError(ex)));
    }

    private void showLoading(Disposable subscription) throws Exception {
        DialogHelper.getInstance().showProgressDialog(getActivity(), true);
    }

    private static void hideLoading() throws Exception {
        DialogHelper.getInstance().dismissProgress();
    }

    /**
     * A null result list becomes empty, and the groups option is shown only when at least one
     * group exists.
     */
    private void onGroupsLoaded(GroupsResult groupsResult) throws Exception {
        groups = SafeValues.emptyListIfNull(groupsResult.getData());
        shareGroupsRb.setVisibility(groups.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the groups option and shows the error with a retry, unless offline.
     */
    private void onGroupsLoadError(Throwable ex) throws Exception {
        shareGroupsRb.setVisibility(View.GONE);
        ApiErrors.showErrorUnlessOffline(ex, getView(), v -> onRetryGroupsClick(v));
    }

    /**
     * True only when every rule that validateAndCreate checks passes; skipped description or photo
     * count as satisfied, and the end may fall on the same day as the start.
     */
    private boolean isFormValid() {
        return !TextUtils.isEmpty(draft.name)
                && (TextFormatter.hasText(draft.description) || draft.descriptionSkipped)
                && (draft.photo != null || draft.photoSkipped)
                && (!draft.criteriaRequired || draft.criteriaValue != null)
                && (!draft.hasTeams || teamNames.size() > 1)
                && draft.startTime != 0
                && draft.endTime != 0
                && draft.endTime >= draft.startTime;
    }

    /**
     * Assumes the host is an AppCompatActivity; the title is set only when it has an action bar.
     */
    private void setActionBarTitle() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.challenge_templatesTitle);
        }
    }

    /**
     * Mutable form state loaded from a template. Aggregates, conditions, parameters and collection
     * are sent unchanged apart from the criteria and team operator edits.
     */
    public static class ChallengeDraft {
        public long templateId;
        public String name;
        public String description;
        public ChallengeOption type;
        public String criteriaField;
        /**
         * Null when no criterion is set; the total-time criterion is held in seconds.
         */
        public Double criteriaValue;
        public boolean criteriaRequired;
        public List<String> activities;
        /**
         * Crop destination for a new photo, or the stored template photo to load.
         */
        public Uri photoUri;
        /**
         * Bitmap that is uploaded after creation; null means no photo unless photoSkipped is set.
         */
        public Bitmap photo;
        public boolean hasTeams;
        public AggregationOperator teamOperator;
        /**
         * Start of day in milliseconds; 0 means not chosen yet.
         */
        public long startTime;
        public long endTime;
        public Sharing sharing;
        /**
         * Set by confirming the skip dialogs so validation stops asking.
         */
        public boolean photoSkipped;
        public boolean descriptionSkipped;
        public List<Condition> conditions;
        public List<Aggregate> aggregates;
        public String collection;
        public List<ChallengeParameter> parameters;

        /**
         * Null becomes 0, and fractions truncate, for example 12.7 becomes 12.
         */
        public int getCriteriaValue() {
            return (int) SafeValues.doubleOrDefault(criteriaValue, 0d);
        }
    }

    /**
     * Animates bounds, transforms and image matrix together for shared elements entering and
     * returning.
     */
    private static class SharedElementTransition extends TransitionSet {

        public SharedElementTransition() {
            setOrdering(ORDERING_TOGETHER);
            addTransition(new ChangeBounds());
            addTransition(new ChangeTransform());
            addTransition(new ChangeImageTransform());
        }
    }
}
