/*
 * Collects the country and city for a registration step, either typed and picked by the user or
 * detected from the device position. Text watchers on the two fields keep the countryCode and city
 * fields in sync, discard any detected location on every edit and re-evaluate the next button.
 * That button reports validity changes to a ValidityListener and, when clicked, hands trimmed
 * values to RegistrationCallbacks before notifying RegistrationStepListener. Detection goes from
 * requestLocation to LocationFetcher, then to reverse geocoding on the io scheduler with a
 * LocationHelper.geocodeLatLng fallback, and finally to applyLocation on the main thread. The host
 * activity supplies the three listeners in onAttach, and onStop disposes any pending geocode.
 */
package com.ralnoto.tracker.legacy.features.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.events.ScreenEventType;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.common.LanguageUtils;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.holders.RegistrationData;
import com.ralnoto.tracker.legacy.model.events.LocationPermissionGrantedEvent;
import com.ralnoto.tracker.legacy.utils.CountryNames;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.LocationHelper;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.PermissionHelper;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FenveriaEditText;
import com.ralnoto.tracker.legacy.view.FenveriaImageView;

import schedulers.AppSchedulers;

import app.dialog2.ArrayPickerDialog;
import app.dialog2.ListPickerDialog;

import app.location.LocationFetcher;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import locale.LocaleProvider;

import io.reactivex.disposables.Disposable;

import app.resources.AppConfig;
import app.resources.ArrayIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.StyleableRes2;
import app.resources.ViewIds;

/**
 * Allow the user to enter country and city info for registration.
 */
public class RegistrationLocationFragment extends Fragment {

	/**
	 * Holds a country code, not a display name. The country field's watcher derives it from the
	 * field text through CountryNames; it can also come from arguments, saved registration data or
	 * a geocoded address.
	 */
	private String countryCode;

	/**
	 * Detected or saved position passed on at submit. resetLocation sets it to null whenever
	 * either field's text changes, so it only survives if it is assigned after the text.
	 */
	private Location location;

	/**
	 * Last validity reported to the ValidityListener. It starts false, so the first valid
	 * evaluation triggers a notification.
	 */
	private boolean validityState;
	/**
	 * Raw city text mirrored from the city field by its watcher; it is not trimmed until
	 * validation or submit.
	 */
	private String city;

	private ScrollView scrollView;
	private View nextButton;
	private FenveriaEditText countryField;
	private FenveriaEditText cityField;
	private TextView countryLabel;
	private TextView cityLabel;
	private View contentView;

	@Nullable
	private RegistrationStepListener navListener;

	/**
	 * Owned by this fragment; resetLocation stops its updates.
	 */
	private LocationFetcher locationProvider = new LocationFetcher();

	private View progressView;

	private ValidityListener validityListener;

	private RegistrationCallbacks registrationCallbacks;

	/**
	 * While false, the country watcher skips moving focus to the city field. fillCountry and
	 * fillFields clear it around their programmatic setText calls and then restore it to true.
	 */
	private boolean ignoreTextChanges = true;

	/**
	 * Pending reverse geocode, disposed in onStop so a late result is not delivered to
	 * onLocationResolved.
	 */
	private Disposable geocodeSubscription;

