package tracker;

/**
 * Data binding variable ids (the class the data binding compiler generates as BR), with the
 * variables the bindings of this code set or notify.
 */
public class BR {
  public static final int _all = 0;

  public static final int alpha = 1;

  public static final int position = 2;

  public static final int selected = 3;

  public static final int value = 4;

  public static final int viewModel = 5;
}
