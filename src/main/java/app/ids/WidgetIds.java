/*
 * Collects widget ids in one holder: a long run of literal ints in parallel view and item series,
 * then fields copied from generated R.id. Nothing here has state or behaviour; callers only read
 * the constants. The literals are declared out of value order in places. Sorted by suffix block
 * (none, 0 to 5) and then by letter, with each item block placed just before the view block of the
 * same suffix, the values rise strictly. So no two literal fields share a number.
 */
package app.ids;

/**
 * The class has only static constants and no methods. Each literal field is a constant variable
 * that javac inlines into every caller, so changing a value here does not affect already compiled
 * callers until they are rebuilt.
 */
public final class WidgetIds {

  /**
   * The unsuffixed view series runs from 2131362034 (viewA) to 2131362073 (viewZ) but is not
   * contiguous. There are gaps after viewB (2131362035 to 2131362041), viewG (2131362045 to
   * 2131362047), viewN (2131362053 to 2131362056) and viewU (2131362062 to 2131362069), so letters
   * cannot be turned into values by adding an offset.
   */
  public static final int viewA = 2131362034;
  public static final int viewB = 2131362035;
  public static final int viewC = 2131362041;
  public static final int viewD = 2131362042;
  public static final int viewE = 2131362043;
  public static final int viewF = 2131362044;
  public static final int viewG = 2131362045;
  public static final int viewH = 2131362047;
  public static final int viewI = 2131362048;
  public static final int viewJ = 2131362049;
  public static final int viewK = 2131362050;
  public static final int viewL = 2131362051;
  public static final int viewM = 2131362052;
  public static final int viewN = 2131362053;
  public static final int viewO = 2131362056;
  public static final int viewP = 2131362057;
  public static final int viewQ = 2131362058;
  public static final int viewR = 2131362059;
  public static final int viewS = 2131362060;
  public static final int viewT = 2131362061;
  public static final int viewU = 2131362062;
  public static final int viewV = 2131362069;
  public static final int viewW = 2131362070;
  public static final int viewX = 2131362071;
  public static final int viewY = 2131362072;
  public static final int viewZ = 2131362073;
  /**
   * Block 0 starts at 2131362643, exactly one above itemZ0 (2131362642). That makes each view
   * block sit just above the item block with the same suffix.
   */
  public static final int viewA0 = 2131362643;
  public static final int viewB0 = 2131362644;
  public static final int viewC0 = 2131362676;
  public static final int viewD0 = 2131362750;
  public static final int viewE0 = 2131362756;
  public static final int viewF0 = 2131362766;
  public static final int viewG0 = 2131362768;
  public static final int viewH0 = 2131362792;
  public static final int viewI0 = 2131362819;
  public static final int viewJ0 = 2131362822;
  /**
   * From viewM0 at 2131362847 through viewZ0 at 2131362860, the values are consecutive: fourteen
   * names over a span of 13. Earlier names in this block have irregular gaps.
   */
  public static final int viewK0 = 2131362842;
  public static final int viewL0 = 2131362844;
  public static final int viewM0 = 2131362847;
  public static final int viewN0 = 2131362848;
  public static final int viewO0 = 2131362849;
  public static final int viewP0 = 2131362850;
  public static final int viewQ0 = 2131362851;
  public static final int viewR0 = 2131362852;
  public static final int viewS0 = 2131362853;
  public static final int viewT0 = 2131362854;
  public static final int viewU0 = 2131362855;
  public static final int viewV0 = 2131362856;
  public static final int viewW0 = 2131362857;
  public static final int viewX0 = 2131362858;
  public static final int viewY0 = 2131362859;
  public static final int viewZ0 = 2131362860;
  /**
   * Block 1 is fully contiguous: viewA1 is 2131362892 and viewZ1 is 2131362917, a difference of 25
   * across 26 names. This is the only unsuffixed-to-5 view block of full length with no gaps.
   */
  public static final int viewA1 = 2131362892;
  public static final int viewB1 = 2131362893;
  public static final int viewC1 = 2131362894;
  public static final int viewD1 = 2131362895;
  public static final int viewE1 = 2131362896;
  public static final int viewF1 = 2131362897;
  public static final int viewG1 = 2131362898;
  public static final int viewH1 = 2131362899;
  public static final int viewI1 = 2131362900;
  public static final int viewJ1 = 2131362901;
  public static final int viewK1 = 2131362902;
  public static final int viewL1 = 2131362903;
  public static final int viewM1 = 2131362904;
  public static final int viewN1 = 2131362905;
  public static final int viewO1 = 2131362906;
  public static final int viewP1 = 2131362907;
  public static final int viewQ1 = 2131362908;
  public static final int viewR1 = 2131362909;
  public static final int viewS1 = 2131362910;
  public static final int viewT1 = 2131362911;
  public static final int viewU1 = 2131362912;
  public static final int viewV1 = 2131362913;
  public static final int viewW1 = 2131362914;
  public static final int viewX1 = 2131362915;
  public static final int viewY1 = 2131362916;
  public static final int viewZ1 = 2131362917;
  /**
   * viewQ2 is declared ahead of viewA2 but its value, 2131363420, lies between viewP2 (2131363419)
   * and viewR2 (2131363421). Declaration order in block 2 does not match value order.
   */
  public static final int viewQ2 = 2131363420;
  public static final int viewA2 = 2131363235;
  public static final int viewB2 = 2131363236;
  public static final int viewC2 = 2131363237;
  public static final int viewD2 = 2131363251;
  public static final int viewE2 = 2131363252;
  public static final int viewF2 = 2131363253;
  public static final int viewG2 = 2131363283;
  /**
   * S2 to Z2 appear before H2 to P2 here. S2 to V2 run 2131363422 to 2131363425, and W2 to Z2 jump
   * to 2131363504 to 2131363507.
   */
  public static final int viewS2 = 2131363422;
  public static final int viewT2 = 2131363423;
  public static final int viewU2 = 2131363424;
  public static final int viewV2 = 2131363425;
  public static final int viewW2 = 2131363504;
  public static final int viewX2 = 2131363505;
  public static final int viewY2 = 2131363506;
  public static final int viewZ2 = 2131363507;
  /**
   * H2 to P2 span 2131363410 to 2131363419 with one gap: viewL2 is 2131363414 and viewM2 is
   * 2131363416.
   */
  public static final int viewH2 = 2131363410;
  public static final int viewI2 = 2131363411;
  public static final int viewJ2 = 2131363412;
  public static final int viewK2 = 2131363413;
  public static final int viewL2 = 2131363414;
  public static final int viewM2 = 2131363416;
  public static final int viewN2 = 2131363417;
  public static final int viewO2 = 2131363418;
  public static final int viewP2 = 2131363419;
  /**
   * viewQ3 (2131363556) and viewR3 (2131363561) are declared first in block 3, but their values
   * follow viewP3 (2131363554). viewR3 is five above viewQ3.
   */
  public static final int viewQ3 = 2131363556;
  public static final int viewR3 = 2131363561;
  public static final int viewA3 = 2131363536;
  public static final int viewB3 = 2131363537;
  public static final int viewC3 = 2131363538;
  public static final int viewD3 = 2131363539;
  public static final int viewE3 = 2131363540;
  public static final int viewF3 = 2131363541;
  public static final int viewG3 = 2131363542;
  /**
   * S3 to Z3 are declared before H3 to P3. Their values grow unevenly, from 2131363562 up to
   * 2131363778 at viewZ3.
   */
  public static final int viewS3 = 2131363562;
  public static final int viewT3 = 2131363563;
  public static final int viewU3 = 2131363564;
  public static final int viewV3 = 2131363566;
  public static final int viewW3 = 2131363612;
  public static final int viewX3 = 2131363636;
  public static final int viewY3 = 2131363757;
  public static final int viewZ3 = 2131363778;
  /**
   * H3 to P3 run from 2131363543 to 2131363554, skipping 2131363547, 2131363549 and 2131363552. By
   * value they fall between viewG3 and viewQ3.
   */
  public static final int viewH3 = 2131363543;
  public static final int viewI3 = 2131363544;
  public static final int viewJ3 = 2131363545;
  public static final int viewK3 = 2131363546;
  public static final int viewL3 = 2131363548;
  public static final int viewM3 = 2131363550;
  public static final int viewN3 = 2131363551;
  public static final int viewO3 = 2131363553;
  public static final int viewP3 = 2131363554;
  /**
   * Block 5 is declared before block 4 even though its values are larger. viewA5 to viewQ5 cover
   * 2131364498 to 2131364514: seventeen names over a span of 16, with no gaps, and the block stops
   * at Q.
   */
  public static final int viewA5 = 2131364498;
  public static final int viewB5 = 2131364499;
  public static final int viewC5 = 2131364500;
  public static final int viewD5 = 2131364501;
  public static final int viewE5 = 2131364502;
  public static final int viewF5 = 2131364503;
  public static final int viewG5 = 2131364504;
  public static final int viewH5 = 2131364505;
  public static final int viewI5 = 2131364506;
  public static final int viewJ5 = 2131364507;
  public static final int viewK5 = 2131364508;
  public static final int viewL5 = 2131364509;
  public static final int viewM5 = 2131364510;
  public static final int viewN5 = 2131364511;
  public static final int viewO5 = 2131364512;
  public static final int viewP5 = 2131364513;
  public static final int viewQ5 = 2131364514;
  /**
   * Block 4 begins at 2131364000, above itemZ4 (2131363986) and below every block-5 value. Its
   * largest value, viewZ4 at 2131364179, sits one below itemA5.
   */
  public static final int viewA4 = 2131364000;
  public static final int viewB4 = 2131364001;
  public static final int viewC4 = 2131364002;
  public static final int viewD4 = 2131364003;
  public static final int viewE4 = 2131364004;
  public static final int viewF4 = 2131364006;
  public static final int viewG4 = 2131364007;
  public static final int viewH4 = 2131364018;
  public static final int viewI4 = 2131364019;
  public static final int viewJ4 = 2131364020;
  public static final int viewK4 = 2131364021;
  public static final int viewL4 = 2131364022;
  public static final int viewM4 = 2131364062;
  public static final int viewN4 = 2131364063;
  public static final int viewO4 = 2131364064;
  public static final int viewP4 = 2131364065;
  public static final int viewQ4 = 2131364118;
  public static final int viewR4 = 2131364119;
  public static final int viewS4 = 2131364138;
  public static final int viewT4 = 2131364171;
  public static final int viewU4 = 2131364172;
  public static final int viewV4 = 2131364174;
  public static final int viewW4 = 2131364176;
  public static final int viewX4 = 2131364177;
  public static final int viewY4 = 2131364178;
  public static final int viewZ4 = 2131364179;
  /**
   * viewR2 belongs to block 2 but is declared last among the view fields. Its value, 2131363421,
   * is viewQ2 plus one.
   */
  public static final int viewR2 = 2131363421;
  /**
   * The item series interleaves with the view series. itemZ at 2131362033 is one below viewA at
   * 2131362034, and the unsuffixed item block starts at 2131361807 with gaps such as itemM
   * (2131361867) to itemN (2131361949).
   */
  public static final int itemA = 2131361807;
  public static final int itemB = 2131361808;
  public static final int itemC = 2131361810;
  public static final int itemD = 2131361811;
  public static final int itemE = 2131361812;
  public static final int itemF = 2131361813;
  public static final int itemG = 2131361814;
  public static final int itemH = 2131361815;
  public static final int itemI = 2131361851;
  public static final int itemJ = 2131361852;
  public static final int itemK = 2131361855;
  public static final int itemL = 2131361859;
  public static final int itemM = 2131361867;
  public static final int itemN = 2131361949;
  public static final int itemO = 2131361950;
  public static final int itemP = 2131361951;
  public static final int itemQ = 2131361952;
  public static final int itemR = 2131361954;
  public static final int itemS = 2131361958;
  public static final int itemT = 2131361960;
  public static final int itemU = 2131362028;
  public static final int itemV = 2131362029;
  public static final int itemW = 2131362030;
  public static final int itemX = 2131362031;
  public static final int itemY = 2131362032;
  public static final int itemZ = 2131362033;
  /**
   * Block 0 of items ends at itemZ0, 2131362642, directly under viewA0, and its earlier values
   * have wide gaps. For example, itemB0 is 2131362143 and itemC0 is 2131362233.
   */
  public static final int itemA0 = 2131362142;
  public static final int itemB0 = 2131362143;
  public static final int itemC0 = 2131362233;
  public static final int itemD0 = 2131362283;
  public static final int itemE0 = 2131362284;
  public static final int itemF0 = 2131362319;
  public static final int itemG0 = 2131362320;
  public static final int itemH0 = 2131362325;
  public static final int itemI0 = 2131362328;
  public static final int itemJ0 = 2131362329;
  public static final int itemK0 = 2131362346;
  public static final int itemL0 = 2131362378;
  public static final int itemM0 = 2131362398;
  public static final int itemN0 = 2131362399;
  public static final int itemO0 = 2131362453;
  public static final int itemP0 = 2131362483;
  public static final int itemQ0 = 2131362484;
  public static final int itemR0 = 2131362535;
  public static final int itemS0 = 2131362559;
  public static final int itemT0 = 2131362560;
  public static final int itemU0 = 2131362574;
  public static final int itemV0 = 2131362580;
  public static final int itemW0 = 2131362583;
  public static final int itemX0 = 2131362586;
  public static final int itemY0 = 2131362641;
  public static final int itemZ0 = 2131362642;
  /**
   * itemA1, at 2131362862, comes right after viewZ0 at 2131362860. From itemH1 (2131362873) to
   * itemZ1 (2131362891) the values are consecutive, and itemZ1 is one below viewA1.
   */
  public static final int itemA1 = 2131362862;
  public static final int itemB1 = 2131362863;
  public static final int itemC1 = 2131362867;
  public static final int itemD1 = 2131362868;
  public static final int itemE1 = 2131362869;
  public static final int itemF1 = 2131362870;
  public static final int itemG1 = 2131362871;
  public static final int itemH1 = 2131362873;
  public static final int itemI1 = 2131362874;
  public static final int itemJ1 = 2131362875;
  public static final int itemK1 = 2131362876;
  public static final int itemL1 = 2131362877;
  public static final int itemM1 = 2131362878;
  public static final int itemN1 = 2131362879;
  public static final int itemO1 = 2131362880;
  public static final int itemP1 = 2131362881;
  public static final int itemQ1 = 2131362882;
  public static final int itemR1 = 2131362883;
  public static final int itemS1 = 2131362884;
  public static final int itemT1 = 2131362885;
  public static final int itemU1 = 2131362886;
  public static final int itemV1 = 2131362887;
  public static final int itemW1 = 2131362888;
  public static final int itemX1 = 2131362889;
  public static final int itemY1 = 2131362890;
  public static final int itemZ1 = 2131362891;
  /**
   * itemQ2 is declared at the head of block 2, but its value, 2131363081, is itemP2 plus one.
   * itemA2, at 2131362918, is one above viewZ1.
   */
  public static final int itemQ2 = 2131363081;
  public static final int itemA2 = 2131362918;
  public static final int itemB2 = 2131362919;
  public static final int itemC2 = 2131362920;
  public static final int itemD2 = 2131362921;
  public static final int itemE2 = 2131362922;
  public static final int itemF2 = 2131362923;
  public static final int itemG2 = 2131362944;
  /**
   * S2 to Z2 are declared before H2 to P2. By value they are the highest of item block 2, ending
   * at itemZ2 = 2131363215, which is below viewA2 at 2131363235.
   */
  public static final int itemS2 = 2131363190;
  public static final int itemT2 = 2131363192;
  public static final int itemU2 = 2131363193;
  public static final int itemV2 = 2131363194;
  public static final int itemW2 = 2131363195;
  public static final int itemX2 = 2131363200;
  public static final int itemY2 = 2131363214;
  public static final int itemZ2 = 2131363215;
  public static final int itemH2 = 2131363009;
  public static final int itemI2 = 2131363010;
  public static final int itemJ2 = 2131363040;
  public static final int itemK2 = 2131363068;
  public static final int itemL2 = 2131363069;
  public static final int itemM2 = 2131363070;
  public static final int itemN2 = 2131363078;
  public static final int itemO2 = 2131363079;
  public static final int itemP2 = 2131363080;
  /**
   * itemR2, at 2131363107, is declared last in its block. Its value falls between itemQ2
   * (2131363081) and itemS2 (2131363190).
   */
  public static final int itemR2 = 2131363107;
  /**
   * Item block 3 starts at 2131363508, one above viewZ2 (2131363507), and ends at itemZ3 =
   * 2131363535, one below viewA3. The only holes are 2131363515 and 2131363528.
   */
  public static final int itemA3 = 2131363508;
  public static final int itemB3 = 2131363509;
  public static final int itemC3 = 2131363510;
  public static final int itemD3 = 2131363511;
  public static final int itemE3 = 2131363512;
  public static final int itemF3 = 2131363513;
  public static final int itemG3 = 2131363514;
  public static final int itemH3 = 2131363516;
  public static final int itemI3 = 2131363517;
  public static final int itemJ3 = 2131363518;
  public static final int itemK3 = 2131363519;
  public static final int itemL3 = 2131363520;
  public static final int itemM3 = 2131363521;
  public static final int itemN3 = 2131363522;
  public static final int itemO3 = 2131363523;
  public static final int itemP3 = 2131363524;
  public static final int itemQ3 = 2131363525;
  public static final int itemR3 = 2131363526;
  public static final int itemS3 = 2131363527;
  public static final int itemT3 = 2131363529;
  public static final int itemU3 = 2131363530;
  public static final int itemV3 = 2131363531;
  public static final int itemW3 = 2131363532;
  public static final int itemX3 = 2131363533;
  public static final int itemY3 = 2131363534;
  public static final int itemZ3 = 2131363535;
  /**
   * itemA4, at 2131363779, is one above viewZ3 (2131363778). The block then spreads up to itemZ4
   * at 2131363986, still below viewA4.
   */
  public static final int itemA4 = 2131363779;
  public static final int itemB4 = 2131363780;
  public static final int itemC4 = 2131363781;
  public static final int itemD4 = 2131363807;
  public static final int itemE4 = 2131363819;
  public static final int itemF4 = 2131363871;
  public static final int itemG4 = 2131363872;
  public static final int itemH4 = 2131363873;
  public static final int itemI4 = 2131363899;
  public static final int itemJ4 = 2131363930;
  public static final int itemK4 = 2131363933;
  public static final int itemL4 = 2131363958;
  public static final int itemM4 = 2131363959;
  public static final int itemN4 = 2131363960;
  public static final int itemO4 = 2131363961;
  public static final int itemP4 = 2131363962;
  public static final int itemQ4 = 2131363964;
  public static final int itemR4 = 2131363965;
  public static final int itemS4 = 2131363968;
  public static final int itemT4 = 2131363969;
  public static final int itemU4 = 2131363970;
  public static final int itemV4 = 2131363971;
  public static final int itemW4 = 2131363972;
  public static final int itemX4 = 2131363973;
  public static final int itemY4 = 2131363978;
  public static final int itemZ4 = 2131363986;
  /**
   * itemA5, at 2131364180, is one above viewZ4. The block ends at itemZ5 = 2131364496, two below
   * viewA5, so this is where the last item and view blocks meet.
   */
  public static final int itemA5 = 2131364180;
  public static final int itemB5 = 2131364325;
  public static final int itemC5 = 2131364343;
  public static final int itemD5 = 2131364345;
  public static final int itemE5 = 2131364363;
  public static final int itemF5 = 2131364366;
  public static final int itemG5 = 2131364367;
  public static final int itemH5 = 2131364368;
  public static final int itemI5 = 2131364369;
  public static final int itemJ5 = 2131364370;
  public static final int itemK5 = 2131364371;
  public static final int itemL5 = 2131364372;
  public static final int itemM5 = 2131364374;
  public static final int itemN5 = 2131364387;
  public static final int itemO5 = 2131364391;
  public static final int itemP5 = 2131364408;
  public static final int itemQ5 = 2131364409;
  public static final int itemR5 = 2131364410;
  public static final int itemS5 = 2131364411;
  public static final int itemT5 = 2131364412;
  public static final int itemU5 = 2131364413;
  public static final int itemV5 = 2131364414;
  public static final int itemW5 = 2131364416;
  public static final int itemX5 = 2131364417;
  public static final int itemY5 = 2131364495;
  public static final int itemZ5 = 2131364496;