	/**
	 * Reads colours and drawables from the theme style referenced by editLocationFragmentStyle and
	 * applies them to this view and to the activity's root. It returns early, changing nothing,
	 * when the looked-up style id is not positive or no styled attributes are obtained.
	 */
	private void applyStyle() {
		final int stepStyleId = BrandingHelper.getAttrResourceId(getContext(), ResourceIds2.editLocationFragmentStyle);
		if (stepStyleId <= 0) {
			AppLog.logInfo("Cannot find edit location style");
			return;
		}
		final TypedArray levelStyle = getContext().getTheme().obtainStyledAttributes(stepStyleId, StyleableRes2.EditLocationFragment);
		if (levelStyle == null) {
			return;
		}

		// Every value is read before recycle, because the TypedArray must not be used after it is
		// recycled.
		final int background = ContextCompat.getColor(getContext(), levelStyle.getResourceId(StyleableRes2.EditLocationFragment_elf_background_color, -1));
		final int textColor = ContextCompat.getColor(getContext(), levelStyle.getResourceId(StyleableRes2.EditLocationFragment_elf_text_color, -1));
		final int tintColor = ContextCompat.getColor(getContext(), levelStyle.getResourceId(StyleableRes2.EditLocationFragment_elf_button_tint_color, -1));
		final Drawable buttonBackground = ContextCompat.getDrawable(getContext(), levelStyle.getResourceId(StyleableRes2.EditLocationFragment_elf_button_background, -1));
		final int buttonFontColor = ContextCompat.getColor(getContext(), levelStyle.getResourceId(StyleableRes2.EditLocationFragment_elf_button_font_color, -1));
		final Drawable editText = ContextCompat.getDrawable(getContext(), levelStyle.getResourceId(StyleableRes2.EditLocationFragment_elf_edit_text_drawable, -1));
		final int editTextColor = ContextCompat.getColor(getContext(), levelStyle.getResourceId(StyleableRes2.EditLocationFragment_elf_edit_text_color, -1));
		final int edittextHintColor = ContextCompat.getColor(getContext(), levelStyle.getResourceId(StyleableRes2.EditLocationFragment_elf_edit_text_hint_color, -1));
		levelStyle.recycle();

		getActivity().findViewById(ViewIds.activity_new_registration).setBackgroundColor(background);
		getView().setBackgroundColor(background);

		((TextView) getView().findViewById(ViewIds.title_location)).setTextColor(textColor);
		((TextView) getView().findViewById(ViewIds.caption)).setTextColor(textColor);
		((TextView) getView().findViewById(ViewIds.progress_message)).setTextColor(tintColor);

		((TextView) getView().findViewById(ViewIds.button)).setTextColor(buttonFontColor);
		((TextView) getView().findViewById(ViewIds.title_edittextfragment)).setTextColor(textColor);

		final EditText countryEditText = (EditText) getView().findViewById(ViewIds.country_field);
		final EditText cityEditText = (EditText) getView().findViewById(ViewIds.city_field);
		countryEditText.setTextColor(editTextColor);
		cityEditText.setTextColor(editTextColor);
		if (editText != null) {
			// Each field gets its own drawable from the shared constant state, so the two fields
			// do not share one Drawable instance.
			if (editText.getConstantState() != null) {
				countryEditText.setBackground(editText.getConstantState().newDrawable());
				cityEditText.setBackground(editText.getConstantState().newDrawable());
			}
		}

		((TextView) getView().findViewById(ViewIds.country_hint)).setTextColor(edittextHintColor);
		((TextView) getView().findViewById(ViewIds.city_hint)).setTextColor(edittextHintColor);

		((FenveriaImageView) getView().findViewById(ViewIds.location_icon)).setDefaultImageTint(tintColor);
		getView().findViewById(ViewIds.button).setBackground(buttonBackground);

		ViewUtils.setProgressColor(textColor, (ProgressBar) getView().findViewById(ViewIds.progress_view));
	}

	/**
	 * Checks whether the country of the given address is one of the supported countries.
	 *
	 * @param selectedCountryAddress the resolved address, may be null.
	 * @return true if the address has a supported country code, false otherwise or if the address is null.
	 */
	private boolean isCountrySupported(@Nullable Address selectedCountryAddress) {
		if (selectedCountryAddress == null) {
			return false;
		}
		// Matching ignores case, so an address code "de" matches a resource entry "DE".
		final List<String> supportedCountryCodes = Arrays.asList(getResources().getStringArray(ArrayIds.supported_countries));
		return CollectionUtils.containsIgnoreCase(selectedCountryAddress.getCountryCode(), supportedCountryCodes);

	}


