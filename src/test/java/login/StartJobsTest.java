package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import backend.MfaHandler;
import backend.Store;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import start.AppDriver;
import start.AppTest;
import start.KnownUser;
import start.StartFlowTest;

/**
 * The start jobs after the password (issue 14, area 01): the phone verification the MFA check
 * asks for, ...
 */
public class StartJobsTest extends AppTest {

    public static final String MFA = "app.mfa.MfaActivity";

    /**
     * A user without a confirmed phone enters one at login and gets a code; a wrong code is refused
     * with the app's message, a new code is sent on request and confirms the phone.
     */
    @Test
    public void phoneIsVerifiedByCodeAtLogin() throws Exception {
        user.profile.addProperty("phoneNumberConfirmed", false);
        Activity login = StartFlowTest.openLogin(driver, welcome());
        StartFlowTest.signIn(login, KnownUser.EMAIL, KnownUser.PASSWORD);
        Activity mfa = driver.followUntil(MFA, Duration.ofSeconds(30));
        assertNotNull("no phone verification", mfa);
        assertEquals(MFA, mfa.getClass().getName());
        driver.settle(Duration.ofSeconds(1));

        List<JsonObject> sent = sendCode(driver, backend, user, mfa);
        String code = sent.get(0).get("code").getAsString();

        enterCode(mfa, code.equals("000000") ? "111111" : "000000");
        driver.settle(Duration.ofSeconds(2));
        TextView error = view(mfa, "code_error_text");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(mfa.getString(mfa.getResources().getIdentifier("mfa_code_error", "string", mfa.getPackageName())),
                error.getText().toString());
        driver.screenshot(mfa);

        // A new code, asked for with the resend button, replaces the first one.
        view(mfa, "resend_button").performClick();
        driver.settle(Duration.ofSeconds(2));
        assertEquals(2, sent.size());
        enterCode(mfa, sent.get(1).get("code").getAsString());
        Activity home = driver.followUntil(StartFlowTest.HOME, Duration.ofSeconds(60));
        assertNotNull("no home after the phone was verified", home);
        assertTrue(user.profile.get("phoneNumberConfirmed").getAsBoolean());
    }

    /**
     * On the phone screen of a user without a phone: enters a number (the preselected +1), sends
     * it and answers the codes sent so far. StartFlowTest's new user passes the same screen.
     */
    public static List<JsonObject> sendCode(AppDriver driver, Backend backend, Store.User user, Activity mfa) {
        ((TextView) view(mfa, "phone_number_field")).setText("2025550123");
        view(mfa, "send_code_button").performClick();
        driver.settle(Duration.ofSeconds(2));
        assertEquals("+12025550123", user.profile.get("phoneNumberCanonical").getAsString());
        List<JsonObject> sent = backend.store.collection(MfaHandler.otpPath(user));
        assertEquals(1, sent.size());
        return sent;
    }

    public static void enterCode(Activity mfa, String code) {
        for (int i = 0; i < 6; i++) {
            ((TextView) view(mfa, "code_digit_" + (i + 1))).setText(code.substring(i, i + 1));
        }
        view(mfa, "verify_code_button").performClick();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Activity activity, String id) {
        View view = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
        assertNotNull("no view " + id, view);
        return (T) view;
    }
}
