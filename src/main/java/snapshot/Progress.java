package snapshot;

/**
 * How far a state has got between its snapshots, as app.state.StateKey prints it through getValue.
 */
public final class Progress {

    private final float value;

    public Progress(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
