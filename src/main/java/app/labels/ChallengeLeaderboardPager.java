/*
 * Loads a challenge leaderboard centred on the own participant entry and pages it up and down.
 * loadLeaderboard chains several steps into one list, leaderboardUsers: the own participation, two
 * rank queries around that rank, an optional blocking fetch of the top ranks, and a profile
 * lookup. The list's front block of hiddenBeforeCount top entries stays pinned, while the range
 * windowStart to windowEnd marks the rows handed out so far. loadPreviousUsers and loadNextUsers
 * widen that range, either from rows already held or by fetching the page behind nextBeforeUrl or
 * nextAfterUrl and merging it in. All loads share these fields and one CompositeDisposable, so
 * loadLeaderboard must run first, and a new call to it disposes every pending load.
 */
package app.labels;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.ChallengeLeaderboardUser;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParticipant;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParticipantResult;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.Team;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.challenge.ChallengeService;

import app.cache.FetchRequest;
import app.cache.QueryCache;

import app.net.links.LinkParser;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

public class ChallengeLeaderboardPager {
    private final ChallengeService api = ChallengeService.getInstance();
    private int pageSize;
    private int limit;
    private int windowSize;
    /**
     * Every user built so far, in board order: first the pinned top block of hiddenBeforeCount
     * entries, then the rows fetched around the own entry. Earlier pages are inserted right after
     * the block and later pages are appended at the end.
     */
    private List<ChallengeLeaderboardUser> leaderboardUsers = new ArrayList<>();
    /**
     * Ids from the top-ranks query, taken before its extra (limit + 1)th entry is dropped;
     * checkTopEntryChanged acts only when all limit + 1 came back.
     */
    private List<String> knownParticipantIds = new ArrayList<>();
    /**
     * Links to the next later and earlier pages; an empty or null value means nothing more to
     * fetch in that direction. checkTopEntryChanged clears nextBeforeUrl once earlier pages reach
     * the top block.
     */
    private String nextAfterUrl;
    private String nextBeforeUrl;
    /**
     * Half-open range of leaderboardUsers already given to the caller; previous and next loads
     * move these bounds outward.
     */
    private int windowStart;
    private int windowEnd;
    /**
     * Set when a fetched page's first entry is not among the top ids, so a gap may remain above
     * the loaded rows; loadPreviousUsers then fetches rather than reaching into the top block.
     */
    private boolean needsRefresh;
    /**
     * Size of the pinned top block at the front of leaderboardUsers; takeEarlierUsers never moves
     * windowStart below it.
     */
    private int hiddenBeforeCount;
    /**
     * Own entry for this challenge (and team, if one is selected), or null; hasOwnEntry records
     * whether one was found.
     */
    private ChallengeParticipant ownParticipant;
    private boolean hasOwnEntry;

    /**
     * Set once the own entry has been stripped from a fetched page, so it is removed at most once
     * per loadLeaderboard and isOwnEntryLast stops applying.
     */
    private boolean ownEntryRemoved;
    private Integer participantCount;
    /**
     * Holds every pending load; clear() disposes them, but the container stays usable for later
     * loads.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * limit caps the pinned top block (the top query asks for limit + 1), windowSize is the number
     * of rows around the own entry in the first result, and pageSize is the step for each previous
     * or next load.
     */
    public ChallengeLeaderboardPager(int limit, int windowSize, int pageSize) {
        this.limit = limit;
        this.windowSize = windowSize;
        this.pageSize = pageSize;
    }

    public int getHiddenBeforeCount() {
        return hiddenBeforeCount;
    }

    /**
     * Earlier rows exist if a backward link remains or the window still starts below the top
     * block, e.g. windowStart 8 with hiddenBeforeCount 3.
     */
    public boolean hasPrevious() {
        return !TextUtils.isEmpty(nextBeforeUrl) || windowStart > hiddenBeforeCount;
    }

    /**
     * Later rows exist if a forward link remains or held users lie past windowEnd, unless the only
     * participant still missing is the own entry.
     */
    public boolean hasMore() {
        if (!TextUtils.isEmpty(nextAfterUrl) || windowEnd < leaderboardUsers.size()) {
            return !isOwnEntryLast();
        }
        return false;
    }

    public void clear() {
        subscriptions.clear();
    }

