/*
 * Extends the region picker with a final step. Once onRegionSelected is called with the chosen
 * level, the list is hidden and a detail-address box is shown, with the chosen names as its title.
 * lastLevel records that step: -1 means the picker is still active, and both confirm and back read
 * it. confirm checks the detail text, then returns the entity from buildEntity plus the name of
 * each level.
 */
package com.mitano.lancareweb.natives.contract;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.Tool;

/**
 * 签约地址: 省/市/区/街道/村/小区逐级选择, 再填写详细地址,
 * 以 resultCode 103 返回 UnionEntity 及 address("省 市 区")、street、village、community、info
 */
public class AddressActivity extends ProvinceActivity {

    private EditText edit_info;
    private View ll_info_box;
    /**
     * -1 while regions are being chosen; otherwise the level passed to onRegionSelected, used in
     * every value(...) and buildEntity call.
     */
    private int lastLevel = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edit_info = (EditText) findViewById(R.id.edit_info);
        ll_info_box = findViewById(R.id.ll_info_box);
        Bundle extras = getIntent().getExtras();
        // A detail address from the caller is pre-filled, but its box stays hidden until a region
        // is picked.
        if (extras != null && extras.getString("info") != null)
            edit_info.setText(extras.getString("info"));
        ll_info_box.setVisibility(View.GONE);
        findViewById(R.id.btn_address_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.contract_address_layout;
    }

    @Override
    protected int getLevelCount() {
        return LEVEL_TYPES.length;
    }

    @Override
    protected void onRegionSelected(int lastLevel) {
        // 地区选完后填写详细地址
        this.lastLevel = lastLevel;
        lv_region.setVisibility(View.GONE);
        ll_info_box.setVisibility(View.VISIBLE);
        txt_region_title.setText(value(selectedNames, 0, lastLevel) + value(selectedNames, 1, lastLevel)
                + value(selectedNames, 2, lastLevel) + value(selectedNames, 3, lastLevel)
                + value(selectedNames, 4, lastLevel) + value(selectedNames, 5, lastLevel));
    }

    private void confirm() {
        String info = edit_info.getText().toString().trim();
        if (TextUtils.isEmpty(info)) {
            Tool.showToast(this, "请填写详细地址");
            return;
        }
        Intent data = new Intent();
        // The cast selects the Parcelable overload of putExtra; a buildEntity result that is not
        // Parcelable would throw ClassCastException here.
        data.putExtra("obj", (Parcelable) buildEntity(lastLevel));
        // address joins levels 0 to 2 with single spaces; levels 3, 4 and 5 go to street, village
        // and community.
        data.putExtra("address", value(selectedNames, 0, lastLevel) + " " + value(selectedNames, 1, lastLevel) + " " + value(selectedNames, 2, lastLevel));
        data.putExtra("street", value(selectedNames, 3, lastLevel));
        data.putExtra("village", value(selectedNames, 4, lastLevel));
        data.putExtra("community", value(selectedNames, 5, lastLevel));
        data.putExtra("info", info);
        setResult(103, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves the detail box and restores the list and its prompt; only a
        // second press, with lastLevel at -1, reaches the parent.
        if (lastLevel >= 0) {
            // 从详细地址返回地区选择
            lastLevel = -1;
            ll_info_box.setVisibility(View.GONE);
            lv_region.setVisibility(View.VISIBLE);
            txt_region_title.setText("请选择" + LEVEL_NAMES[level]);
            return;
        }
        super.onBackPressed();
    }
}
