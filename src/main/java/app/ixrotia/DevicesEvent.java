package app.ixrotia;

/**
 * Sticky bus event that tells the services tab (DevicesFragment) to reload its list. Written from
 * its receiver, which takes it off the bus and refreshes; it carries nothing.
 */
public class DevicesEvent {
}