    /**
     * onLoading gets true on subscribe and false when the chain ends, fails or is disposed;
     * onUsersLoaded gets an empty OptionalValue when no participant ids came back.
     */
    public void loadLeaderboard(@NonNull SocialChallenge challenge, @Nullable ChallengeTeam selectedTeam,
                                Consumer<OptionalValue<List<ChallengeLeaderboardUser>>> onUsersLoaded,
                                Consumer<Throwable> onError, Consumer<Boolean> onLoading) {
        ownEntryRemoved = false;
        participantCount = challenge.getParticipantCount();

        // defaultIfEmpty keeps the chain going with no own entry when the participation request
        // emits nothing, so the rank queries then start from rank 1.
        Disposable subscription = api.getParticipantsResult(challenge)
                .flatMap(result -> resolveOwnParticipant(challenge, selectedTeam, result))
                .defaultIfEmpty(new OptionalValue<>())
                .flatMap((op) -> fetchRankWindow(selectedTeam, challenge, onError, op))
                .flatMap(this::fetchUserProfiles)
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(s -> showLoadingStart(onLoading, s))
                .doFinally(() -> showLoadingEnd(onLoading))
                .subscribe(onUsersLoaded, onError);

        // Clearing after subscribing disposes any earlier first load and page loads, so only this
        // chain goes on updating the shared fields.
        subscriptions.clear();
        subscriptions.add(subscription);
    }


    /**
     * True when exactly one participant is unaccounted for and the own entry exists but was not
     * stripped from a page, e.g. participantCount 20 with 19 users held.
     */
    private boolean isOwnEntryLast() {
        int missingMemberCount = participantCount - leaderboardUsers.size();
        return missingMemberCount == 1 && hasOwnEntry && !ownEntryRemoved;
    }

    /**
     * A null object id never matches.
     */
    private static boolean matchesChallenge(SocialChallenge selectedChallenge,
                                            ChallengeParticipant item) {
        return item.getObject().getId() != null && item.getObject().getId()
                .equals(selectedChallenge.getId());
    }

    /**
     * With a team selected, an entry on another team or without a team id counts as none. Always
     * emits exactly one OptionalValue, empty when nothing matches.
     */
    private static ObservableSource<OptionalValue<ChallengeParticipant>> resolveOwnParticipant(
            SocialChallenge selectedChallenge, ChallengeTeam selectedTeam,
            ChallengeParticipantResult result) throws Exception {
        List<ChallengeParticipant> items = SafeValues.emptyListIfNull(result.getData());
        ChallengeParticipant ownParticipant = CollectionUtils
                .findNonNull(items, (item) -> ChallengeLeaderboardPager
                        .matchesChallenge(selectedChallenge, item));

        if (selectedTeam != null && ownParticipant != null) {
            Team ownTeam = ownParticipant.getTeam();
            if (ownTeam == null || ownTeam.getId() == null || !ownTeam.getId()
                    .equals(selectedTeam.getId())) {
                return Observable.just(new OptionalValue<>());
            }
        }

        return Observable.just(new OptionalValue<>(ownParticipant));
    }

    /**
     * Stores the own entry, then queries the ranks before it (rankBefore) and from it onward
     * (rankFrom) in parallel; without an own entry or rank, both use rank 1. A request that
     * completes without a value counts as an empty result, so zip still reaches onInitialPage.
     */
    private ObservableSource<List<ChallengeParticipant>> fetchRankWindow(
            ChallengeTeam selectedTeam, SocialChallenge selectedChallenge,
            Consumer<Throwable> onError, OptionalValue<ChallengeParticipant> op)
            throws Exception {
        ownParticipant = op.value;
        hasOwnEntry = !(ownParticipant == null);
        int ownRank = ownParticipant != null && ownParticipant.getRank() != null
                ? ownParticipant.getRank() : 1;
        Map<String, String> paramsBefore = new HashMap();
        paramsBefore.put("rankBefore", Integer.toString(ownRank));
        Map<String, String> paramsAbove = new HashMap();
        paramsAbove.put("rankFrom", Integer.toString(ownRank));

        // The team filter goes on both queries only when the team has an id.
        if (selectedTeam != null && selectedTeam.getId() != null) {
            paramsBefore.put("teamIds", selectedTeam.getId());
            paramsAbove.put("teamIds", selectedTeam.getId());
        }

        String paginationParticipantApi = LinkParser
                .findDecodedPath(selectedChallenge.getLinks(), "http://fenveria.com/rels#challengeparticipants");
        return Observable.zip(api.fetchParticipantsForUser(paginationParticipantApi, paramsBefore)
                        .defaultIfEmpty(ChallengeParticipantResult.empty()),
                api.fetchParticipantsForUser(paginationParticipantApi, paramsAbove).defaultIfEmpty(
                        ChallengeParticipantResult.empty()),
                (before, above) -> onInitialPage(paginationParticipantApi, selectedTeam, onError, before, above));
    }

