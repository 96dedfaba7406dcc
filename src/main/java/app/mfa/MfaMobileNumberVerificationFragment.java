/*
 * Drives the phone step of multi-factor sign-up: showing or collecting a phone number with a
 * country dial code, sending a code, and reading back a six-digit code typed into six
 * single-character fields. The host activity is cast to RegistrationEvents in onActivityCreated
 * and receives submit, resend and verify calls. onViewCreated binds views, restores the Profile,
 * prefills the phone and starts an asynchronous country-code load. When the load finishes,
 * onCountryCodesLoaded builds the popup and prefills again, now able to match dial codes. The
 * resend area is recomputed from the Profile's OtpData whenever onProfileLoaded or
 * onProfileUpdated is called.
 */
package app.mfa;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.common.PlaceholderFiller;
import com.ralnoto.tracker.legacy.features.registration.RegistrationEvents;
import com.ralnoto.tracker.legacy.features.registration.RegistrationStepCallback;
import com.ralnoto.tracker.legacy.features.registration.RegistrationValidator;
import com.ralnoto.tracker.legacy.model.beans.mfa.Internal;
import com.ralnoto.tracker.legacy.model.beans.mfa.OtpData;
import com.ralnoto.tracker.legacy.model.beans.mfa.Profile;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.InputValidator;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FenveriaButton;
import com.ralnoto.tracker.legacy.view.FenveriaEditText;

