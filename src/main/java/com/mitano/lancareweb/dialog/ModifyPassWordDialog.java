/*
 * Defines a password-entry dialog whose title text is supplied by the caller. When the sure button
 * is pressed, it passes the trimmed field text to a registered listener. It builds on
 * DialogBaseLayout by supplying the layout resource, an animation style of 0 and an initView hook
 * that looks up the views and wires them.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.util.EditTextUtil;

public class ModifyPassWordDialog extends DialogBaseLayout {

    public ModifyPassWordDialog(Activity ctx, String title) {

        super(ctx);
        this._title = title;
        this._activity = ctx;
    }

    Activity _activity;
    String _title;

    EditText edit_pass;
    TextView txt_title;
    Button btn_sure;

    private OnSureOnClickListener _onSureOnClickListener;

    public interface OnSureOnClickListener {

        /**
         * Receives the password with leading and trailing whitespace removed; an empty field gives
         * an empty string.
         */
        public void onOClick(String Psd);
    }

    public void setOnSureOnClickListener(OnSureOnClickListener listener) {

        _onSureOnClickListener = listener;
    }

    @Override
    void initView() {

        txt_title = (TextView) findViewById(R.id.txt_title);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        edit_pass = (EditText) findViewById(R.id.edit_pass);
        EditTextUtil.filterInputSpace(edit_pass);
        txt_title.setText(_title);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a listener the button does nothing. With one, focus is cleared first,
                // which triggers the focus listener below to hide the keyboard before the value is
                // delivered.
                if (_onSureOnClickListener != null) {
                    edit_pass.clearFocus();
                    _onSureOnClickListener.onOClick(edit_pass.getText().toString().trim());
                }
            }
        });

        edit_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The keyboard is hidden only when the field loses focus; gaining focus leaves the
                // input method as it is.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
    }

    @Override
    int getAnimStyle() {
        return 0;
    }

    @Override
    int getLayoutRes() {
        return R.layout.modifypassword_dialog;
    }


}
