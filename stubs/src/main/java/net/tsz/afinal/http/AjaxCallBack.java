// Stand-in for afinal (net.tsz.afinal): the request callback; FinalHttp calls it on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    /** count: the total length (-1 when unknown), current: the bytes received so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo: the HTTP status of a refused request, else 0; strMsg: the reason or error text. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
