/*
 * Builds Gson JSON fixtures and writes them into the in-memory backend store. Per-user items go
 * through add, and shared items go straight into root collections such as catalog/uris,
 * catalog/achievements, programs and catalog/earningmodels. Each seeding method stands alone, and
 * RewardsTest calls the ones it needs before signing in. Dates come from the current UTC day, so
 * history entries land in this month and the previous one whenever the code runs. healthScores and
 * bodyValues copy the user's first stored entry, so the store must already hold one in
 * healthscores or bodies.
 */
package rewards;

import backend.Backend;
import backend.Store;
import backend.UsersHandler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import settings.CoachTest;

/**
 * The rewards area's server content for the known user: a weekly and a special campaign with their
 * strings, the default wallet's balance, the points status with its expiry, history entries of
 * this month and the last, and the catalog's reward shop link.
 */
final class RewardsSeed {

    /**
     * Equals earnedUnits 1500 minus spentUnits 250 as seeded in points; RewardsTest looks for it
     * formatted as "1,250".
     */
    static final int BALANCE = 1250;
    /**
     * Used twice: as the catalog reward-shop uri and as the data string RewardsTest expects on the
     * started VIEW intent.
     */
    static final String SHOP = "https://shop.example/rewards";
    /** The day the seeded points expire: the first of next month. */
    static final LocalDate EXPIRY = LocalDate.now(ZoneOffset.UTC).plusMonths(1).withDayOfMonth(1);

    /**
     * Only static helpers; no instance is ever made.
     */
    private RewardsSeed() {
    }

    /**
     * Campaign c1 is weekly at 50 points with displayOrder 1, and c2 is special at 200 points with
     * displayOrder 2.
     */
    static void campaigns(Backend backend, Store.User user) {
        add(backend, user, "loyalty_campaigns", campaign("c1", "Walk more", "weekly", 50, 1));
        add(backend, user, "loyalty_campaigns", campaign("c2", "Spring special", "special", 200, 2));
    }

    /**
     * Seeds three user collections: the wallet with its balance, the status with points that
     * expire, and two history entries a month apart.
     */
    static void points(Backend backend, Store.User user) {
        JsonObject wallet = new JsonObject();
        wallet.addProperty("walletId", "w1");
        JsonObject type = new JsonObject();
        type.addProperty("code", "default");
        type.addProperty("unitPluralName", "points");
        wallet.add("walletType", type);
        JsonObject account = new JsonObject();
        // Matches BALANCE, the earned 1500 less the spent 250 set just below.
        account.addProperty("activeUnits", BALANCE);
        account.addProperty("earnedUnits", 1500);
        account.addProperty("spentUnits", 250);
        wallet.add("account", account);
        add(backend, user, "loyalty_wallets", wallet);

        JsonObject status = new JsonObject();
        status.addProperty("storeCode", "DEFAULT");
        JsonObject expiring = new JsonObject();
        // The breakdown is keyed by EXPIRY's ISO-8601 date string, so the key moves with the run
        // date; RewardsTest reformats it as dd/MM/yyyy to find the 300-point line.
        expiring.addProperty(EXPIRY.toString(), 300);
        status.add("pointsExpiringBreakdown", expiring);
        add(backend, user, "loyalty_status", status);

        // The c1 entry is today and the c2 entry is one month back. minusMonths clamps the day, so
        // a 31st becomes the last day of a shorter previous month, which keeps each month view to
        // exactly one entry.
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        add(backend, user, "loyalty_history", earning("c1", "Walk more", 50, today));
        add(backend, user, "loyalty_history", earning("c2", "Spring special", 200, today.minusMonths(1)));
    }

    /**
     * Needs no user: the link goes into the shared catalog/uris under the key rewardshop.
     */
    static void shop(Backend backend) {
        JsonObject uri = new JsonObject();
        uri.addProperty("id", "u1");
        uri.addProperty("key", "rewardshop");
        uri.addProperty("name", "rewardshop");
        uri.addProperty("priority", "0");
        uri.addProperty("status", "active");
        uri.addProperty("uri", SHOP);
        backend.store.collection("catalog/uris").add(uri);
    }