	/**
	 * Returns true if all registration inputs are valid.
	 *
	 * @return true if all registration inputs are valid, false otherwise.
	 */
	private boolean isInputValid() {
		return isValid(countryCode, city);
	}

	/**
	 * Activates or deactivates the register button based on whether all user inputs are valid.
	 */
	private void updateNextButton() {
		// Does nothing, not even a validity notification, until onViewCreated has looked up the
		// button.
		if (nextButton == null) {
			return;
		}
		final boolean isInputValid = isInputValid();
		// The listener hears only transitions, so typing more letters into an already valid city
		// does not notify it again.
		if (isInputValid != validityState) {
			if (validityListener != null) {
				validityListener.onValidityChanged(getTag(), isInputValid);
			}
			validityState = isInputValid;
		}
		// The click listener is attached only while the input is valid, so a disabled button also
		// has no handler to run.
		if (isValid(countryCode, city)) {
			nextButton.setActivated(true);
			nextButton.setOnClickListener(nextClickListener);
			nextButton.setEnabled(true);
		} else {
			nextButton.setOnClickListener(null);
			nextButton.setActivated(false);
			nextButton.setEnabled(false);
		}
	}


	/**
	 * Instantiates the registration location fragment.
	 *
	 * @param registrationData optional {@link RegistrationData} to prefill fields.
	 * @return an instance of {@link Fragment}.
	 */
	public static Fragment newInstance(@Nullable final RegistrationData registrationData) {
		final Fragment newInstance = new RegistrationLocationFragment();
		// Without registration data no arguments are set, so getArguments returns null and
		// onViewCreated leaves countryCode and city unset.
		if (registrationData != null) {
			final Bundle b = new Bundle();
			b.putParcelable("REGISTRATION_DATA_KEY", registrationData);
			newInstance.setArguments(b);
		}
		return newInstance;
	}

	/**
	 * Checks that both values are non-blank after trimming, treating null as empty. For example
	 * ("DE", "  ") gives false and ("DE", "Berlin") gives true. The test is the same for both
	 * arguments, so their order does not change the result.
	 */
	private boolean isValid(String countryName, String countryCity) {
		countryName = (countryName != null) ? countryName.trim() : "";
		countryCity = (countryCity != null) ? countryCity.trim() : "";
		return !SafeValues.isTextEmpty(countryName) && !SafeValues.isTextEmpty(countryCity);
	}

