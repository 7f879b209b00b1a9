// Stand-in for the Youzan SDK (com.youzan.androidsdk): the "paymentFinished" page event.
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.trade.TradePayFinishedModel;

import org.json.JSONObject;

public abstract class AbsPaymentFinishedEvent extends Event {

    public abstract void call(Context context, TradePayFinishedModel model);

    @Override
    public String subscribe() {
        return "paymentFinished";
    }

    @Override
    public void dispatch(Context context, JSONObject data) {
        call(context, new TradePayFinishedModel(data));
    }
}
