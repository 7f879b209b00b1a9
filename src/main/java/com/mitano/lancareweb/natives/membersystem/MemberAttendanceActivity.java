/*
 * Shows the user's attendance week as a four-column grid, lets them sign in for today, and stores
 * an auto-open preference from the switch. onCreate runs initView and then initData inside
 * checkAndRun. initData fetches the week list, copies it into memberAttendBeens, appends one extra
 * clickable entry and refreshes the adapter. The adapter reads that same list for its count and
 * its binding, so the list is the state shared between the network callbacks and drawing. sign()
 * posts the sign request and, on success, marks today's entry as signed, posts a ChangeGift event
 * and shows the success dialog. onDestroy cancels both stored calls.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.dialog.AttendanceDialog;
import com.mitano.lancareweb.dialog.SignRuleDialog;
import com.mitano.lancareweb.dialog.SignSuccessDialog;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberAttendBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberSignBean;
import com.mitano.lancareweb.natives.membersystem.view.AutoLayout;
import com.mitano.lancareweb.natives.membersystem.view.SimpleSwitchButton;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.album.utils.TimeUtils;
import com.http.RetrofitHttp.HttpHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 每日签到
 *
 */

public class MemberAttendanceActivity extends BaseInitActivity implements SimpleSwitchButton.OnCheckedChangeListener {

