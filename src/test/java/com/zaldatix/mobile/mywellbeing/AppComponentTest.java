package com.zaldatix.mobile.mywellbeing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;
import app.blockeduser2.BlockedUsersViewModel;
import app.injection2.PhysicalHealthViewModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The real application, created by Robolectric from the manifest, joins its classes through the
 * hand-written DaggerAppComponent.
 */
@RunWith(RobolectricTestRunner.class)
public class AppComponentTest {

    @Test
    public void appInjectsScreensThroughItsComponents() {
        App app = (App) RuntimeEnvironment.getApplication();

        // TrackerApplication.onCreate injected the application itself through ActivityComponent.
        assertNotNull(app.getSharedPrefsManager());
        assertNotNull(app.getOkHttpComponentsProvider());

        // A view model fills its members from the component in its constructor.
        BlockedUsersViewModel blockedUsers = new BlockedUsersViewModel(app);
        assertNotNull(blockedUsers.getUnblockUserUseCase());
        assertNotNull(blockedUsers.getBlockUserUseCase());
        assertNotNull(blockedUsers.getListBlockedUsersUseCase());

        // ServiceModule's RowMapper is @Singleton: one instance for every injection of the app
        // component, though each ActivityInjector is new.
        PhysicalHealthViewModel first = new PhysicalHealthViewModel(app);
        PhysicalHealthViewModel second = new PhysicalHealthViewModel(app);
        assertNotNull(first.getSubcategoryPrivacyPolicyDomainUiModelsMapper());
        assertSame(first.getSubcategoryPrivacyPolicyDomainUiModelsMapper(),
                second.getSubcategoryPrivacyPolicyDomainUiModelsMapper());
        // an unscoped binding is made anew for each injection
        assertNotSame(first.getBuildSubcategoryArticlesSectionUseCase(),
                second.getBuildSubcategoryArticlesSectionUseCase());
    }
}
