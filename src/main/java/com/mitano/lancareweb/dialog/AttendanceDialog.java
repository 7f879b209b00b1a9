/*
 * Dialog listing this month's attendance. The constructor builds a ListView backed by an
 * ArrayAdapter of strings and starts a Retrofit request at once. The request's callback clears the
 * adapter and then adds one line per day, or a single error line.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.http.RetrofitHttp.HttpHelper;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberAttendBean;
import com.mitano.lancareweb.natives.util.Constant;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 更多签到记录：本月每天的签到情况
 */
public class AttendanceDialog extends AlertDialog {

    private final Activity activity;
    private final ArrayAdapter<String> adapter;

    public AttendanceDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle("签到记录");
        // Starts with an empty mutable list so the callback can clear and add rows later.
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        setView(listView);
        // The request goes out as soon as the dialog is constructed, before show(); each new
        // instance sends it again.
        load();
    }

    private void load() {
        // On Android, Retrofit's enqueue delivers the callback on the main thread, so the adapter
        // is changed directly.
        HttpHelper.getJsonService().memberAttendance(Constant.getUserId(activity), "month")
                .enqueue(new Callback<HttpResult<List<MemberAttendBean>>>() {
                    @Override
                    public void onResponse(Call<HttpResult<List<MemberAttendBean>>> call,
                                           Response<HttpResult<List<MemberAttendBean>>> response) {
                        HttpResult<List<MemberAttendBean>> body = response.body();
                        // Clearing first keeps new rows from stacking on top of the empty list or
                        // any earlier result.
                        adapter.clear();
                        if (body == null || body.getRes() != 1 || body.getData() == null) {
                            // A null body, as Retrofit gives for a non-2xx response, shows the
                            // network message; res other than 1 or missing data shows the server
                            // msg, which may itself be null.
                            adapter.add(body == null ? "网络请求失败" : body.getMsg());
                            return;
                        }
                        for (MemberAttendBean bean : body.getData()) {
                            // With sign 1 and healthy 5, a day reads "<date>  已签到 +5"; any other
                            // sign reads "<date>  未签到", with two spaces after the date.
                            adapter.add(bean.date + "  " + (bean.sign == 1 ? "已签到 +" + bean.healthy : "未签到"));
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResult<List<MemberAttendBean>>> call, Throwable t) {
                        // The single failure line replaces whatever rows were shown before.
                        adapter.clear();
                        adapter.add("网络请求失败");
                    }
                });
    }
}
