package app.listeners;

/**
 * A screen part that reloads its content on request (the tab hosts call refresh() on the visible
 * tabs that implement it).
 */
public interface Refreshable {

    void refresh();
}
