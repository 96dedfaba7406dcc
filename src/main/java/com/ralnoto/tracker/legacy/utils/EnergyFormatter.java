/*
 * Formats a move's or workout's energy depending on whether the given owner is the signed-in user,
 * and converts between joules and kilocalories. Both format methods follow the same rule: an
 * unknown owner or no signed-in user yields an empty string, the owner sees raw energy alongside
 * normalized energy, and anyone else sees only normalized energy, with a null normalized value
 * shown as 0.0.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.db.Workout;

public class EnergyFormatter {
    @NonNull
    public static String formatMoveEnergy(@NonNull Context context, @Nullable String ownerId,
            @NonNull UserMove userMove) {
        String currentOwner = OwnershipUtils.getCurrentUserId();
        if (ownerId == null || currentOwner == null) {
            return "";
        }

        if (ownerId.equals(currentOwner)) {
            return MeasureFormat.formatEnergyWithNormalizedEnergy(userMove.getEnergy(),
                    SafeValues.firstNonNull(userMove.getNormenergy(), 0.0), context.getResources());
        } else {
            return MeasureFormat.formatNormalizedEnergy(SafeValues.firstNonNull(userMove.getNormenergy(),
                    0.0), context.getResources());
        }
    }

    @NonNull
    public static String formatWorkoutEnergy(@NonNull Context context, @Nullable String ownerId,
            @NonNull Workout workout) {
        String currentOwner = OwnershipUtils.getCurrentUserId();
        if (ownerId == null || currentOwner == null) {
            return "";
        }

        if (ownerId.equals(currentOwner)) {
            return MeasureFormat.formatEnergyWithNormalizedEnergy(workout.getEnergy(),
                    SafeValues.firstNonNull(workout.getNormenergy(), 0.0), context.getResources());
        } else {
            return MeasureFormat.formatNormalizedEnergy(SafeValues.firstNonNull(workout.getNormenergy(),
                0.0), context.getResources());
        }
    }

    public static double joulesToKcal(double input) {
        // The factor is 1/4184, the inverse of kcalToJoules, so 4184 J gives 1.0 kcal and the two
        // conversions round-trip.
        return input * 0.0002390057361376673;
    }

    public static double kcalToJoules(double input) {
        return input * 4184.0;
    }
}
