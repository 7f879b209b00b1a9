/*
 * Inflates the exchange_space layout into this LinearLayout when it is built, adding that layout's
 * contents as children; it adds no other behaviour.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mitano.lancareweb.R;

public class ExchangeSpace extends LinearLayout {
    private Context mContext;

    public ExchangeSpace(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.exchange_space,this,true);

    }
}
