/*
 * Renders the answer area of a coach message and collects the user's reply. bindInput is the entry
 * point: it styles the buttons, footer and slider through applyInputState and hides and disables
 * every input. It then, by MessageInput type, sets up a numeric text field (COUNT, NUMBER), a
 * radio list (SELECT), a slider (SLIDER, FREQUENCY) or a read-only summary of the stored answer.
 * The input listeners set hasInput, notify the InputStateListener, enable the done button and copy
 * widget state into static fields, which later instances restore until resetSavedState clears
 * them. setSkin must be called before bindInput, which reads the skin's colours.
 */
package com.ralnoto.tracker.legacy.view.coach;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import app.chat.CoachMessageAdapter;
import app.markdown.MarkdownRenderer;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.StyleableRes2;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.beans.InputsOptions;
import com.ralnoto.tracker.legacy.model.beans.MessageInput;
import com.ralnoto.tracker.legacy.model.beans.MessageInput.Type;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DecimalRangeFilter;
import com.ralnoto.tracker.legacy.utils.MessageUtils;
import com.ralnoto.tracker.legacy.utils.RadioGroupUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FenveriaRadioButton;

import java.util.ArrayList;
import java.util.List;

public class UserFeedbackView extends LinearLayout {

  /**
   * Called whenever answer presence changes: true on any radio check or slider move, and for text,
   * whether the field is non-empty.
   */
  public interface InputStateListener {
    void onInputStateChanged(boolean hasInput);
  }

  protected View contentView;

  /**
   * Static, so one saved state per widget kind is shared by every instance in the process; the
   * listeners write it and the setup methods restore it into newly bound views.
   */
  private static Parcelable savedRadioState = null;
  private static Parcelable savedSeekBarState = null;
  private static Parcelable savedTextState = null;

  /**
   * Also static; the listeners set it to mirror hasInput, and resetSavedState sets it back to
   * false.
   */
  private static boolean doneEnabled = false;
  /**
   * When false, applyInputState hides the skip button and separator and gives the done button its
   * single-button background.
   */
  private boolean skipAvailable = true;

  private AppCompatButton doneButton;

  private View footer;

  private final LinearLayout hintBubblesContainer;
  private final ViewGroup hintContainer;
  private final TextView hintTextView;

  /**
   * May stay null; every listener checks it before calling.
   */
  private InputStateListener stateListener;
  /**
   * Indicates whether the user gave input to this view. By default equals false, and becomes
   * true once the user puts an answer.
   */
  private boolean hasInput;
  private MessageInput messageInput;
  /**
   * Attached only when the text field is editable; it hides the soft keyboard once the field loses
   * focus.
   */
  View.OnFocusChangeListener focusListener = (v, hasFocus) -> onFocusChanged(v, hasFocus);

  private TextView emptyHintView;

  private Button skipButton;

  private TextView questionText;

  private RadioGroup radioGroup;

  private View seekBarContainer;
  private AppCompatSeekBar seekBar;

  private TextView userInput;
  /**
   * Read by applyInputState and setupTextInput for text colours, so it must be set before
   * bindInput.
   */
  private CoachMessageAdapter.ItemStyle skin;
  /**
   * Any checked change counts as input, including one caused by restoring saved state after
   * setupRadioGroup attaches this listener.
   */
  RadioGroup.OnCheckedChangeListener radioListener = new RadioGroup.OnCheckedChangeListener() {

    @Override
    public void onCheckedChanged(@NonNull RadioGroup group, int checkedId) {
      hasInput = true;
      if (stateListener != null) stateListener.onInputStateChanged(true);
      doneEnabled = true;
      doneButton.setEnabled(doneEnabled);
      savedRadioState = RadioGroupUtils.saveCheckedState(group);
    }
  };
  /**
   * Every progress change counts as input, whether or not the user made it, so setupSlider
   * attaches this only after setting the default progress.
   */
  SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

