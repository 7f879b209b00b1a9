/*
 * Keeps one shared loading dialog and builds alert dialogs. The singleton holds at most one
 * ProgressDialog in loadingDialog: every show first closes the current one, and close clears the
 * field at once and dismisses the old dialog on the main thread. The two-button and
 * clickable-message alerts report clicks to listeners stored on the singleton. So the listener in
 * place when the click happens receives it, not the one that was set when the dialog was built.
 */
package com.mitano.lancareweb.natives.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * 加载框和提示框（单例，同一时间只有一个加载框）
 */
public class DialogUtil {

    private static DialogUtil instance;
    private Dialog loadingDialog;
    /**
     * Read when a button is clicked, not when the dialog is created. When it is null, a click only
     * closes the dialog.
     */
    private DiglogButtonOnclickListener buttonListener;
    private DiglogInnerOnclickListener innerListener;

    /** 提示框按钮回调 */
    public interface DiglogButtonOnclickListener {
        void OnOkListener();

        void OnCancleListener();
    }

    /** 点击提示框正文的回调，参数为正文 */
    public interface DiglogInnerOnclickListener {
        void OnlickListener(Object obj);
    }

    private DialogUtil() {
    }

    public static synchronized DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /** 显示加载框，可按返回键取消 */
    public void show(Context context, String msg) {
        show(context, msg, true);
    }

    /** 显示加载框，不可取消 */
    public void showNoTouch(Context context, String msg) {
        show(context, msg, false);
    }

    private void show(Context context, String msg, boolean cancelable) {
        // A finishing Activity cannot host a new window, so the request is ignored and any current
        // loading dialog is left as it is.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Closing first keeps at most one loading dialog alive.
        close();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        // The field is set before show so that a failed show can be cleared in the catch below.
        loadingDialog = dialog;
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // 非 Activity 的 context 不能显示窗口
            loadingDialog = null;
        }
    }

    public boolean isShow() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /** 关闭加载框，可在任意线程调用 */
    public void close() {
        // The field is cleared before dismissing, so a second close call finds null and returns at
        // once.
        final Dialog dialog = loadingDialog;
        loadingDialog = null;
        if (dialog == null) {
            return;
        }
        Context ctx = dialog.getContext();
        Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (RuntimeException e) {
                    // 窗口已随页面销毁
                }
            }
        };
        // Dialogs are dismissed on the main thread. When called from another thread, the dismiss
        // is posted to the main looper and runs later.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            dismiss.run();
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(dismiss);
        }
    }

    /**
     * Static shortcuts to the cancelable loading dialog. The int form resolves a string resource
     * first.
     */
    public static void showLoadDataDialog(Context context) {
        getInstance().show(context, "数据加载中...");
    }

    public static void showLoadDataDialog(Context context, String msg) {
        getInstance().show(context, msg);
    }

    public static void showLoadDataDialog(Context context, int msgRes) {
        getInstance().show(context, context.getString(msgRes));
    }

    /** 成功提示框 */
    public Dialog SuccessFulDialogShow(Context context, String msg) {
        // Shown at once. The positive button has no listener and just closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton("确定", null).create();
        dialog.show();
        return dialog;
    }

    public Dialog SeccussDialogShow(Context context, String msg) {
        return SuccessFulDialogShow(context, msg);
    }

    /** 消息提示框（只有一个确定按钮），点击正文交给 DiglogInnerOnclickListener */
    public Dialog showMessageListNoticeDiaglog(Context context, final String content) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(content)
                .setPositiveButton("确定", null).create();
        // The message view can be looked up only after the dialog is shown, so the click handler
        // is attached in onShow. This dialog is returned unshown, and the caller must call show.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                TextView message = ((AlertDialog) d).findViewById(android.R.id.message);
                if (message != null) {
                    message.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (innerListener != null) {
                                innerListener.OnlickListener(content);
                            }
                        }
                    });
                }
            }
        });
        return dialog;
    }

    /** 消息提示框（取消 / 确定两个按钮），按钮交给 DiglogButtonOnclickListener */
    public Dialog showMessageListNoticeDiaglog(Context context, String content, String cancel, String ok) {
        // Returned unshown. Each button calls the shared listener, if one is set, and the dialog
        // then closes.
        return new AlertDialog.Builder(context).setTitle("提示").setMessage(content)
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (buttonListener != null) {
                            buttonListener.OnCancleListener();
                        }
                    }
                })
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (buttonListener != null) {
                            buttonListener.OnOkListener();
                        }
                    }
                }).create();
    }

    public void setDiglogButtonOnclickListener(DiglogButtonOnclickListener listener) {
        this.buttonListener = listener;
    }

    public void setDiaLogInnerOnclickListener(DiglogInnerOnclickListener listener) {
        this.innerListener = listener;
    }
}
