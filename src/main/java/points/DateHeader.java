package points;

import java.util.Date;

/**
 * A day header row in the points history: the day and the balance after that day's last entry.
 */
public class DateHeader {
    private final Date date;
    private final double balance;

    public DateHeader(Date date, double balance) {
        this.date = date;
        this.balance = balance;
    }

    public Date getDate() {
        return date;
    }

    /**
     * The balance after the day's last entry.
     */
    public double getValue() {
        return balance;
    }
}
