package app.ids;

/**
 * These static final int constants are inlined into the classes that use them when those classes
 * are compiled, so a changed value only takes effect once every user is recompiled.
 */
public final class AttrIds {

  public static final int attrFirst = 2130772001;
  public static final int attrSecond = 2130772002;
}
