package app.ids;

/**
 * Each literal field is a compile-time constant, so javac writes its value directly into every
 * class that reads it, and a changed number here reaches those classes only when they are
 * recompiled too. Because the literals are all distinct, any set of them can label the cases of
 * one switch without a duplicate-label error.
 */
public final class ResourceIdsTwo {
  /**
   * Uppercase base names run from twoA at 2131951845 to twoZ at 2131952044, starting two above
   * twoLowerZ (2131951843). For any one letter the value grows with the suffix: twoA 2131951845,
   * twoA0 2131952113, twoA1 2131952611, twoA2 2131953259, twoA3 2131953850, twoA4 2131954164,
   * twoA5 2131954536.
   */
  public static final int twoA = 2131951845;

  /**
   * Uppercase 0 names span 2131952113 (twoA0) to 2131952447 (twoZ0). The lowercase 0 run just
   * below them ends at twoLowerZ0, 2131952111.
   */
  public static final int twoA0 = 2131952113;

  /**
   * Uppercase 1 names span 2131952611 to 2131953022 (twoZ1), starting one above twoLowerZ1 at
   * 2131952610.
   */
  public static final int twoA1 = 2131952611;

  /**
   * Uppercase 2 names span 2131953259 to 2131953456 (twoZ2). The step from twoB2 (2131953260) to
   * twoC2 (2131953327) is 67, so neighbours cannot be derived from each other by a fixed offset.
   */
  public static final int twoA2 = 2131953259;

  /**
   * Uppercase 3 names span 2131953850 to 2131954114 (twoZ3), directly after twoLowerZ3 at
   * 2131953849.
   */
  public static final int twoA3 = 2131953850;

  /**
   * Uppercase 4 names span 2131954164 to 2131954362 (twoZ4); twoLowerZ4, just below them, is
   * 2131954162.
   */
  public static final int twoA4 = 2131954164;

  /**
   * Uppercase 5 names exist only for A to H and span 2131954536 to 2131954547 (twoH5). twoH5 is
   * the largest literal in the class and leaves 2147483647 - 2131954547 = 15529100 of headroom
   * below Integer.MAX_VALUE.
   */
  public static final int twoA5 = 2131954536;

  /**
   * Every literal exceeds 2^30, so the sum of any two overflows int: twoA + twoB is 4263903691
   * mathematically and wraps to -31063605. Differences are exact, because the whole literal group
   * spans only 2131954547 - 2131951724 = 2823. A comparison written as a - b between two of these
   * values therefore cannot overflow.
   */
  public static final int twoB = 2131951846;

  public static final int twoB0 = 2131952114;

  public static final int twoB1 = 2131952613;

  public static final int twoB2 = 2131953260;

  public static final int twoB3 = 2131953851;

  public static final int twoB4 = 2131954167;

  public static final int twoB5 = 2131954537;

  public static final int twoC = 2131951847;

  public static final int twoC0 = 2131952115;

  public static final int twoC1 = 2131952614;

  public static final int twoC2 = 2131953327;

  public static final int twoC3 = 2131953852;

  public static final int twoC4 = 2131954182;

  public static final int twoC5 = 2131954538;

  public static final int twoD = 2131951848;

  public static final int twoD0 = 2131952151;

  public static final int twoD1 = 2131952615;

  public static final int twoD2 = 2131953328;

  public static final int twoD3 = 2131953853;

  public static final int twoD4 = 2131954195;

  public static final int twoD5 = 2131954539;

  public static final int twoE = 2131951849;

  public static final int twoE0 = 2131952152;

  public static final int twoE1 = 2131952617;

  public static final int twoE2 = 2131953329;

  public static final int twoE3 = 2131953854;

  public static final int twoE4 = 2131954205;

  public static final int twoE5 = 2131954541;

  public static final int twoF = 2131951860;

  public static final int twoF0 = 2131952163;

  public static final int twoF1 = 2131952618;

  public static final int twoF2 = 2131953330;

  public static final int twoF3 = 2131953855;

  public static final int twoF4 = 2131954218;

  public static final int twoF5 = 2131954542;

  public static final int twoG = 2131951861;

  public static final int twoG0 = 2131952164;

  public static final int twoG1 = 2131952619;

  public static final int twoG2 = 2131953331;

  public static final int twoG3 = 2131953856;

  public static final int twoG4 = 2131954219;

  public static final int twoG5 = 2131954544;

  public static final int twoH = 2131951862;

  public static final int twoH0 = 2131952165;

  public static final int twoH1 = 2131952620;

  public static final int twoH2 = 2131953332;

  public static final int twoH3 = 2131953858;

  public static final int twoH4 = 2131954227;

  public static final int twoH5 = 2131954547;

  /**
   * From twoI to twoZ each letter has a base and suffixes 0 to 4 only; no 5-suffixed name exists
   * for these letters. Any loop over letters and suffixes must stop one suffix earlier from here
   * on.
   */
  public static final int twoI = 2131951863;

