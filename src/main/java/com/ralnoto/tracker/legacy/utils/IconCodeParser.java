/*
 * Maps activity and badge names to decimal code points of an icon font, and turns codes into
 * one-character strings through HTML numeric entities decoded by Html.fromHtml. The static table
 * alone backs the name lookups in getIconText and hasIconName and the reverse check in
 * isValidIconCode. toIconText converts a code without consulting it. Scale lookups read a map from
 * AppConfig instead, with 1 as the default. Parsing failures surface as ParseException with error
 * offset 0, except in isValidIconCode, which logs and returns false.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.resources.AppConfig;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class IconCodeParser {
    /**
     * Filled only in the static block below and never modified afterwards, so every lookup sees
     * the same table. Values are decimal code points: 59392 is wrapped as "&#59392;" and rendered
     * as a single character.
     */
    private static Map<String, Integer> iconCodes = new HashMap<>();

    static {
        // Several names share one value, so the table is many-to-one and cannot be inverted by
        // value without losing names; 59410, for example, is both "stretching" and
        // "activities_workout".
        iconCodes.put("polo", 59392);
        iconCodes.put("powerplate", 59393);
        iconCodes.put("power_yoga", 59394);
        iconCodes.put("racquetball", 59395);
        iconCodes.put("riding", 59396);
        iconCodes.put("roller_skiing", 59397);
        iconCodes.put("rowing", 59398);
        iconCodes.put("rowing_machine", 59399);
        iconCodes.put("rugby", 59400);
        iconCodes.put("running", 59401);
        iconCodes.put("sailing", 59402);
        iconCodes.put("scuba_diving", 59403);
        iconCodes.put("skiing_crosscountry", 59404);
        iconCodes.put("soccer", 59405);
        iconCodes.put("spinning", 59406);
        iconCodes.put("squash", 59407);
        iconCodes.put("step", 59408);
        iconCodes.put("stepper", 59409);
        iconCodes.put("stretching", 59410);
        iconCodes.put("activities_workout", 59410);
        iconCodes.put("surfing", 59411);
        iconCodes.put("back_stroke", 59412);
        iconCodes.put("breast_stroke", 59413);
        iconCodes.put("crawl", 59414);
        iconCodes.put("butterfly", 59415);
        iconCodes.put("freestyle", 59416);
        iconCodes.put("swimming", 59417);
        iconCodes.put("trx", 59418);
        iconCodes.put("vipr", 59419);
        iconCodes.put("volleyball", 59420);
        iconCodes.put("wakeboarding", 59421);
        iconCodes.put("walking", 59422);
        iconCodes.put("water_aerobics", 59423);
        iconCodes.put("water_polo", 59424);
        iconCodes.put("water_skiing", 59425);
        iconCodes.put("weight_lifting", 59426);
        iconCodes.put("windsurfing", 59427);
        iconCodes.put("yoga", 59428);
        iconCodes.put("zumba", 59429);
        iconCodes.put("baseball", 59430);
        iconCodes.put("basketball", 59431);
        iconCodes.put("beach_volleyball", 59432);
        iconCodes.put("bikram_yoga", 59433);
        iconCodes.put("body_attack", 59434);
        iconCodes.put("body_balance", 59435);
        iconCodes.put("body_combat", 59436);
        iconCodes.put("body_jam", 59437);
        iconCodes.put("body_pump", 59438);
        iconCodes.put("body_step", 59439);
        iconCodes.put("body_toning", 59440);
        iconCodes.put("body_vive", 59441);
        iconCodes.put("boxing", 59442);
        iconCodes.put("curling", 59443);
        iconCodes.put("cx_worx", 59444);
        iconCodes.put("cycling", 59445);
        iconCodes.put("fencing", 59446);
        iconCodes.put("field_hockey", 59447);
        iconCodes.put("fitness_class", 59448);
        iconCodes.put("gardening", 59449);
        iconCodes.put("general_martial_arts", 59450);
        iconCodes.put("general_workout_session", 59451);
        iconCodes.put("golf", 59452);
        iconCodes.put("gym", 59453);
        iconCodes.put("handball", 59454);
        iconCodes.put("hip_hop", 59455);
        iconCodes.put("karate", 59456);
        iconCodes.put("kayaking", 59457);
        iconCodes.put("kendo", 59458);
        iconCodes.put("kettlebells", 59459);
        iconCodes.put("kickboxing", 59460);
        iconCodes.put("kitesurfing", 59461);
        iconCodes.put("kung_fu", 59462);
        iconCodes.put("legs_bums_tums", 59463);
        iconCodes.put("martial_arts_bestehend_karate", 59464);
        iconCodes.put("meditation", 59465);
        iconCodes.put("mountain_biking", 59466);
        iconCodes.put("mountain_hiking", 59467);
        iconCodes.put("muay_thai_boxing", 59468);
        iconCodes.put("abdominal_training", 59469);
        iconCodes.put("aerobics", 59470);
        iconCodes.put("aikido", 59471);
        iconCodes.put("all_over_body_workout", 59472);
        iconCodes.put("american_football", 59473);
        iconCodes.put("badminton", 59474);
        iconCodes.put("ballet", 59475);
        iconCodes.put("boxing_fit", 59476);
        iconCodes.put("brazilian_jiu_jitsu", 59477);
        iconCodes.put("cardio_dance", 59478);
        iconCodes.put("circuit_training", 59479);
        iconCodes.put("climbing", 59480);
        iconCodes.put("cricket", 59481);
        iconCodes.put("cross_trainer", 59482);
        iconCodes.put("hockey", 59483);
        iconCodes.put("iceskating", 59484);
        iconCodes.put("indoor_cardio_machine", 59485);
        iconCodes.put("indoor_cycling", 59486);
        iconCodes.put("inline_skating", 59487);
        iconCodes.put("jiu_jitsu", 59488);
        iconCodes.put("judo", 59489);
        iconCodes.put("netball", 59490);
        iconCodes.put("nordic_walking", 59491);
        iconCodes.put("nutrition_tracker", 59492);
        iconCodes.put("orienteering", 59493);
        iconCodes.put("paddle_boarding", 59494);
        iconCodes.put("paddle_boating", 59495);
        iconCodes.put("pilates", 59496);
        iconCodes.put("skiing_downhill", 59497);
        iconCodes.put("skipping", 59498);
        iconCodes.put("skitouring", 59499);
        iconCodes.put("sledging", 59500);
        iconCodes.put("snowboarding", 59501);
        iconCodes.put("snow_mountaineering", 59502);
        iconCodes.put("snow_shoe_walking", 59503);
        iconCodes.put("tabletennis", 59504);
        iconCodes.put("taekwondo", 59505);
        iconCodes.put("tai_chi", 59506);
        iconCodes.put("tennis", 59507);
        iconCodes.put("trackandfield", 59508);
        iconCodes.put("trampoline", 59509);
        iconCodes.put("treadmill", 59510);
        iconCodes.put("crossfit", 59511);
        iconCodes.put("formation_dance", 59512);
        iconCodes.put("ballroom_dance", 59512);
        iconCodes.put("salsa", 59513);
        iconCodes.put("pixformance", 59514);
        iconCodes.put("netball-2", 59515);
        // Three names resolve to 59516 here, so all of them render as the same glyph.
        iconCodes.put("around_the_clock", 59516);
        iconCodes.put("sun", 59516);
        iconCodes.put("sun_polar", 59516);
        iconCodes.put("active_stickyness", 59517);
        iconCodes.put("stickiness", 59517);
        iconCodes.put("border_crosser", 59518);
        iconCodes.put("polar_circle", 59519);
        iconCodes.put("training_day", 59520);
        iconCodes.put("friends", 59521);
        iconCodes.put("friend", 59521);
        iconCodes.put("intercontinental", 59522);
        iconCodes.put("international", 59522);
        iconCodes.put("around_the_world", 59522);
        iconCodes.put("anytime_anywhere", 59523);
        iconCodes.put("multisport", 59524);
        iconCodes.put("multisport_day", 59524);
        iconCodes.put("fitness_duration", 59525);
        iconCodes.put("movement", 59525);
        iconCodes.put("walking_night", 59526);
        iconCodes.put("running_night", 59527);
        iconCodes.put("running_velocity", 59528);
        iconCodes.put("running_speed", 59528);
        iconCodes.put("running_speed_hour", 59528);
        iconCodes.put("running_speed_two_hours", 59528);
        iconCodes.put("cycling_ascent", 59529);
        iconCodes.put("cycling_climber", 59529);
        iconCodes.put("cycling_velocity", 59530);
        iconCodes.put("cycling_speed", 59530);
        iconCodes.put("cycling_speed_hour", 59530);
        iconCodes.put("cycling_speed_two_hours", 59530);
        iconCodes.put("mountainbiking_ascent", 59531);
        iconCodes.put("mountain_biking_climber", 59531);
        iconCodes.put("skiing_downhill_descent", 59532);
        iconCodes.put("skiing_downhill_racer", 59532);
        iconCodes.put("indoor_cardio_machine-mastery", 59533);
        iconCodes.put("rowing_velocity", 59534);
        iconCodes.put("rowing_speed", 59534);
        iconCodes.put("rowing_speed_30min", 59534);
        iconCodes.put("rowing_speed_hour", 59534);
        iconCodes.put("qhs_stable_500", 59535);
        iconCodes.put("healthscore_500", 59535);
        iconCodes.put("qhs_stable_750", 59536);
        iconCodes.put("healthscore_750", 59536);
        iconCodes.put("qhs_dailysteps_count", 59537);
        iconCodes.put("stability", 59538);
        iconCodes.put("bmi", 59538);
        iconCodes.put("everybody_likes_gadgets", 59539);
        iconCodes.put("connection", 59539);
        iconCodes.put("early_adopters_1year", 59540);
        iconCodes.put("early_adopters_2years", 59541);
        iconCodes.put("early_adopters_3years", 59542);
        iconCodes.put("early_adopters_4years", 59543);
        iconCodes.put("early_adopters_5years", 59544);
        iconCodes.put("early_adopters_6years", 59545);
        iconCodes.put("early_adopters_7years", 59546);
        iconCodes.put("happy_birthday", 59547);
        iconCodes.put("walking_20km_1day", 59548);
        iconCodes.put("walking_2_5km_5day", 59549);
        iconCodes.put("finisher", 59550);
        iconCodes.put("runing_50kmin_1day", 59551);
        iconCodes.put("runing_5kmin_1day", 59552);
        iconCodes.put("cycling_250km_1day", 59553);
        iconCodes.put("cycling_25km_5day", 59554);
        iconCodes.put("mountain_cycling_2500m_1day", 59555);
        iconCodes.put("mountain_cycling_250m_5day", 59556);
        iconCodes.put("rollerskating_100km_1day", 59557);
        iconCodes.put("rollerskating_10km_5day", 59558);
        iconCodes.put("skiing_10km_1day", 59559);
        iconCodes.put("skiing_1km_5days", 59560);
        iconCodes.put("crosscountry_100km_1day", 59561);
        iconCodes.put("crosscountry_10km_5day", 59562);
        iconCodes.put("gym_5days", 59563);
        iconCodes.put("gym_mastery", 59564);
        iconCodes.put("fitness_classes", 59565);
        iconCodes.put("fitness_classes_5day", 59566);
        iconCodes.put("indoor_cardio_machine_5day", 59567);
        iconCodes.put("spinning_class", 59568);
        iconCodes.put("rowing_50km_1day", 59569);
        iconCodes.put("rowing_5km_5day", 59570);
        iconCodes.put("tennis_5h_1day", 59571);
        iconCodes.put("tennis_1h_5day", 59572);
        iconCodes.put("squash_5h_1day", 59573);
        iconCodes.put("squash_1h_5day", 59574);
        iconCodes.put("soccer_5h_1day", 59575);
        iconCodes.put("soccer_1h_5day", 59576);
        iconCodes.put("golf_15km_1day", 59577);
        iconCodes.put("golf_5km_5day", 59578);
        iconCodes.put("vertical_hiking_5000m_1day", 59579);
        iconCodes.put("vertical_hiking_500m_5day", 59580);
        iconCodes.put("blood_values", 59581);
        iconCodes.put("blood_pressure", 59582);
        iconCodes.put("nutrition", 59583);
        // A put with an existing key replaces its value: "netball" was first entered as 59490, so
        // after this line it resolves to 59584, and no entry holds 59490 any longer.
        iconCodes.put("netball", 59584);
        iconCodes.put("touch_rugby", 59585);
        iconCodes.put("tubing", 59586);
        iconCodes.put("beverage", 59587);
        iconCodes.put("body_information", 59588);
        iconCodes.put("feelings", 59589);
        iconCodes.put("food", 59590);
        iconCodes.put("heart_blood", 59591);
        iconCodes.put("lifestyle", 59592);
        iconCodes.put("medical", 59593);
        iconCodes.put("running-1", 59594);
        iconCodes.put("sleep", 59595);
        iconCodes.put("steps", 59596);
        iconCodes.put("stress", 59597);
        iconCodes.put("goal", 59598);
        iconCodes.put("achievements", 59599);
        iconCodes.put("challenges", 59600);
        iconCodes.put("heartrate", 59601);
        iconCodes.put("missingyou", 59602);
        iconCodes.put("onboarding", 59603);
        iconCodes.put("seasonal", 59604);
        iconCodes.put("social", 59605);
        iconCodes.put("subscription", 59606);
        // Values are not contiguous from here on: 59607 to 59609 and the later gaps have no entry,
        // so isValidIconCode rejects those codes.
        iconCodes.put("weight", 59610);
        iconCodes.put("wheelchair_basketball", 59618);
        iconCodes.put("wheeling", 59620);
        iconCodes.put("handcycling", 59621);
        iconCodes.put("fishing", 59630);
        iconCodes.put("wheelchair_table_tennis", 59632);
        iconCodes.put("e_bike", 59635);
    }

    /**
     * Builds one character from a code by wrapping it in a numeric HTML entity and letting
     * Html.fromHtml decode it. An all-digit code is used as it stands, so "59401" becomes
     * "&#59401;". Otherwise the first two characters are dropped and the rest goes into the entity
     * unchanged. Any exception, such as substring failing on a non-digit string shorter than two
     * characters, is rethrown as ParseException with offset 0.
     */
    public static String toIconText(@NonNull String activityCode) throws ParseException {
        try {
            if (TextUtils.isDigitsOnly(activityCode)) {
                return String.valueOf(Html.fromHtml("&#" + activityCode + ";"));
            }
            return String.valueOf(Html.fromHtml("&#" + activityCode.substring(2) + ";"));
        } catch (Exception e) {
            throw new ParseException("Wrong activityCode format", 0);
        }
    }

    /**
     * Returns the glyph for a known activity name, or the caller's iconText unchanged when the
     * table has no entry. A null name also takes the fallback, because the table holds no null key
     * and get returns null. For example, "running" maps to 59401, which gives the character
     * decoded from "&#59401;".
     */
    public static String getIconText(String activityName, String iconText) throws ParseException {
        try {
            if (iconCodes.get(activityName) == null) {
                return iconText;
            }
            // The table is read a second time here. It is filled only in the static block, so this
            // read returns the same value the check above saw.
            return String.valueOf(Html.fromHtml("&#" + String.valueOf(iconCodes.get(activityName)) + ";"));
        } catch (Exception e) {
            throw new ParseException("Wrong activityName format", 0);
        }
    }

    /**
     * Reads the scale from the map returned by AppConfig.getSkuDurationsMap, not from the icon
     * table. A missing key or a null value gives 1. The value is cast to Float, so a value of
     * another type throws ClassCastException, which this method does not catch.
     */
    public static float getIconScale(Context context, String activityName) {
        Float scale = (Float) AppConfig.getSkuDurationsMap(context).get(activityName);
        return scale == null ? 1f : scale;
    }

    /**
     * Checks names only; isValidIconCode is the check for a code.
     */
    public static boolean hasIconName(@NonNull String iconName) {
        return iconCodes.containsKey(iconName);
    }

    /**
     * Reverse lookup that parses the code as hexadecimal, with an optional "/0x" prefix, and scans
     * the entries for an equal value. For example, "/0xE809" and "E809" both parse to 59401 and
     * match "running". A prefix without the slash, such as "0xE809", fails to parse and so returns
     * false, as does any other text that is not hexadecimal.
     */
    public static boolean isValidIconCode(@NonNull String iconCode) {
        try {
            int code = Integer.valueOf(iconCode.startsWith("/0x") ? iconCode.substring(3) : iconCode, 16);
            for (String key : iconCodes.keySet()) {
                // get returns an Integer and code is an int, so the comparison unboxes the Integer
                // and compares values rather than references. The scan is linear in the table size
                // and stops at the first match.
                if (iconCodes.get(key) == code) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            AppLog.logInfo("isIconTypeValid: " + e.getMessage());
            return false;
        }
    }

    /**
     * Tests for the key only, so a key mapped to null returns true here while getIconScale still
     * returns 1 for it.
     */
    public static boolean hasIconScale(Context c, String typeCode) {
        return AppConfig.getSkuDurationsMap(c).containsKey(typeCode);
    }
}
