/*
 * Shows the summary items of the selected period as a table, under a header of summary figures. It
 * loads nothing itself. While started, it registers with the parent SummaryPagerFragment, which
 * pushes SummaryData. A loading state clears the rows and shows the spinner. A loaded state maps
 * the items to EntryListAdapter rows and asks ChartHelper for the sleep, REM, deep and score
 * values that fill the header. A row menu opens LocalSleepTableActivity for that row's timestamp.
 * It must be a child of SummaryPagerFragment, since onStart and onStop cast the parent fragment.
 */
package sleep.screens;

import android.os.Bundle;
import android.view.InflateException;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.EntryListAdapter;
import app.adapters.EntryListAdapter.EntryItem;
import app.databinding.ProfileBinding;

import com.ralnoto.tracker.legacy.features.sleeps.LocalSleepTableActivity;
import com.ralnoto.tracker.legacy.fragments.AdapterListFragment;
import com.ralnoto.tracker.legacy.model.beans.SummariesResult;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DateTimeUtils;
import com.ralnoto.tracker.legacy.utils.SummaryStore;

import java.util.Calendar;
import java.util.List;

import sleepinfo.ChartHelper;

import app.resources.LayoutIds;
import app.resources.StringIds;

public class SleepTableFragment extends AdapterListFragment implements SummaryPagerFragment.SummaryListener, EntryListAdapter.OnItemMenuListener {
    private EntryListAdapter adapter;
    /**
     * Header binding created in createAdapter; its root is the adapter's header, and the
     * ChartHelper callbacks write into it.
     */
    private ProfileBinding binding;

    public static SleepTableFragment newInstance() {
        final Bundle arguments = new Bundle();
        final SleepTableFragment fragment = new SleepTableFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        try {
            // Inflated with the recycler view as parent for layout params but not attached; the
            // adapter receives the root as its header.
            binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), LayoutIds.sleepTableHeader, getRecyclerView(), false);
            adapter = new EntryListAdapter(binding.getRoot(), getString(StringIds.notAvailable));
            adapter.setMenuListener(this);
        } catch (InflateException e) {
            AppLog.logException(e);
        }
        return adapter;
    }

    @Override
    public void onDataChanged(SummaryPagerFragment.SummaryData data) {
        // A loading state empties the table, so rows of the previous period are not shown beside
        // the spinner.
        if (data.loading) {
            adapter.clear();
            adapter.showLoading();
        } else {
            adapter.hideLoading();
            adapter.setItems(toRows(data.items), false);
            // The details are shown first. onLoading may hide them again while ChartHelper works,
            // and onLoaded shows them with the new values.
            binding.profileDetails.getRoot().setVisibility(View.VISIBLE);
            ChartHelper.load(getContext(), data.items, new ChartHelper.ChartCallback() {
                @Override
                public void onLoading() {
                    if (binding != null && binding.profileDetails != null) {
                        binding.profileDetails.getRoot().setVisibility(View.GONE);
                        binding.titleView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoaded(String sleep, String rem, String deep, boolean showAutoLabels, String score, boolean showScoreMarker) {
                    if (binding != null && binding.profileDetails != null) {
                        binding.profileDetails.setSleep(sleep);
                        binding.profileDetails.setRem(rem);
                        binding.profileDetails.setDeep(deep);
                        binding.profileDetails.getRoot().setVisibility(View.VISIBLE);
                        binding.titleView.setVisibility(View.GONE);
                        // showAutoLabels switches all four captions to their alternative set
                        // together.
                        binding.profileDetails.sleepCaption.setText(showAutoLabels ? StringIds.sleepCaptionAuto : StringIds.sleepCaption);
                        binding.profileDetails.remCaption.setText(showAutoLabels ? StringIds.remCaptionAuto : StringIds.remCaption);
                        binding.profileDetails.deepCaption.setText(showAutoLabels ? StringIds.deepCaptionAuto : StringIds.deepCaption);
                        binding.profileDetails.scoreCaption.setText(showAutoLabels ? StringIds.scoreCaptionAuto : StringIds.scoreCaption);
                        // A score marker appends " *", so "82" becomes "82 *", and it shows the
                        // footnote that starts with the same star.
                        binding.profileDetails.setScore(showScoreMarker ? score + " *" : score);
                        binding.profileDetails.footnote.setText("* " + getContext().getString(StringIds.scoreFootnote));
                        binding.profileDetails.footnote.setVisibility(showScoreMarker ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        // Registering makes the parent push its current SummaryData at once, so the table refills
        // on every start even without a new load.
        super.onStart();
        ((SummaryPagerFragment) getParentFragment()).addListener(this);
    }

    @Override
    public void onStop() {
        ((SummaryPagerFragment) getParentFragment()).removeListener(this);
        // The listener is removed before super.onStop, so no pushes reach a stopped page.
        super.onStop();
    }

    @Override
    public void onMenuClick(int position) {
        final EntryListAdapter.EntryItem item = adapter.getItem(position);
        // The item's timestamp is the date set in toRow and is what LocalSleepTableActivity is
        // launched with.
        if (item != null && item.getTimestamp() != null) {
            LocalSleepTableActivity.launch(getActivity(), item.getTimestamp());
        }
    }

    @NonNull
    private List<EntryItem> toRows(@NonNull List<SummariesResult.SummaryItem> rows) {
        // One calendar set to epoch 0 is shared by every row as the parse fallback; toRow detects
        // a failed parse by identity with it.
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);

        return CollectionUtils.mapNonNull(rows, input -> toRow(cal, input));
    }

    private EntryItem toRow(Calendar cal, SummariesResult.SummaryItem row) throws Exception {
        // Same percentage rule as the sleep list: 0.87 becomes "87%", and null becomes an empty
        // string.
        String eff = row.getEfficiency() != null ? String.valueOf(Math.round(row.getEfficiency() * 100)) + "%" : "";
        String bed;
        String asleep;
        String awoken;
        // Only NumberFormatException is caught here; any other exception from formatting leaves
        // toRow.
        try {
            bed = DateTimeUtils.formatDurationResources(getResources(), row.getBed());
        } catch (NumberFormatException e) {
            bed = getString(StringIds.notAvailable);
            AppLog.logException(e);
        }
        try {
            asleep = row.getAsleep() != -1 ? DateTimeUtils.formatDurationResources(getResources(), row.getAsleep()) : getString(StringIds.notAvailable);
        } catch (NumberFormatException e) {
            asleep = getString(StringIds.notAvailable);
            AppLog.logException(e);
        }
        awoken = row.getAwoken() != -1 ? String.valueOf(row.getAwoken()) : getString(StringIds.notAvailable);

        // When parseCalendarOrDefault returns the shared calendar itself, the reference check
        // leaves the date text empty, while the row still gets that calendar's epoch time.
        final Calendar rowCal = DateTimeUtils.parseCalendarOrDefault(row.getDate(), cal);
        final String dateTxt;
        if (rowCal != cal) {
            dateTxt = DateUtils2.formatDateWithPattern(getString(StringIds.summaryDatePattern), rowCal.getTime());
        } else {
            dateTxt = "";
        }
        final String appName;
        // Sleep sources are joined by SummaryStore.joinOrDash; without a sources object the app
        // name is null rather than a dash.
        if (row.getSources() != null) {
            appName = SummaryStore.joinOrDash(row.getSources().getSleep());
        } else {
            appName = null;
        }
        // Summary rows are never marked device-origin or edit-disabled.
        return new EntryItem(row.getId(), rowCal.getTime(), dateTxt, bed, asleep, awoken, eff, appName, false, false);
    }
}
