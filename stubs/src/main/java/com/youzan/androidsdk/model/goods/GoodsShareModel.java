// Stand-in for the Youzan SDK (com.youzan.androidsdk): the goods a page shares.
package com.youzan.androidsdk.model.goods;

import org.json.JSONObject;

public class GoodsShareModel {

    private final String title;
    private final String desc;
    private final String link;
    private final String imgUrl;

    public GoodsShareModel(JSONObject o) {
        title = o == null ? "" : o.optString("title");
        desc = o == null ? "" : o.optString("desc");
        link = o == null ? "" : o.optString("link");
        imgUrl = o == null ? "" : o.optString("imgUrl");
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