  public static final int twoI0 = 2131952166;

  /**
   * twoH1 (2131952620) to twoI1 (2131952644) is a gap of 24 within the uppercase 1 run; the order
   * still holds.
   */
  public static final int twoI1 = 2131952644;

  public static final int twoI2 = 2131953334;

  public static final int twoI3 = 2131953861;

  public static final int twoI4 = 2131954255;

  public static final int twoJ = 2131951864;

  public static final int twoJ0 = 2131952167;

  public static final int twoJ1 = 2131952646;

  public static final int twoJ2 = 2131953335;

  public static final int twoJ3 = 2131953863;

  public static final int twoJ4 = 2131954256;

  public static final int twoK = 2131951876;

  public static final int twoK0 = 2131952168;

  public static final int twoK1 = 2131952647;

  public static final int twoK2 = 2131953435;

  public static final int twoK3 = 2131953946;

  public static final int twoK4 = 2131954265;

  public static final int twoL = 2131951898;

  public static final int twoL0 = 2131952169;

  public static final int twoL1 = 2131952752;

  public static final int twoL2 = 2131953436;

  public static final int twoL3 = 2131953947;

  public static final int twoL4 = 2131954295;

  public static final int twoM = 2131951899;

  public static final int twoM0 = 2131952170;

  public static final int twoM1 = 2131952759;

  public static final int twoM2 = 2131953440;

  public static final int twoM3 = 2131953948;

  public static final int twoM4 = 2131954296;

  public static final int twoN = 2131951902;

  public static final int twoN0 = 2131952171;

  public static final int twoN1 = 2131952760;

  public static final int twoN2 = 2131953441;

  public static final int twoN3 = 2131953949;

  public static final int twoN4 = 2131954297;

  public static final int twoO = 2131951916;

  public static final int twoO0 = 2131952172;

  public static final int twoO1 = 2131952761;

  public static final int twoO2 = 2131953442;

  public static final int twoO3 = 2131953950;

  public static final int twoO4 = 2131954298;

  public static final int twoP = 2131951940;

  public static final int twoP0 = 2131952209;

  public static final int twoP1 = 2131952762;

  public static final int twoP2 = 2131953443;

  public static final int twoP3 = 2131953951;

  public static final int twoP4 = 2131954299;

  /**
   * twoP (2131951940) to twoQ (2131952018) is 78, the widest step in the uppercase base run.
   */
  public static final int twoQ = 2131952018;

  public static final int twoQ0 = 2131952248;

  public static final int twoQ1 = 2131952764;

  public static final int twoQ2 = 2131953444;

  public static final int twoQ3 = 2131953952;

  public static final int twoQ4 = 2131954300;

  public static final int twoR = 2131952031;

  public static final int twoR0 = 2131952249;

  public static final int twoR1 = 2131952765;

  public static final int twoR2 = 2131953445;

  public static final int twoR3 = 2131953953;

  public static final int twoR4 = 2131954301;

  public static final int twoS = 2131952032;

  public static final int twoS0 = 2131952250;

  public static final int twoS1 = 2131952830;

  public static final int twoS2 = 2131953446;

  public static final int twoS3 = 2131953954;

  public static final int twoS4 = 2131954302;

  public static final int twoT = 2131952033;

  public static final int twoT0 = 2131952251;

  public static final int twoT1 = 2131952847;

  public static final int twoT2 = 2131953448;

  public static final int twoT3 = 2131953957;

  public static final int twoT4 = 2131954305;

  public static final int twoU = 2131952034;

  public static final int twoU0 = 2131952256;

  public static final int twoU1 = 2131952849;

  public static final int twoU2 = 2131953450;

  public static final int twoU3 = 2131953958;

  public static final int twoU4 = 2131954354;

  public static final int twoV = 2131952039;

  public static final int twoV0 = 2131952257;

  /**
   * twoU1 (2131952849) to twoV1 (2131952992) is 143, the widest step among the uppercase 1 names.
   */
  public static final int twoV1 = 2131952992;

  public static final int twoV2 = 2131953452;

  public static final int twoV3 = 2131953959;

  public static final int twoV4 = 2131954355;

  public static final int twoW = 2131952040;

  public static final int twoW0 = 2131952287;

  public static final int twoW1 = 2131953015;

  public static final int twoW2 = 2131953453;

  /**
   * twoV3 (2131953959) to twoW3 (2131954098) jumps 139. From twoW3, the values to twoX3, twoY3 and
   * twoZ3 then rise by only 8, 7 and 1.
   */
  public static final int twoW3 = 2131954098;

  public static final int twoW4 = 2131954356;

  public static final int twoX = 2131952042;

  public static final int twoX0 = 2131952360;

  public static final int twoX1 = 2131953018;

