/*
 * Edits a list of short text tags passed in as the "editTags" extra; the title, hint and
 * add-button text also come from the intent. The list is shared with the ArrayAdapter, so each add
 * or remove is followed by notifyDataSetChanged. Tapping a row removes it, and the title's menu
 * button joins the list and returns it to the caller.
 */
package com.mitano.lancareweb.natives.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import java.util.ArrayList;

/**
 * 编辑标签(如擅长疾病): 添加、点击删除, 保存时以 RESULT_OK 返回 "resultDate"(以逗号分隔的标签)
 */
public class EditTagActivity extends BaseActivity {

    /**
     * Both the data and the adapter's backing list, in insertion order. addTag refuses any entry
     * already present.
     */
    private final ArrayList<String> tags = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText edit_tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_tag_layout);
        TitleLayout title = (TitleLayout) findViewById(R.id.title_layout);
        title.setTitleAndMenu(getIntent().getStringExtra("tagTitle"), "保存");
        title.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl(this) {
            @Override
            public void onMenuClick() {
                save();
            }
        });
        ArrayList<String> editTags = getIntent().getStringArrayListExtra("editTags");
        // A missing extra leaves the list empty. The following remove(Object) drops only the first
        // entry equal to "defaultText", and does nothing when none matches.
        if (editTags != null)
            tags.addAll(editTags);
        // 列表中的提示文字不是标签
        tags.remove(getIntent().getStringExtra("defaultText"));
        edit_tag = (EditText) findViewById(R.id.edit_tag);
        edit_tag.setHint(getIntent().getStringExtra("editTagsHint"));
        Button btn_add_tag = (Button) findViewById(R.id.btn_add_tag);
        String addText = getIntent().getStringExtra("editAddBtn");
        // Keeps the layout's own label when the extra is missing or empty.
        if (!TextUtils.isEmpty(addText))
            btn_add_tag.setText(addText);
        btn_add_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTag();
            }
        });
        ListView lv_tags = (ListView) findViewById(R.id.lv_tags);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, tags);
        lv_tags.setAdapter(adapter);
        lv_tags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes tags directly because the adapter shows that same list.
                tags.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void addTag() {
        // 逗号、空格和 "-" 是标签分隔符, 不能出现在标签中
        String tag = edit_tag.getText().toString().trim().replace(",", "").replace(" ", "").replace("-", "");
        // The characters are stripped everywhere, not only at the ends, so " a b-c," becomes
        // "abc". Input that is empty after stripping is ignored without a toast.
        if (TextUtils.isEmpty(tag))
            return;
        // The comparison is exact and case-sensitive.
        if (tags.contains(tag)) {
            Tool.showToast(this, "标签已存在");
            return;
        }
        tags.add(tag);
        adapter.notifyDataSetChanged();
        edit_tag.setText("");
    }

    private void save() {
        // ["a", "b"] gives "a,b"; an empty list gives "".
        setResult(RESULT_OK, new Intent().putExtra("resultDate", TextUtils.join(",", tags)));
        finish();
    }
}
