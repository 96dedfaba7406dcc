/*
 * Runs a task synchronously and returns its result, on worker threads.
 */
package threading;

import androidx.annotation.WorkerThread;

@WorkerThread
public interface TaskRunner {
    <T> T run(Task<T> task);

    interface Task<T> {
        T execute();
    }
}
