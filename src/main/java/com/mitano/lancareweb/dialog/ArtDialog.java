/*
 * Wraps an AlertDialog whose window content is replaced by a custom layout. The layout has a title
 * row, a message, an extra content area, one centre button, a left/right button pair and a close
 * icon. Both constructors show the dialog at once and then look up the views, so callers configure
 * it afterwards through chained setters while it is already on screen. Each button setter installs
 * a listener that dismisses the dialog unless the caller's callback returns true.
 */
package com.mitano.lancareweb.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;

@SuppressWarnings("deprecation")
public class ArtDialog {
    private Context mContext;
    private AlertDialog alertDialog;
    private Window window;
    private Button comfirmBtn;
    private Button negativeBtn;// 左侧按钮
    private Button positiveBtn;// 右侧按钮
    private TextView title;
    private LinearLayout titleLayout;
    private TextView message;
    private LinearLayout multiBtnLayout;
    private LinearLayout dialog_container;
    private ImageView closeBtn;
    

    /**
     * cancelAble controls both back-key cancelling and touch-outside cancelling. The one-argument
     * constructor below turns both off.
     */
    public ArtDialog(Context context, boolean cancelAble) {
        this.mContext = context;
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(cancelAble);
        alertDialog.setCancelable(cancelAble);
        // The dialog is shown before the custom layout is set on its window, so AlertDialog's own
        // content setup during show has already run and does not overwrite it.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        initDefaultWedget();
    }

    public ArtDialog(Context context) {
        this.mContext = context;
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        initDefaultWedget();
    }

    /*** 初始化布局空间 **/
    private void initDefaultWedget()
    {
        // Views are looked up on the window rather than on an inflated view, because the layout
        // was set directly on the window.
        window = alertDialog.getWindow();
        window.setContentView(R.layout.art_alertdialog_default);
        titleLayout = (LinearLayout) window.findViewById(R.id.custom_alert_dialog_title_layout);
        title = (TextView) window.findViewById(R.id.custom_alert_dialog_title);
        message = (TextView) window.findViewById(R.id.custom_alert_dialog_message);
        dialog_container = (LinearLayout) window.findViewById(R.id.custom_alert_dialog_content_container);
        multiBtnLayout = (LinearLayout) window.findViewById(R.id.custom_alert_dialog_multi_btn_layout);
        
        /** 右侧按钮 **/
        positiveBtn = (Button) window.findViewById(R.id.custom_alert_dialog_positive_btn);
        /** 左侧按钮 **/
        negativeBtn = (Button) window.findViewById(R.id.custom_alert_dialog_negative_btn);
        /** 中间按钮 **/
        comfirmBtn = (Button) window.findViewById(R.id.custom_alert_dialog_comfirm_btn);
        /** 关闭按钮 **/
        closeBtn = (ImageView) window.findViewById(R.id.custom_alert_dialog_close_btn);
    }

    /** 设置标题 **/
    public ArtDialog setTitle(String title) {
        // An empty or null title hides the whole title row instead of leaving blank space.
        // setMessage hides the message view the same way.
        if (!TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.VISIBLE);
            this.title.setText(title);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        return this;
    }

