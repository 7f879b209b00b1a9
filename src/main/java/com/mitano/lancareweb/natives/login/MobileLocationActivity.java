/*
 * Builds the choices from a fixed table of regions and calling codes, shows each as its name, two
 * spaces and its code, and on a tap returns the matching item to the caller and closes.
 */
package com.mitano.lancareweb.natives.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.MobileLocationBean;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机号归属地选择: 选中后以 RESULT_OK 返回 "resultDate"(MobileLocationBean.Item), id 1 为中国大陆
 */
public class MobileLocationActivity extends BaseActivity {

    /**
     * Each row is id, calling code and display name, in that order; the id column must parse as an
     * int.
     */
    private static final String[][] LOCATIONS = {
            {"1", "+86", "中国大陆"},
            {"2", "+852", "中国香港"},
            {"3", "+853", "中国澳门"},
            {"4", "+886", "中国台湾"}};

    /**
     * Filled in the same order as the adapter's names, so a list position indexes straight into
     * this list.
     */
    private final List<MobileLocationBean.Item> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_location_layout);
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle("选择国家和地区");
        TitleLayout.setBackEvent(this);
        List<String> names = new ArrayList<>();
        for (String[] location : LOCATIONS) {
            MobileLocationBean.Item item = new MobileLocationBean.Item();
            // A non-numeric id would throw NumberFormatException here and stop the screen from
            // opening.
            item.setId(Integer.parseInt(location[0]));
            item.setNum(location[1]);
            item.setName(location[2]);
            items.add(item);
            // E.g. the first row is shown as its name, two spaces, then "+86".
            names.add(location[2] + "  " + location[1]);
        }
        ListView lv_location = (ListView) findViewById(R.id.lv_mobile_location);
        lv_location.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen Item travels as an intent extra under the key resultDate; the
                // position comes from the tapped row, and each row was added at the same position
                // in both lists.
                setResult(RESULT_OK, new Intent().putExtra("resultDate", items.get(position)));
                // Finishing right after setResult delivers the result to the caller.
                finish();
            }
        });
    }
}
