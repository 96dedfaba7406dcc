package app.resources;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
    /**
     * Ids follow the Android packed layout 0xPPTTEEEE: package byte, type byte, then a 16-bit
     * entry index. Every value here lies in 0x7F08xxxx, so all of them are of the same type. For
     * example, 2131231077 is 0x7F080000 (2131230720) plus 357, so its entry index is 357.
     */
    public static final int drawableA = 2131231077;
    /**
     * The suffixed field sits much higher than its unsuffixed partner: entry 892 against 357. The
     * two names are separate resources, not neighbours.
     */
    public static final int drawableA0 = 2131231612;
    public static final int drawableB = 2131231078;
    public static final int drawableB0 = 2131231618;
    public static final int drawableC = 2131231094;
    public static final int drawableC0 = 2131231625;
    public static final int drawableD = 2131231102;
    public static final int drawableD0 = 2131231631;
    public static final int drawableE = 2131231109;
    public static final int drawableE0 = 2131231636;
    public static final int drawableF = 2131231125;
    public static final int drawableF0 = 2131231641;
    public static final int drawableG = 2131231128;
    public static final int drawableG0 = 2131231714;
    public static final int drawableH = 2131231258;
    public static final int drawableH0 = 2131231720;
    public static final int drawableI = 2131231261;
    public static final int drawableI0 = 2131231743;
    public static final int drawableJ = 2131231266;
    public static final int drawableJ0 = 2131231744;
    public static final int drawableK = 2131231276;
    public static final int drawableK0 = 2131231768;
    public static final int drawableL = 2131231284;
    public static final int drawableL0 = 2131231769;
    public static final int drawableM = 2131231289;
    public static final int drawableM0 = 2131231770;
    public static final int drawableN = 2131231292;
    public static final int drawableN0 = 2131231789;
    public static final int drawableO = 2131231302;
    public static final int drawableO0 = 2131231791;
    public static final int drawableP = 2131231303;
    public static final int drawableP0 = 2131231792;
    public static final int drawableQ = 2131231305;
    public static final int drawableQ0 = 2131231794;
    public static final int drawableR = 2131231314;
    public static final int drawableR0 = 2131231798;
    public static final int drawableS = 2131231317;
    public static final int drawableS0 = 2131231809;
    public static final int drawableT = 2131231319;
    public static final int drawableT0 = 2131231810;
    public static final int drawableU = 2131231320;
    public static final int drawableU0 = 2131231811;
    public static final int drawableV = 2131231321;
    public static final int drawableV0 = 2131231862;
    public static final int drawableW = 2131231356;
    public static final int drawableW0 = 2131231870;
    public static final int drawableX = 2131231361;
    public static final int drawableX0 = 2131231910;
    public static final int drawableY = 2131231365;
    public static final int drawableY0 = 2131231912;
    public static final int drawableZ = 2131231375;
    public static final int drawableZ0 = 2131231915;
    /**
     * The lowercase group has the lowest entry indexes in the class. 2131230837 minus 2131230720
     * gives 117. Field order here does not follow id order.
     */
    public static final int drawablelowerA = 2131230837;
    /**
     * Each lowercase letter has up to three ids in rising order: base, 0, then 1. Here the entries
     * are 117, 670 and 1204.
     */
    public static final int drawablelowerA0 = 2131231390;
    public static final int drawablelowerA1 = 2131231924;
    public static final int drawablelowerB = 2131230838;
    public static final int drawablelowerB0 = 2131231392;
    public static final int drawablelowerB1 = 2131231931;
    public static final int drawablelowerC = 2131230839;
    public static final int drawablelowerC0 = 2131231395;
    public static final int drawablelowerC1 = 2131231963;
    public static final int drawablelowerD = 2131230840;
    public static final int drawablelowerD0 = 2131231398;
    public static final int drawablelowerD1 = 2131231971;
    public static final int drawablelowerE = 2131230842;
    public static final int drawablelowerE0 = 2131231399;
    public static final int drawablelowerE1 = 2131231983;
    public static final int drawablelowerF = 2131230853;
    public static final int drawablelowerF0 = 2131231409;
    public static final int drawablelowerF1 = 2131231990;
    public static final int drawablelowerG = 2131230854;
    public static final int drawablelowerG0 = 2131231414;
    public static final int drawablelowerG1 = 2131232014;
    public static final int drawablelowerH = 2131230877;
    public static final int drawablelowerH0 = 2131231436;
    public static final int drawablelowerH1 = 2131232016;
    public static final int drawablelowerI = 2131230884;
    public static final int drawablelowerI0 = 2131231437;
    public static final int drawablelowerI1 = 2131232052;
    public static final int drawablelowerJ = 2131230915;
    public static final int drawablelowerJ0 = 2131231445;
    public static final int drawablelowerJ1 = 2131232058;
    public static final int drawablelowerK = 2131230916;
    public static final int drawablelowerK0 = 2131231472;
    public static final int drawablelowerK1 = 2131232092;
    public static final int drawablelowerL = 2131230925;
    public static final int drawablelowerL0 = 2131231482;
    public static final int drawablelowerL1 = 2131232099;
    public static final int drawablelowerM = 2131230926;
    public static final int drawablelowerM0 = 2131231483;
    public static final int drawablelowerM1 = 2131232117;
    public static final int drawablelowerN = 2131230927;
    public static final int drawablelowerN0 = 2131231485;
    public static final int drawablelowerN1 = 2131232119;
    public static final int drawablelowerO = 2131230931;
    public static final int drawablelowerO0 = 2131231495;
    public static final int drawablelowerO1 = 2131232121;
    public static final int drawablelowerP = 2131230935;
    public static final int drawablelowerP0 = 2131231496;
    public static final int drawablelowerP1 = 2131232122;
    public static final int drawablelowerQ = 2131230945;
    public static final int drawablelowerQ0 = 2131231497;
    public static final int drawablelowerQ1 = 2131232124;
    public static final int drawablelowerR = 2131230946;
    public static final int drawablelowerR0 = 2131231522;
    public static final int drawablelowerR1 = 2131232126;
    public static final int drawablelowerS = 2131230949;
    public static final int drawablelowerS0 = 2131231523;
    public static final int drawablelowerS1 = 2131232127;
    public static final int drawablelowerT = 2131230954;
    public static final int drawablelowerT0 = 2131231526;
    public static final int drawablelowerT1 = 2131232129;
    public static final int drawablelowerU = 2131230957;
    public static final int drawablelowerU0 = 2131231529;
    public static final int drawablelowerU1 = 2131232142;
    /**
     * From this letter on, the lowercase group has only the base and 0 variants. No field with the
     * 1 suffix exists for it.
     */
    public static final int drawablelowerV = 2131231006;
    public static final int drawablelowerV0 = 2131231537;
    public static final int drawablelowerW = 2131231007;
    public static final int drawablelowerW0 = 2131231538;
    public static final int drawablelowerX = 2131231008;
    public static final int drawablelowerX0 = 2131231540;
    public static final int drawablelowerY = 2131231016;
    public static final int drawablelowerY0 = 2131231560;
    public static final int drawablelowerZ = 2131231043;
    public static final int drawablelowerZ0 = 2131231574;
}