import deeplinking.DeeplinkingLauncher;
import kotlin.Pair;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MfaMobileNumberVerificationFragment extends Fragment
{
  private static final String CLASS_TAG                      = MfaMobileNumberVerificationFragment.class.getSimpleName();
  private static final String KEY_STARTED_FROM_SETTINGS_BOOL = "STARTED_FROM_SETTINGS";
  private static final String PROFILE_DATA_KEY               = "PROFILE_DATA_KEY";

  /**
   * Disposed in onDestroyView. The country-code subscription is held separately in
   * countryCodeSubscription and disposed in onDestroy.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  private View verifyCodeView;
  private FenveriaEditText phoneNumberField;
  private FenveriaButton countryCodeButton;
  private FenveriaEditText codeDigit1;
  private FenveriaEditText codeDigit2;
  private FenveriaEditText codeDigit3;
  private FenveriaEditText codeDigit4;
  private FenveriaEditText codeDigit5;
  private FenveriaEditText codeDigit6;
  private TextView phoneErrorText;
  private TextView codeErrorText;
  private View codeErrorContainer;
  private String verificationCode;
  private String mobileNumber;
  private String countryCode;
  private String defaultCountryCode;
  private TextView resendButton;
  private View sendCodeButton;
  /**
   * One slot per code field, indexed 0 to 5. A null slot means that field is empty, and the code
   * only counts as complete when no slot is null.
   */
  private final Integer[] digits = new Integer[6];
  private PopupWindow countryPopup;
  private boolean codeValid;
  private RegistrationEvents listener;
  private TextView hintText;
  private boolean startedFromSettings             = false;
  private TextView resendTimerText;
  /**
   * Filled by onCountryCodesLoaded and read by prefillPhone. It stays empty until the asynchronous
   * load finishes, so an earlier prefillPhone call finds no dial code to match.
   */
  private List<CountryCode> countryCodes = new ArrayList<>();
  private Profile profile;
  private Disposable countryCodeSubscription;

  /**
   * Sort key for the country list. For example, "+1242" gives 5 and "+1" gives 2, so the longer
   * code sorts first.
   */
  private static int codeLength(CountryCode c)
  {
    return c.dialCode.length();
  }

  /**
   * The stored list is sorted by dial code length, longest first, so prefillPhone tries longer
   * prefixes before shorter ones. The popup is built from the list as it was delivered.
   */
  private void onCountryCodesLoaded(List<CountryCode> countryCodes) throws Exception
  {
    // A null list only logs, which leaves countryCodes empty, the popup unbuilt and the country
    // button without a click listener.
    if (countryCodes != null) {
      this.countryCodes.addAll(countryCodes);
      // Comparing b to a gives descending order. For a number "+12425551234", "+1242" is then
      // tried before "+1".
      this.countryCodes.sort((a, b) -> Integer.compare(codeLength(b), codeLength(a)));
      setupCountryPopup(countryCodes);
    } else {
      AppLog.logTagged(PhoneRegistrationFragment.class.getSimpleName(), "CountryCodeData is null");
    }
  }

  private void onPhoneFocusChanged(View view, boolean hasFocus)
  {
    if (hasFocus) {
      RegistrationValidator.setFieldErrorHidden(phoneErrorText, true, phoneNumberField.getBackground(), ViewIds.field_error_layer);
    }
  }

  /**
   * Shows the logout confirmation dialog through DialogHelper with false as its flag.
   */
  private void onSupportClicked(View view)
  {
    DialogHelper.getInstance();
    DialogHelper.showLogoutConfirm(getActivity(), false);
  }

  private void prefillPhone(@Nullable Profile profile)
  {
    //user entered the phone already, let's pre-fill
    if (profile == null) {
      return;
    }

    // With a canonical number, the first dial code in countryCodes that is a prefix wins. The
    // remainder goes to the number field and both countryCode and defaultCountryCode are set. For
    // example, "+12425551234" with "+1242" loaded gives button "+1242" and field "5551234".
    final String phoneWithCode = profile.getPhoneNumberCanonical();
    if (!TextUtils.isEmpty(phoneWithCode)) {
      for (CountryCode countryCode : countryCodes) {
        String code = countryCode.dialCode;
        if (phoneWithCode.startsWith(code)) {
          this.countryCode = code;
          this.defaultCountryCode = code;
          mobileNumber = phoneWithCode.substring(code.length());
          countryCodeButton.setText(code);
          phoneNumberField.setText(mobileNumber);
          return;
        }
      }
      // Reached when no loaded code matches, which includes the first call from onViewCreated
      // before codes arrive. The button is cleared and the whole number, minus a leading "+", goes
      // into the field.
      countryCodeButton.setText("");
      if (phoneWithCode.startsWith("+")) {
        phoneNumberField.setText(phoneWithCode.substring(1));
      } else {
        phoneNumberField.setText(phoneWithCode);
      }
    } else {
      // With only a hint, the masked values "***" and "*******" plus the hint are shown. The phone
      // watcher and onCountrySelected check for these exact masks so they never reveal the send
      // button for a masked number.
      String hint = profile.getPhoneNumberHint();
      if (!TextUtils.isEmpty(hint)) {
        countryCodeButton.setText("***");
        phoneNumberField.setText("*******" + hint);
      }
    }
  }

  /**
   * digit is the slot index, 0 to 5. Text that does not parse as an integer is logged and leaves
   * the previous slot value in place rather than clearing it.
   */
  private void onDigitChanged(CharSequence charSequence, int digit)
  {
    try {
      String s = charSequence.toString();
      if (!SafeValues.isTextEmpty(s)) {
        digits[digit] = Integer.parseInt(s);
      } else {
        digits[digit] = null;
      }
    } catch (NumberFormatException e) {
      AppLog.logInfo(e.getMessage());
    }
  }

  private boolean isCountryCodeValid()
  {
    // Fails on an empty code, including the "" set when no US entry or profile number is found and
    // the "***" mask. In both cases the phone error is shown against the country button's
    // background.
    if (!SafeValues.isTextEmpty(countryCode) && InputValidator.isInternationalPhone(countryCode)) {
      AppLog.logTagged(CLASS_TAG, "countryCode = " + countryCode);
      return true;
    }

    RegistrationValidator
        .showFieldError(phoneErrorText, getContext().getResources().getString(StringIds.mfa_phone_number_error),
                        countryCodeButton.getBackground(), ViewIds.field_error_layer);
    return false;
  }

  private boolean isCodeComplete()
  {
    // Concatenates the six slots in order. The first empty slot returns false before
    // verificationCode is touched, so verificationCode still holds the last complete code.
    StringBuilder code = new StringBuilder();
    for (int i = 0; i < digits.length; i++) {
      Integer digit = digits[i];
      if (digit != null) {
        code.append(digit);
      } else {
        return false;
      }

    }
    verificationCode = code.toString();
    return isVerificationCodeValid();

  }

  /**
   * Passed to listener.verifyCode. When the listener calls onStepDone, it shows the code error
   * and, if the host layout has the scroll view, smooth-scrolls to the error text's position.
   */
  private final RegistrationStepCallback resultCallback = new RegistrationStepCallback()
  {
    @Override
    public void onStepDone()
    {
      // Casts the container background to LayerDrawable, so that background must be a layer list
      // holding the code_error_layer layer.
      RegistrationValidator.showFieldError(codeErrorText, getContext().getResources().getString(StringIds.mfa_code_error),
                                    (LayerDrawable) codeErrorContainer.getBackground(), ViewIds.code_error_layer);
      if (getActivity() != null) {
        ScrollView scrollView = getActivity().findViewById(ViewIds.scroll_view);
        if (scrollView != null) {
          scrollView.smoothScrollTo((int) codeErrorText.getX(), (int) codeErrorText.getY());
        }
      }
    }
  };

  /**
   * Returns early before onViewCreated has bound verifyCodeView.
   */
  private void updateVerifyButton()
  {
    if (verifyCodeView == null) return;
    boolean valid = isCodeComplete();
    if (valid != codeValid) {
      codeValid = valid;
    }

    // The click listener is attached only while the code is complete and valid and is removed
    // otherwise, so the button both looks disabled and cannot trigger a verification.
    if (valid) {
      verifyCodeView.setActivated(true);
      verifyCodeView.setOnClickListener(verifyClickListener);
      verifyCodeView.setEnabled(true);
    } else {
      verifyCodeView.setActivated(false);
      verifyCodeView.setOnClickListener(null);
      verifyCodeView.setEnabled(false);
    }
  }

  private final View.OnClickListener sendCodeClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(final View v)
    {
      // Short-circuit order means the number is checked first. If it fails, only its error is
      // shown and the country code is not evaluated, and nothing is submitted until the listener
      // from onActivityCreated is present.
      if (isMobileNumberValid() && isCountryCodeValid() && listener != null) {
        listener.submitPhoneNumber(mobileNumber, countryCode);
        ViewUtils.hideSoftInput(getView());
      }
    }
  };

  private boolean isMobileNumberValid()
  {
    // Requires non-empty text that InputValidator accepts as digits without letters. A failure
    // shows the phone error, casting the number field's background to LayerDrawable.
    if (!SafeValues.isTextEmpty(mobileNumber) && InputValidator.containsDigitsWithoutLetters(mobileNumber)) {
      AppLog.logTagged(CLASS_TAG, "mobileNumber = " + mobileNumber);
      return true;
    }

    RegistrationValidator.showFieldError(phoneErrorText, getContext().getResources().getString(StringIds.mfa_phone_number_error),
                                  (LayerDrawable) phoneNumberField.getBackground(), ViewIds.field_error_layer);
    return false;
  }

  private boolean isVerificationCodeValid()
  {
    AppLog.logTagged(CLASS_TAG, "verification code entered");
    return !SafeValues.isTextEmpty(verificationCode) && InputValidator.isSixDigitCode(verificationCode);
  }

  /**
   * Clears any shown code error before asking the listener for a new code. The remaining-attempt
   * count is not decremented here; it only changes when a new Profile arrives through
   * onProfileUpdated.
   */
  private final View.OnClickListener resendClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(final View v)
    {
      if (listener != null) {
        RegistrationValidator.hideFieldError(codeErrorText, codeErrorContainer.getBackground(), ViewIds.code_error_layer);
        listener.resendVerificationCode();
        ViewUtils.hideSoftInput(getView());
      }
    }
  };

  private final View.OnClickListener verifyClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(final View v)
    {
      // Re-checks verificationCode on click, since it keeps its last complete value after a digit
      // is cleared.
      if (isVerificationCodeValid() && listener != null) {
        RegistrationValidator.hideFieldError(codeErrorText, codeErrorContainer.getBackground(), ViewIds.code_error_layer);
        listener.verifyCode(verificationCode, resultCallback);
      }
    }
  };

  private void restoreProfile(@Nullable Bundle savedInstanceState, @NonNull Bundle arguments)
  {
    // Saved state takes priority so the Profile written in onSaveInstanceState survives
    // recreation. Arguments are only used on first creation.
    if (savedInstanceState != null) {
      profile = savedInstanceState.getParcelable(PROFILE_DATA_KEY);
    } else {
      profile = arguments.getParcelable(PROFILE_DATA_KEY);
    }

  }

  /**
   * Stores both values in the arguments bundle. onViewCreated reads them back, and without
   * arguments it only shows a generic error toast.
   */
  public static MfaMobileNumberVerificationFragment newInstance(boolean startedFromSettings,
                                                                @Nullable Profile profile)
  {
    MfaMobileNumberVerificationFragment fragment = new MfaMobileNumberVerificationFragment();
    Bundle b = new Bundle();
    b.putBoolean(KEY_STARTED_FROM_SETTINGS_BOOL, startedFromSettings);
    b.putParcelable(PROFILE_DATA_KEY, profile);
    fragment.setArguments(b);
    return fragment;
  }

  /**
   * The resend date is the first recorded attempt plus the send control period, formatted with the
   * resend date pattern. An empty string is returned when there is no OTP data, no internal block,
   * no attempts or no activity.
   */
  private String getResendDateText(Profile profile)
  {
    // Uses the first stored attempt as the base time. For example, a first attempt at 10:00:00
    // with a send control period of 600 seconds gives 10:10:00, formatted with the resend date
    // pattern.
    if (profile.getOtpData() != null && profile.getOtpData().getInt() != null && getActivity() != null) {
      List<String> sendAttempts = profile.getOtpData().getInt().getOtpSendAttempts();
      if (SafeValues.isCollectionEmpty(sendAttempts)) return "";
      String attempt = sendAttempts.get(0);
      attempt = DateUtils2.addSeconds(attempt, profile.getOtpData().getInt().getSendControlPeriod());
      return DateUtils2.formatDateWithPattern(getActivity().getString(StringIds.resend_date_format),
                                              DateUtils2.parseDateOrNull(attempt));
    }
    return "";
  }

  /**
   * Counts how many sends are available now: the attempts whose control period has passed, plus
   * any unused slots up to getSendAttemptsSize.
   */
  private static int countRemainingAttempts(@NonNull Profile profile)
  {
    OtpData data = profile.getOtpData();
    if (data == null) return 0;
    Date now = new Date();
    Internal internal = data.getInt();
    if (internal == null) return 0;
    List<String> c = internal.getOtpSendAttempts();
    int attemptsSize = internal.getSendAttemptsSize();
    // With no attempts recorded, the full allowance is available.
    if (SafeValues.isCollectionEmpty(c)) {
      //there are no sent OTPs
      return attemptsSize;
    }

    long expiredAttempts = 0;
    // Any exception while checking attempts, such as from a date that fails to parse, is logged
    // and reported as no remaining attempts.
    try {
      expiredAttempts = StreamUtils.toStream(c).filter(attempt -> isAttemptExpired(now, internal, attempt)).count();
    } catch (Exception e) {
      AppLog.logException(e);
      return 0;
    }
    // For example, with 3 allowed, 2 recorded and 1 expired, the result is 1 + (3 - 2) = 2. With 4
    // recorded, 3 allowed and 1 expired, unused slots are ignored and the result is 1.
    int result = c.size() < attemptsSize ? (int) (expiredAttempts + (attemptsSize - c.size())) : (int) expiredAttempts;
    return result;

  }

  private void updateFieldsState(@NonNull Profile profile)
  {
    // Both branches hide the send button. It reappears only from the phone text watcher or from
    // onCountrySelected after the user edits the number or picks a country.
    if (DeeplinkingLauncher.isPhoneNumberEditable(profile)) {
      sendCodeButton.setVisibility(View.GONE);
      phoneNumberField.setEnabled(true);
      countryCodeButton.setEnabled(true);
      hintText.setText(StringIds.mfa_enter_phone_hint);
      if (getActivity() != null) {
        phoneNumberField.setBackgroundDrawable(
            ContextCompat.getDrawable(getActivity(), DrawableIds.phone_field_enabled_background));
        countryCodeButton.setBackgroundDrawable(
            ContextCompat.getDrawable(getActivity(), DrawableIds.phone_field_enabled_background));
      }
    } else {
      sendCodeButton.setVisibility(View.GONE);
      phoneNumberField.setEnabled(false);
      countryCodeButton.setEnabled(false);
      hintText.setText(StringIds.mfa_phone_locked_hint);
      if (getActivity() != null) {
        phoneNumberField.setBackgroundDrawable(
            ContextCompat.getDrawable(getActivity(), DrawableIds.phone_field_disabled_background));
        countryCodeButton.setBackgroundDrawable(
            ContextCompat.getDrawable(getActivity(), DrawableIds.phone_field_disabled_background));
      }
    }
  }

  /**
   * Any remaining attempt shows the resend button labelled with the count. Zero shows the timer
   * text with the date from getResendDateText. Strings are filled only while attached to an
   * activity.
   */
  private void updateResendText(Profile profile)
  {
    int remainingAttempts = countRemainingAttempts(profile);
    if (remainingAttempts > 0) {
      resendButton.setEnabled(true);
      resendButton.setVisibility(View.VISIBLE);
      resendTimerText.setVisibility(View.GONE);
      if (getActivity() != null) {
        resendButton.setText(PlaceholderFiller.INSTANCE
                                 .replacePlaceholders(getActivity().getString(StringIds.mfa_resend_code_count),
                                                      new Pair<>("count",
                                                                String.valueOf(remainingAttempts))));
      }
    } else {
      resendButton.setEnabled(false);
      resendButton.setVisibility(View.GONE);
      resendTimerText.setVisibility(View.VISIBLE);
      if (getActivity() != null) {
        resendTimerText.setText(PlaceholderFiller.INSTANCE
                                    .replacePlaceholders(getActivity().getString(StringIds.mfa_resend_after_date),
                                                         new Pair<>("date",
                                                                   getResendDateText(profile))));
      }
    }

  }

  /**
   * Like onProfileLoaded, this dereferences resendButton and resendTimerText, so it must not be
   * called before onViewCreated has bound them.
   */
  public void onProfileUpdated(@NonNull Profile profile)
  {
    updateResendText(profile);
  }

  public void onSettingsChanged(boolean metric)
  {

  }

  public void onProfileLoaded(@NonNull Profile profile)
  {
    updateResendText(profile);
  }

  private void setupCountryPopup(@NonNull List<CountryCode> items)
  {

    // Focusable plus outside-touchable lets a tap outside the popup dismiss it. The popup is 320dp
    // wide with 8dp elevation.
    countryPopup = new PopupWindow(getContext());
    View view = getLayoutInflater().inflate(LayoutIds.country_code_popup, null);
    countryPopup.setContentView(view);
    countryPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    countryPopup.setWidth(ViewUtils.dpToPx(getContext(), 320));
    countryPopup.setOutsideTouchable(true);
    countryPopup.setFocusable(true);
    countryPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
    countryPopup.setElevation(ViewUtils.dpToPx(getContext(), 8));

    // pos is the adapter's selected row, and -1 means none is selected, which scrollToSelected
    // treats as nothing to scroll to.
    int pos = -1;
    // Reset before prefillPhone, which overwrites it only when a loaded dial code matches.
    // Otherwise the button ends up "", "***" for a hint-only profile, or the US dial code when the
    // profile has neither number nor hint.
    defaultCountryCode = "";
    if (profile != null && !TextUtils.isEmpty(profile.getPhoneNumberCanonical())) {
      prefillPhone(profile);
    } else if (profile != null && !TextUtils.isEmpty(profile.getPhoneNumberHint())) {
      defaultCountryCode = "***";
    } else {
      for (int i = 0; i < items.size(); i++) {
        CountryCode item = items.get(i);
        if (!item.isoCode.equalsIgnoreCase("US")) continue;
        pos = i;
        defaultCountryCode = item.dialCode;
        break;
      }
    }

    RecyclerView rvCountries = countryPopup.getContentView().findViewById(ViewIds.country_code_list);
    // The adapter receives the list in delivery order, not the sorted copy in countryCodes, so pos
    // indexes that delivered list.
    final CountryCodeAdapter ca = new CountryCodeAdapter(items, pos, this::onCountrySelected);
    final LinearLayoutManager lm = new LinearLayoutManager(getContext());
    rvCountries.setAdapter(ca);
    rvCountries.setLayoutManager(lm);
    // Runs after prefillPhone, so the matched dial code is written into both the button and
    // countryCode.
    countryCodeButton.setText(defaultCountryCode);
    countryCode = defaultCountryCode;
    updateVerifyButton();
    countryCodeButton.setOnClickListener((viewAux) -> showCountryPopup(ca, lm, viewAux));

  }

  private void loadCountryCodes()
  {
    // Disposes any earlier load so only one subscription updates the views.
    if (countryCodeSubscription != null && !countryCodeSubscription.isDisposed())
      countryCodeSubscription.dispose();
    // Loads on the io scheduler and delivers on the main thread, because onCountryCodesLoaded
    // builds views and sets text. Errors are only logged.
    countryCodeSubscription = CountryCodeLoader.observeCountryCodes(getContext(), "CountryPhoneCodes").
        subscribeOn(io.reactivex.schedulers.Schedulers.io()).
        observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
        subscribe(this::onCountryCodesLoaded, AppLog::logException);

  }

  private static boolean isAttemptExpired(Date now, Internal internal, String attempt)
  {
    // An attempt expires once it is older than the control period. The period in seconds is
    // multiplied by 1000L so the millisecond arithmetic is done in long. For example, with a
    // 300-second period, an attempt made 6 minutes ago is expired.
    return DateUtils2.parseDateOrNull(attempt).getTime() < now.getTime() - internal.getSendControlPeriod() * 1000L;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // The host activity must implement RegistrationEvents, or this cast throws ClassCastException.
    listener = (RegistrationEvents) getActivity();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(LayoutIds.fragment_mfa_mobile_number_verification, container, false);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Stops a pending country-code load so it cannot touch views after the fragment is destroyed.
    if (countryCodeSubscription != null && !countryCodeSubscription.isDisposed())
      countryCodeSubscription.dispose();
    countryCodeSubscription = null;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    disposables.clear();
    disposables.dispose();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putParcelable(PROFILE_DATA_KEY, profile);
  }

  private void onCountrySelected(CountryCode item)
  {
    countryCodeButton.setText(item.dialCode);
    // countryCode is read back from the button, so it holds exactly the chosen dial code.
    countryCode = countryCodeButton.getText().toString();
    RegistrationValidator.setFieldErrorHidden(phoneErrorText, true, countryCodeButton.getBackground(), ViewIds.field_error_layer);

    // The send button is revealed only for a real number. The "*******" mask from a hint-only
    // profile keeps it hidden.
    boolean enable =
        !TextUtils.isEmpty(phoneNumberField.getText()) && !phoneNumberField.getText().toString().contains("*******");
    if (enable) {
      sendCodeButton.setEnabled(true);
      sendCodeButton.setVisibility(View.VISIBLE);
    }
    updateVerifyButton();
    countryPopup.dismiss();
  }

  private void scrollToSelected(CountryCodeAdapter ca, LinearLayoutManager lm)
  {
    if (ca.getSelectedPosition() >= 0) {
      // The offset is half the list height minus 20dp, which places the selected row roughly in
      // the middle of the visible list.
      int scrollOffset = (lm.getHeight() / 2) - ViewUtils.dpToPx(getContext(), 20);
      lm.scrollToPositionWithOffset(ca.getSelectedPosition(), scrollOffset);
    }
  }

  private void showCountryPopup(final CountryCodeAdapter ca, final LinearLayoutManager lm, final View viewAux)
  {
    countryPopup.showAsDropDown(viewAux);
    ViewUtils.hideSoftInput(getView());

    /*
    position the country popup selected item in the middle of the list
     */
    countryPopup.getContentView().post(() -> scrollToSelected(ca, lm));
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    verifyCodeView = view.findViewById(ViewIds.verify_code_button);
    phoneNumberField = view.findViewById(ViewIds.phone_number_field);
    countryCodeButton = view.findViewById(ViewIds.country_code_button);
    codeDigit1 = view.findViewById(ViewIds.code_digit_1);
    codeDigit2 = view.findViewById(ViewIds.code_digit_2);
    codeDigit3 = view.findViewById(ViewIds.code_digit_3);
    codeDigit4 = view.findViewById(ViewIds.code_digit_4);
    codeDigit5 = view.findViewById(ViewIds.code_digit_5);
    codeDigit6 = view.findViewById(ViewIds.code_digit_6);
    phoneErrorText = view.findViewById(ViewIds.phone_error_text);
    codeErrorContainer = view.findViewById(ViewIds.code_error_container);
    codeErrorText = view.findViewById(ViewIds.code_error_text);

    sendCodeButton = view.findViewById(ViewIds.send_code_button);
    sendCodeButton.setOnClickListener(sendCodeClickListener);

    resendButton = view.findViewById(ViewIds.resend_button);
    resendButton.setOnClickListener(resendClickListener);
    // Stays disabled until updateResendText finds a remaining attempt.
    resendButton.setEnabled(false);
    hintText = view.findViewById(ViewIds.hint_text);
    resendTimerText = view.findViewById(ViewIds.resend_timer_text);

    // Order matters: the profile must be restored before updateFieldsState and prefillPhone use
    // it. Both run before the country codes arrive, which is why prefillPhone is repeated once the
    // popup is built.
    if (getArguments() != null) {
      startedFromSettings = getArguments().getBoolean(KEY_STARTED_FROM_SETTINGS_BOOL, false);
      restoreProfile(savedInstanceState, getArguments());
      updateFieldsState(profile);
      prefillPhone(profile);
      loadCountryCodes();
    } else {
      ApiErrors.showStringResToast(getView(), StringIds.generic_error_message);
    }

    if (startedFromSettings) {
      phoneNumberField.requestFocus();
    }

    RegistrationValidator.setFieldErrorHidden(phoneErrorText, true, phoneNumberField.getBackground(), ViewIds.field_error_layer);
    RegistrationValidator.hideFieldError(codeErrorText, codeErrorContainer.getBackground(), ViewIds.code_error_layer);
    RegistrationValidator.setFieldErrorHidden(phoneErrorText, true, countryCodeButton.getBackground(), ViewIds.field_error_layer);

    // Clears digits left from a previous view, since the array lives as long as the fragment.
    Arrays.fill(digits, null);

    codeDigit1.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable s)
      {
        RegistrationValidator.hideFieldError(codeErrorText, codeErrorContainer.getBackground(), ViewIds.code_error_layer);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        // The first field only moves focus forward. There is no earlier field to return to when it
        // is cleared.
        if (!SafeValues.isTextEmpty(s.toString())) {
          codeDigit2.requestFocus();
        }

        onDigitChanged(s, 0);
        updateVerifyButton();

      }
    });

    codeDigit2.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable s)
      {
        RegistrationValidator.hideFieldError(codeErrorText, codeErrorContainer.getBackground(), ViewIds.code_error_layer);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        // Non-empty input advances to the next field and clearing steps back to the previous one,
        // so deleting walks focus backwards through the code.
        if (!SafeValues.isTextEmpty(s.toString())) {
          codeDigit3.requestFocus();
        } else {
          codeDigit1.requestFocus();
        }

        onDigitChanged(s, 1);
        updateVerifyButton();

      }
    });

    codeDigit3.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable s)
      {
        RegistrationValidator.hideFieldError(codeErrorText, codeErrorContainer.getBackground(), ViewIds.code_error_layer);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        if (!SafeValues.isTextEmpty(s.toString())) {
          codeDigit4.requestFocus();
        } else {
          codeDigit2.requestFocus();
        }

        onDigitChanged(s, 2);
        updateVerifyButton();

      }
    });

    codeDigit4.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable s)
      {
        RegistrationValidator.hideFieldError(codeErrorText, codeErrorContainer.getBackground(), ViewIds.code_error_layer);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        if (!SafeValues.isTextEmpty(s.toString())) {
          codeDigit5.requestFocus();
        } else {
          codeDigit3.requestFocus();
        }

        onDigitChanged(s, 3);
        updateVerifyButton();

      }
    });

    codeDigit5.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable s)
      {
        RegistrationValidator.hideFieldError(codeErrorText, codeErrorContainer.getBackground(), ViewIds.code_error_layer);

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        if (!SafeValues.isTextEmpty(s.toString())) {
          codeDigit6.requestFocus();
        } else {
          codeDigit4.requestFocus();
        }

        onDigitChanged(s, 4);
        updateVerifyButton();
      }
    });

    codeDigit6.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable s)
      {
        RegistrationValidator.hideFieldError(codeErrorText, codeErrorContainer.getBackground(), ViewIds.code_error_layer);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        // A completed last digit moves focus to the verify button. Clearing it returns focus to
        // the fifth field.
        if (!SafeValues.isTextEmpty(s.toString())) {
          verifyCodeView.requestFocus();
        } else {
          codeDigit5.requestFocus();
        }
        onDigitChanged(s, 5);
        updateVerifyButton();

      }
    });

    phoneNumberField.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        // Any edit hides the phone error and updates mobileNumber.
        RegistrationValidator.setFieldErrorHidden(phoneErrorText, true, phoneNumberField.getBackground(), ViewIds.field_error_layer);
        mobileNumber = s.toString();
        updateVerifyButton();
        // The send button appears only when a real country code is set and the field has focus.
        // This keeps programmatic setText calls from prefillPhone from revealing it.
        boolean enable =
            !TextUtils.isEmpty(countryCodeButton.getText()) && !countryCodeButton.getText().toString().contains("***");
        if (getActivity() != null && getActivity().getCurrentFocus() == phoneNumberField && enable) {
          sendCodeButton.setEnabled(true);
          sendCodeButton.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void afterTextChanged(Editable s)
      {

      }
    });

    phoneNumberField.setOnFocusChangeListener(this::onPhoneFocusChanged);

    view.findViewById(ViewIds.support_button).setOnClickListener(this::onSupportClicked);

    // Repeats the country-button error reset after all listeners are attached, so the step starts
    // without an error shown on that field.
    RegistrationValidator.setFieldErrorHidden(phoneErrorText, true, countryCodeButton.getBackground(), ViewIds.field_error_layer);

  }
}
