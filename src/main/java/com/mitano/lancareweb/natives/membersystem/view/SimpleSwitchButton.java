/*
 * TextView used as a two-state toggle. Each click flips isCheck, swaps the background to the on or
 * off drawable, and then passes the new state to the registered listener. Only one listener is
 * held, so setting a new one replaces the previous one, and null means no notification.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;

public class SimpleSwitchButton extends TextView{

    private boolean isCheck = false;
    private OnCheckedChangeListener listener;

    public SimpleSwitchButton(Context context) {
        this(context,null);
    }

    public SimpleSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The constructor installs its own click listener, so calling setOnClickListener on this
        // view replaces the toggling.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheck = !isCheck;
                setChecked(isCheck);
                // The listener is told only after the background has been updated, and it receives
                // this button and the flipped value.
                if (listener != null) {
                    listener.onCheckedChanged(SimpleSwitchButton.this,isCheck);
                }
            }
        });
    }

    /**
     * Picks the on or off background for the given value.
     */
    public void setChecked(boolean isCheck){
        if(isCheck){
            setBackgroundResource(R.drawable.switch_sign_on);
        }else{
            setBackgroundResource(R.drawable.switch_sign_off);
        }
    }

    public void setOnCheckChangeListener(OnCheckedChangeListener listener){
        this.listener = listener;
    }

    public interface OnCheckedChangeListener{
        void onCheckedChanged(SimpleSwitchButton button,boolean isCheck);
    }
}
