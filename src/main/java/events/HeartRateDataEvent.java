package events;

/**
 * Posted by EarningsManager once the earnings are rebuilt after a heart rate update; carries no data.
 */
public class HeartRateDataEvent {
}
