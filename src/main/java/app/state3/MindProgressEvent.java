package app.state3;

import androidx.annotation.Nullable;

/**
 * Mutable progress event with a state code and, in the error state, a cause. failWith sets
 * STATE_ERROR and stores the given error; setState stores any code and clears the error. A new
 * event has state 0, which is neither constant.
 */
public class MindProgressEvent {

    public static int STATE_READY = 1;
    public static int STATE_ERROR = 2;

    private int state;
    private Throwable error;

    public int getState() {
        return state;
    }

    public void failWith(@Nullable Throwable error) {
        state = STATE_ERROR;
        this.error = error;
    }

    public void setState(int state) {
        this.state = state;
        this.error = null;
    }
}
