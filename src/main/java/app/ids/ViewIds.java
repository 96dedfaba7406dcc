package app.ids;

/**
 * The values are not contiguous: viewSecond is viewFirst + 1, but viewThird is viewFirst + 3.
 */
public final class ViewIds {

  public static final int viewFirst = 2131296256;
  public static final int viewSecond = 2131296257;
  public static final int viewThird = 2131296259;
}
