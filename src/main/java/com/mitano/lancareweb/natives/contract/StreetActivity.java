/*
 * Shows one list of streets for the district id passed in the "did" extra, fetched once in
 * onCreate through the shared JSON service. Tapping a row returns that street's id and name in a
 * UnionEntity under "obj" with result code 101, then closes the page. The pending request is kept
 * so it can be cancelled when the activity is destroyed.
 */
package com.mitano.lancareweb.natives.contract;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.http.RetrofitHttp.HttpHelper;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.UnionEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.pharmacy.bean.StreetBean;
import com.mitano.lancareweb.natives.util.Tool;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 街道选择: 按区县 id ("did") 取街道列表, 选中后以 resultCode 101 返回 UnionEntity(sid, sName)
 */
public class StreetActivity extends BaseActivity {

    private final List<StreetBean> streets = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Kept as a field so onDestroy can cancel the request if the page closes before the reply
     * arrives.
     */
    private Call<HttpResult<List<StreetBean>>> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.province_layout);
        ((TextView) findViewById(R.id.txt_region_title)).setText("请选择街道");
        ListView lv_region = (ListView) findViewById(R.id.lv_region);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lv_region.setAdapter(adapter);
        lv_region.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnionEntity entity = new UnionEntity();
                // position indexes streets directly, because names is built from streets in the
                // same order and the two lists are refilled together.
                entity.setSid(streets.get(position).id);
                entity.setSName(streets.get(position).street);
                setResult(101, new Intent().putExtra("obj", (Parcelable) entity));
                finish();
            }
        });
        call = HttpHelper.getJsonService().getStreetList(getIntent().getStringExtra("did"));
        call.enqueue(new Callback<HttpResult<List<StreetBean>>>() {
            @Override
            public void onResponse(Call<HttpResult<List<StreetBean>>> call, Response<HttpResult<List<StreetBean>>> response) {
                HttpResult<List<StreetBean>> result = response.body();
                // A missing body shows a network-failure toast. A res other than 1 or missing data
                // shows the server's msg. In either case the list is left unchanged.
                if (result == null || result.getRes() != 1 || result.getData() == null) {
                    Tool.showToast(StreetActivity.this, result == null ? "网络请求失败" : result.getMsg());
                    return;
                }
                streets.clear();
                names.clear();
                streets.addAll(result.getData());
                for (StreetBean bean : streets)
                    names.add(bean.street);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<HttpResult<List<StreetBean>>> call, Throwable t) {
                Tool.showToast(StreetActivity.this, "网络请求失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the callback from touching the adapter after the activity is gone; the
        // null check covers a destroy before the call was created.
        if (call != null)
            call.cancel();
        super.onDestroy();
    }
}
