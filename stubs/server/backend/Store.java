/*
 * Part of the backend stand-in (see Backend): the in-memory state. Users, tokens and every
 * stored resource (JSON objects kept as sent, plus the fields the server adds).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    public static class User {
        public final String id;
        public final String email;
        /** Changed by a profile update that names the current one (UsersHandler). */
        public volatile String password;
        public final JsonObject profile = new JsonObject();

        User(String id, String email, String password) {
            this.id = id;
            this.email = email;
            this.password = password;
        }
    }

    public static class Token {
        public final String accessToken;
        public final String refreshToken;
        public final String userId;
        public boolean valid = true;
        /** Set once its refresh token has been exchanged for a new token. */
        public boolean refreshed;

        Token(String accessToken, String refreshToken, String userId) {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.userId = userId;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new LinkedHashMap<>();
    /** Collections by their path below the base, e.g. "users/1/weights". */
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1);
    /** The server's files (the pictures its catalog's media link to) by path below the base. */
    public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();

    /** Token lifetime in seconds, as answered in expires_in. */
    public volatile int tokenLifetimeSeconds = 3600;
    /** When set, the user's resources answer 403 (the account's subscription has expired). */
    public volatile boolean subscriptionExpired;
    /** The terms of use in force ("key=value;..."), the root's termsOfUse version. */
    public volatile String termsOfUse = "terms=1";
    /** Counts of answered token requests by grant type. */
    public final Map<String, AtomicInteger> grants = new LinkedHashMap<>();

    public synchronized User addUser(String email, String password) {
        User user = new User(String.valueOf(ids.getAndIncrement()), email, password);
        users.put(user.id, user);
        return user;
    }

    /** Deletes the user's account (a DELETE of the profile): the user can no longer sign in. */
    public synchronized void removeUser(String id) {
        users.remove(id);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User userById(String id) {
        return users.get(id);
    }

    public synchronized User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByLogin(String email, String password) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email) && user.password.equals(password)) {
                return user;
            }
        }
        return null;
    }

    public synchronized Token issueToken(String userId) {
        Token token = new Token(UUID.randomUUID().toString(), UUID.randomUUID().toString(), userId);
        tokens.put(token.accessToken, token);
        return token;
    }

    public synchronized Token tokenByAccess(String accessToken) {
        Token token = tokens.get(accessToken);
        return token != null && token.valid ? token : null;
    }

    public synchronized Token tokenByRefresh(String refreshToken) {
        for (Token token : tokens.values()) {
            if (!token.refreshed && token.refreshToken.equals(refreshToken)) {
                return token;
            }
        }
        return null;
    }

    /** Makes every issued access token invalid (the next call answers 401). */
    public synchronized void expireAccessTokens() {
        for (Token token : tokens.values()) {
            token.valid = false;
        }
    }

    public synchronized void revoke(String token) {
        tokens.remove(token);
        Token byRefresh = tokenByRefresh(token);
        if (byRefresh != null) {
            tokens.remove(byRefresh.accessToken);
        }
    }

    public synchronized int countGrant(String grantType) {
        AtomicInteger count = grants.get(grantType);
        return count == null ? 0 : count.get();
    }

    synchronized void recordGrant(String grantType) {
        grants.computeIfAbsent(String.valueOf(grantType), k -> new AtomicInteger()).incrementAndGet();
    }

    public synchronized String newId() {
        return String.valueOf(ids.getAndIncrement());
    }

    public synchronized List<JsonObject> collection(String path) {
        return collections.computeIfAbsent(path, k -> new ArrayList<>());
    }
}
