/*
 * Obtains and revokes OAuth2 tokens. Each operation first reads the API root to find the token or
 * revoke endpoint among its links. It then posts form parameters built here: client credentials
 * with user scope for an app token, or the password grant with all scope for a login. Revocation
 * sends one request per token and emits only the tokens whose request succeeded.
 */
package app.challenge;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.model.beans.TokenResult;
import com.ralnoto.tracker.legacy.network.service.rest.RestToken;

import app.net.links.LinkParser;
import app.net.links.NetworkClients;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class TokenRepository {

    /**
     * Created in the instance initializer from the plain retrofit client and reused by every call.
     */
    private RestToken tokenApi;
    {
        tokenApi = NetworkClients.getInstance().buildPlainRetrofit().create(RestToken.class);
    }

    /**
     * Builds a new map on each call, so separate requests never share one parameter map.
     */
    private Map<String, String> clientCredentialsParams() {
         final Map<String, String> params = new HashMap<>();
        params.put("grant_type", "client_credentials");
        params.put("scope", "user");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        return params;
    }

    /**
     * Username and password go into the form as given. A null value is stored in the map as null.
     */
    private Map<String, String> passwordParams(String username, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "password");
        params.put("scope", "all");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("username", username);
        params.put("password", password);
        return params;
    }

    private Map<String, String> tokenParams(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        return params;
    }

    public Observable<TokenResult> getClientToken() {
        return fetchToken(clientCredentialsParams());
    }

    public Observable<TokenResult> login(final String username, final String password) {
        return fetchToken(passwordParams(username, password));
    }

    /**
     * The params map is sent as it is to the "oauth2-token" link found in the root.
     */
    public Observable<TokenResult> fetchToken(final Map<String, String> params) {

        return tokenApi.fetchRootObservable(2)
            .flatMap(rootResult -> fetchAuthToken(params, rootResult));
    }

    private ObservableSource fetchAuthToken(Map<String, String> params, RootResult rootResult) throws Exception {

        return tokenApi.fetchAuthTokenObservable(
            LinkParser.findDecodedPath(rootResult.getLinks(), "oauth2-token"), params
        );
    }

    /**
     * Each call reads the root again before revoking.
     */
    public Observable<String> revokeAll(@NonNull final List<String> tokens) {
        return tokenApi.fetchRootObservable(2)
                .flatMap(rootResult -> revokeTokens(tokens, rootResult));
    }

    private ObservableSource revokeTokens(List<String> tokens, RootResult rootResult) throws Exception {
        final String revokeLink = LinkParser.findDecodedPath(rootResult.getLinks(), "oauth2-revoke");
        // The per-token streams are only assembled here; none is subscribed until the merge below.
        List<Observable<String>> collectFinished = new ArrayList<>();

        for (String token : tokens) {
            Observable<String> observable = tokenApi.revokeToken(revokeLink, tokenParams(token))
                    .flatMap(response -> toRevokedToken(token, response));
            collectFinished.add(observable);
        }

        // mergeDelayError runs all revocations and reports any error only after the others finish,
        // and an empty list completes with no items. For tokens A and B where B gets a non-success
        // response, only "A" is emitted.
        return Observable.mergeDelayError(collectFinished);
    }

    /**
     * A non-success response completes with no item instead of failing, so the tokens that are
     * emitted are the ones revoked.
     */
    private static ObservableSource toRevokedToken(String token, Response<?> rsp) throws Exception {
        if (rsp.isSuccessful()) {
            return Observable.just(token);
        } else {
            return Observable.empty();
        }
    }
}