    /** 设置中间的消息 **/
    public ArtDialog setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            this.message.setVisibility(View.VISIBLE);
            this.message.setText(message);
        } else {
            this.message.setVisibility(View.GONE);
        }
        return this;
    }

    /** 添加内容布局 **/
    public void addContentView(View view) {
        // Each call adds another child, so repeated calls stack views in the container rather than
        // replacing them.
        dialog_container.setVisibility(View.VISIBLE);
        dialog_container.addView(view);
    }

    /** 所有设置按钮的public方法 **/
    ////////////////////////////////////////////////////////////设置按钮 开始///////////////////////////////////////////////
    /** 设置单个中间按钮常用 **/
    public ArtDialog setButton(String label, final CustomAlertDialogClickListener alertDialogInterface) {
        // A null label keeps the text from the layout; the button is made visible either way.
        comfirmBtn.setVisibility(View.VISIBLE);
        if (label != null) {
            comfirmBtn.setText(label);
        }
        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A null callback, or one returning false, closes the dialog after the click. The
                // left and right buttons follow the same rule.
                if (alertDialogInterface == null || !alertDialogInterface.onclick(v)) {
                    dismiss();
                }
            }
        });
        return this;
    }

    /** 仅设置左侧按钮， 默认文字是取消并不显示修改 **/
    public ArtDialog setButtonLeft(final CustomAlertDialogClickListener alertDialogInterface) {
        // The default left label is the common_cancel string in art_dialog_confirm_text_color. The
        // right default is common_confirm in text_black6.
        return setButtonLeft(mContext.getString(R.string.common_cancel),R.color.art_dialog_confirm_text_color, alertDialogInterface);
    }

    /** 仅设置左侧按钮， 修改文字 **/
    public ArtDialog setButtonLeft(String label, final CustomAlertDialogClickListener alertDialogInterface) {
        return setButtonLeft(label, R.color.art_dialog_confirm_text_color, alertDialogInterface);
    }

    /** 仅设置左侧按钮 , 修改文字 颜色**/
    public ArtDialog setButtonLeft(String label,int textColorId, final CustomAlertDialogClickListener alertDialogInterface) {
        /** 设置多按钮布局 **/
        multiBtnLayout.setVisibility(View.VISIBLE);
        
        // The colour is applied only together with a label, so a null label keeps both the text
        // and the colour from the layout. Setting either side makes the whole button row visible,
        // and this class gives the other button no listener.
        if (label != null) {
            negativeBtn.setText(label);
            negativeBtn.setTextColor(mContext.getResources().getColor(textColorId));
        }
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (alertDialogInterface == null || !alertDialogInterface.onclick(v)) {
                    dismiss();
                }
            }
        });
        return this;
    }

    /** 仅设置右侧按钮，文字是默认的不做修改**/
    public ArtDialog setButtonRight(final CustomAlertDialogClickListener alertDialogInterface) {
        return setButtonRight(mContext.getString(R.string.common_confirm),R.color.text_black6, alertDialogInterface);
    }

    /** 仅设置右侧按钮，修改文字  **/
    public ArtDialog setButtonRight(String label, final CustomAlertDialogClickListener alertDialogInterface) {
        return setButtonRight(label,R.color.text_black6,alertDialogInterface);
    }

    /** 仅设置右侧按钮，修改文字  ，修改文字颜色**/
    public ArtDialog setButtonRight(String label,int textColorId, final CustomAlertDialogClickListener alertDialogInterface) {
        /** 设置多按钮布局 **/
        multiBtnLayout.setVisibility(View.VISIBLE);
        
        if (label != null) {
            positiveBtn.setText(label);
            positiveBtn.setTextColor(mContext.getResources().getColor(textColorId));
        }
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (alertDialogInterface == null || !alertDialogInterface.onclick(v)) {
                    dismiss();
                }
            }
        });
        return this;
    }
    ////////////////////////////////////////////////////////////设置按钮 结束///////////////////////////////////////////////
    
    
    /** 右上角的关闭按钮是否显示**/
    public ArtDialog closeBtnShowAble(boolean cancelAble) {
        // Passing false only hides the icon. A listener set by an earlier call with true stays
        // attached.
        if (cancelAble) {
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            closeBtn.setVisibility(View.GONE);
        }
        return this;
    }

    /** 设置监听事件，点击返回键是否展示 **/
    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener){
        // Passed straight to the AlertDialog, so a listener returning true consumes the key before
        // the dialog's own back-key handling.
        alertDialog.setOnKeyListener(onKeyListener);
    }

    /** 取消弹框 **/
    public void dismiss() {
        // Checks isShowing first, so a later call, such as from another button after the dialog
        // has already closed, does nothing.
        if (alertDialog.isShowing())
            alertDialog.dismiss();
    }

    // 弹框 的 监听事件
    public interface CustomAlertDialogClickListener {
        /**
         * Return true to keep the dialog open after handling the click, or false to let the
         * pressed button close it.
         */
        boolean onclick(View v);
    }
}
