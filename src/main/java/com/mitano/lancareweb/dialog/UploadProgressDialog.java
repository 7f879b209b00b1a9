/*
 * Shows an upload's file name with a circular progress indicator and an optional cancel button.
 * The setters for the name, button text and button visibility only store values that initView
 * applies, so they take effect only if called before the views are built. setProgress, by
 * contrast, needs the circle found in initView. The cancel listener is read at tap time, so it can
 * be set at any point.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.util.StringUtils;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;

public class UploadProgressDialog extends DialogBase{
    public interface OnClickCancelListener{
        void OnClickCancel();
    }

    String fileName="";

    String buttonName="";

    boolean cancelButtonVisible=false;

    OnClickCancelListener _onClickCancelListener;

    MagicProgressCircle progress_circle;

    public UploadProgressDialog(Activity activity) {
        super(activity);
    }

    public void setFileName(String fileName){
        this.fileName=fileName;
    }

    public void setProgress(float value){
        progress_circle.setPercent(value);
    }

    public void showCancelButton(boolean isVisiable){
        cancelButtonVisible=isVisiable;
    }

    public void setButtonName(String name){
        this.buttonName=name;
    }

    public void setOnClickCancelListener(OnClickCancelListener clickCancelListener){
        _onClickCancelListener=clickCancelListener;
    }

    @Override
    void initView() {
        progress_circle=(MagicProgressCircle)findViewById(R.id.progress_circle);
        TextView txt_file_name = (TextView) findViewById(R.id.txt_file_name);
        txt_file_name.setText(fileName);
        Button btn_cancel=(Button)findViewById(R.id.btn_cancel);
        // An empty name keeps the button label from the layout.
        if (!StringUtils.isEmpty(buttonName)) {
            btn_cancel.setText(buttonName);
        }
        // This only turns the button on; when false, the visibility set in the layout stays.
        if (cancelButtonVisible) {
            btn_cancel.setVisibility(View.VISIBLE);
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(_onClickCancelListener!=null){
                    _onClickCancelListener.OnClickCancel();
                }
            }
        });
    }

    @Override
    int getLayoutRes() {
        return R.layout.upload_progress_dialog;
    }
    @Override
    int getAnimStyle() {
        return 0;
    }
}
