/*
 * Shows nutrition question entries in a RecyclerView, each row switching between a read-only
 * status view and an edit panel, and reports submitted answers to an AnswerListener as numbers or
 * booleans. The shared answers map drives the mode: a question id present in it, even with an
 * empty value, puts its row in edit mode, and removing the id returns the row to the status view.
 * Holders write in-progress input into that map from their widget listeners and read it back on
 * rebind, so recycled rows restore what was typed or checked. applyResult later writes a saved
 * answer into the matching entry and rebinds that row.
 */
package app.adapters;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.holders.NutritionAnswer;
import com.ralnoto.tracker.legacy.model.beans.PostNutritionResult;
import com.ralnoto.tracker.legacy.model.db.Nutrition.Questions;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DecimalRangeFilter;
import com.ralnoto.tracker.legacy.utils.MeasureFormat;
import com.ralnoto.tracker.legacy.utils.NumberUtils;
import com.ralnoto.tracker.legacy.utils.NutritionUtils;
import com.ralnoto.tracker.legacy.utils.NutritionUtils.Frequency;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.format.DateTimeFormat;

public class NutritionAnswerAdapter extends RecyclerView.Adapter<NutritionAnswerAdapter.QuestionViewHolder> {

    /**
     * Each callback receives the entry's self link as itemPath; frequency answers also arrive
     * through onNumberAnswer, as weights.
     */
    public interface AnswerListener {
        void onNumberAnswer(String itemPath, String questionId, Double answer);

        void onBooleanAnswer(String itemPath, String questionId, Boolean answer);
    }

    /**
     * The caller's list is kept as given, not copied, and rows index into it by adapter position.
     */
    private List<NutritionAnswer> items;
    /**
     * Maps a question id to its in-progress answer: "true" or "false" for yes/no, a frequency
     * label, or typed text. The presence of a key, not its value, marks that row as being edited.
     */
    private Map<String, String> answers = new HashMap<>();
    private String datePattern;
    private AnswerListener listener;
    /**
     * Written into an entry as its answer after a yes/no submit, and by applyResult for boolean
     * results.
     */
    private String yesLabel;
    private String noLabel;

    public NutritionAnswerAdapter(
        final List<NutritionAnswer> list,
        final String dateTimePattern,
        final String yesLabel,
        final String noLabel,
        final AnswerListener listener) {

        this.items = list;
        this.datePattern = dateTimePattern;
        this.listener = listener;
        this.yesLabel = yesLabel;
        this.noLabel = noLabel;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(LayoutIds.item_nutrition_answer, parent, false);
        return new QuestionViewHolder(itemView);
    }

