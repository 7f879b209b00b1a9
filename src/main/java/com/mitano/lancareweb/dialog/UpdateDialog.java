/*
 * Shows an update's version and notes, then reports download progress or a failure in the same
 * dialog. initView fills the text and zeroes the bar. setUpDateProgress is then called repeatedly
 * with byte counts, and showError swaps the content for an error message whose tap goes to the
 * caller. Both use views found in initView, so they must come after it.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.util.Util;

import java.text.DecimalFormat;

public class UpdateDialog extends DialogBase{
    private String version,content;
    private TextView up_lab,up_content, up_version,
            up_percent_all,up_error;
    private TextView up_percent;
    private ProgressBar up_progress;
    private LinearLayout up_progress_percent;
    public UpdateDialog(Activity context, String version,String content) {
        super(context);
        this.version=version;
        this.content=content;
    }

    @Override
    void initView() {
        up_version=(TextView)findViewById(R.id.up_version);
        up_lab=(TextView)findViewById(R.id.up_lab);
        up_content=(TextView)findViewById(R.id.up_content);
        up_progress_percent=(LinearLayout)findViewById(R.id.up_progress_percent);
        up_progress=(ProgressBar)findViewById(R.id.up_progress);
        up_percent=(TextView)findViewById(R.id.up_percent);
        up_percent_all=(TextView)findViewById(R.id.up_percent_all);
        up_error=(TextView)findViewById(R.id.up_error);
        up_version.setText(version.trim());
        up_content.setText(content.trim());
        // A max of zero means the total is not yet known; the first setUpDateProgress call sets
        // it.
        up_progress.setMax(0);
        up_progress.setProgress(0);

    }
    @Override
    int getLayoutRes() {
        return R.layout.dialog_update;
    }

    @Override
    int getAnimStyle() {
        return 0;
    }

    public void showError(View.OnClickListener onClickError){
        up_progress_percent.setVisibility(View.GONE);
        up_lab.setVisibility(View.GONE);
        up_content.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        up_progress.setVisibility(View.INVISIBLE);
        up_error.setVisibility(View.VISIBLE);
        up_error.setOnClickListener(onClickError);
    }
    public void setUpDateProgress(long totalSize,long doneSize){
        if(up_progress.getMax()==0){
            up_progress.setMax((int) totalSize);
        }
        up_progress.setProgress((int) doneSize);
        DecimalFormat decimalFormat = new DecimalFormat("0");
        // For 512 of 2048 bytes this gives 25, shown as 25/100; half values round to even, so 12.5
        // shows 12, and a zero total yields a non-finite double rather than an exception.
        String percent = decimalFormat.format(doneSize/(1.0*totalSize)*100);//百分比
        up_percent.setText(Util.bytes2kb(doneSize));
        up_percent_all.setText(percent+"/100");
    }
}
