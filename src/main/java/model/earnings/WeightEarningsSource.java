/*
 * Earnings holder whose getter never returns null. An unset or null list reads as
 * Collections.emptyList(), which is immutable, while a list that was set is returned as the same
 * object.
 */
package model.earnings;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.Earnings;

import java.util.Collections;
import java.util.List;

public class WeightEarningsSource {
    private List<Earnings> earnings;

    @NonNull
    public List<Earnings> getEarnings() {
        return earnings == null ? Collections.emptyList() : earnings;
    }

    public void setEarnings(List<Earnings> earnings) {
        this.earnings = earnings;
    }
}
