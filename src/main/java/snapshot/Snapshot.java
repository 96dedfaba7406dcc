package snapshot;

/**
 * One captured state, the first or second end of an app.state.StateKey. Written from that caller,
 * which only compares, hashes and prints snapshots (identity equality).
 */
public final class Snapshot {
}
