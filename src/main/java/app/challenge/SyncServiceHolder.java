/*
 * Uploads health samples in batches and reports one Boolean for the whole upload. upload splits
 * the list with CollectionUtils.chunk at batchSize. For each batch it fetches the user profile,
 * posts the batch to the profile's samples link, and maps the returned per-sample status strings
 * to true only when every status is "ok". The batch flags are merged, collected into a list and
 * reduced to one flag. When AppConfig.debugLogging is set, the posted JSON, each response and each
 * error are traced under the batch's hashCode, and failing samples are logged by class and
 * originId. SampleConverter builds the samples from database rows.
 */
package app.challenge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.samples.HeartSample;
import com.ralnoto.tracker.legacy.model.beans.samples.LocationSample;
import com.ralnoto.tracker.legacy.model.beans.samples.Sample;
import com.ralnoto.tracker.legacy.model.beans.samples.StepSample;
import com.ralnoto.tracker.legacy.model.db.HeartrateTimeseries;
import com.ralnoto.tracker.legacy.model.db.Trackpoints;
import com.ralnoto.tracker.legacy.model.db.Workout;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.net.links.LinkParser;
import app.net.links.NetworkClients;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;

import app.resources.AppConfig;

public class SyncServiceHolder {

    /**
     * Chunk size passed to CollectionUtils.chunk; each resulting batch is posted in its own
     * request.
     */
    private static int batchSize = 200;
    /**
     * Status string for an accepted sample. Any other value, null included, counts as a failure,
     * because the check calls equals on this constant.
     */
    private static String okStatus = "ok";


    /**
     * The hashCode prefix matches the one logPosting writes, so the request and response lines of
     * one batch can be paired in the trace.
     */
    private void logResponse(List<Sample> sentSamples, List<String> response) throws Exception {
        String body = new Gson().toJson(response,
                new TypeToken<List<String>>() {
                }.getType());

        AppLog.logTrace(sentSamples.hashCode() + " Response for samples: " + body);
    }

    private static void logError(List<Sample> sentSamples, Throwable throwable) throws Exception {
        AppLog.logTrace(sentSamples.hashCode() + " Samples error: " + throwable.getMessage());
    }

    /**
     * warnOnCss goes straight through to NetworkClients.getUser, and the request body is the batch
     * itself.
     */
    private static ObservableSource postSamplesRequest(boolean warnOnCss, List<Sample> samples, UserProfileResult result) throws Exception {
        return NetworkClients.getUser(false, warnOnCss).postSamples(
                LinkParser.findDecodedPath(result.getLinks(), "http://fenveria.com/rels#samples"), samples);
    }

    private static boolean isNotOkStatus(String value) {
        return !okStatus.equals(value);
    }

    /**
     * Failures are logged before the statuses are reduced to a flag, so the per-sample detail is
     * kept. The flag is true only when findMatch finds no status other than "ok".
     */
    private static ObservableSource checkUploadResults(List<Sample> batch, List<String> statuses) throws Exception {
        if (AppConfig.debugLogging) {
            logFailures(batch, statuses);
        }
        boolean allOk = CollectionUtils.findMatch(statuses, SyncServiceHolder::isNotOkStatus) == null;
        return Observable.just(allOk);
    }

    /**
     * For example, [true, false, true] gives false, and an empty list gives true.
     */
    private static ObservableSource allSucceeded(List<Boolean> uploadResults) throws Exception {
        return Observable.just(!uploadResults.contains(false));
    }

    /**
     * Serialises the whole batch to JSON up front, then wraps the request so its response and
     * error are logged without changing what it emits.
     */
    private Observable<List<String>> logPosting(List<Sample> batch, Observable<List<String>> observable) {
        String body = new Gson().toJson(batch, new TypeToken<List<Sample>>() {
        }.getType());

        AppLog.logTrace(batch.hashCode() + " Posting samples: " + body);

        return observable
                .doOnNext(response -> logResponse(batch, response))
                .doOnError(throwable -> logError(batch, throwable));

    }

    public static SyncServiceHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Observable<Boolean> upload(List<Sample> items, boolean warnOnCss) {
        List<List<Sample>> batches = CollectionUtils.chunk(items, batchSize);
        List<Observable<Boolean>> batchObservables = new ArrayList<>();
        for (List<Sample> batch : batches) {
            Observable<List<String>> postingObservable = ApiService.getInstance().getUserProfile()
                    .flatMap(result -> postSamplesRequest(warnOnCss, batch, result));
            if (AppConfig.debugLogging) {
                // The wrapping is applied before checkUploadResults, so the raw status list is
                // logged rather than the Boolean.
                postingObservable = logPosting(batch, postingObservable);
            }
            batchObservables.add(postingObservable.flatMap(response -> checkUploadResults(batch, response)));
        }
        // mergeDelayError lets the other batches finish when one fails. The held error then ends
        // the stream, so toList emits nothing and subscribers receive the error instead of false.
        // A batch that completes with non-ok statuses yields false, not an error.
        return Observable.mergeDelayError(batchObservables)
                .toList()
                .toObservable()
                .flatMap(SyncServiceHolder::allSucceeded);
    }

