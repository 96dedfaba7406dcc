/*
 * Keeps the current account's access and refresh tokens in Android's AccountManager, tracks when
 * the access token is due for refresh, and queues tokens for remote revocation. saveTokens writes
 * an absolute expiry through saveExpiresIn, and updateCacheExpiry turns that into the in-memory
 * deadline read by isAccessTokenExpired and refreshIfNeeded. Revocation items are kept as a JSON
 * list in the account's "revocation_list" user data: appendRevokedToken adds to it, and
 * revokeAccount or revokeRemote send the requests and then write back whatever is left. Every Rx
 * subscription started here goes into one shared CompositeDisposable, and initTokenRepository must
 * run before refreshIfNeeded or logout.
 */
package app.auth.token

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.content.Context
import app.net.links.NetworkClients
import app.net.links.TokenHolder
import app.auth.token.TokenRevocation.RevokeItem
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.ApiErrors
import com.ralnoto.tracker.legacy.utils.CollectionUtils
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.Preferences
import com.ralnoto.tracker.legacy.utils.RxSchedulers
import deeplinking.DeeplinkingLauncher
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import app.resources.MainApplication
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.max

object TokenManager {
    /**
     * Being lateinit, reading this before initTokenRepository throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tokenRepository: TokenRepository

    private val accountManager = AccountManager.get(MainApplication.getInstance())
    /**
     * Refresh deadline in epoch millis, where 0 means not yet computed or no stored expiry; it is
     * rebuilt lazily from the account's user data.
     */
    private var expiryTimeMillis = 0L
    private val disposables = CompositeDisposable()
    val refreshLock = com.ralnoto.tracker.legacy.model.beans.Object()

    fun initTokenRepository(tokenRepository: TokenRepository) {
        this.tokenRepository = tokenRepository
    }

    /**
     * Compares the stored absolute expiry with the current time directly, without the 80% margin;
     * when no expiry is stored it returns false.
     */
    fun isTokenExpired(): Boolean {
        val expiresIn: Long? = expiresIn
        return expiresIn != null && expiresIn < System.currentTimeMillis()
    }

    @Synchronized
    fun isAccessTokenExpired(): Boolean {
        // A zero deadline, for example after process start or clearExpiry, is recomputed first; if
        // the stored expiry is still 0 or missing, the deadline stays 0 and the token is reported
        // as not expired.
        if (expiryTimeMillis == 0L) {
            updateCacheExpiry()
        }

        return expiryTimeMillis > 0 && System.currentTimeMillis() >= expiryTimeMillis
    }

    @Synchronized
    fun getAccessTokenOrRefresh(refresh: Boolean = true): String? {
        val account = DeeplinkingLauncher.getAccount(accountManager) ?: return null

        if (refresh) {
            updateCacheExpiry()
        }

        return accountManager.peekAuthToken(account, "ACCESS_TOKEN")
    }

    fun getAccessToken() = getAccessTokenOrRefresh()

    private val isAccountActive: Boolean
        get() = !DeeplinkingLauncher.isAccountInactive()
    /**
     * Reads the absolute expiry in epoch millis that saveExpiresIn stored; it is null when there
     * is no account or the value is not a number.
     */
    private val expiresIn: Long?
        get() {
            val account = DeeplinkingLauncher.getAccount(accountManager) ?: return null
            val expiresIn = accountManager.getUserData(account, "expires_in")
            // User data that is missing or not a number, including the empty string, reads as no
            // expiry.
            return expiresIn?.toLongOrNull()
        }

    private fun saveExpiresIn(account: Account, expiresIn: Long) {
        // The expiresIn argument is a lifetime in millis, so 3600 seconds from saveTokens becomes
        // now + 3,600,000.
        val millis = System.currentTimeMillis() + expiresIn
        accountManager.setUserData(account, "expires_in", millis.toString())

        updateCacheExpiry()
    }

