package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.auth.token.Token2;
import app.auth.token.TokenManager;
import app.util.TaskNames;
import backend.Backend;
import backend.Store;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.db.DBBloodPressure;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;

import deeplinking.DeeplinkingLauncher;
import sync.SyncScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAccountManager;

import authenticator.AccountAuthenticator;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Sync through the app's own code with the known user signed in the way the login screen signs in
 * (TokenRepository.loginAndRemember, then the device account): a blood pressure goes up through
 * the scheduled WorkManager task and comes back by the download task; an expired token is renewed
 * with the refresh token; a 403 takes the subscription-expired path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SyncTest.AuthenticatingAccountManager.class)
public class SyncTest {

    /**
     * Robolectric's AccountManager answers blockingGetAuthToken from its stored tokens only; the
     * system asks the account's authenticator (AuthenticatorService) when none is stored.
     */
    @Implements(AccountManager.class)
    public static class AuthenticatingAccountManager extends ShadowAccountManager {
        @RealObject
        private AccountManager accountManager;

        @Implementation
        @Override
        protected String blockingGetAuthToken(Account account, String authTokenType, boolean notifyAuthFailure) {
            String token = super.blockingGetAuthToken(account, authTokenType, notifyAuthFailure);
            if (token == null) {
                // The authenticator answers for the AccountManager asked (TokenManager keeps the
                // first App's one across Robolectric's per-test Apps).
                Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
                    @Override
                    public Object getSystemService(String name) {
                        return Context.ACCOUNT_SERVICE.equals(name) ? accountManager : super.getSystemService(name);
                    }
                };
                Bundle answer = new AccountAuthenticator(context).getAuthToken(null, account, authTokenType, null);
                token = answer.getString(AccountManager.KEY_AUTHTOKEN);
            }
            return token;
        }
    }


    private Backend backend;
    private Store.User user;
    private Application app;

    /** The trust store setting must be there before App (made before each @Before) builds its HTTP client. */
    @BeforeClass
    public static void trustBackend() throws Exception {
        Backend.start().useAsHttpsProxy().stop();
    }

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        backend = Backend.start().useAsHttpsProxy();
        user = KnownUser.seed(backend);
        app = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        Token2 token;
        try {
            token = TokenManager.INSTANCE.getSyncTokenManager()
                    .loginAndRemember(KnownUser.EMAIL, KnownUser.PASSWORD, true).blockingGet();
        } catch (RuntimeException cancelled) {
            // The last test's app can still cancel the shared client's calls in flight (its token
            // refresh fails once its backend is gone): the login is asked for again.
            token = TokenManager.INSTANCE.getSyncTokenManager()
                    .loginAndRemember(KnownUser.EMAIL, KnownUser.PASSWORD, true).blockingGet();
        }
        DeeplinkingLauncher.createAccount(KnownUser.EMAIL, KnownUser.PASSWORD, token);
    }

    @After
    public void tearDown() {
        AppDriver.releaseSdkModules();
        backend.stop();
    }

    @Test
    public void bloodPressureIsUploadedAndDownloadedBack() throws Exception {
        DBBloodPressure entry = new DBBloodPressure();
        entry.setTime("2026-12-01T08:00:00Z");
        entry.setSystolic(121);
        entry.setDiastolic(79);
        entry.setValid(true);
        entry.setSynced(false);
        entry.save();

        run("UPLOAD_BLOOD_PRESSURE_TASK");
        String collection = "users/" + user.id + "/bloodpressures";
        assertTrue("nothing reached the backend", waitFor(() -> backend.store.collection(collection).size() == 1));
        assertEquals(121, backend.store.collection(collection).get(0).get("systolic").getAsInt());
        assertTrue("the entry was not marked synced", waitFor(() -> stored().get(0).isSynced()));

        new Delete().from(DBBloodPressure.class).execute();
        run("SYNC_BLOOD_PRESSURES_TASK");
        assertTrue("the entry did not come back", waitFor(() -> stored().size() == 1));
        assertEquals(Integer.valueOf(79), stored().get(0).getDiastolic());
    }

    @Test
    public void expiredAccessTokenIsRenewedWithTheRefreshToken() {
        backend.store.expireAccessTokens();

        UserProfileResult profile = ApiService.getInstance().getUserProfile().blockingFirst();

        assertEquals(user.id, profile.getId());
        assertEquals(1, backend.store.countGrant("refresh_token"));
    }

    @Test
    public void forbiddenAnswerStartsTheSubscriptionCheck() throws Exception {
        backend.store.subscriptionExpired = true;
        Throwable error = ApiService.getInstance().getUserProfile().ignoreElements().blockingGet();
        assertNotNull("a 403 did not fail the call", error);

        ApiErrors.handleSubscriptionExpired(error);

        assertNotNull("no subscription check", shadowOf(app).getNextStartedService());
        List<WorkInfo> periodic = WorkManager.getInstance(app).getWorkInfosByTag("PERIODIC").get();
        assertTrue("the periodic sync was not scheduled", periodic.size() > 1);
    }

    private static List<DBBloodPressure> stored() {
        return new Select().from(DBBloodPressure.class).execute();
    }

    /** Schedules the task as the app does and lets WorkManager run it (network constraint met). */
    private void run(String task) throws Exception {
        SyncScheduler.schedule(app, TaskNames.createDefault(task));
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTag("IMMEDIATE").get()) {
            if (!info.getState().isFinished()) {
                WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(info.getId());
            }
        }
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
