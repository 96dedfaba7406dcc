package events;

/**
 * Posted by EarningsManager once the earnings are rebuilt after a bloodwork update; carries no data.
 */
public class BloodworksDataEvent {
}
