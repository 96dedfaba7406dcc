/*
 * Shows the signed-in user's profile settings screen and saves edits to it. Views are filled from
 * two sources: cursor loaders over the local profile and body tables, and live server requests
 * made on each resume. The skip flags make sure a server result is not overwritten by the next
 * loader result. Row clicks open dialogs targeted back at this fragment. onActivityResult sends
 * each result by request code to the local database, then to a server update, an upload task or
 * scheduled sync jobs. All Rx subscriptions go into one CompositeDisposable, which is cleared in
 * onDestroy.
 */
package app.privacy;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import navigation.ActivityNavigator;
import navigation.StartupNavigator;

import app.analytics.events.ScreenEventType;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.content.ContentProvider;
import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.activities.ActivityWithArrowBack;
import com.ralnoto.tracker.legacy.activities.settings.LocationSettingsActivity;
import com.ralnoto.tracker.legacy.common.AutoLoginLinks;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.common.Language;
import com.ralnoto.tracker.legacy.common.LanguageUtils;
import com.ralnoto.tracker.legacy.dialogs.ProfileFormFragmentDialog;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.features.registration.BirthDateValidator;
import com.ralnoto.tracker.legacy.fragments.UserHeaderFragment;
import com.ralnoto.tracker.legacy.holders.RegistrationData;
import com.ralnoto.tracker.legacy.model.beans.BodyDatum;
import com.ralnoto.tracker.legacy.model.beans.Category;
import com.ralnoto.tracker.legacy.model.beans.Custom;
import com.ralnoto.tracker.legacy.model.beans.Name;
import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.model.beans.UserBodyResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.db.DBBody;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;
import com.ralnoto.tracker.legacy.model.request.UserProfileRequest;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.social.SocialLinks;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.Preferences;
import com.ralnoto.tracker.legacy.utils.CountryNames;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.InputValidator;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ScreenMetrics;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.UserProfileMapper;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import listeners.IconClickListener.IconClickCallback;

import app.net.links.NetworkClients;

import observers.ResultObserver;

import io.reactivex.Observable;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Unit;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.parceler.Parcels;

import sync.SyncScheduler;

import app.sync2.BodyUploadTask;

import browser.BrowserLauncher;

import app.util.TaskNames;

import app.dialog2.GenderPickerDialogFragment;
import app.dialog2.InputDialogFragment;
import app.dialog2.InsuranceIdDialogFragment;
import app.dialog2.LanguagePickerDialogFragment;

import app.resources.AppConfig;
import app.resources.MainApplication;
import app.resources.R;

public class ProfileEditFragment extends TabFragment implements View.OnClickListener {

	/**
	 * Request codes that onActivityResult switches on. The insurance dialog also reports under
	 * REQUEST_CODE_SYNC_LOGOUT_DIALOG, so its result goes through scheduleSync like the language
	 * and profile-form results.
	 */
	private final static int REQUEST_CODE_GENDER_DIALOG = 1;
	private final static int REQUEST_CODE_DATE_DIALOG = 2;
	private final static int REQUEST_CODE_SYNC_INFO_DIALOG = 3;
	private final static int REQUEST_CODE_EMAIL_DIALOG = 4;
	private final static int REQUEST_CODE_PROFILE_FORM_DIALOG = 5;
	private static final int REQUEST_CODE_SYNC_LOGOUT_DIALOG = 6;

	/**
	 * Loader IDs are registered with the activity's LoaderManager (see onCreate), so they must not
	 * clash with other loaders in the same activity.
	 */
	private static final int LOADER_PROFILE = 1010;
	private static final int LOADER_BODY = 1011;

	/**
	 * Resolved in applyTheme and reused for the social link icons added by refreshSocialLinks, so
	 * it stays 0 if the theme style is missing.
	 */
	@ColorInt private int accentColor;
	/**
	 * Header child fragment, created eagerly so getHostScreen and onResume can use it before
	 * onCreateView has placed it into R.id.container.
	 */
	private UserHeaderFragment navigationState = UserHeaderFragment.newEditImageMode();

	private LoaderManager mLoaderManager;

	private View phoneRow;
	private TextView phoneView, friendsCountView, nameView, countryView, locationView, insuranceView;
	private TextView aboutView, genderView, birthdayView, emailView;
	private TextView aboutLabelView;
	private LinearLayout socialLinksContainer;
	/**
	 * heightCm is the body height in whole centimetres from the body loader, truncated by an int
	 * cast. genderId indexes both R.array.genders and RegistrationData.Gender.values().
	 */
	private int heightCm, genderId;

	private Disposable profileSubscription;
	private Disposable bodySubscription;
	// set when the server response already filled the views, so the next loader result is skipped once
	private boolean skipEmailUpdate;
	/**
	 * Counterpart of skipEmailUpdate for the body loader: set after the server body data has
	 * filled birthday and gender, then cleared by the next body loader result.
	 */
	private boolean skipBodyUpdate;
	/**
	 * Cached name parts used to prefill the profile form and to rebuild the name text after an
	 * edit.
	 */
	private String firstName;
	private String lastName;
	private String displayName;

	/**
	 * Social URLs are only taken from the profile when setting U02 is on. Otherwise they stay null
	 * and refreshSocialLinks shows nothing.
	 */
	private String facebookUrl;
	private String twitterUrl;
	private String blogUrl;
	/**
	 * Language returned by the language picker, reused as the preselection the next time the
	 * picker opens.
	 */
	private Language language;
	private DialogFragment emailDialog;
	private DialogFragment insuranceDialog;

	private CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * Checks a picked birth date before it is stored. Both of its checks must pass in the
	 * date-dialog branch.
	 */
	private BirthDateValidator birthDateChecker = new BirthDateValidator();

