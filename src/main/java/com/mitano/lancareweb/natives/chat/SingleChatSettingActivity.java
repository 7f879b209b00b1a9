/*
 * Shows the settings screen for a one-to-one chat with the user whose id arrives as the "mid"
 * intent extra. On creation it binds the views, wires both switches and loads that user's chat
 * info, which fills in the name, two avatar images and the starting switch states. Toggling a
 * switch sends a request with the flipped "1"/"2" code: success stores the code, and failure flips
 * the switch back. Two guard flags let code-driven switch changes pass through the listeners
 * without sending a new request, and finish returns a result only when the clear-session flag is
 * set.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.adapter.entity.SingleChatInfoBean;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.RoundImageView;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.HttpHelper;
import com.http.RetrofitHttp.service.ChatJsonService;
import com.suke.widget.SwitchButton;

import jp.wasabeef.glide.transformations.BlurTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 单聊设置
 */

public class SingleChatSettingActivity extends BaseActivity {
    @BindView(R.id.pic_head_big)
    RoundImageView pic_head_big;
    @BindView(R.id.associate_head_bg)
    ImageView associate_head_bg;
    @BindView(R.id.associate_head)
    CircularImage associate_head;
    @BindView(R.id.associate_name)
    TextView associate_name;
    @BindView(R.id.ac_single_switch_top)
    SwitchButton ac_single_switch_top;
    @BindView(R.id.ac_single_switch_interrupt)
    SwitchButton ac_single_switch_interrupt;
    /**
     * When true, the next change seen by the do-not-disturb switch listener is treated as
     * code-driven and only resets this flag instead of sending a request; setInterruptSwitch and
     * the failure rollback raise it.
     */
    private boolean isSwitchError = false;
    /**
     * Same role as isSwitchError, but for the pin-to-top switch listener.
     */
    private boolean isSwitchTopError = false;
    /**
     * Server codes for the current states, which the toggles swap between "1" and "2"; for
     * receiving, "2" is the value that adds a local disturb record on success. Both start as "2"
     * and are replaced by the loaded chat info.
     */
    private String isReceive = "2",isTop="2";

    /**
     * currentId is the logged-in user and chatUserId is the peer from the "mid" extra; together
     * they key the requests and local database updates.
     */
    private String currentId, chatUserId;
    private boolean isClearSessionData = false;

