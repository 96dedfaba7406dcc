/*
 * Works with the subscriptions endpoint for the signed-in user: submits store purchases and redeem
 * codes, reads the current subscription, reads branding and resolves the user id. Each
 * subscription call starts from the user profile, whose links give the subscriptions path. To read
 * a subscription, it first asks for entries filtered by invalidFromFrom set to now, following
 * paging when a next link exists. It takes the last entry and drops it when SubscriptionEvents
 * judges it stale against the response headers. If that yields nothing, it falls back to the one
 * entry returned for invalidFromBefore now, and the result, or none, is wrapped with the profile
 * into a UserSubscriptionResult.
 */
package app.challenge;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenveria.billing.core.model.BillingPurchase;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.beans.Branding;
import com.ralnoto.tracker.legacy.model.beans.BrandingResult;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.UserSubscription;
import com.ralnoto.tracker.legacy.model.beans.UserSubscriptionResult;
import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;

import app.net.links.CallUtils;
import app.net.links.LinkParser;
import app.net.links.NetworkClients;

import app.resources.MainApplication;

import subscriptioncheck.SubscriptionEvents;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import branding.BrandingConfig;

import retrofit2.Call;
import retrofit2.Response;

public class SubscriptionRepository extends ApiService {

    /**
     * volatile for the double-checked lazy creation in getInstance.
     */
    private static volatile SubscriptionRepository instance;

    public static SubscriptionRepository getInstance() {

        if (instance == null) {

            synchronized (SubscriptionRepository.class) {

                if (instance == null) {

                    instance = new SubscriptionRepository();
                }
            }
        }

        return instance;
    }

    /**
     * The profile comes from the inherited getUserProfile, and the purchase is checked only once
     * the profile arrives.
     */
    public Observable<UserSubscription> submitPurchase(@NonNull final BillingPurchase billingPurchase) {

        return this.getUserProfile().flatMap(
                userProfileResult -> submitGooglePlayPurchase(billingPurchase, userProfileResult)
        );
    }

    public Observable<UserSubscription> submitCode(@NonNull final String code) {

        // Redeem codes are sent with type "code" and importDashboard false.
        return submitSubscriptionCodeWithType(code, false, "code");
    }

    public Observable<UserSubscription> submitSubscriptionCodeWithType(@NonNull final String code,
                                                                       final boolean importDashboard, final String type) {

        return this.getUserProfile().flatMap(
                profileResult -> submitSubscriptionCode(code, type, importDashboard, profileResult));
    }

    public Observable<BrandingConfig> getBranding() {

        return CatalogRepository.getInstance().getBrandings().map(SubscriptionRepository::toBrandingInfo);
    }

    /**
     * A non-empty cached id is returned at once with no network call. Otherwise the profile's id
     * is required and stored in settings.
     */
    public Observable<String> getUserId() {

        final String cachedUserId = SubscriptionEvents.getCachedUserId();

        if (!TextUtils.isEmpty(cachedUserId)) {

            return Observable.just(cachedUserId);
        }

        return this.getUserProfile().map(SubscriptionRepository::requireUserId);
    }

    public Observable<UserSubscriptionResult> getSubscriptionResult() {

        // Flow: profile, then the raw subscription (which requests the profile again), then a
        // fallback fetch when the raw result is empty.
        return getUserProfile(true, true).flatMap(this::fetchSubscriptionResult);
    }

    public Observable<OptionalValue<UserSubscription>> fetchRawSubscriptionResult() {

        return getUserProfile(true, true).flatMap(this::fetchRawSubscription);
    }

    public Observable<OptionalValue<UserSubscription>> fetchLatestSubscriptionResult() {

        return getUserProfile(true, true).flatMap(SubscriptionRepository::fetchLatestSubscription);
    }

    /**
     * Whichever subscription is chosen is paired with this profile, not with the one requested
     * inside fetchRawSubscriptionResult.
     */
    private ObservableSource fetchSubscriptionResult(final UserProfileResult profileResult) throws Exception {

        return this.fetchRawSubscriptionResult().flatMap(
                subscriptionOptional -> resolveSubscription(profileResult, subscriptionOptional)
        );
    }

    private ObservableSource buildFromFallback(final UserProfileResult profileResult,
                                                                  final OptionalValue<UserSubscription> subscriptionOptional) throws Exception {

        return Observable.just(buildSubscriptionResult(subscriptionOptional.value, profileResult));
    }

