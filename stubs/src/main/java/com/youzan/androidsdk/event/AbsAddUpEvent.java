// Stand-in for the Youzan SDK (com.youzan.androidsdk): the "addUp" page event (goods taken to settlement).
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsOfSettleModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsAddUpEvent extends Event {

    public abstract void call(Context context, List<GoodsOfSettleModel> list);

    @Override
    public String subscribe() {
        return "addUp";
    }

    @Override
    public void dispatch(Context context, JSONObject data) {
        List<GoodsOfSettleModel> list = new ArrayList<GoodsOfSettleModel>();
        JSONArray goods = data.optJSONArray("goods");
        for (int i = 0; goods != null && i < goods.length(); i++) {
            list.add(new GoodsOfSettleModel(goods.optJSONObject(i)));
        }
        call(context, list);
    }
}
