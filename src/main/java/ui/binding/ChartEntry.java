/*
 * Mutable chart item: an array of point values plus an optional text and label. Equality is by
 * content, using Arrays.equals on the points and null-tolerant comparison on both strings.
 * hashCode uses the same fields, so equal entries hash alike.
 */
package ui.binding;

import androidx.annotation.Nullable;

import java.util.Arrays;

public class ChartEntry {
    /**
     * The constructor and setter keep the array by reference, and getPoints returns it as is.
     * Changing that array elsewhere changes this entry's equality and hash.
     */
    private float[] points;
    private String text, label;

    public ChartEntry(float[] points, String text, String label) {
        this.points = points;
        this.text = text;
        this.label = label;
    }

    @Nullable
    public String getText() {
        return text;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    public float[] getPoints() {
        return points;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass() rather than instanceof, so an instance of any subclass never equals a
        // plain ChartEntry.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ChartEntry that = (ChartEntry) o;

        if (!Arrays.equals(points, that.points)) {
            return false;
        }
        if (text != null ? !text.equals(that.text) : that.text != null) {
            return false;
        }
        return label != null ? label.equals(that.label) : that.label == null;
    }

    public void setPoints(float[] points) {
        this.points = points;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode gives 0 for a null array, matching Arrays.equals, which treats two null
        // arrays as equal.
        int result = Arrays.hashCode(points);
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        return result;
    }
}
