/*
 * Attaches earned points to the current user's moves inside either a moves result or a posts
 * result. Each path collects move ids, passes them with a fetch function that calls
 * ApiService.getPoints to RxSchedulers.loadByField, then writes each returned earned value onto
 * the UserMove with the matching id. The moves updated are the very objects held by the result, so
 * the same result object is emitted afterwards with its moves changed in place. An error anywhere
 * in the loading or applying steps is replaced by the unchanged result. Only the moves path is
 * switched off by AppConfig.isPointsEnabled.
 */
package com.ralnoto.tracker.legacy.utils;

import com.ralnoto.tracker.legacy.model.beans.ObjectKind;
import com.ralnoto.tracker.legacy.model.beans.PointDatum;
import com.ralnoto.tracker.legacy.model.beans.PointsResult;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserMovesResult;
import com.ralnoto.tracker.legacy.model.beans.UserPost;
import com.ralnoto.tracker.legacy.model.beans.UserPostsResult;
import com.ralnoto.tracker.legacy.network.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import app.workout.WorkoutManager;

import app.resources.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointsLoader {
    public static Observable<UserMovesResult> withMovePoints(Observable<UserMovesResult> userMovesResult) {
        // When points are disabled, the input stream is returned untouched and no request is made.
        return AppConfig.isPointsEnabled() ? userMovesResult.flatMap(PointsLoader::loadMovePoints) : userMovesResult;
    }

    public static Observable<UserPostsResult> loadPostPoints(final UserPostsResult source) {
        // Only posts whose object has the MOVE kind and belongs to the current user are collected;
        // other posts keep their state.
        List<UserMove> ownMoves = new ArrayList<>();
        for (final UserPost post : SafeValues.emptyIfNull(source.getData())) {
            final UserMove object = post.getObject();
            if (object != null && ObjectKind.MOVE.getKind().equals(object.getKind())) {
                UserMove move = post.getObject();
                if (WorkoutManager.isOwnedByCurrentUser(move)) {
                    ownMoves.add(move);
                }
            }
        }
        // The ids collected here become the objectIds sent to the points request.
        List<String> ownMovesIdList = CollectionUtils.mapNonNull(ownMoves, UserMove::getId);

        return RxSchedulers.loadByField(PointsLoader::fetchPostPoints, new PointsResult(), new HashMap<>(), ownMovesIdList, 50, "objectIds")
            .flatMap(pointsResult -> applyPostPoints(ownMoves, source, pointsResult))
            .onErrorReturn(throwable -> fallbackPosts(source, throwable));
    }

    private static Observable<PointsResult> fetchMovePoints(String endpoint, Map<String, String> params) {
        // The endpoint argument is not used; the request depends only on the parameter map.
        return ApiService.getInstance().getPoints(null, params);
    }

    private static ObservableSource<UserMovesResult> applyMovePoints(List<UserMove> ownMoves, UserMovesResult source, PointsResult pointsResult) throws Exception {
        if (pointsResult != null && !SafeValues.isCollectionEmpty(pointsResult.getData())) {
            List<PointDatum> data = pointsResult.getData();
            final Map<String, UserMove> moveMap = new HashMap<>();
            // If two moves share an id, the later one replaces the earlier in the map and is the
            // only one updated.
            for (final UserMove ownMove : ownMoves) {
                moveMap.put(ownMove.getId(), ownMove);
            }
            for (final PointDatum datum : data) {
                Double earned = datum.getEarned();
                // Data without an earned value are skipped, so such moves keep their previous
                // points.
                if (earned != null) {
                    final com.ralnoto.tracker.legacy.model.beans.Object object = datum.getObject();
                    if (object != null && ObjectKind.MOVE.getKind().equals(object.getKind())) {
                        final UserMove move = moveMap.get(object.getId());
                        move.setPointsEarned(earned);
                    }
                }
            }
        }
        // The source is re-emitted as-is; its moves already carry the points set above.
        return Observable.just(source);
    }

    private static UserMovesResult fallbackMoves(UserMovesResult fallback, Throwable throwable) throws Exception {
        // The exception is discarded and the original moves result continues downstream without
        // points.
        AppLog.logException(throwable);
        return fallback;
    }

    private static ObservableSource loadMovePoints(UserMovesResult userMovesResult) throws Exception {
        final List<UserMove> ownMoves = userMovesResult.getData();
        // With no moves there is nothing to look up, so the result is emitted directly without a
        // request.
        if (!SafeValues.isCollectionEmpty(ownMoves)) {
            final List<String> ownMovesIdList = CollectionUtils.mapNonNull(ownMoves, UserMove::getId);
            return RxSchedulers.loadByField(PointsLoader::fetchMovePoints, new PointsResult(), new HashMap<>(), ownMovesIdList, 50, "objectIds")
                .flatMap(pointsResult -> applyMovePoints(ownMoves, userMovesResult, pointsResult))
                .onErrorReturn(throwable -> fallbackMoves(userMovesResult, throwable));
        }
        return Observable.just(userMovesResult);
    }

    private static Observable<PointsResult> fetchPostPoints(String endpoint, Map<String, String> params) {
        return ApiService.getInstance().getPoints(null, params);
    }

    private static ObservableSource<UserPostsResult> applyPostPoints(List<UserMove> ownMoves, UserPostsResult source, PointsResult pointsResult) throws Exception {
        if (pointsResult != null && !SafeValues.isCollectionEmpty(pointsResult.getData())) {
            List<PointDatum> data = pointsResult.getData();
            Map<String, UserMove> moveMap = new HashMap<>();
            for (final UserMove ownMove : ownMoves) {
                moveMap.put(ownMove.getId(), ownMove);
            }
            for (final PointDatum datum : data) {
                final com.ralnoto.tracker.legacy.model.beans.Object object = datum.getObject();
                if (object != null && ObjectKind.MOVE.getKind().equals(object.getKind())) {
                    final UserMove move = moveMap.get(object.getId());
                    // Points for moves not owned by the current user, or not present in the posts,
                    // are ignored.
                    if (move != null) {
                        // Unlike the moves path, a null earned value is written through here as
                        // well.
                        move.setPointsEarned(datum.getEarned());
                    }
                }
            }
        }
        return Observable.just(source);
    }

    private static UserPostsResult fallbackPosts(UserPostsResult fallback, Throwable throwable) throws Exception {
        // The exception is discarded and the original posts result continues downstream without
        // points.
        AppLog.logException(throwable);
        return fallback;
    }
}
