/*
 * Shows a fixed list of message categories and opens MessageListActvity for the tapped one,
 * passing its title and numeric type.
 */
package com.mitano.lancareweb.natives.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

/**
 * 消息中心: 按类别进入消息列表 (MessageListActvity, 参数 title 和 type)
 */
public class MessageActivity extends BaseActivity {

    /** 类别名称, 与 MessageListActvity 中的标题一致 */
    private static final String[] TITLES = {"健康咨询", "服务评论", "系统消息", "发件箱"};
    /** 对应的消息类型 */
    private static final int[] TYPES = {1, 2, 3, 4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_layout);
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle("消息");
        TitleLayout.setBackEvent(this);
        ListView lv = (ListView) findViewById(R.id.lv_search_result);
        // Reuses the search-result layout and its list view; each row shows one TITLES string.
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, TITLES));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // TITLES and TYPES are matched by index, so both arrays must keep the same length
                // and order. Tapping the third row sends "系统消息" with type 3.
                startActivity(new Intent(MessageActivity.this, MessageListActvity.class)
                        .putExtra("title", TITLES[position]).putExtra("type", TYPES[position]));
            }
        });
    }
}
