/*
 * Shows the member-upgrade screen for one rights type and lets the user spend health value to move
 * up a level. A start helper puts the type in the Intent. onCreate binds views, then initData
 * fetches the level info and fills the header and the rights grid. The upgrade button is active
 * only after that fetch succeeds. It asks for confirmation and then calls upLevel, which posts the
 * upgrade and returns RESULT_OK to the caller on success. Scrolling switches the toolbar and
 * status bar between transparent and solid, and onDestroy cancels any request still running.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class MemberUpRightsHealthyActivity extends BaseInitActivity implements NestedScrollView.OnScrollChangeListener
{

    /**
     * Assigned by ButterKnife.bind in onCreate, so these views are null before that call and after
     * unbinding.
     */
    @BindView(R.id.member_rights_scrollview)
    NestedScrollView memberRightsScrollview;
    @BindView(R.id.tool_bar)
    Toolbar          toolBar;
    @BindView(R.id.member_level_icon)
    ImageView        memberLevelIcon;
    @BindView(R.id.member_level_name)
    TextView         memberLevelName;
    @BindView(R.id.member_rights_level_tip)
    TextView         memberRightsLevelTip;
    @BindView(R.id.member_rights_autolayout)
    AutoLayout       memberRightsAutolayout;
    @BindView(R.id.member_up_layout)
    RelativeLayout   memberUpLayout;
    @BindView(R.id.member_value_need)
    TextView         memberValueNeed;

    /**
     * Held only so onDestroy can cancel the level request if it is still running.
     */
    private Call<HttpResult<MemberRightSingleBean>> resultCall;

    /**
     * Held only so onDestroy can cancel the upgrade request if it is still running.
     */
    private Call<HttpResult<MemberUpBean>> upCall;

    private static final String TYPE = "RIGHTS_TYPE";

    /**
     * Rights type read from the Intent in initData and sent again by upLevel, so both requests use
     * the same type.
     */
    private String type;

    /**
     * Stays null until the level request succeeds, and the upgrade button does nothing while it is
     * null.
     */
    private MemberRightSingleBean memberRightSingleBean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Starts with a translucent status bar because the page opens unscrolled, matching the
        // scrollY 0 branch of setTitleChanged.
        setTranslucentStatus(this, true, 0);
        setContentView(R.layout.activity_member_up_rights_healthy);
        // Must run before initView, because initView and initData use the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView()
    {
        toolBar.setTitle("会员升级");
        setToolbar(toolBar, true);
        memberRightsScrollview.setOnScrollChangeListener(this);
    }

    private void initData()
    {
        // Shows a loading dialog before the request. This method is also the retry path from
        // responseNetExceptionClickEvent, so a retry shows it again.
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        type = getIntent().getStringExtra(TYPE);
        resultCall = HttpHelper.getJsonService().memberUpLevel(Constant.getUserId(this), type, "0");
        resultCall.enqueue(new ResultCallBack<MemberRightSingleBean>()
        {
            @Override
            public void onSuccess(MemberRightSingleBean data)
            {
                GlideUtil.getInstance().loadImageView(MemberUpRightsHealthyActivity.this, data.icomax, memberLevelIcon);
                memberRightSingleBean = data;

                memberLevelName.setText("当前等级：" + data.name);
                memberValueNeed.setText(data.up_healthy + "健康值");
                // Adds one item view per right to the AutoLayout, in server order, passing each
                // index.
                List<MemberClubBean.LevelInfoBean.RightsBean> access = data.access;
                for (int i = 0; i < access.size(); i++)
                {
                    memberRightsAutolayout.addView(createRightsView(access.get(i), i));
                }
                // Hides the error view left by an earlier failed attempt, so a retry that succeeds
                // shows the content.
                exceptionViewWorker.hidenExceptionView();
            }

            @Override
            public void onFailure(Call call, Throwable t)
            {
                super.onFailure(call, t);
                exceptionViewWorker.showNetException(MemberUpRightsHealthyActivity.this);
                // With no content under it, the header is made solid so the toolbar stays readable
                // over the error view.
                setTranslucentStatus(MemberUpRightsHealthyActivity.this, false,
                        getResources().getColor(R.color.base_title_background_color));
                if (toolBar != null)
                {
                    toolBar.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
                }
            }
        });
    }

    /**
     * Inflates one right's tile with its icon and title and a badge set from ownerstatus. Tapping
     * the tile opens a RightsDialog for that right; position is not used.
     */
    private View createRightsView(MemberClubBean.LevelInfoBean.RightsBean rights, int position)
    {
        View view = View.inflate(this, R.layout.member_rights_item_layout, null);
        ImageView icon = (ImageView) view.findViewById(R.id.member_rights_icon);
        TextView name = (TextView) view.findViewById(R.id.member_rights_name);
        ImageView memberRightLock = (ImageView) view.findViewById(R.id.member_right_lock);
        GlideUtil.getInstance().loadImageView(MemberUpRightsHealthyActivity.this, rights.icon, icon);
        name.setText(rights.title);
        // 0 shows the lock badge, 1 hides the badge, 2 shows the limit badge. Any other value
        // leaves the badge as the layout defines it.
        switch (rights.ownerstatus)
        {
            case 0:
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

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new RightsDialog(MemberUpRightsHealthyActivity.this, rights).show();
            }
        });

        return view;
    }


    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
    {
        // Any downward offset turns the header solid. For example scrollY 1 gives solid and
        // scrollY 0 gives transparent again.
        setTitleChanged(scrollY > 0);
    }

    private void setTitleChanged(boolean y)
    {
        if (y)
        {
            // Takes the status bar out of translucent mode and tints it with the title colour, so
            // it matches the toolbar.
            setTranslucentStatus(this, false, getResources().getColor(R.color.base_title_background_color));
            toolBar.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
        }
        else
        {
            setTranslucentStatus(this, true,0);
            toolBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Called only after the user confirms. The loading dialog opened by the confirm handler is
     * closed in both callbacks.
     */
    public void upLevel()
    {

        upCall = HttpHelper.getJsonService().healthyUp(Constant.getUserId(this), type);

        upCall.enqueue(new Callback<HttpResult<MemberUpBean>>()
        {
            @Override
            public void onResponse(Call<HttpResult<MemberUpBean>> call, Response<HttpResult<MemberUpBean>> response)
            {
                DialogUtil.getInstance().close();
                // A null body means the HTTP call finished but nothing could be parsed, so the
                // user sees the same toast as for a network failure.
                final HttpResult<MemberUpBean> result = response.body();
                if (result != null)
                {
                    new ArtDialog(MemberUpRightsHealthyActivity.this).setTitle(result.getMsg())
                            .setButton(getString(R.string.common_confirm), new ArtDialog.CustomAlertDialogClickListener()
                            {
                                @Override
                                public boolean onclick(View view)
                                {
                                    // Closes the screen only when res is 1. Otherwise the dialog
                                    // shows the server message and the user stays on this screen.
                                    if (result.getRes() == 1)
                                    {
                                        // The caller's onActivityResult gets RESULT_OK only when
                                        // start was given an Activity.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                    return false;
                                }
                            });
                }
                else
                {
                    Tool.showToast(LCWebApplication._context, "网络请求失败");
                }
            }

            @Override
            public void onFailure(Call<HttpResult<MemberUpBean>> call, Throwable t)
            {
                DialogUtil.getInstance().close();
                Tool.showToast(LCWebApplication._context, "网络请求失败");
            }
        });
    }

    @Override
    protected void responseNetExceptionClickEvent()
    {
        // Runs the whole load again, including the loading dialog and the Intent type. Item views
        // are added only on success, so a failed try leaves nothing to remove.
        initData();
    }

    /**
     * Builds the Intent with the rights type under the TYPE key that initData reads.
     */
    public static void start(Context context, String rightsType, int requestCode)
    {
        Intent starter = new Intent(context, MemberUpRightsHealthyActivity.class);
        starter.putExtra(TYPE, rightsType);

        // Only an Activity can receive a result, so any other Context starts the screen without a
        // request code.
        if (context instanceof Activity){
            ((Activity)context).startActivityForResult(starter, requestCode);
        }else {
            context.startActivity(starter);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Cancels both pending requests before the base class tears down, so no callback works on
        // this destroyed screen.
        if (resultCall != null)
        {
            resultCall.cancel();
        }
        if (upCall != null)
        {
            upCall.cancel();
        }
        super.onDestroy();
    }

    @OnClick(R.id.member_up_btn)
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.member_up_btn:
                if (memberRightSingleBean == null)
                {
                    break;
                }
                // Title and message are filled from the loaded level_name and up_healthy. The left
                // button only closes the dialog, and the right one starts the upgrade.
                new ArtDialog(this, true)
                        .setTitle(getString(R.string.member_exchange_level_format, memberRightSingleBean.level_name))
                        .setMessage(getString(R.string.member_exchange_value_consume_format, memberRightSingleBean.up_healthy))
                        .setButtonLeft(new ArtDialog.CustomAlertDialogClickListener()
                        {
                            @Override
                            public boolean onclick(View view)
                            {
                                return false;
                            }
                        })
                        .setButtonRight(getString(R.string.common_confirm), new ArtDialog.CustomAlertDialogClickListener()
                        {
                            @Override
                            public boolean onclick(View view)
                            {
                                DialogUtil.getInstance().show(MemberUpRightsHealthyActivity.this, getString(R.string.str_dialog_body));
                                upLevel();
                                return false;
                            }
                        });
                break;
        }
    }
}
