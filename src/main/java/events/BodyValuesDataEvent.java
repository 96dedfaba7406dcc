package events;

/**
 * Posted by EarningsManager once the earnings are rebuilt after a body value update; carries no data.
 */
public class BodyValuesDataEvent {
}
