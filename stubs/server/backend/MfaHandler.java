/*
 * Part of the backend stand-in (see Backend): the signed-in user's phone verification, the root's
 * "http://fenveria.com/rels#profile-me" ("profile/me") and "#profile-me-verify"
 * ("profile/me/verify") links as the app's RestMfa calls them. Every answer is the verification
 * profile: names, e-mail, the phone (canonical number, or a hint), status and state, factors and
 * the send counts. POST profile/me {countryCallingCode, phoneNumber} stores the number and sends a
 * code; POST profile/me/verify {type} sends a new code, {otp} checks one (a wrong or used-up code
 * answers 400 invalid_otp). A sent code stands in for the SMS: it is kept in the store's
 * "otp/<user id>" collection, where a test reads it as a user reads the message.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

public class MfaHandler extends JsonHandler {

    /** Codes a user may ask for within SEND_CONTROL_PERIOD seconds, and checks of one code. */
    static final int MAX_SENDS = 3;
    static final int MAX_CHECKS = 3;
    static final int SEND_CONTROL_PERIOD = 300;

    private static final SecureRandom RANDOM = new SecureRandom();

    public MfaHandler(Store store) {
        super(store);
    }

    @Override
    protected void handle(HttpExchange exchange, Store.Token token, String path) throws IOException {
        Store.User user = token.userId == null ? null : store.userById(token.userId);
        if (user == null || !path.matches("profile/me(/verify)?")) {
            error(exchange, 404, "not found: " + path);
            return;
        }
        if ("POST".equals(method(exchange))) {
            JsonObject request = jsonBody(exchange);
            if (path.endsWith("verify") && request.has("otp")) {
                if (!check(user, request.get("otp").getAsString())) {
                    error(exchange, 400, "invalid_otp");
                    return;
                }
            } else if (path.endsWith("verify") || request.has("phoneNumber")) {
                if (request.has("phoneNumber")) {
                    String canonical = (request.has("countryCallingCode") ? request.get("countryCallingCode").getAsString() : "")
                            + request.get("phoneNumber").getAsString();
                    synchronized (store) {
                        user.profile.addProperty("phoneNumber", canonical);
                        user.profile.addProperty("phoneNumberCanonical", canonical);
                        user.profile.addProperty("phoneNumberConfirmed", false);
                    }
                }
                if (!phone(user).isEmpty() && !send(user)) {
                    error(exchange, 429, "otp_send_limit");
                    return;
                }
            }
        } else if (!"GET".equals(method(exchange))) {
            error(exchange, 405, "method not allowed");
            return;
        }
        send(exchange, 200, profile(user));
    }

    /** Sends a new code when the user has sends left in the control period. */
    private boolean send(Store.User user) {
        synchronized (store) {
            if (recentSends(user).size() >= MAX_SENDS) {
                return false;
            }
            JsonObject otp = new JsonObject();
            otp.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
            otp.addProperty("time", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
            otp.addProperty("checks", 0);
            store.collection(otpPath(user)).add(otp);
            return true;
        }
    }

    /** Checks a code against the last one sent; a match confirms the phone. */
    private boolean check(Store.User user, String code) {
        synchronized (store) {
            List<JsonObject> otps = store.collection(otpPath(user));
            if (otps.isEmpty()) {
                return false;
            }
            JsonObject last = otps.get(otps.size() - 1);
            int checks = last.get("checks").getAsInt() + 1;
            last.addProperty("checks", checks);
            if (checks > MAX_CHECKS || !last.get("code").getAsString().equals(code)) {
                return false;
            }
            last.addProperty("checks", MAX_CHECKS);
            user.profile.addProperty("phoneNumberConfirmed", true);
            return true;
        }
    }

    private JsonObject profile(Store.User user) {
        synchronized (store) {
            JsonObject answer = new JsonObject();
            answer.addProperty("clientId", "app");
            JsonObject name = user.profile.has("name") ? user.profile.getAsJsonObject("name") : new JsonObject();
            for (String field : new String[]{"displayName", "firstName", "lastName"}) {
                if (name.has(field)) {
                    answer.add(field, name.get(field));
                }
            }
            answer.addProperty("email", user.email);
            String phone = phone(user);
            boolean confirmed = user.profile.has("phoneNumberConfirmed") && user.profile.get("phoneNumberConfirmed").getAsBoolean();
            if (!phone.isEmpty()) {
                answer.addProperty("phoneNumberCanonical", phone);
                answer.addProperty("phoneNumberHint", phone.substring(Math.max(0, phone.length() - 3)));
            }
            answer.addProperty("status", confirmed ? "active" : "mfa_pending");
            answer.addProperty("state", confirmed ? "phone_confirmed" : phone.isEmpty() ? "phone_missing" : "phone_not_confirmed");
            JsonArray factors = new JsonArray();
            factors.add("sms");
            answer.add("mfaFactors", factors);
            JsonArray attempts = new JsonArray();
            for (JsonObject otp : recentSends(user)) {
                attempts.add(otp.get("time"));
            }
            List<JsonObject> otps = store.collection(otpPath(user));
            JsonObject internal = new JsonObject();
            internal.addProperty("sendControlPeriod", SEND_CONTROL_PERIOD);
            internal.add("otpSendAttempts", attempts);
            internal.addProperty("sendAttemptsSize", MAX_SENDS);
            JsonObject external = new JsonObject();
            external.addProperty("sends", otps.size());
            external.addProperty("modName", "sms");
            external.addProperty("maxSends", MAX_SENDS);
            external.addProperty("maxChecks", MAX_CHECKS);
            external.addProperty("checks", otps.isEmpty() ? 0 : otps.get(otps.size() - 1).get("checks").getAsInt());
            JsonObject otpData = new JsonObject();
            otpData.add("int", internal);
            otpData.add("ext", external);
            answer.add("otpData", otpData);
            return answer;
        }
    }

    private List<JsonObject> recentSends(Store.User user) {
        Instant since = Instant.now().minusSeconds(SEND_CONTROL_PERIOD);
        List<JsonObject> recent = new ArrayList<>();
        for (JsonObject otp : store.collection(otpPath(user))) {
            if (Instant.parse(otp.get("time").getAsString()).isAfter(since)) {
                recent.add(otp);
            }
        }
        return recent;
    }

    private static String phone(Store.User user) {
        return user.profile.has("phoneNumberCanonical") ? user.profile.get("phoneNumberCanonical").getAsString() : "";
    }

    public static String otpPath(Store.User user) {
        return "otp/" + user.id;
    }
}