    /**
     * Pairs statuses with samples by position: status i is taken to belong to the i-th sample of
     * the batch as sent.
     */
    private static void logFailures(List<Sample> originalBatch, List<String> statuses) {
        int index = 0;
        for (String responseStatus : statuses) {
            if (!okStatus.equals(responseStatus)) {
                Sample sampleThatFailed = originalBatch.get(index);
                AppLog.logInfo(sampleThatFailed.getClass().getName() + " originId:" + sampleThatFailed.getOriginId()
                        + " failed to upload: " + responseStatus);
            }

            index++;
        }
    }

    /**
     * The JVM initialises this holder class, and so creates INSTANCE, once, on the first call to
     * getInstance.
     */
    private static class SingletonHolder {

        public static final SyncServiceHolder INSTANCE = new SyncServiceHolder();

    }

    /**
     * Turns database rows into UPSERT samples, keeping the input order. Each row is validated
     * first, but validation only logs, so a row with missing fields is still converted and sent.
     */
    public static class SampleConverter {

        @NonNull
        public static List<Sample> toHeartSamples(@NonNull List<HeartrateTimeseries> heartTimeseries) {
            List<Sample> samples = new ArrayList<>(heartTimeseries.size());
            for (HeartrateTimeseries heartTimeserie : heartTimeseries) {
                validateHeartSample(heartTimeserie);
                // Heart samples carry no end time; their value is the row's BPM.
                samples.add(new HeartSample(
                        Sample.Operation.UPSERT,
                        Sample.Type.HEART,
                        heartTimeserie.getOriginId(),
                        heartTimeserie.getTime(),
                        null,
                        heartTimeserie.getBPM()
                ));
            }

            return samples;
        }

        @NonNull
        public static List<Sample> toLocationSamples(@NonNull List<Trackpoints> trackpoints) {
            List<Sample> samples = new ArrayList<>(trackpoints.size());
            for (Trackpoints trackpoint : trackpoints) {
                validateTrackpoint(trackpoint);
                // Latitude and longitude go into the builder's constructor; elevation, speed and
                // the accuracies are set through chained calls before build().
                samples.add(new LocationSample.LocationSampleBuilder(
                        Sample.Operation.UPSERT,
                        Sample.Type.LOCATION,
                        trackpoint.getOriginId(),
                        trackpoint.getTime(),
                        null,
                        trackpoint.getLat(),
                        trackpoint.getLng()
                ).elevation(trackpoint.getEle()).speed(trackpoint.getSpeed())
                        .horizontalAccuracy(trackpoint.getHoirizontalAccuracy())
                        .verticalAccuracy(trackpoint.getVerticalAccuracy())
                        .build());
            }

            return samples;
        }

        @NonNull
        public static List<Sample> toStepSamples(@NonNull List<Workout> workouts) {
            List<Sample> samples = new ArrayList<>(workouts.size());
            for (Workout workout : workouts) {
                validateWorkout(workout);
                // Step samples are the only type here that has an end time, taken from the
                // workout.
                samples.add(new StepSample(
                        Sample.Operation.UPSERT,
                        Sample.Type.STEP,
                        workout.getOriginId(),
                        workout.getTime(),
                        workout.getEndTime(),
                        workout.getSteps()
                ));
            }

            return samples;
        }

        /**
         * Messages are appended without separators, so two failures run together in one log line.
         */
        private static void validateHeartSample(HeartrateTimeseries sample) {
            StringBuilder validationErrorBuilder = new StringBuilder();
            if (sample.getTime() == null)
                validationErrorBuilder.append("time should not be null");
            if (sample.getOriginId() == null)
                validationErrorBuilder.append("originId should not be null");

            if (!TextUtils.isEmpty(validationErrorBuilder.toString())) {
                AppLog.logInfo("Samples post validation error, heart rate originId: "
                        + sample.getOriginId() + validationErrorBuilder.toString());
            }
        }

        private static void validateTrackpoint(Trackpoints sample) {
            StringBuilder validationErrorBuilder = new StringBuilder();
            if (sample.getTime() == null)
                validationErrorBuilder.append("time should not be null");
            if (sample.getLat() == null)
                validationErrorBuilder.append("lat should not be null");
            if (sample.getLng() == null)
                validationErrorBuilder.append("lng should not be null");

            if (!TextUtils.isEmpty(validationErrorBuilder.toString())) {
                AppLog.logInfo("Samples post validation error, trackpoint originId: "
                        + sample.getOriginId() + validationErrorBuilder.toString());
            }
        }

        /**
         * Unlike the other validators, each message here starts on its own line, and a workout
         * whose time equals its endTime is also reported.
         */
        private static void validateWorkout(Workout sample) {
            StringBuilder validationErrorBuilder = new StringBuilder();
            if (sample.getSteps() == null)
                validationErrorBuilder.append("\nsteps should not be null");
            if (TextUtils.isEmpty(sample.getTime()))
                validationErrorBuilder.append("\ntime should not be empty");
            if (TextUtils.isEmpty(sample.getEndTime()))
                validationErrorBuilder.append("\nendTime should not be empty");
            if (SafeValues.stringOrEmpty(sample.getTime()).equals(sample.getEndTime()))
                validationErrorBuilder.append("\ntime should not be equal to endTime");
            if (TextUtils.isEmpty(sample.getOriginId()))
                validationErrorBuilder.append("\noriginId should not be empty");

            if (!TextUtils.isEmpty(validationErrorBuilder.toString())) {
                AppLog.logInfo("Samples post validation error, steps workout originId: "
                        + sample.getOriginId() + validationErrorBuilder.toString());
            }
        }

    }

}
