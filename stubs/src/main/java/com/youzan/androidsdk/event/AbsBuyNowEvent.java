// Stand-in for the Youzan SDK (com.youzan.androidsdk): the "buyNow" page event.
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsOfCartModel;

import org.json.JSONObject;

public abstract class AbsBuyNowEvent extends Event {

    public abstract void call(Context context, GoodsOfCartModel model);

    @Override
    public String subscribe() {
        return "buyNow";
    }

    @Override
    public void dispatch(Context context, JSONObject data) {
        call(context, new GoodsOfCartModel(data));
    }
}