    /**
     * A present raw subscription wins. Otherwise the fallback entry is used, and if that is empty
     * too the result carries an empty list.
     */
    private ObservableSource resolveSubscription(final UserProfileResult profileResult,
                                                 final OptionalValue<UserSubscription> subscriptionOptional) throws Exception {

        if (subscriptionOptional.value != null) {

            return Observable.just(buildSubscriptionResult(subscriptionOptional.value, profileResult));
        }

        return this.fetchLatestSubscriptionResult().flatMap(
                fallbackOptional -> buildFromFallback(profileResult, fallbackOptional)
        );
    }

    /**
     * The result list holds zero or one subscription: null gives an empty list, and anything else
     * gives a one-item list.
     */
    private UserSubscriptionResult buildSubscriptionResult(@Nullable final UserSubscription subscription,
                                                           @NonNull final UserProfileResult profileResult) {

        final UserSubscriptionResult result = new UserSubscriptionResult();
        final List<UserSubscription> subscriptions;

        if (subscription == null) {

            subscriptions = Collections.emptyList();
        } else {

            subscriptions = new ArrayList<>(1);
            subscriptions.add(subscription);
        }

        result.setProfileResult(profileResult);
        result.setUserSubscription(subscriptions);
        return result;
    }

    /**
     * Paged results are parsed with the first page's response, so staleness is judged against that
     * response's headers.
     */
    private ObservableSource handleSubscriptionPage(final Response<BaseResult<UserSubscription>> response,
                                                    final BaseResult<UserSubscription> result) throws Exception {

        return parseSubscriptionResponse(response, result);
    }

    private ObservableSource fetchRawSubscription(final UserProfileResult profileResult) throws Exception {

        final Map<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(250));
        // Up to 250 entries per page, filtered by invalidFromFrom set to the current time.
        params.put("invalidFromFrom", DateUtils2.getNowIsoString());
        final Call<BaseResult<UserSubscription>> call = NetworkClients.getInstance().getUserNoRetry()
            .getRawUserSubscription(
                LinkParser.findDecodedPath(profileResult.getLinks(), "http://fenveria.com/rels#subscriptions"),
                params
            );

        final Response<BaseResult<UserSubscription>> response;
        final BaseResult<UserSubscription> result;

        try {

            // execute() blocks the thread on which this flatMap step runs.
            response = call.execute();
        } catch (final IOException exception) {

            return Observable.error(new IllegalArgumentException("Cannot get response "));
        } catch (final RuntimeException exception) {

            return Observable.error(new NullPointerException("Cannot get subscription "));
        }

        // A non-successful status ends the stream with an error rather than an empty result.
        if (!CallUtils.isSuccessful(response)) {

            return Observable.error(new IllegalArgumentException("Subscription response unsuccessful "));
        }

        result = response.body();

        // When the first page has a next link, the whole listing is requested again through
        // RxSchedulers.loadAllWithParams from the subscriptions link with the same params. The
        // first page's body is then not used.
        if (RxSchedulers.hasNextLink(result.getLinks())) {

            return fetchSubscriptionPages(profileResult).flatMap(
                page -> handleSubscriptionPage(response, page)
            );
        }

