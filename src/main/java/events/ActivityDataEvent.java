package events;

/**
 * Posted by EarningsManager once the earnings are rebuilt after a activity update; carries no data.
 */
public class ActivityDataEvent {
}
