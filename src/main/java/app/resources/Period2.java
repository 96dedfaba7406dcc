/*
 * Three periods in fixed order, with ordinals DAILY 0, WEEKLY 1 and MONTHLY 2.
 */
package app.resources;

public enum Period2 {

    DAILY,

    WEEKLY,

    MONTHLY

}
