/*
 * Shows what a member gains by upgrading for one rights type and lets them pay to upgrade. start
 * passes the rights type in the intent, and initData reads it into type. initData then loads the
 * level tip, explanation, required value and rights, adding one tile per right to the AutoLayout.
 * The upgrade button calls cashUp with the same type. On success the caller gets RESULT_OK, the
 * returned url opens in DisplayActivity and this screen finishes, and onDestroy cancels whichever
 * of the two requests was started.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.dialog.ArtDialog;
import com.mitano.lancareweb.dialog.RightsDialog;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberClubBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberRightSingleBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberUpBean;
import com.mitano.lancareweb.natives.membersystem.view.AutoLayout;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.http.RetrofitHttp.HttpHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberUpRightsCashActivity extends BaseInitActivity {

    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.member_rights_autolayout)
    AutoLayout memberRightsAutolayout;
    @BindView(R.id.member_rights_level_tip)
    TextView memberRightsLevelTip;
    @BindView(R.id.member_up_level_text)
    TextView memberUpLevelText;
    @BindView(R.id.member_up_level_value)
    TextView memberUpLevelValue;

    /**
     * Intent extra key written by start and read by initData.
     */
    private  final static String RIGHTS_TYPE ="RIGHTS_TYPE";

    private Call<HttpResult<MemberRightSingleBean>> resultCall;
    private Call<HttpResult<MemberUpBean>> upCall;
    /**
     * Set by initData and reused by upLevel, so the upgrade request targets the rights type that
     * was displayed.
     */
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_up_rights_cash);
        ButterKnife.bind(this);
        setTranslucentStatusByRes(this, false, R.color.text_black6);
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                initView();
                initData();
            }
        });

    }

    private void initView() {
        setToolbar(toolBar);
    }

    private void initData() {
        type = getIntent().getStringExtra(RIGHTS_TYPE);
        DialogUtil.getInstance().show(this,getString(R.string.str_dialog_body));
        resultCall = HttpHelper.getJsonService().memberUpLevel(Constant.getUserId(this), type, "1");
        resultCall.enqueue(new ResultCallBack<MemberRightSingleBean>() {
            @Override
            public void onSuccess(MemberRightSingleBean bean) {
                // Format strings fill in level_name and up_healthy. Appending "" shows a null
                // explanation as the text "null" instead of failing.
                memberRightsLevelTip.setText(getString(R.string.member_up_level_tip,bean.level_name));
                memberUpLevelText.setText(bean.bottom_up_level_explain+"");
                memberUpLevelValue.setText(getString(R.string.member_up_level_value,bean.up_healthy));

                List<MemberClubBean.LevelInfoBean.RightsBean> rights = bean.access;
                // Adds one tile per right, in the order the server returns them.
                for (int i=0;i<rights.size();i++){
                    memberRightsAutolayout.addView(createRightsView(rights.get(i),i));
                }
                exceptionViewWorker.hidenExceptionView();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                exceptionViewWorker.showNetException(MemberUpRightsCashActivity.this);
                // On failure the status bar and toolbar both switch to the base title color, and
                // toolBar is checked for null first.
                setTranslucentStatus(MemberUpRightsCashActivity.this, false,  getResources()
                        .getColor(R.color.base_title_background_color));
                if (null != toolBar){
                    toolBar.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
                }
            }
        });
    }

    private View createRightsView(final MemberClubBean.LevelInfoBean.RightsBean bean , int position){
        // Inflates with no parent, so the layout params of the XML root are dropped and addView
        // supplies the AutoLayout's defaults.
        View rightView = View.inflate(this,R.layout.member_rights_item_layout,null);
        ImageView memberRightsIcon = (ImageView) rightView.findViewById(R.id.member_rights_icon);
        final TextView memberRightsName = (TextView) rightView.findViewById(R.id.member_rights_name);
        ImageView memberRightLock = rightView.findViewById(R.id.member_right_lock);
        GlideUtil.getInstance().loadImageView(this,bean.icon,memberRightsIcon);
        memberRightsName.setText(bean.title);
        /**ownerstatus 0显示锁图标,1不显示图标,2显示限制图标*/
        switch (bean.ownerstatus){
            case 0:
                // Any ownerstatus other than 0, 1 or 2 leaves the lock view as the layout defines
                // it.
                memberRightLock.setImageResource(R.drawable.inner_lock);
                memberRightLock.setVisibility(View.VISIBLE);
                break;
            case 1:
                memberRightLock.setVisibility(View.GONE);
                break;
            case 2:
                memberRightLock.setImageResource(R.drawable.inner_limit);
                memberRightLock.setVisibility(View.VISIBLE);
                break;
        }
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile's listener captures its own rights bean and hands it whole to the
                // dialog.
                RightsDialog rightsDialog = new RightsDialog(MemberUpRightsCashActivity.this,bean);
                rightsDialog.show();
            }
        });
        return rightView;
    }

    @OnClick({R.id.member_up_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.member_up_btn:
                // The progress dialog opened here is closed by upLevel's callback in both
                // outcomes.
                DialogUtil.getInstance().show(this,getString(R.string.str_dialog_body));
                upLevel();
                break;
        }
    }

    public void upLevel(){
        upCall = HttpHelper.getJsonService().cashUp(Constant.getUserId(this),type);
        // Uses a plain Retrofit Callback instead of ResultCallBack, so it closes the progress
        // dialog itself and checks res directly.
        upCall.enqueue(new Callback<HttpResult<MemberUpBean>>() {
            @Override
            public void onResponse(Call<HttpResult<MemberUpBean>> call, Response<HttpResult<MemberUpBean>> response) {
                DialogUtil.getInstance().close();
                // Retrofit gives a null body for unsuccessful HTTP responses, and those land in
                // the toast branch.
                HttpResult<MemberUpBean> bean= response.body();
                if (bean!=null){
                    // res 1 is success: RESULT_OK goes to a caller that used
                    // startActivityForResult, then the url in data opens and this screen finishes.
                    // Any other res shows msg in a one-button dialog and keeps the screen open.
                    if (bean.getRes()==1){
                        setResult(RESULT_OK);
                        Intent intent = new Intent(MemberUpRightsCashActivity.this, DisplayActivity.class);
                        intent.putExtra("url", bean.getData().url);
                        startActivity(intent);
                        finish();
                    }else {
                        new ArtDialog(MemberUpRightsCashActivity.this)
                                .setTitle(bean.getMsg())
                                .setButton(getString(R.string.common_confirm),new ArtDialog.CustomAlertDialogClickListener() {
                                    @Override
                                    public boolean onclick(View v) {
                                        return false;
                                    }
                                });
                    }
                }else {
                    Tool.showToast(LCWebApplication._context,"网络请求失败");
                }
            }

            @Override
            public void onFailure(Call<HttpResult<MemberUpBean>> call, Throwable t) {
                Tool.showToast(LCWebApplication._context,"网络请求失败");
                DialogUtil.getInstance().close();
            }
        });
    }

    public static void start(Context context,String rightsType,int requestcode){
        Intent intent = new Intent(context,MemberUpRightsCashActivity.class);
        intent.putExtra(RIGHTS_TYPE,rightsType);
        // requestcode applies only when context is an Activity; from any other context the screen
        // starts with no result returned.
        if (context instanceof Activity){
            ((Activity) context).startActivityForResult(intent,requestcode);
        }else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void responseNetExceptionClickEvent() {
        // A retry runs the whole level request again with the rights type from the same intent.
        initData();
    }

    @Override
    protected void onDestroy() {
        // The level-info and upgrade requests are cancelled here.
        super.onDestroy();
        // Either call may be null if its request never started. Cancelling a call that has already
        // finished has no effect.
        if (null != resultCall){
            resultCall.cancel();
        }
        if (null != upCall){
            upCall.cancel();
        }
    }
}
