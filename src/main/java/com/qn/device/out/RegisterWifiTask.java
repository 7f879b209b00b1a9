/*
 * Runs the server registration with appId, mac and model, then turns the Boolean result into a
 * CheckStatus. That status is stored in the shared QNBleApi.lastStatus and reported to the
 * callback as a code and message. On success the mac goes into the list the caller passed in.
 */
package com.qn.device.out;

import com.qn.device.constant.CheckStatus;
import com.qn.device.listener.QNResultCallback;

import java.util.List;

import device.sdk.core.util.RefAsyncTask;
import sdk.core.base.util.FirstDataRequest;

/**
 * 向服务器注册双模秤，参数依次为 appId、mac、型号；注册成功的 mac 记入已注册列表
 */
class RegisterWifiTask extends RefAsyncTask<String, Integer, Boolean, QNBleApi> {
    private final QNResultCallback callback;
    private final List<String> registered;
    /**
     * Kept from doInBackground so onPostExecute knows which mac the result belongs to.
     */
    private String mac;

    RegisterWifiTask(QNBleApi api, QNResultCallback callback, List<String> registered) {
        super(api);
        this.callback = callback;
        this.registered = registered;
    }

    @Override
    protected Boolean doInBackground(QNBleApi ref, String... params) {
        // params must hold at least three entries: index 0 is appId, 1 is mac, 2 is model.
        mac = params[1];
        return FirstDataRequest.registerDevice(params[0], params[1], params[2]);
    }

    @Override
    protected void onPostExecute(QNBleApi ref, Boolean ok) {
        if (ok) {
            // add does not check for duplicates, so registering the same mac twice lists it twice.
            registered.add(mac);
        }
        CheckStatus status = ok ? CheckStatus.OK : CheckStatus.ERROR_REGISTER_DEVICE;
        // Static and shared, so each finished task overwrites the previous status.
        QNBleApi.lastStatus = status;
        callback.onResult(status.getCode(), status.getMsg());
    }
}
