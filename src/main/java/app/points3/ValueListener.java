/*
 * Callback that receives a single Double value through accept.
 */
package app.points3;

public interface ValueListener {
    void accept(final Double value);
}
