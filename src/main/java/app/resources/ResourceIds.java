package app.resources;

/**
 * Holds a single fixed resource id, set in a static initializer.
 */
public final class ResourceIds {
    public static final int RESOURCE_ID;
    static {
        RESOURCE_ID = 2131755008;
    }
}