    @Override
    public void onProgressChanged(@NonNull SeekBar seekBar, int progress, boolean fromUser) {
      hasInput = true;
      if (stateListener != null) stateListener.onInputStateChanged(true);
      doneEnabled = true;
      doneButton.setEnabled(doneEnabled);
      savedSeekBarState = seekBar.onSaveInstanceState();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
  };
  /**
   * Unlike the other inputs, hasInput follows the text: clearing the field sets it back to false
   * and disables the done button.
   */
  TextWatcher textWatcher = new TextWatcher() {

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      hasInput = !TextUtils.isEmpty(s);
      if (stateListener != null) stateListener.onInputStateChanged(hasInput);
      doneEnabled = hasInput;
      doneButton.setEnabled(doneEnabled);
      // A snapshot of the field after each change, restored by setupTextInput into the next
      // editable field.
      savedTextState = userInput.onSaveInstanceState();
    }
  };

  /**
   * For views built in code: the default layout is used unless a style supplies one, and the
   * listener is registered afterwards.
   */
  public UserFeedbackView(@NonNull Context context,
      final InputStateListener stateListener) {
    this(context, null, 0);
    setInputStateChangedListener(stateListener);
  }

  public UserFeedbackView(@NonNull Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Inflates the layout named by the optional styleable attribute, falling back to the default
   * layout, and caches its children. Most of these are used later without null checks, so the
   * layout must contain them.
   */
  public UserFeedbackView(@NonNull Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    int resource = LayoutIds.defaultLayout;
    TypedArray array = context
        .obtainStyledAttributes(attrs,
            StyleableRes2.userFeedbackViewStyleable);
    if (array != null) {
      resource = array.getResourceId(StyleableRes2.userFeedbackViewLayout, resource);
      array.recycle();
    }

    // Inflate the view from a layout resource.
    final ViewGroup layout = (ViewGroup) inflate(context, resource, this);

    radioGroup = layout.findViewById(ViewIds.radioGroupId);
    userInput = layout.findViewById(ViewIds.userInputId);
    contentView = layout.findViewById(ViewIds.contentViewId);
    seekBarContainer = layout.findViewById(ViewIds.seekBarContainerId);
    footer = layout.findViewById(ViewIds.footerId);
    doneButton = layout.findViewById(ViewIds.doneButtonId);
    skipButton = layout.findViewById(ViewIds.skipButtonId);
    emptyHintView = layout.findViewById(ViewIds.emptyHintId);
    // The slider's own label is hidden here; the primary and secondary labels styled by
    // applyLabelStyle are looked up separately in contentView.
    seekBarContainer.findViewById(ViewIds.seekBarLabelId).setVisibility(View.GONE);
    seekBar = seekBarContainer.findViewById(ViewIds.seekBarId);
    questionText = layout.findViewById(ViewIds.questionTextId);
    hintBubblesContainer = layout.findViewById(ViewIds.hintBubblesId);
    hintTextView = layout.findViewById(ViewIds.hintTextId);
    hintContainer = layout.findViewById(ViewIds.hintContainerId);

    ViewUtils.setButtonTint(getContext(), doneButton);
  }

  /**
   * readMode hides the done button and, when skip is allowed, the skip button too; the separator
   * depends on skipAvailable alone. In read mode the slider gets the active colours and the footer
   * a tinted background; when editable, the slider gets the inactive colours and the plain footer.
   */
  private void applyInputState(boolean readMode, @NonNull Type type) {
    //apply colors
    questionText.setTextColor(ContextCompat.getColor(getContext(), skin.defaultColor));
    doneButton.setVisibility(readMode ? View.GONE : View.VISIBLE);
    View separator = findViewById(ViewIds.separatorId);
    if (!skipAvailable) {
      skipButton.setVisibility(View.GONE);
      doneButton.setBackgroundResource(DrawableIds.doneButtonSingleBackground);
      if (separator != null) {
        separator.setVisibility(View.GONE);
      }
    } else {
      skipButton.setVisibility(readMode ? View.GONE : View.VISIBLE);
      doneButton.setBackgroundResource(DrawableIds.doneButtonBackground);
      if (separator != null) {
        separator.setVisibility(View.VISIBLE);
      }
    }

    if (readMode) {
      SafeValues.applyToView(contentView.findViewById(ViewIds.seekBarId),
          sliderView -> stylePrimarySlider(type, sliderView));
      footer.setBackground(
          ViewUtils.getTintedDrawable(getContext(), DrawableIds.footerTintedBackground,
              BrandingHelper.resolveAttrResId(getContext(),
                  ResourceIds2.footerTintAttr)));
    } else {
      SafeValues.applyToView(contentView.findViewById(ViewIds.seekBarId),
          sliderView -> styleSecondarySlider(type, sliderView));
      footer.setBackground(
          ContextCompat.getDrawable(contentView.getContext(), DrawableIds.footerBackground));
    }

  }

  /**
   * readOnly shows the stored choice as summary text instead of radio buttons. Otherwise the group
   * is cleared and rebuilt from the options, and the listener is attached before any saved
   * selection is restored, so the restore marks input as given.
   */
  private void setupRadioGroup(boolean readOnly, @NonNull LayoutInflater inflater) {
    if (readOnly) {
      setupTextInput(false, 0, null, messageInput, false);

    } else {
      radioGroup.setVisibility(View.VISIBLE);
      // bindInput has already detached the listener, so this reset does not count as input.
      radioGroup.clearCheck();
      radioGroup.removeAllViews();
      radioGroup.setEnabled(true);
      addRadioOptions(messageInput.getOptions(), inflater);
      radioGroup.setOnCheckedChangeListener(radioListener);
      if (savedRadioState != null) {
        try {
          RadioGroupUtils.restoreCheckedState(radioGroup, savedRadioState);
        } catch (Exception ex) {
          // A failed restore is only logged, and the group stays unchecked.
          AppLog.logException(ex);
        }
      }
    }
  }

  /**
   * The first flag is true for an editable field, since bindInput passes !readOnly: the text view
   * is shown and enabled and emptyHintView is hidden. When it is false the reverse holds, and
   * emptyHintView shows the stored answer, the skip text or the empty text.
   */
  private void setupTextInput(boolean readOnly, int inputType,
      DigitsKeyListener keyListener,
      @NonNull MessageInput messageInput, boolean skipped) {
    emptyHintView.setTextColor(ContextCompat.getColor(emptyHintView.getContext(), skin.accentColor));
    emptyHintView.setVisibility(readOnly ? View.GONE : View.VISIBLE);
    userInput.setVisibility(readOnly ? View.VISIBLE : View.GONE);
    userInput.setEnabled(readOnly);
    // Removed before setText so the stored response does not count as input; it is added back
    // below.
    userInput.removeTextChangedListener(textWatcher);
    if (readOnly) {
      // A range filter needs both bounds, so with either one missing no limit applies. With both
      // set, DecimalRangeFilter limits the input and the hint shows the two bounds joined by " -
      // ".
      if (messageInput.getMax() == null || messageInput.getMin() == null) {
        // allow any values (without limits)
        userInput.setFilters(new InputFilter[0]);
        userInput.setHint(StringIds.defaultHint);
      } else {
        userInput.setFilters(new InputFilter[]{
            new DecimalRangeFilter(messageInput.getMin(),
                messageInput.getMax())});
        userInput.setHint(
            messageInput.getMin().toString() + " - " + messageInput.getMax().toString());
      }
      userInput.setInputType(inputType);
      userInput.setText(MessageUtils.getResponseText(messageInput));
      userInput.setKeyListener(keyListener);
      userInput.addTextChangedListener(textWatcher);
      // Restored after the watcher is attached, so a restored text updates hasInput and the done
      // button.
      if (savedTextState != null) {
        try {
          userInput.onRestoreInstanceState(savedTextState);
        } catch (Exception ex) {
          AppLog.logException(ex);
        }
      }
      userInput.setOnFocusChangeListener(focusListener);
    } else {
      String text = MessageUtils.getResponseText(messageInput);
      // Skip text takes precedence over the answer; the empty text is used only when the question
      // was not skipped and there is no response.
      if (skipped) {
        text = userInput.getContext().getString(StringIds.skipText);
      } else if (TextUtils.isEmpty(text)) {
        text = userInput.getContext().getString(StringIds.emptyText);
      }
      emptyHintView.setText(text);
    }
  }

  /**
   * Active and inactive styling differ only in the branded colour attributes: both tint the bar
   * and the thumb with SRC_IN and then restyle the labels.
   */
  private void styleActiveSeekBar(@NonNull SeekBar seekBar, @NonNull Type type) {
    final int labelsColor = BrandingHelper
        .getColorForAttr(getContext(), ResourceIds2.activeLabelColorAttr);
    final int seekColor = BrandingHelper
        .getColorForAttr(getContext(), ResourceIds2.activeSeekBarColorAttr);
    seekBar.getProgressDrawable().setColorFilter(seekColor, PorterDuff.Mode.SRC_IN);
    seekBar.getThumb().setColorFilter(seekColor, PorterDuff.Mode.SRC_IN);
    applyLabelStyle(labelsColor, type);
  }

  /**
   * Clears the state shared by all instances, so the next bound view starts with its default
   * selection, slider position and text, and doneEnabled is false.
   */
  public static void resetSavedState() {
    savedRadioState = null;
    savedSeekBarState = null;
    savedTextState = null;
    doneEnabled = false;
  }

  /**
   * Both labels are looked up in contentView; their wording depends on whether the type is
   * FREQUENCY.
   */
  private void applyLabelStyle(int labelsColor, @NonNull Type type) {
    SafeValues.applyToView(contentView.findViewById(ViewIds.primaryLabelId),
        labelView -> updateHintLabel(labelsColor, type, labelView));
    SafeValues.applyToView(contentView.findViewById(ViewIds.secondaryLabelId),
        labelView -> updateSkipLabel(labelsColor, type, labelView));
  }

  private void styleInactiveSeekBar(@NonNull SeekBar seekBar, @NonNull Type type) {
    final int labelsColor = BrandingHelper
        .getColorForAttr(getContext(), ResourceIds2.inactiveLabelColorAttr);
    final int seekColor = BrandingHelper
        .getColorForAttr(getContext(), ResourceIds2.inactiveSeekBarColorAttr);
    seekBar.getProgressDrawable().setColorFilter(seekColor, PorterDuff.Mode.SRC_IN);
    seekBar.getThumb().setColorFilter(seekColor, PorterDuff.Mode.SRC_IN);
    applyLabelStyle(labelsColor, type);
  }

  /**
   * Non-TextView labels are left untouched; FREQUENCY inputs get their own primary wording.
   */
  private void updateHintLabel(int labelsColor, Type type, View labelView)
      throws Exception {
    if (labelView instanceof TextView) {
      final TextView label = (TextView) labelView;
      label.setTextColor(labelsColor);
      if (type.equals(Type.FREQUENCY)) {
        label.setText(getResources().getString(StringIds.frequencyPrimaryText));
      } else {
        label.setText(getResources().getString(StringIds.primaryText));
      }
    }
  }

  /**
   * Follows the same rule as updateHintLabel, applied to the secondary label with the secondary
   * strings.
   */
  private void updateSkipLabel(int labelsColor, Type type, View labelView)
      throws Exception {
    if (labelView instanceof TextView) {
      final TextView label = (TextView) labelView;
      label.setTextColor(labelsColor);
      if (type.equals(Type.FREQUENCY)) {
        label.setText(getResources().getString(StringIds.frequencySecondaryText));
      } else {
        label.setText(getResources().getString(StringIds.secondaryText));
      }
    }
  }

  /**
   * Static because it uses nothing from the instance; losing focus hides the keyboard, and gaining
   * focus does nothing.
   */
  private static void onFocusChanged(View v, boolean hasFocus) {
    if (!hasFocus) {
      ViewUtils.hideSoftInput(v);
    }
  }

  /**
   * The view found under the seek bar id is cast without a check, so that id must name a SeekBar.
   */
  private void stylePrimarySlider(Type type, View sliderView)
      throws Exception {
    styleActiveSeekBar((SeekBar) sliderView, type);
  }

  private void styleSecondarySlider(Type type, View sliderView)
      throws Exception {
    styleInactiveSeekBar((SeekBar) sliderView, type);
  }

  /**
   * A non-empty hint is rendered into the bubbles, but its container is shown only for HTML input;
   * a null message input or an empty hint hides the container.
   */
  public void showHint(Activity activity, @Nullable MessageInput mi, boolean htmlInput) {
    String hint = null;
    if (mi != null) {
      hint = MessageUtils.getResponseHint(mi);
    }
    if (!TextUtils.isEmpty(hint)) {
      MarkdownRenderer.renderIntoSafely(hintBubblesContainer, hintTextView,
          SafeValues.stringOrEmpty(hint), null, MessageUtils.getUsableWidth(activity),
          LayoutIds.bubbleLayout, LayoutIds.bubbleTextLayout);
    }
    hintContainer.setVisibility(htmlInput && !TextUtils.isEmpty(hint) ? VISIBLE : GONE);
  }

  /**
   * seekBarContainer is shown in both modes. In read mode, editing stays disabled as bindInput
   * left it. In editable mode both bounds are needed; without them the bar stays disabled.
   */
  public void setupSlider(boolean readOnly, @NonNull MessageInput messageInput) {
    seekBarContainer.setVisibility(View.VISIBLE);
    final Type type = Type.getType(messageInput.getType());
    if (readOnly) {
      this.styleActiveSeekBar(seekBar, type);
      // Progress is the stored response times ten, e.g. a response of "3.5" gives 35. It reads the
      // field rather than the parameter; bindInput passes the same object to both.
      seekBar.setProgress(
          (int) (SafeValues.parseDoubleOrZero(this.messageInput.getResponse()) * 10));
    } else {
      this.styleInactiveSeekBar(seekBar, type);
      if (messageInput.getMax() != null && messageInput.getMin() != null) {
        seekBar.setEnabled(true);
        // Progress counts tenths of the range: min 1 and max 5 give a maximum of 40 and a default
        // of 20, the middle of the range.
        final float diff = (messageInput.getMax() - messageInput.getMin()) * 10;
        seekBar.setMax((int) diff);
        // With saved state the listener is attached first, so the restored position counts as
        // input; the default midpoint is set before the listener is attached, so it does not
        // count.
        if (savedSeekBarState != null) {
          seekBar.setOnSeekBarChangeListener(seekBarListener);
          try {
            seekBar.onRestoreInstanceState(savedSeekBarState);
          } catch (Exception ex) {
            AppLog.logException(ex);
          }
        } else {
          seekBar.setProgress((int) (diff / 2));
          seekBar.setOnSeekBarChangeListener(seekBarListener);
        }
      }
    }
  }

  /**
   * applyInputState runs before messageInput is stored, so it uses only the type passed in. Every
   * input is then hidden and disabled, including the done button, which only the input listeners
   * enable again.
   */
  public void bindInput(@NonNull MessageInput messageInput, boolean readOnly, boolean skipped,
      @NonNull LayoutInflater inflater) {
    applyInputState(readOnly, Type.getType(messageInput.getType()));
    this.messageInput = messageInput;
    hasInput = false;

    //hide all inputs
    ViewUtils.setVisibilityAll(View.GONE, userInput, radioGroup, seekBarContainer, emptyHintView);
    ViewUtils.setEnabledForViews(false, doneButton, userInput, radioGroup, seekBar, emptyHintView);

    // A message without an input type gets no footer and no input.
    if (messageInput.getType() == null) {
      footer.setVisibility(GONE);
      return;
    }
    footer.setVisibility(VISIBLE);

    // Detached so that the resets in the setup methods below do not count as input.
    radioGroup.setOnCheckedChangeListener(null);
    seekBar.setOnSeekBarChangeListener(null);

    // A skipped question shows the skip text, and a read-only question with an empty answer shows
    // the empty text; otherwise the input type decides what is shown.
    if (skipped) {
      setupTextInput(false, 0, null, this.messageInput, true);
    } else if (readOnly && TextUtils.isEmpty(MessageUtils.getResponseText(messageInput))) {
      // the user gave no answer
      setupTextInput(false, 0, null, this.messageInput, false);
    } else {
      // Any type not listed here shows no input, only the footer.
      switch (Type.getType(this.messageInput.getType())) {
        // COUNT allows digits only, with no sign or decimal point; NUMBER also allows a decimal
        // point. In read mode both show the answer as summary text.
        case COUNT:
          setupTextInput(!readOnly, readOnly ? 0 : InputType.TYPE_CLASS_NUMBER, readOnly ?
                  null : DigitsKeyListener.getInstance(false, false),
              this.messageInput, false);
          break;
        case NUMBER:
          setupTextInput(!readOnly, readOnly ? 0 : EditorInfo.TYPE_NUMBER_FLAG_DECIMAL, readOnly ?
                  null : DigitsKeyListener.getInstance(false, true),
              this.messageInput, false);
          break;
        case SELECT:
          setupRadioGroup(readOnly, inflater);
          break;
        case SLIDER:
        case FREQUENCY:
          setupSlider(readOnly, this.messageInput);
          break;
      }
    }
  }

  public Button getDoneButton() {
    return doneButton;
  }

  @NonNull
  public LinearLayout getHintBubblesContainer() {
    return hintBubblesContainer;
  }

  @NonNull
  public TextView getHintTextView() {
    return hintTextView;
  }

  /**
   * Requires bindInput to have run, because messageInput is not assigned before then.
   */
  @NonNull
  public Type getInputType() {
    return Type.getType(messageInput.getType());
  }

  public MessageInput getMessageInput() {
    return messageInput;
  }

  public TextView getQuestionTextView() {
    return questionText;
  }

  public RadioGroup getRadioGroup() {
    return radioGroup;
  }

  /**
   * The group comes first, followed by its buttons in display order.
   */
  @NonNull
  public List<View> getRadioGroupAndChilds() {
    List<View> views = new ArrayList<>();
    views.add(radioGroup);
    for (int i = 0; i < radioGroup.getChildCount(); i++) {
      views.add(radioGroup.getChildAt(i));
    }
    return views;
  }

  public SeekBar getSeekBar() {
    return seekBar;
  }

  public Button getSkipButton() {
    return skipButton;
  }

  public TextView getUserInput() {
    return userInput;
  }

  /**
   * Each option becomes a radio button whose id is its index, so the checked id equals the
   * option's position in the list. Runs of newlines become one space, e.g. "Sleep" followed by two
   * line breaks and "more" is shown as "Sleep more".
   */
  public void addRadioOptions(@NonNull List<InputsOptions> options,
      @NonNull LayoutInflater inflater) {
    int numberOfRadioButtons = options.size();
    FenveriaRadioButton[] fenveriaRadioButtons = new FenveriaRadioButton[numberOfRadioButtons];
    for (int i = 0; i < numberOfRadioButtons; i++) {
      fenveriaRadioButtons[i] = (FenveriaRadioButton) inflater
          .inflate(LayoutIds.radioOptionLayout, null);
      fenveriaRadioButtons[i].setId(i);
      String strippedText = options.get(i).getText().replaceAll("(\\n)+", " ");
      fenveriaRadioButtons[i].setText(strippedText);
      int textSize = (int) TypedValue
          .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, new DisplayMetrics());
      fenveriaRadioButtons[i].setMinTextSize(textSize);
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      fenveriaRadioButtons[i].setLayoutParams(params);
      radioGroup.addView(fenveriaRadioButtons[i]);
    }
  }

  public void setInputStateChangedListener(final InputStateListener stateChangedListener) {
    this.stateListener = stateChangedListener;
  }

  /**
   * Read only by applyInputState, so it must be set before bindInput to take effect.
   */
  public void setIsSkipButtonAvailable(boolean isSkipButtonAvailable) {
    this.skipAvailable = isSkipButtonAvailable;
  }

  public void setSkin(CoachMessageAdapter.ItemStyle skin) {
    this.skin = skin;
  }

  /**
   * Reflects only input given since the last bindInput, which resets it to false.
   */
  public boolean isInputPresent() {
    return hasInput;
  }

}
