package sync;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * One background task to schedule: its name (also the tag of its work), its repeat period in
 * seconds (0 runs it once) and whether it needs the network. Params carry task extras such as
 * MESSAGE_ID and MARKDOWN_TARGET.
 */
public class SyncTask {

    private final String taskName;
    private final int period;
    private final boolean requiresNetwork;
    private boolean interactive;
    private final Map<String, Object> params = new HashMap<>();

    public SyncTask(String taskName, int period, boolean requiresNetwork) {
        this.taskName = taskName;
        this.period = period;
        this.requiresNetwork = requiresNetwork;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTag() {
        return taskName;
    }

    public int getPeriod() {
        return period;
    }

    public boolean getRequiresNetwork() {
        return requiresNetwork;
    }

    public boolean isInteractive() {
        return interactive;
    }

    @NonNull
    public Map<String, Object> getParams() {
        return params;
    }

    @NonNull
    @Override
    public String toString() {
        return "SyncTask{" + taskName + ", period=" + period + "}";
    }
}
