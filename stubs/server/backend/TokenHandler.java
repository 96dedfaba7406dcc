/*
 * Part of the backend stand-in (see Backend): OAuth2 token and revoke endpoints (form bodies).
 * Grants: password (a user the store knows), refresh_token, client_credentials.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

public class TokenHandler extends JsonHandler {

    public TokenHandler(Store store) {
        super(store);
    }

    @Override
    protected void handle(HttpExchange exchange, String path) throws IOException {
        if (!"POST".equals(method(exchange))) {
            error(exchange, 405, "method not allowed");
            return;
        }
        Map<String, String> form = parseForm(body(exchange));
        if (path.equals("oauth/revoke")) {
            store.revoke(form.getOrDefault("token", ""));
            noContent(exchange);
            return;
        }
        if (!path.equals("oauth/token")) {
            error(exchange, 404, "not found: " + path);
            return;
        }
        String grant = form.get("grant_type");
        if (System.getenv("BACKEND_LOG") != null) {
            System.out.println("backend: grant " + grant);
        }
        Store.Token token = null;
        if ("password".equals(grant)) {
            Store.User user = store.userByLogin(form.getOrDefault("username", ""), form.getOrDefault("password", ""));
            if (user != null) {
                token = store.issueToken(user.id);
            }
        } else if ("refresh_token".equals(grant)) {
            String refresh = form.containsKey("refresh_token") ? form.get("refresh_token") : form.get("token");
            Store.Token old = refresh == null ? null : store.tokenByRefresh(refresh);
            if (old != null) {
                // The refresh token is used up; the old access token stays valid until it expires,
                // so the calls already under way with it still go through.
                old.refreshed = true;
                token = store.issueToken(old.userId);
            }
        } else if ("client_credentials".equals(grant)) {
            token = store.issueToken(null);
        }
        if (token == null) {
            error(exchange, 400, "invalid_grant");
            return;
        }
        store.recordGrant(grant);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token.accessToken);
        answer.addProperty("refresh_token", token.refreshToken);
        answer.addProperty("token_type", "bearer");
        answer.addProperty("expires_in", store.tokenLifetimeSeconds);
        send(exchange, 200, answer);
    }
}
