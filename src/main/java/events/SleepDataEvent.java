package events;

/**
 * Posted by EarningsManager once the earnings are rebuilt after a sleep update; carries no data.
 */
public class SleepDataEvent {
}