    /**
     * Inner rather than static, so it can read and write the adapter's items, answers, listener
     * and labels directly.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {
        private TextView dateLabel;
        private TextView descriptionLabel;
        private TextView statusLabel;
        private View unansweredView;
        private View answeredView;
        private Button skipButton;
        private RadioGroup booleanGroup;
        private RadioGroup frequencyGroup;
        private EditText answerInput;
        private Button submitButton;
        private Button resetButton;

        QuestionViewHolder(View itemView) {
            super(itemView);

            dateLabel = itemView.findViewById(ViewIds.answer_date);
            descriptionLabel = itemView.findViewById(ViewIds.answer_description);
            statusLabel = itemView.findViewById(ViewIds.answer_value);
            unansweredView = itemView.findViewById(ViewIds.answer_edit_panel);
            answeredView = itemView.findViewById(ViewIds.answer_view_panel);
            skipButton = itemView.findViewById(ViewIds.answer_edit_button);
            booleanGroup = itemView.findViewById(ViewIds.answer_yes_no_group);
            frequencyGroup = itemView.findViewById(ViewIds.answer_frequency_group);
            answerInput = itemView.findViewById(ViewIds.answer_input);
            submitButton = itemView.findViewById(ViewIds.answer_submit_button);
            resetButton = itemView.findViewById(ViewIds.answer_cancel_button);

            // Listeners are attached once per holder here, not on each bind, and they look up the
            // current row by adapter position when they fire.
            bindListeners();
            bindClicks();
        }

        /**
         * Treats the keyboard's send action as a submit tap, but only while submit is enabled.
         * Returning true consumes the send action even when submit is disabled; other actions
         * return false and get default handling.
         */
        private boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
            if (i == EditorInfo.IME_ACTION_SEND) {
                if (submitButton.isEnabled()) {
                    submitButton.callOnClick();
                }
                return true;
            }
            return false;
        }

        private void restoreInput(final String questionId, final int type) {
            // The stored answer is read before the resets below, because clearing the text fires
            // the text watcher, which writes to the answers map.
            final String answer = answers.get(questionId);

            answerInput.setText("");
            // clearCheck reports -1 to the check listeners, which then only disable submit and
            // leave the map alone.
            booleanGroup.clearCheck();
            frequencyGroup.clearCheck();

            // A missing or empty answer leaves every widget cleared, so a row that skip has just
            // put into edit mode opens blank.
            if (!TextUtils.isEmpty(answer)) {
                if (type == 0) {
                    // 0 - check boolean answer
                    if (answer.equals(Boolean.TRUE.toString())) {
                        // Only the exact strings written by onBooleanChecked match; any other
                        // stored text leaves both options unchecked.
                        booleanGroup.check(ViewIds.answer_yes);
                    } else if (answer.equals(Boolean.FALSE.toString())) {
                        booleanGroup.check(ViewIds.answer_no);
                    }
                } else if (type == 1) {
                    // 1 - check frequency answer
                    final Frequency frequency = Frequency.findByLabel(answer);
                    // When findByLabel yields null, no frequency option is checked.
                    if (frequency != null) {
                        switch (frequency) {
                            case ALWAYS:
                                frequencyGroup.check(ViewIds.answer_always);
                                break;
                            case OFTEN:
                                frequencyGroup.check(ViewIds.answer_often);
                                break;
                            case OCCASIONALLY:
                                frequencyGroup.check(ViewIds.answer_occasionally);
                                break;
                            case RARELY:
                                frequencyGroup.check(ViewIds.answer_rarely);
                                break;
                            case NEVER:
                                frequencyGroup.check(ViewIds.answer_never);
                                break;
                        }
                    }
                } else {
                    // 2 - then we restore user's input value
                    answerInput.setText(answer);
                }
            }

            // Submit is enabled when any group has a checked option or the input is not empty.
            submitButton.setEnabled(booleanGroup.getCheckedRadioButtonId() != -1 || frequencyGroup.getCheckedRadioButtonId() != -1 || !TextUtils.isEmpty(answerInput.getText().toString()));
        }

        private void bindClicks() {
            skipButton.setOnClickListener(this::onSkipClick);
            resetButton.setOnClickListener(this::onResetClick);
            submitButton.setOnClickListener(this::onSubmitClick);
        }

        /**
         * One watcher per holder, kept in a field so that the same instance can be removed and
         * then re-added.
         */
        private TextWatcher watcher;

        private void bindListeners() {
            booleanGroup.setOnCheckedChangeListener(this::onBooleanChecked);
            frequencyGroup.setOnCheckedChangeListener(this::onFrequencyChecked);

            if (watcher == null) {
                watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The question is looked up by the holder's current adapter position, so a
                        // recycled holder stores typed text under the question it now shows.
                        final String questionId = questionIdAt(getAdapterPosition());
                        final String answer = editable.toString();
                        // Every keystroke stores the text, including an empty string, so clearing
                        // the field keeps the row in edit mode rather than ending it.
                        answers.put(questionId, answer);
                        // Only the text decides here; the radio groups are not consulted.
                        submitButton.setEnabled(!TextUtils.isEmpty(answer));
                    }
                };
            }

            answerInput.setOnEditorActionListener(this::onEditorAction);
            // Removing the watcher first keeps it registered exactly once on the field.
            answerInput.removeTextChangedListener(watcher);
            answerInput.addTextChangedListener(watcher);
        }

        /**
         * Chooses the row's mode from the answers map and, in edit mode, which input to show: the
         * frequency group for range questions, the yes/no group when the question has no limit,
         * and the numeric field otherwise.
         */
        private void bindQuestion(@NonNull final NutritionAnswer item) {
            final String questionId = SafeValues.mapOrDefault(item.getQuestion(), Questions::getId, "");
            // An empty stored value still counts as answered here, which is how skip opens the
            // editor.
            final boolean answered = answers.containsKey(questionId);

            // In edit mode the edit panel is shown and the status text, view panel and skip button
            // are hidden; outside edit mode the reverse holds.
            ViewUtils.setVisibilityAll(answered ? View.VISIBLE : View.GONE, unansweredView);
            ViewUtils.setVisibilityAll(answered ? View.GONE : View.VISIBLE, statusLabel, answeredView, skipButton);

            if (answered) {
                // means use last possible answer and restore it on screen
                if (isRangeQuestion(item.getQuestion())) {
                    // Range questions take a frequency choice only, so the other two inputs are
                    // hidden.
                    booleanGroup.setVisibility(View.GONE);
                    answerInput.setVisibility(View.GONE);
                    frequencyGroup.setVisibility(View.VISIBLE);
                    restoreInput(questionId, 1);
                } else {
                    // A missing question falls back to NO_LIMIT, which selects the yes/no group.
                    final Pair<Integer, Integer> question = SafeValues.mapOrDefault(item.getQuestion(), Questions::getLimit, Questions.NO_LIMIT);
                    // This is an identity comparison: only the NO_LIMIT instance itself selects
                    // yes/no, and any other pair, even one with equal values, shows the numeric
                    // field.
                    final boolean defaultLimit = question == Questions.NO_LIMIT;
                    booleanGroup.setVisibility(defaultLimit ? View.VISIBLE : View.GONE);
                    answerInput.setVisibility(defaultLimit ? View.GONE : View.VISIBLE);
                    frequencyGroup.setVisibility(View.GONE);
                    // A null lower bound becomes 0 and a null upper bound becomes -1, which means
                    // no range filter.
                    final int min = SafeValues.intOrDefault(question.first, 0);
                    final int max = SafeValues.intOrDefault(question.second, -1);
                    // With a limit of (1, 10) the field gets a 1-to-10 decimal filter and the hint
                    // "1 - 10". With no upper bound, no filter or hint is set here.
                    if (max != -1) {
                        final DecimalRangeFilter filter = new DecimalRangeFilter(min, max);
                        answerInput.setFilters(new InputFilter[]{filter});
                        answerInput.setHint(String.valueOf(min) + " - " + String.valueOf(max));
                    }
                    // Yes/no questions restore as kind 0 and limited numeric questions as kind 2.
                    restoreInput(questionId, defaultLimit ? 0 : 2);
                }
            }
        }

        @Nullable
        private NutritionAnswer itemAt(int position) {
            // Returns null for NO_POSITION (-1) or any index outside the list, so the click
            // handlers can still run while the row is being removed.
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        /**
         * Uses the same bounds check, but returns "" for a missing row, item or question; the
         * click handlers treat "" as nothing to do.
         */
        private String questionIdAt(int position) {
            if (position >= 0 && position < items.size()) {
                final NutritionAnswer item = items.get(position);
                if (item != null) {
                    return SafeValues.mapOrDefault(item.getQuestion(), Questions::getId, "");
                }
            }
            return "";
        }

        /**
         * Returns the entry's self link, which is passed to the listener as itemPath and later
         * matched by applyResult; returns "" when the row is gone.
         */
        private String selfLinkAt(int position) {
            if (position >= 0 && position < items.size()) {
                final NutritionAnswer item = items.get(position);
                if (item != null) {
                    return item.getSelfLink();
                }
            }
            return "";
        }

        /**
         * Q15 to Q36 are answered with a frequency choice; applyResult turns these same ids back
         * into frequency labels.
         */
        private boolean isRangeQuestion(Questions questionId) {
            switch (questionId) {
                case Q15:
                case Q16:
                case Q17:
                case Q18:
                case Q19:
                case Q20:
                case Q21:
                case Q22:
                case Q23:
                case Q24:
                case Q25:
                case Q26:
                case Q27:
                case Q28:
                case Q29:
                case Q30:
                case Q31:
                case Q32:
                case Q33:
                case Q34:
                case Q35:
                case Q36:
                    return true;

                default:
                    return false;
            }
        }

        /**
         * Enters edit mode by storing an empty answer and rebinding the row, and the rebind shows
         * the edit panel with cleared inputs.
         */
        private void onSkipClick(View view) {
            final int position = getAdapterPosition();
            final String questionId = questionIdAt(position);
            if (!questionId.isEmpty()) { // an empty entry switches this item to edit mode
                answers.put(questionId, "");
                NutritionAnswerAdapter.this.notifyItemChanged(position);
            }
        }

        /**
         * Leaves edit mode by dropping the in-progress answer, so typed or checked input is
         * discarded and the status view returns on rebind.
         */
        private void onResetClick(View view) {
            final int position = getAdapterPosition();
            final String questionId = questionIdAt(position);
            if (!questionId.isEmpty()) {
                answers.remove(questionId);
                NutritionAnswerAdapter.this.notifyItemChanged(position);
            }
        }

        private static void reportNumber(String itemPath, final String questionId, final Double value, AnswerListener listener) throws Exception {
            listener.onNumberAnswer(itemPath, questionId, value);
        }

        private static void reportBoolean(String itemPath, final String questionId, final Boolean value, AnswerListener listener) throws Exception {
            listener.onBooleanAnswer(itemPath, questionId, value);
        }

        /**
         * The chosen frequency's weight for this question id is sent through onNumberAnswer, not
         * through a separate callback.
         */
        private static void reportFrequency(String itemPath, final String questionId, final Frequency frequency, AnswerListener listener) throws Exception {
            listener.onNumberAnswer(itemPath, questionId, frequency.getWeightFor(questionId));
        }

        /**
         * Sends the answer from whichever input is visible, checked in the order numeric field,
         * yes/no group, frequency group. It then writes a display value into the entry, leaves
         * edit mode and hides the keyboard.
         */
        private void onSubmitClick(View view) {
            // submit button is enabled only if at least one widget is checked
            // or the input is not empty
            final int position = getAdapterPosition();
            final NutritionAnswer answerItem = itemAt(position);
            final String questionId = questionIdAt(position);
            final String itemPath = selfLinkAt(position);
            if (!questionId.isEmpty()) {
                if (answerInput.getVisibility() == View.VISIBLE) {
                    final String input = answerInput.getText().toString().trim();
                    // Text that does not parse, such as "abc" or an empty field, is sent as
                    // Double.MAX_VALUE.
                    final double userInput = NumberUtils.parseDoubleOr(input, Double.MAX_VALUE);
                    final Questions question = Questions.getQuestionByName(questionId);
                    // For frequency questions the typed number is converted with toFraction before
                    // sending; for other questions it is sent unchanged.
                    final Double result = NutritionUtils.isFrequencyQuestion(question) ? NutritionUtils.toFraction(question, userInput) : userInput;
                    SafeValues.applyTo(listener, (l) -> reportNumber(itemPath, questionId, result, l));
                    if (answerItem != null) {
                        // The entry shows the trimmed text as typed, not the converted value.
                        answerItem.setAnswer(input);
                    }
                } else if (booleanGroup.getVisibility() == View.VISIBLE) {
                    final int id = booleanGroup.getCheckedRadioButtonId();
                    // If nothing is checked, nothing is sent, but the row still leaves edit mode
                    // below.
                    if (id != -1) {
                        boolean result = id == ViewIds.answer_yes;
                        SafeValues.applyTo(listener, (l) -> reportBoolean(itemPath, questionId, result, l));
                        if (answerItem != null) {
                            // The entry stores the display label, so the status text shows
                            // yesLabel or noLabel rather than "true" or "false".
                            answerItem.setAnswer(id == ViewIds.answer_yes ? yesLabel : noLabel);
                        }
                    }
                } else {
                    final Frequency result;
                    final int id = frequencyGroup.getCheckedRadioButtonId();
                    if (id != -1) {
                        if (id == ViewIds.answer_always) {
                            result = Frequency.ALWAYS;
                        } else if (id == ViewIds.answer_often) {
                            result = Frequency.OFTEN;
                        } else if (id == ViewIds.answer_occasionally) {
                            result = Frequency.OCCASIONALLY;
                        } else if (id == ViewIds.answer_rarely) {
                            result = Frequency.RARELY;
                        } else if (id == ViewIds.answer_never) {
                            result = Frequency.NEVER;
                        } else {
                            // Reached only if the group holds a checked button other than the five
                            // mapped options.
                            throw new IllegalArgumentException("Wrong checked id");
                        }
                        SafeValues.applyTo(listener, (l) -> reportFrequency(itemPath, questionId, result, l));
                        if (answerItem != null) {
                            answerItem.setAnswer(result.getLabel());
                        }
                    }
                }
                // leave edit mode for this question
                answers.remove(questionId);
                // Rebinding with the id removed shows the status view with the answer just written
                // into the entry.
                NutritionAnswerAdapter.this.notifyItemChanged(position);
            }
            // hiding keyboard
            ViewUtils.hideSoftInput(answerInput);
        }

        /**
         * Enables submit and stores "true" or "false" for the row's question. Any other id,
         * including -1 from clearCheck, disables submit and leaves the map unchanged.
         */
        private void onBooleanChecked(RadioGroup g, int checkedId) {
            submitButton.setEnabled(true);
            final String questionId = questionIdAt(getAdapterPosition());
            if (checkedId == ViewIds.answer_yes) {
                answers.put(questionId, Boolean.TRUE.toString());
            } else if (checkedId == ViewIds.answer_no) {
                answers.put(questionId, Boolean.FALSE.toString());
            } else {
                submitButton.setEnabled(false);
            }
        }

        /**
         * Stores the chosen frequency's label, which restoreInput later maps back with
         * findByLabel; -1 or an unmapped id disables submit.
         */
        private void onFrequencyChecked(RadioGroup g, int checkedId) {
            submitButton.setEnabled(true);
            final String questionId = questionIdAt(getAdapterPosition());
            if (checkedId == ViewIds.answer_always) {
                answers.put(questionId, Frequency.ALWAYS.getLabel());
            } else if (checkedId == ViewIds.answer_often) {
                answers.put(questionId, Frequency.OFTEN.getLabel());
            } else if (checkedId == ViewIds.answer_occasionally) {
                answers.put(questionId, Frequency.OCCASIONALLY.getLabel());
            } else if (checkedId == ViewIds.answer_rarely) {
                answers.put(questionId, Frequency.RARELY.getLabel());
            } else if (checkedId == ViewIds.answer_never) {
                answers.put(questionId, Frequency.NEVER.getLabel());
            } else {
                submitButton.setEnabled(false);
            }
        }

        /**
         * Fills the date, label and status text for the entry at position, then hands over to
         * bindQuestion for the mode and inputs.
         */
        void bindPosition(int position) {
            final NutritionAnswer item = items.get(position);

            dateLabel.setText(DateUtils2.formatDateWithPattern(datePattern, item.getDate()));
            descriptionLabel.setText(item.getLabel());

            final String status = item.getAnswer();
            // The comparison is case-insensitive: "true" or "FALSE" show the yes/no string
            // resources, while anything else, such as "4.5", a frequency label or yesLabel, is
            // shown as stored.
            if (!Boolean.parseBoolean(status) && !Boolean.FALSE.toString().equalsIgnoreCase(status)) {
                statusLabel.setText(status);
            } else {
                statusLabel.setText(Boolean.parseBoolean(status) ? StringIds.answer_yes : StringIds.answer_no);
            }

            bindQuestion(item);
        }
    }

    /**
     * The match is on the entry's self link, not the question id. Only the first match is updated,
     * and false means no item matched.
     */
    public boolean applyResult(@NonNull final String itemPath, @NonNull final PostNutritionResult updatedResults) {
        for (int i = 0; i < items.size(); i++) {
            NutritionAnswer item = items.get(i);
            if (item != null && itemPath.equals(item.getSelfLink())) {
                // The question id picks which field of the result to read: Q01 and Q13 are yes/no,
                // Q02 to Q12 and Q14 are numeric, and Q15 to Q36 are frequency values turned into
                // labels by pickLabel.
                final String key = item.getQuestion().getId();
                final Questions question = Questions.getQuestionByName(key);
                Boolean boolAnswer = null;
                Double doubleAnswer = null;
                String strAnswer = null;
                switch (key) {
                    case "Q01":
                        boolAnswer = updatedResults.getQ01();
                        break;
                    case "Q02":
                        doubleAnswer = updatedResults.getQ02();
                        break;
                    case "Q03":
                        doubleAnswer = updatedResults.getQ03();
                        break;
                    case "Q04":
                        doubleAnswer = updatedResults.getQ04();
                        break;
                    case "Q05":
                        doubleAnswer = updatedResults.getQ05();
                        break;
                    case "Q06":
                        doubleAnswer = updatedResults.getQ06();
                        break;
                    case "Q07":
                        doubleAnswer = updatedResults.getQ07();
                        break;
                    case "Q08":
                        doubleAnswer = updatedResults.getQ08();
                        break;
                    case "Q09":
                        doubleAnswer = updatedResults.getQ09();
                        break;
                    case "Q10":
                        doubleAnswer = updatedResults.getQ10();
                        break;
                    case "Q11":
                        doubleAnswer = updatedResults.getQ11();
                        break;
                    case "Q12":
                        doubleAnswer = updatedResults.getQ12();
                        break;
                    case "Q13":
                        boolAnswer = updatedResults.getQ13();
                        break;
                    case "Q14":
                        doubleAnswer = updatedResults.getQ14();
                        break;
                    case "Q15":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ15());
                        break;
                    case "Q16":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ16());
                        break;
                    case "Q17":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ17());
                        break;
                    case "Q18":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ18());
                        break;
                    case "Q19":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ19());
                        break;
                    case "Q20":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ20());
                        break;
                    case "Q21":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ21());
                        break;
                    case "Q22":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ22());
                        break;
                    case "Q23":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ23());
                        break;
                    case "Q24":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ24());
                        break;
                    case "Q25":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ25());
                        break;
                    case "Q26":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ26());
                        break;
                    case "Q27":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ27());
                        break;
                    case "Q28":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ28());
                        break;
                    case "Q29":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ29());
                        break;
                    case "Q30":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ30());
                        break;
                    case "Q31":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ31());
                        break;
                    case "Q32":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ32());
                        break;
                    case "Q33":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ33());
                        break;
                    case "Q34":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ34());
                        break;
                    case "Q35":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ35());
                        break;
                    case "Q36":
                        strAnswer = Frequency.pickLabel(key, updatedResults.getQ36());
                        break;
                }
                // The first non-null value wins, in the order label, number, boolean; an id
                // outside Q01 to Q36 leaves all three null.
                if (strAnswer != null) {
                    item.setAnswer(strAnswer);
                } else if (doubleAnswer != null) {
                    double result = doubleAnswer;
                    // For frequency questions, a numeric value is converted with toScore before it
                    // is formatted for display.
                    if (NutritionUtils.isFrequencyQuestion(question)) {
                        result = NutritionUtils.toScore(question, doubleAnswer);
                    }
                    item.setAnswer(MeasureFormat.formatDecimal(result));
                } else if (boolAnswer != null) {
                    // Boolean.TRUE stores yesLabel, and any other value stores noLabel.
                    item.setAnswer(boolAnswer == Boolean.TRUE ? yesLabel : noLabel);
                } else {
                    // When the result has no value for this question, the entry's answer is
                    // cleared and the absence is logged; the date below is still updated.
                    item.setAnswer("");
                    AppLog.logInfo("Nutrition answer is absent!");
                }
                // The entry's date is replaced from the result's time in every branch, whichever
                // kind of answer was found.
                item.setDate(DateUtils2.parseUtcOrNow(updatedResults.getTime()));

                // finally: updated screen with changes
                NutritionAnswerAdapter.this.notifyItemChanged(i);
                return true;
            }
        }
        return false;
    }
}
