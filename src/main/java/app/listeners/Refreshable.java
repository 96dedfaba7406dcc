package app.listeners;

/**
 * A screen that can load its content again on request, e.g. when its tab is shown.
 */
public interface Refreshable {

    void refresh();
}
