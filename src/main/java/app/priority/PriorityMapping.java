/*
 * Maps datatransport Priority values to integer codes and back, using tables built once in a
 * static initializer: DEFAULT is 0, VERY_LOW 1, HIGHEST 2. Both lookups throw for an unmapped
 * input instead of returning null.
 */
package app.priority;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.HashMap;

import com.google.android.datatransport.Priority;

public final class PriorityMapping {

    private static SparseArray<Priority> valueByPriority;
    private static HashMap<Priority, Integer> priorityByValue;

    static {
        valueByPriority = new SparseArray<>();
        priorityByValue = new HashMap<>();
        priorityByValue.put(Priority.DEFAULT, 0);
        priorityByValue.put(Priority.VERY_LOW, 1);
        priorityByValue.put(Priority.HIGHEST, 2);
        // SparseArray.append accepts keys in any order, so HashMap's iteration order does not
        // affect the reverse table.
        for (Priority priority : priorityByValue.keySet()) {
            valueByPriority.append(priorityByValue.get(priority), priority);
        }
    }

    public static int toValue(@NonNull Priority priority) {
        Integer value = priorityByValue.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        } else return value;
    }

    /**
     * Codes outside 0 to 2, such as 3, throw.
     */
    public static @NonNull Priority fromValue(int priorityValue) {
        Priority priority = valueByPriority.get(priorityValue);
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + priorityValue);
        } else return priority;
    }

}
