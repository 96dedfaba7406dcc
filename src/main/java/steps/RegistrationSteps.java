package steps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.features.registration.RegistrationFormFragment;
import com.ralnoto.tracker.legacy.features.registration.RegistrationFormFragment2;
import com.ralnoto.tracker.legacy.features.registration.RegistrationFragment;
import com.ralnoto.tracker.legacy.features.registration.RegistrationFragmentAdapter;
import com.ralnoto.tracker.legacy.features.registration.RegistrationLocationFragment;
import com.ralnoto.tracker.legacy.holders.RegistrationData;

/**
 * The steps of the registration wizard: personal data (names, phone, consents), details (birth
 * date, height, weight, sex), location, and, for a new account, the account step (e-mail,
 * password) whose submit ends the registration. Data that arrives prefilled (of) belongs to an
 * account that exists, so it has no account step. Written from its caller
 * (PrefillRegistrationActivity) and the step fragments' factories; forNewAccount is the new
 * registration's (NewRegistrationActivity).
 */
public final class RegistrationSteps extends RegistrationFragmentAdapter {

    private final RegistrationData data;
    private final boolean withAccount;

    private RegistrationSteps(@Nullable RegistrationData data, boolean withAccount) {
        super();
        this.data = data;
        this.withAccount = withAccount;
    }

    public static RegistrationSteps of(@Nullable RegistrationData data) {
        return new RegistrationSteps(data, false);
    }

    public static RegistrationSteps forNewAccount(@Nullable RegistrationData data) {
        return new RegistrationSteps(data, true);
    }

    /**
     * Called from the super constructor, before the fields are set, so it sizes the slots for the
     * longest flow; the prefilled flow reports one fewer through getCount once constructed.
     */
    private int stepCount() {
        return withAccount || fragments == null ? 4 : 3;
    }

    @Override
    public int getCount() {
        return stepCount();
    }

    @NonNull
    @Override
    public Fragment getFragment(int position) {
        if (fragments[position] == null) {
            fragments[position] = create(position);
        }
        return super.getFragment(position);
    }

    private Fragment create(int position) {
        switch (position) {
            case 0:
                return RegistrationFormFragment2.newInstance(data);
            case 1:
                return RegistrationFragment.newInstance(data);
            case 2:
                return RegistrationLocationFragment.newInstance(data);
            default:
                return RegistrationFormFragment.newInstance();
        }
    }
}