    /**
     * Kept from the member-info response so getAssociatorData can copy its avatar; it stays null
     * until that response succeeds.
     */
    private SingleChatInfoBean chatInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_chat_setting);
        init();
    }

    private void init() {
        TitleLayout.setBackEvent(this);
        // Binding must come before the listeners are attached, since it fills in the switch fields
        // used just below.
        ButterKnife.bind(this);
        ac_single_switch_top.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isSwitchTopError) {
                    isSwitchTopError = false;
                } else {
                    switchSetTop();
                }
            }
        });
        ac_single_switch_interrupt.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isSwitchError) {
                    isSwitchError = false;
                } else {
                    switchInterrupt();
                }
            }
        });
        currentId = Constant.getUserId(this);
        // With no intent, chatUserId stays null and no info is requested, so the screen keeps its
        // defaults.
        if (CheckUtil.checkIsNull(getIntent())) {
            return;
        }
        chatUserId = getIntent().getStringExtra("mid");
        requestMemberInfo();
    }

    /**
     * Sets the switch from server data without triggering a request: the flag is raised unless
     * both the current and the new state are unchecked. For example, current false and check true
     * raises it, while current false and check false clears it.
     */
    private void setInterruptSwitch(boolean check) {
        if (ac_single_switch_interrupt.isChecked() || check) {
            isSwitchError = true;
        } else {
            isSwitchError = false;
        }
        ac_single_switch_interrupt.setChecked(check);
    }

    /**
     * Pin-to-top counterpart of setInterruptSwitch, using the same flag rule.
     */
    private void setTopSwitch(boolean check) {
        if (ac_single_switch_top.isChecked() || check) {
            isSwitchTopError = true;
        } else {
            isSwitchTopError = false;
        }
        ac_single_switch_top.setChecked(check);
    }

    // 开启关闭消息通知
    private void switchInterrupt() {
        // A stored "2" sends "1" and any other value sends "2"; isReceive changes only once the
        // server accepts.
        requestSwitchReceiveMsg(isReceive.equals("2") ? "1" : "2");
    }

    // －－－开启关闭置顶
    private void switchSetTop() {
        requestSwitchTop(isTop.equals("2") ? "1" : "2");
    }

    // －－－开启关闭置顶
    private void requestSwitchTop(final String tempTop) {
        DialogUtil.showLoadDataDialog(this);
        ChatJsonService.Factory.create().setSessionTop(tempTop, chatUserId, "1").enqueue(new ResultCallBack() {

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                onError();
            }

            @Override
            public void onResFailure(Object obj, String msg) {
                super.onResFailure(obj, msg);
                onError();
            }

            @Override
            public void onSuccess(Object obj) {
                isTop = tempTop;
            }

            // Both network failure and server-side failure flip the switch back; raising the flag
            // first stops the listener from sending another request for that flip.
            private void onError() {
                isSwitchTopError = true;
                ac_single_switch_top.setChecked(!ac_single_switch_top.isChecked());
            }

        });
    }
    // －－－开启关闭消息通知

    private void requestSwitchReceiveMsg(final String tempIsReceive) {
        DialogUtil.showLoadDataDialog(this);
        ChatJsonService.Factory.create().switchSingleReceiveMsg(chatUserId, tempIsReceive).enqueue(new ResultCallBack() {

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                onError();
            }

            @Override
            public void onResFailure(Object obj, String msg) {
                super.onResFailure(obj, msg);
                onError();
            }

            @Override
            public void onSuccess(Object obj) {
                // On success the local disturb table follows the new code: "2" adds the peer for
                // the current user and any other value removes it. The notify config is then
                // fetched again and the stored receive setting is updated.
                isReceive = tempIsReceive;
                if (isReceive.equals("2")) {
                    ChatDBAdapter.getInstance().addDistrub(currentId, chatUserId);
                } else {
                    ChatDBAdapter.getInstance().deleteDistrub(currentId, chatUserId);
                }
                MethodService.getInstance().getNotifyConfig();
                ChatDBAdapter.getInstance().updateGroupRec(chatUserId, currentId, isReceive);
            }

            private void onError() {
                isSwitchError = true;
                ac_single_switch_interrupt.setChecked(!ac_single_switch_interrupt.isChecked());
            }

        });
    }
    /**
     * Loads the peer's chat info. Only success is handled here, so on failure the views keep their
     * defaults and chatInfoBean stays null.
     */
    private void requestMemberInfo() {
        DialogUtil.showLoadDataDialog(this);
        ChatJsonService.Factory.create().chatUserInfo(chatUserId).enqueue(new ResultCallBack<SingleChatInfoBean>() {
            @Override
            public void onSuccess(SingleChatInfoBean data) {
                chatInfoBean=data;
                handlerData(data);
            }

        });
    }
    private void handlerData(SingleChatInfoBean data) {
        associate_name.setText(data.getName());
        // Avatar images load only when a URL is present; otherwise both image views keep what the
        // layout gives them.
        if (!TextUtils.isEmpty(data.getAvatar())) {
            // The custom target sets the drawable itself, using getCurrent so that a container
            // drawable shows its active one.
            ViewTarget<CircularImage, Drawable> target = new ViewTarget<CircularImage, Drawable>(associate_head) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                    view.setImageDrawable(resource.getCurrent());
                }
            };

            Glide.with(this)
                    .load(data.getAvatar())
                    .dontAnimate()
                    .transition(DrawableTransitionOptions.withCrossFade())//淡入动画
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//资源磁盘缓存
                    .placeholder(R.drawable.default_user_head) //占位图
                    .error(R.drawable.default_user_head)//错误占位图
                    .into(target);//在资源加载完成后执行自定义操作
            ViewTarget<RoundImageView, Drawable> target1 = new ViewTarget<RoundImageView, Drawable>(pic_head_big) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                    view.setImageDrawable(resource.getCurrent());
                }
            };
            // The large picture loads the same URL with a blur of radius 14 and sampling 3, and it
            // has only the error image, with no placeholder.
            Glide.with(this)
                    .load(data.getAvatar())
                    .dontAnimate()
                    .error(R.drawable.default_user_head)//错误占位图
                    .transition(DrawableTransitionOptions.withCrossFade())//淡入动画
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//资源磁盘缓存
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(14,
                            3)))
                    .into(target1);
        }
        // The codes and the boolean flags come from the same response: the codes drive the next
        // toggle request, and the flags set the visible switches.
        isReceive=data.getIsreceive();
        isTop=data.getIstop();
        setInterruptSwitch(data.isMute());
        setTopSwitch(data.isTop());
    }

    @OnClick({R.id.ac_go_group_list})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_go_group_list:
                startActivity(new Intent(this, SelectGroupActivity.class));
                break;
        }
    }
    private void getAssociatorData() {
        HttpHelper.getJsonService().getUserinfo(chatUserId, Constant.getUserId(this)).enqueue(new Callback<HttpResult<AssociatorEntity>>() {

            @Override
            public void onResponse(Call<HttpResult<AssociatorEntity>> call, Response<HttpResult<AssociatorEntity>> response) {
                if (response.isSuccessful()) {
                    HttpResult<AssociatorEntity> result = response.body();
                    // A res of 1 means success here; any other value shows the server's message as
                    // a toast.
                    if (result.getRes() == 1) {
                        // This relies on chatInfoBean from requestMemberInfo, whose avatar is
                        // copied into the entity before the entity is passed on.
                        result.getData().setAvater(chatInfoBean.getAvatar());
                        startActivity(new Intent(SingleChatSettingActivity.this, AssociatorActivity.class)
                                        .putExtra("entity", result.getData())
                                        .putExtra("uid", chatUserId)
                                        .putExtra("from", true)
                                        .putExtra("sessiontype", 2)
                        );
                    } else {
                        Toast.makeText(SingleChatSettingActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult<AssociatorEntity>> call, Throwable t) {

            }
        });
    }

    @Override
    public void finish() {
        // The result is set only when isClearSessionData is true; otherwise the caller gets the
        // default result.
        if (isClearSessionData) {
            Intent intent = new Intent();
            intent.putExtra("isClearSessionData", isClearSessionData);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
