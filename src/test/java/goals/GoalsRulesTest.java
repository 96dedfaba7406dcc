/*
 * Checks goals-feature rules under Robolectric. It covers the category chips built from keys and
 * mapped back, the leading "add goal" entry that joined goals receive, and that an availability
 * check leaves a pending list load running. Collaborators are built by hand: a GoalsDataSource
 * that answers a fixed list at once, and a GoalsApi proxy whose joined-goals call waits on a
 * subject the test completes itself.
 */
package goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.api.GoalsDataSource;
import app.di4.RetrofitServices;
import app.goals.model2.GoalCategory;
import app.goals7.JoinedGoalsObservable;
import app.healthscore3.MediaRepository;
import com.ralnoto.tracker.shared.network.models.CollectionModel;
import domain.DomainModel;
import domain.DomainModelCollection;
import goals.api.GoalsApi;
import goals.domain.EmptyGoal;
import goals.ui.card.GoalCategoryMapper;
import goals2.AvailableGoalsRepository;
import io.reactivex.Single;
import io.reactivex.observers.BaseTestConsumer;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.SingleSubject;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rules the goals list and the home goals section rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GoalsRulesTest {

    /** The category chips of the goals list: display order, unknown keys dropped. */
    @Test
    public void categoryChipsFollowDisplayOrderAndDropUnknownKeys() {
        // The keys arrive out of order, with an unknown key and an empty one. The expected list
        // puts ACTIVITY before SLEEP, drops the other two, and starts with ALL although no key
        // names it.
        List<GoalCategory> chips = GoalCategoryMapper.INSTANCE.fromCategoryKeys(
                Arrays.asList("sleep", "no_such_category", "", "activity"));
        assertEquals(Arrays.asList(GoalCategory.ALL, GoalCategory.ACTIVITY, GoalCategory.SLEEP), chips);
    }

    /** A category filter key (deep link CATEGORY_FILTER_KEY) comes back unchanged from its chip. */
    @Test
    public void everyCategoryKeyRoundTripsThroughItsChip() {
        // The loop runs over goals.category.GoalCategory, a different type from the imported chip
        // GoalCategory; each of its values must map to a chip and back to the same key.
        for (goals.category.GoalCategory category : goals.category.GoalCategory.values()) {
            GoalCategory chip = GoalCategoryMapper.INSTANCE.fromCategoryKey(category.getValue());
            assertEquals(category.getValue(), GoalCategoryMapper.INSTANCE.toCategoryKey(chip));
        }
    }

    /** Joined goals on home come after one leading "add goal" entry; no joined goal, no entry. */
    @Test
    public void joinedGoalsGetOneLeadingEmptyEntry() {
        // The markers override nothing, so the list equality below compares them by identity and
        // proves the same two instances come through in their order.
        DomainModel joined1 = new EmptyGoalsMarker();
        DomainModel joined2 = new EmptyGoalsMarker();
        DomainModelCollection two = new JoinedGoalsObservable(source(Arrays.asList(joined1, joined2)))
                .invoke().blockingFirst();
        // Two joined goals plus one EmptyGoal make 3 items: index 0 is the EmptyGoal, and indexes
        // 1 and 2 are the joined goals.
        assertEquals(3, two.getItems().size());
        assertTrue(two.getItems().get(0) instanceof EmptyGoal);
        assertEquals(Arrays.asList(joined1, joined2), two.getItems().subList(1, 3));

        DomainModelCollection none = new JoinedGoalsObservable(source(Collections.<DomainModel>emptyList()))
                .invoke().blockingFirst();
        // With no joined goal the result is empty, not a lone EmptyGoal.
        assertTrue(none.getItems().isEmpty());
    }

    /** A goal's availability check while the goals list still loads leaves the list's load running. */
    @Test
    public void availabilityCheckKeepsTheGoalListLoading() {
        // The subject stays unanswered until onSuccess below, so the list load is still pending
        // when getPlayerStats runs.
        SingleSubject<CollectionModel<Object>> joined = SingleSubject.create();
        CollectionModel<Object> none = new CollectionModel<>(Collections.emptyList(), Collections.emptyList());
        // Every GoalsApi call goes through this handler: getJoinedAndCompletedGoals gets the
        // pending subject, and any other method gets an empty collection at once.
        GoalsApi api = (GoalsApi) Proxy.newProxyInstance(GoalsApi.class.getClassLoader(), new Class<?>[] {GoalsApi.class},
                (proxy, method, args) -> method.getName().equals("getJoinedAndCompletedGoals") ? joined : Single.just(none));
        AvailableGoalsRepository repository = new AvailableGoalsRepository(api, new MediaRepository(new RetrofitServices()));
        TestObserver<DomainModelCollection> goals = repository.observeUpdates().test();
        repository.getPlayerStats("walk_more");
        joined.onSuccess(none);
        // Polls every 10 ms for up to 5000 ms, then requires exactly one emitted collection.
        goals.awaitCount(1, BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 5000).assertValueCount(1);
    }

    /**
     * getGoalsCount answers the list's size, so two markers give 2; the collection's second
     * argument is null.
     */
    private static GoalsDataSource source(final List<DomainModel> joined) {
        return new GoalsDataSource() {
            @Override
            public Single<DomainModelCollection> getJoinedGoals(boolean refresh) {
                return Single.just(new DomainModelCollection(joined, null));
            }

            @Override
            public Single<Integer> getGoalsCount() {
                return Single.just(joined.size());
            }
        };
    }

    private static final class EmptyGoalsMarker implements DomainModel {
    }
}