    /**
     * Builds the first participant list: the earlier page reversed, then the own entry, then the
     * later page without its copy of the own entry. When a backward link exists, the top limit + 1
     * ranks are fetched on this thread and prepended by applyRankingResult. Otherwise the first
     * min(limit, size) entries form the top block, e.g. limit 3 and 8 entries gives 3.
     */
    @SuppressLint("RxLeakedSubscription")
    private List<ChallengeParticipant> onInitialPage(String paginationParticipantApi, ChallengeTeam selectedTeam,
                                                     Consumer<Throwable> onError,
                                                     ChallengeParticipantResult before, ChallengeParticipantResult above)
            throws Exception {
        // Null results become empty ones, so the link and data reads below cannot fail.
        before = SafeValues.firstNonNull(before, ChallengeParticipantResult.empty());
        above = SafeValues.firstNonNull(above, ChallengeParticipantResult.empty());
        nextBeforeUrl = LinkParser.findPath(before.getLinks(), "next", false);
        nextAfterUrl = LinkParser.findPath(above.getLinks(), "next", false);
        List<ChallengeParticipant> initialData = new ArrayList<>(
                SafeValues.emptyListIfNull(before.getData()));
        // Reversed so the before page's last item comes first, ahead of the own entry.
        Collections.reverse(initialData);

        if (this.ownParticipant != null) {
            initialData.add(this.ownParticipant);
        }

        // The own entry was added above, so its copy in the later page is dropped and
        // ownEntryRemoved is set.
        List<ChallengeParticipant> participants = removeSelfParticipant(
                SafeValues.emptyListIfNull(above.getData()));
        initialData.addAll(participants);

        // With no participants link on the challenge there is no top query, and the else branch
        // sizes the block.
        if (!TextUtils.isEmpty(nextBeforeUrl) && paginationParticipantApi != null) {
            Map<String, String> params = new HashMap<>();
            params.put("rankFrom", Integer.toString(1));
            // One more than limit lets checkTopEntryChanged tell that a full top block came back.
            params.put("limit", Integer.toString(limit + 1));

            if (selectedTeam != null) {
                params.put("teamIds", selectedTeam.getId());
            }

            // This fetch completes before this method returns, so applyRankingResult changes
            // initialData and hiddenBeforeCount before the board is built.
            ChallengeParticipantResult topResult = api
                    .fetchParticipantsForUser(paginationParticipantApi, params)
                    .blockingFirst(ChallengeParticipantResult.empty());
            this.applyRankingResult(initialData, topResult);
        } else {
            hiddenBeforeCount = Math.min(limit, initialData.size());
        }

        // Runs after the top block is in place, so rows without a rank or value shrink
        // hiddenBeforeCount.
        adjustRanks(initialData);
        return initialData;
    }

    /**
     * Called only when ownParticipant and its subject are non-null.
     */
    private boolean isSelfUser(ChallengeLeaderboardUser u) {
        return Objects.equals(u.getId(), ownParticipant.getSubject().getId());
    }

    private List<ChallengeLeaderboardUser> mergeWindowUsers(
            List<ChallengeParticipant> participants, UserProfilesResult result) throws Exception {
        // Replaces the whole held list, so rows from an earlier load are dropped.
        leaderboardUsers = api.buildLeaderboard(participants, SafeValues.emptyListIfNull(result.getData()));
        // Without an own entry or subject, the window starts at index 0.
        int ownParticipantIndex = 0;

        if (ownParticipant != null && ownParticipant.getSubject() != null) {
            ownParticipantIndex = CollectionUtils.indexOfNonNull(leaderboardUsers, this::isSelfUser);
        }

        windowStart = Math.max(0, ownParticipantIndex - (windowSize / 2));
        windowEnd = Math.min(leaderboardUsers.size(), windowStart + windowSize);
        List<ChallengeLeaderboardUser> initialTopUsers = new ArrayList(
                leaderboardUsers.subList(windowStart, windowEnd));

        // A window past the top gets the top block in front, e.g. hiddenBeforeCount 3, windowSize
        // 10, own index 25 gives start 20 and rows 0-2 then 20-29. A window at 0 already holds the
        // top.
        if (windowStart != 0 && hiddenBeforeCount > 0) {
            initialTopUsers
                    .addAll(0, leaderboardUsers.subList(0, Math.min(windowStart, hiddenBeforeCount)));
        }

        return initialTopUsers;
    }