  public static final int twoX2 = 2131953454;

  public static final int twoX3 = 2131954106;

  public static final int twoX4 = 2131954358;

  public static final int twoY = 2131952043;

  /**
   * twoX0 (2131952360) to twoY0 (2131952443) is 83, the largest step in the uppercase 0 run, and
   * twoY0 to twoZ0 adds just 4.
   */
  public static final int twoY0 = 2131952443;

  public static final int twoY1 = 2131953021;

  public static final int twoY2 = 2131953455;

  public static final int twoY3 = 2131954113;

  public static final int twoY4 = 2131954360;

  public static final int twoZ = 2131952044;

  public static final int twoZ0 = 2131952447;

  public static final int twoZ1 = 2131953022;

  public static final int twoZ2 = 2131953456;

  public static final int twoZ3 = 2131954114;

  public static final int twoZ4 = 2131954362;

  /**
   * twoLowerA, at 2131951724, is the smallest literal in the class. The lowercase base run climbs
   * to twoLowerZ at 2131951843, mostly in steps of 1 but with jumps such as 44 from twoLowerG
   * (2131951731) to twoLowerH (2131951775).
   */
  public static final int twoLowerA = 2131951724;

  /**
   * Lowercase 0 names span 2131952045 to 2131952111, beginning one above twoZ (2131952044).
   */
  public static final int twoLowerA0 = 2131952045;

  /**
   * Lowercase 1 names span 2131952451 to 2131952610, starting four above twoZ0 (2131952447).
   */
  public static final int twoLowerA1 = 2131952451;

  /**
   * Lowercase 2 names span 2131953023 to 2131953237, starting one above twoZ1 (2131953022).
   */
  public static final int twoLowerA2 = 2131953023;

  /**
   * Lowercase 3 names span 2131953457 to 2131953849, starting one above twoZ2 (2131953456).
   */
  public static final int twoLowerA3 = 2131953457;

  /**
   * Lowercase 4 names span 2131954115 to 2131954162, starting one above twoZ3 (2131954114).
   */
  public static final int twoLowerA4 = 2131954115;

  /**
   * Lowercase 5 names span 2131954364 to 2131954534. They start two above twoZ4 (2131954362) and
   * stay below twoA5 (2131954536).
   */
  public static final int twoLowerA5 = 2131954364;

  public static final int twoLowerB = 2131951726;

  public static final int twoLowerB0 = 2131952062;

  public static final int twoLowerB1 = 2131952452;

  public static final int twoLowerB2 = 2131953024;

  public static final int twoLowerB3 = 2131953458;

  public static final int twoLowerB4 = 2131954116;

  public static final int twoLowerB5 = 2131954366;

  public static final int twoLowerC = 2131951727;

  public static final int twoLowerC0 = 2131952065;

  public static final int twoLowerC1 = 2131952453;

  public static final int twoLowerC2 = 2131953028;

  public static final int twoLowerC3 = 2131953459;

  public static final int twoLowerC4 = 2131954117;

  public static final int twoLowerC5 = 2131954370;

  public static final int twoLowerD = 2131951728;

  public static final int twoLowerD0 = 2131952067;

  public static final int twoLowerD1 = 2131952454;

  public static final int twoLowerD2 = 2131953030;

  public static final int twoLowerD3 = 2131953460;

  public static final int twoLowerD4 = 2131954118;

  public static final int twoLowerD5 = 2131954371;

  public static final int twoLowerE = 2131951729;

  public static final int twoLowerE0 = 2131952070;

  public static final int twoLowerE1 = 2131952473;

  public static final int twoLowerE2 = 2131953047;

  public static final int twoLowerE3 = 2131953462;

  public static final int twoLowerE4 = 2131954120;

  public static final int twoLowerE5 = 2131954375;

  public static final int twoLowerF = 2131951730;

  public static final int twoLowerF0 = 2131952072;

  public static final int twoLowerF1 = 2131952508;

  public static final int twoLowerF2 = 2131953048;

  public static final int twoLowerF3 = 2131953464;

  public static final int twoLowerF4 = 2131954121;

  public static final int twoLowerF5 = 2131954376;

  public static final int twoLowerG = 2131951731;

  public static final int twoLowerG0 = 2131952074;

  public static final int twoLowerG1 = 2131952515;

  public static final int twoLowerG2 = 2131953049;

  public static final int twoLowerG3 = 2131953466;

  public static final int twoLowerG4 = 2131954122;

  public static final int twoLowerG5 = 2131954378;

  public static final int twoLowerH = 2131951775;

  public static final int twoLowerH0 = 2131952075;

  public static final int twoLowerH1 = 2131952530;

  public static final int twoLowerH2 = 2131953050;

  public static final int twoLowerH3 = 2131953468;

  public static final int twoLowerH4 = 2131954123;

