/*
 * Shows a screen that removes one stored blood-pressure device binding. Callers open it through
 * startActivity, which packs the type, name and address into the intent. onCreate then binds the
 * views, and init reads those extras back to look up the matching BpDeviceInfo. Pressing the
 * unbind button asks for confirmation in a SelfDialog, deletes the record by its id and closes the
 * screen on success.
 */
package com.mitano.lancareweb.natives.health.bloodpressure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.BpDeviceInfo;
import com.mitano.lancareweb.util.Utils;

public class UnBindDeviceActivity extends BaseActivity {

    @BindView(R.id.btn_unbind)
    Button btn_unbind;

    /**
     * These keys link startActivity to init, so both must use the same constants.
     */
    public static final String DEVICE_TYPE = "DEVICE_TYPE";
    public static final String DEVICE_NAME = "DEVICE_NAME";
    public static final String DEVICE_ADDRESS = "DEVICE_ADDRESS";
    BpDeviceInfo mDeviceInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.un_bind_device_layout);
        // Binding has to follow setContentView, because the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
        init();
    }

    public void init(){
        String type = getIntent().getStringExtra(DEVICE_TYPE);
        String name = getIntent().getStringExtra(DEVICE_NAME);
        String address = getIntent().getStringExtra(DEVICE_ADDRESS);
        // mDeviceInfo may stay null, and onClick checks for that before offering to unbind.
        mDeviceInfo = BpDeviceInfo.getTargetDeviceInfo(name,type,address);
    }

    /**
     * 外部开启页面用到的方法
     */
    public static void startActivity(Activity context,String Device_type,String Name,String address
    ){
        Intent intent = new Intent(context,UnBindDeviceActivity.class);
        intent.putExtra(DEVICE_TYPE,Device_type);
        intent.putExtra(DEVICE_NAME,Name);
        intent.putExtra(DEVICE_ADDRESS,address);
        context.startActivity(intent);
    }
    @OnClick({R.id.btn_unbind})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_unbind:
                // With no matched record the click does nothing, and no dialog appears.
                if(mDeviceInfo != null) {
                    final SelfDialog selfDialog = new SelfDialog(UnBindDeviceActivity.this);
                    selfDialog.setTitle("提示");
                    selfDialog.setMessage("是否确认解除当前绑定设备？");
                    selfDialog.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // Only a result above zero counts as success. For example, 1 shows the
                            // success toast and finishes, while 0 shows the failure toast and
                            // leaves the screen open.
                            long result = BpDeviceInfo.deleteById(mDeviceInfo.getId());
                            if(result>0){
                                Utils.showTextToast(UnBindDeviceActivity.this,"解绑成功!");
                                finish();
                            }else{
                                Utils.showTextToast(UnBindDeviceActivity.this,"解绑失败!");
                            }
                            // The dialog is dismissed in both outcomes.
                            selfDialog.dismiss();
                        }
                    });
                    selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            selfDialog.dismiss();
                        }
                    });
                    // Back presses cannot close the dialog, so only the confirm or cancel button
                    // ends it.
                    selfDialog.setCancelable(false);
                    selfDialog.show();
                }
                break;
        }
    }
}