    /**
     * These fields are filled in by MemberAttendanceActivity_ViewBinding and set back to null by
     * its unbind.
     */
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.member_ae_autolayout)
    AutoLayout memberAeAutolayout;
    @BindView(R.id.member_ae_recycler)
    RecyclerView memberAeRecycler;
    @BindView(R.id.member_ae_btn)
    TextView memberAeBtn;
    @BindView(R.id.attendance_switch_btn)
    SimpleSwitchButton attendanceSwitchBtn;

    /**
     * Created in initView, so the network callbacks check it for null before notifying.
     */
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Backing list for the grid: the server entries in response order, followed by one synthetic
     * clickable entry. It is changed in place with clear, addAll and add, so the adapter always
     * reads this same instance.
     */
    List<MemberAttendBean> memberAttendBeens = new ArrayList<>();

    /**
     * Both calls are kept so onDestroy can cancel them; a retry overwrites resultCall with the new
     * request.
     */
    private Call<HttpResult<MemberSignBean>> signCall;
    private Call<HttpResult<List<MemberAttendBean>>> resultCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_attendance);
        setTranslucentStatus(this, true, 0);
        // initView must run before initData, because the success callback refreshes
        // recyclerViewAdapter and restyles toolbar.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                initView();
                initData();
            }
        });
    }

    private void initView() {
        toolbar.setTitle("每日签到");
        toolbar.setRightText("              \n              ");
        setToolbar(toolbar, true);
        toolbar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SignRuleDialog(MemberAttendanceActivity.this).show();
            }
        });
        // Entries wrap into rows of four. For example, seven days from the server plus the extra
        // entry fill exactly two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MemberAttendanceActivity.this, 4);
        memberAeRecycler.setLayoutManager(gridLayoutManager);
        recyclerViewAdapter = new RecyclerViewAdapter(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // NO_POSITION (-1) and anything past the end are ignored. Only entries
                // marked clickable open the dialog.
                if(memberAttendBeens == null || position<0 || position >= memberAttendBeens.size()){
                    return;
                }
                MemberAttendBean memberAttendBean = memberAttendBeens.get(position);
                if(memberAttendBean.clickable){
                    AttendanceDialog attendanceDialog = new AttendanceDialog(MemberAttendanceActivity.this);
                    attendanceDialog.show();
                }
            }
        });
        memberAeRecycler.setAdapter(recyclerViewAdapter);
        // The switch starts from the stored AUTO_OPEN_SIGN value. The listener is attached only
        // after setChecked, so restoring the value does not write it back through
        // onCheckedChanged.
        boolean autoOpen = Constant.getSharedPreferencesValueByKeyBoolean(this, "AUTO_OPEN_SIGN");
        attendanceSwitchBtn.setChecked(autoOpen);
        attendanceSwitchBtn.setOnCheckChangeListener(this);
    }

    @Override
    public void onCheckedChanged(SimpleSwitchButton view, boolean isChecked) {
       // Each toggle is saved under the same key that initView reads.
       Constant.editSharedPreferences("AUTO_OPEN_SIGN", isChecked, this);
    }

    private void initData() {
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        // Requests the "week" range for the current user.
        resultCall =HttpHelper.getJsonService().memberAttendance(Constant.getUserId(this), "week");
        resultCall.enqueue(new ResultCallBack< List<MemberAttendBean>>() {

            @Override
            public void onSuccess(List<MemberAttendBean> memberAttendBeanList) {
                setTranslucentStatus(MemberAttendanceActivity.this, true, 0);
                toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                // Clearing before addAll means a retry through responseNetExceptionClickEvent
                // replaces the entries instead of duplicating them.
                memberAttendBeens.clear();
                memberAttendBeens.addAll(memberAttendBeanList);
                // Synthetic trailing entry. sign -1 makes onBindViewHolder skip the signed/mask
                // switch. clickable true selects the expand image and lets an item click open
                // AttendanceDialog.
                MemberAttendBean memberAttendBean = new MemberAttendBean();
                memberAttendBean.sign = -1;
                memberAttendBean.today = false;
                memberAttendBean.healthy = 0;
                memberAttendBean.clickable = true;
                memberAttendBeens.add(memberAttendBean);
                if(recyclerViewAdapter != null){
                    recyclerViewAdapter.notifyDataSetChanged();
                }
                exceptionViewWorker.hidenExceptionView();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                exceptionViewWorker.showNetException(MemberAttendanceActivity.this);
                // On failure the status bar and toolbar switch to the solid title colour, in place
                // of the transparent look set on success.
                setTranslucentStatus(MemberAttendanceActivity.this, false, getResources().getColor(R.color.base_title_background_color));
                if(toolbar != null){
                    toolbar.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
                }
            }
        });
    }

    /**
     * Turns a yyyy-MM-dd string into month.day without leading zeros; for example, month 03 and
     * day 05 give "3.5". Empty input, or input that fails to parse, gives "".
     */
    private String formateDate(String dateStr){
        if(TextUtils.isEmpty(dateStr)){
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        try {
            Date date = simpleDateFormat.parse(dateStr);
            return TimeUtils.timeFormat(date.getTime(), "M.d");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Signs today in and updates the list locally instead of fetching the week again.
     */
    private void sign(){
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        signCall = HttpHelper.getJsonService().memberSign(Constant.getUserId(this), "sign");
        signCall.enqueue(new ResultCallBack<MemberSignBean>() {
            @Override
            public void onSuccess(MemberSignBean bean) {
                // Every entry flagged today gets sign 1, which onBindViewHolder draws with the
                // signed badge shown and the mask hidden.
                for (int i = 0; i < memberAttendBeens.size(); i++) {
                    MemberAttendBean memberAttendBean = memberAttendBeens.get(i);
                    if(memberAttendBean.today){
                        memberAttendBean.sign = 1;
                    }
                }
                // Posts a MemberClubActivity.ChangeGift event on the default EventBus so its
                // subscribers can react to the sign-in.
                EventBus.getDefault().post(new MemberClubActivity.ChangeGift());
                if (recyclerViewAdapter != null) {
                    recyclerViewAdapter.notifyDataSetChanged();
                }
                new SignSuccessDialog(MemberAttendanceActivity.this, bean).show();
            }
        });
    }

    /**
     * Wired up by the binding class through a debouncing click listener.
     */
    @OnClick(R.id.member_ae_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.member_ae_btn:
                sign();
                break;
        }
    }

    @Override
    protected void responseNetExceptionClickEvent() {
        // Retrying from the network error view reruns the whole load, which replaces the list
        // contents.
        initData();
    }

    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewAdapter> {

        private OnItemClickListener listener;

        public RecyclerViewAdapter(OnItemClickListener onItemClickListener) {
            this.listener = onItemClickListener;
        }

        @Override
        public MyViewAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(MemberAttendanceActivity.this, R.layout.attendance_week_item_layout, null);
            return new MyViewAdapter(view);
        }

        @Override
        public void onBindViewHolder(final MyViewAdapter holder, int position) {
            MemberAttendBean memberAttendBean = memberAttendBeens.get(position);
            if(memberAttendBean.clickable){//最后一个需要查看更多签到记录
                holder.attendanceWeekItemImg.setImageResource(R.drawable.sign_signdate_spread);
                holder.attendanceWeekItemBottomTv.setText("");
            } else {
                holder.attendanceWeekItemImg.setImageResource(R.drawable.member_ae_day_item_bg_withcoin);
                holder.attendanceWeekItemTopTv.setText(formateDate(memberAttendBean.date));
                String healthy = "";
                // A negative healthy value leaves the bottom label empty; zero and above show the
                // number.
                if(memberAttendBean.healthy >= 0){
                    healthy = String.valueOf(memberAttendBean.healthy);
                }
                holder.attendanceWeekItemBottomTv.setText("" + healthy);
            }

            // Sign codes: 1 shows the signed badge, 2 shows the mask, and 3 hides both. -1 and any
            // other value leave the holder's visibility as it was.
            switch (memberAttendBean.sign){
                case -1:
                    //表示最后一个啥都不显示
                    break;
                case 1:
                    holder.attendanceWeekItemSigned.setVisibility(View.VISIBLE);
                    holder.attendanceWeekItemMask.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.attendanceWeekItemMask.setVisibility(View.VISIBLE);
                    holder.attendanceWeekItemSigned.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.attendanceWeekItemSigned.setVisibility(View.GONE);
                    holder.attendanceWeekItemMask.setVisibility(View.GONE);
                    break;
            }

            // Only the image is clickable. The position is read with getAdapterPosition at click
            // time, so it matches the current layout. It can be NO_POSITION, which onItemClick
            // ignores.
            if (listener != null) {
                holder.attendanceWeekItemImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(holder.getAdapterPosition());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the synthetic trailing entry.
            return memberAttendBeens.size();
        }

        /**
         * Looks each child view up once per holder, so binding does not repeat findViewById.
         */
        class MyViewAdapter extends RecyclerView.ViewHolder {

            private ImageView attendanceWeekItemImg;
            private TextView attendanceWeekItemTopTv;
            private TextView attendanceWeekItemBottomTv;
            private ImageView attendanceWeekItemMask;
            private ImageView attendanceWeekItemSigned;

            private MyViewAdapter(View itemView) {
                super(itemView);
                attendanceWeekItemImg = itemView.findViewById(R.id.attendance_week_item_img);
                attendanceWeekItemTopTv = itemView.findViewById(R.id.attendance_week_item_top_tv);
                attendanceWeekItemBottomTv = itemView.findViewById(R.id.attendance_week_item_bottom_tv);
                attendanceWeekItemMask = itemView.findViewById(R.id.attendance_week_item_mask);
                attendanceWeekItemSigned = itemView.findViewById(R.id.attendance_week_item_signed);
            }
        }
    }

    /**
     * Passes image clicks from the adapter back to the activity as list positions.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Opens the screen from any Context; the Intent carries no extras.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, MemberAttendanceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Each call is null until the method that starts it has run, so both are checked before
        // cancelling.
        if(signCall != null){
            signCall.cancel();
        }
        if(resultCall != null){
            resultCall.cancel();
        }
        super.onDestroy();
    }
}
