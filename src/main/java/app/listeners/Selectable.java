/*
 * Exposes whether the implementer is currently in a checked state.
 */
package app.listeners;

public interface Selectable {

    boolean isChecked();
}
