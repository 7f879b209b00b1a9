/*
 * Shows an upgrade prompt whose buttons and title depend on a mode flag passed at construction,
 * which defaults to 0. initView reads the mode once and picks one of three layouts. mustUpddate
 * then attaches a single click listener to every button and the close icon, so the caller tells
 * them apart by view id. mustUpddate needs the views found in initView, so it must run after it.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;

public class UpgradeDialog extends DialogBase {

    /**
     * Mode 1 shows the force box and a single update button with no close icon, 0 shows the button
     * pair with the close icon, and 2 shows the single button with the close icon; any other value
     * changes nothing, leaving the layout's defaults and no text set.
     */
    int _isforce=0;

    TextView txt_version,txt_title,txt_content;

    String _version,_content="";
    LinearLayout ll_force_box;
    RelativeLayout double_btn;
    Button btn_update,btn_update_after,btn_update_now;
    ImageView dialog_quite;
    public UpgradeDialog(Activity context, String version,String content) {
        super(context);
        _version=version;
        _content=content;
    }
    public UpgradeDialog(Activity context, String version,String content,int isforce) {
        super(context);
        _version=version;
        _content=content;
        _isforce=isforce;
    }
    @Override
    void initView() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_version = (TextView) findViewById(R.id.txt_version);
        btn_update=(Button)findViewById(R.id.btn_update);
        btn_update_after=(Button)findViewById(R.id.btn_update_after);
        btn_update_now=(Button)findViewById(R.id.btn_update_now);
        txt_content=(TextView)findViewById(R.id.txt_content);
        ll_force_box=(LinearLayout)findViewById(R.id.ll_force_box);
        double_btn=(RelativeLayout)findViewById(R.id.double_btn);
        dialog_quite=(ImageView)findViewById(R.id.dialog_quite);

        if (_isforce==1){//强制更新
            ll_force_box.setVisibility(View.VISIBLE);
            btn_update.setVisibility(View.VISIBLE);
            double_btn.setVisibility(View.GONE);
            dialog_quite.setVisibility(View.GONE);
            // A null or empty version or note is shown as empty text.
            txt_version.setText((TextUtils.isEmpty(_version))?"":_version);
            txt_title.setText("版本过旧");
            txt_content.setText((TextUtils.isEmpty(_content))?"":_content);
        }else if (_isforce==0){//普通更新
            ll_force_box.setVisibility(View.GONE);
            btn_update.setVisibility(View.GONE);
            double_btn.setVisibility(View.VISIBLE);
            dialog_quite.setVisibility(View.VISIBLE);
            txt_version.setText((TextUtils.isEmpty(_version))?"":_version);
            txt_title.setText("升级最新版本");
            txt_content.setText((TextUtils.isEmpty(_content))?"":_content);
        }else if (_isforce==2){
            ll_force_box.setVisibility(View.GONE);
            btn_update.setVisibility(View.VISIBLE);
            double_btn.setVisibility(View.GONE);
            dialog_quite.setVisibility(View.VISIBLE);
            txt_version.setText((TextUtils.isEmpty(_version))?"":_version);
            txt_title.setText("升级最新版本");
            txt_content.setText((TextUtils.isEmpty(_content))?"":_content);
        }
    }
    public void mustUpddate(View.OnClickListener onClickButton) {
        // Buttons hidden by the current mode get the listener too; views set to GONE simply
        // receive no taps.
        dialog_quite.setOnClickListener(onClickButton);
        btn_update.setOnClickListener(onClickButton);
        btn_update_after.setOnClickListener(onClickButton);
        btn_update_now.setOnClickListener(onClickButton);
    }

    @Override
    int getLayoutRes() {
        return R.layout.upgrade_dialog;
    }

    @Override
    int getAnimStyle() {
        return 0;
    }
}
