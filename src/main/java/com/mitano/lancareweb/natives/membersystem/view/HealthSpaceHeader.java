/*
 * Inflates the member_system_space layout into itself as children; it exposes no setters, so its
 * content is fixed by that layout.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mitano.lancareweb.R;

public class HealthSpaceHeader extends LinearLayout {

    private Context mContext;

    public HealthSpaceHeader(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.member_system_space, this, true);
    }

}
