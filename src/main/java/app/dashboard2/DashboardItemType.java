/*
 * Enumerates the dashboard card kinds. Each one pairs a stable integer id, which is what gets
 * saved and passed through the selection dialog, with a string resource for its display title.
 */
package app.dashboard2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.resources.StringIds;

import java.util.ArrayList;
import java.util.Collection;

public enum DashboardItemType {
    SLEEP(0, StringIds.sleepTypeName),
    ENERGY_WORKOUTS(1, StringIds.energyWorkoutsTypeName),
    STEPS(2, StringIds.stepsTypeName),
    DISTANCE(3, StringIds.distanceTypeName),
    DURATION(4, StringIds.durationTypeName),
    NUMBER_OF_WORKOUTS(5, StringIds.numberOfWorkoutsTypeName),
    ELEVATION(6, StringIds.elevationTypeName),
    WEIGHT(7, StringIds.weightTypeName),
    BMI(8, StringIds.bmiTypeName);

    private final int id;
    private final @StringRes
    int titleRes;

    DashboardItemType(int id, @StringRes int title) {
        this.titleRes = title;
        this.id = id;
    }

    /**
     * Searches every constant in turn and returns null when none has the given id, so callers must
     * check the result. The argument is unboxed for the int comparison, so it must not be null.
     */
    public static DashboardItemType fromId(Integer id) {
        for (DashboardItemType item : DashboardItemType.values()) {
            if (item.getId() == id) {
                return item;
            }
        }

        return null;
    }

    /**
     * Collects ids in the collection's iteration order, so the result lines up index by index with
     * titlesOf called on the same collection.
     */
    public static ArrayList<Integer> idsOf(@NonNull Collection<DashboardItemType> data) {
        final ArrayList<Integer> ids = new ArrayList<>();

        for (DashboardItemType item : data) {
            ids.add(item.getId());
        }

        return ids;
    }

    public static ArrayList<String> titlesOf(@NonNull Context context, @NonNull Collection<DashboardItemType> data) {
        final ArrayList<String> titles = new ArrayList<>();

        for (DashboardItemType item : data) {
            titles.add(item.getTitle(context));
        }

        return titles;
    }

    public int getId() {
        return id;
    }

    public String getTitle(@NonNull Context context) {
        return context.getString(titleRes);
    }
}
