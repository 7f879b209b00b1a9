/*
 * Popup listing one membership right's details. The setters only store values in fields; each show
 * runs onStart, which copies the non-null ones into the views, so the setters must be called
 * before show. onCreate, which runs on the first show, inflates the layout, wires the close text
 * to the listener and sizes the window to 90% of screen width and 80% of its height.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.membersystem.adapter.MemberIntroductionAdapter;
import com.mitano.lancareweb.natives.membersystem.bean.IntroductionBean;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Util;

import java.util.List;

public class MemberSystemDialog extends Dialog{
    private Context mContext;
    private TextView title;
    private TextView introdution;
    private TextView dismissDialog;
    private MemberIntroductionAdapter adapter;
    private String introInfo;     //功能详情
    private String titleStr;      //功能名称
    private MineListView memberLevelList;    //会员差别
    private List<IntroductionBean> introductionBeens;
    /**
     * Level handed to the list adapter; read only when that adapter is first built.
     */
    private int currentLevel;
    private String limitAreasStr;
    private TextView limitAreas;
    private TextView serverTel;
    private String telInfo;

    /**
     * The close text only calls this listener; without one, tapping it does nothing, though the
     * popup can still be closed by tapping outside.
     */
    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    private onNoOnclickListener noOnclickListener;
    public interface onNoOnclickListener{
        public void onDismissListener();
    }

    public MemberSystemDialog(Context context) {
        super(context,R.style.MyDialog);
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.member_system_dialog);
        initView();
        initEvent();
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // For example, a 1920-pixel-tall, 1080-pixel-wide screen gives a 1536 by 972 window; the
        // casts drop any fraction.
        p.height = (int) (Util.getScreenHeight(mContext)* 0.8);   //高度设置为屏幕的0.8
        p.width = (int) (Util.getScreenWidth(mContext)* 0.9);    //宽度设置为屏幕的0.9
        getWindow().setAttributes(p);     //设置生效

    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    private void initEvent() {
        dismissDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null-checked, so a click before a listener is set is ignored.
                if (noOnclickListener != null) {
                    noOnclickListener.onDismissListener();
                }
            }
        });

    }

    /**
     * A null field is skipped, so its view keeps whatever it showed before. All texts pass through
     * StringUtil.ToDBC first.
     */
    private void initData() {
        if (titleStr != null) {
            title.setText(StringUtil.ToDBC(titleStr));
        }
        if (introInfo != null) {
            introdution.setText(StringUtil.ToDBC(introInfo));
        }
        if (limitAreasStr != null) {
            limitAreas.setText(StringUtil.ToDBC(limitAreasStr));
        }
        if (telInfo != null) {
            serverTel.setText(StringUtil.ToDBC(telInfo));
        }
        if (introductionBeens != null) {
            setIntroductionAdapter();
        }
    }

    /**
     * The first list builds the adapter with currentLevel; later lists only replace its data and
     * redraw.
     */
    private void setIntroductionAdapter() {
        if (adapter == null) {
            adapter = new MemberIntroductionAdapter(mContext, introductionBeens, currentLevel);
            memberLevelList.setAdapter(adapter);
        } else {
            adapter.setListData(introductionBeens);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Must run before initEvent and initData, which use these views.
     */
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        introdution = (TextView) findViewById(R.id.function_introduction);
        memberLevelList = (MineListView) findViewById(R.id.member_level_list);
        dismissDialog = (TextView) findViewById(R.id.dismiss_dialog);
        limitAreas = (TextView) findViewById(R.id.limit_areas);
        serverTel = (TextView) findViewById(R.id.server_tel);
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public void setTelInfo(String telInfo) {
        this.telInfo = telInfo;
    }

    public void setIntrodution(String introdution) {
        this.introInfo = introdution;
    }

    public void setTitle(String title) {
        this.titleStr = title;
    }

    public void setListData(List<IntroductionBean> introductionBeens) {
        this.introductionBeens = introductionBeens;
    }

    public void setAreaData(String areaData) {
        this.limitAreasStr = areaData;
    }

}