  public static final int twoLowerH5 = 2131954380;

  public static final int twoLowerI = 2131951790;

  public static final int twoLowerI0 = 2131952079;

  public static final int twoLowerI1 = 2131952531;

  public static final int twoLowerI2 = 2131953051;

  public static final int twoLowerI3 = 2131953470;

  public static final int twoLowerI4 = 2131954124;

  /**
   * twoLowerH5 (2131954380) to twoLowerI5 (2131954447) is a step of 67; twoLowerJ5 then adds 20
   * and twoLowerK5 adds 7.
   */
  public static final int twoLowerI5 = 2131954447;

  public static final int twoLowerJ = 2131951797;

  public static final int twoLowerJ0 = 2131952081;

  public static final int twoLowerJ1 = 2131952535;

  public static final int twoLowerJ2 = 2131953052;

  public static final int twoLowerJ3 = 2131953471;

  public static final int twoLowerJ4 = 2131954125;

  public static final int twoLowerJ5 = 2131954467;

  public static final int twoLowerK = 2131951798;

  public static final int twoLowerK0 = 2131952082;

  public static final int twoLowerK1 = 2131952540;

  public static final int twoLowerK2 = 2131953053;

  public static final int twoLowerK3 = 2131953472;

  public static final int twoLowerK4 = 2131954126;

  public static final int twoLowerK5 = 2131954474;

  public static final int twoLowerL = 2131951825;

  public static final int twoLowerL0 = 2131952083;

  public static final int twoLowerL1 = 2131952584;

  public static final int twoLowerL2 = 2131953063;

  public static final int twoLowerL3 = 2131953473;

  public static final int twoLowerL4 = 2131954127;

  public static final int twoLowerL5 = 2131954506;

  public static final int twoLowerM = 2131951826;

  public static final int twoLowerM0 = 2131952094;

  public static final int twoLowerM1 = 2131952588;

  public static final int twoLowerM2 = 2131953064;

  public static final int twoLowerM3 = 2131953474;

  public static final int twoLowerM4 = 2131954128;

  public static final int twoLowerM5 = 2131954513;

  public static final int twoLowerN = 2131951827;

  public static final int twoLowerN0 = 2131952095;

  public static final int twoLowerN1 = 2131952593;

  public static final int twoLowerN2 = 2131953065;

  public static final int twoLowerN3 = 2131953475;

  public static final int twoLowerN4 = 2131954129;

  public static final int twoLowerN5 = 2131954514;

  public static final int twoLowerO = 2131951828;

  public static final int twoLowerO0 = 2131952096;

  public static final int twoLowerO1 = 2131952594;

  public static final int twoLowerO2 = 2131953066;

  public static final int twoLowerO3 = 2131953476;

  public static final int twoLowerO4 = 2131954130;

  public static final int twoLowerO5 = 2131954515;

  public static final int twoLowerP = 2131951829;

  public static final int twoLowerP0 = 2131952097;

  public static final int twoLowerP1 = 2131952595;

  public static final int twoLowerP2 = 2131953067;

  public static final int twoLowerP3 = 2131953478;

  public static final int twoLowerP4 = 2131954131;

  public static final int twoLowerP5 = 2131954516;

  public static final int twoLowerQ = 2131951830;

  public static final int twoLowerQ0 = 2131952098;

  public static final int twoLowerQ1 = 2131952596;

  public static final int twoLowerQ2 = 2131953068;

  /**
   * twoLowerP3 (2131953478) to twoLowerQ3 (2131953736) is 258, the widest step in the lowercase 3
   * run, although twoLowerP3 is only 2 above twoLowerO3 (2131953476).
   */
  public static final int twoLowerQ3 = 2131953736;

  public static final int twoLowerQ4 = 2131954132;

  public static final int twoLowerQ5 = 2131954517;

  public static final int twoLowerR = 2131951831;

  public static final int twoLowerR0 = 2131952099;

  public static final int twoLowerR1 = 2131952597;

  /**
   * twoLowerQ2 (2131953068) to twoLowerR2 (2131953136) is 68, and twoLowerS2 adds 56 more. Before
   * this point, twoLowerF2 to twoLowerK2 and twoLowerM2 to twoLowerQ2 are runs of consecutive
   * values.
   */
  public static final int twoLowerR2 = 2131953136;

  public static final int twoLowerR3 = 2131953759;

  public static final int twoLowerR4 = 2131954133;

  public static final int twoLowerR5 = 2131954518;

  public static final int twoLowerS = 2131951832;

  public static final int twoLowerS0 = 2131952100;

  public static final int twoLowerS1 = 2131952598;

  public static final int twoLowerS2 = 2131953192;

  public static final int twoLowerS3 = 2131953789;

  public static final int twoLowerS4 = 2131954135;

  public static final int twoLowerS5 = 2131954526;

  public static final int twoLowerT = 2131951833;

