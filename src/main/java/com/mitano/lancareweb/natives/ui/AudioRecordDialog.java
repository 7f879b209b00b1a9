/*
 * Builds and drives a floating box while a voice message is recorded. showDialog creates the
 * Dialog in code, with five white bars of rising height and a label, and it must run first. Every
 * state method checks isShowing, so it does nothing before showDialog and after dismissDialog. The
 * state methods swap the label text and show or hide the bars, while updateVolumeLevel dims the
 * bars above the given level. dismissDialog drops the Dialog, so the next showDialog builds a
 * fresh one.
 */
package com.mitano.lancareweb.natives.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Floating box shown while a voice message is recorded: five volume bars and a hint
 * ("手指上滑，取消发送", "松开手指，取消发送", "录音时间过短").
 */
public class AudioRecordDialog {
    /**
     * Number of bars; updateVolumeLevel compares its level against the bar indices 0 to 4.
     */
    private static final int LEVELS = 5;
    private final Context mContext;
    private Dialog mDialog;
    private View[] bars;
    private TextView mLabel;

    public AudioRecordDialog(Context context) {
        this.mContext = context;
    }

    public void showDialog() {
        float density = mContext.getResources().getDisplayMetrics().density;
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // Sizes are in dp and are turned into pixels with the screen density, so 20 dp at density
        // 3 gives 60 px.
        int pad = (int) (20 * density);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);

        LinearLayout barBox = new LinearLayout(mContext);
        barBox.setOrientation(LinearLayout.HORIZONTAL);
        barBox.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        bars = new View[LEVELS];
        for (int i = 0; i < LEVELS; i++) {
            View bar = new View(mContext);
            bar.setBackgroundColor(Color.WHITE);
            // Bar i is 10 + 10*i dp tall, giving 10, 20, 30, 40 and 50 dp. With bottom gravity
            // they rise like steps from one baseline inside the 60 dp box.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (8 * density), (int) ((10 + 10 * i) * density));
            lp.leftMargin = (int) (3 * density);
            lp.rightMargin = (int) (3 * density);
            barBox.addView(bar, lp);
            bars[i] = bar;
        }
        root.addView(barBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (60 * density)));

        mLabel = new TextView(mContext);
        mLabel.setTextColor(Color.WHITE);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mLabel.setGravity(Gravity.CENTER);
        mLabel.setPadding(0, (int) (10 * density), 0, 0);
        root.addView(mLabel);

        mDialog.setContentView(root);
        if (mDialog.getWindow() != null) {
            // A transparent window background means only the rounded translucent box shows, not
            // the default dialog frame.
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Starts with only the first bar lit, before any volume arrives.
        updateVolumeLevel(1);
        mDialog.show();
    }

    private boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /** Recording: the bars follow the volume. */
    public void stateRecording() {
        if (isShowing()) {
            setBarsVisible(true);
            mLabel.setText("手指上滑，取消发送");
        }
    }

    /** Recording for the pharmacy voice search. */
    public void statePharmacyRecording() {
        if (isShowing()) {
            setBarsVisible(true);
            mLabel.setText("正在聆听，松开结束");
        }
    }

    /** The finger left the button upwards: releasing now cancels. */
    public void stateWantToCancel() {
        if (isShowing()) {
            setBarsVisible(false);
            mLabel.setText("松开手指，取消发送");
        }
    }

    /**
     * Shown when a recording is too short; the bars are hidden, as in the cancel state.
     */
    public void stateLengthShort() {
        if (isShowing()) {
            setBarsVisible(false);
            mLabel.setText("录音时间过短");
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so isShowing stays false and state calls
        // do nothing until showDialog runs again.
        mDialog = null;
    }

    /** Level 1..5: that many bars are lit. */
    public void updateVolumeLevel(int level) {
        // bars is set only by showDialog, so calls before the first show are ignored. After
        // dismissDialog, bars still holds the old views, so updates then change only detached
        // views.
        if (bars == null) {
            return;
        }
        for (int i = 0; i < bars.length; i++) {
            // Lit bars are opaque and the rest are drawn at 25% alpha; level 3 lights bars 0, 1
            // and 2. A level of 0 or less dims all bars, and 5 or more lights them all.
            bars[i].setAlpha(i < level ? 1f : 0.25f);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the bar box keeps its height and the label does not
     * jump.
     */
    private void setBarsVisible(boolean visible) {
        for (View bar : bars) {
            bar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
