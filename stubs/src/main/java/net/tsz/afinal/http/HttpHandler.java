// Stand-in for afinal (net.tsz.afinal): the handle of a running request, which stop() cancels.
package net.tsz.afinal.http;

import okhttp3.Call;

public class HttpHandler<T> {

    private volatile boolean stopped;
    private volatile Call call;

    public void setCall(Call call) {
        this.call = call;
        if (stopped) {
            call.cancel();
        }
    }

    public boolean isStop() {
        return stopped;
    }

    public void stop() {
        stopped = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }
}