	private View.OnClickListener nextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// The country code and city are trimmed before they reach submitLocation. The location
			// may still be null if nothing was detected or an edit cleared it.
			if (isValid(city, countryCode)) {
				if (registrationCallbacks != null) {
					registrationCallbacks.submitLocation(countryCode.trim(), city.trim(), location);
					// When AppConfig reports a country restriction, the chosen code is also stored
					// in a private preferences file under SELECTED_COUNTRY_CODE_KEY. apply writes
					// it asynchronously.
					if (AppConfig.isCountryRestricted()) {
						final SharedPreferences prefs = MainApplication.getInstance().getSharedPreferences("PHONE_CODE_REG_UTILS_SHARED_PREFS", Context.MODE_PRIVATE);
						final SharedPreferences.Editor editor = prefs.edit();
						editor.putString("SELECTED_COUNTRY_CODE_KEY", countryCode.trim());
						editor.apply();
					}
				}
			}
			if (navListener != null) {
				navListener.onStepCompleted();
			}
		}
	};

	/**
	 * onViewCreated reads these arguments back under the same keys. COUNTRY_DATA_KEY must hold a
	 * country code, because it is assigned straight to countryCode.
	 */
	public static Fragment newInstance(String countryCode, String cityName) {
		final Fragment newInstance = new RegistrationLocationFragment();
		final Bundle b = new Bundle();
		b.putString("CITY_DATA_KEY", cityName);
		b.putString("COUNTRY_DATA_KEY", countryCode);
		newInstance.setArguments(b);
		return newInstance;
	}

	private void onLocationIconClicked(final View view) {
		requestLocation();
	}

	/**
	 * Opening the picker on ACTION_DOWN and returning true consumes the touch, so the field's own
	 * touch handling does not run for it. Other actions fall through with false.
	 */
	private boolean onCountryFieldTouch(final View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			countryField.requestFocus();
			showCountryPicker();
			return true;
		}
		return false;
	}

	/**
	 * On Done or Next, passing the city text as both arguments of isValid makes this a non-blank
	 * check of the city alone, and a blank city shows the city error. Returning false leaves the
	 * IME action to its default handling.
	 */
	private boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
			final Editable cityText = cityField.getText();
			if (cityText != null) {
				final String cityName = cityText.toString();
				if (!isValid(cityName, cityName)) {
					RegistrationValidator.showFieldError(cityLabel, getString(StringIds.city_invalid_error), cityField.getBackground(), ViewIds.error_background_tag);
				}
			}
		}
		return false;
	}

	/**
	 * Runs on the io scheduler because Geocoder.getFromLocation blocks. It asks for at most one
	 * result and wraps null when none comes back. Any exception it throws switches resolveLocation
	 * to the geocodeLatLng fallback.
	 */
	private OptionalValue reverseGeocode(final Location location) throws Exception {
		final Geocoder geocode = new Geocoder(getActivity().getApplicationContext(), LocaleProvider.getLocale());
		final List<Address> result = geocode.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
		return new OptionalValue<>(SafeValues.isCollectionEmpty(result) ? null : result.get(0));
	}

	/**
	 * Runs on the main thread. The wrapped value is cast to Address and may be null, which
	 * applyLocation reports as an unavailable location; the form is then shown again.
	 */
	private void onLocationResolved(final Location location, final OptionalValue selectedCountryAddressOpt) throws Exception {
		final Address selectedCountryAddress = (Address) selectedCountryAddressOpt.value;
		applyLocation(location, selectedCountryAddress);

		contentView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.INVISIBLE);
	}

	/**
	 * An error that the fallback did not recover ends here. It is logged, the form is shown again
	 * and a location-unavailable toast appears.
	 */
	private void onLocationError(final Throwable error) throws Exception {
		AppLog.logException(error);
		contentView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.INVISIBLE);
		ToastUtils.showToast(getContext(), StringIds.location_unavailable);
	}

	/**
	 * Setting the country text fires the country watcher, which derives countryCode from the
	 * chosen name.
	 */
	private void restoreCountry(final Intent data) {
		if (data != null && data.hasExtra("bundle_key_current")) {
			final String currentCountry = data.getStringExtra("bundle_key_current");
			countryField.setText(currentCountry);
		}
	}

	/**
	 * Runs after the text watchers are installed, so fillCountry's setText calls also update city
	 * and countryCode through them. The saved position is copied after fillCountry because that
	 * setText clears location through resetLocation.
	 */
	private void readArguments(@Nullable final Bundle intent) {
		com.ralnoto.tracker.legacy.model.beans.Location savedLocation = null;
		final RegistrationData rd = NewRegistrationActivity.readRegistrationData(intent);
		if (rd != null) {
			countryCode = rd.getCountry();
			city = rd.getCity();
			savedLocation = rd.getLocation();
		}
		if (!TextUtils.isEmpty(countryCode)) {
			fillCountry(countryCode);
		}
		if (savedLocation != null) {
			if (this.location == null) {
				this.location = new Location("");
			}
			this.location.setLatitude(savedLocation.getLat());
			this.location.setLongitude(savedLocation.getLng());
		}
	}

	/**
	 * Derives a display country from the address country code, and a city from the locality or,
	 * failing that, the admin area. For example, an address with no locality and admin area
	 * "Bavaria" gives the city "Bavaria". Both must be non-blank; otherwise a location-unavailable
	 * toast is shown and the fields stay as they were.
	 */
	private void applyLocation(final Location location, @Nullable final Address address) {
		String countryName = "";
		String cityName = "";
		// A null activity is handled like a missing address, because CountryNames is looked up
		// through the activity.
		if ((address == null) || (getActivity() == null)) {
			// No address to read country and city from.
		} else {
			final String countryCode = address.getCountryCode();
			if (!TextUtils.isEmpty(countryCode)) {
				countryName = CountryNames.getInstance(getActivity()).getCountryName(countryCode);
			}

			if (!TextUtils.isEmpty(address.getLocality())) {
				cityName = address.getLocality().trim();
			} else if (!TextUtils.isEmpty(address.getAdminArea())) {
				cityName = address.getAdminArea().trim();
			}
		}

		if (isValid(countryName, cityName)) {
			// With country restriction on, an unsupported country only shows a toast and leaves
			// the fields untouched.
			if (AppConfig.isCountryRestricted() && !isCountrySupported(address)) {
				ToastUtils.showToast(getContext(), StringIds.country_not_supported);
			} else {
				fillFields(countryName, cityName, location);
				// The setText in fillFields normally sets countryCode through the country watcher.
				// This branch covers the case where that name lookup left it empty, and takes the
				// code straight from the address.
				if (TextUtils.isEmpty(countryCode) && address != null) {
					countryCode = address.getCountryCode();
					updateNextButton();
				}
			}
		} else {
			ToastUtils.showToast(getContext(), StringIds.location_unavailable);
		}
	}

	/**
	 * Geocoding runs on the io scheduler and results come back on the scheduler from io.reactivex.android.schedulers.AndroidSchedulers before
	 * touching views.
	 */
	private void resolveLocation(final Location location) {
		// Falls back to the geocoding service when the platform geocoder fails.
		geocodeSubscription = Single
				.fromCallable(() -> RegistrationLocationFragment.this.reverseGeocode(location))
				.onErrorResumeNext(
						LocationHelper
								.geocodeLatLng(SafeValues.stringOrEmpty(getString(StringIds.geocoding_key)),
										location.getLatitude(),
										location.getLongitude())
								.map(OptionalValue::new))
				.subscribeOn(AppSchedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(selectedCountryAddressOpt -> onLocationResolved(location, selectedCountryAddressOpt)
						, error -> {
							// observeOn also delivers errors on the main thread, which
							// onLocationError needs because it touches views.
							onLocationError(error);
						});
	}

	/**
	 * Writes city and country only when both the country name for the code and the current city
	 * are non-blank. ignoreTextChanges is cleared meanwhile so the country watcher does not pull
	 * focus to the city field.
	 */
	private void fillCountry(@NonNull String countryCode) {
		final CountryNames countryNames = CountryNames.getInstance(getContext());
		final String countryName = countryNames.getCountryName(countryCode);
		if (isValid(countryName, city)) {
			ignoreTextChanges = false;
			cityField.setText(city);
			countryField.setText(countryName);
			ignoreTextChanges = true;
		}
	}

	private void setValidityListener(final ValidityListener validityListener) {
		this.validityListener = validityListener;
	}

	/**
	 * Chooses the preselected name in this order: the name for the current countryCode, then the
	 * default locale's display country, then a Locale built from the default_language and
	 * default_country strings. The choice comes back through onActivityResult.
	 */
	private void showCountryPicker() {
		String currentCountryName;
		if (countryCode != null) {
			currentCountryName = CountryNames.getInstance(getContext()).getCountryName(countryCode);
		} else {
			currentCountryName = "";
		}
		if (TextUtils.isEmpty(currentCountryName) ||
				(currentCountryName.trim().length() == 0)) {
			currentCountryName = LanguageUtils.getDefaultLocale().getDisplayCountry();
			if (SafeValues.isTextEmpty(currentCountryName) || (currentCountryName.trim().length() <= 0)) {
				currentCountryName = new Locale(getString(StringIds.default_language), getString(StringIds.default_country)).getDisplayCountry();
			}
		}
		final ArrayList<String> contries = CountryNames.getInstance(getContext()).getCountryNames();
		final Bundle optionsPacked = new Bundle();
		final ArrayPickerDialog dialog =
				ListPickerDialog.newInstance(currentCountryName,
						contries.toArray(new String[contries.size()]), optionsPacked, StringIds.country_picker_title);
		// Request code 100 is the code onActivityResult matches before it restores the chosen
		// country.
		dialog.setTargetFragment(this, 100);
		dialog.show(getFragmentManager().beginTransaction(), dialog.getClass().getSimpleName());
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			restoreCountry(data);
			ViewUtils.scrollToViewInScrollView(scrollView, cityField);
		}
		// Re-evaluated for every result, including cancelled ones and other request codes.
		updateNextButton();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity may implement any subset of the three interfaces. Those it does not
		// implement stay unset and are null-checked at each use.
		if (context instanceof RegistrationCallbacks) {
			setRegistrationCallbacks((RegistrationCallbacks) context);
		}
		if (context instanceof RegistrationStepListener) {
			setNavListener((RegistrationStepListener) context);
		}
		if (context instanceof ValidityListener) {
			setValidityListener((ValidityListener) context);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.fragment_registration_location, container, false);
	}

	public void onEvent(LocationPermissionGrantedEvent event) {
		// Removing the sticky event consumes it, so the bus does not keep it for later
		// subscribers.
		de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
		requestLocation();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getView() != null) {
			// Hides the soft keyboard using the window token of this fragment's view before the
			// fragment leaves the foreground.
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The isRegistered check avoids a second registration when onResume runs again.
		if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
			de.greenrobot.event.EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		// Disposing first stops a pending geocode result from reaching onLocationResolved.
		// resetLocation then stops location updates and restores the form.
		if (geocodeSubscription != null) {
			geocodeSubscription.dispose();
		}
		resetLocation();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		scrollView = (ScrollView) view.findViewById(ViewIds.scrollview);
		nextButton = view.findViewById(ViewIds.button);
		countryField = (FenveriaEditText) view.findViewById(ViewIds.country_field);
		cityField = (FenveriaEditText) view.findViewById(ViewIds.city_field);

		countryLabel = (TextView) view.findViewById(ViewIds.country_hint);
		cityLabel = (TextView) view.findViewById(ViewIds.city_hint);
		contentView = view.findViewById(ViewIds.content);
		progressView = view.findViewById(ViewIds.progress_view);

		final TextView progressMessageView = (TextView) view.findViewById(ViewIds.progress_message);
		ProgressBar bar = (ProgressBar) progressView;
		// Tints the indeterminate spinner with the progress message's text colour.
		bar.getIndeterminateDrawable().setColorFilter(progressMessageView.getCurrentTextColor(), PorterDuff.Mode.SRC_ATOP);

		// Error states are cleared before any prefill, so both fields start without the error
		// background.
		RegistrationValidator.hideFieldError(cityLabel, cityField.getBackground(), ViewIds.error_background_tag);
		RegistrationValidator.hideFieldError(countryLabel, countryField.getBackground(), ViewIds.error_background_tag);

		// Plain arguments from newInstance(countryCode, cityName) are applied first. readArguments
		// may then replace them with values from registration data.
		Bundle args = getArguments();
		if (args != null) {
			city = args.getString("CITY_DATA_KEY");
			countryCode = args.getString("COUNTRY_DATA_KEY");
		}
		if (!TextUtils.isEmpty(city)) {
			applyStyle();
		}
		view.findViewById(ViewIds.location_icon).setOnClickListener(v -> RegistrationLocationFragment.this.onLocationIconClicked(v));
		countryField.setOnTouchListener((v, event) -> RegistrationLocationFragment.this.onCountryFieldTouch(v, event));
		ViewUtils.setFocusKeyboardListener(getContext(), cityField);

		countryField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit, typed or programmatic, discards the detected location and stops
				// location updates.
				resetLocation();
				RegistrationValidator.hideFieldError(countryLabel, countryField.getBackground(), ViewIds.error_background_tag);
				if (SafeValues.isTextEmpty(s)) {
					return;
				}
				final CountryNames countryNames = CountryNames.getInstance(getContext());
				// Maps the trimmed display name back to a code through CountryNames, the reverse
				// of the lookup used when the field is filled.
				countryCode = countryNames.getCountryCode(s.toString().trim());
				updateNextButton();
				// Focus moves to the city field only for user edits, because programmatic fills
				// clear this flag first.
				if (ignoreTextChanges) {
					cityField.requestFocus();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		cityField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				resetLocation();
				RegistrationValidator.hideFieldError(cityLabel, cityField.getBackground(), ViewIds.error_background_tag);
				// Stored untrimmed; isValid and the submit path trim it.
				city = s.toString();
				updateNextButton();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		cityField.setOnEditorActionListener((v, actionId, event) -> RegistrationLocationFragment.this.onEditorAction(v, actionId, event));

		readArguments(getArguments());

		// Sets the button state and reports the initial validity once the prefilled values are in
		// place.
		updateNextButton();
	}

	/**
	 * Allow the caller to submit the registration data.
	 *
	 * @param registrationCallbacks the callbacks implementation provider.
	 */
	void setRegistrationCallbacks(final RegistrationCallbacks registrationCallbacks) {
		this.registrationCallbacks = registrationCallbacks;
	}

	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Tracks a screen-open analytics event whenever the fragment becomes visible, using the
		// location title as both root name and title.
		if (isVisibleToUser) {
			String backTitle = MainApplication.getInstance().getString(StringIds.registration_location_title);
			MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT, TrackingState.ofRootActivityNameAndTitle(backTitle, backTitle));
		}
		// Reports validity on every call, visible or not, unlike updateNextButton, which reports
		// only transitions. This can run before onAttach, while the listener is still null.
		if (validityListener != null) {
			validityListener.onValidityChanged(getTag(), isInputValid());
		}
	}

	/**
	 * Allows observers to trigger navigation events.
	 *
	 * @param listener the listener to be notified.
	 */
	void setNavListener(@Nullable final RegistrationStepListener listener) {
		this.navListener = listener;
	}

	/**
	 * Stops when there is no activity or when PermissionHelper.requestLocation returns false;
	 * onEvent calls this again when a LocationPermissionGrantedEvent is posted. Otherwise the form
	 * is swapped for the progress view until a callback restores it.
	 */
	public void requestLocation() {
		final FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (!PermissionHelper.requestLocation(activity)) {
			return;
		}
		contentView.setVisibility(View.INVISIBLE);
		progressView.setVisibility(View.VISIBLE);
		locationProvider.getLocation(getActivity(), new LocationFetcher.LocationCallback2() {
			@Override
			public void onLocationUnavailable() {
				ToastUtils.showToast(getContext(), StringIds.location_unavailable);
				contentView.setVisibility(View.VISIBLE);
				progressView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onLocationFound(final Location location) {
				// Geocoding continues asynchronously, and the progress view stays until
				// onLocationResolved or onLocationError runs.
				resolveLocation(location);
			}
		});
	}

	/**
	 * Also restores the form, so a call from a text watcher or from onStop ends any visible
	 * progress state.
	 */
	private void resetLocation() {
		location = null;
		locationProvider.stopUpdates();
		if (contentView.getVisibility() != View.VISIBLE) {
			contentView.setVisibility(View.VISIBLE);
		}
		progressView.setVisibility(View.INVISIBLE);
	}

	/**
	 * location is assigned only after both setText calls, because each one fires a watcher that
	 * runs resetLocation and would set it back to null.
	 */
	private void fillFields(final String countryName, final String city, final Location location) {
		ignoreTextChanges = false;
		countryField.setText(countryName);
		cityField.setText(city);
		ignoreTextChanges = true;
		this.location = location;
		ToastUtils.showToastWithDuration(getContext(), StringIds.location_detected, Toast.LENGTH_SHORT);
	}
}
