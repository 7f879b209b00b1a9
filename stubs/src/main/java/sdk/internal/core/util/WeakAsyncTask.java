// Stand-in for the QN SDK async task base: an AsyncTask holding its owner weakly; steps are skipped once it is gone.
package sdk.internal.core.util;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class WeakAsyncTask<Params, Progress, Result, Ref> extends AsyncTask<Params, Progress, Result> {
    private final WeakReference<Ref> ref;

    public WeakAsyncTask(Ref ref) {
        this.ref = new WeakReference<>(ref);
    }

    protected abstract void onPreExecute(Ref ref);

    protected abstract Result doInBackground(Ref ref, Params... params);

    protected abstract void onPostExecute(Ref ref, Result result);

    @Override
    protected final void onPreExecute() {
        Ref owner = ref.get();
        if (owner != null) {
            onPreExecute(owner);
        }
    }

    @SafeVarargs
    @Override
    protected final Result doInBackground(Params... params) {
        Ref owner = ref.get();
        return owner == null ? null : doInBackground(owner, params);
    }

    @Override
    protected final void onPostExecute(Result result) {
        Ref owner = ref.get();
        if (owner != null) {
            onPostExecute(owner, result);
        }
    }
}
