package app.ids;

/**
 * The two values are 155 apart, so no other constant here can be found by adding an offset to
 * dimenFirst.
 */
public final class DrawableIds {

  public static final int dimenFirst = 2131165291;
  public static final int dimenSecond = 2131165446;
}
