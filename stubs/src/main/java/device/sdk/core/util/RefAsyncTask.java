// Stand-in for the QN SDK async task base: an AsyncTask that hands its owner to each step.
package device.sdk.core.util;

import android.os.AsyncTask;

public abstract class RefAsyncTask<Params, Progress, Result, Ref> extends AsyncTask<Params, Progress, Result> {
    private final Ref ref;

    public RefAsyncTask(Ref ref) {
        this.ref = ref;
    }

    protected void onPreExecute(Ref ref) {
    }

    protected abstract Result doInBackground(Ref ref, Params... params);

    protected abstract void onPostExecute(Ref ref, Result result);

    @Override
    protected final void onPreExecute() {
        onPreExecute(ref);
    }

    @SafeVarargs
    @Override
    protected final Result doInBackground(Params... params) {
        return doInBackground(ref, params);
    }

    @Override
    protected final void onPostExecute(Result result) {
        onPostExecute(ref, result);
    }
}
