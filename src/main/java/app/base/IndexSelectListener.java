package app.base;

/**
 * Told which page of a pager is selected (GroupsPagerFragment reports its tabs' index).
 */
public interface IndexSelectListener {

    void onIndexSelected(int index);
}
