/*
 * Builds the app's two-button confirmation dialog with a title given by the caller or chosen by
 * id. Both getDialog overloads run initDialog on one shared instance, which keeps the dialog and
 * inflater in fields. takeDialog then hands the dialog back and clears those fields, so no
 * Activity is held after the call. The dialogs cannot be cancelled by back or by an outside touch,
 * so the caller's listeners have to dismiss them.
 */
package com.zalvevo.www.vcomsinglecall.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvevo.www.vcomsinglecall.R;

public class DialogFactory {

    /**
     * Last id passed to the id-based getDialog; the title-based overload leaves it unchanged.
     */
    public static int mCurrentDialogId = 0;
    private static DialogFactory mDialogFactory = new DialogFactory();
    private LayoutInflater mLayoutInlater;
    private android.app.Activity mContext;
    private static Dialog mDialog;
    private TextView mTextViewTitle;

    //分享屏幕
    public final static int DIALOGID_SHARE_SCREEN = 0xB;

    public static Dialog getDialog(int dwDialogId, Activity activity, View.OnClickListener cancellistener, View.OnClickListener confirmlistener) {
        mDialogFactory.initDialog(dwDialogId, activity, cancellistener, confirmlistener);
        return takeDialog();
    }

    public static Dialog getDialog(String titlestr, Activity activity, View.OnClickListener cancellistener, View.OnClickListener confirmlistener) {
        mDialogFactory.initDialog(titlestr, activity, cancellistener, confirmlistener);
        return takeDialog();
    }

    /**
     * Returns the dialog built by the preceding initDialog and drops the held Activity, inflater
     * and title view.
     */
    private static Dialog takeDialog() {
        Dialog dialog = mDialog;
        mDialog = null;
        mDialogFactory.mContext = null;
        mDialogFactory.mLayoutInlater = null;
        mDialogFactory.mTextViewTitle = null;
        return dialog;
    }

    private void initDialog(String titlestr, Activity activity, View.OnClickListener cancellistener, View.OnClickListener confirmlistener) {
        // The inflater is rebuilt when the held Activity differs by reference; references are
        // cleared after each getDialog call.
        if (mContext != activity) {
            this.mContext = activity;
            mLayoutInlater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Both overloads create the same non-cancelable dialog; this one always sets its content
        // from titlestr.
        mDialog = new Dialog(mContext, R.style.CommonDialog);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        initQuitDialg(mDialog, titlestr, cancellistener, confirmlistener);
    }

    private void initDialog(int dwDialogId, Activity activity, View.OnClickListener cancellistener, View.OnClickListener confirmlistener) {
        if (mContext != activity) {
            this.mContext = activity;
            mLayoutInlater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        mCurrentDialogId = dwDialogId;
        mDialog = new Dialog(mContext, R.style.CommonDialog);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        // Only DIALOGID_SHARE_SCREEN gets content, a prompt asking whether the user agrees to let
        // the agent share their screen; any other id returns a dialog with no content view.
        if (dwDialogId == DIALOGID_SHARE_SCREEN) {
            initQuitDialg(mDialog, "是否同意坐席共享你的屏幕？", cancellistener, confirmlistener);
        }

    }

    private void initQuitDialg(final Dialog dialog, String titlestr, View.OnClickListener cancellistener, View.OnClickListener confirmlistener) {

        // btn_resume is labelled cancel and gets cancellistener, while btn_cancel is labelled
        // agree and gets confirmlistener. The listeners receive the clicked view, not the dialog,
        // so they need their own reference to the returned dialog to dismiss it.
        View view = mLayoutInlater.inflate(R.layout.dialog_resumeorcancel, null);
        TextView mCancelButon = (TextView) view.findViewById(R.id.btn_resume);
        TextView mConfirmButton = (TextView) view.findViewById(R.id.btn_cancel);
        mCancelButon.setText("取消");
        mConfirmButton.setText("同意");
        mCancelButon.setOnClickListener(cancellistener);
        mConfirmButton.setOnClickListener(confirmlistener);
        initDialogTitle(view, titlestr);
        dialog.setContentView(view);

    }

    private void initDialogTitle(View view, final String strTitle) {
        // The prompt text is set to black whatever colour the layout gives it.
        mTextViewTitle = (TextView) view.findViewById(R.id.txt_dialog_prompt);

        mTextViewTitle.setTextColor(android.graphics.Color.BLACK);
        mTextViewTitle.setText(strTitle);
    }
}
