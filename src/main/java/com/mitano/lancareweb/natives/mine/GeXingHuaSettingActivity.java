/*
 * Shows one switch bound to the boolean preference stored under Constant.GEXINGHUA. The switch
 * starts from the stored value, or true when none is set, and each toggle writes the new state
 * straight back.
 */
package com.mitano.lancareweb.natives.mine;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.suke.widget.SwitchButton;

public class GeXingHuaSettingActivity extends BaseActivity {

    @BindView(R.id.sw_button)
    SwitchButton sw_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ge_xing_hua_setting_layout);

        ButterKnife.bind(this);

        // The default true means a new install shows the switch on.
        sw_button.setChecked(Constant.getSharedPreferencesValueByKeyBoolean(this,Constant.GEXINGHUA,true));

        // Added after setChecked, so setting the starting state triggers no write.
        sw_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Constant.editSharedPreferences(Constant.GEXINGHUA,isChecked,GeXingHuaSettingActivity.this);
            }
        });
    }
}
