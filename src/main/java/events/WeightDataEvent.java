package events;

/**
 * Posted by EarningsManager once the earnings are rebuilt after a weight update; carries no data.
 */
public class WeightDataEvent {
}
