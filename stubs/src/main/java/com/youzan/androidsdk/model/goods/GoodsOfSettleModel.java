// Stand-in for the Youzan SDK (com.youzan.androidsdk): goods taken to settlement.
package com.youzan.androidsdk.model.goods;

import org.json.JSONObject;

public class GoodsOfSettleModel {

    private final String itemId;
    private final String skuId;
    private final String num;

    public GoodsOfSettleModel(JSONObject o) {
        itemId = o == null ? "" : o.optString("itemId");
        skuId = o == null ? "" : o.optString("skuId");
        num = o == null ? "" : o.optString("num");
    }

    public String getItemId() {
        return itemId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getNum() {
        return num;
    }
}