	@Override
	protected int getLayoutResId() {
		return R.layout.ui_p_prof;
	}

	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mLoaderManager.initLoader(LOADER_PROFILE, null, mProfileLoaderCallbacks);
		mLoaderManager.initLoader(LOADER_BODY, null, mBodyLoaderCallbacks);
	}

	@Override
	public UserHeaderFragment getHostScreen() {
		return navigationState;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A pending body upload job is cancelled before the view is built, so it cannot run while
		// this screen may save and upload body data itself.
		SyncScheduler.cancel(getActivity(), TaskNames.createDefault("UPLOAD_BODY_TASK"));
		View v = super.onCreateView(inflater, container, savedInstanceState);
		if (v != null) {
			aboutView = v.findViewById(R.id.about_me_text);
			aboutLabelView = v.findViewById(R.id.about_me_label);
			// The about text and its label are hidden unless setting D04 is on. The label stays
			// clickable, but the user cannot reach it while it is hidden.
			if (!AppConfig.isSettingD04()) {
				aboutView.setVisibility(View.GONE);
				aboutLabelView.setVisibility(View.GONE);
			}
			nameView = v.findViewById(R.id.clickable_first_last_name_nickname_main);
			friendsCountView = v.findViewById(R.id.clickable_view_friends_list_main);
			birthdayView = v.findViewById(R.id.text_birthday_main);
			genderView = v.findViewById(R.id.text_gender_main);
			emailView = v.findViewById(R.id.text_email_main);
			phoneRow = v.findViewById(R.id.phone_row);
			// Q01 decides the initial visibility. The profile server response can still hide the
			// row later when no phone number is known.
			phoneRow.setVisibility(AppConfig.isSettingQ01() ? View.VISIBLE : View.GONE);
			// The same bundle is reused for every tap on the phone row and tells the opened screen
			// it was started from settings.
			Bundle bundle = new Bundle();
			bundle.putBoolean("STARTED_FROM_SETTINGS_INTENT_KEY", true);
			phoneRow.setOnClickListener(v1 -> openProfilePhoto(bundle, v1));
			phoneView = phoneRow.findViewById(R.id.clickable_view_phone_main);
			socialLinksContainer = v.findViewById(R.id.container_social_links_main);
			locationView = v.findViewById(R.id.text_location_main);
			countryView = v.findViewById(R.id.text_country_main);
			// insuranceView is only assigned under Q03. Every later use of it is guarded by Q03 or
			// a null check.
			if (AppConfig.isSettingQ03()) {
				v.findViewById(R.id.row_insurance_id_main).setVisibility(View.VISIBLE);
				v.findViewById(R.id.row_insurance_id_main).setOnClickListener(this);
				insuranceView = v.findViewById(R.id.text_insurance_id_main);
			}
			View helpSection = v.findViewById(R.id.help_section);
			if (AppConfig.isSettingG02()) {
				helpSection.setVisibility(View.VISIBLE);
				helpSection.setOnClickListener(view -> showInfoMessage(view));
			} else {
				helpSection.setVisibility(View.GONE);
			}
			v.findViewById(R.id.btn_password_change_main).setVisibility(View.GONE);
			View row = v.findViewById(R.id.btn_email_change_main);
			// When F02 is off, the email row swallows all touches through consumeTouch, so it
			// stays visible but does nothing.
			if (AppConfig.isSettingF02()) {
				row.setOnClickListener(this);
			} else {
				row.setOnTouchListener(ProfileEditFragment::consumeTouch);
			}
			row.setVisibility(AppConfig.isEmailHidden() ? View.GONE : View.VISIBLE);
			row = v.findViewById(R.id.container_birthday_main);
			// With G01 off, the birthday row loses its listener, background and clickability, so
			// it shows as plain text.
			if (AppConfig.getSettingG01()) {
				row.setOnClickListener(this);
			} else {
				row.setOnClickListener(null);
				row.setBackground(null);
				row.setClickable(false);
			}
			v.findViewById(R.id.container_gender).setOnClickListener(this);
			v.findViewById(R.id.rowLanguage).setOnClickListener(this);
			v.findViewById(R.id.close_member).setOnClickListener(this);
			v.findViewById(R.id.btn_logout_main).setOnClickListener(this);
			aboutLabelView.setOnClickListener(this);
			nameView.setOnClickListener(this);
			friendsCountView.setOnClickListener(this);
			v.findViewById(R.id.rowLanguage).setVisibility(AppConfig.isSettingQ04() ? View.VISIBLE : View.GONE);
			// commitAllowingStateLoss lets the header be placed even if the state was already
			// saved, at the cost of losing this transaction on restore.
			getChildFragmentManager().beginTransaction().replace(R.id.container, navigationState).commitAllowingStateLoss();
			applyTheme(v);
		}
		return v;
	}

    /**
     * Reads the SettingsProfileStyle attributes of the theme's settingsProfileStyle style and
     * applies colours to labels, dividers and compound drawables. It returns early and leaves the
     * layout's colours in place when the style attribute does not resolve.
     */
    private void applyTheme(View v) {
		Context context = v.getContext();
	    int style = BrandingHelper.getAttrResourceId(context, R.attr.settingsProfileStyle);
	    if (style <= 0) {
		    AppLog.logWarning("ProfileEditFragment", "Cannot find style");
		    return;
	    }
        Context cw = new ContextWrapper(context);
		TypedArray styleSet = cw.getTheme().obtainStyledAttributes(style, R.styleable.SettingsProfileStyle);
		if (styleSet == null) {
			return;
		}
		// -1 is passed as the default resource id when an attribute is absent. The secondary text
		// colour instead falls back to the accent resource.
		int allBgColor = ContextCompat.getColor(context, styleSet.getResourceId(R.styleable.SettingsProfileStyle_allBg, -1));
		int accentRes = styleSet.getResourceId(R.styleable.SettingsProfileStyle_textColorAccent, -1);
		accentColor = ContextCompat.getColor(context, accentRes);
		int textColorSecondary = ContextCompat.getColor(context, styleSet.getResourceId(R.styleable.SettingsProfileStyle_textColorSecond, accentRes));
		// The array is recycled only after every resource id has been read, since a recycled
		// TypedArray must not be used again.
		styleSet.recycle();
		ViewUtils.tintCompoundDrawables(nameView, textColorSecondary);
	    ViewUtils.tintCompoundDrawables(aboutLabelView, textColorSecondary);
		v.findViewById(R.id.divider).setBackgroundColor(allBgColor);
		v.findViewById(R.id.divider_photos).setBackgroundColor(allBgColor);
	    aboutLabelView.setTextColor(accentColor);
	    nameView.setTextColor(accentColor);
		((android.widget.TextView)v.findViewById(R.id.textEmail)).setTextColor(accentColor);
		TextView viewFriends = v.findViewById(R.id.clickable_view_friends_label_main);
		viewFriends.setTextColor(accentColor);
		// The friends label is INVISIBLE rather than GONE when U02 is off, so it keeps its layout
		// space.
		viewFriends.setVisibility(AppConfig.isSettingU02() ? View.VISIBLE : View.INVISIBLE);
		friendsCountView.setTextColor(accentColor);
		aboutView.setTextColor(accentColor);
		v.findViewById(R.id.divider_email).setBackgroundColor(accentColor);
	}

	@NonNull
	private String resolveCountryName(@NonNull UserProfileResult userProfileResult) {
		String countryCode = null;
		if (userProfileResult.getLocation() != null) {
			countryCode = userProfileResult.getLocation().getCountryCode();
		}
		Custom custom = userProfileResult.getCustom();
		if (custom != null) {
			countryCode = custom.getCountryCode();
		}
		String countryName = TextUtils.isEmpty(countryCode) ? null : CountryNames.getInstance(getContext()).getCountryName(countryCode);
		return countryName == null ? "" : countryName;
	}

	/**
	 * Fills the views from a profile row mapped from the local cursor. Email, location and country
	 * are written only when no server response filled them first. In that case the flag is
	 * cleared, so only the very next loader result is skipped.
	 */
	private void bindProfile(@NonNull UserProfileResult userProfileResult, int friendsCount) {
		aboutView.setText(userProfileResult.getAbout());
		firstName = userProfileResult.getFirstName();
		lastName = userProfileResult.getLastName();
		displayName = userProfileResult.getDisplayName();
		nameView.setText(userProfileResult.getDisplayName());
		friendsCountView.setText(String.valueOf(friendsCount));
		if (!skipEmailUpdate) {
			emailView.setText(userProfileResult.getEmail());
			locationView.setText(formatLocation(userProfileResult));
			countryView.setText(resolveCountryName(userProfileResult));
		} else {
			skipEmailUpdate = false;
		}
		Custom custom = userProfileResult.getCustom();
		if (custom != null) {
			if (AppConfig.isSettingU02()) {
				facebookUrl = custom.getFacebookUrl();
				twitterUrl = custom.getTwitterUrl();
				blogUrl = custom.getBlogUrl();
			}
			if (AppConfig.isSettingQ03()) {
				insuranceView.setText(custom.getInsuranceId());
			}
		}
		// Called on every bind so the link rows always match the current URL fields, even when
		// Custom was null and the URLs were kept from before.
		refreshSocialLinks();
	}

	private void refreshSocialLinks() {
		// Existing rows are removed first, so repeated binds do not add duplicate links.
		this.socialLinksContainer.removeAllViews();
		if (!TextUtils.isEmpty(this.facebookUrl)) {
			ViewUtils.addIconItem(R.string.p_about_label_facebook_01, this.facebookUrl, this.socialLinksContainer, IconClickCallback.FB, accentColor);
		}
		// Twitter is left out when setting E01 is on, even if a URL is stored.
		if (!AppConfig.isSettingE01() && !TextUtils.isEmpty(this.twitterUrl)) {
			ViewUtils.addIconItem(R.string.p_about_label_twitter_01, this.twitterUrl, this.socialLinksContainer, IconClickCallback.TWITTER, accentColor);
		}
		if (!TextUtils.isEmpty(this.blogUrl)) {
			ViewUtils.addIconItem(R.string.p_about_label_blog_01, this.blogUrl, this.socialLinksContainer, IconClickCallback.BLOG, accentColor);
		}
	}

	// ------- Handling clicks

	public void showEmailDialog() {
		// The validator keeps the dialog's input from being accepted until the text passes
		// InputValidator.isValidEmail, showing an error on the field otherwise. The field is kept
		// so onPause can dismiss the dialog.
		emailDialog = InputDialogFragment.newInstance(InputDialogFragment.class,
				getString(R.string.p_prof_email_dialog_title),
				R.layout.input_dialog_content, null, new InputDialogFragment.InputValidator() {
			@Override
			public boolean isValid(EditText text) {
				if (!InputValidator.isValidEmail(text.getText().toString())) {
					text.setError(getString(R.string.a_error_wrong_email_03));
					return false;
				}
				return true;
			}
		}, 1, false);
		emailDialog.setTargetFragment(this, REQUEST_CODE_EMAIL_DIALOG);
		emailDialog.setRetainInstance(false);
		emailDialog.show(getFragmentManager().beginTransaction(), emailDialog.getClass().getSimpleName());
	}

	public void showInsuranceDialog() {
		// Prefills the dialog with the insurance ID currently shown, or an empty string when the
		// row was never bound.
		insuranceDialog = InsuranceIdDialogFragment
				.newInstance(insuranceView != null && insuranceView.getText() != null ? insuranceView.getText().toString() : "");
		insuranceDialog.setTargetFragment(this, REQUEST_CODE_SYNC_LOGOUT_DIALOG);
		insuranceDialog.setRetainInstance(false);
		insuranceDialog.show(getFragmentManager().beginTransaction(), insuranceDialog.getClass().getSimpleName());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK restarts both loaders, so the views go back to what is
		// stored locally.
		if (resultCode == Activity.RESULT_OK) {
			String currentEmail;
			switch (requestCode) {
				case REQUEST_CODE_EMAIL_DIALOG:
					currentEmail = data.getStringExtra("bundle_key_current_email");
					// An unchanged email returns early, so no server update or local save is made.
					if (currentEmail.equals(emailView.getText().toString())) return;
					saveEmailOnServer(data);
					break;
				case REQUEST_CODE_GENDER_DIALOG:
					// The body row is saved before genderId is assigned, but saveBodyData reads
					// the gender id from the intent itself and updates genderId there too.
					saveBodyData(data);
					String genderText = data.getStringExtra("bundle_key_current_gender");
					genderId = data.getIntExtra("bundle_key_current_gender_id", 0);
					genderView.setText(genderText);
					break;
				case REQUEST_CODE_DATE_DIALOG:
					// A missing date extra reads as 0, which is then given to the two validator
					// checks.
					long date = data.getLongExtra("bundle_key_current_date", 0);
					final boolean isValidPast = birthDateChecker.isPastLimitMillis(date);
					final boolean isValidFuture = birthDateChecker.isInFutureMillis(date);
					if (isValidPast && isValidFuture) {
						saveBodyData(data);
						// birthDateMillis is updated only after validation, so a rejected date
						// does not become the picker's next start value.
						birthDateMillis = date;
						birthdayView.setText(DateUtils2.formatIsoDate(DateUtils2.formatIsoUtc(new Date(birthDateMillis))));
					} else {
						birthDateChecker.showErrorDialog(getActivity());
					}
					break;
				case REQUEST_CODE_SYNC_INFO_DIALOG:
					scheduleSync(data);
					break;
				case REQUEST_CODE_SYNC_LOGOUT_DIALOG:
					scheduleSync(data);
					break;
				case REQUEST_CODE_PROFILE_FORM_DIALOG:
					// The form data is saved locally and synced first. The display name in
					// settings is then rebuilt: the nickname when B03 is on, otherwise first and
					// last name joined by a space, e.g. "Ann" and "Lee" give "Ann Lee".
					scheduleSync(data);
					String firstName = data.getStringExtra("FIRST_NAME_TEXT");
					String lastName = data.getStringExtra("LAST_NAME_TEXT");
					String nickName = data.getStringExtra("NICKNAME_TEXT");
					String displayName = AppConfig.isSettingB03() ? nickName : firstName + " " + lastName;
					MainApplication.getInstance().getSettings().setDisplayName(displayName);
					break;
			}
		} else {
			mLoaderManager.restartLoader(LOADER_PROFILE, null, mProfileLoaderCallbacks);
			mLoaderManager.restartLoader(LOADER_BODY, null, mBodyLoaderCallbacks);
		}
	}

	private void showInfoMessage(View v) {
		BrowserLauncher.openUrl(getContext(), getString(R.string.p_tutorial_url));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.logout_div || id == R.id.rowTraining) {
			// these rows have no click action here
			return;
		}
		if (id == R.id.btn_email_change_main) {
			showEmailDialog();
		} else if (id == R.id.btn_logout_main) {
			// Dispatches by view id. Each dialog is shown with this fragment as its target, so its
			// result comes back to onActivityResult under the matching request code.
			DialogHelper.getInstance().showLogoutConfirm(getActivity(), false);
		} else if (id == R.id.clickable_first_last_name_nickname_main || id == R.id.about_me_label) {
			// The form is prefilled with the cached fields, and its result is read back under the
			// same keys in saveProfileLocally.
			Bundle arguments = new Bundle();
			arguments.putString("FIRST_NAME_TEXT", firstName);
			arguments.putString("LAST_NAME_TEXT", lastName);
			arguments.putString("NICKNAME_TEXT", displayName);
			arguments.putString("ABOUT_ME_TEXT", aboutView.getText().toString());
			arguments.putString("FACEBOOK_TEXT", facebookUrl);
			arguments.putString("TWITTER_TEXT", twitterUrl);
			arguments.putString("BLOG_TEXT", blogUrl);
			DialogFragment profileFormDialog = ProfileFormFragmentDialog.createWithTitleRes(ProfileFormFragmentDialog.class,
					R.string.p_prof_pop_up_title_a,
					R.layout.profile_edit_dialog,
					arguments);
			profileFormDialog.setTargetFragment(this, REQUEST_CODE_PROFILE_FORM_DIALOG);
			profileFormDialog.show(getFragmentManager().beginTransaction(), profileFormDialog.getClass().getSimpleName());
		} else if (id == R.id.clickable_view_friends_list_main) {
			ActivityWithArrowBack.start(getActivity(), 43970);
		} else if (id == R.id.container_birthday_main) {
			// The picker opens at birthDateMillis, with bounds taken from resources through
			// DateUtils2.
			DialogHelper.showDatePickerForResult(getActivity(), birthDateMillis,
					DateUtils2.getConditionalYearsMillis(getResources()),
					DateUtils2.getYearsAgoMillis(getResources()), this, REQUEST_CODE_DATE_DIALOG);
		} else if (id == R.id.container_gender) {
			GenderPickerDialogFragment genderDialog = GenderPickerDialogFragment.newInstance(genderView.getText().toString(), genderId);
			genderDialog.setTargetFragment(this, REQUEST_CODE_GENDER_DIALOG);
			genderDialog.show(getFragmentManager().beginTransaction(), genderDialog.getClass().getSimpleName());
		} else if (id == R.id.row_insurance_id_main) {
			showInsuranceDialog();
		} else if (id == R.id.rowLanguage) {
			LanguagePickerDialogFragment languageDialog = LanguagePickerDialogFragment.newInstance(language);
			languageDialog.setTargetFragment(this, REQUEST_CODE_SYNC_INFO_DIALOG);
			languageDialog.show(getFragmentManager().beginTransaction(), languageDialog.getClass().getSimpleName());
		} else if (id == R.id.close_member) {
			LocationSettingsActivity.start(getActivity());
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity-level LoaderManager is used, so the loaders belong to the activity and are
		// destroyed explicitly in onDestroy.
		mLoaderManager = getActivity().getLoaderManager();
	}

	@Override
	public void onPause() {
		// The email dialog is dismissed with state loss allowed, so it is never restored after the
		// fragment pauses. The insurance dialog is not dismissed here.
		if (emailDialog != null) {
			emailDialog.dismissAllowingStateLoss();
			emailDialog = null;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume hides the header's sections and fetches fresh profile and body data from the
		// server.
		navigationState.setSectionsContainerVisibility(View.GONE);
		loadProfileAndBody();
	}

	@Override
	public void onDestroy() {
		// clear disposes the current subscriptions, and dispose then makes the container refuse
		// any that are added later.
		disposables.clear();
		disposables.dispose();
		super.onDestroy();
		// Both loaders are destroyed so neither stays registered with the activity.
		mLoaderManager.destroyLoader(LOADER_PROFILE);
		mLoaderManager.destroyLoader(LOADER_BODY);
		// Releases the shared auto-login links instance along with this screen.
		AutoLoginLinks.getInstance().dispose();
	}

	/**
	 * Starts two independent server requests. Results are observed on the main thread and written
	 * directly into the views. Each success sets its skip flag, so the loader result that follows
	 * does not overwrite the fresher server values. Errors are only logged, so the views keep the
	 * loader data.
	 */
	private void loadProfileAndBody() {
		ApiService apiService = ApiService.getInstance();
		profileSubscription = apiService.getProfile()
				.subscribeOn(NetworkClients.ioScheduler())
				.observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ResultObserver<UserProfileResult>() {
					@Override
					public void onNext(UserProfileResult result) {
						if (result != null) {
							emailView.setText(result.getEmail());
							// The phone row is hidden when the server has no canonical number. A
							// non-empty number is shown, but the row is not made visible again, so
							// Q01 still decides.
							if (SafeValues.isTextEmpty(result.getPhoneNumberCanonical())) {
								phoneRow.setVisibility(View.GONE);
							} else {
								phoneView.setText(result.getPhoneNumberCanonical());
							}
							locationView.setText(formatLocation(result));
							countryView.setText(resolveCountryName(result));
							skipEmailUpdate = true;
						}
					}

					@Override
					public void onError(Throwable error) {
						AppLog.logException(error);
					}

					@Override
					public void onComplete() {}
				});
		// The body query covers today only, from start to end of day in UTC ISO format, and leaves
		// out deleted entries.
		Map<String, String> query = new HashMap<>();
		query.put("from", DateUtils2.formatIsoUtc(DateUtils2.getStartOfToday()));
		query.put("before", DateUtils2.formatIsoUtc(DateUtils2.getEndOfToday()));
		query.put("deleted", Boolean.FALSE.toString());
		bodySubscription = apiService.getBodyData(query)
				.subscribeOn(NetworkClients.ioScheduler())
				.observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ResultObserver<UserBodyResult>() {
					@Override
					public void onNext(UserBodyResult result) {
						if (result != null && SafeValues.isNotEmpty(result.getData())) {
							// Only the first returned entry is used. The sex string is turned into
							// an index that must be in range for R.array.genders.
							BodyDatum bodyDatum = result.getData().get(0);
							birthDateMillis = DateUtils2.parseUtcOrNow(bodyDatum.getDateOfBirth()).getTime();
							birthdayView.setText(DateUtils2.formatIsoDate(bodyDatum.getDateOfBirth()));
							genderId = RegistrationData.Gender.toIndex(bodyDatum.getSex());
							String genderString = getResources().getStringArray(R.array.genders)[genderId];
							genderView.setText(genderString);
							skipBodyUpdate = true;
						}
					}

					@Override
					public void onError(Throwable error) {
						AppLog.logException(error);
					}

					@Override
					public void onComplete() {}
				});
		// Both subscriptions are collected so onDestroy can cancel them, but each resume adds two
		// more without removing the earlier ones.
		disposables.add(profileSubscription);
		disposables.add(bodySubscription);
	}

	private String formatLocation(@NonNull UserProfileResult userProfileResult) {
		return getString(R.string.a_default_value);
	}

	/**
	 * When a local profile exists, the whole update request is built from it, with the new email
	 * from the dialog. emailConfirmed is true only when the new email equals the one stored
	 * locally. Without a local profile, the profile is only fetched, with no update sent.
	 */
	private void saveEmailOnServer(final Intent data) {
		final ApiService service = ApiService.getInstance();
		final DBUserProfile localUserProfile = new Select()
				.from(DBUserProfile.class)
				.executeSingle();
		final UserProfileRequest profileRequest = new UserProfileRequest();
		final Observable<UserProfileResult> result;
		if (localUserProfile != null) {
			// The root-profile call is mapped through applyLanguages, so the server's language
			// list is saved into settings as part of the update chain.
			Observable<RootResult> observable = service.getProfileObservable().map(ProfileEditFragment::applyLanguages);
			String email = data.getStringExtra("bundle_key_current_email");
			if (!TextUtils.isEmpty(email)) {
				profileRequest.setEmail(email);
				profileRequest.setEmailConfirmed(email.equals(localUserProfile.getEmail()));
			}
			if (!TextUtils.isEmpty(localUserProfile.getLanguage())) {
				profileRequest.setLanguage(localUserProfile.getLanguage());
			}
			Custom userCustom = new Custom();
			if (localUserProfile.getTwitter() != null) {
				userCustom.setTwitterUrl(localUserProfile.getTwitter());
			}
			if (localUserProfile.getFacebook() != null) {
				userCustom.setFacebookUrl(localUserProfile.getFacebook());
			}
			if (localUserProfile.getBlog() != null) {
				userCustom.setBlogUrl(localUserProfile.getBlog());
			}
			if (localUserProfile.getInsuranceId() != null) {
				userCustom.setInsuranceId(localUserProfile.getInsuranceId());
			}
			profileRequest.setCustom(userCustom);
			profileRequest.setAbout(localUserProfile.getAbout());
			Name name = new Name();
			name.setFirstName(localUserProfile.getNameFirst());
			name.setLastName(localUserProfile.getNameLast());
			profileRequest.setName(name);
			profileRequest.setNickname(localUserProfile.getNickname());
			// Sharing preferences are sent under the keys achievement, healthscore and movement. A
			// key is included only when its local value is non-null.
			final HashMap<String, Category> sharingDefaults = new HashMap<>();
			String achievement = localUserProfile.getSharingAchievements();
			if (achievement != null) {
				sharingDefaults.put("achievement", Preferences.toCategory(achievement));
			}
			String sharingHealthScore = localUserProfile.getSharingHealthScore();
			if (sharingHealthScore != null) {
				sharingDefaults.put("healthscore", Preferences.toCategory(sharingHealthScore));
			}
			String sharingWorkouts = localUserProfile.getSharingWorkouts();
			if (sharingWorkouts != null) {
				sharingDefaults.put("movement", Preferences.toCategory(sharingWorkouts));
			}
			profileRequest.setSharingDefaults(sharingDefaults);
			result = service.updateProfile(observable, profileRequest);
		} else {
			result = service.fetchProfile(false);
		}
		disposables.add(result
				.subscribeOn(NetworkClients.ioScheduler())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new ResultObserver<UserProfileResult>() {
					@Override
					public void onNext(UserProfileResult userProfileResult) {
						// The dialog's data is saved locally only after the server accepts the
						// update, and even if the fragment is already detached.
						saveProfileLocally(data);
						if (getActivity() != null) {
							// A confirmation hint is shown when the email differs from the stored
							// one, except during onboarding.
							if (!profileRequest.isEmailConfirmed() && !AppConfig.isOnboarding()) {
								DialogHelper.getInstance().showMessage(getActivity(), "", getString(R.string.a_confirm_email_02));
							}
							getActivity().runOnUiThread(() -> setEmailText(userProfileResult));
							// During onboarding, a successful email save ends the flow: the
							// startup screen is launched and every activity in the task is
							// finished.
							if (AppConfig.isOnboarding()) {
								StartupNavigator.start(getActivity(), !AppConfig.isSettingC04() ? 1 : 0);
								getActivity().finishAffinity();
							}
						}
					}

					@Override
					public void onComplete() {
						AppLog.logDebug("postEmailOnServer onCompleted");
					}

					@Override
					public void onError(Throwable e) {
						// HTTP 409 Conflict gets its own message saying the email belongs to
						// another user. Any other error shows a generic critical-error toast.
						if (ApiErrors.hasHttpCode(e, HttpURLConnection.HTTP_CONFLICT)) {
							Toast.makeText(getContext(), getResources().getString(R.string.p_email_already_associated_with_another_user), Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(getContext(), getResources().getString(R.string.a_error_critical_01), Toast.LENGTH_SHORT).show();
						}
						AppLog.logException(e);
					}

					private void setEmailText(UserProfileResult userProfileResult) {
						emailView.setText(userProfileResult.getEmail());
					}
				}));
	}

	/**
	 * Writes a new unsynced body row, then starts an upload with a progress dialog. Gender comes
	 * from the intent's gender extra when present (which also updates genderId), otherwise from
	 * the current genderId. The birth date comes from the intent, or from birthDateMillis when the
	 * extra is missing.
	 */
	private void saveBodyData(Intent data) {
		DBBody.Builder bodyBuilder = new DBBody.Builder();
		int sexId = genderId;
		if (data.hasExtra("bundle_key_current_gender_id")) {
			String genderString = getResources().getStringArray(R.array.genders)[data.getIntExtra("bundle_key_current_gender_id", 0)];
			if (!TextUtils.isEmpty(genderString)) {
				bodyBuilder.sex(RegistrationData.Gender.values()[data.getIntExtra("bundle_key_current_gender_id", 0)].getLabel().toLowerCase());
			}
			sexId = data.getIntExtra("bundle_key_current_gender_id", 0);
			genderId = sexId;
		}
		bodyBuilder.sex(RegistrationData.Gender.values()[sexId].getLabel().toLowerCase());
		// -1 means no date was passed, for example from the gender dialog, so the current birth
		// date is reused.
		long millis = data.getLongExtra("bundle_key_current_date", -1);
		final Date dob;
		if (millis != -1) {
			dob = new Date(millis);
			birthDateMillis = millis;
		} else {
			dob = new Date(birthDateMillis);
		}
		bodyBuilder.dateOfBirth(DateUtils2.formatDateOnly(dob));
		// Height goes back to metres, e.g. a stored 1.755 m was loaded as 175 cm and is saved as
		// 1.75 m.
		bodyBuilder.height(Double.parseDouble(String.valueOf(heightCm)) / 100);
		bodyBuilder.time(DateUtils2.getNowIsoString());
		bodyBuilder.source(OwnershipUtils.getSource());
		// The row is saved inside a transaction, which endTransaction in finally closes even if
		// save throws.
		ActiveAndroid.beginTransaction();
		try {
			DBBody bodyDB = bodyBuilder.build();
			bodyDB.setSynced(false);
			bodyDB.save();
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
		// doOnSubscribe shows the progress dialog. doAfterTerminate dismisses it after either
		// success or error, once the matching toast has been shown.
		Disposable subscription = new BodyUploadTask(true).toObservable()
				.compose(RxSchedulers.applySchedulers())
				.doOnSubscribe(this::onSubscribeSync)
				.doAfterTerminate(ProfileEditFragment::onSyncTerminated)
				.subscribe(this::onSyncSuccess, this::onSyncError);
		disposables.add(subscription);
	}

	private void onSubscribeSync(Disposable disposable) throws Exception {
		DialogHelper.getInstance().showProgressIfNotShowing(getContext());
	}

	private static void onSyncTerminated() throws Exception {
		DialogHelper.getInstance().dismissProgress();
	}

	private void onSyncSuccess(Unit l) throws Exception {
		ToastUtils.showToast(getActivity(), R.string.i_data_saved);
	}

	private void onSyncError(Throwable error) throws Exception {
		AppLog.logException(error);
		ToastUtils.showToast(getActivity(), R.string.a_error_no_internet_02);
	}

	/**
	 * The local save happens whether or not there is a network. Without one, only a no-internet
	 * toast follows and no sync job is touched.
	 */
	private void scheduleSync(final Intent data) {
		saveProfileLocally(data);
		if (DeviceUtils.isNetworkAvailable()) {
			ToastUtils.showToast(getActivity(), R.string.i_data_saved);
			SyncScheduler.cancel(getActivity(), TaskNames.createDefault("SYNC_USER_PROFILE_TASK"));
			// The last-sync time of activities is reset to 0 before the catalog sync jobs are
			// scheduled.
			MainApplication.getInstance().getSettings().setActivitiesLastSync(0L);
			SyncScheduler.schedule(getActivity(), TaskNames.createDefault("SYNC_CATALOG_ACHIEVEMENTS_TASK"), TaskNames.createDefault("SYNC_CATALOG_ACTIVITIES_TASK"), TaskNames.createDefault("SYNC_CATALOG_CHALLENGE_TEMPLATE_TASK"));
		} else {
			ToastUtils.showToast(getActivity(), R.string.a_error_no_internet_02);
		}
	}

	/**
	 * Copies whichever edit extras the intent carries into the current user's local profile row.
	 * Names and email are applied only when non-empty. About and social fields are applied when
	 * non-null, so an empty string clears them. The row is marked unsynced and saved in a
	 * transaction. With no current-user row, only an error toast is shown.
	 */
	private void saveProfileLocally(final Intent data) {
		final DBUserProfile localUserProfile = new Select()
				.from(DBUserProfile.class)
				.where("CurrentUser= ?", true)
				.executeSingle();
		if (localUserProfile != null) {
			// The language extra only comes from the language picker. For other dialogs, language
			// is set back to null here.
			language = Parcels.unwrap(data.getParcelableExtra("bundle_key_current_language"));
			if (language != null) {
				locationView.setText(language.getLocalizedName(getActivity()));
				// The stored language is taken from LanguageUtils.getApiSupportedLanguage, not
				// from the picked language object.
				localUserProfile.setLanguage(LanguageUtils.getApiSupportedLanguage());
			}
			String firstName = data.getStringExtra("FIRST_NAME_TEXT");
			if (!TextUtils.isEmpty(firstName)) {
				this.firstName = firstName;
				localUserProfile.setNameFirst(firstName);
			} else if (TextUtils.isEmpty(this.firstName)) {
				ToastUtils.showToast(getActivity(), R.string.p_prof_pop_up_name_input_error);
			}
			String lastName = data.getStringExtra("LAST_NAME_TEXT");
			if (!TextUtils.isEmpty(lastName)) {
				this.lastName = lastName;
				localUserProfile.setNameLast(lastName);
			}
			String nickName = data.getStringExtra("NICKNAME_TEXT");
			if (!TextUtils.isEmpty(nickName)) {
				this.displayName = nickName;
				localUserProfile.setNickname(nickName);
			}
			// The name text is rebuilt from the cached fields, so a field the dialog left empty
			// keeps its previous value.
			nameView.setText(AppConfig.isSettingB03() ? displayName : ScreenMetrics.joinText(this.firstName, this.lastName));
			String aboutMe = data.getStringExtra("ABOUT_ME_TEXT");
			if (aboutMe != null) {
				aboutView.setText(aboutMe);
				localUserProfile.setAbout(aboutMe);
			}
			String fb = data.getStringExtra("FACEBOOK_TEXT");
			if (fb != null) {
				localUserProfile.setFacebook(fb);
			}
			String twitter = data.getStringExtra("TWITTER_TEXT");
			if (twitter != null) {
				// Twitter input is normalised by SocialLinks before it is stored. Facebook and
				// blog URLs are stored as entered.
				localUserProfile.setTwitter(SocialLinks.normalizeTwitterUrl(twitter));
			}
			String blog = data.getStringExtra("BLOG_TEXT");
			if (blog != null) {
				localUserProfile.setBlog(blog);
			}
			String email = data.getStringExtra("bundle_key_current_email");

			if (!TextUtils.isEmpty(email)) {
				emailView.setText(email);
				localUserProfile.setEmail(email);
			}

			// The insurance ID is applied only under Q03 and only when the extra exists, so an
			// explicit empty ID still replaces the old one.
			if (AppConfig.isSettingQ03() && data.hasExtra("INSURANCE_ID")) {
				String insuranceId = data.getStringExtra("INSURANCE_ID");
				insuranceView.setText(insuranceId);
				localUserProfile.setInsuranceId(insuranceId);
			}
			localUserProfile.setSynced(false);
			ActiveAndroid.beginTransaction();
			try {
				localUserProfile.save();
				ActiveAndroid.setTransactionSuccessful();
			} finally {
				ActiveAndroid.endTransaction();
			}
		} else {
			ToastUtils.showToast(getActivity(), R.string.p_prof_error);
		}
	}

	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser) {
		// A profile-screen analytics event is recorded each time the fragment becomes visible to
		// the user.
		if (isVisibleToUser) {
			MainApplication.getInstance().getAnalyticsTracker()
					.track(ScreenEventType.PROFILE_SCREEN_CREATED, TrackingState.ofRootActivityName(MainApplication.getInstance().getString(R.string.states_account_title_02)));
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Returns true to consume every touch event, so the row gets no click or press feedback.
	 */
	private static boolean consumeTouch(View v, MotionEvent event) {
		return true;
	}

	/**
	 * Birth date in epoch milliseconds, set by the server response, the body loader or the date
	 * dialog. It is the date picker's start value and the fallback date in saveBodyData.
	 */
	private long birthDateMillis = 0L;

	private LoaderManager.LoaderCallbacks<Cursor> mProfileLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// Selects only the row marked as the current user. The cursor is mapped through
			// UserProfileMapper.
			return new CursorLoader(getActivity(),
					ContentProvider.createUri(DBUserProfile.class, null),
					null,
					"CurrentUser = 1",
					null,
					null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, @Nullable Cursor data) {
			// A null cursor and an empty cursor both reset the same six views to the placeholder
			// text, but only the null case shows an error toast.
			if (data == null) {
				ToastUtils.showToast(getActivity(), R.string.p_prof_error);
				aboutView.setText(R.string.a_default_value);
				nameView.setText(R.string.a_default_value);
				friendsCountView.setText(R.string.a_default_value);
				emailView.setText(R.string.a_default_value);
				locationView.setText(R.string.a_default_value);
				countryView.setText(R.string.a_default_value);
				return;
			}
			if (data.moveToFirst()) {
				int friendsCount = data.getInt(data.getColumnIndexOrThrow("FriendsCount"));
				UserProfileResult userProfileResult = UserProfileMapper.fromCursor(data);
				bindProfile(userProfileResult, friendsCount);
			} else {
				aboutView.setText(R.string.a_default_value);
				nameView.setText(R.string.a_default_value);
				friendsCountView.setText(R.string.a_default_value);
				emailView.setText(R.string.a_default_value);
				locationView.setText(R.string.a_default_value);
				countryView.setText(R.string.a_default_value);
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	};

	private LoaderManager.LoaderCallbacks<Cursor> mBodyLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// "LIMIT 1" is appended to the sort order, so the loader returns only the most recent
			// body row by Time.
			return new CursorLoader(getActivity(),
					ContentProvider.createUri(DBBody.class, null), null,
					null,
					null, "Time DESC LIMIT 1");
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, @Nullable Cursor data) {
			if (data == null) {
				ToastUtils.showToast(getActivity(), R.string.p_prof_error);
				return;
			}
			// When server body data already filled the views, this result is skipped once.
			// heightCm is then not refreshed, which leaves it at its previous value.
			if (!skipBodyUpdate) {
				if (data.getCount() != 0) {
					data.moveToFirst();
					String dob = data.getString(data.getColumnIndex("DateOfBirth"));
					birthDateMillis = DateUtils2.parseUtcOrNow(dob).getTime();
					birthdayView.setText(DateUtils2.formatIsoDate(dob));

					genderId = RegistrationData.Gender.toIndex(data.getString(data.getColumnIndexOrThrow("Sex")));
					String genderString = getResources().getStringArray(R.array.genders)[genderId];
					genderView.setText(genderString);

					// Height is stored in metres and converted to whole centimetres by truncation,
					// e.g. 1.755 becomes 175.
					heightCm = (int) (data.getDouble(data.getColumnIndexOrThrow("Height")) * 100);
				} else {
					birthdayView.setText(R.string.a_default_value);
					genderView.setText(R.string.a_default_value);
				}
			} else {
				skipBodyUpdate = false;
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	};

	private void openProfilePhoto(Bundle arguments, View v) {
		// Opens navigation destination 2 with the bundle built in onCreateView. The clicked view
		// is not used.
		ActivityNavigator.open(getActivity(), 2, arguments);
	}

	/**
	 * Runs inside the update chain in saveEmailOnServer. It stores the configuration's languages
	 * in settings and passes the root result through unchanged.
	 */
	private static RootResult applyLanguages(RootResult root) throws Exception {
		MainApplication.getInstance().getSettings().saveLanguages(root.getConfiguration().getLanguages());
		return root;
	}
}