    /**
     * No user ids yields an empty OptionalValue and leaves the held list and window as they were;
     * otherwise profiles are requested 50 ids at a time with deleted=true and merged for each
     * emitted result.
     */
    private ObservableSource<OptionalValue<List<ChallengeLeaderboardUser>>> fetchUserProfiles(
            List<ChallengeParticipant> participants) throws Exception {
        List<String> userIds = SafeValues.emptyListIfNull(ChallengeService.extractUserIds(participants));

        if (SafeValues.isCollectionEmpty(userIds)) {
            return Observable.just(new OptionalValue<>());
        } else {
            Map<String, String> params = createDeletedQuery();
            return api.fetchUserProfilesInBatches(params, userIds, 50)
                    .map((result) -> this.mergeWindowUsers(participants, result))
                    .map(OptionalValue::new);
        }
    }

    private static void showLoadingStart(Consumer<Boolean> onLoading, Disposable s)
            throws Exception {
        onLoading.accept(true);
    }

    private static void showLoadingEnd(Consumer<Boolean> onLoading) throws Exception {
        onLoading.accept(false);
    }

    public void loadPreviousUsers(Consumer<List<ChallengeLeaderboardUser>> onUsersLoaded,
                                  Consumer<Throwable> onError, Consumer<Boolean> onLoading) {
        // Enough held rows above the window to fill a full page.
        boolean paginationBackSatisfied = windowStart >= pageSize;
        boolean makesSenseToPaginate;

        // After a gap was seen, held rows count only if a full page fits above the top block, e.g.
        // windowStart 12, pageSize 10, hiddenBeforeCount 5 gives 2, below 5, so it fetches.
        if (paginationBackSatisfied && needsRefresh) {
            makesSenseToPaginate = windowStart - pageSize >= hiddenBeforeCount;
        } else {
            makesSenseToPaginate = paginationBackSatisfied;
        }

        // With no backward link left, held rows are served even if fewer than a page.
        if (!makesSenseToPaginate && !TextUtils.isEmpty(nextBeforeUrl)) {
            Disposable subscription = api.fetchParticipantsForUser(nextBeforeUrl)
                    .defaultIfEmpty(ChallengeParticipantResult.empty())
                    .flatMap(this::fetchPreviousPage)
                    .compose(RxSchedulers.applySchedulers())
                    .doOnSubscribe(s -> showPreviousLoadingStart(onLoading, s))
                    .doFinally(() -> showPreviousLoadingEnd(onLoading))
                    .subscribe(onUsersLoaded, onError);

            // Added without clearing, so a previous load and a next load can run at the same time.
            subscriptions.add(subscription);
        } else {
            // This path runs synchronously, and a callback failure is only logged, never sent to
            // onError.
            try {
                onUsersLoaded.accept(takeEarlierUsers(pageSize));
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    private static void showPreviousLoadingStart(Consumer<Boolean> onLoading, Disposable s)
            throws Exception {
        onLoading.accept(true);
    }

    private static void showPreviousLoadingEnd(Consumer<Boolean> onLoading) throws Exception {
        onLoading.accept(false);
    }

    /**
     * Reverses the fetched page, drops users already held, and inserts the rest right after the
     * top block. windowStart and windowEnd shift by the inserted count so they still mark the same
     * users, and takeEarlierUsers then widens the window by up to pageSize.
     */
    private ArrayList<ChallengeLeaderboardUser> mergePreviousUsers(
            List<ChallengeParticipant> previousPage, UserProfilesResult result) throws Exception {
        List<ChallengeLeaderboardUser> paged = api.buildLeaderboard(previousPage, SafeValues.emptyListIfNull(result.getData()));
        Collections.reverse(paged);
        paged.removeAll(leaderboardUsers);
        leaderboardUsers.addAll(hiddenBeforeCount, paged);
        windowStart += paged.size();
        windowEnd += paged.size();
        return takeEarlierUsers(Math.min(pageSize, paged.size()));
    }

    /**
     * Updates the backward link and checks whether this page reaches the top block, which may
     * clear that link again. It then loads profiles for the page's ids through QueryCache.
     */
    private ObservableSource<ArrayList<ChallengeLeaderboardUser>> fetchPreviousPage(
            ChallengeParticipantResult previousPage) throws Exception {
        nextBeforeUrl = LinkParser.findDecodedPath(previousPage.getLinks(), "next");
        previousPage = SafeValues.firstNonNull(previousPage, ChallengeParticipantResult.empty());
        List<ChallengeParticipant> previousParticipants = new ArrayList<>(
                SafeValues.emptyListIfNull(previousPage.getData()));
        checkTopEntryChanged(previousParticipants);
        List<String> pagedUserIds = SafeValues
                .emptyListIfNull(ChallengeService.extractUserIds(previousParticipants));
        Map<String, String> params = createDeletedQuery();
        return QueryCache.instance.loadByIds(
                api.fetchUserProfilesInBatches(params, pagedUserIds, 50),
                FetchRequest.GET_USER_PROFILES, pagedUserIds, params)
                .map((page) -> mergePreviousUsers(previousParticipants, page));
    }

    public void loadNextUsers(Consumer<List<ChallengeLeaderboardUser>> onUsersLoaded,
                              Consumer<Throwable> onError, Consumer<Boolean> onLoading) {
        // Fetches only when fewer than pageSize held rows lie past the window, e.g. size 40,
        // pageSize 10, windowEnd 32 fetches while windowEnd 25 serves held rows.
        if (windowEnd > leaderboardUsers.size() - pageSize && !TextUtils.isEmpty(nextAfterUrl)) {
            Disposable subscription = api.fetchParticipantsForUser(nextAfterUrl)
                    .defaultIfEmpty(ChallengeParticipantResult.empty())
                    .flatMap(this::fetchNextPage)
                    .compose(RxSchedulers.applySchedulers())
                    .doOnSubscribe(s -> showNextLoadingStart(onLoading, s))
                    .doFinally(() -> showNextLoadingEnd(onLoading))
                    .subscribe(onUsersLoaded, onError);

            subscriptions.add(subscription);
        } else {
            try {
                onUsersLoaded.accept(takeLaterUsers(pageSize));
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    private static void showNextLoadingStart(Consumer<Boolean> onLoading, Disposable s)
            throws Exception {
        onLoading.accept(true);
    }

    private static void showNextLoadingEnd(Consumer<Boolean> onLoading) throws Exception {
        onLoading.accept(false);
    }

    /**
     * Appends only users not already held; a page of nothing but duplicates returns an empty list
     * and leaves windowEnd unchanged.
     */
    private ArrayList<ChallengeLeaderboardUser> mergeNextUsers(
            List<ChallengeParticipant> nextPage, UserProfilesResult result) throws Exception {
        List<ChallengeLeaderboardUser> paged = api.buildLeaderboard(nextPage, SafeValues.emptyListIfNull(result.getData()));
        paged.removeAll(leaderboardUsers);
        leaderboardUsers.addAll(paged);
        return takeLaterUsers(Math.min(pageSize, paged.size()));
    }

    private ObservableSource<ArrayList<ChallengeLeaderboardUser>> fetchNextPage(
            ChallengeParticipantResult nextPage) throws Exception {
        nextAfterUrl = LinkParser.findDecodedPath(nextPage.getLinks(), "next");
        nextPage = SafeValues.firstNonNull(nextPage, ChallengeParticipantResult.empty());
        List<ChallengeParticipant> nextParticipants = new ArrayList<>(SafeValues.emptyListIfNull(nextPage.getData()));
        // The own entry already sits in the list, so any copy in this page is removed in place (at
        // most once per load).
        removeSelfParticipant(nextParticipants);
        List<String> pagedUserIds = SafeValues
                .emptyListIfNull(ChallengeService.extractUserIds(nextParticipants));
        Map<String, String> params = createDeletedQuery();
        return QueryCache.instance
                .loadByIds(api.fetchUserProfilesInBatches(params, pagedUserIds, 50),
                        FetchRequest.GET_USER_PROFILES, pagedUserIds, params)
                .map((page) -> mergeNextUsers(nextParticipants, page));
    }

    /**
     * Example with limit 3: a response of 4 loses its 4th entry, the other 3 are prepended, and
     * hiddenBeforeCount becomes 3. An empty or null response changes nothing. The response's own
     * data list is modified.
     */
    private void applyRankingResult(List<ChallengeParticipant> participants,
                                    ChallengeParticipantResult result) throws Exception {
        if (result != null && SafeValues.isNotEmpty(result.getData())) {
            knownParticipantIds = CollectionUtils
                    .mapNonNull(result.getData(), ChallengeParticipant::getId);
            // Compares the initial list's first entry with the top ids; an overlap means no
            // earlier pages need fetching.
            checkTopEntryChanged(participants);

            if (result.getData().size() > this.limit) {
                result.getData().remove(result.getData().size() - 1);
            }

            participants.addAll(0, result.getData());
            this.hiddenBeforeCount = result.getData().size();
        }
    }

    /**
     * Called only when ownParticipant is non-null.
     */
    private boolean isSelfParticipant(ChallengeParticipant item) {
        return Objects.equals(item.getId(), ownParticipant.getId());
    }

    /**
     * Removes the first entry with the own id in place, once per load, and returns the same list.
     */
    private List<ChallengeParticipant> removeSelfParticipant(List<ChallengeParticipant> result) {
        if (ownParticipant != null && !ownEntryRemoved) {
            ChallengeParticipant participant = CollectionUtils.findNonNull(result, this::isSelfParticipant);

            if (participant != null) {
                result.remove(participant);
                ownEntryRemoved = true;
            }
        }

        return result;
    }

    @NonNull
    private Map<String, String> createDeletedQuery() {
        Map<String, String> params = new HashMap<>();
        params.put("deleted", Boolean.TRUE.toString());
        return params;
    }

    /**
     * Checks only the first limit rows; each one without a rank, or whose values list is empty or
     * starts with null, shrinks the top block by one. For example, hiddenBeforeCount 3 with two
     * such rows gives 1.
     */
    private void adjustRanks(List<ChallengeParticipant> participants) {
        for (int i = 0; i < participants.size() && i < limit; i++) {
            List<?> values = SafeValues.emptyListIfNull(participants.get(i).getValues());
            boolean validData = values.size() > 0 && values.get(0) != null;

            if (participants.get(i).getRank() == null || !validData) {
                // The decrement happens first, then the clamp, so a count of 0 stays 0.
                hiddenBeforeCount = Math.max(0, --hiddenBeforeCount);
            }
        }
    }

    // Compares the first entry of the page with the known top participants to detect a changed ranking.
    private void checkTopEntryChanged(@NonNull List<ChallengeParticipant> singles) {
        // Acts only after a full top query (limit + 1 ids) and only for a non-empty page. If the
        // page's first id is among the top ids, the pages now reach the block, so the backward
        // link is dropped and needsRefresh is cleared; otherwise needsRefresh marks a gap.
        if (knownParticipantIds.size() == limit + 1 && !singles.isEmpty()) {
            ChallengeParticipant topItem = singles.get(0);
            Iterator topIt = knownParticipantIds.iterator();

            while (topIt.hasNext()) {
                String id = (String) topIt.next();

                if (Objects.equals(topItem.getId(), id)) {
                    needsRefresh = false;
                    nextBeforeUrl = null;
                    return;
                }
            }

            needsRefresh = true;
        }
    }

    /**
     * Moves windowStart up by count but never below the top block, e.g. windowStart 12, count 10,
     * hiddenBeforeCount 5 returns rows 5-11.
     */
    @NonNull
    private ArrayList<ChallengeLeaderboardUser> takeEarlierUsers(int count) {
        int oldWindowStart = windowStart;
        windowStart = Math.max(0, windowStart - count);

        if (windowStart < hiddenBeforeCount) {
            windowStart = hiddenBeforeCount;
        }

        return new ArrayList(leaderboardUsers.subList(windowStart, oldWindowStart));
    }

    /**
     * Moves windowEnd down by count, capped at the list size, e.g. windowEnd 30, size 35, count 10
     * returns rows 30-34.
     */
    @NonNull
    private ArrayList<ChallengeLeaderboardUser> takeLaterUsers(int count) {
        int oldWindowEnd = windowEnd;
        windowEnd = Math.min(leaderboardUsers.size(), windowEnd + count);
        return new ArrayList(leaderboardUsers.subList(oldWindowEnd, windowEnd));
    }
}
