/*
 * Fragment-activity form of the same frame as BaseInitActivity. onCreate installs
 * base_activity_layout, the setContentView overrides place subclass content in the content
 * container and then bind ButterKnife and register with EventBus, and network-error clicks reach
 * responseNetExceptionClickEvent through checkAndRun. It keeps its own nested UserInfo and status
 * bar helpers, and on destroy it also closes the soft keyboard. super.onCreate must run before
 * setContentView.
 */
package com.mitano.lancareweb.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.User;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.TitleLinearlayout;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 封装一些通用方法
 */

public abstract class BaseInitFragmentActivity extends BaseFragmentActivity {
    private Unbinder unbinder;
    protected ExceptionViewWorker exceptionViewWorker;
    protected TitleLinearlayout mTitleLayoutParent;
    /**
     * Taken from BaseInitActivity.UserInfo, not from this class's nested UserInfo, so a user
     * stored through this class's UserInfo.setUser is not seen here.
     */
    protected User mUser;

    private FrameLayout mContentContainer;
    protected RelativeLayout mRootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bypasses this class's setContentView override, which would inflate into the content
        // container before it has been looked up.
        super.setContentView(R.layout.base_activity_layout);
        mRootLayout = findViewById(R.id.root_layout);
        mTitleLayoutParent = findViewById(R.id.title_layout_parent);
        mContentContainer = findViewById(R.id.content_container);
        mUser =  BaseInitActivity.UserInfo.getUser();
        // The overlay lives in the content container, below the title area; its clicks go through
        // checkAndRun, so an exception from the subclass handler is reported and logged instead of
        // propagating.
        exceptionViewWorker = new ExceptionViewWorker(mContentContainer, new ExceptionViewWorker.ExceptionCallBack() {
            @Override
            public void onExceptionCallBack() {
                checkAndRun(new Runnable() {
                    @Override
                    public void run() {
                        responseNetExceptionClickEvent();
                    }
                });
            }
        });
    }

    /**
     * 网络异常之后的点击事件
     */
    protected abstract void responseNetExceptionClickEvent();

    protected void setToolbar(Toolbar toolbar) {
        setToolbar(toolbar, false);
    }

    protected void setToolbar(Toolbar toolbar, boolean doNotSetAsTarget) {
        // The toolbar must have no parent before addView, or addView throws IllegalStateException,
        // so any current parent releases it first.
        ViewGroup tempRoot = (ViewGroup) toolbar.getParent();
        if (tempRoot != null) {
            tempRoot.removeView(toolbar);
        }
        mTitleLayoutParent.addView(toolbar);
        // With doNotSetAsTarget true, the content container is not passed to the title layout's
        // setTarget.
        if (!doNotSetAsTarget) {
            mTitleLayoutParent.setTarget(mContentContainer);
        }
        toolbar.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Passing mContentContainer as root attaches the inflated views to it, so the title area
        // stays in place.
        LayoutInflater.from(this)
                .inflate(layoutResID, mContentContainer);
        init();
    }

    /**
     * 通过view设置布局
     *
     * @param view
     */
    @Override
    public void setContentView(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContentContainer.addView(view, params);
        init();

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContentContainer.addView(view, params);
        init();
    }

    /**
     * Called after every setContentView variant, once the content is attached, so that ButterKnife
     * can find the annotated views; exceptions from binding or registering are only printed.
     */
    private void init() {
        try {
            unbinder = ButterKnife.bind(this);
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void checkAndRun(Runnable command) {
        try {
            command.run();
        } catch (Throwable t) {
            // Catches every Throwable, including Errors. The tag is built from a frame of the
            // thread's stack taken inside the catch, not from the throwable's trace.
            StackTraceElement traceElement = Thread.currentThread().getStackTrace()[2];
            MobclickAgent.reportError(getApplicationContext(), t);
            Log.e(traceElement.getClassName() + "." + traceElement.getMethodName(), t.toString());
        }
    }

    /**
     * 用户基本信息
     */
    public static class UserInfo {
        /**
         * A separate static field from BaseInitActivity.UserInfo's, so the two classes cache users
         * independently.
         */
        private static User mUser;
        public static User getUser() {
            return mUser;
        }

        public static void setUser(User u) {
            mUser = u;
            Logger.i("mUser " + new Gson().toJson(mUser));
        }

        public static boolean isMember() {
            // The role is read from the userType preference on each call; the codes match
            // BaseInitActivity.UserInfo: 1 member, 2 nurse, 3 doctor, 4 expert.
            return 1 == Constant.getSharedPreferencesValueByKeyInt(LCWebApplication._context, "userType");
        }

        public static boolean isNurse() {
            return 2 == Constant.getSharedPreferencesValueByKeyInt(LCWebApplication._context, "userType");
        }

        public static boolean isDoctor() {
            return 3 == Constant.getSharedPreferencesValueByKeyInt(LCWebApplication._context, "userType");
        }
        public static boolean isExpert() {
            return 4 == Constant.getSharedPreferencesValueByKeyInt(LCWebApplication._context, "userType");
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        DialogUtil.getInstance().close();
        // Unlike BaseInitActivity, the soft keyboard is also closed here, using the root layout.
        Tool.closeKeybord(mRootLayout,this);
        super.onDestroy();
    }


    /**
     * 通过颜色资源设置状态栏颜色，或设为透明
     */
    public static void setTranslucentStatusByRes(Context context, boolean on, int color) {
        // color is a resource ID, converted to an ARGB int.
        setTranslucentStatus(context, on, context.getResources().getColor(color));
    }

    /**
     * 修改状态栏背景颜色，on为true时透明
     */
    public static void setTranslucentStatus(Context context, boolean on, int color) {
        // Below API 21 this does nothing. context has to be an Activity for the cast to succeed.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = ((Activity) context).getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Transparent when on is true, otherwise the given ARGB color; the system bar
            // background flag is needed for either to show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//允许绘制系统背景
            if (on) {
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.setStatusBarColor(color);
            }
        }
    }

    public void setStatusTextColor(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // Toggles only the light-status-bar bit on the existing flags; for example, dark true
            // gives dark status icons. There is no effect below API 23.
            int vis = decorView.getSystemUiVisibility();
            if (dark) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }
    }

    class ResponseEvent {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseInitActivity.ResponseEvent responseEvent) {
    }
}
