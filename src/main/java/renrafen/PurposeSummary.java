/*
 * Plain mutable holder for several Earnings values, one each for day, week, month, year and total
 * plus a last one, along with an int position. It does no computation or checking: callers fill it
 * through the setters and read it back through the getters.
 */
package renrafen;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.Earnings;

public class PurposeSummary {

    /**
     * Every Earnings field starts as null and the setters accept null, so any getter may return
     * null.
     */
    private Earnings dailyEarnings;
    private Earnings weeklyEarnings;
    private Earnings monthlyEarnings;
    private Earnings yearlyEarnings;
    private Earnings totalEarnings;
    private Earnings lastEarnings;
    /**
     * Stays 0 until setPosition is called; no range is enforced.
     */
    private int position  = 0;

    public Earnings getDailyEarnings() {
        return dailyEarnings;
    }

    public Earnings getWeeklyEarnings() {
        return weeklyEarnings;
    }

    public Earnings getMonthlyEarnings() {
        return monthlyEarnings;
    }

    public Earnings getYearlyEarnings() {
        return yearlyEarnings;
    }

    public Earnings getTotalEarnings() {
        return totalEarnings;
    }

    public Earnings getLastEarnings() {
        return lastEarnings;
    }

    public int getPosition() {
        return position;
    }

    public void setDailyEarnings(@Nullable Earnings dailyEarnings) {
        this.dailyEarnings = dailyEarnings;
    }

    public void setWeeklyEarnings(@Nullable Earnings weeklyEarnings) {
        this.weeklyEarnings = weeklyEarnings;
    }

    public void setMonthlyEarnings(@Nullable Earnings monthlyEarnings) {
        this.monthlyEarnings = monthlyEarnings;
    }

    public void setYearlyEarnings(@Nullable Earnings yearlyEarnings) {
        this.yearlyEarnings = yearlyEarnings;
    }

    public void setTotalEarnings(@Nullable Earnings totalEarnings) {
        this.totalEarnings = totalEarnings;
    }

    public void setLastEarnings(@Nullable Earnings lastEarnings) {
        this.lastEarnings = lastEarnings;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
