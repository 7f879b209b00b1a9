/*
 * Shows the rights of a membership level. It reads a level pair and a rights type from the
 * launching intent, asks the JSON service for the rights, and fills a header plus one tappable
 * item per right. start builds the intent, and onCreate sets the layout and then runs initView
 * before initData; the network callback writes into the bound views. The toolbar and status bar
 * switch between transparent and the title background colour, driven by scrolling and by the
 * request's outcome. The pending call sits in a field so onDestroy can cancel it, and a retry from
 * the error view reruns initData.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.dialog.RightsDialog;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberClubBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberRightsBean;
import com.mitano.lancareweb.natives.membersystem.view.AutoLayout;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.GlideUtil;
import com.http.RetrofitHttp.HttpHelper;

import java.util.List;

import retrofit2.Call;

public class MemberRightsActivity extends BaseInitActivity implements NestedScrollView.OnScrollChangeListener {
    /**
     * Intent extra keys shared by start and initData; the level extra must be two integers joined
     * by a dash.
     */
    private static final String RIGHTS_LEVEL = "RIGHTS_LEVEL";
    private static final String RIGHTS_TYPE = "RIGHTS_TYPE";
    @BindView(R.id.member_rights_scrollview)
    NestedScrollView memberRightsScrollview;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.member_level_icon)
    ImageView memberLevelIcon;
    @BindView(R.id.member_level_name)
    TextView memberLevelName;
    @BindView(R.id.member_rights_level_tip)
    TextView memberRightsLevelTip;
    @BindView(R.id.member_rights_autolayout)
    AutoLayout memberRightsAutolayout;

    /**
     * Most recent request; each initData run replaces it, and onDestroy cancels it.
     */
    private Call<HttpResult<MemberRightsBean>> resultCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(this, true, 0);
        // initView and initData read the view fields, so they run only after the content view is
        // set.
        setContentView(R.layout.activity_memer_rights);
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                initView();
                initData();
            }
        });
    }

    private void initView() {
        toolBar.setTitle("等级权益");
        setToolbar(toolBar, true);
        // Registers this activity as the scroll listener; onScrollChange then drives the header
        // colour.
        memberRightsScrollview.setOnScrollChangeListener(this);
    }

    private void initData() {
        String rightsLevel = getIntent().getStringExtra(RIGHTS_LEVEL);
        String rightsType = getIntent().getStringExtra(RIGHTS_TYPE);

        DialogUtil.getInstance().show(this,getString(R.string.str_dialog_body));
        //小于目标，显示提升tip，等于、大于目标，均不显示提升标题
        String myLevel = rightsLevel.split("-")[0];
        String nextLevel = rightsLevel.split("-")[1];
        // Example: the extra "2-3" gives myLevel "2" and nextLevel "3"; 2 < 3 shows the tip, while
        // "3-3" or "4-3" hides it. Integer.valueOf throws NumberFormatException if either part is
        // not a whole number.
        int mLevel=Integer.valueOf(myLevel);
        int nLevel=Integer.valueOf(nextLevel);
        if(mLevel<nLevel){
            memberRightsLevelTip.setVisibility(View.VISIBLE);
        }else{
            memberRightsLevelTip.setVisibility(View.GONE);
        }

        // Only the current level and the type go to the server; the next level only decides
        // whether the tip is shown.
        resultCall = HttpHelper.getJsonService().getMoreRights(myLevel, rightsType);
        resultCall.enqueue(new ResultCallBack<MemberRightsBean>() {
            @Override
            public void onSuccess(MemberRightsBean result) {
                // On success the header starts transparent, matching the unscrolled state of the
                // page.
                setTranslucentStatus(MemberRightsActivity.this, true, 0);
                toolBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                GlideUtil.getInstance().loadImageView(MemberRightsActivity.this, result.icomax, memberLevelIcon);
                //等级名称
                memberLevelName.setText(result.name + "");
                List<MemberClubBean.LevelInfoBean.RightsBean> rightsBeanList = result.data;
                // Items are appended in list order, one inflated view per right.
                for (int i = 0; i < rightsBeanList.size(); i++) {
                    memberRightsAutolayout.addView(createRightsView(rightsBeanList.get(i), i));
                }
                // Hides any network error view left by an earlier failed attempt.
                exceptionViewWorker.hidenExceptionView();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                // On failure the error view is shown and both the status bar and the toolbar take
                // the opaque title colour; the toolbar is null-checked before use.
                exceptionViewWorker.showNetException(MemberRightsActivity.this);
                setTranslucentStatus(MemberRightsActivity.this, false,
                        getResources().getColor(R.color.base_title_background_color));
                if (toolBar != null)
                    toolBar.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
            }
        });
    }

    /**
     * Inflates one right item without a parent, loads its icon, shows its title and picks the lock
     * badge from ownerstatus; tapping the item opens a RightsDialog for that right. An ownerstatus
     * outside 0 to 2 leaves the badge as the layout defines it.
     */
    private View createRightsView(final MemberClubBean.LevelInfoBean.RightsBean bean, int position) {
        View itemView = View.inflate(this, R.layout.member_rights_item_layout, null);
        ImageView mIcon = itemView.findViewById(R.id.member_rights_icon);
        TextView mName = itemView.findViewById(R.id.member_rights_name);
        ImageView mLock = itemView.findViewById(R.id.member_right_lock);
        GlideUtil.getInstance().loadImageView(this, bean.icon, mIcon);
        mName.setText(bean.title);
        //锁定状态，0锁定、1隐藏锁图标、2显示限定图标
        int lockStatus = bean.ownerstatus;
        switch (lockStatus) {
            case 0://锁着
                mLock.setImageResource(R.drawable.inner_lock);
                mLock.setVisibility(View.VISIBLE);
                break;
            case 1://隐藏即可
                mLock.setVisibility(View.GONE);
                break;
            case 2://用限定图标表示
                mLock.setImageResource(R.drawable.inner_limit);
                mLock.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RightsDialog(MemberRightsActivity.this, bean).show();
            }
        });
        return itemView;
    }

    /**
     * Any vertical offset above zero counts as scrolled, and only a return to the very top
     * restores the transparent header.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        //滚动后标题栏变为不透明
        setTitleChanged(scrollY > 0);
    }

    /**
     * true gives both the status bar and the toolbar the opaque title colour, false makes both
     * transparent; it is called on every scroll event, so it reapplies the same setting while the
     * user scrolls.
     */
    private void setTitleChanged(boolean isChange) {
        if (isChange) {
            setTranslucentStatus(MemberRightsActivity.this, false,
                    getResources().getColor(R.color.base_title_background_color));
            toolBar.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
        } else {
            setTranslucentStatus(MemberRightsActivity.this, true, 0);
            toolBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * A retry from the error view reruns initData, which shows the loading dialog again and issues
     * a new request.
     */
    @Override
    protected void responseNetExceptionClickEvent() {
        initData();
    }

    /**
     * rightsLevel must have the "current-next" form that initData splits, for example "1-2".
     */
    public static void start(Context context, String rightsLevel, String rightsType) {
        Intent starter = new Intent(context, MemberRightsActivity.class);
        starter.putExtra(RIGHTS_LEVEL, rightsLevel);
        starter.putExtra(RIGHTS_TYPE, rightsType);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        // Cancels a request still in flight before the activity is torn down; the null check
        // covers a destroy before initData ever ran.
        if (resultCall != null)
            resultCall.cancel();
        super.onDestroy();
    }
}
