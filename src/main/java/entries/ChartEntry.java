package entries;

/**
 * One chart point: its stacked values, its axis label and its time (an ISO date-time string), as
 * app.chart3.ChartDataBuilder builds them from cursors, summaries and health scores and fills in
 * missing days.
 */
public class ChartEntry {
    private float[] values;
    private String label;
    private String time;

    public ChartEntry(float[] values, String label, String time) {
        this.values = values;
        this.label = label;
        this.time = time;
    }

    public float[] getValues() {
        return values;
    }

    public void setValues(float[] values) {
        this.values = values;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
