/*
 * Builds and hands out the app's Retrofit clients and REST service proxies from one singleton
 * created when the class loads. A base OkHttpClient made in the constructor carries the shared
 * interceptors, and through client.newBuilder() passes them, its dispatcher and its connection
 * pool to many derived clients. Those derived clients add token, refresh and header interceptors,
 * an authenticator, timeouts, cache settings and a retry flag. The synchronized getters build
 * lazily: when the field they return is null they call initRetrofits, which rebuilds every cached
 * client and proxy at once from the current access token and then resets several repositories.
 * clearServices nulls that set so the next getter rebuilds it, while cancelRequests and the cache
 * methods act on the shared dispatcher, the HTTP cache and the picture cache.
 */
package app.net.links;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.network.service.rest.RestCatalog;
import com.ralnoto.tracker.legacy.network.service.rest.RestDeleteAccount;
import com.ralnoto.tracker.legacy.network.service.rest.RestEarnings;
import com.ralnoto.tracker.legacy.network.service.rest.RestGroup;
import com.ralnoto.tracker.legacy.network.service.rest.RestMove;
import com.ralnoto.tracker.legacy.network.service.rest.RestSubmitPurchase;
import com.ralnoto.tracker.legacy.network.service.rest.RestToken;
import com.ralnoto.tracker.legacy.network.service.rest.RestUser;
import com.ralnoto.tracker.legacy.network.service.rest.mailchimp.RestMailChimp;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.NetworkUtils;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.challenge.CatalogRepository;
import app.challenge.ChallengeService;
import app.challenge.CoachRepository;
import app.challenge.HealthScoreRepository;
import app.challenge.ReminderRepository;
import app.challenge.SubscriptionRepository;
import app.challenge.WorkoutRepository;

import app.auth.token.AuthInterceptors;
import app.auth.token.TokenManager;

import app.di4.ComponentEntryPoint;

import app.resources.AppConfig;
import app.resources.MainApplication;
import app.resources.StringIds;

import network.mailchimp.MailchimpRestStub;
import rx.schedulers.AppSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Proxy to give access to all available services from the network service
 */
public class NetworkClients {

    /**
     * Base URL for every Retrofit built here except pictureRetrofit and buildRetrofit(String),
     * which take theirs from resources or the caller.
     */
    private static final String BASE_URL = "https://api.service.example";

    /**
     * Supplies the token, refresh and header interceptors and the authenticator used by nearly
     * every client. It is set by injectContext and is called without a null check, so injection
     * has to happen before initRetrofits or any build method that uses it runs.
     */
    AuthInterceptors interceptorFactory;
    /**
     * Holds the HTTP cache, the interceptor list and the reset and clear callbacks. It is created
     * before the constructor body runs, so initHttpCache can store the cache into it.
     */
    private final RequestConfig config = new RequestConfig();
    /**
     * Created during class initialization, so the constructor's MainApplication lookup happens the
     * first time this class is used.
     */
    private static final NetworkClients instance = new NetworkClients();
    /**
     * Base client built once. Derived clients start from client.newBuilder(), which copies its
     * interceptors and shares its dispatcher; sharing the dispatcher is what lets cancelRequests
     * cancel their calls.
     */
    private final OkHttpClient client;
    /**
     * Retrofit instances filled by initRetrofits and nulled by clearServices. A getter checks only
     * the one field it returns, but a null there rebuilds the whole set.
     */
    private Retrofit baseRetrofit;
    private Retrofit baseRetrofitNoSync;
    private Retrofit syncRetrofit;
    private Retrofit mainRetrofit;
    private Retrofit gsonRetrofitLenient;
    private Retrofit gsonRetrofitSecure;
    private Retrofit pictureRetrofit;
    private Retrofit userRetrofitNoSync;
    private Retrofit userRetrofitNoRetry;
    private Retrofit imageRetrofit;
    private Retrofit imageRetrofitSynchronous;
    private Retrofit imageRetrofitInteractive;
    /**
     * Set by buildCacheRetrofit or setCacheRetrofit. initRetrofits and clearServices leave it
     * untouched.
     */
    private Retrofit cacheRetrofit;
    /**
     * Service proxies created in initRetrofits. Which client backs each one is fixed there, and
     * the field names do not reliably say it.
     */
    private RestUser user;
    private RestUser userAsync;
    private RestUser userSyncCached;
    private RestUser userSyncRetry;
    private RestUser userNoSyncAsync;
    private RestUser userNoRetryAsync;
    private RestUser userInteractive;
    private RestUser userNonInteractive;
    private RestUser userNoSync;
    private RestUser userNoRetry;
    private RestMove moveInteractive;
    private RestMove moveNoRetry;
    private RestToken token;
    private RestToken tokenSync;
    private RestCatalog catalog;
    private RestCatalog catalogCached;
    private RestGroup group;
    private RestMailChimp mailChimp;
    private RestEarnings earnings;
    private Retrofit interactiveRetrofit;
    /**
     * Made on the first buildCacheClient call. Until then removeCacheUri returns false and
     * evictAllCaches skips it.
     */
    private Cache pictureCache;

    /**
     * Indicates if the user is logged in with or without token
     */
    private boolean isLoggedOut;

    /**
     * Default Constructor
     */
    private NetworkClients() {
        // If cache creation throws, config.cache stays null and construction still goes on to
        // build the client.
        initHttpCache();
        // The base client gets only what createInterceptors returns:
        // DisablePostRequestsInterceptor, plus OfflineWriteInterceptor when
        // AppConfig.isOfflineWriteEnabled() is true.
        this.client = addInterceptors(new OkHttpClient.Builder(), config.createInterceptors()).build();
    }

