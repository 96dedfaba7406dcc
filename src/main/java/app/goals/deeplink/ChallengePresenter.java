package app.goals.deeplink;

/**
 * Resource ids read by the code in and around app.goals.deeplink, as aapt makes them.
 */
public final class ChallengePresenter {

    private ChallengePresenter() {
    }

    // Resources the callers name (aapt R fields).
    public static final int timePickerTheme = com.zaldatix.mobile.mywellbeing.R.style.timePickerTheme;
}
