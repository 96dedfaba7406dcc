/*
 * Drives a RecyclerView form over an array of MeasureItem entries, choosing one of three row
 * layouts by item class and wiring each row's inputs so that edits are reformatted through
 * MeasureFormat and stored back into the item. The weight row is the most coupled part. Its three
 * inputs are kept in adapter fields, and the weight, mass and percent watchers recompute one
 * another. The EditableMeasureItem's note holds the base weight, its text holds the mass and its
 * unit holds the percent. Dates are set by a shared picker callback that uses the field and item
 * recorded when the field was clicked. One network subscription prefills the weight and is
 * disposed when the adapter is detached.
 */
package app.adapters;

import app.resources.AppConfig;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.holders.EditableMeasureItem;
import com.ralnoto.tracker.legacy.holders.MeasureItem;
import com.ralnoto.tracker.legacy.holders.MeasureType;
import com.ralnoto.tracker.legacy.holders.NumericMeasureItem;
import com.ralnoto.tracker.legacy.holders.TextMeasureItem;
import com.ralnoto.tracker.legacy.model.beans.Weight;
import com.ralnoto.tracker.legacy.model.beans.WeightsResult;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.MeasureFormat;
import com.ralnoto.tracker.legacy.utils.NumberUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.UnitConverter;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FenveriaEditText;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.net.links.NetworkClients;

import io.reactivex.functions.Consumer;

import app.databinding.EditFormBinding;
import app.databinding.FormFieldsBinding;
import app.databinding.SettingsFormBinding;

import app.resources.MainApplication;
import tracker.R;
import app.resources.TrackerSettings;

import ui.binding.BindingViewHolder;

