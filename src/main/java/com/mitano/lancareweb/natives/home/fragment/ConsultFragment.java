/*
 * Shows a paged, pull-to-refresh list of consultation message threads fetched from a server.
 * onCreateView binds the views and arms isFirstLoad. The first page is then requested from
 * setUserVisibleHint or onActivityCreated, whichever finds the fragment visible once setup is
 * done, and the flag is cleared so that load runs once. messageTask posts a signed request and
 * appends each non-empty page to the shared list. The inner Adapter draws that same list through
 * ViewHolder views it looks up lazily. An "isRoad" string event on EventBus marks the list for a
 * full reload on the next onResume.
 */
package com.mitano.lancareweb.natives.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseFragment;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.MessageEntity;
import com.mitano.lancareweb.natives.mine.MessageConsultListDisplayActivity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.CircularImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultFragment extends BaseFragment {
    @BindView(R.id.ll_no_msg)
    RelativeLayout ll_no_msg;
    @BindView(R.id.message_list)
    PullToRefreshListView message_list;
    Adapter adapter;
    ArrayList<MessageEntity> list;
    /**
     * Number of entries asked for per page; it is sent as pageCount and is part of the crc hash.
     */
    int pageSize = 10;

    /**
     * Pages loaded so far. It rises only when a response carries at least one entry, so an empty
     * page is asked for again on the next pull-up. For example, after two non-empty pages it is 2,
     * and the next pull-up requests page 3.
     */
    int currentPage = 0;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
    /**
     * True from view creation until the first page is requested; it keeps the initial load to one
     * request per created view.
     */
    private boolean isFirstLoad = false;
    /**
     * Set by the EventBus handler and consumed in onResume.
     */
    private boolean isreload=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("onCreateView", "创建了3");
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.message_display_list_layout, null);
        // Binding must come before any code touches message_list or ll_no_msg.
        ButterKnife.bind(this, layout);
        // The check is needed because onCreateView can run again for the same instance, which
        // stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isFirstLoad=true;
        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads page 1 only if the view has been created and the fragment has just become visible.
        // Before onCreateView, isFirstLoad is false, so no request is made.
        if (isFirstLoad && isVisibleToUser) {
            messageTask(1);
            isFirstLoad=false;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a later visibility change from loading into a destroyed view; onCreateView arms
        // the flag again.
        isFirstLoad=false;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utils.recordPoint(getActivity(), "app健康咨询");
        // The loader must be configured before any row asks it for an avatar.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.default_user_head)  //加载图片时的图片
                .showImageForEmptyUri(R.drawable.default_user_head)  //没有图片资源时的默认图片
                .showImageOnFail(R.drawable.default_user_head)  //加载失败时的图片
                .cacheOnDisc(true)
                .build();
        // BOTH turns on pull-down to refresh from page 1 and pull-up to fetch the next page.
        message_list.setMode(PullToRefreshBase.Mode.BOTH);
        message_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Clears the rows and resets the counter before refetching page 1, so the new
                // first page is not appended after stale entries.
                list.clear();
                adapter.notifyDataSetChanged();
                currentPage=0;
                messageTask(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // A successful non-empty response increments currentPage, so repeated pull-ups
                // walk forward one page at a time.
                messageTask(currentPage + 1);
            }
        });
        message_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.recordPoint(getActivity(), "消息_健康咨询");
                // position is offset by the list's header view
                startActivity(new Intent(getActivity(), MessageConsultListDisplayActivity.class).putExtra("ruid", list.get(position - 1).getUser_id()));
            }
        });
        // The list and adapter are created here, so the first-load check below must stay after
        // this point or messageTask would write into a null list.
        list = new ArrayList<MessageEntity>();
        adapter = new Adapter(list);
        message_list.setAdapter(adapter);
        // Covers the case where the fragment was already visible when setUserVisibleHint ran,
        // before the view existed.
        if (isFirstLoad && getUserVisibleHint()) {
            messageTask(1);
            isFirstLoad=false;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(String str) {
        // Any other string posted on the bus is ignored.
        if (str.equals("isRoad")){
            isreload=true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // reload the list from the first page after an "isRoad" event
        if (isreload) {
            // Same reset as pull-down refresh: counter to 0, rows cleared and redrawn, then page 1
            // is requested.
            currentPage = 0;
            list.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            messageTask(1);
        }
        // Cleared every time, so one event triggers at most one reload.
        isreload=false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the form for one 1-based page and posts it; a successful response appends its entries
     * to list.
     */
    private void messageTask(int page) {
        Map<String, String> map = new HashMap<>();

        String uid = Constant.getUserId(getActivity());
        String unread = "0";
        String startTime = "";
        String endTime = "";
        String mobile = "";
        String pageIndex = page + "";
        String pageCount = pageSize + "";
        String serial = Constant.serial;
        String signkey = Constant.signkey;
        // Only serial, uid, pageIndex, pageCount and signkey are hashed, in that order. For
        // example, page 2 with pageSize 10 hashes serial + uid + "2" + "10" + signkey.
        String crc = StringUtil.md5(serial + uid + pageIndex + pageCount + signkey);
        map.put("uid", uid);
        map.put("mobile", mobile);
        map.put("appType", "1");
        map.put("unread", unread);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("pageIndex", pageIndex);
        map.put("pageCount", pageCount);
        map.put("serial", serial);
        map.put("signkey", signkey);
        map.put("crc", crc);
        map.put("groupUid","1");
        MyAsyncHttp.post(UrlManager.MESSAGELIST, map, 111, new JsonCallback() {


            @Override
            public void onBefore(int requestCode) {// 显示对话框
                DialogUtil.getInstance().show(getActivity(), "正在加载中...");
            }

            @Override
            public void onAfter(int requestCode) {// 关闭对话框
                DialogUtil.getInstance().close();
                // Ends the pull indicator that the user's gesture started.
                message_list.onRefreshComplete();
            }

            @Override
            public void onResponse(JSONObject response, int requestId) {
                Log.e("zalvevo", response.toString());
                try {

                    // A response with any other statusCode leaves the list and the page count
                    // unchanged.
                    if (response.getInt("statusCode") == 1) {
                        Gson gson = new Gson();

                        ArrayList<MessageEntity> temp = gson.fromJson(response.getString("data"), new TypeToken<ArrayList<MessageEntity>>() {
                        }.getType());
                        // Only a non-empty page advances currentPage. The notify below runs either
                        // way, so a cleared list is redrawn as empty.
                        if (temp != null && temp.size() > 0) {
                            currentPage++;
                            list.addAll(temp);
                        }
                        adapter.notifyDataSetChanged();
                        Tool.updateCookieValue(getActivity());
                        // The empty-state panel shows only when nothing at all is loaded, not when
                        // just a later page comes back empty.
                        if(list.size()==0){
                            ll_no_msg.setVisibility(View.VISIBLE);
                        }
                        else{
                            ll_no_msg.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e, int requestId) {
                Utils.handleError(getActivity());
            }

        });
    }

    /**
     * Reads ConsultFragment.this.list directly, so any change to that field appears after
     * notifyDataSetChanged. The constructor appends the passed list to that field.
     */
    class Adapter extends BaseAdapter {
        LayoutInflater inflater;
        public Adapter(ArrayList<MessageEntity> list) {
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ConsultFragment.this.list.addAll(list);

            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Row count follows the shared list.
            return ConsultFragment.this.list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertview, ViewGroup arg2) {
            ViewHolder holder = null;
            // Reuses recycled row views; the holder kept in the tag looks up each child view only
            // once.
            if (convertview == null) {
                convertview = inflater.inflate(R.layout.message_display_list_item_layout, null);
                holder = new ViewHolder(convertview);
                convertview.setTag(holder);
            } else {
                holder = (ViewHolder) convertview.getTag();
            }
            // The avatar URL is MAIN_URL + "i/avatars/" + avatar. Through options,
            // default_user_head shows while loading, for an empty URI and on failure.
            imageLoader.displayImage(LCWebApplication.MAIN_URL + "i/avatars/" + list.get(position).getAvatar(), holder.getImageHead(), options, display);
            holder.getName().setText(ConsultFragment.this.list.get(position).getFullname());
            holder.getContent().setText(ConsultFragment.this.list.get(position).getContent());
            holder.getTime().setText(list.get(position).getAddtime());
            // The badge is INVISIBLE, which keeps its space, when there are no new messages.
            // Counts up to 99 show as numbers and larger ones as "...": 5 shows "5", 120 shows
            // "...".
            if (ConsultFragment.this.list.get(position).getNew_num() > 0) {
                holder.getCount().setVisibility(View.VISIBLE);
                if (list.get(position).getNew_num() > 99) {
                    holder.getCount().setText("...");
                } else {
                    holder.getCount().setText(list.get(position).getNew_num() + "");
                }
            } else {
                holder.getCount().setVisibility(View.INVISIBLE);
            }
            return convertview;
        }

    }

    /**
     * Caches the child views of one row. Each getter looks up its view by id on the first call and
     * returns the same view afterwards.
     */
    public class ViewHolder {
        View baseView;
        TextView txt_name;
        TextView txt_time;
        TextView txt_content;
        TextView txt_count;
        ImageView img_new_message;
        CircularImage img_head;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public ImageView getNewMessage() {
            if (img_new_message == null) {
                img_new_message = (ImageView) baseView.findViewById(R.id.img_new_message);
            }
            return img_new_message;
        }

        public CircularImage getImageHead() {
            if (img_head == null) {
                img_head = (CircularImage) baseView.findViewById(R.id.img_head);
            }
            return img_head;
        }

        public TextView getName() {
            if (txt_name == null) {
                txt_name = (TextView) baseView.findViewById(R.id.txt_name);
            }
            return txt_name;
        }

        public TextView getTime() {
            if (txt_time == null) {
                txt_time = (TextView) baseView.findViewById(R.id.txt_time);
            }
            return txt_time;
        }

        public TextView getContent() {
            if (txt_content == null) {
                txt_content = (TextView) baseView.findViewById(R.id.txt_content);
            }
            return txt_content;
        }

        public TextView getCount() {
            if (txt_count == null) {
                txt_count = (TextView) baseView.findViewById(R.id.txt_count);
            }
            return txt_count;
        }

    }
}
