/*
 * Shows one prompt dialog at a time through a single lazily created shared instance. show closes
 * any prompt still on screen, builds a new one with creatDialog and keeps it in the dialog field
 * that close and the button handlers use. Type 1 gives a single button that only closes the
 * prompt; type 2 gives a confirm and cancel pair that report to the listener from
 * setMonClickListener and then dismiss.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;

public class PromptBoxDialog {
    /**
     * Shared by all callers, so a second show replaces the prompt the first one opened.
     */
    private static PromptBoxDialog promptBoxDialog;
    private Dialog dialog;
    private MonClickListener MonClickListener;

    /**
     * The second null check, inside the class lock, stops two threads that both saw null from each
     * creating an instance.
     */
    public static PromptBoxDialog getInstance() {
        if (promptBoxDialog == null) {
            synchronized (PromptBoxDialog.class) {
                if (promptBoxDialog == null) {
                    promptBoxDialog = new PromptBoxDialog();
                }
            }
        }
        return promptBoxDialog;
    }

    public void show(Context context, String message, String button, int type) {
        if (isShow()) {
            close();
        }
        dialog = creatDialog(context, message, button, type);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public Dialog creatDialog(final Context context, String message, String button, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.promptbox_dialog_layout, null);
        TextView messageText = view.findViewById(R.id.dialog_message);
        messageText.setText(message);
        TextView onclick = view.findViewById(R.id.onclick);
        LinearLayout doubleOnclick = view.findViewById(R.id.double_onclick);
        TextView ok = view.findViewById(R.id.ok);
        TextView cancle = view.findViewById(R.id.cancle);
        // Type 1 shows the single button; type 2 hides it and shows the pair, with button as the
        // confirm text. Any other type leaves both as the layout declares them.
        if (type == 1) {
            onclick.setVisibility(View.VISIBLE);
            doubleOnclick.setVisibility(View.GONE);
        } else if (type == 2) {
            onclick.setVisibility(View.GONE);
            doubleOnclick.setVisibility(View.VISIBLE);
            ok.setText(button);
        }
        onclick.setText(button);
        onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before a type 2 prompt is tapped; the callback runs
                // before the dismiss.
                MonClickListener.onSure();
                dialog.dismiss();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonClickListener.onCancle();
                dialog.dismiss();
            }
        });

        Dialog dialog = new Dialog(context, R.style.public_dialog);
        // An outside tap closes the prompt without calling onSure or onCancle.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        return dialog;
    }

    //查看提示框是否显示
    private boolean isShow() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    //关闭显示框
    public void close() {
        // The field is cleared only when a dialog was showing; a prompt closed by a button or an
        // outside tap stays referenced, but isShow reports it as not showing, so show still builds
        // a fresh one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setMonClickListener(MonClickListener MonClickListener) {
        this.MonClickListener = MonClickListener;
    }

    public interface MonClickListener {
        void onSure();

        void onCancle();
    }
}
