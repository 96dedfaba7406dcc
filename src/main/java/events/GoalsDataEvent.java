package events;

/**
 * Posted by EarningsManager once the earnings are rebuilt after a goal update; carries no data.
 */
public class GoalsDataEvent {
}
