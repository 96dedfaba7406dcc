/*
 * Exposes the views of the sleep chart header as final fields: the included dashboard's own
 * binding rather than its view, two LinearLayout panels, the StackedChartView and the
 * FenveriaTextView title. A subclass supplies them once through the protected constructor, and
 * nothing here observes or binds data.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import app.databinding.SleepDashboardBinding;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;
import com.ralnoto.tracker.legacy.view.StackedChartView;

/**
 * Binds the sleep chart header: the included dashboard, a title, the chart and its side panel.
 */
public abstract class SleepChartBinding extends ViewDataBinding {

  /**
   * This is a binding, not a view, so the dashboard's views and values are reached through its own
   * fields and setters.
   */
  @NonNull
  public final SleepDashboardBinding dashboard;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final StackedChartView stackedChart;

  @NonNull
  public final FenveriaTextView titleLabel;

  protected SleepChartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SleepDashboardBinding dashboard,
      LinearLayout headerLayout,
      LinearLayout rightPanel,
      StackedChartView stackedChart,
      FenveriaTextView titleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dashboard = dashboard;
    this.headerLayout = headerLayout;
    this.rightPanel = rightPanel;
    this.stackedChart = stackedChart;
    this.titleLabel = titleLabel;
  }
}