    // The token counts as due for refresh once 80% of its remaining lifetime has passed.
    @Synchronized
    private fun updateCacheExpiry() {
        val expiresIn = expiresIn ?: 0L

        if (expiresIn != 0L) {
            val cacheTime = max(0L, expiresIn - System.currentTimeMillis())
            // Example: 1,000,000 ms left gives 1,000,000 - 200,000 = 800,000, so the deadline is
            // now + 800,000; an expiry already past clamps to 0, which puts the deadline at now
            // and makes isAccessTokenExpired true at once.
            val cacheDuration = cacheTime - (cacheTime / 5)
            expiryTimeMillis = System.currentTimeMillis() + cacheDuration
        } else {
            expiryTimeMillis = 0L
        }
    }

    /**
     * Revokes queued items and, once they are done, revokes every listed token. isAccountActive is
     * only read inside the doFinally lambda, so it reflects the state after the requests finish.
     */
    fun revokeAccount(account: Account) {
        val gson = GsonBuilder().create()
        val revocationList = getRevocationList(account, gson)

        if (revocationList.isNullOrEmpty()) {
            if (isAccountActive) {
                DeeplinkingLauncher.finishRevocation()
            }
            return
        }

        // mergeDelayError lets every request run even if one fails; if all items were skipped, the
        // merged stream completes at once and doFinally still runs.
        val disposable = Observable.mergeDelayError<Void>(buildRevokeRequests(revocationList))
                .compose(RxSchedulers.applySchedulers())
                .doFinally { revokeListedTokens(revocationList, accountManager, account, gson, isAccountActive) }
                .subscribe({ }, { er -> AppLog.logException(er) })

        disposables.add(disposable)
    }

    private fun revokeListedTokens(list: MutableList<RevokeItem>, accountManager: AccountManager, account: Account, gson: Gson, notifyWhenDone: Boolean) {
        // Access and refresh tokens of all items go into one flat list, and a token shared by
        // several items is sent only once.
        val tokens = list.map { listOf(it.getToken(), it.getRefreshToken()) }.flatten().distinct()
        val revokedTokens = HashSet<String>()

        // This repository is a separate class that is freshly constructed here; each string it
        // emits is recorded as revoked.
        val disposable = app.challenge.TokenRepository().revokeAll(tokens)
                .compose(RxSchedulers.applySchedulers())
                .doAfterTerminate { onRevocationFinished(list, accountManager, account, notifyWhenDone, gson, revokedTokens) }
                .subscribe({ token: String -> revokedTokens.add(token) }, { er -> AppLog.logException(er) })

        disposables.add(disposable)
    }

    /**
     * The list is rewritten with the items left over, so the next call retries only those items.
     */
    private fun onRevocationFinished(list: MutableList<RevokeItem>, accountManager: AccountManager, account: Account, notifyWhenDone: Boolean, gson: Gson, revokedTokens: Set<String>) {
        // Drop the items whose token has been revoked.
        CollectionUtils.removeMatching<RevokeItem>(list) { item -> revokedTokens.contains(item.getToken()) }

        // Once nothing is left, the stored list is blanked and, if requested, the revocation flow
        // is finished.
        if (list.isEmpty()) {
            accountManager.setUserData(account, "revocation_list", "")
            if (notifyWhenDone) {
                DeeplinkingLauncher.finishRevocation()
            }
        } else {
            val reduced = gson.toJson(list, object : TypeToken<List<RevokeItem?>?>() {
            }.type)
            accountManager.setUserData(account, "revocation_list", reduced)
        }
    }

    /**
     * The old access token is invalidated and the expiry cleared before saving, so no stale
     * deadline outlives the new token. initRetrofits runs even when there is no account.
     */
    fun storeTokens(tokenAdapter: Token2) {
        val account = DeeplinkingLauncher.getAccount(accountManager)
        if (account != null) {
            val oldAccessToken = accountManager.peekAuthToken(account, "ACCESS_TOKEN")
            accountManager.invalidateAuthToken("com.zaldatix.mobile.mywellbeing.account", oldAccessToken)

            clearExpiry(account)

            saveTokens(account, tokenAdapter)
        }

        NetworkClients.getInstance().initRetrofits(tokenAdapter.accessToken)
    }

