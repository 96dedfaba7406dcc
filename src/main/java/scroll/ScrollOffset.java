/*
 * A mutable pair of horizontal and vertical scroll offsets, both starting at zero, with plain
 * getters and setters and no range checks.
 */
package scroll;

public class ScrollOffset {
    private int horizontal = 0;
    private int vertical = 0;

    public int getVertical() {
        return vertical;
    }

    public int getHorizontal() {
        return horizontal;
    }

    public void setVertical(int vertical) {
        this.vertical = vertical;
    }

    public void setHorizontal(int horizontal) {
        this.horizontal = horizontal;
    }
}
