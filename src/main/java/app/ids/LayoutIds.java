package app.ids;

/**
 * The four values are consecutive, from layoutFirst = 2131427343 to layoutFourth = 2131427346.
 * They are still compile-time constants inlined into callers.
 */
public final class LayoutIds {

  public static final int layoutFirst = 2131427343;
  public static final int layoutSecond = 2131427344;
  public static final int layoutThird = 2131427345;
  public static final int layoutFourth = 2131427346;
}
