/*
 * Builds the achievement lists the app displays from server data and the local achievement
 * catalog. The catalog is read from LocalDataStore one Category at a time, and most entry points
 * use the two categories from defaultCategories(). An achievement and a catalog entry match when
 * both key and tier match, and when several tiers of one key are left, the lowest tier wins.
 * mergeAchievements runs in a fixed order: it turns catalog entries into placeholders, drops
 * placeholders whose key is already in the input, selects the in-progress entries, adds the
 * untouched ones, and reduces each key to one tier.
 */
package com.ralnoto.tracker.legacy.utils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.achievements.AchievementRow;
import app.challenge.CoachRepository;

import com.ralnoto.tracker.legacy.model.beans.AchievementsList;
import com.ralnoto.tracker.legacy.model.beans.EarnedAchievementsCount;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.model.db.CatalogAchievement;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AchievementsHelper {
    /**
     * Produces one row for every pair of datum and catalog entry with equal key and tier. A
     * missing tier counts as 0 on both sides, so an untiered datum matches an untiered catalog
     * entry. A datum with no catalog match produces no row. The rows come back sorted in
     * descending order.
     */
    @NonNull
    public static List<AchievementRow> toAchievementItems(@NonNull List<AchievementsList.Datum> data) {
        // The catalog is loaded once, before the loop. Matching is a nested scan, so the cost is
        // data size times catalog size.
        List<CatalogAchievement> catalog = catalogForCategories(defaultCategories());
        List<AchievementRow> list = new ArrayList<>();
        for (AchievementsList.Datum datum : data) {
            final String achievementKey = SafeValues.stringOrEmpty(datum.getAchievement());
            final int achievementTier = SafeValues.intOrDefault(datum.getTier(), 0);

            for (CatalogAchievement c : catalog) {
                final String catalogKey = c.getKey();
                final int catalogTier = SafeValues.intOrDefault(c.getTier(), 0);

                if (achievementKey.equals(catalogKey) && achievementTier == catalogTier) {
                    double progress = 0;
                    int targetValue = SafeValues.intOrDefault(c.getTargetValue(), 0);
                    // A missing or zero target leaves progress at 0 and avoids dividing by zero.
                    // For example, value 30 with target 120 gives 0.25.
                    if (targetValue != 0) {
                        progress = (datum.getValue() / (double) c.getTargetValue());
                    }

                    // The catalog name is used when it is not empty. Otherwise the datum's raw key
                    // becomes the row name.
                    String name = datum.getAchievement();
                    if (!SafeValues.isTextEmpty(c.getName())) {
                        name = c.getName();
                    }

                    AchievementRow achievementItem = new AchievementRow(datum, progress,
                            c.getIcon(), name);
                    list.add(achievementItem);
                }
            }
        }
        // The comparator is reversed, so rows with larger getValue() come first. Rows whose value
        // is null compare as equal to everything.
        Collections.sort(list, Collections.reverseOrder(dateComparator()));
        return list;
    }

    @NonNull
    public static Comparator<AchievementRow> dateComparator() {
        return (a, b) -> compareByDate(a, b);
    }

    /**
     * Emits a random subset of at most sampleSize upcoming achievements from the default
     * categories. The sampling runs inside map, so it happens again for each list the repository
     * emits.
     */
    @NonNull
    public static Observable<List<AchievementsList.Datum>> fetchAchievementsData(
            @IntRange(from = 0) int sampleSize) {
        return CoachRepository.getInstance()
                .getUpcomingAchievements(defaultCategories())
                .map(achievementsList -> sampleAchievements(sampleSize, achievementsList));
    }

    @NonNull
    private static List<CatalogAchievement> catalogForCategories(@NonNull Category... categories) {
        List<CatalogAchievement> list = new ArrayList<>();
        for (Category c : categories) {
            // A category with no stored achievements returns null and is skipped, so the result
            // can be empty but is never null.
            List<CatalogAchievement> achievements = LocalDataStore.getAchievementsByCategory(c.getCategoryString());
            if (achievements != null) {
                list.addAll(achievements);
            }
        }
        return list;
    }

    /**
     * Keeps the entries that are in progress: they have a key, a non-zero value and no earned
     * time. Each key is then reduced to its lowest tier, and only keys whose tier exists in the
     * catalog survive. For example, unearned X tier 2 and X tier 1 both with progress yield only X
     * tier 1. A null input gives a list with empty data. The output order follows the HashMap and
     * is not defined.
     */
    @NonNull
    public static AchievementsList latestUnearnedAchievements(@Nullable List<AchievementsList.Datum> allAchievements) {
        List<AchievementsList.Datum> splitted = new ArrayList<>();
        if (allAchievements != null) {
            List<AchievementsList.Datum> unEarned = new ArrayList<>();

            // Collect unearned achievements (no earned date) that have some progress
            for (AchievementsList.Datum datum : allAchievements) {
                if (datum.getAchievement() != null
                        && datum.getValue() != 0d
                        && datum.getEarnedTime() == null) {
                    unEarned.add(datum);
                }
            }

            Map<String, AchievementsList.Datum> map = new HashMap<>();

            //Keep the lowest tier found for each achievement
            for (AchievementsList.Datum datum : unEarned) {
                AchievementsList.Datum a = map.get(datum.getAchievement());
                // A missing tier is compared as tier 0.
                if (a == null || SafeValues.intOrDefault(a.getTier(), 0)
                        > SafeValues.intOrDefault(datum.getTier(), 0)) {
                    map.put(datum.getAchievement(), datum);
                }
            }

            //Keep only achievements that exist in the catalog
            for (Map.Entry<String, AchievementsList.Datum> entry : map.entrySet()) {
                AchievementsList.Datum datum = entry.getValue();
                // The lookup uses the kept datum's own tier, so a key whose lowest unearned tier
                // is missing from the catalog is dropped entirely, even if other tiers exist
                // there.
                CatalogAchievement catalogAchievement =
                        LocalDataStore.getAchievement(datum.getAchievement(),
                                datum.getTier());

                if (catalogAchievement != null) {
                    splitted.add(datum);
                }
            }
        }

        AchievementsList achievementsList = new AchievementsList();
        achievementsList.setData(splitted);

        return achievementsList;
    }

    private static int compareByDate(AchievementRow left, AchievementRow right) {
        // A null row or a null value makes the pair compare as equal, so sorting never
        // dereferences null.
        if (left == null || left.getValue() == null
                || right == null || right.getValue() == null)
            return 0;
        return left.getValue().compareTo(right.getValue());
    }

    /**
     * Has the shape RxJava's map needs. A null data list becomes an empty list, and pickRandom
     * returns at most sampleSize items.
     */
    private static List sampleAchievements(int sampleSize, AchievementsList achievementsList) throws Exception {
        return CollectionUtils.pickRandom(SafeValues.emptyListIfNull(
                achievementsList.getData()), sampleSize);
    }

    private static boolean hasAchievementKey(String key, AchievementsList.Datum given) {
        return key.equals(given.getAchievement());
    }

    // Drops the leading entries of the current list that share the given key
    private static boolean filterDuplicate(List<AchievementsList.Datum> current, AchievementsList.Datum given) {
        if (current.isEmpty()) {
            return true;
        }
        String givenKey = SafeValues.stringOrEmpty(given.getAchievement());
        AchievementsList.Datum datum = CollectionUtils.findMatch(current,
                c -> hasAchievementKey(givenKey, c));
        if (datum != null) {
            Iterator iter = current.iterator();
            while (iter.hasNext()) {
                AchievementsList.Datum val = (AchievementsList.Datum) iter.next();
                if (SafeValues.stringOrEmpty(val.getAchievement()).equals(givenKey)) {
                    iter.remove();
                } else {
                    break;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    private static AchievementsList removeDuplicates(List<AchievementsList.Datum> earned,
                                                     AchievementsList available) {
        // The earned list is copied because filterDuplicate removes items from it while filtering.
        // The caller's list stays unchanged.
        final List<AchievementsList.Datum> remainingEarned = new ArrayList<>(earned);

        // The available entries are visited in order, and each visit can consume leading earned
        // entries before the next one is checked.
        List data = CollectionUtils.filter(available.getData(), c -> filterDuplicate(remainingEarned, c));
        // The same AchievementsList instance is changed in place and returned.
        available.setData(data);
        return available;
    }

    public static Category[] defaultCategories() {
        // A new array is built on each call, so a caller may change it without affecting other
        // callers.
        return new Category[]{Category.FENVERIA, Category.MOVEMENT};
    }

    /**
     * Counts earned achievements in the default categories against the current profile's
     * achievement time. When there is no profile, the empty string is used. A
     * NoGoalsCountException is logged and gives 0.
     */
    public static int earnedCount(AchievementsList achievementsList) {
        List<AchievementsList.Datum> filtered = CoachRepository.filterByCategories(achievementsList, defaultCategories());
        EarnedAchievementsCount count = new EarnedAchievementsCount();
        count.setData(filtered);
        String achievementTime = "";
        final DBUserProfile userProfile = LocalDataStore.getCurrentUserProfile();
        if (userProfile != null) {
            achievementTime = userProfile.getAchievementTime();
        }
        try {
            return count.getCount(achievementTime);
        } catch (AchievementsList.NoGoalsCountException e) {
            AppLog.logException(e);
            return 0;
        }
    }

    /**
     * The list passed in gets the catalog placeholders appended to it. Callers who need their own
     * list unchanged must pass a copy.
     */
    @NonNull
    public static AchievementsList mergeAchievements(@Nullable List<AchievementsList.Datum> earnedAchievements,
                                                     @NonNull Category... categories) {
        earnedAchievements = SafeValues.firstNonNull(earnedAchievements, new ArrayList<>());
        List<CatalogAchievement> allAchievements = new ArrayList<>();
        for (Category c : categories) {
            // Only tier-0 catalog entries become placeholders, one per key per category. Each
            // placeholder has value 0 and no earned time.
            List<CatalogAchievement> catalogAchievements = SafeValues.emptyListIfNull(LocalDataStore.getAchievementsByTierAndCategory(0, c.getCategoryString()));
            allAchievements.addAll(catalogAchievements);
        }

        // Remove duplicated achievements (e.g. earned tiers) from available achievements list
        final AchievementsList uniqueAchievements = removeDuplicates(earnedAchievements,
                toAchievementsList(allAchievements));
        // After this step, earnedAchievements holds the input entries plus the placeholders for
        // keys that were not present.
        earnedAchievements.addAll(uniqueAchievements.getData());

        //On top there are latest unearned ones
        final AchievementsList upcomingAchievements = latestUnearnedAchievements(earnedAchievements);
        List<AchievementsList.Datum> combined = new ArrayList<>(upcomingAchievements.getData());
        // Untouched entries are added: no earned time, zero value, and present in the catalog at
        // their tier. Entries with an earned time never reach the combined list.
        for (AchievementsList.Datum a : earnedAchievements) {
            if (a != null && a.getEarnedTime() == null
                    && a.getValue() == 0d
                    && LocalDataStore.getAchievement(a.getAchievement(), a.getTier()) != null) {
                combined.add(a);
            }
        }

        //Lowest tier for each achievement
        Map<String, AchievementsList.Datum> map = new HashMap<>();
        for (AchievementsList.Datum datum : combined) {
            AchievementsList.Datum a = map.get(datum.getAchievement());
            // The tiers are compared directly here, unlike the intOrDefault comparison in
            // latestUnearnedAchievements. For each key, the entry with the lowest tier is kept, so
            // an in-progress tier 1 entry replaces a tier 2 entry for the same key.
            if (a == null || a.getTier() > datum.getTier()) {
                map.put(datum.getAchievement(), datum);
            }
        }

        AchievementsList allList = new AchievementsList();
        // The values come from a HashMap, so the order of the merged list is not defined.
        allList.setData(new ArrayList(map.values()));
        return allList;
    }

    /**
     * Turns catalog entries into data entries that look unearned: same key, tier and icon, no
     * earned time, value 0.
     */
    private static AchievementsList toAchievementsList(List<CatalogAchievement> allAchievements) {
        AchievementsList list = new AchievementsList();
        List<AchievementsList.Datum> data = new ArrayList<>();
        for (CatalogAchievement c : allAchievements) {
            AchievementsList.Datum datum = new AchievementsList.Datum();
            datum.setAchievement(c.getKey());
            datum.setEarnedTime(null);
            datum.setTier(c.getTier());
            datum.setValue(0d);
            datum.setIcon(c.getIcon());
            data.add(datum);
        }
        list.setData(data);
        return list;
    }
}