    fun refreshIfNeeded() {
        // Locking on this shared object lets only one caller check expiry and subscribe to a
        // refresh at a time. The refresh runs on the calling thread and has stored its tokens before
        // the lock is released, so the next caller finds them fresh.
        synchronized(refreshLock) {
            // On failure the network clients are told the refresh failed. doFinally then
            // recomputes the deadline from whatever expiry is now stored, so a failed refresh with
            // an old expiry past its deadline keeps reporting expired.
            if (isAccessTokenExpired()) disposables.add(
                tokenRepository.refreshSession()
                    .doFinally { updateCacheExpiry() }
                    .subscribe({ token: Token2 -> storeTokens(token) }, { e: Throwable ->
                        AppLog.logException(e)
                        NetworkClients.getInstance().onTokenRefreshFailed()
                    }))
        }
    }

    /**
     * Invalidates the cached token and clears the expiry, then asks the authenticator for a new
     * token, with notifyAuthFailure set to true. AccountManager's blocking call must not run on
     * the main thread, and its exceptions propagate to the caller.
     */
    @Throws(AuthenticatorException::class, OperationCanceledException::class, IOException::class)
    fun blockingRefreshToken(): String? {
        val account = DeeplinkingLauncher.getAccount(accountManager) ?: return null
        val currentToken = accountManager.peekAuthToken(account, "ACCESS_TOKEN")
        accountManager.invalidateAuthToken("com.zaldatix.mobile.mywellbeing.account", currentToken)

        clearExpiry(account)

        return accountManager.blockingGetAuthToken(account, "ACCESS_TOKEN", true)
    }

    /**
     * An unreadable stored list is logged and replaced by a new list. A null access token adds
     * nothing, but the list is still written back.
     */
    fun appendRevokedToken(accessToken: String?, refreshToken: String?, installationId: String?, account: Account) {
        val revocationListType = object : TypeToken<List<RevokeItem?>?>() {}.type
        val gson = GsonBuilder().create()
        val existing = accountManager.getUserData(account, "revocation_list")
        var list: MutableList<RevokeItem>? = null
        try {
            list = gson.fromJson(existing, revocationListType)
        } catch (e: Throwable) {
            AppLog.logException(e)
        }

        if (list == null) {
            list = ArrayList()
        }

        if (accessToken != null) {
            list.add(RevokeItem(accessToken, refreshToken, installationId))
        }


        val currentList = gson.toJson(list, revocationListType)
        accountManager.setUserData(account, "revocation_list", currentList)
    }

    /**
     * The refresh token is only overwritten when the response carries one, so an earlier refresh
     * token survives responses without it. A missing expiresIn leaves the stored expiry unchanged.
     */
    @Synchronized
    fun saveTokens(account: Account, tokenAdapter: Token2) {
        accountManager.setAuthToken(account, "ACCESS_TOKEN", tokenAdapter.accessToken)
        val refreshToken = tokenAdapter.refreshToken
        if (refreshToken != null) {
            accountManager.setUserData(account, "refresh_token", refreshToken)
        }

        TokenHolder.token = tokenAdapter.accessToken

        val expiresIn = tokenAdapter.expiresIn
        expiresIn?.let { saveExpiresIn(account, TimeUnit.SECONDS.toMillis(it.toLong())) }
    }

    /**
     * The tokens are read before anything is cleared so that updateCredentials receives them.
     * blockingAwait holds the calling thread, and if it throws, none of the clearing steps below
     * run.
     */
    fun logout() {
        val account = DeeplinkingLauncher.getAccount(accountManager)

        if (account != null) {
            val accessToken = getAccessTokenOrRefresh()
            val refreshToken = accountManager.getUserData(account, "refresh_token")

            tokenRepository.updateCredentials(accessToken, refreshToken).blockingAwait()
            accountManager.clearPassword(account)
            accountManager.invalidateAuthToken("com.zaldatix.mobile.mywellbeing.account", accessToken)
            accountManager.setAuthToken(account, "com.ralnoto.tracker.legacy.auth.token", "")
            accountManager.setUserData(account, "refresh_token", "")

            clearExpiry(account)
        }
    }