public class HolderAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference from the constructor, and getItems hands out the same array. Positions,
     * view types and the item count all come from it.
     */
    private final MeasureItem[] items;
    /**
     * Read once in the constructor as the inverse of isImperial. It chooses between the plain and
     * the truncated or scaled bounds in getWeightRange and getMassRange.
     */
    private boolean useMetric;
    /**
     * Target of the pending date picker. It is set in showDatePicker and written by onDatePicked,
     * so only the most recently clicked field receives the picked date.
     */
    private EditText dateField;
    /**
     * These three views are assigned only in bindWeightHolder, from the most recently bound weight
     * row. The watchers, hint setup and focus handlers dereference them without checks, so they
     * must run after that bind. refreshValue is the only path that tests them for null.
     */
    private EditText weightField;
    private EditText massField;
    private EditText percentField;
    /**
     * Reformats the typed mass to two decimals within getWeightRange and writes it back to the
     * field. It stores the normalized value as the weight item's text, then recomputes the percent
     * from the stored base weight. The item is looked up by type rather than position, so
     * refreshValue can call this without a position.
     */
    private Consumer<Editable> massWatcher = new Consumer<Editable>() {
        @Override
        public void accept(Editable editable) {
            String convertedMass = MeasureFormat.formatConverted(
                    editable.toString(),
                    "%.2f",
                    getWeightRange());
            massField.setText(convertedMass);
            String normalizedMass = MeasureFormat.formatFloatString(convertedMass);
            EditableMeasureItem weightItem = (EditableMeasureItem) findItemByType(MeasureType.WEIGHT);
            if (weightItem != null) {
                weightItem.setText(normalizedMass);
                updatePercentFromMass(normalizedMass, weightItem);
            }
        }
    };
    /**
     * Mirror of massWatcher for the percent field: one decimal, bounded by the buffer size and
     * angle offset settings. The result is stored as the item's unit, and the mass is then
     * recomputed from the note (base weight).
     */
    private Consumer<Editable> percentWatcher = new Consumer<Editable>() {
        @Override
        public void accept(Editable editable) {
            String convertedPercent = MeasureFormat.formatConverted(editable.toString(),
                    "%.1f",
                    new NumberUtils.DoubleRange(AppConfig.getTrackerSettings().getBufferSize(),
                            AppConfig.getTrackerSettings().getAngleOffset()));
            percentField.setText(convertedPercent);
            String normalizedPercent = MeasureFormat.formatFloatString(convertedPercent);
            EditableMeasureItem weightItem = (EditableMeasureItem) findItemByType(MeasureType.WEIGHT);
            if (weightItem != null) {
                weightItem.setUnit(normalizedPercent);
                updateMassFromPercent(normalizedPercent, weightItem.getNote(), weightItem);
            }
        }
    };
    private MeasureItem currentItem;
    private LayoutInflater inflater;
    private Disposable weightDisposable;
    /**
     * Reads weightField directly rather than the passed Editable and returns early while it is
     * empty. The converted weight becomes the item's note, the base that both recompute helpers
     * divide or multiply by.
     */
    private Consumer<Editable> weightWatcher = new Consumer<Editable>() {
        @Override
        public void accept(Editable editable) {
            EditableMeasureItem weightItem = (EditableMeasureItem) findItemByType(MeasureType.WEIGHT);
            if (weightItem == null || SafeValues.isTextEmpty(weightField.getText().toString()))
                return;
            String convertedWeight = MeasureFormat.formatConverted(weightField.getText().toString(),
                    "%.1f",
                    getMassRange());
            weightItem.setNote(MeasureFormat.formatFloatString(convertedWeight));
            // Only rewrites the field when formatting changed the text, so text already in final
            // form is not set again.
            if (!convertedWeight.equals(weightField.getText().toString())) {
                weightField.setText(convertedWeight);
            }
            // When both mass and percent hold text, both steps run in order, so the mass
            // recomputed from the percent is the value that stays.
            if (!TextUtils.isEmpty(massField.getText())) {
                updatePercentFromMass(massField.getText().toString(), weightItem);
            }
            if (!TextUtils.isEmpty(percentField.getText())) {
                updateMassFromPercent(percentField.getText().toString(),
                        weightItem.getNote(),
                        weightItem);
            }
        }
    };

    /**
     * The array is kept as given, not copied, and the unit preference is fixed from the settings
     * at construction time.
     */
    public HolderAdapter(@NonNull MeasureItem[] itemList) {
        items = itemList;
        useMetric = !MainApplication.getInstance().getSettings().isImperial();
    }

    /**
     * Derives mass as a percentage of the base weight. The field shows the two-decimal converted
     * text, while the item's text keeps the raw product string.
     */
    private void updateMassFromPercent(String percentText, String baseText, EditableMeasureItem weightItem) {
        if (TextUtils.isEmpty(percentText) || SafeValues.isTextEmpty(baseText)) return;
        float percentValue = SafeValues.parseFloatOrDefault(percentText, -1.0);
        float baseValue = SafeValues.parseFloatOrDefault(baseText, -1.0);
        // -1 is the parse-failure sentinel, so a literal input of -1 is also treated as unparsable
        // and nothing changes.
        if (percentValue == -1 || baseValue == -1) return;
        // Example: percent "20" and base "80" give 20 * (80 / 100) = 16.0, so the item text
        // becomes "16.0" and the field shows the %.2f conversion.
        String massValue = String.valueOf(percentValue * (baseValue / 100f));
        String convertedMass = MeasureFormat.formatConverted(massValue,
                "%.2f",
                getWeightRange());
        massField.setText(convertedMass);
        weightItem.setText(massValue);
    }

    /**
     * Inverse of updateMassFromPercent, using the item's note as the base. Example: mass "16" and
     * base "80" give 1600 / 80 = 20.0, stored raw as the unit and shown through %.1f conversion.
     */
    private void updatePercentFromMass(String massText, EditableMeasureItem weightItem) {
        String baseText = weightItem.getNote();
        if (TextUtils.isEmpty(massText) || SafeValues.isTextEmpty(baseText)) return;
        float massValue = SafeValues.parseFloatOrDefault(massText, -1.0);
        float baseValue = SafeValues.parseFloatOrDefault(baseText, -1.0);
        if (massValue == -1 || baseValue == -1) return;
        String percentValue = String.valueOf((massValue * 100f) / baseValue);
        String convertedPercent = MeasureFormat.formatConverted(percentValue,
                "%.1f",
                new NumberUtils.DoubleRange(AppConfig.getTrackerSettings().getBufferSize(),
                        AppConfig.getTrackerSettings().getAngleOffset()));
        percentField.setText(convertedPercent);
        weightItem.setUnit(percentValue);
    }

    /**
     * Binds a NumericMeasureItem row. The bottom input is bounded by the min and max sample
     * settings and feeds setRawValue, while the top input is bounded by window size and dwell time
     * and feeds setDisplayValue. Changing the name (date) field enables both inputs.
     */
    private void bindMeasureHolder(MeasureHolder holder, int position) {
        holder.getBinding().noteView.setText(items[position].getViewType());
        holder.getBinding().rootLayout.requestFocus();
        FenveriaEditText nameField = holder.getBinding().nameInput;
        attachClickHandler(position, nameField);
        TrackerSettings settings = AppConfig.getTrackerSettings();
        EditText bottomField = holder.getBinding().phoneInput;
        int lowerMin = settings.getMinSamples();
        int upperMax = settings.getMaxSamples();
        String bottomHint = "";
        // If formatting the range string throws, the error is logged and toasted, and the hint is
        // built around an empty range text.
        try {
            bottomHint = MainApplication.getInstance().getString(R.string.range_hint_int, lowerMin, upperMax,
                    UnitConverter.getDistanceLabel());
        } catch (Exception ex) {
            AppLog.logException(ex);
            ToastUtils.showToast(holder.itemView.getContext(), R.string.error_generic);
        }
        bottomField.setHint(SafeValues.getStringOrEmpty(bottomField.getContext(), R.string.hint_bottom_measure,
                bottomHint));
        EditText topField = holder.getBinding().emailInput;
        int topMin = settings.getWindowSize();
        int topMax = settings.getDwellTime();
        String topHint = "";
        try {
            topHint = MainApplication.getInstance()
                    .getString(R.string.range_hint_int, topMin, topMax, UnitConverter.getDistanceLabel());
        } catch (Exception e) {
            AppLog.logException(e);
            ToastUtils.showToast(holder.itemView.getContext(), R.string.error_generic);
        }
        topField.setHint(SafeValues.getStringOrEmpty(bottomField.getContext(), R.string.hint_top_measure, topHint));
        // Each numeric field gets two handlers. The bindTextInput one reformats within the row's
        // range and writes the text back, while the change listener formats with no range and only
        // stores the value.
        ViewUtils.bindTextInput(topField,
                editable -> applyWeightChange(topField, topMin, topMax, position, editable));
        ViewUtils.bindTextInput(bottomField,
                editable -> applyMeasureChange(bottomField, lowerMin, upperMax, position, editable));
        ViewUtils.addTextChangeListener(topField,
                editable -> onMeasureFieldChanged(topField, position, editable));
        ViewUtils.addTextChangeListener(bottomField,
                editable -> onMeasureTextChanged(bottomField, position, editable));
        ViewUtils.addTextChangeListener(nameField,
                editable -> enableFields(bottomField, topField, editable));
    }

    /**
     * Binds a TextMeasureItem row: the second input's hint comes from the item label, and it stays
     * disabled until the first (date) input changes.
     */
    private void bindFieldHolder(FieldHolder holder, int position) {
        holder.getBinding().label.setText(items[position].getViewType());
        FenveriaEditText textInput = holder.getBinding().firstInput;
        attachClickHandler(position, textInput);
        EditText formatField = holder.getBinding().secondInput;
        MeasureItem measureItem = getItemAt(position);
        if (measureItem != null) {
            formatField.setHint(measureItem.getLabel());
        }

        // Uses the item's own format and range, rewrites the field and hides the keyboard, while
        // valueWatcher stores the text with no range applied.
        Consumer<Editable> measureWatcher =
                editable -> onFieldValueChanged(formatField, position, editable);
        Consumer<Editable> valueWatcher = editable -> applyValueChanged(position, editable);
        ViewUtils.bindTextInput(formatField, measureWatcher);
        ViewUtils.addTextChangeListener(formatField, valueWatcher);
        ViewUtils.addTextChangeListener(textInput, editable -> enableField(formatField, editable));
    }

    /**
     * Order matters: the three shared fields are assigned first because loadLastWeight, the hint
     * setup and the watchers all read them.
     */
    private void bindWeightHolder(WeightHolder holder, int position) {
        holder.getBinding().noteText.setText(items[position].getViewType());
        weightField = holder.getBinding().addressInput;
        massField = holder.getBinding().emailInput;
        percentField = holder.getBinding().phoneInput;
        holder.getBinding().headerLayout.requestFocus();
        EditText nameField = holder.getBinding().nameInput;
        attachClickHandler(position, nameField);
        // The prefilled weight arrives asynchronously and is written into weightField, so it goes
        // through that field's listeners like typed text.
        loadLastWeight(holder, weightField);
        initWeightHint(holder.itemView.getContext());
        initMassFields(holder.itemView.getContext());
        ViewUtils.bindTextInput(weightField, weightWatcher);
        ViewUtils.bindTextInput(massField, massWatcher);
        ViewUtils.bindTextInput(percentField, percentWatcher);
        ViewUtils.addTextChangeListener(nameField, editable -> onWeightTextChanged(editable));
        ViewUtils.addTextChangeListener(weightField,
                editable -> onMassChanged(position, nameField, editable));
    }

    /**
     * Bounds for the mass field (massWatcher, updateMassFromPercent and the mass hint), despite
     * the method's name.
     */
    private NumberUtils.DoubleRange getWeightRange() {
        TrackerSettings settings = AppConfig.getTrackerSettings();
        double min = useMetric ? settings.getRatio() : settings.getRatioTruncated();
        double max = useMetric ? settings.getTimeWindow() : settings.getTimeWindowTruncated();
        return new NumberUtils.DoubleRange(min, max);
    }

    /**
     * Bounds for the weight field (weightWatcher and the weight hint).
     */
    private NumberUtils.DoubleRange getMassRange() {
        TrackerSettings settings = AppConfig.getTrackerSettings();
        double min = useMetric ? settings.getSpeedLimit() : settings.getSpeedLimitScaled();
        double max = useMetric ? settings.getHeadingLimit() : settings.getHeadingLimitScaled();
        return new NumberUtils.DoubleRange(min, max);
    }

    /**
     * Clicking a row's name field opens the date picker bound to that row's position.
     */
    private void attachClickHandler(int position, EditText field) {
        field.setOnClickListener(view -> onFieldClicked(position, view));
    }

    /**
     * Reads the field's current text rather than the Editable, rounds it with "%.0f" within
     * [topMin, topMax], writes it back and stores it as the display value.
     */
    private void applyWeightChange(EditText topField,
                                   int topMin,
                                   int topMax,
                                   int position,
                                   Editable editable) throws Exception {
        String topText =
                MeasureFormat.formatConverted(topField.getText().toString(),
                        "%.0f",
                        new NumberUtils.DoubleRange(topMin, topMax));
        topField.setText(topText);
        NumericMeasureItem item = (NumericMeasureItem) items[position];
        item.setDisplayValue(MeasureFormat.formatIntString(topText));
    }

    /**
     * Same as applyWeightChange for the bottom field, bounded by the sample limits and stored
     * through setRawValue.
     */
    private void applyMeasureChange(EditText bottomField,
                                    int lowerMin,
                                    int upperMax,
                                    int position,
                                    Editable editable) throws Exception {
        String heightText = MeasureFormat.formatConverted(bottomField.getText().toString(),
                "%.0f",
                new NumberUtils.DoubleRange(lowerMin, upperMax));
        bottomField.setText(heightText);
        NumericMeasureItem item = (NumericMeasureItem) items[position];
        item.setRawValue(MeasureFormat.formatIntString(heightText));
    }

    /**
     * Stores the top field's integer text without a range and without rewriting the field.
     */
    private void onMeasureFieldChanged(EditText topField,
                                       int position,
                                       Editable editable) throws Exception {
        String displayValue = MeasureFormat.formatConverted(topField.getText().toString(),
                "%.0f",
                null);
        NumericMeasureItem item = (NumericMeasureItem) items[position];
        item.setDisplayValue(MeasureFormat.formatIntString(displayValue));
    }

    /**
     * Stores the bottom field's integer text without a range and without rewriting the field.
     */
    private void onMeasureTextChanged(EditText bottomField,
                                      int position,
                                      Editable editable) throws Exception {
        String measureValue = MeasureFormat.formatConverted(bottomField.getText().toString(),
                "%.0f",
                null);
        NumericMeasureItem item = (NumericMeasureItem) items[position];
        item.setRawValue(MeasureFormat.formatIntString(measureValue));
    }

    /**
     * Enables both fields on any change, including clearing the text.
     */
    private static void enableFields(EditText firstField,
                                     EditText secondField,
                                     Editable editable) throws Exception {
        firstField.setEnabled(true);
        secondField.setEnabled(true);
    }

    /**
     * Writes the converted text first, then normalizes what the field holds after that write, so
     * the stored value matches what is displayed.
     */
    private void onFieldValueChanged(EditText formatField, int position,
                                     Editable editable) throws Exception {
        formatField.setText(MeasureFormat.formatConverted(formatField.getText().toString(),
                items[position].getFormat(),
                items[position].getRange()));
        String measureText = MeasureFormat.formatFloatString(formatField.getText().toString());
        TextMeasureItem item =
                (TextMeasureItem) items[position];
        item.setText(measureText);
        ViewUtils.hideSoftInput(formatField);
    }

    /**
     * Formats with the item's pattern but no range, so out-of-range values are stored as typed.
     */
    private void applyValueChanged(int position, Editable editable) throws Exception {
        String valueText =
                MeasureFormat.formatFloatString(MeasureFormat.formatConverted(editable.toString(),
                items[position].getFormat(), null));
        TextMeasureItem item =
                (TextMeasureItem) items[position];
        item.setText(valueText);
    }

    private static void enableField(EditText targetField, Editable editable) throws Exception {
        targetField.setEnabled(true);
    }

    /**
     * Called when the weight row's name field changes. Mass and percent become editable and
     * focusable only once a weight is present.
     */
    private void onWeightTextChanged(Editable editable) throws Exception {
        weightField.setEnabled(true);
        if (!TextUtils.isEmpty(weightField.getText())) {
            massField.setEnabled(true);
            percentField.setEnabled(true);
            massField.setFocusable(true);
            massField.setFocusableInTouchMode(true);
            percentField.setFocusable(true);
            percentField.setFocusableInTouchMode(true);
        }
    }

    /**
     * Called when the weight text changes. A non-empty weight is stored as the item's note, and
     * the dependent fields unlock only when the name field also has text. An empty weight makes
     * mass and percent unfocusable and clears them.
     */
    private void onMassChanged(int position, EditText nameField,
                               Editable editable) throws Exception {
        if (!TextUtils.isEmpty(editable.toString())) {
            String weightText = MeasureFormat.formatFloatString(editable.toString());
            EditableMeasureItem item = (EditableMeasureItem) items[position];
            item.setNote(weightText);
            if (!TextUtils.isEmpty(nameField.getText())) {
                massField.setEnabled(true);
                massField.setFocusable(true);
                massField.setFocusableInTouchMode(true);
                percentField.setEnabled(true);
                percentField.setFocusable(true);
                percentField.setFocusableInTouchMode(true);
            }
        } else {
            massField.setFocusable(false);
            massField.setFocusableInTouchMode(false);
            percentField.setFocusable(false);
            percentField.setFocusableInTouchMode(false);
            massField.setText("");
            percentField.setText("");
        }
    }

    private void onFieldClicked(int position, View view) {
        showDatePicker(view, position);
    }

    /**
     * Relies on currentItem and dateField set by showDatePicker. The five picked values are passed
     * in order to createDateTime.
     */
    private void onDatePicked(Integer[] values) throws Exception {
        Date selectedDate =
                DateUtils2.createDateTime(values[0], values[1], values[2], values[3], values[4]);
        // keep the current position within the minute so entries picked for the same minute differ
        long millisIntoMinute = System.currentTimeMillis() % TimeUnit.MINUTES.toMillis(1);
        // Example: if the current time is 37,250 ms into its minute, a picked 10:15 is stored as
        // 10:15:37.250.
        selectedDate.setTime(selectedDate.getTime() + millisIntoMinute);
        currentItem.setDate(selectedDate);
        String dateText = DateUtils2.formatDateWithPattern(
                MainApplication.getInstance().getString(R.string.date_time_pattern),
                selectedDate);
        dateField.setText(dateText);
    }

    /**
     * Pairs with the focus switching in onMassChanged: clicks on a locked mass or percent field
     * show a hint instead of editing.
     */
    private static void showNotFocusableHint(View view) {
        if (!view.isFocusable()) {
            String message = MainApplication.getInstance().getString(R.string.field_not_editable_hint);
            ToastUtils.makeToast(MainApplication.getInstance(), message);
        }
    }

    /**
     * Records the target field and item for onDatePicked. It opens the picker on the item's
     * existing date, or on now when the item has none, and passes 0 and the current time as the
     * picker's bounds.
     */
    private void showDatePicker(View view, int position) {
        dateField = (EditText) view;
        currentItem = items[position];
        Date dateValue;
        if (currentItem.getDate() != null) {
            dateValue = currentItem.getDate();
        } else {
            dateValue = DateUtils2.fromMillis(System.currentTimeMillis());
        }
        DialogHelper.showDateTimePicker(view.getContext(),
                dateValue,
                0L,
                System.currentTimeMillis(),
                this::onDatePicked);
    }

    /**
     * Hints show the allowed ranges, and both fields' click listeners are replaced with the
     * not-editable hint, so the date picker is never attached to them. A formatting failure leaves
     * that hint empty.
     */
    private void initMassFields(@NonNull Context context) {
        String massHint = "", percentHint = "";
        try {
            double minMass = getWeightRange().getMin();
            double maxMass = getWeightRange().getMax();
            massHint = MainApplication.getInstance().getString(R.string.range_hint_weight, minMass, maxMass,
                    UnitConverter.getSpeedUnitLabel());
        } catch (Exception ex) {
            AppLog.logException(ex);
            ToastUtils.showToast(context, R.string.error_generic);
        }
        massField.setHint(massHint);
        try {
            percentHint = MainApplication.getInstance()
                    .getString(R.string.range_hint_percent, AppConfig.getTrackerSettings().getBufferSize(),
                            AppConfig.getTrackerSettings().getAngleOffset(),
                            UnitConverter.getPercentSymbol());
        } catch (Exception ex) {
            AppLog.logException(ex);
            ToastUtils.showToast(context, R.string.error_generic);
        }
        percentField.setHint(percentHint);
        View.OnClickListener onClickListener =
                HolderAdapter::showNotFocusableHint;
        massField.setOnClickListener(onClickListener);
        percentField.setOnClickListener(onClickListener);
    }

    /**
     * Shows the weight field's allowed range. A formatting failure is logged and toasted, and the
     * hint stays empty.
     */
    private void initWeightHint(@NonNull Context context) {
        String weightHint = "";
        try {
            double minWeight = getMassRange().getMin();
            double maxWeight = getMassRange().getMax();
            weightHint = MainApplication.getInstance().getString(R.string.range_hint_mass, minWeight, maxWeight,
                    UnitConverter.getSpeedUnitLabel());
        } catch (Exception e) {
            AppLog.logException(e);
            ToastUtils.showToast(context, R.string.error_generic);
        }
        weightField.setHint(weightHint);
    }

    /**
     * Requests weights before tomorrow's ISO date. Any earlier request is disposed first so that
     * only one can write into the field. The work runs on the network IO scheduler and results are
     * delivered on the main thread.
     */
    private void loadLastWeight(final WeightHolder holder, final EditText weightField) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("before", DateUtils2.getTomorrowIso());
        if (weightDisposable != null) weightDisposable.dispose();
        weightDisposable = ApiService.getInstance()
                .getWeights(data)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<WeightsResult>() {
                    @Override
                    public void onError(Throwable ex) {
                        AppLog.logException(ex);
                        // Errors are logged and handed to ApiErrors with the header layout as the
                        // anchor view.
                        ApiErrors.showErrorUnlessOffline(ex, holder.getBinding().headerLayout, null);
                    }

                    @Override
                    public void onNext(WeightsResult result) {
                        // Only the first returned entry is used, and only when it is marked valid.
                        if (SafeValues.isCollectionEmpty(result.getData())) return;
                        if (((Weight) result.getData().get(0)).getValid()) {
                            double weightUsedValue = ((Weight) result.getData().get(0)).getMass();
                            if (MainApplication.getInstance()
                                    .getSettings()
                                    .isMetric()) {
                                weightUsedValue = UnitConverter
                                        .toPoundsFromKilograms(weightUsedValue);
                            }
                            String weightResult = MeasureFormat.formatConverted(String.valueOf(weightUsedValue),
                                    "%.1f",
                                    null);
                            weightField.setText(weightResult);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only indexes at or past the end return null.
     */
    public MeasureItem getItemAt(int index) {
        if (index < items.length) return items[index];
        return null;
    }

    /**
     * Returns the first item of the given type, or null when none matches.
     */
    @Nullable
    public MeasureItem findItemByType(@NonNull MeasureType type) {
        for (MeasureItem item : items) {
            if (item.getMeasureType() == type) return item;
        }
        return null;
    }

    public MeasureItem[] getItems() {
        return items;
    }

    /**
     * Re-runs the mass watcher when mass has text, otherwise the percent watcher when percent has
     * text. Never both. Consumer.accept declares Exception, hence the logging catches.
     */
    public void refreshValue() {
        if (massField != null) {
            if (!TextUtils.isEmpty(massField.getText().toString())) {
                try {
                    massWatcher.accept(massField.getText());
                } catch (Exception ex) {
                    AppLog.logException(ex);
                }
            } else {
                if (percentField != null) {
                    if (!TextUtils.isEmpty(percentField.getText().toString())) {
                        try {
                            percentWatcher.accept(percentField.getText());
                        } catch (Exception ex) {
                            AppLog.logException(ex);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stops the weight request so its callback no longer writes into detached views.
        if (weightDisposable != null) weightDisposable.dispose();
    }

    @Override
    public int getItemViewType(int position) {
        // NumericMeasureItem is tested first, so an item matching both classes maps to 1. These
        // codes must match the cases in onCreateViewHolder and onBindViewHolder.
        MeasureItem item = items[position];
        if (item instanceof NumericMeasureItem) return 1;
        if (item instanceof EditableMeasureItem) return 2;
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts hold because onCreateViewHolder builds the holder class that matches each view
        // type.
        switch (getItemViewType(position)) {
            case 1:
                bindMeasureHolder((MeasureHolder) holder, position);
                break;
            case 2:
                bindWeightHolder((WeightHolder) holder, position);
                break;
            default:
                bindFieldHolder((FieldHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        switch (viewType) {
            case 1:
                SettingsFormBinding settingsBinding =
                        DataBindingUtil.inflate(inflater, R.layout.layout_add_bloodpressure_value, parent, false);
                return new MeasureHolder(settingsBinding);
            case 2:
                FormFieldsBinding weightBinding =
                        DataBindingUtil.inflate(inflater, R.layout.layout_add_weight_value, parent, false);
                return new WeightHolder(weightBinding);
            default:
                EditFormBinding editBinding =
                        DataBindingUtil.inflate(inflater, R.layout.layout_add_blood_value, parent, false);
                return new FieldHolder(editBinding);
        }
    }

    /**
     * Binding holders, one per layout, used to tell the three row kinds apart in onBindViewHolder.
     */
    private class FieldHolder extends BindingViewHolder<EditFormBinding> {
        FieldHolder(EditFormBinding binding) {
            super(binding);
        }
    }

    private class MeasureHolder extends BindingViewHolder<SettingsFormBinding> {
        MeasureHolder(SettingsFormBinding binding) {
            super(binding);
        }
    }

    private class WeightHolder extends BindingViewHolder<FormFieldsBinding> {
        WeightHolder(FormFieldsBinding binding) {
            super(binding);
        }
    }
}
