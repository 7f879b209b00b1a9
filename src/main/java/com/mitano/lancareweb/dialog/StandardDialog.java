/*
 * Builds a simple message dialog with a title, a message and up to two buttons. Callers set texts
 * and a click listener on Builder. create then inflates the standard_dialog layout, fills it,
 * sizes the window to full width with side padding and returns a new StandardDialog. A button is
 * shown only when its text is non-empty, and clicks are reported through OnDialogClickListener
 * together with the dialog.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.MeasureUtil;

public class StandardDialog extends Dialog{

    /**
     * theme is passed straight to Dialog; Builder always passes R.style.MyDialog.
     */
    public StandardDialog(Context context,int theme) {
        super(context,theme);
    }
    /**
     * Setters only store values and nothing is read until create. Setter order therefore does not
     * matter, and one Builder can create several independent dialogs.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String titleText;
        private String yesMessage;
        private String noMessage;

        private OnDialogClickListener onDialogClickListener;

        /**
         * 使用构造函数传递上下文
         * @param context the context
         */
        public Builder(Context context){
            this.context = context;
        }

        /**
         * 立刻构建Dialog
         * @return the dialog
         */
        public StandardDialog create(){
            final StandardDialog dialog = new StandardDialog(context, R.style.MyDialog);
            Window window = dialog.getWindow();
            View decorView = window.getDecorView();
            // The decor view gets horizontal padding from MeasureUtil.dp(context, 30) on both
            // sides while the width is MATCH_PARENT, so the content spans the screen minus that
            // padding; the height follows the content.
            decorView.setPadding(MeasureUtil.dp(context,30),0, MeasureUtil.dp(context,30),0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            View layout = LayoutInflater.from(context).inflate(R.layout.standard_dialog,null);
            TextView title= layout.findViewById(R.id.title);
            TextView content = layout.findViewById(R.id.content);
            TextView no = layout.findViewById(R.id.no);
            TextView yes = layout.findViewById(R.id.yes);
            // A null or empty title leaves whatever text the layout gives the title view.
            if(!TextUtils.isEmpty(titleText)){
                title.setText(titleText);
            }
            // Set without a check; a null message gives an empty content view.
            content.setText(message);
            // A listener is attached only when the button text is non-empty and a listener was set
            // before create. The callback reads the builder's field again at click time. Button
            // clicks do not dismiss the dialog, so the listener gets it and must dismiss it
            // itself.
            if(!TextUtils.isEmpty(yesMessage)){
                yes.setText(yesMessage);
                yes.setVisibility(View.VISIBLE);
                if(onDialogClickListener != null){
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDialogClickListener.onConfirmClick(dialog);
                        }
                    });
                }
            }else{
                // GONE removes the button from the layout entirely instead of leaving an empty
                // slot.
                yes.setText("");
                yes.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(noMessage)){
                no.setText(noMessage);
                no.setVisibility(View.VISIBLE);
                if(onDialogClickListener != null){
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDialogClickListener.onCancleClick(dialog);
                        }
                    });
                }
            }else{
                no.setText("");
                no.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }
        public Builder setTitle(String title){
            this.titleText = title;
            return this;
        }
        public Builder setMessage(String message){
            this.message = message;
            return this;
        }
        public Builder setConfirmButton(String message){
            this.yesMessage = message;
            return this;
        }
        public Builder setCancleButton(String message){
            this.noMessage = message;
            return this;
        }
        public Builder setDialogListener(OnDialogClickListener onDialogClickListener){
            this.onDialogClickListener = onDialogClickListener;
            return this;
        }
    }
    /**
     * Both callbacks receive the dialog that was clicked, so the listener can dismiss it.
     */
    public interface OnDialogClickListener{
        void onConfirmClick(Dialog dialog);
        void onCancleClick(Dialog dialog);
    }
}