    /**
     * A special campaign whose row links to its promotion (the catalog's "spring" program, in the
     * root's programs), with the promotion's catalog link.
     */
    static void promotion(Backend backend, Store.User user) {
        // The links chain by key. The campaign's markdown link ends in "spring", the program's
        // key. The program's uri "spring_page" is the key of the catalog uri added last.
        JsonObject campaign = campaign("c3", "Spring walks", "special", 100, 1);
        // getAsJsonArray finds the array because campaign always adds a labels array with two
        // entries; this third label comes after them.
        campaign.getAsJsonArray("labels").add(label("fe_markdown_link", "healthapp://resources/promotion/spring"));
        add(backend, user, "loyalty_campaigns", campaign);
        JsonObject program = new JsonObject();
        program.addProperty("id", "p1");
        program.addProperty("key", "spring");
        program.addProperty("type", "promotion");
        program.addProperty("status", "ready");
        program.addProperty("name", "Spring walking weeks");
        program.addProperty("description", "Walk 10,000 steps a day for double points.");
        program.addProperty("lead", "Join the promotion");
        program.addProperty("uri", "spring_page");
        backend.store.collection("programs").add(program);
        JsonObject uri = new JsonObject();
        uri.addProperty("id", "u2");
        uri.addProperty("key", "spring_page");
        uri.addProperty("name", "spring_page");
        uri.addProperty("priority", "0");
        uri.addProperty("status", "active");
        uri.addProperty("uri", "https://shop.example/spring");
        backend.store.collection("catalog/uris").add(uri);
    }

    /**
     * Three movement achievements in the catalog (first steps, tier 1 and 2, and active week): the
     * user earned the first tier, is half way to the second and has begun the active week.
     */
    static void achievements(Backend backend, Store.User user) {
        // catalogAchievement always sets key first_steps, so a1 and a2 are tiers 1 and 2 of one
        // achievement with targets 1000 and 5000.
        backend.store.collection("catalog/achievements").add(catalogAchievement("a1", 1, "First steps", "Walk 1,000 steps in a day"));
        backend.store.collection("catalog/achievements").add(catalogAchievement("a2", 2, "More steps", "Walk 5,000 steps in a day"));
        JsonObject earned = new JsonObject();
        earned.addProperty("id", "e1");
        // The user's entries point at the catalog by key plus tier, not by catalog id.
        earned.addProperty("achievement", "first_steps");
        earned.addProperty("tier", 1);
        earned.addProperty("earnedTime", "2026-12-01");
        earned.addProperty("value", 1000);
        earned.addProperty("valid", true);
        add(backend, user, "achievements", earned);
        // No earnedTime here: 2500 of the 5000 target of tier 2, half way.
        JsonObject upcoming = new JsonObject();
        upcoming.addProperty("id", "e2");
        upcoming.addProperty("achievement", "first_steps");
        upcoming.addProperty("tier", 2);
        upcoming.addProperty("value", 2500);
        upcoming.addProperty("valid", true);
        add(backend, user, "achievements", upcoming);
        // Without this override a3 would share the first_steps key; as tier 1 its targetValue is
        // 1000.
        JsonObject week = catalogAchievement("a3", 1, "Active week", "Move every day for a week");
        week.addProperty("key", "active_week");
        backend.store.collection("catalog/achievements").add(week);
        JsonObject started = new JsonObject();
        started.addProperty("id", "e3");
        started.addProperty("achievement", "active_week");
        started.addProperty("tier", 1);
        started.addProperty("value", 3);
        started.addProperty("valid", true);
        add(backend, user, "achievements", started);
    }

    /**
     * A newer health score than the known user's 720 (of 2026-01-01): 735 today, with higher
     * movement and sleep subscores and a higher body component; another user's score of 600
     * (body 610, sleep 560) the same day, so the averages are 668 (body 670, sleep 615).
     */
    static void healthScores(Backend backend, Store.User user) {
        // get(0) needs at least one stored score. deepCopy keeps later edits off the stored
        // original.
        JsonObject score = backend.store.collection("users/" + user.id + "/healthscores").get(0).deepCopy();
        // The copy drops the original's id and links before it is added as a new entry.
        score.remove("id");
        score.remove("links");
        // Today at midnight UTC, so this score is newer than the copied one.
        score.addProperty("date", LocalDate.now(ZoneOffset.UTC) + "T00:00:00Z");
        score.addProperty("score", 735.0);
        score.getAsJsonObject("components").addProperty("body", 730.0);
        score.getAsJsonObject("subscores").addProperty("movement", 640.0);
        score.getAsJsonObject("subscores").addProperty("sleep", 670.0);
        add(backend, user, "healthscores", score);
        // A second user, whose 600 score averages with 735 to (735+600)/2 = 667.5; the javadoc
        // gives this as 668.
        Store.User other = backend.store.addUser("ben@example.com", "secret-456");
        // Copied after the edits above, so it keeps today's date and the movement subscore of 640,
        // and overrides only score, body and sleep.
        JsonObject lower = score.deepCopy();
        lower.addProperty("score", 600.0);
        lower.getAsJsonObject("components").addProperty("body", 610.0);
        lower.getAsJsonObject("subscores").addProperty("sleep", 560.0);
        lower.remove("id");
        lower.remove("links");
        add(backend, other, "healthscores", lower);
    }

