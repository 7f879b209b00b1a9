// Stand-in for the Youzan SDK (com.youzan.androidsdk): a paid order.
package com.youzan.androidsdk.model.trade;

import org.json.JSONObject;

public class TradePayFinishedModel {

    private final String tid;
    private final String payType;

    public TradePayFinishedModel(JSONObject o) {
        tid = o == null ? "" : o.optString("tid");
        payType = o == null ? "" : o.optString("payType");
    }

    public String getTid() {
        return tid;
    }

    public String getPayType() {
        return payType;
    }
}
