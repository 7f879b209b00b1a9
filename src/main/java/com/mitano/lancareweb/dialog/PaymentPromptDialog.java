/*
 * Shows one payment prompt dialog at a time through a lazily created singleton. show closes any
 * dialog that is open and then builds a fresh one from the pay prompt layout. The type argument
 * picks the section to show: 1 for the change-number section, 0 for the success section. The
 * dismiss listener clears the stored reference and notifies the registered DiaLogDismissListener,
 * which must be set before any dialog is dismissed.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.StringUtil;

public class PaymentPromptDialog {

    private static PaymentPromptDialog _instance;

    private Dialog dialog;

    public static PaymentPromptDialog getInstance() {

        // Double-checked creation: the lock is taken only while the instance is still null, and
        // the check is repeated inside the lock so only one instance is stored.
        if (_instance == null) synchronized (PaymentPromptDialog.class) {
            if (_instance == null) _instance = new PaymentPromptDialog();
        }
        return _instance;
    }

    private DiaLogDismissListener diaLogDismissListener;

    public interface DiaLogDismissListener {

        public void dissMissListener();
    }

    public void setDiaLogDismissListener(DiaLogDismissListener listener) {

        this.diaLogDismissListener = listener;
    }

    public void show(Context context, String typeName, String price, int type) {

        if (isShow()) close();
        // The new dialog is stored in the field, and the button's click handler dismisses through
        // that field.
        dialog = creatDialog(context, typeName, price, type);
        if (!dialog.isShowing()) dialog.show();
    }

    /**
     * Builds a new dialog on each call and does not touch the stored field. A non-empty price that
     * cannot be parsed as a float throws NumberFormatException.
     */
    public Dialog creatDialog(Context context, String typeName, String price, int type) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.pay_prompt_dialog_layout, null);
        RelativeLayout changeNoLayout = (RelativeLayout) v.findViewById(R.id.pay_change_no_layout);
        TextView promptTitle = (TextView) v.findViewById(R.id.pay_prompt_title);
        LinearLayout changeNoLayoutL = (LinearLayout) v.findViewById(R.id.pay_no_layout_l_p);
        TextView changeNo = (TextView) v.findViewById(R.id.pay_change_no_txt);
        RelativeLayout sureLayout = (RelativeLayout) v.findViewById(R.id.pay_success_layout);
        TextView successTitle = (TextView) v.findViewById(R.id.pay_success_title);
        LinearLayout sureLayoutL = (LinearLayout) v.findViewById(R.id.pay_success_layout_l);
        TextView successContent = (TextView) v.findViewById(R.id.pay_success_content);
        Button promptBt = (Button) v.findViewById(R.id.pay_prompt_bt);
        // The price is reformatted only when it is non-empty. An empty or null price is shown as
        // it is after the currency sign.
        if (!TextUtils.isEmpty(price)) {
            price = StringUtil.setFloat_doubleSize(Float.valueOf(price));
        }
        // Types other than 1 and 0 leave both sections with the visibility set in the layout file
        // and set no text.
        if (type == 1) {
            changeNoLayout.setVisibility(View.VISIBLE);
            changeNoLayoutL.setVisibility(View.VISIBLE);
            sureLayout.setVisibility(View.GONE);
            sureLayoutL.setVisibility(View.GONE);
            promptTitle.setText(context
              .getResources()
              .getString(R.string.pay_dialog_little_title) + "￥" + typeName);
            changeNo.setText("￥" + price);
        } else if (type == 0) {
            sureLayout.setVisibility(View.VISIBLE);
            sureLayoutL.setVisibility(View.VISIBLE);
            changeNoLayout.setVisibility(View.GONE);
            changeNoLayoutL.setVisibility(View.GONE);
            successContent.setText("￥" + price);
        }
        promptBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This refers to the outer field, because the local variable of the same name is
                // declared below. It therefore dismisses whichever dialog show last stored.
                dialog.dismiss();
            }
        });
        Dialog dialog = new Dialog(context, R.style.public_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // The reference is cleared only if it still points at this dialog, so a late
                // dismiss of an older dialog does not wipe out a newer one.
                if (PaymentPromptDialog.this.dialog == dialog) PaymentPromptDialog.this.dialog = null;
                diaLogDismissListener.dissMissListener();
            }
        });
        return dialog;
    }

    public boolean isShow() {

        if (dialog != null && dialog.isShowing()) return true;
        return false;
    }

    /**
     * Does nothing if no dialog exists or the stored one is already hidden.
     */
    public void close() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
