/*
 * Shows a payment result dialog with a title, a hint and a price, all taken from its Builder. The
 * private constructor applies the themed layout, binds the views through ButterKnife and then
 * sizes the window to the screen width less 30dp of padding on each side. Pressing the confirm
 * button dismisses it.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.MeasureUtil;

public class PaymentResultDialog extends Dialog {

    @BindView(R.id.dialog_content_info) TextView dialog_content_info;
    @BindView(R.id.dialog_title_text) TextView dialog_title_text;
    @BindView(R.id.dialog_price) TextView dialog_price;

    /**
     * Only reachable through Builder.build. The content view must be set before ButterKnife.bind,
     * because bind looks the annotated views up in that layout.
     */
    private PaymentResultDialog(Context context, Builder builder) {

        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_charge_result);
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        // 30dp of padding on each side of the decor view, together with a match-parent width,
        // gives a full-width dialog inset from both screen edges.
        dialogWindow.getDecorView().setPadding(MeasureUtil.dp(context, 30), 0, MeasureUtil.dp(context, 30), 0);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
        // Fields the builder never set are null and are passed to setText as null.
        dialog_title_text.setText(builder.title);
        dialog_content_info.setText(builder.contentHint);
        dialog_price.setText(builder.price);
    }

    public static class Builder {

        String title;
        String contentHint;
        String price;
        Context context;

        /**
         * Use this constructor with the title, hint and price setters; the four-argument form sets
         * all three at once.
         */
        public Builder(Context context) {

            this.context = context;
        }

        public Builder(Context context, String title, String contentInfo, String price) {

            this.context = context;
            this.title = title;
            this.contentHint = contentInfo;
            this.price = price;
        }

        public Builder title(String title) {

            this.title = title;
            return this;
        }

        public Builder hint(String contentInfo) {

            this.contentHint = contentInfo;
            return this;
        }

        public Builder price(String price) {

            this.price = price;
            return this;
        }

        public PaymentResultDialog build() {

            return new PaymentResultDialog(context, this);
        }

    }

    /**
     * ButterKnife attaches this handler to the confirm button during bind, so no listener is set
     * by hand.
     */
    @OnClick({R.id.dialog_confirm_btn}) public void onClick(View view) {

        switch (view.getId()) {
            case R.id.dialog_confirm_btn:
                dismiss();
                break;
        }
    }
}
