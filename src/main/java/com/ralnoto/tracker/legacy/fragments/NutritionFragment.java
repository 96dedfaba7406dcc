/*
 * Shows a nutrition health-score chart in a header BarChartFragment and, below it, a list of
 * nutrition questions whose answers the user can edit. onCreateView builds the views and the
 * header. It zips one nutrition request and one health-score request (using the header's params)
 * into resultsObservable. reload subscribes to that observable, and onNext fills the chart, the
 * "last updated" summary and the answer adapter. Edited answers are saved locally as unsynced
 * Nutrition rows, and an upload task is scheduled. UpdateNutritionEvent then applies the server's
 * reply to the matching row. The menu refresh item and RefreshEvent both call reload.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NutritionAnswerAdapter;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import ui.binding.ChartEntry;
import app.chart3.ChartDataBuilder;
import app.net.links.LinkParser;
import app.net.links.NetworkClients;
import sync.SyncScheduler;
import app.util.TaskNames;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import com.ralnoto.tracker.legacy.holders.NutritionAnswer;
import com.ralnoto.tracker.legacy.holders.HealthNutritionPair;
import com.ralnoto.tracker.legacy.model.beans.DatumHealthScores;
import com.ralnoto.tracker.legacy.model.beans.NutritionDatum;
import com.ralnoto.tracker.legacy.model.beans.NutritionResult;
import com.ralnoto.tracker.legacy.model.beans.PostNutritionResult;
import com.ralnoto.tracker.legacy.model.beans.UserHealthScoreResult;
import com.ralnoto.tracker.legacy.model.db.Nutrition;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateNutritionEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.NutritionUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.CheckYourCoachView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NutritionFragment extends Fragment {

    private BarChartFragment headerFragment;
    private CheckYourCoachView coachView;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private NutritionAnswerAdapter adapter;

    private View summaryView;
    private TextView summaryText;

    /**
     * Holds the current load's subscription; disposable points at the latest one, so reload can
     * drop it before subscribing again.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private Disposable disposable;
    /**
     * Built once per view in onCreateView; each reload subscribes to it again.
     */
    private Observable<HealthNutritionPair> resultsObservable;

    private NutritionAnswerAdapter.AnswerListener editListener = new NutritionAnswerAdapter.AnswerListener() {
        // Lets the action fill the builder; an exception is logged and the save still goes ahead.
        // self and synced are applied after the action, so every saved row carries the item id and
        // is pending upload. The upload task is scheduled after the save.
        private void recordAnswer(String itemId, @NonNull Consumer<Nutrition.Builder> action) {
            Nutrition.Builder builder = new Nutrition.Builder();
            try {
                action.accept(builder);
            } catch (Exception e) {
                AppLog.logException(e);
            }
            builder.self(itemId);
            builder.synced(false);
            LocalDataStore.saveInTransaction(builder.build());

            SyncScheduler.schedule(getActivity(), TaskNames.createDefault("UPLOAD_NUTRITION_TASK"));
        }

        @Override
        public void onNumberAnswer(String itemId, String choiceId, final Double answer) {
            recordAnswer(itemId, builder -> setDoubleValue(choiceId, answer, builder));
        }

        @Override
        public void onBooleanAnswer(String itemId, String choiceId, final Boolean answer) {
            recordAnswer(itemId, builder -> setBooleanValue(choiceId, answer, builder));
        }

    };

    /**
     * Used as the zip combiner. The arguments arrive as nutrition then health, but
     * HealthNutritionPair takes health first.
     */
    private static HealthNutritionPair zipResults(NutritionResult nutrition, UserHealthScoreResult health) throws Exception {
        return new HealthNutritionPair(health, nutrition);
    }

    private Disposable loadNutrition() {
        return resultsObservable.subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<HealthNutritionPair>() {
                    @Override
                    public void onNext(HealthNutritionPair pair) {

                        List<DatumHealthScores> healthScoreData = pair.getHealthScore().getData();
                        // Health-score data gates the whole display. When it is empty, the
                        // nutrition list stays hidden even if nutrition data came back.
                        if (SafeValues.isNotEmpty(healthScoreData)) {
                            // Health score
                            List<ChartEntry> points = ChartDataBuilder.toHealthScorePoints(healthScoreData, DatumHealthScores.Type.NUTRITION);
                            headerFragment.setData(points);
                            recyclerView.setVisibility(View.VISIBLE);

                            // Nutrition
                            List<NutritionDatum> nutritionData = pair.getNutrition().getData();
                            if (SafeValues.isNotEmpty(nutritionData)) {
                                List<NutritionAnswer> answers = NutritionUtils.buildAnswers(nutritionData, 10);
                                // The first answer's date drives the "last updated" text. With no
                                // answers, the summary stays hidden, as reload left it.
                                NutritionAnswer nutrition = SafeValues.firstOrDefault(answers, null);
                                if (nutrition != null) {
                                    summaryView.setVisibility(View.VISIBLE);
                                    String pattern = getActivity().getString(StringIds.nutrition_last_updated);
                                    summaryText.setText(DateUtils2.formatDateWithPattern(pattern, nutrition.getDate()));
                                }
                                // The coach view is hidden only when nutrition data is present;
                                // otherwise its visibility is left unchanged.
                                coachView.setVisibility(View.GONE);
                                // A new adapter is built on each load. The adapter field is also
                                // read by the UpdateNutritionEvent handler.
                                adapter = new NutritionAnswerAdapter(answers, getActivity().getString(StringIds.nutrition_answer_title),
                                        getActivity().getString(StringIds.yes), getActivity().getString(StringIds.no), editListener);
                                recyclerView.setAdapter(adapter);
                            }
                            recyclerView.setAdapter(adapter);

                        } else {
                            // Without health-score data, the header shows a no-data message and
                            // the summary is hidden. The list stays hidden from reload.
                            headerFragment.showErrorText(StringIds.no_health_score_data);
                            summaryView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        headerFragment.showErrorText(StringIds.no_health_score_data);
                        // The retry action offered with the error runs reload again.
                        ApiErrors.showErrorUnlessOffline(e, getView(), view -> retry(view));
                    }

                    @Override
                    public void onComplete() {
                        progressBar.setVisibility(View.GONE);
                    }

                });
    }

    /**
     * Shows a loading message in the header and hides the summary and list until onNext decides
     * what to show. Removing the old disposable from the CompositeDisposable also disposes it, so
     * an earlier load is cancelled before the next one starts.
     */
    private void reload() {
        headerFragment.showErrorText(StringIds.loading);
        summaryView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        if (disposable != null) {
            disposables.remove(disposable);
        }
        disposable = loadNutrition();
        disposables.add(disposable);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_nutrition, container, false);
        setHasOptionsMenu(true);

        View commentButtonContainer = view.findViewById(ViewIds.commentButtonContainer);
        if (commentButtonContainer != null) {
            commentButtonContainer.setVisibility(View.GONE);
        }
        summaryText = (TextView) view.findViewById(ViewIds.nutritionSummary).findViewById(ViewIds.nutritionSummaryText);
        summaryView = view.findViewById(ViewIds.nutritionSummary).findViewById(ViewIds.nutritionSummaryView);

        recyclerView = (RecyclerView) view.findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);

        coachView = (CheckYourCoachView) view.findViewById(ViewIds.checkYourCoachView);
        progressBar = (ProgressBar) view.findViewById(ViewIds.progressBar);

        headerFragment = BarChartFragment.newInstance();
        // A disposed CompositeDisposable disposes anything added to it later, so the previous
        // view's composite is disposed and replaced before reload adds to it.
        disposables.dispose();
        disposables = new CompositeDisposable();
        // The header must exist before resultsObservable is built, because its getParams supplies
        // the health-score query.
        FragmentTransactions.commitSafely(getChildFragmentManager().beginTransaction()
                .replace(ViewIds.headerContainer, headerFragment, BarChartFragment.class.getSimpleName()));

        Map<String, String> queryParams = new HashMap<>();
        // Asks for at most 50 nutrition entries dated before tomorrow, so today's entries are
        // included.
        queryParams.put("before", DateUtils2.getTomorrowIso());
        queryParams.put("limit", String.valueOf(50));

        resultsObservable =  Observable.zip(ApiService.getInstance().getNutrition(queryParams),
                ApiService.getInstance().getHealthScores(headerFragment.getParams()), (n, h) -> zipResults(n, h));

        // Clears any sticky UpdateNutritionEvent still on the bus before the fresh load.
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(UpdateNutritionEvent.class);
        reload();
        return view;
    }

    @Override
    public void onDestroy() {
        // clear disposes the current subscriptions; dispose then also disposes anything added to
        // the composite afterwards.
        disposables.clear();
        disposables.dispose();
        super.onDestroy();
    }

    public void onEventMainThread(RefreshEvent event) {
        reload();
    }

    private void retry(View view) {
        reload();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item reloads both requests; any other item falls back to the superclass.
        switch (item.getItemId()) {
            case ViewIds.menu_refresh:
                reload();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // Blocks focus in the list and hides the keyboard while paused. onResume restores
        // focusability.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            ViewUtils.hideSoftInput(currentFocus);
            currentFocus.clearFocus();
        }
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The save-sleep item belongs to a menu shared with other screens and is hidden here.
        MenuItem singleSleepButton = menu.findItem(ViewIds.menu_save_sleep);
        singleSleepButton.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers without sticky delivery in onResume; onStop unregisters.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    @Override
    public void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Applies a post result to the list row identified by the decoded self path of its links. The
     * event is ignored if no adapter exists yet or no self link is found, and runtime exceptions
     * are logged instead of thrown.
     */
    public void onEventMainThread(UpdateNutritionEvent event) {
        if (adapter != null) {
            PostNutritionResult postResult = event.getPostNutritionResult();
            try {
                String itemPath = LinkParser.findDecodedPath(postResult.getLinks(), "self");
                if (itemPath != null) {
                    adapter.applyResult(itemPath, postResult);
                }
            } catch (RuntimeException e) {
                AppLog.logException(e);
            }
        }
    }

    /**
     * Stores the answer under the choice id and stamps the current time. setDoubleValue does the
     * same for numeric answers.
     */
    private static void setBooleanValue(String id, Boolean answer, Nutrition.Builder builder) throws Exception {
        builder.q(id, answer);
        builder.time(DateUtils2.getNowIsoString());
    }

    private static void setDoubleValue(String id, Double answer, Nutrition.Builder builder) throws Exception {
        builder.q(id, answer);
        builder.time(DateUtils2.getNowIsoString());
    }

}
