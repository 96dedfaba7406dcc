package start;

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

import deeplinking.DeeplinkingLauncher;
import sync.SyncScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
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

/**
 * The base of the tests that run the app's own code without its screens (start.SyncTest,
 * background.BackgroundWorkTest): the known user signed in the way the login screen signs in
 * (TokenRepository.loginAndRemember, then the device account), WorkManager run by the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignedInTest.AuthenticatingAccountManager.class)
public abstract class SignedInTest {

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

    protected Backend backend;
    protected Store.User user;
    protected Application app;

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
            token = TokenManager.INSTANCE.getTokenRepository()
                    .loginAndRemember(KnownUser.EMAIL, KnownUser.PASSWORD, true).blockingGet();
        } catch (RuntimeException cancelled) {
            // The last test's app can still cancel the shared client's calls in flight (its token
            // refresh fails once its backend is gone): the login is asked for again.
            token = TokenManager.INSTANCE.getTokenRepository()
                    .loginAndRemember(KnownUser.EMAIL, KnownUser.PASSWORD, true).blockingGet();
        }
        DeeplinkingLauncher.createAccount(KnownUser.EMAIL, KnownUser.PASSWORD, token);
    }

    @After
    public void tearDown() {
        AppDriver.releaseSdkModules();
        backend.stop();
    }

    /** Schedules the task as the app does, lets WorkManager run it and answers its final state. */
    protected WorkInfo.State run(String task) throws Exception {
        SyncScheduler.schedule(app, TaskNames.createDefault(task));
        WorkManager workManager = WorkManager.getInstance(app);
        for (WorkInfo info : workManager.getWorkInfosForUniqueWork(task + "_IMMEDIATE").get()) {
            if (!info.getState().isFinished()) {
                WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(info.getId());
            }
        }
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork(task + "_IMMEDIATE").get();
            WorkInfo last = infos.get(infos.size() - 1);
            if (last.getState().isFinished()) {
                return last.getState();
            }
            Thread.sleep(50);
        }
        return null;
    }
}
