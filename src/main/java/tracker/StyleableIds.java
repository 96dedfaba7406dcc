/*
 * Copies aapt styleable ids from the app's generated R class into one holder class that has a
 * private constructor and only constants.
 */
package tracker;

/**
 * Resource ids read by the code in and around tracker, as aapt makes them.
 */
public final class StyleableIds {

    private StyleableIds() {
    }

    // Resources the callers name (aapt R fields).
    public static final int[] m0 = com.zaldatix.mobile.mywellbeing.R.styleable.m0;
    /**
     * Following aapt naming, an int field takes its value from an R field named array_attribute,
     * which is that attribute's index inside the int[] array of that prefix: n0 indexes into m0,
     * and each of the other int fields indexes into o0 or o1, as the prefix of its R name shows.
     */
    public static final int n0 = com.zaldatix.mobile.mywellbeing.R.styleable.m0_n0;
    public static final int[] o0 = com.zaldatix.mobile.mywellbeing.R.styleable.o0;
    public static final int[] o1 = com.zaldatix.mobile.mywellbeing.R.styleable.o1;
    public static final int p0 = com.zaldatix.mobile.mywellbeing.R.styleable.o0_p0;
    public static final int p1 = com.zaldatix.mobile.mywellbeing.R.styleable.o1_p1;
    public static final int q0 = com.zaldatix.mobile.mywellbeing.R.styleable.o0_q0;
    public static final int q1 = com.zaldatix.mobile.mywellbeing.R.styleable.o1_q1;
    public static final int r0 = com.zaldatix.mobile.mywellbeing.R.styleable.o0_r0;
    public static final int r1 = com.zaldatix.mobile.mywellbeing.R.styleable.o1_r1;
    public static final int s0 = com.zaldatix.mobile.mywellbeing.R.styleable.o0_s0;
    public static final int s1 = com.zaldatix.mobile.mywellbeing.R.styleable.o1_s1;
    public static final int t1 = com.zaldatix.mobile.mywellbeing.R.styleable.o1_t1;
}
