// Stand-in for the Youzan SDK (com.youzan.androidsdk): the "auth" page event.
package com.youzan.androidsdk.event;

import android.content.Context;

import org.json.JSONObject;

public abstract class AbsAuthEvent extends Event {

    public abstract void call(Context context, boolean needLogin);

    @Override
    public String subscribe() {
        return "auth";
    }

    @Override
    public void dispatch(Context context, JSONObject data) {
        call(context, data.optBoolean("needLogin", true));
    }
}
