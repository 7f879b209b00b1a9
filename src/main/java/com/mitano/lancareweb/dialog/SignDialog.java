/*
 * Builds a sign dialog in the MyDialog style whose layout holds a share image and a close image.
 * The Builder collects an optional share listener, and create wires both images and returns the
 * dialog without showing it.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mitano.lancareweb.R;

public class SignDialog extends Dialog {

    public SignDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private OnSignClickListener onSignClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The share handler reads this field when clicked, so a listener set on the builder even
         * after create still applies to that dialog.
         */
        public SignDialog.Builder setDialogListener(SignDialog.OnSignClickListener listener) {
            this.onSignClickListener = listener;
            return this;
        }

        public SignDialog create() {
            // The dialog is final so the click handlers can capture it; the share listener
            // receives it and decides whether to dismiss, while close always dismisses.
            final SignDialog dialog = new SignDialog(context, R.style.MyDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_sign_layout , null);
            ImageView btnShare = (ImageView) layout.findViewById(R.id.btn_share);
            ImageView btnClose = (ImageView) layout.findViewById(R.id.btn_closed);
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSignClickListener != null) {
                        onSignClickListener.onShareClick(dialog);
                    }
                }
            });
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            // Touches outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

    public interface OnSignClickListener {
        void onShareClick(Dialog dialog);
    }
}
