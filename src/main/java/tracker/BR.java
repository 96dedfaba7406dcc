package tracker;

/**
 * Data binding variable ids (the class the data binding compiler generates as BR), with the
 * variables the bindings of this code set or notify.
 */
public class BR {
  public static final int _all = 0;

  public static final int all = 1;

  public static final int alpha = 2;

  public static final int date = 3;

  public static final int detail = 4;

  public static final int group = 5;

  public static final int label = 6;

  public static final int model = 7;

  public static final int name = 8;

  public static final int position = 9;

  public static final int selected = 10;

  public static final int settingModel = 11;

  public static final int status = 12;

  public static final int summary = 13;

  public static final int text = 14;

  public static final int time = 15;

  public static final int title = 16;

  public static final int value = 17;

  public static final int viewModel = 18;

  public static final int deep = 19;

  public static final int onClickListener = 20;

  public static final int rem = 21;

  public static final int score = 22;

  public static final int sleep = 23;
}
