/*
 * Mutable holder for two ints, both starting at zero, read and written through plain getters and
 * setters.
 */
package state;

public class IntPair {
    private int first = 0;
    private int second = 0;

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }

    public void setSecond(int value)
    {
        this.second = value;
    }

    public void setFirst(int value)
    {
        this.first = value;
    }

}
