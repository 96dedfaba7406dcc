package events;

/**
 * Posted by EarningsManager once the earnings are rebuilt after a nutrition update; carries no data.
 */
public class NutritionDataEvent {
}