        return parseSubscriptionResponse(response, result);
    }

    @NonNull
    private Observable<OptionalValue<UserSubscription>> parseSubscriptionResponse(@NonNull final Response<BaseResult<UserSubscription>> response,
                                                                                  @NonNull final BaseResult<UserSubscription> result) {

        // An empty or missing list emits an empty OptionalValue.
        final List<UserSubscription> subscriptions = result.getData();

        if (SafeValues.isCollectionEmpty(subscriptions)) {

            return Observable.just(new OptionalValue<>());
        }

        // Only the last entry is considered; for a list of three entries, index 2 is checked.
        final UserSubscription subscription = subscriptions.get(subscriptions.size() - 1);
        final UserSubscription holder;

        try {

            // A stale entry becomes an empty OptionalValue, and an invalid one is logged and
            // emitted as an error.
            holder = SubscriptionEvents.isStale(subscription, response.headers()) ? null : subscription;
            return Observable.just(new OptionalValue<>(holder));
        } catch (final SubscriptionEvents.InvalidSubscriptionException exception) {

            AppLog.logException(exception);
            return Observable.error(exception);
        }
    }

    /**
     * Uses the same params as fetchRawSubscription, so paging repeats the same query.
     */
    private Observable<BaseResult<UserSubscription>> fetchSubscriptionPages(@NonNull final UserProfileResult profileResult) {

        final Map<String, String> params = new HashMap<>();

        params.put("limit", String.valueOf(250));
        params.put("invalidFromFrom", DateUtils2.getNowIsoString());

        return RxSchedulers.loadAllWithParams(
            LinkParser.findDecodedPath(profileResult.getLinks(), "http://fenveria.com/rels#subscriptions"),
            SubscriptionRepository::fetchSubscriptionPage,
            new BaseResult<>(),
            params
        );
    }

    /**
     * The request runs when this method is called, not on subscription, because its
     * already-fetched result is wrapped with just.
     */
    private static Observable fetchSubscriptionPage(final String url, final Map parameters) {

        return Observable.just(NetworkClients.getInstance().getUserNoRetry().getUserSubscription(url, parameters));
    }

    /**
     * Asks for one entry with invalidFromBefore set to now and uses the first. The request runs
     * synchronously inside the flatMap.
     */
    private static ObservableSource fetchLatestSubscription(final UserProfileResult profileResult) throws Exception {

        final Map<String, String> params = new HashMap<>();
        params.put("limit", "1");
        params.put("invalidFromBefore", DateUtils2.getNowIsoString());
        final BaseResult<UserSubscription> result = NetworkClients.getInstance().getUserNoRetry()
            .getUserSubscription(LinkParser.findDecodedPath(
                profileResult.getLinks(),
                "http://fenveria.com/rels#subscriptions"
            ), params);

        final List<UserSubscription> subscriptions = result.getData();

        if (SafeValues.isCollectionEmpty(subscriptions)) {

            return Observable.just(new OptionalValue<>());
        }

        return Observable.just(subscriptions.get(0)).map(OptionalValue::new);
    }

    private static ObservableSource submitGooglePlayPurchase(final BillingPurchase billingPurchase,
                                                             final UserProfileResult profileResult) throws Exception {

        final String sku = billingPurchase.getSku();
        final String token = billingPurchase.getToken();

        AppLog.logDebug("Submitting subscription with sku: " + sku);

        // If either value is empty, the stream fails before any request is made.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(token)) {

            return Observable.error(new IllegalArgumentException("sku or token is null"));
        }

        final Map<String, String> params = new HashMap<>();

        params.put("type", "googleplay");
        // The authorization value is the UTF-8 "sku/token" string, Base64-encoded without line
        // breaks. For example, sku "a" and token "b" give "a/b", which encodes to "YS9i".
        params.put(
            "authorization", Base64.encodeToString(
                (sku + "/" + token).getBytes(Charset.forName("UTF-8")),
                Base64.NO_WRAP
            )
        );

        // The purchase service is created with the flags true and false, whereas code submission
        // passes importDashboard as the second flag.
        return NetworkClients.getInstance().createPurchaseService(true, false).submitPurchasedSubscription(
            LinkParser.findDecodedPath(profileResult.getLinks(), "http://fenveria.com/rels#subscriptions"),
            params
        );
    }

    private static ObservableSource submitSubscriptionCode(final String code,
                                                           final String type,
                                                           final boolean importDashboard,
                                                           final UserProfileResult profileResult) throws Exception {

        AppLog.logDebug("Submitting subscription with code");

        if (TextUtils.isEmpty(code)) {

            return Observable.error(new IllegalArgumentException("code is empty"));
        }

        final Map<String, String> params = new HashMap<>();

        params.put("type", type);
        // The raw code is Base64-encoded the same way, with no sku prefix.
        params.put(
            "authorization", Base64.encodeToString(
                code.getBytes(Charset.forName("UTF-8")),
                Base64.NO_WRAP
            )
        );

        return NetworkClients.getInstance().createPurchaseService(true, importDashboard).submitPurchasedSubscription(
            LinkParser.findDecodedPath(profileResult.getLinks(), "http://fenveria.com/rels#subscriptions"),
            params
        );
    }

    /**
     * Only the first branding entry is used, and no entries give BrandingConfig.empty().
     */
    private static BrandingConfig toBrandingInfo(final BrandingResult result) throws Exception {

        if (SafeValues.isCollectionEmpty(result.getData())) {

            return BrandingConfig.empty();
        }

        final Branding firstBranding = result.getData().get(0);
        final List<Medium> media = firstBranding.getMedia();

        return new BrandingConfig(
            firstBranding.getColor(),
            BrandingHelper.getLogoUrl(media),
            BrandingHelper.getLogoThumbnailUrl(media),
            BrandingHelper.getBrokerLogoUrl(media),
            firstBranding.getPoweredByVisibilityFlag()
        );
    }

    /**
     * An empty id fails the map with IllegalArgumentException. A valid id is saved to settings
     * before it is returned.
     */
    private static String requireUserId(final UserProfileResult userProfileResult) throws Exception {

        final String userId = userProfileResult.getId();

        if (TextUtils.isEmpty(userId)) {

            throw new IllegalArgumentException("User id cannot be null");
        }

        MainApplication.getInstance().getSettings().setUserId(userId);
        return userId;
    }
}
