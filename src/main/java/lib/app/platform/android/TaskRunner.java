/*
 * executeOnExecutor with the pool, rather than execute, lets several tasks run at once instead of
 * one after another.
 */
package lib.app.platform.android;

import android.os.AsyncTask;

public class TaskRunner {
    /** Runs the task on the shared thread pool. */
    public static void execute(AsyncTask task, String name, Object[] params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
