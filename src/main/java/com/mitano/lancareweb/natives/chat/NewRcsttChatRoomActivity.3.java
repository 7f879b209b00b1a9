package com.mitano.lancareweb.natives.chat;
import android.content.res.Resources;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.mitano.lancareweb.ActionSheet;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.PopupVideoPlayerDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.adapter.CirclePeopleAdapter;
import com.mitano.lancareweb.natives.chat.adapter.ColumnAdapter;
import com.mitano.lancareweb.natives.chat.adapter.WraptLinearLayoutManager;
import com.mitano.lancareweb.natives.chat.adapter.entity.MiddleTipBean;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.User;
import com.mitano.lancareweb.natives.service.ReadStateChangeListener;
import com.mitano.lancareweb.natives.service.WebSocketListener;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonC;
import com.mitano.lancareweb.natives.ui.FloatingVideoView;
import com.mitano.lancareweb.natives.ui.buttonmenu.ScreenHelper;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.AidChatMenuPopupWindow;
import com.mitano.lancareweb.widget.SpaceItemDecoration;
import com.mitano.lancareweb.widget.kpswitch.widget.KPSwitchRootLinearLayout;
import com.mitano.lancareweb.widget.recyclerview.HIndicators;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import org.json.JSONObject;

public class NewRcsttChatRoomActivity extends BaseActivity implements
        AudioRecordButtonC.AudioRecordFinishListener, WebSocketListener, TextWatcher, CirclePeopleAdapter.OnDeleteOnclickListenter, View.OnClickListener, View.OnTouchListener, PlayLocalMusicController.PlayMusicCompleteListener, View.OnFocusChangeListener, ReadStateChangeListener, AidChatMenuPopupWindow.OnChatMenuItemClickedListener, PermissionUtils.PermissionCheckCallBack, ActionSheet.MenuItemClickListener {
    public static NewRcsttChatRoomActivity _activity;
    int pageIndex;
    String userId, currentUserId, rank, currentUserName, userName, imageUrl, link, medicinalDescribe;
    int sessionType, backHome;
    RecyclerView chat_list, recyle_circle_people;
    EditText edit_message;
    Button btn_send;
    SwipeRefreshLayout sl_box;
    AudioRecordButtonC btn_rcd;
    TextView txt_patient_name, txt_quote_content;
    ImageButton igb_checkin;

    @BindView(R.id.img_back)
    ImageView img_back;

    ImageView n_btn_call_button, img_change, img_banner, btn_close_more, img_del;
    LinearLayout btn_back;
    LinearLayout btn_set;
    ArrayList<ChatEntity> list = new ArrayList<ChatEntity>();
    LinearLayout ll_edit_box, ll_p_box;
    HIndicators hIndicator;
    RecyclerView p_recycle;
    RelativeLayout ll_banner_box;
    ImageButton ib_close;
    private RelativeLayout rl_quote_box;
    private RelativeLayout rl_top;
    private LinearLayout rl_bottom;
    ColumnAdapter columnAdapter;
    private CirclePeopleAdapter circlePeopleAdapter;
    private ArrayList<User> circlePeopleList;
    private WraptLinearLayoutManager LinearLayoutManager;
    private KPSwitchRootLinearLayout rootview;

    String videoWapUrl;
    //顶部栏目列表
    ArrayList<MiddleTipBean> middleTipList;

    /**
     * Loads the column tips for the chat partner and session type. If the response includes both a
     * cover and a video URL, it also adds the floating video view.
     */
    public void getMiddleTips() {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("toid", userId);
        params.put("sessiontype", String.valueOf(sessionType));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        // The timeout is 20000 ms, which is 20 seconds.
        fh.configTimeout(20000);
        fh.post(UrlManager.MIDDLETIPS, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    // The response cookie is copied into the WebView CookieManager so that web
                    // pages opened from this screen share the same session.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject result = new JSONObject(t.toString());
                    // Only res == 1 changes state. Any other value, a failure callback or a parse
                    // error leaves the tips and the floating video unchanged.
                    if (result.getInt("res") == 1) {
                        ArrayList<MiddleTipBean> middleTipBeanArrayList = new Gson().fromJson(result.getString("data"), new TypeToken<ArrayList<MiddleTipBean>>() {
                        }.getType());
                        // This appends rather than replaces, so calling getMiddleTips twice lists
                        // every tip twice. middleTipList must be non-null before a success
                        // response arrives.
                        middleTipList.addAll(middleTipBeanArrayList);
                        columnAdapter.notifyDataSetChanged();
                        //获取悬浮窗
                        JSONObject videoObject = new JSONObject(result.getString("video"));
                        String videoCoverUrl = videoObject.optString("firstimage");
                        String videoUrl = videoObject.optString("videourl");
                        videoWapUrl = videoObject.optString("url", "");
                        if (!StringUtils.isEmpty(videoCoverUrl) && !StringUtils.isEmpty(videoUrl)) {
                            initVideoView(videoUrl, videoCoverUrl);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Adds a draggable-style video view on top of the window, 10 dp in from the right edge and
     * near the upper third of the screen.
     */
    public void initVideoView(String videoUrl, String coverUrl) {
        // 创建悬浮窗
        FloatingVideoView floatingView = new FloatingVideoView(this, videoUrl, coverUrl);

        // 设置动态边距 (10dp)
        int margin = (int) ScreenHelper.dpToPx(LCWebApplication.getApp(), 10);

        // 添加到根布局
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The decor view is a FrameLayout, so the floating view sits above the whole activity
        // content and can use FrameLayout margins.
        FrameLayout rootLayout = (FrameLayout) getWindow().getDecorView();
        rootLayout.addView(floatingView, params);

        // 设置点击事件
        floatingView.setOnClickListener(v -> {
            // videoWapUrl is read when the view is clicked, not when it is created, so it holds
            // the value from the latest tips response.
            if (!StringUtils.isEmpty(videoWapUrl)) {
                DisplayActivity.start(this, videoWapUrl);
            }
        });

        // 初始位置设置
        floatingView.post(() -> {
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            int viewWidth = floatingView.getWidth();
            int viewHeight = floatingView.getHeight();

            // 设置右侧位置
            FrameLayout.LayoutParams currentParams = (FrameLayout.LayoutParams) floatingView.getLayoutParams();
            // With a 1080 px wide screen, a 300 px wide view and a 30 px margin, leftMargin is
            // 1080 - 300 - 30 = 750, which pins the view to the right edge.
            currentParams.leftMargin = screenWidth - viewWidth - margin;
            // With a 2340 px tall screen and a 400 px tall view, this is 780 - 200 = 580, so the
            // view is centred on the upper third.
            currentParams.topMargin = (screenHeight / 3) - (viewHeight / 2); // 初始位置在屏幕上方约1/3处

            // 确保不会超出屏幕外部
            currentParams.topMargin = Math.max(margin,
                    Math.min(currentParams.topMargin, screenHeight - viewHeight - margin));

            floatingView.setLayoutParams(currentParams);
        });
    }

    // 显示视频播放器对话框
    public void playVideo(String videoUrl) {
        new PopupVideoPlayerDialog(this, videoUrl).show();
    }

    private void initView() {
        rootview = (KPSwitchRootLinearLayout) findViewById(R.id.rootview);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        rl_bottom = (LinearLayout) findViewById(R.id.rl_bottom);
        txt_patient_name = (TextView) findViewById(R.id.txt_patient_name);
        txt_quote_content = (TextView) findViewById(R.id.txt_quote_content);
        // userName comes from initIntent, so initIntent must run before initView or the title
        // shows nothing.
        txt_patient_name.setText(userName);
        btn_rcd = (AudioRecordButtonC) findViewById(R.id.btn_rcd);
        n_btn_call_button = (ImageView) findViewById(R.id.n_btn_call_button);
        btn_back = (LinearLayout) findViewById(R.id.back_button);
        btn_set = (LinearLayout) findViewById(R.id.set_button);
        igb_checkin = (ImageButton) findViewById(R.id.igb_checkin);
        img_del = (ImageView) findViewById(R.id.img_del);
        img_del.setOnClickListener(this);
        btn_set.setOnClickListener(this);
        n_btn_call_button.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_close_more = (ImageView) findViewById(R.id.btn_close_more);
        ll_edit_box = (LinearLayout) findViewById(R.id.ll_edit_box);
        rl_quote_box = (RelativeLayout) findViewById(R.id.rl_quote_box);
        btn_send = (Button) findViewById(R.id.btn_send);
        edit_message = (EditText) findViewById(R.id.edit_message);
        edit_message.addTextChangedListener(this);
        edit_message.setOnFocusChangeListener(this);
        edit_message.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still handle the touch, so it gains focus and
                // places the cursor after the list jumps to the newest message.
                chat_list.scrollToPosition(list.size() - 1);
                return false;
            }
        });
        img_change = (ImageView) findViewById(R.id.img_change);
        sl_box = (SwipeRefreshLayout) findViewById(R.id.chat_list);

        sl_box.setColorSchemeResources(R.color.title_bar_color, R.color.title_bar_color, R.color.title_bar_color);
        sl_box.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page index is raised before the load, so each pull fetches the next older
                // page. Both the server task and the local load run on every pull.
                pageIndex = pageIndex + 1;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageTask().execute("1");
                    }
                });
                loadLocalData();
            }
        });
        ll_p_box = (LinearLayout) findViewById(R.id.ll_p_box);
        p_recycle = (RecyclerView) findViewById(R.id.p_recycle);
        hIndicator = (HIndicators) findViewById(R.id.hIndicator);
        ll_banner_box = (RelativeLayout) findViewById(R.id.ll_banner_box);
        img_banner = (ImageView) findViewById(R.id.img_banner);
        ib_close = (ImageButton) findViewById(R.id.ib_close);

        //圈子成员
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyle_circle_people = (RecyclerView) findViewById(R.id.recyle_circle_people);
        recyle_circle_people.setLayoutManager(manager);
        //自定义item间隔
        recyle_circle_people.addItemDecoration(new SpaceItemDecoration(8));
        circlePeopleAdapter = new CirclePeopleAdapter(circlePeopleList, this);
        recyle_circle_people.setAdapter(circlePeopleAdapter);
        circlePeopleAdapter.setOnDeleteOnclickListenter(this);
    }

    private void initIntent() {
        // With no extras, the fields keep their Java defaults. userId is then null and sessionType
        // is 0, not the fallback of 1.
        if (getIntent().getExtras() != null) {
            getIntent().getExtras().getString("from");
            userId = getIntent().getExtras().getString("uid", "");
            userName = getIntent().getExtras().getString("userName", "");
            sessionType = getIntent().getExtras().getInt("sessiontype", 1);
            medicinalDescribe = getIntent().getExtras().getString("describe", "");
            link = getIntent().getExtras().getString("link", "");
            imageUrl = getIntent().getExtras().getString("imageUrl", "");
            backHome = getIntent().getExtras().getInt("backhome", 0);
        }
        // The static reference always points at the most recently created instance of this screen.
        _activity = this;
        MemberSetActivity.setContext(this);
        currentUserId = Constant.getUserId(this);
        rank = Constant.getValue(this, "rank");
        currentUserName = Constant.getValue(this, "full_name");
        // img_back is injected by ButterKnife, so the binding must run before this line or it
        // throws NullPointerException. A backhome value of 0 shows the plain back icon, and any
        // other value shows the home icon.
        if (backHome == 0) {
            img_back.setBackgroundResource(R.drawable.bank_icon);
        } else {
            img_back.setBackgroundResource(R.drawable.back_home_icon);
        }
    }
}