    @NonNull
    public static io.reactivex.Scheduler ioScheduler() {
        // Rx scheduler over the same AsyncTask thread pool that getExecutor returns, so Rx work
        // and executor tasks share one pool.
        return AppSchedulers.from(getExecutor());
    }

    /**
     * Backs getCatalog(false) and returns catalogCached, built with the non-interactive header and
     * the "3600" cache setting. Like every lazy getter here, a null field calls initRetrofits,
     * which replaces all clients and proxies (not just this one) and reruns initServices.
     */
    private synchronized RestCatalog getDefaultCatalog() {
        if (catalogCached == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return catalogCached;
    }

    private void initHttpCache() {
        try {
            // new File(parent, "/http") treats the child as relative, so this is an http folder
            // inside the app cache directory.
            File cacheDir = new File(MainApplication.getInstance().getCacheDir(), "/http");
            config.cache = new Cache(cacheDir, 10 * 1024 * 1024); // 10 MiB cache
        } catch (Exception e) {
            // The failure is logged and swallowed so the singleton is still created, only without
            // an HTTP cache.
            AppLog.logExceptionWithMessage("Cache initialization exception", e);
        }
    }

    /**
     * Backs getRetrofit(false). mainRetrofit sends the synchronous header true, marks requests
     * non-interactive and retries on connection failure.
     */
    private synchronized Retrofit getMainRetrofit() {
        if (mainRetrofit == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return mainRetrofit;
    }

    /**
     * Backs getUserNoSync(false) and returns userNoRetry, the proxy on userRetrofitNoRetry:
     * synchronous true, non-interactive, no retry on connection failure.
     */
    private synchronized RestUser getUserNoSync() {
        if (userNoRetry == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return userNoRetry;
    }

    /**
     * Backs getUserInteractive(false). userSyncRetry is the proxy on mainRetrofit.
     */
    private synchronized RestUser getUserSyncRetry() {
        if (userSyncRetry == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return userSyncRetry;
    }

    /**
     * Singleton: return the instance of the network service
     *
     * @return The instance of the network service
     */
    public static NetworkClients getInstance() {
        return instance;
    }

    /**
     * Backs getMove(false). moveNoRetry runs on buildClient(false, false): no synchronous header,
     * non-interactive, no connection retry.
     */
    private synchronized RestMove getMoveNoRetry() {
        if (moveNoRetry == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return moveNoRetry;
    }

    /**
     * Backs getUserNoRetryAsync(false), on the same buildClient(false, false) client as
     * moveNoRetry.
     */
    private synchronized RestUser getUserNoRetryAsync() {
        if (userNoRetryAsync == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return userNoRetryAsync;
    }

    /**
     * Backs getUserNoRetry(false). userNonInteractive runs on buildClient(true, false): retry on,
     * non-interactive.
     */
    private synchronized RestUser getUserNonInteractive() {
        if (userNonInteractive == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return userNonInteractive;
    }

    private OkHttpClient.Builder applyShortTimeouts(OkHttpClient.Builder builder) {
        // Sixty seconds each for connect, read and write.
        return builder
                .connectTimeout(60_000, TimeUnit.MILLISECONDS)
                .readTimeout(60_000, TimeUnit.MILLISECONDS)
                .writeTimeout(60_000, TimeUnit.MILLISECONDS);
    }

    /**
     * Hands the shared cache and the max-age string to configureCache through SafeValues.applyTo.
     * The string reaches CacheControlInterceptor unchanged; callers here pass "1" or "3600".
     */
    private OkHttpClient.Builder applyCache(String maxAge, OkHttpClient.Builder builder) {
        SafeValues.applyTo(config.cache, it -> configureCache(builder, maxAge, it));
        return builder;
    }

    /**
     * @return default executor for the entire app
     */
    public static Executor getExecutor() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }

    /**
     * Appends in list order. OkHttp runs application interceptors in the order they were added, so
     * the first one in the list sees the request first.
     */
    private OkHttpClient.Builder addInterceptors(OkHttpClient.Builder builder, List<Interceptor> interceptors) {
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }

        return builder;
    }

    private OkHttpClient.Builder applyLongTimeouts(OkHttpClient.Builder builder) {
        // Connect 300 s (5 min), read 480 s (8 min), write 390 s (6.5 min); used by the image/jpeg
        // clients and the cache clients.
        return builder
                .connectTimeout(300_000, TimeUnit.MILLISECONDS)
                .readTimeout(480_000, TimeUnit.MILLISECONDS)
                .writeTimeout(390_000, TimeUnit.MILLISECONDS);
    }

    /**
     * Attaches the HTTP cache without the CacheControlInterceptor that applyCache adds.
     */
    private OkHttpClient.Builder applyCacheOnly(OkHttpClient.Builder builder) {
        SafeValues.applyTo(config.cache, builder::cache);
        return builder;
    }

    /**
     * buildHeaders(null, interactive, null) sends no synchronous header, only the request-kind
     * header. Interceptors run base ones first, then token, refresh and header, because each
     * addInterceptor appends. Example: buildClient(false, false) gives non-interactive requests
     * with connection retry off.
     */
    private OkHttpClient buildClient(boolean retryOnFailure, boolean interactive) {
        return applyShortTimeouts(applyCache("1", applyDefaults(client.newBuilder())))
                .addInterceptor(interceptorFactory.createTokenInterceptor())
                .addInterceptor(interceptorFactory.createRefreshInterceptor())
                .addInterceptor(interceptorFactory.createHeaderInterceptor(buildHeaders(null, interactive, null)))
                .authenticator(interceptorFactory.createAuthenticator())
                .retryOnConnectionFailure(retryOnFailure)
                .build();
    }

    private synchronized Retrofit getImageRetrofit() {
        if (imageRetrofitSynchronous == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return imageRetrofitSynchronous;
    }

    /**
     * Differs from buildClient only in sending X-fenveria-Synchronous with the value true.
     */
    private OkHttpClient buildSyncClient(boolean retryOnFailure, boolean interactive) {
        return applyShortTimeouts(applyCache("1", applyDefaults(client.newBuilder())))
                .addInterceptor(interceptorFactory.createTokenInterceptor())
                .addInterceptor(interceptorFactory.createRefreshInterceptor())
                .addInterceptor(interceptorFactory.createHeaderInterceptor(buildHeaders(true, interactive, null)))
                .authenticator(interceptorFactory.createAuthenticator())
                .retryOnConnectionFailure(retryOnFailure)
                .build();
    }

    /**
     * A null synchronous flag or content type leaves that header out, while a null interactive
     * flag counts as interactive. Example: (true, false, "image/jpeg") yields
     * X-fenveria-Synchronous: true, X-fenveria-Request: non-interactive and Content-Type:
     * image/jpeg. (null, null, null) yields only X-fenveria-Request: interactive.
     */
    private Map<String, String> buildHeaders(@Nullable Boolean synchronousHeader, @Nullable Boolean interactiveHeader, @Nullable String contentType) {
        Map<String, String> headers = new HashMap<>();
        if (synchronousHeader != null) {
            headers.put("X-fenveria-Synchronous", synchronousHeader.toString());
        }
        if (interactiveHeader == null || interactiveHeader) {
            headers.put("X-fenveria-Request", "interactive");
        } else {
            headers.put("X-fenveria-Request", "non-interactive");
        }
        if (contentType != null) {
            headers.put("Content-Type", contentType);
        }
        return headers;
    }

    /**
     * Backs getToken(false). tokenSync is on baseRetrofitNoSync: non-interactive, with the cache
     * but no max-age interceptor.
     */
    private synchronized RestToken getTokenSync() {
        if (tokenSync == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return tokenSync;
    }

    /**
     * interactive may be null, which buildHeaders treats as interactive; getCatalog(true) uses the
     * null build and getCatalog(false) the false one. Both use the "3600" cache setting, and
     * isLoggedOut is read when this runs, so each Retrofit keeps the value it had at build time.
     */
    private Retrofit buildCatalogRetrofit(Boolean interactive) {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(
                        applyShortTimeouts(applyCache("3600", applyDefaults(
                                client.newBuilder())))
                                .addInterceptor(interceptorFactory.createTokenInterceptor())
                                .addInterceptor(interceptorFactory.createRefreshInterceptor())
                                .addInterceptor(interceptorFactory.createHeaderInterceptor(buildHeaders(null, interactive, null)))
                                .authenticator(interceptorFactory.createAuthenticator())
                                .build())
                .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Starts from a fresh OkHttpClient.Builder, so the client lacks the base interceptors and has
     * its own dispatcher, which cancelRequests does not reach. Every call creates a new client and
     * Retrofit.
     */
    private Retrofit buildRetrofit(boolean interactive, boolean synchronous) {
        OkHttpClient client = applyShortTimeouts(applyCache("1", applyDefaults(
                new OkHttpClient.Builder())))
                .addInterceptor(interceptorFactory.createTokenInterceptor())
                .addInterceptor(interceptorFactory.createRefreshInterceptor())
                .addInterceptor(interceptorFactory.createHeaderInterceptor(buildHeaders(synchronous, interactive, null)))
                .authenticator(interceptorFactory.createAuthenticator())
                .retryOnConnectionFailure(true)
                .build();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @NonNull
    public static Cache createPictureCache() {
        // Static, with no sharing: each call makes a new Cache object over the picasso folder, and
        // buildCacheClient keeps the first one in pictureCache.
        File file = new File(MainApplication.getInstance().getCacheDir() + "/picasso");
        // 20 * 1024 * 1024 = 20,971,520 bytes, computed as a long because of the L on the last
        // factor.
        return new Cache(file, 20 * 1024 * 1024L); // 20 MiB
    }

    private synchronized RestUser getUserAsync() {
        if (userAsync == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return userAsync;
    }

    @NonNull
    public static Interceptor createCacheInterceptor() {
        // Each request passes through addAuthHeaders, which adds Authorization from TokenHolder
        // and the User-Agent.
        return chain -> addAuthHeaders(chain);
    }

    /**
     * Static shortcut. getUser(true, false) goes to getUserInteractive(false) and so to
     * userSyncRetry; getUser(false, true) goes to getUserNoRetry(true) and returns
     * userInteractive.
     */
    public static RestUser getUser(boolean isMain, boolean synchronousRead) {
        return isMain ? getInstance().getUserInteractive(synchronousRead) : getInstance().getUserNoRetry(synchronousRead);
    }

    /**
     * Each call builds a separate Retrofit. initRetrofits calls it with true for user and false
     * for userAsync. Both send the synchronous header true, use the "3600" cache setting and keep
     * the retry setting copied from the base client.
     */
    private RestUser buildUserService(boolean interactive) {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(applyShortTimeouts(applyCache("3600", applyDefaults(client.newBuilder())))
                        .addInterceptor(interceptorFactory.createTokenInterceptor())
                        .addInterceptor(interceptorFactory.createRefreshInterceptor())
                        .addInterceptor(interceptorFactory.createHeaderInterceptor(buildHeaders(true, interactive, null)))
                        .authenticator(interceptorFactory.createAuthenticator())
                        .build())
                .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RestUser.class);
    }

    /**
     * A null cache is ignored and an IOException from evictAll is logged, so an I/O failure on the
     * first cache does not stop evictAllCaches from trying the second.
     */
    private void evictCache(@Nullable Cache cache) {
        try {
            if (cache != null) {
                cache.evictAll();
            }
        } catch (IOException e) {
            AppLog.logExceptionWithMessage("Cache evict exception", e);
        }
    }

    private void initServices() {
        // Runs at the end of every initRetrofits, so each rebuild of the clients also clears,
        // destroys or reinitialises these repositories and services, in this order.
        CatalogRepository.getInstance().clearLinks();
        ChallengeService.getInstance().onDestroy();
        CoachRepository.getInstance().resetCache();
        HealthScoreRepository.getInstance().init();
        WorkoutRepository.getInstance().reset();
        ReminderRepository.getInstance().onDestroy();
        SubscriptionRepository.getInstance().onDestroy();
        ApiService.getInstance().onDestroy();
    }

    private static void configureCache(OkHttpClient.Builder clientBuilder, String cacheMaxAge, Cache cache) throws Exception {
        clientBuilder.cache(cache);
        // Added as a network interceptor, so it acts on responses from the network before the
        // cache stores them.
        clientBuilder.addNetworkInterceptor(new CacheControlInterceptor(cacheMaxAge));
    }

    private static Response addAuthHeaders(Interceptor.Chain chain) throws IOException {
        // addHeader appends, so a request that already has an Authorization header ends up with
        // two values. addBasicAuth uses header() instead, which replaces.
        Request request = chain.request().newBuilder()
                .addHeader("Authorization", OwnershipUtils.toAuthHeader(TokenHolder.INSTANCE.getToken()))
                .addHeader("User-Agent", NetworkUtils.getUserAgent())
                .build();
        return chain.proceed(request);
    }

    private static Response addBasicAuth(String token, Interceptor.Chain chain) throws IOException {
        // header() replaces any Authorization value already on the request with the one built from
        // the given token, and sets negotiate: auth.
        Request request = chain.request().newBuilder()
                .header("Authorization", OwnershipUtils.toAuthHeader(token))
                .header("negotiate", "auth")
                .build();
        return chain.proceed(request);
    }

    /**
     * true returns catalog (interactive header); false goes through getDefaultCatalog to
     * catalogCached.
     */
    public synchronized RestCatalog getCatalog(boolean isMain) {
        if (isMain) {
            if (catalog == null) {
                initRetrofits(TokenManager.INSTANCE.getAccessToken());
            }
            return catalog;
        } else {
            return getDefaultCatalog();
        }
    }

    /**
     * Replaces the instance that getCacheRetrofit() returns.
     */
    public synchronized void setCacheRetrofit(Retrofit r) {
        cacheRetrofit = r;
    }

    public RestDeleteAccount createDeleteAccountService() {
        // Builds a new client per call, interactive and with the synchronous header true.
        return buildRetrofit(true, true).create(RestDeleteAccount.class);
    }

    /**
     * Has no token interceptor, refresh interceptor or authenticator: addBasicAuth sets the given
     * basicAuthToken as Authorization, after a HeaderInterceptor that marks the call synchronous.
     * The fresh builder means no base interceptors and a separate dispatcher. Rx is registered
     * before the legacy adapter here, and Retrofit uses the first factory that handles a return
     * type.
     */
    public Retrofit buildAuthRetrofit(@NonNull String basicAuthToken) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(applyDefaults(clientBuilder
                        .addInterceptor(new HeaderInterceptor.Builder().synchronous("true").build()))
                        .addInterceptor(chain -> addBasicAuth(basicAuthToken, chain))
                        .build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(LegacyCallAdapterFactory.create(false))
                .build();
    }

    /**
     * earnings is the RestEarnings proxy on syncRetrofit.
     */
    public synchronized RestEarnings getEarnings() {
        if (earnings == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return earnings;
    }

    /**
     * The base URL comes from the caller, and the header interceptor gets an empty map rather than
     * buildHeaders output. No token interceptor or authenticator is attached, but the base
     * interceptors and dispatcher come along through client.newBuilder().
     */
    public Retrofit buildRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(applyDefaults(client.newBuilder())
                        .addInterceptor(interceptorFactory.createHeaderInterceptor(new HashMap<>()))
                        .build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(LegacyCallAdapterFactory.create(false))
                .build();
    }

    /**
     * group runs on syncRetrofit: synchronous true, interactive, cache "1".
     */
    public synchronized RestGroup getGroup() {
        if (group == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return group;
    }

    /**
     * Returns gsonRetrofitLenient, which uses a lenient Gson over buildSyncClient(true, true).
     */
    public synchronized Retrofit getGsonRetrofit() {
        if (gsonRetrofitLenient == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return gsonRetrofitLenient;
    }

    public synchronized Retrofit getInteractiveRetrofit() {
        return getRetrofit(true);
    }

    /**
     * false returns mainRetrofit (non-interactive); true returns interactiveRetrofit from
     * buildSyncClient(true, true). Both send the synchronous header.
     */
    public synchronized Retrofit getRetrofit(boolean isMain) {
        if (!isMain) {
            return getMainRetrofit();
        }
        if (interactiveRetrofit == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return interactiveRetrofit;
    }

    public synchronized RestUser getUserInteractive() {
        return getUserInteractive(true);
    }

    /**
     * true returns userSyncCached, on interactiveRetrofit; false returns userSyncRetry, on
     * mainRetrofit.
     */
    public synchronized RestUser getUserInteractive(boolean isMain) {
        if (isMain) {
            if (userSyncCached == null) {
                initRetrofits(TokenManager.INSTANCE.getAccessToken());
            }
            return userSyncCached;
        }
        return getUserSyncRetry();
    }

    /**
     * true returns userNoSync, on userRetrofitNoSync built by buildSyncClient(false, true); false
     * returns userNoRetry.
     */
    public synchronized RestUser getUserNoSync(boolean isMain) {
        if (isMain) {
            if (userNoSync == null) {
                initRetrofits(TokenManager.INSTANCE.getAccessToken());
            }
            return userNoSync;
        }
        return getUserNoSync();
    }

    /**
     * Returns imageRetrofit: long timeouts, no HTTP cache, Content-Type image/jpeg and the
     * synchronous header.
     */
    public synchronized Retrofit getBaseRetrofit() {
        if (imageRetrofit == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return imageRetrofit;
    }

    /**
     * Returns the live object, so callbacks set on it take effect on the next cancelRequests or
     * clearServices.
     */
    public RequestConfig getConfig() {
        return config;
    }

    /**
     * Fresh builder with an empty header map, no token handling and connection retry left at the
     * OkHttp default.
     */
    public Retrofit buildPlainRetrofit() {
        OkHttpClient.Builder baseClientBuilder = new OkHttpClient.Builder();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(applyDefaults(baseClientBuilder)
                        .addInterceptor(interceptorFactory.createHeaderInterceptor(new HashMap<>()))
                        .build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(LegacyCallAdapterFactory.create(false))
                .build();
    }

    public synchronized RestMailChimp getMailChimp() {
        // Checked first because initRetrofits creates mailChimp only when the feature is on.
        // Without this check, a disabled feature would rebuild everything and still return null.
        if (!AppConfig.isMailChimpEnabled()) {
            return MailchimpRestStub.getInstance();
        }
        if (mailChimp == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return mailChimp;
    }

    /**
     * true returns moveInteractive, on buildClient(false, true) (interactive, no connection
     * retry); false returns moveNoRetry, on buildClient(false, false).
     */
    public synchronized RestMove getMove(boolean interactive) {
        if (interactive) {
            if (moveInteractive == null) {
                initRetrofits(TokenManager.INSTANCE.getAccessToken());
            }
            return moveInteractive;
        } else {
            return getMoveNoRetry();
        }
    }

    public synchronized RestUser getUserNoRetry() {
        return getUserNoRetry(true);
    }

    /**
     * true returns userInteractive, on moveSync from buildClient(true, true), which does retry;
     * false returns userNonInteractive.
     */
    public synchronized RestUser getUserNoRetry(boolean isMain) {
        if (isMain) {
            if (userInteractive == null) {
                initRetrofits(TokenManager.INSTANCE.getAccessToken());
            }
            return userInteractive;
        } else {
            return getUserNonInteractive();
        }
    }

    /**
     * true returns userNoSyncAsync, on moveAsync from buildClient(false, true); false returns
     * userNoRetryAsync, on buildClient(false, false).
     */
    public synchronized RestUser getUserNoRetryAsync(boolean isMain) {
        if (isMain) {
            if (userNoSyncAsync == null) {
                initRetrofits(TokenManager.INSTANCE.getAccessToken());
            }
            return userNoSyncAsync;
        } else {
            return getUserNoRetryAsync();
        }
    }

    @NonNull
    public OkHttpClient buildCacheClient() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();

        // The base interceptors are added unless the setting for the current mode says to skip
        // them: skipsPictureInterceptorsInAlternateMode in alternate mode,
        // skipsPictureInterceptors otherwise.
        if ((AppConfig.isAlternateMode() && !MainApplication.getInstance().getSettings().skipsPictureInterceptorsInAlternateMode())
                || (!AppConfig.isAlternateMode() && !MainApplication.getInstance().getSettings().skipsPictureInterceptors())) {
            addInterceptors(client, config.createInterceptors());
        }

        // The picture cache is created once and reused by later calls, so removeCacheUri and
        // evictAllCaches act on the one cache for that folder.
        if (this.pictureCache == null) {
            this.pictureCache = createPictureCache();
        }
        client.cache(pictureCache);
        // Added last, so it sees the request after any base interceptors have run.
        client.addInterceptor(createCacheInterceptor());

        return applyLongTimeouts(applyDefaults(client)).build();
    }

    /**
     * With nothing stored, builds one using the current access token through buildCacheRetrofit.
     * An existing instance is returned as is, and TokenHolder is not touched.
     */
    public synchronized Retrofit getCacheRetrofit() {
        if (cacheRetrofit == null) {
            return getCacheRetrofit(TokenManager.INSTANCE.getAccessToken());
        }
        return cacheRetrofit;
    }

    /**
     * Builds a separate instance on every call: cache without max-age interceptor, no token or
     * header interceptors, and only the Rx adapter.
     */
    public RestToken createTokenService() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(applyShortTimeouts(applyCacheOnly(applyDefaults(client.newBuilder())))
                        .build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RestToken.class);
    }

    public RestSubmitPurchase createPurchaseService(boolean interactive, boolean synchronous) {
        // Each call builds a new client from the given flags through buildRetrofit(boolean,
        // boolean).
        return buildRetrofit(interactive, synchronous).create(RestSubmitPurchase.class);
    }

    public synchronized Retrofit getSyncRetrofitDefault() {
        return getSyncRetrofit(true);
    }

    /**
     * true returns imageRetrofitInteractive and false returns imageRetrofitSynchronous. Both have
     * long timeouts and image/jpeg; only the synchronous one is marked non-interactive.
     */
    public synchronized Retrofit getSyncRetrofit(boolean isMain) {
        if (!isMain) {
            return getImageRetrofit();
        }
        if (imageRetrofitInteractive == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return imageRetrofitInteractive;
    }

    public synchronized RestToken getTokenSyncDefault() {
        return getToken(true);
    }

    /**
     * A token refresh failed (TokenManager.refreshIfNeeded): the calls in flight carry the
     * rejected token, so they are cancelled; the stored tokens stay as they were.
     */
    public void onTokenRefreshFailed() {
        cancelRequests();
    }

    /**
     * onReset runs first; then the dispatcher cancels queued and running calls. That reaches only
     * the base client and clients derived from it with newBuilder(), and any exception is logged.
     */
    public void cancelRequests() {
        if (config.onReset != null) {
            config.onReset.run();
        }
        try {
            client.dispatcher().cancelAll();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * true returns token, on baseRetrofit (interactive, cache without max-age interceptor); false
     * returns tokenSync.
     */
    public synchronized RestToken getToken(boolean isMain) {
        if (!isMain) {
            return getTokenSync();
        }
        if (token == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return token;
    }

    public void initRetrofits(@Nullable String accessToken) {
        synchronized (NetworkClients.this) {
            // A null token marks the logged-out state, and every Retrofit built below hands this
            // flag to LegacyCallAdapterFactory.
            this.isLoggedOut = accessToken == null;
            // addAuthHeaders reads TokenHolder for the picture cache client, so that client
            // follows the token used for this rebuild.
            TokenHolder.INSTANCE.setToken(accessToken);

            // No synchronous header, interactive, cache without max-age interceptor: backs token.
            baseRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(applyShortTimeouts(applyCacheOnly(applyDefaults(client.newBuilder())))
                            .addInterceptor(interceptorFactory.createTokenInterceptor())
                            .addInterceptor(interceptorFactory.createRefreshInterceptor())
                            .addInterceptor(interceptorFactory.createHeaderInterceptor(buildHeaders(null, null, null)))
                            .authenticator(interceptorFactory.createAuthenticator())
                            .build())
                    .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            // Same as baseRetrofit but non-interactive: backs tokenSync.
            baseRetrofitNoSync = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(applyShortTimeouts(applyCacheOnly(applyDefaults(client.newBuilder())))
                            .addInterceptor(interceptorFactory.createTokenInterceptor())
                            .addInterceptor(interceptorFactory.createRefreshInterceptor())
                            .addInterceptor(interceptorFactory.createHeaderInterceptor(buildHeaders(null, false, null)))
                            .authenticator(interceptorFactory.createAuthenticator())
                            .build())
                    .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();


            // These four locals cover the retry and interactive combinations of buildClient. They
            // live on only through the proxies created from them below.
            final Retrofit moveSync = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(buildClient(true, true))
                    .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            final Retrofit moveAsync = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(buildClient(false, true))
                    .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            final Retrofit nonInteractiveRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(buildClient(true, false))
                    .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            final Retrofit nonInteractiveNoRetryRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(buildClient(false, false))
                    .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            // Synchronous header, interactive, cache "1": backs group and earnings.
            syncRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(applyShortTimeouts(applyCache("1", applyDefaults(client.newBuilder())))
                            .addInterceptor(interceptorFactory.createTokenInterceptor())
                            .addInterceptor(interceptorFactory.createRefreshInterceptor())
                            .addInterceptor(interceptorFactory.createHeaderInterceptor(buildHeaders(true, null, null)))
                            .authenticator(interceptorFactory.createAuthenticator())
                            .build())
                    .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            interactiveRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(buildSyncClient(true, true))
                    .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            // Synchronous header, non-interactive, retry on: backs userSyncRetry and
            // getRetrofit(false).
            mainRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(applyShortTimeouts(applyCache("1", applyDefaults(client.newBuilder())))
                            .addInterceptor(interceptorFactory.createTokenInterceptor())
                            .addInterceptor(interceptorFactory.createRefreshInterceptor())
                            .addInterceptor(interceptorFactory.createHeaderInterceptor(buildHeaders(true, false, null)))
                            .authenticator(interceptorFactory.createAuthenticator())
                            .retryOnConnectionFailure(true).build())
                    .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            // Lenient Gson accepts some malformed JSON that the default parser rejects. This one
            // uses the synchronous-header client; gsonRetrofitSecure below uses buildClient
            // without that header.
            gsonRetrofitLenient = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .client(buildSyncClient(true, true))
                    .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            gsonRetrofitSecure = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .client(buildClient(true, true))
                    .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            userRetrofitNoSync = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(buildSyncClient(false, true))
                    .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            userRetrofitNoRetry = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(applyShortTimeouts(applyCache("1", applyDefaults(client.newBuilder())))
                            .addInterceptor(interceptorFactory.createTokenInterceptor())
                            .addInterceptor(interceptorFactory.createRefreshInterceptor())
                            .addInterceptor(interceptorFactory.createHeaderInterceptor(buildHeaders(true, false, null)))
                            .authenticator(interceptorFactory.createAuthenticator())
                            .retryOnConnectionFailure(false)
                            .build())
                    .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            // The three image clients skip applyCache and use long timeouts. imageRetrofit and
            // imageRetrofitInteractive are configured identically.
            imageRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(applyLongTimeouts(applyDefaults(client.newBuilder()))
                            .addInterceptor(interceptorFactory.createTokenInterceptor())
                            .addInterceptor(interceptorFactory.createRefreshInterceptor())
                            .addInterceptor(interceptorFactory.createHeaderInterceptor(buildHeaders(true, null, "image/jpeg")))
                            .authenticator(interceptorFactory.createAuthenticator())
                            .build())
                    .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            imageRetrofitInteractive = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(applyLongTimeouts(applyDefaults(client.newBuilder()))
                            .addInterceptor(interceptorFactory.createTokenInterceptor())
                            .addInterceptor(interceptorFactory.createRefreshInterceptor())
                            .addInterceptor(interceptorFactory.createHeaderInterceptor(buildHeaders(true, null, "image/jpeg")))
                            .authenticator(interceptorFactory.createAuthenticator())
                            .build())
                    .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            imageRetrofitSynchronous = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(applyLongTimeouts(applyDefaults(client.newBuilder()))
                            .addInterceptor(interceptorFactory.createTokenInterceptor())
                            .addInterceptor(interceptorFactory.createRefreshInterceptor())
                            .addInterceptor(interceptorFactory.createHeaderInterceptor(buildHeaders(true, false, "image/jpeg")))
                            .authenticator(interceptorFactory.createAuthenticator())
                            .build())
                    .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();


            if (AppConfig.isMailChimpEnabled()) {
                // Retrofit requires a base URL that ends in a slash, so "/" is appended after the
                // configured path.
                String pictureUrl = MainApplication.getInstance().getString(StringIds.mailchimp_base_url) + MainApplication.getInstance().getString(StringIds.mailchimp_url_path) + "/";
                pictureRetrofit = new Retrofit.Builder()
                        .baseUrl(pictureUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(applyDefaults(client.newBuilder()).build())
                        .addCallAdapterFactory(LegacyCallAdapterFactory.create(isLoggedOut))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }

            // Proxies share clients: moveAsync backs both userNoSyncAsync and moveInteractive, and
            // nonInteractiveNoRetryRetrofit backs both userNoRetryAsync and moveNoRetry.
            user = buildUserService(true);
            userAsync = buildUserService(false);
            userSyncCached = interactiveRetrofit.create(RestUser.class);
            userSyncRetry = mainRetrofit.create(RestUser.class);
            userNoSync = userRetrofitNoSync.create(RestUser.class);
            userNoRetry = userRetrofitNoRetry.create(RestUser.class);
            token = baseRetrofit.create(RestToken.class);
            tokenSync = baseRetrofitNoSync.create(RestToken.class);
            group = syncRetrofit.create(RestGroup.class);
            // Each buildCatalogRetrofit call makes its own Retrofit: null gives the interactive
            // catalog, false gives the non-interactive catalogCached.
            catalog = buildCatalogRetrofit(null).create(RestCatalog.class);
            catalogCached = buildCatalogRetrofit(false).create(RestCatalog.class);
            userInteractive = moveSync.create(RestUser.class);
            userNonInteractive = nonInteractiveRetrofit.create(RestUser.class);
            userNoSyncAsync = moveAsync.create(RestUser.class);
            userNoRetryAsync = nonInteractiveNoRetryRetrofit.create(RestUser.class);
            moveInteractive = moveAsync.create(RestMove.class);
            moveNoRetry = nonInteractiveNoRetryRetrofit.create(RestMove.class);

            if (AppConfig.isMailChimpEnabled()) {
                mailChimp = pictureRetrofit.create(RestMailChimp.class);
            }

            // getSyncRetrofitInstance locks the same object, which this thread already holds, and
            // finds syncRetrofit set above, so it returns it without calling initRetrofits again.
            earnings = getInstance().getSyncRetrofitInstance()
                    .create(RestEarnings.class);

            // Runs last, after every field is in place and while the lock is still held.
            initServices();
        }
    }

    /**
     * Fresh builder with connection retry off. Here the refresh interceptor is added before the
     * header and token interceptors.
     */
    public Retrofit buildNoRetryRetrofit() {
        OkHttpClient.Builder baseClientBuilder = new OkHttpClient.Builder();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(applyDefaults(baseClientBuilder)
                        .addInterceptor(interceptorFactory.createRefreshInterceptor())
                        .addInterceptor(interceptorFactory.createHeaderInterceptor(buildHeaders(true, null, null)))
                        .addInterceptor(interceptorFactory.createTokenInterceptor())
                        .authenticator(interceptorFactory.createAuthenticator())
                        .retryOnConnectionFailure(false)
                        .build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(LegacyCallAdapterFactory.create(false))
                .build();
    }

    public synchronized RestUser getUser() {
        return getUser(true);
    }

    /**
     * true returns user (buildUserService(true)); false returns userAsync.
     */
    public synchronized RestUser getUser(boolean isMain) {
        if (isMain) {
            if (user == null) {
                initRetrofits(TokenManager.INSTANCE.getAccessToken());
            }
            return user;
        } else {
            return getUserAsync();
        }
    }

    /**
     * Only a context that implements ComponentEntryPoint injects; any other context leaves
     * interceptorFactory as it was.
     */
    public void injectContext(Context context) {
        if (context instanceof ComponentEntryPoint) {
            ((ComponentEntryPoint) context).getComponentBuilder().inject(this);
        }
    }

    /**
     * Delegates without forcing: an existing cacheRetrofit is kept, but TokenHolder still takes
     * the given token.
     */
    public synchronized Retrofit getCacheRetrofit(@Nullable String accessToken) {
        return buildCacheRetrofit(accessToken, false);
    }

    /**
     * Normalizes the url with LinkParser.withBaseUrl, then walks the HTTP cache's Cache.urls()
     * iterator and removes every exact match. Returns true if at least one was removed.
     * config.cache is read here without a null check, so initHttpCache must have succeeded.
     */
    public boolean removeCacheUrl(String url) {
        url = LinkParser.withBaseUrl(url);
        boolean removed = false;
        try {
            Iterator<String> cache = config.cache.urls();
            while (cache.hasNext()) {
                if (url.equals(cache.next())) {
                    cache.remove();
                    removed = true;
                }
            }
        } catch (IOException e) {
            AppLog.logException(e);
        }
        return removed;
    }

    /**
     * TokenHolder is set before the rebuild check, so the token changes even when the stored
     * instance is reused. A rebuild uses a fresh builder with long timeouts, no cache and the
     * legacy adapter with false.
     */
    public synchronized Retrofit buildCacheRetrofit(@Nullable String accessToken, boolean forceRebuild) {
        TokenHolder.INSTANCE.setToken(accessToken);
        if (cacheRetrofit == null || forceRebuild) {
            OkHttpClient.Builder baseClientBuilder = new OkHttpClient.Builder();
            cacheRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(applyDefaults(applyLongTimeouts(baseClientBuilder))
                            .addInterceptor(new AuthInterceptor())
                            .addInterceptor(interceptorFactory.createHeaderInterceptor(buildHeaders(true, null, null)))
                            .build())
                    .addCallAdapterFactory(LegacyCallAdapterFactory.create(false))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return cacheRetrofit;
    }

    /**
     * Works on the picture cache and returns false before buildCacheClient has created it. The
     * Uri's string form must equal a stored URL exactly.
     */
    public boolean removeCacheUri(Uri url) {
        Cache cache = pictureCache;
        if (cache == null) {
            return false;
        }
        boolean removed = false;
        try {
            Iterator<String> iterator = cache.urls();
            while (iterator.hasNext()) {
                if (url.toString().equals(iterator.next())) {
                    iterator.remove();
                    removed = true;
                }
            }
        } catch (IOException e) {
            AppLog.logException(e);
        }
        return removed;
    }

    /**
     * Evict all caches
     */
    public void evictAllCaches() {
        // HTTP cache first, then picture cache; either may be null and is then skipped.
        evictCache(config.cache);
        evictCache(pictureCache);
    }

    /**
     * Logging out user
     */
    public synchronized void clearServices() {
        // Only the fields initRetrofits fills are cleared; cacheRetrofit, pictureCache and the
        // cached data stay. The next lazy getter call rebuilds everything and reruns initServices.
        baseRetrofit = null;
        baseRetrofitNoSync = null;
        syncRetrofit = null;
        interactiveRetrofit = null;
        mainRetrofit = null;
        imageRetrofit = null;
        imageRetrofitInteractive = null;
        imageRetrofitSynchronous = null;
        // pictureRetrofit and mailChimp are cleared under the same flag initRetrofits uses to set
        // them.
        if (AppConfig.isMailChimpEnabled()) {
            pictureRetrofit = null;
        }
        user = null;
        userAsync = null;
        userSyncCached = null;
        userSyncRetry = null;
        token = null;
        tokenSync = null;
        catalog = null;
        catalogCached = null;
        group = null;
        gsonRetrofitLenient = null;
        gsonRetrofitSecure = null;
        userRetrofitNoSync = null;
        userRetrofitNoRetry = null;
        userNoSync = null;
        userNoRetry = null;
        userInteractive = null;
        userNonInteractive = null;
        userNoSyncAsync = null;
        userNoRetryAsync = null;
        moveInteractive = null;
        moveNoRetry = null;
        earnings = null;
        if (AppConfig.isMailChimpEnabled()) {
            mailChimp = null;
        }
        // onClear runs last, still under this object's lock.
        if (config.onClear != null) {
            config.onClear.run();
        }
    }

    /**
     * Returns gsonRetrofitSecure: lenient Gson on buildClient(true, true), so no synchronous
     * header.
     */
    public synchronized Retrofit getSyncCatalogRetrofit() {
        if (gsonRetrofitSecure == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return gsonRetrofitSecure;
    }

    /**
     * Also called from inside initRetrofits to get the client for earnings.
     */
    public synchronized Retrofit getSyncRetrofitInstance() {
        if (syncRetrofit == null) {
            initRetrofits(TokenManager.INSTANCE.getAccessToken());
        }
        return syncRetrofit;
    }

    public synchronized RestCatalog getCatalog() {
        return getCatalog(true);
    }

    /**
     * Every client build passes through this hook, which returns the builder unchanged.
     */
    private OkHttpClient.Builder applyDefaults(OkHttpClient.Builder builder) {
        return builder;
    }

    /**
     * One instance per NetworkClients, handed out by getConfig. Its cache is set by initHttpCache
     * and its callbacks are run by cancelRequests and clearServices.
     */
    public static class RequestConfig {

        /**
         * Returned by getInterceptors; createInterceptors neither reads nor fills it.
         */
        private final List<Interceptor> interceptors = new ArrayList<>();
        private Cache cache;
        private Runnable onClear;
        private Runnable onReset;

        public @NonNull List<Interceptor> getInterceptors() {
            return interceptors;
        }

        /**
         * Builds a new list on each call: DisablePostRequestsInterceptor alone, or followed by
         * OfflineWriteInterceptor when offline writes are enabled. Arrays.asList is fixed-size and
         * singletonList is immutable, so callers such as addInterceptors may only iterate it.
         */
        public List<Interceptor> createInterceptors() {
            if (AppConfig.isOfflineWriteEnabled()) {
                return Arrays.asList(new DisablePostRequestsInterceptor(), new OfflineWriteInterceptor());
            }
            return Collections.singletonList(new DisablePostRequestsInterceptor());
        }

        /**
         * Null until initHttpCache succeeds.
         */
        public @Nullable Cache getCache() {
            return cache;
        }

        /**
         * Provide a callback to clear listeners
         *
         * @param onReset callback to run when pending requests are cancelled
         */
        public void setOnReset(Runnable onReset) {
            // Read by cancelRequests before it cancels; a null value is skipped.
            this.onReset = onReset;
        }

        /**
         * Provide a callback to clear listeners
         *
         * @param onClear callback to run when logging out user
         */
        public void setOnClear(Runnable onClear) {
            // Read at the end of clearServices; a null value is skipped.
            this.onClear = onClear;
        }
    }
}
