/*
 * Checks the shared helpers under Robolectric with a plain Application in place of the manifest's,
 * so the app's own start-up code does not run first. The tests cover date parsing and formatting,
 * duration text built from resources, a tracking state sent through a real Parcel, the billing SKU
 * lookup, chart helpers, list-cache reflection, message ordering, markdown link types and a
 * fragment commit after stop. Each test builds its own inputs and shares no state with the others.
 * Only the Parcel test takes a resource, which it recycles after reading.
 */
package coreutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;

import app.chart3.ChartHighlighter;
import app.chart3.DayOffsetFormatter;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import app.item.reflect.ItemReflector;
import app.message.domain.MessageDomainModel;
import app.messages.mapper.MessageOrderComparator;

import com.fenveria.billing.core.model.BillingSkuType;
import com.google.gson.Gson;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParticipant;
import com.ralnoto.tracker.legacy.model.beans.UserPostsResult;
import com.ralnoto.tracker.legacy.utils.DateTimeUtils;
import com.ralnoto.tracker.legacy.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The core helpers the screens rest on: ISO dates and durations, the tracking state passed
 * between screens, and the SKU kinds of the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreUtilTest {

    @Test
    public void isoTimesRoundTripAndUnreadableTimesGiveNull() {
        // The epoch milliseconds must format to exactly the UTC string asserted below and parse
        // back to an equal Date, so formatting and parsing round-trip to the second.
        Date date = new Date(1590962400000L);
        assertEquals("2020-05-31T22:00:00Z", DateUtils.formatIsoUtc(date));
        assertEquals(date, DateUtils.parseDateOrNull("2020-05-31T22:00:00Z"));
        // Text that is not a date makes the OrNull variant return null rather than throw.
        assertNull(DateUtils.parseDateOrNull("tomorrow"));
        // Without OrNull a null input maps to the epoch, Date(0), not to null.
        assertEquals(new Date(0), DateUtils.parseDate(null));
        // One minute ahead keeps the check clear of the clock moving during the test; a null date
        // counts as not in the future.
        assertTrue(DateUtils.isFuture(new Date(System.currentTimeMillis() + 60_000)));
        assertFalse(DateUtils.isFuture(null));
    }

    @Test
    public void durationsAndDayArithmetic() {
        Application app = RuntimeEnvironment.getApplication();
        // 3900 s is 65 min, expected as one hour and a zero-padded 05 minutes; 2700 s is 45 min
        // with no hours part, so no hour field appears.
        assertEquals("1 h 05 min", DateUtils.formatDurationLocalized(app, 3900));
        assertEquals("45 min", DateTimeUtils.formatDurationResources(app.getResources(), 2700));
        // Three whole days plus 5 ms is expected to give 3, so the leftover milliseconds do not
        // round up to a fourth day.
        assertEquals(3, DateTimeUtils.daysBetween(0, 3L * 24 * 60 * 60 * 1000 + 5));

        Calendar today = Calendar.getInstance(TimeZone.getDefault());
        // Offset 0 must give today's local midnight: the same day of year as now and hour 0 in the
        // default time zone.
        long midnight = DateTimeUtils.getStartOfDayMillisAgo(0);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(midnight);
        assertEquals(today.get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        assertEquals(0, start.get(Calendar.HOUR_OF_DAY));
        // An unparsable string must return the very Calendar object passed as the default, which
        // assertSame checks by identity.
        assertSame(today, DateTimeUtils.parseCalendarOrDefault("not a date", today));
    }

    @Test
    public void trackingStateSurvivesTheIntentParcel() {
        // The first class is kept as the root activity and the second only as its name, as the
        // assertion on java.lang.String shows.
        TrackingState state = TrackingState.of(CoreUtilTest.class, String.class);
        state.setScreenTitle("Title");
        state.getParams().putString("goalName", "Walk");

        // Wrapping with Parceler and writing through a real Parcel is the path an Intent extra
        // takes; rewinding to position 0 before reading is needed, or the read would start after
        // the written data.
        Parcelable wrapped = Parcels.wrap(state);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(wrapped, 0);
        parcel.setDataPosition(0);
        // The test's class loader is passed so readParcelable can load the wrapper class it finds
        // in the parcel.
        TrackingState restored = Parcels.unwrap(parcel.readParcelable(getClass().getClassLoader()));
        parcel.recycle();

        assertEquals("java.lang.String", restored.getRefer());
        assertEquals(CoreUtilTest.class, restored.getRootActivity());
        assertEquals("Title", restored.getScreenTitle());
        assertEquals("Walk", restored.getParams().getString("goalName"));
    }

    @Test
    public void skuKindsMatchTheirStoreTypes() {
        // The store type string maps to its constant, an unknown string gives null, and toString
        // gives the store string back.
        assertSame(BillingSkuType.SUBS, BillingSkuType.fromType("subs"));
        assertNull(BillingSkuType.fromType("other"));
        assertEquals("inapp", BillingSkuType.INAPP.toString());
    }

    /** A chart with no bars is left without a highlight; an axis day a month back shows its date. */
    @Test
    public void chartHelpersOnAnEmptyChartAndAnEarlierMonth() {
        // A null chart with an empty bar data set must return without throwing; the test asserts
        // nothing more here.
        ChartHighlighter.highlightLast(null, new BarData(new BarDataSet(new ArrayList<>(), "")), 0);

        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        String today = res.getString(app.resources.StringIds.today);
        Calendar monthAgo = Calendar.getInstance();
        // With the reference time set to now, offset 0 must read as the localized today string;
        // moved a month earlier, offset 0 is a past day and must read as something else.
        assertEquals(today, new DayOffsetFormatter(monthAgo.getTimeInMillis(), res).getFormattedValue(0));
        monthAgo.add(Calendar.MONTH, -1);
        assertNotEquals(today, new DayOffsetFormatter(monthAgo.getTimeInMillis(), res).getFormattedValue(0));
    }

    /**
     * The list caches read a participant the server sent without "valid" as invalid, and
     * a page without data as having no first item, instead of failing (ItemReflector).
     */
    @Test
    public void cachedItemsWithoutValidOrDataAreRead() {
        // Gson leaves the absent valid field unset, which isValid must read as false; a page built
        // with no data must give an empty creation time.
        assertFalse(ItemReflector.isValid(new Gson().fromJson("{\"id\":\"p1\"}", ChallengeParticipant.class)));
        assertEquals("", ItemReflector.getItemCreationTime(new UserPostsResult.Builder().build()));
    }

    /**
     * Coach messages without an order fall back to their times, newest first, whatever
     * order they arrive in (MessageOrderComparator).
     */
    @Test
    public void messagesWithoutOrderSortNewestFirst() {
        // The two messages differ only in id, title and a time one day apart, and they start
        // oldest first, so only a newest-first comparator yields the expected order.
        MessageDomainModel older = new MessageDomainModel("m1", null, "Older", null, "2026-01-01T08:00:00Z", null, null, null, null);
        MessageDomainModel newer = new MessageDomainModel("m2", null, "Newer", null, "2026-01-02T08:00:00Z", null, null, null, null);
        List<MessageDomainModel> messages = new ArrayList<>(Arrays.asList(older, newer));
        messages.sort(new MessageOrderComparator());
        assertEquals(Arrays.asList(newer, older), messages);
    }

    @Test
    public void markdownLinksTakeTheirOwnType() {
        // Paths that share a leading segment must still map to distinct types: eventsession apart
        // from event, and media and points each to their own.
        assertEquals(app.markdown.MarkdownType.EVENT_SESSION_BY_KEY,
                app.markdown.MarkdownMessage.fromMarkdown("[Join](healthapp://resources/eventsession/yoga)").getMarkDownType());
        assertEquals(app.markdown.MarkdownType.EVENT_BY_KEY,
                app.markdown.MarkdownMessage.fromMarkdown("[Join](healthapp://resources/event/run)").getMarkDownType());
        assertEquals(app.markdown.MarkdownType.RESOURCES_MEDIA,
                app.markdown.MarkdownMessage.fromMarkdown("[Watch](healthapp://resources/media/clip1)").getMarkDownType());
        assertEquals(app.markdown.MarkdownType.CHECK_POINTS,
                app.markdown.MarkdownMessage.fromMarkdown("[Check](healthapp://functions/points/check)").getMarkDownType());
    }

    /** A transaction committed safely after its screen has stopped still adds its fragment. */
    @Test
    public void aSafeCommitAfterStopStillAddsTheFragment() {
        // setup brings the activity to resumed; pause and stop then leave it stopped before the
        // transaction is built and committed.
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> screen =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        screen.pause().stop();
        androidx.fragment.app.FragmentManager manager = screen.get().getSupportFragmentManager();
        com.ralnoto.tracker.legacy.utils.FragmentTransactions.commitSafely(
                manager.beginTransaction().add(new androidx.fragment.app.Fragment(), "late"));
        // executePendingTransactions runs the queued add at once, so findFragmentByTag can see it
        // without waiting on the main looper.
        manager.executePendingTransactions();
        assertTrue(manager.findFragmentByTag("late") != null);
    }
}