    /**
     * This year's earning model (lifestyle share 200, body and mind 100) in the catalog, and one
     * lifestyle earning of 50 points today: the extended rewards' lifestyle card at 25%.
     */
    static void earnings(Backend backend, Store.User user) {
        // The model key model2026 is what each earning's model field refers to.
        JsonObject model = new JsonObject();
        model.addProperty("id", "m1");
        model.addProperty("key", "model2026");
        model.addProperty("kind", "earningmodel");
        JsonObject period = new JsonObject();
        // Four quarters from month 1 span January through December, so every month of the year
        // falls inside the period.
        period.addProperty("noQuarters", 4);
        period.addProperty("startMonth", 1);
        model.add("businessPeriod", period);
        JsonObject main = new JsonObject();
        // The card percentage is earned over share: 50 of lifestyle's 200 gives 25%. Body has no
        // earnings and shows 0%.
        main.add("lifestyle", share(200));
        main.add("body", share(100));
        main.add("mind", share(100));
        model.add("mainCategoriesByKey", main);
        backend.store.collection("catalog/earningmodels").add(model);
        JsonObject earning = new JsonObject();
        earning.addProperty("id", "er1");
        earning.addProperty("model", "model2026");
        earning.addProperty("mainCategory", "lifestyle");
        earning.addProperty("earned", 50);
        earning.addProperty("slot", 1);
        earning.addProperty("time", LocalDate.now(ZoneOffset.UTC) + "T09:00:00Z");
        JsonObject details = new JsonObject();
        details.addProperty("name", "eventActivity");
        earning.add("eventDetails", details);
        add(backend, user, "earnings", earning);
    }

    /** A goal earning of the current month's period (of the earnings' model, which starts in January). */
    static void goalEarning(Backend backend, Store.User user, int points, String time) {
        JsonObject earning = new JsonObject();
        earning.addProperty("model", "model2026");
        earning.addProperty("mainCategory", "lifestyle");
        earning.addProperty("earned", points);
        // The month number comes from the default time zone's date. With startMonth 1 it equals
        // the period index, so July gives 7.
        earning.addProperty("period", LocalDate.now().getMonthValue());
        // Caller-supplied ISO time; RewardsTest adds two earnings that differ only in time to
        // check which one is newer.
        earning.addProperty("time", time);
        JsonObject details = new JsonObject();
        details.addProperty("name", "eventAnyGoal");
        earning.add("eventDetails", details);
        add(backend, user, "earnings", earning);
    }

    /**
     * Today's body values: the known user's body again with a waist of 86 cm, a blood pressure of
     * 128/84, a cholesterol (TSC) of 6.2 and a fasting glucose of 7.4 mmol/L.
     */
    static void bodyValues(Backend backend, Store.User user) {
        String today = LocalDate.now(ZoneOffset.UTC) + "T09:00:00Z";
        // get(0) needs an existing body entry. The waist is in metres, so 0.86 is the 86 cm in the
        // javadoc.
        JsonObject body = backend.store.collection("users/" + user.id + "/bodies").get(0).deepCopy();
        body.addProperty("waist", 0.86);
        JsonObject pressure = new JsonObject();
        pressure.addProperty("systolic", 128);
        pressure.addProperty("diastolic", 84);
        JsonObject blood = new JsonObject();
        blood.addProperty("tsc", 6.2);
        blood.addProperty("fbg", 7.4);
        // Parallel arrays: collections[i] receives items[i], and each item gets the same time, so
        // all three are dated today at 09:00 UTC.
        String[] collections = {"bodies", "bloodpressures", "bloodworks"};
        JsonObject[] items = {body, pressure, blood};
        for (int i = 0; i < items.length; i++) {
            items[i].addProperty("time", today);
            add(backend, user, collections[i], items[i]);
        }
    }

    /**
     * Wraps a points share in the {pointsShare: n} object the model's main categories hold.
     */
    private static JsonObject share(int points) {
        JsonObject category = new JsonObject();
        category.addProperty("pointsShare", points);
        return category;
    }

    /** An open question of an assessment category (the coach's message with one select input). */
    static JsonObject assessmentQuestion(Backend backend, Store.User user, String category, String lead, String... options) {
        // Delegates to CoachTest.message with one select input named answer. Its label repeats
        // lead and its choices are the given options.
        return CoachTest.message(backend, user, category, 1, lead, false, CoachTest.input("answer", "select", lead, options));
    }

