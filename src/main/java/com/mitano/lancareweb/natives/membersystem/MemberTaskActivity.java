/*
 * Shows the member's task list and sends a tapped task either to a web page or to an in-app
 * screen. onResume reloads the list each time the screen comes back into view. The reload clears
 * and refills memberTasks, which the adapter shares by reference, then switches between the list
 * and the empty-state view. A tap reads the task at that adapter position and first reports it to
 * the server as opened when it is open and still to do. It then navigates by seturl and alias, and
 * onDestroy cancels the latest list request held in call.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.dialog.ArtDialog;
import com.mitano.lancareweb.dialog.TaskRuleDialog;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.membersystem.adapter.MemberTaskRecyclerAdapter;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberTaskBean;
import com.mitano.lancareweb.natives.newactivity.MyPrescriptionActivity;
import com.mitano.lancareweb.natives.pharmacy.PharmacyMainActivity;
import com.mitano.lancareweb.natives.registration.AppointmentActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.Utils;
import com.http.RetrofitHttp.HttpHelper;
import com.yolanda.nohttp.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Acts as the adapter's click listener, so onItemClick receives positions into memberTasks.
 */
public class MemberTaskActivity extends BaseInitActivity implements
        MemberTaskRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_data)
    RelativeLayout llNoData;

    /**
     * Shared with the adapter: loadData changes this same list in place instead of replacing it,
     * so notifyDataSetChanged is enough to refresh the rows.
     */
    private List<MemberTaskBean> memberTasks = new ArrayList<>();
    private MemberTaskRecyclerAdapter recyclerViewAdapter;
    /**
     * Holds only the most recent task-list request, because each loadData call overwrites it.
     * onDestroy therefore cancels just the last one, and the doTask reports sent by setDoTask are
     * never stored here.
     */
    private Call<HttpResult<List<MemberTaskBean>>> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_task);
        ButterKnife.bind(this);
        setTranslucentStatusByRes(this, false, R.color.white);
        setStatusTextColor(true);
        // The toolbar button, layout manager and adapter are only set up once initView runs
        // through the base-class checkAndRun.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        });
    }

    private void initView() {
        setToolbar(toolBar);
        toolBar.setRightText("使用说明");
        toolBar.setRightTextColor(getResources().getColor(R.color.text_black1));
        // The right toolbar text opens the task rules dialog, and a new dialog is built on every
        // tap.
        toolBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskRuleDialog dialog=new TaskRuleDialog(MemberTaskActivity.this);
                dialog.show();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewAdapter = new MemberTaskRecyclerAdapter(this, memberTasks, this);
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    /**
     * Fetches the task list for the stored user id. showProgress is false for the refresh in
     * onResume and true for the retry from the network-error view.
     */
    private void loadData(boolean showProgress) {
        if (showProgress){
            DialogUtil.getInstance().show(this,getString(R.string.str_dialog_body));
        }
        call = HttpHelper.getJsonService().taskList(Constant.getUserId(this));
        call.enqueue(new ResultCallBack<List<MemberTaskBean>>() {
            @Override
            public void onSuccess(List<MemberTaskBean> bean) {
                // Clearing and then adding keeps the adapter's list reference valid, and a
                // response of zero tasks still empties the list.
                memberTasks.clear();
                memberTasks.addAll(bean);
                // Zero tasks hides the RecyclerView and shows llNoData without notifying the
                // adapter. Any other count, such as 3, shows the list and refreshes every row.
                if (bean.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerViewAdapter.notifyDataSetChanged();
                    llNoData.setVisibility(View.GONE);
                }
                // Both the empty and the non-empty path clear an error view left by an earlier
                // failure.
                exceptionViewWorker.hidenExceptionView();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                // On failure the previous tasks stay in memberTasks and the base error view is
                // shown. Tapping that view leads to responseNetExceptionClickEvent.
                exceptionViewWorker.showNetException(MemberTaskActivity.this);
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // position comes from the adapter, which is backed by memberTasks, so it indexes the same
        // list.
        final MemberTaskBean bean = memberTasks.get(position);
        //点击后默认去做任务
        if (bean.open==1 && "todo".equals(bean.status)) {
            // Reporting is fire-and-forget and does not block navigation. Both conditions must
            // hold: open 1 with status "done" sends nothing, yet the task still navigates below.
            setDoTask(String.valueOf(bean.alias));
        }
        // seturl 1 means a web jump, except for buy_medicine, which uses the same pharmacy check
        // as the in-app branch. Any other seturl value goes to the alias switch.
        if (bean.seturl == 1){//网页跳转
            if ("buy_medicine".equals(bean.alias)){
                //如果用户打开了"家医购药"权益，跳转药房首页
                if (Constant.getSharedPreferencesValueByKeyBoolean(this,"open_pharmacy")
                        && Constant.getValue(this, "rank").equals("member")){
                    Utils.recordPoint(this, "我要开药");
                    startActivity(new Intent(this, PharmacyMainActivity.class));
                }else {
                    MyPrescriptionActivity.start(this);
                }
            }else {
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url",bean.jumpurl));
            }
        }else {//App内跳转
            // Aliases not listed here match no case, so the tap only does the report above, if
            // any.
            switch (bean.alias){
                case "lcim_task_daily":
                    // A stored mealleftday of "0" blocks the doctor chat. The dialog's right
                    // button opens the contract page built on MAIN_URL, and the return skips the
                    // chat and the record point.
                    if (Constant.getValue(this, "mealleftday").equals("0")) {
                        new ArtDialog(this, true)
                                .setTitle("您还未签约家庭医生！")
                                .setButtonLeft(new ArtDialog.CustomAlertDialogClickListener() {
                                    @Override
                                    public boolean onclick(View v) {
                                        return false;
                                    }
                                })
                                .setButtonRight("去签约", new ArtDialog.CustomAlertDialogClickListener() {
                                    @Override
                                    public boolean onclick(View v) {
                                        String url = LCWebApplication.MAIN_URL + "membersystemcontract";
                                        Intent intent = new Intent(MemberTaskActivity.this, DisplayActivity.class);
                                        intent.putExtra("url", url);
                                        startActivity(intent);
                                        return false;
                                    }
                                });
                        return;
                    }
                    // The chat target and its display name come from the values stored under
                    // family_doctor_id and family_doctor_name.
                    String uid = Constant.getValue(this, "family_doctor_id");
                    String doctor = Constant.getValue(this, "family_doctor_name");
                    Intent intent = new Intent(this, NewRcsttChatRoomActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("userName", doctor);
                    startActivity(intent);
                    Utils.recordPoint(this,"家庭医生");
                    break;
                case "buy_medicine":
                    // The pharmacy home needs both the open_pharmacy flag and rank "member";
                    // otherwise the prescription list opens. The record point is written only on
                    // the pharmacy path.
                    if (Constant.getSharedPreferencesValueByKeyBoolean(this,"open_pharmacy")
                            && Constant.getValue(this, "rank").equals("member")){
                        Utils.recordPoint(this, "我要开药");
                        startActivity(new Intent(this, PharmacyMainActivity.class));
                    }else {
                        MyPrescriptionActivity.start(this);
                    }
                    break;
                case "sign":
                    MemberAttendanceActivity.start(this);
                    break;
                case "registerapply":
                    startActivity(new Intent(this, AppointmentActivity.class).putExtra("perfect", bean.perfect)
                            .putExtra("alias",bean.alias));
                    break;
            }
        }
    }

    @Override
    protected void responseNetExceptionClickEvent() {
        // A retry from the error view shows the progress dialog, unlike the silent reload in
        // onResume.
        loadData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so a change made on a screen opened from here shows up on
        // return.
        loadData(false);
    }

    /**
     * Sends doTask with action "open" for the alias. Success only logs, and failure is left to
     * ResultCallBack's own handling.
     */
    private void setDoTask(final String alias){
        HttpHelper.getJsonService().doTask(Constant.getUserId(this),"open",alias)
                .enqueue(new ResultCallBack<Object>() {
                    @Override
                    public void onSuccess(Object bean) {
                        Logger.i(alias+"success");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // call is null if no load has started. Cancelling it before super.onDestroy stops the
        // pending list request.
        if (call!=null){
            call.cancel();
        }
        super.onDestroy();
    }
}