  public static final int twoLowerT0 = 2131952101;

  public static final int twoLowerT1 = 2131952599;

  public static final int twoLowerT2 = 2131953213;

  public static final int twoLowerT3 = 2131953807;

  public static final int twoLowerT4 = 2131954136;

  public static final int twoLowerT5 = 2131954528;

  public static final int twoLowerU = 2131951835;

  public static final int twoLowerU0 = 2131952102;

  public static final int twoLowerU1 = 2131952601;

  public static final int twoLowerU2 = 2131953232;

  public static final int twoLowerU3 = 2131953844;

  public static final int twoLowerU4 = 2131954137;

  public static final int twoLowerU5 = 2131954529;

  public static final int twoLowerV = 2131951836;

  public static final int twoLowerV0 = 2131952103;

  public static final int twoLowerV1 = 2131952602;

  public static final int twoLowerV2 = 2131953233;

  public static final int twoLowerV3 = 2131953845;

  public static final int twoLowerV4 = 2131954139;

  public static final int twoLowerV5 = 2131954530;

  public static final int twoLowerW = 2131951837;

  public static final int twoLowerW0 = 2131952104;

  public static final int twoLowerW1 = 2131952603;

  public static final int twoLowerW2 = 2131953234;

  public static final int twoLowerW3 = 2131953846;

  public static final int twoLowerW4 = 2131954140;

  public static final int twoLowerW5 = 2131954531;

  public static final int twoLowerX = 2131951838;

  public static final int twoLowerX0 = 2131952106;

  public static final int twoLowerX1 = 2131952604;

  public static final int twoLowerX2 = 2131953235;

  public static final int twoLowerX3 = 2131953847;

  public static final int twoLowerX4 = 2131954141;

  public static final int twoLowerX5 = 2131954532;

  public static final int twoLowerY = 2131951839;

  public static final int twoLowerY0 = 2131952109;

  public static final int twoLowerY1 = 2131952609;

  public static final int twoLowerY2 = 2131953236;

  public static final int twoLowerY3 = 2131953848;

  public static final int twoLowerY4 = 2131954161;

  public static final int twoLowerY5 = 2131954533;

  public static final int twoLowerZ = 2131951843;

  public static final int twoLowerZ0 = 2131952111;

  public static final int twoLowerZ1 = 2131952610;

  public static final int twoLowerZ2 = 2131953237;

  public static final int twoLowerZ3 = 2131953849;

  public static final int twoLowerZ4 = 2131954162;

  public static final int twoLowerZ5 = 2131954534;

