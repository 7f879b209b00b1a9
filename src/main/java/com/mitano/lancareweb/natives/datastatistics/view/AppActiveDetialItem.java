/*
 * A row view that shows usage figures for one app function. It inflates item_app_detial into
 * itself and looks up its eight TextViews once when built. setSearchData then copies a bean's
 * title, class name, visit and user counts, user scale and per-platform visit counts into them.
 */
package com.mitano.lancareweb.natives.datastatistics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.datastatistics.bean.appactive.AppFunctionBean;

//APP单个功能详情Item
public class AppActiveDetialItem extends LinearLayout {

    private Context mContext;
    private View rootView;

    private TextView module_name, module_type,total_visit_num,user_active_num,
            user_scacle,android_num,ios_num,wap_num;

    public AppActiveDetialItem(Context context) {
        this(context, null);
    }

    public AppActiveDetialItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppActiveDetialItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // With attachToRoot true, inflate returns this view, so rootView is this item and the
        // lookups search its inflated children.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.item_app_detial, this, true);
        module_name = (TextView) rootView.findViewById(R.id.module_name);
        module_type = (TextView) rootView.findViewById(R.id.module_type);
        total_visit_num = (TextView) rootView.findViewById(R.id.total_visit_num);
        user_active_num = (TextView) rootView.findViewById(R.id.user_active_num);
        user_scacle = (TextView) rootView.findViewById(R.id.user_scacle);
        android_num = (TextView) rootView.findViewById(R.id.android_num);
        ios_num = (TextView) rootView.findViewById(R.id.ios_num);
        wap_num = (TextView) rootView.findViewById(R.id.wap_num);
    }


    /**
     * Overwrites all eight fields on each call, so a reused item keeps no earlier values;
     * functionBean must not be null.
     */
    public void setSearchData(AppFunctionBean functionBean) {
        module_name.setText(functionBean.getTitle());
        module_type.setText(functionBean.getClass_name());
        total_visit_num.setText(functionBean.getTotal_visit());
        user_active_num.setText(functionBean.getUser_count());
        user_scacle.setText(functionBean.getUser_scale());
        android_num.setText(functionBean.getAndroid_visit_count());
        ios_num.setText(functionBean.getIos_visit_count());
        wap_num.setText(functionBean.getWap_visit_count());

    }

}
