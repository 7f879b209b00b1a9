/*
 * Inflates the case_footer_view layout straight into this RelativeLayout when it is built, so its
 * contents become this view's children; nothing else happens.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.mitano.lancareweb.R;

public class CaseFooterView extends RelativeLayout {

    private Context mContext;

    public CaseFooterView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.case_footer_view,this,true);
    }
}
