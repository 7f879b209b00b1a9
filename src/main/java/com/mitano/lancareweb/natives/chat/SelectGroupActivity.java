/*
 * Loads the current user's group chats once, from UrlManager.GROUPLIST, and lists them in a
 * RecyclerView. Tapping a row opens NewRcsttChatRoomActivity as a group session (sessiontype 2).
 * dataList is the list handed to the adapter through setData. A successful response replaces its
 * contents through changeList and then calls notifyDataSetChanged, so the rows redraw.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.BaseAdapter;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.GroupInfoEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.widget.groupimageview.NineGridImageView;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.AFinalHttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *@描述 选择群聊的界面显示
 */
public class SelectGroupActivity extends BaseActivity {

    @BindView(R.id.ac_select_group_list)
    RecyclerView ac_select_group_list;
    /**
     * Passed to the adapter once in init; later loads replace its contents but keep the same list
     * object.
     */
    private List<GroupInfoEntity> dataList = new ArrayList<>();//群聊数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_group);

        init();
    }

    private Adapter adapter;

    private void init() {
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);

        adapter = new Adapter(this);
        // Set before the request, so the list starts empty until the response arrives.
        adapter.setData(dataList);

        ac_select_group_list.setLayoutManager(new LinearLayoutManager(this));
        ac_select_group_list.setAdapter(adapter);

        // The only load; this screen has no refresh or paging.
        getGroupListDate();
    }

    /**
     * @function 获取群聊列表
     */
    public void getGroupListDate() {
        DialogUtil.getInstance().show(SelectGroupActivity.this, "正在加载...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(SelectGroupActivity.this));
        params.put("docsv", "1");
        AFinalHttpRequest.request(params, UrlManager.GROUPLIST, new AFinalHttpRequest.FinalHttpResultListener() {
            @Override
            protected void onSuccess(Object t) {
                try {
                    // The dialog is closed before parsing, so a JSONException still leaves it
                    // closed.
                    DialogUtil.getInstance().close();
                    JSONObject jo = new JSONObject(t.toString());
                    int res = jo.getInt("res");
                    if (res == 1) {
                        ArrayList<GroupInfoEntity> list = new Gson().fromJson(jo.getString("data"),
                                new TypeToken<ArrayList<GroupInfoEntity>>() {
                                }.getType());
                        // The contents are replaced first and the adapter is notified afterwards,
                        // so the rows redraw from the new data.
                        changeList(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        String msg = jo.getString("msg");
                        Utils.showTextToast(SelectGroupActivity.this, msg);
                        Log.e("ChatSessionActivity", msg + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears and refills in place, keeping the object passed to setData; an empty response leaves
     * no rows.
     */
    private synchronized void changeList(List<GroupInfoEntity> list) {
        dataList.clear();
        dataList.addAll(list);
    }

    /**
     * Splits on commas, so "a,b" gives ["a", "b"]. The result is a fixed-size list backed by the
     * split array.
     */
    private List<String> stringToList(String str) {
        return Arrays.asList(str.split(","));
    }

    private class Adapter extends BaseAdapter<GroupInfoEntity, Holder> {

        public Adapter(Context context) {
            super(context, R.layout.item_select_group);
        }

        @Override
        protected Holder newHolder(View itemView) {
            return new Holder(itemView);
        }

        @Override
        protected void onBind(Holder holder, final int position) {
            // data is the adapter's list inherited from BaseAdapter.
            final GroupInfoEntity entity = data.get(position);
            holder.item_select_group_name.setText(entity.getName());
            // The member count is wrapped in parentheses, so 12 shows as "(12)".
            holder.item_select_group_count.setText("(" + entity.getTotalnum() + ")");

            // INVISIBLE rather than GONE keeps the image slot's space, so rows with and without
            // head images stay aligned.
            if (!TextUtils.isEmpty(entity.getGroupheadimgs())) {
                holder.item_select_group_img.setVisibility(View.VISIBLE);
                holder.item_select_group_img.setImagesData(stringToList(entity.getGroupheadimgs()));
            } else {
                holder.item_select_group_img.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any chat room returned by getInstance is finished before the new one starts.
                    if (NewRcsttChatRoomActivity.getInstance() != null) {
                        NewRcsttChatRoomActivity.getInstance().finish();
                    }
                    Intent intent = new Intent(context, NewRcsttChatRoomActivity.class);
                    intent.putExtra("userName", entity.getName());
                    intent.putExtra("uid", entity.getId());

                    // Every row opens as sessiontype 2. This activity is not finished, so going
                    // back from the chat returns to the group list.
                    intent.putExtra("sessiontype", 2);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Row views are filled by ButterKnife.bind in the constructor.
     */
    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_select_group_img)
        NineGridImageView item_select_group_img;

        @BindView(R.id.item_select_group_name)
        TextView item_select_group_name;

        @BindView(R.id.item_select_group_count)
        TextView item_select_group_count;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
