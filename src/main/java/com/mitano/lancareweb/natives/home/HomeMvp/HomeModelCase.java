/*
 * Fetches the web page black/white list asynchronously and stores its status and data where later
 * readers can find them.
 */
package com.mitano.lancareweb.natives.home.HomeMvp;

import android.app.Activity;
import android.util.Log;

import com.http.RetrofitHttp.HttpHelper;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.bean.BWResponceInfo;
import com.mitano.lancareweb.natives.util.Constant;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页数据: 网页黑白名单
 */
public class HomeModelCase {

    /**
     * 获取黑白名单: status 存入 LCWebApplication.bwListStatus (1 为启用),
     * 名单(JSON 数组)存入 Constant.black_white_list, 由 MyWebViewClient 加载网页前读取
     */
    public void getNetWorkBWList(final Activity activity) {
        HttpHelper.getJsonService().getBWList().enqueue(new Callback<BWResponceInfo>() {
            @Override
            public void onResponse(Call<BWResponceInfo> call, Response<BWResponceInfo> response) {
                BWResponceInfo info = response.body();
                // A missing body or a res other than 1 returns early and leaves both stored values
                // unchanged.
                if (info == null || info.getRes() != 1) {
                    return;
                }
                try {
                    // A null or non-numeric status throws NumberFormatException and stores 0
                    // instead.
                    LCWebApplication.bwListStatus = Integer.parseInt(info.getStatus());
                } catch (NumberFormatException e) {
                    LCWebApplication.bwListStatus = 0;
                }
                // Null data keeps the previously saved list.
                if (info.getData() != null) {
                    Constant.editSharedPreferences(Constant.black_white_list, info.getData(), activity);
                }
            }

            @Override
            public void onFailure(Call<BWResponceInfo> call, Throwable t) {
                // Network failures are only logged and change no stored value.
                Log.e("HomeModelCase", "getNetWorkBWList: " + t);
            }
        });
    }
}
