/*
 * Saves a RadioGroup's checked button id in a Parceler-wrapped SavedState and puts it back on
 * restore.
 */
package com.ralnoto.tracker.legacy.utils;

import android.os.Parcelable;
import android.widget.RadioGroup;

import org.parceler.Parcel;
import org.parceler.Parcels;

public class RadioGroupUtils {

    public static void restoreCheckedState(RadioGroup view, Parcelable parcelable) {
        try {
            // A Parcelable wrapping some other type throws ClassCastException here, which is
            // logged, and the group's selection is left unchanged.
            SavedState savedState = (SavedState) Parcels.unwrap(parcelable);
            view.check(savedState.getCheckedRadioButtonId());
        } catch (ClassCastException ex) {
            AppLog.logException(ex);
        }
    }

    public static Parcelable saveCheckedState(RadioGroup view) {
        return Parcels.wrap(new SavedState(view.getCheckedRadioButtonId()));
    }

    @Parcel
    public static class SavedState {
        /**
         * -1 matches what RadioGroup reports when no button is checked.
         */
        int checkedRadioButtonId = -1;

        public SavedState() {
        }

        public int getCheckedRadioButtonId() {
            return checkedRadioButtonId;
        }

        public SavedState(int checkedRadioButtonId) {
            this.checkedRadioButtonId = checkedRadioButtonId;
        }
    }

}