    // Resources the callers name (aapt R fields).
    public static final int aboutCompany = com.zaldatix.mobile.mywellbeing.R.string.about_company;
    /**
     * Each alias reads a field of R.string, which the Android build creates for each string
     * resource name. Removing or renaming the resource makes this class fail to compile, so a
     * broken reference shows up at build time. Whether these aliases are compile-time constants
     * follows R: in an app module they are final and inlined like the literals. In a library
     * module they are not final and cannot label switch cases.
     */
    public static final int aboutCompanyAddress = com.zaldatix.mobile.mywellbeing.R.string.about_company_address;
    public static final int aboutEmailContact = com.zaldatix.mobile.mywellbeing.R.string.about_email_contact;
    public static final int aboutWebpage = com.zaldatix.mobile.mywellbeing.R.string.about_webpage;
    public static final int achievementsLinkTitle = com.zaldatix.mobile.mywellbeing.R.string.achievements_link_title;
    public static final int achievementsSectionTitle = com.zaldatix.mobile.mywellbeing.R.string.achievements_section_title;
    public static final int articlesTitle = com.zaldatix.mobile.mywellbeing.R.string.articles_title;
    /**
     * Snake_case and camelCase field names are mixed in this group. The spelling is only the Java
     * name, and some resources appear under both spellings, as the session and table entries
     * further down show.
     */
    public static final int challenge_disclaimer_public = com.zaldatix.mobile.mywellbeing.R.string.challenge_disclaimer_public;
    public static final int challengesLinkTitle = com.zaldatix.mobile.mywellbeing.R.string.challenges_link_title;
    public static final int challengesSectionTitle = com.zaldatix.mobile.mywellbeing.R.string.challenges_section_title;
    public static final int challengesTitle = com.zaldatix.mobile.mywellbeing.R.string.challenges_title;
    public static final int commonAbsentValue = com.zaldatix.mobile.mywellbeing.R.string.common_absent_value;
    public static final int commonPercentSign = com.zaldatix.mobile.mywellbeing.R.string.common_percent_sign;
    public static final int companyAddressTitle = com.zaldatix.mobile.mywellbeing.R.string.company_address_title;
    public static final int connectedDevicesText = com.zaldatix.mobile.mywellbeing.R.string.connected_devices_text;
    public static final int copyright = com.zaldatix.mobile.mywellbeing.R.string.copyright;
    public static final int countUnit = com.zaldatix.mobile.mywellbeing.R.string.count_unit;
    public static final int dashboardTitle = com.zaldatix.mobile.mywellbeing.R.string.dashboard_title;
    /**
     * The doubleDelta titles cover One, Three, Six, Seven and Eight, and the longDelta titles
     * below cover Zero, Two, Four and Five. Across both prefixes, each number word from Zero to
     * Eight therefore occurs exactly once, and none appears under both.
     */
    public static final int doubleDeltaEightTitle = com.zaldatix.mobile.mywellbeing.R.string.double_delta_eight_title;
    public static final int doubleDeltaOneTitle = com.zaldatix.mobile.mywellbeing.R.string.double_delta_one_title;
    public static final int doubleDeltaSevenTitle = com.zaldatix.mobile.mywellbeing.R.string.double_delta_seven_title;
    public static final int doubleDeltaSixTitle = com.zaldatix.mobile.mywellbeing.R.string.double_delta_six_title;
    public static final int doubleDeltaThreeTitle = com.zaldatix.mobile.mywellbeing.R.string.double_delta_three_title;
    public static final int emptyItemTitle = com.zaldatix.mobile.mywellbeing.R.string.empty_item_title;
    public static final int emptySectionAction = com.zaldatix.mobile.mywellbeing.R.string.empty_section_action;
    public static final int errorAction = com.zaldatix.mobile.mywellbeing.R.string.error_action;
    public static final int errorConnection = com.zaldatix.mobile.mywellbeing.R.string.error_connection;
    public static final int errorDialogTitle = com.zaldatix.mobile.mywellbeing.R.string.error_dialog_title;
    public static final int errorDisabled = com.zaldatix.mobile.mywellbeing.R.string.error_disabled;
    /**
     * errorGeneric and genericError, further down, read two different resources, error_generic and
     * generic_error. Swapping one name for the other changes which string resource is referenced.
     */
    public static final int errorGeneric = com.zaldatix.mobile.mywellbeing.R.string.error_generic;
    public static final int errorNotInstalled = com.zaldatix.mobile.mywellbeing.R.string.error_not_installed;
    /**
     * errorOldVersion, errorOldVersionPlatform and errorOldVersionSdk read three separate string
     * resources, each with its own value.
     */
    public static final int errorOldVersion = com.zaldatix.mobile.mywellbeing.R.string.error_old_version;
    public static final int errorOldVersionPlatform = com.zaldatix.mobile.mywellbeing.R.string.error_old_version_platform;
    public static final int errorOldVersionSdk = com.zaldatix.mobile.mywellbeing.R.string.error_old_version_sdk;
    public static final int errorOther = com.zaldatix.mobile.mywellbeing.R.string.error_other;
    public static final int errorPlatformSignatureFailure = com.zaldatix.mobile.mywellbeing.R.string.error_platform_signature_failure;
    public static final int errorSyncAlreadyInProgress = com.zaldatix.mobile.mywellbeing.R.string.error_sync_already_in_progress;
    public static final int errorTimeout = com.zaldatix.mobile.mywellbeing.R.string.error_timeout;
    public static final int errorUserAgreementNeeded = com.zaldatix.mobile.mywellbeing.R.string.error_user_agreement_needed;
    public static final int errorUserPasswordNeeded = com.zaldatix.mobile.mywellbeing.R.string.error_user_password_needed;
    public static final int feetUnit = com.zaldatix.mobile.mywellbeing.R.string.feet_unit;
    public static final int fixedGlucoseUnit = com.zaldatix.mobile.mywellbeing.R.string.fixed_glucose_unit;
    public static final int floatValueWithUnit = com.zaldatix.mobile.mywellbeing.R.string.float_value_with_unit;
    public static final int garbeVexNonSmoker = com.zaldatix.mobile.mywellbeing.R.string.garbe_vex_non_smoker;
    public static final int garbeVexSmoker = com.zaldatix.mobile.mywellbeing.R.string.garbe_vex_smoker;
    public static final int garbeVexTitle = com.zaldatix.mobile.mywellbeing.R.string.garbe_vex_title;
    public static final int genericError = com.zaldatix.mobile.mywellbeing.R.string.generic_error;
    public static final int goalCompletedDateFormat = com.zaldatix.mobile.mywellbeing.R.string.goal_completed_date_format;
    public static final int goalDateFormat = com.zaldatix.mobile.mywellbeing.R.string.goal_date_format;
    public static final int goalProgressLabelFormat = com.zaldatix.mobile.mywellbeing.R.string.goal_progress_label_format;
    public static final int goalsCategoryTitle = com.zaldatix.mobile.mywellbeing.R.string.goals_category_title;
    public static final int goalsSectionTitle = com.zaldatix.mobile.mywellbeing.R.string.goals_section_title;
    public static final int imperialWeightUnit = com.zaldatix.mobile.mywellbeing.R.string.imperial_weight_unit;
    public static final int limitedStateLinkText = com.zaldatix.mobile.mywellbeing.R.string.limited_state_link_text;
    public static final int limitedStateMessage = com.zaldatix.mobile.mywellbeing.R.string.limited_state_message;
    public static final int linkSee = com.zaldatix.mobile.mywellbeing.R.string.link_see;
    public static final int linkUpdate = com.zaldatix.mobile.mywellbeing.R.string.link_update;
    public static final int longDeltaFiveTitle = com.zaldatix.mobile.mywellbeing.R.string.long_delta_five_title;
    public static final int longDeltaFourTitle = com.zaldatix.mobile.mywellbeing.R.string.long_delta_four_title;
    public static final int longDeltaTwoTitle = com.zaldatix.mobile.mywellbeing.R.string.long_delta_two_title;
    public static final int longDeltaZeroTitle = com.zaldatix.mobile.mywellbeing.R.string.long_delta_zero_title;
    public static final int manualEntryButtonText = com.zaldatix.mobile.mywellbeing.R.string.manual_entry_button_text;
    public static final int manualEntryTitle = com.zaldatix.mobile.mywellbeing.R.string.manual_entry_title;
    public static final int metricHeightUnit = com.zaldatix.mobile.mywellbeing.R.string.metric_height_unit;
    public static final int modeTitle = com.zaldatix.mobile.mywellbeing.R.string.mode_title;
    public static final int noDataTitle = com.zaldatix.mobile.mywellbeing.R.string.no_data_title;
    public static final int noNetworkError = com.zaldatix.mobile.mywellbeing.R.string.no_network_error;
    public static final int noPendingChallengesBodyText = com.zaldatix.mobile.mywellbeing.R.string.no_pending_challenges_body_text;
    public static final int noSleepDurationText = com.zaldatix.mobile.mywellbeing.R.string.no_sleep_duration_text;
    /**
     * noValue, commonAbsentValue and tableNoData read three distinct resources (no_value,
     * common_absent_value and table_no_data), so none of them is interchangeable with another.
     */
    public static final int noValue = com.zaldatix.mobile.mywellbeing.R.string.no_value;
    public static final int optionalLabel = com.zaldatix.mobile.mywellbeing.R.string.optional_label;
    public static final int pastTab = com.zaldatix.mobile.mywellbeing.R.string.past_tab;
    public static final int peldeniaScoreTitle = com.zaldatix.mobile.mywellbeing.R.string.peldenia_score_title;
    public static final int pendingChallengesBodyText = com.zaldatix.mobile.mywellbeing.R.string.pending_challenges_body_text;
    public static final int physicalHealthTitle = com.zaldatix.mobile.mywellbeing.R.string.physical_health_title;
    public static final int plainCountUnit = com.zaldatix.mobile.mywellbeing.R.string.plain_count_unit;
    public static final int pointsDialogMessage = com.zaldatix.mobile.mywellbeing.R.string.points_dialog_message;
    public static final int pointsDialogTitle = com.zaldatix.mobile.mywellbeing.R.string.points_dialog_title;
    public static final int primaryModeTitle = com.zaldatix.mobile.mywellbeing.R.string.primary_mode_title;
    public static final int programsSessionsCount = com.zaldatix.mobile.mywellbeing.R.string.programs_sessions_count;
    public static final int progressLabelFormat = com.zaldatix.mobile.mywellbeing.R.string.progress_label_format;
    public static final int promptTitle = com.zaldatix.mobile.mywellbeing.R.string.prompt_title;
    public static final int scoreDeltaDecreased = com.zaldatix.mobile.mywellbeing.R.string.score_delta_decreased;
    public static final int scoreDeltaIncreased = com.zaldatix.mobile.mywellbeing.R.string.score_delta_increased;
    public static final int scoreDeltaSummary = com.zaldatix.mobile.mywellbeing.R.string.score_delta_summary;
    public static final int scoreDeltaUnchanged = com.zaldatix.mobile.mywellbeing.R.string.score_delta_unchanged;
    public static final int selectItemTitle = com.zaldatix.mobile.mywellbeing.R.string.select_item_title;
    public static final int sessionAnalyticsTitle = com.zaldatix.mobile.mywellbeing.R.string.session_analytics_title;
    /**
     * sessionDateSkeleton and session_date_skeleton, below, both read
     * R.string.session_date_skeleton, so they always hold the same value. Only one of them can be
     * a case label in any given switch.
     */
    public static final int sessionDateSkeleton = com.zaldatix.mobile.mywellbeing.R.string.session_date_skeleton;
    public static final int sessionDateTimeDescription = com.zaldatix.mobile.mywellbeing.R.string.session_date_time_description;
    public static final int sessionDayFormat = com.zaldatix.mobile.mywellbeing.R.string.session_day_format;
    public static final int sessionMonthFormat = com.zaldatix.mobile.mywellbeing.R.string.session_month_format;
    /**
     * Reads the same resource as session_participants_count further down, so the two fields are
     * always equal.
     */
    public static final int sessionParticipantsCount = com.zaldatix.mobile.mywellbeing.R.string.session_participants_count;
    public static final int sessionStatusAttended = com.zaldatix.mobile.mywellbeing.R.string.session_status_attended;
    /**
     * Reads the same resource as session_status_cancelled further down, so the two fields are
     * always equal and cannot both label cases of one switch.
     */
    public static final int sessionStatusCancelled = com.zaldatix.mobile.mywellbeing.R.string.session_status_cancelled;
    public static final int sessionStatusGoing = com.zaldatix.mobile.mywellbeing.R.string.session_status_going;
    /**
     * The snake_case session names from here to session_status_reserved resolve through R in the
     * same way as the camelCase names above. Three of them, session_date_skeleton,
     * session_participants_count and session_status_cancelled, repeat a resource that already has
     * a camelCase alias.
     */
    public static final int session_action_open = com.zaldatix.mobile.mywellbeing.R.string.session_action_open;
    public static final int session_action_upcoming = com.zaldatix.mobile.mywellbeing.R.string.session_action_upcoming;
    public static final int session_action_waitlisted = com.zaldatix.mobile.mywellbeing.R.string.session_action_waitlisted;
    public static final int session_date_skeleton = com.zaldatix.mobile.mywellbeing.R.string.session_date_skeleton;
    public static final int session_details_duration = com.zaldatix.mobile.mywellbeing.R.string.session_details_duration;
    public static final int session_details_program_caption = com.zaldatix.mobile.mywellbeing.R.string.session_details_program_caption;
    public static final int session_participants_count = com.zaldatix.mobile.mywellbeing.R.string.session_participants_count;
    public static final int session_status_cancelled = com.zaldatix.mobile.mywellbeing.R.string.session_status_cancelled;
    /**
     * session_status_live, session_status_open and session_status_reserved exist only in
     * snake_case, while sessionStatusAttended and sessionStatusGoing exist only in camelCase, so
     * each status must be referenced by the spelling actually declared for it.
     */
    public static final int session_status_live = com.zaldatix.mobile.mywellbeing.R.string.session_status_live;
    public static final int session_status_open = com.zaldatix.mobile.mywellbeing.R.string.session_status_open;
    public static final int session_status_reserved = com.zaldatix.mobile.mywellbeing.R.string.session_status_reserved;
    public static final int sleepScoreHeadline = com.zaldatix.mobile.mywellbeing.R.string.sleep_score_headline;
    public static final int supportEmail = com.zaldatix.mobile.mywellbeing.R.string.support_email;
    public static final int supportUrl = com.zaldatix.mobile.mywellbeing.R.string.support_url;
    public static final int tableNoData = com.zaldatix.mobile.mywellbeing.R.string.table_no_data;
    /**
     * Reads the same resource as tableNoData on the line above, so the two fields always hold the
     * same value.
     */
    public static final int table_no_data = com.zaldatix.mobile.mywellbeing.R.string.table_no_data;
    public static final int talnoFenScreenTitle = com.zaldatix.mobile.mywellbeing.R.string.talno_fen_screen_title;
    public static final int talnoFenTitle = com.zaldatix.mobile.mywellbeing.R.string.talno_fen_title;
    /**
     * The five unitShortName aliases read five distinct string resources. None of them is the same
     * resource as metricHeightUnit, feetUnit, imperialWeightUnit or fixedGlucoseUnit, each of
     * which reads its own entry.
     */
    public static final int unitShortNameCentimeter = com.zaldatix.mobile.mywellbeing.R.string.unit_short_name_centimeter;
    public static final int unitShortNameInch = com.zaldatix.mobile.mywellbeing.R.string.unit_short_name_inch;
    public static final int unitShortNameKilogram = com.zaldatix.mobile.mywellbeing.R.string.unit_short_name_kilogram;
    public static final int unitShortNameMgdl = com.zaldatix.mobile.mywellbeing.R.string.unit_short_name_mgdl;
    public static final int unitShortNameMmolL = com.zaldatix.mobile.mywellbeing.R.string.unit_short_name_mmol_l;
    public static final int upcomingTab = com.zaldatix.mobile.mywellbeing.R.string.upcoming_tab;
    /**
     * Four resources in this alias group have two field names each: session_date_skeleton,
     * session_participants_count, session_status_cancelled and table_no_data. Every other alias
     * reads a resource that no other field in this class names.
     */
    public static final int wrappedError = com.zaldatix.mobile.mywellbeing.R.string.wrapped_error;
}
