/*
 * Builds a one-field editor in code from the intent extras. Save returns RESULT_OK with the
 * trimmed text under resultDate; leaving by Back keeps the default cancelled result.
 */
package com.mitano.lancareweb.natives;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 编辑一项个人信息：标题 editTitle、原文 editText、提示 editTextHint；保存后以 resultDate 返回
 */
public class EditInfoActivity extends Activity {

    /**
     * Kept as a field so that the save click reads the current text.
     */
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        // 16 dp in pixels, for example 32 px at density 2.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(in.getStringExtra("editTitle"));
        title.setTextSize(18);
        root.addView(title);
        editText = new EditText(this);
        editText.setText(in.getStringExtra("editText"));
        editText.setHint(in.getStringExtra("editTextHint"));
        root.addView(editText);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so "  abc " comes back as "abc"; an empty string is returned as is.
                setResult(RESULT_OK, new Intent().putExtra("resultDate", editText.getText().toString().trim()));
                finish();
            }
        });
        root.addView(save);
        setContentView(root);
    }
}
