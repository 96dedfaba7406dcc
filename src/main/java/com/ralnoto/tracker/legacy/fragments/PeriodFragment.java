/*
 * Hosts one content fragment below a spinner and feeds it the selected time period. A spinner
 * choice replaces the content with either a summaries view or a movement chart for distance,
 * duration, energy or elevation, built with the current period. The menu items for today, week,
 * month and refresh, and onTimePeriodChanged for a custom range, then call the current content
 * through its DataLoadListener. A spinner selection must therefore have created the content
 * fragment before those calls.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.fragment.app.Fragment;

import app.databinding.SpinnerScrollBinding;
import app.listeners.DataLoadListener;
import app.listeners.TimePeriodListener;
import app.resources.ArrayIds;
import app.resources.ColorIds;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.TimePeriod;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.activities.SelectCustomPeriodActivity;
import com.ralnoto.tracker.legacy.model.CustomTimePeriod;
import com.ralnoto.tracker.legacy.model.MovementParam;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;

public class PeriodFragment extends
    BaseBindingFragment2<SpinnerScrollBinding> implements TimePeriodListener {

  /**
   * Passed to each newly created content fragment, and updated by the menu items and the
   * custom-range callback.
   */
  private TimePeriod period = TimePeriod.TODAY;

  private DataLoadListener contentFragment;

  private void showFragment(Fragment fragment) {
    FragmentTransactions.commitSafely(
        getChildFragmentManager()
        .beginTransaction()
        .replace(ViewIds.content_container, fragment));
    // The cast requires every shown fragment to implement DataLoadListener; this reference then
    // receives period changes and refreshes.
    contentFragment = (DataLoadListener) fragment;
  }

  @Override
  protected int getLayoutId() {
    return LayoutIds.activitiesDetailsLayout;
  }

  @Override
  protected void bindViews(View view) {
    setHasOptionsMenu(true);

    ArrayAdapter<CharSequence> adapter = new PeriodSpinnerAdapter(getActivity(),
        android.R.layout.simple_spinner_item,
        getResources().getStringArray(app.resources.ArrayIds.chart_types));

    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    binding.spinner.setAdapter(adapter);
    binding.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        onSpinnerItemSelected(adapterView, view, position, id);
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });
  }

  public void onSpinnerItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    binding.spinner.setSelection(position, true);
    // Positions follow the chart_types string array; a position outside 0 to 4 leaves the current
    // content unchanged.
    switch (position) {
      case 0: {
        showFragment(SummariesFragment.newInstance(period));
        break;
      }
      case 1: {
        showFragment(MovementChartFragment.newInstance(MovementParam.distance, period));
        break;
      }
      case 2: {
        showFragment(MovementChartFragment.newInstance(MovementParam.duration, period));
        break;
      }
      case 3: {
        showFragment(MovementChartFragment.newInstance(MovementParam.energy, period));
        break;
      }
      case 4: {
        showFragment(MovementChartFragment.newInstance(MovementParam.elevation, period));
        break;
      }
    }
  }

  @Override
  public void onTimePeriodChanged(CustomTimePeriod customTimePeriod) {
    // The start and end are written onto the object TimePeriod.CUSTOM refers to, so every other
    // reader of that constant sees the same range.
    period = TimePeriod.CUSTOM;
    period.setStartMillis(customTimePeriod.getFrom());
    period.setEndMillis(customTimePeriod.getBefore());
    contentFragment.onDataLoaded(period);
  }

  public class PeriodSpinnerAdapter extends ArrayAdapter<CharSequence> {

    PeriodSpinnerAdapter(Context context, int resource, String[] objects) {
      super(context, resource, objects);
    }

    @Override
    public android.view.View getDropDownView(int position, View convertView, ViewGroup parent) {
      // Inflates a new row on each call instead of reusing convertView; its text comes from the
      // same chart_types array the adapter was built from.
      View v = getLayoutInflater(null).inflate(android.R.layout.simple_spinner_dropdown_item, null);
      CheckedTextView t = v.findViewById(android.R.id.text1);
      t.setText(getResources().getStringArray(app.resources.ArrayIds.chart_types)[position]);
      t.setHeight(getResources().getDimensionPixelSize(DimenIds.spinner_item_height));
      // Only the row at the spinner's current selection gets the highlight background.
      if (position == binding.spinner.getSelectedItemPosition()) {
        v.setBackgroundColor(getResources().getColor(ColorIds.spinner_selected_background));
      }
      return v;
    }
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Shows the period menu that DashboardFragment hides.
    menu.findItem(ViewIds.action_period).setVisible(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    int itemId = item.getItemId();
    if (itemId == ViewIds.action_today) {
      period = TimePeriod.TODAY;
      contentFragment.onDataLoaded(period);
    } else if (itemId == ViewIds.action_week) {
      period = TimePeriod.WEEK;
      contentFragment.onDataLoaded(period);
    } else if (itemId == ViewIds.action_month) {
      period = TimePeriod.MONTH;
      contentFragment.onDataLoaded(period);
    } else if (itemId == ViewIds.action_custom_period) {
      // Opens the picker seeded with the current period's start and end; the content is not
      // reloaded here.
      SelectCustomPeriodActivity.start(getActivity(),
          new CustomTimePeriod(period.getStartMillis(), period.getEndMillis()));
    } else if (itemId == ViewIds.action_refresh) {
      contentFragment.onRefresh();
    }

    // super's result is returned even for items handled above.
    return super.onOptionsItemSelected(item);
  }
}
