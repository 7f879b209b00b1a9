/*
 * Lists cities from the string array f_city_codes in a ListView built in code. A tap stores the
 * chosen code and name in preferences, updates the saved location status and sets the name on
 * LCWebApplication.userInfo. It then sets the from flag and finishes with RESULT_CITY plus city
 * and code extras.
 */
package com.mitano.lancareweb.natives;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：选中的城市存为当前城市（city_code、定位状态），以结果码 100 返回
 */
public class CityActivity extends Activity {

    /** 选好城市 */
    public static final int RESULT_CITY = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        // Parallel lists: one list position indexes both.
        final List<String> names = new ArrayList<String>();
        final List<String> codes = new ArrayList<String>();
        for (String item : getResources().getStringArray(R.array.f_city_codes)) {
            // Each entry must read name:code. For example, "X:101" gives name X and code 101,
            // while an entry without a colon has no pair[1] and throws.
            String[] pair = item.split(":");
            names.add(pair[0]);
            codes.add(pair[1]);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = names.get(position);
                String code = codes.get(position);
                Constant.editSharedPreferences("city_code", code, CityActivity.this);
                Constant.editSharedPreferences("current_city_name", name, CityActivity.this);
                String[] status = Constant.getLocationStatus(CityActivity.this);
                // The last argument is "true" only when the picked code equals element 2 of the
                // stored status.
                Constant.updateLocationStatus(getApplicationContext(), name, "true", code,
                        String.valueOf(code.equals(status[2])));
                LCWebApplication.userInfo.setCityName(name);
                Constant.editSharedPreferences("from", true, CityActivity.this); // HomeMainActivity.onResume reloads for it
                // The result code is 100, not RESULT_OK, so callers must test for RESULT_CITY.
                setResult(RESULT_CITY, new Intent().putExtra("city", name).putExtra("code", code));
                finish();
            }
        });
        setContentView(listView);
    }
}
