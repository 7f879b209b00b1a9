// Stand-in for the Youzan SDK (com.youzan.androidsdk): the page asks for a file; the app answers with YouzanBrowser.receiveFile(requestCode, data).
package com.youzan.androidsdk.event;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public abstract class AbsChooserEvent extends Event {

    public abstract void call(Context context, Intent intent, int requestCode) throws ActivityNotFoundException;

    @Override
    public String subscribe() {
        return "chooser";
    }

    @Override
    public void dispatch(Context context, JSONObject data) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(data.optString("accept", "*/*"));
        call(context, intent, data.optInt("requestCode"));
    }
}
