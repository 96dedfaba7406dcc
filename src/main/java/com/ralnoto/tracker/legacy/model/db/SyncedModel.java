/*
 * Base for models that expose a chainable setter for their sync flag.
 */
package com.ralnoto.tracker.legacy.model.db;

public abstract class SyncedModel extends BaseFenveriaModel {
    public abstract SyncedModel setSynced(boolean synced);
}
