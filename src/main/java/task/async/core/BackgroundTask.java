/*
 * Wraps a private AsyncTask subclass so that screens extend BackgroundTask instead of AsyncTask,
 * and forwards each AsyncTask callback to an overridable method of the same name. execute, cancel,
 * isCancelled and getStatus all delegate to the single inner task, so an instance can run once, as
 * AsyncTask allows. publishProgress goes through Task.progress because AsyncTask's own
 * publishProgress is protected and can only be reached from the subclass.
 */
package task.async.core;

import android.os.AsyncTask;

/**
 * The screens' background task: the AsyncTask life cycle (onPreExecute on the main thread,
 * doInBackground on a worker, onProgressUpdate and onPostExecute or onCancelled back on the main
 * thread), run by the platform's AsyncTask, with its state as a TaskStatus.
 */
public abstract class BackgroundTask<Params, Progress, Result> {

    /**
     * getStatus maps AsyncTask.Status to this enum by name, so these constant names must match the
     * platform's exactly.
     */
    public enum TaskStatus { PENDING, RUNNING, FINISHED }

    private final Task task = new Task();

    private class Task extends AsyncTask<Params, Progress, Result> {
        @Override
        protected void onPreExecute() {
            BackgroundTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {
            return BackgroundTask.this.doInBackground(params);
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            BackgroundTask.this.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Result result) {
            BackgroundTask.this.onPostExecute(result);
        }

        @Override
        protected void onCancelled(Result result) {
            BackgroundTask.this.onCancelled(result);
        }

        void progress(Progress... values) {
            publishProgress(values);
        }
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * By default the callback that takes the result calls the one with no arguments, so a subclass
     * may override either.
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        // AsyncTask.execute uses the serial executor and throws IllegalStateException when the
        // task has already been run.
        task.execute(params);
        return this;
    }

    @SafeVarargs
    protected final void publishProgress(Progress... values) {
        task.progress(values);
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return task.isCancelled();
    }

    public final TaskStatus getStatus() {
        return TaskStatus.valueOf(task.getStatus().name());
    }
}