    // Resources the callers name (aapt R fields).
    public static final int actionButton = com.zaldatix.mobile.mywellbeing.R.id.action_button;
    public static final int agreementSwitch = com.zaldatix.mobile.mywellbeing.R.id.agreement_switch;
    public static final int agreementTitle = com.zaldatix.mobile.mywellbeing.R.id.agreement_title;
    public static final int articleDescription = com.zaldatix.mobile.mywellbeing.R.id.article_description;
    public static final int articleImage = com.zaldatix.mobile.mywellbeing.R.id.article_image;
    public static final int articleTitle = com.zaldatix.mobile.mywellbeing.R.id.article_title;
    public static final int backgroundView = com.zaldatix.mobile.mywellbeing.R.id.background_view;
    public static final int bottomConfirmationDialogBody = com.zaldatix.mobile.mywellbeing.R.id.bottom_confirmation_dialog_body;
    public static final int bottomConfirmationDialogBtn = com.zaldatix.mobile.mywellbeing.R.id.bottom_confirmation_dialog_btn;
    public static final int bottomConfirmationDialogMainLayout = com.zaldatix.mobile.mywellbeing.R.id.bottom_confirmation_dialog_main_layout;
    public static final int bottomConfirmationDialogTitle = com.zaldatix.mobile.mywellbeing.R.id.bottom_confirmation_dialog_title;
    public static final int bottomDialogMenuLayout = com.zaldatix.mobile.mywellbeing.R.id.bottom_dialog_menu_layout;
    public static final int bottomDialogProgressBar = com.zaldatix.mobile.mywellbeing.R.id.bottom_dialog_progress_bar;
    public static final int bottomNavigationView = com.zaldatix.mobile.mywellbeing.R.id.bottom_navigation_view;
    public static final int buttonText = com.zaldatix.mobile.mywellbeing.R.id.button_text;
    public static final int cancelButton = com.zaldatix.mobile.mywellbeing.R.id.cancel_button;
    public static final int card = com.zaldatix.mobile.mywellbeing.R.id.card;
    public static final int cardBackground = com.zaldatix.mobile.mywellbeing.R.id.card_background;
    public static final int chevronIv = com.zaldatix.mobile.mywellbeing.R.id.chevron_iv;
    public static final int coachChatItem = com.zaldatix.mobile.mywellbeing.R.id.coach_chat_item;
    public static final int customToolbar = com.zaldatix.mobile.mywellbeing.R.id.custom_toolbar;
    public static final int deleteButton = com.zaldatix.mobile.mywellbeing.R.id.delete_button;
    public static final int deltaList = com.zaldatix.mobile.mywellbeing.R.id.delta_list;
    public static final int dietTv = com.zaldatix.mobile.mywellbeing.R.id.diet_tv;
    public static final int editDietIv = com.zaldatix.mobile.mywellbeing.R.id.edit_diet_iv;
    public static final int editUserButtonTv = com.zaldatix.mobile.mywellbeing.R.id.edit_user_button_tv;
    public static final int emptyText = com.zaldatix.mobile.mywellbeing.R.id.empty_text;
    public static final int endColumnLl = com.zaldatix.mobile.mywellbeing.R.id.end_column_ll;
    /**
     * Each of the three achievement slots (first, second, third) has its own container,
     * description, icon and icon-url ids. No array groups them, so per-slot code must name each
     * field.
     */
    public static final int firstAchievementContainerLl = com.zaldatix.mobile.mywellbeing.R.id.first_achievement_container_ll;
    public static final int firstAchievementDescriptionTv = com.zaldatix.mobile.mywellbeing.R.id.first_achievement_description_tv;
    public static final int firstAchievementIcon = com.zaldatix.mobile.mywellbeing.R.id.first_achievement_icon;
    public static final int firstAchievementIconUrl = com.zaldatix.mobile.mywellbeing.R.id.first_achievement_icon_url;
    public static final int goalIv = com.zaldatix.mobile.mywellbeing.R.id.goal_iv;
    public static final int goalProgressTv = com.zaldatix.mobile.mywellbeing.R.id.goal_progress_tv;
    public static final int goalTitleTv = com.zaldatix.mobile.mywellbeing.R.id.goal_title_tv;
    public static final int goodToKnowDone = com.zaldatix.mobile.mywellbeing.R.id.good_to_know_done;
    public static final int goodToKnowMentalWellbeingIcon = com.zaldatix.mobile.mywellbeing.R.id.good_to_know_mental_wellbeing_icon;
    public static final int goodToKnowPhysicalHealthIcon = com.zaldatix.mobile.mywellbeing.R.id.good_to_know_physical_health_icon;
    public static final int goodToKnowScoreDescription = com.zaldatix.mobile.mywellbeing.R.id.good_to_know_score_description;
    public static final int goodToKnowTitle = com.zaldatix.mobile.mywellbeing.R.id.good_to_know_title;
    public static final int goodToKnowWheelDescription = com.zaldatix.mobile.mywellbeing.R.id.good_to_know_wheel_description;
    public static final int goodToKnowWheelIcon = com.zaldatix.mobile.mywellbeing.R.id.good_to_know_wheel_icon;
    public static final int headerImage = com.zaldatix.mobile.mywellbeing.R.id.header_image;
    public static final int healthscoreLayout = com.zaldatix.mobile.mywellbeing.R.id.healthscore_layout;
    public static final int healthscoreValueTv = com.zaldatix.mobile.mywellbeing.R.id.healthscore_value_tv;
    public static final int highlightView = com.zaldatix.mobile.mywellbeing.R.id.highlight_view;
    public static final int hsSubscoreBodyLayout = com.zaldatix.mobile.mywellbeing.R.id.hs_subscore_body_layout;
    public static final int hsSubscoreFeelingLayout = com.zaldatix.mobile.mywellbeing.R.id.hs_subscore_feeling_layout;
    public static final int hsSubscoreLifestyleLayout = com.zaldatix.mobile.mywellbeing.R.id.hs_subscore_lifestyle_layout;
    public static final int hsTagContainerFl = com.zaldatix.mobile.mywellbeing.R.id.hs_tag_container_fl;
    public static final int hsTagTv = com.zaldatix.mobile.mywellbeing.R.id.hs_tag_tv;
    public static final int hsValueTv = com.zaldatix.mobile.mywellbeing.R.id.hs_value_tv;
    public static final int icon = com.zaldatix.mobile.mywellbeing.R.id.icon;
    public static final int iconIv = com.zaldatix.mobile.mywellbeing.R.id.icon_iv;
    public static final int itemText = com.zaldatix.mobile.mywellbeing.R.id.item_text;
    public static final int latestAchievementDateTv = com.zaldatix.mobile.mywellbeing.R.id.latest_achievement_date_tv;
    public static final int latestAchievementIcon = com.zaldatix.mobile.mywellbeing.R.id.latest_achievement_icon;
    public static final int latestAchievementIconUrl = com.zaldatix.mobile.mywellbeing.R.id.latest_achievement_icon_url;
    public static final int latestAchievementTitleTv = com.zaldatix.mobile.mywellbeing.R.id.latest_achievement_title_tv;
    public static final int linkButton = com.zaldatix.mobile.mywellbeing.R.id.link_button;
    public static final int liveIndicator = com.zaldatix.mobile.mywellbeing.R.id.live_indicator;
    public static final int loadingContainer = com.zaldatix.mobile.mywellbeing.R.id.loading_container;
    public static final int meMessageBody = com.zaldatix.mobile.mywellbeing.R.id.me_message_body;
    public static final int meMessageCrossBtn = com.zaldatix.mobile.mywellbeing.R.id.me_message_cross_btn;
    public static final int meMessageIcon = com.zaldatix.mobile.mywellbeing.R.id.me_message_icon;
    public static final int meMessageImage = com.zaldatix.mobile.mywellbeing.R.id.me_message_image;
    public static final int meMessageTitle = com.zaldatix.mobile.mywellbeing.R.id.me_message_title;
    public static final int meSectionsItem = com.zaldatix.mobile.mywellbeing.R.id.me_sections_item;
    public static final int menuItemsContainer = com.zaldatix.mobile.mywellbeing.R.id.menu_items_container;
    public static final int messageTv = com.zaldatix.mobile.mywellbeing.R.id.message_tv;
    public static final int messagesPageIndicator = com.zaldatix.mobile.mywellbeing.R.id.messages_page_indicator;
    public static final int messagesViewPager = com.zaldatix.mobile.mywellbeing.R.id.messages_view_pager;
    public static final int midColumnLl = com.zaldatix.mobile.mywellbeing.R.id.mid_column_ll;
    public static final int mineRixDeltaIv = com.zaldatix.mobile.mywellbeing.R.id.mine_rix_delta_iv;
    public static final int mineRixDeltaTv = com.zaldatix.mobile.mywellbeing.R.id.mine_rix_delta_tv;
    /**
     * The five numbered delta views are separate ids. Iterating them means listing all five
     * fields, because no indexed form is declared here.
     */
    public static final int mineRixDeltaView1 = com.zaldatix.mobile.mywellbeing.R.id.mine_rix_delta_view1;
    public static final int mineRixDeltaView2 = com.zaldatix.mobile.mywellbeing.R.id.mine_rix_delta_view2;
    public static final int mineRixDeltaView3 = com.zaldatix.mobile.mywellbeing.R.id.mine_rix_delta_view3;
    public static final int mineRixDeltaView4 = com.zaldatix.mobile.mywellbeing.R.id.mine_rix_delta_view4;
    public static final int mineRixDeltaView5 = com.zaldatix.mobile.mywellbeing.R.id.mine_rix_delta_view5;
    public static final int mockLinkTv = com.zaldatix.mobile.mywellbeing.R.id.mock_link_tv;
    public static final int mockSnackBarActionTv = com.zaldatix.mobile.mywellbeing.R.id.mock_snack_bar_action_tv;
    public static final int navigationBar = com.zaldatix.mobile.mywellbeing.R.id.navigation_bar;
    public static final int nextButton = com.zaldatix.mobile.mywellbeing.R.id.next_button;
    public static final int partnerContentDetailsDescriptionTv = com.zaldatix.mobile.mywellbeing.R.id.partner_content_details_description_tv;
    public static final int partnerContentDetailsIv = com.zaldatix.mobile.mywellbeing.R.id.partner_content_details_iv;
    public static final int partnerContentDetailsMoreInfoTv = com.zaldatix.mobile.mywellbeing.R.id.partner_content_details_more_info_tv;
    public static final int partnerContentDetailsSessionsCountTv = com.zaldatix.mobile.mywellbeing.R.id.partner_content_details_sessions_count_tv;
    public static final int partnerContentDetailsTitleTv = com.zaldatix.mobile.mywellbeing.R.id.partner_content_details_title_tv;
    public static final int partnerContentSessionChevronIv = com.zaldatix.mobile.mywellbeing.R.id.partner_content_session_chevron_iv;
    public static final int partnerContentSessionIconContainer = com.zaldatix.mobile.mywellbeing.R.id.partner_content_session_icon_container;
    public static final int partnerContentSessionIconIv = com.zaldatix.mobile.mywellbeing.R.id.partner_content_session_icon_iv;
    public static final int partnerContentSessionIv = com.zaldatix.mobile.mywellbeing.R.id.partner_content_session_iv;
    public static final int partnerContentSessionTipTv = com.zaldatix.mobile.mywellbeing.R.id.partner_content_session_tip_tv;
    public static final int partnerContentSessionTitleTv = com.zaldatix.mobile.mywellbeing.R.id.partner_content_session_title_tv;
    public static final int partnerContentSessionVisitedTv = com.zaldatix.mobile.mywellbeing.R.id.partner_content_session_visited_tv;
    public static final int physicalCalsaNiaDescription = com.zaldatix.mobile.mywellbeing.R.id.physical_calsa_nia_description;
    public static final int physicalCalsaNiaIcon = com.zaldatix.mobile.mywellbeing.R.id.physical_calsa_nia_icon;
    public static final int physicalCalsaNiaMental = com.zaldatix.mobile.mywellbeing.R.id.physical_calsa_nia_mental;
    public static final int physicalCalsaNiaPhysical = com.zaldatix.mobile.mywellbeing.R.id.physical_calsa_nia_physical;
    public static final int physicalCalsaNiaWheelDescription = com.zaldatix.mobile.mywellbeing.R.id.physical_calsa_nia_wheel_description;
    public static final int previousButton = com.zaldatix.mobile.mywellbeing.R.id.previous_button;
    public static final int programBadgeTv = com.zaldatix.mobile.mywellbeing.R.id.program_badge_tv;
    public static final int programDescription = com.zaldatix.mobile.mywellbeing.R.id.program_description;
    public static final int programDescriptionTv = com.zaldatix.mobile.mywellbeing.R.id.program_description_tv;
    public static final int programDivider = com.zaldatix.mobile.mywellbeing.R.id.program_divider;
    public static final int programImage = com.zaldatix.mobile.mywellbeing.R.id.program_image;
    public static final int programIv = com.zaldatix.mobile.mywellbeing.R.id.program_iv;
    public static final int programLead = com.zaldatix.mobile.mywellbeing.R.id.program_lead;
    public static final int programPlaceholderSpace = com.zaldatix.mobile.mywellbeing.R.id.program_placeholder_space;
    public static final int programSecondarySubtitleTv = com.zaldatix.mobile.mywellbeing.R.id.program_secondary_subtitle_tv;
    public static final int programSubtitleTv = com.zaldatix.mobile.mywellbeing.R.id.program_subtitle_tv;
    public static final int programTitle = com.zaldatix.mobile.mywellbeing.R.id.program_title;
    public static final int programsSectionRv = com.zaldatix.mobile.mywellbeing.R.id.programs_section_rv;
    public static final int progressBar = com.zaldatix.mobile.mywellbeing.R.id.progress_bar;
    /**
     * progress_bar and progressBar both read R.id.progress_bar, so they always hold the same
     * value. Both cannot appear as case labels in one switch: as constants they would be duplicate
     * labels, and if not constants they cannot be labels at all.
     */
    public static final int progress_bar = com.zaldatix.mobile.mywellbeing.R.id.progress_bar;
    public static final int promptTv = com.zaldatix.mobile.mywellbeing.R.id.prompt_tv;
    public static final int rangeLabel = com.zaldatix.mobile.mywellbeing.R.id.range_label;
    public static final int recyclerView = com.zaldatix.mobile.mywellbeing.R.id.recycler_view;
    public static final int resultDeltaText = com.zaldatix.mobile.mywellbeing.R.id.result_delta_text;
    public static final int rewardsItem = com.zaldatix.mobile.mywellbeing.R.id.rewards_item;
    public static final int secondAchievementContainerLl = com.zaldatix.mobile.mywellbeing.R.id.second_achievement_container_ll;
    public static final int secondAchievementDescriptionTv = com.zaldatix.mobile.mywellbeing.R.id.second_achievement_description_tv;
    public static final int secondAchievementIcon = com.zaldatix.mobile.mywellbeing.R.id.second_achievement_icon;
    public static final int secondAchievementIconUrl = com.zaldatix.mobile.mywellbeing.R.id.second_achievement_icon_url;
    public static final int sessionTabs = com.zaldatix.mobile.mywellbeing.R.id.session_tabs;
    public static final int sessionsCountText = com.zaldatix.mobile.mywellbeing.R.id.sessions_count_text;
    public static final int sleepCardValue = com.zaldatix.mobile.mywellbeing.R.id.sleep_card_value;
    public static final int snackbarCloseIv = com.zaldatix.mobile.mywellbeing.R.id.snackbar_close_iv;
    public static final int snackbarMessageTv = com.zaldatix.mobile.mywellbeing.R.id.snackbar_message_tv;
    public static final int socialItem = com.zaldatix.mobile.mywellbeing.R.id.social_item;
    public static final int startColumnLl = com.zaldatix.mobile.mywellbeing.R.id.start_column_ll;
    public static final int stateIcon = com.zaldatix.mobile.mywellbeing.R.id.state_icon;
    public static final int statePanel = com.zaldatix.mobile.mywellbeing.R.id.state_panel;
    public static final int subcategoryRecyclerView = com.zaldatix.mobile.mywellbeing.R.id.subcategory_recycler_view;
    public static final int subcategoryRootLl = com.zaldatix.mobile.mywellbeing.R.id.subcategory_root_ll;
    public static final int subcategorySummaryActionTv = com.zaldatix.mobile.mywellbeing.R.id.subcategory_summary_action_tv;
    public static final int subcategorySummaryFeedbackTv = com.zaldatix.mobile.mywellbeing.R.id.subcategory_summary_feedback_tv;
    public static final int subcategorySummaryIconIv = com.zaldatix.mobile.mywellbeing.R.id.subcategory_summary_icon_iv;
    public static final int subcategorySummaryTitleTv = com.zaldatix.mobile.mywellbeing.R.id.subcategory_summary_title_tv;
    public static final int subcategoryToolbar = com.zaldatix.mobile.mywellbeing.R.id.subcategory_toolbar;
    public static final int subscoreTitleTv = com.zaldatix.mobile.mywellbeing.R.id.subscore_title_tv;
    public static final int subtitle = com.zaldatix.mobile.mywellbeing.R.id.subtitle;
    public static final int subtitleText = com.zaldatix.mobile.mywellbeing.R.id.subtitle_text;
    public static final int summaryPager = com.zaldatix.mobile.mywellbeing.R.id.summary_pager;
    public static final int tbBackButtonIv = com.zaldatix.mobile.mywellbeing.R.id.tb_back_button_iv;
    /**
     * The two numbered toolbar button ids are independent R fields. Code should not compute one
     * from the other.
     */
    public static final int tbButton1Iv = com.zaldatix.mobile.mywellbeing.R.id.tb_button1_iv;
    public static final int tbButton2Iv = com.zaldatix.mobile.mywellbeing.R.id.tb_button2_iv;
    public static final int tbLogoIv = com.zaldatix.mobile.mywellbeing.R.id.tb_logo_iv;
    public static final int tbTitleIv = com.zaldatix.mobile.mywellbeing.R.id.tb_title_iv;
    public static final int tbTitleTv = com.zaldatix.mobile.mywellbeing.R.id.tb_title_tv;
    public static final int testBuildLabel = com.zaldatix.mobile.mywellbeing.R.id.test_build_label;
    public static final int thirdAchievementContainerLl = com.zaldatix.mobile.mywellbeing.R.id.third_achievement_container_ll;
    public static final int thirdAchievementDescriptionTv = com.zaldatix.mobile.mywellbeing.R.id.third_achievement_description_tv;
    public static final int thirdAchievementIcon = com.zaldatix.mobile.mywellbeing.R.id.third_achievement_icon;
    public static final int thirdAchievementIconUrl = com.zaldatix.mobile.mywellbeing.R.id.third_achievement_icon_url;
    public static final int timeText = com.zaldatix.mobile.mywellbeing.R.id.time_text;
    public static final int title = com.zaldatix.mobile.mywellbeing.R.id.title;
    public static final int titleText = com.zaldatix.mobile.mywellbeing.R.id.title_text;
    public static final int titleTv = com.zaldatix.mobile.mywellbeing.R.id.title_tv;
    public static final int topBarContainer = com.zaldatix.mobile.mywellbeing.R.id.top_bar_container;
    public static final int trackOverviewItem = com.zaldatix.mobile.mywellbeing.R.id.track_overview_item;
    public static final int userAvatarIv = com.zaldatix.mobile.mywellbeing.R.id.user_avatar_iv;
    public static final int userIv = com.zaldatix.mobile.mywellbeing.R.id.user_iv;
    public static final int userNameText = com.zaldatix.mobile.mywellbeing.R.id.user_name_text;
    public static final int valueLabelTv = com.zaldatix.mobile.mywellbeing.R.id.value_label_tv;
    public static final int versionDeltaInfo = com.zaldatix.mobile.mywellbeing.R.id.version_delta_info;
    /**
     * These three ids differ from the similarly named talno_fen layout constant in LayoutIds. They
     * identify views inside a layout, not a layout to inflate.
     */
    public static final int viewContainerTalnoFen = com.zaldatix.mobile.mywellbeing.R.id.view_container_talno_fen;
    public static final int viewDayPelroLixDate = com.zaldatix.mobile.mywellbeing.R.id.view_day_pelro_lix_date;
    public static final int viewMonthPelroLixDate = com.zaldatix.mobile.mywellbeing.R.id.view_month_pelro_lix_date;
    public static final int viewRecyclerTalnoFen = com.zaldatix.mobile.mywellbeing.R.id.view_recycler_talno_fen;
    public static final int viewToolbarTalnoFen = com.zaldatix.mobile.mywellbeing.R.id.view_toolbar_talno_fen;
    public static final int webLinkContainer = com.zaldatix.mobile.mywellbeing.R.id.web_link_container;
    public static final int whatsNewAssetIv = com.zaldatix.mobile.mywellbeing.R.id.whats_new_asset_iv;
    public static final int whatsNewBodyTv = com.zaldatix.mobile.mywellbeing.R.id.whats_new_body_tv;
    public static final int whatsNewNextBtn = com.zaldatix.mobile.mywellbeing.R.id.whats_new_next_btn;
    public static final int whatsNewTitleTv = com.zaldatix.mobile.mywellbeing.R.id.whats_new_title_tv;
    public static final int wheelContainerCl = com.zaldatix.mobile.mywellbeing.R.id.wheel_container_cl;
    public static final int wheelInnerCircleView = com.zaldatix.mobile.mywellbeing.R.id.wheel_inner_circle_view;
    public static final int wheelInnerHsView = com.zaldatix.mobile.mywellbeing.R.id.wheel_inner_hs_view;
    public static final int wheelViewContainerFl = com.zaldatix.mobile.mywellbeing.R.id.wheel_view_container_fl;
    /**
     * yearsPager is the last R-derived field. Adding a field means adding the matching id to the
     * resources, or R.id will not have the name to copy.
     */
    public static final int yearsPager = com.zaldatix.mobile.mywellbeing.R.id.years_pager;
}