    @Synchronized
    fun clearExpiry(account: Account) {
        // Storing "0" makes expiresIn read 0, so updateCacheExpiry keeps the deadline at 0 until
        // new tokens bring an expiry.
        accountManager.setUserData(account, "expires_in", "0")

        expiryTimeMillis = 0
    }

    /**
     * next runs once on every path: at once when there is no device id or no account, and
     * otherwise after revokeRemote finishes. The account is found through the context's
     * AccountManager, while user data comes from the cached instance.
     */
    fun revokeIfRequested(context: Context, sp: Preferences, next: () -> Unit) {
        if (sp.gcmDeviceId.isNullOrEmpty()) {
            next()
            return
        }

        val account = DeeplinkingLauncher.getAccount(AccountManager.get(context))

        if (account != null) {
            appendRevokedToken(getAccessTokenOrRefresh(), accountManager.getUserData(account, "refresh_token"), sp.gcmDeviceId, account)
            revokeRemote(account, next)
        } else {
            next()
        }
    }

    /**
     * Returns null when the stored JSON is missing or cannot be parsed; the parse error is logged.
     */
    private fun getRevocationList(account: Account, gson: Gson): MutableList<RevokeItem>? {
        val existing = accountManager.getUserData(account, "revocation_list")
        var list: MutableList<RevokeItem>? = null
        try {
            list = gson.fromJson(existing, object : TypeToken<List<RevokeItem?>?>() {}.type)
        } catch (e: Throwable) {
            AppLog.logException(e)
        }

        return list
    }

    private fun revokeRemote(account: Account, next: () -> Unit) {
        val gson = GsonBuilder().create()
        val list = getRevocationList(account, gson)
        // An empty list calls next at once and returns, so the caller's continuation still runs on
        // this path.
        if (list.isNullOrEmpty()) {
            next()
            return
        }

        // Filled by buildRevokeRequests with the device id of each request that failed with an IO
        // error.
        val failedOnNetworkErrorsDeviceIds = ArrayList<String>()

        val disposable = Observable.mergeDelayError<Void>(buildRevokeRequests(list, failedOnNetworkErrorsDeviceIds))
                .compose(RxSchedulers.applySchedulers())
                .doFinally { onRevokeDone(list, account, gson, next, failedOnNetworkErrorsDeviceIds) }
                .subscribe({ }, { er -> AppLog.logException(er) })

        disposables.add(disposable)
    }

    private fun onRevokeDone(list: MutableList<RevokeItem>, account: Account, gson: Gson, next: () -> Unit, failedOnNetworkErrorsDeviceIds: List<String>) {
        // Remove acknowledged refresh tokens, keep ones that failed due to network errors.

        CollectionUtils.removeMatching<RevokeItem>(list) { item -> !failedOnNetworkErrorsDeviceIds.contains(item.getDeviceId()) }

        if (list.isEmpty()) {
            accountManager.setUserData(account, "revocation_list", "")
        } else {
            val reduced = gson.toJson(list, object : TypeToken<List<RevokeItem?>?>() {
            }.type)
            accountManager.setUserData(account, "revocation_list", reduced)
        }

        next()
    }

    /**
     * Skips items without a device id or with an empty token. Only IO errors are recorded, and
     * only when a collecting list is passed; revokeAccount passes none.
     */
    private fun buildRevokeRequests(list: List<RevokeItem>, failedOnNetworkErrorsDeviceIds: MutableList<String>? = null): MutableList<Observable<Void>> {
        val result: MutableList<Observable<Void>> = ArrayList()
        for (revokeItem in list) {
            if (revokeItem.getDeviceId().isNullOrEmpty()) {
                continue
            }

            val token = revokeItem.getToken()

            if (token.isEmpty()) {
                continue
            }

            val request = ApiService.getInstance().revokeToken(token, revokeItem.getDeviceId())

            val handledRequest = request
                    .doOnError { e -> if (ApiErrors.isIoException(e)) failedOnNetworkErrorsDeviceIds?.add(revokeItem.getDeviceId()) }
                    .toObservable<Void>()

            result.add(handledRequest)
        }

        return result
    }
}
