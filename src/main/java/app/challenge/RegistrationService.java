/*
 * Registers a new user account in three chained steps: get a client-credentials token, read the
 * API root with that token, then build a registration request and submit it to the root's users
 * link. The request is filled from the caller's data plus app configuration: relation, public
 * visibility, unconfirmed email and a language chosen from the root's supported languages. It also
 * carries the device time zone, sharing defaults and, depending on configuration, the terms-of-use
 * version. The resulting observable emits the created user's profile.
 */
package app.challenge;

import com.ralnoto.tracker.legacy.common.LanguageUtils;
import com.ralnoto.tracker.legacy.holders.RegistrationData;
import com.ralnoto.tracker.legacy.model.beans.Category;
import com.ralnoto.tracker.legacy.model.beans.Relation;
import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.model.beans.SharingDefaults;
import com.ralnoto.tracker.legacy.model.beans.TokenResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.request.RegistrationRequest;
import com.ralnoto.tracker.legacy.network.service.rest.RestRegistration;
import com.ralnoto.tracker.legacy.network.service.rest.RestToken;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.net.links.LinkParser;
import app.net.links.NetworkClients;

import app.resources.AppConfig;
import app.resources.MainApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.TimeZone;

public class RegistrationService {

    /**
     * Nothing runs until subscription, and an error at any step ends the chain, so no registration
     * is sent unless a root was read.
     */
    public static Observable<UserProfileResult> register(final RegistrationData data) {

        return MainApplication.getInstance().getTokenRepository().getClientToken().flatMap(
                tokenResult -> fetchRootForToken(tokenResult)
        ).flatMap(
                rootResult -> submitRegistration(data, rootResult)
        );
    }

    private static ObservableSource<RootResult> fetchRootForToken(final TokenResult tokenResult) throws Exception {
        // The root is read through a retrofit client built with the client token's access token,
        // while the registration itself goes through the plain client.
        return NetworkClients.getInstance()
                .getCacheRetrofit(tokenResult.getAccessToken())
                .create(RestToken.class)
                .fetchRootObservable(2);
    }

    private static ObservableSource submitRegistration(final RegistrationData data, final RootResult rootResult) throws Exception {
        // A root without a configuration saves no languages and picks the fallback language.
        if (rootResult.getConfiguration() != null && SafeValues.isNotEmpty(rootResult.getConfiguration().getLanguages())) {
            MainApplication.getInstance().getSettings().saveLanguages(rootResult.getConfiguration().getLanguages());
        }

        final RegistrationRequest request = new RegistrationRequest(data);
        // New accounts start with the MODERATED relation and with email marked as not confirmed.
        request.setRelation(Relation.MODERATED.getRelation());
        request.setUserPublic(AppConfig.isUserPublicByDefault());
        request.setEmailConfirmed(UserProfileResult.Status.FALSE.getStatus());

        if (rootResult.getConfiguration() != null && SafeValues.isNotEmpty(rootResult.getConfiguration().getLanguages())) {
            MainApplication.getInstance().getSettings().saveLanguages(rootResult.getConfiguration().getLanguages());
        }
        // The language string is derived from the root's languages, or from null when the root has
        // no configuration.
        final String language = LanguageUtils.getLanguageString(rootResult.getConfiguration() != null ? rootResult.getConfiguration().getLanguages() : null);

        LanguageUtils.log("Returning api supported language (root): " + language);

        request.setLanguage(language);
        // Uses the device's default time zone ID, such as "Europe/Berlin".
        request.setTimezone(TimeZone.getDefault().getID());

        // Each sharing category comes from an app configuration value parsed by
        // SafeValues.parseCategory.
        final Category movementSetting = SafeValues.parseCategory(AppConfig.getMovementSharing());
        final Category healthscoreSetting = SafeValues.parseCategory(AppConfig.getHealthscoreSharing());
        final Category achievementSetting = SafeValues.parseCategory(AppConfig.getAchievementSharing());

        final SharingDefaults settings = new SharingDefaults.Builder()
                .movement(movementSetting)
                .healthscore(healthscoreSetting)
                .achievement(achievementSetting)
                .build();

        request.setSharingDefaults(settings);

        // Terms are attached only when not skipped and either required or shown. If they are also
        // optional, the version is added only when the root provides terms; otherwise the root's
        // terms version is read directly.
        if (!AppConfig.isTermsOfUseSkipped()) {

            if (AppConfig.isTermsOfUseRequired() || AppConfig.isTermsOfUseShown()) {
                if (AppConfig.isTermsOfUseOptional()) {
                    if (rootResult.getTermsOfUse() != null) {
                        request.setTermsOfUse(rootResult.getTermsOfUse().getVersion());
                    }
                } else {
                    request.setTermsOfUse(rootResult.getTermsOfUse().getVersion());
                }
            }
        }

        // The users link is resolved from the root's link relations, and the emitted profile is
        // the response to this request.
        final ObservableSource<UserProfileResult> profileResultObservable =
                NetworkClients.getInstance().buildPlainRetrofit().create(RestRegistration.class).registration(
                        LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#users"), request
                );

        return profileResultObservable;
    }
}
