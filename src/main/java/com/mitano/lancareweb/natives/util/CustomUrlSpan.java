/*
 * A clickable text span that routes a tapped link by inspecting its URL. One host opens
 * YouZhanDetailActivity, links under LCWebApplication.MAIN_URL open DisplayActivity, and a
 * third-party app URL becomes a mini-program jump. Anything else goes to the browser. The checks
 * run in order, so the first match wins, and a null url would throw on the first check.
 */
package com.mitano.lancareweb.natives.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.IntentUtil;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.shop.YouZhanDetailActivity;

import java.net.URLEncoder;

public class CustomUrlSpan extends ClickableSpan {

    private Context context;
    private String url;

    public CustomUrlSpan(Context context, String url) { 
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View v) { 
        // Ignores the click whenever AntiShake.check returns true for this view's id.
        if (AntiShake.check(v.getId())) return;
        if (url.contains("youzan.com")){
            // The context must be an Activity here, or the cast throws ClassCastException.
            YouZhanDetailActivity.start((Activity) context,url,"2");
        }else if (url.startsWith(LCWebApplication.MAIN_URL)) {

                Intent intent = new Intent(context, DisplayActivity.class);
                intent.putExtra("titlebar", 2).putExtra("url",url);
                context.startActivity(intent);

        } else if (url.contains("https://m.thirdminapp.com/thirdapp")) {
            // The three query parameters are wrapped in a JSON object and URL-encoded as UTF-8 so
            // the result fits into the data parameter of the page path; any failure is swallowed
            // and the click then does nothing.
            Uri uri = Uri.parse(url);
            String appid = uri.getQueryParameter("appid");
            String title = uri.getQueryParameter("title");
            String pageurl = uri.getQueryParameter("pageurl");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appid", appid);
            jsonObject.put("title", title);
            jsonObject.put("pageurl", pageurl);
            try {
                String data = URLEncoder.encode(jsonObject.toString(), "UTF-8");
                com.mitano.lancareweb.util.Utils.jumpMiniProgram(context, "pages/toMiniProgram/index?data=" + data, 0);
            } catch (Exception e) {
            }
        } else {
            IntentUtil.jumpBrowser(this.context,this.url);
        }
    } 
}
