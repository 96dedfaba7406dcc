/*
 * Both dialogs build their NumberPickers in code and report only through the Callback when OK is
 * pressed; cancel calls nothing. The range dialog sets a field picker and a value picker side by
 * side, filters the offered values through parse against min and max, and returns the picked value
 * with max as text. The simple dialog shows the field picker alone. Units are looked up by the
 * picked field's index, so the units array has to follow the order of fields.
 */
package challenge;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;

import challengeoptions.ChallengeOption;

import java.util.ArrayList;
import java.util.List;

/**
 * The value dialogs of the challenge-creation options page (SocialChallengeCreateFragment): the
 * user picks the measured field and, in the range dialog, a value for it. Written from that
 * caller. The first array holds the values offered (kept within min..max), the second the unit
 * label of each field, by the field's position. The simple dialog has no value, so it reports -1
 * (the option's detail then shows the field alone).
 */
public final class ChallengeDialogs {

    /**
     * min carries the picked value (-1 from the simple dialog), and max carries the range dialog's
     * upper bound as text (empty from the simple dialog).
     */
    public interface Callback {
        void onSelected(ChallengeOption option, String field, String units, int min, String max);
    }

    private ChallengeDialogs() {
    }

    public static void showRangeDialog(Context context, ChallengeOption option, String title, @ArrayRes int resValues,
                                       ArrayList<String> fields, @ArrayRes int resUnits, int min, int max, Callback callback) {
        NumberPicker fieldPicker = createPicker(context, fields);
        List<String> values = new ArrayList<>();
        // Each entry is trimmed, parsed and re-added in plain form, so " 5 " is offered as "5". An
        // unparseable entry becomes -1 and is dropped unless min is -1 or lower. For example,
        // entries 5, 10 and 20 with min 5 and max 10 offer 5 and 10.
        for (String value : context.getResources().getStringArray(resValues)) {
            int number = parse(value);
            if (number >= min && number <= max) {
                values.add(String.valueOf(number));
            }
        }
        // With nothing in range the picker still gets one entry, min itself, so its range is never
        // empty.
        if (values.isEmpty()) {
            values.add(String.valueOf(min));
        }
        NumberPicker valuePicker = createPicker(context, values);
        String[] units = context.getResources().getStringArray(resUnits);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(fieldPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(valuePicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // getValue gives an index into fields and values, not the value itself, so the
                    // value text is parsed back to an int here.
                    int field = fieldPicker.getValue();
                    callback.onSelected(option, fields.get(field), unitAt(units, field),
                            parse(values.get(valuePicker.getValue())), String.valueOf(max));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void showSimpleDialog(Context context, ChallengeOption option, String title, @ArrayRes int resValues,
                                        ArrayList<String> fields, @ArrayRes int resUnits, Callback callback) {
        NumberPicker fieldPicker = createPicker(context, fields);
        String[] units = context.getResources().getStringArray(resUnits);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(fieldPicker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int field = fieldPicker.getValue();
                    callback.onSelected(option, fields.get(field), unitAt(units, field), -1, "");
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @NonNull
    private static NumberPicker createPicker(Context context, List<String> entries) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        // The picker's range is the entry indexes, 0 to size minus 1, and setDisplayedValues shows
        // the text for each index. With wrapping off, the wheel stops at both ends.
        picker.setMaxValue(entries.size() - 1);
        picker.setDisplayedValues(entries.toArray(new String[0]));
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    private static String unitAt(String[] units, int position) {
        // A field position past the end of the units array gets an empty unit instead of an index
        // error.
        return position < units.length ? units[position] : "";
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            // -1 marks text that is not an integer.
            return -1;
        }
    }
}
