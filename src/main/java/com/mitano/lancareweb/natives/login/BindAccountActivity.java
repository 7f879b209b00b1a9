/*
 * Lets the user choose which of several accounts to keep when merging them. The launching intent
 * carries a JSON list of account maps, which is shown in a RecyclerView with one extra bottom row
 * that holds the finish button. Tapping an account row moves the selection: selectUId takes the
 * chosen account's id and unSelectUId takes the previously selected one. The finish button sends
 * both ids, each with a hash suffix, to the bind-account service, then either clears the login
 * flag or opens the main frame, depending on the returned code.
 */
package com.mitano.lancareweb.natives.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.LoginManager;
import com.mitano.lancareweb.util.SecurityUtil;
import com.mitano.lancareweb.widget.ccalendarview.DateUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.RetrofitHttp.service.LoginJsonService;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class BindAccountActivity extends BaseActivity {

    /**
     * Holder compares its view type with the literal 0, so ITEM_CONTENT must stay 0.
     */
    private final int ITEM_CONTENT = 0;//内容项
    private final int ITEM_BOTTOM = 1;//底部

    /**
     * Starts as the second account's id, then takes the id of whichever row was selected before
     * the latest pick.
     */
    private String unSelectUId;//将要合并的用户uid
    private String selectUId;//保留的用户uid

    @BindView(R.id.ac_bind_account_list)
    RecyclerView ac_bind_account_list;
    /**
     * Kept so that getHolder can look up the attached view at a position.
     */
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        init();
    }

    private void init() {
        TitleLayout.setBackEvent(this);
        ButterKnife.bind(this);

        // The adapter is attached before data arrives; until setData runs, getItemCount reports
        // one row, the bottom one.
        Adapter adapter = new Adapter(this);
        ac_bind_account_list.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        ac_bind_account_list.setLayoutManager(layoutManager);

        Intent intent = getIntent();
        if (CheckUtil.checkIsNull(intent))
            return;
        String jsonStr = intent.getStringExtra("bindAccountListData");
        // Each map is one account; onBindViewHolder reads its id, fullname, username, mobile,
        // citizen_id_number, reg_date and avatar keys.
        List<Map<String, String>> data = new Gson().fromJson(jsonStr, new TypeToken<List<Map<String, String>>>() {
        }.getType());
        adapter.setData(data);

        //默认设置第1个选中
        selectUId = data.get(0).get("id");
        // With a single account, unSelectUId stays null.
        if (data.size() > 1) {
            unSelectUId = data.get(1).get("id");
        }
    }

    //合并完成
    private void requestCompleteBind() {
        DialogUtil.showLoadDataDialog(this);
        // Each id is sent as the id, an underscore, and the SecurityUtil.SHA value of the id with
        // a fixed suffix appended; for id "42" that is "42_" followed by that hash.
        String memberId = unSelectUId + "_" + SecurityUtil.SHA(unSelectUId + "contact@company.example");
        String userId = selectUId + "_" + SecurityUtil.SHA(selectUId + "contact@company.example");

        LoginJsonService.Factory.create().bindAccount(memberId, userId).enqueue(new ResultCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                // A returned code of "5" clears the login flag; any other response, including null
                // data, opens the main frame.
                if (data != null && data.get("code").equals("5")) {
                    LoginManager.clearLoginFlag(BindAccountActivity.this);
                } else {
                    LoginManager.startFrameActivity(BindAccountActivity.this);
                }
            }
        });
    }

    class Adapter extends RecyclerView.Adapter<Holder> {
        /**
         * Position of the selected row, or -1 until row 0 is first bound and selected by default.
         */
        int oldSelectPosition = -1;
        private List<Map<String, String>> data;
        private Context context;

        public Adapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // Adds one row for the finish button: three accounts give four rows, and no data gives
            // the bottom row alone.
            if (data != null) {
                return data.size() + 1;
            } else {
                return 1;
            }
        }

        public void setData(List<Map<String, String>> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view;
            if (viewType == ITEM_CONTENT) {
                view = inflater.inflate(R.layout.item_bind_account, parent, false);
            } else {
                view = inflater.inflate(R.layout.item_bind_account_bottom, parent, false);
            }
            return new Holder(view, viewType);
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 to size-1 are accounts, and position size is the bottom row.
            if (position < data.size()) {
                return ITEM_CONTENT;
            } else {
                return ITEM_BOTTOM;
            }
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == ITEM_BOTTOM) {//完成
                // The bottom row only wires the merge request and returns before any account data
                // is read.
                holder.ac_improve_info_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestCompleteBind();
                    }
                });
                return;
            }
            //默认选中
            if (oldSelectPosition == -1 && position == 0) {
                setSelectEvent(holder, position);
            } else {
                boolean isSelect = position == oldSelectPosition;
                holder.item_bind_layout.setSelected(isSelect);
                setSelect(holder.item_info_layout, isSelect);
                holder.item_select_img.setImageResource(isSelect ? R.mipmap.icon_select : R.mipmap.icon_unselect);
            }

            Map<String, String> map = data.get(position);
            String accountName = map.get("fullname");
            if (TextUtils.isEmpty(accountName)) {
                // Shows a placeholder when fullname is empty or missing.
                accountName = "(未填写)";
            }
            String memberName = map.get("username");
            String phoneNum = map.get("mobile");
            String idCardNum = map.get("citizen_id_number");
            // reg_date is in seconds; appending "000" turns it into milliseconds for Date, so
            // "1500000000" becomes 1500000000000.
            String timeStamp = map.get("reg_date") + "000";
            // The avatar URL is the app's main URL, then the avatars path, then the avatar file
            // name from the map.
            String imgUrl = LCWebApplication.MAIN_URL + "i/avatars/" + map.get("avatar");

            holder.item_account_name.setText(accountName);
            holder.item_member_name.setText(memberName);
            holder.item_phone_num.setText(phoneNum);
            holder.item_id_card_num.setText(idCardNum);
            holder.item_register_time.setText(DateUtil.format(new Date(Long.parseLong(timeStamp)), "yyyy-MM-dd"));
            GlideUtil.getInstance().loadImageViewWithCircle(context, imgUrl, holder.item_account_header_img);

            //选择事件
            holder.item_bind_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectEvent(holder, position);
                }
            });
        }

        /**
         * Highlights the new row, then unhighlights the old row only if its view is still
         * attached; rows that are off screen get the right state when onBindViewHolder redraws
         * them. unSelectUId becomes the old row's id either way. For example, with row 0 selected,
         * tapping row 2 sets selectUId to row 2's id and unSelectUId to row 0's id.
         */
        private void setSelectEvent(Holder holder, int newSelectPosition) {
            if (this.oldSelectPosition == newSelectPosition)
                return;

            holder.item_bind_layout.setSelected(true);
            setSelect(holder.item_info_layout, true);
            holder.item_select_img.setImageResource(R.mipmap.icon_select);
            selectUId = data.get(newSelectPosition).get("id");

            if (oldSelectPosition != -1) {
                Holder oldHolder = getHolder(oldSelectPosition);
                if (oldHolder != null) {
                    ViewGroup info_layout = oldHolder.item_info_layout;
                    oldHolder.item_bind_layout.setSelected(false);
                    oldHolder.item_select_img.setImageResource(R.mipmap.icon_unselect);
                    setSelect(info_layout, false);
                }
                unSelectUId = data.get(oldSelectPosition).get("id");
            }
            oldSelectPosition = newSelectPosition;
        }

        /**
         * Walks the view tree recursively and colours each TextView white when selected or dark
         * otherwise, leaving other leaves such as images unchanged.
         */
        private void setSelect(ViewGroup viewGroup, boolean isSelect) {
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                View view = viewGroup.getChildAt(index);
                if (view instanceof ViewGroup) {
                    setSelect((ViewGroup) view, isSelect);
                } else if (view instanceof TextView) {
                    if (isSelect)
                        ((TextView) view).setTextColor(Color.WHITE);
                    else
                        ((TextView) view).setTextColor(getResources().getColor(R.color.color_282828));
                }
            }
        }
    }

    /**
     * Returns null when the row at that position has no laid-out view, for example when it is
     * scrolled off screen.
     */
    public Holder getHolder(int index) {
        View view = layoutManager.findViewByPosition(index);
        if (view == null)
            return null;
        RecyclerView.ViewHolder viewHolder = ac_bind_account_list.getChildViewHolder(view);
        return (Holder) viewHolder;
    }

    /**
     * Only the fields for its view type are looked up and the rest stay null: content rows have no
     * commit button, and the bottom row has none of the account views.
     */
    class Holder extends RecyclerView.ViewHolder {
        ViewGroup item_bind_layout;
        ViewGroup item_info_layout;
        TextView item_account_name;
        TextView item_member_name;
        TextView item_phone_num;
        TextView item_id_card_num;
        TextView item_register_time;
        ImageView item_select_img;
        ImageView item_account_header_img;
        TextView ac_improve_info_commit;

        public Holder(View itemView, int viewType) {
            super(itemView);
            // 0 matches ITEM_CONTENT.
            if (viewType == 0) {
                item_bind_layout = itemView.findViewById(R.id.item_bind_layout);
                item_info_layout = itemView.findViewById(R.id.item_info_layout);

                item_account_header_img = itemView.findViewById(R.id.item_account_header_img);
                item_account_name = itemView.findViewById(R.id.item_account_name);
                item_member_name = itemView.findViewById(R.id.item_member_name);
                item_phone_num = itemView.findViewById(R.id.item_phone_num);
                item_id_card_num = itemView.findViewById(R.id.item_id_card_num);
                item_register_time = itemView.findViewById(R.id.item_register_time);
                item_select_img = itemView.findViewById(R.id.item_select_img);
            } else {
                ac_improve_info_commit = itemView.findViewById(R.id.ac_improve_info_commit);
            }
        }
    }
}