    private static JsonObject catalogAchievement(String id, int tier, String name, String description) {
        JsonObject achievement = new JsonObject();
        achievement.addProperty("id", id);
        achievement.addProperty("key", "first_steps");
        achievement.addProperty("tier", tier);
        achievement.addProperty("kind", "steps");
        achievement.addProperty("category", "movement");
        achievement.addProperty("name", name);
        achievement.addProperty("description", description);
        // Tier 1 targets 1000 steps and any other tier 5000. For example, tier 2 gives 5000 and
        // tier 3 would also give 5000.
        achievement.addProperty("targetValue", tier == 1 ? 1000 : 5000);
        achievement.addProperty("unit", "steps");
        achievement.addProperty("valid", true);
        achievement.addProperty("modificationTime", "2026-01-01T00:00:00Z");
        return achievement;
    }

    /**
     * Every campaign runs over the same activity window, with the same usage limits and the Daily
     * Steps category. Only id, name, frequency, points and order vary.
     */
    static JsonObject campaign(String id, String name, String frequency, int points, int order) {
        JsonObject campaign = new JsonObject();
        campaign.addProperty("campaignId", id);
        campaign.addProperty("name", name);
        campaign.addProperty("active", true);
        campaign.addProperty("displayOrder", order);
        JsonObject activity = new JsonObject();
        activity.addProperty("startsAt", "2026-01-01T00:00:00Z");
        activity.addProperty("endsAt", "2027-06-30T00:00:00Z");
        campaign.add("activity", activity);
        JsonObject executions = new JsonObject();
        // Kept consistent: 1 of 3 executions used leaves 2 remaining.
        executions.addProperty("currentValue", 1);
        executions.addProperty("limitValue", 3);
        executions.addProperty("remaining", 2);
        JsonObject usages = new JsonObject();
        usages.add("executionsPerMember", executions);
        campaign.add("limitUsages", usages);
        JsonArray labels = new JsonArray();
        labels.add(label("fe_frequency", frequency));
        labels.add(label("fe_category", "Daily Steps"));
        campaign.add("labels", labels);
        JsonArray rules = new JsonArray();
        JsonObject rule = new JsonObject();
        JsonArray effects = new JsonArray();
        JsonObject effect = new JsonObject();
        effect.addProperty("effect", "give_points");
        // The effect holds its points as a string, so 50 becomes "50".
        effect.addProperty("pointsRule", String.valueOf(points));
        effect.addProperty("walletCode", "default");
        effects.add(effect);
        rule.add("effects", effects);
        rules.add(rule);
        campaign.add("rules", rules);
        // Only spaces are replaced: "Spring special" becomes "spring_special", which gives
        // points_campaign_spring_special_title.
        String key = name.toLowerCase().replace(" ", "_");
        JsonObject strings = new JsonObject();
        strings.addProperty("points_campaign_" + key + "_title", name);
        strings.addProperty("points_campaign_" + key + "_description", name + " and earn " + points + " points");
        strings.addProperty("points_campaign_" + key + "_reason", name);
        // Capitalises the first letter, so "weekly" becomes "Weekly". An empty frequency would
        // make substring(0, 1) throw.
        strings.addProperty("frequency_" + frequency + "_title", frequency.substring(0, 1).toUpperCase() + frequency.substring(1));
        strings.addProperty("category_daily_steps_title", "Daily steps");
        strings.addProperty("category_daily_steps_filter", "Daily steps");
        campaign.add("strings", strings);
        return campaign;
    }

    /**
     * The nested campaign is always built as weekly with order 1, whatever the source campaign's
     * frequency, so the c2 history entry carries weekly too.
     */
    static JsonObject earning(String campaignId, String name, int points, LocalDate day) {
        JsonObject entry = new JsonObject();
        entry.add("campaign", campaign(campaignId, name, "weekly", points, 1));
        entry.addProperty("value", points);
        entry.addProperty("type", "earned");
        // 09:00 on the given day at the UTC offset, formatted in ISO offset form with a Z suffix.
        entry.addProperty("createdAt", day.atTime(9, 0).atOffset(ZoneOffset.UTC).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        return entry;
    }

    /**
     * A key/value pair, the shape of each entry in a campaign's labels array.
     */
    private static JsonObject label(String key, String value) {
        JsonObject label = new JsonObject();
        label.addProperty("key", key);
        label.addProperty("value", value);
        return label;
    }

    /**
     * Every per-user write in this class goes through here, via UsersHandler.addItem under
     * Backend.APP_BASE.
     */
    static void add(Backend backend, Store.User user, String collection, JsonObject item) {
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, collection, item);
    }
}
