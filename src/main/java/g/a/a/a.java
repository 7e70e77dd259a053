package g.a.a;

/**
 * BackgroundTask under its short member names, as part of the screens call it: m = doInBackground,
 * v = onPreExecute, u = onPostExecute, n = execute, q = getStatus, l = cancel.
 */
public abstract class a<Params, Progress, Result> extends BackgroundTask<Params, Progress, Result> {

    public enum g_2 { PENDING, RUNNING, FINISHED }

    protected abstract Result m(Params... params);

    protected void v() {
    }

    protected void u(Result result) {
    }

    @Override
    protected final Result doInBackground(Params... params) {
        return m(params);
    }

    @Override
    protected final void onPreExecute() {
        v();
    }

    @Override
    protected final void onPostExecute(Result result) {
        u(result);
    }

    @SafeVarargs
    public final a<Params, Progress, Result> n(Params... params) {
        execute(params);
        return this;
    }

    public final g_2 q() {
        return g_2.valueOf(getStatus().name());
    }

    public final boolean l(boolean mayInterruptIfRunning) {
        return cancel(mayInterruptIfRunning);
    }
}
