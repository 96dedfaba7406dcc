/*
 * Holds one literal int constant, valued between ResourceIdsOne's and ResourceIdsTwo's literal
 * ranges.
 */
package app.ids;

public final class ResourceIdsThree {
  public static final int singleId = 2131755008;
}
